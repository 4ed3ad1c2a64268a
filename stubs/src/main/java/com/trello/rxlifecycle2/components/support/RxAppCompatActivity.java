// Stand-in for rxlifecycle2's components (the served 2.x is built on the pre-AndroidX support
// library): a plain AndroidX AppCompatActivity base.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}

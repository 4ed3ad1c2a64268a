// Stand-in for rxlifecycle2's components.support.RxAppCompatActivity (its served 2.x build rests on
// the pre-AndroidX support library): a plain AndroidX AppCompatActivity base. The project binds no
// streams to its lifecycle.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}

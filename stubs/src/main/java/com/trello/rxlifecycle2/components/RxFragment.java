// Stand-in for rxlifecycle2's components (the served 2.x is built on the pre-AndroidX support
// library): a plain AndroidX Fragment base.
package com.trello.rxlifecycle2.components;

import androidx.fragment.app.Fragment;

public abstract class RxFragment extends Fragment {
}

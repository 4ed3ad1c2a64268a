// Stand-in for rxlifecycle2's components.RxFragment (its served 2.x build rests on the pre-AndroidX
// support library): a plain AndroidX Fragment base. The project binds no streams to its lifecycle.
package com.trello.rxlifecycle2.components;

import androidx.fragment.app.Fragment;

public abstract class RxFragment extends Fragment {
}

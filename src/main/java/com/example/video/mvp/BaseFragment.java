/*
 * Base fragment that builds its view once through getRootView. Later onCreateView calls return
 * that same View, so a recreated view keeps its earlier widgets and their state.
 */
package com.example.video.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.RxFragment;

public abstract class BaseFragment extends RxFragment {
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = getRootView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}

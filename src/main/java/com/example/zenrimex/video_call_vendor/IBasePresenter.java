package com.example.zenrimex.video_call_vendor;

/**
 * Presenter lifecycle contract with start, stop and destroy callbacks.
 */
public interface IBasePresenter {

    void onStart();

    void onStop();

    void onDestroy();

}

// Stand-in for Realtek's DFU SDK (not served): the base of the DFU adapters and the callback they report to.
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;

public abstract class DfuAdapter {

    public static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onProcessStateChanged(int processState) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }

        public void onError(int type, int errorCode) {
        }
    }
}

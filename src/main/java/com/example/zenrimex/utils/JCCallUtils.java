package com.example.zenrimex.utils;

import android.content.Context;

import com.example.zenrimex.R;
import com.example.zenrimex.video_call_vendor.zenrimex.JCManager;
import com.zenrimex.cloud.JCCallItem;

public class JCCallUtils {

    /** The call in progress, or null. */
    public static JCCallItem getActiveCall() {
        if (JCManager.getInstance().call == null) {
            return null;
        }
        for (JCCallItem item : JCManager.getInstance().call.getCallItems()) {
            if (item.getActive()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The hint for a network status the call reports: -3 disconnected, -2 very bad, -1 bad, 0
     * normal, 1 good, 2 very good; empty for anything else.
     */
    public static String genNetStatusHint(Context context, int netStatus) {
        int[] hints = {R.string.network_status_1, R.string.network_status_2, R.string.network_status_3,
                R.string.network_status_4, R.string.network_status_5, R.string.network_status_6};
        int index = netStatus + 3;
        return index >= 0 && index < hints.length ? context.getString(hints[index]) : "";
    }
}

/*
 * A single BroadcastReceiver for ACTION_PHONE_STATE_CHANGED is registered when the first callback
 * is added and unregistered when the last one is removed. A non-empty callback list is therefore
 * what keeps it registered. Each broadcast's EXTRA_STATE text is mapped to an int and passed, with
 * the incoming number, to every callback.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the phone's own call state changes (idle, ringing, off-hook as TelephonyManager's
 * CALL_STATE_* values) to its callbacks while at least one is added.
 */
public class PhoneStateManager {
    private final Context context;
    private final List<PhoneStateCallback> callbacks = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Anything other than ringing or off-hook, including a missing extra, counts as idle.
            int state = TelephonyManager.EXTRA_STATE_RINGING.equals(extra) ? TelephonyManager.CALL_STATE_RINGING
                    : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extra) ? TelephonyManager.CALL_STATE_OFFHOOK
                    : TelephonyManager.CALL_STATE_IDLE;
            // Null when the broadcast carries no number.
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Iterates over a copy so a callback can add or remove callbacks during the loop
            // without a ConcurrentModificationException.
            for (PhoneStateCallback callback : new ArrayList<>(callbacks)) {
                callback.onCallStateChanged(state, number);
            }
        }
    };

    public PhoneStateManager(Context context) {
        this.context = context;
    }

    public void addStateCallback(PhoneStateCallback callback) {
        // Registers only on the first add. Adding the same callback twice stores it twice, so it
        // is then called twice for each change.
        if (callbacks.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
        callbacks.add(callback);
    }

    public void removeStateCallback(PhoneStateCallback callback) {
        // Unregisters only when a removal actually took place and left the list empty, so removing
        // an unknown callback never unregisters a receiver that is not registered.
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String phoneNumber);
    }
}

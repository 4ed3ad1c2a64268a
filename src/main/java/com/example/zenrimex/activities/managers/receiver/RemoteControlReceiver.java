package com.example.zenrimex.activities.managers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the media buttons while a voice clip plays; the chat acts on none of them. */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

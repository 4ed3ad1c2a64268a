/*
 * Callback for long presses on list items and for sending a ChatMessage.
 */
package com.example.zenrimex.activities.adapter;

import com.example.zenrimex.bean.ChatMessage;

public interface ResendCallBack {
    void onLongClick(int position, int type);

    void send(ChatMessage chatMessage);
}

/*
 * Extends the shared chat row holder with the send-state widgets of outgoing messages: a failure
 * icon and a progress bar, both looked up from the row view. Subclasses call setStateResend while
 * binding, which shows the widgets that match the message's send state and wires the failure icon
 * to the resend callback that the adapter supplies through setCallBack.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.ResendCallBack;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.bean.ChatMessage;

/**
 * 封装了一层；存在发送状态的holder
 */

public abstract class BaseSelfViewholder extends BaseViewholder{
    public ImageView reSend;
    public ProgressBar progressBar;
    /**
     * Set through setCallBack; while it is null, tapping the failure icon does nothing at all.
     */
    private ResendCallBack callBack;

    public BaseSelfViewholder(Context context, Activity activity, View view, UserInfo userInfo) {
        super(context, activity, view, userInfo);
        reSend = view.findViewById(R.id.id_sendFail);
        progressBar = view.findViewById(R.id.id_send_progress);
    }

    /**
     * Send state 0 shows neither widget, 1 shows only the spinner and 2 shows only the failure
     * icon; any other value leaves both widgets as an earlier bind of this recycled holder left
     * them.
     */
    protected void setStateResend(ChatMessage message){
        int sendState = message.getSendState();
        switch (sendState){
            case 0: // 消息初步加入状态 进度条不显示
                reSend.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case 1: // 消息正在发送的状态
                reSend.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2: // 发送失败的状态
                reSend.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;

        }
        // The listener is replaced on every bind, so a tap always resends the message bound now
        // and not one from an earlier position.
        reSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack==null)
                    return;
                // Switches to the sending look at once, before the callback reports any result.
                reSend.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                callBack.send(message);
            }
        }) ;
    }
    public void setCallBack(ResendCallBack callBack){
        this.callBack=callBack;
    }
}

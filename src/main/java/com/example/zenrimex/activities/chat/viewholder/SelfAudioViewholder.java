/*
 * Binds a voice message the user sent: time label, sender, the send-state widgets from
 * BaseSelfViewholder, a duration label and a bubble width scaled to the duration. A tap plays the
 * clip through MediaManager with isSelf true, and a long press opens a delete-only popup.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.managers.MediaManager;
import com.example.zenrimex.bean.ChatMessage;

import java.io.File;
import java.util.List;

public class SelfAudioViewholder extends BaseSelfViewholder {
    TextView text_content;
    ImageView Anim_voice;
    LinearLayout lin;

    public SelfAudioViewholder(Context context, Activity activity, View view, UserInfo userInfo) {
        super(context, activity, view, userInfo);
        text_content = view.findViewById(R.id.text_content);
        Anim_voice = view.findViewById(R.id.ic_voice);
        lin = view.findViewById(R.id.voice_lin);
    }

    @Override
    public void setData(List<ChatMessage> list, int i) {
        setTime(list, i);
        ChatMessage message = list.get(i);
        setSender(message);
        initChooseWindow(lin, i, false);
        // Sets the spinner and failure icon for this message's send state and points the resend
        // tap at this message.
        setStateResend(message);
        // Same scaling as received voice but with a divisor of 60. On a 1080-pixel screen 1080 /
        // 60 is 18, so a 4-second clip gets 18 * 10 = 180 pixels.
        text_content.setWidth((int) (context.getResources().getDisplayMetrics().widthPixels / 60 * (message.getDuration() + 6)));
        // The duration is cut to whole seconds before it is formatted with audio_sec.
        text_content.setText(context.getString(R.string.audio_sec, (int)message.getDuration()));
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches make the same call, so the file check does not change what plays;
                // content is passed on whether or not it names an existing local file.
                if (message.getMessage_id()!=null && message!=null && message.getContent()!=null && new File(message.getContent()).exists()) {
                    MediaManager.getInstance().playSound(context, message.getContent(), true, Anim_voice);
                } else {
                    MediaManager.getInstance().playSound(context, message.getContent(), true, Anim_voice);
                }
            }
        });
        lin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });
    }
}

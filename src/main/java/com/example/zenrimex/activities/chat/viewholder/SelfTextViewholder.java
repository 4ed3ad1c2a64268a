/*
 * Binds an outgoing text message to its TextView in a chat row. After the shared row steps it
 * shows the content, opens the row's action window on long press, and opens DetailTextActivity
 * with the full text on tap.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.detail.DetailTextActivity;
import com.example.zenrimex.bean.ChatMessage;

import java.util.List;

public class SelfTextViewholder extends BaseSelfViewholder {
    TextView text_content;

    public SelfTextViewholder(Context context, Activity activity, View v, UserInfo self) {
        super(context,activity,v,self);
        text_content = v.findViewById(R.id.text_content);

    }

    @Override
    public void setData(final List<ChatMessage> list, int position) {

        setTime(list,position);
        final ChatMessage message = list.get(position);

        setStateResend(message);
        setSender(message);

        // Must run before the long-press listener fires, because that listener shows the
        // chooseActionWindow this call prepares for the position.
        initChooseWindow(text_content,position);

        text_content.setText(message.getContent());
        text_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });

        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is captured as final so the tap opens the text bound at this bind,
                // even after the row is recycled.
                DetailTextActivity.newIntent(context, activity,message.getContent());
            }
        });
    }


}

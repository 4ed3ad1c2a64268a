/*
 * Binds a received text message: time label, sender and the text. A long press opens a
 * copy-and-delete popup, and a tap opens the full text in DetailTextActivity.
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

public class PeerTextViewholder extends BaseViewholder {
    TextView text_content;
    public TextView tvSend;
    public View line;


    public PeerTextViewholder(Context context, Activity activity, View view, UserInfo userInfo) {
        super(context, activity, view, userInfo);
        text_content = view.findViewById(R.id.text_content);
        tvSend = view.findViewById(R.id.tvSend);
        line = view.findViewById(R.id.line);
    }

    @Override
    public void setData(final List<ChatMessage> list, int i) {
        setTime(list, i);
        ChatMessage message = list.get(i);//找到了这条数据
        setSender(message);// 获取到这条数据是自己的数据
        // Menu index 0 means copy and 1 means delete, reported to OnSendClick together with
        // position i.
        initChooseWindow(text_content, i);
        String content = message.getContent();
        text_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });
        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailTextActivity.newIntent(context, activity, message.getContent());
            }
        });
        // The send button and its divider are always hidden for received text.
        line.setVisibility(View.GONE);
        tvSend.setVisibility(View.GONE);

        text_content.setText(content);

    }
}

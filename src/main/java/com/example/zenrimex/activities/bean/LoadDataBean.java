/*
 * A serializable holder pairing an int type and an int follow with a list of ChatMessage objects.
 * The static getData builds a sample instance with type 1 and a single message stamped with the
 * current time. follow is never set there, so it stays 0.
 */
package com.example.zenrimex.activities.bean;

import android.util.Log;

import com.example.zenrimex.bean.ChatMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoadDataBean implements Serializable {
    private int type;
    private List<ChatMessage> messages;
    private int follow;

    public static LoadDataBean getData() {
        LoadDataBean loadDataBean = new LoadDataBean();
        List<ChatMessage> messageList = new ArrayList<>();

        ChatMessage msg = new ChatMessage();

        // Current time in milliseconds, kept as a long so no precision is lost.
        long timeStamp = System.currentTimeMillis();
        Log.i("aaa","send:"+timeStamp);
        msg.setSenderID("860000000000000");
        msg.setSenderType(2);
        msg.setId("64a52185b62411680e23ab32");
        msg.setType(1);
        msg.setBqId("004");
        msg.setContent("https://media.example/static/message/prod/device/860000000000000/20230728APPzpp5riczp2536.jpg");
        msg.setDuration(3f);
        // The message gets the time twice, in whole seconds here and in milliseconds on the next
        // line, so 5250 ms is stored as 5 and as 5250.
        msg.setTimestamp(timeStamp/1000);
        msg.setTimestamp_d(timeStamp);
        msg.setSendState(1);

        messageList.add(msg);

        // The type is 1 on both the wrapper and its one message.
        loadDataBean.setType(1);
        loadDataBean.setMessages(messageList);
        return loadDataBean;
    }

    public int getFollow() {
        return follow;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public int getType() {
        return type;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setType(int type) {
        this.type = type;
    }
}

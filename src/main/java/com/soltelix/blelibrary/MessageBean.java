/*
 * Carries one watch message's command and payload strings across a Parcel: writeToParcel writes
 * command and then payload, the Parcel constructor reads them back in that order, and CREATOR uses
 * that constructor to rebuild instances.
 */
package com.soltelix.blelibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message from the watch as ApolloPairService broadcasts it: the command id and the payload,
 * both as hex text.
 */
public class MessageBean implements Parcelable {
    private String command;
    private String payload;

    public MessageBean() {
    }

    /**
     * The reads must follow writeToParcel's order; swapping them would put the payload into
     * command.
     */
    protected MessageBean(Parcel in) {
        command = in.readString();
        payload = in.readString();
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        // Zero, since the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(payload);
    }
}

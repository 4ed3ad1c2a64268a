/*
 * Mutable holder that pairs a call item with a media-channel participant; the other call events in
 * this package extend it and add their own flags. Both references stay null until their setters
 * run, and the getters return them as stored.
 */
package com.example.zenrimex.jcevent;

import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaChannelParticipant;

public class CallEvent {


    public JCCallItem getJcCallItem() {
        return jcCallItem;
    }

    public JCMediaChannelParticipant getJcMediaChannelParticipant() {
        return jcMediaChannelParticipant;
    }

    private JCCallItem jcCallItem;
    private JCMediaChannelParticipant jcMediaChannelParticipant;

    public void setJcCallItem(JCCallItem jcCallItem) {
        this.jcCallItem = jcCallItem;
    }

    public void setJcMediaChannelParticipant(JCMediaChannelParticipant jcMediaChannelParticipant) {
        this.jcMediaChannelParticipant = jcMediaChannelParticipant;
    }
}

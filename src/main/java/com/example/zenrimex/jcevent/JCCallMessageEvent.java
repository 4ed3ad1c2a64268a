/*
 * Carries a message received during a call: its type, its content and the call item, tagged
 * CALL_MESSAGE_RECEIVED by the base constructor.
 */
package com.example.zenrimex.jcevent;

import com.zenrimex.cloud.JCCallItem;

public class JCCallMessageEvent extends JCEvent {
    public String type;

    public String content;

    public JCCallItem callItem;

    public JCCallMessageEvent(String type, String content, JCCallItem callItem) {
        super(EventType.CALL_MESSAGE_RECEIVED);
        this.type = type;
        this.content = content;
        this.callItem = callItem;
    }
}

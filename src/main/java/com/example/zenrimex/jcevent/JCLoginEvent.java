/*
 * Reports a login outcome as a success flag plus an integer reason code, tagged LOGIN.
 */
package com.example.zenrimex.jcevent;

public class JCLoginEvent extends JCEvent {
    public boolean result;
    public int reason;

    public JCLoginEvent(boolean result, int reason) {
        super(EventType.LOGIN);
        this.result = result;
        this.reason = reason;
    }
}

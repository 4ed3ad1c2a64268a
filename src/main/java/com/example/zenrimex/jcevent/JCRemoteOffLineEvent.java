/*
 * Call event with one flag for whether the remote side is offline; the flag starts false, and
 * toString prints only the flag, not the inherited call data.
 */
package com.example.zenrimex.jcevent;

import java.io.Serializable;

public class JCRemoteOffLineEvent extends CallEvent implements Serializable {
    private boolean isOffLine;

    @Override
    public String toString() {
        return "JCRemoteOffLineEvent{" +
                "isOffLine=" + isOffLine +
                '}';
    }

    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean offLine) {
        isOffLine = offLine;
    }
}

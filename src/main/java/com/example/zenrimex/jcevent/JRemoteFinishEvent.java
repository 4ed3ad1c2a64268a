/*
 * Call event that describes how a call was finished from the remote side: flags for no network,
 * busy and calling, plus an integer reason code, all false or 0 until set.
 */
package com.example.zenrimex.jcevent;

import java.io.Serializable;

/**
 * CallEvent is not Serializable, so the inherited call item and participant are not written out;
 * after deserialization they are null.
 */
public class JRemoteFinishEvent extends CallEvent implements Serializable {
    private boolean isRemoteNoNet;
    private boolean isBusy;
    private boolean isCalling;
    private int reason;

    public int getReason() {
        return reason;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public boolean isRemoteNoNet() {
        return isRemoteNoNet;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setRemoteNoNet(boolean remoteNoNet) {
        isRemoteNoNet = remoteNoNet;
    }
}

/*
 * Plain holder for a network status code and a hint string. It does not extend CallEvent, so it
 * carries no call item or participant.
 */
package com.example.zenrimex.jcevent;

public class JCallNetEvent {

    public JCallNetEvent() {
    }

    /**
     * The no-argument constructor leaves the status at 0 and the hint null.
     */
    public JCallNetEvent(int netStatus, String netHint) {
        this.netStatus = netStatus;
        this.netHint = netHint;
    }

    @Override
    public String toString() {
        // A null hint prints as netHint='null', because string concatenation turns null into the
        // text null.
        return "JCallNetEvent{" +
                "netStatus=" + netStatus +
                ", netHint='" + netHint + '\'' +
                '}';
    }

    private int netStatus;
    private String netHint;

    public String getNetHint() {
        return netHint;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetHint(String netHint) {
        this.netHint = netHint;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }
}

/*
 * Call event with a public nowCallOut flag, set by the constructor or the setter; the no-argument
 * constructor leaves it false.
 */
package com.example.zenrimex.jcevent;

public class JCallOutEvent extends CallEvent {

    public boolean nowCallOut;

    public JCallOutEvent(boolean nowCallOut) {
        this.nowCallOut = nowCallOut;
    }

    public JCallOutEvent() {
    }

    public boolean isNowCallOut() {
        return nowCallOut;
    }

    public void setNowCallOut(boolean nowCallOut) {
        this.nowCallOut = nowCallOut;
    }
}

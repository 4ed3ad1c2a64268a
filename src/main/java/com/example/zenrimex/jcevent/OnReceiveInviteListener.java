/*
 * One callback, receiveInvite, with no arguments or result, for incoming invitations.
 */
package com.example.zenrimex.jcevent;

public interface OnReceiveInviteListener {
    public abstract  void  receiveInvite();
}

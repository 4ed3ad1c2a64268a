/*
 * A plain serializable holder for one chat message, with a getter and setter for each field and
 * one derived accessor that parses the avatar index. The convenience constructor stores its long
 * timestamp as a double in timestamp, and leaves timestamp_d at 0 until it is set separately.
 */
package com.example.zenrimex.bean;

import java.io.Serializable;

/**
 * One chat message as JS sends it and the chat screen shows it. type: 1 text, 2 picture, 3 voice,
 * 4 emoji. senderType: 1 the phone's user, 2 the watch. sendState: 0 new, 1 sending, 2 failed.
 * timestamp is in seconds, timestamp_d in milliseconds. message_id is set once the server holds the
 * message; without it the content is a local file path.
 */
public class ChatMessage implements Serializable {
    private String id;
    private String message_id;
    private int type;
    private String senderID;
    private int senderType;
    private String senderAvatar;
    private String groupid;
    private int groupType;
    private String content;
    private String bqId;
    private float duration;
    private double timestamp;
    private double timestamp_d;
    private String relationship;
    /**
     * Kept as text, as JS sends it; getRelationship_image_idInt gives the numeric form.
     */
    private String relationship_image_id;
    private int sendState;

    public ChatMessage() {
    }

    /**
     * Leaves message_id, avatar, group fields, bqId, duration, timestamp_d and both relationship
     * fields at null or 0. The long timestamp widens to double without loss for any value below
     * 2^53.
     */
    public ChatMessage(int type, String senderID, int senderType, String id, int sendState, String content, long timestamp) {
        this.type = type;
        this.senderID = senderID;
        this.senderType = senderType;
        this.id = id;
        this.sendState = sendState;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBqId() {
        return bqId;
    }

    public void setBqId(String bqId) {
        this.bqId = bqId;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public double getTimestamp_d() {
        return timestamp_d;
    }

    public void setTimestamp_d(double timestamp_d) {
        this.timestamp_d = timestamp_d;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationship_image_id() {
        return relationship_image_id;
    }

    public void setRelationship_image_id(String relationship_image_id) {
        this.relationship_image_id = relationship_image_id;
    }

    /** The avatar index as a number, -1 when it is missing or not a number. */
    public int getRelationship_image_idInt() {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing id also lands in the catch. "12" gives 12, and both "a1" and null
            // give -1; a stored "-1" cannot be told apart from a missing id.
            return Integer.parseInt(relationship_image_id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}

/*
 * Carries a chat-screen result back out: a code, a type and a nested RetrueBean with one message's
 * fields. Both classes are plain mutable holders with getters and setters and no checks, so unset
 * ints stay 0, the float 0 and strings null. Whoever fills them must set every field the receiving
 * side needs.
 */
package com.example.zenrimex.activities.bean;

/**
 * What the chat screen hands back to JS: code 200, type (0 load older, 1 send, 2 delete, 3 copy,
 * 6 left the screen) and the message data.
 */
public class ChatMessageRetrueBean {
    private int code;
    /**
     * This type is the screen action listed in the class comment; RetrueBean.type is a separate
     * field that belongs to the message.
     */
    private int type;
    private RetrueBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RetrueBean getData() {
        return data;
    }

    public void setData(RetrueBean data) {
        this.data = data;
    }

    /**
     * One message's data: the watch imei, the chat group and its group type, the content, the
     * duration, the message id, its time, a type and qType.
     */
    public static class RetrueBean {
        private String imei;
        private String chatGroupId;
        private int groupType;
        private String content;
        private float duration;
        private String msgId;
        private int msgTime;
        private int type;
        private int qType;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getChatGroupId() {
            return chatGroupId;
        }

        public void setChatGroupId(String chatGroupId) {
            this.chatGroupId = chatGroupId;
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

        public float getDuration() {
            return duration;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(int msgTime) {
            this.msgTime = msgTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getqType() {
            return qType;
        }

        public void setqType(int qType) {
            this.qType = qType;
        }
    }
}

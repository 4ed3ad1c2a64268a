/*
 * A serializable description of a chat session: page colors, the user's id and relationship label,
 * the device's id, name and avatar, the chat group, emoji settings, input limits and the message
 * list. The static getData returns a sample with fixed values and twelve messages. The two limit
 * getters replace an unset value of 0 with a default; the other getters and setters store and
 * return values with no checks.
 */
package com.example.zenrimex.activities.bean;

import com.example.zenrimex.bean.ChatMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {
    private String navBGColor;
    private String navTitleColor;
    private String mainBGColor;
    private String userOpenid;
    private String userRelationship;
    private int userRelationship_image_id;
    private String imei;
    private String devName;
    private String devAvatar;
    private String chatGroupId;
    private int groupType;
    private String groupName;
    /**
     * The two lists start empty, but their setters store whatever they get, null included.
     */
    private List<EmojiIdBean> emojiConfig = new ArrayList<>();
    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * Zero means unset for both limits; their getters supply the defaults.
     */
    private int limitSpeechDuration;
    private int limitTextLength;
    /**
     * A boxed Integer, so it stays null until set and has no default.
     */
    private Integer emojiSwitch;

    public static UserInfo getData() {
        String imei1 = "860000000000000";
        UserInfo userInfo = new UserInfo();
        // Colors are stored as hex strings such as "#ffffff".
        userInfo.setNavBGColor("#ffffff");
        userInfo.setNavTitleColor("#3a3a3a");
        userInfo.setMainBGColor("#ffffff");
        userInfo.setUserOpenid("ff808181885c10a00188660e561c0003");
        userInfo.setUserRelationship("爸爸");
        userInfo.setUserRelationship_image_id(1);
        // The stored value is the number wrapped in double quotes and followed by a comma, not the
        // bare number.
        userInfo.setImei("\"" + imei1 + "\",");

        userInfo.setDevName("nihao");

        userInfo.setChatGroupId("ff808181886fa94401886fa9445f0000");
        userInfo.setGroupType(0);
        userInfo.setGroupName("设备11");
        List<ChatMessage> messageList = new ArrayList<>();
        int allTime = 0;
        // Builds twelve messages whose timestamps start at a fixed base and rise by 280 each, so
        // message i gets base + 280 * i and the last gets base + 3080; durations run from 0 to 11.
        for (int i = 0; i < 12; i++) {
            ChatMessage msg = new ChatMessage(3, imei1,
                    2,
                    "64a52156b62411680e23ab31", 1,
                    "https://media.example/static/message/20230705APPqbss3kog1iqhl.amr", 1688543574L);
            msg.setContent("啊山东科技辣三丁");
            msg.setTimestamp(1688543574 + allTime);
            allTime += 280;
            msg.setDuration(i);
            messageList.add(msg);
        }
        // The list built above replaces the empty default.
        userInfo.setMessages(messageList);
        return userInfo;
    }

    @Override
    public String toString() {
        // Leaves out emojiConfig, both limits and emojiSwitch.
        return "UserInfo{" +
                "navBGColor='" + navBGColor + '\'' +
                ", navTitleColor='" + navTitleColor + '\'' +
                ", mainBGColor='" + mainBGColor + '\'' +
                ", userOpenid='" + userOpenid + '\'' +
                ", userRelationship='" + userRelationship + '\'' +
                ", userRelationship_image_id=" + userRelationship_image_id +
                ", imei='" + imei + '\'' +
                ", devName='" + devName + '\'' +
                ", devAvatar='" + devAvatar + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", groupType=" + groupType +
                ", groupName='" + groupName + '\'' +
                ", messages=" + messages +
                '}';
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getDevAvatar() {
        return devAvatar;
    }

    public String getDevName() {
        return devName;
    }

    public List<EmojiIdBean> getEmojiConfig() {
        return emojiConfig;
    }

    public Integer getEmojiSwitch() {
        return emojiSwitch;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Returns 14 when unset (0); any other stored value, negatives included, is returned as it is.
     */
    public int getLimitSpeechDuration() {
        if (limitSpeechDuration == 0) {
            return 14;
        } else {
            return limitSpeechDuration;
        }
    }

    /**
     * Returns 1000 when unset (0), otherwise the stored value.
     */
    public int getLimitTextLength() {
        if (limitTextLength == 0) {
            return 1000;
        } else {
            return limitTextLength;
        }
    }

    public String getMainBGColor() {
        return mainBGColor;
    }

    /**
     * Returns the field itself, not a copy, so a caller that edits the list changes this object.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public String getNavBGColor() {
        return navBGColor;
    }

    public String getNavTitleColor() {
        return navTitleColor;
    }

    public String getUserOpenid() {
        return userOpenid;
    }

    public String getUserRelationship() {
        return userRelationship;
    }

    public int getUserRelationship_image_id() {
        return userRelationship_image_id;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public void setDevAvatar(String devAvatar) {
        this.devAvatar = devAvatar;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setEmojiConfig(List<EmojiIdBean> emojiConfig) {
        this.emojiConfig = emojiConfig;
    }

    public void setEmojiSwitch(Integer emojiSwitch) {
        this.emojiSwitch = emojiSwitch;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLimitSpeechDuration(int limitSpeechDuration) {
        this.limitSpeechDuration = limitSpeechDuration;
    }

    public void setLimitTextLength(int limitTextLength) {
        this.limitTextLength = limitTextLength;
    }

    public void setMainBGColor(String mainBGColor) {
        this.mainBGColor = mainBGColor;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setNavBGColor(String navBGColor) {
        this.navBGColor = navBGColor;
    }

    public void setNavTitleColor(String navTitleColor) {
        this.navTitleColor = navTitleColor;
    }

    public void setUserOpenid(String userOpenid) {
        this.userOpenid = userOpenid;
    }

    public void setUserRelationship(String userRelationship) {
        this.userRelationship = userRelationship;
    }

    public void setUserRelationship_image_id(int userRelationship_image_id) {
        this.userRelationship_image_id = userRelationship_image_id;
    }
}

package com.example.zenrimex.activities.bean;

import java.io.Serializable;

/**
 * One emoji of the configuration JS sends: key is what a message carries, img names the mipmap that
 * shows it.
 */
public class EmojiIdBean implements Serializable {
    private String key;
    private String img;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

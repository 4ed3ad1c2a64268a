package com.example.zenrimex.bean;

import java.io.Serializable;

/** One line of the marquee over the chat: its id and the title it shows. */
public class AdItemBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

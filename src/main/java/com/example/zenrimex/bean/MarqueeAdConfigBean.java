/*
 * Holds one entry's state, keyed by a String id, with two boolean flags that the constructor sets
 * and setters can change later. The flag getters use the is-prefix, so isLook() and isClose()
 * return the fields of the same names.
 */
package com.example.zenrimex.bean;

/**
 * @Description 滚动广告配置实体类
 */
public class MarqueeAdConfigBean {
    private String id;
    private boolean isLook;
    private boolean isClose;

    public MarqueeAdConfigBean(String id, boolean isLook, boolean isClose) {
        this.id = id;
        this.isLook = isLook;
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public boolean isLook() {
        return isLook;
    }

    public String getId() {
        return id;
    }


    public void setClose(boolean close) {
        isClose = close;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLook(boolean look) {
        isLook = look;
    }
}

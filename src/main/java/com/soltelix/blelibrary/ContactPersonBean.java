/*
 * A mutable holder for one contact's id, name and number, filled through its setters; each field
 * keeps its default (0 or null) until set.
 */
package com.soltelix.blelibrary;

/**
 * A contact as the JS side hands it to asrSyncContactListToWatch.
 */
public class ContactPersonBean {
    private int id;
    private String name;
    private String num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

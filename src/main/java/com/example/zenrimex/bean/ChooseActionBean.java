/*
 * Holds one selectable action: a numeric id, its display label and an int source, each changeable
 * later through its setter. ACTION_DELETE and ACTION_REPORT give two id values, but nothing here
 * checks that actionId is one of them.
 */
package com.example.zenrimex.bean;

public class ChooseActionBean {
    public static final int ACTION_DELETE = 1; //删除
    public static final int ACTION_REPORT = 2; //举报

    @interface ACTIONS{

    }

    private int actionId;
    private String action;
    private int actionSource;

    /**
     * Leaves actionSource at its int default of 0.
     */
    public ChooseActionBean(int actionId, String action) {
        this.actionId = actionId;
        this.action = action;
    }

    public ChooseActionBean(int actionId, String action, int actionSource) {
        this.actionId = actionId;
        this.action = action;
        this.actionSource = actionSource;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionSource() {
        return actionSource;
    }

    public void setActionSource(int actionSource) {
        this.actionSource = actionSource;
    }
}

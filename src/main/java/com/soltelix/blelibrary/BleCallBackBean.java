/*
 * Carries one Bluetooth event to its consumer as a type tag, a numeric status code and an optional
 * generic payload. The type field is meant to hold one of the BLE_TYPE constants declared here,
 * and the receiver reads it to decide how to treat data. All fields are mutable through setters,
 * so one instance can be refilled and reused.
 */
package com.soltelix.blelibrary;

/**
 * 蓝牙回调数据bean
 */
public class BleCallBackBean<T> {
    //返回的消息类型，参照以下BLE_TYPE_?
    private int type;
    private T data;
    /**
     * Event types are numbered 1 to 13 in sequence, so a new type needs an unused value to keep a
     * switch on type unambiguous.
     */
    public static final int BLE_TYPE_SCAN_DCVICE = 1;
    public static final int BLE_TYPE_DATA_RECEIVE = 2;
    public static final int BLE_TYPE_CONN_STATE = 3;
    public static final int BLE_TYPE_SERVICE_CHARACTERISTICS = 4;
    public static final int BLE_TYPE_BLUETOOTH_STATUS_CHANGE = 5;
    public static final int BLE_TYPE_FILE_DELIVERY_COMPLETED = 6;
    public static final int BLE_TYPE_FILE_DELIVERY_PROGRESS = 7;
    public static final int BLE_TYPE_HEALTH_DATA_ROLLBACK = 8;
    public static final int BLE_TYPE_SLEEP_DATA_CALLBACK = 9;//睡眠数据回调
    public static final int BLE_TYPE_MOTION_DATA_CALLBACK = 10;//运动数据回调
    public static final int BLE_TYPE_CONTACT_DATA_CALLBACK = 11;
    public static final int BLE_TYPE_DIAL_BACK = 12;
    public static final int BLE_TYPE_EXTENDED_DATA_CALLBACK = 13;
    /**
     * 返回BleCallBackBean状态消息:BLE_TYPE_NUMBEROFCONNECTIONS 表示连接数量达到上限
     */
    public final static int BLE_TYPE_NUMBEROFCONNECTIONS = 100;
    public final static int BLE_TYPE_THESYSTEMHASBEENSHUTDOWN = 101;
    /**
     * 状态码
     */
    private int code;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BleCallBackBean(int type, int code, T data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    /**
     * Leaves data null, for events whose type and code carry everything.
     */
    public BleCallBackBean(int type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Leaves code at 0 and data null.
     */
    public BleCallBackBean(int type) {
        this.type = type;
    }

    public BleCallBackBean() {
    }


}

package com.soltelix.blelibrary;

/**
 * What setBLECallback's callback receives: a status code, the message type (BleCallBackBean's
 * BLE_TYPE_ values) and the data as JSON text.
 */
public class BleBean {
    private int code;
    private int type;
    private String data;

    public BleBean(int code, int type, String data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

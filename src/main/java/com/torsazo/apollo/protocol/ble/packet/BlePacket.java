/*
 * Holds one BLE packet's magic, command id, length and payload, all set once in the constructor
 * and only read afterwards; nothing checks that length matches the payload's size.
 */
package com.torsazo.apollo.protocol.ble.packet;

/**
 * BLE数据包
 */
public class BlePacket {
    private int magic;
    private int commandId;
    private int length;
    private byte[] payload;

    public BlePacket(int magic, int commandId, int length, byte[] payload) {
        this.magic = magic;
        this.commandId = commandId;
        this.length = length;
        this.payload = payload;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getLength() {
        return length;
    }

    public int getMagic() {
        return magic;
    }

    public byte[] getPayload() {
        return payload;
    }
}

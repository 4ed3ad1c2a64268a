// Stand-in for the watch, a device (a BLE peripheral), on Robolectric's Bluetooth shadows. Plain: once
// powered on it turns the phone's Bluetooth on and puts its advertising in the air (its name, and its
// IMEI in the manufacturer data), sent twice as a watch repeats it. A GATT connection to it connects,
// discovers service 0F0807DF-0000-D66B-81B8-6680A579FFD3 with its data characteristic, and each frame
// written there (magic 0x080E, command, length, payload) comes back as notifications of at most 20 bytes.
package com.jy.watch.realtekbt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class StandInWatch {
    private static final UUID SERVICE = UUID.fromString("0F0807DF-0000-D66B-81B8-6680A579FFD3");
    private static final UUID DATA = UUID.fromString("0F0807DF-0001-D66B-81B8-6680A579FFD3");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    private static final int COMPANY_ID = 0x3802;
    private static final int HEADER = 6;
    private static final int NOTIFY_SIZE = 20;

    private final String address;
    private final String name;
    private final String imei;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public StandInWatch(String address, String name, String imei) {
        this.address = address;
        this.name = name;
        this.imei = imei;
    }

    public void powerOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        ScanRecord record = ScanRecord.parseFromBytes(advertising());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, record, -60, 1));
        scanner.addScanResult(new ScanResult(device, record, -58, 2));
    }

    /** Flags, complete local name, manufacturer data (company id little-endian, 0x01, IMEI in ASCII). */
    private byte[] advertising() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] imeiBytes = imei.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(imeiBytes.length + 4);
        out.write(0xFF);
        out.write(COMPANY_ID & 0xFF);
        out.write(COMPANY_ID >> 8);
        out.write(0x01);
        out.write(imeiBytes, 0, imeiBytes.length);
        return out.toByteArray();
    }

    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // What the phone writes lands here before its write is confirmed.
                received(gatt, this, value);
                return super.setValue(value);
            }
        };
        data.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        written.reset();
        BluetoothGattCallback phone = shadow.getGattCallback();
        // The radio answers later, never inside the call that asked, and not after close().
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                deliver(shadow, () -> phone.onConnectionStateChange(gatt, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                deliver(shadow, () -> phone.onServicesDiscovered(gatt, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                deliver(shadow, () -> phone.onCharacteristicWrite(gatt, characteristic, status));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                deliver(shadow, () -> phone.onCharacteristicChanged(gatt, characteristic, value));
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                deliver(shadow, () -> phone.onMtuChanged(gatt, mtu, status));
            }
        });
        air.post(() -> shadow.notifyConnection(address));
    }

    private void deliver(ShadowBluetoothGatt shadow, Runnable callback) {
        air.post(() -> {
            if (!shadow.isClosed()) {
                callback.run();
            }
        });
    }

    private void received(BluetoothGatt gatt, BluetoothGattCharacteristic data, byte[] value) {
        written.write(value, 0, value.length);
        byte[] bytes = written.toByteArray();
        if (bytes.length < HEADER) {
            return;
        }
        if (((bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF)) != 0x080E) {
            written.reset();
            return;
        }
        int length = HEADER + ((bytes[4] & 0xFF) << 8 | (bytes[5] & 0xFF));
        if (bytes.length < length) {
            return;
        }
        written.reset();
        written.write(bytes, length, bytes.length - length);
        byte[] frame = Arrays.copyOf(bytes, length);
        for (int offset = 0; offset < frame.length; offset += NOTIFY_SIZE) {
            byte[] chunk = Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + NOTIFY_SIZE));
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, data, chunk);
        }
    }
}

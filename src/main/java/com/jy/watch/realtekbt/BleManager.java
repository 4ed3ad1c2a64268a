/*
 * Singleton that scans for BLE devices, connects over GATT, and exchanges framed packets over a
 * single characteristic that is both notified and written; each frame is a 2-byte magic, a 2-byte
 * command id and a 2-byte payload length, all big-endian, followed by the payload. initialize must
 * run first to obtain the adapter and scanner. connect then moves through CONNECTING, CONNECTED
 * and optionally RECONNECTING, and once services are discovered it enables notifications and asks
 * for a 512-byte MTU. Outgoing frames are queued as SendTasks, and processSendQueue writes one
 * task at a time, chunk by chunk, with each chunk waiting for onCharacteristicWrite before the
 * next. Incoming notifications are stitched into whole frames by handleReceivedData and handed to
 * every DataListener, with app callbacks posted to the main thread.
 */
package com.jy.watch.realtekbt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsazo.apollo.client.common.AdvertisePayload;
import com.torsazo.apollo.protocol.ble.packet.BlePacket;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {
    private static final String TAG = "[LOG]";
    // 魔数：0x080E (十进制 2062)
    private static final int MAGIC = 0x080E;
    // BLE 协议相关常量
    private static final int DEFAULT_MTU = 23; // 默认 MTU
    /**
     * Subtracted from the MTU in splitPacket: with the default MTU of 23, each written chunk holds
     * 23 - 3 = 20 bytes.
     */
    private static final int ATT_HEADER_SIZE = 3; // ATT 协议头大小
    /**
     * Every frame starts with these 6 bytes; the length field counts only the payload, so a 2-byte
     * payload gives an 8-byte frame.
     */
    private static final int PACKET_HEADER_SIZE = 6; // magic(2) + commandId(2) + length(2)

    /**
     * In milliseconds; startConnectionTimeout abandons an attempt that is still CONNECTING after
     * this long.
     */
    private static final long CONNECTION_TIMEOUT = 30000; // 连接超时30秒
    // 服务UUID
    private static final UUID SERVICE_UUID_MAIN = UUID.fromString("0000FEA6-0000-1000-8000-00805F9B34FB");
    private static final UUID SERVICE_UUID_COMM = UUID.fromString("0F0807DF-0000-D66B-81B8-6680A579FFD3");
    // 特征UUID
    private static final UUID CHAR_UUID_DATA = UUID.fromString("0F0807DF-0001-D66B-81B8-6680A579FFD3");
    // 描述符 UUID（用于启用通知）
    private static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    // 广播包服务数据相关
    private static final int ADVERTISE_UUID = 0xF080;
    private static final int ADVERTISE_VENDOR_ID = 0x88;
    private static final int ADVERTISE_VERSION = 1;
    // 单例模式
    private static volatile BleManager instance;
    /**
     * Holds the application context from initialize, which connectGatt later uses; it stays null
     * if initialize never ran.
     */
    private Context context;
    // 蓝牙相关
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only by initialize, and only when Bluetooth is enabled; startScan refuses to run while
     * it is null.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Live GATT handle. isConnected, sending and MTU requests all need it to be non-null, and
     * disconnect() or a disconnect callback clears it.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Besides reporting the peer, a non-null value here is reused by connect(String, ...) instead
     * of an address lookup; cleanupConnection resets it.
     */
    private BluetoothDevice connectedDevice;
    // 扫描相关
    private boolean isScanning = false;
    /**
     * App callback for the running scan; stopScan clears it after posting onScanComplete.
     */
    private ScanCallback scanCallback;
    /**
     * Platform callback registered with the scanner; stopScan must pass this same object to stop
     * the scan.
     */
    private android.bluetooth.le.ScanCallback leScanCallback;
    // 连接相关
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private ConnectCallback connectCallback;
    /**
     * Created for each connect attempt on the main looper, so cancelConnectionTimeout can drop the
     * pending timeout with removeCallbacksAndMessages.
     */
    private Handler timeoutHandler;
    /**
     * Read by the disconnect handling and by the delayed reconnect; connect() overwrites it and
     * disconnect() clears it.
     */
    private boolean autoReconnect = true;
    // MTU 相关
    private int currentMtu = DEFAULT_MTU;
    // 数据接收
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    /**
     * Accumulates one frame across notifications. Null means no frame is in progress; otherwise
     * its capacity is the full header-plus-payload length.
     */
    private ByteBuffer receiveBuffer;
    /**
     * Payload length from the header of the frame being assembled, or -1 when none is in progress.
     */
    private int expectedLength = -1;
    // 特征
    private BluetoothGattCharacteristic dataCharacteristic;
    // 发送队列相关
    private final Queue<SendTask> sendQueue = new ConcurrentLinkedQueue<>();
    /**
     * Guards isSending and currentSendTask, which both the caller's thread and the GATT write
     * callback change.
     */
    private final Object sendLock = new Object();
    /**
     * True while one task's chunks are being written. processSendQueue starts no new task while it
     * is set, so at most one task is in flight.
     */
    private boolean isSending = false;
    private SendTask currentSendTask;
    // Handler
    private Handler mainHandler;
    private HandlerThread workerThread;
    /**
     * Used only to delay automatic reconnects; release() stops the thread and nulls this handler.
     */
    private Handler workerHandler;

    /**
     * Runs once per instance through getInstance, so a single worker thread is started, and it
     * lives until release().
     */
    private BleManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        // 创建工作线程
        workerThread = new HandlerThread("BleManagerWorker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * 获取单例实例
     */
    public static BleManager getInstance() {
        // Double-checked locking: the unsynchronized read keeps later calls cheap, and because
        // instance is volatile no thread can see a partly built object.
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        // release() does not reset this field, so a later call returns the same instance, whose
        // worker thread has by then been stopped.
        return instance;
    }

    /**
     * 初始化 BLE 管理器
     */
    public boolean initialize(Context context) {
        if (context == null) {
            Log.e(TAG, "Context is null");
            return false;
        }
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held for the singleton's lifetime.
        this.context = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "BluetoothManager is null");
            return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "BluetoothAdapter is null");
            return false;
        }
        // Each check returns false at the first missing piece. A disabled adapter leaves
        // bluetoothLeScanner unset, so startScan fails until initialize succeeds with Bluetooth
        // on.
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth is not enabled");
            return false;
        }
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "BluetoothLeScanner is null");
            return false;
        }

        Log.d(TAG, "BleManager initialized successfully");
        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Scan and connection are torn down first; disconnect() also clears autoReconnect, so no
        // reconnect is scheduled onto the worker thread while it is being stopped.
        stopScan();
        disconnect();
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
            workerHandler = null;
        }
        // Listeners and queued sends are dropped without any callback being posted to them.
        dataListeners.clear();
        sendQueue.clear();
        Log.d(TAG, "BleManager released");
    }

    // ==================== 扫描相关 ====================

    /**
     * 开始扫描 BLE 设备
     */
    public boolean startScan(@NonNull ScanCallback callback, @Nullable ScanFilter scanFilter) {
        // Only one scan runs at a time: a second call returns false and leaves the first scan's
        // callbacks in place.
        if (isScanning) {
            Log.w(TAG, "Already scanning");
            return false;
        }
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "BluetoothLeScanner is null, please initialize first");
            return false;
        }

        this.scanCallback = callback;
        // 创建扫描设置
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // 创建过滤器
        List<ScanFilter> filters = new ArrayList<>();
        // A caller's filter replaces the default one; with no filter, only advertisers of the
        // fixed service UUID below are reported.
        if (scanFilter != null) {
            filters.add(scanFilter);
        } else {
            // 默认过滤：只扫描包含特定服务UUID的设备
            filters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000F080-0000-1000-8000-00805F9B34FB"))
                    .build());
        }
        // 创建扫描回调
        leScanCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // The callback is copied to a local so the posted lambda still has it if stopScan
                // nulls scanCallback before the main thread runs the lambda.
                ScanCallback resultCallback = scanCallback;
                if (resultCallback != null) {
                    BluetoothDevice device = result.getDevice();
                    // The raw advertisement bytes are parsed on the scanner's callback thread.
                    // parseAdvertisePayload returns null for empty or unparseable data, and that
                    // null is passed on to onDeviceFound.
                    byte[] data = result.getScanRecord().getBytes();
                    AdvertisePayload payload = parseAdvertisePayload(data);
                    mainHandler.post(() -> resultCallback.onDeviceFound(device, payload));
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // Clears the flag so a new startScan is accepted after the platform reports a
                // failure.
                isScanning = false;
                if (scanCallback != null) {
                    mainHandler.post(() -> scanCallback.onScanFailed(errorCode));
                }
            }
        };
        try {
            bluetoothLeScanner.startScan(filters, scanSettingsBuilder.build(), leScanCallback);
            // isScanning is set only after startScan returns without throwing. On an exception the
            // app gets SCAN_FAILED_INTERNAL_ERROR from this class's own ScanCallback constants.
            isScanning = true;
            Log.d(TAG, "Scan started");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to start scan", e);
            isScanning = false;
            if (scanCallback != null) {
                mainHandler.post(() -> scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR));
            }
            return false;
        }
    }

    /**
     * 开始扫描（无过滤器）
     */
    public boolean startScan(@NonNull ScanCallback callback) {
        return startScan(callback, null);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Does nothing when no scan is running or initialize never succeeded, so release() can
        // call it unconditionally.
        if (!isScanning || bluetoothLeScanner == null) {
            return;
        }

        try {
            // If stopScan throws, the flags and callbacks are left as they were, so isScanning
            // stays true.
            bluetoothLeScanner.stopScan(leScanCallback);
            isScanning = false;
            leScanCallback = null;
            ScanCallback completeCallback = scanCallback;
            if (completeCallback != null) {
                mainHandler.post(() -> completeCallback.onScanComplete());
            }
            scanCallback = null;
            Log.d(TAG, "Scan stopped");
        } catch (Exception e) {
            Log.e(TAG, "Failed to stop scan", e);
        }
    }


    /**
     * Stores the given adapter and device so that the address-based connect below uses this device
     * object instead of looking it up. The address is read from the device, so device must not be
     * null.
     */
    public boolean connect(BluetoothAdapter bluetoothAdapter,BluetoothDevice device,
                           @NonNull ConnectCallback callback,boolean autoReconnect) {
        this.bluetoothAdapter = bluetoothAdapter;
        connectedDevice = device;
        return connect(device.getAddress(),callback,autoReconnect);
    }
    // ==================== 连接相关 ====================
    /**
     * 连接到设备
     */
    public boolean connect(String address,
                           @NonNull ConnectCallback callback,boolean autoReconnect) {
        // Rejects a blank address before any state changes; neither this case nor the two checks
        // after it posts a callback.
        if (address == null || address.isEmpty()) {
            Log.e(TAG, "Device address is null or empty");
            return false;
        }
        // Only CONNECTING and CONNECTED block a new attempt. RECONNECTING and DISCONNECTED pass,
        // which is what lets the delayed reconnect call back into this method.
        if (connectionState == ConnectionState.CONNECTING ||
                connectionState == ConnectionState.CONNECTED) {
            Log.w(TAG, "Already connecting or connected connectionState:" + connectionState);
            return false;
        }
        if (bluetoothAdapter == null) {
            Log.e(TAG, "BluetoothAdapter is null");
            return false;
        }
        this.connectCallback = callback;
        this.autoReconnect = autoReconnect;
        // 获取设备
        BluetoothDevice device = connectedDevice;
        if (device == null) {
            device = bluetoothAdapter.getRemoteDevice(address);
        }
        if (device == null) {
            Log.e(TAG, "设备未找到: " + address);
            if (callback != null) {
                mainHandler.post(() -> callback.onConnectionFailed(-1, "设备未找到"));
            }
            return false;
        }
        // The state becomes CONNECTING before connectGatt so that the connection timeout, which
        // acts only on CONNECTING, can fire if no callback arrives.
        setConnectionState(ConnectionState.CONNECTING);
        // 连接 GATT
        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Log.d(TAG,"onConnectionStateChange status："+status+"  newState:"+newState);
                // Only STATE_CONNECTED and STATE_DISCONNECTED are handled; any other state
                // produces just the log line.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d(TAG, "Connected to device: " + gatt.getDevice().getAddress());
                    bluetoothGatt = gatt;
                    connectedDevice = gatt.getDevice();
                    // CONNECTED is set and the timeout cancelled before service discovery starts.
                    // Sends still fail until onServicesDiscovered has found the data
                    // characteristic.
                    setConnectionState(ConnectionState.CONNECTED);
                    cancelConnectionTimeout();
                    // 发现服务
                    if (bluetoothGatt != null) {
                        bluetoothGatt.discoverServices();
                    }
                    if (connectCallback != null) {
                        mainHandler.post(() -> connectCallback.onConnectionStateChanged(ConnectionState.CONNECTED, connectedDevice));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d(TAG, "Disconnected from device");
                    // The app is told DISCONNECTED, with a null device, before the connection
                    // state is cleaned up and the GATT is closed.
                    setConnectionState(ConnectionState.DISCONNECTED);
                    if (connectCallback != null) {
                        mainHandler.post(() -> connectCallback.onConnectionStateChanged(ConnectionState.DISCONNECTED, null));
                    }
                    // 清理资源
                    cleanupConnection();
                    // Closing releases this GATT client. The field is cleared only if it still
                    // points at this gatt, so the handle of a newer connection is not lost.
                    gatt.close();
                    if (bluetoothGatt == gatt) {
                        bluetoothGatt = null;
                    }
                    // 自动重连（仅在 status == 0 时）
                    if (BleManager.this.autoReconnect && status == BluetoothGatt.GATT_SUCCESS) {
                        // RECONNECTING keeps isConnected false, so sends fail meanwhile, and it
                        // lets the later connect() call pass its state check.
                        setConnectionState(ConnectionState.RECONNECTING);
                        // Runs 2000 ms later on the worker thread, or on the main thread once
                        // release() has stopped it, with the original address and flag. The
                        // state check lets disconnect(), which sets DISCONNECTED and clears
                        // autoReconnect, cancel a reconnect that is still pending.
                        Handler reconnectHandler = workerHandler != null ? workerHandler : mainHandler;
                        reconnectHandler.postDelayed(() -> {
                            if (BleManager.this.autoReconnect && connectionState == ConnectionState.RECONNECTING) {
                                connect(address, connectCallback, autoReconnect);
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.d(TAG, "Services onServicesDiscovered："+"status:"+status);
                // Any non-success status is reported through onConnectionFailed with that status,
                // and the link itself is left up.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "Services discovered："+"已发现的服务");
                    // Every service and characteristic is only logged here; the lookups below use
                    // the fixed UUIDs.
                    List<BluetoothGattService> services = gatt.getServices();
                    if(services != null) {
                        for (BluetoothGattService gattService:services){
                            Log.d(TAG, "GattService info："+gattService.getUuid().toString());
                            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                            if(characteristics!=null){
                                for (BluetoothGattCharacteristic bluetoothGattCharacteristic:characteristics){
                                    if(bluetoothGattCharacteristic!=null){
                                        Log.d(TAG, "GattService info："+gattService.getUuid().toString()+ " characteristic info:" + bluetoothGattCharacteristic.getUuid().toString());
                                    }
                                }
                            }
                        }
                    }
                    // 查找通信服务
                    BluetoothGattService communicationService = gatt.getService(SERVICE_UUID_COMM);
                    // A missing service or characteristic reports onConnectionFailed but leaves
                    // the GATT connected and the state CONNECTED. dataCharacteristic stays null,
                    // so every send is refused.
                    if (communicationService == null) {
                        Log.e(TAG, "通信服务未找到");
                        if (connectCallback != null) {
                            mainHandler.post(() -> connectCallback.onConnectionFailed(-1, "通信服务未找到"));
                        }
                        return;
                    }
                    // 获取数据特征
                    dataCharacteristic = communicationService.getCharacteristic(CHAR_UUID_DATA);
                    if (dataCharacteristic == null) {
                        Log.e(TAG, "数据特征未找到");
                        if (connectCallback != null) {
                            mainHandler.post(() -> connectCallback.onConnectionFailed(-1, "数据特征未找到"));
                        }
                        return;
                    }
                    // 启用通知
                    enableCharacteristicNotification(dataCharacteristic, true);
                    // 请求更大的MTU
                    bluetoothGatt.requestMtu(512);

                    // The app gets onServicesDiscovered once notification setup and the MTU
                    // request have been issued, not once they complete; the MTU is stored later in
                    // onMtuChanged.
                    if (connectCallback != null) {
                        mainHandler.post(() -> connectCallback.onServicesDiscovered(services));
                    }
                } else {
                    Log.e(TAG, "服务连接失败: " + status);
                    if (connectCallback != null) {
                        mainHandler.post(() -> connectCallback.onConnectionFailed(status, "服务连接失败"));
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // 旧版本API
                byte[] value = characteristic.getValue();
                // Both overloads feed handleReceivedData and ignore empty values; which one the
                // platform calls depends on the Android version.
                if (value != null && value.length > 0) {
                    BleManager.this.handleReceivedData(value);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                // Android 13+ 新API
                if (value != null && value.length > 0) {
                    BleManager.this.handleReceivedData(value);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // 获取当前发送任务的副本，避免在锁外访问
                SendTask task;
                // The task is read under sendLock, but its methods run outside the lock, because
                // they take it themselves and may start the next task.
                synchronized (sendLock) {
                    task = currentSendTask;
                }

                if (task == null) {
                    return;
                }

                // Each acknowledged chunk triggers the next, so chunks go out strictly one at a
                // time; the final acknowledgement completes the task and starts the next queued
                // one.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // 检查是否还有更多包
                    if (task.hasMorePackets()) {
                        task.sendNextPacket();
                    } else {
                        task.onWriteSuccess();
                    }
                } else {
                    // A failed chunk fails the whole task, and the chunks not yet written are not
                    // sent.
                    task.onWriteFailed(status, "Write failed");
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Only later splits see the new size: a task already being written keeps the
                    // chunk list made when it started.
                    currentMtu = mtu;
                    Log.d(TAG, "MTU changed to: " + mtu);
                }
            }
        };
        try {
            // autoConnect is false, so this is a direct attempt; the 30 s timeout started next
            // covers a device that never answers.
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            startConnectionTimeout(address,callback,autoReconnect);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to connect", e);
            setConnectionState(ConnectionState.DISCONNECTED);
            if (callback != null) {
                mainHandler.post(() -> callback.onConnectionFailed(-1, e.getMessage()));
            }
            return false;
        }
    }

    /**
     * 连接到设备（不自动重连）
     */
    public boolean connect(String address,
                           @NonNull ConnectCallback callback) {
        // Convenience overload that turns automatic reconnection off.
        return connect(address, callback, false);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Cleared first so that neither a disconnect callback nor a reconnect already posted
        // starts a new connection.
        autoReconnect = false;
        cancelConnectionTimeout();
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
                // close() straight after disconnect() releases the client immediately; the handle
                // is nulled even if either call throws.
                bluetoothGatt.close();
            } catch (Exception e) {
                Log.e(TAG, "Error disconnecting", e);
            }
            bluetoothGatt = null;
        }
        // Queued sends are dropped without callbacks, and any partly received frame is discarded.
        cleanupConnection();
        setConnectionState(ConnectionState.DISCONNECTED);
    }

    /**
     * 检查是否已连接
     */
    public boolean isConnected() {
        // Needs both the state and a live handle. CONNECTING and RECONNECTING count as not
        // connected, so sends fail during a reconnect.
        return connectionState == ConnectionState.CONNECTED &&
                bluetoothGatt != null;
    }

    // ==================== 数据接收相关 ====================

    /**
     * 设置数据监听器（替换现有监听器）
     */
    public void setDataListener(@Nullable DataListener listener) {
        // The list is copy-on-write, so replacing listeners while handleReceivedData iterates over
        // them does not disturb a delivery in progress.
        dataListeners.clear();
        if (listener != null) {
            dataListeners.add(listener);
        }
    }

    /**
     * 添加数据监听器
     */
    public void addDataListener(@NonNull DataListener listener) {
        // Duplicates are detected with equals, so adding the same listener twice still delivers
        // each frame to it once.
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    /**
     * 移除数据监听器
     */
    public void removeDataListener(@NonNull DataListener listener) {
        // A listener that already has a frame posted to the main thread still receives that post
        // after removal.
        dataListeners.remove(listener);
    }

    /**
     * 移除所有数据监听器
     */
    public void removeDataListener() {
        dataListeners.clear();
    }

    // ==================== 数据发送相关 ====================

    /**
     * 发送数据（无回调）
     */
    public boolean sendData(int commandId, @Nullable byte[] payload) {
        return sendData(commandId, payload, null);
    }

    /**
     * 发送数据
     *
     * @param commandId 命令ID
     * @param payload   数据载荷
     * @param callback  发送结果回调，可为null
     */
    public boolean sendData(int commandId, @Nullable byte[] payload,
                            @Nullable SendCallback callback) {
        // These checks run before queueing; each early failure posts onSendFailed with errorCode
        // -1 and returns false.
        if (!isConnected()) {
            Log.e(TAG, "Not connected");
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "Not connected"));
            }
            return false;
        }

        if (dataCharacteristic == null) {
            Log.e(TAG, "Data characteristic is null");
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "Data characteristic is null"));
            }
            return false;
        }

        // 构建数据包
        byte[] packet = buildPacket(commandId, payload);
        if (packet == null) {
            Log.e(TAG, "Failed to build packet");
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "Failed to build packet"));
            }
            return false;
        }

        // 添加到发送队列
        SendTask task = new SendTask(commandId, packet, callback);
        // The task holds the full frame; processSendQueue splits it into MTU-sized chunks only
        // when the task starts.
        sendQueue.offer(task);

        // 尝试发送（如果当前没有在发送）
        processSendQueue();

        // True means only that the task was queued. The callback reports the outcome once every
        // chunk has been acknowledged or a write fails.
        return true;
    }

    /**
     * 发送十六进制命令
     * 支持两种格式：
     * 1. 传 commandIdHex 和 payloadHex：commandIdHex="0x01", payloadHex="AABB"
     * 2. 传 payloadHex 为完整数据包（包含magic, commandId, length）：payloadHex="080E0001 00220103010004000000 03FA01"
     * 注意：按完整数据包解析时，commandIdHex 应为 null 或空
     *
     * @param commandIdHex 命令ID的十六进制字符串（如 "0x01" 或 "01"），如果 payloadHex 包含完整数据包应为 null
     * @param payloadHex   数据载荷的十六进制字符串（如 "AABB"）或完整数据包（包含magic, commandId, length）
     * @param callback     发送结果回调，可为null
     * @return 是否成功加入发送队列
     */
    public boolean sendDataHex(@Nullable String commandIdHex, @Nullable String payloadHex,
                               @Nullable SendCallback callback) {
        // A null or empty commandIdHex means payloadHex is a complete frame; otherwise
        // commandIdHex is parsed and payloadHex becomes the payload. Parse errors post
        // onSendFailed with commandId 0.
        try {
            // 空值检查
            if (commandIdHex == null || commandIdHex.isEmpty()) {
                // 如果 commandIdHex 为 null，尝试从 payloadHex 解析完整数据包
                if (payloadHex != null && !payloadHex.isEmpty()) {
                    // hexStringToBytes returns an empty array on bad input. That array fails the
                    // 6-byte minimum below and is reported as an invalid full packet.
                    byte[] fullPacket = hexStringToBytes(payloadHex);
                    if (fullPacket != null && fullPacket.length >= PACKET_HEADER_SIZE) {
                        // 尝试解析完整数据包
                        ByteBuffer buffer = ByteBuffer.wrap(fullPacket, 0, PACKET_HEADER_SIZE);
                        buffer.order(ByteOrder.BIG_ENDIAN);
                        int magic = buffer.getShort() & 0xFFFF;
                        if (magic != MAGIC) {
                            Log.e(TAG, "sendDataHex: Invalid magic: 0x" + Integer.toHexString(magic) + ", expected: 0x" + Integer.toHexString(MAGIC));
                            if (callback != null) {
                                mainHandler.post(() -> callback.onSendFailed(0, -1, "Invalid magic"));
                            }
                            return false;
                        }
                        int commandId = buffer.getShort() & 0xFFFF;
                        int payloadLength = buffer.getShort() & 0xFFFF;
                        byte[] payload = null;
                        // Example: "080E0001 0002AABB" gives magic 0x080E, commandId 1, length 2
                        // and payload AA BB. The payload copy is used only in the log line.
                        if (payloadLength > 0 && fullPacket.length >= PACKET_HEADER_SIZE + payloadLength) {
                            payload = Arrays.copyOfRange(fullPacket, PACKET_HEADER_SIZE, PACKET_HEADER_SIZE + payloadLength);
                        }
                        // 验证包长度是否正确
                        int expectedLength = PACKET_HEADER_SIZE + payloadLength;
                        // A length mismatch is only logged. The bytes are queued exactly as given
                        // rather than rebuilt, so the device receives whatever header the string
                        // held.
                        if (fullPacket.length != expectedLength) {
                            Log.w(TAG, "sendDataHex: Packet length mismatch. Expected: " + expectedLength + ", Actual: " + fullPacket.length);
                        }

                        Log.d(TAG, "sendDataHex: Parsed full packet - CommandID: 0x" + Integer.toHexString(commandId) + ", Length: " + payloadLength + ", Payload length: " + (payload != null ? payload.length : 0));
                        // 检查连接状态
                        if (!isConnected()) {
                            Log.e(TAG, "sendDataHex: Not connected");
                            if (callback != null) {
                                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "Not connected"));
                            }
                            return false;
                        }

                        if (dataCharacteristic == null) {
                            Log.e(TAG, "sendDataHex: Data characteristic is null");
                            if (callback != null) {
                                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "Data characteristic is null"));
                            }
                            return false;
                        }

                        // 添加到发送队列
                        SendTask task = new SendTask(commandId, fullPacket, callback);
                        // This path bypasses sendData and buildPacket, which is why the connection
                        // checks above are repeated here.
                        sendQueue.offer(task);
                        processSendQueue();
                        return true;
                    }
                    Log.e(TAG, "sendDataHex: Invalid full packet, length=" + (fullPacket != null ? fullPacket.length : 0));
                    if (callback != null) {
                        mainHandler.post(() -> callback.onSendFailed(0, -1, "Invalid full packet"));
                    }
                    return false;
                }
                Log.e(TAG, "sendDataHex: payloadHex is null or empty");
                if (callback != null) {
                    mainHandler.post(() -> callback.onSendFailed(0, -1, "payloadHex is null or empty"));
                }
                return false;
            }

            // 移除可能的 "0x" 前缀
            String cleanHex = commandIdHex.replace("0x", "").replace("0X", "");
            // Example: "0x1A" becomes "1A" and then 26. Values above 0xFFFF parse, but buildPacket
            // keeps only the low 16 bits, so 0x12345 goes out as 0x2345.
            int commandId = Integer.parseInt(cleanHex, 16);

            byte[] payload = null;
            if (payloadHex != null && !payloadHex.isEmpty()) {
                // An odd-length or non-hex payload string becomes an empty array and is sent as a
                // header-only frame rather than reported as an error.
                payload = hexStringToBytes(payloadHex);
                Log.d(TAG, "sendDataHex: CommandID: 0x" + Integer.toHexString(commandId) + ", Payload length: " + (payload != null ? payload.length : 0));
            }
            return sendData(commandId, payload, callback);
        } catch (NumberFormatException e) {
            Log.e(TAG, "sendDataHex: Failed to parse commandId: " + commandIdHex, e);
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(0, -1, "Invalid commandId format: " + commandIdHex));
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "sendDataHex: Failed to parse hex string", e);
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(0, -1, "Invalid hex string: " + e.getMessage()));
            }
            return false;
        }
    }

    /**
     * 发送十六进制命令（无回调）
     *
     * @param commandIdHex 命令ID的十六进制字符串
     * @param payloadHex   数据载荷的十六进制字符串
     * @return 是否成功加入发送队列
     */
    public boolean sendDataHex(@Nullable String commandIdHex, @Nullable String payloadHex) {
        return sendDataHex(commandIdHex, payloadHex, null);
    }

    /**
     * 发送JSON数据
     * 将JSON对象转换为UTF-8字节流，然后作为payload发送
     *
     * @param commandId 命令ID
     * @param dataJson  JSON字符串数据
     * @param callback  发送结果回调，可为null
     * @return 是否成功加入发送队列
     */
    public boolean sendDataHex(int commandId, @Nullable String dataJson,
                               @Nullable SendCallback callback) {
        // commandId must be positive; zero or a negative value fails, with commandId 0 in the
        // callback.
        if (commandId<=0) {
            Log.e(TAG, "sendDataHex: commandId is null");
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(0, -1, "commandId is null"));
            }
            return false;
        }

        // A null JSON string sends a 6-byte header with length 0.
        if (dataJson == null) {
            Log.w(TAG, "sendDataHex: dataJson is null, sending empty payload");
            return sendData(commandId, null, callback);
        }

        try {
            // 将JSON字符串转换为UTF-8字节数组
            byte[] payload = dataJson.getBytes("UTF-8");

            Log.d(TAG, "sendDataHex: CommandID: 0x" + Integer.toHexString(commandId) +
                    ", JSON length: " + dataJson.length() +
                    ", Payload bytes: " + payload.length);

            // 打印JSON内容用于调试
            final int maxLogLen = 200;
            // Only the log output is shortened; the full byte array is always sent.
            if (payload.length <= maxLogLen) {
                Log.d(TAG, "sendDataHex: JSON content: " + dataJson);
            } else {
                Log.d(TAG, "sendDataHex: JSON content (truncated): " +
                        dataJson.substring(0, Math.min(maxLogLen, dataJson.length())) + "...");
            }

            // 使用现有的sendData方法发送
            return sendData(commandId, payload, callback);

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "sendDataHex: UTF-8 encoding not supported", e);
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "UTF-8 encoding failed"));
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "sendDataHex: Failed to convert JSON to bytes", e);
            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, -1, "JSON conversion failed: " + e.getMessage()));
            }
            return false;
        }
    }

    /**
     * 发送JSON数据（无回调）
     * 将JSON对象转换为UTF-8字节流，然后作为payload发送
     *
     * @param commandId 命令ID
     * @param dataJson  JSON字符串数据
     * @return 是否成功加入发送队列
     */
    public boolean sendDataHex(@NonNull Integer commandId, @Nullable String dataJson) {
        // The Integer is unboxed into the int overload, so the same positive-id rule applies.
        return sendDataHex(commandId, dataJson, null);
    }

    /**
     * 获取发送队列状态
     */
    public SendQueueStatus getSendQueueStatus() {
        // isSending is read under sendLock, and the returned object is a snapshot that does not
        // follow later changes.
        synchronized (sendLock) {
            return new SendQueueStatus(sendQueue.size(), isSending);
        }
    }

    /**
     * 清空发送队列
     */
    public void clearSendQueue() {
        // Dropped tasks get no callback. With isSending and currentSendTask reset, an
        // acknowledgement for a chunk already in flight finds no task and is ignored, and the next
        // sendData starts at once.
        synchronized (sendLock) {
            sendQueue.clear();
            isSending = false;
            currentSendTask = null;
        }
    }

    // ==================== MTU 相关 ====================

    /**
     * 请求MTU（带回调）
     */
    public boolean requestMtu(int mtu, @Nullable MtuCallback callback) {
        // Returns whether the request was started, not the negotiated size. The result arrives in
        // onMtuChanged, which updates currentMtu only on success.
        if (!isConnected() || bluetoothGatt == null) {
            return false;
        }
        return bluetoothGatt.requestMtu(mtu);
    }

    /**
     * 请求MTU（不带回调）
     */
    public boolean requestMtu(int mtu) {
        return requestMtu(mtu, null);
    }

    // ==================== 工具方法 ====================
    /**
     * 解析广播包负载
     */
    public AdvertisePayload parseAdvertisePayload(byte[] data) {
        // Returns null for empty input or when parsing throws. Otherwise it returns a payload
        // holding whichever fields were found, possibly none.
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            AdvertisePayload payload = new AdvertisePayload();
            int index = 0;
            // Advertising data is a run of AD structures: one length byte that counts the type
            // byte and the data, then the type, then the data. Example: 05 09 41 42 43 44 is a
            // 5-byte structure of type 0x09 whose data is 41 42 43 44.
            while (index < data.length) {
                // 读取AD结构长度
                if (index + 1 >= data.length) break;
                int adLength = data[index] & 0xFF;
                // A zero length ends the scan, and so does a structure that would run past the end
                // of the array; what was parsed so far is kept.
                if (adLength == 0 || index + adLength >= data.length) break;
                // 读取AD类型
                int adType = data[index + 1] & 0xFF;
                // 读取AD数据范围
                int dataStart = index + 2;
                // dataEnd is exclusive: the structure spans index to index + adLength, so in the
                // example above, starting at index 0, the data is bytes 2 to 5.
                int dataEnd = index + 1 + adLength;
                if (dataEnd > data.length) break;
                int adDataLength = dataEnd - dataStart;
                // 处理特定类型的AD
                if (adType == 0x16 && adDataLength >= 7) { // 服务数据
                    // The 16-bit service UUID is read high byte first from the first two data
                    // bytes; only a match with ADVERTISE_UUID fills the uuid, vendor, version and
                    // model fields.
                    int uuid = ((data[dataStart] & 0xFF) << 8) | (data[dataStart + 1] & 0xFF);

                    if (uuid == ADVERTISE_UUID) {
                        payload.setUuid(uuid);
                        payload.setVendorId(data[dataStart + 2] & 0xFF);
                        payload.setVersion(data[dataStart + 3] & 0xFF);

                        // 读取手表型号
                        if (adDataLength >= 6) {
                            payload.setWatchModel(((data[dataStart + 4] & 0xFF) << 8) | (data[dataStart + 5] & 0xFF));
                        }
                    }
                } else if (adType == 0x09) { // 完整设备名称
                    byte[] nameBytes = Arrays.copyOfRange(data, dataStart, dataEnd);
                    // Name bytes are decoded with the platform default charset. If several name or
                    // manufacturer structures appear, the last one of each kind wins.
                    payload.setDeviceName(new String(nameBytes));
                } else if (adType == 0xFF) { // 厂商数据
                    byte[] manufactureData = Arrays.copyOfRange(data, dataStart, dataEnd);
                    payload.setManufactureData(manufactureData);
                }
                // 跳到下一个AD结构
                index = dataEnd;
            }
            return payload;
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse advertise payload", e);
            return null;
        }
    }

    /**
     * 构建数据包
     * 格式: | magic (2字节) | commandId (2字节) | length (2字节) | payload (可变长度) |
     */
    public byte[] buildPacket(int commandId, @Nullable byte[] payload) {
        // Example: commandId 0x0001 with payload AA BB gives 08 0E 00 01 00 02 AA BB, which is 8
        // bytes.
        int payloadLength = payload != null ? payload.length : 0;
        int packetLength = PACKET_HEADER_SIZE + payloadLength;
        // commandId and the payload length are narrowed to 16 bits: a payload longer than 65535
        // bytes keeps its bytes, but its length field wraps around.
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.order(ByteOrder.BIG_ENDIAN); // 大端序
        // 写入magic (2字节)
        buffer.putShort((short) MAGIC);
        // 写入commandId (2字节) - 直接写入最低2字节
        buffer.putShort((short) commandId);
        // 写入length (2字节)
        buffer.putShort((short) payloadLength);
        // 写入payload
        if (payload != null && payload.length > 0) {
            buffer.put(payload);
        }
        return buffer.array();
    }

    /**
     * 解析数据包
     */
    public BlePacket parsePacket(byte[] data) {
        // Needs at least the 6-byte header, and a wrong magic also yields null, which
        // handleReceivedData treats as nothing to deliver.
        if (data == null || data.length < PACKET_HEADER_SIZE) {
            return null;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.BIG_ENDIAN);
            // 读取magic (2字节)
            int magic = buffer.getShort() & 0xFFFF;
            if (magic != MAGIC) {
                Log.e(TAG, "Invalid magic: 0x" + Integer.toHexString(magic));
                return null;
            }
            // 读取commandId (2字节)
            int commandId = buffer.getShort() & 0xFFFF;
            // 读取length (2字节)
            int length = buffer.getShort() & 0xFFFF;
            // 读取payload
            byte[] payload = null;
            // When the header claims more payload than is present, the payload is left null but
            // the claimed length is still passed to BlePacket; a length of 0 also gives a null
            // payload.
            if (length > 0 && buffer.remaining() >= length) {
                payload = new byte[length];
                buffer.get(payload);
            }
            return new BlePacket(magic, commandId, length, payload);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse packet", e);
            return null;
        }
    }

    private void setConnectionState(ConnectionState state) {
        // Only updates the field and logs; callers post any app notification themselves.
        connectionState = state;
        Log.d(TAG, "Connection state changed: " + state);
    }

    private void cleanupConnection() {
        // Clearing connectedDevice makes the next connect look the device up by address again, and
        // clearSendQueue also resets the sending flags.
        connectedDevice = null;
        dataCharacteristic = null;
        receiveBuffer = null;
        expectedLength = -1;
        clearSendQueue();
    }

    private void enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        // Enabling delivery locally does not make the peripheral send: the standard Client
        // Characteristic Configuration descriptor (0x2902) must also be written with the enable
        // value.
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 处理接收到的数据（支持分包接收）
     */
    private void handleReceivedData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        // 如果接收缓冲区为空，开始新的数据包
        if (receiveBuffer == null) {
            // 检查是否有足够的数据读取头部
            if (data.length < PACKET_HEADER_SIZE) {
                // A first fragment shorter than the 6-byte header is dropped rather than kept, so
                // the next notification is again treated as the start of a frame.
                Log.w(TAG, "Received data too short, waiting for more");
                return;
            }
            // 读取头部
            ByteBuffer headerBuffer = ByteBuffer.wrap(data, 0, PACKET_HEADER_SIZE);
            headerBuffer.order(ByteOrder.BIG_ENDIAN);
            int magic = headerBuffer.getShort() & 0xFFFF;
            // While no frame is in progress, a fragment that does not start with the magic is
            // dropped, so stray continuation bytes cannot open a buffer.
            if (magic != MAGIC) {
                Log.e(TAG, "Invalid magic in received data");
                return;
            }
            // 跳过 commandId
            headerBuffer.getShort();
            int length = headerBuffer.getShort() & 0xFFFF;
            // Example: a header length of 0x0010 allocates a 22-byte buffer; with the default MTU,
            // a 20-byte notification fills 20 bytes and the next one supplies the last 2.
            expectedLength = length;
            int packetLength = PACKET_HEADER_SIZE + length;
            // 创建接收缓冲区
            receiveBuffer = ByteBuffer.allocate(packetLength);
            receiveBuffer.order(ByteOrder.BIG_ENDIAN);
            // 放入第一部分数据
            receiveBuffer.put(data, 0, Math.min(data.length, packetLength));
        } else {
            // 继续填充缓冲区
            int remaining = receiveBuffer.capacity() - receiveBuffer.position();
            // A later fragment contributes only as many bytes as the buffer still lacks; any bytes
            // past that point in the same notification are not kept.
            int toRead = Math.min(remaining, data.length);
            receiveBuffer.put(data, 0, toRead);
        }
        // 检查是否收集完整
        if (receiveBuffer.position() >= receiveBuffer.capacity()) {
            // 数据包完整
            byte[] completePacket = receiveBuffer.array();
            // State is reset before parsing, so the next notification starts a new frame even when
            // parsing fails.
            receiveBuffer = null;
            expectedLength = -1;
            // 解析数据包
            BlePacket packet = parsePacket(completePacket);
            if (packet != null) {
                // 通知所有监听器
                for (DataListener listener : dataListeners) {
                    // Each listener gets its own post on the main thread, and the same raw frame
                    // array is passed to every listener.
                    final BlePacket finalPacket = packet;
                    final byte[] finalCompletePacket = completePacket;
                    mainHandler.post(() ->
                            listener.onDataReceived(finalPacket.getCommandId(), finalPacket.getPayload(), finalCompletePacket));
                }
            }
        }
    }

    /**
     * 处理发送队列
     */
    private void processSendQueue() {
        // 获取当前要发送的任务
        SendTask task;
        synchronized (sendLock) {
            // Only one task is in flight. While isSending is set, new tasks wait, and
            // onWriteSuccess or onWriteFailed of the current task starts them.
            if (isSending) {
                Log.d(TAG, "processSendQueue: Already sending, queue size: " + sendQueue.size());
                return;
            }
            if (sendQueue.isEmpty()) {
                Log.d(TAG, "processSendQueue: Queue is empty");
                return;
            }
            // 检查连接状态
            if (!isConnected()) {
                // Tasks dropped here, and in the characteristic check below, get no onSendFailed
                // callback.
                Log.w(TAG, "processSendQueue: Not connected, clearing queue");
                sendQueue.clear();
                return;
            }
            // 检查特征是否存在
            if (dataCharacteristic == null) {
                Log.w(TAG, "processSendQueue: Data characteristic is null, clearing queue");
                sendQueue.clear();
                return;
            }
            // 获取任务并设置状态
            task = sendQueue.poll();
            if (task == null) {
                return;
            }
            // currentSendTask and isSending are set together under the lock, so
            // onCharacteristicWrite sees the task that owns the next acknowledgement.
            currentSendTask = task;
            isSending = true;
        }

        // 在锁外执行耗时的数据处理操作
        Log.d(TAG, "processSendQueue: Sending packet - CommandID: 0x" +
                Integer.toHexString(task.commandId) + ", Packet length: " + task.packet.length);

        // 分包并开始发送
        List<byte[]> packets = splitPacket(task.packet);
        if (packets.size() > 1) {
            Log.d(TAG, "processSendQueue: Packet split into " + packets.size() + " chunks");
        }
        // Splitting uses currentMtu at this moment. Example: a 45-byte frame with MTU 23 becomes
        // chunks of 20, 20 and 5 bytes.
        task.setPackets(packets);
        task.sendNextPacket();
    }

    /**
     * 发送单个分包
     */
    private void sendPacket(byte[] packet, int packetIndex, int totalPackets) {
        if (bluetoothGatt == null || dataCharacteristic == null) {
            Log.e(TAG, "sendPacket: bluetoothGatt or dataCharacteristic is null");
            SendTask task;
            synchronized (sendLock) {
                isSending = false;
                task = currentSendTask;
            }
            if (task != null) {
                task.onWriteFailed(-1, "bluetoothGatt or dataCharacteristic is null");
            }
            return;
        }

        boolean success;
        // Chunks of at most 20 bytes are written with response and larger ones without; with the
        // default MTU, every chunk is at most 20 bytes.
        int writeType = packet.length <= 20 ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        Log.d(TAG, "sendPacket: Sending chunk " + (packetIndex + 1) + "/" + totalPackets +
                ", length: " + packet.length + ", writeType: " + (writeType == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT ? "DEFAULT" : "NO_RESPONSE"));

        // Android 13+ 使用新API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the write returns a status code, which is compared with
            // GATT_SUCCESS (0); earlier versions set the value and write type on the
            // characteristic and return a boolean.
            int status = bluetoothGatt.writeCharacteristic(
                    dataCharacteristic,
                    packet,
                    writeType
            );
            success = status == BluetoothGatt.GATT_SUCCESS;
            Log.d(TAG, "writeCharacteristic success: "+success+"  status:"+status);
        } else {
            // 旧版本API
            dataCharacteristic.setValue(packet);
            dataCharacteristic.setWriteType(writeType);
            success = bluetoothGatt.writeCharacteristic(dataCharacteristic);
        }

        // A write the stack refuses at once ends the task here. If the write is accepted, the next
        // step comes from onCharacteristicWrite.
        if (!success) {
            Log.e(TAG, "sendPacket: writeCharacteristic failed");
            SendTask task;
            synchronized (sendLock) {
                isSending = false;
                task = currentSendTask;
            }
            if (task != null) {
                task.onWriteFailed(-1, "Write failed");
            }
        } else {
            Log.d(TAG, "sendPacket: writeCharacteristic success, waiting for callback");
        }
        // 如果成功，等待 onCharacteristicWrite 回调
    }

    /**
     * 分包发送（处理MTU限制）
     */
    private List<byte[]> splitPacket(byte[] packet) {
        List<byte[]> packets = new ArrayList<>();
        // After a successful 512 negotiation, chunks are up to 509 bytes. An empty frame yields an
        // empty list, which sendNextPacket treats as already complete.
        int maxPayloadSize = currentMtu - ATT_HEADER_SIZE;
        int offset = 0;
        while (offset < packet.length) {
            int chunkSize = Math.min(maxPayloadSize, packet.length - offset);
            byte[] chunk = Arrays.copyOfRange(packet, offset, offset + chunkSize);
            packets.add(chunk);
            offset += chunkSize;
        }
        return packets;
    }

    private void startConnectionTimeout( String address,
                                         ConnectCallback callback,boolean autoReconnect) {
        // Any earlier timeout is cancelled first, so only the latest attempt can time out.
        cancelConnectionTimeout();
        timeoutHandler = new Handler(mainHandler.getLooper());
        timeoutHandler.postDelayed(() -> {
            // Runs on the main looper after 30 s and acts only if the state is still CONNECTING.
            // The failure callback is called directly here, and disconnect() then closes the
            // handle and turns auto-reconnect off.
            if (connectionState == ConnectionState.CONNECTING) {
                Log.e(TAG, "连接超时:"+address);
                setConnectionState(ConnectionState.DISCONNECTED);
                if (callback != null) {
                    callback.onConnectionFailed(-1, "连接超时:"+address);
                }
                disconnect();
            }
        }, CONNECTION_TIMEOUT);
    }

    private void cancelConnectionTimeout() {
        if (timeoutHandler != null) {
            // Removes every pending post on this handler, which is the single timeout runnable.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * 十六进制字符串转字节数组
     */
    private byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            Log.w(TAG, "hexStringToBytes: hex is null or empty");
            return new byte[0];
        }
        // 移除空格和可能的 "0x" 前缀
        String cleanHex = hex.replace(" ", "").replace("0x", "").replace("0X", "");
        // 确保字符串长度是偶数
        int length = cleanHex.length();
        // Spaces and every "0x" or "0X" are stripped before the even-length check. Example: "0x0A
        // 1b" becomes "0A1b" and yields 0A 1B, while "ABC" has odd length and yields an empty
        // array.
        if (length % 2 != 0) {
            Log.e(TAG, "hexStringToBytes: Invalid hex string length: " + length + ", hex: " + cleanHex);
            return new byte[0];
        }
        try {
            byte[] bytes = new byte[length / 2];
            for (int i = 0; i < length; i += 2) {
                int high = Character.digit(cleanHex.charAt(i), 16);
                int low = Character.digit(cleanHex.charAt(i + 1), 16);
                // Character.digit returns -1 for a non-hex character, and any such character makes
                // the whole result empty rather than partial.
                if (high == -1 || low == -1) {
                    Log.e(TAG, "hexStringToBytes: Invalid hex character at position " + i + ", hex: " + cleanHex);
                    return new byte[0];
                }
                bytes[i / 2] = (byte) ((high << 4) + low);
            }
            Log.d(TAG, "hexStringToBytes: Successfully converted " + length + " chars to " + bytes.length + " bytes");
            return bytes;
        } catch (Exception e) {
            Log.e(TAG, "hexStringToBytes: Failed to convert hex string: " + cleanHex, e);
            return new byte[0];
        }
    }

    // ==================== 数据类 ====================

    /**
     * 发送队列状态
     */
    public static class SendQueueStatus {
        /**
         * Counts tasks waiting in the queue; the task being written is not included, because it
         * has already been polled out.
         */
        private int queueSize;
        private boolean isSending;

        public SendQueueStatus(int queueSize, boolean isSending) {
            this.queueSize = queueSize;
            this.isSending = isSending;
        }

        public int getQueueSize() {
            return queueSize;
        }

        public boolean isSending() {
            return isSending;
        }
    }

    // ==================== 回调接口 ====================

    /**
     * BLE扫描回调
     */
    public interface ScanCallback {
        /**
         * Codes defined by this interface. startScan reports SCAN_FAILED_INTERNAL_ERROR when the
         * scanner throws, while onScanFailed passes the platform's own code through unchanged.
         */
        int SCAN_FAILED_ALREADY_STARTED = 1;
        int SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 2;
        int SCAN_FAILED_INTERNAL_ERROR = 3;
        int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;
        int SCAN_FAILED_OUT_OF_HARDWARE = 5;

        /**
         * Called on the main thread for every matching advertisement, with a payload that may be
         * null.
         */
        void onDeviceFound(BluetoothDevice device, AdvertisePayload payload);

        void onScanFailed(int errorCode);

        /**
         * Posted on the main thread, and only by stopScan; a failed scan gets onScanFailed
         * instead.
         */
        void onScanComplete();
    }

    /**
     * 连接回调
     */
    public interface ConnectCallback {
        /**
         * Called on the main thread; the device is null for DISCONNECTED.
         */
        void onConnectionStateChanged(ConnectionState state, @Nullable BluetoothDevice device);

        void onServicesDiscovered(List<BluetoothGattService> services);

        /**
         * errorCode is -1 for failures detected in this class and the GATT status when service
         * discovery fails.
         */
        void onConnectionFailed(int errorCode, String errorMessage);
    }

    /**
     * 数据接收回调
     */
    public interface DataListener {
        /**
         * 数据接收成功
         */
        void onDataReceived(int commandId, byte[] payload, byte[] rawData);

        /**
         * 数据接收错误
         */
        void onDataError(int errorCode, String errorMessage);
    }

    /**
     * 发送回调
     */
    public interface SendCallback {
        /**
         * Posted on the main thread after the task's last chunk has been acknowledged.
         */
        void onSendSuccess(int commandId);

        /**
         * errorCode is -1 for local failures, or the GATT status passed to onCharacteristicWrite.
         */
        void onSendFailed(int commandId, int errorCode, String errorMessage);
    }

    /**
     * MTU回调
     */
    public interface MtuCallback {
        void onMtuChanged(int mtu, int status);
    }

    // ==================== 内部类 ====================

    /**
     * 发送任务
     */
    private class SendTask {
        /**
         * Used only for logging and callbacks; the bytes actually sent are those in packet.
         */
        final int commandId;
        final byte[] packet;
        final SendCallback callback;
        /**
         * Chunks made by splitPacket when the task starts; null until then.
         */
        private List<byte[]> packets;
        /**
         * Index of the next chunk to write. It is volatile because it is advanced on the sending
         * thread and read from the GATT callback thread.
         */
        private volatile int currentPacketIndex = 0;

        SendTask(int commandId, byte[] packet, SendCallback callback) {
            this.commandId = commandId;
            this.packet = packet;
            this.callback = callback;
        }

        /**
         * False before setPackets runs and after the last chunk has been handed to sendPacket.
         */
        boolean hasMorePackets() {
            return packets != null && currentPacketIndex < packets.size();
        }

        /**
         * The index moves past the chunk before sendPacket is called. If that write failed
         * synchronously, onWriteFailed has already run and started the next task.
         */
        void sendNextPacket() {
            if (packets != null && currentPacketIndex < packets.size()) {
                int index = currentPacketIndex++;
                byte[] chunk = packets.get(index);

                BleManager.this.sendPacket(chunk, index, packets.size());
            } else {
                onWriteSuccess();
            }
        }

        /**
         * isSending is cleared before the success post and currentSendTask after it; then the next
         * queued task starts on this same thread.
         */
        void onWriteSuccess() {
            synchronized (sendLock) {
                isSending = false;
            }
            Log.d(TAG, "SendTask: All packets sent successfully, CommandID: 0x" + Integer.toHexString(commandId));

            if (callback != null) {
                mainHandler.post(() -> callback.onSendSuccess(commandId));
            }
            // 清除当前任务并处理下一个
            synchronized (sendLock) {
                currentSendTask = null;
            }
            processSendQueue();
        }

        /**
         * Follows the same sequence as onWriteSuccess, so a failed task still lets the next queued
         * one start.
         */
        void onWriteFailed(int errorCode, String errorMessage) {
            synchronized (sendLock) {
                isSending = false;
            }
            Log.e(TAG, "SendTask: Send failed, CommandID: 0x" + Integer.toHexString(commandId) + ", ErrorCode: " + errorCode + ", ErrorMsg: " + errorMessage);

            if (callback != null) {
                mainHandler.post(() -> callback.onSendFailed(commandId, errorCode, errorMessage));
            }
            // 清除当前任务并处理下一个
            synchronized (sendLock) {
                currentSendTask = null;
            }
            processSendQueue();
        }

        /**
         * Resets the index so that writing starts from the first chunk.
         */
        void setPackets(List<byte[]> packets) {
            this.packets = packets;
            this.currentPacketIndex = 0;
        }
    }
    // ==================== Getter 方法 ====================

    public BluetoothDevice getConnectedDevice() {
        // Null when nothing is connected and after any disconnect.
        return connectedDevice;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public int getCurrentMtu() {
        // Starts at 23 and keeps the last negotiated value; it is not reset when the connection
        // ends.
        return currentMtu;
    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * 连接状态
     */
    public enum ConnectionState {
        /**
         * DISCONNECTED is the initial state and the end of every failure path; RECONNECTING is set
         * only while a delayed automatic reconnect is pending.
         */
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        RECONNECTING
    }
}

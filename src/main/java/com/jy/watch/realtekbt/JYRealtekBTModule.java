/*
 * Exposes Bluetooth LE operations for a watch to the JS page through a uni-app module: permission
 * checks and requests, scanning, firmware download and OTA update through GattDfuAdapter, and a
 * second notification and data link through BleManager. A scan fills mDevices, keyed by MAC
 * address. Both connect methods look the device up there, so scanning must come first in the
 * current session. The DFU link reports through helperCallback, which sets otaDeviceInfo once the
 * device is prepared. stratOTAWithProgressBlock needs that value, the connected device and
 * mDownloadFile, which is set by a verified download. Results reach JS through stored
 * UniJSCallbacks invoked with invokeAndKeepAlive, so one callback can fire many times.
 */
package com.jy.watch.realtekbt;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.realsil.sdk.core.bluetooth.gatt.RtkGattBearInterface;
import com.realsil.sdk.dfu.image.BinIndicator;
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Realtek 蓝牙 OTA 及通知连接的 uni-app 原生模块
 */
public class JYRealtekBTModule extends UniModule {

    // 获取当前的蓝牙适配器。
    private BluetoothAdapter blueAdapter;
    // 管理对象
    private GattDfuAdapter mManage;

    /**
     * JS callbacks held across calls. connectCallback, scanCallback and logCallback are set by the
     * config methods near the end of the class. updateCallback and retOtaCallback are replaced on
     * every OTA start. permissionsCallback is set by applyPermissions. The notification pair is
     * set by connectNotificationWithUUID. The helpers that use the first six check them for null
     * and log instead of invoking.
     */
    private UniJSCallback connectCallback;
    private UniJSCallback scanCallback;
    private UniJSCallback updateCallback;
    private UniJSCallback logCallback;
    private UniJSCallback permissionsCallback;
    private UniJSCallback retOtaCallback;
    private UniJSCallback notificationConnect;
    private UniJSCallback notificationData;

    /**
     * Opens a GATT connection with the requested PHY on API 26 and above, where the connectGatt
     * overload taking a PHY exists. On older systems the PHY argument is dropped and only the
     * transport type is passed.
     */
    private RtkGattBearInterface rtkGatt = new RtkGattBearInterface() {
        @Override
        public BluetoothGatt connect(Context context, BluetoothDevice device, boolean autoConnect, int transportType, int phy, BluetoothGattCallback callback) {
            if (Build.VERSION.SDK_INT >= 26) {
                return device.connectGatt(context, autoConnect, callback, transportType, phy);
            } else {
                return device.connectGatt(context, autoConnect, callback, transportType);
            }
        }
    };

    // Dfu 进度状态
    private int mProcessState = 0;
    // OTA 准备时的设备信息
    private OtaDeviceInfo otaDeviceInfo;
    // 已连接的蓝牙对象
    private BluetoothDevice connectDevice;
    // 扫描蓝牙设备管理
    private BluetoothLeScanner leScanner;

    // OTA 文件下载
    private File mDownloadFile;


    /**
     * Listener handed to mManage.initialize in openBluetoothAdapter; it turns DFU connection and
     * process events into the connect, progress and OTA-result callbacks.
     */
    private DfuAdapter.DfuHelperCallback helperCallback = new DfuAdapter.DfuHelperCallback() {

        /**
         * 连接状态监听
         * @param state
         */
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);

            // States are matched as raw numbers; each branch's log text carries the name of its
            // state. States not listed here are only logged.
            if (state == 257) {
                setLog("连接监听 state：" + state + " STATE_INIT_BINDING_SERVICE  状态初始化绑定服务");
            } else if (state == 258) {
                setLog("连接监听 state：" + state + " STATE_INIT_OK  初始化成功");
            } else if (state == 527) {
                // otaDeviceInfo is stored before state 2 is reported, so JS reacting to
                // "connected" can call getOtaDeviceVersion or stratOTAWithProgressBlock at once.
                otaDeviceInfo = mManage.getOtaDeviceInfo();
                setLog("连接监听 state：" + state + " STATE_PREPARED  准备就绪");
                onConnectCallback(2);
            } else if (state == 4097) {
                setLog("连接监听 state：" + state + " STATE_DISCONNECTED  状态断开连接");
                // After reporting 0, otaDeviceInfo is cleared. A later stratOTAWithProgressBlock
                // then answers code 3, and checkConnectDeviceWithUUID answers code 2.
                onConnectCallback(0);
                otaDeviceInfo = null;
            } else if (state == 4098) {
                setLog("连接监听 state：" + state + " STATE_CONNECT_FAILED  状态连接失败");
                onConnectCallback(0);
                otaDeviceInfo = null;
            } else if (state == 1025) {
                setLog("连接监听 state：" + state + " STATE_OTA_PROCESSING  准备开始OTA");

            } else if (state == 1026) {
                setLog("连接监听 state：" + state + " STATE_OTA_START_FAILED OTA失败");
                // An OTA that fails to start is reported as code 0 with the state in the message,
                // for example "code：1026".
                onOtaResultCallback(0, "code：" + state);
            } else {
                setLog("连接监听 DfuHelperCallback state：" + state);
            }

        }

        /**
         * 进度状态监听
         * @param processState
         */
        @Override
        public void onProcessStateChanged(int processState) {
            super.onProcessStateChanged(processState);

            // Kept so onProgressChanged forwards progress only while the process state equals 521.
            mProcessState = processState;
            setLog("进度状态监听 onProcessStateChanged state：" + RealtekDfuManage.getProgressStateResId(processState));

            // 258：更新完成
            if (processState == 258) {
                // A finished update clears otaDeviceInfo, so a further OTA or version query needs
                // a fresh prepared state from a new connection.
                otaDeviceInfo = null;
                setLog("进度状态监听 onProcessStateChanged OTA：更新完成");
                onOtaResultCallback(1, "OTA Success");
            }

        }

        /**
         * 进度监听
         * @param progressInfo
         */
        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            setLog("OTR进度监听 onProgressChanged Progress：" + progressInfo.getProgress() + " TotalProgress:" + progressInfo.getTotalProgress());

            // 521：OTA 更新中
            if (mProcessState == 521 && progressInfo != null) {
                // The label defaults to the current image id as a decimal string, for example "3".
                // It is replaced by the flash layout name when the BinIndicator lookup for the
                // device's IC type and bin id finds one with a non-empty name.
                String updateIds = "" + progressInfo.getCurImageId();
                //获取BinIndicator是为了获取User更容易理解的flashLayoutName etc:PT
                BinIndicator indicator = BinIndicator.getIndByBinId(otaDeviceInfo.icType, progressInfo.getBinId());
                if (indicator != null && !TextUtils.isEmpty(indicator.flashLayoutName)) {
                    updateIds = indicator.flashLayoutName;
                }
                // Progress and total are passed through unchanged as currentLength and
                // totalLength.
                onUpdateProcessCallback(updateIds, progressInfo.getProgress(), progressInfo.getTotalProgress());
            }

        }

        /**
         * 错误监听
         * @param type
         * @param errorCode
         */
        @Override
        public void onError(int type, int errorCode) {
            super.onError(type, errorCode);
            setLog("进度状态监听 onError type：" + type + " code:" + errorCode);
            // Every error is reported to JS as OTA failure code 0, with the error code in the
            // message; the type is only logged.
            onOtaResultCallback(0, "code：" + errorCode);
        }
    };

    /**
     * Receives scan results for startScanDevice. Each newly seen address is reported to JS and
     * stored in mDevices for the connect methods.
     */
    private ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // A result without a device is dropped.
            BluetoothDevice bluetoothDevice = result.getDevice();
            if (bluetoothDevice == null) {
                return;
            }

            // 扫描时过滤重复对象
            String address = bluetoothDevice.getAddress();

            if (!TextUtils.isEmpty(address)) {
                // Only the first result per address is reported. Later advertisements from the
                // same address are ignored until mDevices is cleared, so the name, RSSI and imei
                // JS sees come from the first packet.
                if (!mDevices.containsKey(address)) {
                    // The imei is the text payload taken from the manufacturer data, or null when
                    // there is none.
                    String imei = getImei(bluetoothDevice, result.getScanRecord());
                    onScanCallback(address, bluetoothDevice.getName(), result.getRssi(), imei);

                    // Stored after reporting, so connectDeviceWithUUID and
                    // connectNotificationWithUUID can look the device up by the reported address.
                    mDevices.put(address, bluetoothDevice);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // A scan failure is only logged; no JS callback is invoked.
            setLog("扫描蓝牙失败 onScanFailed：" + errorCode);
            Log.d("测试", "BLE扫描失败：" + errorCode);
        }
    };
    // 扫描到的设备集合
    private Map<String, BluetoothDevice> mDevices = new HashMap<>();

    /**
     * Permission set used below API 31 by isPermission, applyPermissions and checkPermission.
     */
    private String[] mPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Permission set used on API 31 and above, where scanning and connecting have their own
     * runtime permissions.
     */
    private String[] sPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    /**
     * Request code passed by applyPermissions; onRequestPermissionsResult handles only results
     * carrying it.
     */
    private final int MY_PERMISSIONS_REQUEST_LOCATION = 0x63;

    /**
     * 1、初始化蓝牙及管理对象
     */
    @UniJSMethod(uiThread = true)
    public void openBluetoothAdapter(UniJSCallback callback) {
        // Checks run in this order: permissions first (code 0), then the DFU adapter is rebuilt,
        // then Bluetooth must be on (code 99), otherwise code 1. Because of that order, mManage
        // exists even when the answer is 99.
        Log.d("测试", "-------openBluetoothAdapter---------");
        // 初始化
        JSONObject data = new JSONObject();

        if (!isPermission()) {
            setLog("无权限,请申请权限");

            data.put("code", 0);
            data.put("data", "无权限,请申请权限");
            callback.invokeAndKeepAlive(data); // 处理返回
            return;
        }

        // The previous adapter is closed before a new one replaces it, so repeated calls do not
        // leave an earlier instance open.
        if (mManage != null) {
            mManage.close();
        }
        // The new adapter is initialised with helperCallback, so all DFU events from it reach the
        // shared listener.
        mManage = new GattDfuAdapter(mUniSDKInstance.getContext());
        mManage.initialize(helperCallback);

        // 获取当前的蓝牙适配器。
        if (blueAdapter == null) {
            // Cached once. otaDisconnect clears it, so the next call here or in checkPermission
            // fetches it again.
            blueAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (blueAdapter == null || !blueAdapter.isEnabled()) {
            // 表示蓝牙被禁用 或者 不可用
            setLog("蓝牙初始化：蓝牙被禁用 或者BluetoothAdapter is null");

            data.put("code", 99);
            data.put("data", "蓝牙被禁用");
            callback.invokeAndKeepAlive(data); // 处理返回
            return;
        }

        // 初始化低功耗蓝牙
        boolean initialize = BleManager.getInstance().initialize(mUniSDKInstance.getContext());
        // The BleManager initialize result is only logged; the code returned to JS does not depend
        // on it.
        setLog("蓝牙初始化：" + ((blueAdapter == null) ? "BluetoothAdapter is null" : "成功") + " 低功耗蓝牙初始化：" + initialize);

        data.put("code", 1);
        data.put("data", "蓝牙初始化成功");
        callback.invokeAndKeepAlive(data); // 处理返回
    }

    /**
     * Every message goes to logcat under the tag [UNI-LOG]. When a log callback is registered, the
     * message is also sent to JS as "yyyy-MM-dd HH:mm:ss : message", using the default locale. A
     * null or empty message sends just the timestamp and separator.
     */
    private void setLog(String msg) {
        Log.d("[UNI-LOG]", msg);

        if (this.logCallback != null) {
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdf.format(new Date(System.currentTimeMillis()));

            String log = time + " : " + msg;
            this.logCallback.invokeAndKeepAlive(log); // 处理返回
        }
    }

    /**
     * Returns false at the first missing permission and logs only that one; an empty list would
     * pass.
     */
    private boolean isPermission() {

        String[] permissions = mPermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = sPermissions;
        }

        for (String name : permissions) {
            if (ActivityCompat.checkSelfPermission(mUniSDKInstance.getContext(), name) != PackageManager.PERMISSION_GRANTED) {
                setLog("权限名称:" + name + " , 无权限");
                return false;
            }
        }

        return true;
    }

    /**
     * Scanning needs BLUETOOTH_SCAN on API 31 and above; below that, fine location is checked
     * instead.
     */
    private boolean hasBluetoothScanPermission() {
        Context context = mUniSDKInstance.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Connecting needs BLUETOOTH_CONNECT on API 31 and above; below that, the legacy BLUETOOTH
     * permission is checked.
     */
    private boolean hasBluetoothConnectPermission() {
        Context context = mUniSDKInstance.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Walks the manufacturer-specific entries in SparseArray order and returns the first non-empty
     * text payload. Every non-empty entry is logged along the way. Returns null when there is no
     * record, no entries, or no entry yields text.
     */
    private String getImei(@NonNull BluetoothDevice device, ScanRecord rec) {
        if (rec == null) {
            return null;
        }

        SparseArray<byte[]> data = rec.getManufacturerSpecificData();
        if (data == null || data.size() <= 0) {
            return null;
        }

        // The company id is only used in the log; every entry is tried whatever its id.
        for (int i = 0; i < data.size(); i++) {
            int companyId = data.keyAt(i);
            byte[] rawData = data.valueAt(i);

            // Null or empty entries are skipped before hex conversion.
            if (rawData == null || rawData.length <= 0) {
                continue;
            }

            // 把 byte[] 完整转成 hex
            String hex = bytesToHex(rawData);

            if (TextUtils.isEmpty(hex)) {
                continue;
            }

            // hex -> byte[] -> ASCII：
            byte[] imeiBytes = hexStringToBytes(hex);
            // bytesToHex followed by hexStringToBytes gives back the same bytes, since every byte
            // becomes exactly two hex digits. The hex string is what appears in the log line.
            String asciiImei = extract3802Payload(imeiBytes);

            setLog("addr=" + device.getAddress() + ", companyId=0x" + Integer.toHexString(companyId) + ", manufacturerData=" + hex + ", payload=" + asciiImei);

            // An entry shorter than two bytes yields an empty string and the loop moves on to the
            // next entry.
            if (!TextUtils.isEmpty(asciiImei)) {
                return asciiImei;
            }

        }


        return null;
    }


    /**
     * 从 payload 中提取 ASCII 内容。
     * 兼容两种格式：
     * 1. 01 31 32 33 34 35 36 ...
     * 2. 31 32 33 34 35 36 ...
     * @param payload 厂商数据字节，长度不足 2 时返回空串
     * @return ASCII 字符串
     */
    public static String extract3802Payload(byte[] payload) {
        // Payloads under two bytes give "". So {0x01} alone gives "", but {0x01, 0x31} gives "1".
        if (payload == null || payload.length < 2) {
            return "";
        }
        int offset = 0;
        // A leading 0x01 is treated as a prefix and skipped. For example, {0x01, 0x31, 0x32} and
        // {0x31, 0x32} both decode to "12".
        if (payload[0] == 0x01) {
            offset = 1;
        }
        // Decodes with US_ASCII, so bytes above 0x7F become the charset's replacement character.
        return new String(payload, offset, payload.length - offset, StandardCharsets.US_ASCII);
    }

    /**
     * 将 16 进制字符串转换为 byte[]。
     * 例如：3138363437332D78 -> {0x31, 0x38, 0x36, 0x34, 0x37, 0x33, 0x2D, 0x78}
     * @param hex 十六进制字符串（不带 0x 前缀）
     * @return 转换后的 byte[]
     */
    public static byte[] hexStringToBytes(String hex) {
        // A null string throws NullPointerException. Non-hex characters make Integer.parseInt
        // throw NumberFormatException. Upper and lower case digits are both accepted.
        int len = hex.length();
        // Odd lengths are rejected, because each byte needs exactly two digits.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hex length must be even");
        }

        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair is parsed as 0 to 255 and narrowed to a byte. For example, "FF" becomes -1
            // and "31" becomes 0x31.
            out[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return out;
    }

    /**
     * 将 byte[] 转为大写 16 进制字符串。
     * 例如：{0x31, 0x38, 0x36} -> "313836"
     * @param bytes 数据
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // A null array gives "", which getImei treats as "skip this entry".
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // With a byte argument, %02X prints the unsigned two-digit value, so -1 becomes "FF"
            // and the output length is always twice the byte count.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * 开始扫描
     */
    @UniJSMethod(uiThread = true)
    public void startScanDevice() {

        // Needs openBluetoothAdapter (or checkPermission) to have cached the adapter. Every early
        // exit here is only logged, and JS gets no callback.
        if (blueAdapter == null) {
            setLog("蓝牙对象 不存在,先初始化");
            return;
        }
        if (!hasBluetoothScanPermission()) {
            setLog("无蓝牙扫描权限(BLUETOOTH_SCAN 或定位)，请申请权限");
            return;
        }
        // The scanner is kept in a field so stopScanDevice can stop the same scan with the same
        // callback.
        leScanner = blueAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            setLog("扫描设备失败 getBluetoothLeScanner ");
            return;
        }
        // 扫描前先清空设备列表
        mDevices.clear();

        // 设置扫描参数
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // 扫描模式
        // Every matching advertisement is delivered; de-duplication happens in bleScanCallback
        // through mDevices.
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        ScanSettings setting = builder.build();
        // A null filter list scans all advertisers, at low latency, with results arriving in
        // bleScanCallback.
        leScanner.startScan(null, setting, bleScanCallback);

        setLog("扫描设备设置完成");

    }

    /**
     * The uuid argument is the device's MAC address and is sent under the key "UUID". Only named
     * devices are logged, but every device is forwarded to JS when a scan callback is set.
     */
    private void onScanCallback(String uuid, String name, int rssi, String imei) {
        if (!TextUtils.isEmpty(name)) {
            setLog("扫描设备: uuid:" + uuid + " name:" + name + " rssi:" + rssi + "  imei:" + imei);
        }

        if (scanCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("name", name);
                data.put("UUID", uuid);
                data.put("RSSI", rssi);
                data.put("imei", imei); // 添加 imei 字段到data中

                scanCallback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                // Any failure while building or sending the result is rethrown unchecked instead
                // of being logged.
                throw new RuntimeException(e);
            }
        } else {
            setLog("扫描数据回调: 未设置");
        }

    }

    /**
     * 连接回调
     */
    // connectState 0 连接失败/断开连接  1 连接中 2 已连接
    private void onConnectCallback(int connectState) {
        // State values sent: 0 for failed or disconnected, 1 for connecting, 2 for prepared. Name
        // and address are empty strings when no device is stored, for example after otaDisconnect.
        if (connectCallback != null) {
            String uuid = "";
            String name = "";

            if (connectDevice != null) {
                uuid = connectDevice.getAddress();
                name = connectDevice.getName();
            }

            try {
                JSONObject data = new JSONObject();
                data.put("name", name);
                data.put("UUID", uuid);
                data.put("state", connectState);

                connectCallback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * 更新进度
     *
     * @param ids
     * @param progress
     * @param totalProgress
     */
    private void onUpdateProcessCallback(String ids, long progress, long totalProgress) {

        // Progress values are sent as received from onProgressChanged; a failed invoke is logged,
        // not rethrown.
        if (updateCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("currentLength", progress);
                data.put("totalLength", totalProgress);
                data.put("name", ids);

                updateCallback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                setLog("更新进度处理 回调 Exception: " + e.getMessage());
            }
        } else {
            setLog("更新进度处理 回调: 未设置");
        }
    }

    /**
     * 处理权限回调
     *
     * @param code
     * @param object
     */
    private void onPermissionsCallback(int code, @Nullable JSONObject object) {

        // Code 1 is sent with no data. Code 0 carries the single permission description built in
        // onRequestPermissionsResult.
        if (permissionsCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", code);
                if (object != null) {
                    data.put("data", object);
                }

                permissionsCallback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                setLog("权限申请 回调 Exception: " + e.getMessage());
            }
        } else {
            setLog("权限申请 回调: 未设置");
        }
    }

    /**
     * ota 结果
     *
     * @param code
     * @param msg
     */
    private void onOtaResultCallback(int code, @Nullable String msg) {

        // OTA result codes used in this class: 1 for success, 0 for failure with a reason, 3 when
        // no prepared device exists. A null message leaves the "msg" key out.
        if (retOtaCallback != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("code", code);
                if (msg != null) {
                    data.put("msg", msg);
                }

                retOtaCallback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                setLog("OTA 结果 回调 Exception: " + e.getMessage());
            }
        } else {
            setLog("OTA 结果 回调: 未设置");
        }
    }

    /**
     * 停止扫描
     */
    @UniJSMethod(uiThread = true)
    public void stopScanDevice() {
        // Only a scan started through startScanDevice can be stopped here. mDevices is kept, so
        // previously found devices can still be connected.
        setLog("停止扫描设备: stopScanDevice");
        if (leScanner != null) {
            leScanner.stopScan(bleScanCallback);
        }

    }

    /**
     * 连接设备
     *
     * @param uuid
     */
    @UniJSMethod(uiThread = true)
    public void connectDeviceWithUUID(String uuid) {
        // uuid must be a MAC address reported by the current scan. A missing adapter or an unknown
        // address is only logged; a missing permission is reported to JS as state 0.
        if (mManage == null) {
            setLog("Rtk 管理对象不存在 :" + uuid);
            return;
        }
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限(BLUETOOTH_CONNECT)，请申请权限");
            onConnectCallback(0);
            return;
        }
        // 设备
        connectDevice = mDevices.get(uuid);
        // A device not found in mDevices leaves connectDevice null, which onConnectCallback then
        // reports with empty name and address.
        if (connectDevice == null) {
            setLog("蓝牙设备对象不存在 BluetoothDevice :" + uuid);
            return;
        }

        // Any earlier DFU link is dropped before the new connection request.
        mManage.disconnect();
        // The OTA service UUID identifies the DFU service to use. Up to three reconnection
        // attempts are allowed.
        ConnectParams params = new ConnectParams.Builder()
                // 蓝牙地址
                .address(connectDevice.getAddress())
                // ota 服务 UUID
                .otaServiceUuid(UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212"))
                // 重新连接次数
                .reconnectTimes(3)
                .batteryValueFormat(1)
                .build();

        // True only means the request was accepted, so JS gets 1 (connecting) now. State 2 follows
        // from helperCallback when the device reaches the prepared state, and 0 on disconnect or
        // failure.
        boolean state = mManage.connectDevice(params);
        setLog("蓝牙设备连接 GattDfuAdapter :" + (state));
        onConnectCallback(state ? 1 : 0);
    }

    /**
     * 下载文件
     *
     * @param url
     * @param callback 进度回调
     */
    @UniJSMethod(uiThread = true)
    public void downloadFirmwareWithUrl(String url, UniJSCallback callback, UniJSCallback retCallback) {

        // The file name is the text after the last '/'. For example, "a/b/fw_app.bin" saves as
        // fw_app.bin. A URL made only of slashes splits into an empty array and is rejected with
        // code 0.
        JSONObject data = new JSONObject();
        String[] split = url.split("/");
        if (split == null || split.length <= 0) {
            setLog("文件路径错误，无法用/提取文件名称");

            data.put("code", 0);
            data.put("msg", "文件路径错误，无法用/提取文件名称");
            retCallback.invokeAndKeepAlive(data);
            return;
        }

        // Files are saved under an "images" folder inside the app's private files directory.
        String filesDir = mUniSDKInstance.getContext().getFilesDir() + "/images";
        File saveFile = new File(filesDir, split[split.length - 1]);
        // An existing file with the same name is deleted first, so the download starts from an
        // empty file.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // One listener serves the whole download. It sends integer percentages to callback and a
        // single code and msg result to retCallback, reusing the same data object captured from
        // the enclosing call.
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                setLog("Download pending soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Percent is the byte ratio times 100, truncated: 512 of 2048 gives 0.25, sent as
                // 25. With totalBytes 0, the ratio is NaN or infinite, and the cast yields 0 or
                // Integer.MAX_VALUE.
                float progress = Float.valueOf(soFarBytes) / Float.valueOf(totalBytes);
                setLog("Download progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes + "  progress:" + progress);
                callback.invokeAndKeepAlive((int) (progress * 100));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                setLog("Download completed");

                // 100 is sent on completion even if no progress event reached 100.
                callback.invokeAndKeepAlive(100);

                File file = new File(task.getPath());
                // The downloaded file is accepted only when its name contains the computed MD5
                // string, for example a name like fw_<md5>.bin. Only success sets mDownloadFile; a
                // failed check keeps whatever file an earlier download set.
                String fileMD5 = MD5Utils.getFileMD5(file);

                if (!TextUtils.isEmpty(task.getFilename()) && task.getFilename().contains(fileMD5)) {
                    mDownloadFile = file;
                    setLog("文件MD5校验成功");
                    data.put("code", 1);
                    data.put("msg", "文件MD5校验成功");
                } else {
                    setLog("文件MD5校验失败");
                    data.put("code", 0);
                    data.put("msg", "文件MD5校验失败");
                }

                // The same result object carries code and msg for success or MD5 failure; error
                // and warn use it too.
                retCallback.invokeAndKeepAlive(data);

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                setLog("Download paused soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                setLog("Download error:" + e.getMessage());

                // The exception message becomes msg, so it may be null.
                data.put("code", 0);
                data.put("msg", e.getMessage());
                retCallback.invokeAndKeepAlive(data);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

                setLog("Download warn");

                // A warning ends the request as failure code 0 from the JS side's point of view.
                data.put("code", 0);
                data.put("msg", "文件失败：下载警告，如SSL证书过期或非安全证书");
                retCallback.invokeAndKeepAlive(data);
            }
        };

        // The download runs asynchronously; this method returns before any listener event fires.
        FileDownloader.getImpl().create(url)
                .setPath(saveFile.getPath())
                .setListener(fileDownloadListener).start();

    }

    /**
     * 开始 ota
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void stratOTAWithProgressBlock(UniJSCallback callback, UniJSCallback retOtaCallback) {
        // Both callbacks are stored before any check, so even the early failures below reach
        // retOtaCallback.
        this.updateCallback = callback;
        this.retOtaCallback = retOtaCallback;
        // Code 3 means no prepared device; it needs a connection through connectDeviceWithUUID
        // that reached state 2.
        if (otaDeviceInfo == null) {
            onOtaResultCallback(3, "OTA Entry Failure");
            setLog("Ota 设备对象不存在");
            return;
        }
        // A missing permission and a missing firmware file are both reported as code 0 with
        // different messages.
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限(BLUETOOTH_CONNECT)，无法 OTA");
            onOtaResultCallback(0, "OTA Failure: no BLUETOOTH_CONNECT");
            return;
        }

        if (mDownloadFile == null) {
            setLog("OTA 文件不存在");
            onOtaResultCallback(0, "OTA Failure: no file");
            return;
        }

        // The name and address come from the device chosen in connectDeviceWithUUID, the same
        // device that produced otaDeviceInfo.
        DfuConfig dfuConfig = new DfuConfig();
        dfuConfig.setLocalName(connectDevice.getName());
        // 更新地址
        dfuConfig.setAddress(connectDevice.getAddress());
        // 通道类型
        dfuConfig.setChannelType(0);
        // 不进行版本比较
        dfuConfig.setVersionCheckEnabled(false);
        // OTA 文件地址
        dfuConfig.setFilePath(mDownloadFile.getPath());
        // OTA 工作模式
        dfuConfig.setOtaWorkMode(0);
        // 不开启电池电量检查
        dfuConfig.setBatteryCheckEnabled(false);
        // 版本检查模式
        dfuConfig.setVersionCheckMode(1);

        // Only a refused start is reported here. Success arrives later through helperCallback at
        // process state 258 as code 1, and errors through onError as code 0.
        boolean state = mManage.startOtaProcedure(dfuConfig, otaDeviceInfo, true);
        if (!state) {
            onOtaResultCallback(0, "OTA Failure");
        }

        setLog("开始OTA :" + state);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only results for MY_PERMISSIONS_REQUEST_LOCATION and reports one outcome to
        // permissionsCallback. Code 1 means every permission was granted; code 0 carries the first
        // denied permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && permissions != null) {
            try {
                JSONObject obj = new JSONObject();
                // Success starts true only when results exist, so an empty result array is
                // reported as failure.
                boolean flag = grantResults != null && grantResults.length > 0;
                if (permissions != null) {
                    for (int i = 0; i < permissions.length; i++) {
                        String preName = permissions[i];
                        int granted = grantResults[i];
                        // name and granted are overwritten for each granted permission. They only
                        // matter if the loop later stops at a denied one; otherwise obj is
                        // discarded.
                        obj.put("name", preName);
                        obj.put("granted", granted == PackageManager.PERMISSION_GRANTED ?
                                1 : 0);

                        if (granted != PackageManager.PERMISSION_GRANTED) {
                            flag = false;
                            // When the system would not show a rationale for a denied permission,
                            // granted is reported as 2 instead of 0. The context must be an
                            // Activity for this cast.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), preName)) {
                                obj.put("granted", 2);
                                granted = 2;
                            }

                            // 0:  蓝牙权限申请
                            // 1： 位置信息权限申请
                            // 2： 蓝牙权限扫描权限申请    android>=31  -》android.permission.BLUETOOTH_SCAN  其他 android.permission.ACCESS_FINE_LOCATION
                            // 3： 蓝牙连接权限申请   android>=31
                            // 4: 文件存储权限

                            int type = -1;
                            // Permissions are mapped to internal types 0 to 4; any other name
                            // keeps -1.
                            switch (preName) {
                                case Manifest.permission.BLUETOOTH:
                                    type = 0;
                                    break;
                                case Manifest.permission.ACCESS_FINE_LOCATION:
                                    type = 1;
                                    break;
                                case Manifest.permission.BLUETOOTH_SCAN:
                                    type = 2;
                                    break;
                                case Manifest.permission.BLUETOOTH_CONNECT:
                                    type = 3;
                                    break;
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                    type = 4;
                                    break;
                            }

                            // Internal types shift up by one for JS. For example, a denied
                            // BLUETOOTH_SCAN is type 2 internally and is reported as type 3; an
                            // unknown name is reported as type 0.
                            switch (type) {
                                case 0: {
                                    obj.put("type", 1);
                                    setLog("权限回调 1蓝牙权限申请拒绝 preName :" + preName + " granted:" + granted);
                                }
                                break;
                                case 1: {
                                    obj.put("type", 2);
                                    setLog("权限回调 2位置信息权限申请拒绝 preName :" + preName + " granted:" + granted);
                                }
                                break;
                                case 2: {
                                    obj.put("type", 3);
                                    setLog("权限回调 3：蓝牙权限扫描权限 preName :" + preName + " granted:" + granted);
                                }
                                break;
                                case 3: {
                                    obj.put("type", 4);
                                    setLog("权限回调 4：蓝牙连接权限 preName :" + preName + " granted:" + granted);
                                }
                                break;
                                case 4: {
                                    obj.put("type", 5);
                                    setLog("权限回调 5：文件存储权限 preName :" + preName + " granted:" + granted);
                                }
                                break;
                                default: {
                                    obj.put("type", 0);
                                    setLog("权限回调 其他 preName :" + preName + " granted:" + granted);
                                }
                                break;
                            }
                            // Leaves the permission loop at the first denial, so obj describes
                            // only that permission.
                            break;
                        }
                    }
                }

                // The result is sent through permissionsCallback; without one it is only logged.
                if (flag) {
                    onPermissionsCallback(1, null);
                } else {
                    onPermissionsCallback(0, obj);
                }

                setLog("权限申请回调：申请" + (flag ? "成功" : "失败"));

            } catch (Exception e) {
                setLog("权限回调 Exception:" + e.getMessage());
            }
        }
    }

    /**
     * 申请权限 1成功 0失败
     * <p>
     * 失败时 data.type：
     * 1:  蓝牙权限
     * 2： 位置信息权限
     * 3： 蓝牙扫描权限    android>=31  -》android.permission.BLUETOOTH_SCAN
     * 4： 蓝牙连接权限   android>=31
     * 5: 文件存储权限
     * 0: 其他
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void applyPermissions(UniJSCallback callback) {

        setLog("applyPermissions 申请权限");
        // The answer arrives later in onRequestPermissionsResult, which reads this stored
        // callback.
        this.permissionsCallback = callback;

        // The same API-level choice as isPermission and checkPermission, so a request covers
        // exactly what those checks test.
        String[] permissions = mPermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = sPermissions;
        }
        // The module context must be an Activity; the request code ties the result back to this
        // call.
        ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), permissions, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * 检查前置权限状态
     * <p>
     * 蓝牙未打开 返回 code == 99，缺少权限 返回 code == 0，全部具备 返回 code == 1
     * <p>
     * granted 0:失败 2:不显示
     * <p>
     * type：
     * 1:  蓝牙权限
     * 2： 位置信息权限
     * 3： 蓝牙扫描权限    android>=31  -》android.permission.BLUETOOTH_SCAN
     * 4： 蓝牙连接权限   android>=31
     * 5: 文件存储权限
     * 0: 其他
     *
     * @return {code}
     */
    @UniJSMethod(uiThread = false)
    public JSONObject checkPermission() {

        // Runs synchronously, off the UI thread, and returns its result directly. As a side
        // effect, it caches the adapter for startScanDevice.
        if (blueAdapter == null) {
            blueAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        JSONObject result = new JSONObject();
        // 蓝牙关闭状态 不处于可操作状态
        if (blueAdapter == null || !blueAdapter.isEnabled()) {
            // Bluetooth off or unavailable answers 99 before any permission is examined.
            result.put("code", 99);
            return result;
        }

        boolean state = true;

        String[] permissions = mPermissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = sPermissions;
        }
        // Stops at the first missing permission, so data describes only that one; code is 1 when
        // none is missing.
        for (String name : permissions) {
            if (ActivityCompat.checkSelfPermission(mUniSDKInstance.getContext(), name) != PackageManager.PERMISSION_GRANTED) {
                state = false;

                JSONObject obj = new JSONObject();
                obj.put("name", name);
                obj.put("granted", 0);

                // granted is 2 when the system would not show a rationale, and 0 otherwise;
                // nothing is requested here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), name)) {
                    obj.put("granted", 2);
                }

                int type = -1;
                switch (name) {
                    case Manifest.permission.BLUETOOTH:
                        type = 0;
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        type = 1;
                        break;
                    case Manifest.permission.BLUETOOTH_SCAN:
                        type = 2;
                        break;
                    case Manifest.permission.BLUETOOTH_CONNECT:
                        type = 3;
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        type = 4;
                        break;
                }

                // The type shift matches onRequestPermissionsResult: internal 0 to 4 become 1 to
                // 5, and unknown names become 0.
                switch (type) {
                    case 0: {
                        obj.put("type", 1);
                        setLog("权限回调 checkPermission 1蓝牙权限申请拒绝 preName :" + name + " granted:0");
                    }
                    break;
                    case 1: {
                        obj.put("type", 2);
                        setLog("权限回调 checkPermission 2位置信息权限申请拒绝 preName :" + name + " granted:0");
                    }
                    break;
                    case 2: {
                        obj.put("type", 3);
                        setLog("权限回调 checkPermission 3：蓝牙权限扫描权限 preName :" + name + " granted:0");
                    }
                    break;
                    case 3: {
                        obj.put("type", 4);
                        setLog("权限回调 checkPermission 4：蓝牙连接权限 preName :" + name + " granted:0");
                    }
                    break;
                    case 4: {
                        obj.put("type", 5);
                        setLog("权限回调 checkPermission 5：文件存储权限 preName :" + name + " granted:0");
                    }
                    break;
                    default: {
                        obj.put("type", 0);
                        setLog("权限回调 checkPermission 其他 preName :" + name + " granted:0");
                    }
                    break;
                }

                result.put("data", obj);
                setLog("权限名称 checkPermission:无权限 json:" + obj.toJSONString());

                break;
            }
        }

        result.put("code", state ? 1 : 0);

        return result;
    }

    /**
     * 检查连接的设备
     *
     * @param uuid
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void checkConnectDeviceWithUUID(String uuid, UniJSCallback callback) {

        // Answers 2 when no prepared DFU device exists, 1 when the prepared connection's address
        // equals uuid, and 0 otherwise.
        JSONObject result = new JSONObject();
        if (otaDeviceInfo == null) {
            setLog("比对连接对象 otaDeviceInfo is null 失败:" + uuid);

            result.put("code", 2);
            callback.invokeAndKeepAlive(result);
            return;
        }

        // connectDevice is also written by connectNotificationWithUUID. A match here therefore
        // also depends on otaDeviceInfo having been set by the DFU link.
        if (connectDevice != null && connectDevice.getAddress().equals(uuid)) {
            setLog("比对连接对象 存在 connectDevice 成功:" + uuid);
            result.put("code", 1);
            callback.invokeAndKeepAlive(result);
        } else {
            setLog("比对连接对象 存在 connectDevice 失败:" + (connectDevice != null ? connectDevice.getAddress() : " null") + " Connect Device UUID:" + uuid);

            result.put("code", 0);
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * 版本号
     * app
     * {
     * "code":1,
     * "data":"1,0,12"
     * }
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void getOtaDeviceVersion(UniJSCallback callback) {
        // Answers code 1 with the formatted version of the first image whose flash layout name is
        // exactly "App". If no such image exists, code 1 is sent without data; with no prepared
        // device, code 0 is sent.
        JSONObject result = new JSONObject();

        if (otaDeviceInfo != null) {
            result.put("code", 1);

            // 取 flashLayoutName 为 App 的 image 版本
            List<SocImageWrapper> imageWrappers = otaDeviceInfo.getExistSocImageWrappers();
            for (SocImageWrapper wrapper : imageWrappers) {
                if (wrapper != null) {
                    // The comparison is exact and case-sensitive; null and empty layout names are
                    // skipped.
                    if (!TextUtils.isEmpty(wrapper.getFlashLayoutName()) && wrapper.getFlashLayoutName().equals("App")) {
                        result.put("data", wrapper.getFormattedVersion());
                        break;
                    }
                }
            }
        } else {
            result.put("code", 0);
        }

        callback.invokeAndKeepAlive(result);
    }

    /**
     * 获取参数信息
     *
     * @return
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getOtaDeviceInfos() {
        // Runs synchronously and returns one object per non-null image, or code 0 when no prepared
        // device exists.
        JSONObject result = new JSONObject();

        if (otaDeviceInfo != null) {
            result.put("code", 1);
            // 获取当前各 image 的信息
            List<SocImageWrapper> imageWrappers = otaDeviceInfo.getExistSocImageWrappers();
            List<JSONObject> array = new ArrayList<>();
            for (SocImageWrapper wrapper : imageWrappers) {
                if (wrapper != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("flashLayoutName", wrapper.getFlashLayoutName());
                    obj.put("formattedVersion", wrapper.getFormattedVersion());
                    obj.put("imageVersion", wrapper.getImageVersion());
                    // Locale.US keeps the section size as plain ASCII decimal digits, whatever the
                    // device locale.
                    obj.put("sectionSize", String.format(Locale.US, "%d", wrapper.getSectionSize()));

                    array.add(obj);
                }
            }

            result.put("data", array);
        } else {
            result.put("code", 0);
        }
        return result;

    }

    /**
     * 主动断开连接
     */
    @UniJSMethod(uiThread = true)
    public void otaDisconnect() {

        // Clears the DFU state the other methods test. stratOTAWithProgressBlock then answers 3,
        // and startScanDevice stops working until openBluetoothAdapter or checkPermission fetches
        // the adapter again.
        if (otaDeviceInfo != null) {
            otaDeviceInfo = null;
        }
        if (blueAdapter != null) {
            blueAdapter = null;
        }
        if (connectDevice != null) {
            connectDevice = null;
        }

        // The order is abort, disconnect, close. Afterwards, mManage is null, so
        // connectDeviceWithUUID needs openBluetoothAdapter again.
        if (mManage != null) {
            // 主动断开连接，销毁OTA状态
            mManage.abort();
            // GATT层面的断开连接
            mManage.disconnect();
            // 释放底层资源
            mManage.close();
            // 置空管理对象
            mManage = null;
        }

    }

    /**
     * 退出 主动断开
     */
    @UniJSMethod(uiThread = true)
    public void onDisconnect() {
        // Tears down the DFU link first, then the notification link.
        otaDisconnect();
        // This step is skipped, with only a log entry, when connect permission is missing.
        notificationDisconnect();
        // Clearing the scan list means any further connect needs a new scan.
        mDevices.clear();
    }

    // 通知连接

    /**
     * 连接通知
     *
     * @param uuid
     * @param notificationConnect
     * @param notificationData
     */
    @UniJSMethod(uiThread = true)
    public void connectNotificationWithUUID(String uuid, UniJSCallback notificationConnect, UniJSCallback notificationData) {
        // Without connect permission, code -1 goes to the passed callback, when one is given, and
        // nothing else happens.
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限(BLUETOOTH_CONNECT)，请申请权限");
            if (notificationConnect != null) {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("msg", "无蓝牙连接权限，请先调用 applyPermissions 或到系统设置开启附近设备/蓝牙");
                notificationConnect.invokeAndKeepAlive(result);
            }
            return;
        }
        // 设备
        connectDevice = mDevices.get(uuid);
        // An address not found in mDevices is only logged, and no callback is invoked.
        if (connectDevice == null) {
            setLog("蓝牙设备对象不存在 BluetoothDevice :" + uuid);
            return;
        }
        // Any DFU link is dropped before BleManager connects to the same device.
        if (mManage != null) {
            mManage.disconnect();
        }

        // Stored before connecting, because the listeners below read these fields rather than the
        // parameters.
        this.notificationConnect = notificationConnect;
        this.notificationData = notificationData;

        // Connection codes sent to notificationConnect: 0 disconnected, 1 connecting, 2 connected,
        // 3 disconnecting, 4 reconnecting, 99 after service discovery, -1 on failure with the
        // error message.
        BleManager.getInstance().connect(blueAdapter, connectDevice, new BleManager.ConnectCallback() {
            @Override
            public void onConnectionStateChanged(BleManager.ConnectionState state, BluetoothDevice device) {
                setLog("onConnectionStateChanged :" + state + " Address:" + (device != null ? device.getAddress() : ""));
                JSONObject result = new JSONObject();
                // A state outside these five cases is sent as an object without a code.
                switch (state) {
                    case DISCONNECTED: {
                        // 已断开
                        result.put("code", 0);
                    }
                    break;
                    case CONNECTING: {
                        // 连接中
                        result.put("code", 1);
                    }
                    break;
                    case CONNECTED: {
                        // 已连接
                        result.put("code", 2);
                    }
                    break;
                    case DISCONNECTING: {
                        // 断开中
                        result.put("code", 3);
                    }
                    break;
                    case RECONNECTING: {
                        // 重连中
                        result.put("code", 4);
                    }
                    break;
                }
                JYRealtekBTModule.this.notificationConnect.invokeAndKeepAlive(result);
            }

            @Override
            public void onServicesDiscovered(List<BluetoothGattService> services) {
                setLog("onServicesDiscovered services size:" + (services != null ? services.size() : 0));

                JSONObject result = new JSONObject();
                // 服务发现完成
                result.put("code", 99);
                result.put("msg", "连接成功");
                // Code 99 follows service discovery, so JS can tell "link up" (2) from "services
                // ready" (99).
                JYRealtekBTModule.this.notificationConnect.invokeAndKeepAlive(result);
            }

            @Override
            public void onConnectionFailed(int errorCode, String errorMsg) {
                setLog("onConnectionFailed errorCode:" + errorCode + " errorMsg:" + errorMsg);

                JSONObject result = new JSONObject();
                // 连接失败
                result.put("code", -1);
                result.put("msg", errorMsg);
                JYRealtekBTModule.this.notificationConnect.invokeAndKeepAlive(result);
            }
        }, true);

        // A fresh data listener is installed on each call, replacing the one from an earlier
        // connection.
        BleManager.getInstance().setDataListener(new BleManager.DataListener() {
            @Override
            public void onDataReceived(int command, byte[] data, byte[] buffer) {
                // Both byte arrays are turned into text with the platform default charset; command
                // is only logged.
                setLog("onDataReceived commandId:" + (command) + " payload:" + new String(data) + " rawData" + new String(buffer));

                JSONObject result = new JSONObject();
                result.put("code", 1);
                // Received data is sent to notificationData as code 1 with payload and data
                // strings; data errors are sent as code 0 with msg.
                result.put("payload", new String(data));
                result.put("data", new String(buffer));

                JYRealtekBTModule.this.notificationData.invokeAndKeepAlive(result);
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
                setLog("onDataError errorCode:" + errorCode + " errorMsg:" + errorMsg);

                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("msg", errorMsg);

                JYRealtekBTModule.this.notificationData.invokeAndKeepAlive(result);
            }
        });

    }


    /**
     * 发送通知
     *
     * @param object
     */
    @UniJSMethod(uiThread = true)
    public void sendNotification(JSONObject object) {
        // Sends the whole JSON object as text under command 272 on the BleManager link. Missing
        // permission, no connection and empty text are only logged; the send result is also only
        // logged.
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限(BLUETOOTH_CONNECT)，无法发送通知");
            return;
        }
        // Only the BleManager link counts here; a DFU connection alone does not allow sending.
        if (!BleManager.getInstance().isConnected()) {
            setLog("蓝牙未连接");
            return;
        }

        // An empty object serialises to "{}" and is still sent.
        String data = object.toJSONString();
        if (TextUtils.isEmpty(data)) {
            setLog("发送通知数据为空");
            return;
        }

        // 272 (0x110)：通知命令
        BleManager.getInstance().sendDataHex(272, data, new BleManager.SendCallback() {
            // Success and failure are only logged, so JS never learns the send outcome.
            @Override
            public void onSendSuccess(int command) {
                setLog("数据发送成功：" + command);
            }

            @Override
            public void onSendFailed(int command, int errorCode, String errorMsg) {
                setLog("数据发送失败：" + command + "  errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            }
        });

    }

    /**
     * 断开连接
     */
    @UniJSMethod(uiThread = true)
    public void notificationDisconnect() {
        // Without connect permission, this call only logs and returns, so the BleManager link
        // stays up.
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限，无法发起 GATT 断开");
            return;
        }
        // State changes from this disconnect reach JS through the notificationConnect callback set
        // at connect time.
        BleManager.getInstance().disconnect();
    }


    /**
     * Sends payload under a command given in hex. Missing permission and missing cmd both return
     * with no JS callback.
     */
    @UniJSMethod(uiThread = true)
    public void writeValue(JSONObject object) {
        if (!hasBluetoothConnectPermission()) {
            setLog("无蓝牙连接权限(BLUETOOTH_CONNECT)，无法 writeValue");
            return;
        }

        // getString on a missing key returns null, so payload can be null when the key is absent.
        String cmd = object.getString("cmd");
        String payload = object.getString("payload");

        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        // cmd is parsed as hex, for example "110" becomes 272, the same command sendNotification
        // uses. A non-hex cmd throws NumberFormatException.
        int tag = Integer.parseInt(cmd, 16);
        // The send result is only logged.
        BleManager.getInstance().sendDataHex(tag, payload, new BleManager.SendCallback() {
            @Override
            public void onSendSuccess(int command) {
                setLog("writeValue 数据发送成功：" + command);
            }

            @Override
            public void onSendFailed(int command, int errorCode, String errorMsg) {
                setLog("writeValue 数据发送失败：" + command + "  errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            }
        });

    }


    /**
     * 检查连接的设备
     *
     * @param uuid
     */
    @UniJSMethod(uiThread = false)
    public JSONObject checkNotificationConnect(String uuid) {

        // Runs synchronously. It answers 0 when BleManager is not connected, 1 when the connected
        // device's address equals uuid, and 2 when connected to another device or when no device
        // is reported.
        JSONObject result = new JSONObject();

        BluetoothDevice device = BleManager.getInstance().getConnectedDevice();
        if (!BleManager.getInstance().isConnected()) {
            setLog("比对连接对象 存在 connectDevice 失败:" + (device != null ? device.getAddress() : " null") + " Connect Device UUID:" + uuid);

            result.put("code", 0);

        } else if (device != null && device.getAddress().equals(uuid)) {
            setLog("比对连接对象 存在 connectDevice 成功:" + uuid);

            result.put("code", 1);

        } else {

            setLog("比对连接对象 DeviceInfo is null 失败:" + uuid + "  device:" + (device != null ? device.getAddress() : "null"));

            result.put("code", 2);
        }


        return result;
    }

    /**
     * 连接状态
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void configConnectStateBlock(UniJSCallback callback) {
        // Registers the receiver of DFU connection states from onConnectCallback; a later call
        // replaces it.
        this.connectCallback = callback;
    }

    /**
     * 扫描回调
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void configScanResultBlock(UniJSCallback callback) {
        // Registers the receiver of scan results; without it, results are still stored in mDevices
        // but only logged.
        this.scanCallback = callback;
    }

    /**
     * 日志回调
     *
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void setNativeLogCallBack(String test, UniJSCallback callback) {
        // The first argument is ignored. Once a callback is set, every setLog message is also
        // forwarded to it with a timestamp.
        this.logCallback = callback;
    }

}

// Stand-in for Realtek's DFU SDK (not served). The DFU target is the watch, a device, so this is plain:
// it "connects" to the address given while the phone's Bluetooth is on, reports the prepared state with
// the watch's images, and runs an update over the file it is given, reporting progress in bytes to the
// end. A file it cannot read fails the start; a disconnect or an abort stops a run. Everything is
// reported on the main thread, one step per message, as the SDK reports from its own thread.
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.image.BinIndicator;
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.io.File;
import java.util.Arrays;

public class GattDfuAdapter extends DfuAdapter {
    public static final int STATE_INIT_OK = 258;
    public static final int STATE_PREPARED = 527;
    public static final int STATE_OTA_PROCESSING = 1025;
    public static final int STATE_OTA_START_FAILED = 1026;
    public static final int STATE_DISCONNECTED = 4097;
    public static final int STATE_CONNECT_FAILED = 4098;
    public static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 258;
    public static final int PROGRESS_PROCESSING = 521;
    /** Bytes the watch takes per step of an update. */
    private static final int CHUNK = 1024;
    private static final int IC_TYPE = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private String address;
    private OtaDeviceInfo otaDeviceInfo;
    /** Counts the runs; a step of an older run (stopped by a disconnect or an abort) does nothing. */
    private int run;

    public GattDfuAdapter(Context context) {
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
        report(() -> callback.onStateChanged(STATE_INIT_OK));
    }

    public boolean connectDevice(ConnectParams params) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(params.getAddress())) {
            report(() -> callback.onStateChanged(STATE_CONNECT_FAILED));
            return false;
        }
        address = params.getAddress();
        otaDeviceInfo = new OtaDeviceInfo(IC_TYPE, Arrays.asList(
                new SocImageWrapper(BinIndicator.BIN_ID_PATCH, 0x01000003, 0x8000),
                new SocImageWrapper(BinIndicator.BIN_ID_APP, 0x0100000C, 0x40000)));
        report(() -> callback.onStateChanged(STATE_PREPARED));
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    /** Starts an update of the prepared watch; false when none is prepared or the config names another. */
    public boolean startOtaProcedure(DfuConfig config, OtaDeviceInfo deviceInfo, boolean checkDeviceInfo) {
        if (otaDeviceInfo == null || deviceInfo == null || !address.equals(config.getAddress())) {
            return false;
        }
        int current = ++run;
        File file = new File(String.valueOf(config.getFilePath()));
        report(() -> {
            if (!file.isFile() || file.length() == 0) {
                callback.onStateChanged(STATE_OTA_START_FAILED);
                return;
            }
            callback.onStateChanged(STATE_OTA_PROCESSING);
            callback.onProcessStateChanged(PROGRESS_PROCESSING);
            step(current, 0, file.length());
        });
        return true;
    }

    private void step(int current, long sent, long total) {
        report(() -> {
            if (current != run) {
                return;
            }
            long now = Math.min(total, sent + CHUNK);
            callback.onProgressChanged(new DfuProgressInfo(0, BinIndicator.BIN_ID_APP, now, total));
            if (now < total) {
                step(current, now, total);
            } else {
                callback.onProcessStateChanged(PROGRESS_IMAGE_ACTIVE_SUCCESS);
            }
        });
    }

    /** Stops a running update. */
    public void abort() {
        run++;
    }

    public void disconnect() {
        run++;
        if (address != null) {
            address = null;
            otaDeviceInfo = null;
            report(() -> callback.onStateChanged(STATE_DISCONNECTED));
        }
    }

    public void close() {
        callback = null;
    }

    private void report(Runnable step) {
        handler.post(() -> {
            if (callback != null) {
                step.run();
            }
        });
    }
}

/*
 * Keeps one process-wide registry of Bluetooth peripherals keyed by device address and tracks
 * which entry is current. Registration builds an SPP or GATT peripheral, or takes a given one, and
 * replaces any entry whose channel type conflicts. It then attaches the caller's callback followed
 * by an internal one. The internal callback reacts to connection and HFP changes by starting A2DP,
 * connecting or disconnecting, as the peripheral's parameters allow. Static default parameters
 * serve registrations that pass none. getConnectedDevices filters system-connected devices by
 * their advertised UUIDs.
 */
package com.realsil.sdk.bbpro.core.peripheral;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.Utils;
import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.core.bluetooth.compat.BluetoothDeviceCompat;
import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper;
import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PeripheralManager {

    /**
     * Enable/Disable dlg print
     */
    public static boolean DBG = true;
    /**
     * Enable/Disable vdbg print
     */
    public static boolean VDBG = true;

    /**
     * Shared by every registration made through the four-argument overload; created lazily by
     * getPeripheralParameters or replaced by setupPeripheralParameters.
     */
    public static PeripheralParameters defaultParameters;
    /**
     * Maps address to BluetoothPeripheral. ConcurrentHashMap rejects null keys, so looking up,
     * adding or removing a null address throws NullPointerException.
     */
    public ConcurrentHashMap peripherals = new ConcurrentHashMap();
    // current BluetoothPeripheral
    public BluetoothPeripheral currentPeripheral;

    public volatile static PeripheralManager peripheralManager;

    /**
     * @return the singleton of this object
     */
    public synchronized static PeripheralManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (peripheralManager == null) {
            synchronized (PeripheralManager.class) {
                if (peripheralManager == null) {
                    peripheralManager = new PeripheralManager();
                }
            }
        }

        return peripheralManager;
    }

    public static PeripheralParameters getPeripheralParameters() {
        if (defaultParameters == null) {
            defaultParameters = new PeripheralParameters.Builder().build();
        }
        return defaultParameters;
    }

    /**
     * Returns a new list. It keeps devices from BluetoothHelper for the profile that
     * BluetoothDeviceCompat still reports as connected and whose UUIDs Utils.getUuid matches
     * against uuid. For GATT only, the well-known SPP UUID is also accepted. For example, a device
     * advertising only that UUID is kept for channelType 0 but dropped for 1 when uuid differs.
     */
    public static List<BluetoothDevice> getConnectedDevices(int profile, int channelType, UUID uuid) {
        List<BluetoothDevice> list = new ArrayList<>();
        List<BluetoothDevice> deviceList = BluetoothHelper.getConnectedBluetoothDevices(profile);
        // Returns the fresh empty list rather than the helper's list.
        if (deviceList.isEmpty()) {
            ZLogger.v(VDBG, "no connected device exist.");
            return list;
        }

        for (BluetoothDevice device : deviceList) {
            if (BluetoothDeviceCompat.isConnected(device)) {
                if (VDBG) {
                    BluetoothDeviceCompat.dumpSupportedUuids(device);
                }
                UUID verifiedUuid = Utils.getUuid(device.getUuids(), uuid, true);
                if (verifiedUuid != null) {
                    list.add(device);
                } else if (channelType == ConnectionParameters.CHANNEL_TYPE_GATT &&
                        Utils.getUuid(device.getUuids(), ConnectionParameters.WELL_KNOWN_SPP_UUID, true) != null) {
                    list.add(device);
                }
            }
        }
        return list;
    }


    /**
     * Check if Peripheral with {@code channelType} and {@code address} has been registered.
     *
     * @param channelType Channel Type
     * @param address     device address
     */
    public final boolean checkRegistered(int channelType, String address) {
        // False covers two cases: nothing registered, or a different channel type. Callers treat
        // both by unregistering and recreating. For example, an SPP entry checked as GATT logs the
        // conflict and returns false.
        Peripheral p = getPeripheral(address);
        if (p == null) {
            return false;
        }
        if (p.getChannelType() != channelType) {
            ZLogger.w(String.format(Locale.US, "channelType(%d) conflict with exist peripheral(%d):%s", channelType, p.getChannelType(), address));
            return false;
        } else {
            ZLogger.v(String.format(Locale.US, "peripheral(%d):%s already registered", channelType, address));
            return true;
        }
    }

    /**
     * Change current Bluetooth Device to {@code deviceAddress}.<p>
     * The current one is kept if {@code deviceAddress} is not registered.
     *
     * @param deviceAddress address of target BluetoothDevice
     */
    public BluetoothPeripheral changePeripheral(String deviceAddress) {
        // An unknown address leaves currentPeripheral untouched and returns it, which may be null.
        BluetoothPeripheral peripheral = getPeripheral(deviceAddress);
        if (peripheral == null) {
            return currentPeripheral;
        } else {
            ZLogger.v("change peripheral to " + deviceAddress);
        }

        currentPeripheral = peripheral;
        return peripheral;
    }

    /**
     * Method called to initiate a connection to a bluetooth spp/gatt socket.
     */
    public BeeError connect(BluetoothPeripheral peripheral) {
        // An already connected peripheral gets error code 0 without calling reconnect. Otherwise
        // the code comes from reconnect, which in the base Peripheral returns 17.
        if (peripheral.isConnected()) {
            ZLogger.d("already connected");
            return new BeeError(0);
        }
        int error_code = peripheral.reconnect();
        return new BeeError(error_code);
    }

    /**
     * Destroy all Peripheral
     */
    public void destroy() {
        // Destroys every peripheral before clearing the map.
        Iterator iterator = peripherals.values().iterator();
        while (iterator.hasNext()) {
            BluetoothPeripheral peripheral = (BluetoothPeripheral) iterator.next();
            peripheral.destroy();
        }
        peripherals.clear();
    }

    /**
     * Get BluetoothPeripheral by device address
     */
    public BluetoothPeripheral getPeripheral(String deviceAddress) {
        return (BluetoothPeripheral) peripherals.get(deviceAddress);
    }

    /**
     * Get peripheral instance with {@code deviceAddress} and register PeripheralCallback.
     */
    public BluetoothPeripheral registerPeripheral(Context context,
                                                  int channelType,
                                                  String deviceAddress,
                                                  PeripheralCallback callback) {
        // Uses the shared default parameters, creating them on first use.
        return registerPeripheral(context, channelType, deviceAddress,
                getPeripheralParameters(), callback);
    }

    public BluetoothPeripheral registerPeripheral(Context context,
                                                  int channelType,
                                                  String deviceAddress,
                                                  PeripheralParameters peripheralParams,
                                                  PeripheralCallback callback) {
        //check params
        if (!checkRegistered(channelType, deviceAddress)) {
            // Runs before the new entry is stored, so a conflicting peripheral is destroyed and
            // loses the internal callback instead of staying live outside the map.
            unregisterPeripheral(deviceAddress);
            ZLogger.v(String.format(Locale.US, "register new peripheral(%d):%s ",
                    channelType,
                    BluetoothHelper.formatAddress(deviceAddress, true)));
            BluetoothPeripheral peripheral;
            // Only the SPP code yields an SPP peripheral; any other channel type, including TCP
            // and UDP, yields a GATT peripheral.
            if (channelType == ConnectionParameters.CHANNEL_TYPE_SPP) {
                peripheral = new BluetoothSppPeripheral(context,
                        deviceAddress, peripheralParams);
            } else {
                peripheral = new BluetoothGattPeripheral(context,
                        deviceAddress, peripheralParams);
            }

            // Must precede registerPeripheralCallback, which finds the peripheral through this map
            // and does nothing if it is missing.
            peripherals.put(deviceAddress, peripheral);
            currentPeripheral = peripheral;

            registerPeripheralCallback(deviceAddress, callback);

            // Added after the caller's callback. Peripheral dispatches in list order, so the
            // caller hears each state change before the automatic A2DP, connect or disconnect
            // reactions run.
            peripheral.registerPeripheralCallback(internalCallback);

            return peripheral;
        } else {
            // Same address and channel type: the callback is added (Peripheral skips duplicates)
            // and the entry becomes current. peripheralParams is not applied on this path.
            registerPeripheralCallback(deviceAddress, callback);
            return changePeripheral(deviceAddress);
        }
    }

    /**
     * Send a command with the current peripheral.
     */
    @Deprecated
    public BeeError sendCommand(Command command) {
        if (currentPeripheral == null) {
            // With no current peripheral, nothing is sent and code 17 is returned.
            return new BeeError(17);
        }
        return currentPeripheral.sendVendorCommand(command);
    }

    /**
     * Register an existing peripheral instance with {@code deviceAddress}.
     */
    @Deprecated
    public BluetoothPeripheral registerPeripheral(String deviceAddress,
                                                  BluetoothPeripheral peripheral,
                                                  PeripheralCallback callback) {
        // Same flow as the other overloads, but stores the caller's instance; its own channel type
        // decides whether an existing entry conflicts.
        if (!checkRegistered(peripheral.getChannelType(), deviceAddress)) {
            unregisterPeripheral(deviceAddress);
            ZLogger.v("register new peripheral: " + BluetoothHelper.formatAddress(deviceAddress, true));
            peripherals.put(deviceAddress, peripheral);
            currentPeripheral = peripheral;
            registerPeripheralCallback(deviceAddress, callback);
            peripheral.registerPeripheralCallback(internalCallback);
            return peripheral;
        } else {
            registerPeripheralCallback(deviceAddress, callback);
            return changePeripheral(deviceAddress);
        }
    }

    /**
     * Register Peripheral callback.
     *
     * @param deviceAddress address of target BluetoothDevice
     * @param callback      callback of this object.
     */
    public void registerPeripheralCallback(String deviceAddress, PeripheralCallback callback) {
        // A null callback is rejected with a warning; an unregistered address is silently ignored.
        if (callback == null) {
            ZLogger.w("callback should not be null");
            return;
        }

        BluetoothPeripheral peripheral = (BluetoothPeripheral) getPeripheral(deviceAddress);
        if (peripheral != null) {
            peripheral.registerPeripheralCallback(callback);
        }
    }

    /**
     * Compare the given {@code Peripheral} instance with the current registered instance
     *
     * @param newPeripheral the target BluetoothPeripheral instance
     * @return true if a current instance exists and is not equal to {@code newPeripheral}.
     */
    public boolean matchPeripheral(Peripheral newPeripheral) {
        // True only when a current peripheral exists and equals() says it differs. A null argument
        // or no current peripheral gives false.
        if (newPeripheral == null) {
            return false;
        }
        if (currentPeripheral != null) {
            return !currentPeripheral.equals(newPeripheral);
        }
        return false;
    }

    public void setupPeripheralParameters(PeripheralParameters params) {
        // Writes the static default, so it affects all later registrations that omit parameters,
        // on every manager reference.
        defaultParameters = params;
    }

    /**
     * unregister a BluetoothPeripheral
     *
     * @param deviceAddress address of target BluetoothDevice
     */
    public void unregisterPeripheral(String deviceAddress) {
        BluetoothPeripheral peripheral = (BluetoothPeripheral) peripherals.get(deviceAddress);
        if (peripheral != null) {
            // The internal callback is removed before destroy() disconnects. State changes
            // reported during teardown therefore cannot trigger automatic reconnects or A2DP; the
            // caller's callbacks stay attached.
            peripheral.unregisterPeripheralCallback(internalCallback);
            peripheral.destroy();
        }
        peripherals.remove(deviceAddress);
    }

    /**
     * Shared by all registered peripherals; it reacts to their state reports using each
     * peripheral's own parameters.
     */
    public final PeripheralCallback internalCallback = new PeripheralCallback() {

        @Override
        public void onConnectionStateChanged(Peripheral peripheral, int state) {
            super.onConnectionStateChanged(peripheral, state);
            // Starts A2DP only for state value 2, when isConnectA2dp is set and the peripheral is
            // a BluetoothPeripheral.
            if (state == 2) {
                if (peripheral.getPeripheralParameters().isConnectA2dp()
                        && peripheral instanceof BluetoothPeripheral) {
                    ((BluetoothPeripheral) peripheral).autoConnectA2dp();
                }
            }
        }

        @Override
        public void onHfpConnectionStateChanged(Peripheral peripheral, boolean connected) {
            super.onHfpConnectionStateChanged(peripheral, connected);
            if (connected) {
                if (peripheral.getPeripheralParameters().isListenHfp()) {
                    // Connects only when listening for HFP is enabled, no connect procedure is
                    // running and the peripheral reports disconnected. Otherwise it logs the
                    // current state.
                    if (!peripheral.connectProcedureRunning && peripheral.isDisConnected()) {
                        ZLogger.v(VDBG, "auto establish connect when hfp connected");
                        PeripheralManager.this
                                .connect((BluetoothPeripheral) peripheral);
                    } else {
                        ZLogger.v(VDBG, String.format("ignore when spp is not in disconnected state: 0x%04X",
                                peripheral.getConnectState()));
                    }
                }
            } else {
                // When HFP drops, the link is closed only if isBindHfpDisconnection is set and the
                // peripheral is still connected.
                if (peripheral.getPeripheralParameters().isBindHfpDisconnection()
                        && peripheral.isConnected()) {
                    ZLogger.d(DBG, "auto disconnect spp when hfp disconnected");
                    peripheral.disconnect();
                }
            }
        }
    };
}

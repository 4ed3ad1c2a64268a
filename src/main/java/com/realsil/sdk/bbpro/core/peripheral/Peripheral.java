package com.realsil.sdk.bbpro.core.peripheral;

import android.content.Context;

import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayer;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerCallback;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.core.logger.ZLogger;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base for a transport-specific peripheral. Subclasses provide connection handling; this class
 * keeps the state pair and fans transport events out to the registered callbacks.
 */
public abstract class Peripheral {

    public static boolean DBG = true;
    public static boolean VDBG = true;

    /**
     * constructor
     *
     * @param context                    application context
     * @param peripheralParams peripheral parameters
     * @hide
     */
    public Peripheral(Context context, String address,
               PeripheralParameters peripheralParams) {
        this.mContext = context;
        this.mDeviceAddress = address;
        this.peripheralParams = peripheralParams;
        // A copy-on-write list lets a callback unregister itself during delivery. The lock is
        // reentrant, and iteration does not throw ConcurrentModificationException.
        this.callbacks = new CopyOnWriteArrayList();
        BlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<>();
        // The pool is fixed at 10 threads with an unbounded queue, so AbortPolicy rejects work
        // only after shutdown. Core threads do not time out by default, so the 1000 ms keep-alive
        // does not apply to them.
        this.syncExecutor = new ThreadPoolExecutor(10, 10, 1000, TimeUnit.MILLISECONDS, mQueue,
                new ThreadPoolExecutor.AbortPolicy());
    }

    public abstract int getChannelType();

    /**
     * Disconnect a Bluetooth peripheral.
     *
     * @return result of operation .
     */
    public abstract BeeError disconnect();

    /**
     * Get the Bluetooth peripheral connection status.
     *
     * @return status of the Bluetooth peripheral.
     */
    public abstract int getConnectState();

    /**
     * Gets the bluetooth connection status of this object.
     *
     * @return true or false
     */
    public abstract boolean isConnected();

    /**
     * Gets the bluetooth disconnected status of this object.
     *
     * @return true or false
     */
    public abstract boolean isDisConnected();

    /**
     * Send one vendor command.
     *
     * @param command command to send
     * @return error code.
     * @hide
     */
    public abstract BeeError sendVendorCommand(Command command);

    public TransportLayer mTransportLayer;

    public String mDeviceAddress = "";
    public int connState;
    /**
     * Field initialisers run before the constructor body and connState is still 0 here, so both
     * fields start at 0.
     */
    public int prevConnState = connState;
    public Context mContext;
    public PeripheralParameters peripheralParams;
    public List callbacks;
    public ThreadPoolExecutor syncExecutor;
    public boolean connectProcedureRunning = false;
    public final Object lock = new Object();

    /**
     * The base version does not connect and returns code 17. PeripheralManager.connect wraps the
     * result in a BeeError.
     */
    public int reconnect() {
        return 17;
    }

    /**
     * Disconnect runs while the transport layer still exists. shutdown() lets queued tasks finish.
     * Nulling mTransportLayer makes addIgnoreAckEvent and removeIgnoreAckEvent return false
     * afterwards.
     */
    public void destroy() {
        ZLogger.v(VDBG, "destroy peripheral...");
        disconnect();
        if (syncExecutor != null)
            syncExecutor.shutdown();
        if (mTransportLayer != null) {
            mTransportLayer.destroy();
            mTransportLayer = null;
        }
    }

    /**
     * Callbacks run on the caller's thread while lock is held, so a slow callback delays
     * registration and every other delivery.
     */
    public void processAckPacket(AckPacket ackPacket) {
        // deliver message to listener
        synchronized (lock) {
            if (callbacks != null && !callbacks.isEmpty()) {
                for (PeripheralCallback callback : (List<PeripheralCallback>) callbacks) {
                    callback.onAckReceive(this, ackPacket);
                }
            } else {
                ZLogger.v(VDBG, "no callback registered");
            }
        }
    }

    public void processEventPacket(TransportLayerPacket responsePacket) {
        // deliver message to listener
        synchronized (lock) {
            if (callbacks != null && !callbacks.isEmpty()) {
                for (PeripheralCallback callback : (List<PeripheralCallback>) callbacks) {
                    callback.onDataReceive(this, responsePacket);
                }
            } else {
                ZLogger.v(VDBG, "no callback registered");
            }
        }
    }

    /**
     * Register Peripheral callback.
     *
     * @param callback callback of this object.
     */
    public void registerPeripheralCallback(PeripheralCallback callback) {
        synchronized (lock) {
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList();
            }
            // Duplicates are dropped by equals(), so registering the same callback twice delivers
            // each event once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            if (VDBG) {
                ZLogger.v("callback's size=" + callbacks.size());
            }
        }
    }

    /**
     * Send vendor payload<p>
     * <p>
     * {@link #sendVendorCommand(Command)}
     *
     * @param payload send payload
     */
    public BeeError sendVendorPayload(byte[] payload) {
        Command.Builder builder = new Command.Builder()
                .writeType(2)
                .payload(payload);

        return sendVendorCommand(builder.build());
    }

    /**
     * Unregister a callback by this Peripheral.
     *
     * @param cb callback of this object.
     */
    public void unregisterPeripheralCallback(PeripheralCallback cb) {
        synchronized (lock) {
            if (callbacks != null) {
                callbacks.remove(cb);
            }
        }
    }

    /**
     * Execute a runnable in {@code syncExecutor}
     */
    public boolean postToSyncExecutor(Runnable runnable) {
        // After destroy() the executor is shut down but not nulled. From then on, execute() throws
        // RejectedExecutionException instead of returning false.
        if (syncExecutor == null) {
            ZLogger.d("syncExecutor == null");
            return false;
        } else {
            syncExecutor.execute(runnable);
            return true;
        }
    }

    public boolean addIgnoreAckEvent(int event) {
        if (mTransportLayer != null) {
            mTransportLayer.addIgnoreAckEvent(event);
            return true;
        }
        return false;
    }

    public PeripheralParameters getPeripheralParameters() {
        if (peripheralParams == null) {
            peripheralParams = new PeripheralParameters.Builder()
                    .build();
        }
        return peripheralParams;
    }

    /**
     * Check if the {@code address} matches current {@code BluetoothDevice}
     *
     * @param address device address
     */
    public boolean isDeviceChanged(String address) {
        // A null address counts as the same device, so state updates with no address are applied.
        // A non-null address counts as a change when mDeviceAddress is null.
        if (address == null) {
            return false;
        } else if (mDeviceAddress != null) {
            return !mDeviceAddress.equals(address);
        } else {
            return true;
        }
    }

    public boolean isConnectionStateChanged() {
        return connState != prevConnState;
    }

    public boolean removeIgnoreAckEvent(int event) {
        if (mTransportLayer != null) {
            mTransportLayer.removeIgnoreAckEvent(event);
            return true;
        }
        return false;
    }

    public void updateConnectionState(int state) {
        // Only a real change is logged. A repeated state still overwrites prevConnState and
        // notifies listeners, after which isConnectionStateChanged() returns false.
        if (state != connState) {
            ZLogger.v(DBG, String.format(Locale.US, "connect state 0x%04X -> 0x%04X", connState, state));
        }

        // The old value must be saved before connState is overwritten.
        prevConnState = connState;
        connState = state;
        notifyConnectionStateChanged(state);
    }

    /**
     * Notify callback connect state changed.
     *
     * @param newState new connect state.
     */
    public void notifyConnectionStateChanged(int newState) {
        synchronized (lock) {
            if (callbacks != null && !callbacks.isEmpty()) {
                for (PeripheralCallback callback : (List<PeripheralCallback>) callbacks) {
                    callback.onConnectionStateChanged(this, newState);
                }
            } else {
                ZLogger.v(VDBG, "no callback registered");
            }
        }
    }

    /**
     * Gets the connection status of this object.
     *
     * @return connection state.
     */
    public int getConnState() {
        return connState;
    }

    /**
     * Gets the device address of this object.
     *
     * @return The device address.
     */
    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * Callback indicates the TransportPacket was received in.
     */
    public final TransportLayerCallback mTransportCallback = new TransportLayerCallback() {
        @Override
        public void onAckReceive(AckPacket ackPacket) {
            super.onAckReceive(ackPacket);
            processAckPacket(ackPacket);
        }

        @Override
        public void onConnectionStateChanged(String address, int state) {
            super.onConnectionStateChanged(address, state);
            // Transport events for an address other than this peripheral's are dropped.
            if (isDeviceChanged(address)) {
                ZLogger.d("device changed, just ignore here");
            } else {
                updateConnectionState(state);
            }
        }

        @Override
        public void onDataReceive(TransportLayerPacket transportLayerPacket) {
            super.onDataReceive(transportLayerPacket);
            processEventPacket(transportLayerPacket);
        }
    };
}

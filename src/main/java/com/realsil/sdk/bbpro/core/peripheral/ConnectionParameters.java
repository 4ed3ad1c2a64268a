/*
 * Holds everything needed to open a link to one device: its address, the channel type, GATT and
 * SPP transport settings, and peripheral settings. Instances come only from the nested Builder.
 * The Builder's build() fills any transport or peripheral settings left null with objects from
 * their own builders. The default SPP settings take the builder's socket, UUID, freshUuid and
 * transport fields. toString picks which transport block to print from the channel type.
 */
package com.realsil.sdk.bbpro.core.peripheral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.realsil.sdk.bbpro.core.gatt.GattTransportConnParams;
import com.realsil.sdk.bbpro.core.spp.SppTransportConnParams;
import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper;

import java.util.UUID;

public final class ConnectionParameters {
    /**
     * Channel type codes. Only GATT has its own branch in toString; SPP and every other value,
     * including TCP and UDP, print the SPP settings.
     */
    public static final int CHANNEL_TYPE_GATT = 0;
    public static final int CHANNEL_TYPE_SPP = 1;
    public static final int CHANNEL_TYPE_TCP = 2;
    public static final int CHANNEL_TYPE_UDP = 3;

    /**
     * Used by PeripheralManager.getConnectedDevices as a second UUID to accept when the requested
     * channel type is GATT.
     */
    public static final UUID WELL_KNOWN_SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final UUID VENDOR_SPP_UUID = UUID
            .fromString("6A24EEAB-4B65-4693-986B-3C26C352264F");

    /**
     * device address
     *
     * @hide
     */
    public String deviceAddress;
    /**
     * channel type
     *
     * @hide
     */
    public int channelType;
    /**
     * transport parameters
     *
     * @hide
     */
    public GattTransportConnParams gattParams;
    /**
     * transport parameters
     *
     * @hide
     */
    public SppTransportConnParams sppParams;
    /**
     * peripheral parameters
     *
     * @hide
     */
    public PeripheralParameters peripheralParams;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("ConnectionParameters{");
        stringBuilder.append("\n\n\tdevice:");
        stringBuilder.append(BluetoothHelper.formatAddress(deviceAddress, true));
        stringBuilder.append("\n\tchannelType=");
        stringBuilder.append(channelType);

        // The choice follows channelType, not which params are set. For example, channelType 2
        // prints sppParams even though a GATT object was also built.
        switch (channelType) {
            case CHANNEL_TYPE_GATT:
                if (gattParams != null) {
                    stringBuilder.append(String.format("\n\t%s", gattParams.toString()));
                }
                break;
            case CHANNEL_TYPE_SPP:
            default:
                if (sppParams != null) {
                    stringBuilder.append(String.format("\n\t%s", sppParams.toString()));
                }
                break;
        }

        // Peripheral settings are printed for every channel type, after the transport block.
        if (peripheralParams != null) {
            stringBuilder.append(String.format("\n\t%s", peripheralParams.toString()));
        }

        stringBuilder.append("\n}");

        return stringBuilder.toString();
    }

    /**
     * Private, so Builder.build() is the only way to create an instance; the given references are
     * stored directly.
     */
    private ConnectionParameters(String deviceAddress, int channelType,
                                 GattTransportConnParams gattParams,
                                 SppTransportConnParams sppParams,
                                 PeripheralParameters peripheralParams) {
        this.deviceAddress = deviceAddress;
        this.channelType = channelType;
        this.gattParams = gattParams;
        this.sppParams = sppParams;
        this.peripheralParams = peripheralParams;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public GattTransportConnParams getGattTransportConnParams() {
        return gattParams;
    }

    public PeripheralParameters getPeripheralParameters() {
        return peripheralParams;
    }

    public SppTransportConnParams getSppTransportConnParams() {
        return sppParams;
    }

    /**
     * Fluent builder whose setters return this for chaining. The bluetoothSocket, uuid, freshUuid
     * and transport fields only matter when no SppTransportConnParams object was supplied, because
     * build() uses them solely to create the default one.
     */
    public static final class Builder {
        public String deviceAddress;

        /**
         * SPP unless a constructor or channelType() changes it; Builder(String) keeps this
         * default.
         */
        public int channelType = CHANNEL_TYPE_SPP;
        /**
         * spp protocol UUID
         *
         * @hide
         */
        public UUID uuid = SppTransportConnParams.VENDOR_SPP_UUID;
        /**
         * use fresh uuid
         *
         * @hide
         */
        public boolean freshUuid = false;
        /***
         Using this as an optional parameter when creating a Bluetooth connection.
         This parameter allows you to specify whether to use BR/EDR (classic Bluetooth) or
         LE (Bluetooth Low Energy) when connecting to a Bluetooth device, if supported.
         {@link BluetoothDevice#TRANSPORT_AUTO}
         {@link BluetoothDevice#TRANSPORT_BREDR}
         {@link BluetoothDevice#TRANSPORT_LE}
         */
        public int transport = BluetoothDevice.TRANSPORT_AUTO;
        /**
         * Holds a socket to pass to the default SPP settings; it has no effect if sppParams is
         * set.
         */
        public BluetoothSocket bluetoothSocket;
        public SppTransportConnParams sppParams;
        public PeripheralParameters peripheralParams;
        public GattTransportConnParams gattParams;

        /**
         * @param channelType channel type
         * @param deviceAddress device address
         */
        public Builder(int channelType, String deviceAddress) {
            this.channelType = channelType;
            this.deviceAddress = deviceAddress;
        }

        /**
         * @param bluetoothSocket bluetoothSocket
         */
        public Builder(BluetoothSocket bluetoothSocket) {
            // This constructor leaves deviceAddress null, so build() passes a null address to the
            // default GATT and SPP builders and to the result.
            this.channelType = CHANNEL_TYPE_SPP;
            this.bluetoothSocket = bluetoothSocket;
        }

        /**
         * @param deviceAddress device address
         */
        public Builder(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        /**
         * @param deviceAddress device address
         */
        public Builder bluetoothDevice(String deviceAddress) {
            // Takes an address string rather than a device object and only replaces deviceAddress.
            this.deviceAddress = deviceAddress;
            return this;
        }

        /**
         * Specify a existed BluetoothSocket
         *
         * @param bluetoothSocket bluetooth socket
         * @see #uuid(UUID) )
         */
        @Deprecated
        public Builder bluetoothSocket(BluetoothSocket bluetoothSocket) {
            this.bluetoothSocket = bluetoothSocket;
            return this;
        }

        /**
         * @param channelType channel type
         */
        public Builder channelType(int channelType) {
            this.channelType = channelType;
            return this;
        }

        /**
         * @param freshUuid fresh uuid
         */
        @Deprecated
        public Builder freshUuid(boolean freshUuid) {
            this.freshUuid = freshUuid;
            return this;
        }

        public Builder gattTransportConnParams(GattTransportConnParams params) {
            this.gattParams = params;
            return this;
        }

        /**
         * @param peripheralParameters peripheral parameters
         */
        public Builder peripheralParameters(PeripheralParameters peripheralParameters) {
            this.peripheralParams = peripheralParameters;
            return this;
        }

        public Builder sppTransportConnParams(SppTransportConnParams params) {
            this.sppParams = params;
            return this;
        }

        /**
         * @param transport transport, such as {@link BluetoothDevice#TRANSPORT_AUTO}
         */
        @Deprecated
        public Builder transport(int transport) {
            this.transport = transport;
            return this;
        }

        /**
         * Set the spp uuid, ignored if null
         *
         * @param uuid uuid used to valid
         */
        @Deprecated
        public Builder uuid(UUID uuid) {
            // A null argument keeps the previous UUID, initially
            // SppTransportConnParams.VENDOR_SPP_UUID.
            if (uuid != null) {
                this.uuid = uuid;
            }
            return this;
        }

        /**
         * Defaults are written back into this builder's fields. Once filled, a later build() on
         * the same builder reuses those nested objects instead of creating new ones.
         */
        public ConnectionParameters build() {
            if (gattParams == null) {
                gattParams = new GattTransportConnParams.Builder(deviceAddress).build();
            }
            // An explicitly supplied sppParams wins outright. For example,
            // sppTransportConnParams(p).uuid(u).build() keeps p, and u is never applied.
            if (sppParams == null) {
                sppParams = new SppTransportConnParams.Builder(deviceAddress)
                        .bluetoothSocket(bluetoothSocket)
                        .uuid(uuid)
                        .freshUuid(freshUuid)
                        .transport(transport)
                        .build();
            }
            if (peripheralParams == null) {
                peripheralParams = new PeripheralParameters.Builder()
                        .build();
            }

            return new ConnectionParameters(deviceAddress, channelType,
                    gattParams, sppParams, peripheralParams);
        }
    }
}

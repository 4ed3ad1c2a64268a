// Stand-in for Realtek's DFU SDK (not served): where and how the DFU adapter connects.
package com.realsil.sdk.dfu.utils;

import java.util.UUID;

/**
 * Connection settings filled in through Builder, whose build returns its one instance. Only the
 * address has a getter.
 */
public class ConnectParams {
    private String address;
    private UUID otaServiceUuid;
    private int reconnectTimes;
    private int batteryValueFormat;

    public String getAddress() {
        return address;
    }

    public static class Builder {
        private final ConnectParams params = new ConnectParams();

        public Builder address(String address) {
            params.address = address;
            return this;
        }

        public Builder otaServiceUuid(UUID otaServiceUuid) {
            params.otaServiceUuid = otaServiceUuid;
            return this;
        }

        public Builder reconnectTimes(int reconnectTimes) {
            params.reconnectTimes = reconnectTimes;
            return this;
        }

        public Builder batteryValueFormat(int batteryValueFormat) {
            params.batteryValueFormat = batteryValueFormat;
            return this;
        }

        public ConnectParams build() {
            return params;
        }
    }
}

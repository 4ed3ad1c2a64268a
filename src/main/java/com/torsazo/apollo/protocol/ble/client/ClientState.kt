/*
 * The four phases a BLE client's connection can be in.
 */
package com.torsazo.apollo.protocol.ble.client

enum class ClientState {
  DISCONNECTED,
  CONNECTING,
  CONNECTED,
  DISCONNECTING
}

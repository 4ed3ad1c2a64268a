package com.torsazo.apollo.protocol.ble.internal

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.torsazo.apollo.protocol.ble.BleException
import com.torsazo.apollo.protocol.common.Constants
import java.util.UUID

/**
 * One GATT step at a time: the caller starts a step while holding operationLock, then waits in
 * waitForOperationLocked until the callback for that step reports through checkAndNotify (which
 * may already have happened, when the stack answers at once), an error is reported, or
 * operationTimeout passes.
 */
abstract class BleGattHelperBase {

  enum class Operation {
    DISCOVERY_SERVICES,
    CONFIG_MTU,
    READ_CHARACTERISTIC,
    WRITE_CHARACTERISTIC,
    WRITE_DESCRIPTOR
  }

  internal class Result(val op: Operation, val uuid: UUID?, val status: Int)

  /**
   * What is known of one remote device: its MTU, the finished steps not yet waited for, and an
   * error to hand to the next wait.
   */
  class Workspace {
    var mtu = Constants.MTU_DEFAULT
    internal val results = ArrayList<Result>()
    internal var exception: BleException? = null
  }

  protected val operationLock = Object()

  /** Milliseconds a wait lasts at most. */
  protected var operationTimeout: Long = 10_000

  private val workspaces = HashMap<String, Workspace>()

  protected fun getWorkspace(device: BluetoothDevice): Workspace =
      synchronized(workspaces) { workspaces.getOrPut(device.address) { Workspace() } }

  /** Throws the error reported for the device, once. */
  protected fun checkExceptionLocked(device: BluetoothDevice) {
    val workspace = getWorkspace(device)
    val e = workspace.exception ?: return
    workspace.exception = null
    throw e
  }

  protected fun waitForOperationLocked(device: BluetoothDevice, uuid: UUID?, op: Operation) {
    val workspace = getWorkspace(device)
    val deadline = System.currentTimeMillis() + operationTimeout
    while (true) {
      checkExceptionLocked(device)
      val result = workspace.results.firstOrNull { it.op == op && (uuid == null || it.uuid == null || it.uuid == uuid) }
      if (result != null) {
        workspace.results.remove(result)
        if (result.status != BluetoothGatt.GATT_SUCCESS) {
          throw BleException("%s failed, status %d", op, result.status)
        }
        return
      }
      val left = deadline - System.currentTimeMillis()
      if (left <= 0) {
        throw BleException("%s timed out", op)
      }
      operationLock.wait(left)
    }
  }

  /** Records that a step finished and wakes the waiter; the caller holds operationLock. */
  protected fun checkAndNotify(device: BluetoothDevice, status: Int, op: Operation, uuid: UUID?) {
    getWorkspace(device).results.add(Result(op, uuid, status))
    operationLock.notifyAll()
  }

  protected fun notifyExceptionLocked(device: BluetoothDevice, e: BleException) {
    getWorkspace(device).exception = e
    operationLock.notifyAll()
  }

  /**
   * Splits data into writes of at most maxDataSize - 3 bytes (the ATT header takes 3 of the MTU).
   */
  protected fun packetDataForSend(maxDataSize: Int, data: ByteArray, commandId: Int): List<ByteArray> {
    val size = (maxDataSize - 3).coerceAtLeast(Constants.MTU_DEFAULT - 3)
    return (data.indices step size).map { data.copyOfRange(it, minOf(it + size, data.size)) }
  }
}

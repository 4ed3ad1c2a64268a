/*
 * Sends encryption and decryption of command payloads to one registered listener and tracks which
 * key index is in use. setKeyIndex only stages an index in targetKeyIndex. It becomes
 * currentKeyIndex when cryptoShakeHandsSuccess runs. cryptoClear resets both indices to the
 * default, and init sets both at once. Registering or removing the listener and the
 * encrypt/decrypt calls share one lock, so the listener cannot change partway through a call.
 */
package com.torsazo.apollo.client

import com.torsazo.android.common.utils.LogUtil
import okhttp3.internal.EMPTY_BYTE_ARRAY

object ApolloCrypto {
  private const val TAG = "ApolloCrypto"
  interface ApolloCryptoListener {
    fun didEncryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray
    fun didDecryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray
  }

  private var listener: ApolloCryptoListener? = null

  private val lock = Object()

  /**
   * Replaces any listener already held, since only one is kept at a time.
   */
  fun addListener(listener: ApolloCryptoListener) {
    LogUtil.d(TAG, "addListener: $listener")
    synchronized(lock) {
      this.listener = listener
    }
  }

  fun removeListener(listener: ApolloCryptoListener) {
    synchronized(lock) {
      // Clears the field only when the given listener is the registered one, so removing an older
      // listener leaves a newer one in place.
      if (this.listener == listener) {
        LogUtil.d(TAG, "removeListener: $listener")
        this.listener = null
      }
    }
  }

  var currentKeyIndex = 0
  var targetKeyIndex = 0
  /**
   * Nothing here changes this from 0, so cryptoClear returns both indices to 0.
   */
  private var defaultKeyIndex = 0

  fun setKeyIndex(index: Int) {
    LogUtil.d(TAG, "setKeyIndex: $index")
    targetKeyIndex = index
  }

  fun cryptoShakeHandsSuccess() {
    LogUtil.d(TAG, "cryptoShakeHandsSuccess: $currentKeyIndex - $targetKeyIndex")
    currentKeyIndex = targetKeyIndex
  }

  fun encryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray {
    LogUtil.d(TAG, "encryptData: keyIndex $keyIndex command $commandId")
    synchronized(lock) {
      // With no listener the caller gets a zero-length array, not an exception.
      return listener?.didEncryptData(keyIndex, commandId, data) ?: run {
        LogUtil.e(TAG, "no listener")
        EMPTY_BYTE_ARRAY
      }
    }
  }

  fun decryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray {
    LogUtil.d(TAG, "decryptData: keyIndex $keyIndex command $commandId")
    synchronized(lock) {
      return listener?.didDecryptData(keyIndex, commandId, data) ?: run {
        LogUtil.e(TAG, "no listener")
        EMPTY_BYTE_ARRAY
      }
    }
  }

  fun cryptoClear() {
    currentKeyIndex = defaultKeyIndex
    targetKeyIndex = defaultKeyIndex
  }

  fun getKeyIndex(): Int {
    return currentKeyIndex
  }

  fun init(keyIndex: Int) {
    currentKeyIndex = keyIndex
    targetKeyIndex = keyIndex
  }
}

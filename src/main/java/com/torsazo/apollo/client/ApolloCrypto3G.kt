/*
 * Supplies AES/CBC/PKCS5Padding encryption for ApolloCrypto and registers itself as that object's
 * listener when it is first initialized. Keys and IVs are stored as strings for each key index.
 * Commands whose ids are in the plaintext list pass through unchanged, and all others are ciphered
 * with the pair for the index passed in. In the handshake, getKeyIndex(true) picks and stages a
 * random index, and syncShakeHandsCrypto stores the plaintext command list and commits that index.
 * saveShakeHandsCrypto also writes the index, key table and list to ApolloPrefs, and
 * loadShakeHandsCrypto reads them back.
 */
package com.torsazo.apollo.client

import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.internal.EMPTY_BYTE_ARRAY

object ApolloCrypto3G : ApolloCrypto.ApolloCryptoListener {
  private const val TAG = "ApolloCrypto"

  var cryptoKeyIndex = 0
  private const val CIPHER_KEY_INDEX = 0
  private const val CIPHER_IV_INDEX = 1
  /**
   * Ids of commands that skip AES; the handshake or a load from prefs replaces the whole list.
   */
  @Suppress("PrivatePropertyName")
  private var cryptoPlaintextList = ArrayList<Int>()
  /**
   * Maps a key index to a [key, iv] pair, read through CIPHER_KEY_INDEX and CIPHER_IV_INDEX. The
   * UTF-8 bytes of each string are used directly, so a key must encode to a valid AES length and
   * an IV to 16 bytes.
   */
  private var cipherKeyIVDict = mutableMapOf<Int, List<String>>()

  /**
   * A Cipher keeps state between init and doFinal, so each pair of calls runs under this lock.
   */
  private val operationLock = Object()

  private val enCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
  private val deCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

  private lateinit var apolloPrefs: ApolloPrefs

  /**
   * generate a random number in 1~4 as the index of AES cipher and IV
   * @param isNewPair whether generate a new KeyIndex
   * @return key index of AES cipher and IV
   */
  fun getKeyIndex(isNewPair: Boolean = false): Int {
    // (1..4).random() never returns 0, so a new pair never picks index 0. ApolloCrypto holds the
    // value as its target until the handshake succeeds.
    if (isNewPair) {
      cryptoKeyIndex = (1..4).random()
      ApolloCrypto.setKeyIndex(cryptoKeyIndex)
    }
    return cryptoKeyIndex
  }

  private fun isCommandInPlaintextList(commandId: Int): Boolean {
    return cryptoPlaintextList.contains(commandId)
  }

  fun setCryptoCipher(keyIndex: Int, key: String, iv: String) {
    cipherKeyIVDict[keyIndex] = listOf(key, iv)
  }

  /**
   * Overwrites only an index that already exists. An unknown index adds nothing and returns false.
   */
  fun updateCryptoCipher(keyIndex: Int, key: String, iv: String): Boolean {
    if (cipherKeyIVDict.containsKey(keyIndex)) {
      setCryptoCipher(keyIndex, key, iv)
      return true
    }
    return false
  }

  /**
   * Fills indices 0 to 4, and runs only when the table is empty at the first encrypt or decrypt.
   */
  private fun setCryptoCipherDefault() {
    setCryptoCipher(0, "1234567890123456", "1234567890123456")
    setCryptoCipher(1, "1a6a4e6h7t0v1e8p", "1a6a4e6h7t0v1e8p")
    setCryptoCipher(2, "abcdefghijklmnop", "abcdefghijklmnop")
    setCryptoCipher(3, "0123456789abcdef", "0123456789abcdef")
    setCryptoCipher(4, "this is test key", "this is test iv ")
  }

  private fun aesEncryptData(keyIndex: Int, data: ByteArray): ByteArray {
    if (cipherKeyIVDict.isEmpty()) {
      LogUtil.w(TAG, "Cipher is empty, fill in with default")
      setCryptoCipherDefault()
    }
    try {
      synchronized(operationLock) {
        // An index with no entry makes !! throw, and the catch below turns that into an empty
        // result.
        val iv = cipherKeyIVDict[keyIndex]?.get(CIPHER_IV_INDEX)!!.toByteArray()
        val ivParameterSpec = IvParameterSpec(iv)

        val skeySpec = SecretKeySpec(cipherKeyIVDict[keyIndex]?.get(CIPHER_KEY_INDEX)!!.toByteArray(), "AES")

        // The cipher is initialised again on every call, so each message starts from the stored IV
        // for its index.
        enCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
        val encrypted = enCipher.doFinal(data)
        return encrypted
      }
    } catch (e: Exception) {
      LogUtil.e(
        TAG,
        "encrypt exception $e keyIndex $cryptoKeyIndex " +
            "input $keyIndex cipher existed ${cipherKeyIVDict.containsKey(keyIndex)}"
      )
    }
    // Reached only after an exception, for example an unknown key index, and gives a zero-length
    // array.
    return EMPTY_BYTE_ARRAY
  }

  private fun aesDecryptData(keyIndex: Int, data: ByteArray): ByteArray {
    if (cipherKeyIVDict.isEmpty()) {
      LogUtil.w(TAG, "Cipher is empty, fill in with default")
      setCryptoCipherDefault()
    }
    try {
      synchronized(operationLock) {
        val iv = cipherKeyIVDict[keyIndex]?.get(CIPHER_IV_INDEX)!!.toByteArray()
        val ivParameterSpec = IvParameterSpec(iv)

        val skeySpec = SecretKeySpec(cipherKeyIVDict[keyIndex]?.get(CIPHER_KEY_INDEX)!!.toByteArray(), "AES")

        deCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
        val decrypted = deCipher.doFinal(data)
        return decrypted
      }
    } catch (e: Exception) {
      LogUtil.w(
        TAG,
        "decrypt exception $e keyIndex $cryptoKeyIndex " +
            "input $keyIndex cipher existed ${cipherKeyIVDict.containsKey(keyIndex)}"
      )
    }
    // A bad key, a wrong index or broken padding on decrypt all end here with an empty array.
    return EMPTY_BYTE_ARRAY
  }

  fun syncShakeHandsCrypto(keyIndex: Int, plaintextArray: ByteArray) {
    // Each little-endian 16-bit value is the id of a command sent unencrypted
    val array = ArrayList<Int>()
    // Example: bytes 01 00 05 00 07 give ids 1 and 5, and the odd trailing byte is ignored.
    val buffer = ByteBuffer.wrap(plaintextArray)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    while (buffer.remaining() >= 2) {
      // short is signed, so a value of 0x8000 or more is stored as a negative Int.
      array.add(buffer.short.toInt())
    }
    cryptoPlaintextList = array

    // Moves the index staged by getKeyIndex(true) into ApolloCrypto's current index.
    ApolloCrypto.cryptoShakeHandsSuccess()
  }

  fun saveShakeHandsCrypto(keyIndex: Int, plaintextArray: ByteArray) {
    syncShakeHandsCrypto(keyIndex, plaintextArray)

    // Saves the committed state so loadShakeHandsCrypto can restore it later.
    apolloPrefs.cryptoKeyIndex = cryptoKeyIndex
    apolloPrefs.cryptoCipherKeyIV = cipherKeyIVDict
    apolloPrefs.cryptoPlaintext = cryptoPlaintextList
  }

  fun loadShakeHandsCrypto() {
    // Each value is restored only if prefs holds it, and an absent value leaves memory unchanged.
    apolloPrefs.cryptoKeyIndex?.run {
      cryptoKeyIndex = this
      // This only stages the index in ApolloCrypto; currentKeyIndex stays the same until
      // cryptoShakeHandsSuccess runs.
      ApolloCrypto.setKeyIndex(cryptoKeyIndex)
    }
    apolloPrefs.cryptoCipherKeyIV?.run {
      cipherKeyIVDict = this
    }
    apolloPrefs.cryptoPlaintext?.run {
      cryptoPlaintextList = this
    }
  }

  /**
   * Resets the index and empties the plaintext list but keeps the key table.
   */
  fun clear() {
    cryptoKeyIndex = 0
    cryptoPlaintextList.clear()
    ApolloCrypto.cryptoClear()
  }

  override fun didEncryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray {
    // A command in the plaintext list gets back the same array it passed in.
    return if (!isCommandInPlaintextList(commandId)) {
      aesEncryptData(keyIndex, data)
    } else {
      data
    }
  }

  override fun didDecryptData(keyIndex: Int, commandId: Int, data: ByteArray): ByteArray {
    return if (!isCommandInPlaintextList(commandId)) {
      aesDecryptData(keyIndex, data)
    } else {
      data
    }
  }

  /**
   * Returns the live map, so changes made through it affect later cipher calls.
   */
  fun getCipherKeyIVDict(): MutableMap<Int, List<String>> {
    return cipherKeyIVDict
  }

  fun setCipherKeyIVDict(cipherKeyIVDictMap: MutableMap<Int, List<String>>) {
    cipherKeyIVDict = cipherKeyIVDictMap
  }

  fun getCryptoPlaintextList(): ArrayList<Int> {
    return cryptoPlaintextList
  }

  fun setCryptoPlaintextList(cryptoPlaintextArray: ArrayList<Int>) {
    cryptoPlaintextList = cryptoPlaintextArray
  }

  fun setKeyIndex(keyIndex: Int){
    cryptoKeyIndex = keyIndex
  }

  /**
   * Runs on first access to this object, so ApolloCrypto has no listener until something touches
   * ApolloCrypto3G. It also assigns apolloPrefs, which the save and load methods depend on.
   */
  init {
    val application = ApplicationUtils.getApplication()
    apolloPrefs = ApolloPrefs(application)

    ApolloCrypto.addListener(this)
  }
}

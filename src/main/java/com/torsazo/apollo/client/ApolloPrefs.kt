package com.torsazo.apollo.client

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

/**
 * What is kept of the pairing with the watch: the pairing key and the crypto handshake's result.
 */
class ApolloPrefs(context: Context) {
  private val prefs = context.getSharedPreferences("apollo_prefs", Context.MODE_PRIVATE)

  var pairKey: String?
    get() = prefs.getString("pair_key", null)
    set(value) = prefs.edit().putString("pair_key", value).apply()

  /** No pairing key is kept, so the next link handshake pairs anew. */
  val isNewPair: Boolean
    get() = pairKey.isNullOrEmpty()

  var cryptoKeyIndex: Int?
    get() = if (prefs.contains("crypto_key_index")) prefs.getInt("crypto_key_index", 0) else null
    set(value) {
      if (value == null) prefs.edit().remove("crypto_key_index").apply()
      else prefs.edit().putInt("crypto_key_index", value).apply()
    }

  var cryptoCipherKeyIV: MutableMap<Int, List<String>>?
    get() = prefs.getString("crypto_cipher_key_iv", null)?.let {
      JSON.parseObject(it, object : TypeReference<MutableMap<Int, List<String>>>() {})
    }
    set(value) = prefs.edit().putString("crypto_cipher_key_iv", value?.let { JSON.toJSONString(it) }).apply()

  var cryptoPlaintext: ArrayList<Int>?
    get() = prefs.getString("crypto_plaintext", null)?.let {
      ArrayList(JSON.parseArray(it, Int::class.javaObjectType))
    }
    set(value) = prefs.edit().putString("crypto_plaintext", value?.let { JSON.toJSONString(it) }).apply()

  fun clear() {
    prefs.edit().clear().apply()
  }
}

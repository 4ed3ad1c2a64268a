/*
 * Fetches data from a server named in a semicolon-separated parameter string. The string is parsed
 * into object fields, a JSON body with a time-based access key is built, and that body is POSTed
 * through ApolloNetUtil. For version 3 the reply is read as a URL and fetched with an OkHttp GET;
 * for versions 1 and 2 the reply is itself the data. Each returned array starts with a status
 * byte, and a payload follows only on success. The fields persist between calls, so a key missing
 * from a later string keeps its earlier value.
 */
package com.torsazo.apollo.client.utils

import com.torsazo.android.common.utils.DigestEncodingUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.apollo.protocol.common.HttpRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.EMPTY_BYTE_ARRAY

object AgpsNetUtil {
    private const val TAG: String = "AgpsNetUtil"

    /**
     * These are the status codes placed in the first byte of each result; OTHER_FAIL is -1, that
     * is 0xFF.
     */
    private const val SUCCESS: Byte = 0
    private const val VERSION_FAIL: Byte = 1
    private const val EMPTY_FAIL: Byte = 2
    private const val ACCURACY_FAIL: Byte = 3
    private const val OTHER_FAIL: Byte = -1

    private const val VERSION_1: String = "1"
    private const val VERSION_2: String = "2"
    private const val VERSION_3: String = "3"

    private var version: String? = null
    private var customId: String? = null
    private var device: String? = null
    private var ipAddress: String? = null
    private var port: Int? = 0
    private var user: String? = null
    private var pwd: String? = null
    private var uri: String? = null
    private var accuracy: String? = null
    private var fileName: String? = null
    private var lat: Float? = 0.0f
    private var lon: Float? = 0.0f
    private var base64 = ByteArray(64)
    private var paramsString: String? = null

    /**
     * One shared client serves every version 3 follow-up GET.
     */
    private val client = OkHttpClient()

    private const val CMD_LATLON: String = "latlon"
    private const val CMD_ALLSTAR: String = "allstar"

    /**
     * Each key takes the first entry that starts with it, so a longer key that shares the prefix
     * and comes earlier would be picked instead.
     */
    fun request(params: String): ByteArray {
        val str = params.split(";").toMutableList()
        // Each value follows its key and a one-character separator
        str.find { it.startsWith("version") }?.let { version = it.substring("version".length + 1) }
        str.find { it.startsWith("customId") }?.let { customId = it.substring("customId".length + 1) }
        str.find { it.startsWith("device") }?.let { device = it.substring("device".length + 1) }
        str.find { it.startsWith("domain") }?.let { ipAddress = it.substring("domain".length + 1) }
        // This conversion runs before the try block, so a non-numeric port reaches the caller as
        // an exception instead of as OTHER_FAIL.
        str.find { it.startsWith("port") }?.let { port = it.substring("port".length + 1).toInt() }
        str.find { it.startsWith("user") }?.let { user = it.substring("user".length + 1) }
        str.find { it.startsWith("pwd") }?.let { pwd = it.substring("pwd".length + 1) }
        str.find { it.startsWith("uri") }?.let { uri = it.substring("uri".length + 1) }
        // The key uses the current time in milliseconds, and pwd must have come from this call or
        // an earlier one, or the !! throws.
        var key = AccessKey.encodeAccessKey(System.currentTimeMillis().toString(), pwd!!, base64)
        str.find { it.startsWith("accuracy") }?.let { accuracy = it.substring("accuracy".length + 1) }
        // Only latlon and allstar continue; any other value, or none at all, returns ACCURACY_FAIL
        // before any network call.
        when (accuracy) {
            CMD_LATLON -> {
                str.find { it.startsWith("lat") }?.let { lat = it.substring("lat".length + 1).toFloat() }
                str.find { it.startsWith("lon") }?.let { lon = it.substring("lon".length + 1).toFloat() }
                LogUtil.d(
                    TAG,
                    "version = $version, ipAddress = $ipAddress, port = $port, uri = $uri, " +
                            "user = $user, accuracy = $accuracy, lat = $lat, lon = $lon"
                )
                // Coordinates are sent truncated toward zero, so 31.9 becomes "31", and accuracy
                // is always sent as "0".
                paramsString =
                    "{\"customId\":\"$customId\",\"device\": \"$device\",\"account\": \"$user\",\"accessKey\": " +
                            "\"${key}\",\"lat\": \"${lat?.toInt()}\",\"lon\": \"${lon?.toInt()}\",\"accuracy\": \"0\"}"
            }

            CMD_ALLSTAR -> {
                // In this mode the body carries fileName in place of coordinates.
                str.find { it.startsWith("fileName") }
                    ?.let { fileName = it.substring("fileName".length + 1) }

                LogUtil.d(
                    TAG,
                    "version = $version, ipAddress = $ipAddress, port = $port, uri = $uri, " +
                            "user = $user, accuracy = $accuracy, fileName = $fileName"
                )
                paramsString =
                    "{\"customId\":\"$customId\",\"device\": \"$device\",\"account\": \"$user\",\"accessKey\": " +
                            "\"${key}\",\"fileName\": \"${fileName}\"}"
            }

            else -> {
                return byteArrayOf(ACCURACY_FAIL)
            }
        }
        try {
            // paramsString is set at this point, because both branches that reach here assign it.
            val rsp = doRequest(paramsString.toString())
            // The version is checked only after the POST, so an unknown version still sends the
            // request and then returns VERSION_FAIL.
            when (version) {
                VERSION_3 -> {
                    LogUtil.d(
                        TAG, "data: size ${rsp.size}, " +
                                rsp.toString(Charsets.UTF_8)
                    )
                    // The POST reply is decoded as UTF-8 and used as the URL, and an empty
                    // download gives EMPTY_FAIL.
                    val data = doURLRequest(rsp.toString(Charsets.UTF_8))
                    if (data.isNotEmpty()) {
                        // A 500-byte download becomes a 501-byte result with 0 first.
                        var result = ByteArray(data.size + 1)
                        result[0] = SUCCESS
                        System.arraycopy(data, 0, result, 1, data.size)
                        LogUtil.d(
                            TAG, "data: size ${result.size}, " +
                                    DigestEncodingUtils.encodeWithHex(result)
                        )
                        return result
                    } else {
                        return byteArrayOf(EMPTY_FAIL)
                    }
                }

                VERSION_1, VERSION_2 -> {
                    // An empty reply still counts as success here and yields the single byte 0.
                    var result = ByteArray(rsp.size + 1)
                    result[0] = SUCCESS
                    System.arraycopy(rsp, 0, result, 1, rsp.size)
                    LogUtil.d(
                        TAG, "data: size ${result.size}, " +
                                DigestEncodingUtils.encodeWithHex(result)
                    )
                    return result
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message, e)
            e.printStackTrace()
            return byteArrayOf(OTHER_FAIL)
        }
        return byteArrayOf(VERSION_FAIL)
    }

    private fun doRequest(params: String): ByteArray {
        val httpRequest = HttpRequest()
        httpRequest.url = "http://$ipAddress:$port/$uri"
        httpRequest.method = "POST"
        httpRequest.params = params

        return ApolloNetUtil.doRequest(httpRequest)
    }

    private fun doURLRequest(url: String): ByteArray {
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .build()
        var data: ByteArray = EMPTY_BYTE_ARRAY
        // use closes the response whether or not its body was read.
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                // isSuccessful accepts any 2xx, so a code such as 204 is logged as an error here
                // and leaves the data empty.
                if (response.code == 200) {
                    LogUtil.e(TAG, "Response OK, Code: ${response.code}")
                    data = response.body?.bytes() ?: EMPTY_BYTE_ARRAY
                } else {
                    LogUtil.e(TAG, "Response error, Code: ${response.code}")
                }
            } else {
                LogUtil.e(TAG, "Response Failure")
            }
        }
        return data
    }
}

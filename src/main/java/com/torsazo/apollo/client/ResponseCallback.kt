package com.torsazo.apollo.client

/**
 * Waits for the watch's answer: ApolloHandler hands the payload of the next packet with
 * commandId to onResponse, once, on the main thread.
 */
abstract class ResponseCallback(val commandId: Int) {
  abstract fun onResponse(data: ByteArray?)

  open fun onFail(code: Int) {
  }
}

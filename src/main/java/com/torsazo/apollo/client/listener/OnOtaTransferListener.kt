/*
 * Callbacks for transfer progress and failure, with FAIL as the one predefined code.
 */
package com.torsazo.apollo.client.listener

interface OnOtaTransferListener {
  companion object {
    const val FAIL = 1
  }

  fun onProcess(percent: Int)

  fun onFail(code: Int)
}

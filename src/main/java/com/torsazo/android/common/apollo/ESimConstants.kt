/*
 * Intent action strings and extra key names for broadcasts covering an eSIM EID request and
 * response, an eSIM profile download request with an activation code, and a WeChat binding request
 * with a QR code.
 */
package com.torsazo.android.common.apollo

const val APOLLO_ESIM_ACTION_GET_EID_REQUEST = "com.torsazo.baiding.ACTION.APOLLO_ESIM_GET_EID_REQ"
const val APOLLO_ESIM_ACTION_GET_EID_RESPONSE = "com.torsazo.baiding.ACTION.APOLLO_ESIM_GET_EID_RESP"

const val APOLLO_ESIM_EXTRA_EID = "apollo_esim_extra_eid"
const val APOLLO_ESIM_EXTRA_IMEI = "apollo_esim_extra_imei"

const val APOLLO_ESIM_ACTION_DOWNLOAD_PROFILE_REQUEST = "com.torsazo.baiding.ACTION.APOLLO_ESIM_DOWNLOAD_PROFILE_REQ"
const val APOLLO_ESIM_EXTRA_ACTIVATION_CODE = "apollo_esim_extra_activation_code"

const val APOLLO_ACTION_BIND_WECHAT_REQUEST = "com.torsazo.baiding.ACTION.APOLLO_BIND_WECHAT_REQUEST"
const val APOLLO_EXTRA_WECHAT_QR_CODE = "apollo_wechat_extra_qr_code"

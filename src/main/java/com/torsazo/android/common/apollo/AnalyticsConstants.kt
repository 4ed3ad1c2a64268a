/*
 * Broadcast action and extra key for analytics events, plus event name values.
 */
package com.torsazo.android.common.apollo

const val ANALYTICS_ACTION = "com.torsazo.baiding.ACTION.APOLLO_ANALYTICS"
const val ANALYTICS_KEY = "apollo_analytics_key"

const val OPEN_BUS_CARD_SUCCESS = "buss_card_connect_succ"
const val OPEN_ACCESS_CARD_SUCCESS = "access_card_connect_succ"

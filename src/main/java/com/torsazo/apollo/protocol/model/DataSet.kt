package com.torsazo.apollo.protocol.model

/**
 * One health measurement of the watch: its kind (such as "heart_rate" or "steps"), when, and
 * its value.
 */
class DataSet(
    var type: String? = null,
    var timestamp: Long = 0,
    var value: Float = 0f
)

package com.torsazo.apollo.protocol.model

import com.alibaba.fastjson.annotation.JSONField
import java.nio.ByteBuffer

/**
 * One workout recorded by the watch, with its track and the extended data the watch adds when
 * extended data is on (raw bytes, read by the caller).
 */
class FitnessRecord(
    var sportType: Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var steps: Int = 0,
    var calories: Float = 0f,
    var distance: Float = 0f,
    var trackPoints: List<TrackPoint> = emptyList()
) {
  class TrackPoint(var timestamp: Long = 0, var latitude: Double = 0.0, var longitude: Double = 0.0)

  @JSONField(serialize = false, deserialize = false)
  var extendBuffer: ByteBuffer = ByteBuffer.allocate(0)
}

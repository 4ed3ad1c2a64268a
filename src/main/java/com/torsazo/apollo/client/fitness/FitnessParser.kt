package com.torsazo.apollo.client.fitness

import com.alibaba.fastjson.JSON
import com.torsazo.apollo.protocol.common.Constants
import com.torsazo.apollo.protocol.model.DataSession
import com.torsazo.apollo.protocol.model.DataSet
import com.torsazo.apollo.protocol.model.FitnessRecord
import java.nio.ByteBuffer

/**
 * Reads the watch's health data. The code shows no format, so the plainest was chosen (and the
 * watch stand-in sends it): UTF-8 JSON text.
 * - 0x210: {"dataSets":[DataSet...], "summary":"hex"}; summary, there only when extended data is
 *   on, is today's steps (32-bit int), calories and distance (32-bit floats), big-endian.
 * - 0x212: [DataSession...] (sleep).
 * - 0x214: a FitnessRecord (a workout) whose "extend" is the extended data as hex.
 */
class FitnessParser {
  private var callback: FitnessCallback? = null

  fun setCallback(callback: FitnessCallback) {
    this.callback = callback
  }

  fun parse(commandId: Int, data: ByteArray) {
    val callback = callback ?: return
    if (!callback.allowSyncFitness()) {
      return
    }
    val text = String(data)
    when (commandId) {
      Constants.COMMAND_FITNESS_SYN -> {
        val json = JSON.parseObject(text)
        callback.onDataSets(json.getJSONArray("dataSets")?.toJavaList(DataSet::class.java) ?: ArrayList())
        json.getString("summary")?.let { callback.onDataExtendSummary(ByteBuffer.wrap(hexToBytes(it))) }
      }
      Constants.COMMAND_SYNC_FITNESS -> callback.onDataSessions(JSON.parseArray(text, DataSession::class.java))
      Constants.COMMAND_FITNESS_CHECK_RESULT -> {
        val json = JSON.parseObject(text)
        val record = json.toJavaObject(FitnessRecord::class.java)
        record.extendBuffer = ByteBuffer.wrap(hexToBytes(json.getString("extend") ?: ""))
        callback.onFitnessRecord(record)
      }
    }
  }

  private fun hexToBytes(hex: String): ByteArray =
      ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}

package com.torsazo.apollo.client.fitness

import com.torsazo.apollo.protocol.model.DataSession
import com.torsazo.apollo.protocol.model.DataSet
import com.torsazo.apollo.protocol.model.FitnessRecord
import java.nio.ByteBuffer

/**
 * Where FitnessParser hands what it read.
 */
interface FitnessCallback {
  /** False drops what the watch sends. */
  fun allowSyncFitness(): Boolean

  /** Today's totals the watch adds when extended data is on (see FitnessParser). */
  fun onDataExtendSummary(extendBuffer: ByteBuffer)

  fun onDataSessions(dataSessions: MutableList<DataSession>)

  fun onDataSets(dataSets: MutableList<DataSet>)

  fun onFitnessRecord(fitnessRecord: FitnessRecord)
}

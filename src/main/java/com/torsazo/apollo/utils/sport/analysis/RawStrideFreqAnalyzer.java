/*
 * Smooths the stride frequency reported on each point, skipping points whose value is negative.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiStrideFreq;

public class RawStrideFreqAnalyzer extends SmoothAnalyzer<UiStrideFreq> {
  @Override
  protected UiStrideFreq next(UiStrideFreq lastData, long lastTime, SportPoint point) {
    if (point.strideFreq >= 0) {
      return new UiStrideFreq(point.time, point.strideFreq);
    } else {
      return null;
    }
  }

  @Override
  protected UiStrideFreq createData(double time, double value) {
    // The time is taken in seconds and scaled to milliseconds for the entry.
    return new UiStrideFreq((long) (time * 1000), (float) value);
  }
}

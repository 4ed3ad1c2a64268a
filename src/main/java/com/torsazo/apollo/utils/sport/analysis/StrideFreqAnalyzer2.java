/*
 * Lists the stride frequency reported on each point with a positive time and a non-negative value,
 * without smoothing.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiStrideFreq;

public class StrideFreqAnalyzer2 extends BaseAnalyzer<UiStrideFreq> {

  @Override
  protected UiStrideFreq next(UiStrideFreq lastData, long lastTime, SportPoint point) {
    if (point.strideFreq >= 0) {
      return new UiStrideFreq(point.time, point.strideFreq);
    } else {
      return null;
    }
  }
}

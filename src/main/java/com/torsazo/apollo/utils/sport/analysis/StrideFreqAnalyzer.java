/*
 * Turns each step increase into steps per minute, e.g. 180 steps over 1 minute gives 180.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.view.UiStrideFreq;

public class StrideFreqAnalyzer extends StrideAnalyzer<UiStrideFreq> {

  @Override
  protected UiStrideFreq nextStride(long time, float minDiff, float distanceDiff, int stepDiff) {
    // A zero time difference gives 0 instead of dividing by zero.
    float strideFreq = minDiff > 0 ? stepDiff / minDiff : 0;
    return new UiStrideFreq(time, strideFreq);
  }

  @Override
  protected UiStrideFreq createData(double time, double value) {
    return new UiStrideFreq((long) (time * 1000), (float) value);
  }
}

/*
 * Turns each step increase into distance per step, in metres or, when imperial, feet. Entries at
 * or above the running limit are dropped, and the rest are smoothed by the parent classes.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.view.UiStrideLen;

public class StrideLenAnalyzer extends StrideAnalyzer<UiStrideLen> {

  public static final float RUN_STRIDE_LENGTH_LIMIT = 1.36f;
  /**
   * Evaluates to 3.
   */
  public static final int HUMAN_STRIDE_LENGTH_LIMIT = (int)Math.ceil(2.44);

  @Override
  protected UiStrideLen nextStride(
      long time, float minDiff, float distanceDiff, int stepDiff) {
    UiStrideLen next = null;
    if (stepDiff > 0) {
      // E.g. 180 m over 150 steps is 1.2 m, which is kept. 1.36 m or more yields null.
      float strideLen = distanceDiff / stepDiff;
      // Drop strides at or above the running stride length limit
      if (!(strideLen >= RUN_STRIDE_LENGTH_LIMIT)) {
        next = new UiStrideLen(time, (float) readableStrideLenValue(
            strideLen, isImperial()));
      }
    }
    return next;
  }

  private static float readableStrideLenValue(float meter, boolean isImperial) {
    // The stride is only converted, to feet, in imperial mode. Metric stays in metres.
    return isImperial ? UnitsUtility.Length.m2ft(meter) : meter;
  }

  @Override
  protected UiStrideLen createData(double time, double value) {
    return new UiStrideLen((long) (time * 1000), (float) value);
  }
}

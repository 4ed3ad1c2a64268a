/*
 * Emits an entry only when a point's cumulative step count rises. It passes the step, time and
 * distance change since the previous emission to nextStride, which builds the entry. Results are
 * smoothed with zero entries inserted across gaps. The distance used is the largest one seen so
 * far. The first emission is measured from time 0, 0 steps and 0 m.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiStride;

public abstract class StrideAnalyzer<Data extends UiStride> extends SmoothAnalyzer<Data> {

  /**
   * Step count, time and distance at the last emission. They are cleared by reset.
   */
  private int lastSteps;
  private long lastStepsTime;
  private float lastStepsDistance;
  private float distance;

  public StrideAnalyzer() {
    enableZeroReset();
  }

  @Override
  protected void reset() {
    super.reset();
    distance = 0;
    lastSteps = 0;
    lastStepsTime = 0;
    lastStepsDistance = 0;
  }

  @Override
  protected Data next(Data lastData, long lastTime, SportPoint point) {
    long time = point.time;
    if (point.distance > distance) {
      distance = point.distance;
    }

    Data next = null;
    // E.g. 100 steps at 60000 ms, then 280 steps at 120000 ms: 180 steps over 1 minute. Points
    // with no new steps return null and are skipped.
    if (point.steps > lastSteps) {
      float minDiff = UnitsUtility.Time.ms2min(time - lastStepsTime);
      float distanceDiff = distance - lastStepsDistance;
      next = nextStride(time, minDiff, distanceDiff, point.steps - lastSteps);
      lastSteps = point.steps;
      lastStepsTime = time;
      lastStepsDistance = distance;
    }
    return next;
  }

  /**
   * The distance difference is in metres and the time difference in minutes. stepDiff is always
   * positive here.
   */
  protected abstract Data nextStride(
      long time, float minDiff, float distanceDiff, int stepDiff);
}

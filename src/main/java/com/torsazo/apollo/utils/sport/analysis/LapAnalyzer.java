/*
 * Builds one lap entry each time a point reports a higher lap count than the last lap emitted,
 * using that point's lap distance and lap time. The lap's pace is minutes per km or mile, and is 0
 * for very slow laps. The largest distance and time seen are tracked so that a run with no lap
 * boundaries still gets one lap spanning the whole run.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiLap;

import java.util.List;

public class LapAnalyzer extends BaseAnalyzer<UiLap> {
  /**
   * Measured in metres per second against each lap's average speed.
   */
  public static final float ZERO_SPEED_THRESHOLD = 0.42f; // 1.5 km/h

  private UiLap mLastUiLap;
  /**
   * Running sum of the lap times emitted so far, used as each lap's total time.
   */
  private long mTotalTime;
  private int mDistance;
  private long mTime;

  @Override
  public List<UiLap> analyse(Iterable<SportPoint> points) {
    List<UiLap> result = super.analyse(points);
    // No lap boundary was seen, so a single lap is made from the largest distance and time over
    // all points.
    if (result.isEmpty()) {
      result.add(end(mTime, mDistance));
    }
    return result;
  }

  private UiLap end(long time, int distance) {
    float convertedDistance = isImperial()
        ? UnitsUtility.Length.m2mile(distance) : UnitsUtility.Length.m2km(distance);
    // Minutes per unit of distance, e.g. 1800000 ms over 5000 m in metric gives 30 / 5 = 6.
    float pace = UnitsUtility.Time.ms2min(time) / convertedDistance;
    // Lap number 1, and the lap time equals the total time.
    return new UiLap(1, distance, time, time, pace);
  }

  @Override
  protected void reset() {
    super.reset();
    mLastUiLap = null;
    mTotalTime = 0;
    mDistance = 0;
  }

  @Override
  protected UiLap next(UiLap lastData, long lastTime, SportPoint point) {
    // Keep the largest distance and time seen, since end relies on them when no lap is emitted.
    if (point.distance > mDistance) {
      mDistance = point.distance;
    }
    if (point.time > mTime) {
      mTime = point.time;
    }

    UiLap next = null;
    // A count-0 placeholder lets the first point with a lap count of 1 or more start a lap.
    if (mLastUiLap == null) {
      mLastUiLap = new UiLap(0, 0, 0, 0, 0);
    }
    // Repeated points with the same lap count return null and are skipped by the base loop. A jump
    // from 1 to 3 yields one lap numbered 3.
    if (point.lapCount > mLastUiLap.count) {
      int lapDistance = point.lapDistance;
      float convertedDistance = isImperial()
          ? UnitsUtility.Length.m2mile(lapDistance) : UnitsUtility.Length.m2km(lapDistance);
      int lapNo = point.lapCount;
      long lapTime = point.lapTime;
      mTotalTime += lapTime;
      float lapPace = UnitsUtility.Time.ms2min(lapTime);
      // E.g. 1000 m in 300000 ms is about 3.33 m/s, over the threshold. The pace is then 5 min / 1
      // km = 5.
      float lapSpeed = lapTime > 0 ? (float) lapDistance / (lapTime / 1000f) : 0f;
      if (lapSpeed < ZERO_SPEED_THRESHOLD) {
        lapPace = 0;
      } else {
        lapPace = lapPace / convertedDistance;
      }
      next = new UiLap(lapNo, lapDistance, mTotalTime, lapTime, lapPace);
      mLastUiLap = next;
    }
    return next;
  }
}

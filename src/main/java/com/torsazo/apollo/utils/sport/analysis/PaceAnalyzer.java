/*
 * Emits one pace entry each time the distance crosses a whole km or mile, plus one trailing entry
 * for the distance after the last crossing. The base loop passes the last emitted entry and its
 * point's time, so each pace covers the stretch since the previous milestone entry. Points where
 * the average speed over that stretch is below the stop threshold are ignored. reset clears the
 * per-run state that next and end share.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiPace;

import java.util.List;

public class PaceAnalyzer extends BaseAnalyzer<UiPace> {
  public static final float ZERO_SPEED_THRESHOLD = 0.42f; // 1.5 km/h

  /**
   * Largest distance seen so far, in metres.
   */
  private float distance = 0;
  /**
   * Whole-unit milestone reached by the last point that passed the speed check.
   */
  private int lastMilestone = 0;
  /**
   * Last milestone entry, together with its point time, is the starting point for the trailing
   * entry.
   */
  private UiPace lastPace;
  private long lastPaceTime;
  /**
   * Time of the last point that passed the speed check, used as the end time of the trailing
   * entry.
   */
  private long pointTime;

  @Override
  public List<UiPace> analyse(Iterable<SportPoint> points) {
    List<UiPace> result = super.analyse(points);
    // The trailing entry runs from the last milestone entry, or from time 0 and distance 0 if
    // there was none, to the last accepted point.
    UiPace lastP = end(lastPace, lastPaceTime, pointTime);
    if (lastP != null) {
      result.add(lastP);
    }
    return result;
  }

  @Override
  protected void reset() {
    super.reset();
    distance = 0;
    lastMilestone = 0;
    lastPace = null;
    pointTime = 0;
    lastPaceTime = 0;
  }

  @Override
  protected UiPace next(UiPace lastData, long lastTime, SportPoint point) {
    UiPace next = null;
    if (lastData == null) {
      // Before the first milestone, the stretch is measured from time 0 and distance 0.
      lastData = new UiPace(0, 0, 0);
    }
    // This is the previous milestone in km or miles. It is converted back to metres so it can be
    // compared with the raw distance.
    float convertedLastDistance = lastData.distance;
    if (point.distance > distance) {
      distance = point.distance;
    }
    float timeDiff = (point.time - lastTime) / 1000f;
    float disDiff = distance - (isImperial()
        ? UnitsUtility.Length.mile2m(convertedLastDistance)
        : UnitsUtility.Length.km2m(convertedLastDistance));
    float shortTimeSpeed = disDiff / timeDiff;
    // E.g. last milestone 2 km, now 3050 m, 300 s later: 1050 / 300 = 3.5 m/s, kept. Stopped
    // points leave lastMilestone and pointTime unchanged.
    if (shortTimeSpeed < ZERO_SPEED_THRESHOLD) {  // Ignore pace when stopped
      return next;
    }

    float convertedDistance = isImperial()
        ? UnitsUtility.Length.m2mile(distance) : UnitsUtility.Length.m2km(distance);
    int milestone = (int) Math.floor(convertedDistance);
    // E.g. after the 2 km entry at 600000 ms, a point at 900000 ms and 3050 m gives milestone 3
    // and a pace of 5 / 1.05, about 4.76 min/km.
    if (milestone > lastMilestone) {
      float milestoneTimeDiff = UnitsUtility.Time.ms2min(point.time - lastTime);
      float milestoneDisDiff = convertedDistance - lastData.distance;
      float pace = milestoneTimeDiff / milestoneDisDiff;
      float paceDiff = 0f;
      // The pace change is only reported when a previous non-zero pace exists, otherwise it stays
      // 0.
      if (lastData.pace > 0) {
        paceDiff = pace - lastData.pace;
      }
      next = new UiPace(milestone, pace, paceDiff);
      lastPace = next;
      lastPaceTime = point.time;
    }
    lastMilestone = milestone;
    pointTime = point.time;
    return next;
  }

  protected UiPace end(UiPace lastData, long lastTime, long nowTime) {
    UiPace next = null;
    if (lastData == null) {
      lastData = new UiPace(0, 0, 0);
    }
    float convertedDistance = isImperial()
        ? UnitsUtility.Length.m2mile(distance) : UnitsUtility.Length.m2km(distance);
    // The trailing entry carries the floor of the final distance, e.g. 3 for 3.4 km, the same
    // number as the last milestone.
    int milestone = (int) Math.floor(convertedDistance);
    // Nothing is added when no time has passed or no distance was covered since the last milestone
    // entry.
    if (nowTime > lastTime && convertedDistance > lastData.distance) {
      float milestoneTimeDiff = UnitsUtility.Time.ms2min(nowTime - lastTime);
      float milestoneDisDiff = convertedDistance - lastData.distance;
      float pace = milestoneTimeDiff / milestoneDisDiff;
      float paceDiff = 0f;
      if (lastData.pace > 0) {
        paceDiff = pace - lastData.pace;
      }
      next = new UiPace(milestone, pace, paceDiff);
    }
    return next;
  }
}

/*
 * Maps each sport point's heart value to an entry that also carries a level computed from that
 * value and the user's age. analyse builds the list straight from the points in their order and
 * applies no smoothing or time filtering. userAge starts at 0 and only setUserAge changes it, so
 * it must be set before analyse for the levels to reflect the user.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.HeartRateLevel;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiHeartRate;

import java.util.ArrayList;
import java.util.List;

public class HeartRateAnalyzer extends SmoothAnalyzer<UiHeartRate> {

  private int userAge = 0;

  @Override
  protected UiHeartRate next(UiHeartRate lastData, long lastTime, SportPoint point) {
    if (point.heart >= 0) {
      return new UiHeartRate(point.time, point.heart, HeartRateLevel.levelOf(point.heart, userAge));
    } else {
      return null;
    }
  }

  @Override
  protected UiHeartRate createData(double time, double value) {
    // The value is rounded to whole beats. The time is taken in seconds and scaled to
    // milliseconds, e.g. 12.5 becomes 12500.
    int heartRate = (int) Math.round(value);
    return new UiHeartRate((long) (time * 1000), heartRate, HeartRateLevel.levelOf(heartRate, userAge));
  }

  @Override
  public List<UiHeartRate> analyse(Iterable<SportPoint> points) {
    List<UiHeartRate> result = new ArrayList<>();
    // A null input yields an empty list. Every point with a non-negative heart value is kept,
    // whatever its time.
    if (points != null) {
      for (SportPoint p : points) {
        if (p.heart >= 0) {
          result.add(new UiHeartRate(p.time, p.heart, HeartRateLevel.levelOf(p.heart, userAge)));
        }
      }
    }
    return result;
  }

  public void setUserAge(int userAge) {
    this.userAge = userAge;
  }
}

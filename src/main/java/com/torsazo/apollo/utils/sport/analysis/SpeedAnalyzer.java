/*
 * Reports each point's speed, converted from metres per second to mph or km/h, and smooths it with
 * zero entries inserted across gaps. Points with a negative speed are skipped.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiSpeed;

public class SpeedAnalyzer extends SmoothAnalyzer<UiSpeed> {

  public SpeedAnalyzer() {
    // Turns on zero insertion, so pauses longer than 15 s show as a drop to 0 speed.
    enableZeroReset();
  }

  @Override
  protected UiSpeed next(UiSpeed lastData, long lastTime, SportPoint point) {
    if (point.speed >= 0) {
      float convertedSpeed = isImperial()
          ? UnitsUtility.Speed.mPs2milePh(point.speed) : UnitsUtility.Speed.mPs2kmPh(point.speed);
      return new UiSpeed(point.time, convertedSpeed);
    } else {
      return null;
    }
  }

  @Override
  protected UiSpeed createData(double time, double value) {
    // The time is taken in seconds and scaled to milliseconds.
    return new UiSpeed((long) (time * 1000), (float) value);
  }
}

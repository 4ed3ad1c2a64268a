/*
 * Emits a stroke-type entry each time the swim trip count reaches at least 1 and rises. The entry
 * records the distance covered since the previous entry, in pool lengths. lastTrip carries that
 * previous count between calls, and reset clears it.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiSwimType;

public class SwimStrokeAnalyzer extends BaseAnalyzer<UiSwimType> {

  private int poolLength;
  private float lastTrip;

  @Override
  protected UiSwimType next(UiSwimType lastData, long lastTime, SportPoint point) {
    UiSwimType swimType = null;
    if (!(point.swimTrips < 1) && !(point.swimTrips <= lastTrip)) {
      // The distance is truncated to int, e.g. a 25 m pool going from trip 2 to 4 gives 50.
      int distance = (int) (poolLength * (point.swimTrips - lastTrip));
      swimType = new UiSwimType(point.swimTrips, point.swimType, distance);
      lastTrip = point.swimTrips;
    }
    return swimType;
  }

  @Override
  protected void reset() {
    lastTrip = 0;
  }

  public void setPoolLength(int poolLength) {
    this.poolLength = poolLength;
  }
}

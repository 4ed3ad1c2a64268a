/*
 * Emits one segment each time a point's swim trip count rises above the last segment's trip. Each
 * segment carries the time since the previous segment, the cumulative distance in pool lengths and
 * the strokes taken since the last segment. It also carries the time per pool length at the
 * point's speed. poolLength stays 0 until setPoolLength is called.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.view.UiSegment;

public class SwimSegmentAnalyzer extends BaseAnalyzer<UiSegment> {

  private int poolLength;
  private int lastStroke;

  @Override
  protected UiSegment next(UiSegment lastData, long lastTime, SportPoint point) {
    UiSegment segment = null;
    float lastTrip = lastData == null ? 0 : lastData.trip;
    // Non-positive trip counts, and counts not above the last segment, give no segment.
    if (point.swimTrips <= 0 || point.swimTrips <= lastTrip) {
      return null;
    }
    // Milliseconds since the last emitted segment's point, narrowed to int.
    int time = (int) (point.time - lastTime);
    int trip = (int) Math.ceil(point.swimTrips);
    // Cumulative distance, e.g. trip 2.3 rounds up to 3, which in a 25 m pool gives 75.
    int distance = trip * poolLength;
    // Seconds per pool length, e.g. 25 / 1.25 = 20. It is 0 when speed is not positive.
    float cost = point.speed > 0 ? poolLength / point.speed : 0;
    int stroke = point.swimStroke - lastStroke;
    segment = new UiSegment(time, trip, distance, cost, stroke);
    lastStroke = point.swimStroke;
    return segment;
  }

  @Override
  protected void reset() {
    lastStroke = 0;
  }

  public void setPoolLength(int poolLength) {
    this.poolLength = poolLength;
  }
}

/*
 * Runs the base per-point conversion, then smooths the raw values with a time-based moving average
 * and thins them for drawing. The window is the data's time span divided by 160, but never under
 * 20 s. Entries are kept at least that far apart, with a 5 s minimum, unless there are 16 or fewer
 * raw entries. When zero reset is on, gaps longer than 15 s are filled with zero-valued entries.
 * Subclasses supply createData to rebuild an entry from a time in seconds and a value.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.health.model.Smoothable;
import com.torsazo.apollo.utils.sport.model.SportPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class SmoothAnalyzer<Data extends Smoothable> extends BaseAnalyzer<Data> {

  /**
   * Only subclasses that call enableZeroReset get the zero entries.
   */
  private boolean enableZeroReset = false;

  @Override
  public List<Data> analyse(Iterable<SportPoint> points) {
    List<Data> rawData = super.analyse(points);
    if (rawData.isEmpty()) {
      return rawData;
    }
    double startTime = rawData.get(0).getTime();
    double endTime = rawData.get(rawData.size() - 1).getTime();
    // E.g. a 3600 s span gives 22.5 s, used both as the window and as the thinning gap. A 600 s
    // span gives 3.75 s, so the window becomes 20 s and the gap 5 s.
    double windowTime = (endTime - startTime) / (double) MAX_POINTS_TO_DRAW;
    TimeMovingAverageFilter filter = new TimeMovingAverageFilter(
        windowTime < MIN_WINDOW_GAP ? MIN_WINDOW_GAP : windowTime);
    // Only the initial list capacity. The list itself can grow beyond this, for example through
    // inserted zeros.
    int resultSize = Math.min(MAX_POINTS_TO_DRAW, rawData.size());
    boolean drawAllPoints = !(rawData.size() > MIN_POINTS_TO_DRAW);
    double downSampleDelay = windowTime < DOWN_SAMPLE_DELAY ? DOWN_SAMPLE_DELAY : windowTime;
    List<Data> result = new ArrayList<>(resultSize);
    Data lastData = null;
    double lastDrawTime = 0;
    for (Data rawHeartRate : rawData) {
      while (enableZeroReset && lastData != null
          && rawHeartRate.getTime() - lastData.getTime() > ZERO_RESET_DELAY) {
        double newTime = lastData.getTime() + ZERO_RESET_DELAY;
        lastData = createData(newTime, 0);
        // createData must round-trip the time to within 1 ms, or the gap loop above could
        // misbehave. A mismatch fails loudly.
        if (!equalTime(lastData.getTime(), newTime)) {
          throw new RuntimeException("New created data time is invalid, should be "
              + newTime + ", but is " + lastData.getTime());
        }
        result.add(lastData);
      }
      double filteredValue = filter.filter(
          rawHeartRate.getTime(), rawHeartRate.getValue());
      lastData = createData(rawHeartRate.getTime(), filteredValue);
      if (drawAllPoints) {
        result.add(lastData);
      } else if (lastData.getTime() - lastDrawTime > downSampleDelay) {
        result.add(lastData);
        lastDrawTime = lastData.getTime();
      }
    }
    return result;
  }

  private boolean equalTime(double t1, double t2) {
    // For the user of the system, 0.001 seconds is OK
    return t1 >= t2 - 0.001 && t1 <= t2 + 0.001;
  }

  protected abstract Data createData(double time, double value);

  protected void enableZeroReset() {
    enableZeroReset = true;
  }
}

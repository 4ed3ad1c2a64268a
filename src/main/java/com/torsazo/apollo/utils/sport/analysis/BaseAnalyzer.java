package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks points in order and asks the subclass for one record per point. Points with a time of zero
 * or less are skipped.
 */
public abstract class BaseAnalyzer<Data> implements DataAnalyzer<Data> {

  private boolean mIsImperial;

  @Override
  public List<Data> analyse(Iterable<SportPoint> points) {
    List<Data> result = new ArrayList<>();
    // Clears subclass state before every pass, so one analyzer can be reused across point
    // sequences.
    reset();
    Data lastData = null;
    long lastTime = 0;
    for (SportPoint p : points) {
      if (p.time <= 0) {
        continue;
      }
      // lastData and lastTime advance only when next returns a record, so a null keeps comparing
      // against the last accepted point.
      Data nextData = next(lastData, lastTime, p);
      if (nextData != null) {
        result.add(nextData);
        lastTime = p.time;
        lastData = nextData;
      }
    }
    return result;
  }

  protected void reset() {
  }

  protected abstract Data next(Data lastData, long lastTime, SportPoint point);

  public boolean isImperial() {
    return mIsImperial;
  }

  public void setImperial(boolean imperial) {
    mIsImperial = imperial;
  }

  public static final int MIN_POINTS_TO_DRAW = 16;
  public static final int MAX_POINTS_TO_DRAW = 160;
  // Minimum moving average window, in seconds
  public static final double MIN_WINDOW_GAP = 20;
  // If the gap is larger than this threshold, we need to insert zero
  public static final double ZERO_RESET_DELAY = 15;
  // To reduce point to draw, we need to delay some seconds
  public static final double DOWN_SAMPLE_DELAY = 5;
}

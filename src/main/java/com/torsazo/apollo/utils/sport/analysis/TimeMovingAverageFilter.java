/*
 * Moving average over a time window: each call adds a sample, evicts samples older than the window
 * relative to the newest time, and averages the rest. The constructor rejects negative windows.
 * Callers must feed the samples in non-decreasing time order, since eviction only checks the head
 * of the queue.
 */
package com.torsazo.apollo.utils.sport.analysis;

import java.util.LinkedList;
import java.util.Queue;

public class TimeMovingAverageFilter {

  public TimeMovingAverageFilter(double windowTime) {
    if (windowTime < 0) {
      throw new IllegalArgumentException("Window time can NOT be negative");
    }
    this.windowTime = windowTime;
    this.windowQueue = new LinkedList<>();
    reset();
  }

  public void reset() {
    windowQueue.clear();
  }

  public double filter(double time, double value) {
    // The new sample is added before eviction. Its own age is 0, so it always stays and peek never
    // returns null.
    windowQueue.offer(new Data(time, value));

    // Remove the stale data from the head of the queue
    while (time - windowQueue.peek().time > windowTime) {
      windowQueue.poll();
    }

    double[] valueArray = new double[windowQueue.size()];
    int i = 0;
    for (Data d : windowQueue) {
      valueArray[i++] = d.value;
    }
    // The remaining values go to Statistics, and its getMean result is returned.
    Statistics statistics = new Statistics(valueArray);
    return statistics.getMean();
  }

  private final double windowTime;  // seconds
  private final Queue<Data> windowQueue;

  private static class Data {
    public final double time;
    public final double value;

    private Data(double time, double value) {
      this.time = time;
      this.value = value;
    }
  }
}

/*
 * Computes summary figures from per-sample chart series and writes them into a HealthSportsSummary
 * the caller passes in. Pace, stride frequency, stride length and speed each take a list and scan
 * it once for extremes. Stride figures get their averages from avg, which counts only positive
 * values. The heart-rate helpers work on pairs of consecutive samples: one adds the time between
 * them to a zone, the other builds an in-between sample at a level boundary. Every method is
 * static and nothing is kept between calls.
 */
package com.torsazo.apollo.utils.sport;

import com.torsazo.apollo.utils.health.model.HeartRateLevel;
import com.torsazo.apollo.utils.health.model.Smoothable;
import com.torsazo.apollo.utils.sport.model.HealthSportsSummary;
import com.torsazo.apollo.utils.sport.view.UiHeartRate;
import com.torsazo.apollo.utils.sport.view.UiPace;
import com.torsazo.apollo.utils.sport.view.UiSpeed;
import com.torsazo.apollo.utils.sport.view.UiStrideFreq;
import com.torsazo.apollo.utils.sport.view.UiStrideLen;

import java.util.List;

public class AnalysisUtils {
  public static void analysePace(List<UiPace> paces, final HealthSportsSummary sportSummary) {
    // min starts at Float.MAX_VALUE so the first pace always replaces it; max starts at 0, so a
    // list of only negative paces leaves it at 0.
    float min = Float.MAX_VALUE, max = 0, sum = 0;
    float pace;
    for (UiPace uiPace : paces) {
      pace = uiPace.pace;
      sum += pace;
      if (pace < min) {
        min = pace;
      }
      if (pace > max) {
        max = pace;
      }
    }
    // An empty list leaves min at its sentinel, so it is reset to 0 before being stored.
    if (min == Float.MAX_VALUE) {
      min = 0;
    }
    int size = paces.size();
    // Unlike avg, this average counts every entry, zero or negative paces included.
    sportSummary.averagePace = (size > 0) ? (sum / (float) size) : 0;
    // The smallest pace value is stored in maxPace and the largest in minPace.
    sportSummary.maxPace = min;
    sportSummary.minPace = max;
  }

  private static boolean isValid(Smoothable smoothable) {
    // Only values strictly above zero pass, so avg ignores zero and negative samples in both the
    // total and the count.
    return Double.compare(smoothable.getValue(), 0) > 0;
  }

  private static float avg(List<? extends Smoothable> smoothables) {
    float total = 0;
    int count = 0;
    for (Smoothable temp : smoothables) {
      if (isValid(temp)) {
        total += temp.getValue();
        count++;
      }
    }
    return (count > 0) ? (total / (float) count) : 0;
  }

  public static void analyseStrideFreq(
    List<UiStrideFreq> freqs,
    final HealthSportsSummary sportSummary) {
    int size = freqs.size();
    float max = 0;
    for (int i = 0; i < size; ++i) {
      UiStrideFreq freq = freqs.get(i);
      if (freq.getFrequency() > max) {
        max = freq.getFrequency();
      }
    }

    sportSummary.averageStrideFreq = Math.round(avg(freqs));
    sportSummary.maxStrideFreq = Math.round(max);
  }

  public static int analyseStrideFreq(
    List<UiStrideFreq> freqs) {
    return Math.round(avg(freqs));
  }

  public static void analyseStride(
    List<UiStrideLen> lens,
    final HealthSportsSummary sportSummary) {
    int size = lens.size();
    float max = 0;
    for (int i = 0; i < size; ++i) {
      UiStrideLen len = lens.get(i);
      if (len.getLength() > max) {
        max = len.getLength();
      }
    }

    sportSummary.maxStride = max;
    sportSummary.averageStride = avg(lens);
  }

  public static void analyseSpeed(
    List<UiSpeed> speeds,
    HealthSportsSummary sportSummary) {
    int size = speeds.size();
    float max = 0;
    // The strict comparison keeps the first index on ties; an empty list, or one with no speed
    // above 0, leaves maxSpeedIndex and maxSpeed at 0.
    int maxIndex = 0;
    for (int i = 0; i < size; ++i) {
      UiSpeed speed = speeds.get(i);
      if (speed.speed > max) {
        max = speed.speed;
        maxIndex = i;
      }
    }
    sportSummary.maxSpeedIndex = maxIndex;
    sportSummary.maxSpeed = max;
  }

  private static void addHeartRateTimeToSummary(
      UiHeartRate preHeart, UiHeartRate currHeart,
      HealthSportsSummary summary) {
    // The whole interval since preHeart goes to the zone of currHeart, the later sample; any other
    // level adds nothing.
    switch (currHeart.level) {
      case FAT_BURN:
        summary.hrFatBurnTime += currHeart.time - preHeart.time;
        break;
      case AEROBIC:
        summary.hrAerobicTime += currHeart.time - preHeart.time;
        break;
      case ANAEROBIC:
        summary.hrAnaerobicTime += currHeart.time - preHeart.time;
        break;
      case DANGEROUS:
        summary.hrDangerousTime += currHeart.time - preHeart.time;
        break;
      case WARM_UP:
        summary.hrWarmUpTime += currHeart.time - preHeart.time;
        break;
      default:
        break;
    }
  }

  private static UiHeartRate generateMiddleHeartRate(
      UiHeartRate preHeartRate, UiHeartRate currHeartRate, int age) {
    int preValue = preHeartRate.getIntValue();
    int currValue = currHeartRate.getIntValue();

    int[] starts = {
      HeartRateLevel.startHeartRateOf(HeartRateLevel.FAT_BURN, age),
      HeartRateLevel.startHeartRateOf(HeartRateLevel.AEROBIC, age),
      HeartRateLevel.startHeartRateOf(HeartRateLevel.ANAEROBIC, age)
    };

    int middle = -1;
    // Later boundaries overwrite earlier ones, so a pair spanning several ends on the last match
    // in FAT_BURN, AEROBIC, ANAEROBIC order; a value equal to a boundary makes the product zero
    // and also matches.
    for (int start : starts) {
      // the level boundary lies between the two values
      if ((preValue - start) * (currValue - start) <= 0) {
        middle = start;
      }
    }

    // no boundary crossed: fall back to the midpoint
    if (middle < 0) {
      // Integer division truncates, e.g. values 90 and 101 give 95; the new sample's time is
      // likewise the truncated midpoint of the two times.
      middle = (preValue + currValue) / 2;
    }

    return new UiHeartRate(
        (preHeartRate.time + currHeartRate.time) / 2,
        middle, HeartRateLevel.levelOf(middle, age)
    );
  }
}

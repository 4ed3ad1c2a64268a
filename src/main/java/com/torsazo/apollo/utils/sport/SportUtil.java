/*
 * Turns a device FitnessRecord into a SportRecord and derives display figures from summaries and
 * track points. generateSportRecord builds the summary and the point collection separately,
 * through translateSummary and through translatePoints, which maps each kept raw point with
 * translate. The other public methods compute one rate from a SportSummary, average swim lap times
 * from points, or wrap an analyzer that turns a point list into a chart series. Rate methods
 * return 0 instead of dividing when an input is zero or negative. All methods are static and no
 * state is kept between calls.
 */
package com.torsazo.apollo.utils.sport;

import android.text.TextUtils;

import com.torsazo.apollo.protocol.model.FitnessRecord;
import com.torsazo.apollo.utils.health.model.LocationAnalyzer;
import com.torsazo.apollo.utils.health.model.UnitsUtility;
import com.torsazo.apollo.utils.sport.analysis.HeartRateAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.PaceAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.SpeedAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.StrideFreqAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.StrideLenAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.SwimSegmentAnalyzer;
import com.torsazo.apollo.utils.sport.analysis.SwimStrokeAnalyzer;
import com.torsazo.apollo.utils.sport.model.GeoPoint;
import com.torsazo.apollo.utils.sport.model.HealthSportsSummary;
import com.torsazo.apollo.utils.sport.model.SessionMode;
import com.torsazo.apollo.utils.sport.model.SportData;
import com.torsazo.apollo.utils.sport.model.SportDataType;
import com.torsazo.apollo.utils.sport.model.SportLocation;
import com.torsazo.apollo.utils.sport.model.SportPoint;
import com.torsazo.apollo.utils.sport.model.SportPointCollection;
import com.torsazo.apollo.utils.sport.model.SportRecord;
import com.torsazo.apollo.utils.sport.model.SportSummary;
import com.torsazo.apollo.utils.sport.model.SportType;
import com.torsazo.apollo.utils.sport.model.SwimTypeDistance;
import com.torsazo.apollo.utils.sport.view.UiHeartRate;
import com.torsazo.apollo.utils.sport.view.UiHiitResult;
import com.torsazo.apollo.utils.sport.view.UiLocation;
import com.torsazo.apollo.utils.sport.view.UiPace;
import com.torsazo.apollo.utils.sport.view.UiSegment;
import com.torsazo.apollo.utils.sport.view.UiSpeed;
import com.torsazo.apollo.utils.sport.view.UiStrideFreq;
import com.torsazo.apollo.utils.sport.view.UiStrideLen;
import com.torsazo.apollo.utils.sport.view.UiSwimType;

import java.util.ArrayList;
import java.util.List;

/**
 * sport model type convertor utils
 */
public class SportUtil {

  /**
   * getSwimPace scales its average time per unit of distance by this length, giving time per 100
   * units.
   */
  public static final int SWIM_PACE_BASED_LENGTH = 100;
  public static final int GPS_BAIDU = 0;
  public static final int GPS_STANDARD = 1;

  /**
   * generate sport record from sport data information
   *
   * @param data sport data information
   * @return sport record
   */
  public static SportRecord generateSportRecord(FitnessRecord data) {
    // The summary and the points are read independently from the same record, so their order does
    // not matter.
    SportSummary summary = translateSummary(data);
    SportPointCollection sportPoints = translatePoints(data);
    return new SportRecord(summary, sportPoints);
  }

  /**
   * translate summary information
   *
   * @param data raw summary information
   * @return final summary information
   */
  private static SportSummary translateSummary(FitnessRecord data) {
    SportSummary summary = new SportSummary(data.getId());
    summary.startTimestamp = data.getStartAt();

    // With an empty type string, type keeps the value SportSummary gives it, and the isSwimming
    // and isCountType checks below read that value.
    if (!TextUtils.isEmpty(data.getType())) {
      summary.type = SportType.from(data.getType());
    }

    if (!TextUtils.isEmpty(data.getObjectiveType())) {
      summary.targetType = SportDataType.from(data.getObjectiveType());
    }
    summary.sessionMode = SessionMode.from(data.getSessionMode());
    summary.targetValue = data.getObjective();
    summary.stopTimestamp = data.getEndAt();
    summary.duration = data.getTotalMotionTime();
    summary.distance = data.getTotalDistance();
    summary.calorie = data.getTotalCalorie();
    summary.heartRate = data.getAvgHeartRate();
    summary.steps = data.getTotalSteps();
    // Groups are emptied so the new summary starts without any.
    summary.groups.clear();

    summary.swimTrips = data.getSwimTrips();
    summary.swimStroke = data.getSwimStroke();
    summary.swimPoolLength = data.getSwimPoolLength();
    summary.swimDistance = data.getSwimDistance();
    summary.maxElevation = data.getMaxElevation();
    summary.minElevation = data.getMinElevation();
    summary.cumulativeUp = data.getCumulativeUp();
    summary.cumulativeDown = data.getCumulativeDown();

    summary.score = data.getScore();

    // For non-swimming types the swim fields carry other data: swimDistance becomes lapCount,
    // swimPoolLength lapDistance and swimStroke lapTime, but only when swimDistance is positive;
    // swimTrips becomes vo2Max when it is zero or more.
    if (!summary.type.isSwimming()) {
      if (summary.swimDistance > 0) {
        summary.lapCount = summary.swimDistance;
        summary.lapDistance = summary.swimPoolLength;
        summary.lapTime = summary.swimStroke;
      }
      if (summary.swimTrips >= 0) {
        summary.vo2Max = summary.swimTrips;
      }
    }

    if (summary.type.isCountType()) {
      // The score is truncated to an int, so 12.9 gives 12 times.
      summary.times = (int) summary.score;
    }
    return summary;
  }

  /**
   * translate track points
   *
   * @param data raw information
   * @return target track points information
   */
  private static SportPointCollection translatePoints(FitnessRecord data) {
    List<FitnessRecord.TrackPoint> points = data.getTrackPoints();
    // Pre-sized to the raw count, which is the upper bound since points with a negative wall-clock
    // timestamp are skipped below.
    List<SportPoint> sportPoints = new ArrayList<>(points.size());

    for (FitnessRecord.TrackPoint point: points) {
      if (point.getWallClockTimestamp() < 0) {
        continue;
      }
      sportPoints.add(translate(point));
    }

    return new SportPointCollection(sportPoints, true);
  }

  /**
   * translate a raw track point into a sport point
   *
   * @param trackPoint raw track point information
   * @return track point object
   */
  private static SportPoint translate(FitnessRecord.TrackPoint trackPoint) {
    SportPoint sportPoint = new SportPoint();
    // time comes from the point's own timestamp while timestamp holds the wall-clock value, and
    // the location below is keyed by time.
    sportPoint.time = trackPoint.getTimestamp();
    sportPoint.timestamp = trackPoint.getWallClockTimestamp();
    sportPoint.distance = trackPoint.getDistance();
    sportPoint.speed = (float)trackPoint.getVelocity();
    sportPoint.heart = trackPoint.getHeartRate();
    sportPoint.steps = trackPoint.getSteps();
    // Every translated point is marked as not a resume point.
    sportPoint.resume = false;

    sportPoint.swimTrips = trackPoint.getSwimTrips();
    sportPoint.swimStroke = trackPoint.getSwimStroke();
    sportPoint.swimType = trackPoint.getSwimType();

    sportPoint.elevation = trackPoint.getElevation();
    sportPoint.calorie = trackPoint.getCalorie();

    GeoPoint geoPoint = GeoPoint.parseFromStringComma(trackPoint.getGPSPoint());
    // location is set only for a valid parsed GPS point; otherwise the field keeps SportPoint's
    // default.
    if (geoPoint.isValid()) {
      sportPoint.location = new SportLocation(trackPoint.getTimestamp());
      sportPoint.location.latitude = geoPoint.getLat();
      sportPoint.location.longitude = geoPoint.getLng();
      try {
        sportPoint.location.accuracy = trackPoint.getGPSState();
      } catch (NumberFormatException e) {
        sportPoint.location.accuracy = 0.0f;
      }
    }
    // The lap fields mirror the swim fields of the same point, with the trip count truncated to
    // int.
    sportPoint.lapCount = (int) sportPoint.swimTrips;
    sportPoint.lapTime = sportPoint.swimStroke;
    sportPoint.lapDistance = sportPoint.swimType;
    return sportPoint;
  }

  /**
   * Sport type and start time come only from right, while durations and times are summed, so
   * swapping the arguments changes the result.
   */
  private static UiHiitResult mergeHiitResult(UiHiitResult left, UiHiitResult right) {
    return new UiHiitResult(right.sportType,
      right.startTime,
      left.targetDuration + right.targetDuration,
      left.duration + right.duration,
      left.times + right.times);
  }

  /**
   * Add swim types to result array.
   */
  private static void addSwimTypes(HealthSportsSummary healthSportsSummary, ArrayList<SportData>
    result) {
    // A null summary or a null or empty swim type list adds nothing; otherwise each type adds one
    // SwimTypeDistance with its trip count truncated to int and existLine set to false.
    if (healthSportsSummary != null && healthSportsSummary.swimTypes != null
      && !healthSportsSummary.swimTypes.isEmpty()) {
      for (UiSwimType swimType : healthSportsSummary.swimTypes) {
        SwimTypeDistance distance = new SwimTypeDistance(0,
          swimType.type, (int) swimType.trip, swimType.typeDistance);
        distance.setExistLine(false);
        result.add(distance);
      }
    }
  }

  public static float getSpeed(SportSummary data) {
    // Duration is in milliseconds, so this is distance per second: 5000 over 1,500,000 ms gives
    // 5000 / 1500 ≈ 3.33.
    return data.duration > 0 && data.distance > 0 ?
      data.distance / (data.duration / 1000f) : 0;
  }

  public static float getPace(SportSummary data) {
    // Seconds per unit of distance, the inverse of getSpeed: 1,500,000 ms over 5000 gives 1500 /
    // 5000 = 0.3.
    return data.duration > 0 && data.distance > 0 ?
      (data.duration / 1000f) / data.distance : 0;
  }

  public static float getLapPace(SportSummary data) {
    // Same shape as getPace but uses the lap fields, so lapTime is treated as milliseconds.
    return data.lapTime > 0 && data.lapDistance > 0 ? (data.lapTime / 1000f) / data.lapDistance : 0;
  }

  public static float getStride(SportSummary data) {
    // Distance per step, e.g. 4000 over 5000 steps gives 0.8.
    return (data.steps > 0 && data.distance > 0) ? data.distance / (float) data.steps : 0;
  }

  public static int getStrideFreq(SportSummary data) {
    // Steps divided by the duration passed through UnitsUtility.Time.ms2min, and the quotient is
    // truncated to int.
    return (data.steps > 0 && data.duration > 0) ?
      (int) (data.steps / UnitsUtility.Time.ms2min(data.duration)) : 0;
  }

  public static float getSwimPace(
    SportPointCollection sportPointCollection,
    int poolLength) {
    float totalTime = 0;
    int lapCount = 0;

    // A null or empty collection, or one with no point having both trips and a positive speed,
    // returns 0.
    if (sportPointCollection != null && sportPointCollection.size() != 0) {
      for (SportPoint point : sportPointCollection.getTrackPoints()) {
        if (point.swimTrips > 0 && point.speed > 0) {
          // Each lap's time is the pool length divided by that point's speed; points without swim
          // trips or without a positive speed are skipped.
          totalTime += (float) poolLength / point.speed;
          lapCount++;
        }
      }
      if (totalTime > 0 && poolLength > 0 && lapCount > 0) {
        // Average lap time per unit of pool length times 100: pool 25 with speeds 1.0 and 0.5
        // gives 25 + 50 = 75, then 75 × 100 / (25 × 2) = 150.
        return totalTime * SWIM_PACE_BASED_LENGTH / (float) (poolLength * lapCount);
      }
    }
    return 0f;
  }

  public static List<UiHeartRate> convertHeartRateList(List<SportPoint> sportPoints) {
    // Each convert method builds a fresh analyzer per call, so no analyzer state carries over
    // between lists.
    return (new HeartRateAnalyzer()).analyse(sportPoints);
  }

  public static List<UiSpeed> convertSpeedList(List<SportPoint> sportPoints) {
    return (new SpeedAnalyzer()).analyse(sportPoints);
  }

  public static List<UiPace> convertPaceList(List<SportPoint> sportPoints) {
    return (new PaceAnalyzer()).analyse(sportPoints);
  }

  public static List<UiStrideFreq> convertStrideFreqList(List<SportPoint> sportPoints) {
    return (new StrideFreqAnalyzer()).analyse(sportPoints);
  }

  public static List<UiStrideLen> convertStrideLenList(List<SportPoint> sportPoints) {
    return (new StrideLenAnalyzer()).analyse(sportPoints);
  }

  public static List<UiLocation> convertLocataionList(List<SportPoint> sportPoints) {
    return (new LocationAnalyzer()).analyse(sportPoints);
  }

  public static List<UiSegment> convertSwimSegmentList(List<SportPoint> sportPoints) {
    return (new SwimSegmentAnalyzer()).analyse(sportPoints);
  }

  public static List<UiSwimType> convertSwimTypeList(List<SportPoint> sportPoints) {
    return (new SwimStrokeAnalyzer()).analyse(sportPoints);
  }
}

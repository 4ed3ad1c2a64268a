/*
 * Contract for turning a sequence of sport points into a list of derived values.
 */
package com.torsazo.apollo.utils.sport.analysis;

import com.torsazo.apollo.utils.sport.model.SportPoint;

import java.util.List;

public interface DataAnalyzer<Data> {

  List<Data> analyse(Iterable<SportPoint> points);

}

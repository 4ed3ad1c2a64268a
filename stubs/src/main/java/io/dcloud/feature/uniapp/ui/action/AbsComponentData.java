// Stand-in for the uni-app runtime: the page's description of a component (its attributes and style).
package io.dcloud.feature.uniapp.ui.action;

public abstract class AbsComponentData {
}

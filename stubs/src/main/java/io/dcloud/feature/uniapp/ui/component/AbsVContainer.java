// Stand-in for the uni-app runtime: the page container a component is placed in.
package io.dcloud.feature.uniapp.ui.component;

public abstract class AbsVContainer {
}

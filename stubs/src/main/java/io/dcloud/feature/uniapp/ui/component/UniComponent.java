// Stand-in for the uni-app runtime: the base of a native component; the host makes its view and
// passes the page Activity's lifecycle on to it.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {
    protected UniSDKInstance mUniSDKInstance;
    private final AbsVContainer parent;
    private T hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData data) {
        this(instance, parent, data);
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        this.mUniSDKInstance = instance;
        this.parent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    /** Called by the host: makes the host view, then runs onCreate. */
    public void createView() {
        hostView = initComponentHostView(getContext());
        onCreate();
    }

    protected void onCreate() {
    }

    public T getHostView() {
        return hostView;
    }

    public Context getContext() {
        return mUniSDKInstance.getContext();
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}

package app.audio;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Device-orientation listener that records the most recent
 * orientation bucket (0/90/180/270 degrees).
 */
public final class OrientationTracker extends OrientationEventListener {
    public int rotation = 0;

    /**
     * @param context context passed to the underlying
     *                {@link OrientationEventListener}.
     */
    public OrientationTracker(Context context) {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        // -1 is ORIENTATION_UNKNOWN and maps to 0. The buckets are uneven: 330 gives 0, but 320
        // and 225 give 270.
        if ((degrees == -1) || (degrees > 325) || (degrees <= 45)) {
            this.rotation = 0;
            return;
        }
        if ((degrees > 45) && (degrees <= 135)) {
            this.rotation = 90;
        } else if ((degrees > 135) && (degrees < 225)) {
            this.rotation = 180;
        } else this.rotation = 270;
    }
}

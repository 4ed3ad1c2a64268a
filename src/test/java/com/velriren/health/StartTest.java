/*
 * Checks under Robolectric that the process starts with MainApplication, that the app name
 * resolves to the expected label, and that the start-up hooks of several libraries each hold that
 * same Application object. It then launches PandoraEntry and expects it resumed.
 */
package com.velriren.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.PandoraEntry;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAsMainApplicationAndOpensPandoraEntry() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertEquals("Velriren Health", app.getString(R.string.app_name));
        // the registry's hooks have run with this Application
        assertSame(app, com.jy.watch.realtekbt.RtkApplicaiton.application);
        assertSame(app, com.ixmelia.jybdmapuniapptool.MapApplicaiton.application);
        assertSame(app, com.torsazo.android.common.utils.ApplicationUtils.INSTANCE.getApplication());
        assertSame(app, com.example.video.VideoAppProxy.getApplication());

        // setup() drives create, start, postCreate, resume and visible in turn, so an exception in
        // any of PandoraEntry's callbacks fails the test here.
        ActivityController<PandoraEntry> controller = Robolectric.buildActivity(PandoraEntry.class).setup();
        assertSame(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
    }
}

/*
 * Robolectric test of c with an AppActivity: getApplication must fail before c.init, then one
 * activity's full lifecycle must show up in c's list, count and activityRef.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void tracksTheAppsActivitiesOnceInitialised() {
        // Runs before init, since c's fields are static; assertThrows hands back the thrown
        // NullPointerException, so its message can be compared.
        assertEquals("u should init first", assertThrows(NullPointerException.class, c::getApplication).getMessage());
        Application app = RuntimeEnvironment.getApplication();
        c.init(app);
        assertSame(app, c.getApplication());

        // setup drives create, start and resume, so the activity must be listed, counted once and
        // held as top.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(c.activities.contains(controller.get()));
        assertEquals(1, c.activityCount);
        assertSame(controller.get(), c.activityRef.get());

        // pause leaves the count alone, stop takes it back to 0, and destroy removes the activity
        // from the list.
        controller.pause().stop().destroy();
        assertFalse(c.activities.contains(controller.get()));
        assertEquals(0, c.activityCount);
    }
}

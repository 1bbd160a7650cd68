/*
 * Mirrors lifecycle callbacks into static fields of c. A created activity joins c.activities and
 * goes to c.setTopActivity, and a resumed one goes there again. Start and stop move
 * c.activityCount up and down, and destroy drops the activity from the list.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.b;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Keeps c's activity list, started count and top activity current
final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        c.activities.add(activity);
        c.setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        c.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        c.setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with the increment on start, so the count is the number of started, not yet
        // stopped activities: 1 after setup and 0 after stop in ActivityTrackerTest.
        c.activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        c.activities.remove(activity);
    }
}

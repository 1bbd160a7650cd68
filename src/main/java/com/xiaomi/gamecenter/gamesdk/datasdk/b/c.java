/*
 * Holds an Application and activity-tracking state for static use within the package. init stores
 * the Application and registers the ActivityTracker instance held in lifecycleCallbacks, and
 * getApplication throws NullPointerException until init has run. activityCount, activities,
 * activityRef and listener are package-visible shared fields, and setTopActivity swaps the weak
 * top-activity reference only when a different activity is passed.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class c {

    @SuppressLint("StaticFieldLeak")
    private static Application application;
    static Listener          listener;
    public interface Listener {
    }

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityTracker();
    static int activityCount = 0;
    static List<Activity> activities = new LinkedList<>();
    /**
     * get() returns null once the activity has been collected; equals(null) is then false, so
     * setTopActivity stores the new activity.
     */
    static WeakReference<Activity> activityRef;

    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        throw new NullPointerException("u should init first");
    }

    // Remembers the given activity unless it is already the one referenced
    static void setTopActivity(Activity activity) {
        if (activityRef == null || !activity.equals(activityRef.get())) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public static void init(@NonNull Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void setListener(Listener newListener) {
        listener = newListener;
    }
}

/*
 * Holds the activity that resumed last, and clears it when that same activity pauses. Between that
 * pause and the next resume it gives null, and only the resume and pause callbacks change the
 * field.
 */
package dk.elvedex.rum.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps track of the activity in front.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
    private Activity _currentActivity;

    @Inject
    public ActivityLifecycleService() {
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The check keeps a late pause of an older activity from clearing a newer one that has
        // already resumed.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Builds the app's Dagger object graph when the process starts, injects this application from it,
 * and registers the injected lifecycle service for activity callbacks. Static accessors then hand
 * out the instance, its context and the resumed activity to code that holds no context of its own.
 */
package dk.elvedex.rum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import dk.elvedex.rum.utils.ActivityLifecycleService;

import javax.inject.Inject;

public class MainApplication extends Application {
    /**
     * Set in onCreate; the static accessors throw a NullPointerException if called before that.
     */
    private static MainApplication _application;

    private ObjectGraph _applicationGraph;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule());
        // Must follow graph creation, since injection fills _activityLifecycleService, which the
        // registration on the next line needs.
        _applicationGraph.inject(this);
        registerActivityLifecycleCallbacks(_activityLifecycleService);
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    /**
     * @return the resumed activity, or null when none is
     */
    public static Activity getCurrentActivity() {
        return _application._activityLifecycleService.getCurrentActivity();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}

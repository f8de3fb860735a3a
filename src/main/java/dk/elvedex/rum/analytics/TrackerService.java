/*
 * Keeps the analytics opt-in as a boolean in a private preferences file named "analytics" and
 * announces each change through a signal. Reads go to the preferences every time, so the value is
 * not cached in this object.
 */
package dk.elvedex.rum.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's choice whether usage analytics are tracked, kept in the shared preferences.
 */
@Singleton
public class TrackerService {
    private static final String TRACKER_ENABLED = "trackerEnabled";

    private final SharedPreferencesFactory _sharedPreferencesFactory;
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(SharedPreferencesFactory sharedPreferencesFactory, SignalFactory signalFactory) {
        _sharedPreferencesFactory = sharedPreferencesFactory;
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    public boolean getTrackerEnabled() {
        // Defaults to false, so tracking stays off until the user turns it on.
        return getPreferences().getBoolean(TRACKER_ENABLED, false);
    }

    public void setTrackerEnabled(boolean enabled) {
        // apply writes to disk later, but the in-memory preferences hold the new value at once, so
        // a following getTrackerEnabled already sees it.
        getPreferences().edit().putBoolean(TRACKER_ENABLED, enabled).apply();
        // Dispatched on every call, even when the value has not changed.
        _trackerEnabledSignal.dispatch(enabled);
    }

    /**
     * Dispatches the new choice.
     */
    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    private SharedPreferences getPreferences() {
        return _sharedPreferencesFactory.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }
}

/*
 * Singleton that hands out SharedPreferences through the MainApplication context, either a named
 * file opened with the given mode or the default preferences from PreferenceManager, so callers
 * need no Context of their own.
 */
package dk.elvedex.rum.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dk.elvedex.rum.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPreferencesFactory {

    @Inject public SharedPreferencesFactory() {
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return MainApplication.getAppContext().getSharedPreferences(name, mode);
    }

    public SharedPreferences getDefaultSharedPreferencesFromPreferenceManager() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }
}

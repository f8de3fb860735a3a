/*
 * Reads facts about the app and the device through the application context. The package manager
 * gives the version name, and a random id is saved in the "device" preferences on first use and
 * read back after that. The display metrics are reordered so portrait is narrow and tall and
 * landscape the reverse. The natural orientation comes from comparing the current orientation with
 * the display's rotation.
 */
package dk.elvedex.rum.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.foliomodel.Dimension;
import dk.elvedex.rum.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {
    @Inject SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public DeviceUtils() {
    }

    public String getApplicationId() {
        return MainApplication.getAppContext().getPackageName();
    }

    /**
     * The manifest's versionName.
     */
    public String getMarketingVersion() {
        Context context = MainApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package manager does not know the app's own package.
            return null;
        }
    }

    /**
     * A random id, made on first use and kept in the shared preferences.
     */
    public synchronized String getDeviceId() {
        // The method is synchronized so two first calls can't each make and save a different id.
        SharedPreferences preferences = _sharedPreferencesFactory.getSharedPreferences("device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public Orientation getCurrentOrientation() {
        return MainApplication.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public Dimension getPortraitDisplaySpace() {
        DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
        // The shorter side becomes the width: 1920x1080 metrics give 1080x1920, whatever the
        // current rotation.
        return new Dimension(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public Dimension getLandscapeDisplaySpace() {
        Dimension portrait = getPortraitDisplaySpace();
        return new Dimension(portrait.height, portrait.width);
    }

    /**
     * The orientation the device has when its display is not rotated.
     */
    public Orientation getDefaultOrientation() {
        WindowManager windowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        Orientation current = getCurrentOrientation();
        // A quarter turn means the current orientation is the opposite of the natural one: a
        // device in portrait with rotation 90 has a landscape default.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return current == Orientation.PORTRAIT ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        }
        return current;
    }
}

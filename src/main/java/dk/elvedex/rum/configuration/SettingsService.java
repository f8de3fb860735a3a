/*
 * Loads key-value settings from the settings.properties asset once, at construction, and offers
 * typed lookups over them. A missing or unreadable file is logged and leaves the settings empty,
 * so every lookup then returns null.
 */
package dk.elvedex.rum.configuration;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from settings.properties in the assets.
 */
@Singleton
public class SettingsService {
    private final Properties _settings = new Properties();

    @Inject
    public SettingsService() {
        try {
            // Needs MainApplication's onCreate to have run, because the context comes from its
            // static accessor.
            InputStream stream = MainApplication.getAppContext().getAssets().open("settings.properties");
            try {
                _settings.load(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.UTILS, e, "Can't read settings.properties");
        }
    }

    public String getString(String key) {
        return _settings.getProperty(key);
    }

    public Integer getInteger(String key) {
        String value = getString(key);
        // Trims before parsing, so " 42 " gives 42; any other non-numeric text throws
        // NumberFormatException.
        return value == null ? null : Integer.valueOf(value.trim());
    }

    /**
     * @return null when the setting is absent
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Boolean.valueOf is true only for "true" in any case; every other present value, such as
        // "yes", gives false.
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public boolean isAdobeContentViewer() {
        // Comparing against TRUE treats an absent key the same as false.
        return Boolean.TRUE.equals(getBoolean("ContentViewer"));
    }
}

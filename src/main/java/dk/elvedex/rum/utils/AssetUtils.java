package dk.elvedex.rum.utils;

import dk.elvedex.rum.MainApplication;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {
    /** The entitlement banner page, in the app's assets. */
    public static final String BANNER_PAGE = "entitlement_banner/index.html";

    @Inject
    public AssetUtils() {
    }

    /**
     * @return true when the app's assets hold the entitlement banner page
     */
    public boolean evaluateBannerAvailability() {
        try {
            MainApplication.getAppContext().getAssets().open(BANNER_PAGE).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

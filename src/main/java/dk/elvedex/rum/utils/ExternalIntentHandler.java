package dk.elvedex.rum.utils;

import android.content.Intent;
import android.net.Uri;

import dk.elvedex.rum.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalIntentHandler {

    @Inject
    public ExternalIntentHandler() {
    }

    /**
     * Opens the uri in another app, such as the device's browser.
     */
    public void handleUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(intent);
    }
}

package dk.elvedex.rum.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import dk.elvedex.rum.jsapi.LibraryApiMediator;
import dk.elvedex.rum.utils.AssetUtils;

/**
 * Shows the entitlement banner page of the app's assets, joined to the library's bridge.
 */
public class EntitlementBannerView extends WebView {
    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LibraryApiMediator(this);
        loadUrl("file:///android_asset/" + AssetUtils.BANNER_PAGE);
    }
}

package dk.elvedex.rum.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The bridge of the library's own pages, such as the entitlement banner.
 */
public class LibraryApiMediator extends JsApiMediator {
    @Inject SettingsApi _settingsApi;

    public LibraryApiMediator(WebView webView) {
        super(webView);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }
}

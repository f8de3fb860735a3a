/*
 * Builds a web view for one HTML asset and wires its page events into the content lifecycle. The
 * constructor enables JavaScript, adds the bridges and sets the client before calling loadUrl, so
 * all of them are in place before the page starts to run.
 */
package dk.elvedex.rum.content;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.elvedex.rum.content.delegates.ContentLifecycle;
import dk.elvedex.rum.content.delegates.IContentLifecycle;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.jsapi.ReadingApiMediator;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.ActivityLifecycleService;
import dk.elvedex.rum.webview.DpsAbstractWebView;
import dk.elvedex.rum.webview.InAppBrowserActivity;
import dk.elvedex.rum.webview.JavascriptEventHandler;
import dk.elvedex.rum.webview.JavascriptEventToViewerGesture;

/**
 * Shows an HTML asset; ready once the page has loaded. Only trusted content gets the reading
 * bridge. The page's script reports its touch events through the "touchEvents" object. A link to
 * a web page opens in the in-app browser; other links load here.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
    public static final String TOUCH_EVENTS_INTERFACE_NAME = "touchEvents";

    private final ContentLifecycle _lifecycle;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor,
                         boolean trustedContent, SignalFactory signalFactory,
                         ActivityLifecycleService activityLifecycleService) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // The touch bridge and the reading bridge reach the page only through its script, so
        // neither works without this.
        getSettings().setJavaScriptEnabled(true);
        if (trustedContent) {
            // The mediator is created with this view and not kept in a field here.
            new ReadingApiMediator(this);
        }
        // Touch reports go to a JavascriptEventToViewerGesture for this view, wrapped in
        // TouchEvents so that onJSEvent is the only method the page can call.
        addJavascriptInterface(new TouchEvents(new JavascriptEventToViewerGesture(this)), TOUCH_EVENTS_INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run again, for example after a non-network link loads here,
                // but ContentLifecycle dispatches only the first change to ready.
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isNetworkUrl is true for http and https; any other link returns false, so the
                // web view loads it itself.
                if (!URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because a view's context need not be an
                // activity, and starting an activity from any other context requires it.
                getContext().startActivity(new Intent(getContext(), InAppBrowserActivity.class)
                        .putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Returning true stops the web view from loading the link itself.
                return true;
            }
        });
        // For an anchor "intro", the view loads the asset's uri followed by "#intro".
        loadUrl(anchor == null ? asset.uri.toString() : asset.uri + "#" + anchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    public static class TouchEvents {
        private final JavascriptEventHandler _handler;

        /**
         * Package-private, so only this package creates it; the page can reach only the annotated
         * method.
         */
        TouchEvents(JavascriptEventHandler handler) {
            _handler = handler;
        }

        @JavascriptInterface
        public void onJSEvent(String type, int pageOffsetX, int pageOffsetY, int deltaX, int deltaY,
                              boolean eventHandledByJs) {
            // The web view calls bridge methods on its own background thread, not the main thread,
            // so the handler is called on that thread.
            _handler.onJSEvent(type, pageOffsetX, pageOffsetY, deltaX, deltaY, eventHandledByJs);
        }
    }
}

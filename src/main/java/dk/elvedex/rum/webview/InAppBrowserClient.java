package dk.elvedex.rum.webview;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the in-app browser in it: a web view with a client loads links itself.
 */
public class InAppBrowserClient extends WebViewClient {
}

package dk.elvedex.rum.webview;

/**
 * Who handles the gesture under way in a web view: the page, the viewer's central detector, or
 * not decided yet.
 */
public enum GestureTarget {
    UNKNOWN,
    WEBVIEW,
    CENTRAL
}

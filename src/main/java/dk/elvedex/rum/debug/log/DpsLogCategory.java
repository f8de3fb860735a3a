package dk.elvedex.rum.debug.log;

/**
 * Areas of the app that log; each category is the tag of its log lines.
 */
public enum DpsLogCategory {
    ANALYTICS,
    ENTITLEMENT,
    FOLIO_PROCESSING,
    FOLIO_VIEW,
    HTML,
    JS_BRIDGE,
    LIBRARY,
    LOGGING,
    UTILS,
    WEBVIEW
}

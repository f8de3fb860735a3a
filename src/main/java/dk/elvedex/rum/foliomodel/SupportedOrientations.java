/*
 * The device orientations that content may be shown in.
 */
package dk.elvedex.rum.foliomodel;

public enum SupportedOrientations {
    BOTH,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY
}

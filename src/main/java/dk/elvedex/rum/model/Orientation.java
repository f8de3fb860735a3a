/*
 * The two orientations the app tells apart, portrait and landscape.
 */
package dk.elvedex.rum.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}

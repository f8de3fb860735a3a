/*
 * Enumerates four marketplace values, with NONE meaning no marketplace.
 */
package dk.elvedex.rum.library.model;

public enum Marketplace {
    AMAZON,
    GOOGLE,
    SAMSUNG,
    NONE
}

package dk.elvedex.rum.foliomodel;

import java.net.URI;

/**
 * A file that a tile shows.
 */
public abstract class Asset {
    public final URI uri;

    protected Asset(URI uri) {
        this.uri = uri;
    }
}

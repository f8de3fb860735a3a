/*
 * Asset kind for images, chosen for any path not PDF or HTML.
 */
package dk.elvedex.rum.foliomodel;

import java.net.URI;

public class RasterAsset extends Asset {
    public RasterAsset(URI uri) {
        super(uri);
    }
}

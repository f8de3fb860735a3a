/*
 * Asset kind for HTML pages, chosen for .html and .htm paths.
 */
package dk.elvedex.rum.foliomodel;

import java.net.URI;

public class HtmlAsset extends Asset {
    public HtmlAsset(URI uri) {
        super(uri);
    }
}

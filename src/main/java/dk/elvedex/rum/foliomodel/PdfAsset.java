/*
 * Asset kind for PDF pages, chosen for paths ending in .pdf.
 */
package dk.elvedex.rum.foliomodel;

import java.net.URI;

public class PdfAsset extends Asset {
    public PdfAsset(URI uri) {
        super(uri);
    }
}

/*
 * Progress of a folio download, built from its total byte count.
 */
package dk.elvedex.rum.library.operation;

public class FolioDownloadProgress extends DownloadProgress {
    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}

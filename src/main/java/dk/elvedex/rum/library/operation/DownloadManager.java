package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.model.Folio;

/**
 * Tracks folio downloads and manages their queue.
 */
public interface DownloadManager {
    void monitor(BaseFolioDownload<?> download);

    /** Clear the download queue (except the topmost download). */
    void clearDownloadQueueExceptTop();

    /** Inform DownloadManager that a folio has been archived. */
    void informOfArchive(Folio folio);
}

/*
 * A folio download whose progress is reported as FolioDownloadProgress.
 */
package dk.elvedex.rum.library.operation;

public abstract class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
}

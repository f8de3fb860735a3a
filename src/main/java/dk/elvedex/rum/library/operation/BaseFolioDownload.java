package dk.elvedex.rum.library.operation;

/**
 * A download of a folio, reporting progress of type T.
 */
public abstract class BaseFolioDownload<T> extends Operation<T> {
    protected BaseFolioDownload() {
        super(true);
    }
}

package dk.elvedex.rum.library.operation;

/**
 * Removes a downloaded folio from the device.
 */
public abstract class FolioArchive extends Operation<Void> {
    protected FolioArchive() {
        super(true);
    }
}

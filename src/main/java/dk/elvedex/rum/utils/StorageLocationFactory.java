/*
 * Singleton that builds StorageLocation objects for this package.
 */
package dk.elvedex.rum.utils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StorageLocationFactory {

    @Inject public StorageLocationFactory() {
    }

    /**
     * Returns null when the id or .nomedia file can't be written, because the IOException is
     * swallowed; a null file still throws NullPointerException.
     */
    StorageLocation createStorageLocation(File file) {
        StorageLocation storageLocation = null;
        try {
            storageLocation = new StorageLocation(file);
        } catch (IOException ex) {
            // intentionally left blank
        }
        return storageLocation;
    }

    StorageLocation createStorageLocation(String volumeId, long totalBytes) {
        return new StorageLocation(volumeId, totalBytes);
    }

}

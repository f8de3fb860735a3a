/*
 * Collects the app's external files directories that the storage location factory turns into
 * locations.
 */
package dk.elvedex.rum.utils;

import dk.elvedex.rum.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StorageUtils {
    @Inject StorageLocationFactory _storageLocationFactory;

    @Inject
    public StorageUtils() {
    }

    /**
     * The app's external files directories that could be prepared for use.
     */
    public List<StorageLocation> getStorageLocations() {
        List<StorageLocation> locations = new ArrayList<StorageLocation>();
        // getExternalFilesDirs can hold null for a volume that is not available. Such entries, and
        // any the factory returns null for, are left out, so the list may be empty.
        for (File directory : MainApplication.getAppContext().getExternalFilesDirs(null)) {
            StorageLocation location = directory == null ? null : _storageLocationFactory.createStorageLocation(directory);
            if (location != null) {
                locations.add(location);
            }
        }
        return locations;
    }
}

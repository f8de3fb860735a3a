/*
 * Describes one storage directory, or a volume known only by id and size, together with a stable
 * volume id. The file constructor creates the directory. For any location other than the app's
 * external files directory, it reuses or writes a random UUID in a .volumeid file and adds a
 * .nomedia marker; that directory instead gets the id "internal". Size queries and equality then
 * work from the file and volume id. Dependencies are injected from the application graph inside
 * each constructor, before any other step.
 */
package dk.elvedex.rum.utils;

import com.google.common.base.Charsets;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

public class StorageLocation {

    @Inject
    FileUtils _fileUtils;

    @Inject
    StorageUtils _storageUtils;

    private String _volumeId;
    private Long _totalBytes;
    private final File _file;
    private final boolean _isInternal;

    /**
     * Throws IOException when the .volumeid or .nomedia file can't be written; a null file gives
     * NullPointerException.
     */
    StorageLocation(File file) throws IOException {
        // Injection has to come first because the directory and file work below calls _fileUtils.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _volumeId = null;
        _totalBytes = null;
        if (file == null) {
            throw new NullPointerException("file must not be null");
        }
        _file = file;
        _isInternal = _file.equals(MainApplication.getAppContext().getExternalFilesDir(null)); // we treat external files dir of internal storage as internal storage
        _fileUtils.ensureDirExists(_file);
        if (!_isInternal) {
            // write volume ID
            File volumeIdFile = _fileUtils.createFile(_file, ".volumeid"); // we use a one-time generated UUID as volume id
            // An existing id file is reused. One whose first line reads as null, or that fails to
            // read, falls through to generating a new UUID, which overwrites it.
            boolean ok = volumeIdFile.exists();
            if (ok) {
                try {
                    String volumeId = _fileUtils.readFirstLine(volumeIdFile, Charsets.UTF_8);
                    if (volumeId == null) {
                        ok = false;
                    } else {
                        _volumeId = volumeId;
                    }
                } catch (IOException ex) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't read volume id file");
                    ok = false;
                }
            }
            if (!ok) {
                String volumeId = UUID.randomUUID().toString();
                try {
                    _fileUtils.write(volumeId.getBytes(Charsets.UTF_8), volumeIdFile);
                    _volumeId = volumeId;
                } catch (IOException ex) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .volumeid file");
                    throw ex;
                }
            }
            // write .nomedia file
            File nomediaFile = _fileUtils.createFile(_file, ".nomedia");
            // Android's media scanner skips directories that contain a .nomedia file.
            if (!nomediaFile.exists()) {
                try {
                    _fileUtils.touch(nomediaFile);
                } catch (IOException ex) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .nomedia file");
                    throw ex;
                }
            }
        } else {
            _volumeId = "internal";
        }
    }

    /**
     * Builds a location with no directory: getTotalBytes returns the given size, getFreeBytes
     * returns 0, and isInternal is false.
     */
    StorageLocation(String volumeId, long totalBytes) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _volumeId = volumeId;
        _totalBytes = totalBytes;
        _isInternal = false;
        _file = null;
    }

    public boolean canWrite() {
        return _fileUtils.canWriteCompat(_file);
    }

    /**
     * @return could be null
     */
    public String getVolumeId() {
        return _volumeId;
    }

    /**
     * @return could be 0L
     */
    public long getTotalBytes() {
        // Computed once and cached; getFreeBytes is not cached, so each call reflects current
        // usage.
        if (_totalBytes == null) {
			_totalBytes = (_file == null) ? 0L : _file.getTotalSpace();
        }
        return _totalBytes;
    }

    public long getFreeBytes() {
        return (_file == null) ? 0L : _file.getUsableSpace();
    }

    public File getFile() {
        return _file;
    }

    public boolean isInternal() {
        return _isInternal;
    }

    @Override
    public int hashCode() {
        // Two locations are equal when both their file and their volume id are equal; total bytes
        // and the internal flag are ignored.
        return Objects.hashCode(_file, _volumeId);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StorageLocation) {
            final StorageLocation otherStorageLocation = (StorageLocation) o;
            return Objects.equal(this._file, otherStorageLocation._file) && Objects.equal(this._volumeId, otherStorageLocation._volumeId);
        }
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("file", _file)
                .add("volumedId", _volumeId)
                .toString();
    }
}

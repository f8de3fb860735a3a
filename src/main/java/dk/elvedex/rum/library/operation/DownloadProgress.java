package dk.elvedex.rum.library.operation;

/** Progress report from an ongoing folio download. */
public class DownloadProgress {
    /**
     * All counts are cumulative totals, not deltas, and start at zero.
     */
    private long _totalBytes = 0;
    private long _bytesDownloaded = 0;
    private long _bytesValidated = 0;
    private long _bytesExtracted = 0;

    /** Set total bytes and zero everything else.
     * @param totalBytes Total bytes of the folio.
     */
    public DownloadProgress(long totalBytes) {
        _totalBytes = totalBytes;
    }

    /**
     * Sets the total bytes downloaded.
     *
     * @param bytesDownloaded The new total bytes - not a difference.
     */
    protected void setBytesDownloaded(long bytesDownloaded) {
        _bytesDownloaded = bytesDownloaded;
    }

    /**
     * @return Total download size of folio.
     */
    public long getTotalBytes() {
        return _totalBytes;
    }

    /**
     * @return Total bytes downloaded.
     */
    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    /**
     * @return Total bytes validated.
     */
    public long getBytesValidated() {
        return _bytesValidated;
    }

    /**
     * @return Total bytes extracted.
     */
    public long getBytesExtracted() {
        return _bytesExtracted;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each 64-bit count into an int by xoring its high and low halves. For example,
        // 0x100000001 gives 1 ^ 1 = 0.
        result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a plain DownloadProgress.
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }

    /**
     * Copy this progress into the output object, replacing values with the given non-null ones.
     *
     * @param progress The output DownloadProgress object.
     * @param totalBytes Total bytes of the download (or null).
     * @param bytesDownloaded Total bytes downloaded (or null).
     * @param bytesExtracted Total bytes extracted (or null).
     * @param bytesValidated Total bytes validated (or null).
     */
    protected void override(DownloadProgress progress, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated) {
        // Each null argument keeps this object's value. For example, override(out, null, 500L,
        // null, null) copies every count but sets downloaded to 500.
        progress._totalBytes = (null != totalBytes) ? totalBytes : _totalBytes;
        progress._bytesDownloaded = (null != bytesDownloaded) ? bytesDownloaded : _bytesDownloaded;
        progress._bytesValidated = (null != bytesValidated) ? bytesValidated : _bytesValidated;
        progress._bytesExtracted = (null != bytesExtracted) ? bytesExtracted : _bytesExtracted;
    }
}

package dk.elvedex.rum.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The order in which cover previews load: by reason, then first asked, first loaded.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {
    public enum LoadReason {
        IN_VIEW
    }

    private final LoadReason _reason;
    private final long _sequence;

    private PreviewLoadPriority(LoadReason reason, long sequence) {
        _reason = reason;
        _sequence = sequence;
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        int result = _reason.compareTo(other._reason);
        return result != 0 ? result : Long.compare(_sequence, other._sequence);
    }

    /**
     * Makes the priorities of one reason, each later than the one before.
     */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _reason;
        private final AtomicLong _sequence = new AtomicLong();

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority next() {
            return new PreviewLoadPriority(_reason, _sequence.getAndIncrement());
        }
    }
}

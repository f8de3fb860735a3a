/*
 * Loads cover previews off the main thread in priority order. loadPreview wraps each request in a
 * PreviewLoad and queues it on a single worker, so only one load runs at a time. Each load
 * downloads the image from the folio's preview URL and decodes it. The handler is then called on
 * the main thread with the bitmap, or with null when there is no URL or the read fails.
 */
package dk.elvedex.rum.library.preview;

import android.graphics.Bitmap;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.image.BitmapFactory;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads the cover previews of folios off the main thread, one at a time in priority order.
 */
@Singleton
public class FolioPreviewProvider {
    public interface PreviewHandler {
        /**
         * Called on the main thread; the preview is null when it could not be loaded.
         */
        void onPreviewLoaded(Folio folio, Bitmap preview);
    }

    @Inject BitmapFactory _bitmapFactory;
    @Inject ThreadUtils _threadUtils;

    /**
     * One worker thread over a priority queue: waiting loads are taken in PreviewLoad order, but a
     * running load is never preempted. Every queued Runnable must be a PreviewLoad so that the
     * queue can compare them.
     */
    private final ThreadPoolExecutor _executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    @Inject
    public FolioPreviewProvider() {
    }

    public void loadPreview(Folio folio, PreviewLoadPriority priority, PreviewHandler handler) {
        _executor.execute(new PreviewLoad(folio, priority, handler));
    }

    private class PreviewLoad implements Runnable, Comparable<PreviewLoad> {
        private final Folio _folio;
        private final PreviewLoadPriority _priority;
        private final PreviewHandler _handler;

        PreviewLoad(Folio folio, PreviewLoadPriority priority, PreviewHandler handler) {
            _folio = folio;
            _priority = priority;
            _handler = handler;
        }

        @Override
        public int compareTo(PreviewLoad other) {
            // Lower priorities run first: by reason, then by the order in which the generator
            // issued them.
            return _priority.compareTo(other._priority);
        }

        @Override
        public void run() {
            Bitmap preview = null;
            // A folio without a preview URL is not fetched, and its handler gets null.
            if (_folio.getPreviewUrl() != null) {
                try {
                    InputStream stream = new URL(_folio.getPreviewUrl()).openStream();
                    try {
                        preview = _bitmapFactory.decodeStream(stream);
                    } finally {
                        // The stream is closed even if decoding throws.
                        stream.close();
                    }
                } catch (IOException e) {
                    // A failed read only logs, and the handler still gets called with null.
                    DpsLog.w(DpsLogCategory.LIBRARY, e, "Can't load the preview of %s", _folio.getId());
                }
            }
            final Bitmap result = preview;
            // Every outcome, success or not, reaches the handler on the main thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _handler.onPreviewLoaded(_folio, result);
                }
            });
        }
    }
}

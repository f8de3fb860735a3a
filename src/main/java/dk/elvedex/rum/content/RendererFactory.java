package dk.elvedex.rum.content;

import android.graphics.Bitmap;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.foliomodel.PdfAsset;
import dk.elvedex.rum.foliomodel.RasterAsset;
import dk.elvedex.rum.image.BitmapFactory;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.pdf.PdfManager;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.utils.concurrent.BackgroundExecutor;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RendererFactory {
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    @Inject
    public RendererFactory() {
    }

    /**
     * Makes the bitmap of an asset for a view of a given size.
     */
    public abstract class Renderer {
        protected abstract Bitmap draw(int width, int height) throws IOException;

        /**
         * Draws off the main thread, then hands the bitmap, or null when none could be made, to
         * the handler on the main thread.
         */
        public void render(final int width, final int height, final Signal.Handler<Bitmap> handler) {
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = draw(width, height);
                    } catch (IOException | RuntimeException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Can't render an asset");
                    }
                    final Bitmap result = bitmap;
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onDispatch(result);
                        }
                    });
                }
            });
        }
    }

    public Renderer rendererForAsset(Article article, final RasterAsset asset) {
        return new Renderer() {
            @Override
            protected Bitmap draw(int width, int height) throws IOException {
                InputStream stream = new FileInputStream(new File(asset.uri));
                try {
                    return _bitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
            }
        };
    }

    /**
     * @param forPrint renders the page as for printing
     * @param viewport renders at the view's full resolution; otherwise at half of it, for a
     *                 quick first showing
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean forPrint,
                                        final boolean viewport) {
        return new Renderer() {
            @Override
            protected Bitmap draw(int width, int height) throws IOException {
                int scale = viewport ? 1 : 2;
                return _pdfManager.renderPage(new File(asset.uri), width / scale, height / scale, forPrint);
            }
        };
    }
}

/*
 * Turns the first page of a PDF file into a bitmap that fits a given box and keeps the page's
 * aspect ratio. renderPage is synchronized, so only one render runs at a time on the shared
 * instance. Each call opens its own renderer and page and closes both before returning or
 * throwing.
 */
package dk.elvedex.rum.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF tiles through Android's PdfRenderer.
 */
@Singleton
public class PdfManager {

    @Inject
    public PdfManager() {
    }

    /**
     * Renders the first page of the file, as large as fits in width x height.
     */
    public synchronized Bitmap renderPage(File file, int width, int height, boolean forPrint) throws IOException {
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        try {
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                // Takes the smaller scale so both sides fit: a 600x800 page in a 300x300 box gives
                // min(0.5, 0.375) = 0.375, and so a 225x300 bitmap.
                float scale = Math.min((float) width / page.getWidth(), (float) height / page.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                        Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null,
                        forPrint ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                page.close();
            }
        } finally {
            renderer.close();
        }
    }
}

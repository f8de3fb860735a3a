/*
 * Robolectric tests for two things: how ContentFactory turns folio tiles into views, and how
 * ContentReadyHandler reports readiness. Raster and PDF tiles become CrossfadeViews whose layers
 * turn ready asynchronously. HTML tiles become web views whose loaded URL and JavaScript
 * interfaces depend on the Article passed in. The test class is itself the ready listener and
 * appends each show or hide to a log string. The handler tests therefore compare the whole
 * sequence of "+k" and "-k" entries rather than single calls.
 */
package dk.elvedex.rum.content;

import static dk.elvedex.rum.TestSupport.await;
import static dk.elvedex.rum.content.delegates.IContentLifecycle.ReadyState.NOT_READY;
import static dk.elvedex.rum.content.delegates.IContentLifecycle.ReadyState.READY_TO_DISPLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.content.delegates.ContentLifecycle;
import dk.elvedex.rum.foliomodel.Asset;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.foliomodel.PdfAsset;
import dk.elvedex.rum.foliomodel.RasterAsset;
import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.pdf.PdfManager;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;
import dk.elvedex.rum.webview.InAppBrowserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest implements ContentReadyHandler.ContentReadyListener {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Every content() call reads this field, so reassigning it mid-test changes all later tiles in
     * that test; with the last constructor argument true the HTML view gets the jsApi interface,
     * with false it does not.
     */
    private Article a = new Article(null, "a", null, true);
    /**
     * Grows by "+key" per show and "-key" per hide, so "+k-k" means one show followed by one hide.
     */
    private String log = "";

    /**
     * Minimal IContent whose lifecycle the tests set directly, so the handler can be driven
     * without any views.
     */
    static class C implements IContent {
        final ContentLifecycle l = new ContentLifecycle(this, new SignalFactory());

        @Override
        public ContentLifecycle getLifecycleDelegate() {
            return l;
        }
    }

    @Override
    public void onShowContent(Object key) {
        log += "+" + key;
    }

    @Override
    public void onHideContent(Object key) {
        log += "-" + key;
    }

    /**
     * Key "k" is what appears in the log; the handler reports show once every item reaches
     * READY_TO_DISPLAY, and an empty list counts as all ready.
     */
    private ContentReadyHandler handler(C... items) {
        return new ContentReadyHandler("k", Arrays.asList(items), this, READY_TO_DISPLAY, new ThreadUtils());
    }

    /**
     * Builds a tile with the given content and browse thumbnail and asks the shared ContentFactory
     * for its view; unsupported tiles come back null.
     */
    private IContent content(Asset content, Asset thumb) throws Exception {
        Tile t = new Tile();
        t.content = content;
        t.browseThumbnail = thumb;
        return TestSupport.get(ContentFactory.class).contentForTile(a, t, c);
    }

    /**
     * Each PNG is w pixels wide and 2 high, so the bitmap width later identifies which asset
     * landed in which layer.
     */
    private RasterAsset png(int w) throws Exception {
        File file = tmp.newFile();
        try (OutputStream o = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return new RasterAsset(file.toURI());
    }

    private static boolean ready(View v) {
        return ((IContent) v).getLifecycleDelegate().getReadyState() == READY_TO_DISPLAY;
    }

    private static int width(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Attaching the view to an activity lets it be laid out and gain a width, which the PDF layers
     * are sized from.
     */
    private static CrossfadeView show(IContent v) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView((View) v);
        return (CrossfadeView) v;
    }

    @Test
    public void rasterAndPdfTilesCrossfadeLayers() throws Exception {
        File pdf = tmp.newFile();
        // The renderer's PDF manager is replaced so that only this file, in non-print mode,
        // renders, as a blank bitmap of the requested size.
        TestSupport.get(RendererFactory.class)._pdfManager = new PdfManager() {
            @Override
            public Bitmap renderPage(File file, int w, int h, boolean print) {
                return file.equals(pdf) && !print ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
            }
        };
        CrossfadeView r = show(content(png(6), png(3)));
        CrossfadeView p = show(content(new PdfAsset(pdf.toURI()), png(4)));
        // Taken before the wait: layer 0 is the 3 px thumbnail, layer 1 the 6 px raster content
        // that is flipped back later.
        View fg = r.getChildAt(1);
        await(() -> ready(r) && ready(r.getChildAt(0)) && ready(p) && ready(p.getChildAt(0)) && ready(p.getChildAt(2)));
        assertEquals(3, width(r.getChildAt(0)));
        assertEquals(6, width(fg));
        assertEquals(4, width(p.getChildAt(0)));
        // The PDF view renders layer 1 at half and layer 2 at full view width; a 320 px view gives
        // 160 and 320.
        assertEquals(p.getWidth() / 2, width(p.getChildAt(1)));
        assertEquals(p.getWidth(), width(p.getChildAt(2)));
        ((ContentLifecycle) ((AssetView) fg).getLifecycleDelegate()).setReadyState(NOT_READY);
        assertFalse(ready(r));
    }

    @Test
    public void htmlTileLoadsAnchorOnceBridgedIfTrusted() throws Exception {
        HtmlAsset h = new HtmlAsset(tmp.getRoot().toURI());
        // The anchor is appended to the first load only; the second tile from the same article at
        // the end of this test loads the bare URI.
        a.setNamedAnchor("x");
        HtmlAssetView v = (HtmlAssetView) content(h, null);
        ShadowWebView s = shadowOf(v);
        assertEquals(h.uri + "#x", s.getLastLoadedUrl());
        assertNotNull(s.getJavascriptInterface("jsApi"));
        assertFalse(ready(v));
        // The view only becomes ready once the page-finished callback has run.
        s.getWebViewClient().onPageFinished(v, null);
        assertTrue(ready(v));

        assertEquals(h.uri.toString(), shadowOf((HtmlAssetView) content(h, null)).getLastLoadedUrl());
        // An article built with false gets no jsApi bridge, but touch events are still wired.
        a = new Article(null, "a", null, false);
        s = shadowOf((HtmlAssetView) content(h, null));
        assertNull(s.getJavascriptInterface("jsApi"));
        assertNotNull(s.getJavascriptInterface("touchEvents"));
    }

    @Test
    public void htmlTileOpensWebLinksInTheBrowser() throws Exception {
        HtmlAssetView v = (HtmlAssetView) content(new HtmlAsset(tmp.getRoot().toURI()), null);
        WebViewClient w = shadowOf(v).getWebViewClient();
        // A link under the asset root stays in the web view and starts nothing; an external https
        // link is consumed and launches InAppBrowserActivity, whose web view loads it.
        assertFalse(w.shouldOverrideUrlLoading(v, tmp.getRoot().toURI() + "b.html"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(w.shouldOverrideUrlLoading(v, "https://x/"));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity b = Robolectric.buildActivity(InAppBrowserActivity.class, i).setup().get();
        assertEquals("https://x/", shadowOf((WebView) b.findViewById(R.id.fragment_web_view)).getLastLoadedUrl());
    }

    @Test
    public void pdfWithoutThumbnailAndOtherTiles() throws Exception {
        // Without a thumbnail the PDF view has two layers instead of three; an unknown Asset
        // subclass and a null tile both yield null.
        assertEquals(2, ((CrossfadeView) content(new PdfAsset(tmp.getRoot().toURI()), null)).getChildCount());
        assertNull(content(new Asset(null) {}, null));
        assertNull(TestSupport.get(ContentFactory.class).contentForTile(a, null, c));
    }

    @Test
    public void readyHandlerShowsWhenAllReadyHidesOnFallBack() {
        // y is ready before the handler exists and x is not, so nothing is shown until x turns
        // ready.
        C x = new C(), y = new C();
        y.l.setReadyState(READY_TO_DISPLAY);
        handler(x, y);
        assertEquals("", log);
        x.l.setReadyState(READY_TO_DISPLAY);
        assertEquals("+k", log);
        // The first drop reports one hide; x dropping as well adds nothing, since the group is
        // already hidden.
        y.l.setReadyState(NOT_READY);
        x.l.setReadyState(NOT_READY);
        assertEquals("+k-k", log);
        x.l.setReadyState(READY_TO_DISPLAY);
        y.l.setReadyState(READY_TO_DISPLAY);
        // Both turning ready again adds one "+k", and a handler with no items reports show at
        // once, adding the second.
        handler();
        assertEquals("+k-k+k+k", log);
    }

    @Test
    public void readyHandlerTellsNothingWhenDisabled() {
        C x = new C();
        ContentReadyHandler h = handler(x);
        // While disabled nothing is reported; each re-enable reports the current state if it
        // differs from what was last told, first "+k", then "-k".
        h.setEnabled(false);
        x.l.setReadyState(READY_TO_DISPLAY);
        assertEquals("", log);
        h.setEnabled(true);
        h.setEnabled(false);
        x.l.setReadyState(NOT_READY);
        assertEquals("+k", log);
        h.setEnabled(true);
        assertEquals("+k-k", log);
    }

    @Test
    public void readyHandlerDispatchesOnMainThread() throws Exception {
        C x = new C();
        handler(x);
        // The change is made off the main thread, and nothing is logged until the main looper
        // runs, so dispatch is posted to it.
        Thread t = new Thread(() -> x.l.setReadyState(READY_TO_DISPLAY));
        t.start();
        t.join();
        assertEquals("", log);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+k", log);
    }
}

/*
 * Exercises JavascriptEventToViewerGesture, the handler behind an HtmlAssetView's "touchEvents"
 * JavaScript interface. From the JS event reports it decides whether a touch stays with the page
 * or is replayed to the viewer's central gesture detector. W logs each event it consumes as "w"
 * plus the action code. Rec logs action@x for each event it receives. Both append to the shared
 * log string, which js() returns and clears after idling the main looper, where the handler's work
 * runs. The codes are 0 down, 1 up, 2 move and 3 cancel.
 */
package dk.elvedex.rum.webview;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import dk.elvedex.rum.content.HtmlAssetView;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.folioview.gesture.FolioViewGestureDetector;
import dk.elvedex.rum.signal.SignalFactory;

import java.lang.reflect.Field;
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavascriptEventToViewerGestureTest {
    /**
     * Both W and Rec append here, so the order of entries is the order in which page and viewer
     * saw events.
     */
    private String log = "";
    private final W w = new W();
    /**
     * The handler is not exposed directly; setUp reads it from this interface object's _handler
     * field.
     */
    private final Object t = shadowOf(w).getJavascriptInterface("touchEvents");
    private JavascriptEventToViewerGesture g;

    class W extends HtmlAssetView {
        /**
         * These back isOffsetX and isOffsetY, so a test can mark an axis as scrollable for the
         * page.
         */
        boolean x, y;

        W() {
            super(RuntimeEnvironment.getApplication(), new HtmlAsset(URI.create("file:///p")), null, null, false,
                    new SignalFactory(), null);
        }

        @Override
        public boolean isOffsetX() {
            return x;
        }

        @Override
        public boolean isOffsetY() {
            return y;
        }

        @Override
        public boolean consumeTouchEvent(MotionEvent e) {
            log += "w" + e.getActionMasked() + " ";
            return true;
        }
    }

    class Rec extends FolioViewGestureDetector {
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            log += e.getActionMasked() + "@" + (int) e.getX() + " ";
            return super.onTouchEvent(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        Field f = t.getClass().getDeclaredField("_handler");
        f.setAccessible(true);
        g = (JavascriptEventToViewerGesture) f.get(t);
    }

    private static MotionEvent ev(int action, int x) {
        // x is used for both coordinates, so the logged @x is the value given here.
        return MotionEvent.obtain(0, 0, action, x, x, 0);
    }

    private String js(String type, int offset, int dx, boolean consumed) {
        ((HtmlAssetView.TouchEvents) t).onJSEvent(type, offset, 0, dx, 0, consumed);
        shadowOf(Looper.getMainLooper()).idle();
        String s = log;
        log = "";
        return s;
    }

    private void tap() {
        w.onTouchEvent(ev(ACTION_DOWN, 1));
        w.onTouchEvent(ev(ACTION_UP, 3));
    }

    @Test
    public void unclaimedMoveIsReplayedToTheViewer() {
        g._centralGestureDetector = new Rec();
        // This down reaches Rec directly and is logged first as 0@1, before any page event.
        g._centralGestureDetector.onTouchEvent(ev(ACTION_DOWN, 1));
        MotionEvent down = ev(ACTION_DOWN, 10);
        // The offset moves the local x to 6, yet the expected replay shows the down at 10.
        down.offsetLocation(-4, 0);
        w.onTouchEvent(down);
        w.onTouchEvent(ev(ACTION_MOVE, 30));
        // For an unconsumed touchmove with offset 0, the log holds the page's own down and move
        // (w0 w2). The handler then replays the buffered down and move to the viewer (0@10 2@30)
        // and sends the page a cancel (w3), which switches the target to CENTRAL.
        assertEquals("0@1 w0 w2 0@10 2@30 w3 ", js("touchmove", 0, 5, false));
        assertEquals(GestureTarget.CENTRAL, w.getGestureTarget());
        // Once the target is CENTRAL, a later up still reaches the page (w1) and is also passed to
        // the viewer (1@6).
        w.onTouchEvent(ev(ACTION_UP, 6));
        assertEquals("w1 1@6 ", js("touchend", 0, 0, false));
    }

    @Test
    public void consumedOrScrollableMoveStaysWithThePage() {
        g._centralGestureDetector.onTouchEvent(ev(ACTION_DOWN, 1));
        w.onTouchEvent(ev(ACTION_DOWN, 1));
        // A consumed move causes no replay and leaves the target on WEBVIEW.
        assertEquals("w0 ", js("touchmove", 0, 5, true));
        assertEquals(GestureTarget.WEBVIEW, w.getGestureTarget());
        // With x scrollable and offset 1, even an unconsumed move stays with the page.
        w.x = true;
        w.onTouchEvent(ev(ACTION_DOWN, 1));
        assertEquals("w0 ", js("touchmove", 1, 5, false));
        assertEquals(GestureTarget.WEBVIEW, w.getGestureTarget());
    }

    @Test
    public void touchEndSendsTheTapOrACancel() {
        g._centralGestureDetector = new Rec();
        tap();
        // An unconsumed touchend replays the down and up to the viewer, which together form a tap.
        assertEquals("w0 w1 0@1 1@3 ", js("touchend", 0, 0, false));
        tap();
        // A consumed touchend gives the viewer only a cancel at the up position, 3.
        assertEquals("w0 w1 3@3 ", js("touchend", 0, 0, true));
    }

    @Test
    public void canScrollOnlyForwardOnAScrollableAxis() {
        // With no scrollable axis, nothing scrolls. With only x scrollable, the following fail: a
        // first argument of 0, a negative third argument, or a fourth argument larger than the
        // third. Scrolling needs y scrollable when the fourth argument dominates, as in (0,1,2,5).
        assertFalse(g.canScroll(1, 1, 5, 0));
        w.x = true;
        assertTrue(g.canScroll(1, 0, 5, 0));
        assertTrue(g.canScroll(1, 0, 4, 3));
        assertFalse(g.canScroll(0, 0, 5, 0));
        assertFalse(g.canScroll(1, 0, -5, 0));
        assertFalse(g.canScroll(1, 1, 1, 5));
        w.y = true;
        assertTrue(g.canScroll(0, 1, 2, 5));
    }
}

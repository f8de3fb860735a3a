/*
 * Drives InAppBrowserActivity through Robolectric with a url extra. It checks that the web view
 * loads that url and that the progress bar and action-bar buttons (back, forward, cancel/refresh,
 * open external) follow the web view's progress and history. The second test recreates the
 * activity and checks that the same WebView instance and its history are still there.
 */
package dk.elvedex.rum.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import dk.elvedex.rum.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {
    @Test
    public void browses() {
        // setup() runs the activity through create, start and resume, so the first load has
        // already been requested.
        var a = Robolectric.buildActivity(InAppBrowserActivity.class,
                new Intent().putExtra("url", "http://a")).setup().get();
        WebView w = a.findViewById(R.id.fragment_web_view);
        var s = shadowOf(w);
        ProgressBar p = a.findViewById(R.id.web_progress_bar);
        View v = a.getActionBar().getCustomView();
        ImageButton b = v.findViewById(R.id.btnBackward), f = v.findViewById(R.id.btnForward),
                c = v.findViewById(R.id.btnCancelRefresh);
        assertEquals("http://a", s.getLastLoadedUrl());
        // With no history entries yet, back and forward both start disabled.
        assertFalse(b.isEnabled() || f.isEnabled());
        // While a page loads, the shared button shows cancel.
        is(c, R.drawable.ic_action_cancel, R.string.device_web_view_cancel);
        assertEquals(View.VISIBLE, p.getVisibility());

        // progress as last reported; calls recorded
        var n = new StringBuilder();
        // The real provider is wrapped in a dynamic proxy that records every method name called on
        // it into n. getProgress is answered with the bar's current value, so the web view reports
        // the last progress pushed through the chrome client. Every other call goes on to the
        // original provider.
        Object o = ReflectionHelpers.getField(w, "mProvider");
        ReflectionHelpers.setField(w, "mProvider", Proxy.newProxyInstance(WebView.class.getClassLoader(),
                new Class[] {WebViewProvider.class}, (x, m, g) -> {
                    n.append(m.getName());
                    return m.getName().equals("getProgress") ? p.getProgress() : m.invoke(o, g);
                }));
        // Two entries leave the current index on b, so going back becomes possible.
        s.pushEntryToHistory("http://a");
        s.pushEntryToHistory("http://b");
        s.getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(40, p.getProgress());
        assertTrue(b.isEnabled());
        // Clicking while loading must call stopLoading and must not reload.
        c.performClick();
        assertTrue(n.toString().contains("stopLoading"));
        assertEquals(0, s.getReloadInvocations());

        // At 100 the bar hides and the button turns into refresh, so the next click reloads once.
        s.getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, p.getVisibility());
        is(c, R.drawable.ic_action_refresh, R.string.device_web_view_refresh);
        c.performClick();
        assertEquals(1, s.getReloadInvocations());

        // After going back to the first entry, back is disabled and forward enabled.
        b.performClick();
        assertEquals("http://a", w.getUrl());
        assertTrue(f.isEnabled() && !b.isEnabled());
        f.performClick();
        assertTrue(b.isEnabled() && !f.isEnabled());
        // After the forward click the current page is b, which the external view intent carries.
        v.findViewById(R.id.btnOpenExternal).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://b", i.getDataString());
    }

    @Test
    public void keepsPageAndHistoryWhenRecreated() {
        var a = Robolectric.buildActivity(InAppBrowserActivity.class,
                new Intent().putExtra("url", "http://a")).setup();
        WebView w = a.get().findViewById(R.id.fragment_web_view);
        shadowOf(w).pushEntryToHistory("http://a");
        shadowOf(w).pushEntryToHistory("http://b");
        // Recreation must keep the same WebView object (checked below) with its current url b and
        // its back-enabled state.
        a.recreate();
        assertSame(w, a.get().findViewById(R.id.fragment_web_view));
        assertEquals("http://b", w.getUrl());
        assertTrue(a.get().getActionBar().getCustomView().findViewById(R.id.btnBackward).isEnabled());
    }

    /**
     * Checks both the drawable resource and the content description, because the cancel/refresh
     * button changes both.
     */
    private static void is(ImageButton c, int d, int s) {
        assertEquals(d, shadowOf(c.getDrawable()).getCreatedFromResId());
        assertEquals(c.getContext().getString(s), c.getContentDescription());
    }
}

/*
 * Tests the JavaScript bridge between native services and two kinds of page: the library's
 * entitlement banner and trusted HTML tiles. The test calls the bridge object's ready and call as
 * page script would. Native code answers by evaluating window.dispatchEvent(new CustomEvent(type,
 * {detail: json})) scripts. scripts() captures these by running the main looper one task at a
 * time, and rejected calls are checked through warnings logged under the JS_BRIDGE tag.
 */
package dk.elvedex.rum.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.analytics.TrackerService;
import dk.elvedex.rum.content.ContentFactory;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.library.LibraryActivity;
import dk.elvedex.rum.library.settings.SettingsActivity;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.SharedPreferencesFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JsApiBridgeTest {
    /**
     * Kept so a test can recreate the activity and check that the old page stops receiving
     * updates.
     */
    ActivityController<LibraryActivity> c;
    Activity a;
    WebView w;
    JsApiMediator.Bridge b;

    /**
     * Starts the publisher, builds the library screen, waits for the banner web view to exist and
     * takes its bridge.
     */
    void banner() throws Exception {
        TestSupport.startPublisher();
        a = (c = Robolectric.buildActivity(LibraryActivity.class).setup()).get();
        TestSupport.await(() -> a.findViewById(R.id.entitlementBanner) != null);
        bridge(a.findViewById(R.id.entitlementBanner));
    }

    void bridge(WebView v) {
        w = v;
        // Null when the view has no interface under INTERFACE_NAME; the untrusted-tile check
        // relies on this.
        b = (JsApiMediator.Bridge) shadowOf(v).getJavascriptInterface(JsApiMediator.INTERFACE_NAME);
    }

    /**
     * Only the last script sent is parsed, so earlier ones from the same run are skipped.
     */
    JSONObject event(String type) throws Exception {
        List<String> all = scripts();
        return detail(type, all.get(all.size() - 1));
    }

    /**
     * Checks the wrapper and cuts out the detail JSON: for "...{detail: {\"a\":1}}));" dropping
     * the prefix and the final four characters "}));" leaves {"a":1}.
     */
    JSONObject detail(String type, String s) throws Exception {
        String p = "window.dispatchEvent(new CustomEvent('" + type + "', {detail: ";
        assertTrue(s, s.startsWith(p) && s.endsWith("}));"));
        return new JSONObject(s.substring(p.length(), s.length() - 4));
    }

    /**
     * The scripts that the page gets while the main looper runs.
     */
    List<String> scripts() {
        List<String> s = new ArrayList<>();
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        while (!l.isIdle()) {
            // Clearing the last evaluated script before each task means a non-empty value
            // afterwards came from that task; only a task's final script is captured.
            w.evaluateJavascript("", null);
            l.runOneTask();
            if (!shadowOf(w).getLastEvaluatedJavascript().isEmpty()) {
                s.add(shadowOf(w).getLastEvaluatedJavascript());
            }
        }
        return s;
    }

    String logs() {
        // Each entry is the log level number followed by the message, joined with "|"; 5 is
        // Android's Log.WARN.
        return ShadowLog.getLogsForTag("JS_BRIDGE").stream().map(l -> l.type + l.msg).collect(Collectors.joining("|"));
    }

    @Test
    public void bannerGetsSettingsAndOpensThem() throws Exception {
        // Enabled before the banner starts, so the settings snapshot reports analytics as enabled
        // and supported.
        TestSupport.get(TrackerService.class).setTrackerEnabled(true);
        banner();
        b.ready();
        JSONObject s = event("LibraryAPIReady").getJSONObject("settingsService");
        assertEquals("settingsService", s.getString("path"));
        JSONObject u = s.getJSONObject("update").getJSONObject("analytics").getJSONObject("update");
        assertTrue(u.getBoolean("isEnabled") && u.getBoolean("isSupported"));

        // displaySettingsDialog only takes effect once the main looper runs, and it opens
        // SettingsActivity reordered to front.
        b.call("settingsService", "{\"method\":\"displaySettingsDialog\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void badCallsAreLoggedAndIgnored() throws Exception {
        banner();
        // Unknown method, missing method, unknown service and non-JSON input are each logged as
        // one warning, in call order, and start nothing.
        b.call("settingsService", "{\"method\":\"x\"}");
        b.call("settingsService", "{}");
        b.call("x", "{}");
        b.call("settingsService", "no json");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("5Warning: the method received from javascript is not supported by native viewer"
                + "|5Method not found on call action|5No service named x|5Bad action for settingsService", logs());
    }

    @Test
    public void settingsSwitchReachesPageAndStays() throws Exception {
        banner();
        b.ready();
        // After two ready calls, one switch click still sends exactly one script, so a page
        // announcing itself again is not subscribed twice.
        b.ready(); // a page that loads again
        event("LibraryAPIReady");
        Switch s = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.analyticsSwitch);
        assertFalse(s.isChecked());
        s.performClick();
        List<String> sent = scripts();
        assertEquals(1, sent.size());
        JSONObject u = detail("LibraryAPIActions", sent.get(0)).getJSONObject("analytics");
        assertEquals("settingsService", u.getString("path"));
        assertTrue(u.getJSONObject("update").getBoolean("isEnabled"));
        // A fresh TrackerService reads the stored value, showing the switch persisted the change,
        // and a new settings screen shows it checked.
        assertTrue(new TrackerService(new SharedPreferencesFactory(), new SignalFactory()).getTrackerEnabled());
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.analyticsSwitch);
        assertTrue(s.isChecked());

        ViewGroup g = (ViewGroup) w.getParent();
        g.removeView(w); // out of the window the page gets nothing, and back in it gets the state
        s.performClick();
        assertEquals(0, scripts().size());
        g.addView(w);
        // On reattach the page gets a new LibraryAPIReady carrying the state set while it was
        // detached, now disabled.
        JSONObject r = event("LibraryAPIReady").getJSONObject("settingsService").getJSONObject("update");
        assertFalse(r.getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));

        c.recreate(); // the old banner's page is gone and gets no more updates
        s.performClick();
        assertEquals(0, scripts().size());
    }

    @Test
    public void trustedHtmlGetsReadingServices() throws Exception {
        ContentFactory f = TestSupport.get(ContentFactory.class);
        Tile t = new Tile();
        t.content = new HtmlAsset(URI.create("file:///a/index.html"));
        // A tile from an article built with true gets the bridge, and ready announces exactly
        // seven services, each with its own name as path.
        bridge((WebView) f.contentForTile(new Article(null, "a", null, true), t, RuntimeEnvironment.getApplication()));
        b.ready();
        JSONObject d = event("ReadingAPIReady");
        String[] n = {"readingService", "transactionService", "dialogService", "deviceService",
                "configurationService", "analyticsService", "folioDataService"};
        assertEquals(7, d.length());
        for (String s : n) {
            assertEquals(s, d.getJSONObject(s).getString("path"));
        }
        for (String s : n) {
            b.call(s, "{\"x\":1}");
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each service logs "<name> does not handle {\"x\":1}" at level 5; the join inserts "|5"
        // between entries, and substring(1) drops the first level digit.
        assertEquals(String.join(" does not handle {\"x\":1}|5", n) + " does not handle {\"x\":1}", logs().substring(1));

        // The same tile from an article built with false registers no bridge.
        bridge((WebView) f.contentForTile(new Article(null, "a", null, false), t, RuntimeEnvironment.getApplication()));
        assertNull(b);
    }
}

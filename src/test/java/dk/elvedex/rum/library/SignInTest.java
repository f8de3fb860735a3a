/*
 * Tests the sign-in dialog opened from the library screen's button, and the entitlement banner
 * that follows the signed-in state. Sign-in and sign-out complete asynchronously, so results are
 * awaited or the main looper is idled. The AutoHideEntitlementBanner and ContentViewer settings
 * change whether the banner hides or exists at all.
 */
package dk.elvedex.rum.library;

import static dk.elvedex.rum.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.library.operation.Operation;
import dk.elvedex.rum.library.operation.SignOut;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Idling after setup lets work posted during creation finish before tests look at views.
     */
    private static LibraryActivity start() throws Exception {
        TestSupport.startPublisher();
        LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only opens the dialog while signed out; the latest alert dialog is filled and confirmed.
     */
    private static void signIn(LibraryActivity a, String password) {
        a.findViewById(R.id.signInButton).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.email)).setText("reader@example.com");
        ((EditText) d.findViewById(R.id.password)).setText(password);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void signsInFromTheLibraryScreen() throws Exception {
        LibraryActivity a = start();
        // A wrong password ends in a toast with the error code and HTTP status, and the model
        // stays signed out.
        signIn(a, "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sign-in failed: InvalidCredentials (401)", ShadowToast.getTextOfLatestToast());
        assertFalse(a._libraryModel.isSignedIn());

        // The test publisher accepts "rum-reader"; the button label changes once sign-in
        // completes.
        signIn(a, "rum-reader");
        Button b = (Button) a.findViewById(R.id.signInButton);
        await(() -> b.getText().toString().equals("Sign out"));
        assertTrue(a._libraryModel.isSignedIn());
    }

    @Test
    public void bannerFollowsSignInAndSignOutStartsSignOut() throws Exception {
        LibraryActivity a = start();
        WebView w = (WebView) a.findViewById(R.id.entitlementBanner);
        // The banner loads the bundled asset page, is visible while signed out and hides after
        // sign-in once the looper runs.
        assertEquals("file:///android_asset/entitlement_banner/index.html", shadowOf(w).getLastLoadedUrl());
        assertEquals(View.VISIBLE, w.getVisibility());
        a._libraryModel.setSignedIn(true);
        idle();
        assertEquals(View.GONE, w.getVisibility());

        List<Operation<?>> ops = new ArrayList<>();
        // Records operations as they are added; a click while signed in starts SignOut rather than
        // the dialog, and the banner returns when it finishes.
        a._operationManager.getCurrentOperations().getAddSignal().add(ops::addAll);
        a.findViewById(R.id.signInButton).performClick();
        assertTrue(ops.get(0) instanceof SignOut);
        await(() -> w.getVisibility() == View.VISIBLE);
        assertFalse(a._libraryModel.isSignedIn());
    }

    @Test
    public void bannerStaysWithoutAutoHideAndIsAbsentInContentViewer() throws Exception {
        // With auto-hide off the banner stays visible after sign-in.
        TestSupport.setSetting("AutoHideEntitlementBanner", "false");
        LibraryActivity a = start();
        a._libraryModel.setSignedIn(true);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.entitlementBanner).getVisibility());

        // In content-viewer mode the layout has no banner at all.
        TestSupport.setSetting("ContentViewer", "true");
        assertNull(start().findViewById(R.id.entitlementBanner));
    }
}

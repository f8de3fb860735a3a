/*
 * Smoke tests for starting LibraryActivity under Robolectric: the application class,
 * current-activity tracking, the injected model, the cover grid filling, and that recreating the
 * activity releases the old views.
 */
package dk.elvedex.rum.library;

import static dk.elvedex.rum.TestSupport.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.library.model.LibraryModel;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    @Test
    public void startsTheLibraryScreen() throws Exception {
        TestSupport.startPublisher();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(activity, MainApplication.getCurrentActivity());
        // The activity holds the same LibraryModel instance that TestSupport hands out.
        assertSame(TestSupport.get(LibraryModel.class), activity._libraryModel);
        CoverGridView grid = (CoverGridView) activity.findViewById(R.id.coverGrid);
        // Passes once the grid is laid out and its last child is a cover row.
        await(() -> grid.getWidth() > 0 && grid.getChildAt(grid.getChildCount() - 1) instanceof CoverGroup);
    }

    @Test
    public void recreatedScreenLetsTheOldOneGo() throws Exception {
        TestSupport.startPublisher();
        ActivityController<LibraryActivity> c = Robolectric.buildActivity(LibraryActivity.class).setup();
        // Held weakly so the test itself does not keep the old grid reachable.
        WeakReference<View> old = new WeakReference<>(c.get().findViewById(R.id.coverGrid));
        c.recreate();
        // A single System.gc() is only a request, so up to 50 tries 20 ms apart, about one second,
        // are made before asserting.
        for (int i = 0; i < 50 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(old.get());
    }
}

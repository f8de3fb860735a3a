package dk.elvedex.rum.library;

import static dk.elvedex.rum.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    @Test
    public void startsTheLibraryScreen() throws Exception {
        TestSupport.startPublisher();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        final CoverGridView grid = (CoverGridView) activity.findViewById(R.id.coverGrid);
        await(() -> grid.getWidth() > 0 && grid.getAdapter().getCount() > 2);
        System.out.println("count " + grid.getAdapter().getCount() + " children " + grid.getChildCount());
    }
}

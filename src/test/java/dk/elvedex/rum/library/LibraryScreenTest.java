/*
 * Drives the library screen against the test publisher's feed and reads the grid back as text.
 * covers() writes each visible cover as its two text lines plus ";" and ends each row with "|".
 * Tests compare the whole string, so they check contents and row layout at once. onlyHaveInModel
 * prepares a model that differs from what the grid shows, letting a test see whether an action
 * refreshes the grid.
 */
package dk.elvedex.rum.library;

import static dk.elvedex.rum.TestSupport.await;
import static dk.elvedex.rum.TestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dk.elvedex.rum.R;
import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.foliomodel.parser.FolioReaderException;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.library.operation.LibraryUpdate;
import dk.elvedex.rum.library.operation.OperationManager;
import dk.elvedex.rum.model.Folio;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// tall enough for both rows of covers
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h800dp")
public class LibraryScreenTest {
    /**
     * HAVE is one cover's text; ALL is two rows, Have and Rum Februar in the first, Rum Januar
     * alone in the second.
     */
    private static final String HAVE = "Have og Hus For\u00e5r 2026;";
    private static final String ALL = HAVE + "Rum Februar 2026;|Rum Januar 2026;|";
    private CoverGridView _grid;

    private LibraryActivity start() throws Exception {
        TestSupport.startPublisher();
        LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _grid = a.findViewById(R.id.coverGrid);
        await(() -> covers().equals(ALL));
        return a;
    }

    private CoverView cover(int row, int column) {
        // Header views come first among the grid's children, so rows are offset by their count.
        return ((CoverGroup) _grid.getChildAt(_grid.getHeaderViewsCount() + row)).getCoverView(column);
    }

    private String covers() {
        String s = "";
        // Each row holds at most two covers; null or hidden ones are skipped, so a half-filled row
        // shows only its visible cover.
        for (int r = 0; r < _grid.getChildCount() - _grid.getHeaderViewsCount(); r++) {
            for (int c = 0; c < 2; c++) {
                CoverView v = cover(r, c);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    s += ((TextView) v.getChildAt(1)).getText() + " " + ((TextView) v.getChildAt(2)).getText() + ";";
                }
            }
            s += "|";
        }
        return s;
    }

    /**
     * Removes the folios whose ids start with "rum" from a copy and stores it; the grid still
     * shows all three covers afterwards, so only a later refresh can narrow it.
     */
    private LibraryModel onlyHaveInModel() throws Exception {
        LibraryModel m = get(LibraryModel.class);
        Map<String, Folio> f = new HashMap<>(m.getFolios());
        f.keySet().removeIf(k -> k.startsWith("rum"));
        m.setFolios(f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ALL, covers());
        return m;
    }

    @Test
    public void showsTheFeedAsCoverRows() throws Exception {
        start();
        ImageView p = (ImageView) cover(1, 0).getChildAt(0);
        await(() -> ((BitmapDrawable) p.getDrawable()).getBitmap() != null);
        // on 320x800 px the 640x1136 rendition letterboxes less than the 768x1024 one (80 high)
        assertEquals(106, ((BitmapDrawable) p.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void searchNarrowsTheGrid() throws Exception {
        EditText s = start().findViewById(R.id.search);
        // Matching ignores case, and clearing the text restores every cover.
        s.setText("hAVE");
        await(() -> covers().equals(HAVE + "|"));
        s.setText("");
        await(() -> covers().equals(ALL));
    }

    @Test
    public void signOutRefreshesTheGrid() throws Exception {
        get(LibraryModel.class).setSignedIn(true);
        Button b = start().findViewById(R.id.signInButton);
        assertEquals("Sign out", b.getText().toString());
        LibraryModel m = onlyHaveInModel();
        // Sign-out rebuilds the grid from the narrowed model, leaving only HAVE, and clears the
        // signed-in flag.
        b.performClick();
        await(() -> covers().equals(HAVE + "|"));
        assertFalse(m.isSignedIn());
    }

    @Test
    public void failedUpdateKeepsTheGrid() throws Exception {
        start();
        LibraryModel m = onlyHaveInModel();
        Map<String, Folio> f = m.getFolios();
        String url = get(SettingsService.class).getString("Endpoints/Library");
        // A missing file fails with a 404 message and a PNG read as the library fails with
        // FolioReaderException; in both cases the grid and the very same folio map remain.
        for (String bad : new String[] {"none.xml", "covers/rum-2026-02.png"}) {
            TestSupport.setSetting("Endpoints/Library", url.replace("library.xml", bad));
            LibraryUpdate u = new LibraryUpdate();
            get(OperationManager.class).start(u);
            await(() -> u.getThrowable() != null);
            Thread.sleep(300); // a refresh would run on the background executor
            await(() -> true);
            assertEquals(ALL, covers());
            assertSame(f, m.getFolios());
            Throwable t = u.getThrowable();
            assertTrue(bad, bad.endsWith("xml") ? t.getMessage().contains("404") : t instanceof FolioReaderException);
        }
    }
}

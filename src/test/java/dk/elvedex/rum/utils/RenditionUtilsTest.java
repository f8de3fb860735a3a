package dk.elvedex.rum.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.foliomodel.TargetDimension;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// display 320x470 px, portrait by default
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-port-mdpi")
public class RenditionUtilsTest {
    private static final String P = "portrait", L = "landscape", B = "portrait,landscape";

    private static FolioDescriptor d(int narrow, int wide, String orientations) {
        FolioDescriptor d = new FolioDescriptor();
        d.issueId = "i";
        d.subpath = narrow + "x" + wide;
        d.targetDimensions = new TargetDimension(narrow, wide);
        d.orientations = orientations;
        return d;
    }

    private static FolioDescriptor d(int narrow, int wide, long date) {
        FolioDescriptor d = d(narrow, wide, B);
        d.date = new Date(date);
        return d;
    }

    private static List<FolioDescriptor> filter(FolioDescriptor... ds) throws Exception {
        return TestSupport.get(RenditionUtils.class).filterFolioByRenditions(asList(ds));
    }

    private static void wins(FolioDescriptor a, FolioDescriptor b) throws Exception {
        assertEquals(asList(a), filter(a, b));
        assertEquals(asList(a), filter(b, a));
    }

    @Test
    public void choosesTheBestRenditionPerIssue() throws Exception {
        // exact match beats the rest; in the default orientation it scores higher
        wins(d(320, 470, L), d(768, 1024, P));
        wins(d(320, 470, P), d(320, 470, L));
        // at least the display's size beats more pixels
        wins(d(330, 480, null), d(300, 1000, B));
        // both smaller: more pixels
        wins(d(310, 420, B), d(300, 400, B));
        // both larger: less letterbox, default orientation first, then the other
        wins(d(768, 1024, B), d(640, 1136, B));
        wins(d(768, 1024, B), d(768, 1024, P));
        // a tie: the earlier date, a dated one before an undated one
        wins(d(768, 1024, 1), d(768, 1024, 2));
        wins(d(768, 1024, 2), d(768, 1024, null));
        assertEquals(0, filter().size());
    }

    @Test
    public void keepsStageRenditionsAndViewableOnes() throws Exception {
        FolioDescriptor s = d(300, 400, B), t = d(768, 1024, B), u = d(320, 470, B), v = d(100, 100, B), w = d(320, 470, B);
        s.stage = t.stage = true;
        assertEquals(3, filter(s, t, u).size());
        v.viewable = w.viewable = true;
        wins(v, u);
        assertEquals(asList(v), filter(v, w));
    }
}

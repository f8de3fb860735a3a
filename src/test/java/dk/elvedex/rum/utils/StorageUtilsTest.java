/*
 * Checks how StorageUtils turns the external files dirs into storage locations. The shadowed
 * ContextImpl offers four candidates: the app's own dir, null, an "sd" sibling and a "bad"
 * sibling, which the test creates as a plain file. Only the own dir and sd come back. Each gets
 * its own volume id.
 */
package dk.elvedex.rum.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.io.Files;

import dk.elvedex.rum.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageUtilsTest.Dirs.class)
public class StorageUtilsTest {
    // own dir, unmounted, card, broken
    @Implements(className = "android.app.ContextImpl")
    public static class Dirs extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String t) {
            // getExternalFilesDir from the shadow base gives the app's own dir, so both extra
            // candidates share its parent.
            File d = getExternalFilesDir(t);
            return new File[] {d, null, new File(d.getParent(), "sd"), new File(d.getParent(), "bad")};
        }
    }

    @Test
    public void findsLocations() throws Exception {
        File d = RuntimeEnvironment.getApplication().getExternalFilesDir(null), sd = new File(d.getParent(), "sd");
        // Making "bad" a regular file instead of a directory is what gets it dropped with the null
        // entry, leaving 2.
        new File(d.getParent(), "bad").createNewFile();
        var u = TestSupport.get(StorageUtils.class);
        var l = u.getStorageLocations();
        assertEquals(2, l.size());
        var i = l.get(0);
        var s = l.get(1);
        assertTrue(i.isInternal());
        assertEquals(d, i.getFile());
        assertEquals("internal", i.getVolumeId());
        // The internal location has the fixed id "internal" and gets no .volumeid marker.
        assertFalse(new File(d, ".volumeid").exists());
        assertFalse(s.isInternal());
        assertEquals(sd, s.getFile());
        // A card location stores its id in .volumeid and gets a .nomedia file.
        assertEquals(s.getVolumeId(), Files.asCharSource(new File(sd, ".volumeid"), UTF_8).read());
        assertTrue(new File(sd, ".nomedia").exists());
        // A second call reads the stored id back, so the card id stays the same across calls.
        assertEquals(s.getVolumeId(), u.getStorageLocations().get(1).getVolumeId());
    }
}

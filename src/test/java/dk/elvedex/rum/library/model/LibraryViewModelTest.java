/*
 * Tests LibraryViewModel's filtering and sort order. Folios are built in a local map and stored in
 * the shared LibraryModel. Each check then sets a filter and recomputes the displayable list, and
 * compares the ids in order.
 */
package dk.elvedex.rum.library.model;

import static dk.elvedex.rum.TestSupport.get;
import static org.junit.Assert.assertEquals;

import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {
    private final Map<String, Folio> _folios = new HashMap<>();

    /**
     * The date defaults to the number of folios added so far, so each later folio is 1 ms newer
     * unless the consumer overrides it.
     */
    private void f(String id, Consumer<FolioDescriptor> c) {
        FolioDescriptor d = new FolioDescriptor();
        d.issueId = id;
        d.date = new Date(_folios.size());
        c.accept(d);
        _folios.put(id, new Folio(d));
    }

    private String ids(String filter) throws Exception {
        LibraryViewModel vm = get(LibraryViewModel.class);
        get(LibraryModel.class).setFolios(_folios);
        // The constraint must be set before updateDisplayableFolios, which recomputes the list
        // read next.
        vm.setFilterConstraint(filter);
        vm.updateDisplayableFolios();
        return vm.getDisplayableFolios().stream().map(Folio::getId).collect(Collectors.joining(","));
    }

    @Test
    public void filtersByOfferAndConstraint() throws Exception {
        f("none", d -> d.magazineTitle = "abc");
        f("free", d -> { d.free = true; d.magazineTitle = "xAbCx"; });
        f("view", d -> { d.viewable = true; d.folioNumber = "ABC"; });
        f("price", d -> { d.price = "9"; d.productId = "abc"; });
        f("ent", d -> d.entitlementType = "sub");
        // "none" has no free, viewable, price or entitlement field and is dropped; the rest come
        // newest first, and "aBc" matches title, number or product id ignoring case.
        assertEquals("ent,price,view,free", ids(null));
        assertEquals("price,view,free", ids("aBc"));
        // In content-viewer mode only free or viewable folios remain, and "X" matches only the
        // "xAbCx" title.
        TestSupport.setSetting("ContentViewer", "true");
        assertEquals("view,free", ids(null));
        assertEquals("free", ids("X"));
    }

    @Test
    public void sortsNewestFirstThenTitleNumberStage() throws Exception {
        f("a", d -> { d.free = true; d.date = null; });
        f("b", d -> { d.free = true; d.date = new Date(3); });
        f("h", d -> { d.free = true; d.date = new Date(2); });
        f("d", d -> { d.free = true; d.date = new Date(2); d.magazineTitle = "a"; });
        f("c", d -> { d.free = true; d.date = new Date(2); d.magazineTitle = "B"; });
        f("f", d -> { d.free = true; d.date = new Date(1); d.magazineTitle = "R"; d.folioNumber = "1"; });
        f("g", d -> { d.free = true; d.date = new Date(1); d.magazineTitle = "R"; d.folioNumber = "n"; d.stage = true; });
        f("e", d -> { d.free = true; d.date = new Date(1); d.magazineTitle = "R"; d.folioNumber = "N"; });
        f("i", d -> { d.free = true; d.date = new Date(1); d.magazineTitle = "R"; });
        // A null date sorts first, then newest; on date 2 no title precedes "a" and "B"; on date 1
        // no number precedes "1", and "n" and "N" tie ignoring case, with the stage folio g put
        // first.
        assertEquals("a,b,h,d,c,i,f,g,e", ids(null));
    }
}

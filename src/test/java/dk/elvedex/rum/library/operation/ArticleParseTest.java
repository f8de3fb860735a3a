/*
 * Runs the article-parse operation on a manifest written into a temporary folder, then checks the
 * tiles it produces and the log lines it writes when it fails. The parse helper gives the article
 * a fresh root folder. It starts the operation through the OperationManager and blocks until the
 * work-done signal fires. Any stored throwable is then rethrown, so the tests can assert on the
 * exception type.
 */
package dk.elvedex.rum.library.operation;

import static dk.elvedex.rum.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.elvedex.rum.TestSupport;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.foliomodel.PdfAsset;
import dk.elvedex.rum.foliomodel.RasterAsset;
import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.foliomodel.parser.FolioReaderException;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A null xml leaves the folder without Folio.xml, which the failure test uses to get a
     * FileNotFoundException.
     */
    private Article parse(String xml, boolean right) throws Exception {
        File root = tmp.newFolder();
        if (xml != null) {
            Files.write(new File(root, "Folio.xml").toPath(), xml.getBytes());
        }
        FolioDescriptor d = new FolioDescriptor();
        // The issue id "i" and the article id "a" come back in the logged error lines as "issue=i
        // article=a".
        d.issueId = "i";
        Article a = new Article(new Folio(d), "a", root, false);
        ArticleParse op = new ArticleParse(a, right);
        AtomicBoolean done = new AtomicBoolean();
        // The listener is added before the operation starts, so a completion that happens right
        // away still sets the flag.
        op.getWorkDoneSignal().add(o -> done.set(true));
        TestSupport.get(OperationManager.class).start(op);
        await(done::get);
        // The operation stores its failure instead of throwing it, so rethrowing here is what lets
        // assertThrows see FileNotFoundException or FolioReaderException.
        if (op.getThrowable() != null) {
            throw (Exception) op.getThrowable();
        }
        return a;
    }

    @Test
    public void fillsTheArticleTiles() throws Exception {
        String xml = "<folio><tile content=\"p1.png\" browseThumbnail=\"t1.png\"/><tile content=\"p2.pdf\"/>"
                + "<tile content=\"p3.html\"/></folio>";
        Article a = parse(xml, false);
        List<Tile> t = a.getTiles();
        // The tile content URI resolves against the article root folder, not the working
        // directory.
        assertEquals(new File(a.getRoot(), "p1.png").toURI(), t.get(0).content.uri);
        assertTrue(t.get(0).content instanceof RasterAsset);
        assertTrue(t.get(0).browseThumbnail instanceof RasterAsset);
        assertTrue(t.get(1).content instanceof PdfAsset);
        assertTrue(t.get(2).content instanceof HtmlAsset);
        // With the flag set, the png tile parses as an HtmlAsset and the html tile as a
        // RasterAsset; the pdf tile is not checked.
        t = parse(xml, true).getTiles();
        assertTrue(t.get(0).content instanceof HtmlAsset);
        assertTrue(t.get(2).content instanceof RasterAsset);
    }

    @Test
    public void failsAndLogsABadManifest() throws Exception {
        assertThrows(FileNotFoundException.class, () -> parse(null, false));
        assertThrows(FolioReaderException.class, () -> parse("<folio><tile", false));
        // The two entries appear in the order of the two failing parses: the missing file first,
        // then the truncated XML.
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("LOGGING");
        assertEquals("VIEWER_ARTICLE_ERROR MISSING_DATA (CANNOT_LOAD_ARTICLE) issue=i article=a", l.get(0).msg);
        assertEquals("VIEWER_ARTICLE_ERROR XML_PARSE (CANNOT_LOAD_ARTICLE) issue=i article=a", l.get(1).msg);
    }
}

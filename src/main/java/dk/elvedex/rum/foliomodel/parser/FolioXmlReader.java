/*
 * Turns two XML documents into model objects with a pull parser: the library feed into folio
 * descriptors, and an article's Folio.xml into an ordered list of tiles. Each read walks every
 * event to the end of the document and picks out elements by name alone, so nesting is ignored.
 * Parse, I/O, number, date and uri failures are wrapped in a FolioReaderException, and the stream
 * is closed on every path, so the caller gives up the stream.
 */
package dk.elvedex.rum.foliomodel.parser;

import dk.elvedex.rum.foliomodel.Asset;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.foliomodel.PdfAsset;
import dk.elvedex.rum.foliomodel.RasterAsset;
import dk.elvedex.rum.foliomodel.TargetDimension;
import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.model.vo.ArticleDescriptor;
import dk.elvedex.rum.model.vo.FolioDescriptor;
import dk.elvedex.rum.utils.BaseXmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the library feed and the Folio.xml of articles.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser {

    @Inject
    public FolioXmlReader() {
    }

    /**
     * Reads the folio elements of the library feed; preview uris are resolved against the feed's
     * url.
     */
    public List<FolioDescriptor> readLibraryXml(InputStream stream, String feedUrl) throws FolioReaderException {
        List<FolioDescriptor> folios = new ArrayList<FolioDescriptor>();
        try {
            XmlPullParser parser = createParser(stream);
            // A start tag named folio counts wherever it sits; other elements and text are
            // skipped.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("folio")) {
                    FolioDescriptor folio = new FolioDescriptor();
                    folio.issueId = parser.getAttributeValue(null, "issueId");
                    folio.productId = parser.getAttributeValue(null, "productId");
                    folio.magazineTitle = parser.getAttributeValue(null, "title");
                    folio.folioNumber = parser.getAttributeValue(null, "number");
                    String date = parser.getAttributeValue(null, "date");
                    // A new SimpleDateFormat each time, since one instance is not safe to share
                    // across threads and this reader is a singleton; the fixed locale makes the
                    // digits parse the same on any device, and the result is midnight in the
                    // device's time zone.
                    folio.date = date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                    folio.subpath = parser.getAttributeValue(null, "subpath");
                    // narrow and wide are required: a missing one reaches parseInt as null and
                    // throws NumberFormatException, a kind of IllegalArgumentException that the
                    // catch wraps.
                    folio.targetDimensions = new TargetDimension(
                            Integer.parseInt(parser.getAttributeValue(null, "narrow")),
                            Integer.parseInt(parser.getAttributeValue(null, "wide")));
                    folio.orientations = parser.getAttributeValue(null, "orientations");
                    // parseBoolean gives false for a missing attribute and for anything but "true"
                    // in any case.
                    folio.stage = Boolean.parseBoolean(parser.getAttributeValue(null, "stage"));
                    folio.viewable = Boolean.parseBoolean(parser.getAttributeValue(null, "viewable"));
                    folio.free = Boolean.parseBoolean(parser.getAttributeValue(null, "free"));
                    folio.price = parser.getAttributeValue(null, "price");
                    folio.entitlementType = parser.getAttributeValue(null, "entitlementType");
                    String preview = parser.getAttributeValue(null, "preview");
                    // A relative preview replaces the last segment of the feed's path, so a feed
                    // at a/b/feed.xml with preview c.png gives a/b/c.png; an absolute preview is
                    // kept as it is.
                    folio.previewUrl = preview == null ? null : URI.create(feedUrl).resolve(preview).toString();
                    folios.add(folio);
                }
            }
        } catch (XmlPullParserException | IOException | ParseException | IllegalArgumentException e) {
            throw new FolioReaderException(e);
        } finally {
            // Closes the stream even on failure; the close never throws out of here, so it cannot
            // replace the result or an exception already thrown.
            close(stream);
        }
        return folios;
    }

    /**
     * Reads the tiles of an article in order, or in reverse order for right binding. Asset paths
     * are relative to the article's root; the kind of asset follows the file's extension.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream stream, File articleRoot, boolean isRightBinding)
            throws FolioReaderException {
        ArticleDescriptor article = new ArticleDescriptor();
        try {
            XmlPullParser parser = createParser(stream);
            // Same walk as the feed: each tile start tag at any depth becomes one tile, in
            // document order.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("tile")) {
                    Tile tile = new Tile();
                    tile.content = createAsset(articleRoot, parser.getAttributeValue(null, "content"));
                    if (tile.content == null) {
                        // FolioReaderException is not among the caught types, so it passes
                        // straight out, while the finally block still closes the stream.
                        throw new FolioReaderException("A tile has no content");
                    }
                    // The thumbnail is optional and stays null when the attribute is missing.
                    tile.browseThumbnail = createAsset(articleRoot, parser.getAttributeValue(null, "browseThumbnail"));
                    article.tiles.add(tile);
                }
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            throw new FolioReaderException(e);
        } finally {
            close(stream);
        }
        if (isRightBinding) {
            // Tiles A, B, C in the file come back as C, B, A for right binding.
            Collections.reverse(article.tiles);
        }
        return article;
    }

    private static Asset createAsset(File articleRoot, String path) {
        // A missing path gives null, so each caller decides whether the asset is required.
        if (path == null) {
            return null;
        }
        // File.toURI ends with a slash only when the root exists as a directory, and only then
        // does a relative path such as pages/p1.pdf resolve inside it.
        URI uri = articleRoot.toURI().resolve(path);
        // A fixed locale makes the extension test case-insensitive on any device, so Page.PDF
        // becomes a PdfAsset.
        String name = path.toLowerCase(Locale.US);
        if (name.endsWith(".pdf")) {
            return new PdfAsset(uri);
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            return new HtmlAsset(uri);
        }
        // Anything else, including a path with no extension, is treated as an image.
        return new RasterAsset(uri);
    }

    private static void close(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}

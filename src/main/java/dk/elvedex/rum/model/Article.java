package dk.elvedex.rum.model;

import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.model.vo.ArticleDescriptor;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * An article of a folio, kept in its own folder.
 */
public class Article {
    private final Folio _folio;
    private final String _id;
    private final File _root;
    private final boolean _trustedContent;
    private volatile List<Tile> _tiles = Collections.emptyList();
    private String _namedAnchor;

    public Article(Folio folio, String id, File root, boolean trustedContent) {
        _folio = folio;
        _id = id;
        _root = root;
        _trustedContent = trustedContent;
    }

    public File getRoot() {
        return _root;
    }

    public Folio getFolio() {
        return _folio;
    }

    public String getId() {
        return _id;
    }

    /**
     * Content that may reach the app's own services through the reading bridge.
     */
    public boolean isTrustedContent() {
        return _trustedContent;
    }

    /**
     * @param key the key of the operation that read the descriptor
     */
    public void updateWith(Object key, ArticleDescriptor descriptor) {
        _tiles = Collections.unmodifiableList(descriptor.tiles);
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * @return the anchor to open the article at, once; null after that
     */
    public synchronized String getAndResetNamedAnchor() {
        String namedAnchor = _namedAnchor;
        _namedAnchor = null;
        return namedAnchor;
    }
}

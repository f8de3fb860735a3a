package dk.elvedex.rum.foliomodel;

/**
 * One page of an article: its content and, optionally, a small image shown while it loads.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}

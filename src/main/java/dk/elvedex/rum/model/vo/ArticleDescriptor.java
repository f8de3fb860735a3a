package dk.elvedex.rum.model.vo;

import dk.elvedex.rum.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * An article as its Folio.xml describes it.
 */
public class ArticleDescriptor {
    public final List<Tile> tiles = new ArrayList<Tile>();
}

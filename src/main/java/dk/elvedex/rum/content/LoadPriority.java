package dk.elvedex.rum.content;

public final class LoadPriority {
    private LoadPriority() {
    }

    /**
     * The layer of a tile that a piece of content makes.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT
    }
}

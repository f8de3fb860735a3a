package dk.elvedex.rum.foliomodel;

/**
 * The size a rendition was made for, by its short and long side.
 */
public class TargetDimension {
    public final int narrowDimension;
    public final int wideDimension;

    public TargetDimension(int narrowDimension, int wideDimension) {
        this.narrowDimension = narrowDimension;
        this.wideDimension = wideDimension;
    }
}

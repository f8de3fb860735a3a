package dk.elvedex.rum.model.vo;

import dk.elvedex.rum.foliomodel.TargetDimension;

import java.util.Date;

/**
 * One rendition of an issue, as the library feed describes it.
 */
public class FolioDescriptor {
    public String issueId;
    public String productId;
    public String magazineTitle;
    public String folioNumber;
    public Date date;
    /** Where the rendition lies on the server; tells the renditions of one issue apart. */
    public String subpath;
    public TargetDimension targetDimensions;
    /** The orientations the rendition names, e.g. "portrait,landscape"; null when it names none. */
    public String orientations;
    public boolean stage;
    public boolean viewable;
    public boolean free;
    public String price;
    public String entitlementType;
    public String previewUrl;
}

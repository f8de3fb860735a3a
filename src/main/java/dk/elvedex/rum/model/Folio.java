package dk.elvedex.rum.model;

import dk.elvedex.rum.library.operation.Operation;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import java.util.Date;

/**
 * An issue in the library, made from the rendition of it that suits this device.
 */
public class Folio {
    private final FolioDescriptor _descriptor;
    /** A download or archive of this folio; nothing in this app starts one. */
    private Operation<?> _currentStateChangingOperation;

    public Folio(FolioDescriptor descriptor) {
        _descriptor = descriptor;
    }

    public String getId() {
        return _descriptor.issueId;
    }

    public String getMagazineTitle() {
        return _descriptor.magazineTitle;
    }

    public String getFolioNumber() {
        return _descriptor.folioNumber;
    }

    public String getProductId() {
        return _descriptor.productId;
    }

    public Date getDate() {
        return _descriptor.date;
    }

    public boolean isStage() {
        return _descriptor.stage;
    }

    public boolean isFree() {
        return _descriptor.free;
    }

    public boolean isViewable() {
        return _descriptor.viewable;
    }

    public String getPrice() {
        return _descriptor.price;
    }

    public String getEntitlementType() {
        return _descriptor.entitlementType;
    }

    public String getPreviewUrl() {
        return _descriptor.previewUrl;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }
}

/*
 * Answers questions about a folio descriptor: its stage and viewable flags as stored, and which
 * orientations its orientations string names.
 */
package dk.elvedex.rum.utils;

import dk.elvedex.rum.foliomodel.SupportedOrientations;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioDescriptorUtils {

    @Inject
    public FolioDescriptorUtils() {
    }

    public boolean isStage(FolioDescriptor folio) {
        return folio.stage;
    }

    public boolean isViewable(FolioDescriptor folio) {
        return folio.viewable;
    }

    /**
     * @return null when the descriptor names no orientation
     */
    public SupportedOrientations evaluateSupportedOrientations(FolioDescriptor folio) {
        // A substring test, so order and separator don't matter: "landscape,portrait" and
        // "portrait landscape" both give BOTH, and a null or empty string gives null.
        boolean portrait = folio.orientations != null && folio.orientations.contains("portrait");
        boolean landscape = folio.orientations != null && folio.orientations.contains("landscape");
        if (portrait && landscape) {
            return SupportedOrientations.BOTH;
        } else if (portrait) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if (landscape) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        }
        return null;
    }
}

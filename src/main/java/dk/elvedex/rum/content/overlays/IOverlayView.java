package dk.elvedex.rum.content.overlays;

import dk.elvedex.rum.content.IContent;

/**
 * Content laid over a page, such as a button or a slideshow.
 */
public interface IOverlayView extends IContent {
    Overlay getData();

    class Overlay {
        public String id;
    }
}

package dk.elvedex.rum.content.delegates;

import dk.elvedex.rum.content.IContent;
import dk.elvedex.rum.signal.Signal;

/**
 * How far a piece of content has come; its handlers get the content whenever its state changes.
 */
public interface IContentLifecycle {
    /**
     * Ordered: a later state includes the earlier ones.
     */
    enum ReadyState {
        NOT_READY,
        READY_TO_DISPLAY
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}

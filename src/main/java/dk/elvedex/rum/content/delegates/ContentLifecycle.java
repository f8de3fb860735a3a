/*
 * Holds one content's ready state and dispatches that content to its handlers each time the state
 * actually changes. Setting the state it already has sends nothing.
 */
package dk.elvedex.rum.content.delegates;

import dk.elvedex.rum.content.IContent;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;

public class ContentLifecycle implements IContentLifecycle {
    private final IContent _content;
    private final SignalFactory.SignalImpl<IContent> _readyStateSignal;
    /**
     * volatile so a read of getReadyState on any thread sees the last state written.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycle(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyStateSignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState) {
        // Setting the same state twice dispatches only once.
        if (_readyState != readyState) {
            _readyState = readyState;
            // Handlers receive the content, not the state, and read the new state through its
            // getReadyState.
            _readyStateSignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateSignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateSignal.remove(handler);
    }
}

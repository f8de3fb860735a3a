/*
 * Holds the library's shared state: sign-in, the operation currently changing state, and the folio
 * map keyed by id. Each setter stores its value and then dispatches a change naming that property
 * on the caller's thread. Operations write these fields on background threads while screens read
 * them on the main thread.
 */
package dk.elvedex.rum.library.model;

import dk.elvedex.rum.library.operation.Operation;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.model.PropertyChange;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's state: its folios, the sign-in, and the operation changing that state.
 */
@Singleton
public class LibraryModel {
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    /**
     * Volatile because background operations write these fields while the main thread reads them.
     */
    private volatile boolean _signedIn = false;
    private volatile Operation<?> _currentStateChangingOperation = null;
    private volatile Map<String, Folio> _folios = Collections.emptyMap();

    @Inject
    public LibraryModel(SignalFactory signalFactory) {
        _changedSignal = signalFactory.createSignal();
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public boolean isSignedIn() {
        return _signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        _signedIn = signedIn;
        dispatchChange("isSignedIn");
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    public void setCurrentStateChangingOperation(Operation<?> operation) {
        _currentStateChangingOperation = operation;
        dispatchChange("currentStateChangingOperation");
    }

    public Map<String, Folio> getFolios() {
        return _folios;
    }

    public void setFolios(Map<String, Folio> folios) {
        // Wrapped read-only, so readers of getFolios cannot change the library's map.
        _folios = Collections.unmodifiableMap(folios);
        dispatchChange("folios");
    }

    private void dispatchChange(String propertyName) {
        // One change per setter call, with a one-element list that holds just the property name.
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>(propertyName)));
    }
}

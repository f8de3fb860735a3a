/*
 * Keeps a filtered, sorted list of folios for display and dispatches a changed signal when that
 * list changes. The constructor subscribes to library model changes. When the library's
 * state-changing operation becomes a library update or a sign-out, a one-shot handler waits for
 * its work to finish and, if it ended without a throwable, rebuilds the list on the background
 * executor. A rebuild copies the model's folios, removes hidden or non-matching ones, sorts newest
 * first, and replaces the list and signals only if the result differs. Setting the text filter
 * does not rebuild by itself; it takes effect at the next rebuild.
 */
package dk.elvedex.rum.library.model;

import com.google.common.base.Strings;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.library.operation.FolioArchive;
import dk.elvedex.rum.library.operation.FolioDownload;
import dk.elvedex.rum.library.operation.FolioDownloadProgress;
import dk.elvedex.rum.library.operation.LibraryUpdate;
import dk.elvedex.rum.library.operation.Operation;
import dk.elvedex.rum.library.operation.OperationManager;
import dk.elvedex.rum.library.operation.SignOut;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.model.PropertyChange;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.RenditionUtils;
import dk.elvedex.rum.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {
    @Inject BackgroundExecutor  _executor;
    @Inject LibraryModel        _libraryModel;
    @Inject OperationManager    _operationManager;
    @Inject RenditionUtils      _renditionUtils;
    @Inject SettingsService     _settingsService;

    /**
     * Stays null until the first rebuild, so getDisplayableFolios returns null before then.
     */
    private List<Folio>      _displayableFolios = null;
    private String           _filterConstraint  = null;
    /**
     * Dispatched with a null payload, only when a rebuild produces a list different from the
     * previous one.
     */
    private final SignalFactory.SignalImpl<Void> _changedSignal;

    @Inject
    public LibraryViewModel(SignalFactory signalFactory,
            LibraryModel libraryModel){

        // The injected fields must be set here rather than after construction, because the next
        // line already uses _operationManager.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);

        _changedSignal = signalFactory.createSignal();

        // Subscribes to the constructor argument's signal, while the handler reads the
        // _libraryModel field; both come from the same binding.
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {

        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                // This handler is interested in changes to the library's state changing operation
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    // Reads the model's current operation at dispatch time rather than taking it
                    // from the change record.
                    Operation op = _libraryModel.getCurrentStateChangingOperation();
                    // A null operation fails both instanceof tests and is ignored. addOnce drops
                    // the handler after one dispatch, so each new update or sign-out gets its own
                    // registration.
                    if (op instanceof LibraryUpdate || op instanceof SignOut) {
                        // If the user is updating the library or signing out,
                        // we want to refresh the displayable folios when work is done.
                        op.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {

        @Override
        public void onDispatch(Operation<Void> operation) {
            // An operation that ended with a throwable leaves the displayed list as it was.
            if (operation.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {

        @Override
        public void onDispatch(Operation<FolioDownloadProgress> operation) {
        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {

        @Override
        public void onDispatch(Operation<Void> operation) {
        }
    };
    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {

        @Override
        public void onDispatch(List<Operation<?>> operations) {
            // Only the first operation in the dispatched list is examined, and a null first entry
            // is skipped.
            Operation<?> operation = operations.get(0);
            if (operation != null) {
                if (operation instanceof FolioDownload) {
                    ((FolioDownload) operation).getRemovedSignal().add(_folioDownloadDoneHandler);
                } else if (operation instanceof FolioArchive) {
                    ((FolioArchive) operation).getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    /**
     * Returns at once. Because updateDisplayableFolios is synchronized, rebuilds queued on the
     * executor never overlap each other.
     */
    public void updateDisplayableFoliosAsync() {
        class Runner implements Runnable {
            @Override
            public void run() {
                    updateDisplayableFolios();
            }
        }

        _executor.execute(new Runner());
    }

    public synchronized void updateDisplayableFolios() {
        // Read once, so every folio in this pass is tested against the same constraint.
        String filterConstraint = getFilterConstraint();
        // Works on a copy so that removing entries never touches the model's own collection.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
        Iterator<Folio> iter = folios.iterator();

        while (iter.hasNext()) {
            Folio f = iter.next();
            // In this mode a folio stays only if it is free or viewable and it matches the filter.
            // For example, a paid folio that is not viewable is removed even when it has a price.
            if (_settingsService.isAdobeContentViewer()) {
                if ((!f.isFree() && !f.isViewable()) ||
                        !folioMatchesConstraint(f, filterConstraint)) {
                    iter.remove();
                }
            } else {
                // (1) This folio is not currently viewable,
                // has no operation in progress,
                // is not free and has neither entitlement type nor price; or
                if ((!f.isViewable() && f.getCurrentStateChangingOperation() == null &&
                        !f.isFree() &&
                        Strings.isNullOrEmpty(f.getEntitlementType()) &&
                        Strings.isNullOrEmpty(f.getPrice())) ||
                // (2) There is a filter and folio does not match it
                !folioMatchesConstraint(f, filterConstraint)) {
                    // Removal under rule 1 needs all five conditions at once. A folio that is not
                    // viewable and not free but has a non-empty price stays visible.
                    iter.remove();
                }
            }
        }

        // The comparator's order decides the list equality check below, so equal content in a
        // different order would count as a change.
        Collections.sort(folios, _folioComparator);

        // Compares element by element with Folio.equals. On the first rebuild _displayableFolios
        // is null, so equals returns false and the signal is always dispatched.
        if (!folios.equals(_displayableFolios)) {
            _displayableFolios = folios;

            _changedSignal.dispatch(null);
        }
    }

    /**
     * Returns the stored list object itself. Rebuilds replace that reference instead of changing
     * the list.
     */
    public synchronized List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    /**
     * Case-insensitive substring match over title, folio number and product id; a null field
     * simply fails its test. With the constraint "spr", a folio titled "Spring Issue" matches
     * through the uppercase forms "SPR" and "SPRING ISSUE".
     */
    private boolean folioMatchesConstraint(Folio f, CharSequence filterConstraint) {

        // Filter constraint is null or empty, folio matches
        if (null == filterConstraint || 0 == filterConstraint.length())
            return true;

        // Uses the default-locale uppercase form on both sides of the test.
        String upshifted = filterConstraint.toString().toUpperCase();

        // If any of the folio's textual features match, folio matches
        return (((null != f.getMagazineTitle()) && f.getMagazineTitle().toUpperCase().contains(upshifted)) ||
                ((null != f.getFolioNumber()) && f.getFolioNumber().toUpperCase().contains(upshifted)) ||
                ((null != f.getProductId()) && f.getProductId().toUpperCase().contains(upshifted)));
    }

    /**
     * Shares the monitor with updateDisplayableFolios, so a call made during a rebuild waits until
     * that rebuild finishes.
     */
    public synchronized void setFilterConstraint(String filterConstraint) {
        _filterConstraint = filterConstraint;
    }

    public synchronized String getFilterConstraint() {
        return _filterConstraint;
    }

    /**
     * Orders folios by date with the newest first, then by title, then by folio number, then puts
     * stage folios first. A folio with a null date, title or number sorts before one that has a
     * value. For dates the result is negated, so a later lhs date gives a negative result and
     * comes first.
     */
    public final Comparator<Folio>  _folioComparator = new Comparator<Folio>() {
        @Override
        public int compare(Folio lhs, Folio rhs) {
            // First compare by date.
            // Reversed order. Newest first.
            Date lhsDate = lhs.getDate();
            Date rhsDate = rhs.getDate();

            int result;
            if (lhsDate == null && rhsDate == null)
                result = 0;
            else if (lhsDate == null)
                result = -1;
            else if (rhsDate == null)
                result = 1;
            else
                result = -lhsDate.compareTo(rhsDate);

            if (result == 0) {
                // Then compare by magazine title if the dates are equal.
                String lhsTitle = lhs.getMagazineTitle();
                String rhsTitle = rhs.getMagazineTitle();

                if (lhsTitle == null && rhsTitle == null)
                    result = 0;
                else if (lhsTitle == null)
                    result = -1;
                else if (rhsTitle == null)
                    result = 1;
                else
                    result = lhsTitle.compareToIgnoreCase(rhsTitle);

                if (result == 0) {
                    // Then compare by folio number if the dates are equal and the magazine titles are equal.
                    String lhsFolioNumber = lhs.getFolioNumber();
                    String rhsFolioNumber = rhs.getFolioNumber();

                    if (lhsFolioNumber == null && rhsFolioNumber == null)
                        result = 0;
                    else if (lhsFolioNumber == null)
                        result = -1;
                    else if (rhsFolioNumber == null)
                        result = 1;
                    else
                        result = lhsFolioNumber.compareToIgnoreCase(rhsFolioNumber);

                    if (result == 0) {
                        // Finally compare by stage flag if the dates, magazine titles and folio numbers are equal.
                        result = Boolean.compare(rhs.isStage(), lhs.isStage());
                    }
                }
            }
            return result;
        }
    };
}

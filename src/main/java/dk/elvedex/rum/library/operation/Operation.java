package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;

/**
 * A piece of work that {@link OperationManager} runs off the main thread.
 */
public abstract class Operation<T> {
    /** Identifies this operation to what it updates. */
    protected final Object _key = new Object();

    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private Object _owner;
    private volatile Throwable _throwable;

    /**
     * @param injectMembers true to have the application graph fill the operation's fields
     */
    protected Operation(boolean injectMembers) {
        if (injectMembers) {
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }
    }

    public abstract void doWork() throws Throwable;

    public void setOwner(Object owner) {
        _owner = owner;
    }

    /**
     * Dispatched once doWork has ended, whether or not it threw.
     */
    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    /**
     * Dispatched once the operation has left the current operations.
     */
    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    /**
     * @return what doWork threw, or null
     */
    public Throwable getThrowable() {
        return _throwable;
    }

    void run() {
        try {
            doWork();
        } catch (Throwable throwable) {
            DpsLog.e(DpsLogCategory.LIBRARY, throwable, "%s of %s failed", getClass().getSimpleName(), _owner);
            _throwable = throwable;
        }
        _workDoneSignal.dispatch(this);
    }

    void removed() {
        _removedSignal.dispatch(this);
    }
}

package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.concurrent.BackgroundExecutor;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OperationManager {
    @Inject BackgroundExecutor _executor;

    private final CurrentOperations _currentOperations = new CurrentOperations();

    @Inject
    public OperationManager() {
    }

    public CurrentOperations getCurrentOperations() {
        return _currentOperations;
    }

    /**
     * Adds the operation to the current ones and runs it off the main thread; it is removed once
     * its work-done signal has been dispatched.
     */
    public void start(final Operation<?> operation) {
        _currentOperations.add(operation);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                operation.run();
                operation.removed();
            }
        });
    }

    public static class CurrentOperations {
        private final SignalFactory.SignalImpl<List<Operation<?>>> _addSignal = new SignalFactory.SignalImpl<List<Operation<?>>>();

        /**
         * Dispatches the operations that were added.
         */
        public Signal<List<Operation<?>>> getAddSignal() {
            return _addSignal;
        }

        void add(Operation<?> operation) {
            _addSignal.dispatch(Collections.<Operation<?>>singletonList(operation));
        }
    }
}

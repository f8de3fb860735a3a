/*
 * Creates signals that keep their handlers in an insertion-ordered map, with a flag marking the
 * ones added once. add, addOnce and remove lock the signal. dispatch copies the handler list and
 * drops the once handlers under the same lock, then calls the copy outside it. So a handler may
 * add or remove handlers during a dispatch without changing who that dispatch reaches.
 */
package dk.elvedex.rum.signal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * Dispatches synchronously on the calling thread, in the order the handlers were added.
     */
    public static class SignalImpl<T> implements Signal<T> {
        /**
         * Each handler maps to true when it is to be dropped after one dispatch.
         */
        private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<Handler<T>, Boolean>();

        @Override
        public synchronized void add(Handler<T> handler) {
            // Adding a handler that is already there keeps its place and turns off its once flag;
            // addOnce does the reverse.
            _handlers.put(handler, false);
        }

        @Override
        public synchronized void addOnce(Handler<T> handler) {
            _handlers.put(handler, true);
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T value) {
            List<Handler<T>> handlers;
            synchronized (this) {
                handlers = new ArrayList<Handler<T>>(_handlers.keySet());
                _handlers.values().removeAll(Collections.singleton(true));
            }
            for (Handler<T> handler : handlers) {
                handler.onDispatch(value);
            }
        }
    }
}

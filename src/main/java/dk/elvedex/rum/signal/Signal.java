package dk.elvedex.rum.signal;

/**
 * A value announced to the handlers added to it.
 */
public interface Signal<T> {
    interface Handler<T> {
        void onDispatch(T value);
    }

    void add(Handler<T> handler);

    /**
     * The handler is dropped after the first dispatch that reaches it.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}

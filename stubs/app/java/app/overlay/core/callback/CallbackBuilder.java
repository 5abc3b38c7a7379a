package app.overlay.core.callback;

/** Stand-in for the float library's callback builder. */
public interface CallbackBuilder {
    void build();
}

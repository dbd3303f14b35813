package app.net.session;

/**
 * Told when a long-link session to a host opens or closes.
 */
public interface SessionListener {
    /**
     * connected is true when the session opened and false when it closed.
     */
    void onSessionChanged(String host, boolean connected);
}

package app.net;

/**
 * A live connection to a host, handed to an AuthHandler to authenticate.
 */
public interface Connection {
    /**
     * Implementations return the host this connection was opened to.
     */
    String getHost();
}

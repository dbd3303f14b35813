/*
 * Immutable holder for a host's settings: the HTTPS and keep-alive switches, the AuthHandler, and
 * the session and data listeners; create is a static factory that passes its arguments on
 * unchanged.
 */
package app.net;

import app.net.session.SessionListener;

public class HostInfo {
    public final String host;
    public final boolean https;
    public final AuthHandler authHandler;
    public final boolean keepAlive;
    public final SessionListener sessionListener;
    public final SessionCallback dataListener;

    /**
     * keepAlive comes before https here, so callers must pass the two booleans in that order.
     */
    public HostInfo(String host, boolean keepAlive, boolean https, AuthHandler authHandler, SessionListener sessionListener, SessionCallback dataListener) {
        this.host = host;
        this.https = https;
        this.authHandler = authHandler;
        this.keepAlive = keepAlive;
        this.sessionListener = sessionListener;
        this.dataListener = dataListener;
    }

    public static HostInfo create(String host, boolean keepAlive, boolean https, AuthHandler authHandler, SessionListener sessionListener, SessionCallback dataListener) {
        return new HostInfo(host, keepAlive, https, authHandler, sessionListener, dataListener);
    }
}

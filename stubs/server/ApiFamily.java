// Part of the stand-in of the app's server: one family of API answers. A part adds its answers as
// a class server.api.<Part>Answers implementing this interface (see ServerStandIn.PARTS); it is
// found and registered by name, so no shared table needs editing.
package server;

public interface ApiFamily {
    void register(ServerStandIn.Registry registry);
}

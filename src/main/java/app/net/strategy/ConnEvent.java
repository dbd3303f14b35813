/*
 * Outcome of a connection attempt; removeStrategy acts only when success is false.
 */
package app.net.strategy;

public class ConnEvent {
    public boolean success = false;

    @Override
    public String toString() {
        return success ? "ConnEvent#Success" : "ConnEvent#Fail";
    }
}

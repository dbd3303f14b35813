/*
 * Stateless Node marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class EndMarker implements Node {
    public static EndMarker INSTANCE = new EndMarker();

    public static EndMarker getInstance() {
        return INSTANCE;
    }
}

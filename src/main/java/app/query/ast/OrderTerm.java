/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class OrderTerm implements Term {
    public static OrderTerm INSTANCE = new OrderTerm();

    public static OrderTerm getInstance() {
        return INSTANCE;
    }
}

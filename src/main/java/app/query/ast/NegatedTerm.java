/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class NegatedTerm implements Term {
    public static NegatedTerm INSTANCE = new NegatedTerm();

    public static NegatedTerm getInstance() {
        return INSTANCE;
    }
}

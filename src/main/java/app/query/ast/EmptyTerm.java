/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class EmptyTerm implements Term {
    public static EmptyTerm INSTANCE = new EmptyTerm();

    public static EmptyTerm getInstance() {
        return INSTANCE;
    }
}

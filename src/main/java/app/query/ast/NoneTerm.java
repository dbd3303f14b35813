/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class NoneTerm implements Term{
    public static NoneTerm INSTANCE = new NoneTerm();

    public static NoneTerm getInstance() {
        return INSTANCE;
    }
}

/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class AnyTerm implements Term{
    public static AnyTerm INSTANCE = new AnyTerm();

    public static AnyTerm getInstance() {
        return INSTANCE;
    }
}

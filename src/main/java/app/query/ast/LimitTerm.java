/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class LimitTerm implements Term {
    public static LimitTerm INSTANCE = new LimitTerm();

    public static LimitTerm getInstance() {
        return INSTANCE;
    }
}

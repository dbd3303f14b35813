/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class AllTerm implements Term{
    public static AllTerm INSTANCE = new AllTerm();

    public static AllTerm getInstance(){
        return INSTANCE;
    }
}

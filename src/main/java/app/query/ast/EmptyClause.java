/*
 * Stateless Clause marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class EmptyClause implements Clause {
    public static EmptyClause INSTANCE = new EmptyClause();

    public static EmptyClause getInstance() {
        return INSTANCE;
    }
}

/*
 * Stateless Term marker, shared through one static INSTANCE that getInstance returns.
 */
package app.query.ast;

public class GroupTerm implements Term {
    public static GroupTerm INSTANCE = new GroupTerm();

    public static GroupTerm getInstance() {
        return INSTANCE;
    }
}

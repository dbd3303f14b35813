/*
 * Wraps an array of clauses, keeping the caller's array by reference rather than a copy; the
 * factory simply calls the constructor.
 */
package app.query.ast;

public class ClauseGroup {
    public Clause[] clauses;

    public ClauseGroup(String level,Clause[] clauses){
        // level is not kept
        this.clauses = clauses;
    }

    public static ClauseGroup of(String level, Clause[] clauses) {
        return new ClauseGroup(level,clauses);
    }
}

/*
 * Clause made of a list of named clauses. The list is stored by reference, and getItems returns
 * that same object.
 */
package app.query.ast;

import java.util.List;

public class ClauseList implements Clause{
    public List<NamedClause> items;

    public ClauseList(List<NamedClause> items){
        this.items = items;
    }

    public static ClauseList of(List<NamedClause> items) {
        return new ClauseList(items);
    }

    public List<NamedClause> getItems() {
        return items;
    }
}

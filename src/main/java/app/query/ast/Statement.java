/*
 * Top-level statement that keeps its element nodes, one marker node and trailing clauses, all in
 * public mutable fields. The clause groups passed to the constructor or factory are not stored.
 */
package app.query.ast;

public class Statement {
    public Element[] nodes;
    public Node marker;
    public Clause[] clauses;
    public Statement(ClauseGroup[] groups,Element[] nodes,Node marker,Clause[] clauses){
        this.nodes = nodes;
        this.marker = marker;
        this.clauses = clauses;
    }

    public static Statement of(ClauseGroup[] groups, Element[] nodes, Node marker, Clause[] clauses) {
        return new Statement(groups,nodes,marker,clauses);
    }

    public Element[] getNodes() {
        return nodes;
    }
}

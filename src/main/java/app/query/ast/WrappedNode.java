/*
 * Lets any Element stand where a Clause is expected by holding it in a field.
 */
package app.query.ast;

public class WrappedNode implements Clause{
    public Element node;

    public WrappedNode(Element node){
        this.node = node;
    }

    public static WrappedNode wrap(Element node) {
        return new WrappedNode(node);
    }

    public Element getNode() {
        return node;
    }
}

/*
 * Option that holds two clause arrays, left and right. EMPTY is a shared zero-length array
 * available for either side.
 */
package app.query.ast;

public class ClausePair implements Option {
    public final static Clause[] EMPTY = new Clause[0];
    public Clause[] left;
    public Clause[] right;

    public ClausePair(Clause[] left, Clause[] right){
        this.left = left;
        this.right = right;
    }

    public static ClausePair of(Clause[] left, Clause[] right) {
        return new ClausePair(left,right);
    }
}

/*
 * Marker interface that makes every clause also a Term, Element and Option.
 */
package app.query.ast;

public interface Clause extends Term,Element,Option{
}

/*
 * Marker sub-interface of Element with no members; Clause extends it.
 */
package app.query.ast;

public interface Term extends Element{
}

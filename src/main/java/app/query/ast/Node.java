/*
 * Root marker interface of the query syntax tree; it declares no methods.
 */
package app.query.ast;

public interface Node {
}

/*
 * Marker interface for options; ClausePair and every Clause implement it.
 */
package app.query.ast;

public interface Option {
}

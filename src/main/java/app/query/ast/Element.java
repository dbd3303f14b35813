/*
 * Marker sub-interface of Node with no members; Term and Clause extend it.
 */
package app.query.ast;

public interface Element extends Node{
}

/*
 * Defines a class with no state or behaviour of its own.
 */
package app.search.srp.change;

public class SrpChangeRecord {
}

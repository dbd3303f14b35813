/*
 * Declares a public class with no fields, constructors or methods.
 */
package h.c.g.a.util;

public class EmptyHolder {
}

/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package app.search.activate;

public class Placeholder {
}

/*
 * Final class that declares no fields, methods or constructors.
 */
package page.placeholder;

public final class Placeholder {
}

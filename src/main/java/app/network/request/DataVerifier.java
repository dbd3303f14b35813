/*
 * Single-method validity check that a NetRequest can carry through setDataVerifier.
 */
package app.network.request;

public interface DataVerifier {
    boolean isValid();
}

/*
 * Empty type passed alongside the parameters to each JsCallback.
 */
package app.bridge2;

public interface JsResponse {
}

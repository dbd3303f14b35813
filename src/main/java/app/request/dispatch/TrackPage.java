/*
 * Empty marker interface with no methods; it only tags the types that implement it.
 */
package app.request.dispatch;

public interface TrackPage {}

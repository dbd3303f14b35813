package app.common.marker;

/**
 * Marker interface without members.
 */
public interface Marker {
}

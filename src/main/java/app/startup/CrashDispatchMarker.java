package app.startup;

/**
 * Empty marker interface with no methods to implement.
 */
public interface CrashDispatchMarker {
}

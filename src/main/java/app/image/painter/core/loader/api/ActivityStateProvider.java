package app.image.painter.core.loader.api;

/**
 * Implemented by activities that can report their own destruction where the platform cannot.
 */
public interface ActivityStateProvider {
    /**
     * True once the activity counts itself destroyed.
     */
    boolean hasBeenDestroyed();
}

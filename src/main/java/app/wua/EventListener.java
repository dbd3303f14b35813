package app.wua;

/**
 * Callback carrying only the event's name; no payload is passed.
 */
public interface EventListener {
    void onEvent(String eventName);

}

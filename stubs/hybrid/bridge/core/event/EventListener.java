// Stand-in for the hybrid bridge's event listener contract (hybrid.bridge.core.event.EventListener).
package hybrid.bridge.core.event;

public interface EventListener {
    EventResult onEvent(int eventId, Event event, Object... objects);
}

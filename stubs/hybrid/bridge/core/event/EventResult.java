// Stand-in for the hybrid bridge's event result (hybrid.bridge.core.event.EventResult).
package hybrid.bridge.core.event;

public class EventResult {
    public boolean isSuccess;
    public Object resultObj;

    public EventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

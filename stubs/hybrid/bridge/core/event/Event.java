// Stand-in for the hybrid bridge's event context (hybrid.bridge.core.event.Event; WindVane's event
// service under another name): where an event comes from.
package hybrid.bridge.core.event;

public class Event {
    public Object webView;
    public String url;
}

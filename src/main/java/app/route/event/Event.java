/*
 * Named event with a typed payload. The constructor sets only name and payload, so sequence, flags
 * and source stay 0 or null until assigned. toString omits sequence and flags.
 */
package app.route.event;

import androidx.annotation.NonNull;

public class Event<T> {

    public T payload;
    public String name;
    public int sequence;

    public int flags;

    public String source;

    public Event(@NonNull final String name, final T payload) {
        this.payload = payload;
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Event{" +
                "object=" + payload +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}

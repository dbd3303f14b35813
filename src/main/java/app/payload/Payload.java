/*
 * Wraps a list or map so it can be passed around and printed; toString appends the value's JSON to
 * the default object string.
 */
package app.payload;

import app.payment.request.JsonUtils;

import java.util.List;
import java.util.Map;

public class Payload {

    public Object value;

    public static Payload ofList(List<Object> value) {
        return new Payload(value);
    }

    public static Payload ofMap(Map<String, Object> map) {
        return new Payload(map);
    }

    public Payload(List<Object> value) {
        this.value = value;
    }

    public Payload(Map<String, Object> value) { this.value = value; }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        try {
            // Starts from Object.toString, which gives the class name and hash, and the JSON
            // follows it with no separator. If JSON conversion throws, only that prefix is
            // returned.
            StringBuilder sb = new StringBuilder(super.toString());
            return sb.append(JsonUtils.toJson(value)).toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}

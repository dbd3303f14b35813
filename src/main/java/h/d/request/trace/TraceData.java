/*
 * Empty class with no members, used as ProductTrace's trace field type.
 */
package h.d.request.trace;

public class TraceData {
}

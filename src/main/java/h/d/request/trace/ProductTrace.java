/*
 * Pairs a numeric product id with its trace data object.
 */
package h.d.request.trace;

public class ProductTrace {

    public long productId;

    public TraceData trace;

}

/*
 * Pairs a request's parameters with its response data, both created eagerly so neither starts
 * null.
 */
package app.network.request;

public class RequestState {
    public RequestParams2 params;
    public ResponseData response;

    public RequestState() {
        params = new RequestParams2();
        response = new ResponseData();
    }
}

/*
 * Supplies a request's api name, gzip flag, metadata and sending client.
 */
package app.network.request2;

public interface RequestParams2 {

    String getApiName();

    boolean isGzip();

    RequestMeta getRequest();

    RequestClient getClient();
}

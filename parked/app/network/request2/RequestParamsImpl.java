/*
 * Answers RequestParams2 from one RequestMeta, reading the api name and gzip flag straight from
 * its fields.
 */
package app.network.request2;

public final class RequestParamsImpl implements RequestParams2 {

    private final ServiceProxyFactory factory;
    private final RequestMeta meta;

    public RequestParamsImpl(ServiceProxyFactory factory,RequestMeta meta) {
        this.factory = factory;
        this.meta = meta;
    }

    @Override
    public final String getApiName() {
        return meta.apiName;
    }

    @Override
    public final boolean isGzip() {
        return meta.gzip;
    }

    @Override
    public final RequestMeta getRequest() {
        return this.meta;
    }

    @Override
    public final RequestClient getClient() {
        // The client is looked up on every call from the factory's application context rather than
        // stored, so each call gets whatever the provider returns at that moment.
        return RequestClientProvider.getInstance(this.factory.context.getApplicationContext());
    }
}

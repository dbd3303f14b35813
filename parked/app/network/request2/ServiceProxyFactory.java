/*
 * Builds dynamic proxies for a service interface: each call wraps the given RequestMeta in a
 * RequestParamsImpl tied to this factory's context and passes the holder's parts to a
 * RequestInvocationHandler.
 */
package app.network.request2;

import android.content.Context;

import java.lang.reflect.Proxy;

public final class ServiceProxyFactory extends ProxyFactory {

    public Context context;

    public ServiceProxyFactory(Context context) {
        this.context = context;
    }

    @Override
    public final <T> T createProxy(Class<T> iface, RequestMeta metaData) {
        RequestHolder holder = new RequestHolder(new RequestParamsImpl(this, metaData));
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class[]{iface}, new RequestInvocationHandler(holder.target, iface, holder.metaData));
    }
}

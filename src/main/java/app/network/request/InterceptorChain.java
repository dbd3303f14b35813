/*
 * A lazily created singleton that fans each of three interceptor hooks out to the registered
 * interceptors in registration order. Each hook returns true at the first interceptor that returns
 * true, logs and skips any interceptor that throws, and returns false when none claims the call or
 * none is registered. The copy-on-write list lets interceptors be added during a dispatch, with
 * each iterator seeing the list as it was when iteration began.
 */
package app.network.request;

import app.network.engine.NetResponse;
import app.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorChain implements NetInterceptor {
    public static InterceptorChain getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public InterceptorChain() {
    }

    /**
     * Stays null until the first addInterceptor call, which is why every hook checks for null.
     */
    public CopyOnWriteArrayList<NetInterceptor> interceptors;

    @Override
    public boolean onPostExecute(NetRequest request, NetResponse response) {
        // Reading the field once into a local means the null check and the iteration use the same
        // list, even if the field is assigned concurrently.
        CopyOnWriteArrayList<NetInterceptor> interceptors = this.interceptors;
        if (interceptors != null) {
            Iterator<NetInterceptor> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                NetInterceptor item = iterator.next();
                try {
                    if (item.onPostExecute(request, response)) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.debug("NetworkInterceptor", "onPostExecute error");
                }
            }
        }

        return false;
    }

    @Override
    public boolean onPreExecute(NetRequest request) {
        CopyOnWriteArrayList<NetInterceptor> interceptors = this.interceptors;
        if (interceptors != null) {
            Iterator<NetInterceptor> iterator = interceptors.iterator();

            while (iterator.hasNext()) {
                NetInterceptor item = iterator.next();

                try {
                    if (item.onPreExecute(request)) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.debug("NetworkInterceptor", "onPreExecute error");
                }
            }
        }

        return false;
    }

    @Override
    public boolean onAfterPostExecute(NetRequest request, Object response) {
        CopyOnWriteArrayList<NetInterceptor> interceptors = this.interceptors;
        if (interceptors != null) {
            Iterator<NetInterceptor> iterator = interceptors.iterator();

            while (iterator.hasNext()) {
                NetInterceptor item = iterator.next();
                try {
                    if (item.onAfterPostExecute(request, response)) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.debug("NetworkInterceptor", "after PostExecute error");
                }
            }
        }

        return false;
    }

    /**
     * Adding the same interceptor twice registers it twice, so it runs twice per hook unless an
     * earlier call returns true.
     */
    public void addInterceptor(NetInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new CopyOnWriteArrayList<>();
        }

        interceptors.add(interceptor);
    }

    /**
     * The JVM builds INSTANCE when this holder class is first used, which is the first getInstance
     * call.
     */
    public static class SingletonHolder {
        public static final InterceptorChain INSTANCE = new InterceptorChain();
    }
}

package app.network.request;

import app.network.engine.NetResponse;

/**
 * In every hook, returning true stops the chain, so later interceptors are not called.
 */
public interface NetInterceptor {
    /**
     * post 数据前执行
     *
     * @return true 拦截标示，不再执行后续的拦截器
     */
    public boolean onPostExecute(NetRequest request, NetResponse response);

    /**
     * pre 数据前执行
     *
     * @return true 拦截标示，不再执行后续的拦截器
     */
    public boolean onPreExecute(NetRequest request);


    /**
     * 后置拦截器，针对数据结果
     */
    public boolean onAfterPostExecute(NetRequest request, Object response);
}

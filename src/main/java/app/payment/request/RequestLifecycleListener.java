package app.payment.request;

/**
 * 请求生命周期回调
 */
public interface RequestLifecycleListener {
    /**
     * 开始请求调用
     */
    public void onStart();

    /**
     * 结束请求调用
     */
    public void onFinish();
}

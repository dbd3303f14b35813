// Stand-in for WindVane's JS API failure callback (android.taobao.windvane.jsbridge.IJsApiFailedCallBack).
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {
    void fail(String result);
}

// Stand-in for WindVane's JS API success callback (android.taobao.windvane.jsbridge.IJsApiSucceedCallBack).
package android.taobao.windvane.jsbridge;

public interface IJsApiSucceedCallBack {
    void succeed(String result);
}

// Stand-in for the muise engine's render listener (com.taobao.android.muise_sdk): what an
// instance reports while it prepares, renders and refreshes.
package com.taobao.android.muise_sdk;

public interface IMUSRenderListener {
    void onPrepareSuccess(MUSInstance instance);

    void onRenderSuccess(MUSInstance instance);

    void onRenderFailed(MUSInstance instance, int code, String msg, boolean fatal);

    void onRefreshSuccess(MUSInstance instance);

    void onRefreshFailed(MUSInstance instance, int code, String msg, boolean fatal);

    void onJSException(MUSInstance instance, int code, String msg);

    void onFatalException(MUSInstance instance, int code, String msg);

    void onDestroyed(MUSDKInstance instance);

    void onForeground(MUSInstance instance);
}

// Stand-in for the muise engine's execute listener (com.taobao.android.muise_sdk).
package com.taobao.android.muise_sdk;

public interface IMUSExecuteListener {
    void onExecuteSuccess(MUSInstance instance);

    void onExecuteFailed(MUSInstance instance, int code, String msg, boolean fatal);
}

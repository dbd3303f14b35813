// Stand-in for Agoo's com.taobao.agoo.IRegister: the result of a push registration.
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorDesc);
}

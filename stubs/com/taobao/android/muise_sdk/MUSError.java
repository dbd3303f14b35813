// Stand-in for the muise engine's error codes (com.taobao.android.muise_sdk.MUSError): codes of
// 100 and above are fatal.
package com.taobao.android.muise_sdk;

public class MUSError {
    public static boolean isFatal(int code) {
        return code >= 100;
    }
}

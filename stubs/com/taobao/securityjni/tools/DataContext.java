// Stand-in for the security-JNI SDK (tools.DataContext): extra data handed to a signing call.
package com.taobao.securityjni.tools;

public class DataContext {
    public byte[] extData;
    public int index;
}

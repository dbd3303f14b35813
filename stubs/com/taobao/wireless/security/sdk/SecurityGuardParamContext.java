// Stand-in for Security Guard's SecurityGuardParamContext (outside SDK): what to sign.
package com.taobao.wireless.security.sdk;

import java.util.HashMap;

public class SecurityGuardParamContext {
    public String appKey;
    public HashMap<String, String> paramMap = new HashMap<>();
    public int requestType;
}

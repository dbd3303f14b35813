// Stand-in for Security Guard's open security-body component (outside SDK).
package com.alibaba.wireless.security.open.securitybody;

import java.util.HashMap;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String timestamp, String appKey, String authCode, HashMap<String, String> extend, int flag, int env);
}

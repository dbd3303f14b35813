// Stand-in for Security Guard's security-body (device risk token) component (outside SDK).
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    String getSecurityBodyData(String timestamp, String appKey);

    default boolean initSecurityBody(String initData) {
        return true;
    }
}

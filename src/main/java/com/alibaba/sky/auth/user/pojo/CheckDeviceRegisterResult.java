/*
 * Holds one flag saying whether this device is already registered.
 */
package com.alibaba.sky.auth.user.pojo;

public class CheckDeviceRegisterResult {
    //  true: 该设备已经注册过
    public boolean result;
}

/*
 * Bind result kept from code shrinking by @Keep; defaults to unsuccessful.
 */
package com.alibaba.sky.auth.snsuser.bean;

import androidx.annotation.Keep;

@Keep
public class SnsBindResult {

    public int code = 0;
    public String codeInfo = "";

    public boolean success = false;

}

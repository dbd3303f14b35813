/*
 * Result block used by the card-token and card-BIN responses; isSuccess reports whether resultCode
 * is exactly "SUCCESS".
 */
package com.alibaba.global.payment.sdk.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * RPC 返回的结果信息
 */
public class AliPayResultInfo implements Serializable {

    @JSONField(name = "resultCode")
    public String resultCode;
    @JSONField(name = "resultMsg")
    public String resultMsg;
    @JSONField(name = "resultStatus")
    public String resultStatus;
    @JSONField(name = "resultCodeId")
    public String resultCodeId;

    private static final String SUCCESS = "SUCCESS";

    /**
     * Left out of JSON both ways; a null resultCode yields false rather than throwing.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isSuccess() {
        return TextUtils.equals(SUCCESS, resultCode);
    }

}

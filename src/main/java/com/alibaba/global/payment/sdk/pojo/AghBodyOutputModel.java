/*
 * Response body holding the payment method detail, an expiry time string and a Result whose
 * isSuccess checks the result code.
 */
package com.alibaba.global.payment.sdk.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AghBodyOutputModel implements Serializable {
    private static final long serialVersionUID = -5827801310587539606L;
    /**
     * paymentMethodDetail：opma的包裹参数
     */
    public AghPaymentMethodDetail paymentMethodDetail;
    /**
     * expiryTime： paymentMethodDetail：到期时间.
     */
    public String expiryTime;

    /**
     * result： paymentMethodDetail：下单状态， SUCCESS 说明下单成功.
     */
    public Result result;

    public static class Result implements Serializable {
        private static final long serialVersionUID = 7426708475777591280L;
        private static final String SUCCESS = "SUCCESS";
        public String resultCode;
        @JSONField(name = "resultMsg")
        public String resultMsg;
        public String resultStatus;

        /**
         * Excluded from JSON in both directions, so it is only computed. The match is exact and
         * null-safe, so "success" or a null resultCode gives false.
         */
        @JSONField(serialize = false, deserialize = false)
        public boolean isSuccess() {
            return TextUtils.equals(SUCCESS, resultCode);
        }
    }
}

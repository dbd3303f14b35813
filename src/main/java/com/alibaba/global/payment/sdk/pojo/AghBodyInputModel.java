/*
 * Serializable request body that carries a single AghPaymentMethodDetail.
 */
package com.alibaba.global.payment.sdk.pojo;

import java.io.Serializable;

public class AghBodyInputModel implements Serializable {
    private static final long serialVersionUID = 3014037261837550121L;
    public AghPaymentMethodDetail paymentMethodDetail;
}

package com.alibaba.global.payment.sdk.pojo;

import java.io.Serializable;

/**
 * AghPaymentMethodDetail， 客户端和服务端之间的支付方式重要参数.
 */
public class AghPaymentMethodDetail implements Serializable {
    /**
     * The fields are fixed at the spelling in use, so renaming one changes the serialized name.
     */
    private static final long serialVersionUID = 907959026912354849L;
    /**
     * paymentMethodDetailType： paymentMethodDetail：参数类型：例如：CARD , BILLPAY,
     * BALANCE...
     */
    public String paymentMethodDetailType;

    /**
     * card： paymentMethodDetail：值： 当前的参数类型是CARD 时，必填.
     */
    public Card card;

    /**
     * The card field is required when the type is CARD. The extenalToken spelling is the
     * serialized key, so it must not be corrected.
     */
    public static class Card implements Serializable {
        private static final long serialVersionUID = 1178272369675855119L;
        /**
         * cardToken： card：支付宝的Token.
         */
        public String cardToken;
        /**
         * extenalToken： card： opma：收单商提供的token.
         */
        public String extenalToken;
        /**
         * brand： card： opma：收单商支持的卡组织，VISA、Master、AMEX. extenalTokenIssuer：opma：
         * 收单商提供.
         */
        public String brand;

        /**
         * Issuer of extenalToken, supplied by the acquirer.
         */
        public String extenalTokenIssuer;
    }
}

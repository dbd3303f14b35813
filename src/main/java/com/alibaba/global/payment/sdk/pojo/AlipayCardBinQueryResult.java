/*
 * Response envelope for the card-BIN query. It holds head metadata and a body that describes the
 * card's brand, class, issuer and region, together with an AliPayResultInfo.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 查询卡品牌的结果
 */
public class AlipayCardBinQueryResult implements Serializable {

    @JSONField(name = "response")
    public ResponsePart response;

    public static class ResponsePart implements Serializable {

        @JSONField(name = "body")
        public BodyPart body;
        @JSONField(name = "head")
        public HeadPart head;

    }

    /**
     * Unlike the card-token response head, this one also carries reqMsgId, the same key the
     * request head sends.
     */
    public static class HeadPart implements Serializable {

        @JSONField(name = "clientId")
        public String clientId;
        @JSONField(name = "function")
        public String function;
        @JSONField(name = "reqMsgId")
        public String reqMsgId;
        @JSONField(name = "respTime")
        public String respTime;
        @JSONField(name = "version")
        public String version;

    }

    /**
     * Every field is a string except resultInfo, and each stays null when absent from the JSON, so
     * read resultInfo.isSuccess before trusting the card details.
     */
    public static class BodyPart implements Serializable {

        @JSONField(name = "cardBin")
        public String cardBin;
        @JSONField(name = "cardBrand")
        public String cardBrand;
        @JSONField(name = "cardClass")
        public String cardClass;
        @JSONField(name = "cardIssuerCode")
        public String cardIssuerCode;
        @JSONField(name = "continent")
        public String continent;
        @JSONField(name = "country")
        public String country;
        @JSONField(name = "countryCode")
        public String countryCode;
        @JSONField(name = "resultInfo")
        public AliPayResultInfo resultInfo;

    }
}

/*
 * Turns card data entered by the user into requests for a card token service and a card BIN lookup
 * service, and reports the results through Kotlin callbacks. Both token paths serialize card data
 * to JSON, encrypt it with an RSA public key taken from configuration, Base64-encode it and hand
 * it to CardTokenUtils. The second token path first encrypts with a random AES key and then wraps
 * that key with RSA. The BIN lookup encrypts only the card number, builds a similar request
 * envelope and runs the HTTP call as a pooled task, whose listener parses and checks the response.
 * Failures are reported as callback(false, ...) rather than thrown to the caller.
 */
package app.state

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.pojo.AliPayResultInfo
import com.alibaba.global.payment.sdk.pojo.AlipayCacheCardTokenRequestBody
import com.alibaba.global.payment.sdk.pojo.AlipayCardBinQueryRequestBody
import com.alibaba.global.payment.sdk.pojo.AlipayCardBinQueryResult
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.sdk.util.AesUtil
import com.alibaba.global.payment.sdk.util.QueryCardBinType
import com.alibaba.global.payment.sdk.util.RsaUtil
import com.taobao.android.ultron.common.utils.UnifyLog
import app.payment.request.Base64Utils
import app.payment.request.CardBinQueryCallback
import app.payment.request.CardTokenCallback
import app.payment.request.CardTokenUtils
import app.payment.request.DeviceIdUtils
import app.payment.request.JsonUtils
import app.payment.request.PaymentHttpClient
import task.pool.PriorityPoolHolder
import task.pool.Provider
import task.pool.TaskListener
import task.pool.ThreadPool
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Holds no state of its own: each call builds its own request objects, date formatter and
 * anonymous callbacks, so calls share no fields.
 */
object PaymentHelper {
    /*
    1. use tokenServerUrl to exchange the encrypted card info for a card token
        call AlipayCacheCard API

    2. use queryCardBinUrl to query card bin info via cardNo

     */
    @JvmStatic
    fun exchangeCreditCardToken(
        context: Context,
        creditCardUserInputData: CreditCardUserInputData,
        componentField: JSONObject,
        callback: (Boolean, String?) -> Unit
    ) {
        // fastjson getString gives null for a missing key, and the TextUtils.isEmpty checks below
        // treat that the same as an empty string.
        val clientId = componentField.getString("clientId")
        val tokenServerUrl = componentField.getString("tokenServerUrl")
        val rsaPublicKey = componentField.getString("rsaPublicKey")

        // Only the URL and the key are required here; clientId is not checked and may go into the
        // request head as null.
        if (!TextUtils.isEmpty(tokenServerUrl) && !TextUtils.isEmpty(rsaPublicKey)) {
            var encryptCreditCardInfoStr: String? = null
            try {
                val creditCardUserInputDataJson: String =
                    JSON.toJSONString(creditCardUserInputData)
                val originalMessageBodyBytes: ByteArray =
                    creditCardUserInputDataJson.toByteArray(charset("utf-8"))
                // The whole JSON of the card input is RSA-encrypted in blocks with the configured
                // public key, then Base64-encoded with NO_WRAP so that no newline enters the
                // request body.
                val encryptedMessageBodyBytes: ByteArray =
                    RsaUtil.encryptInBlocks(
                        originalMessageBodyBytes,
                        rsaPublicKey
                    )
                encryptCreditCardInfoStr =
                    Base64Utils.encodeBase64(
                        encryptedMessageBodyBytes,
                        Base64.NO_WRAP
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: parseCreditCardUserInputData failed, encryptCreditCardInfo error, errMsg:" + e.message
                )
                callback.invoke(
                    false,
                    "executeImpl: parseCreditCardUserInputData failed, encryptCreditCardInfo error"
                )
            }
            // An empty ciphertext string means there is no body to send, so the call ends here
            // before any request is built.
            if (TextUtils.isEmpty(encryptCreditCardInfoStr)) {
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: parseCreditCardUserInputData failed, encryptCreditCardInfoStr is null"
                )
                callback.invoke(
                    false,
                    "executeImpl: parseCreditCardUserInputData failed, encryptCreditCardInfoStr is null"
                )
                return
            }

            //build request pojo and request json string
            val tokenRequestBody = AlipayCacheCardTokenRequestBody()
            // In the envelope, request.head carries protocol metadata and request.body carries the
            // Base64 ciphertext as a plain string. The head is assigned here so the chained writes
            // below have an object to fill.
            val requestPart = AlipayCacheCardTokenRequestBody.RequestPart()
            tokenRequestBody.request = requestPart
            requestPart.body = encryptCreditCardInfoStr
            requestPart.head = AlipayCacheCardTokenRequestBody.HeadPart()
            tokenRequestBody.request.head.version = "3.0.1"
            tokenRequestBody.request.head.clientId = clientId
            tokenRequestBody.request.head.function = "alipay.intl.user.asset.cacheCard"
            // Each call gets a new request id from DeviceIdUtils, derived with the given context.
            tokenRequestBody.request.head.reqMsgId =
                DeviceIdUtils.generateRequestId(context)
            // The Z pattern gives a numeric zone offset without a colon, such as +0800.
            // Locale.ENGLISH keeps the digits as ASCII whatever the device locale is.
            val sdf2 =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val requestTime: String = sdf2.format(Date())
            tokenRequestBody.request.head.reqTime = requestTime
            // reverse is set to the text of an empty JSON object, not to null.
            tokenRequestBody.request.head.reverse = "{}"
            //parse pojo to json str
            var tokenRequestStr: String? = null
            try {
                tokenRequestStr = JsonUtils.toJson(tokenRequestBody)
            } catch (e: java.lang.Exception) {
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: parseCreditCardUserInputData failed, tokenRequestBody pojo2json exception, errMsg:" + e.message
                )
                e.printStackTrace()
                callback.invoke(
                    false,
                    "executeImpl: parseCreditCardUserInputData failed, tokenRequestBody pojo2json exception, errMsg:"
                )
            }
            // A null or empty request string ends the call, so no network request is made.
            if (TextUtils.isEmpty(tokenRequestStr)) {
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: parseCreditCardUserInputData failed, tokenRequestStr is null: "
                )
                callback.invoke(
                    false,
                    "executeImpl: parseCreditCardUserInputData failed, tokenRequestStr is null: "
                )
                return
            }
            //exchange card token
            UnifyLog.e("PaymentHelper", "executeImpl mark exchangeCardToken : ")

            // The first argument is passed as null. On success the token string goes to
            // callback(true, token); on failure the service's message is passed on as
            // callback(false, s).
            CardTokenUtils.exchangeCardToken(null, tokenRequestStr, tokenServerUrl, object :
                CardTokenCallback {
                override fun onFailure(s: String?) {
                    UnifyLog.e("PaymentHelper",
                        "executeImpl exchangeCardToken failed : ")
                    callback.invoke(false, s)
                }
                override fun onSuccess(tempToken: String) {
                    UnifyLog.e("PaymentHelper",
                        "executeImpl exchangeCardToken suc : ")
                    callback.invoke(true, tempToken)
                }
            })


        } else {
            // A missing URL or key fails at once, with no encryption and no network attempt.
            UnifyLog.e(
                "PaymentHelper",
                "executeImpl: parseCreditCardUserInputData failed, tokenServerUrl or rsaPublicKey is null"
            )
            callback.invoke(
                false,
                "executeImpl: parseCreditCardUserInputData failed, tokenServerUrl or rsaPublicKey is null"
            )
        }
    }

    /**
     * Looks up BIN details for a card number. The LOCAL type, a missing URL or key, an encryption
     * or serialization failure, a transport failure, or a response without a successful resultInfo
     * all end as callback(false, null), which the log lines label useLocal. Only a checked remote
     * response yields callback(true, body). queryCardBinTimeOut is multiplied by 1000 before the
     * remote call, so 3 becomes 3000 ms.
     */
    @JvmStatic
    fun queryCardBinInfo(
        activity: Context?,
        queryCardBinType: String,
        queryCardBinUrl: String?,
        rsaPublicKey: String?,
        clientId: String?,
        queryCardBinTimeOut: Long,
        cardNumber: String,
        callback: (Boolean, AlipayCardBinQueryResult.BodyPart?) -> Unit
    ) {
        // QueryCardBinType.parse maps the string. Only LOCAL skips the network, and it still
        // reports false with no body.
        if (QueryCardBinType.LOCAL == QueryCardBinType.parse(queryCardBinType)) {
            UnifyLog.e("PaymentHelper", "executeImpl: localQueryCardBinType, useLocal:")
            notifyFailure(callback)
        } else {
            UnifyLog.e("PaymentHelper", "executeImpl: localQueryCardBinType, userRemote:")
            if (!TextUtils.isEmpty(queryCardBinUrl) && !TextUtils.isEmpty(rsaPublicKey)) {
                // The card input type is used only as a carrier: just cardNo is set, and it holds
                // the encrypted Base64 card number rather than the plain digits.
                val cardBinRequestData: CreditCardUserInputData =
                    CreditCardUserInputData()
                try {
                    val encryptedMessageBodyBytes: ByteArray =
                        RsaUtil.encryptInBlocks(
                            cardNumber.toByteArray(charset("utf-8")),
                            rsaPublicKey
                        )
                    cardBinRequestData.cardNo = Base64Utils.encodeBase64(
                        encryptedMessageBodyBytes,
                        Base64.NO_WRAP
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    UnifyLog.e(
                        "PaymentHelper",
                        "executeImpl: encrypt2Base64 exception, errMsg:" + e.message + ":"
                    )
                }
                // This catches the case where the encryption step above threw and cardNo was never
                // set.
                if (TextUtils.isEmpty(cardBinRequestData.cardNo)) {
                    UnifyLog.e("PaymentHelper", "executeImpl: cardNo is empty, useLocal:")
                    notifyFailure(callback)
                    return
                }
                //build request pojo
                val cardBinRequestBody = AlipayCardBinQueryRequestBody()
                val requestPart = AlipayCardBinQueryRequestBody.RequestPart()
                cardBinRequestBody.request = requestPart
                requestPart.body = cardBinRequestData
                requestPart.head = AlipayCardBinQueryRequestBody.HeadPart()
                // The envelope has the same layout as the token request but a different function
                // name. Here the body is the object itself, so it serializes as nested JSON rather
                // than as a string.
                cardBinRequestBody.request.head.version = "3.0.1"
                cardBinRequestBody.request.head.clientId = clientId
                cardBinRequestBody.request.head.function = "alipay.intl.user.card.queryCardBinInfo"
                cardBinRequestBody.request.head.reqMsgId =
                    DeviceIdUtils.generateRequestId(activity)
                val sdf2 =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                val requestTime: String = sdf2.format(Date())
                cardBinRequestBody.request.head.reqTime = requestTime
                cardBinRequestBody.request.head.reverse = "{}"
                //parse pojo to json str
                var cardBinRequestStr: String? = null
                try {
                    cardBinRequestStr = JsonUtils.toJson(cardBinRequestBody)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    UnifyLog.e(
                        "PaymentHelper",
                        "executeImpl: cardBinRequestBody pojo2json exception, errMsg:" + e.message + ":"
                    )
                }
                // When serialization failed the string stays null, and the lookup reports failure
                // instead of sending an empty body.
                if (TextUtils.isEmpty(cardBinRequestStr)) {
                    UnifyLog.e("PaymentHelper", "executeImpl: cardBinRequestStr is empty, useLocal:")
                    PaymentHelper.notifyFailure(callback)
                    return
                }
                //callServer
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: queryCardBinInfoFromAlipay: queryCardBinUrl:$queryCardBinUrl,"
                )


                if (cardBinRequestStr == null) {
                    return
                }

                //req remote
                queryCardBinRemote(
                    queryCardBinTimeOut * 1000,
                    cardBinRequestStr,
                    queryCardBinUrl,
                    object : CardBinQueryCallback {
                        // The body is checked again here so that callback(true, ...) is never
                        // given a null body.
                        override fun onSuccess(result: AlipayCardBinQueryResult?) {
                            UnifyLog.e("PaymentHelper", "executeImpl: onQuerySuccess: ")
                            if (result?.response?.body != null) {
                                UnifyLog.e(
                                    "PaymentHelper",
                                    "executeImpl: onQuerySuccess: use ALiPay Response"
                                )
                                val cardBinInfoData: AlipayCardBinQueryResult.BodyPart? =
                                    result.response!!.body
                                callback.invoke(true, cardBinInfoData)
                            } else {
                                UnifyLog.e(
                                    "PaymentHelper",
                                    "executeImpl: onQuerySuccess, but logic failed use local result"
                                )
                                notifyFailure(callback)
                            }

                        }

                        // A failure from queryCardBinRemote carries no detail, so the caller only
                        // learns false.
                        override fun onFailure() {
                            UnifyLog.e("PaymentHelper", "executeImpl: onQueryFail: ")
                            notifyFailure(callback)
                        }
                    })
            } else {
                UnifyLog.e(
                    "PaymentHelper",
                    "executeImpl: addCardData queryCardBinUrl or rsaPublicKey is null, useLocal:"
                )
                notifyFailure(callback)
            }
        }
    }

    /**
     * Result of the hybrid encryption: the Base64 AES ciphertext of the JSON, the Base64 RSA
     * ciphertext of the AES key, and the plain JSON kept alongside them.
     */
    private data class EncryptedInfo(
        val encryptedContent: String,
        val rsaEncryptedSymmetricKey: String,
        val originalContent: String,
    )

    /**
     * Returns null when JSON serialization fails or yields empty text, or when any cryptographic
     * step throws. Callers treat null as failure.
     */
    private fun buildAghEncryptedContent(map: Map<String, Any?>, rsaPublicKey: String?): EncryptedInfo? {
        var originalContent = ""
        try {
            // fastjson serializes the nested maps. If it throws, the empty default stays and the
            // method returns null.
            originalContent = JSON.toJSONString(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(originalContent)) {
            return null
        }
        UnifyLog.e("PaymentHelper", "buildAghEncryptedContent originalContent ready")

        try {
            // The key material is a random UUID with its dashes removed, so 36 characters become
            // 32 hex characters. Their 32 ASCII bytes form symmetricKeyBytes, and the Base64 of
            // those 32 bytes is 44 characters long.
            val uuidSourceStr: String = UUID.randomUUID().toString().replace("-", "")
            val originalSymmetricKey: String = uuidSourceStr
            val symmetricKeyBytes: ByteArray = originalSymmetricKey.toByteArray()
            val base64SymmetricKey: String = Base64Utils.encodeBase64(symmetricKeyBytes, Base64.NO_WRAP)

            UnifyLog.e("PaymentHelper", "buildAghEncryptedContent base64SymmetricKey generated")

            val messageBodyBytes = originalContent.toByteArray()
            // AesUtil receives the Base64 string, not the raw bytes, as its key argument. ECB with
            // PKCS5 padding rounds the output up to whole 16-byte blocks, so a 100-byte JSON gives
            // 112 bytes of ciphertext.
            val encryptedMessageBodyBytes: ByteArray =
                AesUtil.encrypt(
                    messageBodyBytes,
                    base64SymmetricKey,
                    AesUtil.AES_CIPHER.ECB_PKCS5PADDING
                )

            val base64EncodedEncryptedMessageBody: String = Base64Utils.encodeBase64(encryptedMessageBodyBytes, Base64.NO_WRAP)
            UnifyLog.e("PaymentHelper", "buildAghEncryptedContent base64EncodedEncryptedMessageBody: $base64EncodedEncryptedMessageBody")

            // the symmetric key itself (not its base64 form) is RSA-encrypted
            val encryptedSymmetricKeyBytes: ByteArray =
                RsaUtil.encryptWithPublicKey(
                    symmetricKeyBytes,
                    rsaPublicKey,
                    RsaUtil.RSA_CIPHER.ECB_PKCS1PADDING
                )
            // The 32 key bytes fit in one PKCS#1 v1.5 RSA block for usual key sizes, so a single
            // encryptWithPublicKey call is enough here, unlike the block-wise calls used for the
            // card data.
            val base64EncodedEncryptedSymmetricKey: String = Base64Utils.encodeBase64(encryptedSymmetricKeyBytes, Base64.NO_WRAP)
            UnifyLog.e("PaymentHelper", "buildAghEncryptedContent base64EncodedEncryptedSymmetricKey: $base64EncodedEncryptedSymmetricKey")

            return EncryptedInfo(base64EncodedEncryptedMessageBody, base64EncodedEncryptedSymmetricKey, originalContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Shared failure path for BIN lookups: it always reports false with a null body.
     */
    private fun notifyFailure(callback: (Boolean, AlipayCardBinQueryResult.BodyPart?) -> Unit) {
        callback.invoke(false, null)

    }


    /**
     * Submits sendRequestWithTimeout as a pool task and checks its string result in the listener's
     * onFinish. The CardBinQueryCallback receives either the parsed object or a bare failure.
     */
    private fun queryCardBinRemote(
        queryCardBinTimeOut: Long,
        requestBody: String?,
        queryCardBinUrl: String?,
        callback: CardBinQueryCallback
    ) {
        // timeout in milliseconds, 4000 when not positive
        var timeout = queryCardBinTimeOut
        // Zero or negative means the timeout is unset. A caller value of 0 becomes 0 * 1000 = 0
        // and then 4000 ms here, while 3 arrives as 3000 ms and is kept.
        if (timeout <= 0) {
            timeout = 4000
        }

        PriorityPoolHolder.getPool().submit(object : ThreadPool.Task2<String> {
            override fun execute(token: ThreadPool.Token): String {
                return PaymentHttpClient.getInstance()
                    .sendRequestWithTimeout(timeout, requestBody, queryCardBinUrl)
            }
        }, object : TaskListener<String> {
            override fun onStart(provider: Provider<String>) {
            }

            override fun onFinish(provider: Provider<String>) {
                var resultStr: String? = null
                // A missing or non-string result is reported as a failure before any parsing is
                // tried.
                if (provider != null && provider.get() != null && provider.get() is String) {
                    resultStr = provider.get()
                } else {
                    UnifyLog.e(
                        "PaymentHelper",
                        "queryCardBinInfoFromAlipay failed: result is null or not string"
                    )
                    callback.onFailure()
                    return
                }
                var cardBinInfoResult: AlipayCardBinQueryResult? = null
                try {
                    cardBinInfoResult = JsonUtils.fromJson(
                        resultStr,
                        AlipayCardBinQueryResult::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    UnifyLog.e(
                        "PaymentHelper",
                        "queryCardBinInfoFromAlipay json2pojo resultStr exception, errMsg:" + e.message
                    )
                }

                // success stays false unless response, then body, then resultInfo are all present
                // and resultInfo.isSuccess() returns true. A parse exception leaves
                // cardBinInfoResult null, which also ends here as a failure.
                var success: Boolean = false
                if (cardBinInfoResult != null) {
                    if (cardBinInfoResult.response != null && cardBinInfoResult.response!!.body != null) {
                        val cardBinResultInfo: AliPayResultInfo? =
                            cardBinInfoResult.response!!.body!!.resultInfo
                        if (cardBinResultInfo != null) {
                            success = cardBinResultInfo.isSuccess()
                        }
                    }
                }

                if (success) {
                    callback.onSuccess(cardBinInfoResult)
                } else {
                    UnifyLog.e(
                        "PaymentHelper",
                        "queryCardBinInfoFromAlipay logic not success resultStr:$resultStr"
                    )
                    callback.onFailure()
                }
            }
        }, true)
    }

    /**
     * Second token path. It nests cardData under paymentMethodDetail.card together with a
     * customerId and hybrid-encrypts the result. It then sends the AES ciphertext as the body,
     * while the RSA-wrapped key travels URL-encoded in the Encrypt header. Unlike
     * exchangeCreditCardToken it is not JvmStatic and takes its settings as parameters instead of
     * reading them from a JSONObject.
     */
    fun handleAghExchangeToken(
        cardExchangeServerUrl: String?, clientId: String?,
        rsaPublicKey: String?,
        merchantId: String?,
        cardData: Map<String, Any?>,
        callback: (Boolean, String?) -> Unit
    ) {
        // If clientId, the key or the URL is null, the call fails at once and nothing is
        // encrypted.
        if (clientId == null || rsaPublicKey == null || cardExchangeServerUrl == null) {
            callback(false, "arguments illegal")
            return
        }
        UnifyLog.e("PaymentHelper", ">>>>>>>>>>>> handleAghExchangeToken START")

        // The maps serialize to
        // {"paymentMethodDetail":{"paymentMethodDetailType":"card","card":{...cardData}},"customerId":merchantId}.
        // A null merchantId becomes an empty customerId.
        val paymentMethodMap = mapOf(
            "paymentMethodDetailType" to "card",
            "card" to cardData
        )
        val cacheCardContentMap = mapOf(
            "paymentMethodDetail" to paymentMethodMap,
            "customerId" to (merchantId ?: "")
        )
        val encryptedInfo = buildAghEncryptedContent(cacheCardContentMap, rsaPublicKey)

        // The empty if-branch is the success path. A null result or an empty ciphertext or key
        // field takes the else branch and returns.
        if (encryptedInfo != null && !TextUtils.isEmpty(encryptedInfo.encryptedContent) &&
            !TextUtils.isEmpty(encryptedInfo.rsaEncryptedSymmetricKey)
        ) {
        } else {
            UnifyLog.e("PaymentHelper", "handleAghExchangeToken buildCreditInfoJsonString isEmpty")
            callback(false, "handleAghExchangeToken buildCreditInfoJsonString isEmpty")
            return
        }
        var urlEncodeRsaEncryptedSymmetricKeyStr: String? = null
        try {
            // URL-encoding turns the Base64 characters +, / and = into %2B, %2F and %3D. This lets
            // the key sit inside the Encrypt header's comma-separated key=value list without
            // breaking it.
            urlEncodeRsaEncryptedSymmetricKeyStr = java.net.URLEncoder.encode(
                encryptedInfo.rsaEncryptedSymmetricKey,
                "UTF-8"
            )
        } catch (e: UnsupportedEncodingException) {
            UnifyLog.e("PaymentHelper", "handleAghExchangeToken URLEncoder.encode error: $e")
            e.printStackTrace()
            callback(false, "handleAghExchangeToken URLEncoder.encode error: $e")
        }
        if (TextUtils.isEmpty(urlEncodeRsaEncryptedSymmetricKeyStr)) {
            UnifyLog.e("PaymentHelper", "handleAghExchangeToken urlEncodedRsaEncryptedSymmetricKey is empty, callback fail")
            callback(false, "handleAghExchangeToken urlEncodedRsaEncryptedSymmetricKey is empty, callback fail")
            return
        }
        UnifyLog.e("PaymentHelper", "handleAghExchangeToken urlEncodedRsaEncryptedSymmetricKey: $urlEncodeRsaEncryptedSymmetricKeyStr")

        // The headers carry the clientId, a request time in the same format as the other requests,
        // and the Encrypt header, which names RSA_AES and holds the encoded key. Content-Type
        // marks the body as JSON.
        val requestHeaderMap = mapOf(
            "Content-Type" to "application/json",
            "client-Id" to clientId,
            "original_host" to "open-na.alipay.com",
            "Signature" to "algorithm=RSA256, keyVersion=2, signature=testing_signature",
            "cache-control" to "no-cache",
            "request-time" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(Date()),
            "Encrypt" to "keyVersion=1,symmetricKey=$urlEncodeRsaEncryptedSymmetricKeyStr,algorithm=RSA_AES"
        )

        UnifyLog.e("PaymentHelper", "<<<<<<<<<<<<<< handleAghExchangeToken END")

        // The body is the Base64 AES ciphertext itself. Results map as in exchangeCreditCardToken:
        // the token on success and the service's message on failure.
        CardTokenUtils.exchangeAghCardTokenJson(encryptedInfo.encryptedContent, cardExchangeServerUrl,
            requestHeaderMap,
            object :
                CardTokenCallback {
                override fun onFailure(s: String?) {
                    UnifyLog.e("PaymentHelper",
                        "executeImpl exchangeCardToken failed : ")
                    callback.invoke(false, s)
                }
                override fun onSuccess(tempToken: String) {
                    UnifyLog.e("PaymentHelper",
                        "executeImpl exchangeCardToken suc : ")
                    callback.invoke(true, tempToken)
                }
            })
    }
}

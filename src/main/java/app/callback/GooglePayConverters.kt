/*
 * Turns a Google Pay PaymentData result into an AghBodyInputModel for a card payment. The card
 * brand is the card network, and the external token is the Google Pay tokenization token, marked
 * with the GOOGLE_PAY issuer. The function returns null when the JSON can't be read.
 */
package app.callback

import com.alibaba.global.payment.sdk.pojo.AghBodyInputModel
import com.alibaba.global.payment.sdk.pojo.AghPaymentMethodDetail
import com.google.android.gms.wallet.PaymentData

import org.json.JSONObject

fun PaymentData.aeConvert2AghBodyInputModel():AghBodyInputModel? {
    try {
        val body = AghBodyInputModel().apply {
            // A missing paymentMethodData, tokenizationData, info, token or cardNetwork key makes
            // getJSONObject or getString throw. The catch below then turns that into a null
            // result.
            val data = JSONObject(toJson()).getJSONObject("paymentMethodData")
            if(data != null){

                val token = data.getJSONObject("tokenizationData").getString("token")
                val network = data.getJSONObject("info").getString("cardNetwork")
                paymentMethodDetail = AghPaymentMethodDetail().apply {
                    paymentMethodDetailType = "card"
                    card = AghPaymentMethodDetail.Card().apply {
                        brand = network
                        extenalToken = token
                        extenalTokenIssuer = "GOOGLE_PAY"
                    }

                }
            }

        }

        return body
    }catch (ex:Exception){
        ex.printStackTrace()
    }

    return null

}

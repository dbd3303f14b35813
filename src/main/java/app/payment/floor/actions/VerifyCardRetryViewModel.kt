/*
 * Card-verify floor for a retry. It loads card data cached under the key in the
 * intelligentRetryCacheKey field, and cancels itself at construction when there is no key or no
 * cached map. Each request build starts from that cached map, overlays the newly entered fields,
 * and stores the result back under the same key.
 */
package app.payment.floor.actions

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.ui.viewmodel.PaymentVerifyCardViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.CardDataCache

class VerifyCardRetryViewModel(component: IDMComponent, floorName: String) : PaymentVerifyCardViewModel(component, floorName) {

    private val component4 = component

    private val cacheKey = data.fields?.getString("intelligentRetryCacheKey")

    private val cachedData: MutableMap<String, Any>?

    init {
        fieldData?.isAgh = true
        cachedData = cacheKey?.let {
            // toMutableMap gives this floor its own map, detached from the cache's copy.
            CardDataCache.getCachedMap(it)?.toMutableMap()
        }
        if (cachedData == null) cancel()
    }

    override fun buildRequestParams(creditCardUserInputData: CreditCardUserInputData): MutableMap<String, Any> {
        val originalData = mutableMapOf<String, Any>()
        cachedData?.let {
            originalData.putAll(it)
        }
        // Only non-null inputs overwrite cached entries; cvv2 is stored as securityCode.
        creditCardUserInputData.expiryMonth?.let { originalData.put("expiryMonth", it) }
        creditCardUserInputData.expiryYear?.let { originalData.put("expiryYear", it) }
        creditCardUserInputData.cvv2?.let { originalData.put("securityCode", it) }
        // The CPF is sent as a JSON object string with cardTIN set to it, under
        // paymentMethodDetailMetadata.
        creditCardUserInputData.cpf?.let {
            originalData.put("paymentMethodDetailMetadata", JSON.toJSONString(mapOf("cardTIN" to it)))
        }
        cacheKey?.let {
            CardDataCache.putCardData(it, originalData)
        }
        return originalData
    }

}

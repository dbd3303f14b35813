/*
 * Wraps an Ultron component tagged "native$chosenChannel" so it works both as a payment floor and
 * as the front-pay engine's PaymentChannel. The companion parser builds one only for that tag.
 * Construction parses the component's fields into a ChosenChannel and copies its method, icon and
 * title. The selected method joined with the component key names one input-cache entry, which
 * getParams, collectData and restoreCollectData all share, and selectedMethod serves as the
 * channel code.
 */
package app.observer

import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorLegacyHandler
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser.ComponentParser
import com.alibaba.global.payment.sdk.front.ChosenChannel
import com.taobao.android.ultron.common.model.IDMComponent
import app.core.payment.front.engine.channel.PaymentChannel

class ChosenChannelComponent(override val component: IDMComponent) :
    BaseFloorComponent(component, "native\$chosenChannel"), FloorLegacyHandler, PaymentChannel {

    companion object {
        /**
         * Returns null for any component whose tag differs, so no instance is built for it.
         */
        private val PARSER_FACTORY = ComponentParser { root ->
            if (ValidationHelper.isComponentTag(
                    "native\$chosenChannel", root
                )
            ) {
                ChosenChannelComponent(root)
            } else null
        }

        /**
         * Each call hands back the same shared parser instance.
         */
        fun getParser(): ComponentParser {
            return PARSER_FACTORY
        }
    }

    /**
     * Holds the last parse result and is null when the last parse failed.
     */
    var chosenChannel: ChosenChannel? = null
        private set

    var selectedMethod: String? = null
        private set

    var icon: String? = null
        private set

    var title: String? = null
        private set

    /**
     * parseChannel does not fill this.
     */
    var extras: Map<String, Any>? = null

    init {
        // This runs after the null initializers above because Kotlin runs initializers in
        // declaration order, so moving this block above them would wipe the parsed values.
        parseChannel(component)
    }

    /**
     * Reads the raw field on every call, whereas selectedMethod keeps the value from the last
     * successful parse.
     */
    fun readSelectedMethod(): String? {
        return component.fields?.getString("selectedMethod")
    }

    fun parseChannel(component: IDMComponent?) {
        // Any exception thrown by the JSON parse is turned into a null channel. A null component
        // or null fields passes null text to the parser.
        val channel = kotlin.runCatching {
            JSON.parseObject(
                component?.fields?.toString(),
                ChosenChannel::class.java
            )
        }.getOrNull()
        // When the parse fails, selectedMethod, icon and title keep their earlier values while
        // chosenChannel is cleared.
        if (channel != null) {
            selectedMethod = channel.selectedMethod
            icon = channel.icon
            title = channel.title
        }
        // Cleared when the fields cannot be parsed
        chosenChannel = channel
    }

    // Cached input for this floor, keyed by the selected method followed by the component key
    override fun getParams(): Map<String, Any>? {
        // With no parsed channel, Kotlin's String?.plus puts the text "null" in front of the key.
        return floorContext?.inputCacheManager?.floorData(chosenChannel?.selectedMethod + data.key)
    }

    // As the front-pay engine's channel: the chosen method is the channel code, the cached input
    // (under the same key as getParams) is its collected data.
    override val collectKey: String?
        get() = chosenChannel?.selectedMethod + data.key

    override val collectData: Map<String, Any?>?
        get() = getParams()

    /**
     * After a failed re-parse this still returns the old method, while collectKey no longer uses
     * it.
     */
    override val channelCode: String?
        get() = selectedMethod

    override fun restoreCollectData(data: Map<String, Any>?) {
        // A null map does nothing. Otherwise the entries merge into the cached map if one exists
        // under collectKey.
        data?.let { floorContext?.inputCacheManager?.floorData(collectKey ?: "")?.putAll(it) }
    }

    override fun getLegacyAction(): String {
        return ""
    }

    /**
     * Intentionally a no-op.
     */
    override fun reset() {

    }

    /**
     * Intentionally a no-op.
     */
    override fun refresh() {

    }
}

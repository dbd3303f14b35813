package app.platform.payment.core.ui.channel

import com.alibaba.global.payment.sdk.front.ChosenChannel

/**
 * What the chosen-channel view shows: the channel type, its default title and icon, the parsed
 * channel (promotion lines) and the extra fields (foldTitle, foldIcon).
 */
class ChosenChannelModel(
    val channelType: String?,
    val defaultTitle: String?,
    val defaultIcon: String?,
    val chosenChannel: ChosenChannel?,
    val extras: Map<String, Any?>?
)

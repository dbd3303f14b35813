/*
 * Backs the empty-bag floor: its fields are parsed once into EmptyBagItemInfo, and button taps are
 * routed by their operate value.
 */
package app.cylara.empty

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.empty.data.EmptyBagItemInfo
import com.welteria.module.cylara.pojo.ActionInfo
import com.taobao.android.ultron.common.model.IDMComponent
import page.result.ActionEvent
import page.ultron.parser.CartComponentBase

class EmptyBagComponent(private val component: IDMComponent) : CartComponentBase(component) {
    /**
     * Any exception while converting or parsing the fields is swallowed, which leaves the item
     * null.
     */
    private var emptyBagItem: EmptyBagItemInfo? =
            runCatching {
                JSON.parseObject<EmptyBagItemInfo>(component.fields?.toJSONString(),
                        EmptyBagItemInfo::class.java)
            }.getOrNull()

    fun getEmptyBagItem(): EmptyBagItemInfo? {
        return this.emptyBagItem
    }

    /**
     * Matched case-insensitively: redirect opens redirectURL, login dispatches a LoginEvent, and
     * any other value does nothing.
     */
    fun handleButtonAction(btnInfo: ActionInfo, context: Context) {
        if ("redirect".equals(btnInfo.operate, true)) {
            Nav.from(context).toUri(btnInfo.redirectURL)
        }else if ("login".equals(btnInfo.operate, true)) {
            dispatch(ActionEvent("LoginEvent", this))
        }
    }
}

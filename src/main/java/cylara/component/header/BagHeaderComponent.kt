/*
 * Parses a component's fields into a BagHeaderInfo and lets the header ask for the page to close
 * by dispatching a close event.
 */
package cylara.component.header

import app.feature.floor.Floor
import com.alibaba.fastjson.JSON
import com.welteria.module.cylara.components.header.data.BagHeaderInfo
import com.taobao.android.ultron.common.model.IDMComponent
import page.result.ActionEvent
import page.ultron.parser.CartComponentBase

class BagHeaderComponent (private val component: IDMComponent) : CartComponentBase(component) {

     /**
      * If the JSON round trip throws, headerInfo becomes null and construction still succeeds.
      */
     var headerInfo = kotlin.runCatching {
          JSON.parseObject(component.fields?.toJSONString(), BagHeaderInfo::class.java)
     }.getOrNull()
          private set

     /**
      * 关闭购物车页面
      */
     fun closeCylaRa() {
          dispatch(ActionEvent("Close_SHOP_BAG", this))
     }

     override fun sameContent(other: Floor): Boolean = false
}

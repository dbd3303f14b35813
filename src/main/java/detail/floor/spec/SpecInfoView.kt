/*
 * Floating panel that lists product attributes as name/value rows. Callers hand over a title and a
 * JSON array string through setData before the body is created. createBodyView then inflates the
 * panel and renders the stored string, so data passed to setData after the body exists is not
 * drawn.
 */
package detail.floor.spec

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.cylara.widget.BaseFloatingFragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts

class SpecInfoView : BaseFloatingFragment() {

    private var specContainer : LinearLayout? = null

    private var propsString: String? = null
    private var title : String? = null

    override fun getTitleText(): String {
        return title ?: ""
    }

    override fun createBodyView(): View {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(DetailLayouts.specPanel, null, false)
        // The !! makes a layout that lacks this id fail at once instead of silently dropping every
        // row.
        specContainer = contentView.findViewById(DetailIds.specContainer)!!
        renderProps(propsString)
        return contentView
    }

    fun setData(titleStr: String?, propsStr: String?) {
        title = titleStr
        propsString = propsStr
    }

    private fun renderProps(props: String?) {
        if (props.isNullOrEmpty())
            return
        // Malformed JSON yields null here, so nothing is rendered and the container keeps the
        // visibility the layout gives it.
        val jsonArray = runCatching {
            JSON.parseArray(props)
        }.getOrNull()
        jsonArray?.forEach {
            specContainer?.visibility = View.VISIBLE
            // Elements that are not objects add no row.
            if (it is JSONObject) {
                val attrName = it.getString("attrName")
                val attrValue = it.getString("attrValue")
                val v = LayoutInflater.from(context).inflate(DetailLayouts.specItem, null) as LinearLayout
                val nameV = v.findViewById<View>(DetailIds.specName) as TextView
                val valueV = v.findViewById<View>(DetailIds.specValue) as TextView
                nameV.text = attrName
                valueV.text = attrValue
                specContainer?.addView(v)
            }
        }
    }
}

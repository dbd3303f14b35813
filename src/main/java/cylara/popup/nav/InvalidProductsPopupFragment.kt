/*
 * Fills the popup with unavailable products read from the fragment arguments. It shows at most
 * four scaled thumbnails, an optional description and one button per action. Each button's
 * ActionClickListener either closes the popup, closes it and navigates to a URL, or sends the
 * operation back to the engine as an activity result under the base class's request code. The data
 * is read in onCreate, so it is ready before the base class asks for content and title.
 */
package cylara.popup.nav

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bralelix.framework.widget.ForegroundRemoteImageView
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.checkout.data.UnavailableGoods
import com.welteria.module.cylara.components.product.data.InvalidProduct
import com.welteria.module.cylara.pojo.ActionInfo
import cylara.core.R
import cylara.popup.base.AbstractBagPopupFragment

class InvalidProductsPopupFragment : AbstractBagPopupFragment() {

    /**
     * Set in onCreate; when null the popup shows no thumbnails, no description and no buttons.
     */
    private var unavailableGoods: UnavailableGoods? = null
    /**
     * Empty when there is no data or the data has no title.
     */
    private var title: String = ""

    override fun createContentView(mInflater: LayoutInflater): View {
        val view = mInflater.inflate(R.layout.popup_invalid_product_list, null)
        val productContainer = view.findViewById<LinearLayout>(R.id.pic_container)
        val descriptionView = view.findViewById<TextView>(R.id.tv_float_invalid_tips)
        val buttonContainer = view.findViewById<LinearLayout>(R.id.btn_container)

        // Copied into a list so a null product list simply counts as zero.
        val allProducts = mutableListOf<InvalidProduct>()
        unavailableGoods?.products?.let { products -> allProducts.addAll(products) }
        val allCount = allProducts.size
        // At most four thumbnails; the fourth shows how many more there are.
        allProducts.forEachIndexed { index, product ->
            if (index > 3) {
                return@forEachIndexed
            }
            val item = LayoutInflater.from(view.context).inflate(R.layout.popup_invalid_product_item, productContainer, false)
            val imageView = item.findViewById<ForegroundRemoteImageView>(R.id.riv_product)
            val splitView = item.findViewById<LinearLayout>(R.id.view_more_items_container)
            val splitCountView = item.findViewById<TextView>(R.id.tv_more_items_count)
            val splitTextView = item.findViewById<TextView>(R.id.tv_more_items_info)

            // count is the number of thumbnails shown, capped at 4, and splits is how many are
            // left over; for 7 products, count is 4, splits is 3 and the fourth thumbnail reads "3
            // more items".
            var count = allCount
            val splits: Int
            if (allCount > 4) {
                count = 4
                splits = allCount - count
            } else {
                splits = 0
            }
            // The width is the screen width minus 32dp and minus 6dp for each gap, always divided
            // by four, so fewer products keep quarter-width thumbnails; for example, a 360px
            // screen at density 1 with 4 items gives 360-32-18=310, a width of 77 and a height of
            // 102.
            val paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, productContainer.context.resources.displayMetrics).toInt()
            val itemMargin = if (count >= 1) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, productContainer.context.resources.displayMetrics).toInt() * (count - 1) else 0
            val windowWidth = productContainer.context.resources.displayMetrics.widthPixels - paddingLeft - itemMargin
            val itemWidth = windowWidth / 4
            imageView.layoutParams.width = itemWidth
            imageView.layoutParams.height = (itemWidth * 1.33).toInt()
            imageView.load(product.img)
            // The overflow overlay appears only on the fourth thumbnail, and only when products
            // remain hidden.
            if (splits > 0 && index == 3) {
                splitView.visibility = View.VISIBLE
                splitCountView.visibility = View.VISIBLE
                splitTextView.visibility = View.VISIBLE
                splitCountView.text = splits.toString() + " " + getString(R.string.more_items)
                imageView.setForeground(R.drawable.more_items_foreground)
            } else {
                splitView.visibility = View.GONE
                splitCountView.visibility = View.GONE
                splitTextView.visibility = View.GONE
            }
            // Applied as the end margin: every shown item except the last gets 6dp, and a single
            // item gets none.
            val itemMarginLeft = if (count - 1 > 0 && index < count - 1) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, productContainer.context.resources.displayMetrics).toInt()
            } else 0
            val itemLayoutparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemLayoutparams.setMargins(0, 0, itemMarginLeft, 0)
            productContainer.addView(item, itemLayoutparams)
        }

        // The description is shown only when it is non-blank.
        descriptionView.visibility = View.GONE
        val description = unavailableGoods?.des ?: ""
        if (!description.isNullOrBlank()) {
            descriptionView.text = description
            descriptionView.visibility = View.VISIBLE
        } else {
            descriptionView.visibility = View.GONE
        }

        val buttonList = mutableListOf<ActionInfo>()
        unavailableGoods?.actions?.let { actions -> buttonList.addAll(actions) }
        // The container is cleared first so buttons from the layout are not kept alongside the
        // generated ones.
        buttonContainer.removeAllViews()
        buttonList.forEach {
            // Unknown or null button types fall back to the primary style.
            val vm = when (it.btnType) {
                "primary" -> R.layout.popup_action_button_primary
                "secondary" -> R.layout.popup_action_button_secondary
                "other" -> R.layout.popup_action_button_other
                else -> R.layout.popup_action_button_primary
            }
            val buttonItem = LayoutInflater.from(view.context).inflate(vm, buttonContainer, false)
            val button = buttonItem.findViewById<AppCompatButton>(R.id.bt_action_view)
            button.text = it.text
            // The listener goes on the inflated item root, not on the inner button.
            buttonItem.setOnClickListener(ActionClickListener(it, this, view, buttonContainer, productContainer))
            // Every button gets a 12dp top margin, the first one included.
            val itemMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, productContainer.context.resources.displayMetrics).toInt()
            val itemLayoutparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemLayoutparams.setMargins(0, itemMarginTop, 0, 0)
            buttonContainer.addView(buttonItem, itemLayoutparams)
        }
        return view
    }

    override fun getHeaderTitle() = title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing value, or one of another type, leaves unavailableGoods null because of the
            // safe cast.
            val serializable = it.getSerializable("floatFragDataKey")
            unavailableGoods = serializable as? UnavailableGoods
            unavailableGoods?.let { goods -> title = goods.title ?: "" }
        }
    }

    /**
     * Handles a click on one action button, using an exact, case-sensitive match on the operate
     * string.
     */
    class ActionClickListener(
            val action: ActionInfo,
            val fragment: InvalidProductsPopupFragment,
            val view: View,
            buttonContainer: LinearLayout,
            productContainer: LinearLayout
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (action.operate.equals("cancel", false)) {
                fragment.dismissAllowingStateLoss()
                return
            }
            // The popup is closed first, then redirectURL is opened through Nav with the
            // fragment's context.
            if (action.operate.equals("redirect", false)) {
                fragment.dismissAllowingStateLoss()
                Nav.from(fragment.context).toUri(action.redirectURL)
                return
            }
            // Any other operation is handed back to the engine as a result.
            val data = Intent()
            // The engine gets the request code from the arguments, RESULT_OK and the operate
            // value; with no engine set, the result is dropped but the popup still closes.
            data.putExtra("operationTypeKey", action.operate)
            fragment.getEngine()?.onActivityResult(fragment.getRequestCode(), Activity.RESULT_OK, data)
            fragment.dismissAllowingStateLoss()
            return
        }
    }

}

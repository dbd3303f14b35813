/*
 * Shows a bag popup as a dialog whose content sits inside a bottom sheet layout. onCreate reads
 * the request code from the arguments and sets the dialog style. onCreateView inflates a shared
 * page with a title and close button, but returns a new BottomSheetLayout as the dialog's view.
 * onViewCreated asks the subclass for its content and title, adds them to the page and hands the
 * page to the sheet. When the sheet reports it was dismissed, the dialog is closed; getEngine
 * returns null until setEngine is called.
 */
package cylara.popup.base

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.felin.optional.bottomsheet.BottomSheetLayout
import com.welteria.module.cylara.engine.ShoppingBagEngine
import app.base.BaseDialogFragment
import common.util.ViewUtils
import cylara.popup.R
import widget.bottomsheet.OnSheetDismissedListener

abstract class AbstractBagPopupFragment : BaseDialogFragment(), OnSheetDismissedListener {

    /**
     * Read in onCreate; stays 0 when there are no arguments or the key is missing, because
     * Bundle.getInt defaults to 0.
     */
    private var requestCode = 0
    private var engine: ShoppingBagEngine? = null

    private lateinit var closeButton: TextView
    private lateinit var titleView: TextView
    private lateinit var bottomSheetLayout: BottomSheetLayout
    private lateinit var rootView: ViewGroup
    private lateinit var inflater: LayoutInflater

    /**
     * Used by the close button; bottomSheetLayout is lateinit, so calling this before onCreateView
     * throws.
     */
    fun dismissSheet() {
        bottomSheetLayout.r()
    }

    fun getRequestCode() = requestCode

    fun getEngine() = engine

    open fun setEngine(engine: ShoppingBagEngine) {
        this.engine = engine
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bottomSheetLayout.D()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestCode = it.getInt("alkBagRequestCodeKey")
        }
        setStyle(STYLE_NO_TITLE, R.style.loadingStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the page is not attached to the container; the sheet built
        // below is what the dialog actually shows.
        val view = inflater.inflate(R.layout.bag_popup_page, null)
        rootView = view as ViewGroup
        bottomSheetLayout = BottomSheetLayout(context)
        titleView = rootView.findViewById(R.id.tv_dialog_title)
        closeButton = rootView.findViewById(R.id.button_close)
        closeButton.setOnClickListener { dismissSheet() }
        // Kept so createContentView can use it later, inside the posted block.
        this.inflater = inflater
        return bottomSheetLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subclass content and title are requested inside this posted block, so subclasses
        // must have their data ready before it runs.
        ViewUtils.post(bottomSheetLayout) {
            val contentView = createContentView(inflater)
            titleView.text = getHeaderTitle()
            rootView.addView(contentView)
            bottomSheetLayout.addView(View(context))
            bottomSheetLayout.E(rootView, null, this)
        }
        // Making the sheet focusable in touch mode lets requestFocus succeed while the user is
        // touching the screen.
        bottomSheetLayout.isFocusableInTouchMode = true
        bottomSheetLayout.requestFocus()
    }

    override fun onSheetDismissed(bottomSheetLayout: BottomSheetLayout) {
        // Any exception from dismiss is swallowed, so closing the sheet never crashes the host.
        try {
            dismiss()
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Called with the stored inflater; the returned view is added as the last child of the page.
     */
    abstract fun createContentView(mInflater: LayoutInflater): View

    abstract fun getHeaderTitle(): String
}

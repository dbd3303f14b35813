package app.cylara.widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog as a_2
import com.welteria.welteria.R

/**
 * 购物袋 Dialog父类，统一标题
 */
abstract class BaseFloatingFragment : BaseBottomSheetDialog() {

    @JvmField
    var titleView: TextView? = null

    abstract fun getTitleText(): String
    abstract fun createBodyView(): View

    override fun createContentView(): View {
        return View(context)
    }

    /**
     * Builds from a fixed layout with a title row and a body container instead of using
     * createContentView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = a_2(context, R.style.primary)
        bottomSheetDialog.setContentView(R.layout.nn_atmosphere_bottom_dialog)
        val titleContainer = bottomSheetDialog.delegate.findViewById<View>(R.id.atmosphere_title_container) as ViewGroup?
        val bodyContainer = bottomSheetDialog.delegate.findViewById<View>(R.id.atmosphere_content_container) as ViewGroup?
        val bodyView = createBodyView()
        // Only the body gets the ratio height, and the title row adds to it.
        bodyContainer?.addView(bodyView, createContentLayoutParams())
        setupViews(titleContainer)
        expandBottomSheet(bottomSheetDialog)
        return bottomSheetDialog
    }

    fun setupViews(container: ViewGroup?) {
        // Without a title container there is no title and no close handling.
        if (container == null) return

        titleView = container.findViewById(R.id.atmosphere_title_text)

        // Assigning to a non-null View throws if the layout lacks the close button.
        val closeButton: View = container.findViewById(R.id.atmosphere_close_button)
        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        titleView?.text = getTitleText()
    }

    /**
     * The body takes 70% of screen height, e.g. 1680px of 2400px.
     */
    override fun getHeightRatio() = 0.7f

}

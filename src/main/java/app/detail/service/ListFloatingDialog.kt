/*
 * Base for floating dialogs whose body is a full-size RecyclerView. Subclasses supply the adapter
 * and push data into it. The companion shows a dialog, first removing any earlier one under the
 * same tag, and then hands it the data.
 */
package app.detail.service

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cylara.widget.BaseFloatingFragment
import ui.res.ResourceIds

abstract class ListFloatingDialog<D, T: RecyclerView.Adapter<*>> : BaseFloatingFragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * createAdapter runs while this base class is being constructed, so an override must not read
     * subclass properties, which are not yet initialized.
     */
    val adapter: T = createAdapter()

    override fun createBodyView() =
        LayoutInflater.from(context).inflate(ResourceIds.primaryId, null, false).apply {
            recyclerView = (this as RecyclerView)
            recyclerView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { topMargin = getTopMargin() }
            // Inside apply the receiver is smart-cast to RecyclerView, so a bare "adapter" would
            // read the view's own (still null) adapter.
            recyclerView?.adapter = this@ListFloatingDialog.adapter
        }

    abstract fun createAdapter(): T

    abstract fun setData(data: D?)

    open fun getTopMargin(): Int = 0

    companion object DialogHelper {
        @JvmStatic
        fun <D, T: RecyclerView.Adapter<*>> showFloatingDialog(
            fragmentManager: FragmentManager?,
            data: D?,
            dialogFragment: ListFloatingDialog<D, T>,
        ) : ListFloatingDialog<D, T>? {

            // Returns null without showing anything when there is no manager or no data.
            if (fragmentManager == null || data == null) return null

            val transaction = fragmentManager.beginTransaction()
            fragmentManager.findFragmentByTag("TitleListFloatingDialog")?.let {
                transaction.remove(it)
            }
            transaction.addToBackStack(null)
            transaction.commit()
            try {
                // A dialog that is already added is dismissed instead of shown again. showNow runs
                // synchronously, so the body and adapter exist when setData is called below.
                if (dialogFragment.isAdded) {
                    dialogFragment.dismissAllowingStateLoss()
                } else {
                    dialogFragment.showNow(fragmentManager, "TitleListFloatingDialog")
                }
            } catch (e: Exception) {
                e.toString()
            }
            dialogFragment.setData(data)
            return dialogFragment
        }
    }
}

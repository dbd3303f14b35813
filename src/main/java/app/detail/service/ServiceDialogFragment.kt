/*
 * A list dialog of service items whose title is set only through Builder, which stores an empty
 * string for a null title. setData ignores a null list and otherwise replaces the adapter's
 * contents.
 */
package app.detail.service

import com.pelbetra.detail.components.service.ListItem

class ServiceDialogFragment : ListFloatingDialog<List<ListItem>, ServiceListAdapter>() {

    private var title = ""

    override fun getTitleText() = title

    override fun createAdapter(): ServiceListAdapter = ServiceListAdapter()

    override fun setData(data: List<ListItem>?) {
        data?.let {
            adapter.setData(data)
        }
    }



    class Builder {

        private var title: String? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun build(): ServiceDialogFragment{
            return ServiceDialogFragment().apply {
                setTitle(this, this@Builder.title.orEmpty())
            }
        }
    }

    companion object {
        fun setTitle(it: ServiceDialogFragment, s: String) { it.title = s }
    }
}

/*
 * Drives a footer select-all checkbox for a multi-select page and forwards footer actions.
 * Toggling rewrites the page's local "selectItemsSet" from "allItemsSet", creating either set on
 * demand, and then dispatches a MultiSelectEvent marked as select-all with the new checked state.
 * Actions either navigate directly, or write their operate value into the component data and raise
 * a NamedEvent named by the caller's trigger. Every incoming event clears the checked flag and is
 * reported as unhandled.
 */
package app.cylara.footer

import android.content.Context
import app.feature.floor.Floor
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.footer_batch_opt.data.BatchOptInfo
import com.welteria.module.cylara.engine.data.MultiSelectData
import com.welteria.module.cylara.pojo.ActionInfo
import app.route.event.Event
import page.result.MultiSelectEvent
import page.result.NamedEvent
import page.ultron.parser.CheckableComponent

class FooterBatchOptComponent protected constructor() :
    CheckableComponent(null) {
    private var batchOptInfo: BatchOptInfo? = null

    /**
     * On check the selection becomes a copy of every known item: allItemsSet {a,b,c} with
     * selectItemsSet {a} ends as {a,b,c}. On uncheck the selection is emptied.
     */
    override fun updateChecked(isChecked: Boolean) {
        super.updateChecked(isChecked)
        val multiSelectData = MultiSelectData()
        multiSelectData.setSelectAllOpt(true)
        multiSelectData.setSelectedState(isChecked)
        setChecked(true)
        if (isChecked) {
            // A missing set is created and put back into the local params so later reads share
            // that instance; if the page config or its params are null, the new set is used only
            // here.
            var totalSet: MutableSet<Any>? =
                getPageConfig()?.getLocalParams()?.get("allItemsSet") as? MutableSet<Any>
            if (totalSet == null) {
                totalSet = LinkedHashSet<Any>()
                getPageConfig()?.getLocalParams()?.put("allItemsSet", totalSet)
            }
            var selectedSet: MutableSet<Any>? = getPageConfig()?.getLocalParams()?.get("selectItemsSet") as? MutableSet<Any>
            if (selectedSet == null) {
                selectedSet = LinkedHashSet<Any>()
                getPageConfig()?.getLocalParams()?.put("selectItemsSet", selectedSet)
            }
            selectedSet.clear()
            selectedSet.addAll(totalSet)
        } else {
            val selectedSet = getPageConfig()?.getLocalParams()?.get("selectItemsSet") as? MutableSet<Any>
            if (selectedSet == null) {
                getPageConfig()?.getLocalParams()?.put("selectItemsSet", mutableSetOf<Any>())
            }
            selectedSet?.clear()
        }
        dispatch(MultiSelectEvent("footer.batchSelect", multiSelectData))
    }

    fun getBatchOptInfo(): BatchOptInfo? {
        return batchOptInfo
    }

    /**
     * A null actionItem is ignored. "redirect" is matched case-insensitively and only navigates;
     * any other operation records state and stores operate as operationType before the NamedEvent
     * is sent.
     */
    fun dispatchAction(reqTrig: String, actionItem: ActionInfo?, context: Context) {
        if(null != actionItem){
            if ("redirect".equals(actionItem.getOperate(), true)) {
                Nav.from(context).toUri(actionItem.getRedirectURL())
            } else {
                record()
                data.writeFields("operationType", actionItem.getOperate())
                dispatch(NamedEvent(reqTrig, this))
            }
        }
    }

    override fun handleEvent(event: Event<*>): Boolean {
        if (event is MultiSelectEvent && !getChecked()
            && (event.payload as? MultiSelectData)?.selectAllOpt == true
        ){

        }
        // This runs for every event, and false is returned in all cases.
        setChecked(false)
        return false
    }

    override fun sameContent(other: Floor): Boolean {
        return false
    }

}

/*
 * Base search data source. After every search task it posts a ToggleOptions event that sums up the
 * search, and each instance creates its own BaseLocalManager.
 */
package app.search.datasource

import com.bralelix.module.common.base.source.BaseLocalManager
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent
import h.d.flags.ToggleOptions

abstract class SearchDatasource2<RESULT : BaseSearchResult>(core: SCore) :
    BaseSearchDatasource<RESULT, BaseLocalManager>(core) {

    override fun OnTriggerEventAfterSearchTask(
        config: AbsSearchDatasource.SearchConfig?, result: RESULT, isStaySearchTask: Boolean
    ) {
        super.OnTriggerEventAfterSearchTask(config, result, isStaySearchTask)
        // No event is posted when config is null. Inside run, names resolve on config first.
        // setPrimary gets true only when totalResultCount is above zero, so 0 results gives false.
        // setSecondary takes the result's isSuccess.
        config?.run {
            postEvent(
                ToggleOptions().apply {
                    setReserved(isSilent)
                    setPrimary(totalResultCount > 0)
                    setReservedAlt(refreshListOnly)
                    setSecondary(result.isSuccess)
                }
            )
        }
    }

    override fun onPostRequest(
        result: RESULT, config: AbsSearchDatasource.SearchConfig?, wholeHitTime: Long, event: SearchTimeTrackEvent?
    ): Boolean {
        // Adds nothing and returns the base class's decision unchanged.
        return super.onPostRequest(result, config, wholeHitTime, event)
    }

    override fun onCreateLocalDataManager(): BaseLocalManager {
        return BaseLocalManager()
    }
}

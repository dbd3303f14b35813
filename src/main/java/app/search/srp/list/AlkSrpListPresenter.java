/*
 * Supplies the search result list presenter, which the framework creates through the static
 * CREATOR. Each overridden scroll, paging and tab callback delegates to the base presenter and
 * catches any Throwable. The failure is logged instead of reaching the caller, so one failing
 * callback does not break the list's scroll or tab dispatch. getSpanCount simply defers to the
 * base class.
 */
package app.search.srp.list;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.creator.Creator;

import app.util.Logger;

public class AlkSrpListPresenter extends BaseSrpListPresenter {

    /**
     * Ignores its Void parameter and returns a new presenter on every call.
     */
    public static Creator<Void, IBaseSrpListPresenter> CREATOR= new Creator<Void, IBaseSrpListPresenter>() {
        @Override
        public IBaseSrpListPresenter create(Void param) {
            return new AlkSrpListPresenter();
        }
    };


    @Override
    public int getSpanCount() {
        return super.getSpanCount();
    }

    /**
     * Catching Throwable covers Errors as well as exceptions, so the scroll position update never
     * throws out of this presenter.
     */
    @Override
    public void onLastVisibleItemPositionChanged(int lastVisibleItemPos) {
        try{
            super.onLastVisibleItemPositionChanged(lastVisibleItemPos);
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onLoadNextPage() {
        // If the base paging throws, the next page is not loaded, and the only trace is the log
        // entry.
        try{
            super.onLoadNextPage();
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onScrollAfterTriggerOffset(int triggerOffset) {
        try{
            super.onScrollAfterTriggerOffset(triggerOffset);
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onScrollBeforeTriggerOffset() {
        try{
            super.onScrollBeforeTriggerOffset();
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onScrollStart() {
        try{
            super.onScrollStart();
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onScrollStop() {
        try{
            super.onScrollStop();
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onScrolled() {
        try{
            super.onScrolled();
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }

    @Override
    public void onTabChangedInternal(ChildPageEvent.TabChanged event) {
        // A failure during a tab change is logged, and the presenter stays in whatever state the
        // base class reached before throwing.
        try{
            super.onTabChangedInternal(event);
        }catch (Throwable e){
            Logger.error("AlkSrpListPresenter",e);
        }
    }
}

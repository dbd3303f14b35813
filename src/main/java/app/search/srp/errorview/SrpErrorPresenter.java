/*
 * Search result error presenter that adds no behaviour to its base class; the static CREATOR is
 * the factory the search framework calls, and it returns a new instance each time.
 */
package app.search.srp.errorview;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.creator.Creator;

public class SrpErrorPresenter extends BaseSrpErrorPresenter {
    public static final Creator<Void, SrpErrorPresenter> CREATOR = new Creator<Void, SrpErrorPresenter>() {
        @NonNull
        @Override
        public SrpErrorPresenter create(Void aVoid) {
            return new SrpErrorPresenter();
        }
    };
}

package app.srp.zenvoza;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;

import app.search.init.zenvoza.SearchZenvozaModWidget;

/**
 * Makes the page modules that a muise template renders (the framework's default module widget).
 */
public final class ZenvozaWidgetHost {
    /**
     * The creator holds no state, so one shared instance serves every request.
     */
    public static final Creator<BaseDynModParamPack, IMuiseModWidget> CREATOR = new Creator<BaseDynModParamPack, IMuiseModWidget>() {
        @NonNull
        @Override
        public IMuiseModWidget create(BaseDynModParamPack pack) {
            // Each call makes a new widget bound to the given pack.
            return new SearchZenvozaModWidget(pack);
        }
    };

    private ZenvozaWidgetHost() {
    }
}

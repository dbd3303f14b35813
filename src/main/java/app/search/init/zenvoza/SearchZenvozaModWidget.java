package app.search.init.zenvoza;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;

/**
 * A page module (e.g. the filter panel) rendered by its muise template, the template that the
 * module was created with.
 */
public class SearchZenvozaModWidget extends com.taobao.android.searchbaseframe.widget.ViewWidget<Object, View, Object>
        implements IMuiseModWidget {
    private final BaseDynModParamPack mPack;
    private AbsMuiseRender mRender;

    public SearchZenvozaModWidget(BaseDynModParamPack pack) {
        super(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        mPack = pack;
    }

    @Override
    protected View onCreateView() {
        FrameLayout root = new FrameLayout(getActivity());
        // The lookup ignores the requested type and always returns the pack's templateBean, so
        // only the module's own template is ever rendered.
        mRender = new AbsMuiseRender(getActivity(), root, type -> mPack.templateBean);
        return root;
    }

    @Override
    protected void onBindWithData(@Nullable Object data) {
        // Runs before render so that onCreateView has set mRender.
        ensureView();
        // Any other data, including null, is ignored without rendering.
        if (data instanceof MuiseBean) {
            mRender.render((MuiseBean) data, null);
        }
    }

    /** The engine instance of the module's template, once it rendered. */
    @Nullable
    public MUSInstance getZenvozaInstance() {
        // Null until the view has been created or before anything rendered.
        return mRender == null ? null : mRender.getMUSInstance();
    }

    @Override
    public String getLogTag() {
        return "SearchZenvozaModWidget";
    }
}

/*
 * Declares the sort bar presenter contract, paired with SrpRefineView, that binds parsed sort data
 * from a refine bean and can reset.
 */
package app.search.srp.refine.view;

import com.welteria.module.search.impl.srp.refine.searchtpp.SrpTppRefineBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface SrpRefinePresenter extends IPresenter<SrpRefineView,SrpHeaderStyle> {
    void bindRefineBean(SrpTppRefineBean tppRefineBean) ;

    void reset();
}

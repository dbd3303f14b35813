/*
 * Supplies the item decoration for search result lists and adjusts spacing when the list style is
 * applied. getDecoration creates a WaterFallItemDecoration for the span count. syncBounds later
 * tunes that same decoration's bound width and sets the RecyclerView's side padding.
 */
package h.j.b.g.a.liststyle;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;

public class WaterfallListStyleProvider implements BaseListView.ListStyleProvider {

  @Override
  public RecyclerView.ItemDecoration getDecoration(int mSpanCount, BaseSearchDatasource datasource) {
    return new WaterFallItemDecoration(mSpanCount);
  }

  @Override
  public void syncBounds(ListStyle listStyle, int column, BaseSearchDatasource datasource,
      RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
    // Any other decoration type returns early, leaving both the padding and the bounds untouched.
    if (!(itemDecoration instanceof WaterFallItemDecoration)) {
      return;
    }
    WaterFallItemDecoration itemDecorationToSync = (WaterFallItemDecoration) itemDecoration;
    if (listStyle == ListStyle.WATERFALL) {
      // Converts dp to pixels for the screen density. On a 3x screen, 6dp gives about 18px of
      // bound width and 10dp gives about 30px of side padding.
      int boundWidth = SearchDensityUtil.dip2px(6.0F);
      int margin = SearchDensityUtil.dip2px(10.0F);
      itemDecorationToSync.setBoundWidth(boundWidth);
      recyclerView.setPadding(margin, 0, margin, 0);
    } else {
      // Non-waterfall styles remove all padding but keep whatever bound width the decoration was
      // last given.
      recyclerView.setPadding(0, 0, 0, 0);
    }
  }
}

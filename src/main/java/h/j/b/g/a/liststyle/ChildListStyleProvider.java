/*
 * A list-style provider whose bounds sync forwards entirely to WaterfallListStyleProvider, so it
 * decorates and pads lists exactly as the parent does.
 */
package h.j.b.g.a.liststyle;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class ChildListStyleProvider extends WaterfallListStyleProvider {

  @Override
  public void syncBounds(ListStyle listStyle, int column, BaseSearchDatasource datasource, RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
    // Forwards unchanged, so behaviour is identical to the parent's.
    super.syncBounds(listStyle, column, datasource, recyclerView, itemDecoration);
  }
}

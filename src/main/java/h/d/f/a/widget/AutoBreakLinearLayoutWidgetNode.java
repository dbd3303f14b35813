/*
 * DX widget node that keeps LinearLayoutWidgetNode's behavior but is backed by a
 * DXAeAutoBreakNativeLinearLayout view. The nested builder and build both return a new node of
 * this type, so nodes created through them get the auto-break view.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralelix.component.pelrito.view.DXAeAutoBreakNativeLinearLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class AutoBreakLinearLayoutWidgetNode extends LinearLayoutWidgetNode {

    public static class AutoBreakLinearLayoutNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(@Nullable Object o) {
            return new AutoBreakLinearLayoutWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(@Nullable Object o) {
        return new AutoBreakLinearLayoutWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DXAeAutoBreakNativeLinearLayout(context);
    }
}

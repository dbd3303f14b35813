/*
 * DX linear-layout widget node whose native view is a DXAeNativeLinearLayout. The nested builder
 * and build both return a new node of this type. AutoBreakLinearLayoutWidgetNode extends this
 * class and overrides both build and onCreateView.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralelix.component.pelrito.view.DXAeNativeLinearLayout;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class LinearLayoutWidgetNode extends DXLinearLayoutWidgetNode {

    public static class LinearLayoutNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(@Nullable Object o) {
            return new LinearLayoutWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(@Nullable Object o) {
        return new LinearLayoutWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DXAeNativeLinearLayout(context);
    }
}

/*
 * DX frame-layout widget node whose native view is a DXAeNativeFrameLayout. The nested builder and
 * the build override both create a new FrameLayoutWidgetNode, so every node created through them
 * gets that view rather than the base class's.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralelix.component.pelrito.view.DXAeNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class FrameLayoutWidgetNode extends DXFrameLayoutWidgetNode {

    public static class FrameLayoutNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(@Nullable Object o) {
            return new FrameLayoutWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(@Nullable Object o) {
        return new FrameLayoutWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DXAeNativeFrameLayout(context);
    }
}

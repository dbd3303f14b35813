/*
 * DX text node that adds a string attribute, weight, which picks one of three font resources, and
 * that makes layout direction follow the app's RTL setting. onSetStringAttribute stores the
 * weight, which defaults to "regular". onClone carries it across clones, and setNativeTextStyle
 * reads it when the style is applied to the TextView.
 */
package h.d.f.a.widget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.AppGlobals;
import app.dx.util.IdConstants;
import app.util.AndroidUtil;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class TextViewWidgetNode extends DXTextViewWidgetNode {

    public String weight = "regular";

    public static class TextViewNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(@Nullable Object o) {
            return new TextViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(@Nullable Object o) {
        return new TextViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean forceParent) {
        super.onClone(oldWidgetNode, forceParent);

        // Weight is copied only from another TextViewWidgetNode, while super clones the base state
        // in every case.
        if (!(oldWidgetNode instanceof TextViewWidgetNode)) {
            return;
        }

        TextViewWidgetNode oldViewNode = (TextViewWidgetNode)oldWidgetNode;
        this.weight = oldViewNode.weight;
    }

    @Override
    public int getDirection() {
        boolean rtl = false;
        // Direction ignores any template setting and follows the app context; if the check throws,
        // the text falls back to left-to-right.
        try {
            rtl = AndroidUtil.isRtl(AppGlobals.getAppContext());
        } catch (Exception e) {

        }
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        // The default for the weight attribute matches the field's initial value, so an unset
        // weight renders as regular.
        if (attrId == -1608910353835416797L) { //weight
            return "regular";
        } else {
            return super.getDefaultValueForStringAttr(attrId);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        // The weight attribute is still passed to super before it is captured here.
        super.onSetStringAttribute(attrId, value);

        if (attrId == -1608910353835416797L) { //weight
            weight = value;
        }
    }

    @Override
    public void setNativeTextStyle(TextView textView, int androidTextStyle) {
        // The typeface is first reset to plain normal. A weight other than light, black or
        // regular, such as medium, therefore keeps this face and drops any requested bold or
        // italic.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        int textStyle = Typeface.NORMAL;
        // Style codes 0 to 3 map to normal, bold, italic and bold-italic; any other code keeps
        // NORMAL.
        switch (androidTextStyle) {
            case 0:
                textStyle = Typeface.NORMAL;
                break;
            case 1:
                textStyle = Typeface.BOLD;
                break;
            case 2:
                textStyle = Typeface.ITALIC;
                break;
            case 3:
                textStyle = Typeface.BOLD_ITALIC;
                break;
        }

        switch (weight) {
            case "light":
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), IdConstants.SECONDARY_ID), textStyle);
                break;
            case "black":
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), IdConstants.TERTIARY_ID), textStyle);
                break;
            case "regular":
                textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(textView.getContext(), IdConstants.PRIMARY_ID), textStyle);
                break;
        }
    }
}

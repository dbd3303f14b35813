/*
 * Fast-text DX node with a weight attribute that chooses a sans-serif family in getTypeface.
 * onSetStringAttribute stores the weight, onClone copies it, and getTypeface combines it with the
 * style code; the remaining overrides only call super.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class WeightedFastTextNode extends DXFastTextWidgetNode {

    public String weight = "regular";

    public static class FastTextNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new WeightedFastTextNode();
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new WeightedFastTextNode();
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean forceParent) {
        // Unlike in TextViewWidgetNode, super.onClone runs only when the source is a
        // WeightedFastTextNode; any other source leaves this node unchanged.
        if (oldWidgetNode != null && oldWidgetNode instanceof WeightedFastTextNode) {
            super.onClone(oldWidgetNode, forceParent);

            WeightedFastTextNode oldViewNode = (WeightedFastTextNode) oldWidgetNode;
            weight = oldViewNode.weight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == -1608910353835416797L) { //weight
            return "regular";
        } else {
            return super.getDefaultValueForStringAttr(attrId);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        // The weight attribute is kept here and not passed to super; every other attribute goes to
        // super.
        if (attrId == -1608910353835416797L) { //weight
            weight = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public Typeface getTypeface(int textStyle) {
        // Codes 0 to 3 map to normal, bold, italic and bold-italic; any other code stays NORMAL.
        int androidTextStyle = Typeface.NORMAL;
        switch(textStyle){
            case 0:
                androidTextStyle = Typeface.NORMAL;
                break;
            case 1:
                androidTextStyle = Typeface.BOLD;
                break;
            case 2:
                androidTextStyle = Typeface.ITALIC;
                break;
            case 3:
                androidTextStyle = Typeface.BOLD_ITALIC;
                break;
        }

        // A named weight uses the system sans-serif family of that name with the mapped style; for
        // example, weight "medium" with code 1 gives sans-serif-medium in bold. "regular" uses the
        // default family with the style, and any other weight returns the default normal face and
        // drops the style.
        switch (weight) {
            case "light":
                return Typeface.create("sans-serif-light", androidTextStyle);
            case "medium":
                return Typeface.create("sans-serif-medium", androidTextStyle);
            case "thin":
                return Typeface.create("sans-serif-thin", androidTextStyle);
            case "black":
                return Typeface.create("sans-serif-black", androidTextStyle);
            case "regular":
                return Typeface.defaultFromStyle(androidTextStyle);
            default:
                return Typeface.defaultFromStyle(Typeface.NORMAL);
        }
    }
}

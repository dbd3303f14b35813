/*
 * Shows a DinamicX image node's text attribute as an icon, drawn either as a mapped drawable or as
 * resolved string text. Attribute setters store the text, color, size and icon type; onCreateView
 * picks the view class from them, and onRenderView styles the view by its runtime class as well as
 * those fields. onClone copies the same four fields, so a cloned node creates and renders the same
 * kind of view.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dx.util.StringIdConstants;
import h.d.f.a.tracking.ExposureCodeMap;
import h.d.f.a.tracking.IconResolver;
import app.base.AppGlobals;
import com.alibaba.aliexpress.res.widget.iconfont.IconView;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

/**
 * PelriTo image node that can draw `text` as an icon instead of an image. A non-zero iconType
 * uses an AppCompatTextView, 0 uses an IconView, and empty or null text falls back to the plain
 * image view from the superclass.
 */
public class IconTextWidgetNode extends DXImageWidgetNode {
    /**
     * Raw icon text, either a "&#x" hex code point or text the resolver converts to hex.
     */
    public String text;
    public int iconType = 0;
    /**
     * Parsed with Color.parseColor at render time, so a malformed value only fails then.
     */
    public String colorHex = "#3B3B3B";
    /**
     * Treated as ap units for IconView and as sp for the text view; 0 skips setting a size.
     */
    public int textSize = 26;

    /**
     * Returns an empty node; its fields arrive later through the attribute setters or onClone.
     */
    @Override
    public DXWidgetNode build(Object obj) {
        return new IconTextWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long attrId) {
        if (attrId == textSize) {
            return 26;
        }
        // text color attribute
        if (attrId == -6163992493689323444L) {
            colorHex = String.valueOf(Color.BLACK);
        }
        return super.getDefaultValueForDoubleAttr(attrId);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isNodeCreator) {
        // A null or foreign source returns before super is called, so nothing at all is copied.
        if (widgetNode == null || !(widgetNode instanceof IconTextWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isNodeCreator);
        IconTextWidgetNode textViewWidgetNode = (IconTextWidgetNode) widgetNode;
        this.text = textViewWidgetNode.text;
        this.iconType = textViewWidgetNode.iconType;
        this.colorHex = textViewWidgetNode.colorHex;
        this.textSize = textViewWidgetNode.textSize;
    }

    /**
     * Decided once, from text and iconType at creation; onRenderView then matches on the class of
     * the view made here.
     */
    @Override
    public View onCreateView(Context context) {
        if (!TextUtils.isEmpty(text) && iconType != 0) {
            return new AppCompatTextView(context);
        } else if (!TextUtils.isEmpty(text) && iconType == 0) {
            return new IconView(context);
        }

        return super.onCreateView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // The icon path needs non-empty text, iconType 0 and a view that is an IconView.
        if (!TextUtils.isEmpty(text) && iconType == 0
                && view instanceof IconView) {
            IconView textView = (IconView)view;
            try{
                long iconCode;
                // A "&#x" prefix marks a hex code point, e.g. "&#xe601" parses to 0xe601. The
                // field keeps its prefix, so a later render or a clone reads the same text.
                if(text.startsWith("&#x")) {
                    iconCode = Long.parseLong(text.replace("&#x", ""), 16);

                    int cc = ExposureCodeMap.codeMap.get((int) iconCode);

                    // A code of 0 means the map has no drawable for this code point, so the
                    // current one stays.
                    if (cc != 0) {
                        textView.setDrawableResource(cc);
                    }
                }else {

                     // The resolver's hex output is parsed base 16; output that is not hex throws,
                     // landing in the catch below.
                     iconCode = Long.parseLong(IconResolver.toHex(text),16);

                }

                // Both branches reach this lookup, so the drawable is resolved from iconCode
                // whichever form the text had.
                int co=   ExposureCodeMap.codeMap.get((int)iconCode);

                if (co != 0) {
                    textView.setDrawableResource(co);
                }


                if(colorHex != null) {
                    textView.setColorFilter(Color.parseColor(colorHex));
                }
                if (textSize != 0) {
                    // Converts ap units to pixels with the app context, e.g. the default 26.
                    textView.setSize(DXScreenTool.ap2px(AppGlobals.getAppContext(), textSize));
                }

            }catch(Exception e){
                // Any failure in parsing, lookup or color clears the color filter; a drawable or
                // size already set is kept.
                textView.setColorFilter(0);
            }
        } else if (!TextUtils.isEmpty(text) && view instanceof AppCompatTextView) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, context.getResources().getDisplayMetrics());
            AppCompatTextView textView = (AppCompatTextView)view;
            // Applied before text, size and color, so those later calls override the appearance's
            // values.
            textView.setTextAppearance(context, StringIdConstants.STRING_ID);
            // Text with this prefix goes to the resolver as is. Other text is converted to hex
            // first. Either way a resource id of 0 leaves the current text unchanged.
            if(text.startsWith("&#xe")){
                int convert2 =  IconResolver.getIconResId(context, text);
                if(convert2 != 0){
                    textView.setText(convert2);
                }

            } else{
                String abc = IconResolver.toHex(text);
                int convert1 =  IconResolver.getIconResId(context,abc);

                if(convert1 != 0){
                    textView.setText(convert1);
                }
            }

            if(textSize != 0) {
                // TextView.setTextSize with a plain float uses sp, so the default gives 26sp.
                textView.setTextSize((float) textSize);
            }

            if(colorHex != null) {
                try {
                    textView.setTextColor(Color.parseColor(colorHex));
                }catch(Exception e){
                    // A color string Color.parseColor rejects leaves the text transparent.
                    textView.setTextColor(Color.TRANSPARENT);
                }
            }
        }
        else
        {
            // Empty text, or a view of neither icon class, renders as a plain image.
            super.onRenderView(context, view);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == -437353276880421913L) {
            textSize = value;
         } else if (attrId == 36169205049L) {
            iconType = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        if (attrId == 33283524239L) {
            text = value;
        } else if (attrId == -6163992493689323444L) {
            colorHex = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }
    /**
     * Makes fresh nodes for the framework; the argument to build is ignored.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object obj) {
            return new IconTextWidgetNode();
        }
    }
}

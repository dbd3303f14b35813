package app.theme.ids.widget.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A part of MaterialDesignQuickScroller's track: it is shown, hidden and moved as a view. */
public class TrackPage extends View {

    public TrackPage(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor lets the view be declared in an XML layout.
     */
    public TrackPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

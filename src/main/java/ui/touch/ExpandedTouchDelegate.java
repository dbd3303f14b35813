/*
 * A TouchDelegate that spreads one parent's touch handling over several child delegates. On
 * ACTION_DOWN the stored delegates are asked in insertion order, and the first that accepts
 * becomes activeDelegate. MOVE events then go to that delegate alone; UP or CANCEL go to it and
 * clear it. onTouchEvent never calls super, so the empty rectangle passed to the base class is
 * never consulted.
 */
package ui.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class ExpandedTouchDelegate extends TouchDelegate {

    public static final Rect TEMP_RECT = new Rect();
    public ArrayList<TouchDelegate> delegates = null;
    public TouchDelegate activeDelegate = null;

    public ExpandedTouchDelegate(final View view) {
        super(TEMP_RECT, view);
    }

    public void addDelegate(final TouchDelegate delegate) {
        if (delegates == null) delegates = new ArrayList<TouchDelegate>();
        delegates.add(delegate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        TouchDelegate delegate = null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (delegates != null) {
                    //let sub delegate decides
                    for (TouchDelegate delegateCandidate : delegates) {
                        // The first delegate to accept wins, so where areas overlap, the one added
                        // earlier gets the gesture.
                        if (delegateCandidate != null &&
                                delegateCandidate.onTouchEvent(event)) {
                            activeDelegate = delegateCandidate; //set new delegate
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //activeDelegate still valid
                delegate = activeDelegate;
                break;

            case MotionEvent.ACTION_CANCEL:
                //if we're cancelling the touch event
                //the ACTION_UP won't be sended to the view
                //so we remove the target delegate here
                delegate = activeDelegate;
                // CANCEL ends the gesture without an UP, so the target is cleared here too.
                activeDelegate = null;
                break;

            case MotionEvent.ACTION_UP:
                delegate = activeDelegate;
                activeDelegate = null;
                break;
        }

        // Actions outside these four cases, such as extra pointers, reach no delegate and return
        // false.
        if (delegate != null && delegate.onTouchEvent(event)) {
            res = true;
        }
        return res;
    }
}

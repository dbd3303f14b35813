/*
 * A text view whose onTouchEvent reports an event as consumed only if clickPrevented was set to
 * true while the superclass handled it.
 */
package com.welteria.module.cylara.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickPreventableTextView extends AppCompatTextView {

  public boolean clickPrevented = false;

  public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Reset first so a value set during an earlier event cannot carry over.
    clickPrevented = false;
    super.onTouchEvent(event);
    return clickPrevented;
  }
}

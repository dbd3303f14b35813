/*
 * Scroller container that, whenever it is attached to a window, moves its first child back to the
 * horizontal offset reported by the linked MUSVideoScroll. The target's resetScroll flag is true
 * only for the duration of that scrollTo call.
 */
package app.video.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welteria.module.search.impl.init.zenvoza.videoscroll.MUSVideoScroll;
import com.taobao.android.muise_sdk.widget.scroller.ScrollerContainer;

public class VideoScrollContainer extends ScrollerContainer {

  @Nullable
  public MUSVideoScroll target;


  public VideoScrollContainer(@NonNull Context context) {
    super(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // With no child there is nothing to scroll.
    if (getChildCount() == 0) {
      return;
    }
    if (target != null) {
      target.resetScroll = true;
      ((HorizontalScrollView) getChildAt(0)).scrollTo(target.getInitScrollX(), 0);
      target.resetScroll = false;
    }
  }

  public void setTarget(MUSVideoScroll videoScroll) {
    target = videoScroll;
  }

}

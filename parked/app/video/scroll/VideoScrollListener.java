/*
 * Scroll listener that passes each real-time scroll event to the video scroll node it was created
 * for, after the default handling has run.
 */
package app.video.scroll;

import android.view.View;

import com.welteria.module.search.impl.init.zenvoza.videoscroll.MUSVideoScroll;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.widget.scroller.DefaultScrollChangeImpl;

public class VideoScrollListener extends DefaultScrollChangeImpl {

  public MUSVideoScroll videoScroll;


  public VideoScrollListener(UINode uiNode) {
    super(uiNode);
    // The node must be a MUSVideoScroll, or this cast throws ClassCastException.
    videoScroll = (MUSVideoScroll) uiNode;
  }

  @Override
  public void onRealTimeScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    super.onRealTimeScroll(v, scrollX, scrollY, oldScrollX, oldScrollY);
    videoScroll.onRealTimeScroll(v, scrollX, scrollY, oldScrollX, oldScrollY);

  }
}

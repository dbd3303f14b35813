/*
 * Base binding for a layout rooted in a ConstraintLayout, exposed as rootLayout, with no bindable
 * variables.
 */
package app.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

public abstract class RootLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public RootLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RemoteImageView RootImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

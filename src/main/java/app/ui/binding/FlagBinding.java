/*
 * Abstract binding with one nullable Boolean flag; subclasses store it in setFlag and decide how
 * it affects their views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FlagBinding extends ViewDataBinding {

    @Bindable
    public Boolean flag;

    public FlagBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFlag(@Nullable Boolean flag);
}

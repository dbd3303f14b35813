/*
 * Abstract binding for the dialog action layout. It holds non-null references to two buttons, an
 * icon and two labels, plus eight bindable values for text, click listeners, icon and visibility.
 * Subclasses implement each abstract setter: it stores its value in the matching field and decides
 * how that value reaches the views.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {

    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView primaryLabel;
    @NonNull
    public final TextView secondaryLabel;

    /**
     * The fields are public and mutable so subclasses read them directly. In DialogActionsBinding,
     * assigning one without its setter sets no dirty bit, so nothing is rebound.
     */
    @Bindable
    public Boolean visible;
    @Bindable
    public String primaryButtonText;
    @Bindable
    public String secondaryButtonText;
    @Bindable
    public View.OnClickListener primaryClickListener;
    @Bindable
    public View.OnClickListener secondaryClickListener;
    @Bindable
    public Drawable icon;
    @Bindable
    public String primaryLabelText;
    @Bindable
    public String secondaryLabelText;

    /**
     * localFieldCount is passed unchanged to ViewDataBinding, and DialogActionsBinding passes 0
     * because it observes no fields.
     */
    public DialogBinding(Object bindingComponent, View root, int localFieldCount, Button primaryButton, Button secondaryButton, ImageView iconView, TextView primaryLabel, TextView secondaryLabel) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconView = iconView;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    public abstract void setPrimaryClickListener(@Nullable View.OnClickListener primaryClickListener);

    public abstract void setPrimaryButtonText(@Nullable String primaryButtonText);

    public abstract void setSecondaryClickListener(@Nullable View.OnClickListener secondaryClickListener);

    public abstract void setSecondaryButtonText(@Nullable String secondaryButtonText);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setPrimaryLabelText(@Nullable String primaryLabelText);

    public abstract void setSecondaryLabelText(@Nullable String secondaryLabelText);

    public abstract void setVisible(@Nullable Boolean visible);

}

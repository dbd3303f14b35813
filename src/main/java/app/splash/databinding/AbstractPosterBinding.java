/*
 * Abstract data-binding base for a poster layout. It fixes the poster ImageView at construction
 * and holds two bindable variables: the poster state and a pair of click callbacks. Subclasses
 * implement the setters, which must store the value in mPosterInfo or mItem so the getters can
 * return it.
 */
package app.splash.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.splash.poster.DualActionCallbacks;
import app.splash.poster.PosterStepState;

public abstract class AbstractPosterBinding extends ViewDataBinding {
    @NonNull
    public final ImageView posterImage;

    @Bindable
    public PosterStepState mPosterInfo;
    @Bindable
    public DualActionCallbacks mItem;

    public AbstractPosterBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView) {
        super(bindingComponent, view, localFieldCount);
        this.posterImage = imageView;
    }

    public abstract void setItem(@Nullable DualActionCallbacks dualActionCallbacks);

    public abstract void setPosterInfo(@Nullable PosterStepState posterStepState);

    @Nullable
    public PosterStepState getPosterInfo() {
        return this.mPosterInfo;
    }

    @Nullable
    public DualActionCallbacks getItem() {
        return this.mItem;
    }
}

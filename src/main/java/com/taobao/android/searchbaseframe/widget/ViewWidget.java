package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * A widget with a view made on demand by onCreateView and placed through its view setter.
 */
public abstract class ViewWidget<BEAN, V extends View, MODEL> extends StandardWidget implements IViewWidget<BEAN, V> {
    @Nullable
    protected ViewGroup mContainer;
    @Nullable
    protected ViewSetter mSetter;
    protected V mView;
    protected BEAN mData;
    /**
     * True from an attach until the next remove, so repeated attach or remove calls do nothing.
     */
    private boolean mAttached;

    public ViewWidget(Activity activity, IWidgetHolder parent, MODEL model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model);
        mContainer = container;
        mSetter = setter;
    }

    protected abstract V onCreateView();

    @SuppressWarnings("unchecked")
    @Override
    public MODEL getModel() {
        return (MODEL) mModel;
    }

    @Nullable
    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public V getView() {
        return mView;
    }

    @Nullable
    @Override
    public View findView(int id) {
        // Searches this widget's own view first, then falls back to the base lookup.
        if (mView != null) {
            View found = mView.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return super.findView(id);
    }

    @Override
    public void ensureView() {
        // The view is created once; later calls keep the same one.
        if (mView == null) {
            mView = onCreateView();
        }
    }

    @Override
    public boolean isViewCreated() {
        return mView != null;
    }

    @Override
    public void attachToContainer() {
        ensureView();
        // A repeated attach, or a null from onCreateView, returns without placing anything.
        if (mAttached || mView == null) {
            return;
        }
        mAttached = true;
        // A setter, when given, takes over placement and the container is not touched.
        if (mSetter != null) {
            mSetter.onAddView(mView);
        } else if (mContainer != null && mView.getParent() == null) {
            mContainer.addView(mView);
        }
    }

    @Override
    public void removeFromContainer() {
        if (!mAttached || mView == null) {
            return;
        }
        mAttached = false;
        if (mSetter != null) {
            mSetter.onRemoveView(mView);
        } else if (mContainer != null) {
            mContainer.removeView(mView);
        }
    }

    @Override
    public void destroyAndRemoveFromParent() {
        // Destroys first and then takes the view out, so removal runs on an already destroyed
        // widget.
        destroy();
        removeFromContainer();
    }

    @Override
    public void bindWithData(@Nullable BEAN data) {
        // Stored before the view is made, so onCreateView can already read getData.
        mData = data;
        ensureView();
        onBindWithData(data);
    }

    /**
     * Fills the view from the bean; subclasses that show data override it.
     */
    protected void onBindWithData(@Nullable BEAN data) {
    }

    @Nullable
    public BEAN getData() {
        return mData;
    }
}

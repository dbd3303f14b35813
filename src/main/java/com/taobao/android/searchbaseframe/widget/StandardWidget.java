package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of every widget: it joins its parent widget (so page resume, pause and destroy reach it),
 * keeps its own event bus and finds the bus of an enclosing scope by the scope's tag.
 */
public abstract class StandardWidget implements IWidget {
    @NonNull
    protected Activity mActivity;
    @NonNull
    protected IWidgetHolder mParent;
    protected Object mModel;
    private final List<IWidget> mChildren = new ArrayList<>();
    private EventBus mEventBus;
    private boolean mDestroyed;

    public StandardWidget(Activity activity, IWidgetHolder parent, Object model) {
        mActivity = activity;
        mParent = parent;
        mModel = model;
        if (parent instanceof StandardWidget) {
            ((StandardWidget) parent).addChild(this);
        }
    }

    public void addChild(IWidget widget) {
        mChildren.add(widget);
        onChildAdded(widget);
    }

    public void removeChild(IWidget widget) {
        mChildren.remove(widget);
    }

    /**
     * Called on the parent when a widget is created under it.
     */
    public void onChildAdded(IWidget widget) {
    }

    /**
     * Visits the widgets under this one, depth first, the direct children at level 1; a traveler
     * that answers true for a widget also visits that widget's children one level deeper.
     */
    public void travel(Traveler traveler) {
        traveler.increaseLevel();
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (traveler.onTravel(child) && child instanceof StandardWidget) {
                ((StandardWidget) child).travel(traveler);
            }
        }
        traveler.decreaseLevel();
    }

    public interface Traveler {
        boolean onTravel(IWidget widget);

        void increaseLevel();

        void decreaseLevel();
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IWidgetHolder getParent() {
        return mParent;
    }

    @Override
    public Object getModel() {
        return mModel;
    }

    @Override
    public SCore getCore() {
        return mParent.getCore();
    }

    @Nullable
    @Override
    public View findView(int id) {
        return mParent == null ? null : mParent.findView(id);
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return null;
    }

    public EventBus getEventBus() {
        if (mEventBus == null) {
            mEventBus = new EventBus();
        }
        return mEventBus;
    }

    @Nullable
    private StandardWidget findScope(String scope) {
        Object holder = this;
        while (holder instanceof StandardWidget) {
            StandardWidget widget = (StandardWidget) holder;
            if (scope != null && scope.equals(widget.getScopeTag())) {
                return widget;
            }
            holder = widget.mParent;
        }
        return null;
    }

    private void register(EventBus bus, Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (RuntimeException e) {
            getCore().log().e(getLogTag(), "subscribe failed: " + subscriber, e);
        }
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        register(getEventBus(), subscriber);
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        if (mEventBus != null && mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    @Override
    public void postEvent(Object event) {
        getEventBus().post(event);
    }

    @Override
    public void subscribeScopeEvent(Object subscriber, String scope) {
        StandardWidget widget = findScope(scope);
        if (widget != null) {
            register(widget.getEventBus(), subscriber);
        }
    }

    @Override
    public void unsubscribeScopeEvent(Object subscriber, String scope) {
        StandardWidget widget = findScope(scope);
        if (widget != null) {
            widget.unsubscribeEvent(subscriber);
        }
    }

    @Override
    public void postScopeEvent(Object event, String scope) {
        StandardWidget widget = findScope(scope);
        if (widget != null) {
            widget.postEvent(event);
        }
    }

    public List<IWidget> getChildren() {
        return mChildren;
    }

    @Override
    public void onCtxResume() {
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxResume();
        }
    }

    @Override
    public void onCtxPause() {
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxPause();
        }
    }

    @Override
    public void onCtxDestroy() {
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxDestroy();
        }
        onComponentDestroy();
    }

    /**
     * The host's lifecycle, handed in by whoever owns the widget tree (a page module, an observer).
     */
    public void onCtxResumeInternal() {
        onCtxResume();
    }

    public void onCtxPauseInternal() {
        onCtxPause();
    }

    public void onCtxStopInternal() {
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (child instanceof StandardWidget) {
                ((StandardWidget) child).onCtxStopInternal();
            }
        }
    }

    public void onCtxDestroyInternal() {
        onCtxDestroy();
    }

    /**
     * Called once when this widget is destroyed, after its children.
     */
    public void onComponentDestroy() {
    }

    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        onCtxDestroy();
        if (mParent instanceof StandardWidget) {
            ((StandardWidget) mParent).mChildren.remove(this);
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * The top widget of the tree this one belongs to.
     */
    public IWidget getRoot() {
        IWidget root = this;
        while (root.getParent() instanceof IWidget) {
            root = (IWidget) root.getParent();
        }
        return root;
    }

    /**
     * The first widget of this type below this one (children first, then their subtrees).
     */
    @Nullable
    public <T> T searchWidgetInSubTree(Class<T> type) {
        for (IWidget child : mChildren) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        for (IWidget child : mChildren) {
            if (child instanceof StandardWidget) {
                T found = ((StandardWidget) child).searchWidgetInSubTree(type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

// Stand-in for androidx databinding runtime (not on Maven Central): a generated binding's base.
// Rebinds run at once on the calling thread instead of on the next frame.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    private static final int BINDING_TAG = 0x7f0affff;

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mRebinding;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this((DataBindingComponent) bindingComponent, root, localFieldCount);
    }

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG, this);
    }

    static ViewDataBinding getBinding(View view) {
        Object binding = view == null ? null : view.getTag(BINDING_TAG);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public boolean setVariable(int variableId, Object value) {
        // Abstract in androidx; here a binding that does not override it takes no variable and
        // gets false.
        return false;
    }

    protected void requestRebind() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        // Androidx runs executeBindings once and posts a nested request; here a nested call
        // returns and the loop repeats while bindings are pending.
        if (mRebinding) {
            return;
        }
        mRebinding = true;
        try {
            while (hasPendingBindings()) {
                executeBindings();
            }
        } finally {
            mRebinding = false;
        }
    }

    /**
     * Collects the views of a binding layout by their tags: the root's "layout/NAME_N" and
     * "binding_N" on the others give the index N in the returned array.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is ignored, so included layouts get no binding; androidx binds each into its
        // slot.
        collect(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            int index = -1;
            if (s.startsWith("layout") || s.startsWith("binding_")) {
                try {
                    index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
                } catch (NumberFormatException ignored) {
                }
            }
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(android.view.LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    private androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    private final android.util.SparseArray<LiveDataListener> mLiveDataListeners = new android.util.SparseArray<>();

    /**
     * LiveData registered by the binding is observed with this owner; without one it is not
     * observed.
     */
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mLiveDataListeners.size(); i++) {
            mLiveDataListeners.valueAt(i).observe();
        }
    }

    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Observes the LiveData behind a local field; a change calls onFieldChange(localFieldId, data,
     * 0) and rebinds when it returns true.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, androidx.lifecycle.LiveData<?> observable) {
        LiveDataListener old = mLiveDataListeners.get(localFieldId);
        if (old != null && old.target == observable) {
            return false;
        }
        if (old != null) {
            old.unregister();
            mLiveDataListeners.remove(localFieldId);
        }
        if (observable != null) {
            LiveDataListener listener = new LiveDataListener(localFieldId, observable);
            mLiveDataListeners.put(localFieldId, listener);
            listener.observe();
        }
        return true;
    }

    /**
     * Empty here; in androidx the included binding's executePendingBindings then goes to this one.
     */
    protected void setContainedBinding(ViewDataBinding binding) {
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executePendingBindings();
        }
    }

    private class LiveDataListener implements androidx.lifecycle.Observer<Object> {
        final int localFieldId;
        @SuppressWarnings("unchecked")
        final androidx.lifecycle.LiveData<Object> target;

        @SuppressWarnings("unchecked")
        LiveDataListener(int localFieldId, androidx.lifecycle.LiveData<?> target) {
            this.localFieldId = localFieldId;
            this.target = (androidx.lifecycle.LiveData<Object>) target;
        }

        void observe() {
            target.removeObserver(this);
            if (mLifecycleOwner != null) {
                target.observe(mLifecycleOwner, this);
            }
        }

        void unregister() {
            target.removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, target, 0)) {
                requestRebind();
            }
        }
    }
}

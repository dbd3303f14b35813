/*
 * Overlays a loading or error view on the nearest FrameLayout or CoordinatorLayout above an anchor
 * view. A StateViewProvider supplies the anchor, the expected root id, and either a layout
 * resource or a default view built in code. StateView finds the container, creates the overlay
 * once, adds it, and fades it in through ViewFader. The static factory turns an anchor into a
 * loading or error provider, falling back to DefaultStateFactory placeholders while initialized is
 * false. hide only makes the overlay GONE and remove detaches it; both keep it for reuse by a
 * later attach.
 */
package app.ui.state;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import app.res.ids3.ViewIds;
import app.util.Logger;
import app.view.ViewResolver;
import com.bralelix.common.util.ToastUtil;

import java.util.Objects;

@Deprecated
@MainThread
public class StateView {
    /**
     * Shared by all instances; errorView and loadingView read it only after ensureFactory has run.
     */
    public static ViewResolver factory;
    /**
     * While this is false, each ensureFactory call creates a fresh DefaultStateFactory, replacing
     * whatever factory was assigned.
     */
    public static volatile boolean initialized;

    public final StateViewProvider provider;
    /**
     * Container found by findContainer on the first attach and reused afterwards; because it is
     * public, it may be preset.
     */
    public ViewGroup parent;
    /**
     * Overlay view, built once in attach; later attaches only re-add it if it has been detached.
     */
    public View contentView;

    /**
     * Falls back to the default factory, with a warning toast, only while ExtrasView has not
     * injected one.
     */
    public static void ensureFactory(View mContentView){
        if (!initialized) {
            ToastUtil.showWithType(mContentView.getContext(), "please call ExtrasView to inject right impl", ToastUtil.ToastType.ERROR);
            factory = new DefaultStateFactory();
        }
    }

    /**
     * Error providers come from resolveFooter and loading providers from resolveHeader on the
     * current factory.
     */
    public static ErrorProvider errorView(@NonNull View mContentView) {
        ensureFactory(mContentView);
        return factory.resolveFooter(mContentView);
    }

    public static LoadingProvider loadingView(@NonNull View mContentView) {
        ensureFactory(mContentView);
        return factory.resolveHeader(mContentView);
    }

    /**
     * Placeholder factory. Each provider returns layout id 0, so attach builds the TextView
     * through createDefaultView, and the view carries the target id so the id check in setRootView
     * passes.
     */
    public static class DefaultStateFactory implements ViewResolver {
        @Override
        public LoadingProvider resolveHeader(View mContentView) {
            return new LoadingProvider(mContentView) {
                @Override
                public int getTargetId() {
                    return ViewIds.secondViewId;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public View createDefaultView(View mContentView) {
                    TextView textView = new TextView(mContentView.getContext());
                    textView.setId(getTargetId());
                    // Explicit layout params are required because centerInParent rejects a view
                    // that has none.
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setText("show loading view: call ExtrasView#init to adapter");
                    return textView;
                }

                @Override
                public int getLayoutId() {
                    return 0;
                }
            };
        }

        @Override
        public ErrorProvider resolveFooter(View mContentView) {
            return new ErrorProvider(mContentView) {
                @Override
                public int getTargetId() {
                    return ViewIds.firstViewId;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public View createDefaultView(View mContentView) {
                    TextView textView = new TextView(mContentView.getContext());
                    textView.setId(getTargetId());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setText("show error msg view: call ExtrasView#init to adapter");
                    return textView;
                }

                @Override
                public int getLayoutId() {
                    return 0;
                }
            };
        }
    }

    /**
     * Fades in right away when ViewCompat.isLaidOut reports true for the content view; otherwise waits for
     * the next layout pass of the parent.
     */
    public final void showWhenLaidOut() {
        if (parent != null && contentView != null) {
            if (ViewCompat.isLaidOut(contentView)) {
                ViewFader.fadeIn(contentView);
            } else {
                // fade in once the parent has been laid out
                parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing the listener first makes the fade run once, on the first layout
                        // change only.
                        parent.removeOnLayoutChangeListener(this);
                        ViewFader.fadeIn(contentView);
                    }
                });
            }
        }
    }

    /**
     * Detaches the overlay but keeps contentView and parent, so a later attach adds the same view
     * back.
     */
    public void remove() {
        if (parent != null && contentView != null) {
            if (contentView.getParent() != null) {
                parent.removeView(contentView);
            }
        }
    }

    /**
     * The view stays attached, so a later attach skips addView and fadeIn makes it visible again.
     * For example, hide followed by show fades the same TextView from alpha 0 to 1.
     */
    public void hide() {
        if (contentView != null) {
            ViewFader.hideView(contentView);
        }
    }

    /**
     * Starts at the provider's anchor view (the anchor itself if it is a ViewGroup, otherwise its
     * parent) and walks up to the first FrameLayout or CoordinatorLayout. For example, a TextView
     * in a LinearLayout in a FrameLayout yields the FrameLayout. Throws IllegalArgumentException
     * if the anchor has no parent or no ancestor matches.
     */
    public final ViewGroup findContainer() throws IllegalArgumentException {
        View view = provider.getRootView();
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        if (parent == null) {
            throw new IllegalArgumentException("Find no parent from your given View");
        }

        do {
            if (isContainer(parent)) {
                return parent;
            }

            parent = (ViewGroup) parent.getParent();
        } while(parent != null);

        throw new IllegalArgumentException("Can't find FrameLayout form your given View");
    }

    public final boolean isContainer(ViewGroup view) {
        return view instanceof FrameLayout || view instanceof CoordinatorLayout;
    }

    /**
     * Non-throwing form of attach: any failure, such as finding no container or an id mismatch, is
     * logged and null is returned.
     */
    @Nullable
    public StateView show() {
        try {
            return attach();
        } catch (Exception error) {
            Logger.error("", error);
            return null;
        }
    }

    public final StateView attach() {
        if (parent == null) {
            parent = findContainer();
        }

        // Layout id 0 or -1 means there is no layout resource, so the provider builds the view
        // itself. Inflating with the parent but attachToRoot false gives the view LayoutParams
        // from the parent without adding it yet.
        if (contentView == null) {
            boolean resVal = provider.getLayoutId() == 0 || provider.getLayoutId() == -1;
            contentView = resVal ? provider.createDefaultView(parent) : LayoutInflater.from(parent.getContext()).inflate(provider.getLayoutId(), parent, false);
            // Throws if the overlay root lacks the provider's target id. BaseStateProvider only
            // validates here, so getRootView keeps returning the anchor.
            provider.setRootView(contentView);
        }

        // Adding only when the view is unattached keeps repeated attach calls from adding it
        // twice, while the fade still reruns on every call.
        if (contentView.getParent() == null) {
            centerInParent(parent, contentView);
            parent.addView(contentView);
        }

        showWhenLaidOut();
        return this;
    }

    /**
     * Requires existing LayoutParams. Only a RelativeLayout group gets rule 13
     * (RelativeLayout.CENTER_IN_PARENT); findContainer never returns one, so that case needs a
     * preset parent.
     */
    public final void centerInParent(@NonNull ViewGroup group, @NonNull View contentView) {
        ViewGroup.LayoutParams brickLayoutParams = contentView.getLayoutParams();
        Objects.requireNonNull(brickLayoutParams, "you should generate brickLayoutParams while inflating layout");
        if (group instanceof RelativeLayout) {
            ((RelativeLayout.LayoutParams) (brickLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams())).addRule(13);
        }
        contentView.setLayoutParams(brickLayoutParams);
    }

    public StateView(@NonNull StateViewProvider provider) {
        this.provider = provider;
    }

    /**
     * Describes one overlay. getTargetId is the id the overlay root must carry, getLayoutId is a
     * layout to inflate or 0/-1 to use createDefaultView, and getRootView is the anchor used to
     * find the container.
     */
    public interface StateViewProvider {
        @IdRes
        int getTargetId();

        @LayoutRes
        int getLayoutId();

        View createDefaultView(View mContentView);

        @NonNull
        View getRootView();

        void setRootView(@NonNull View mContentView);
    }

    public static abstract class LoadingProvider extends BaseStateProvider {
        public LoadingProvider(View mContentView) {
            super(mContentView);
        }
    }

    /**
     * Error overlay provider whose own onClick forwards to the listener from setButtonListener and
     * does nothing when none is set. Its setters return this for chaining.
     */
    public static abstract class ErrorProvider extends BaseStateProvider implements View.OnClickListener {

        public View.OnClickListener clickListener;

        @NonNull
        public ErrorProvider setMessage(@NonNull CharSequence message) {
            return this;
        }

        /**
         * Resolves the string through the anchor view's resources before passing it to setMessage.
         */
        @NonNull
        public ErrorProvider setMessageRes(@StringRes int res) {
            setMessage(resources.getString(res));
            return this;
        }

        @NonNull
        public ErrorProvider setIcon(@NonNull Drawable icon) {
            return this;
        }

        /**
         * Throws Resources.NotFoundException when ResourcesCompat returns null for res.
         */
        @NonNull
        public ErrorProvider setIconRes(@DrawableRes int res) {
            Drawable drawable = ResourcesCompat.getDrawable(resources, res, null);
            if (drawable != null) {
                setIcon(drawable);
                return this;
            }
            throw new Resources.NotFoundException();
        }

        @NonNull
        public ErrorProvider setButtonText(@NonNull CharSequence buttonText) {
            return this;
        }

        @NonNull
        public ErrorProvider setButtonTextRes(@StringRes int res) {
            setButtonText(resources.getString(res));
            return this;
        }

        @NonNull
        public ErrorProvider setActionListener(@NonNull final View.OnClickListener listener) {
            return this;
        }

        @NonNull
        public ErrorProvider setButtonListener(@NonNull final View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public ErrorProvider(@NonNull View mContentView) {
            super(mContentView);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Keeps the anchor view and caches its Resources for the resource-id setters; build wraps this
     * provider in a new StateView.
     */
    public static abstract class BaseStateProvider implements StateViewProvider {

        public final View view;
        public final Resources resources;

        public BaseStateProvider(@NonNull View view) {
            this.view = view;
            resources = view.getResources();
        }

        @NonNull
        @Override
        public View getRootView() {
            return view;
        }

        @CallSuper
        @Override
        public void setRootView(@NonNull View mContentView) {
            if (mContentView.getId() != this.getTargetId()) {
                throw new IllegalArgumentException("Root view : " + mContentView + " doesn't have the target id : " + this.getTargetId());
            }
        }

        public StateView build() {
            return new StateView(this);
        }

    }

}

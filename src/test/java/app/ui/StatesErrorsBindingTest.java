package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.welteria.common.uikit.algui.ContentStatusFrameLayout;
import com.welteria.common.uikit.impl.DataBinderMapperImpl;
import com.welteria.welteria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.address.request2.AddressListRequest;
import app.base.AppGlobals;
import app.cylara.widget.BindingIncludeIds;
import app.res.ids3.ViewIds;
import app.ui.binding.ProgressBinding;
import app.ui.state.ErrorDispatcher;
import app.ui.state.StateView;

/** Loading, empty and error states; error routing to the handler that the start registers; the binding mapper. */
@RunWith(RobolectricTestRunner.class)
public class StatesErrorsBindingTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.setAppContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Views created below take the app theme, not the plain activity's default theme.
        activity.setTheme(R.style.AppTheme);
    }

    private View frame(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void contentStatusLayoutSwitchesBetweenContentEmptyErrorAndLoading() {
        ContentStatusFrameLayout layout = new ContentStatusFrameLayout(activity, null);
        TextView content = new TextView(activity);
        layout.addView(content);
        activity.setContentView(layout);
        // A child added to the layout goes into its content frame, not directly under the layout.
        assertSame(frame(layout, R.id.content_status_frame), content.getParent());

        // Mode 1 shows the empty frame, mode 2 the error frame, mode 0 the loading indicator; each
        // mode hides the other frames.
        layout.setMode(1);
        assertEquals(View.VISIBLE, frame(layout, R.id.empty_status_frame).getVisibility());
        assertEquals("Nothing here yet", ((TextView) frame(layout, R.id.content_status_empty_text)).getText().toString());

        AtomicInteger retries = new AtomicInteger();
        layout.setMode(2);
        // The listener is set after switching to error mode and still reaches the try-again
        // button.
        layout.setTryAgainButtonListenerOnErrorMode(v -> retries.incrementAndGet());
        assertEquals(View.VISIBLE, frame(layout, R.id.error_status_frame).getVisibility());
        assertEquals(View.GONE, frame(layout, R.id.empty_status_frame).getVisibility());
        frame(layout, R.id.content_status_error_tryAgain_button).performClick();
        assertEquals(1, retries.get());

        layout.setMode(0);
        // The progress view appears only after posted work has run; moving the clock on one second
        // lets it show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, frame(layout, R.id.content_status_progress).getVisibility());
        assertEquals(View.GONE, frame(layout, R.id.error_status_frame).getVisibility());
    }

    @Test
    public void stateViewPutsItsLoadingViewIntoTheContentsFrame() {
        FrameLayout container = new FrameLayout(activity);
        View content = new View(activity);
        container.addView(content);
        activity.setContentView(container);

        // show() returns the StateView itself.
        StateView stateView = new StateView(StateView.loadingView(content)).show();
        assertNotNull(stateView);
        assertNotNull(container.findViewById(ViewIds.secondViewId));
        // A second show() adds nothing: the container keeps the content and a single loading view.
        stateView.show();
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void aGuestsNeedLoginFailureOpensTheLoginPageOtherErrorsStayWithTheCaller() throws Exception {
        // A call that needs a signed-in user fails before it is sent.
        Exception refused = null;
        try {
            // No user is signed in here, so the request is refused before anything is sent.
            new AddressListRequest().request();
        } catch (AeNeedLoginException e) {
            refused = e;
        }
        assertNotNull(refused);
        // The error hook that the start set takes it: the login page opens.
        assertTrue(ErrorDispatcher.handleError(refused, activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // A business failure is the caller's to show.
        AeResultException error = new AeResultException("1001", "system error", "mtop.test.api");
        // false means the dispatcher left the error alone; neither entry point opens a page for
        // it.
        assertFalse(ErrorDispatcher.handleError(error, activity));
        assertFalse(ErrorDispatcher.handleApiError(error, activity, null, error.getMessage()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadingBindingShowsTheIndicatorOnlyWhileTheFlagIsSet() {
        View root = LayoutInflater.from(activity).inflate(BindingIncludeIds.pageLoading, null);
        // The mapper finds the binding class from the layout id and binds it to the inflated root.
        ProgressBinding binding = (ProgressBinding) new DataBinderMapperImpl().getDataBinder(null, root, BindingIncludeIds.pageLoading);
        binding.setFlag(true);
        assertEquals(View.VISIBLE, binding.progressIndicator.getVisibility());
        binding.setFlag(false);
        assertEquals(View.GONE, binding.progressIndicator.getVisibility());
        // The mapper maps the layout tag to the same id that BindingIncludeIds holds.
        assertEquals(BindingIncludeIds.pageStatus, new DataBinderMapperImpl().getLayoutId("layout/alk_page_status_binding_0"));
    }
}

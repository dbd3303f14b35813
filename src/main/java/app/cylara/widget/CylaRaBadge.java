/*
 * Shows a bag item count on a badge view and keeps it current. bind finds the label and badge
 * views, asks ICylaRaService for a first count, makes the badge clickable and registers
 * bagReceiver for local count-update broadcasts, which it unregisters when the hosting activity
 * reaches ON_DESTROY. The service callback and the receiver both pass counts to postCount, which
 * formats them on the UI thread. bind must run before any count arrives, since it sets the views
 * that those paths read.
 */
package app.cylara.widget;

import app.cylara.widget.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.service.nav.Nav;
import com.welteria.module.cylara.service.ICylaRaService;

import app.service.ServiceLocator;

import cylara.callback.ProgressCallback;

public class CylaRaBadge {

    public final Context context;

    public TextView countText;

    public View badgeView;

    public CylaRaBadge(Context context) {
        this.context = context;
    }

    /**
     * A broadcast without the count extra reads as 0, which hides the badge. countText is only set
     * once bind has run.
     */
    public final BroadcastReceiver bagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = intent.getIntExtra("bag_total_items_count_key", 0);
            postCount(countText, count);
        }
    };

    /**
     * The context given to the constructor must be a FragmentActivity, because the lifecycle
     * observer below casts it to one and would otherwise throw ClassCastException.
     */
    public void bind(FrameLayout badge) {
        countText = badge.findViewById(R.id.count_text);
        badgeView = badge.findViewById(R.id.rectangle_7532326);

        // If no service is registered, no first count is requested and the badge keeps its layout
        // state until a broadcast arrives.
        ICylaRaService cylaRa = ServiceLocator.getServiceInstance(ICylaRaService.class);
        if (cylaRa != null) {
            cylaRa.getBagCount(new ProgressCallback(){
                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                    // The progress value is used directly as the bag count.
                    postCount(countText, progress);
                }
            });
        }

        // The listener navigates to a fixed URI through Nav, using the stored context.
        badge.setOnClickListener(v -> Nav.from(context).toUri("https://www.shop.example/trade/shoppingbag.html"));

        // Each registration lasts until the activity is destroyed, when onLifecycleEvent removes
        // it.
        registerReceiver();
        // Unregisters the receiver when the hosting activity is destroyed
        ((FragmentActivity)context)
                .getLifecycle()
                .addObserver((LifecycleEventObserver) this::onLifecycleEvent);
    }

    public final void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_on_bag_count_update");
        LocalBroadcastManager.getInstance(context).registerReceiver(bagReceiver, intentFilter);
    }

    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on, and every other lifecycle event is ignored.
        switch (event) {
            case ON_DESTROY:
                LocalBroadcastManager.getInstance(context).unregisterReceiver(bagReceiver);
                break;
        }
    }

    public final void postCount(TextView countLabel, int count) {
        // Posting to the label's queue runs showCount on the UI thread, whichever thread delivered
        // the count.
        countLabel.post(()->showCount(count, countLabel));
    }

    private void showCount(int count, TextView countLabel) {
        // Counts 1 to 99 show as digits, so 150 shows "99+". Zero or a negative count hides the
        // badge with GONE, which frees its layout space.
        if (count > 0 && count <= 99) {
            if (countLabel != null && badgeView != null) {
                countLabel.setText(String.valueOf(count));
                badgeView.setVisibility(View.VISIBLE);
            }
        } else if (count > 99) {
            if (countLabel != null && badgeView != null) {
                countLabel.setText("99+");
                badgeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }
}

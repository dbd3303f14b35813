package com.bralelix.service.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.router.NavRequest;
import app.service.ServiceLocator;
import com.welteria.module.navigation.service.INavigationService;

/**
 * The app's router: opens a url. The navigation service's url rules rewrite the url first, then
 * the configured handler sees it (interceptors may consume it), then the intent processors, then
 * the url goes to the app's activity whose intent filter matches it, else (http/https) to the
 * default web activity.
 *
 * <pre>Nav.from(context).withExtras(bundle).forResult(1).toUri(url)</pre>
 */
public class Nav {
    private static final String TAG = "Nav";

    /** Extra carrying the tag given with {@link #withTrackExtraTag(String)}. */
    public static final String EXTRA_TRACK_TAG = "trackExtraTag";

    /** Sees the intent before it starts; returning false stops the navigation. */
    public interface IntentProcessor {
        boolean process(Context from, Intent intent);
    }

    /** Called when the intent can't be started. */
    public interface ExceptionHandler {
        boolean handleException(Intent intent, Exception e);
    }

    /** Told of every navigation that starts an activity. */
    public interface NavListener {
        void onNavigate(Context from, String url);
    }

    /** What a navigation carries to the url handlers: the intent that will be started. */
    public static class ExtraParams {
        public final Intent intent;

        public ExtraParams(Intent intent) {
            this.intent = intent;
        }
    }

    /** Resolves the url before Nav looks for an activity and adjusts the final intent. */
    public abstract static class NavHandler {
        /**
         * Returns the url to open, or null/empty when the navigation has been consumed.
         */
        public String resolveUrl(Context from, NavRequest request, String url, ExtraParams params) throws Exception {
            return url;
        }

        public void processIntent(Intent intent) {
        }
    }

    private static final class Processor {
        final IntentProcessor processor;
        final int priority;

        Processor(IntentProcessor processor, int priority) {
            this.processor = processor;
            this.priority = priority;
        }
    }

    private static volatile Class<? extends Activity> sDefaultWebActivity;
    private static volatile NavHandler sHandler;
    private static volatile ExceptionHandler sExceptionHandler;
    private static volatile NavListener sListener;
    private static final List<Processor> sProcessors = new CopyOnWriteArrayList<>();

    public static void setDefaultWebActivity(Class<? extends Activity> activityClass) {
        sDefaultWebActivity = activityClass;
    }

    public static Class<? extends Activity> getDefaultWebActivity() {
        return sDefaultWebActivity;
    }

    public static void setFallbackHandler(NavHandler handler) {
        sHandler = handler;
    }

    public static void setUrlInterceptor(ExceptionHandler handler) {
        sExceptionHandler = handler;
    }

    public static void setNavListener(NavListener listener) {
        sListener = listener;
    }

    /** Adds a processor after the ones already added (priority 0). */
    public static void addInterceptor(IntentProcessor processor) {
        registerProcessor(processor, 0);
    }

    /** Adds a processor; higher priorities run first, equal ones in the order added. */
    public static synchronized void registerProcessor(IntentProcessor processor, int priority) {
        if (processor == null) {
            return;
        }
        int index = 0;
        while (index < sProcessors.size() && sProcessors.get(index).priority >= priority) {
            index++;
        }
        sProcessors.add(index, new Processor(processor, priority));
    }

    public static synchronized void removeProcessor(IntentProcessor processor) {
        for (Processor p : sProcessors) {
            if (p.processor == processor) {
                sProcessors.remove(p);
            }
        }
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    private final Context mContext;
    private Bundle mExtras;
    private int mFlags;
    private final List<String> mCategories = new ArrayList<>();
    private int mRequestCode = -1;
    private NavRequest mRequest;
    private boolean mDisableTransition;
    private String mTrackExtraTag;

    private Nav(Context context) {
        mContext = context;
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mExtras.putAll(extras);
        }
        return this;
    }

    public Nav withFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Nav withCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            mCategories.add(category);
        }
        return this;
    }

    /** Starts the activity for a result when the context is an activity. */
    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** The web view the navigation starts from; a web url that ends at the web page loads in it. */
    public Nav withRequest(NavRequest request) {
        mRequest = request;
        return this;
    }

    public Nav withTrackExtraTag(String tag) {
        mTrackExtraTag = tag;
        return this;
    }

    /** Opens the next page without the activity transition. */
    public Nav disableTransition() {
        mDisableTransition = true;
        return this;
    }

    public boolean toUri(Uri uri) {
        return uri != null && toUri(uri.toString());
    }

    /**
     * Opens the url. Returns true when it was handled (an activity started, an interceptor
     * consumed it, or the requesting web view loads it).
     */
    public boolean toUri(String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return false;
        }
        INavigationService navigation = ServiceLocator.getServiceInstance(INavigationService.class);
        if (navigation != null) {
            url = navigation.convertUrl(url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String target = url;
        NavHandler handler = sHandler;
        if (handler != null) {
            try {
                target = handler.resolveUrl(mContext, mRequest, url, new ExtraParams(intent));
            } catch (Exception e) {
                Log.e(TAG, "resolveUrl failed: " + url, e);
            }
            if (TextUtils.isEmpty(target)) {
                return true;
            }
        }
        Uri uri = Uri.parse(target);
        intent.setData(uri);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (mTrackExtraTag != null) {
            intent.putExtra(EXTRA_TRACK_TAG, mTrackExtraTag);
        }
        for (String category : mCategories) {
            intent.addCategory(category);
        }
        intent.addFlags(mFlags);

        for (Processor p : sProcessors) {
            if (!p.processor.process(mContext, intent)) {
                return false;
            }
        }

        ComponentName component = resolveActivity(intent);
        if (component == null && isWebUrl(uri)) {
            if (mRequest != null) {
                mRequest.loadUrl(intent.getDataString());
                return true;
            }
            if (sDefaultWebActivity != null) {
                component = new ComponentName(mContext, sDefaultWebActivity);
            }
        }
        if (component != null) {
            intent.setComponent(component);
        } else if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
            return handleException(intent, new ActivityNotFoundException("No activity for " + target));
        }
        if (handler != null) {
            handler.processIntent(intent);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NavListener listener = sListener;
        if (listener != null) {
            listener.onNavigate(mContext, target);
        }
        try {
            if (mRequestCode >= 0 && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                mContext.startActivity(intent);
            }
            if (mDisableTransition && mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(0, 0);
            }
            return true;
        } catch (Exception e) {
            return handleException(intent, e);
        }
    }

    private boolean handleException(Intent intent, Exception e) {
        Log.w(TAG, "can't open " + intent.getDataString(), e);
        ExceptionHandler exceptionHandler = sExceptionHandler;
        if (exceptionHandler != null) {
            exceptionHandler.handleException(intent, e);
        }
        return false;
    }

    /**
     * The app's own activity whose intent filter matches, by filter priority. Filters with a
     * negative priority are entry points for links from outside (they hand the link back to Nav),
     * so navigation inside the app never ends at them.
     */
    private ComponentName resolveActivity(Intent intent) {
        Intent query = new Intent(intent);
        query.setPackage(mContext.getPackageName());
        List<ResolveInfo> infos = mContext.getPackageManager()
                .queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo best = null;
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null || info.priority < 0) {
                continue;
            }
            if (best == null || info.priority > best.priority) {
                best = info;
            }
        }
        return best == null ? null : new ComponentName(best.activityInfo.packageName, best.activityInfo.name);
    }

    private static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

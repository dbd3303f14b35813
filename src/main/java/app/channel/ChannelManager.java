/*
 * Process-wide entry point of the channel code. The first getInstance call needs a non-null
 * Context and wires the shared singletons; later calls reuse that instance. The constructor
 * records the application context in ContextHolder. It also installs a tracker that replays events
 * through TrackUtil on the main thread, and a log delegate that bridges ChannelLogger to the app
 * Logger. getChannel then hands off to a ChannelStrategy, which computes the value once and caches
 * it.
 */
package app.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.Map;

public class ChannelManager implements ChannelStrategyApi {

    public static ChannelManager instance = null;

    /**
     * Created when the class loads and bound to the main looper, so tracking posts run on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The context is checked and used only on the first call. Later calls return the existing
     * instance even if given null.
     */
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    if (context == null) {
                        throw new NullPointerException("context can not be null");
                    }
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }

    public final ChannelStrategy channelStrategy = new ChannelStrategy();

    public ChannelManager(Context context) {
        ContextHolder.getInstance(context);
        // Events are posted rather than sent inline. So track returns at once on any thread, and
        // any exception from TrackUtil is logged by ChannelLogger.exception instead of reaching
        // the caller.
        TrackProxyHolder.getInstance().setProxy(new ChannelTracker() {
            @Override
            public void track(final String eventName, final Map<String, String> params) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TrackUtil.trackEvent(eventName, params);
                        } catch (Exception e) {
                            ChannelLogger.exception("ChannelTrackProxy", e);
                        }
                    }
                });
            }
        });
        // Replaces ChannelLogger's default delegate, so from here on channel logs go to the app
        // Logger instead of android.util.Log.
        ChannelLogger.getInstance().setDelegate(new LogDelegate() {
            @Override
            public void logRaw(String tag, String extraInfo, String content) {
                Logger.logRaw(tag, extraInfo, content);
            }

            @Override
            public void notice(String s, String s1, Object... params) {
                Logger.notice(s, s1, params);
            }

            // Only the tag and message are passed on; params are dropped. Calls to
            // ChannelLogger.info land here.
            @Override
            public void error(String s, String s1, Object... params) {
                Logger.errorWithCause(s, s1);
            }

            @Override
            public void debug(String s, String s1, Object... params) {
                Logger.debug(s, s1, params);
            }

            @Override
            public void verbose(String s, String s1, Object... params) {
                Logger.verbose(s, s1, params);
            }

            @Override
            public void warning(String s, String s1, Throwable throwable, Object... params) {
                Logger.warning(s, s1, throwable, params);
            }

            @Override
            public void fatal(String s, String s1, Throwable throwable, Object... params) {
                Logger.fatal(s, s1, throwable, params);
            }

            @Override
            public void error(String s, Throwable throwable, Object... params) {
                Logger.error(s, throwable, params);
            }

            @Override
            public void info(String s, String s1, Object... params) {
                Logger.info(s, s1, params);
            }
        });
    }

    /**
     * Logs before and after the lookup. The value comes from channelStrategy, which keeps it in a
     * static field after the first call.
     */
    @Override
    public String getChannel() {
        ChannelLogger.info("ChannelSdk", "getChannel");
        String channel = channelStrategy.getChannel();
        ChannelLogger.info("ChannelSdk", "final channel: " + channel);
        return channel;
    }

}

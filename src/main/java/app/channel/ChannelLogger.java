/*
 * Static logging front for the channel code. Each call goes through a lazily created singleton to
 * one swappable LogDelegate. Until setDelegate receives a non-null value, calls go to
 * defaultDelegate. That delegate writes only its debug and warning methods to the Android log,
 * both at error level, and ignores the rest.
 */
package app.channel;

import android.util.Log;

public class ChannelLogger {

    public static ChannelLogger instance;
    public LogDelegate delegate;
    /**
     * Fallback used while no delegate is set. Of the four static entry points, only error reaches
     * the Android log here, because it routes through debug.
     */
    public LogDelegate defaultDelegate = new LogDelegate() {
        @Override
        public void logRaw(String s, String s1, String s2) {

        }

        @Override
        public void notice(String s, String s1, Object... params) {

        }

        @Override
        public void error(String s, String s1, Object... params) {

        }

        @Override
        public void debug(String s, String s1, Object... params) {
            Log.e(s, s1);
        }

        @Override
        public void verbose(String s, String s1, Object... params) {

        }

        @Override
        public void warning(String s, String s1, Throwable throwable, Object... params) {
            Log.e(s, s1, throwable);
        }

        @Override
        public void fatal(String s, String s1, Throwable throwable, Object... params) {

        }

        @Override
        public void error(String s, Throwable throwable, Object... params) {

        }

        @Override
        public void info(String s, String s1, Object... params) {
        }
    };

    public static ChannelLogger getInstance() {
        if (instance == null) {
            synchronized (ChannelLogger.class) {
                if (instance == null) {
                    instance = new ChannelLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards to the delegate's error(tag, msg, objs), so the outcome depends on how the delegate
     * handles that method. The default delegate drops it.
     */
    public static void info(String tag, String msg, Object... objs) {
        LogDelegate delegate = getInstance().getDelegate();
        if (delegate != null) {
            delegate.error(tag, msg, objs);
        }
    }

    /**
     * Uses the delegate's error overload that takes a Throwable, which the default delegate
     * ignores.
     */
    public static void exception(String tag, Throwable e, Object... objs) {
        LogDelegate delegate = getInstance().getDelegate();
        if (delegate != null) {
            delegate.error(tag, e, objs);
        }
    }

    /**
     * Forwards to the delegate's debug method. With the default delegate, this prints through
     * Log.e.
     */
    public static void error(String tag, String msg, Object... objs) {
        LogDelegate delegate = getInstance().getDelegate();
        if (delegate != null) {
            delegate.debug(tag, msg, objs);
        }
    }

    /**
     * Forwards to the delegate's notice method, which the default delegate ignores.
     */
    public static void warning(String tag, String msg, Object... objs) {
        LogDelegate delegate = getInstance().getDelegate();
        if (delegate != null) {
            delegate.notice(tag, msg, objs);
        }
    }

    /**
     * Never returns null: a null delegate falls back to defaultDelegate.
     */
    public LogDelegate getDelegate() {
        if (this.delegate == null) {
            return defaultDelegate;
        }
        return delegate;
    }

    public void setDelegate(LogDelegate delegate) {
        this.delegate = delegate;
    }
}

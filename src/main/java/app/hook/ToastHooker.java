/*
 * On API 24 and 25 only, replaces the Handler inside a Toast's mTN object with a SafeToastHandler
 * that drops Exceptions thrown while dispatching. The two reflective fields are looked up once,
 * under double-checked locking on the class, and cached in static fields. Each later toast gets
 * its own wrapper.
 */
package app.hook;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.config5.DebugConfig;
import java.lang.reflect.Field;

public class ToastHooker {

    /**
     * Read once when the class initialises.
     */
    public static final boolean debugEnabled = DebugConfig.debug;
    /**
     * True once both reflective fields are cached; it says nothing about whether any particular
     * toast is wrapped.
     */
    public static boolean toastHooked = false;
    public static Field toastTnField;
    public static Field toastHandlerField;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Any Throwable from hookToast is swallowed.
     */
    public static void hookToastSafely(Toast toast) {
        try {
            hookToast(toast);
        } catch (Throwable ignore) {
        }
    }

    public static void hookToast(Toast toast) {
        if (toast == null) {
            return;
        }
        final int apiLevel = Build.VERSION.SDK_INT;

        // N is 24 and N_MR1 is 25; other levels return without changes.
        if (apiLevel == Build.VERSION_CODES.N_MR1 || apiLevel == Build.VERSION_CODES.N) {
            try {

                if (!toastHooked) {
                    synchronized (ToastHooker.class) {
                        if (!toastHooked) {
                            toastTnField = Toast.class.getDeclaredField("mTN");
                            toastTnField.setAccessible(true);
                            // mHandler is looked up on the declared type of mTN, not on the
                            // runtime class of any toast's object.
                            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                            toastHandlerField.setAccessible(true);

                            toastHooked = true;
                        }
                    }
                }

                // If the lookup threw before caching both fields, nothing is wrapped for this
                // toast.
                if (toastTnField != null && toastHandlerField != null) {
                    Object tn = toastTnField.get(toast);
                    if (tn != null) {
                        Handler preHandler = (Handler) toastHandlerField.get(tn);
                        if (preHandler != null) {
                            // A new wrapper per toast, holding that toast's original handler.
                            SafeToastHandler safeToastHandler = new SafeToastHandler(preHandler);
                            toastHandlerField.set(tn, safeToastHandler);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Its no-argument super constructor binds it to the looper of the thread that creates it.
     */
    public static class SafeToastHandler extends Handler {
        public Handler wrappedHandler;

        public SafeToastHandler(Handler preHandler) {
            this.wrappedHandler = preHandler;
        }

        /**
         * super.dispatchMessage routes to a message callback or to handleMessage. Exceptions from
         * either are caught and dropped, while Errors still propagate.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                if (ToastHooker.isDebugEnabled()) {
                    String message = "Catch system toast exception:" + e;
                }
            }
        }


        /**
         * Forwards to the original handler's handleMessage directly, so the original toast logic
         * runs inside the try in dispatchMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            if (wrappedHandler != null) {
                wrappedHandler.handleMessage(msg);
            }
        }
    }
}

/*
 * Provides a process-wide cache built on CacheManager whose expiry settings are assigned per key
 * when the shared instance is first created. getInstance creates that instance lazily with
 * double-checked locking on the class, then registers an expiry value for each named key through
 * the configuration object. The constructor passes its context to registerAppCallback, which hooks
 * the application's foreground event so that each return to the foreground flushes the shared
 * instance.
 */
package app.cache;

import android.app.Application;
import android.content.Context;

import com.bralelix.service.app.BaseApplication;

import app.base.AppGlobals;
import app.cache2.CacheManager;

/**
 * @desc : 应用配置缓存
 */
public class AppConfigCache extends CacheManager {

    /**
     * Holds the shared cache; it stays null until the first getInstance call, and every later call
     * returns this same object.
     */
    public static AppConfigCache instance;

    public static AppConfigCache getInstance() {
        if (instance == null) {
            synchronized (AppConfigCache.class) {
                if (instance == null) {
                    // Built from the global application context from AppGlobals, so the
                    // constructor's callback registration can find a BaseApplication when that
                    // context is one.
                    instance = new AppConfigCache(AppGlobals.getAppContext());
                    // These registrations run only in the call that creates the instance, so each
                    // key's expiry is set once per process, in the order written.
                    instance.getConfiguration().setExpireTime("HOMEPAGE", 604800L);
                    instance.getConfiguration().setExpireTime("SUBVENUE", 604800L);
                    instance.getConfiguration().setExpireTime("CATEGORY", 604800L);
                    instance.getConfiguration().setExpireTime("SELLERSTOREPAGE", 259200L);
                    instance.getConfiguration().setExpireTime("SUPERDEAL", 86400L);
                    instance.getConfiguration().setExpireTimeWithFlag("ADDRESS", 60L, true);
                    instance.getConfiguration().setExpireTime("SHOPCART", 604800L);
                    instance.getConfiguration().setExpireTime("WISHLIST", 604800L);
                    instance.getConfiguration().setExpireTime("RECHARGE", 0L);
                    instance.getConfiguration().setExpireTime("CURRENCY", 86400L);
                    instance.getConfiguration().setExpireTime("SELLER_COUPON", 432000L);
                    instance.getConfiguration().setExpireTime("ADDRESS", 604800L);
                    instance.getConfiguration().setExpireTime("DEALS", 2592000L);
                    instance.getConfiguration().setExpireTime("PRE_LOAD_WEEX", 2592000L);
                    instance.getConfiguration().setExpireTime("WEEX_RULES", 2592000L);
                    instance.getConfiguration().setExpireTime("H5UTPARAMS", 1800L);
                    instance.getConfiguration().setExpireTime("WEEX_DATA_PREFETCH", 2592000L);
                    instance.getConfiguration().setExpireTime("ORDER_LIST", 2592000L);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so other instances can be built, but the callback each one registers flushes the
     * shared instance from getInstance rather than the object being constructed.
     */
    public AppConfigCache(Context context) {
        super(context, null, 5, 0L, 0L);

        registerAppCallback(context);
    }


    //注册应用回调，触发缓存的flush
    public final void registerAppCallback(Context context) {
        // A null context leaves the cache with no foreground callback.
        if(context == null) {
            return;
        }
        BaseApplication baseApp = null;
        // Accepts either the application object itself or any context whose application context is
        // a BaseApplication; any other context registers nothing.
        if(context instanceof BaseApplication) {
            baseApp = (BaseApplication) context;
        } else if(context.getApplicationContext() instanceof BaseApplication) {
            baseApp = (BaseApplication) context.getApplicationContext();
        }

        if(baseApp != null) {
            baseApp.addAppCallback(new BaseApplication.AppCallback() {
                @Override
                public void onAppForeground(Application application) {
                    // Resolves the cache through getInstance when the event fires, so the flush
                    // always targets the shared instance and creates it if it does not yet exist.
                    AppConfigCache.getInstance().flush();
                }

                // Moving to the background triggers nothing.
                @Override
                public void onAppBackground(Application application) {

                }
            });
        }


    }

}

/*
 * Helpers for share image file names and share target icons. generateImageFileName joins the
 * device's ANDROID_ID and the current time in milliseconds, trimming the time so the part before
 * ".jpg" fits in 29 characters. loadAppIcon tries the target app's icon resources through
 * loadIconForDensity and finally falls back to ResolveInfo's own icon loading.
 */
package app.share.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

import app.base.AppGlobals;

public class ShareUtils {
    public static String generateImageFileName(Context context) {
        StringBuffer sb = new StringBuffer();
        String deviceIdCustom = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null id counts as length 0 and becomes "", so the name is just the time.
        int len = 0;
        if (deviceIdCustom != null) {
            len = deviceIdCustom.length();
        }else {
            deviceIdCustom = "";
        }

        int maxLen = 32 - 3;
        int left = maxLen - len;
        String time = String.valueOf(System.currentTimeMillis());
        // Example: a 20-character id leaves 9, so a 13-digit time keeps its last 9 digits and the
        // name is 29 characters plus ".jpg". If left is 0 or less, the full time is appended.
        if (left > 0 && time.length() > left) {
            time = time.substring(time.length() - left, time.length());
        }
        sb.append(deviceIdCustom).append(time).append(".jpg");

        return sb.toString();
    }


    /**
     * 按启动器图标密度加载图标，最多尝试两次
     *
     * @param res  applicationInfo 对应的资源
     * @param iconId  图标資源
     * @param info resolveInfo 解析结果
     * @return 图标 drawable
     */
    public static Drawable loadIconForDensity(Resources res, int iconId, ResolveInfo info) {
        // At most two passes: finally decrements retry after each one, and a second pass happens
        // only after an OutOfMemoryError or a null drawable.
        int retry = 2;
        Drawable d = null;
        do {
            if (d != null) {
                break;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    ActivityManager activityManager = (ActivityManager) AppGlobals.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                    int density = activityManager.getLauncherLargeIconDensity();
                    // When the density is -1, the code falls back to ResolveInfo.loadIcon instead
                    // of a density-specific drawable.
                    if (density != -1) {
                        d = res.getDrawableForDensity(iconId, density);
                    } else {
                        d = info.loadIcon(AppGlobals.getAppContext().getPackageManager());
                    }
                } else {
                    d = info.loadIcon(AppGlobals.getAppContext().getPackageManager());
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                // A missing resource ends the loop at once with d still null, so loadAppIcon moves
                // on to its next source.
                break;
            } catch (OutOfMemoryError e) {
                // After logging, the app's onLowMemory is called before the second pass.
                e.printStackTrace();
                ((Application)AppGlobals.getAppContext()).onLowMemory();
            } finally {
                retry--;
            }

        } while (retry > 0);
        return d;
    }

    /**
     * 专门用来加载分享的应用的图标的方法
     *
     * @param info 分享的应用对象
     * @return 图标 drawable
     */
    public static Drawable loadAppIcon(ResolveInfo info) {
        if (info == null) {
            return null;
        }
        PackageManager pm = AppGlobals.getAppContext().getPackageManager();
        Resources resources = null;
        Drawable d = null;
        try {
            // First source: resolvePackageName together with info.icon, used only when both are
            // set.
            String packageName = info.resolvePackageName;
            if (packageName != null && info.icon != 0) {
                resources = pm.getResourcesForApplication(packageName);
                d = loadIconForDensity(resources, info.icon, info);
                if (d != null) {
                    return d;
                }
            }
            // Second source: getIconResource, looked up in the activity's own package. A
            // NameNotFoundException from either lookup skips to the final fallback.
            int iconId = info.getIconResource();
            if (iconId != 0) {
                String pkgName = info.activityInfo.packageName;
                resources = pm.getResourcesForApplication(pkgName);
                d = loadIconForDensity(resources, iconId, info);
                if (d != null) {
                    return d;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Final fallback, used whenever neither resource lookup returned a drawable.
        return info.loadIcon(pm);

    }

}

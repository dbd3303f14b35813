/*
 * Static Android helpers that read device and app facts (screen metrics, locale, time zone,
 * network type, package version, root hints) and drive a few keyboard and settings actions. Most
 * getters catch failures and return a fallback such as "", -1 or false instead of throwing, and
 * several report those failures through Logger, which prints nothing until a printer is installed.
 * The only shared state is rootState: isRooted fills it on its first successful scan and reuses it
 * afterwards. getSystemPathList supplies the directories that scan walks, and getRootString reads
 * its result.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AndroidUtil {
    // -1 = not checked yet, 1 = rooted, 0 = not rooted
    public static int rootState = -1;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28. If the resources cannot be read, density 1 is used, so the dp value
     * passes through rounded.
     */
    public static int dpToPx(final Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (final Exception e) {
            density = 1.0f;
        }
        return (int) (dp * density + 0.5f);
    }

    public static String getScreenHeightString(final Context context) {
        // Pixel height turned into a decimal string by concatenation with "".
        return context.getResources().getDisplayMetrics().heightPixels + "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getScreenWidthString(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels + "";
    }

    /**
     * Short display name of the default zone in English, with the daylight flag false so the
     * standard-time name is used; returns "" if the lookup throws.
     */
    public static String getTimeZoneName() {
        String tz = "";
        try {
            final TimeZone localTimeZone = TimeZone.getDefault();
            tz = localTimeZone.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        } catch (final Exception ex) {
            Logger.error("AndroidUtil", ex);
        }
        return tz;
    }

    public static String getScreenDensityString(final Context context) {
        return context.getResources().getDisplayMetrics().density + "";
    }

    /**
     * Decodes with the platform default charset and appends lines with no separator, so line
     * breaks are lost. On a read error it returns whatever was read so far, and the finally block
     * closes the reader in both cases.
     */
    public static String readRawResource(final Context context, final int rawResId) {
        final StringBuffer result = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawResId)));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (final Exception e) {
            e.printStackTrace();
            return result.toString();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Language code only, e.g. "en", with no country part.
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE; any other type leaves "". With
     * no active network, getActiveNetworkInfo returns null, getType then throws, and the empty
     * catch returns "".
     */
    public static String getNetworkType(final Context context) {
        String type = "";
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo i = cm.getActiveNetworkInfo();
            final int networkType = i.getType();
            final int subType = i.getSubtype();
            if (networkType == 1) {
                type = "WIFI";
            } else if (networkType == 0) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        type = "2G";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        type = "3G";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        type = "4G";
                        break;
                    }
                    // Mobile subtypes not listed above, including unknown ones, are reported as
                    // "2G".
                    default: {
                        type = "2G";
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return type;
    }

    /**
     * Splits PATH on ':'; if PATH is unset, split throws NullPointerException, which isRooted
     * catches.
     */
    public static List<String> getSystemPathList() {
        final String path = System.getenv("PATH");
        return Arrays.asList(path.split(":"));
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns -1 when package info cannot be read.
     */
    public static int getVersionCode(final Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            Logger.debug("AndroidUtil", "Cannot find package and its version info.");
        }
        return versionCode;
    }

    /**
     * Falls back to "no version name" only when the lookup throws; a package whose versionName is
     * null still yields null, unlike getVerName.
     */
    public static String getVersionName(final Context context) {
        String versionName = "no version name";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            Logger.debug("AndroidUtil", "Cannot find package and its version info.");
        }
        return versionName;
    }

    /**
     * Returns "" when the context, the WifiManager or the connection info is null, or when the
     * lookup throws; otherwise it returns what WifiInfo reports.
     */
    public static String getMacAddress(final Context context) {
        String mac = "";
        try {
            if (context != null) {
                final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    final WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        mac = info.getMacAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("AndroidUtil", e);
        }
        return mac;
    }

    // hide == true hides the keyboard, otherwise it is shown for the focused view
    public static void setSoftKeyboardShown(final Activity activity, final boolean hide) {
        // Finishing activities are skipped. Only NullPointerException is caught, which covers
        // getCurrentFocus() returning null when no view has focus; other exceptions propagate.
        if (hide) {
            try {
                if (activity != null && !activity.isFinishing()) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (activity != null && !activity.isFinishing()) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    // hide == true hides the keyboard for the view, otherwise the keyboard is toggled
    public static void setKeyboardVisibleForView(final Activity activity, final View view, final boolean hide) {
        if (hide) {
            try {
                if (activity != null && !activity.isFinishing()) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (final Exception ex) {
                Logger.error("AndroidUtil", ex);
            }
        } else {
            try {
                // This branch toggles instead of showing, so the view argument is not used and the
                // call can hide a keyboard that is already visible.
                if (activity != null && !activity.isFinishing()) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (final Exception ex) {
                Logger.error("AndroidUtil", ex);
            }
        }
    }

    public static boolean isGooglePlayInstalled(final Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

    /**
     * Only NameNotFoundException maps to false; any other exception from getPackageInfo propagates
     * to the caller.
     */
    public static boolean isPackageInstalled(final Context context, final String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @TargetApi(17)
    public static boolean isRtl(Context context) {
        // getLayoutDirection exists from API 17 (JELLY_BEAN_MR1); older devices are always treated
        // as left-to-right.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Looks for a file named "su" in each PATH directory; e.g. PATH "/sbin:/system/bin" checks
     * "/sbin/su" and then "/system/bin/su". The first hit sets rootState to 1, otherwise it
     * becomes 0, and later calls return that cached answer without rescanning. If the scan throws,
     * rootState stays -1 and false is returned, so the next call scans again.
     */
    public static boolean isRooted() {
        if (rootState != -1) {
            return rootState == 1;
        }
        try {
            List<String> pathList = getSystemPathList();
            for (String path : pathList) {
                String separator = File.separator;
                // Adding the separator when it is missing makes both "dir" and "dir/" produce
                // "dir/su".
                if (!path.endsWith(separator)) {
                    path = path + separator;
                }
                final String suPath = path + "su";
                File f = new File(suPath);
                if (f.exists()) {
                    rootState = 1;
                    break;
                }
            }
            if (rootState == 1) {
                return true;
            }
            rootState = 0;
            return false;
        } catch (final Exception ex) {
            Logger.warning("AndroidUtil", "isRoot error", ex);
            return false;
        }
    }

    public static String getRootString() {
        return isRooted() ? "1" : "0";
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only yields false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * False when there is no active network, when it is not Wi-Fi, or when the lookup throws.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception ignored) {
        }
        return connected;
    }

    /**
     * From API 9 (GINGERBREAD) it opens the app's details screen through a "package:" URI. On API
     * 8 and below it targets the settings app's InstalledAppDetails activity by class name and
     * passes the package name as an extra. NEW_TASK lets a non-Activity context start the screen.
     */
    public static void openAppSettings(Context context) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            i.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(i);
    }

    /**
     * Version name of the app's package, or "" when it cannot be read.
     */
    public static String getVerName(final Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName also maps to "", so callers get "" both when the name is absent
            // and when it cannot be read.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

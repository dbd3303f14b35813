/*
 * Tracks the device's connection type and mobile network generation in static fields and tells
 * registered listeners when either changes. register hooks a connectivity broadcast receiver and a
 * phone data-connection listener, and both call refresh. refresh goes to updateNetworkState, which
 * asks ConnectivityManager through resolveConnectType and resolveMobileNetworkType and compares
 * the answers with the cached sConnectType and sMobileNetworkType. Alongside this, the first line
 * of /proc/meminfo is read once, cached in sTotalMemoryMb and delivered to callbacks on the main
 * thread.
 */
package com.bralelix.service.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NetWorkUtil {

    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT;
    }

    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Starts as WIFI, so the first update notifies listeners only if the real state differs.
     */
    public static ConnectType sConnectType = ConnectType.CONNECT_TYPE_WIFI;
    public static PhoneStateListener sPhoneStateListener;
    public static String getCarrierOperator(final Context context) {
        // The literal text "null" is returned when the TelephonyManager lookup throws.
        String carrierOperator = "null";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            carrierOperator = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
        }
        return carrierOperator;
    }

    /**
     * Falls back to WIFI for a null context, a missing ACCESS_NETWORK_STATE permission, or any
     * Throwable. As a side effect it sets sCurrentNetworkId: the carrier operator for mobile, the
     * BSSID for Wi-Fi, a fresh random UUID for other types so every call yields a new id, and null
     * when disconnected.
     */
    public static ConnectType resolveConnectType(final Context context) throws Exception {
        ConnectType type = ConnectType.CONNECT_TYPE_WIFI;
        try {
            if (context == null) {
                return ConnectType.CONNECT_TYPE_WIFI;
            }
            boolean networkConfigOk = context.getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!networkConfigOk) {
                return ConnectType.CONNECT_TYPE_WIFI;
            }
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                sCurrentNetworkId = null;
                return ConnectType.CONNECT_TYPE_DISCONNECT;
            }

            int typeI = info.getType();
            switch (typeI) {
                case ConnectivityManager.TYPE_MOBILE:
                    type = ConnectType.CONNECT_TYPE_MOBILE;
                    sCurrentNetworkId = getCarrierOperator(context);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = ConnectType.CONNECT_TYPE_WIFI;
                    sCurrentNetworkId = getWifiBssid(context);
                    break;
                default:
                    type = ConnectType.CONNECT_TYPE_OTHER;
                    sCurrentNetworkId = UUID.randomUUID().toString();
                    break;
            }
        } catch (Throwable optEx) {
            optEx.printStackTrace();
        }
        return type;
    }

    /**
     * Reads the cached state, not a fresh query. OTHER gives "unknown", and MOBILE defers to the
     * cached generation.
     */
    public static String getConnectTypeName() {
        switch (sConnectType) {
            case CONNECT_TYPE_WIFI:
                return "wifi";
            case CONNECT_TYPE_DISCONNECT:
                return "disconnect";
            case CONNECT_TYPE_MOBILE:
                return getMobileTypeName();
            default:
                return "unknown";
        }
    }

    public static String getMobileTypeName() {
        // sMobileNetworkType is null whenever the cached type is not mobile, which gives
        // "unknown".
        if (sMobileNetworkType != null) {
            switch (sMobileNetworkType) {
                case MOBILE_NETWORK_TYPE_2G:
                    return "2G";
                case MOBILE_NETWORK_TYPE_3G:
                    return "3G";
                case MOBILE_NETWORK_TYPE_4G:
                    return "4G";
            }
        }
        return "unknown";
    }

	/**
	 * networkType stays -1 when the active network is not mobile or a Throwable is caught, and -1
	 * maps to UNKNOWN. A missing permission returns 4G, while a null context, a null manager or no
	 * active network returns UNKNOWN.
	 */
	public static MobileNetworkType resolveMobileNetworkType(final Context context) {
		int networkType = -1;
        try {
            if (context == null) {
                return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
            }
            boolean networkConfigOk = context.getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!networkConfigOk) {
                return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
            }

            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
            }

			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				NetworkInfo infoMobile = info;
				if (!infoMobile.isConnected()) {
					return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
				}
				networkType = infoMobile.getSubtype();
			}
        } catch (Throwable optEx) {
        }
        return getMobileNetworkType(networkType);
	}

    /**
     * Maps an Android subtype constant to a generation. For example, LTE gives 4G, HSPA gives 3G
     * and IDEN gives 2G. Any subtype not listed, including -1, gives UNKNOWN.
     */
    public static MobileNetworkType getMobileNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
	        case TelephonyManager.NETWORK_TYPE_LTE:
		        return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
			default:
				return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
		}
	}

	/**
	 * -1 means not read yet; getTotalMemoryMb replaces it on its first call.
	 */
	public static int sTotalMemoryMb = -1;

    public interface MemoryCallback {
        void onTotalMemory(final int value);
    }

    public static void refresh(final Context context) {
        updateNetworkState(context);
    }
    /**
     * Listeners are notified only when the connection type changes or, while on mobile, when the
     * generation changes. Moving from Wi-Fi to mobile 4G notifies once. Moving from 4G to 3G
     * notifies again. Staying on 3G notifies nothing. Leaving mobile sets the generation to null.
     */
    public static void updateNetworkState(final Context context) {
        ConnectType newState = null;
        try {
            newState = resolveConnectType(context);
        } catch (Exception e) {
            Log.e("NetWorkUtil",e.getMessage(),e);
            newState = ConnectType.CONNECT_TYPE_OTHER;
        }
        // Stops without notifying if no state was obtained.
        if (newState == null) {
            return;
        }
        if (newState != sConnectType) {
            sConnectType = newState;
            if (sConnectType == ConnectType.CONNECT_TYPE_MOBILE) {
                sMobileNetworkType = resolveMobileNetworkType(context);
            } else {
                sMobileNetworkType = null;
            }
            notifyListeners(context);
        } else {
            if (newState == ConnectType.CONNECT_TYPE_MOBILE) {
                MobileNetworkType mobileNetworkTypeNew = resolveMobileNetworkType(context);
                if (mobileNetworkTypeNew != sMobileNetworkType) {
                    sMobileNetworkType = mobileNetworkTypeNew;
                    notifyListeners(context);
                }
            }
        }
    }

    /**
     * Listeners are called on the caller's thread, in the order they were added, with the cached
     * state.
     */
    public static void notifyListeners(Context context) {
        if (sListeners.size() == 0) {
            return;
        }

        for (final NetworkChangeListener mListener : sListeners) {
            mListener.onNetworkChanged(sConnectType, sMobileNetworkType);
        }
    }

    public static void notifyMemory(final int value, final MemoryCallback callback) {
        postMemoryCallback(value, callback);
    }

    public static void postMemoryCallback(final int value, final MemoryCallback callback) {
        if (callback == null) {
            return;
        }
        // Always posts, even when already on the main thread, so the callback runs on a later turn
        // of the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTotalMemory(value);
            }
        });
    }

    /**
     * Delivers the total memory in MB to the callback on the main thread;
     * the value is read off the main thread.
     */
    public static void requestTotalMemory(final MemoryCallback callback) {
        if (callback == null) {
            return;
        }
        // On the main thread the file read is moved to a scheduler task, which then posts back. On
        // any other thread the file is read inline before posting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            SchedulerFactory.getInstance().submit(new AsyncTasks.GwtTaskRunnable2<Integer>() {
                @Override
                public Integer run(AsyncTasks.TaskContext taskContext) {
                    notifyMemory(getTotalMemoryMb(), callback);
                    return null;
                }
            });
        } else {
            postMemoryCallback(getTotalMemoryMb(), callback);
        }
    }

    /**
     *
     * @return total memory in MB read from /proc/meminfo, or 1024 when it cannot be read
     */
    public static int getTotalMemoryMb() {
        // A positive cached value is returned without reading the file again.
        if (sTotalMemoryMb > 0) {
            return sTotalMemoryMb;
        }
        String memInfoLine = null;
        RandomAccessFile localFileReader = null;

        try {
            localFileReader = new RandomAccessFile("/proc/meminfo", "r");
            memInfoLine = localFileReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
				if (localFileReader != null) {
					localFileReader.close();
				}
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The starting value is the cached one, at most 0 here, so a failed read or parse leaves
        // it at -1 on first use and the 1024 fallback below applies.
        int result = sTotalMemoryMb;
        if (memInfoLine != null) {
            // A typical first line, "MemTotal:  3887412 kB", is stripped to 3887412 and divided by
            // 1000 to give 3887.
            memInfoLine = memInfoLine.replace("kB", "").replace("MemTotal:", "");
            try {
                result = Integer.parseInt(memInfoLine.trim()) / 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (result < 0) {
            result = 1024;
        }
        // The fallback is cached as well, so a failed read is not retried on later calls.
        sTotalMemoryMb = result;
        return result;
    }

    /**
     * Returns true whenever it cannot tell: a null context, no permission, a null manager or a
     * caught exception. It returns false only when the active network is missing or not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
	    if (context == null) {
		    return true;
	    }
        try {
            boolean networkConfigOk = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!networkConfigOk) {
                return true;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo ni = manager.getActiveNetworkInfo();
                if (ni != null) {
                    return ni.isConnected();
                } else {
                    return false;
                }
            }
        } catch (Exception e) {}
        return true;
    }

    /**
     * Set by resolveConnectType; holds the BSSID, carrier operator, random UUID or null, depending
     * on the connection.
     */
    public static String sCurrentNetworkId;

    public static void register(Context context) {
        try {
            // 监听广播：
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration uses the application context, so the receiver is not tied to the
            // caller's lifetime.
            context.getApplicationContext().registerReceiver(getConnectivityReceiver(context), filter);

            // 监听手机网络是否切换
            sPhoneStateListener = getPhoneStateListener(context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(sPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even if registration threw, so the cached state and listeners are still brought up
        // to date.
        updateNetworkState(context);
    }

    /**
     * Created once and reused, so later calls keep the context from the first call.
     */
    public static PhoneStateListener getPhoneStateListener(final Context context) {
        if (sPhoneStateListener == null) {
            sPhoneStateListener = new NetworkStateListener(context) {};
        }
        return sPhoneStateListener;
    }

    public static BroadcastReceiver sConnectivityReceiver;

    public static BroadcastReceiver getConnectivityReceiver(final Context context) {
        if (sConnectivityReceiver == null) {
            // onReceive refreshes with the context the system passes in, not the one given to this
            // factory.
            sConnectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ((action != null) && (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
                        refresh(context);
                    }
                }

            };
        }
        return sConnectivityReceiver;
    }

    /**
     * Any change in data-connection state triggers a full refresh using the stored context.
     */
    public static abstract class NetworkStateListener extends PhoneStateListener {
        public Context mContext;

        public NetworkStateListener(Context context) {
            mContext = context;
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            NetWorkUtil.refresh(mContext);
        }
    }

    public static List<NetworkChangeListener> sListeners = new ArrayList<NetworkChangeListener>();

    public interface NetworkChangeListener {
        void onNetworkChanged(ConnectType connectType, MobileNetworkType mobileNetworkType);
    }

    /**
     * Duplicates, compared with equals, and null are ignored. A newly added listener is called at
     * once with the current cached state, so it does not wait for the next change.
     */
    public static void addListener(NetworkChangeListener l) {
        if (l != null && sListeners.contains(l) == false) {
            sListeners.add(l);
            l.onNetworkChanged(sConnectType, sMobileNetworkType);
        }
    }

    /**
     * Set to null whenever the cached connection type is not mobile.
     */
    public static MobileNetworkType sMobileNetworkType = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;

    public static String getWifiBssid(Context context) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null when the Wi-Fi manager reports no connection info.
        if (info != null) {
            return info.getBSSID();
        }
        return null;
    }
}

/*
 * Keeps network state in static fields shared by the whole process, hands it to registered
 * listeners and turns it into display names. addListener registers a listener and calls it at once
 * with the current state, so a new listener never waits for a change. The state starts as wifi, an
 * unknown mobile type and GOOD speed. isNetworkConnected does not read these fields; it asks the
 * system ConnectivityManager directly and assumes a connection whenever it cannot tell.
 */
package com.alibaba.aliexpress.painter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralelix.imagestrategy.image.NetworkSpeed;

import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {

    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_UNKNOWN
    }

    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT,
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(ConnectType connectType, MobileNetworkType mobileNetworkType);
    }
    /**
     * addListener keeps null and duplicate listeners out of this list.
     */
    public static List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    /**
     * Initial value, read by getNetworkTypeName until something assigns this field.
     */
    public static ConnectType connectType = ConnectType.CONNECT_TYPE_WIFI;
    public static MobileNetworkType mobileNetworkType = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
    public static NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    public static void addListener(NetworkChangeListener listener) {
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // Delivers the current state immediately, on the caller's thread.
            listener.onNetworkChanged(connectType, mobileNetworkType);
        }
    }

    /**
     * 以 wifi_2g_3g 格式显示网络状态
     */
    public static String getNetworkTypeName() {
        // CONNECT_TYPE_OTHER has no case here, so it falls through to "unknown". A mobile
        // connection is named by its generation instead of by "mobile".
        switch (connectType) {
            case CONNECT_TYPE_DISCONNECT:
                return "disconnect";
            case CONNECT_TYPE_MOBILE:
                return getMobileTypeName();
            case CONNECT_TYPE_WIFI:
                return "wifi";
            default:
                break;
        }
        return "unknown";
    }

    public static String getMobileTypeName () {
        // A null mobile type is reported as "unknown" instead of failing in the switch.
        if (mobileNetworkType!=null) {
            switch (mobileNetworkType) {
                case MOBILE_NETWORK_TYPE_2G:
                    return "2G";
                case MOBILE_NETWORK_TYPE_3G:
                    return "3G";
                case MOBILE_NETWORK_TYPE_4G:
                    return "4G";
                default:
                    return "unknown";
            }
        } else {
            return "unknown";
        }
    }

    public static NetworkSpeed getNetworkSpeed() {
        return networkSpeed;
    }

    /**
     * Returns false only when the ACCESS_NETWORK_STATE permission is granted and the active
     * network is missing or not connected. A null context, a missing permission, a null
     * ConnectivityManager or any exception all end in true.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                int perm = pm.checkPermission(
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        context.getPackageName());
                if (perm == PackageManager.PERMISSION_GRANTED) {
                    ConnectivityManager connectivity = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivity != null) {
                        NetworkInfo info = connectivity.getActiveNetworkInfo();
                        if (info != null) {
                            return info.isConnected();
                        } else {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // assume connected when the state cannot be read
            }
        }
        // Reached when the state could not be read; the device is treated as online.
        return true;
    }
}

// Stand-in for Google Play services (com.google.android.gms.common.api.CommonStatusCodes): a status
// code's name.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case 0: return "SUCCESS";
            case 7: return "NETWORK_ERROR";
            case 8: return "INTERNAL_ERROR";
            case 10: return "DEVELOPER_ERROR";
            case 16: return "CANCELED";
            default: return "unknown status code: " + statusCode;
        }
    }
}

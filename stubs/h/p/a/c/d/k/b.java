// Stand-in for Google Play services' CommonStatusCodes under its shrunk name h.p.a.c.d.k.b: a
// status code's name.
package h.p.a.c.d.k;

public class b {
    public static String a(int statusCode) {
        switch (statusCode) {
            case 0: return "SUCCESS";
            case 7: return "NETWORK_ERROR";
            case 8: return "INTERNAL_ERROR";
            case 10: return "DEVELOPER_ERROR";
            case 16: return "CANCELED";
            // Codes like 4 or 15 fall through here, while Play services names them.
            default: return "unknown status code: " + statusCode;
        }
    }
}

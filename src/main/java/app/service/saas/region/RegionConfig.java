package app.service.saas.region;

/**
 * The service region the app's calls are routed to ("aeg" global unless a region was resolved),
 * sent with every request as "_saasRegion".
 */
public class RegionConfig {
    public static class RegionProvider {
        private static volatile String region = "aeg";

        public static String getRegion() {
            return region;
        }

        public static void setRegion(String code) {
            // Null or "" falls back to "aeg", so getRegion never returns null or empty.
            region = code == null || code.isEmpty() ? "aeg" : code;
        }
    }
}

// Stand-in for the mtop SDK's statistics object (outside SDK, obfuscated members kept as the app
// reads them): c_5 host, f_6 sequence, a_5 total time, b_3 api time, p/w start marks, f() finish
// time, l() network stats.
package mtopsdk.mtop.util;

public class MtopStatistics {
    public String c_5 = "";
    public String f_6 = "";
    public long a_5;
    public long b_3;
    public long p;
    public long w;
    private long finish;
    private final NetworkStats stats = new NetworkStats();

    public static class NetworkStats {
        public String connectionType = "mtop";
        public String ip_port = "";
    }

    public void finished(long start, long end) {
        p = start;
        w = start;
        finish = end;
        a_5 = end - start;
        b_3 = end - start;
    }

    public long f() {
        return finish;
    }

    public NetworkStats l() {
        return stats;
    }
}

// Stand-in for the anet network SDK's (obfuscated) request callback.
package f.a;

import java.util.List;
import java.util.Map;

public interface g_2 {
    void onDataReceive(f.a.o.a_2 chunk, boolean isFinal);

    void onFinish(int code, String msg, anet.channel.statist.RequestStatistic statistic);

    void onResponseCode(int responseCode, Map<String, List<String>> headers);
}

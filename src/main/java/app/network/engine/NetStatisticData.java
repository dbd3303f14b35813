/*
 * Mutable holder of timing, size and mode figures for one request, filled by HttpEngine and
 * TnetEngine; toString reports only part of the fields.
 */
package app.network.engine;

import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

public class NetStatisticData {
    public String api;
    public String downgradeReason;
    public String protocol;
    public long apiTime = 0;
    public long totalCostTime = 0;
    public String connectChain;
    public boolean fromCache;
    public boolean hasSentRequest;
    /**
     * TnetEngine adds one per received data chunk.
     */
    public int tcpSegment = 0;
    public long reqSize;
    /**
     * HttpEngine stores the body's content length here, so it is -1 when the server sent no
     * length.
     */
    public long recvSize;
    public long firstDataTime = 0;
    public long dnsTime;
    public long sslTime;
    public long tcpTime;
    public long connectTime;
    public GdmEngineMode engineMode;
    public String serverName;
    public String errorCode;
    public String traceId;
    public String extraInfo;
    public String responseBody;
    public String ip;

    /**
     * Twelve fields are printed, under the labels protocal and isFromCache for protocol and
     * fromCache; timing details such as dnsTime and firstDataTime are left out.
     */
    @Override
    public String toString() {
        return "NetStatisticData{" +
            "api='" + api + '\'' +
            ", downgradeReason='" + downgradeReason + '\'' +
            ", protocal='" + protocol + '\'' +
            ", apiTime=" + apiTime +
            ", totalCostTime=" + totalCostTime +
            ", connectChain='" + connectChain + '\'' +
            ", isFromCache='" + fromCache + '\'' +
            ", hasSentRequest='" + hasSentRequest + '\'' +
            ", tcpSegment=" + tcpSegment +
            ", reqSize=" + reqSize +
            ", recvSize=" + recvSize +
            ", connectTime=" + connectTime +
            '}';
    }
}

/*
 * Plain mutable record of one API call's timing, sizes, routing and result, handed to
 * RecordListener.onRecord. Fields start at Java defaults (false, 0, null), and nothing here checks
 * that the durations or sizes agree with each other.
 */
package app.server.model;

public class ApiStatRecord {
    public boolean cached;
    public long duration;
    public long endTime;
    public String host;
    public String ip;
    public long size;
    public long startTime;
    public boolean success;
    public String url;

    public String requestId;
    public String method;
    public String protocol;

    public String api;
    public String connectChain;
    public String engineMode;
    public String responseBody;
    public long apiTime;
    public long totalCostTime;
    public long recvSize;
    public long reqSize;
    public boolean fromCache;
    public boolean hasSentRequest;
    public String mtopDownLevel;
}

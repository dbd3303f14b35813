// Stand-in for the anet network SDK's per-request statistics (outside SDK).
package anet.channel.statist;

public class RequestStatistic {
    public long firstDataTime;
    public long recDataSize;
    public long sendDataSize;
}

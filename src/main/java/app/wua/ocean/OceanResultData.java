package app.wua.ocean;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;

import app.network.engine.NetStatisticData;

/**
 * Filled by OceanRequestTask: data on success, exception when data is null (possibly itself null),
 * header and statistics in both cases. OceanCallback counts it as success unless data is null and
 * an exception is set.
 */
public class OceanResultData {
    public GdmBaseException exception;
    public GdmOceanParam2Result.Head header;
    public NetStatisticData statistics;
    public Object data;

    public GdmBaseException getException() {
        return this.exception;
    }

    public NetStatisticData getStatistics() {
        return this.statistics;
    }

    public Object getData() {
        return this.data;
    }

    public GdmOceanParam2Result.Head getHeader() {
        return this.header;
    }

    public void setException(GdmBaseException exception) {
        this.exception = exception;
    }

    public void setStatistics(NetStatisticData statistics) {
        this.statistics = statistics;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHeader(GdmOceanParam2Result.Head header) {
        this.header = header;
    }
}

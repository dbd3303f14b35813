/*
 * Mutable holder for a request's response payload, statistics and raw Mtop response, all null
 * initially.
 */
package app.network.request;

import app.network.engine.NetStatisticData;

import mtopsdk.mtop.domain.MtopResponse;

public class ResponseData {
    public Object data = null;
    public NetStatisticData result = null;
    public MtopResponse mtopResponse = null;
}

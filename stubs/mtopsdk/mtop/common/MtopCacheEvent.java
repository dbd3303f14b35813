// Stand-in for the mtop SDK's mtopsdk.mtop.common.MtopCacheEvent (outside SDK).
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent {
    private final MtopResponse response;

    public MtopCacheEvent(MtopResponse response) {
        this.response = response;
    }

    public MtopResponse getMtopResponse() {
        return response;
    }
}

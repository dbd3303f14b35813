// Stand-in for the mtop SDK's mtopsdk.mtop.common.MtopFinishEvent (outside SDK).
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    private final MtopResponse response;

    public MtopFinishEvent(MtopResponse response) {
        this.response = response;
    }

    public MtopResponse getMtopResponse() {
        return response;
    }
}

// Stand-in for the mtop SDK's com.taobao.tao.remotebusiness.RemoteBusiness (outside SDK): builds an
// MtopBusiness for a request.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopRequest;

public class RemoteBusiness {
    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(request);
    }
}

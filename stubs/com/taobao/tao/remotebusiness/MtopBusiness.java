// Stand-in for the mtop SDK's com.taobao.tao.remotebusiness.MtopBusiness (outside SDK): sends the
// call through the mtop stand-in (answered by server.ServerStandIn) on a background thread and
// hands the answer to the listener: success, business error, or system error.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusiness {
    private final MtopRequest request;
    private IRemoteBaseListener listener;
    private Object context;
    private MethodEnum method = MethodEnum.POST;

    MtopBusiness(MtopRequest request) {
        this.request = request;
    }

    public MtopBusiness registeListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness reqContext(Object context) {
        this.context = context;
        return this;
    }

    public MtopBusiness reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBusiness useWua() {
        return this;
    }

    public void startRequest(int requestType, Class<?> outputClass) {
        Thread t = new Thread(() -> {
            MtopResponse response = Mtop.instance("INNER", null).build(request, null).reqMethod(method).syncRequest();
            if (listener == null) return;
            if (response.isApiSuccess()) {
                // outputClass is ignored and the outDo is always null in this stub, while
                // MtopBusiness parses the body into an outputClass instance.
                listener.onSuccess(requestType, response, null, context);
            } else if (response.getRetCode() != null && response.getRetCode().startsWith("FAIL_SYS")) {
                listener.onSystemError(requestType, response, context);
            } else {
                listener.onError(requestType, response, context);
            }
        }, "mtop-business-stand-in");
        t.setDaemon(true);
        t.start();
    }
}

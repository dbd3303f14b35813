// Stand-in for the mtop SDK's (obfuscated) call context: a_14 the Mtop instance, a_11 the request.
package m.c.a;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class a_2 {
    public Mtop a_14;
    public MtopRequest a_11;
    public Object listener;
    public String cacheKey;
}

// Stand-in for the mtop SDK's mtopsdk.mtop.domain.BaseOutDo (outside SDK): the typed output of a call.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
    public abstract Object getData();
}

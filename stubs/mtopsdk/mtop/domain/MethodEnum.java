// Stand-in for the mtop SDK's mtopsdk.mtop.domain.MethodEnum (outside SDK).
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}

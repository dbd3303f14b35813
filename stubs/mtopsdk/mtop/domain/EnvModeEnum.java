// Stand-in for the mtop SDK's mtopsdk.mtop.domain.EnvModeEnum (outside SDK).
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}

package security.contract;

/**
 * 无成员的标记接口。
 */
public interface SecurityMarker {
}

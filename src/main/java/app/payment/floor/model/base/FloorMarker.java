/*
 * Empty marker interface with no members to implement.
 */
package app.payment.floor.model.base;

public interface FloorMarker {
}

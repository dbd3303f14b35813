/*
 * Empty marker interface that FloorViewModel implements.
 */
package app.payment.floor.model.base;

public interface FloorSelectable {
}

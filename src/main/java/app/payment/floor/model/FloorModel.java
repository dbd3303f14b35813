package app.payment.floor.model;

/**
 * Marker for floor capabilities; sub-interfaces expose Event-wrapped LiveData values.
 */
public interface FloorModel {
}

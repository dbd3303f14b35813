package app.detail.model.action;

/** Marks a floor whose content never counts as unchanged, so it always rebinds. */
public interface ActionFloorModel {
}

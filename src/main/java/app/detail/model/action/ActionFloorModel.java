package app.detail.model.action;

/** Marks a floor whose content never counts as unchanged, so it always rebinds (floors with actions). */
public interface ActionFloorModel {
}

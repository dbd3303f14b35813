package app.detail.model.action;

/** An Ultron floor whose component events are posted as a dynamic action. */
public interface ActionFloor extends DynamicAction {
}

package ui.kit.widget.base.panel;

/** Receives the taps on the two buttons of FelinExpansionPanelView. */
public interface ButtonsClickListener {

    /**
     * Both methods are abstract, so implementers must handle both buttons.
     */
    void onNegativeClick();

    void onPositiveClick();
}

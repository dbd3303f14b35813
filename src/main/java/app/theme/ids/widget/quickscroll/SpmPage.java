package app.theme.ids.widget.quickscroll;

/** What MaterialDesignQuickScroller asks of the list it scrolls: a text and a position per section. */
public interface SpmPage {

    /**
     * section is a section index; getPositionForSection maps it to a list position.
     */
    String getSectionText(int section, int expandedGroup);

    int getPositionForSection(int section, int expandedGroup);
}

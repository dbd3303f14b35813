package app.res.ids2;

/** Resource id constant. */
public final class StyleIds
{

    /**
     * A literal rather than an R reference, so it will not follow changes to the generated
     * resource table.
     */
    public static final int themeStyle = 2130903042;

}

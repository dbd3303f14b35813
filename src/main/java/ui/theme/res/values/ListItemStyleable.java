package ui.theme.res.values;

import com.welteria.welteria.R;

/** Styleable of FelinThemeListItemView. */
public final class ListItemStyleable {
    /**
     * ListItem goes to obtainStyledAttributes. The ListItem_* constants index the resulting
     * TypedArray and are meaningless with any other array.
     */
    public static final int[] ListItem = R.styleable.ListItem;
    public static final int ListItem_AttrIcon = R.styleable.ListItem_AttrIcon;
    public static final int ListItem_AttrSrc = R.styleable.ListItem_AttrSrc;
    public static final int ListItem_AttrText = R.styleable.ListItem_AttrText;
    public static final int ListItem_AttrTextSecond = R.styleable.ListItem_AttrTextSecond;
    public static final int ListItem_AttrTextThird = R.styleable.ListItem_AttrTextThird;
    public static final int ListItem_AttrVariant = R.styleable.ListItem_AttrVariant;
}

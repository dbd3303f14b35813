package ui.theme.res.values;

import com.welteria.welteria.R;

/** Layouts of FelinThemeListItemView, one per variant. */
public final class ListItemLayouts {
    /**
     * Constant names equal the layout file names. Renaming a file means renaming its constant, and
     * a removed file fails compilation here.
     */
    public static final int theme_component_list_item_complex_cell_1 = R.layout.theme_component_list_item_complex_cell_1;
    public static final int theme_component_list_item_complex_cell_1_end_d_primary_same_text_color = R.layout.theme_component_list_item_complex_cell_1_end_d_primary_same_text_color;
    public static final int theme_component_list_item_complex_cell_1_start_d_primary = R.layout.theme_component_list_item_complex_cell_1_start_d_primary;
    public static final int theme_component_list_item_complex_cell_1_start_d_primary_2_textview = R.layout.theme_component_list_item_complex_cell_1_start_d_primary_2_textview;
    public static final int theme_component_list_item_complex_cell_1_start_d_primary_2_textview_end_d_primary = R.layout.theme_component_list_item_complex_cell_1_start_d_primary_2_textview_end_d_primary;
    public static final int theme_component_list_item_complex_cell_1_with_secondary_text = R.layout.theme_component_list_item_complex_cell_1_with_secondary_text;
    public static final int theme_component_list_item_complex_cell_1_with_secondary_text_big_primary = R.layout.theme_component_list_item_complex_cell_1_with_secondary_text_big_primary;
    public static final int theme_component_list_item_complex_cell_1_with_secondary_text_end_d_primary = R.layout.theme_component_list_item_complex_cell_1_with_secondary_text_end_d_primary;
    public static final int theme_component_list_item_complex_cell_2_with_secondary_text = R.layout.theme_component_list_item_complex_cell_2_with_secondary_text;
    public static final int theme_component_list_item_complex_cell_base_1_end_d_text = R.layout.theme_component_list_item_complex_cell_base_1_end_d_text;
    public static final int theme_component_list_item_complex_cell_base_2_start_d_primary_end_d_text = R.layout.theme_component_list_item_complex_cell_base_2_start_d_primary_end_d_text;
    /**
     * The default layout stands apart from the complex_cell variants. Adding a variant means
     * adding both its layout file and its constant.
     */
    public static final int theme_component_list_item_default = R.layout.theme_component_list_item_default;
}

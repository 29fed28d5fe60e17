/*
 * Gives names to int identifier values so other code can refer to each one by field name instead
 * of by number. Most fields get their number at the declaration, which makes them compile-time
 * constants that javac copies into every class that reads them. Twelve fields are blank finals
 * that get their number in the static block at the end, so readers fetch those from this class at
 * run time, after it has been initialized. The numbering runs in declaration order across both
 * forms, so a block-assigned value usually sits between the inline values of its neighbours.
 */
package app.resources;

/**
 * Holds only static int fields and no methods, so nothing here needs an instance; being final, it
 * cannot be subclassed.
 */
public final class DimenIds {
    /**
     * Inline constant: because javac copies the number into reading classes, changing it here
     * without recompiling those classes leaves them on the old value.
     */
    public static final int abc_action_bar_content_inset_material = 2131102868;

    public static final int abc_action_bar_content_inset_with_nav = 2131102869;

    public static final int abc_action_bar_default_height_material = 2131102870;

    public static final int abc_action_bar_default_padding_end_material = 2131102871;

    public static final int abc_action_bar_default_padding_start_material = 2131102872;

    public static final int abc_action_bar_elevation_material = 2131102873;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131102874;

    public static final int abc_action_bar_overflow_padding_end_material = 2131102875;

    public static final int abc_action_bar_overflow_padding_start_material = 2131102876;

    /**
     * Blank final, set to 2131102877 in the static block. It is not a constant expression, so it
     * cannot be a switch case label or an annotation value. Its number fills the step between
     * 2131102876 above and 2131102879 on the subtitle field below, and the next field takes
     * 2131102878.
     */
    public static final int abc_action_bar_stacked_max_height;

    public static final int abc_action_bar_stacked_tab_max_width;

    /**
     * Numbering resumes inline at 2131102879, one past the last block-assigned value above.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131102879;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131102880;

    public static final int abc_action_button_min_height_material = 2131102881;

    public static final int abc_action_button_min_width_material = 2131102882;

    public static final int abc_action_button_min_width_overflow_material = 2131102883;

    public static final int abc_alert_dialog_button_bar_height = 2131102884;

    public static final int abc_alert_dialog_button_dimen = 2131102885;

    public static final int abc_button_inset_horizontal_material = 2131102886;

    public static final int abc_button_inset_vertical_material = 2131102887;

    public static final int abc_button_padding_horizontal_material = 2131102888;

    public static final int abc_button_padding_vertical_material = 2131102889;

    /**
     * Block-assigned like the stacked fields: this one gets 2131102890 and the next gets
     * 2131102891, continuing from 2131102889 on the padding field above and leading into
     * 2131102892 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;

    public static final int abc_config_prefDialogWidth;

    public static final int abc_control_corner_material = 2131102892;

    public static final int abc_control_inset_material = 2131102893;

    public static final int abc_control_padding_material = 2131102894;

    public static final int abc_dialog_corner_radius_material = 2131102895;

    public static final int abc_dialog_fixed_height_major = 2131102896;

    public static final int abc_dialog_fixed_height_minor = 2131102897;

    public static final int abc_dialog_fixed_width_major = 2131102898;

    public static final int abc_dialog_fixed_width_minor = 2131102899;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131102900;

    public static final int abc_dialog_list_padding_top_no_title = 2131102901;

    public static final int abc_dialog_min_width_major = 2131102902;

    public static final int abc_dialog_min_width_minor = 2131102903;

    public static final int abc_dialog_padding_material = 2131102904;

    public static final int abc_dialog_padding_top_material = 2131102905;

    public static final int abc_dialog_title_divider_material = 2131102906;

    public static final int abc_disabled_alpha_material_dark = 2131102907;

    public static final int abc_disabled_alpha_material_light = 2131102908;

    /**
     * Block-assigned pair, 2131102909 and 2131102910, between the inline 2131102908 above and
     * 2131102911 on the right-padding field below.
     */
    public static final int abc_dropdownitem_icon_width;

    public static final int abc_dropdownitem_text_padding_left;

    public static final int abc_dropdownitem_text_padding_right = 2131102911;

    public static final int abc_edit_text_inset_bottom_material = 2131102912;

    public static final int abc_edit_text_inset_horizontal_material = 2131102913;

    public static final int abc_edit_text_inset_top_material = 2131102914;

    public static final int abc_floating_window_z = 2131102915;

    public static final int abc_list_item_height_large_material = 2131102916;

    public static final int abc_list_item_height_material = 2131102917;

    public static final int abc_list_item_height_small_material = 2131102918;

    public static final int abc_list_item_padding_horizontal_material = 2131102919;

    public static final int abc_panel_menu_list_width = 2131102920;

    public static final int abc_progress_bar_height_material = 2131102921;

    /**
     * Block-assigned pair, 2131102922 and 2131102923, between the inline 2131102921 on the
     * progress-bar field and 2131102924 on the seekbar field.
     */
    public static final int abc_search_view_preferred_height;

    public static final int abc_search_view_preferred_width;

    public static final int abc_seekbar_track_background_height_material = 2131102924;

    public static final int abc_seekbar_track_progress_height_material = 2131102925;

    public static final int abc_select_dialog_padding_start_material = 2131102926;

    public static final int abc_switch_padding = 2131102927;

    public static final int abc_text_size_body_1_material = 2131102928;

    public static final int abc_text_size_body_2_material = 2131102929;

    public static final int abc_text_size_button_material = 2131102930;

    public static final int abc_text_size_caption_material = 2131102931;

    public static final int abc_text_size_display_1_material = 2131102932;

    public static final int abc_text_size_display_2_material = 2131102933;

    public static final int abc_text_size_display_3_material = 2131102934;

    public static final int abc_text_size_display_4_material = 2131102935;

    public static final int abc_text_size_headline_material = 2131102936;

    public static final int abc_text_size_large_material = 2131102937;

    public static final int abc_text_size_medium_material = 2131102938;

    public static final int abc_text_size_menu_header_material = 2131102939;

    public static final int abc_text_size_menu_material = 2131102940;

    public static final int abc_text_size_small_material = 2131102941;

    public static final int abc_text_size_subhead_material = 2131102942;

    public static final int abc_text_size_subtitle_material_toolbar = 2131102943;

    public static final int abc_text_size_title_material = 2131102944;

    public static final int abc_text_size_title_material_toolbar = 2131102945;

    /**
     * Numbers jump here from 2131102945 on the field above to 2131102969. No field in this class
     * holds any value in between, so those numbers have no name here.
     */
    public static final int compat_button_inset_horizontal_material = 2131102969;

    public static final int compat_button_inset_vertical_material = 2131102970;

    public static final int compat_button_padding_horizontal_material = 2131102971;

    public static final int compat_button_padding_vertical_material = 2131102972;

    public static final int compat_control_corner_material = 2131102973;

    public static final int compat_notification_large_icon_max_height = 2131102974;

    public static final int compat_notification_large_icon_max_width = 2131102975;

    /**
     * These two fields have names separate from the abc_ disabled-alpha pair above, and their own
     * numbers, 2131102976 and 2131102977, not 2131102907 and 2131102908.
     */
    public static final int disabled_alpha_material_dark = 2131102976;

    public static final int disabled_alpha_material_light = 2131102977;

    /**
     * Another jump, from 2131102977 to 2131102981, with nothing named in between.
     */
    public static final int highlight_alpha_material_colored = 2131102981;

    public static final int highlight_alpha_material_dark = 2131102982;

    public static final int highlight_alpha_material_light = 2131102983;

    public static final int hint_alpha_material_dark = 2131102984;

    public static final int hint_alpha_material_light = 2131102985;

    public static final int hint_pressed_alpha_material_dark = 2131102986;

    public static final int hint_pressed_alpha_material_light = 2131102987;

    /**
     * Numbering skips from 2131102987 to 2131102991 here.
     */
    public static final int notification_action_icon_size = 2131102991;

    public static final int notification_action_text_size = 2131102992;

    public static final int notification_big_circle_margin = 2131102993;

    public static final int notification_content_margin_start = 2131102994;

    public static final int notification_large_icon_height = 2131102995;

    public static final int notification_large_icon_width = 2131102996;

    public static final int notification_main_column_padding_top = 2131102997;

    public static final int notification_media_narrow_margin = 2131102998;

    public static final int notification_right_icon_size = 2131102999;

    public static final int notification_right_side_padding_top = 2131103000;

    public static final int notification_small_icon_background_padding = 2131103001;

    public static final int notification_small_icon_size_as_large = 2131103002;

    public static final int notification_subtext_size = 2131103003;

    public static final int notification_top_pad = 2131103004;

    public static final int notification_top_pad_large_text = 2131103005;

    /**
     * Skips from 2131103005 to 2131103010 before the tooltip fields.
     */
    public static final int tooltip_corner_radius = 2131103010;

    public static final int tooltip_horizontal_padding = 2131103011;

    public static final int tooltip_margin = 2131103012;

    /**
     * Block-assigned pair, 2131103013 and 2131103014, between the inline 2131103012 above and
     * 2131103015 below.
     */
    public static final int tooltip_precise_anchor_extra_offset;

    public static final int tooltip_precise_anchor_threshold;

    public static final int tooltip_vertical_padding = 2131103015;

    /**
     * The last two block-assigned fields take 2131103016 and 2131103017, the highest numbers in
     * this class.
     */
    public static final int tooltip_y_offset_non_touch;

    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is initialized, for example on the first read of one of these
        // twelve fields from another class. Reading an inline constant does not trigger it. Each
        // blank final must be assigned exactly once here or the class does not compile, so adding
        // or removing such a field means adding or removing its line. No assignment reads another
        // field, so their order here does not change any result.
        abc_action_bar_stacked_max_height = 2131102877;
        abc_action_bar_stacked_tab_max_width = 2131102878;
        abc_cascading_menus_min_smallest_width = 2131102890;
        abc_config_prefDialogWidth = 2131102891;
        abc_dropdownitem_icon_width = 2131102909;
        abc_dropdownitem_text_padding_left = 2131102910;
        abc_search_view_preferred_height = 2131102922;
        abc_search_view_preferred_width = 2131102923;
        tooltip_precise_anchor_extra_offset = 2131103013;
        tooltip_precise_anchor_threshold = 2131103014;
        tooltip_y_offset_non_touch = 2131103016;
        tooltip_y_offset_touch = 2131103017;
    }
}

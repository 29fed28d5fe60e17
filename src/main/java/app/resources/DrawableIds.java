/*
 * Names int identifier values, starting at 2131165184, with one public static final int field per
 * value. Fields with a number at the declaration are compile-time constants copied into reading
 * classes. The 46 blank finals get their numbers in the trailing static block and are read from
 * this class at run time once it is initialized. As in the dimension class, numbers rise in
 * declaration order and the block values fill the steps between inline ones, with jumps where no
 * field is named.
 */
package app.resources;

/**
 * Only static int fields and no methods; final, so it cannot be subclassed, and callers use the
 * fields without an instance.
 */
public final class DrawableIds {
    /**
     * Blank final given 2131165184 in the static block, the lowest number here, one below the
     * inline 2131165185 on the next field. As a non-constant field it cannot be a switch case
     * label, and reading it from another class initializes this one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material = 2131165185;

    /**
     * Block-assigned run 2131165186 to 2131165188 over these three fields, ending just before the
     * inline 2131165189 below.
     */
    public static final int abc_btn_borderless_material;

    public static final int abc_btn_check_material;

    public static final int abc_btn_check_material_anim;

    /**
     * Inline pair 2131165189 and 2131165190, set between block-assigned runs, so changing one
     * means recompiling every class that reads it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165189;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165190;

    /**
     * Four block-assigned fields, 2131165191 to 2131165194, between the inline 2131165190 above
     * and 2131165195 below.
     */
    public static final int abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;

    /**
     * Block-assigned run 2131165199 to 2131165201, followed by the inline 2131165202 on the
     * control background field.
     */
    public static final int abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = 2131165202;

    /**
     * Another block-assigned run, 2131165203 to 2131165205, before the inline 2131165206.
     */
    public static final int abc_dialog_material_background;

    public static final int abc_edit_text_material;

    public static final int abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;

    public static final int abc_ic_clear_material = 2131165207;

    /**
     * Block-assigned 2131165208, between the inline 2131165207 above and 2131165209 below.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = 2131165209;

    /**
     * Block-assigned 2131165210 and 2131165211 on either side of nothing inline, then the inline
     * 2131165212 on the overflow field, then block-assigned 2131165213 to 2131165215.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = 2131165212;

    public static final int abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = 2131165216;

    public static final int abc_ic_star_black_16dp = 2131165217;

    public static final int abc_ic_star_black_36dp = 2131165218;

    public static final int abc_ic_star_black_48dp = 2131165219;

    public static final int abc_ic_star_half_black_16dp = 2131165220;

    public static final int abc_ic_star_half_black_36dp = 2131165221;

    public static final int abc_ic_star_half_black_48dp = 2131165222;

    public static final int abc_ic_voice_search_api_material = 2131165223;

    public static final int abc_item_background_holo_dark = 2131165224;

    public static final int abc_item_background_holo_light = 2131165225;

    public static final int abc_list_divider_material = 2131165226;

    /**
     * Block-assigned 2131165227, the only non-constant field in this stretch of list fields, which
     * otherwise run inline from 2131165226 to 2131165237.
     */
    public static final int abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = 2131165228;

    public static final int abc_list_longpressed_holo = 2131165229;

    public static final int abc_list_pressed_holo_dark = 2131165230;

    public static final int abc_list_pressed_holo_light = 2131165231;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;

    public static final int abc_list_selector_background_transition_holo_light = 2131165233;

    public static final int abc_list_selector_disabled_holo_dark = 2131165234;

    public static final int abc_list_selector_disabled_holo_light = 2131165235;

    public static final int abc_list_selector_holo_dark = 2131165236;

    public static final int abc_list_selector_holo_light = 2131165237;

    /**
     * Block-assigned run 2131165238 to 2131165242 over five fields, ending before the inline
     * 2131165243.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material;

    public static final int abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;

    /**
     * Block-assigned run 2131165248 to 2131165255 over eight fields.
     */
    public static final int abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material;

    /**
     * Inline 2131165256, sitting between the block-assigned 2131165255 above and 2131165257 below,
     * so it is a constant while both neighbours are not.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131165256;

    /**
     * Longest block-assigned run, 2131165257 to 2131165268, over thirteen fields, ending one below
     * the inline 2131165269 on the vector field.
     */
    public static final int abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material;

    public static final int abc_vector_test = 2131165269;

    /**
     * Jump from 2131165269 to 2131165340, with nothing named in between. From here to the end
     * every field is inline.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165340;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165341;

    public static final int btn_checkbox_unchecked_mtrl = 2131165342;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165343;

    /**
     * Skips from 2131165343 to 2131165358 here.
     */
    public static final int btn_radio_off_mtrl = 2131165358;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165359;

    public static final int btn_radio_on_mtrl = 2131165360;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165361;

    /**
     * Jumps from 2131165361 to 2131166009.
     */
    public static final int notification_action_background = 2131166009;

    public static final int notification_bg = 2131166010;

    public static final int notification_bg_low = 2131166011;

    public static final int notification_bg_low_normal = 2131166012;

    public static final int notification_bg_low_pressed = 2131166013;

    public static final int notification_bg_normal = 2131166014;

    public static final int notification_bg_normal_pressed = 2131166015;

    public static final int notification_icon_background = 2131166016;

    public static final int notification_template_icon_bg = 2131166017;

    public static final int notification_template_icon_low_bg = 2131166018;

    public static final int notification_tile_bg = 2131166019;

    public static final int notify_panel_notification_icon_bg = 2131166020;

    /**
     * Jumps from 2131166020 to 2131166201 for the last two fields.
     */
    public static final int tooltip_frame_dark = 2131166201;

    public static final int tooltip_frame_light = 2131166202;

    static {
        // Runs once, on class initialization, assigning each of the 46 blank finals exactly once,
        // which the compiler requires. A new blank final needs its line here, and a deleted field
        // needs its line removed. Lines follow declaration order, and since none reads another
        // field, reordering them gives the same values.
        abc_ab_share_pack_mtrl_alpha = 2131165184;
        abc_btn_borderless_material = 2131165186;
        abc_btn_check_material = 2131165187;
        abc_btn_check_material_anim = 2131165188;
        abc_btn_colored_material = 2131165191;
        abc_btn_default_mtrl_shape = 2131165192;
        abc_btn_radio_material = 2131165193;
        abc_btn_radio_material_anim = 2131165194;
        abc_cab_background_internal_bg = 2131165199;
        abc_cab_background_top_material = 2131165200;
        abc_cab_background_top_mtrl_alpha = 2131165201;
        abc_dialog_material_background = 2131165203;
        abc_edit_text_material = 2131165204;
        abc_ic_ab_back_material = 2131165205;
        abc_ic_commit_search_api_mtrl_alpha = 2131165208;
        abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
        abc_ic_menu_cut_mtrl_alpha = 2131165211;
        abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
        abc_ic_menu_selectall_mtrl_alpha = 2131165214;
        abc_ic_menu_share_mtrl_alpha = 2131165215;
        abc_list_divider_mtrl_alpha = 2131165227;
        abc_menu_hardkey_panel_mtrl_mult = 2131165238;
        abc_popup_background_mtrl_mult = 2131165239;
        abc_ratingbar_indicator_material = 2131165240;
        abc_ratingbar_material = 2131165241;
        abc_ratingbar_small_material = 2131165242;
        abc_seekbar_thumb_material = 2131165248;
        abc_seekbar_tick_mark_material = 2131165249;
        abc_seekbar_track_material = 2131165250;
        abc_spinner_mtrl_am_alpha = 2131165251;
        abc_spinner_textfield_background_material = 2131165252;
        abc_switch_thumb_material = 2131165253;
        abc_switch_track_mtrl_alpha = 2131165254;
        abc_tab_indicator_material = 2131165255;
        abc_text_cursor_material = 2131165257;
        abc_text_select_handle_left_mtrl_dark = 2131165258;
        abc_text_select_handle_left_mtrl_light = 2131165259;
        abc_text_select_handle_middle_mtrl_dark = 2131165260;
        abc_text_select_handle_middle_mtrl_light = 2131165261;
        abc_text_select_handle_right_mtrl_dark = 2131165262;
        abc_text_select_handle_right_mtrl_light = 2131165263;
        abc_textfield_activated_mtrl_alpha = 2131165264;
        abc_textfield_default_mtrl_alpha = 2131165265;
        abc_textfield_search_activated_mtrl_alpha = 2131165266;
        abc_textfield_search_default_mtrl_alpha = 2131165267;
        abc_textfield_search_material = 2131165268;
    }
}

/*
 * Gives each color entry a fixed int identifier under a readable name, so other code can refer to
 * a color by field name instead of by number. The class has no behavior: it holds only constants
 * and a private constructor. Every field is a public static final int set from a literal, so each
 * is a compile-time constant. Java copies such constants into the bytecode of any class that reads
 * them. Nothing here changes at run time, needs calling in a set order, or depends on shared
 * state.
 */
package cn.solbedor.rximagepicker_support_yzw;

/**
 * Declared final with a private constructor as its only constructor, so it works purely as a
 * namespace of constants. The dollar sign is part of the declared name, so code must refer to the
 * class as R$color exactly.
 */
public final class R$color {
    /**
     * All values begin with the hex digits 0x7f06, and only the low part changes. The top byte
     * 0x7f is below 0x80, so every value here is a positive int; for example, 0x7f060001 equals
     * 2131099649 in decimal. The values rise as the list goes down, in step with the alphabetical
     * order of the names.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060003;
    public static final int abc_btn_colored_text_material = 0x7f060004;
    public static final int abc_color_highlight_material = 0x7f060005;
    public static final int abc_decor_view_status_guard = 0x7f060006;
    public static final int abc_decor_view_status_guard_light = 0x7f060007;
    public static final int abc_hint_foreground_material_dark = 0x7f060008;
    public static final int abc_hint_foreground_material_light = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000b;
    public static final int abc_primary_text_material_dark = 0x7f06000c;
    public static final int abc_primary_text_material_light = 0x7f06000d;
    /**
     * The base abc_search_url_text entry and its _normal, _pressed and _selected variants are four
     * distinct constants, 0x7f06000e through 0x7f060011. Choosing one of them does not select the
     * others.
     */
    public static final int abc_search_url_text = 0x7f06000e;
    public static final int abc_search_url_text_normal = 0x7f06000f;
    public static final int abc_search_url_text_pressed = 0x7f060010;
    public static final int abc_search_url_text_selected = 0x7f060011;
    public static final int abc_secondary_text_material_dark = 0x7f060012;
    public static final int abc_secondary_text_material_light = 0x7f060013;
    public static final int abc_tint_btn_checkable = 0x7f060014;
    public static final int abc_tint_default = 0x7f060015;
    public static final int abc_tint_edittext = 0x7f060016;
    public static final int abc_tint_seek_thumb = 0x7f060017;
    public static final int abc_tint_spinner = 0x7f060018;
    public static final int abc_tint_switch_track = 0x7f060019;
    public static final int accent_material_dark = 0x7f06001a;
    public static final int accent_material_light = 0x7f06001b;
    public static final int alpha_light_black = 0x7f06001c;
    public static final int androidx_core_ripple_material_light = 0x7f06001d;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001e;
    public static final int auth_sub_color = 0x7f06001f;
    public static final int background_floating_material_dark = 0x7f060020;
    public static final int background_floating_material_light = 0x7f060021;
    public static final int background_material_dark = 0x7f060022;
    public static final int background_material_light = 0x7f060023;
    /**
     * black is 0x7f060025 and follows 0x7f060023, so the values are not contiguous. Never derive
     * one identifier from another by adding an offset or counting positions in this list.
     */
    public static final int black = 0x7f060025;
    public static final int blue = 0x7f060026;
    public static final int bright_foreground_disabled_material_dark = 0x7f060028;
    public static final int bright_foreground_disabled_material_light = 0x7f060029;
    public static final int bright_foreground_inverse_material_dark = 0x7f06002a;
    public static final int bright_foreground_inverse_material_light = 0x7f06002b;
    public static final int bright_foreground_material_dark = 0x7f06002c;
    public static final int bright_foreground_material_light = 0x7f06002d;
    public static final int button_material_dark = 0x7f06002f;
    public static final int button_material_light = 0x7f060030;
    public static final int call_notification_answer_color = 0x7f060031;
    public static final int call_notification_decline_color = 0x7f060032;
    /**
     * The four cardview_ entries run from 0x7f060034 to 0x7f060037 with no gaps. That range is
     * contiguous only by happenstance of sorting, so it is no guarantee for other groups.
     */
    public static final int cardview_dark_background = 0x7f060034;
    public static final int cardview_light_background = 0x7f060035;
    public static final int cardview_shadow_end_color = 0x7f060036;
    public static final int cardview_shadow_start_color = 0x7f060037;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark sort before color_FF7575 because an uppercase
     * letter ('A' is 65) comes before the underscore (95) in character order. color_FFA250
     * likewise sorts before color_eeeeee because 'F' (70) comes before 'e' (101).
     */
    public static final int colorAccent = 0x7f06003a;
    public static final int colorPrimary = 0x7f06003b;
    public static final int colorPrimaryDark = 0x7f06003c;
    /**
     * The hex-looking text in these names is only part of the identifier. The stored value is an
     * identifier from the same 0x7f06 series as every other field; for example, color_eeeeee holds
     * 0x7f06004b, not a number built from the digits in its name.
     */
    public static final int color_FF7575 = 0x7f060047;
    public static final int color_FFA250 = 0x7f060048;
    public static final int color_eeeeee = 0x7f06004b;
    /**
     * default_item_checkCircle_backgroundColor and borderColor share their suffixes with the
     * dracula_item_checkCircle and yzw_item_checkCircle pairs below. Each prefix still has its own
     * values, so switching prefix means switching to different ints.
     */
    public static final int default_item_checkCircle_backgroundColor = 0x7f060064;
    public static final int default_item_checkCircle_borderColor = 0x7f060065;
    /**
     * The design_ entries come in a plain set and a design_dark_ set that share suffixes from
     * background through surface. For example, design_dark_default_color_primary is 0x7f06006f and
     * design_default_color_primary is 0x7f06007c, so dark and plain versions are separate
     * constants.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060066;
    public static final int design_box_stroke_color = 0x7f060067;
    public static final int design_dark_default_color_background = 0x7f060068;
    public static final int design_dark_default_color_error = 0x7f060069;
    public static final int design_dark_default_color_on_background = 0x7f06006a;
    public static final int design_dark_default_color_on_error = 0x7f06006b;
    public static final int design_dark_default_color_on_primary = 0x7f06006c;
    public static final int design_dark_default_color_on_secondary = 0x7f06006d;
    public static final int design_dark_default_color_on_surface = 0x7f06006e;
    public static final int design_dark_default_color_primary = 0x7f06006f;
    public static final int design_dark_default_color_primary_dark = 0x7f060070;
    public static final int design_dark_default_color_primary_variant = 0x7f060071;
    public static final int design_dark_default_color_secondary = 0x7f060072;
    public static final int design_dark_default_color_secondary_variant = 0x7f060073;
    public static final int design_dark_default_color_surface = 0x7f060074;
    public static final int design_default_color_background = 0x7f060075;
    public static final int design_default_color_error = 0x7f060076;
    public static final int design_default_color_on_background = 0x7f060077;
    public static final int design_default_color_on_error = 0x7f060078;
    public static final int design_default_color_on_primary = 0x7f060079;
    public static final int design_default_color_on_secondary = 0x7f06007a;
    public static final int design_default_color_on_surface = 0x7f06007b;
    public static final int design_default_color_primary = 0x7f06007c;
    public static final int design_default_color_primary_dark = 0x7f06007d;
    public static final int design_default_color_primary_variant = 0x7f06007e;
    public static final int design_default_color_secondary = 0x7f06007f;
    public static final int design_default_color_secondary_variant = 0x7f060080;
    public static final int design_default_color_surface = 0x7f060081;
    /**
     * design_error and the design_fab_ stroke and shadow entries have no design_dark_ counterpart
     * in this class. A lookup that swaps in the dark prefix would find no field for them.
     */
    public static final int design_error = 0x7f060082;
    public static final int design_fab_shadow_end_color = 0x7f060083;
    public static final int design_fab_shadow_mid_color = 0x7f060084;
    public static final int design_fab_shadow_start_color = 0x7f060085;
    public static final int design_fab_stroke_end_inner_color = 0x7f060086;
    public static final int design_fab_stroke_end_outer_color = 0x7f060087;
    public static final int design_fab_stroke_top_inner_color = 0x7f060088;
    public static final int design_fab_stroke_top_outer_color = 0x7f060089;
    public static final int design_icon_tint = 0x7f06008a;
    public static final int design_snackbar_background_color = 0x7f06008b;
    public static final int dim_foreground_disabled_material_dark = 0x7f06008d;
    public static final int dim_foreground_disabled_material_light = 0x7f06008e;
    public static final int dim_foreground_material_dark = 0x7f06008f;
    public static final int dim_foreground_material_light = 0x7f060090;
    public static final int divider_color = 0x7f060091;
    /**
     * The dracula_ group has the same 23 suffixes as the yzw_ group further down, from
     * album_dropdown_count_text to primary_dark. yzw_ also adds bottom_toolbar_original,
     * bottom_toolbar_original_text and bottom_toolbar_original_text_disable, which have no
     * dracula_ counterpart, so code that swaps one prefix for the other must handle those three
     * names.
     */
    public static final int dracula_album_dropdown_count_text = 0x7f060093;
    public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7f060094;
    public static final int dracula_album_dropdown_title_text = 0x7f060095;
    public static final int dracula_album_empty_view = 0x7f060096;
    public static final int dracula_album_popup_bg = 0x7f060097;
    /**
     * The bottom_toolbar_apply and bottom_toolbar_preview entries each come as a base name, a
     * _text name and a _text_disable name. Enabled and disabled text therefore use two separate
     * identifiers that the caller must choose between.
     */
    public static final int dracula_bottom_toolbar_apply = 0x7f060098;
    public static final int dracula_bottom_toolbar_apply_text = 0x7f060099;
    public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f06009a;
    public static final int dracula_bottom_toolbar_bg = 0x7f06009b;
    public static final int dracula_bottom_toolbar_preview = 0x7f06009c;
    public static final int dracula_bottom_toolbar_preview_text = 0x7f06009d;
    public static final int dracula_bottom_toolbar_preview_text_disable = 0x7f06009e;
    public static final int dracula_capture = 0x7f06009f;
    public static final int dracula_item_checkCircle_backgroundColor = 0x7f0600a0;
    public static final int dracula_item_checkCircle_borderColor = 0x7f0600a1;
    public static final int dracula_item_placeholder = 0x7f0600a2;
    public static final int dracula_page_bg = 0x7f0600a3;
    /**
     * The preview_bottom_toolbar_ entries are separate from the bottom_toolbar_ ones, and they add
     * back_text. A screen using the preview set needs these four fields, not the bottom_toolbar_
     * ones.
     */
    public static final int dracula_preview_bottom_toolbar_apply = 0x7f0600a4;
    public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f0600a5;
    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f0600a6;
    public static final int dracula_preview_bottom_toolbar_back_text = 0x7f0600a7;
    public static final int dracula_primary = 0x7f0600a8;
    public static final int dracula_primary_dark = 0x7f0600a9;
    public static final int error_color_material_dark = 0x7f0600ab;
    public static final int error_color_material_light = 0x7f0600ac;
    public static final int foreground_material_dark = 0x7f0600b5;
    public static final int foreground_material_light = 0x7f0600b6;
    public static final int gray = 0x7f0600b7;
    public static final int gray_white = 0x7f0600b8;
    public static final int green = 0x7f0600b9;
    public static final int half_blue = 0x7f0600ba;
    public static final int highlighted_text_material_dark = 0x7f0600bb;
    public static final int highlighted_text_material_light = 0x7f0600bc;
    public static final int light_black = 0x7f0600bd;
    public static final int light_blue = 0x7f0600be;
    public static final int light_gray = 0x7f0600bf;
    public static final int light_green = 0x7f0600c1;
    /**
     * The m3_ entries run from 0x7f0600c4 to 0x7f060260 and split into component entries,
     * ref_palette entries and sys_color entries, told apart only by the words after m3_.
     */
    public static final int m3_appbar_overlay_color = 0x7f0600c4;
    public static final int m3_assist_chip_icon_tint_color = 0x7f0600c5;
    public static final int m3_assist_chip_stroke_color = 0x7f0600c6;
    public static final int m3_bottom_sheet_drag_handle_color = 0x7f0600c7;
    public static final int m3_button_background_color_selector = 0x7f0600c8;
    public static final int m3_button_foreground_color_selector = 0x7f0600c9;
    public static final int m3_button_outline_color_selector = 0x7f0600ca;
    public static final int m3_button_ripple_color = 0x7f0600cb;
    public static final int m3_button_ripple_color_selector = 0x7f0600cc;
    public static final int m3_calendar_item_disabled_text = 0x7f0600cd;
    public static final int m3_calendar_item_stroke_color = 0x7f0600ce;
    public static final int m3_card_foreground_color = 0x7f0600cf;
    public static final int m3_card_ripple_color = 0x7f0600d0;
    public static final int m3_card_stroke_color = 0x7f0600d1;
    public static final int m3_checkbox_button_icon_tint = 0x7f0600d2;
    public static final int m3_checkbox_button_tint = 0x7f0600d3;
    public static final int m3_chip_assist_text_color = 0x7f0600d4;
    public static final int m3_chip_background_color = 0x7f0600d5;
    public static final int m3_chip_ripple_color = 0x7f0600d6;
    public static final int m3_chip_stroke_color = 0x7f0600d7;
    public static final int m3_chip_text_color = 0x7f0600d8;
    public static final int m3_dark_default_color_primary_text = 0x7f0600d9;
    public static final int m3_dark_default_color_secondary_text = 0x7f0600da;
    public static final int m3_dark_highlighted_text = 0x7f0600db;
    public static final int m3_dark_hint_foreground = 0x7f0600dc;
    public static final int m3_dark_primary_text_disable_only = 0x7f0600dd;
    public static final int m3_default_color_primary_text = 0x7f0600de;
    public static final int m3_default_color_secondary_text = 0x7f0600df;
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f0600e0;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f0600e1;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f0600e2;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f0600e3;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f0600e4;
    public static final int m3_dynamic_default_color_primary_text = 0x7f0600e5;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f0600e6;
    public static final int m3_dynamic_highlighted_text = 0x7f0600e7;
    public static final int m3_dynamic_hint_foreground = 0x7f0600e8;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f0600e9;
    public static final int m3_efab_ripple_color_selector = 0x7f0600ea;
    public static final int m3_elevated_chip_background_color = 0x7f0600eb;
    public static final int m3_fab_efab_background_color_selector = 0x7f0600ec;
    public static final int m3_fab_efab_foreground_color_selector = 0x7f0600ed;
    public static final int m3_fab_ripple_color_selector = 0x7f0600ee;
    public static final int m3_filled_icon_button_container_color_selector = 0x7f0600ef;
    public static final int m3_highlighted_text = 0x7f0600f0;
    public static final int m3_hint_foreground = 0x7f0600f1;
    public static final int m3_icon_button_icon_color_selector = 0x7f0600f2;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f0600f3;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f0600f4;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f0600f5;
    public static final int m3_navigation_item_background_color = 0x7f0600f6;
    public static final int m3_navigation_item_icon_tint = 0x7f0600f7;
    public static final int m3_navigation_item_ripple_color = 0x7f0600f8;
    public static final int m3_navigation_item_text_color = 0x7f0600f9;
    public static final int m3_navigation_rail_item_with_indicator_icon_tint = 0x7f0600fa;
    public static final int m3_navigation_rail_item_with_indicator_label_tint = 0x7f0600fb;
    public static final int m3_navigation_rail_ripple_color_selector = 0x7f0600fc;
    public static final int m3_popupmenu_overlay_color = 0x7f0600fd;
    public static final int m3_primary_text_disable_only = 0x7f0600fe;
    public static final int m3_radiobutton_button_tint = 0x7f0600ff;
    public static final int m3_radiobutton_ripple_tint = 0x7f060100;
    /**
     * m3_ref_palette_black and m3_ref_palette_white bracket the palette, at 0x7f060101 and
     * 0x7f0601a7. Every other palette entry in that span has a numeric suffix.
     */
    public static final int m3_ref_palette_black = 0x7f060101;
    /**
     * Numeric suffixes sort as text, not as numbers. neutral10 (0x7f060103) comes before
     * neutral100 (0x7f060104), which comes before neutral12 (0x7f060105), so stepping a number
     * upward does not walk these values in order. A caller must go by the field name.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f060102;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f060103;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f060104;
    public static final int m3_ref_palette_dynamic_neutral12 = 0x7f060105;
    public static final int m3_ref_palette_dynamic_neutral17 = 0x7f060106;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f060107;
    public static final int m3_ref_palette_dynamic_neutral22 = 0x7f060108;
    public static final int m3_ref_palette_dynamic_neutral24 = 0x7f060109;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f06010a;
    public static final int m3_ref_palette_dynamic_neutral4 = 0x7f06010b;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f06010c;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f06010d;
    public static final int m3_ref_palette_dynamic_neutral6 = 0x7f06010e;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f06010f;
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f060110;
    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f060111;
    public static final int m3_ref_palette_dynamic_neutral87 = 0x7f060112;
    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f060113;
    public static final int m3_ref_palette_dynamic_neutral92 = 0x7f060114;
    public static final int m3_ref_palette_dynamic_neutral94 = 0x7f060115;
    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f060116;
    public static final int m3_ref_palette_dynamic_neutral96 = 0x7f060117;
    public static final int m3_ref_palette_dynamic_neutral98 = 0x7f060118;
    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f060119;
    /**
     * The neutral_variant, primary, secondary and tertiary groups each use the same 13 suffixes:
     * 0, 10, 100, 20, 30, 40, 50, 60, 70, 80, 90, 95 and 99. The same suffix can be taken from any
     * of these four groups.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f06011a;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f06011b;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f06011c;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f06011d;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f06011e;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f06011f;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f060120;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f060121;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f060122;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f060123;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f060124;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f060125;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f060126;
    public static final int m3_ref_palette_dynamic_primary0 = 0x7f060127;
    public static final int m3_ref_palette_dynamic_primary10 = 0x7f060128;
    public static final int m3_ref_palette_dynamic_primary100 = 0x7f060129;
    public static final int m3_ref_palette_dynamic_primary20 = 0x7f06012a;
    public static final int m3_ref_palette_dynamic_primary30 = 0x7f06012b;
    public static final int m3_ref_palette_dynamic_primary40 = 0x7f06012c;
    public static final int m3_ref_palette_dynamic_primary50 = 0x7f06012d;
    public static final int m3_ref_palette_dynamic_primary60 = 0x7f06012e;
    public static final int m3_ref_palette_dynamic_primary70 = 0x7f06012f;
    public static final int m3_ref_palette_dynamic_primary80 = 0x7f060130;
    public static final int m3_ref_palette_dynamic_primary90 = 0x7f060131;
    public static final int m3_ref_palette_dynamic_primary95 = 0x7f060132;
    public static final int m3_ref_palette_dynamic_primary99 = 0x7f060133;
    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f060134;
    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f060135;
    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f060136;
    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f060137;
    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f060138;
    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f060139;
    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f06013a;
    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f06013b;
    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f06013c;
    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f06013d;
    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f06013e;
    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f06013f;
    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f060140;
    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f060141;
    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f060142;
    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f060143;
    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f060144;
    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f060145;
    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f060146;
    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f060147;
    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f060148;
    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f060149;
    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f06014a;
    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f06014b;
    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f06014c;
    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f06014d;
    /**
     * An error group appears only among the non-dynamic ref_palette entries. No
     * m3_ref_palette_dynamic_error field exists here, so code that switches between the dynamic
     * and plain palettes has no dynamic choice for error.
     */
    public static final int m3_ref_palette_error0 = 0x7f06014e;
    public static final int m3_ref_palette_error10 = 0x7f06014f;
    public static final int m3_ref_palette_error100 = 0x7f060150;
    public static final int m3_ref_palette_error20 = 0x7f060151;
    public static final int m3_ref_palette_error30 = 0x7f060152;
    public static final int m3_ref_palette_error40 = 0x7f060153;
    public static final int m3_ref_palette_error50 = 0x7f060154;
    public static final int m3_ref_palette_error60 = 0x7f060155;
    public static final int m3_ref_palette_error70 = 0x7f060156;
    public static final int m3_ref_palette_error80 = 0x7f060157;
    public static final int m3_ref_palette_error90 = 0x7f060158;
    public static final int m3_ref_palette_error95 = 0x7f060159;
    public static final int m3_ref_palette_error99 = 0x7f06015a;
    /**
     * The non-dynamic neutral group repeats the same 24 suffixes as dynamic_neutral, from
     * 0x7f06015b to 0x7f060172. Both groups hold 24 fields, but their values do not overlap.
     */
    public static final int m3_ref_palette_neutral0 = 0x7f06015b;
    public static final int m3_ref_palette_neutral10 = 0x7f06015c;
    public static final int m3_ref_palette_neutral100 = 0x7f06015d;
    public static final int m3_ref_palette_neutral12 = 0x7f06015e;
    public static final int m3_ref_palette_neutral17 = 0x7f06015f;
    public static final int m3_ref_palette_neutral20 = 0x7f060160;
    public static final int m3_ref_palette_neutral22 = 0x7f060161;
    public static final int m3_ref_palette_neutral24 = 0x7f060162;
    public static final int m3_ref_palette_neutral30 = 0x7f060163;
    public static final int m3_ref_palette_neutral4 = 0x7f060164;
    public static final int m3_ref_palette_neutral40 = 0x7f060165;
    public static final int m3_ref_palette_neutral50 = 0x7f060166;
    public static final int m3_ref_palette_neutral6 = 0x7f060167;
    public static final int m3_ref_palette_neutral60 = 0x7f060168;
    public static final int m3_ref_palette_neutral70 = 0x7f060169;
    public static final int m3_ref_palette_neutral80 = 0x7f06016a;
    public static final int m3_ref_palette_neutral87 = 0x7f06016b;
    public static final int m3_ref_palette_neutral90 = 0x7f06016c;
    public static final int m3_ref_palette_neutral92 = 0x7f06016d;
    public static final int m3_ref_palette_neutral94 = 0x7f06016e;
    public static final int m3_ref_palette_neutral95 = 0x7f06016f;
    public static final int m3_ref_palette_neutral96 = 0x7f060170;
    public static final int m3_ref_palette_neutral98 = 0x7f060171;
    public static final int m3_ref_palette_neutral99 = 0x7f060172;
    public static final int m3_ref_palette_neutral_variant0 = 0x7f060173;
    public static final int m3_ref_palette_neutral_variant10 = 0x7f060174;
    public static final int m3_ref_palette_neutral_variant100 = 0x7f060175;
    public static final int m3_ref_palette_neutral_variant20 = 0x7f060176;
    public static final int m3_ref_palette_neutral_variant30 = 0x7f060177;
    public static final int m3_ref_palette_neutral_variant40 = 0x7f060178;
    public static final int m3_ref_palette_neutral_variant50 = 0x7f060179;
    public static final int m3_ref_palette_neutral_variant60 = 0x7f06017a;
    public static final int m3_ref_palette_neutral_variant70 = 0x7f06017b;
    public static final int m3_ref_palette_neutral_variant80 = 0x7f06017c;
    public static final int m3_ref_palette_neutral_variant90 = 0x7f06017d;
    public static final int m3_ref_palette_neutral_variant95 = 0x7f06017e;
    public static final int m3_ref_palette_neutral_variant99 = 0x7f06017f;
    public static final int m3_ref_palette_primary0 = 0x7f060180;
    public static final int m3_ref_palette_primary10 = 0x7f060181;
    public static final int m3_ref_palette_primary100 = 0x7f060182;
    public static final int m3_ref_palette_primary20 = 0x7f060183;
    public static final int m3_ref_palette_primary30 = 0x7f060184;
    public static final int m3_ref_palette_primary40 = 0x7f060185;
    public static final int m3_ref_palette_primary50 = 0x7f060186;
    public static final int m3_ref_palette_primary60 = 0x7f060187;
    public static final int m3_ref_palette_primary70 = 0x7f060188;
    public static final int m3_ref_palette_primary80 = 0x7f060189;
    public static final int m3_ref_palette_primary90 = 0x7f06018a;
    public static final int m3_ref_palette_primary95 = 0x7f06018b;
    public static final int m3_ref_palette_primary99 = 0x7f06018c;
    public static final int m3_ref_palette_secondary0 = 0x7f06018d;
    public static final int m3_ref_palette_secondary10 = 0x7f06018e;
    public static final int m3_ref_palette_secondary100 = 0x7f06018f;
    public static final int m3_ref_palette_secondary20 = 0x7f060190;
    public static final int m3_ref_palette_secondary30 = 0x7f060191;
    public static final int m3_ref_palette_secondary40 = 0x7f060192;
    public static final int m3_ref_palette_secondary50 = 0x7f060193;
    public static final int m3_ref_palette_secondary60 = 0x7f060194;
    public static final int m3_ref_palette_secondary70 = 0x7f060195;
    public static final int m3_ref_palette_secondary80 = 0x7f060196;
    public static final int m3_ref_palette_secondary90 = 0x7f060197;
    public static final int m3_ref_palette_secondary95 = 0x7f060198;
    public static final int m3_ref_palette_secondary99 = 0x7f060199;
    public static final int m3_ref_palette_tertiary0 = 0x7f06019a;
    public static final int m3_ref_palette_tertiary10 = 0x7f06019b;
    public static final int m3_ref_palette_tertiary100 = 0x7f06019c;
    public static final int m3_ref_palette_tertiary20 = 0x7f06019d;
    public static final int m3_ref_palette_tertiary30 = 0x7f06019e;
    public static final int m3_ref_palette_tertiary40 = 0x7f06019f;
    public static final int m3_ref_palette_tertiary50 = 0x7f0601a0;
    public static final int m3_ref_palette_tertiary60 = 0x7f0601a1;
    public static final int m3_ref_palette_tertiary70 = 0x7f0601a2;
    public static final int m3_ref_palette_tertiary80 = 0x7f0601a3;
    public static final int m3_ref_palette_tertiary90 = 0x7f0601a4;
    public static final int m3_ref_palette_tertiary95 = 0x7f0601a5;
    public static final int m3_ref_palette_tertiary99 = 0x7f0601a6;
    public static final int m3_ref_palette_white = 0x7f0601a7;
    public static final int m3_selection_control_ripple_color_selector = 0x7f0601a8;
    public static final int m3_simple_item_ripple_color = 0x7f0601a9;
    public static final int m3_slider_active_track_color = 0x7f0601aa;
    public static final int m3_slider_halo_color = 0x7f0601ab;
    public static final int m3_slider_inactive_track_color = 0x7f0601ac;
    public static final int m3_slider_thumb_color = 0x7f0601ad;
    public static final int m3_switch_thumb_tint = 0x7f0601ae;
    public static final int m3_switch_track_tint = 0x7f0601af;
    /**
     * m3_sys_color_dark_ has error, error_container, on_error and on_error_container.
     * m3_sys_color_dynamic_dark_ and m3_sys_color_dynamic_light_ have none of these four. Code
     * that maps a plain name to its dynamic one must handle those names separately.
     */
    public static final int m3_sys_color_dark_background = 0x7f0601b0;
    public static final int m3_sys_color_dark_error = 0x7f0601b1;
    public static final int m3_sys_color_dark_error_container = 0x7f0601b2;
    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f0601b3;
    public static final int m3_sys_color_dark_inverse_primary = 0x7f0601b4;
    public static final int m3_sys_color_dark_inverse_surface = 0x7f0601b5;
    public static final int m3_sys_color_dark_on_background = 0x7f0601b6;
    public static final int m3_sys_color_dark_on_error = 0x7f0601b7;
    public static final int m3_sys_color_dark_on_error_container = 0x7f0601b8;
    public static final int m3_sys_color_dark_on_primary = 0x7f0601b9;
    public static final int m3_sys_color_dark_on_primary_container = 0x7f0601ba;
    public static final int m3_sys_color_dark_on_secondary = 0x7f0601bb;
    public static final int m3_sys_color_dark_on_secondary_container = 0x7f0601bc;
    public static final int m3_sys_color_dark_on_surface = 0x7f0601bd;
    public static final int m3_sys_color_dark_on_surface_variant = 0x7f0601be;
    public static final int m3_sys_color_dark_on_tertiary = 0x7f0601bf;
    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f0601c0;
    public static final int m3_sys_color_dark_outline = 0x7f0601c1;
    public static final int m3_sys_color_dark_outline_variant = 0x7f0601c2;
    public static final int m3_sys_color_dark_primary = 0x7f0601c3;
    public static final int m3_sys_color_dark_primary_container = 0x7f0601c4;
    public static final int m3_sys_color_dark_secondary = 0x7f0601c5;
    public static final int m3_sys_color_dark_secondary_container = 0x7f0601c6;
    public static final int m3_sys_color_dark_surface = 0x7f0601c7;
    /**
     * The surface_ entries cover bright, container, container_high, container_highest,
     * container_low, container_lowest and dim. The same seven appear under the dark, dynamic_dark,
     * dynamic_light and light prefixes.
     */
    public static final int m3_sys_color_dark_surface_bright = 0x7f0601c8;
    public static final int m3_sys_color_dark_surface_container = 0x7f0601c9;
    public static final int m3_sys_color_dark_surface_container_high = 0x7f0601ca;
    public static final int m3_sys_color_dark_surface_container_highest = 0x7f0601cb;
    public static final int m3_sys_color_dark_surface_container_low = 0x7f0601cc;
    public static final int m3_sys_color_dark_surface_container_lowest = 0x7f0601cd;
    public static final int m3_sys_color_dark_surface_dim = 0x7f0601ce;
    public static final int m3_sys_color_dark_surface_variant = 0x7f0601cf;
    public static final int m3_sys_color_dark_tertiary = 0x7f0601d0;
    public static final int m3_sys_color_dark_tertiary_container = 0x7f0601d1;
    public static final int m3_sys_color_dynamic_dark_background = 0x7f0601d2;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f0601d3;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f0601d4;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f0601d5;
    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f0601d6;
    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f0601d7;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f0601d8;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f0601d9;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f0601da;
    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f0601db;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f0601dc;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f0601dd;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f0601de;
    public static final int m3_sys_color_dynamic_dark_outline = 0x7f0601df;
    public static final int m3_sys_color_dynamic_dark_outline_variant = 0x7f0601e0;
    public static final int m3_sys_color_dynamic_dark_primary = 0x7f0601e1;
    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f0601e2;
    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f0601e3;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f0601e4;
    public static final int m3_sys_color_dynamic_dark_surface = 0x7f0601e5;
    public static final int m3_sys_color_dynamic_dark_surface_bright = 0x7f0601e6;
    public static final int m3_sys_color_dynamic_dark_surface_container = 0x7f0601e7;
    public static final int m3_sys_color_dynamic_dark_surface_container_high = 0x7f0601e8;
    public static final int m3_sys_color_dynamic_dark_surface_container_highest = 0x7f0601e9;
    public static final int m3_sys_color_dynamic_dark_surface_container_low = 0x7f0601ea;
    public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 0x7f0601eb;
    public static final int m3_sys_color_dynamic_dark_surface_dim = 0x7f0601ec;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f0601ed;
    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f0601ee;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f0601ef;
    public static final int m3_sys_color_dynamic_light_background = 0x7f0601f0;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f0601f1;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f0601f2;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f0601f3;
    public static final int m3_sys_color_dynamic_light_on_background = 0x7f0601f4;
    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f0601f5;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f0601f6;
    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f0601f7;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f0601f8;
    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f0601f9;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f0601fa;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f0601fb;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f0601fc;
    public static final int m3_sys_color_dynamic_light_outline = 0x7f0601fd;
    public static final int m3_sys_color_dynamic_light_outline_variant = 0x7f0601fe;
    public static final int m3_sys_color_dynamic_light_primary = 0x7f0601ff;
    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f060200;
    public static final int m3_sys_color_dynamic_light_secondary = 0x7f060201;
    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f060202;
    public static final int m3_sys_color_dynamic_light_surface = 0x7f060203;
    public static final int m3_sys_color_dynamic_light_surface_bright = 0x7f060204;
    public static final int m3_sys_color_dynamic_light_surface_container = 0x7f060205;
    public static final int m3_sys_color_dynamic_light_surface_container_high = 0x7f060206;
    public static final int m3_sys_color_dynamic_light_surface_container_highest = 0x7f060207;
    public static final int m3_sys_color_dynamic_light_surface_container_low = 0x7f060208;
    public static final int m3_sys_color_dynamic_light_surface_container_lowest = 0x7f060209;
    public static final int m3_sys_color_dynamic_light_surface_dim = 0x7f06020a;
    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f06020b;
    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f06020c;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f06020d;
    /**
     * The _fixed and _fixed_dim entries and their on_ forms have no light or dark word in the
     * name. There is one dynamic set, at 0x7f06020e to 0x7f060219, and one plain set below.
     */
    public static final int m3_sys_color_dynamic_on_primary_fixed = 0x7f06020e;
    public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 0x7f06020f;
    public static final int m3_sys_color_dynamic_on_secondary_fixed = 0x7f060210;
    public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 0x7f060211;
    public static final int m3_sys_color_dynamic_on_tertiary_fixed = 0x7f060212;
    public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 0x7f060213;
    public static final int m3_sys_color_dynamic_primary_fixed = 0x7f060214;
    public static final int m3_sys_color_dynamic_primary_fixed_dim = 0x7f060215;
    public static final int m3_sys_color_dynamic_secondary_fixed = 0x7f060216;
    public static final int m3_sys_color_dynamic_secondary_fixed_dim = 0x7f060217;
    public static final int m3_sys_color_dynamic_tertiary_fixed = 0x7f060218;
    public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 0x7f060219;
    public static final int m3_sys_color_light_background = 0x7f06021a;
    public static final int m3_sys_color_light_error = 0x7f06021b;
    public static final int m3_sys_color_light_error_container = 0x7f06021c;
    public static final int m3_sys_color_light_inverse_on_surface = 0x7f06021d;
    public static final int m3_sys_color_light_inverse_primary = 0x7f06021e;
    public static final int m3_sys_color_light_inverse_surface = 0x7f06021f;
    public static final int m3_sys_color_light_on_background = 0x7f060220;
    public static final int m3_sys_color_light_on_error = 0x7f060221;
    public static final int m3_sys_color_light_on_error_container = 0x7f060222;
    public static final int m3_sys_color_light_on_primary = 0x7f060223;
    public static final int m3_sys_color_light_on_primary_container = 0x7f060224;
    public static final int m3_sys_color_light_on_secondary = 0x7f060225;
    public static final int m3_sys_color_light_on_secondary_container = 0x7f060226;
    public static final int m3_sys_color_light_on_surface = 0x7f060227;
    public static final int m3_sys_color_light_on_surface_variant = 0x7f060228;
    public static final int m3_sys_color_light_on_tertiary = 0x7f060229;
    public static final int m3_sys_color_light_on_tertiary_container = 0x7f06022a;
    public static final int m3_sys_color_light_outline = 0x7f06022b;
    public static final int m3_sys_color_light_outline_variant = 0x7f06022c;
    public static final int m3_sys_color_light_primary = 0x7f06022d;
    public static final int m3_sys_color_light_primary_container = 0x7f06022e;
    public static final int m3_sys_color_light_secondary = 0x7f06022f;
    public static final int m3_sys_color_light_secondary_container = 0x7f060230;
    public static final int m3_sys_color_light_surface = 0x7f060231;
    public static final int m3_sys_color_light_surface_bright = 0x7f060232;
    public static final int m3_sys_color_light_surface_container = 0x7f060233;
    public static final int m3_sys_color_light_surface_container_high = 0x7f060234;
    public static final int m3_sys_color_light_surface_container_highest = 0x7f060235;
    public static final int m3_sys_color_light_surface_container_low = 0x7f060236;
    public static final int m3_sys_color_light_surface_container_lowest = 0x7f060237;
    public static final int m3_sys_color_light_surface_dim = 0x7f060238;
    public static final int m3_sys_color_light_surface_variant = 0x7f060239;
    public static final int m3_sys_color_light_tertiary = 0x7f06023a;
    public static final int m3_sys_color_light_tertiary_container = 0x7f06023b;
    /**
     * The plain set of fixed entries runs from 0x7f06023c to 0x7f060247 and mirrors the 12 dynamic
     * fixed names above with dynamic_ removed.
     */
    public static final int m3_sys_color_on_primary_fixed = 0x7f06023c;
    public static final int m3_sys_color_on_primary_fixed_variant = 0x7f06023d;
    public static final int m3_sys_color_on_secondary_fixed = 0x7f06023e;
    public static final int m3_sys_color_on_secondary_fixed_variant = 0x7f06023f;
    public static final int m3_sys_color_on_tertiary_fixed = 0x7f060240;
    public static final int m3_sys_color_on_tertiary_fixed_variant = 0x7f060241;
    public static final int m3_sys_color_primary_fixed = 0x7f060242;
    public static final int m3_sys_color_primary_fixed_dim = 0x7f060243;
    public static final int m3_sys_color_secondary_fixed = 0x7f060244;
    public static final int m3_sys_color_secondary_fixed_dim = 0x7f060245;
    public static final int m3_sys_color_tertiary_fixed = 0x7f060246;
    public static final int m3_sys_color_tertiary_fixed_dim = 0x7f060247;
    /**
     * The m3_tabs_ entries come in pairs, a plain name and a _secondary name. Each pair member is
     * a distinct identifier, for example 0x7f060248 and 0x7f060249 for the icon color.
     */
    public static final int m3_tabs_icon_color = 0x7f060248;
    public static final int m3_tabs_icon_color_secondary = 0x7f060249;
    public static final int m3_tabs_ripple_color = 0x7f06024a;
    public static final int m3_tabs_ripple_color_secondary = 0x7f06024b;
    public static final int m3_tabs_text_color = 0x7f06024c;
    public static final int m3_tabs_text_color_secondary = 0x7f06024d;
    public static final int m3_text_button_background_color_selector = 0x7f06024e;
    public static final int m3_text_button_foreground_color_selector = 0x7f06024f;
    public static final int m3_text_button_ripple_color_selector = 0x7f060250;
    public static final int m3_textfield_filled_background_color = 0x7f060251;
    public static final int m3_textfield_indicator_text_color = 0x7f060252;
    public static final int m3_textfield_input_text_color = 0x7f060253;
    public static final int m3_textfield_label_color = 0x7f060254;
    public static final int m3_textfield_stroke_color = 0x7f060255;
    public static final int m3_timepicker_button_background_color = 0x7f060256;
    public static final int m3_timepicker_button_ripple_color = 0x7f060257;
    public static final int m3_timepicker_button_text_color = 0x7f060258;
    public static final int m3_timepicker_clock_text_color = 0x7f060259;
    public static final int m3_timepicker_display_background_color = 0x7f06025a;
    public static final int m3_timepicker_display_ripple_color = 0x7f06025b;
    public static final int m3_timepicker_display_text_color = 0x7f06025c;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f06025d;
    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f06025e;
    public static final int m3_timepicker_time_input_stroke_color = 0x7f06025f;
    public static final int m3_tonal_button_ripple_color_selector = 0x7f060260;
    /**
     * main_color sorts between the m3_ and material_ groups only by alphabetical order of names.
     * It shares nothing else with either group.
     */
    public static final int main_color = 0x7f060261;
    public static final int material_blue_grey_800 = 0x7f060262;
    public static final int material_blue_grey_900 = 0x7f060263;
    public static final int material_blue_grey_950 = 0x7f060264;
    public static final int material_cursor_color = 0x7f060265;
    public static final int material_deep_teal_200 = 0x7f060266;
    public static final int material_deep_teal_500 = 0x7f060267;
    public static final int material_divider_color = 0x7f060268;
    /**
     * The material_dynamic_ groups parallel m3_ref_palette_dynamic_, but material_dynamic_neutral
     * has only the 13 shared suffixes. For example, no material_dynamic_neutral12 field exists,
     * whereas m3_ref_palette_dynamic_neutral12 does.
     */
    public static final int material_dynamic_neutral0 = 0x7f060269;
    public static final int material_dynamic_neutral10 = 0x7f06026a;
    public static final int material_dynamic_neutral100 = 0x7f06026b;
    public static final int material_dynamic_neutral20 = 0x7f06026c;
    public static final int material_dynamic_neutral30 = 0x7f06026d;
    public static final int material_dynamic_neutral40 = 0x7f06026e;
    public static final int material_dynamic_neutral50 = 0x7f06026f;
    public static final int material_dynamic_neutral60 = 0x7f060270;
    public static final int material_dynamic_neutral70 = 0x7f060271;
    public static final int material_dynamic_neutral80 = 0x7f060272;
    public static final int material_dynamic_neutral90 = 0x7f060273;
    public static final int material_dynamic_neutral95 = 0x7f060274;
    public static final int material_dynamic_neutral99 = 0x7f060275;
    public static final int material_dynamic_neutral_variant0 = 0x7f060276;
    public static final int material_dynamic_neutral_variant10 = 0x7f060277;
    public static final int material_dynamic_neutral_variant100 = 0x7f060278;
    public static final int material_dynamic_neutral_variant20 = 0x7f060279;
    public static final int material_dynamic_neutral_variant30 = 0x7f06027a;
    public static final int material_dynamic_neutral_variant40 = 0x7f06027b;
    public static final int material_dynamic_neutral_variant50 = 0x7f06027c;
    public static final int material_dynamic_neutral_variant60 = 0x7f06027d;
    public static final int material_dynamic_neutral_variant70 = 0x7f06027e;
    public static final int material_dynamic_neutral_variant80 = 0x7f06027f;
    public static final int material_dynamic_neutral_variant90 = 0x7f060280;
    public static final int material_dynamic_neutral_variant95 = 0x7f060281;
    public static final int material_dynamic_neutral_variant99 = 0x7f060282;
    public static final int material_dynamic_primary0 = 0x7f060283;
    public static final int material_dynamic_primary10 = 0x7f060284;
    public static final int material_dynamic_primary100 = 0x7f060285;
    public static final int material_dynamic_primary20 = 0x7f060286;
    public static final int material_dynamic_primary30 = 0x7f060287;
    public static final int material_dynamic_primary40 = 0x7f060288;
    public static final int material_dynamic_primary50 = 0x7f060289;
    public static final int material_dynamic_primary60 = 0x7f06028a;
    public static final int material_dynamic_primary70 = 0x7f06028b;
    public static final int material_dynamic_primary80 = 0x7f06028c;
    public static final int material_dynamic_primary90 = 0x7f06028d;
    public static final int material_dynamic_primary95 = 0x7f06028e;
    public static final int material_dynamic_primary99 = 0x7f06028f;
    public static final int material_dynamic_secondary0 = 0x7f060290;
    public static final int material_dynamic_secondary10 = 0x7f060291;
    public static final int material_dynamic_secondary100 = 0x7f060292;
    public static final int material_dynamic_secondary20 = 0x7f060293;
    public static final int material_dynamic_secondary30 = 0x7f060294;
    public static final int material_dynamic_secondary40 = 0x7f060295;
    public static final int material_dynamic_secondary50 = 0x7f060296;
    public static final int material_dynamic_secondary60 = 0x7f060297;
    public static final int material_dynamic_secondary70 = 0x7f060298;
    public static final int material_dynamic_secondary80 = 0x7f060299;
    public static final int material_dynamic_secondary90 = 0x7f06029a;
    public static final int material_dynamic_secondary95 = 0x7f06029b;
    public static final int material_dynamic_secondary99 = 0x7f06029c;
    public static final int material_dynamic_tertiary0 = 0x7f06029d;
    public static final int material_dynamic_tertiary10 = 0x7f06029e;
    public static final int material_dynamic_tertiary100 = 0x7f06029f;
    public static final int material_dynamic_tertiary20 = 0x7f0602a0;
    public static final int material_dynamic_tertiary30 = 0x7f0602a1;
    public static final int material_dynamic_tertiary40 = 0x7f0602a2;
    public static final int material_dynamic_tertiary50 = 0x7f0602a3;
    public static final int material_dynamic_tertiary60 = 0x7f0602a4;
    public static final int material_dynamic_tertiary70 = 0x7f0602a5;
    public static final int material_dynamic_tertiary80 = 0x7f0602a6;
    public static final int material_dynamic_tertiary90 = 0x7f0602a7;
    public static final int material_dynamic_tertiary95 = 0x7f0602a8;
    public static final int material_dynamic_tertiary99 = 0x7f0602a9;
    /**
     * The material_grey_ suffixes again sort as text: material_grey_100 (0x7f0602aa) and
     * material_grey_300 come before material_grey_50 (0x7f0602ac).
     */
    public static final int material_grey_100 = 0x7f0602aa;
    public static final int material_grey_300 = 0x7f0602ab;
    public static final int material_grey_50 = 0x7f0602ac;
    public static final int material_grey_600 = 0x7f0602ad;
    public static final int material_grey_800 = 0x7f0602ae;
    public static final int material_grey_850 = 0x7f0602af;
    public static final int material_grey_900 = 0x7f0602b0;
    public static final int material_harmonized_color_error = 0x7f0602b1;
    public static final int material_harmonized_color_error_container = 0x7f0602b2;
    public static final int material_harmonized_color_on_error = 0x7f0602b3;
    public static final int material_harmonized_color_on_error_container = 0x7f0602b4;
    public static final int material_on_background_disabled = 0x7f0602b5;
    public static final int material_on_background_emphasis_high_type = 0x7f0602b6;
    public static final int material_on_background_emphasis_medium = 0x7f0602b7;
    public static final int material_on_primary_disabled = 0x7f0602b8;
    public static final int material_on_primary_emphasis_high_type = 0x7f0602b9;
    public static final int material_on_primary_emphasis_medium = 0x7f0602ba;
    public static final int material_on_surface_disabled = 0x7f0602bb;
    public static final int material_on_surface_emphasis_high_type = 0x7f0602bc;
    public static final int material_on_surface_emphasis_medium = 0x7f0602bd;
    public static final int material_on_surface_stroke = 0x7f0602be;
    /**
     * This name contains a double underscore and must be written exactly so.
     * material_personalized_highlighted_text with one underscore does not exist here.
     */
    public static final int material_personalized__highlighted_text = 0x7f0602bf;
    public static final int material_personalized__highlighted_text_inverse = 0x7f0602c0;
    /**
     * The material_personalized_color_ entries hold several inverse forms, such as
     * on_surface_inverse, primary_inverse and surface_inverse. Each is its own constant rather
     * than a variant chosen at lookup.
     */
    public static final int material_personalized_color_background = 0x7f0602c1;
    public static final int material_personalized_color_control_activated = 0x7f0602c2;
    public static final int material_personalized_color_control_highlight = 0x7f0602c3;
    public static final int material_personalized_color_control_normal = 0x7f0602c4;
    public static final int material_personalized_color_error = 0x7f0602c5;
    public static final int material_personalized_color_error_container = 0x7f0602c6;
    public static final int material_personalized_color_on_background = 0x7f0602c7;
    public static final int material_personalized_color_on_error = 0x7f0602c8;
    public static final int material_personalized_color_on_error_container = 0x7f0602c9;
    public static final int material_personalized_color_on_primary = 0x7f0602ca;
    public static final int material_personalized_color_on_primary_container = 0x7f0602cb;
    public static final int material_personalized_color_on_secondary = 0x7f0602cc;
    public static final int material_personalized_color_on_secondary_container = 0x7f0602cd;
    public static final int material_personalized_color_on_surface = 0x7f0602ce;
    public static final int material_personalized_color_on_surface_inverse = 0x7f0602cf;
    public static final int material_personalized_color_on_surface_variant = 0x7f0602d0;
    public static final int material_personalized_color_on_tertiary = 0x7f0602d1;
    public static final int material_personalized_color_on_tertiary_container = 0x7f0602d2;
    public static final int material_personalized_color_outline = 0x7f0602d3;
    public static final int material_personalized_color_outline_variant = 0x7f0602d4;
    public static final int material_personalized_color_primary = 0x7f0602d5;
    public static final int material_personalized_color_primary_container = 0x7f0602d6;
    public static final int material_personalized_color_primary_inverse = 0x7f0602d7;
    public static final int material_personalized_color_primary_text = 0x7f0602d8;
    public static final int material_personalized_color_primary_text_inverse = 0x7f0602d9;
    public static final int material_personalized_color_secondary = 0x7f0602da;
    public static final int material_personalized_color_secondary_container = 0x7f0602db;
    public static final int material_personalized_color_secondary_text = 0x7f0602dc;
    public static final int material_personalized_color_secondary_text_inverse = 0x7f0602dd;
    public static final int material_personalized_color_surface = 0x7f0602de;
    public static final int material_personalized_color_surface_bright = 0x7f0602df;
    public static final int material_personalized_color_surface_container = 0x7f0602e0;
    public static final int material_personalized_color_surface_container_high = 0x7f0602e1;
    public static final int material_personalized_color_surface_container_highest = 0x7f0602e2;
    public static final int material_personalized_color_surface_container_low = 0x7f0602e3;
    public static final int material_personalized_color_surface_container_lowest = 0x7f0602e4;
    public static final int material_personalized_color_surface_dim = 0x7f0602e5;
    public static final int material_personalized_color_surface_inverse = 0x7f0602e6;
    public static final int material_personalized_color_surface_variant = 0x7f0602e7;
    public static final int material_personalized_color_tertiary = 0x7f0602e8;
    public static final int material_personalized_color_tertiary_container = 0x7f0602e9;
    public static final int material_personalized_color_text_hint_foreground_inverse = 0x7f0602ea;
    public static final int material_personalized_color_text_primary_inverse = 0x7f0602eb;
    public static final int material_personalized_color_text_primary_inverse_disable_only = 0x7f0602ec;
    public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 0x7f0602ed;
    public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 0x7f0602ee;
    public static final int material_personalized_hint_foreground = 0x7f0602ef;
    public static final int material_personalized_hint_foreground_inverse = 0x7f0602f0;
    public static final int material_personalized_primary_inverse_text_disable_only = 0x7f0602f1;
    public static final int material_personalized_primary_text_disable_only = 0x7f0602f2;
    public static final int material_slider_active_tick_marks_color = 0x7f0602f3;
    public static final int material_slider_active_track_color = 0x7f0602f4;
    public static final int material_slider_halo_color = 0x7f0602f5;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0602f6;
    public static final int material_slider_inactive_track_color = 0x7f0602f7;
    public static final int material_slider_thumb_color = 0x7f0602f8;
    public static final int material_timepicker_button_background = 0x7f0602f9;
    public static final int material_timepicker_button_stroke = 0x7f0602fa;
    public static final int material_timepicker_clock_text_color = 0x7f0602fb;
    public static final int material_timepicker_clockface = 0x7f0602fc;
    public static final int material_timepicker_modebutton_tint = 0x7f0602fd;
    /**
     * The mtrl_ group starts at 0x7f060305, after material_timepicker_modebutton_tint at
     * 0x7f0602fd, which is another gap in the series. Do not count positions across group
     * boundaries.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f060305;
    public static final int mtrl_btn_ripple_color = 0x7f060306;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060307;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060308;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060309;
    public static final int mtrl_btn_text_color_disabled = 0x7f06030a;
    public static final int mtrl_btn_text_color_selector = 0x7f06030b;
    public static final int mtrl_btn_transparent_bg_color = 0x7f06030c;
    public static final int mtrl_calendar_item_stroke_color = 0x7f06030d;
    public static final int mtrl_calendar_selected_range = 0x7f06030e;
    public static final int mtrl_card_view_foreground = 0x7f06030f;
    public static final int mtrl_card_view_ripple = 0x7f060310;
    public static final int mtrl_chip_background_color = 0x7f060311;
    public static final int mtrl_chip_close_icon_tint = 0x7f060312;
    public static final int mtrl_chip_surface_color = 0x7f060313;
    public static final int mtrl_chip_text_color = 0x7f060314;
    public static final int mtrl_choice_chip_background_color = 0x7f060315;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060316;
    public static final int mtrl_choice_chip_text_color = 0x7f060317;
    public static final int mtrl_error = 0x7f060318;
    public static final int mtrl_fab_bg_color_selector = 0x7f060319;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f06031a;
    public static final int mtrl_fab_ripple_color = 0x7f06031b;
    public static final int mtrl_filled_background_color = 0x7f06031c;
    public static final int mtrl_filled_icon_tint = 0x7f06031d;
    public static final int mtrl_filled_stroke_color = 0x7f06031e;
    public static final int mtrl_indicator_text_color = 0x7f06031f;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f060320;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f060321;
    public static final int mtrl_navigation_bar_item_tint = 0x7f060322;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f060323;
    public static final int mtrl_navigation_item_background_color = 0x7f060324;
    public static final int mtrl_navigation_item_icon_tint = 0x7f060325;
    public static final int mtrl_navigation_item_text_color = 0x7f060326;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060327;
    public static final int mtrl_on_surface_ripple_color = 0x7f060328;
    public static final int mtrl_outlined_icon_tint = 0x7f060329;
    public static final int mtrl_outlined_stroke_color = 0x7f06032a;
    public static final int mtrl_popupmenu_overlay_color = 0x7f06032b;
    public static final int mtrl_scrim_color = 0x7f06032c;
    public static final int mtrl_switch_thumb_icon_tint = 0x7f06032d;
    public static final int mtrl_switch_thumb_tint = 0x7f06032e;
    public static final int mtrl_switch_track_decoration_tint = 0x7f06032f;
    public static final int mtrl_switch_track_tint = 0x7f060330;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060331;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060332;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060333;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060334;
    public static final int mtrl_tabs_ripple_color = 0x7f060335;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060336;
    /**
     * The mtrl_textinput_ box stroke entries come separately for default, focused and hovered. A
     * caller must pick the field for the state it needs.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060337;
    public static final int mtrl_textinput_disabled_color = 0x7f060338;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060339;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06033a;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06033b;
    public static final int notification_action_color_filter = 0x7f06033c;
    public static final int notification_icon_bg_color = 0x7f06033d;
    public static final int notification_material_background_media_default_color = 0x7f06033e;
    public static final int orange = 0x7f06033f;
    /**
     * preview_bottom_size sits in this class like any other field, so it holds an identifier from
     * the same 0x7f06 series (0x7f060349). The word size in the name does not change that.
     */
    public static final int preview_bottom_size = 0x7f060349;
    public static final int preview_bottom_toolbar_bg = 0x7f06034a;
    public static final int primary_dark_material_dark = 0x7f06034b;
    public static final int primary_dark_material_light = 0x7f06034c;
    public static final int primary_material_dark = 0x7f06034d;
    public static final int primary_material_light = 0x7f06034e;
    public static final int primary_text_default_material_dark = 0x7f06034f;
    public static final int primary_text_default_material_light = 0x7f060350;
    public static final int primary_text_disabled_material_dark = 0x7f060351;
    public static final int primary_text_disabled_material_light = 0x7f060352;
    public static final int ripple_material_dark = 0x7f060356;
    public static final int ripple_material_light = 0x7f060357;
    public static final int secondary_text_default_material_dark = 0x7f060358;
    public static final int secondary_text_default_material_light = 0x7f060359;
    public static final int secondary_text_disabled_material_dark = 0x7f06035a;
    public static final int secondary_text_disabled_material_light = 0x7f06035b;
    /**
     * The switch_thumb_ entries come in three dark/light pairs, disabled, plain and normal, at
     * 0x7f06035f to 0x7f060364.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f06035f;
    public static final int switch_thumb_disabled_material_light = 0x7f060360;
    public static final int switch_thumb_material_dark = 0x7f060361;
    public static final int switch_thumb_material_light = 0x7f060362;
    public static final int switch_thumb_normal_material_dark = 0x7f060363;
    public static final int switch_thumb_normal_material_light = 0x7f060364;
    public static final int tab_text_default_color = 0x7f060365;
    public static final int tooltip_background_dark = 0x7f060367;
    public static final int tooltip_background_light = 0x7f060368;
    public static final int transparent = 0x7f06036a;
    /**
     * white is 0x7f0603ca and comes after transparent at 0x7f06036a, a jump of 0x60, which is 96.
     * That is the widest gap between neighbors in this list.
     */
    public static final int white = 0x7f0603ca;
    public static final int yellow = 0x7f0603ce;
    /**
     * The yzw_ group holds the highest values here, ending with yzw_primary_dark at 0x7f0603e8.
     * Its names parallel the dracula_ group, plus the three bottom_toolbar_original entries.
     */
    public static final int yzw_album_dropdown_count_text = 0x7f0603cf;
    public static final int yzw_album_dropdown_thumbnail_placeholder = 0x7f0603d0;
    public static final int yzw_album_dropdown_title_text = 0x7f0603d1;
    public static final int yzw_album_empty_view = 0x7f0603d2;
    public static final int yzw_album_popup_bg = 0x7f0603d3;
    public static final int yzw_bottom_toolbar_apply = 0x7f0603d4;
    public static final int yzw_bottom_toolbar_apply_text = 0x7f0603d5;
    public static final int yzw_bottom_toolbar_apply_text_disable = 0x7f0603d6;
    public static final int yzw_bottom_toolbar_bg = 0x7f0603d7;
    /**
     * These three bottom_toolbar_original entries exist only under the yzw_ prefix. Code that
     * swaps yzw_ for dracula_ has no counterpart for them.
     */
    public static final int yzw_bottom_toolbar_original = 0x7f0603d8;
    public static final int yzw_bottom_toolbar_original_text = 0x7f0603d9;
    public static final int yzw_bottom_toolbar_original_text_disable = 0x7f0603da;
    public static final int yzw_bottom_toolbar_preview = 0x7f0603db;
    public static final int yzw_bottom_toolbar_preview_text = 0x7f0603dc;
    public static final int yzw_bottom_toolbar_preview_text_disable = 0x7f0603dd;
    public static final int yzw_capture = 0x7f0603de;
    public static final int yzw_item_checkCircle_backgroundColor = 0x7f0603df;
    public static final int yzw_item_checkCircle_borderColor = 0x7f0603e0;
    public static final int yzw_item_placeholder = 0x7f0603e1;
    public static final int yzw_page_bg = 0x7f0603e2;
    public static final int yzw_preview_bottom_toolbar_apply = 0x7f0603e3;
    public static final int yzw_preview_bottom_toolbar_apply_text = 0x7f0603e4;
    public static final int yzw_preview_bottom_toolbar_apply_text_disable = 0x7f0603e5;
    public static final int yzw_preview_bottom_toolbar_back_text = 0x7f0603e6;
    public static final int yzw_primary = 0x7f0603e7;
    public static final int yzw_primary_dark = 0x7f0603e8;

    /**
     * The private constructor, along with the final class, stops callers from creating or
     * subclassing the class. Since every member is static, an instance would carry nothing anyway.
     */
    private R$color() {
    }
}

/*
 * Int identifiers for views declared in layouts, used with findViewById so code can name a view
 * instead of a raw number. The values follow no single order across the class: list is larger than
 * folder_icon although it is declared before it. Any lookup must therefore go by field name, never
 * by position in the declarations. Within some groups the values run in steps of one, as the
 * comments on those groups record.
 */
package app.fileexplorer;

public abstract class ViewIds {
    public static final int empty = 2131362721;
    public static final int list = 2131363312;

    /**
     * FileListAdapter finds folder_layout, folder_name and folder_icon inside each newly inflated
     * file row. The three values are consecutive, ending in 926, 927 and 928, and each must name a
     * view in that layout, or findViewById returns null.
     */
    public static final int folder_icon = 2131362926;
    public static final int folder_layout = 2131362927;
    public static final int folder_name = 2131362928;
    /**
     * The block from action_container to title is declared in alphabetical order, and its values
     * rise in that same order. dialog_button is declared after this block but has a smaller value
     * than title.
     */
    public static final int action_container = 2131361903;
    public static final int action_divider = 2131361911;
    public static final int action_image = 2131361936;
    public static final int action_text = 2131362034;
    public static final int actions = 2131362044;
    public static final int async = 2131362179;
    public static final int blocking = 2131362264;
    public static final int chronometer = 2131362401;
    public static final int forever = 2131362940;
    public static final int icon = 2131363104;
    public static final int icon_group = 2131363108;
    public static final int info = 2131363150;
    public static final int italic = 2131363221;
    public static final int line1 = 2131363300;
    public static final int line3 = 2131363302;
    public static final int normal = 2131363538;
    public static final int notification_background = 2131363542;
    public static final int notification_main_column = 2131363545;
    public static final int notification_main_column_container = 2131363546;
    public static final int right_icon = 2131363863;
    public static final int right_side = 2131363865;
    public static final int tag_transition_group = 2131364286;
    public static final int tag_unhandled_key_event_manager = 2131364288;
    public static final int tag_unhandled_key_listeners = 2131364289;
    public static final int text = 2131364358;
    public static final int text2 = 2131364360;
    public static final int time = 2131364402;
    public static final int title = 2131364403;
    public static final int dialog_button = 2131362607;

    /**
     * The 32 accessibility_custom_action_N constants, numbered 0 to 31, are declared in string
     * order, so _10 comes right after _1, and their values rise by one in that declared order. An
     * index therefore cannot be added to _0 to reach _N: _0 + 2 is the value of _10, not of _2, so
     * each one must be looked up by its name.
     */
    public static final int accessibility_action_clickable_span = 2131361818;
    public static final int accessibility_custom_action_0 = 2131361819;
    public static final int accessibility_custom_action_1 = 2131361820;
    public static final int accessibility_custom_action_10 = 2131361821;
    public static final int accessibility_custom_action_11 = 2131361822;
    public static final int accessibility_custom_action_12 = 2131361823;
    public static final int accessibility_custom_action_13 = 2131361824;
    public static final int accessibility_custom_action_14 = 2131361825;
    public static final int accessibility_custom_action_15 = 2131361826;
    public static final int accessibility_custom_action_16 = 2131361827;
    public static final int accessibility_custom_action_17 = 2131361828;
    public static final int accessibility_custom_action_18 = 2131361829;
    public static final int accessibility_custom_action_19 = 2131361830;
    public static final int accessibility_custom_action_2 = 2131361831;
    public static final int accessibility_custom_action_20 = 2131361832;
    public static final int accessibility_custom_action_21 = 2131361833;
    public static final int accessibility_custom_action_22 = 2131361834;
    public static final int accessibility_custom_action_23 = 2131361835;
    public static final int accessibility_custom_action_24 = 2131361836;
    public static final int accessibility_custom_action_25 = 2131361837;
    public static final int accessibility_custom_action_26 = 2131361838;
    public static final int accessibility_custom_action_27 = 2131361839;
    public static final int accessibility_custom_action_28 = 2131361840;
    public static final int accessibility_custom_action_29 = 2131361841;
    public static final int accessibility_custom_action_3 = 2131361842;
    public static final int accessibility_custom_action_30 = 2131361843;
    public static final int accessibility_custom_action_31 = 2131361844;
    public static final int accessibility_custom_action_4 = 2131361845;
    public static final int accessibility_custom_action_5 = 2131361846;
    public static final int accessibility_custom_action_6 = 2131361847;
    public static final int accessibility_custom_action_7 = 2131361848;
    public static final int accessibility_custom_action_8 = 2131361849;
    public static final int accessibility_custom_action_9 = 2131361850;

    /**
     * These values rise in declared order but do not form a contiguous run. tag_transition_group
     * and both tag_unhandled_key constants above fall between tag_state_description and
     * tag_window_insets_animation_callback, so the tag_ ids are interleaved numerically across two
     * places in the class.
     */
    public static final int tag_accessibility_actions = 2131364270;
    public static final int tag_accessibility_clickable_spans = 2131364271;
    public static final int tag_accessibility_heading = 2131364272;
    public static final int tag_accessibility_pane_title = 2131364273;
    public static final int tag_on_apply_window_listener = 2131364279;
    public static final int tag_on_receive_content_listener = 2131364280;
    public static final int tag_on_receive_content_mime_types = 2131364281;
    public static final int tag_screen_reader_focusable = 2131364282;
    public static final int tag_state_description = 2131364283;
    public static final int tag_window_insets_animation_callback = 2131364290;
    public static final int view_tree_lifecycle_owner = 2131364547;




}

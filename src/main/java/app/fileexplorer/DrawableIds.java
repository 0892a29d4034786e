/*
 * Holds int identifiers for drawable resources as named constants, so other classes refer to a
 * drawable by name instead of by number. FileListAdapter passes ic_folder and ic_file to
 * Resources.getDrawable and passes the list_selector_background pair to setBackgroundResource.
 * Those values must therefore name drawables present in the built resources, or the lookup fails
 * with Resources.NotFoundException.
 */
package app.fileexplorer;

/**
 * Declared abstract and holding only static constants, so it is never instantiated and its fields
 * are read statically.
 */
public abstract class DrawableIds {
    public static final int ic_call_answer = 2131231290;
    public static final int ic_call_answer_low = 2131231291;
    public static final int ic_call_answer_video = 2131231292;
    public static final int ic_call_answer_video_low = 2131231293;
    public static final int ic_call_decline = 2131231294;
    public static final int ic_call_decline_low = 2131231295;

    public static final int ic_chooser = 2131231314;


    public static final int notification_action_background = 2131231911;
    public static final int notification_bg = 2131231912;
    public static final int notification_bg_low = 2131231913;
    public static final int notification_bg_low_normal = 2131231914;
    public static final int notification_bg_low_pressed = 2131231915;
    public static final int notification_bg_normal = 2131231916;
    public static final int notification_bg_normal_pressed = 2131231917;
    public static final int notification_icon_background = 2131231919;
    public static final int notification_template_icon_bg = 2131231922;
    public static final int notification_template_icon_low_bg = 2131231923;
    public static final int notification_tile_bg = 2131231924;
    public static final int notify_panel_notification_icon_bg = 2131231925;
    public static final int ic_file = 2131231411;
    public static final int ic_folder = 2131231420;
    /**
     * FileListAdapter picks this or list_selector_background_gray for each row, which alternates
     * the row backgrounds.
     */
    public static final int list_selector_background = 2131231796;
    public static final int list_selector_background_disabled = 2131231797;
    public static final int list_selector_background_focus = 2131231798;
    public static final int list_selector_background_gray = 2131231799;
    public static final int list_selector_background_pressed = 2131231800;
    public static final int ic_go_premium_touch_id = 2131231446;

}

/*
 * Int identifiers for layout resources. FileListAdapter inflates file for each new row, so that
 * layout must contain folder_layout, folder_name and folder_icon; otherwise findViewById returns
 * null and binding the row fails.
 */
package app.fileexplorer;

public abstract class LayoutIds {
    public static final int explorer = 2131558595;
    public static final int file = 2131558599;
    public static final int custom_dialog = 2131558532;

    public static final int notification_action = 2131558782;
    public static final int notification_action_tombstone = 2131558783;
    public static final int notification_template_custom_big = 2131558791;
    public static final int notification_template_icon_group = 2131558792;
    public static final int notification_template_part_chronometer = 2131558796;
    public static final int notification_template_part_time = 2131558797;

}

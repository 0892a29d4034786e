/*
 * Int identifiers for string resources, kept as named constants so code can pass them to resource
 * lookups instead of raw numbers. Each value must name a string present in the built resources for
 * a lookup by it to succeed.
 */
package app.fileexplorer;

public abstract class StringIds {
    public static final int select_file = 2132019195;
    public static final int empty_directory = 2132017852;
    public static final int progressdialog_key_import = 2132018965;

    public static final int call_notification_answer_action = 2132017371;
    public static final int call_notification_answer_video_action = 2132017372;
    public static final int call_notification_decline_action = 2132017373;
    public static final int call_notification_hang_up_action = 2132017374;
    public static final int call_notification_incoming_text = 2132017375;
    public static final int call_notification_ongoing_text = 2132017376;
    public static final int call_notification_screening_text = 2132017377;
    public static final int status_bar_notification_info_overflow = 2132019564;
}

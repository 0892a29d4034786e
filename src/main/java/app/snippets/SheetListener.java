/*
 * Show and dismiss callbacks; PickerFragment uses them to move its run bar.
 */
package app.snippets;

public interface SheetListener {

    void onShow();

    void onDismiss();

}

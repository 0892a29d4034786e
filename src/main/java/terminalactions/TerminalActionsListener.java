/*
 * TerminalsFragment calls these from its quick connect and serial connect buttons; onQuickConnect
 * receives the tapped button.
 */
package terminalactions;

import android.view.View;

/** The actions of the sessions screen's toolbar that the drawer carries out. */
public interface TerminalActionsListener {
    void onQuickConnect(View view);

    void onSerialConnect();
}

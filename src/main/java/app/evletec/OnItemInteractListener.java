/*
 * Callbacks for drag, click and long click on a list row, each given the row's position and its
 * item listener.
 */
package app.evletec;

import android.graphics.Point;

public interface OnItemInteractListener {

    boolean onItemDrag(int position, Point point, HostItemListener item);

    void onItemClick(int position, HostItemListener item);

    boolean onItemLongClick(int position, HostItemListener item);
}

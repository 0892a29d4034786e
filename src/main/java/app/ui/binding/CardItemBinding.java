/*
 * Holds a card's root, its clickable area and its two text views. inflate builds the card and may
 * add it to the parent, and the constructor then looks each of the three views up once under the
 * card's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/** Binding for layout/card_item.xml: a clickable card with a title and a line under it. */
public final class CardItemBinding {
    private final View rootView;
    public final View clickableLayout;
    public final TextView title;
    public final TextView subtitle;

    private CardItemBinding(View rootView) {
        this.rootView = rootView;
        this.clickableLayout = rootView.findViewById(R.id.clickable_layout);
        this.title = rootView.findViewById(R.id.card_title);
        this.subtitle = rootView.findViewById(R.id.card_subtitle);
    }

    public View getRoot() {
        return rootView;
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so rootView is the card even when attachToParent is true; the parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CardItemBinding(root);
    }
}

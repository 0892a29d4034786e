/*
 * Holds a list item's view and animates it between normal size and 1.2 times that size,
 * remembering the current scale so only a real change starts an animation. It also keeps the item
 * id and the header text read once from the view at construction.
 */
package app.snippets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderScaleHolder {
    private View itemView;
    private float scale;
    private long itemId;
    public static final int indentSize;
    private String headerText;

    public static final Companion Companion = new Companion(null);

    static {
        indentSize = 8;
    } 

    public HeaderScaleHolder(View view, long itemId) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.itemView = view;
        this.scale = 1.0f;
        this.itemId = itemId;
        // The header text is captured once here; it stays null when the view has no header_text
        // child and does not follow later text changes.
        TextView textView = (TextView) view.findViewById(R.id.header_text);
        if (textView != null) {
            this.headerText = textView.getText().toString();
        }
    }

    public final View getItemView() {
        return this.itemView;
    }

    /**
     * Only the exact float values 1.0f and 1.2f are recognised. 1.0 to 1.2 grows the view and 1.2
     * to 1.0 shrinks it; any other pair, including asking for the current scale again, changes
     * nothing. For example, setScale(1.2f) twice animates once.
     */
    public final void setScale(float scaleToSet) {
        Animation scaleAnimation = null;
        if ((this.scale == 1.0f) && scaleToSet == 1.2f) {
            float fromScale = this.scale;
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, and 0.5 puts the pivot at the view's
            // centre, so the view scales evenly around its middle.
            scaleAnimation = new ScaleAnimation(fromScale, 1.2f, fromScale, 1.2f, 1, 0.5f, 1, 0.5f);
        } else if (this.scale == 1.2f && scaleToSet == 1.0f) {
            scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
        }

        Animation animation = scaleAnimation;
        if (animation != null) {
            // Fill-after keeps the final scale on screen once the 200 ms animation ends; without
            // it the view would snap back to its laid-out size.
            animation.setFillAfter(true);
            animation.setDuration(200L);
            // The scale is stored before the animation finishes, so a reverse request made during
            // the animation is accepted at once and starts from the target value.
            this.scale = scaleToSet;
            this.itemView.startAnimation(animation);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

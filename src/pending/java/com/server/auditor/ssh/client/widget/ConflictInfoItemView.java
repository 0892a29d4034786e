/*
 * A full-width, wrap-height row that inflates the conflict info item layout and fills it from a
 * ConflictsArgData. The shorter constructors pass a mask to the default-arguments constructor,
 * which replaces the masked arguments with null or 0 and calls the four-argument constructor. That
 * constructor sets the layout params and creates the binding that setParameters writes the header,
 * footer and entity icon into.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData;

import app.ui.binding.ConflictInfoItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import wk.EntityIcons;

public final class ConflictInfoItemView extends ConstraintLayout {
    private ConflictInfoItemBinding binding;

    public ConflictInfoItemView(Context context) {
        // Mask 14 is 2|4|8, so the attribute set becomes null and both style arguments become 0.
        this(context, null, 0, 0, 14, null);
    }

    public ConflictInfoItemView(Context context, AttributeSet attributeSet) {
        // Mask 12 is 4|8, so the given attributes are kept and both style arguments become 0.
        this(context, attributeSet, 0, 0, 12, null);
    }

    public ConflictInfoItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public ConflictInfoItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LayoutParams(-1, -2));
        // Inflates with attachToParent true, so the layout's views become children of this view.
        binding = ConflictInfoItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    // Default-arguments constructor: set bits in mask mark parameters that take their defaults.
    public ConflictInfoItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet,
                (mask & 4) != 0 ? 0 : defStyleAttr,
                (mask & 8) != 0 ? 0 : defStyleRes
        );
    }

    /**
     * Throws IllegalStateException when the binding is null; the constructor assigns it, so it is
     * set for any constructed view.
     */
    private final ConflictInfoItemBinding getBinding() {
        ConflictInfoItemBinding binding = this.binding;
        if (binding == null) {
            throw new IllegalStateException();
        }

        return binding;
    }

    public final void setParameters(ConflictsArgData conflictData) {
        Intrinsics.checkNotNullParameter(conflictData, "conflictData");
        getBinding().headerTextView.setText(conflictData.getHeader());
        getBinding().footerTextView.setText(conflictData.getFooter());
        Integer imageResId = EntityIcons.INSTANCE.getEntityTypeIcons().get(conflictData.getEntityType());
        // Entity types with no icon mapping leave the icon view's current image unchanged.
        if (imageResId != null) {
            getBinding().entityIconView.setImageResource(imageResId);
        }
    }

}

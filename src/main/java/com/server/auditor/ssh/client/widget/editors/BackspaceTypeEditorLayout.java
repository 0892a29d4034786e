/*
 * An editor row with one checkbox that holds a host's backspace type and writes it into
 * HostEditModel.backspaceType. A tap anywhere on the row toggles the checkbox. Every check change,
 * whether from the user or from setBackspaceType, is written back through setBackspaceType, so
 * setHostEditModel must be called before any change.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.server.auditor.ssh.client.R;

import editor.HostEditModel;

public class BackspaceTypeEditorLayout extends LinearLayout {
    private final Context context;
    private LinearLayout backspaceLayout;
    private CheckBox backspaceCheckBox;
    private AppCompatTextView backspaceLabel;
    private HostEditModel hostEditModel;

    public BackspaceTypeEditorLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BackspaceTypeEditorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public BackspaceTypeEditorLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate( R.layout.backspace_type_editor_item_layout, this);
        backspaceLayout = (LinearLayout) linearLayout.findViewById(R.id.backspace_type_layout);
        backspaceCheckBox = (CheckBox) linearLayout.findViewById(R.id.backspace_type_value);
        backspaceLabel = (AppCompatTextView) linearLayout.findViewById(R.id.backspace_type_label);
        // The listener calls setBackspaceType, which calls setChecked again with the same value.
        // CompoundButton does not notify when the state is unchanged, so no loop forms.
        backspaceCheckBox.setOnCheckedChangeListener((button, z) -> {
            onCheckedChanged(button, z);
        });
        backspaceLayout.setOnClickListener(getLayoutClickListener());
    }

    private void onLayoutClick(View view) {
        CheckBox checkBox = backspaceCheckBox;
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        setBackspaceType(z);
    }

    private OnClickListener getLayoutClickListener() {
        return view -> {
            onLayoutClick(view);
        };
    }

    /**
     * Null shows as unchecked but is stored as null. For example, setBackspaceType(null) leaves
     * the checkbox off while the model keeps null until the user toggles, which then stores true
     * or false.
     */
    public void setBackspaceType(Boolean bool) {
        backspaceCheckBox.setChecked(bool != null && bool.booleanValue());
        hostEditModel.backspaceType = bool;
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        backspaceCheckBox.setEnabled(z);
        backspaceLayout.setEnabled(z);
        backspaceLabel.setEnabled(z);
    }

    /**
     * Must be called before any check change, because setBackspaceType writes to this model
     * without a null check.
     */
    public void setHostEditModel(HostEditModel hostEditModel2) {
        hostEditModel = hostEditModel2;
    }
}

/*
 * An editor row that shows and edits the agent forwarding setting of an SshProperties object
 * through a checkbox. The checkbox is clickable only when the user has an account and pro mode is
 * on; otherwise an upgrade icon is shown. Two flags cooperate: ownFlag says whether the checkbox
 * shows the object's own value, and saveConfig writes only then. userChangedFlag lets one
 * programmatic check change pass without being treated as a user edit. setConfig must come before
 * setMergedConfig, resetConfig or saveConfig, because those read sshProperties.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.properties.SshProperties;

public class AgentForwardingEditorLayout extends ConstraintLayout {
    AppCompatTextView titleView;
    private LinearLayout inheritedLayout;
    private AppCompatTextView inheritedTitleView;
    private AppCompatImageView upgradePromo;

    private CheckBox checkBox;

    /**
     * Becomes false when setMergedConfig shows an inherited value. It turns true again on any user
     * edit, on setConfig and on resetConfig.
     */
    private boolean ownFlag = true;
    /**
     * Cleared before a programmatic setChecked. The listener then swallows the next change and
     * sets it back to true.
     */
    private boolean userChangedFlag = true;

    /**
     * Unboxed in setInheritedLayoutVisibility. It stays true after a merge until resetConfig
     * clears it.
     */
    private Boolean inheritedValue = false;
    private String inheritedTitle;
    private SshProperties sshProperties;

    /**
     * A user edit makes the checkbox value the object's own value again. It also shows the
     * inherited label only while the checkbox is checked and a true inherited value with a title
     * is on record.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
            if (!userChangedFlag) {
                userChangedFlag = true;
            } else {
                ownFlag = true;
                setInheritedLayoutVisibility(newValue);
            }

        }
    };

    public AgentForwardingEditorLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AgentForwardingEditorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public AgentForwardingEditorLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }

    private void hideInheritedLayout() {
        inheritedLayout.setVisibility(GONE);
    }

    /**
     * Inflates the row layout into this view itself. It attaches the listener before setting the
     * initial clickability and promo visibility.
     */
    private void initViews(Context context) {
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(context).inflate( com.server.auditor.ssh.client.R.layout.agent_forwarding_editor_item_layout, this);
        inheritedLayout = (LinearLayout) constraintLayout.findViewById( com.server.auditor.ssh.client.R.id.inherited_title_af_layout);
        inheritedTitleView = (AppCompatTextView) constraintLayout.findViewById( com.server.auditor.ssh.client.R.id.inherited_af_title);
        titleView = (AppCompatTextView) constraintLayout.findViewById( com.server.auditor.ssh.client.R.id.title_agent_forwarding);
        upgradePromo = (AppCompatImageView) constraintLayout.findViewById( com.server.auditor.ssh.client.R.id.upgrade_promo);
        checkBox = (CheckBox) constraintLayout.findViewById( com.server.auditor.ssh.client.R.id.checkbox_use_agent_forwarding);
        checkBox.setSaveEnabled(true);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        updateAgentForwardingState();
    }

    private void updateAgentForwardingState() {
        // In the locked case the checkbox stays enabled but cannot be clicked, and the promo icon
        // is shown.
        if (!TermiusStorage.getInstance().hasUserAccount() || !TermiusStorage.getInstance().isProMode()) {
            upgradePromo.setVisibility(VISIBLE);
            checkBox.setClickable(false);
        } else {
            upgradePromo.setVisibility(GONE);
            checkBox.setClickable(true);
        }
    }

    private void showInheritedTitle(String str) {
        inheritedTitleView.setText(str);
        inheritedLayout.setVisibility(VISIBLE);
    }

    /**
     * For example, with an inherited value of true and title "Group": unchecking hides the label
     * and checking again shows "Group". With no inherited title, the label is always hidden.
     */
    private void setInheritedLayoutVisibility(boolean z) {
        if (!inheritedValue || !z || inheritedTitle == null) {
            hideInheritedLayout();
        } else {
            showInheritedTitle(inheritedTitle);
        }
    }

    /**
     * Does nothing while an inherited value is displayed, so that value is not copied into the
     * object's own settings.
     */
    public void saveConfig() {
        if (ownFlag) {
            sshProperties.setUseAgentForwarding(checkBox.isChecked());
        }
    }

    /**
     * Without an account and pro mode the checkbox is left as is, and userChangedFlag stays false
     * for a later change.
     */
    public void setConfig(SshProperties config) {
        ownFlag = true;
        userChangedFlag = false;
        sshProperties = config;
        if (TermiusStorage.getInstance().hasUserAccount() && TermiusStorage.getInstance().isProMode()) {
            checkBox.setChecked(config.isUseAgentForwarding());
        }
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        checkBox.setEnabled(z);
        titleView.setEnabled(z);
        upgradePromo.setEnabled(z);
        updateAgentForwardingState();
    }

    /**
     * Applies only in one case: pro mode is on, the object's own value is false and the merged
     * value is true. The checkbox is then checked, the label shows str, and ownFlag goes false so
     * saveConfig will not write true. Any other combination leaves the row unchanged.
     */
    public void setMergedConfig(SshProperties sshConfig, String str) {
        if (TermiusStorage.getInstance().hasUserAccount() && TermiusStorage.getInstance().isProMode()
                && !sshProperties.isUseAgentForwarding() && sshConfig.isUseAgentForwarding()) {
            ownFlag = false;
            userChangedFlag = false;
            inheritedTitle = str;
            inheritedValue = sshConfig.isUseAgentForwarding();
            checkBox.setChecked(sshConfig.isUseAgentForwarding());
            showInheritedTitle(str);
        }
    }

    /**
     * Goes back to the object's own value and hides the label. Without pro mode only the flags are
     * reset.
     */
    public void resetConfig() {
        ownFlag = true;
        userChangedFlag = false;
        inheritedValue = false;
        if (TermiusStorage.getInstance().hasUserAccount() && TermiusStorage.getInstance().isProMode()) {
            checkBox.setChecked(sshProperties.isUseAgentForwarding());
            hideInheritedLayout();
        }
    }

    /**
     * Unlike updateAgentForwardingState, this skips the account and pro checks and unlocks the
     * checkbox unconditionally.
     */
    public void enableCheckbox() {
        upgradePromo.setVisibility(GONE);
        checkBox.setEnabled(true);
        checkBox.setClickable(true);
    }
}

/*
 * Shows the snippet-variable step of a new-connection flow dialog and forwards its Continue button
 * to the presenter. showStep fills an HTML error line naming the variable, then splits the snippet
 * between a header and an optional footer. bindListeners wires the button, and the remaining view
 * callbacks delegate to the interface's default implementations.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import databinding.NewConnectionFlowBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the view binding and presenter passed in at construction; both are checked non-null there.
 */
public final class NewConnectionFlowStepView implements NewConnectionFlowView {
    private final NewConnectionFlowBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public NewConnectionFlowStepView(NewConnectionFlowBinding binding, NewConnectionFlowPresenter presenter) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.binding = binding;
        this.presenter = presenter;
    }

    /**
     * Click target for the Continue button; the clicked view is passed in but only the presenter
     * call matters.
     */
    private static final void onContinueClicked(NewConnectionFlowStepView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.presenter.onContinue();
    }

    @Override
    public void setEnabledState(boolean enabled) {
        // Delegates to the interface default, so this step adds no enabled-state behaviour of its
        // own.
        NewConnectionFlowView.DefaultImpls.setEnabledState(this, enabled);
    }

    @Override
    public void onShown() {
        NewConnectionFlowView.DefaultImpls.onShown(this);
    }

    @Override
    public void bindStep(NewConnectionFlowDialog.ConnectionState state) {
        // The cast means this view accepts only SnippetState; any other ConnectionState throws
        // ClassCastException.
        showStep((NewConnectionFlowDialog.ConnectionState.SnippetState) state);
    }

    @Override
    public void onHidden() {
        NewConnectionFlowView.DefaultImpls.onHidden(this);
    }

    public void showStep(final NewConnectionFlowDialog.ConnectionState.SnippetState step) {
        Intrinsics.checkNotNullParameter(step, "step");
        // The string resource is formatted with the variable name, then parsed as HTML with flag
        // 0, the legacy mode, so markup in the resource renders as styling.
        String errorMessage = this.binding.getRoot().getContext().getString(R.string.connection_flow_host_snippet_variable_error, step.getVariableName());
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
        this.binding.errorText.setText(HtmlCompat.fromHtml(errorMessage, 0));
        this.binding.snippetText.setText(step.getHeaderText());
        // When the header already holds the whole text, the highlighted version replaces it and no footer is shown
        if (Intrinsics.areEqual(step.getHeaderText(), step.getText())) {
            TextView textView = this.binding.snippetText;
            textView.setText(step.getHighlightedText(), TextView.BufferType.SPANNABLE);
            View view = this.binding.footerText;
            Intrinsics.checkNotNullExpressionValue(view, "footerText");
            // 8 is View.GONE, so the footer takes no layout space.
            view.setVisibility(8);
        } else {
            this.binding.snippetText.setText(step.getHeaderText());
            TextView textView2 = this.binding.footerText;
            CharSequence highlighted = step.getHighlightedText();
            // Falls back to the plain text when no highlighted version exists, so the footer is
            // never left empty by a null.
            if (highlighted == null) {
                highlighted = step.getText();
            }
            // SPANNABLE keeps any spans in the highlighted text so they render and can be changed
            // later.
            textView2.setText(highlighted, TextView.BufferType.SPANNABLE);
            View view2 = this.binding.footerText;
            Intrinsics.checkNotNullExpressionValue(view2, "footerText");
            // 0 is View.VISIBLE, undoing a GONE set by an earlier step shown in the same binding.
            view2.setVisibility(0);
        }
    }

    @Override
    public void bindListeners() {
        // Without this call, Continue never reaches the presenter; calling it again replaces the
        // listener rather than adding one.
        this.binding.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewConnectionFlowStepView.onContinueClicked(NewConnectionFlowStepView.this, view);
            }
        });
    }

    @Override
    public void setOnResultListener(kotlin.jvm.functions.Function1 listener) {
        NewConnectionFlowView.DefaultImpls.setOnResultListener(this, listener);
    }

    @Override
    public void setOnCloseListener(kotlin.jvm.functions.Function0 listener) {
        NewConnectionFlowView.DefaultImpls.setOnCloseListener(this, listener);
    }
}

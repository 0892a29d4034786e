/*
 * Bottom sheet with four actions, each button forwarding its click to an optional ActionListener.
 * onCreateView inflates the binding, onViewCreated wires the buttons and shows the add-local-host
 * action only when the constructor flag is true, and onDismiss drops both listener and binding.
 * Because getBinding throws once the binding is null, view access works only between creation and
 * dismissal, and a listener must be set again after each dismissal.
 */
package app.evletec;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.talmelio.ui.DimmingBottomSheetFragment;

import app.ui.binding.ConnectionActionsSheetBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionActionsSheet extends DimmingBottomSheetFragment {
    public static final int GONE = 8;

    public static final Companion Companion = new Companion(null);

    private ActionListener listener;
    private ConnectionActionsSheetBinding binding;
    /**
     * Fixed at construction and read only in onViewCreated to set the add-local-host visibility.
     */
    private final boolean showLocalHostAction;

    public ConnectionActionsSheet() {
        // Passes mask 1, so 1 & 1 is nonzero and a sheet built with no arguments shows the
        // add-local-host action.
        this(false, 1, null);
    }


    public interface ActionListener {
        void onTopActionClick();

        void onAddLocalHostClick();

        void onSecondActionClick();

        void onBottomActionClick();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * May be set before or after the view exists; clicks made while no listener is set do nothing.
     */
    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public ConnectionActionsSheet(boolean showLocalHostAction) {
        this.showLocalHostAction = showLocalHostAction;
    }

    private final ConnectionActionsSheetBinding getBinding() {
        ConnectionActionsSheetBinding connectionActionsSheetBinding = this.binding;
        if (connectionActionsSheetBinding == null) {
            // Reached before onCreateView or after onDismiss, when the binding field is null.
            throw new IllegalStateException();
        }
        return connectionActionsSheetBinding;
    }

    private static final void onTopButtonClick(ConnectionActionsSheet this$0, View it) {
        // Throws if the sheet reference is null; each click helper starts with this check.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ActionListener listener = this$0.listener;
        // A null listener, as after dismissal or before setListener, turns the click into a no-op.
        if (listener != null) {
            listener.onTopActionClick();
        }
    }

    private static final void onAddLocalHostClick(ConnectionActionsSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ActionListener listener = this$0.listener;
        if (listener != null) {
            listener.onAddLocalHostClick();
        }
    }

    private static final void onSecondButtonClick(ConnectionActionsSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ActionListener listener = this$0.listener;
        if (listener != null) {
            listener.onSecondActionClick();
        }
    }

    private static final void onBottomButtonClick(ConnectionActionsSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ActionListener listener = this$0.listener;
        if (listener != null) {
            listener.onBottomActionClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passes false so the layout is not attached to container, and the fragment returns the
        // root itself; the binding set here is what onViewCreated later reads.
        this.binding = ConnectionActionsSheetBinding.inflate(inflater, container, false);
        CoordinatorLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Clearing both fields stops later clicks from reaching the old listener and releases the
        // view binding before the base dismissal runs.
        this.listener = null;
        this.binding = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each listener calls a static helper with the sheet, so every click reads the current
        // listener field at the moment of the click.
        getBinding().topAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onTopButtonClick(ConnectionActionsSheet.this, v);
            }
        });
        getBinding().addLocalHostAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAddLocalHostClick(ConnectionActionsSheet.this, v);
            }
        });
        getBinding().secondAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onSecondButtonClick(ConnectionActionsSheet.this, v);
            }
        });
        getBinding().bottomAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBottomButtonClick(ConnectionActionsSheet.this, v);
            }
        });
        View addLocalHostAction = getBinding().addLocalHostAction;
        Intrinsics.checkNotNullExpressionValue(addLocalHostAction, "addLocalHostAction");
        // Example: when built with false, the action is hidden as GONE rather than INVISIBLE and
        // so takes no layout space.
        addLocalHostAction.setVisibility(showLocalHostAction ? View.VISIBLE : View.GONE);
    }

    // When bit 0 of mask is set, showLocalHostAction falls back to true.
    public ConnectionActionsSheet(boolean showLocalHostAction, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : showLocalHostAction);
    }
}

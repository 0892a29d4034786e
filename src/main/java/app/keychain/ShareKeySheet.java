/*
 * Bottom sheet for sharing one SSH key. It titles itself with the key's name and offers export,
 * save, share, copy and attach rows. Each tap first records an analytics action and then calls the
 * matching Listener method if a listener is set, so the event is tracked even when no listener is
 * attached. Two constructor flags trim rows: exportHidden removes only the export row, while
 * attachEnabled false removes the attach row, its divider and the export row.
 */
package app.keychain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talmelio.ui.DimmingBottomSheetFragment;

import com.server.auditor.ssh.client.R;

import databinding.ShareKeySheetBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;
import analytics.AnalyticsValues;

public final class ShareKeySheet extends DimmingBottomSheetFragment {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;

    private final boolean exportHidden;
    private final String keyTitle;
    private final boolean attachEnabled;

    /**
     * Taken from the Analytics singleton at construction, so every instance holds it, including
     * one made by the no-arg constructor.
     */
    private final Analytics analytics;
    /**
     * Null until onCreateView; getBinding throws IllegalStateException while it is null.
     */
    private ShareKeySheetBinding binding;

    private Listener listener;

    public interface Listener {

        void onExportAction();
        void onShareAction();
        void onCopyAction();
        void onSaveAction();
        void onAttachAction();
    }

    /**
     * keyTitle must be non-null; the Kotlin parameter check throws if it is null.
     */
    public ShareKeySheet(boolean exportHidden, String keyTitle, boolean attachEnabled) {

        Intrinsics.checkNotNullParameter(keyTitle, "keyTitle");
        this.exportHidden = exportHidden;
        this.keyTitle = keyTitle;
        this.attachEnabled = attachEnabled;
        this.analytics = Analytics.getInstance();

    }

    /**
     * Used by the system to recreate the sheet (rotation, process restore); the key title and the
     * listener are lost then, so the recreated sheet closes itself in onCreate.
     */
    public ShareKeySheet() {

        this(false, "", false);

    }

    private final ShareKeySheetBinding getBinding() {

        ShareKeySheetBinding shareKeySheetBinding = this.binding;
        if (shareKeySheetBinding != null) {
            return shareKeySheetBinding;
        }
        throw new IllegalStateException();

    }

    /**
     * Records EXPORT, then forwards to onExportAction; the other handlers follow the same order
     * with their own action value.
     */
    private static final void onExportClick(ShareKeySheet shareKeySheet, View view) {

        Intrinsics.checkNotNullParameter(shareKeySheet, "this$0");
        shareKeySheet.analytics.trackShareKeyAction(AnalyticsValues.Action.EXPORT);
        Listener listener = shareKeySheet.listener;
        if (listener != null) {
            listener.onExportAction();
        }

    }

    private static final void onSaveClick(ShareKeySheet shareKeySheet, View view) {

        Intrinsics.checkNotNullParameter(shareKeySheet, "this$0");
        shareKeySheet.analytics.trackShareKeyAction(AnalyticsValues.Action.SAVE);
        Listener listener = shareKeySheet.listener;
        if (listener != null) {
            listener.onSaveAction();
        }

    }

    private static final void onShareClick(ShareKeySheet shareKeySheet, View view) {

        Intrinsics.checkNotNullParameter(shareKeySheet, "this$0");
        shareKeySheet.analytics.trackShareKeyAction(AnalyticsValues.Action.SHARE);
        Listener listener = shareKeySheet.listener;
        if (listener != null) {
            listener.onShareAction();
        }

    }

    private static final void onCopyClick(ShareKeySheet shareKeySheet, View view) {

        Intrinsics.checkNotNullParameter(shareKeySheet, "this$0");
        shareKeySheet.analytics.trackShareKeyAction(AnalyticsValues.Action.COPY);

        Listener listener = shareKeySheet.listener;
        if (listener != null) {
            listener.onCopyAction();
        }

    }

    private static final void onAttachClick(ShareKeySheet shareKeySheet, View view) {

        Intrinsics.checkNotNullParameter(shareKeySheet, "this$0");
        shareKeySheet.analytics.trackShareKeyAction(AnalyticsValues.Action.ATTACH);
        Listener listener = shareKeySheet.listener;
        if (listener != null) {
            listener.onAttachAction();
        }

    }

    /**
     * Nullable; the handlers read it on each tap, so it can be set after the view exists.
     */
    public final void setListener(Listener listener) {

        this.listener = listener;

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the fragment is being restored.
        // dismissAllowingStateLoss closes the sheet without throwing even if state has already
        // been saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        this.binding = ShareKeySheetBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();

    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // With exportHidden true, the export row is set to GONE and gets no click handler;
        // otherwise it is wired to onExportClick.
        if (this.exportHidden) {
            View exportToHostAction = getBinding().exportToHostAction;
            Intrinsics.checkNotNullExpressionValue(exportToHostAction, "exportToHostAction");
            exportToHostAction.setVisibility(8);
        } else {
            ShareKeySheetBinding binder2 = getBinding();

            binder2.exportToHostAction.setOnClickListener(v -> onExportClick(this, v));
        }

        // attachEnabled false hides the divider and the attach row, and also sets the export row
        // to GONE, overriding the step above. For example, exportHidden false with attachEnabled
        // false still shows no export row.
        if (!this.attachEnabled) {
            View firstDivider = getBinding().firstDivider;
            Intrinsics.checkNotNullExpressionValue(firstDivider, "firstDivider");
            firstDivider.setVisibility(8);
            View attachToAction = getBinding().attachToAction;
            Intrinsics.checkNotNullExpressionValue(attachToAction, "attachToAction");
            attachToAction.setVisibility(8);
            View exportToHostAction2 = getBinding().exportToHostAction;
            Intrinsics.checkNotNullExpressionValue(exportToHostAction2, "exportToHostAction");
            exportToHostAction2.setVisibility(8);
        }

        ShareKeySheetBinding binder3 = getBinding();
        binder3.saveAction.setOnClickListener(v -> onSaveClick(this, v));
        ShareKeySheetBinding binder4 = getBinding();
        binder4.shareAction.setOnClickListener(v -> onShareClick(this, v));
        ShareKeySheetBinding binder5 = getBinding();
        binder5.copyAction.setOnClickListener(v -> onCopyClick(this, v));
        ShareKeySheetBinding binder6 = getBinding();
        // The attach row gets its handler even when it was hidden above. A GONE row cannot be
        // tapped, so the handler only matters when attach is enabled.
        binder6.attachToAction.setOnClickListener(v -> onAttachClick(this, v));
        // The title is the share_the_ssh_key_of resource formatted with keyTitle as its single
        // argument.
        getBinding().title.setText(getString(R.string.share_the_ssh_key_of, new Object[]{this.keyTitle}));

    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * Shows a bottom sheet that asks the user for a rating, with five answer buttons and a close
 * button. The title and subtitle come from an optional in-app message, with string resources used
 * when it is absent. Buttons 1 to 3 go to Callback.onButtonClick and buttons 4 and 5 go to
 * onOtherButtonClick. The close button and a cancel both report onCanceled. A view model held in
 * the host activity's store is observed, and the dialog dismisses itself once its message's id no
 * longer appears in the survey message list. The view binding exists only between onCreateView and
 * onDestroyView, and every view setup step runs from onViewCreated inside that window.
 */
package com.server.auditor.ssh.client.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.InAppMessage;
import com.server.auditor.ssh.client.viewmodels.InAppMessageRouterViewModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import databinding.RateUsBottomDialogBinding;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import app.sharing.util.ScreenMetrics;

public final class RateUsBottomDialog extends BottomSheetDialogFragment {
    /**
     * Must be non-null because the constructor checks it. It receives every button press and
     * cancel, with this dialog passed along so the receiver can dismiss it.
     */
    private final Callback callback;
    /**
     * Holds the view model, which is resolved on first getValue through the three producer
     * objects. Each producer calls requireActivity, so getViewModel works only while the fragment
     * is attached.
     */
    private final Lazy viewModel;
    /**
     * May be null. In that case the default texts are shown and survey updates never dismiss the
     * dialog.
     */
    private final InAppMessage message;
    /**
     * Non-null only between onCreateView and onDestroyView. Reach it through getBinding, which
     * fails outside that window.
     */
    private RateUsBottomDialogBinding binding;
    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_ELEVATION = 8;

    /**
     * The index passed in is the button position: 1 to 3 for onButtonClick and 4 or 5 for
     * onOtherButtonClick.
     */
    public interface Callback {
        void onButtonClick(int index, RateUsBottomDialog dialog);

        void onOtherButtonClick(int index, RateUsBottomDialog dialog);

        void onCanceled();
    }

    /**
     * Only builds the lazy view model holder and does not touch the activity yet. The extras
     * producer gets null, so the activity's default creation extras are used.
     */
    public RateUsBottomDialog(InAppMessage message, Callback callback) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.message = message;
        this.callback = callback;
        RateUsViewModelStoreProducer rateUsViewModelStoreProducer = new RateUsViewModelStoreProducer(this);
        RateUsCreationExtrasProducer rateUsCreationExtrasProducer = new RateUsCreationExtrasProducer(null, this);
        RateUsViewModelFactoryProducer rateUsViewModelFactoryProducer = new RateUsViewModelFactoryProducer(this);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(InAppMessageRouterViewModel.class), rateUsViewModelStoreProducer, rateUsCreationExtrasProducer, rateUsViewModelFactoryProducer);
    }

    /**
     * Each text falls back to its own resource on its own. For example, a message with a title but
     * a null subtitle shows its title together with the default subtitle.
     */
    private final void setTexts() {
        String string;
        String string2;
        TextView textView = this.getBinding().titleText;
        InAppMessage inAppMessage = this.message;
        String string3 = inAppMessage == null || (string = inAppMessage.getTitle()) == null ? this.getString(R.string.rate_us_bottom_dialog_title) : string;
        textView.setText((CharSequence)string3);
        TextView textView2 = this.getBinding().subtitleText;
        InAppMessage inAppMessage2 = this.message;
        String string4 = inAppMessage2 == null || (string2 = inAppMessage2.getSubtitle()) == null ? this.getString(R.string.rate_us_bottom_dialog_subtitle) : string2;
        textView2.setText((CharSequence)string4);
    }

    /**
     * Throws IllegalStateException when called before onCreateView or after onDestroyView.
     */
    private final RateUsBottomDialogBinding getBinding() {
        RateUsBottomDialogBinding b62 = this.binding;
        if (b62 == null) {
            throw new IllegalStateException();
        }
        return b62;
    }

    private final InAppMessageRouterViewModel getViewModel() {
        return (InAppMessageRouterViewModel)this.viewModel.getValue();
    }

    /**
     * The index given to each listener factory is the fixed number the callback receives for that
     * button.
     */
    private final void setupClickListeners() {
        RateUsBottomDialog dialog = this;
        this.getBinding().closeButton.setOnClickListener(view -> onCloseClick(dialog, view));
        this.getBinding().firstButton.setOnClickListener(this.createButtonListener(1));
        this.getBinding().secondButton.setOnClickListener(this.createButtonListener(2));
        this.getBinding().thirdButton.setOnClickListener(this.createButtonListener(3));
        this.getBinding().fourthButton.setOnClickListener(this.createOtherButtonListener(4));
        this.getBinding().fifthButton.setOnClickListener(this.createOtherButtonListener(5));
    }

    /**
     * Dismisses before reporting. dismiss() is not a cancel, so onCancel does not run, and
     * onCanceled is reported once, from here.
     */
    private static final void onCloseClick(RateUsBottomDialog this$0, View view2) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        this$0.callback.onCanceled();
    }

    /**
     * Observes with the view's lifecycle owner, so updates stop at onDestroyView and start again
     * when a new view is created. It must run after onViewCreated begins.
     */
    private final void observeSurveyMessages() {
        LiveData livedata = this.getViewModel().getCustomerSurveyInAppMessages();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        final class SurveyMessagesHandler extends Lambda implements Function1 {
            SurveyMessagesHandler() {
                super(1);
            }

            public final void invoke(List<InAppMessage> inAppMessages) {
                // Without its own message the dialog is not tied to the survey list and ignores
                // every update.
                if (RateUsBottomDialog.this.message == null) {
                    return;
                }
                // A null list update throws here instead of being treated as empty.
                Intrinsics.checkNotNull(inAppMessages);
                RateUsBottomDialog rateUsBottomDialog = RateUsBottomDialog.this;
                // The dialog stays open while its own message is still among the survey messages.
                if (!(inAppMessages instanceof Collection) || !inAppMessages.isEmpty()) {
                    // Counts list entries whose id matches this dialog's message. With message id
                    // 7, a list with ids [3, 7] gives a count of 1 and the dialog stays open. A
                    // list with [3] gives 0 and falls through to dismiss(). An empty list skips
                    // the loop and is dismissed too.
                    Iterator<InAppMessage> cntContainsElement = inAppMessages.iterator();
                    int cnt = 0;
                    while (cntContainsElement.hasNext()) {
                        // The overflow check fires only if the int count wraps past its maximum.
                        if (cntContainsElement.next().getId() == rateUsBottomDialog.message.getId() && ++cnt < 0) {
                            CollectionsKt.throwCountOverflow();
                        }
                    }
                    if (cnt > 0) {
                        return;
                    }
                }
                RateUsBottomDialog.this.dismiss();
            }

            @Override
            public Object invoke(Object o) {
                invoke((List<InAppMessage>) o);
                return Unit.INSTANCE;
            }
        }
        SurveyMessagesHandler surveyMessagesHandler = new SurveyMessagesHandler();
        livedata.observe(lifecycleOwner, new RateUsMessagesObserver(surveyMessagesHandler));
    }

    /**
     * Each call returns a new listener that holds its own index.
     */
    private final View.OnClickListener createButtonListener(int i2) {
        RateUsBottomDialog dialog = this;
        return view -> onButtonClick(dialog, i2, view);
    }

    private static final void onButtonClick(RateUsBottomDialog this$0, int i2, View view2) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.callback.onButtonClick(i2, this$0);
    }

    private final View.OnClickListener createOtherButtonListener(int i2) {
        RateUsBottomDialog dialog = this;
        return view -> onOtherButtonClick(dialog, i2, view);
    }

    private static final void onOtherButtonClick(RateUsBottomDialog this$0, int i2, View view2) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.callback.onOtherButtonClick(i2, this$0);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onCancel(dialogInterface);
        this.callback.onCanceled();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog bottomSheetDialog;
        Dialog dialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(dialog, "onCreateDialog(...)");
        if (dialog instanceof BottomSheetDialog) {
            bottomSheetDialog = (BottomSheetDialog)dialog;
        } else {
            bottomSheetDialog = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.getBehavior().setSkipCollapsed(false);
            bottomSheetDialog.getBehavior().setState(3);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.binding = RateUsBottomDialogBinding.inflate(this.getLayoutInflater());
        ConstraintLayout constraintLayout = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
        return constraintLayout;
    }

    @Override
    public void onDestroyView() {
        // Clears the binding before the base teardown so later getBinding calls fail fast and do
        // not keep the old views.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Configuration configuration2 = this.requireActivity().getResources().getConfiguration();
        int n2 = (int)this.requireActivity().getResources().getDimension(R.dimen.max_width_view_tablet_land);
        int n3 = ScreenMetrics.dpToPx(configuration2.screenWidthDp);
        if (configuration2.orientation == 2 && n3 > n2) {
            Window window = this.requireDialog().getWindow();
            if (window != null) {
                Window window2 = window;
                window2.setLayout(n2, -1);
            }
        }
    }

    @Override
    public void onViewCreated(View view2, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view2, "view");
        super.onViewCreated(view2, bundle);
        this.setTexts();
        this.setupClickListeners();
        this.observeSurveyMessages();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

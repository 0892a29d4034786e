/*
 * Bottom-sheet dialog that shows one customer survey message and reports button taps and
 * cancellation through a caller-supplied callback. Its view model comes from the hosting
 * activity's store, so it shares the in-app message state that the activity holds. Once the view
 * exists, the close and dismiss buttons are wired and the pending survey list is observed. When
 * the shown message's id drops out of that list, the sheet dismisses itself. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.navigation.InAppMessage;
import com.server.auditor.ssh.client.viewmodels.InAppMessageRouterViewModel;

import app.ui.binding.SurveyDialogBinding;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class CustomerSurveyBottomSheet extends BottomSheetDialogFragment {
    /**
     * The message on display; its id is matched against the pending survey list. If null, the list
     * is never checked.
     */
    private final InAppMessage navigator;
    private final DismissCallback callback;

    /**
     * Non-null only while the view exists: set in onCreateView and cleared in onDestroyView.
     */
    private SurveyDialogBinding binding;
    /**
     * Resolved on the first getViewModel call and scoped to the activity's store, so the instance
     * outlives this fragment and is shared with the activity; requireActivity means the fragment
     * must be attached by then.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(InAppMessageRouterViewModel.class), new Function0<ViewModelStore>() {
        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = requireActivity().getViewModelStore();
            return viewModelStore;
        }
    }, new Function0<CreationExtras>() {
        @Override
        public final CreationExtras invoke() {
            Function0<CreationExtras> function0 = null;

            CreationExtras extras;
            // No override function is supplied, so the activity's default creation extras are
            // always used.
            if (function0 == null || (extras = (CreationExtras) function0.invoke()) == null) {
                extras = requireActivity().getDefaultViewModelCreationExtras();
            }
            return extras;
        }
    }, new Function0<ViewModelProvider.Factory>() {
        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity().getDefaultViewModelProviderFactory();
            return defaultViewModelProviderFactory;
        }
    });

    public interface DismissCallback {
        void onDismiss(CustomerSurveyBottomSheet dialog);
    }

    public CustomerSurveyBottomSheet(final InAppMessage navigator, final DismissCallback callback) {
        super();
        this.navigator = navigator;
        this.callback = callback;
    }

    private SurveyDialogBinding getBinding() {
        SurveyDialogBinding binding = this.binding;
        if (binding != null) return binding;
        // Reached when called outside the view's lifetime, before onCreateView or after
        // onDestroyView.
        throw new IllegalArgumentException();
    }

    private InAppMessageRouterViewModel getViewModel() {
        return (InAppMessageRouterViewModel) viewModel.getValue();
    }

    private void bindClickListeners() {
        // Both buttons only notify the callback; neither calls dismiss here.
        getBinding().closeButton.setOnClickListener(this::onCloseClick);
        getBinding().dismissButton.setOnClickListener(this::onDismissClick);
    }

    private void onCloseClick(View ignored) {
        callback.onDismiss(this);
    }

    private void onDismissClick(View ignored) {
        callback.onDismiss(this);
    }

    private void observeSurveys() {
        // Dismiss once the shown survey is no longer among the pending survey messages
        getViewModel().getCustomerSurveyInAppMessages().observe(getViewLifecycleOwner(), surveys -> {
            if (navigator == null) {
                return;
            }

            // Counts entries with the shown id; for example, pending ids [3, 5] with shown id 7
            // give 0, so the sheet dismisses.
            int actualSurveyCount = 0;
            for (InAppMessage survey : surveys) {
                if (survey.getId() == navigator.getId()) {
                    actualSurveyCount++;
                }
            }
            if (actualSurveyCount == 0) {
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press or a tap outside, reports through the same callback as
        // the buttons.
        callback.onDismiss(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with the fragment's own inflater and no parent; the passed inflater and
        // container are not used.
        binding = SurveyDialogBinding.inflate(getLayoutInflater());
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the binding does not hold the destroyed views.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the binding is already set.
        bindClickListeners();
        observeSurveys();
    }


    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }
}

/*
 * Shows the premium feature list in an adaptive grid and offers either a create-account section or
 * an upgrade section, depending on whether the user is logged in when the screen is created.
 * onCreate inflates the binding, reads the requested feature key from the intent and calls
 * initViews, which wires the toolbar, LiveData observers, buttons and grid. Every helper reads
 * binding and throws if called before onCreate assigns it. The login button opens the login
 * activity for a result handled by handleLoginResult, and the try-premium button opens the
 * end-of-trial screen and closes this one.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.models.UserType;
import com.server.auditor.ssh.client.viewmodels.ProFeaturesListViewModel;

import databinding.TermiusPremiumFeaturesListBinding;

import app.talmelio.ui.AdaptiveGridHelper;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import loginargs.LoginFlowArgs;

public final class TermiusPremiumFeaturesListActivity extends TransparentStatusBarActivity {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Created on the first getValue from this activity's ViewModelStore, default factory and
     * default creation extras, so the view model is held in this activity's store.
     */
    private final Lazy viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(ProFeaturesListViewModel.class),
            new ViewModelStoreGetter(this),
            new DefaultFactoryGetter(this),
            new CreationExtrasGetter(null, this));

    private final ProFeaturesAdapter adapter = new ProFeaturesAdapter();
    /**
     * Lays out the features RecyclerView as a grid whose column count follows a column width. It
     * is attached in setupRecyclerView, re-attached on configuration change and detached in
     * onDestroy.
     */
    private final AdaptiveGridHelper columnLayoutHelper = new AdaptiveGridHelper();
    /**
     * The storage singleton, read once in initViews to pick which section to show.
     */
    private final TermiusStorage settings = TermiusStorage.getInstance();
    /**
     * Registered in the constructor; its callback passes the login activity's result code to
     * handleLoginResult.
     */
    private final ActivityResultLauncher loginResultLauncher;

    private TermiusPremiumFeaturesListBinding binding;
    /**
     * The feature key from the launching intent, 0 when none was given; startLoginFlow forwards
     * only a non-zero value.
     */
    private int requestedFeatureKey;

    public TermiusPremiumFeaturesListActivity() {
        // Registration happens during construction because AndroidX requires result launchers to
        // be registered before the activity reaches the STARTED state.
        ActivityResultLauncher loginResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback() {
                    @Override
                    public final void onActivityResult(Object output) {
                        handleResult((ActivityResult) output);
                    }

                    public final void handleResult(ActivityResult result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        handleLoginResult(result.getResultCode());
                    }
                });
        Intrinsics.checkNotNullExpressionValue(loginResultLauncher, "registerForActivityResult(...)");
        this.loginResultLauncher = loginResultLauncher;
    }

    /**
     * Result code 1 closes the screen, and 2 first records in storage that login was skipped and
     * then closes it. Any other code leaves the screen open.
     */
    private final void handleLoginResult(int resultCode) {
        switch (resultCode) {
            case 1:
                finish();
                break;
            case 2:
                TermiusStorage.getInstance().setLoginSkipped(true);
                finish();
                break;
        }
    }

    /**
     * Opens the end-of-trial screen in GoPremium mode with this screen as the source, sets result
     * -1 for any caller waiting on this activity, then closes it.
     */
    private final void onTryPremiumClicked() {
        openEndOfTrial(Analytics.ScreenSource.TRY_PREMIUM_SCREEN);
        setResult(-1);
        finish();
    }

    /**
     * Maps the flag to one of two View visibility constants on the create-account section. The
     * binding checks in this class throw on null, so the null assignment after each throw is never
     * reached.
     */
    private final void setCreateAccountSectionVisible(boolean visible) {
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        View createAccountSectionLayout = termiusPremiumFeaturesListBinding.createAccountSectionLayout;
        Intrinsics.checkNotNullExpressionValue(createAccountSectionLayout, "createAccountSectionLayout");
        createAccountSectionLayout.setVisibility(visible ? 0 : 8);
    }

    /**
     * Works like setCreateAccountSectionVisible but for the upgrade section; initViews passes the
     * two methods opposite flags.
     */
    private final void setUpgradeSectionVisible(boolean visible) {
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        View upgradeSectionLayout = termiusPremiumFeaturesListBinding.upgradeSectionLayout;
        Intrinsics.checkNotNullExpressionValue(upgradeSectionLayout, "upgradeSectionLayout");
        upgradeSectionLayout.setVisibility(visible ? 0 : 8);
    }

    /**
     * Registers two observers tied to this activity's lifecycle, so LiveData delivers values only
     * while the activity is active and removes the observers on destroy.
     */
    private final void observeData() {
        ProFeaturesListViewModel viewModel = getViewModel();
        LiveData userTypeLiveData = viewModel.getUserTypeLiveData();

        final Function1 function = new Function1() {
            @Override
            public final Object invoke(Object value) {
                handleUserType((UserType) value);
                return Unit.INSTANCE;
            }

            public final void handleUserType(UserType userType) {
                // Only an expired pro trial changes the title, and every other user type keeps the
                // title set in setupToolbar, which initViews calls before observeData. The title
                // is not reset if the user type later changes away from an expired trial.
                if (userType instanceof UserType.ProTrial && ((UserType.ProTrial) userType).isExpired()) {
                    ActionBar supportActionBar = getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(R.string.termius_premium_features_action_bar_title_expired);
                    }
                }
            }
        };
        userTypeLiveData.observe(this, new FunctionObserver(function));

        LiveData features = viewModel.getFeatures();
        final Function1 function2 = new Function1() {
            @Override
            public final Object invoke(Object value) {
                handleFeatures((List) value);
                return Unit.INSTANCE;
            }

            public final void handleFeatures(List list) {
                // Each emitted list replaces the adapter's contents through submitList.
                adapter.submitList(list);
            }
        };
        features.observe(this, new FunctionObserver(function2));
    }

    /**
     * The first call creates the view model through the lazy delegate, and later calls return the
     * same instance.
     */
    private final ProFeaturesListViewModel getViewModel() {
        return (ProFeaturesListViewModel) this.viewModel.getValue();
    }

    private final void setupToolbar() {
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        // Installs the binding's toolbar as the action bar that getSupportActionBar then returns;
        // if it returns null, the up and title settings are skipped.
        setSupportActionBar(termiusPremiumFeaturesListBinding.actionBar.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDefaultDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.termius_premium_features_action_bar_title_1);
        }
    }

    /**
     * Both listeners call static helpers that receive the activity explicitly, and the binding is
     * re-read and checked before the second listener is set.
     */
    private final void setupClickListeners() {
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding2 = null;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        termiusPremiumFeaturesListBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onLoginClicked(TermiusPremiumFeaturesListActivity.this, view);
            }
        });
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding3 = this.binding;
        if (termiusPremiumFeaturesListBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            termiusPremiumFeaturesListBinding2 = termiusPremiumFeaturesListBinding3;
        }
        termiusPremiumFeaturesListBinding2.tryPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onTryPremiumButtonClicked(TermiusPremiumFeaturesListActivity.this, view);
            }
        });
    }

    /**
     * Starts the login flow; the clicked view is not used.
     */
    private static final void onLoginClicked(TermiusPremiumFeaturesListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startLoginFlow();
    }

    /**
     * Sets the adapter first, then attaches the grid helper with the column width read from
     * resources in pixels.
     */
    private final void setupRecyclerView() {
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        RecyclerView recyclerView = termiusPremiumFeaturesListBinding.recyclerView;
        recyclerView.setAdapter(this.adapter);
        AdaptiveGridHelper adaptiveGridHelper = this.columnLayoutHelper;
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding2 = this.binding;
        if (termiusPremiumFeaturesListBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding2 = null;
        }
        RecyclerView recyclerView2 = termiusPremiumFeaturesListBinding2.recyclerView;
        adaptiveGridHelper.attach(this, recyclerView2, getResources().getDimensionPixelSize(R.dimen.termius_premium_features_promo_column_width));
    }

    /**
     * Login state is read only here, so the sections reflect the state at creation and are not
     * updated while the screen stays open.
     */
    private final void initViews() {
        boolean isLoggedIn = this.settings.isLoggedIn();
        setCreateAccountSectionVisible(!isLoggedIn);
        setUpgradeSectionVisible(isLoggedIn);
        setupToolbar();
        observeData();
        setupClickListeners();
        setupRecyclerView();
    }

    private final void openEndOfTrial(Analytics.ScreenSource screenSource) {
        EndOfTrialActivity.Companion.start(this, EndOfTrialActivity.Mode.GoPremium, screenSource);
    }

    private static final void onTryPremiumButtonClicked(TermiusPremiumFeaturesListActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onTryPremiumClicked();
    }

    /**
     * Builds the login intent with a fixed action and LoginFlowArgs, adds the feature key only
     * when it is non-zero, and launches the intent through loginResultLauncher so the result
     * reaches handleLoginResult. Example: start(context) yields key 0 and no feature key, while
     * start(context, 5) passes 5 to setFeatureKey.
     */
    private final void startLoginFlow() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("registrationFlowAction");
        LoginFlowArgs.Builder builder = new LoginFlowArgs.Builder(109, true, true);
        int i = this.requestedFeatureKey;
        if (i != 0) {
            builder.setFeatureKey(i);
        }
        Bundle bundle = builder.build().toBundle();
        Intrinsics.checkNotNullExpressionValue(bundle, "toBundle(...)");
        intent.putExtras(bundle);
        this.loginResultLauncher.launch(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        this.columnLayoutHelper.detach();
        AdaptiveGridHelper adaptiveGridHelper = this.columnLayoutHelper;
        TermiusPremiumFeaturesListBinding termiusPremiumFeaturesListBinding = this.binding;
        if (termiusPremiumFeaturesListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            termiusPremiumFeaturesListBinding = null;
        }
        RecyclerView recyclerView = termiusPremiumFeaturesListBinding.recyclerView;
        adaptiveGridHelper.attach(this, recyclerView, getResources().getDimensionPixelSize(R.dimen.termius_premium_features_promo_column_width));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TermiusPremiumFeaturesListBinding inflate = TermiusPremiumFeaturesListBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        this.requestedFeatureKey = getIntent().getIntExtra("request_feature_key", 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Detaches the grid helper from the RecyclerView before the activity is torn down.
        this.columnLayoutHelper.detach();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Kotlin callers reach the companion's start through this (Kotlin reads Companion as the class). */
    public static void start(Context context) {
        Companion.start(context);
    }

    /**
     * Static entry points that build the launching intent.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Passes 0, which startLoginFlow treats as no requested feature.
            start(context, 0);
        }

        /**
         * Sets a fixed intent flag and stores requestFeature under request_feature_key, which
         * onCreate reads back with a default of 0.
         */
        public final void start(Context context, int requestFeature) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, (Class<?>) TermiusPremiumFeaturesListActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("request_feature_key", requestFeature);
            context.startActivity(intent);
        }
    }
}

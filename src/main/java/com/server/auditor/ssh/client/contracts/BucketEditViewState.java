/*
 * Records and forwards every call a presenter makes on an AWS credentials and bucket screen
 * through Moxy's view state. Each interface method wraps its arguments in a matching ViewCommand
 * and hands it to the inherited viewCommands queue through beforeApply. It then calls the same
 * method directly on each attached view and signals afterApply. The command's strategy decides
 * what the queue keeps: the two AddToEndSingleStrategy commands stay, so a reattached view is
 * brought back to the latest init and clear-menu state, while OneExecutionStateStrategy commands
 * are dropped once a view has received them. Calls made with no view attached are held for replay.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements the view interface itself so a presenter can call it as if it were the view; the
 * inherited views set holds the attached views and viewCommands holds the queue replayed to each
 * newly attached one.
 */
public class BucketEditViewState extends MvpViewState<AwsCredentialsView> implements AwsCredentialsView {
    @Override
    public void updateLoadingLayoutVisibility(boolean visible) {
        // The command is built before any view check so the call can be queued even when nothing
        // is attached; it uses OneExecutionStateStrategy, so unlike the clear-menu flag, a view
        // attaching later is not given the last loading visibility again.
        UpdateLoadingLayoutVisibilityCommand command = new UpdateLoadingLayoutVisibilityCommand(visible);
        // beforeApply lets the command's strategy update the queue first, which here means
        // appending the command.
        viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, leaving the command in the
        // queue; a one-execution command then runs once when a view next attaches.
        if (hasNotView()) {
            return;
        }

        // Live views are called directly rather than through command.apply, which the queue uses
        // when replaying to a newly attached view.
        for (AwsCredentialsView v : views) {
            v.updateLoadingLayoutVisibility(visible);
        }

        // afterApply runs only after every view has been called; for OneExecutionStateStrategy it
        // removes the command, so it is not replayed on the next attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void connectToBucket(HostBucketWrapper wrapper) {
        // The wrapper reference is kept in the command until it is applied, so a call made while
        // detached still reaches connectToBucket once a view attaches.
        ConnectToBucketCommand command = new ConnectToBucketCommand(wrapper);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.connectToBucket(wrapper);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openClearPopupMenu() {
        // Opening the menu is a one-time event: it is queued while detached and removed once a
        // view has handled it.
        OpenClearPopupMenuCommand command = new OpenClearPopupMenuCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.openClearPopupMenu();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSecretTokenValue(String secretToken) {
        // While no view is attached, the secret token string is held by the command in the queue
        // until a view receives it.
        SetSecretTokenValueCommand command = new SetSecretTokenValueCommand(secretToken);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.setSecretTokenValue(secretToken);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAccessKeyValue(String login) {
        // The parameter named login is passed unchanged as the access key value to the views and
        // to the command.
        SetAccessKeyValueCommand command = new SetAccessKeyValueCommand(login);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.setAccessKeyValue(login);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOfflineError() {
        // The offline error is one-execution, so a view shows it at most once per call, even if it
        // reattaches later.
        ShowOfflineErrorCommand command = new ShowOfflineErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.showOfflineError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // InitViewCommand uses AddToEndSingleStrategy, so the latest init call stays in the queue
        // and every view that attaches later is initialised again.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateUp() {
        // Navigation is one-execution, so a view attaching after it has happened does not navigate
        // up a second time.
        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.navigateUp();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRegionPickerDialog() {
        // The region picker is requested once per call; if no view is attached, it opens on the
        // next attach and is then removed.
        ShowRegionPickerDialogCommand command = new ShowRegionPickerDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.showRegionPickerDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAccessKeyFieldErrorMessage(String message) {
        ShowAccessKeyFieldErrorCommand command = new ShowAccessKeyFieldErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.showAccessKeyFieldErrorMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRegionValue(String value) {
        // Region, bucket, access key and secret token values are one-execution commands; once
        // delivered, this state does not restore them when a view reattaches.
        SetRegionValueCommand command = new SetRegionValueCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.setRegionValue(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSpecificBucketValue(String value) {
        SetSpecificBucketValueCommand command = new SetSpecificBucketValueCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.setSpecificBucketValue(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRegionFieldErrorMessage(String message) {
        ShowRegionFieldErrorCommand command = new ShowRegionFieldErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.showRegionFieldErrorMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToBucketsList(List<? extends HostBucketWrapper> availableBuckets) {
        // The command stores the same list reference it is given, so a queued replay shows the
        // list as it is at replay time.
        NavigateToBucketsListCommand command = new NavigateToBucketsListCommand(availableBuckets);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.navigateToBucketsList(availableBuckets);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSecretTokenFieldErrorMessage(String message) {
        ShowSecretTokenFieldErrorCommand command = new ShowSecretTokenFieldErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.showSecretTokenFieldErrorMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void updateClearMenuVisibility(boolean visible) {
        // The clear-menu flag uses AddToEndSingleStrategy, so a second call replaces the first in
        // the queue; for example, calls with true and then false replay just false to a reattached
        // view.
        UpdateClearMenuVisibilityCommand command = new UpdateClearMenuVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AwsCredentialsView v : views) {
            v.updateClearMenuVisibility(visible);
        }

        viewCommands.afterApply(command);
    }


    /**
     * With AddToEndSingleStrategy, at most one command of this class is kept in the queue, at its
     * end, under the tag initView.
     */
    public class InitViewCommand extends ViewCommand<AwsCredentialsView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * The public visible field is what the queue replays; apply passes it back to the same view
     * method.
     */
    public class UpdateClearMenuVisibilityCommand extends ViewCommand<AwsCredentialsView> {
        public final boolean visible;

        UpdateClearMenuVisibilityCommand(boolean visible) {
            super("updateClearMenuVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.updateClearMenuVisibility(visible);
        }
    }

    public class NavigateUpCommand extends ViewCommand<AwsCredentialsView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class ShowRegionPickerDialogCommand extends ViewCommand<AwsCredentialsView> {
        ShowRegionPickerDialogCommand() {
            super("showRegionPickerDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.showRegionPickerDialog();
        }
    }

    /**
     * Each constructor's tag and strategy class must match its method above, because the strategy
     * decides whether the value survives a reattach.
     */
    public class SetRegionValueCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        SetRegionValueCommand(String value) {
            super("setRegionValue", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.setRegionValue(value);
        }
    }

    public class SetSpecificBucketValueCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        SetSpecificBucketValueCommand(String value) {
            super("setSpecificBucketValue", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.setSpecificBucketValue(value);
        }
    }

    public class SetAccessKeyValueCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        SetAccessKeyValueCommand(String value) {
            super("setAccessKeyValue", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.setAccessKeyValue(value);
        }
    }

    public class SetSecretTokenValueCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        SetSecretTokenValueCommand(String value) {
            super("setSecretTokenValue", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.setSecretTokenValue(value);
        }
    }

    public class ShowAccessKeyFieldErrorCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        ShowAccessKeyFieldErrorCommand(String value) {
            super("showAccessKeyFieldErrorMessage", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.showAccessKeyFieldErrorMessage(value);
        }
    }

    public class ShowSecretTokenFieldErrorCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        ShowSecretTokenFieldErrorCommand(String value) {
            super("showSecretTokenFieldErrorMessage", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.showSecretTokenFieldErrorMessage(value);
        }
    }

    public class ShowRegionFieldErrorCommand extends ViewCommand<AwsCredentialsView> {
        public final String value;

        ShowRegionFieldErrorCommand(String value) {
            super("showRegionFieldErrorMessage", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.showRegionFieldErrorMessage(value);
        }
    }

    public class OpenClearPopupMenuCommand extends ViewCommand<AwsCredentialsView> {
        OpenClearPopupMenuCommand() {
            super("openClearPopupMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.openClearPopupMenu();
        }
    }

    public class ShowOfflineErrorCommand extends ViewCommand<AwsCredentialsView> {
        ShowOfflineErrorCommand() {
            super("showOfflineError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.showOfflineError();
        }
    }

    /**
     * Holds the bucket list in the field buckets; apply hands it to navigateToBucketsList
     * unchanged.
     */
    public class NavigateToBucketsListCommand extends ViewCommand<AwsCredentialsView> {
        public final List<? extends HostBucketWrapper> buckets;

        NavigateToBucketsListCommand(List<? extends HostBucketWrapper> buckets) {
            super("navigateToBucketsList", OneExecutionStateStrategy.class);
            this.buckets = buckets;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.navigateToBucketsList(buckets);
        }
    }

    public class ConnectToBucketCommand extends ViewCommand<AwsCredentialsView> {
        public final HostBucketWrapper wrapper;

        ConnectToBucketCommand(HostBucketWrapper wrapper) {
            super("connectToBucket", OneExecutionStateStrategy.class);
            this.wrapper = wrapper;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.connectToBucket(wrapper);
        }
    }

    /**
     * Tagged updateLoadingLayoutVisibility with OneExecutionStateStrategy, so only the changes
     * that arrived while detached are replayed, each once and in call order.
     */
    public class UpdateLoadingLayoutVisibilityCommand extends ViewCommand<AwsCredentialsView> {
        public final boolean visible;

        UpdateLoadingLayoutVisibilityCommand(boolean visible) {
            super("updateLoadingLayoutVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AwsCredentialsView mvpView) {
            mvpView.updateLoadingLayoutVisibility(visible);
        }
    }
}

/*
 * Records each call made on the GitHub-account-linking view as a Moxy command, so that a view
 * attaching later, or reattaching after being recreated, gets those calls replayed. Each public
 * method builds one command and passes it to viewCommands.beforeApply so its strategy can queue
 * it. The call is then forwarded straight to every attached view, and afterApply is called last.
 * Init and button commands use AddToEndSingleStrategy: only the newest command per tag stays
 * queued and is replayed on attach. Navigation, messages, page opening and flow closing use
 * OneExecutionStateStrategy: they are delivered once and then dropped.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LinkGitHubAccountViewState extends MvpViewState<LinkGitHubAccountView>
        implements LinkGitHubAccountView {

    /**
     * Queued under the same tag as setSkipButtonState, so with AddToEndSingleStrategy either call
     * removes a pending command from the other, and a reattached view receives only the most
     * recent of the two.
     */
    @Override
    public void setSkipButtonEnabled(boolean isEnabled) {
        UpdateSkipButtonEnabledCommand command = new UpdateSkipButtonEnabledCommand(isEnabled);
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached and can be replayed when one attaches.
        viewCommands.beforeApply(command);

        // With no attached view the method returns before afterApply, so the queued command is
        // neither delivered nor removed here.
        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.setSkipButtonEnabled(isEnabled);
        }

        // For AddToEndSingleStrategy commands afterApply leaves the command queued, which is what
        // lets a recreated view get the last enabled flag back.
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToNetworkErrorScreen() {
        // One-execution: if no view is attached, the navigation waits in the queue and fires once
        // on the next attach instead of being lost; after delivery it is removed so a recreated
        // view does not navigate again.
        NavigateToNetworkErrorScreenCommand command = new NavigateToNetworkErrorScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.navigateToNetworkErrorScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToCongratulationsScreen(
            IntroductoryOfferGranted introductoryOfferGranted) {
        // The offer object is held in the command, so a delayed delivery hands the view the same
        // instance that was passed here.
        NavigateToCongratulationsScreenCommand command =
                new NavigateToCongratulationsScreenCommand(introductoryOfferGranted);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.navigateToCongratulationsScreen(introductoryOfferGranted);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLinkGitHubAccountButtonState(
            ProgressButton.ProgressButtonState progressButtonState) {
        // Repeated state changes replace one another in the queue, so a reattached view receives
        // only the latest progress state of the link button.
        UpdateLinkGitHubAccountButtonStateCommand command =
                new UpdateLinkGitHubAccountButtonStateCommand(progressButtonState);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.setLinkGitHubAccountButtonState(progressButtonState);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSkipButtonState(ProgressButton.ProgressButtonState progressButtonState) {
        UpdateSkipButtonStateCommand command =
                new UpdateSkipButtonStateCommand(progressButtonState);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.setSkipButtonState(progressButtonState);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLinkGitHubAccountButtonEnabled(boolean isEnabled) {
        // This command carries the same tag as the link-button state command, so queuing either
        // removes a pending one of the other. For example, calling setLinkGitHubAccountButtonState
        // and then this method leaves only the enabled flag to replay.
        UpdateLinkGitHubAccountButtonEnabledCommand command =
                new UpdateLinkGitHubAccountButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.setLinkGitHubAccountButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // Kept in the queue so that each newly attached view is initialised; repeated calls leave
        // a single queued copy at the end.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showUnknownErrorMessage() {
        // Delivered once; a view recreated after the message was shown does not show it again.
        ShowUnknownErrorMessageCommand command = new ShowUnknownErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.showUnknownErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeFlowWithResult(int resultCode) {
        // The result code is stored in the command and passed through unchanged, including when
        // delivery is delayed until a view attaches.
        CloseFlowWithResultCommand command = new CloseFlowWithResultCommand(resultCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.closeFlowWithResult(resultCode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLinkGitHubAccountAccessDeniedErrorMessage() {
        ShowLinkGitHubAccountAccessDeniedErrorMessageCommand command =
                new ShowLinkGitHubAccountAccessDeniedErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.showLinkGitHubAccountAccessDeniedErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openLinkGitHubAccountSitePage(String pageUrl) {
        // The URL is stored as given and forwarded to each view; it is not checked or changed
        // here.
        OpenLinkGitHubAccountSitePageCommand command =
                new OpenLinkGitHubAccountSitePageCommand(pageUrl);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.openLinkGitHubAccountSitePage(pageUrl);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand command = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LinkGitHubAccountView v : views) {
            v.navigateToErrorScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The tag and strategy passed to super decide how the queue treats this command; apply replays
     * the original call on a single view.
     */
    public class InitViewCommand extends ViewCommand<LinkGitHubAccountView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.initView();
        }
    }

    public class UpdateLinkGitHubAccountButtonStateCommand
            extends ViewCommand<LinkGitHubAccountView> {
        /**
         * Captured when the command is built, so a replay uses the state from the original call
         * rather than any later value.
         */
        public final ProgressButton.ProgressButtonState state;

        UpdateLinkGitHubAccountButtonStateCommand(ProgressButton.ProgressButtonState state) {
            super("updateLinkGitHubAccountButtonState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.setLinkGitHubAccountButtonState(state);
        }
    }

    public class UpdateLinkGitHubAccountButtonEnabledCommand
            extends ViewCommand<LinkGitHubAccountView> {
        public final boolean enabled;

        UpdateLinkGitHubAccountButtonEnabledCommand(boolean enabled) {
            // Same tag as UpdateLinkGitHubAccountButtonStateCommand, so under
            // AddToEndSingleStrategy the two commands evict each other from the queue.
            super("updateLinkGitHubAccountButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.setLinkGitHubAccountButtonEnabled(enabled);
        }
    }

    public class UpdateSkipButtonStateCommand extends ViewCommand<LinkGitHubAccountView> {
        public final ProgressButton.ProgressButtonState state;

        UpdateSkipButtonStateCommand(ProgressButton.ProgressButtonState state) {
            super("updateSkipButtonState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.setSkipButtonState(state);
        }
    }

    public class NavigateToCongratulationsScreenCommand
            extends ViewCommand<LinkGitHubAccountView> {
        /**
         * The offer captured at call time, passed to the view when the command is applied.
         */
        public final IntroductoryOfferGranted granted;

        NavigateToCongratulationsScreenCommand(IntroductoryOfferGranted granted) {
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.granted = granted;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.navigateToCongratulationsScreen(granted);
        }
    }

    public class UpdateSkipButtonEnabledCommand extends ViewCommand<LinkGitHubAccountView> {
        public final boolean enabled;

        UpdateSkipButtonEnabledCommand(boolean enabled) {
            // Shares the updateSkipButtonState tag with UpdateSkipButtonStateCommand, so only the
            // newer of the two skip-button commands stays queued.
            super("updateSkipButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.setSkipButtonEnabled(enabled);
        }
    }

    public class NavigateToNetworkErrorScreenCommand
            extends ViewCommand<LinkGitHubAccountView> {
        NavigateToNetworkErrorScreenCommand() {
            super("navigateToNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.navigateToNetworkErrorScreen();
        }
    }

    public class CloseFlowWithResultCommand extends ViewCommand<LinkGitHubAccountView> {
        /**
         * The integer handed to closeFlowWithResult, replayed unchanged when the command runs.
         */
        public final int resultCode;

        CloseFlowWithResultCommand(int resultCode) {
            super("closeFlowWithResult", OneExecutionStateStrategy.class);
            this.resultCode = resultCode;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.closeFlowWithResult(resultCode);
        }
    }

    public class ShowUnknownErrorMessageCommand extends ViewCommand<LinkGitHubAccountView> {
        ShowUnknownErrorMessageCommand() {
            super("showUnknownErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.showUnknownErrorMessage();
        }
    }

    public class ShowLinkGitHubAccountAccessDeniedErrorMessageCommand
            extends ViewCommand<LinkGitHubAccountView> {
        ShowLinkGitHubAccountAccessDeniedErrorMessageCommand() {
            super("showLinkGitHubAccountAccessDeniedErrorMessage",
                    OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.showLinkGitHubAccountAccessDeniedErrorMessage();
        }
    }

    public class OpenLinkGitHubAccountSitePageCommand
            extends ViewCommand<LinkGitHubAccountView> {
        /**
         * The page address captured at call time; apply passes it to the view as is.
         */
        public final String url;

        OpenLinkGitHubAccountSitePageCommand(String url) {
            super("openLinkGitHubAccountSitePage", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.openLinkGitHubAccountSitePage(url);
        }
    }

    public class NavigateToErrorScreenCommand
            extends ViewCommand<LinkGitHubAccountView> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LinkGitHubAccountView view) {
            view.navigateToErrorScreen();
        }
    }
}

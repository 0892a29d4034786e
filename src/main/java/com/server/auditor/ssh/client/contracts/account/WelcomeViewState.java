/*
 * Implements WelcomeScreenView as a Moxy view state for the welcome screen, routing each presenter
 * call through a command queue before forwarding it to every attached view. Each method builds a
 * command holding its arguments and calls beforeApply. It returns early when no view is attached,
 * so the command waits in the queue; otherwise it calls each view and then afterApply. initView
 * and showItems use AddToEndSingleStrategy, so the latest of each is replayed to views that attach
 * later; the other five commands run once and then leave the queue.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class WelcomeViewState extends MvpViewState<WelcomeScreenView> implements WelcomeScreenView {

    @Override
    public void setBiometricEnabled(boolean visible) {
        // The queued command replays setBiometricEnabled with the same flag, whatever its class
        // and tag are called.
        UpdateTabDotsVisibilityCommand command = new UpdateTabDotsVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.setBiometricEnabled(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSignInChoice(WelcomeScreenPresenter.WelcomeStep type) {
        // Stores the step so that a view attaching after this call is shown the same sign-in
        // choice, once.
        UpdateProceedButtonTypeCommand command = new UpdateProceedButtonTypeCommand(type);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.showSignInChoice(type);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setItemChecked(int position, boolean smoothScroll) {
        // Both the position and the smooth-scroll flag are captured, so a replayed command scrolls
        // with the flag given at the original call.
        SlideToPageCommand command = new SlideToPageCommand(position, smoothScroll);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.setItemChecked(position, smoothScroll);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(List<Integer> pages) {
        // The list reference is stored, not copied, so changes the caller makes to the list before
        // replay show up in the replayed showItems.
        InitWelcomeSliderCommand command = new InitWelcomeSliderCommand(pages);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.showItems(pages);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setItemState(final int position, final boolean itemConfirmation, final boolean isShowHint) {
        // Records all three arguments so the replayed setItemState receives the same position,
        // confirmation flag and hint flag.
        NavigateToSignUpChooserScreenCommand command = new NavigateToSignUpChooserScreenCommand(position, itemConfirmation, isShowHint);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.setItemState(position, itemConfirmation, isShowHint);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showWelcomeContent() {
        FinishNotInitiatedCommand command = new FinishNotInitiatedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.showWelcomeContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        WelcomeInitViewCommand command = new WelcomeInitViewCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (WelcomeScreenView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Under AddToEndSingleStrategy a new initView call replaces the queued one, so an attaching
     * view is initialised once rather than once per earlier call.
     */
    public class WelcomeInitViewCommand extends ViewCommand<WelcomeScreenView> {

        WelcomeInitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.initView();
        }
    }

    public class NavigateToSignUpChooserScreenCommand extends ViewCommand<WelcomeScreenView> {
        public final int position;
        public final boolean itemConfirmation;
        public final boolean isShowHint;

        NavigateToSignUpChooserScreenCommand(int position, boolean itemConfirmation, boolean isShowHint) {
            super("navigateToSignUpChooserScreen", OneExecutionStateStrategy.class);

            this.position = position;
            this.itemConfirmation = itemConfirmation;
            this.isShowHint = isShowHint;
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.setItemState(position, itemConfirmation, isShowHint);
        }
    }

    /**
     * Kept in the queue under AddToEndSingleStrategy, so the most recent page list is reapplied to
     * each newly attached view.
     */
    public class InitWelcomeSliderCommand extends ViewCommand<WelcomeScreenView> {
        public final List<Integer> pages;

        InitWelcomeSliderCommand(List<Integer> pages) {
            super("initWelcomeSlider", AddToEndSingleStrategy.class);

            this.pages = pages;
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.showItems(pages);
        }
    }

    /**
     * If several calls arrive while no view is attached, each queued SlideToPageCommand is applied
     * in order to the next view that attaches, and then all of them are removed.
     */
    public class SlideToPageCommand extends ViewCommand<WelcomeScreenView> {
        public final int page;
        public final boolean smoothScroll;

        SlideToPageCommand(int page, boolean smoothScroll) {
            super("slideToPage", OneExecutionStateStrategy.class);

            this.page = page;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.setItemChecked(page, smoothScroll);
        }
    }

    public class FinishNotInitiatedCommand extends ViewCommand<WelcomeScreenView> {

        FinishNotInitiatedCommand() {
            super("finishNotInitiated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.showWelcomeContent();
        }
    }

    /**
     * Stores the WelcomeStep given to showSignInChoice; apply passes it back unchanged.
     */
    public class UpdateProceedButtonTypeCommand extends ViewCommand<WelcomeScreenView> {
        public final WelcomeScreenPresenter.WelcomeStep proceedButtonType;

        UpdateProceedButtonTypeCommand(WelcomeScreenPresenter.WelcomeStep proceedButtonType) {
            super("updateProceedButtonType", OneExecutionStateStrategy.class);

            this.proceedButtonType = proceedButtonType;
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.showSignInChoice(proceedButtonType);
        }
    }

    public class UpdateTabDotsVisibilityCommand extends ViewCommand<WelcomeScreenView> {
        public final boolean visible;

        UpdateTabDotsVisibilityCommand(boolean visible) {
            super("updateTabDotsVisibility", OneExecutionStateStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(WelcomeScreenView view) {
            view.setBiometricEnabled(visible);
        }
    }
}

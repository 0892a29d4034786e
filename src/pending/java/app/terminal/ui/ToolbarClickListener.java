/*
 * Click listener that holds, in final fields, everything a terminal toolbar action needs and
 * passes it all, together with the clicked view, to TerminalActions.handleToolbarClick. It keeps
 * no state of its own.
 */
package app.terminal.ui;

import android.view.View;
import android.widget.Button;

import com.valmenex.terminal.view.TerminalView;
import com.server.auditor.ssh.client.models.connections.Connection;

import handlers.ToolbarHandler;

import session.TerminalSession;

import viewmodel.TerminalViewModel;

public final class ToolbarClickListener implements View.OnClickListener {
    public final TerminalViewModel viewModel;
    public final ToolbarHandler handler;
    public final Connection connection;

    public final TerminalSession tabState;
    public final TerminalActions actions;
    public final TerminalView terminalView;
    public final Button actionButton;

    public ToolbarClickListener(TerminalViewModel viewModel, ToolbarHandler handler, Connection connection, TerminalSession tabState, TerminalActions actions, TerminalView terminalView, Button actionButton) {
        this.viewModel = viewModel;
        this.handler = handler;
        this.connection = connection;
        this.tabState = tabState;
        this.actions = actions;
        this.terminalView = terminalView;
        this.actionButton = actionButton;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed alongside the stored actionButton, so the handler receives
        // both the view that fired and the stored button.
        TerminalActions.handleToolbarClick(viewModel, handler, connection, tabState, actions, terminalView, actionButton, view);
    }
}

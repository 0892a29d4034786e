/*
 * Wraps one command string that is set at construction and read back unchanged.
 */
package com.valmenex.termius.libtermius.wrappers.arch;

/** A command run on a host without a terminal. */
public class ExecCommand {
    private final String command;

    public ExecCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}

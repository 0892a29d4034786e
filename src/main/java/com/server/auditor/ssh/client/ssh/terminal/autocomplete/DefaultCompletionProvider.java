/*
 * Offers a fixed, built-in list of common shell commands as completions, filtered through
 * WordListCompletions. It is a lazily made singleton with no changing state.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import java.util.Arrays;
import java.util.List;

/** Common Unix shell commands. */
public class DefaultCompletionProvider implements CompletionProvider {
    /**
     * Entries may include options, and results keep list order: "ta" gives "tail", "tail -f",
     * "tar".
     */
    private static final List<String> COMMANDS = Arrays.asList(
            "cat", "cd", "chmod", "chown", "cp", "curl", "df", "du", "echo", "exit", "find", "free",
            "grep", "head", "history", "htop", "kill", "less", "ln", "ls", "ls -la", "man", "mkdir",
            "mv", "nano", "ping", "ps aux", "pwd", "rm", "scp", "ssh", "sudo", "systemctl", "tail",
            "tail -f", "tar", "top", "touch", "uname -a", "vim", "wget", "whoami");
    private static DefaultCompletionProvider instance;

    /**
     * synchronized, so concurrent first calls still make only one instance.
     */
    public static synchronized DefaultCompletionProvider getInstance() {
        if (instance == null) {
            instance = new DefaultCompletionProvider();
        }
        return instance;
    }

    @Override
    public List<String> getCompletions(String typed) {
        return WordListCompletions.startingWith(COMMANDS, typed);
    }
}

/*
 * Completes from a fixed list of router console commands. Every entry starts with a slash, so
 * suggestions appear once "/" and a prefix have been typed.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import java.util.Arrays;
import java.util.List;

/** MikroTik RouterOS console commands, for hosts running RouterOS. */
public class MikrotikCompletionProvider implements CompletionProvider {
    /**
     * Results keep list order: "/ip r" gives "/ip route print" and then "/ip route add".
     */
    private static final List<String> COMMANDS = Arrays.asList(
            "/interface print", "/interface ethernet print", "/interface wireless print",
            "/ip address print", "/ip address add", "/ip route print", "/ip route add",
            "/ip firewall filter print", "/ip firewall nat print", "/ip dhcp-server print",
            "/ip dns print", "/ip service print", "/system resource print", "/system identity print",
            "/system reboot", "/system package update check-for-updates", "/user print",
            "/log print", "/export", "/ping", "/tool traceroute", "/quit");
    private static MikrotikCompletionProvider instance;

    /**
     * Lazily made singleton; the lock makes sure the first creation happens only once.
     */
    public static synchronized MikrotikCompletionProvider getInstance() {
        if (instance == null) {
            instance = new MikrotikCompletionProvider();
        }
        return instance;
    }

    @Override
    public List<String> getCompletions(String typed) {
        return WordListCompletions.startingWith(COMMANDS, typed);
    }
}

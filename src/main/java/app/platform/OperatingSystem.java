/*
 * Lists operating system kinds and matches a reported system name against each constant's name and
 * aliases, ignoring case.
 */
package app.platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum OperatingSystem {
    Raspbian("Raspbian GNU/Linux"),
    Centos("Centos Linux"),
    OSX("Darwin"),
    Ubuntu,
    Openbsd,
    Netbsd,
    Freebsd,
    Suse("Suse Linux"),
    Redhat,
    Fedora,
    Mageia,
    Arch("Arch Linux"),
    Gentoo("Gentoo Linux"),
    Debian("Debian GNU/Linux"),
    Linux,
    Android,
    RouterOS("MikroTik"),
    KDE("KDE"),
    Unknown;

    private List<String> mNames = new ArrayList<>();

    OperatingSystem() {
        mNames.add(name());
    }

    // The constant's own name is always matched, followed by any aliases.
    OperatingSystem(String... names) {
        // Runs first, so the constant's own name is the first list entry.
        this();
        mNames.addAll(Arrays.asList(names));
    }

    /**
     * Returns true on the first case-insensitive hit. OSX.match("darwin") and OSX.match("osx") are
     * both true, and a null name gives false.
     */
    public boolean match(String name) {
        for (String n : mNames) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}

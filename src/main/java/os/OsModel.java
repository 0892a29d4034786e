/*
 * Serves only as a holder for OsModelType; the private constructor keeps the outer class from
 * being instantiated.
 */
package os;

/** The operating system a host runs, as the host list shows it (its icon and its tag). */
public final class OsModel {
    /**
     * The known systems. The names are the strings the server stores in a host's "os_name", so
     * {@code valueOf} reads them back; {@link #none} is a host whose system is not known.
     */
    public enum OsModelType {
        /**
         * Renaming a constant makes valueOf throw for hosts stored under the old name.
         */
        none, linux, ubuntu, debian, centos, fedora, redhat, suse, opensuse, arch, gentoo, raspbian,
        freebsd, openbsd, netbsd, macos, windows, android, ios
    }

    private OsModel() {
    }
}

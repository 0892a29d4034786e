/*
 * Two constants with no data or behaviour of their own.
 */
package app.hosttype;

/** Where a host's shell runs: on this device (local terminal) or on a remote machine. */
public enum HostLocationType {
    local, remote
}

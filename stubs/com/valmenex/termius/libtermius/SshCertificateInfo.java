// Stands in for the SshCertificateInfo value of the app's missing native key library (libtermius):
// what Keygen reads from an OpenSSH certificate. Times are in epoch seconds.
package com.valmenex.termius.libtermius;

public class SshCertificateInfo {
    private final long validBefore;

    public SshCertificateInfo(long validBefore) {
        this.validBefore = validBefore;
    }

    /** Null for a certificate valid for ever (OpenSSH writes the largest unsigned value). */
    public Long getValidBefore() {
        return validBefore < 0 ? null : validBefore;
    }
}

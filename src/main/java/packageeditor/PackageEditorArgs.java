/*
 * A Builder collects the package id, build() turns it into an immutable instance, and toBundle()
 * writes it under the key packageId.
 */
package packageeditor;

import android.os.Bundle;

/**
 * What the snippet package editor opens with: the local id of the package to edit, or -1 for a
 * new package.
 */
public final class PackageEditorArgs {

    private final long packageId;

    private PackageEditorArgs(long packageId) {
        this.packageId = packageId;
    }

    public long getPackageId() {
        return packageId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("packageId", packageId);
        return bundle;
    }

    public static final class Builder {
        /**
         * Stays -1 when setPackageId is never called, so build() then gives the new-package form.
         */
        private long packageId = -1L;

        public Builder setPackageId(long packageId) {
            this.packageId = packageId;
            return this;
        }

        public PackageEditorArgs build() {
            return new PackageEditorArgs(packageId);
        }
    }
}

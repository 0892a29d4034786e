/*
 * Maps an OsModelType to one drawable resource, grouping the Linux and BSD systems under one
 * family icon each, and loads that drawable for a context. Each call to forOs builds a new holder.
 * Null and any type not listed fall back to the none icon.
 */
package icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.server.auditor.ssh.client.R;

import os.OsModel.OsModelType;

/** The icon a host row shows for the host's operating system, one per family of systems. */
public final class OsIconProvider {
    private final int drawableRes;

    private OsIconProvider(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public static OsIconProvider forOs(OsModelType type) {
        // A switch on a null enum throws NullPointerException, so null is handled before it.
        if (type == null) {
            return new OsIconProvider(R.drawable.ic_os_none);
        }
        switch (type) {
            case linux: case ubuntu: case debian: case centos: case fedora: case redhat:
            case suse: case opensuse: case arch: case gentoo: case raspbian:
                return new OsIconProvider(R.drawable.ic_os_linux);
            case freebsd: case openbsd: case netbsd:
                return new OsIconProvider(R.drawable.ic_os_bsd);
            case macos: case ios:
                return new OsIconProvider(R.drawable.ic_os_apple);
            case windows:
                return new OsIconProvider(R.drawable.ic_os_windows);
            case android:
                return new OsIconProvider(R.drawable.ic_os_android);
            // Types with no case here, including constants added to the enum later, get the none
            // icon.
            default:
                return new OsIconProvider(R.drawable.ic_os_none);
        }
    }


    public int getDrawableRes() {
        return drawableRes;
    }

    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}

/*
 * Shows a chosen host's icon and name inside a container view and, on each tap of that view,
 * toggles a DalvoRioFragment into the container with a back-stack replace. attachTo must run
 * before updateHostIcon, setHostIcon or setHostName, because it inflates the layout and binds
 * hostIcon and hostNameView; calling them earlier throws through Intrinsics. A pick from the
 * picker pops the picker, notifies the optional listener, stores the host and refreshes the icon.
 * A pick does not change the name text; callers set it through setHostName.
 */
package app.dalvorio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;

import app.evletec.BaseHostsFragment;
import app.hosttype.HostType;
import icons.OsIconProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the chosen host's icon and name in a container and toggles a DalvoRioFragment there in
 * the chosen display mode.
 */
public final class SftpDalvoRio {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final int containerId;
        /**
         * Handed to the picker once, in the constructor, and not read again.
         */
        private final BaseHostsFragment.DisplayMode selectionMode;
        private final DalvoRioFragment pickerFragment;
        /**
         * Nullable; onHostPicked skips the call when it is absent.
         */
        private final DalvoRioFragment.HostSelectListener listener;
        private View mainView;
        private ImageView hostIcon;
        private AppCompatTextView hostNameView;
        /**
         * Null until the first pick; updateHostIcon does nothing while it stays null.
         */
        private Host host;

        public SftpDalvoRio(@NonNull Context context, @NonNull FragmentManager fragmentManager, @IdRes int containerId, @NonNull BaseHostsFragment.DisplayMode selectionMode, @Nullable DalvoRioFragment.HostSelectListener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(selectionMode, "selectionMode");

            this.context = context;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
            this.selectionMode = selectionMode;
            this.listener = listener;
            // One fragment instance is kept and re-added on every toggle, so the display mode,
            // group and listener set here carry over from one showing to the next.
            this.pickerFragment = new DalvoRioFragment();
            this.pickerFragment.setDisplayMode(this.selectionMode);
            this.pickerFragment.setGroupId(null);
            this.pickerFragment.setListener((host) -> {
                onHostPicked(this, host);
            });
        }

        private static final void onHostPicked(SftpDalvoRio this$0, Host host) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            // Popping first undoes the replace that togglePicker pushed, before the listener runs.
            this$0.hidePicker();
            if (this$0.listener != null) {
                this$0.listener.onHostSelected(host);
            }
            this$0.host = host;
            this$0.updateHostIcon();
        }

        /**
         * Any DalvoRioFragment in the container counts as shown, not only this instance.
         */
        private final boolean isPickerShown() {
            return this.fragmentManager.findFragmentById(this.containerId) instanceof DalvoRioFragment;
        }

        private final void updateHostIcon() {
            if (this.host != null) {
                Host host = this.host;
                // A non-zero id takes the OS icon from getOsModelType and makes the view visible;
                // with id 0 the icon is picked by host type and the visibility is left as it was.
                if (host.getId() != 0) {
                    ImageView view = this.hostIcon;
                    if (view == null) {
                        // throwUninitializedPropertyAccessException always throws, so an unbound
                        // icon view ends the call here.
                        Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                        view = null;
                    }

                    view.setVisibility(View.VISIBLE);
                    ImageView iconView = this.hostIcon;
                    if (iconView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                        iconView = null;
                    }

                    iconView.setImageDrawable(OsIconProvider.forOs(host.getOsModelType()).getDrawable(this.context));
                } else if (host.getType() == HostType.none) {
                    ImageView iconView = this.hostIcon;
                    if (iconView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                        iconView = null;
                    }

                    iconView.setImageResource(R.drawable.ic_host_active);
                } else {
                    ImageView iconView = this.hostIcon;
                    if (iconView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                        iconView = null;
                    }

                    iconView.setImageResource(R.drawable.ic_new_circled_android_active);
                }
            }

        }

        public final void attachTo(@NonNull ViewGroup container) {
            // Inflating with a root attaches the layout to container and returns container itself,
            // so mainView is the container, and the click listener below is set on the container.
            View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.sftp_host_picker, container);
            Intrinsics.checkNotNullExpressionValue(inflatedView, "inflate(...)");
            this.mainView = inflatedView;
            if (this.mainView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                inflatedView = null;
            }

            View iconView = inflatedView.findViewById(R.id.host_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
            this.hostIcon = (ImageView) iconView;
            View nameView = this.mainView;
            if (this.mainView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                nameView = null;
            }

            nameView = nameView.findViewById(R.id.sftp_host_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
            this.hostNameView = (AppCompatTextView) nameView;
            // Each tap toggles: a shown picker is popped, otherwise a new replace is committed.
            this.mainView.setOnClickListener((v) -> this.togglePicker());
        }

        private void togglePicker() {
            // hidePicker returns true only when it popped, so the picker is added only when the
            // container held no DalvoRioFragment.
            if (!this.hidePicker()) {
                this.fragmentManager.beginTransaction().replace(this.containerId, this.pickerFragment).addToBackStack(null).commit();
            }
        }

        /**
         * The view is made visible before the drawable is set, so a null drawable leaves a visible
         * but empty icon.
         */
        public final void setHostIcon(@Nullable Drawable drawable) {
            ImageView iconView = this.hostIcon;
            if (this.hostIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                iconView = null;
            }

            iconView.setVisibility(View.VISIBLE);
            iconView = this.hostIcon;
            if (this.hostIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hostIcon");
                iconView = null;
            }

            iconView.setImageDrawable(drawable);
        }

        /**
         * Requires attachTo first; a null name clears the text.
         */
        public final void setHostName(@Nullable String name) {
            AppCompatTextView nameView = this.hostNameView;
            if (nameView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sftpHostName");
                nameView = null;
            }

            nameView.setText(name);
        }

        /**
         * Returns whether a picker was found and popped, so callers can tell whether anything was
         * closed.
         */
        public final boolean hidePicker() {
            if (this.isPickerShown()) {
                // popBackStack is asynchronous, so the container still holds the picker when this
                // returns true.
                this.fragmentManager.popBackStack();
                return true;
            } else {
                return false;
            }
        }

}

/*
 * Binds the new-encryption setup check: a progress bar, a spinning progress wheel and a
 * do-it-later button. inflate inflates detached, attaches the view on request and delegates to
 * bind. bind casts the root to LinearLayout and passes three findViewById results straight into
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.server.auditor.ssh.client.R;

/** Views of the new-encryption setup check (layout new_crypto). */
public final class NewCryptoBinding implements ViewBinding {
  /**
   * The LinearLayout that bind casts the root to. getRoot returns it with that narrower type,
   * which the ViewBinding interface allows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * A progress wheel view from the materialish progress library, kept apart from the platform
   * ProgressBar above.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final Button doItLaterButton;

  private NewCryptoBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress,
      @NonNull ProgressWheel progressWheel, @NonNull Button doItLaterButton) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressWheel = progressWheel;
    this.doItLaterButton = doItLaterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCryptoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root. addView then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.new_crypto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCryptoBinding bind(@NonNull View rootView) {
    // The lookups are passed straight to the constructor without null checks, so the NonNull
    // annotations rely on the layout containing each id.
    return new NewCryptoBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.progress),
        rootView.findViewById(R.id.progress_wheel),
        rootView.findViewById(R.id.do_it_later_button));
  }
}

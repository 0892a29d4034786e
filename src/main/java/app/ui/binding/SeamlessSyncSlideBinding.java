/*
 * Binds a slide view tree whose ConstraintLayout root holds a title, description, image, three
 * platform labels, a Flow helper, two guidelines and an included video-player layout. inflate
 * builds the tree from its layout resource and passes the root to bind. bind resolves the ten
 * children by id in alphabetical field order and delegates the included layout to
 * VideoPlayerBinding.bind. It constructs the holder only when every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class SeamlessSyncSlideBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Flow featuresFlow;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView linux;

  @NonNull
  public final AppCompatTextView mac;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  /**
   * Holds the nested binding for the included layout rather than the raw container view found
   * under video_player_container.
   */
  @NonNull
  public final VideoPlayerBinding videoPlayerContainer;

  @NonNull
  public final AppCompatTextView windows;

  /**
   * Private so that only bind creates instances, after all lookups succeed.
   */
  private SeamlessSyncSlideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Guideline endGuide, @NonNull Flow featuresFlow,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView linux,
      @NonNull AppCompatTextView mac, @NonNull Guideline startGuide, @NonNull TextView title,
      @NonNull VideoPlayerBinding videoPlayerContainer, @NonNull AppCompatTextView windows) {
    this.rootView = rootView;
    this.description = description;
    this.endGuide = endGuide;
    this.featuresFlow = featuresFlow;
    this.image = image;
    this.linux = linux;
    this.mac = mac;
    this.startGuide = startGuide;
    this.title = title;
    this.videoPlayerContainer = videoPlayerContainer;
    this.windows = windows;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeamlessSyncSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only provides layout parameters; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.welcome_slide_termius_seamless_synchronization_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeamlessSyncSlideBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view just found missing, and
    // only the first failing lookup is reported.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.features_flow;
      Flow featuresFlow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (featuresFlow == null) {
        break missingId;
      }

      // The fully qualified R is the imported R class, so image and title resolve like the other
      // ids.
      id = com.server.auditor.ssh.client.R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linux;
      AppCompatTextView linux = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (linux == null) {
        break missingId;
      }

      id = R.id.mac;
      AppCompatTextView mac = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_player_container;
      View videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }
      // Runs before windows is looked up, so any exception from VideoPlayerBinding.bind leaves
      // this method without going through the missing-id message below.
      VideoPlayerBinding binding_videoPlayerContainer = VideoPlayerBinding.bind(videoPlayerContainer);

      id = R.id.windows;
      AppCompatTextView windows = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (windows == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here; a root of another type fails with
      // ClassCastException after all lookups.
      return new SeamlessSyncSlideBinding((ConstraintLayout) rootView, description, endGuide,
          featuresFlow, image, linux, mac, startGuide, title, binding_videoPlayerContainer, windows);
    }
    // Only reached through a break; e.g. a missing windows label gives a message ending in
    // :id/windows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

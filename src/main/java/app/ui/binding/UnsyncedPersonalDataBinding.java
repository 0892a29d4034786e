/*
 * Inflates or binds the unsynced-personal-data screen, whose root is a ConstraintLayout, and
 * exposes twelve of its children: three material buttons, four guidelines, a Flow helper, a
 * content layout, an image, a title and a description. inflate inflates without attaching,
 * optionally adds the root to the parent, then delegates to bind. bind finds each child by ID and
 * throws at the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class UnsyncedPersonalDataBinding {
  /**
   * The view passed to bind, already cast; getRoot is the only way to read it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addDataToTeamAccount;

  /**
   * Guidelines and the Flow helper are bound like any other child, so they must carry IDs in the
   * layout or bind fails.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Flow buttonsFlow;

  @NonNull
  public final Guideline contentGuide;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton deletePersonalData;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  private UnsyncedPersonalDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addDataToTeamAccount, @NonNull Guideline bottomGuide,
      @NonNull Flow buttonsFlow, @NonNull Guideline contentGuide,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialButton deletePersonalData,
      @NonNull TextView description, @NonNull Guideline endGuide,
      @NonNull AppCompatImageView image, @NonNull MaterialButton logoutButton,
      @NonNull Guideline startGuide, @NonNull TextView title) {
    this.rootView = rootView;
    this.addDataToTeamAccount = addDataToTeamAccount;
    this.bottomGuide = bottomGuide;
    this.buttonsFlow = buttonsFlow;
    this.contentGuide = contentGuide;
    this.contentLayout = contentLayout;
    this.deletePersonalData = deletePersonalData;
    this.description = description;
    this.endGuide = endGuide;
    this.image = image;
    this.logoutButton = logoutButton;
    this.startGuide = startGuide;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToParent false and then adding the root by hand means the returned
   * binding always wraps the inflated layout, whereas inflating attached would return the parent.
   * The parent still supplies layout parameters during inflation. If attachToParent is true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static UnsyncedPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unsynced_personal_data_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws with the root already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static UnsyncedPersonalDataBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with an error.
    int id;
    // Any failed null check breaks to the error code after this block, and the success path
    // returns from inside it.
    missingId: {
      // id is reassigned before each lookup. If description and title are both missing, the break
      // happens at description, which is checked first, and the message names it.
      id = R.id.add_data_to_team_account;
      MaterialButton addDataToTeamAccount = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.add_data_to_team_account);
      if (addDataToTeamAccount == null) {
        break missingId;
      }

      id = R.id.bottom_guide;
      Guideline bottomGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.bottom_guide);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.buttons_flow;
      Flow buttonsFlow = (Flow) ViewBindings.findChildViewById(rootView, R.id.buttons_flow);
      if (buttonsFlow == null) {
        break missingId;
      }

      id = R.id.content_guide;
      Guideline contentGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.content_guide);
      if (contentGuide == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.delete_personal_data;
      MaterialButton deletePersonalData = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.delete_personal_data);
      if (deletePersonalData == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.end_guide);
      if (endGuide == null) {
        break missingId;
      }

      // Same R class as the import, written fully qualified, and it behaves like the other
      // lookups.
      id = com.server.auditor.ssh.client.R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, com.server.auditor.ssh.client.R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.logout_button;
      MaterialButton logoutButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.logout_button);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.start_guide);
      if (startGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.server.auditor.ssh.client.R.id.title);
      if (title == null) {
        break missingId;
      }

      // Arguments follow constructor order, and several share a type (four Guidelines, three
      // MaterialButtons), so misordering would still compile. The root cast throws
      // ClassCastException when the view is not a ConstraintLayout.
      return new UnsyncedPersonalDataBinding((ConstraintLayout) rootView, addDataToTeamAccount,
          bottomGuide, buttonsFlow, contentGuide, contentLayout, deletePersonalData, description,
          endGuide, image, logoutButton, startGuide, title);
    }
    // getResourceName gives the readable package:type/entry name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

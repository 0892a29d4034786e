/*
 * Gives typed access to the sixteen required child views of the helpdesk layout under one
 * ConstraintLayout root. inflate creates the tree and optionally attaches it before calling bind;
 * bind can also wrap a tree built elsewhere. bind checks each child in turn and throws on the
 * first one missing, naming it by resource, so instances are only built when all sixteen are
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.server.auditor.ssh.client.R;
import androidx.viewbinding.ViewBindings;

public final class HelpdeskFragmentBinding {
  /**
   * Returned by getRoot; it is the view given to bind, narrowed to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView imageButtonFacebook;

  public final MaterialTextView bugReportTitle;

  public final MaterialTextView changelogTitle;

  public final MaterialTextView documentationTitle;

  public final LinearLayout facebookBtn;

  public final MaterialTextView featureRequestTitle;

  public final MaterialTextView librariesTitle;

  /**
   * The five line fields are plain Views, each required and looked up on its own like the other
   * children.
   */
  public final View line1;

  public final View line2;

  public final View line3;

  public final View line4;

  public final View line5;

  public final LinearLayout mediumBlogBtn;

  public final LinearLayout shareUsBtn;

  public final ConstraintLayout socialButtons;

  public final LinearLayout twitterBtn;

  /**
   * Private, so the only way in is bind, which has already rejected nulls.
   */
  private HelpdeskFragmentBinding(ConstraintLayout rootView, ImageView imageButtonFacebook,
      MaterialTextView bugReportTitle, MaterialTextView changelogTitle,
      MaterialTextView documentationTitle, LinearLayout facebookBtn,
      MaterialTextView featureRequestTitle, MaterialTextView librariesTitle, View line1, View line2,
      View line3, View line4, View line5, LinearLayout mediumBlogBtn, LinearLayout shareUsBtn,
      ConstraintLayout socialButtons, LinearLayout twitterBtn) {
    this.rootView = rootView;
    this.imageButtonFacebook = imageButtonFacebook;
    this.bugReportTitle = bugReportTitle;
    this.changelogTitle = changelogTitle;
    this.documentationTitle = documentationTitle;
    this.facebookBtn = facebookBtn;
    this.featureRequestTitle = featureRequestTitle;
    this.librariesTitle = librariesTitle;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.mediumBlogBtn = mediumBlogBtn;
    this.shareUsBtn = shareUsBtn;
    this.socialButtons = socialButtons;
    this.twitterBtn = twitterBtn;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation uses the parent for layout params but never lets the inflater attach; attachment,
   * when asked for, happens through addView, so parent may be null only when attachToParent is
   * false.
   */
  public static HelpdeskFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.helpdesk_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and id is updated before each one, so it always holds the
   * last id tried. If line3 were absent, nine lookups would succeed, the tenth would break out
   * with id equal to line3, and the six after it would be skipped.
   */
  public static HelpdeskFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ImageButtonFacebook;
      // The local's declared type decides the lookup's result type, so a child of another widget
      // class fails with ClassCastException here instead of returning null.
      ImageView imageButtonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFacebook == null) {
        break missingId;
      }

      id = R.id.bug_report_title;
      MaterialTextView bugReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (bugReportTitle == null) {
        break missingId;
      }

      id = R.id.changelog_title;
      MaterialTextView changelogTitle = ViewBindings.findChildViewById(rootView, id);
      if (changelogTitle == null) {
        break missingId;
      }

      id = R.id.documentation_title;
      MaterialTextView documentationTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentationTitle == null) {
        break missingId;
      }

      id = R.id.facebook_btn;
      LinearLayout facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.feature_request_title;
      MaterialTextView featureRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureRequestTitle == null) {
        break missingId;
      }

      id = R.id.libraries_title;
      MaterialTextView librariesTitle = ViewBindings.findChildViewById(rootView, id);
      if (librariesTitle == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.medium_blog_btn;
      LinearLayout mediumBlogBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediumBlogBtn == null) {
        break missingId;
      }

      id = R.id.share_us_btn;
      LinearLayout shareUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareUsBtn == null) {
        break missingId;
      }

      id = R.id.social_buttons;
      ConstraintLayout socialButtons = ViewBindings.findChildViewById(rootView, id);
      if (socialButtons == null) {
        break missingId;
      }

      id = R.id.twitter_btn;
      LinearLayout twitterBtn = ViewBindings.findChildViewById(rootView, id);
      if (twitterBtn == null) {
        break missingId;
      }

      // No null can reach the constructor; the cast narrows rootView and throws ClassCastException
      // if the root is some other layout.
      return new HelpdeskFragmentBinding((ConstraintLayout) rootView, imageButtonFacebook,
          bugReportTitle, changelogTitle, documentationTitle, facebookBtn, featureRequestTitle,
          librariesTitle, line1, line2, line3, line4, line5, mediumBlogBtn, shareUsBtn,
          socialButtons, twitterBtn);
    }
    // Only a break gets here; the resource name of the failed id goes into the exception so the
    // missing child can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

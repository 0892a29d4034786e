/*
 * Shows the help and feedback list and wires each entry once its view exists. Help-center entries
 * go through the activity-scoped HelpDeskNavigationModel, while mail, links and sharing build
 * implicit intents that all pass through start. The view binding lives from onCreateView to
 * onDestroyView, and the title resource is reported through TitledScreen.
 */
package com.server.auditor.ssh.client.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

import app.ui.binding.HelpdeskFragmentBinding;
import navcontracts.TitledScreen;

/**
 * The drawer's help and feedback screen: documentation, changelog and licences open in the help
 * center; a bug report or a feature request is written as an e-mail to support; the social
 * buttons open the product's pages, and "share" hands a link to another app.
 */
public class FeedbackFragment extends Fragment implements TitledScreen {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private HelpdeskFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HelpdeskFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this is the same instance the main screen registered its
        // router with; a fragment-scoped model would have no router, and these clicks would do
        // nothing.
        HelpDeskNavigationModel helpDesk =
                new ViewModelProvider(requireActivity()).get(HelpDeskNavigationModel.class);
        binding.documentationTitle.setOnClickListener(v -> helpDesk.openHelpCenter());
        binding.changelogTitle.setOnClickListener(v -> helpDesk.openArticle(getString(R.string.help_article_changelog)));
        binding.librariesTitle.setOnClickListener(v -> helpDesk.openArticle(getString(R.string.help_article_libraries)));
        // Both mail entries share sendEmail and differ only in the subject.
        binding.bugReportTitle.setOnClickListener(v -> sendEmail(R.string.help_bug_report_subject));
        binding.featureRequestTitle.setOnClickListener(v -> sendEmail(R.string.help_feature_request_subject));
        binding.twitterBtn.setOnClickListener(v -> openUrl(R.string.help_twitter_url));
        binding.facebookBtn.setOnClickListener(v -> openUrl(R.string.help_facebook_url));
        binding.imageButtonFacebook.setOnClickListener(v -> openUrl(R.string.help_facebook_url));
        binding.mediumBlogBtn.setOnClickListener(v -> openUrl(R.string.help_blog_url));
        binding.shareUsBtn.setOnClickListener(v -> shareApp());
    }

    private void sendEmail(int subjectResId) {
        // ACTION_SENDTO with a mailto: URI narrows the handlers to mail apps; the address sits in
        // the URI and the subject travels as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.help_support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(subjectResId));
        start(intent);
    }

    private void openUrl(int urlResId) {
        // The resource string is parsed as a URI and offered to any app that views it, usually a
        // browser.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlResId))));
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // help_share_text is a format string whose placeholder is filled with the web site string.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.help_share_text, getString(R.string.termius_web_site)));
        // The chooser makes the system show an app picker each time instead of using a default
        // app.
        start(Intent.createChooser(intent, getString(R.string.help_share_title)));
    }

    /** A device with no app for the intent gets a toast instead of a crash. */
    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.help_no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public int getTitleResId() {
        return R.string.help_feedback_title;
    }
}

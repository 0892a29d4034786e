/*
 * Shows one help-center article in a WebView, at the help-center base URL followed by "articles/"
 * and the article id kept in the fragment arguments.
 */
package com.server.auditor.ssh.client.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

import navcontracts.TitledScreen;

/** One article of the help center, loaded by its id. */
public class HelpArticleFragment extends Fragment implements TitledScreen {

    private static final String ARG_ARTICLE_ID = "article_id";

    /**
     * The system re-creates fragments through this constructor, so the id must live in the
     * arguments, not in a field.
     */
    public HelpArticleFragment() {
    }

    public HelpArticleFragment(String articleId) {
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_ID, articleId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_center_fragment, container, false);
        WebView webView = view.findViewById(R.id.help_web_view);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        String articleId = requireArguments().getString(ARG_ARTICLE_ID, "");
        // Example: id "123" loads the base URL plus "articles/123".
        webView.loadUrl(getString(R.string.help_center_url) + "articles/" + articleId);
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.help_center_title;
    }
}

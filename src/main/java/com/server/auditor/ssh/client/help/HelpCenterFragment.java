/*
 * Loads the help-center start page in a WebView and intercepts link clicks. A URL under the
 * article prefix is cut to what follows it and opened as its own article screen through the
 * activity-scoped HelpDeskNavigationModel. Any other URL loads in place.
 */
package com.server.auditor.ssh.client.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

import navcontracts.TitledScreen;

/**
 * The help center's start page. Links to articles of the help center open through the help-desk
 * router as article screens; other pages load in place.
 */
public class HelpCenterFragment extends Fragment implements TitledScreen {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_center_fragment, container, false);
        webView = view.findViewById(R.id.help_web_view);
        // Must match how HelpArticleFragment builds its address, so an id cut here rebuilds the
        // same page there; example: base + "articles/42-setup" opens article "42-setup", with any
        // query string kept in the id.
        final String articlesPrefix = getString(R.string.help_center_url) + "articles/";
        final HelpDeskNavigationModel helpDesk =
                new ViewModelProvider(requireActivity()).get(HelpDeskNavigationModel.class);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // This is a plain string prefix test, so a differently spelled host or scheme
                // loads in place.
                if (url.startsWith(articlesPrefix)) {
                    helpDesk.openArticle(url.substring(articlesPrefix.length()));
                    // True cancels the load here; false lets the WebView load the page itself.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getString(R.string.help_center_url));
        return view;
    }

    @Override
    public void onDestroyView() {
        webView = null;
        super.onDestroyView();
    }

    @Override
    public int getTitleResId() {
        return R.string.help_center_title;
    }
}

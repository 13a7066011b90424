/*
 * Shows a web survey page in a WebView and reports its outcome to a presenter. onCreate reads the
 * page address from the KEY_BUNDLE_URL intent extra and loads it. AdvWebViewClient inspects every
 * finished page by parsing its query string with getQueryParams. A page carrying a voto parameter
 * sends one outcome code to the presenter, and a score of 8 or more also offers a dialog that
 * opens the store listing. Leaving through the close button or back sends a different outcome
 * code.
 */
package com.velvonia.presentation.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiCommercialiContracts;
import com.velvonia.applogic.presenters.MessaggiCommercialiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.messaggiCommerciali.Attributes;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@WithPresenter(presenterClass = MessaggiCommercialiPresenter.class)
public class CustomerFeedbackActivity extends PresenterHelperActivity implements MessaggiCommercialiContracts.View {

    private static final String TAG = "CustomerFeedbackActivity";

    /*package*/ static final String KEY_BUNDLE_URL =
            "com.velvonia.presentation.activity.CustomerFeedbackActivity.KEY_BUNDLE_URL";
    private WebView webView;

    private MessaggiCommercialiPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate called");

        presenter = (MessaggiCommercialiPresenter) getPresenter();

        setContentView(R.layout.customer_feedback_view);

        // Routed through onBackPressed so that closing the survey also reports the back outcome to
        // the presenter.
        findViewById(R.id.close_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.survey_container);

        // Null when the extra is absent; it is passed to loadUrl unchanged.
        String url = getIntent().getStringExtra(CustomerFeedbackActivity.KEY_BUNDLE_URL);

        // The client is installed before loadUrl so that the first page's onPageFinished is
        // already observed.
        webView.setWebViewClient(new AdvWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Initial scale 1 combined with overview mode and a wide viewport zooms the page out to
        // fit its width. Zoom is turned off so the layout stays fixed.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
    }

    private class AdvWebViewClient extends WebViewClient {
        public AdvWebViewClient(){
            super();
            LogUtils.logInfo(TAG, "New AdvWebViewClient instance created");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logInfo(TAG, "onPageFinished - " + url);
            Map<String, String> queryParams = getQueryParams(url);
            try{
                // A null map means getQueryParams failed to decode the address, and it is treated
                // like a page without a vote.
                if(queryParams != null && !queryParams.isEmpty() && queryParams.containsKey("voto")){
                    // The outcome is reported before the score is parsed. A non-numeric voto still
                    // notifies the presenter and only skips the dialog, through the
                    // NumberFormatException branch below.
                    presenter.notifyOrchestratore(CustomerFeedbackActivity.this, "ESITO_MOBOKC");
                    int voto = Integer.parseInt(queryParams.get("voto"));
                    // Example: voto=9 shows the store dialog, voto=7 does not, and voto=9.5 throws
                    // and ends in the catch.
                    if(voto >= 8){
                        showPlayStoreDialog();
                    }
                } else {
                    super.onPageFinished(view, url);
                }
            } catch (NumberFormatException e) {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtils.logInfo(TAG, "onLoadResource - " + url);
            super.onLoadResource(view, url);
        }
    }

    /**
     * Only the text between the first and second '?' is read. A later pair overwrites an earlier
     * one with the same key. "a=b=c" yields a -> b. For example, "page?voto=9&n=a%20b" gives
     * {voto=9, n=a b}. The result is null if UTF-8 decoding is unsupported or a pair cannot be
     * decoded.
     */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        try {
            // An address with no '?' yields a single part, so an empty map is returned.
            final String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                final String query = urlParts[1];
                for (final String param : query.split("&")) {
                    // split drops trailing empty strings, so "k=" gives a one-element array.
                    final String[] pair = param.split("=");
                    final String key = URLDecoder.decode(pair[0], "UTF-8");
                    // parameters without a value are skipped
                    if (pair.length > 1) {
                        params.put(key, URLDecoder.decode(pair[1], "UTF-8"));
                    }
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            LogUtils.logInfo(TAG, "getQueryParams - An error occours parsing url");
            params = null;
        }
        return params;
    }

    private void showPlayStoreDialog(){
        // Only one click listener is supplied, and it opens the store listing.
        DialogUtils.showTwoButtonDialog(getSupportFragmentManager(),
                getString(R.string.feedback_play_store_popup_title),
                getString(R.string.feedback_play_store_popup_subtitle),
                getString(R.string.dialog_non_ora),
                getString(R.string.vai_allo_store),
                null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View source) {
                        try {
                            // The market scheme opens the store app. If no activity handles it,
                            // the https listing is opened by whatever handles web links.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.velvonia")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.velvonia")));
                        }

                    }
                });
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showProgress() {

    }

    /**
     * This contract callback shows the update-app dialog and touches no progress view.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * showRetry and showContent each open a full dialog: session-deleted and blocked-app
     * respectively.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showError(ErrorNetwork e) {

    }

    @Override
    public void showBanner(String id, String text, Attributes attributes) {

    }

    @Override
    public void onBackPressed() {
        // Reported before super.onBackPressed finishes the activity. If a voto page has already
        // loaded, both outcome codes end up being sent.
        presenter.notifyOrchestratore(this, "ESITO_MOBKO");
        super.onBackPressed();
    }
}

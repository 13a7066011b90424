/*
 * Shows a terms-and-conditions web page inside a WebView under a simple toolbar whose close button
 * pops the back stack. onViewCreated sets up the toolbar first and then the WebView. The WebView
 * setup turns off zoom and file and content access, logs console messages, and loads a fixed path
 * joined onto the configured server base URL. The inner WebClient logs page events and redraws the
 * view when its scale changes.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.NetworkConfigurator;

public class DealTerminiCondizioniFragment extends Fragment {

    private static final String TAG = DealTerminiCondizioniFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deal_termini_condizioni, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both setup steps look views up by id, so they run only when a view exists.
        if(view != null) {
            setupToolbar(view);
            setupWebView(view);
        }
    }

    private void setupWebView(View view) {
        WebView webView = (WebView) view.findViewById(R.id.webview);

        if(webView != null) {
            webView.setWebViewClient(new WebClient(webView));
            // Starts at the smallest scale, so together with overview mode and wide viewport the
            // page opens fitted to the screen width.
            webView.setInitialScale(1);
            webView.setWebChromeClient(new WebChromeClient() {
                // Page console output is sent to the app log, and the default handling still runs.
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    LogUtils.logInfo(TAG, cm.message());
                    return super.onConsoleMessage(cm);
                }
            });

            // DOM storage is on, while app cache, file access and content access are off, and all
            // zoom controls are disabled below.
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            // Trailing slashes are removed from the base URL before the path, which starts with
            // "/", is added. For example, "base//" becomes "base", so there is exactly one slash
            // between them.
            webView.loadUrl(NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/it/persone-e-famiglie/offerte-speciali/termini-e-condizioni-economiche.ib.html");
        }
    }

    private void setupToolbar(View view) {

        ((TextView)view.findViewById(R.id.toolbar_title)).setText(getString(R.string.toolbar_text_bonus_details));
        view.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        view.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);

        // The close button takes the place of the cancel and confirm buttons, which are hidden
        // above.
        view.findViewById(R.id.close).setVisibility(View.VISIBLE);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }


    /**
     * Logs WebView events through LogUtils and keeps the WebView it was created for.
     */
    private class WebClient extends WebViewClient {

        private WebView webView;

        public WebClient(WebView webView) {
            super();
            LogUtils.logInfo(TAG, "New GuideWebClient instance created");
            this.webView = webView;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            LogUtils.logInfo(TAG, "oldScale " + oldScale + ", newScale " + newScale);
            super.onScaleChanged(view, oldScale, newScale);
            // Forces the stored WebView to redraw after a scale change.
            webView.invalidate();
        }

        @Override
        public void onPageFinished(WebView webView, String str)
        {
            LogUtils.logInfo(TAG, "onPageFinished - " + str);
            super.onPageFinished(webView, str);
        }

        @Override
        public void onLoadResource(WebView webView, String str)
        {
            LogUtils.logInfo(TAG, "onLoadResource - " + str);
            super.onLoadResource(webView, str);
        }
    }
}

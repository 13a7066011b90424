/*
 * Shows a commercial message as an HTML page inside a WebView, with a loader overlay. For a given
 * activation code it finds the content ids, builds the content URL from the server address, codes
 * and extra attributes, stores it in viewTag, and loads it when a banner is shown. Where the
 * activation code has an aspect ratio, the web view and the loader are sized to it from the
 * available width. Links clicked in the page are turned into CTA descriptors. Their actions run
 * locally, and a successful action is reported to the presenter.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvonia.R;
import com.velvonia.applogic.presenters.MessaggiCommercialiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.messaggiCommerciali.Attributes;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiUtils;

import java.util.ArrayList;
import java.util.Map;

@WithPresenter(presenterClass = MessaggiCommercialiPresenter.class)
public class MessaggiCommercialiView extends RTDMBaseView {
  private WebView webView;
  private ViewGroup loader;

  public MessaggiCommercialiView(Context context) {
    super(context);
  }

  public MessaggiCommercialiView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessaggiCommercialiView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  @Override
  protected void init(AttributeSet attrs) {
    super.init(attrs);

    // The layout must be inflated before the two lookups, which fail otherwise.
    inflate(getContext(), R.layout.custom_adv_layout, this);
    loader = (ViewGroup) findViewById(R.id.custom_adv_loader);
    webView = (WebView) findViewById(R.id.custom_adv_web_view);

    webView.setWebViewClient(new AdvWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    // Initial scale 1 together with overview mode and a wide viewport fits the page's width into
    // the view.
    webView.setInitialScale(1);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setDisplayZoomControls(false);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    LogUtils.logInfo("MessaggiCommercialiView", "onMeasure");

    double height = -1;
    int heightInt = -1;

    if (activationCode != null) {
      MessaggiCommercialiConstants.AspectRatio aspRatio =
          MessaggiCommercialiConstants.RATIO_MAP.get(activationCode);
      if (aspRatio != null && aspRatio != MessaggiCommercialiConstants.AspectRatio.NONE) {
        final double ASPECT_RATIO_WIDTH = MessaggiCommercialiUtils.getRatioWidth(aspRatio);
        final double ASPECT_RATIO_HEIGHT = MessaggiCommercialiUtils.getRatioHeight(aspRatio);
        LogUtils.logInfo("MessaggiCommercialiView", "ASPECT_RATIO_WIDTH = " + ASPECT_RATIO_WIDTH
            + ", " + "ASPECT_RATIO_HEIGHT = " + ASPECT_RATIO_HEIGHT);

        // Height is the width scaled by the ratio and rounded up. Example: a 16:9 ratio and a
        // width of 1080 give 9/16 * 1080 = 607.5, so heightInt is 608.
        height = (ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH
            * View.MeasureSpec.getSize(widthMeasureSpec));
        heightInt = (int) Math.ceil(height);

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = View.MeasureSpec.getSize(widthMeasureSpec);
        params.height = heightInt;

        webView.setLayoutParams(params);
        // The loader gets the same params object, so it covers exactly the area of the web view.
        loader.setLayoutParams(params);

        setMeasuredDimension(getMeasuredWidth(), heightInt);

        LogUtils.logInfo("MessaggiCommercialiView",
            "Setting measure to (" + getMeasuredWidth() + ", " + heightInt + ")");
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override protected ArrayList<String> buildContentIds(
      MessaggiCommercialiConstants.ActivationCode activationCode) {
    LogUtils.logInfo("MessaggiCommercialiView", "Getting space names for " + activationCode);
    ArrayList<String> retSpaces = null;
    String[] spaces;

    // Returns null when the code is null or has no entry in the map; otherwise a new list copied
    // from the mapped array.
    if (activationCode != null) {
      spaces = MessaggiCommercialiConstants.SPACE_NAMES_MAP.get(activationCode);
      if (spaces != null) {
        retSpaces = new ArrayList<String>();
        for (String s : spaces) {
          LogUtils.logInfo("MessaggiCommercialiView", "Found space name " + s);
          retSpaces.add(s);
        }
      }
    }

    return retSpaces;
  }

  @Override protected void showContent(String activCodeString, String adviceIdString,
      Attributes attributes) {
    // Trailing slashes are stripped from the server URL before the path is added, so there is
    // never a double slash. The url parameter is activation code, then advice id, then
    // "_ANDR.html".
    Uri uri = Uri.parse(
        NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "").concat("/scriptCamp0/orchestrator/services/content"))
        .buildUpon()
        .appendQueryParameter("url",
            activCodeString.concat(adviceIdString).concat("_ANDR").concat(".html"))
        .build();

    if (attributes != null) {
      for (Map.Entry<String, String> entry : attributes.entrySet()) {
        // Each attribute becomes one more query parameter, added in the map's iteration order.
        uri = uri.buildUpon().appendQueryParameter(entry.getKey(), entry.getValue()).build();
      }
    }

    viewTag = uri.toString();
    LogUtils.logInfo("MessaggiCommercialiView", "Received url " + viewTag);
  }

  @Override public void showBanner(String activCodeString, String adviceIdString,
      Attributes attributes) {
    super.showBanner(activCodeString, adviceIdString, attributes);

    // Loads whatever URL viewTag holds after the base call; showContent is the method in this
    // class that sets it.
    if (viewTag != null) {
      LogUtils.logInfo("MessaggiCommercialiView","loading url "+viewTag);
      webView.loadUrl(viewTag);
    }
  }

  public void hideLoader() {
    loader.setVisibility(View.GONE);
  }

  @Override
  protected String getViewId() {
    // The view id is appended so that two instances with different ids get different keys.
    return "MessaggiCommercialiView" + getId();
  }

  private class AdvWebViewClient extends WebViewClient {
    public AdvWebViewClient() {
      LogUtils.logInfo("MessaggiCommercialiView", "New AdvWebViewClient instance created");
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtils.logInfo("MessaggiCommercialiView", "shouldOverrideUrlLoading - " + url);
      return handleUrl(url);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
      LogUtils.logInfo("MessaggiCommercialiView", "oldScale " + oldScale + ", newScale " + newScale);
      super.onScaleChanged(webView, oldScale, newScale);
      // The outer view is redrawn after a zoom change inside the page.
      MessaggiCommercialiView.this.invalidate();
    }

    @Override public void onPageFinished(WebView view, String url) {
      LogUtils.logInfo("MessaggiCommercialiView", "onPageFinished - " + url);

      // The loader stays visible until the first page finishes loading.
      hideLoader();
      super.onPageFinished(view, url);
    }

    @Override public void onLoadResource(WebView view, String url) {
      LogUtils.logInfo("MessaggiCommercialiView", "onLoadResource - " + url);
      super.onLoadResource(view, url);
    }

    /**
     * Returning true tells the WebView that the URL was handled here. A URL that CTADescriptor
     * rejects with IllegalArgumentException is only logged and returns false, so the WebView loads
     * it itself.
     */
    private boolean handleUrl(String url) {
      boolean result = false;
      try {
        CTADescriptor ctaDescriptor = null;
        ctaDescriptor = new CTADescriptor(url);

        if (ctaDescriptor != null) {
          LogUtils.logInfo("MessaggiCommercialiView", "" + ctaDescriptor.toString());
          // The presenter is notified, with the descriptor's outcome code, only when executeAction
          // reports success.
          if (ctaDescriptor.executeAction(getContext())) {
            presenter.notifyOrchestratore(getContext(), ctaDescriptor.getCodiceEsito());
          }
        }

        result = (ctaDescriptor != null);

      } catch (IllegalArgumentException e) {
        LogUtils.logError("MessaggiCommercialiView", "" + e.getLocalizedMessage());
      }

      return result;
    }
  }
}

/*
 * Shows a help guide web page chosen by a GUIDE_TYPE value, which is taken from the launching
 * intent or from saved state on recreation. onCreate resolves the type, turns it into a full URL
 * through getGuideUrl and buildUrl, and reads the push flag. Only then does initViews wire the
 * back or close button and set up and load the WebView. The inner GuideWebClient logs page events
 * and hides the progress indicator when a page finishes.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvonia.R;
import com.velvonia.applogic.contracts.GuideContract;
import com.velvonia.applogic.presenters.GuidePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.NetworkConfigurator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(presenterClass = GuidePresenter.class)
public class GuideActivity extends PresenterHelperActivity implements GuideContract.View {

	private GuideContract.ActionsListener actionsListener;
	private WebView webView;
	private View progressView;

	private String guideUrl;

	/**
	 * Values travel between launches as a Serializable under the "GUIDE_TYPE_TAG" key, both in the
	 * intent and in the saved state.
	 */
	public enum GUIDE_TYPE {
		MASTERPASS_ACTIVATION,
		JIFFY_ULTRASOUNDS_ACTIVATION,
		JIFFY_ACTIVATION,
		JIFFY_SEND_RECEIVE,
		PAYGO_ACTIVATION,
		PAYGO_PAYMENT,
		CARDLESS_ATM_SMART,
		CARDLESS_EMERGENCY_WITHDRAWAL,
		CARDS_BLOCK,
		ADDRESSBOOK_CERTIFY_CONTACT,
		OKEY_SMART,
		SCAN_DOCUMENTS,
		NONE
	}

	private GUIDE_TYPE guideType = GUIDE_TYPE.NONE;
	private boolean openedFromPush = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		actionsListener = (GuideContract.ActionsListener) getPresenter();

		if (savedInstanceState != null) {
			// The key can be missing from the bundle, so this may yield null, which the check
			// below handles.
			guideType = (GUIDE_TYPE) savedInstanceState.getSerializable("GUIDE_TYPE_TAG");
		}else{
			guideType = (GUIDE_TYPE) getIntent().getSerializableExtra("GUIDE_TYPE_TAG");
		}

		if(guideType != null) {
			guideUrl = getGuideUrl();
		}else {
			// The type is reset to NONE so that onSaveInstanceState stores a non-null value; the
			// fallback path is the same general guide that getGuideUrl uses for its default case.
			guideType = GUIDE_TYPE.NONE;
			guideUrl = buildUrl("/it/common/mobile-app/guideapp-android.ib.html");
		}

		// This must be read before initViews, because setupCloseButton decides from it which
		// button to show.
		openedFromPush = getIntent().getBooleanExtra("RECEIVED_PUSH", false);

		initViews();
	}

	// Prefixes the given path with the production host, or the pre-production one otherwise
	private String buildUrl(String path) {
		String initUrl;
		if ("prod".equalsIgnoreCase("prod")) {
			initUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "");
		} else {
			initUrl = "https://preprod.bank.example";
		}
		return initUrl + path;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The type is written before the superclass call; on recreation onCreate reads it from
		// here instead of from the intent.
		outState.putSerializable("GUIDE_TYPE_TAG", guideType);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		// The back button gets its listener below even when push mode has hidden it; both buttons
		// finish through onBackPressed.
		setupCloseButton();
		setupWebView();

		progressView = findViewById(R.id.indeterminate_progress);
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void setupCloseButton() {
		if (openedFromPush) {
			findViewById(R.id.back).setVisibility(View.GONE);
			findViewById(R.id.close).setVisibility(View.VISIBLE);
			findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		}
	}

	private void setupWebView() {
		webView = (WebView) findViewById(R.id.guide_web_view);
		webView.setWebViewClient(new GuideWebClient());
		// An initial scale of 1 percent, with overview mode and the wide viewport set below, lets
		// the page open fitted to the screen width.
		webView.setInitialScale(1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				LogUtils.logInfo("GuideActivity", consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}
		});
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		// The guide pages may run scripts and use DOM storage, but they get no access to local
		// files or content providers.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowContentAccess(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);

		// Loading comes last so that the first request already uses every setting above.
		webView.loadUrl(guideUrl);
	}

	@Override
	public void setLoading(boolean active) {
	}

	@Override
	public void showRetry() {
		DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
	}

	@Override
	public void showContent() {
		DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void hideProgress43() {
		DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	private class GuideWebClient extends WebViewClient {

		public GuideWebClient () {
			LogUtils.logInfo("GuideActivity", "New GuideWebClient instance created");
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			LogUtils.logInfo("GuideActivity", "oldScale " + oldScale + ", newScale " + newScale);
			super.onScaleChanged(view, oldScale, newScale);
			// This redraws through the activity's webView field, which is the same view that
			// setupWebView attached this client to.
			webView.invalidate();
		}

		@Override
		public void onPageFinished(final WebView webView, final String url) {
			LogUtils.logInfo("GuideActivity", "onPageFinished - "+url);
			// This runs on every finished load, so the indicator is also hidden after a later
			// navigation inside the guide.
			hideProgress();
			super.onPageFinished(webView, url);
		}

		@Override
		public void onLoadResource(WebView webView, String url) {
			LogUtils.logInfo("GuideActivity", "onLoadResource - "+url);
			super.onLoadResource(webView, url);
		}
	}

	/**
	 * Precondition: guideType must be non-null, because a switch on a null enum throws
	 * NullPointerException; onCreate only calls this after checking. The chosen path is then
	 * prefixed with the host by buildUrl.
	 */
	public String getGuideUrl() {
		String guideUrl = "";

		switch (guideType) {
			case JIFFY_ACTIVATION:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-attivazione-jiffypay.ib.html";
				break;
			case JIFFY_ULTRASOUNDS_ACTIVATION:
				guideUrl = "/it/common/mobile-app/guideapp-android/jiffy-p2b.ib.html";
				break;
			case JIFFY_SEND_RECEIVE:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-pagamento-jiffypay.ib.html";
				break;
			case PAYGO_ACTIVATION:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-attivazione-paygo.ib.html";
				break;
			case PAYGO_PAYMENT:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-pagamento-paygo.ib.html";
				break;
			case ADDRESSBOOK_CERTIFY_CONTACT:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-contatti-certificati.ib.html";
				break;
			case CARDLESS_ATM_SMART:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-prelievo-cardless.ib.html";
				break;
			case CARDLESS_EMERGENCY_WITHDRAWAL:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-prelievo-sos.ib.html";
				break;
			case SCAN_DOCUMENTS:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-scansiona.ib.html";
				break;

			case OKEY_SMART:
				guideUrl = "/it/common/mobile-app/guideapp-android/guida-o-key-smart.ib.html";
				break;
			// MASTERPASS_ACTIVATION, CARDS_BLOCK and NONE have no case of their own, so they land
			// here on the general guide index.
			default:
				guideUrl = "/it/common/mobile-app/guideapp-android.ib.html";
				break;
		}

		guideUrl = buildUrl(guideUrl);

		return guideUrl;
	}

	private void hideProgress() {
		// setupWebView starts loading before initViews assigns progressView, so the null check
		// covers a page that finishes early.
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}
}

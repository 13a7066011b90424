/*
 * Drives the pre-login landing screen. It shows a sliding bottom panel with a three-column grid of
 * services, an Entra button, a balance or savings-target carousel, and a watering panel for
 * depositing into savings targets. The presenter, held in actionsListener from onPresenterReady,
 * supplies data and chooses flows, and this view routes each grid tap by service code through
 * connectivity and prelogin checks to PIN, fingerprint, fast-login or Entra screens.
 * currentPrelogin carries the chosen service code from the tap to the later OTP or PIN callback
 * that resumes it. A countdown timer polls pending operations while the user is idle, and activity
 * results under request codes 1 to 4 and 999 resume the flows started here.
 */
package com.velvonia.presentation.fragment;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.LandingPageContracts2;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.LandingPagePresenter2;
import com.velvonia.applogic.services.PendingOpService;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checktouch.ErrorCheckTouch;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ErrorDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPreloginPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ResponseGetCutsPreloginPayload;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AccessSettingsActivity;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.NumeriUtiliActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.SsoActivity;
import com.velvonia.presentation.activity.VirtualOKeyGeneratorActivity;
import com.velvonia.presentation.activity.infografiche.InfoAccessSmartActivity;
import com.velvonia.presentation.activity.infografiche.InfoAccessTradActivity;
import com.velvonia.presentation.activity.infografiche.InfoFirstAccessTradActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.activity.sicurezza.ConfermaSmartAuthenticationActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.adapter.PreLoginAdapter;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxPreLoginAdapter;
import com.velvonia.presentation.adapter.moneybox.Plant;
import com.velvonia.presentation.adapter.moneybox.model.PreloginWateringAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.scandoc.ScanSelezioneFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.CustomDialogPrelogin;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.GridDividerItemDecoration;
import com.velvonia.presentation.views.LockableScrollView;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.PreLoginGridLayoutManager;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The annotation ties this view to LandingPagePresenter2. The presenter reaches the fragment
 * through onPresenterReady, and most methods below dereference actionsListener, so they need it
 * set before they run.
 */
@WithPresenter(presenterClass = LandingPagePresenter2.class)
public class LandingPageFragment2 extends LandingPageFragmentAbstract implements View.OnClickListener,
	LandingPageContracts2.View, CheckFragment.CheckFragmentCallback {

    private static final String TAG = "LandingPageFragment2";
    /**
     * Compared with selectedType in isMoneyBoxSelected; the disambiguation buttons store one of
     * these two values in selectedType.
     */
    private static String SMARTSAVE_TYPE = "SMARTSAVE";
    private static String MONEYBOX_TYPE = "MONEYBOX";
    /**
     * Runtime simple class name, prefixed to many log lines.
     */
    public final String className = getClass().getSimpleName();
    RelativeLayout arrowContainer;
    /**
     * Login flow code from the arguments or saved state, -1 when absent. Value 16 makes
     * onActivityCreated open Entra at once, and it keeps restartPendingOpTimer from running the
     * polling timer.
     */
    private int loginFlow = -1;
    /**
     * Italian currency format used for the balance figure: grouping dot, decimal comma and euro
     * sign, so 1234.5 shows as 1.234,50 with the euro symbol.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);
    private LinearLayout disambiguationLayout;
    /**
     * Service code of the flow in progress, -1 when there is none: 0 PayGo, 1 Jiffy (9 from
     * ultrasound), 2 scan, 3 card block, 4 top-up, 5 certified contacts, 6 smart O-Key activation,
     * 7 virtual O-Key, 11 ATM, 12 O-Key recovery, 999 deposit. OTP and PIN callbacks read it later
     * to resume the right service.
     */
    private int currentPrelogin = -1;
    private View levelBar;
    private View levelDoneBar;
    private View levelAspectedBar;
    private View levelRemainBar;
    private View arrowLevelWatering;
    private View wateringIcon;
    private TextView targetNameText;
    private TextView targetAmountText;
    private TextView wateringDoneLabel;
    private LinearLayout wateringPanel;
    private TextView leftAmountText;
    private TextView centerAmountText;
    private TextView rightAmountText;
    private TextView otherAmountText;
    private LandingPageContracts2.ActionsListener actionsListener;
    /**
     * Last PayGo task started. handleTapNfc starts a new one only when this is null or its status
     * is FINISHED.
     */
    private PayGoAsyncTask payGoTask = null;
    private boolean pagerLoaded = false;
    private FrameLayout gridContainer = null;
    /**
     * Non-null once a divider decoration has been added to gridMenu. onDestroyView clears it so
     * the grid of a new view gets its own decoration.
     */
    private GridDividerItemDecoration gridDecoration = null;
    /**
     * Target of the current watering page. Null stands for the free part, the last page, and then
     * deposits go out without a target.
     */
    private ResponseListTargetsPayload.Target selectedTarget;
    /**
     * SMARTSAVE or MONEYBOX as picked on the disambiguation screen. While it is null, the
     * presenter's moneybox flag decides in isMoneyBoxSelected.
     */
    private String selectedType;
    private ViewPager plantsPager;
    private CirclePageIndicator plantsIndicator;
    private ViewPager.OnPageChangeListener plantsPageListener;
    private ViewPager.OnPageChangeListener moneyBoxPageListener;
    /**
     * Amount of the cut button last tapped; goToWateringTarget deposits exactly this value.
     */
    private BigDecimal selectedAmount;
    /**
     * Whole-euro amounts derived in setPageInfoFromTargetSelected and turned into bar heights.
     * intValue drops decimals, so 199.90 counts as 199.
     */
    private int remainAmount = 0;
    private int attendedAmount = 0;
    private int availableAmount = 0;
    private int targetValue = 0;
    private SettingsMoneybox moneyBoxSettings;
    private SettingsSmartsave smartsaveSettings;
    // Level bars are laid out once before their heights can be used directly
    private boolean levelBarsReady = false;
    /**
     * The three deposit cuts parsed from wateringCuts by setWateringValues. They are bound to the
     * left, centre and right buttons.
     */
    private BigDecimal leftWatering;
    private BigDecimal centerWatering;
    private BigDecimal rightWatering;
    /**
     * Targets behind the watering pager, indexed in step with plants. The entry at targets.length
     * in plants is the free part.
     */
    private ResponseListTargetsPayload.Target[] targets;
    /**
     * Cut amounts as text. setWateringValues replaces a null array or one shorter than three with
     * 10, 20 and 50.
     */
    private String[] wateringCuts;
    /**
     * One plant per target plus one trailing free-part plant; a single plant when there are no
     * targets.
     */
    private Plant[] plants;
    private LinearLayout plantsContainer;
    private LinearLayout wateringLayoutBox;
    private TextView unavailableText;
    /**
     * Result of setDataVisibility, passed to the watering adapter so it knows whether amounts may
     * be shown.
     */
    private boolean hasWateringData;
    private View entraButton;
    /**
     * Host activity seen through LandingPageInterface. It is set in onAttach and cleared in
     * onDetach; it stays null when the cast fails.
     */
    private LandingPageFragmentAbstract.LandingPageInterface hostInterface;
    /**
     * Savings info whose targets feed both pagers. It is chosen by the disambiguation buttons or
     * fetched lazily in setupMoneyBoxPager.
     */
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;
    private ImageView saldoImage;
    private MoneyBoxPreLoginAdapter moneyBoxAdapter;
    private Toolbar toolbar;
    private String freePartName;
    private ImageButton toolbarBackButton;
    private ErrorView errorView;
    private LinearLayout scrollPanelContainer;
    /**
     * Set on the first scroll frame past the fade threshold so disableSlidingControls runs once
     * per drag. It is cleared when the pager returns near its resting page.
     */
    private boolean slidingControlsDisabled;
    private View saldoContainer = null;
    private View mainContent;
    private TextView genericText;
    private TextView welcomeText;
    private TextView saldoLabel;
    private TextView saldoText;
    private ImageView logoImage;
    private LockableScrollView scrollView;
    /**
     * Polls pending operations while the user is idle, over a 60 s countdown with 10 s ticks. The
     * first tick arrives just under 60000 ms and fails the 50000 check, so requests go out at
     * about 10, 20, 30, 40 and 50 s, with one more from onFinish at 60 s.
     */
    private CountDownTimer pendingOpTimer = new CountDownTimer(60000, 10000) {

	@Override
	@DebugLog
	public void onTick(long millisUntilFinished) {
	    LogUtils.logInfo(TAG, "onTick(final long millisUntilFinished)");
	    if (millisUntilFinished <= 50000) {
		PendingOpService.requestPendingOperations(getContext());
	    }
	}

	@Override
	@DebugLog
	public void onFinish() {
	    LogUtils.logInfo(TAG, "onFinish()");
	    PendingOpService.requestPendingOperations(getContext());
	}
    };

    private ViewPager moneyBoxPager;
    private RecyclerView gridMenu;
    private SlidingUpPanelLayout slidingLayout;
    private ImageButton panelHandle;
    private View progressView;
    private ViewGroup vicinoAMeButton;
    private ViewGroup parlaConNoiButton;

    /**
     * Becomes true once fresh targets arrive from a deposit result. It is passed to each new
     * carousel adapter.
     */
    private boolean targetsUpdated;
    /**
     * Restored in onCreate and saved in onSaveInstanceState, so it survives recreation.
     */
    private boolean tutorialAlreadyShown;
    /**
     * Makes sure Entra opens automatically at most once. It is saved with the instance state, so a
     * recreated fragment does not open Entra again.
     */
    private boolean openedEntra;
    private ShimmerFrameLayout shimmerView = null;
    @Nullable
    private DataListener dataListener;
    /**
     * Smart push read from the arguments. checkSecurityPush clears it once the confirmation screen
     * opens, so the push is handled only once.
     */
    private PushNotification pushNotification = null;

    /**
     * Packs the check result, the received push and the login flow into the arguments bundle under
     * the keys that onCreate reads back.
     */
    public static LandingPageFragment2 newInstance(ResponseCheckRicordami checkRicordami, PushNotification receivedPush, int loginFlow) {
	Bundle args = new Bundle();
	args.putParcelable("checkRicordami", checkRicordami);
	args.putParcelable("RECEIVED_SMART_PUSH", receivedPush);
	args.putInt("LOGIN_FLOW_EXTRA", loginFlow);

	LandingPageFragment2 fragment = new LandingPageFragment2();
	fragment.setArguments(args);

	return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	LogUtils.logInfo(TAG, className + " onCreate");

	// Saved state is read first and arguments second, so when arguments exist their
	// LOGIN_FLOW_EXTRA value replaces the saved one. Any exception is only logged, and the field
	// defaults stay in place.
	try {
	    if (savedInstanceState != null) {
		tutorialAlreadyShown = savedInstanceState.getBoolean("TUTORIAL_ALREADY_SHOWN");
		openedEntra = savedInstanceState.getBoolean("openedEntra");
		loginFlow = savedInstanceState.getInt("LOGIN_FLOW_EXTRA", -1);
	    }
	    if (getArguments() != null) {
		pushNotification = getArguments().getParcelable("RECEIVED_SMART_PUSH");
		loginFlow = getArguments().getInt("LOGIN_FLOW_EXTRA", -1);
	    }
	} catch (Exception e) {
	    LogUtils.logThrowable(e);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.fragment_landing_page2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	FrameLayout containerWelcome = (FrameLayout) view.findViewById(R.id.containerWelcomeFrame);

	// actionsListener must already be set by onPresenterReady at this point. With no PIN, no
	// fingerprint and no fast login, the plain welcome layout is inflated; otherwise the
	// replacement layout is used.
	boolean hasPin = actionsListener.hasPin();
	boolean hasTouch = actionsListener.hasTouch();
	boolean hasFast = actionsListener.hasFast();

	if (!hasPin && !hasTouch && !hasFast) {
	    LayoutInflater.from(getContext()).inflate(R.layout.container_welcome2, containerWelcome, true);
	} else {
	    LayoutInflater.from(getContext()).inflate(R.layout.container_welcome_replace2, containerWelcome, true);
	}

	progressView = view.findViewById(R.id.landing_page_progress);
	shimmerView = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
	mainContent = view.findViewById(R.id.linearLayout_landingPage_mainContent);
	// Moves accessibility focus to the main content as the screen appears.
	mainContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	parlaConNoiButton = (ViewGroup) view.findViewById(R.id.landing_parla_con_noi_button);
	vicinoAMeButton = (ViewGroup) view.findViewById(R.id.landing_vicino_a_me_button);

	logoImage = (ImageView) view.findViewById(R.id.imageView_landingPage_logo_intesa);

	// Logo and its spoken description both follow the abi code held by the application instance;
	// updateLogoForId repeats this after the abi code changes.
	logoImage.setImageResource(MulticloneUtils.getBankLogoRes(ApplicationInstance.getInstance().getAbiCode()));
	logoImage.setContentDescription(getString(MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getAbiCode())));

	genericText = (TextView) view.findViewById(R.id.textView_landingPage_generico);
	welcomeText = (TextView) view.findViewById(R.id.textView_landingPage_benvenuto);
	saldoContainer = view.findViewById(R.id.saldo_with_img_container);
	gridMenu = (RecyclerView) view.findViewById(R.id.pre_login_grid_menu);
	gridMenu.setOverScrollMode(View.OVER_SCROLL_NEVER);

	scrollView = (LockableScrollView) view.findViewById(R.id.nestedScrollView);
	// Scrolling starts locked. updateSlidePanel unlocks it only while the bottom panel is
	// expanded.
	scrollView.setScrollingEnabled(false);
	panelHandle = (ImageButton) view.findViewById(R.id.imageview_verticalPanelHandle);

	// The collapsed panel shows the handle, the divider and one row of the three-column grid
	slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
	DisplayMetrics metrics = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	int width = metrics.widthPixels;

	int handleHeight = slidingLayout.getResources().getDimensionPixelSize(R.dimen.prelogin_drag_height);
	int dividerHeight = slidingLayout.getResources().getDimensionPixelSize(R.dimen.prelogin_divider_height);
	// Example: a 1080 px wide screen gives 360 px per grid icon. With a 40 px handle and a 2 px
	// divider, the collapsed panel is 402 px tall.
	int icoHeight = width / 3;
	int panelHeight = icoHeight + (handleHeight + dividerHeight);

	slidingLayout.setPanelHeight(panelHeight);

	// Every panel state change restarts the idle timer and re-applies the expanded or collapsed
	// behaviour.
	slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
	    @Override
	    public void onPanelSlide(View panel, float slideOffset) {
		super.onPanelSlide(panel, slideOffset);
	    }

	    @Override
	    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
		super.onPanelStateChanged(panel, previousState, newState);
		restartPendingOpTimer();
		updateSlidePanel();
	    }
	});

	gridContainer = (FrameLayout) view.findViewById(R.id.frame_grid_container);
	// Applies the starting panel behaviour. It needs the buttons, scroll view, handle and main
	// content found above, so it must stay after those lookups.
	updateSlidePanel();

	entraButton = view.findViewById(R.id.linearLayout_landingPage_entra);
	entraButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		restartPendingOpTimer();
		// Clears any pending service code so Entra starts a plain login. When offline, the dialog
		// is shown instead of calling the presenter.
		currentPrelogin = -1;
		if (!NetworkChangeReceiver.NetworkUtil.isOnline(v.getContext())) {
		    showOfflineDialog(false);
		} else {
		    actionsListener.onEntraClicked(loginFlow);
		}
	    }
	});

	scrollPanelContainer = (LinearLayout) view.findViewById(R.id.linearLayout_scollPanelContainer);
	saldoLabel = (TextView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo_label);
	saldoImage = (ImageView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo_img);
	saldoText = (TextView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo);
	unavailableText = (TextView) view.findViewById(R.id.unavailable_info_text_view);
	// Users with any stored credential see the savings carousel instead of the balance widgets. A
	// shimmer plays until the carousel data arrives.
	if (hasPin || hasTouch || hasFast) {
	    moneyBoxPager = (ViewPager) view.findViewById(R.id.moneyBox_viewpager);
	    saldoContainer.setVisibility(View.GONE);
	    saldoText.setVisibility(View.GONE);
	    saldoImage.setVisibility(View.GONE);
	    saldoLabel.setVisibility(View.GONE);
	    view.findViewById(R.id.moneybox_layout).setVisibility(View.VISIBLE);
	    startShimmerLoading();
	    initWateringViews(view);

	    // With both PIN and fingerprint present, the screen for choosing between smartsave and
	    // moneybox is prepared.
	    if (hasPin && hasTouch) {
		initDisambiguationScreen(getView());
	    }
	}
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
	// The listener is stored before onViewReady, so any call back into this view through
	// actionsListener finds it set.
	actionsListener = (LandingPageContracts2.ActionsListener) presenter;
	actionsListener.onViewReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	FragmentActivity activity = getActivity();
	// When the activity does not implement DataListener, dataListener stays null and
	// onCheckRicordamiExecuted skips it.
	if (activity instanceof DataListener) {
	    dataListener = (DataListener) activity;
	}

	// With an on-screen navigation bar, the top margins of the logo and the Entra button shrink by
	// the same offset.
	if (AndroidUtils.hasNavigationBar(getResources())) {
	    ((LinearLayout.LayoutParams) logoImage.getLayoutParams())
		    .setMargins(0, getResources().getDimensionPixelSize(R.dimen.logo_margin_top) - getResources().getDimensionPixelSize(R.dimen.margin_offset_with_nav_bar), 0, 0);
	    ((LinearLayout.LayoutParams) entraButton.getLayoutParams())
		    .setMargins(0, getResources().getDimensionPixelSize(R.dimen.btn_entra_margin_top) - getResources().getDimensionPixelSize(R.dimen.margin_offset_with_nav_bar), 0, 0);
	}

	loadViewBenvenuto();

	// When the host provides both a user code and an abi code and nobody is logged in, those
	// values seed the session: the user code as cached address, the abi code as session token.
	if (hasInvestimentiData() && !actionsListener.isUserLogged()) {
	    SessionDataManager.getInstance().setCachedAddress(hostInterface.getUserCode());
	    ApplicationInstance.getInstance().setSessionToken(hostInterface.getAbiCode());
	}

	gridMenu.setHasFixedSize(true);
	// Three columns, the same count behind width / 3 in the collapsed panel height.
	gridMenu.setLayoutManager(new PreLoginGridLayoutManager(getContext(), 3));
	gridMenu.setNestedScrollingEnabled(false);
	actionsListener.loadGridMenu();

	// Login flow 16 opens Entra straight away; openedEntra keeps this from repeating after
	// recreation.
	if (16 == loginFlow && !openedEntra) {
	    openedEntra = true;
	    entraButton.callOnClick();
	}
	// The condition reads as (Entra required and no host data) or session expired. Posting the
	// click lets the current lifecycle callback finish before Entra opens.
	if (!openedEntra && (actionsListener.isEntraRequired() && !hasInvestimentiData() || SessionDataManager.getInstance().isSessionExpired())) {
	    openedEntra = true;
	    new Handler().post(new Runnable() {
		@Override
		public void run() {
		    entraButton.callOnClick();
		}
	    });
	}
	// A pending security push takes precedence. check-ricordami is requested only when no push
	// screen is about to open, and that screen returns its check result under request code 999.
	if (!checkSecurityPush()) {
	    requestCheckRicordami();
	}

	restartPendingOpTimer();
    }

    /**
     * Restarts the timer that requests the pending operations.
     */
    private void restartPendingOpTimer() {
	// Under login flow 16 the timer is left untouched. Cancelling before start resets the
	// countdown to the full 60 s on each user action.
	if (16 != loginFlow) {
	    pendingOpTimer.cancel();
	    pendingOpTimer.start();
	}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the fragment is paused.
        pendingOpTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

	// While the watering panel is visible, resuming returns to the landing view unless the user is
	// both a moneybox and a smartsave user.
	if ((!actionsListener.isMoneyboxUser() || !actionsListener.isSmartsaveUser())
		&& wateringPanel != null && wateringPanel.getVisibility() == View.VISIBLE) {
	    switchToLandingPage();
	}

        PendingOperationManager.getInstance().setLaunchPending(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

	LogUtils.logInfo(TAG, "onDestroyView");

        // The next view hierarchy needs its own grid decoration and a fresh layout pass for the
        // level bars, so both markers are reset along with the service code.
        pagerLoaded = false;
        currentPrelogin = -1;
        gridDecoration = null;
        levelBarsReady = false;
    }

    /**
     * Shows the authentication screen for a received security push.
     *
     * @return true if the authentication screen is going to be shown
     */
    protected boolean checkSecurityPush() {
        LogUtils.logInfo(TAG, "checkSicurezzaPush");

        // The push counts only when the activity recognises its service id as a security service.
        // The confirmation screen opens 500 ms later, and pushNotification is cleared there, so
        // later calls return false.
        if (pushNotification != null && ((LandingPageActivity2) getActivity()).isSecurityPush(pushNotification.getData().getServiceId())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
		    LogUtils.logInfo(TAG, "showPendingDispoInfo(PendingOperation pendingOperation)");
                    Intent intent = new Intent(getActivity(), ConfermaSmartAuthenticationActivity.class);
                    intent.putExtra("token", Repository.getInstance().getSessionToken());
                    intent.putExtra("smartPush", pushNotification);
                    // Request code 999: onActivityResult stores the check result that the
                    // confirmation screen returns.
                    startActivityForResult(intent, 999, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
                    pushNotification = null;
                }
            }, 500);
	    return true;
        }
        return false;
    }

    public void startShimmerLoading() {
	LogUtils.logInfo(TAG, "startShimmerLoadingView");
	// shimmerView is null until onViewCreated has run, so the guard allows early calls.
	if (shimmerView != null) {
	    shimmerView.setVisibility(View.VISIBLE);
	    shimmerView.startShimmer();
	}
    }

    /**
     * Stop Shimmer Loading View
     */
    @Override
    public void stopShimmerLoadingView() {
	LogUtils.logInfo(TAG, "stopShimmerLoadingView");
	if (shimmerView != null) {
	    shimmerView.setVisibility(View.GONE);
	    shimmerView.stopShimmer();
	}
    }

    @Override
    public void showMoneyBoxPager(boolean show) {
	if (moneyBoxPager != null) {
	    moneyBoxPager.setVisibility(show ? View.VISIBLE : View.GONE);
	}
    }

    /**
     * Toggle the unavailable info TextView
     *
     * @param show
     */
    @Override
    public void toggleUnavailableInfoTextView(boolean show) {
	LogUtils.logInfo(TAG, "toggleUnavailableInfoTextView - show=" + show);
	if (unavailableText != null) {
	    unavailableText.setVisibility(show ? View.VISIBLE : View.GONE);
	}
    }

    private void requestCheckRicordami() {
        LogUtils.logInfo(TAG, "requestCheckRicordami");
        // Sends the app identifiers and the device id to the presenter's check-ricordami request.
        actionsListener.requestCheckRicordami(
	    "YOUR_APP_ID",
	    "YOUR_APP_SECRET",
                AndroidUtils.getDeviceId(getActivity()));
    }

    @Override
    public void onShowCheckPin(final int prelogin, final ResponseCheckRicordami checkRicordami) {
        LogUtils.logInfo(TAG, "onShowCheckPin");

        // Opens a PIN pad for the given service code. With fast login on, the PIN goes to
        // onItemSelected; otherwise it goes to showSection with the flag false.
        final CheckFragment checkFragmentTab = CheckFragment.newInstance(null, true);
        checkFragmentTab.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String card) {
                if (actionsListener.isFastLoginEnabled()) {
		    actionsListener.onItemSelected(card, prelogin);
                } else {
		    actionsListener.showSection(getContext(), card, false, prelogin);
                }
            }

            @Override
            public void onOtpComplete(String otp) {
            }
        });
	checkFragmentTab.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public boolean isCheckFragmentAdded() {
	return getFragmentManager().findFragmentByTag(CheckFragment.TAG) != null;
    }

    @Override
    public boolean isFingerprintDialogAdded() {
	return getFragmentManager().findFragmentByTag(FingerprintAuthDialogFragment.TAG) != null;
    }

    @Override
    public void runOnUi(Runnable runnable) {
	// Needs an attached activity, because getActivity() is dereferenced.
	getActivity().runOnUiThread(runnable);
    }

    /**
     * Notifies that an OTP has been received for being used in a pre-login function.
     *
     * @param otp               The OTP already generated.
     * @param smartUser         Flag passed to the presenter together with the OTP
     * @param isFastLoginFromGp A boolean value that indicate if the Otp to execute is from a FastLogin flow.
     * @param fromPrelogin      Tag to be set to indicate from where the flow was launched
     */
    @Override
    public void onOtpReceived(String otp, boolean smartUser, boolean isFastLoginFromGp, int fromPrelogin) {
        LogUtils.logInfo(TAG, "onOtpReceived");

	// Example: with currentPrelogin 0 the OTP resumes PayGo (0) whatever fromPrelogin says.
	// Otherwise a launch from ultrasound maps to 9, and anything else keeps fromPrelogin.
	int prelogin = isNfcFlow() ? 0 : isFromUltrasound() ? 9 : fromPrelogin;

	actionsListener.openSection(getActivity(), otp, ApplicationInstance.getInstance().getAbiCode(), smartUser, prelogin, isFastLoginFromGp);
    }

    @Override
    public void onOtpReceived() {
        LogUtils.logInfo(TAG, "onOtpReceived");
        // Hands the current check result to the host activity, and does nothing while detached.
        if (getActivity() != null) {
            ((LandingPageActivity2) getActivity()).onOtpReceived(actionsListener.getCheckRicordami());
        }
    }

    private boolean hasInvestimentiData() {
	LogUtils.logInfo(TAG, "investimentiSendData");
	// True only with a host attached and both a user code and an abi code non-empty. It stays
	// false when the onAttach cast failed.
	return (hostInterface != null && !TextUtils.isEmpty(hostInterface.getUserCode())) && !TextUtils.isEmpty(hostInterface.getAbiCode());
    }

    @Override
    public void showFunzionalitaNonDisponibile() {
        LogUtils.logInfo(TAG, "showFunzionalitaNonDisponibile");
        // Ok just closes the dialog. Riprova restarts the landing activity in a fresh task,
        // clearing the back stack.
        DialogUtils.showTwoButtonDialog(getFragmentManager(),
                null,
                getString(R.string.funz_non_available),
		"Ok",
		"Riprova",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        Intent intent = new Intent(getContext(), LandingPageActivity2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
		});
    }

    @Override
    public void goToParlaConNoi(@Nullable ResponseCheckRicordami ricordami) {
        LogUtils.logInfo(TAG, "goToParlaConNoi called");
	((LandingPageActivity2) getActivity()).goToParlaConNoi(ricordami);
    }

    @Override
    public void goToNumeriUtili(boolean fromPrelogin, boolean needPopup, ResponseCheckRicordami checkRicordami, boolean flipCardAnimation) {
        LogUtils.logInfo(TAG, "goToNumeriUtili called");
        Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
        intent.putExtra("FROM_PRELOGIN", fromPrelogin);
        intent.putExtra("NEED_POPUP", needPopup);
        intent.putExtra("RICORDAMI_DATA", checkRicordami);
        // With the flip animation the screen starts for request code 3; its OK result restarts a
        // login under flow code 20 in onActivityResult. Otherwise no result is awaited.
        if (flipCardAnimation) {
            startActivityForResult(intent, 3);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showOutOfSyncDialog() {
        LogUtils.logInfo(TAG, "showOutOfSyncDialog");

        // Location is re-enabled in the session before the out-of-sync message is shown.
        SessionDataManager.getInstance().setLocationEnabled(true);

        DialogUtils.showInfoDialog(getFragmentManager(),
                getContext(),
                getString(R.string.alert_not_sync_title),
                getString(R.string.alert_not_sync),
                null);
    }

    private void updateLogoForId() {
        LogUtils.logInfo(TAG, "updateLogoforID");
        // Change logo for ID users
        if (SessionDataManager.getInstance().getContextPayload() != null && "ID".equalsIgnoreCase(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getContratto().getTipoContratto())) {
            String abiCode = SessionDataManager.getInstance().getContextPayload().getUser().getAbiCode();
            ApplicationInstance.getInstance().setSessionToken(abiCode);
            logoImage.setImageResource(MulticloneUtils.getBankLogoRes(ApplicationInstance.getInstance().getAbiCode()));
            logoImage.setContentDescription(getString(MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getAbiCode())));
        }
    }

    @Override
    public void goToEntraFragment(int prelogin, boolean fixedAnimation) {
	LogUtils.logInfo(TAG, "goToEntraFragment(int fromPreLogin, boolean useFixedAnimation)");
	// Entra without the birthday check; onLoginWarning is the path that asks for it.
	goToEntraFragment2(prelogin, false, fixedAnimation);
    }

    private void goToEntraFragment2(int prelogin, boolean checkBirthday, boolean fixedAnimation) {
	LogUtils.logInfo(TAG, "goToEntraFragment(int fromPreLogin, boolean showBirthdayCheck, boolean useFixedAnimation)");

	// Any open PIN pad is dismissed while allowing state loss, so this also works after the
	// activity has saved its state.
	Fragment checkFragmentTab = getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null) {
	    CheckFragment.class.cast(checkFragmentTab).dismissAllowingStateLoss();
	}

	FragmentTransaction ft = getFragmentManager().beginTransaction();

	// The fixed animation keeps the enter and exit still. In both variants, popping the back stack
	// slides in from the left.
	if (fixedAnimation) {
	    ft.setCustomAnimations(R.anim.fixed_animation, R.anim.fixed_animation, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	} else {
	    ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	// The Entra screen receives either the moneybox settings or the smartsave settings, never
	// both, chosen by isMoneyBoxSelected, together with selectedTarget.
	if (isMoneyBoxSelected()) {
	    ft.replace(R.id.landing_page_container, EntraFragment.newInstanceWithBirthdayCheck(actionsListener.getCheckRicordami(), prelogin, null, checkBirthday, selectedTarget, moneyBoxSettings, null));
	} else {
	    ft.replace(R.id.landing_page_container, EntraFragment.newInstanceWithBirthdayCheck(actionsListener.getCheckRicordami(), prelogin, null, checkBirthday, selectedTarget, null, smartsaveSettings));
	}

	// The back-stack entry lets Back return to this landing screen.
	ft.addToBackStack(null);
	ft.commit();
    }

    @Override
    public void goToEntraPinFragment(String birthdayDate, int prelogin) {
	LogUtils.logInfo(TAG, "goToEntraPinFragment(String bt, int fromPreLogin)");
	// This path passes no target and no settings, unlike goToEntraFragment2.
	goToEntraPinFragment2(birthdayDate, prelogin, false, null, null);
    }

    /**
     * Same steps as goToEntraFragment2, but it opens the PIN-based Entra screen with the birth
     * date, and the target and moneybox settings come from the caller.
     */
    private void goToEntraPinFragment2(String birthdayDate, int prelogin, boolean fixedAnimation, ResponseListTargetsPayload.Target selectedTarget, SettingsMoneybox settingsMoneybox) {
	LogUtils.logInfo(TAG, "goToEntraPinFragment(String bt, int fromPreLogin, boolean useFixedAnimation, ResponseListTargetsPayload.Target target, SettingsMoneybox settingsMoneybox)");

	Fragment checkFragmentTab = getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null) {
	    CheckFragment.class.cast(checkFragmentTab).dismissAllowingStateLoss();
	}

	FragmentTransaction ft = getFragmentManager().beginTransaction();
	if (fixedAnimation) {
	    ft.setCustomAnimations(R.anim.fixed_animation, R.anim.fixed_animation, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	} else {
	    ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	ft.replace(R.id.landing_page_container, EntraPinFragment.newInstance(birthdayDate, null, prelogin, null, actionsListener.getCheckRicordami(), selectedTarget, settingsMoneybox));
	ft.addToBackStack(null);
	ft.commit();
    }

    private void updateSlidePanel() {
	LogUtils.logInfo(TAG, "updateSlidePanel");
	// While expanded, the bottom buttons are disabled and the content scrolls. Both the handle and
	// a tap on the main content collapse the panel.
	if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
	    // Expanded mode
	    parlaConNoiButton.setEnabled(false);
	    vicinoAMeButton.setEnabled(false);
	    scrollView.setScrollingEnabled(true);

	    panelHandle.setImageResource(R.drawable.down);
	    panelHandle.setContentDescription(getString(R.string.landing_page_collapse_bottom_menu));
	    panelHandle.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	    });
	    mainContent.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	    });
	} else {
	    // Collapsed mode
	    parlaConNoiButton.setEnabled(true);
	    vicinoAMeButton.setEnabled(true);
	    // The view scrolls back to the top before locking, so the collapsed panel returns to its
	    // first grid row.
	    scrollView.fullScroll(View.FOCUS_UP);
	    scrollView.setScrollingEnabled(false);

	    panelHandle.setImageResource(R.drawable.up);
	    panelHandle.setContentDescription(getString(R.string.landing_page_expand_bottom_menu));
	    panelHandle.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
	    });
	    // In collapsed mode, taps on the main content no longer collapse anything.
	    mainContent.setOnClickListener(null);
	}
    }

    private View.OnClickListener parlaConNoiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
	    LogUtils.logInfo(TAG, "onParlaConNoiClicked");
            // Idle polling stops before the contact flow starts.
            pendingOpTimer.cancel();
            actionsListener.onParlaConNoiClicked();
        }
    };

    @Override
    public void loadGridMenu(List<Integer> gridMenuIconsList) {
        LogUtils.logInfo(TAG, "loadGridMenu()");

        // The list is captured for the click listener, and each position indexes into it to get
        // the service code that handleGridMenuClick receives.
        final List<Integer> ids = gridMenuIconsList;

	PreLoginAdapter preLoginAdapter = new PreLoginAdapter(ids, getContext(), actionsListener.isUserLogged());
        preLoginAdapter.setClickListener(new PreLoginAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position) {
	    	LogUtils.logInfo(TAG, "clic on grid menu | preloginKey=" + position);
		// Any grid tap counts as activity and restarts the idle timer.
		restartPendingOpTimer();

                // Only the virtual O-Key (7) and PayGo (0) can be opened offline
                if (ids.get(position) != 7
                        && ids.get(position) != 0
                        && !NetworkChangeReceiver.NetworkUtil.isOnline(getContext())) {
                    showOfflineDialog(false);
                } else {
		    actionsListener.onGridItemClicked(ids.get(position));
                }
            }
        });
        gridMenu.setAdapter(preLoginAdapter);
        addItemDecorationToRecyclerView();

        // The bottom buttons get their listeners only here, once the grid has loaded.
        parlaConNoiButton.setOnClickListener(parlaConNoiListener);
        vicinoAMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingOpTimer.cancel();
                actionsListener.onVicinoAMeClicked();
            }
        });
        // The grid container becomes visible only after the adapter is set.
        gridContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleGridMenuClick(int index) {
	LogUtils.logInfo(TAG, "handleGridMenuClick called");

	ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	// Connectivity is read once per tap from the active network; connected-or-connecting counts as
	// online. Each case below sets currentPrelogin before any login step, so the later OTP or PIN
	// callback resumes that service.
	final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

	String accessToken;

	switch (index) {
	    case 0:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(PAYGO)");
		// PayGo skips the connectivity check here, because PayGoAsyncTask decides later, offline
		// included.
		handleTapNfc(false);
		break;
	    case 1:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(JIFFYPAY)");
		currentPrelogin = 1;
		// Services 1, 2, 4 and 5 share one pattern. Offline shows the dialog; a failed prelogin
		// check shows its own dialog; the service opens only when a check result with payload
		// exists.
		if (isConnected) {
		    if (checkPreloginPassed(1)) {
			if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
			    handleTapJiffy(false);
			}
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 2:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(SCANSIONE)");
		currentPrelogin = 2;
		if (isConnected) {
		    if (checkPreloginPassed(2)) {
			if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
			    handleTapScan();
			}
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 3:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(BLOCCOCARTE)");
		currentPrelogin = 3;
		if (isConnected) {
		    if (checkPreloginPassed(3)) {
			// Card block hands the remember-me access token straight to the host activity's card
			// flow.
			goToBloccoCarte3(actionsListener.getCheckRicordami().getPayload().getAccessToken());
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 4:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(RICARICACELL)");
		currentPrelogin = 4;
		if (isConnected) {
		    if (checkPreloginPassed(4)) {
			if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
			    handleTapRicariche();
			}
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 5:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(CONTATTICERTIFICATI)");
		currentPrelogin = 5;
		if (isConnected) {
		    if (checkPreloginPassed(5)) {
			if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
			    handleTapContattiCertificati();
			}
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 6:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(ATTIVAOKEYSMART)");
		// Smart O-Key activation. Fast login uses the repository token when one is set, else the
		// remember-me token; without fast login it goes through Entra.
		if (!isConnected) {
		    showOfflineDialog(false);
		    break;
		}
		currentPrelogin = 6;
		if (actionsListener.isFastLoginEnabled() && actionsListener.getCheckRicordami() != null) {
		    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), currentPrelogin);
		    break;
		}
		goToEntraFragment(currentPrelogin, false);
		break;
	    case 7:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(OKEYVIRTUALE)");
		currentPrelogin = 7;
		// Online hands off to the presenter. Offline generates the code locally, with fingerprint
		// when it is available and enabled, else with the PIN pad.
		if (NetworkChangeReceiver.NetworkUtil.isOnline(getContext())) {
		    actionsListener.openVirtualOkey();
		} else {
		    currentPrelogin = 7;
		    if (AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isFingerprintEnabled()) {
			if (NetworkChangeReceiver.NetworkUtil.isOnline(getContext()) && actionsListener.getCheckRicordami() != null) {
			    accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
			    actionsListener.generateVirtualOkey(accessToken);
			} else {
			    showFingerprintForOkeyGen();
			}
		    } else {
			requestPinForOkeyGen();
		    }
		}
		break;
	    case 11:
		LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed, onClick(ATMSMART)");
		currentPrelogin = 11;
		if (isConnected) {
		    // The ATM flow also waits until no presenter action is running. It then stores the
		    // access token as both session token and username before opening.
		    if (checkPreloginPassed(11) && !actionsListener.isActionRunning()) {
			Repository.getInstance().setSessionToken(actionsListener.getCheckRicordami().getPayload().getAccessToken());
			Repository.getInstance().setUsername(actionsListener.getCheckRicordami().getPayload().getAccessToken(), getActivity());
			((LandingPageActivity2) getActivity()).goToAtmSmart();
		    }
		} else {
		    showOfflineDialog(false);
		}
		break;
	    case 12:
		if (!isConnected) {
		    showOfflineDialog(false);
		} else {
		    currentPrelogin = 12;
		    // Request code 1: its OK result reloads the grid and, for a logged user, the greeting
		    // and the logo.
		    Intent intent = new Intent(getActivity(), AccessSettingsActivity.class);
		    intent.putExtra("goToRecuperaOkey", true);
		    startActivityForResult(intent, 1,
			    TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
		}
		break;
	    default:
		break;
	}
    }

    public void addItemDecorationToRecyclerView() {
	LogUtils.logInfo(TAG, "addItemDecorationToRecyclerView");

	// The decoration is created and added only once. loadGridMenu runs again after request code 1, and
	// a second decoration would draw every divider twice.
	if (gridDecoration == null) {
	    int[] attrs = {android.R.attr.listDivider};
	    TypedArray a = getActivity().obtainStyledAttributes(attrs);
	    Drawable divider = a.getDrawable(0);
	    a.recycle();

	    gridDecoration = new GridDividerItemDecoration(divider, divider, 3);
	    gridMenu.addItemDecoration(gridDecoration);
	}
    }

    public void goToBloccoCarteWithItem(String accessToken, CarteFabDialogFragment.FAB_ITEM shortcutAction) {
	LogUtils.logInfo(TAG, "goToBloccoCarte(String accessToken, CarteFabDialogFragment.FAB_ITEM shortcutAction)");

	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null) {
	    checkFragmentTab.dismiss();
	}
	((LandingPageActivity2) getActivity()).goToBloccoCarte(accessToken, shortcutAction);
    }

    public void goToBloccoCarte3(String accessToken) {
	LogUtils.logInfo(TAG, "goToBloccoCarte(String accessToken)");
	goToBloccoCarteWithItem(accessToken, (CarteFabDialogFragment.FAB_ITEM) null);
    }

    /**
     * Show or hide the user saldo if preferences allows it
     */
    @Override
    public void updateViewSaldo() {
	LogUtils.logInfo(TAG, "updateViewSaldo()");
	// All balance widgets are hidden first, so every early return leaves none of them showing.
	saldoText.setVisibility(View.GONE);
	saldoLabel.setVisibility(View.GONE);
	saldoImage.setVisibility(View.GONE);
	saldoContainer.setVisibility(View.GONE);

	if (actionsListener.getFakeSaldi() == null)
	    return;

	// Saldo is not shown to moneybox or smartsave users
	if (actionsListener.isMoneyboxUser() || actionsListener.isSmartsaveUser()) {
	    return;
	}

	// Only the getSaldoDisponibileFidoEscluso value of the first rapporto is shown.
	BigDecimal currentSaldo = new BigDecimal(actionsListener.getFakeSaldi().getPayload().getRapporti()[0].getSaldoDisponibileFidoEscluso());

	ImpostazioneSaldo impostazioneSaldo = JacksonUtils.fromJson(Repository.getInstance().readFirstStoredValue(getContext()), ImpostazioneSaldo.class);

	// Nothing shows unless the stored preference enables the balance in prelogin. Then either the
	// formatted figure or the weather icon is shown.
	if (null != impostazioneSaldo && impostazioneSaldo.getSaldoInPrelogin()) {
	    if (impostazioneSaldo.getSaldoInCifre()) {
		saldoText.setVisibility(View.VISIBLE);
		saldoLabel.setVisibility(View.VISIBLE);
		saldoText.setText(currencyFormat.format(currentSaldo));
	    } else {
		saldoLabel.setVisibility(View.VISIBLE);
		saldoImage.setVisibility(View.VISIBLE);
		saldoContainer.setVisibility(View.VISIBLE);

		// Meteo conditions
		String stringLowerMeteoSaldo = impostazioneSaldo.getSaldoInferiore();
		String stringUpperMeteoSaldo = impostazioneSaldo.getSaldoSuperiore();

		if (!StringUtils.isBlank(stringLowerMeteoSaldo) && !StringUtils.isBlank(stringUpperMeteoSaldo)) {
		    BigDecimal lowerMeteoSaldo;
		    BigDecimal upperMeteoSaldo;

		    // Thresholds are stored with a decimal comma, so "100,50" parses as 100.50.
		    lowerMeteoSaldo = new BigDecimal(stringLowerMeteoSaldo.replace(",", "."));
		    upperMeteoSaldo = new BigDecimal(stringUpperMeteoSaldo.replace(",", "."));

		    int iconId;
		    int stringId;

		    // Example with thresholds 100 and 500: 80 shows the storm, 100 up to 499.99 the
		    // clouds, 500 or more the sun. BigDecimal.compareTo returns -1, 0 or 1, so comparing
		    // with -1 means less than.
		    if (currentSaldo.compareTo(lowerMeteoSaldo) == -1) {
			iconId = R.drawable.temporale;
			stringId = R.string.temporale;
		    } else if (currentSaldo.compareTo(lowerMeteoSaldo) > -1 && currentSaldo.compareTo(upperMeteoSaldo) == -1) {
			iconId = R.drawable.nuvole;
			stringId = R.string.nuvoloso;
		    } else {
			iconId = R.drawable.sole;
			stringId = R.string.sereno;
		    }

		    saldoImage.setImageResource(iconId);
		    saldoImage.setContentDescription(getString(stringId));
		}
	    }
	}
    }

    public void loadViewBenvenuto() {
	LogUtils.logInfo(TAG, "loadViewBenvenuto");
        // The session context comes first: the feminine greeting when sesso is "F", else the
        // masculine one, followed by the capitalised user name.
        if (SessionDataManager.getInstance().getContextPayload() != null) {
            genericText.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);
            String sesso = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getSesso();
            String benvenuto;
            if (sesso != null && sesso.equals("F")) {
                benvenuto = getString(R.string.benvenuta);
            } else {
                benvenuto = getString(R.string.benvenuto);
            }
            welcomeText.setText(benvenuto + " " + StringUtils.capitalizeWords(SessionDataManager.getInstance().getContextPayload().getUser().getUserName()));
        } else if (Repository.getInstance().readSeventeenthValue(getContext()) != null) {
            genericText.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);
            welcomeText.setText(StringUtils.capitalizeWords(Repository.getInstance().readSeventeenthValue(getContext())));
        } else if (Repository.getInstance().readSeventeenthValue(getContext()) == null) {
            genericText.setVisibility(View.VISIBLE);
            welcomeText.setVisibility(View.GONE);
            welcomeText.setText(StringUtils.capitalizeWords(Repository.getInstance().readSeventeenthValue(getContext())));
        } else {
            DialogUtils.showInfoDialog(getChildFragmentManager(), getContext(), null, getString(R.string.unable_to_load_user_data), null);
        }
    }

    @Override
    public void goToJiffy() {
	LogUtils.logInfo(TAG, " goToJiffy()");

	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (null != checkFragmentTab) {
	    // The PIN pad is dismissed before Jiffy opens with the flag false; goToJiffyPrelogin
	    // passes true.
	    checkFragmentTab.dismiss();
	}

	((LandingPageActivity2) getActivity()).goToJiffy(false);
    }

    @Override
    public void onPinComplete(String pin) {
	LogUtils.logInfo(TAG, "onPinInserted(String pin)");

        CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragmentTab != null) {
            checkFragmentTab.dismiss();
        }

        Intent intent = new Intent(getContext(), VirtualOKeyGeneratorActivity.class);
        intent.putExtra("EXTRA_PIN", pin);
	intent.putExtra("TOKEN_LR", actionsListener.getCheckRicordami() != null ? actionsListener.getCheckRicordami().getPayload().getAccessToken() : null);
        startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void onOtpComplete(String otp) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreate, so loginFlow, tutorialAlreadyShown and
        // openedEntra survive recreation.
        outState.putInt("LOGIN_FLOW_EXTRA", loginFlow);

	if (actionsListener != null) {
	    outState.putParcelable("checkRicordami", actionsListener.getCheckRicordami());
	}

        outState.putBoolean("TUTORIAL_ALREADY_SHOWN", tutorialAlreadyShown);
        outState.putBoolean("openedEntra", openedEntra);

        super.onSaveInstanceState(outState);
    }

    public void showErrorDialog(String title, String message) {
	LogUtils.logInfo(TAG, "showErrorDialog");
	// Only the message reaches the dialog, shown through the activity's fragment manager.
	DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }

    /**
     * Go to 'Carte' part of the postLogin
     */
    @Override
    public void goToCartePostLogin() {
	LogUtils.logInfo(TAG, "goToCartePostLogin");
	actionsListener.goToCartePostLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK runs the request-code flows. A non-OK result for request code 1 can still
        // carry a TAG that picks an information screen.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (actionsListener.isUserLogged()) {
                        loadViewBenvenuto();
                        updateLogoForId();
                    }
		    // The grid is reloaded whether or not the user is logged.
		    actionsListener.loadGridMenu();
                    break;
                case 2:
                    if (actionsListener.isUserLogged()) {
			// Request code 2 comes from the information screen opened for TAG 3. Logged users go
			// to the PIN Entra screen with no service code, others to Entra.
			goToEntraPinFragment(actionsListener.getBirthDate(getContext()), -1);
                    } else {
			goToEntraFragment(-1, false);
                    }
                    break;
                case 3:
                case 4: {
		    // Request codes 3 and 4 return an updated check result in data, which is stored first.
		    // Login then resumes under flow code 20 through fast login, Entra or PIN Entra.
		    actionsListener.setCheckRicordami((ResponseCheckRicordami) data.getExtras().getParcelable("checkRicordami"));

		    if (actionsListener.isFastLoginEnabled()) {
			actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
					  20);
                    } else if (!actionsListener.isUserLogged()) {
			goToEntraFragment(20, false);
                    } else {
			goToEntraPinFragment(actionsListener.getBirthDate(getContext()), 20);
                    }
                    break;
                }
                case 999:
                    // Result of the security push confirmation started by checkSecurityPush.
                    ResponseCheckRicordami result = data.getExtras().getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
		    actionsListener.setCheckRicordami(result);
                    break;
                default:
                    break;
            }
	} else if (requestCode == 1 && data != null && data.hasExtra("TAG")) {
	    int tag = data.getIntExtra("TAG", -1);
	    switch (tag) {
		// TAG 2 reuses request code 1, so that screen's own result comes back here. TAG 3 caches
		// the returned data as the address before starting request code 2.
		case 1:
		    Intent intent = new Intent(getContext(), InfoFirstAccessTradActivity.class);
		    startActivity(intent);
		    break;
		case 2:
		    intent = new Intent(getContext(), InfoAccessSmartActivity.class);
		    startActivityForResult(intent, 1);
		    break;
		case 3:
		    intent = new Intent(getContext(), InfoAccessTradActivity.class);
		    String information = data.getStringExtra("data");
		    SessionDataManager.getInstance().setCachedAddress(information);
		    startActivityForResult(intent, 2);
		    break;
		default:
		    break;
	    }
	}
    }

    /**
     * Show the progress bar dialog
     */
    @Override
    public void showProgress() {
	LogUtils.logInfo(TAG, "showProgress");
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));

        // The check fragment shows its own loader when visible
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.showProgress();
	} else {
	    // The visibility change is posted to the view's queue, so it runs on the UI thread after
	    // the work already queued there.
	    progressView.post(new Runnable() {
		@Override
		public void run() {
		    progressView.setVisibility(View.VISIBLE);
		}
	    });
        }
    }

    /**
     * Hide the progress bar dialog
     */
    @Override
    public void hideProgress() {
	LogUtils.logInfo(TAG, "hideProgress");
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.hideProgress();
	} else {
	    progressView.post(new Runnable() {
		@Override
		public void run() {
		    progressView.setVisibility(View.GONE);
		}
	    });
        }
    }

    @Override
    public void showBlockedDialog(String tipo) {
	LogUtils.logInfo(TAG, "showBlockedDialog");
        DialogUtils.showRestartDialog(getActivity().getSupportFragmentManager(), getContext(), tipo);
    }

    @Override
    public void showPinError(ErrorCheckPin error) {
	LogUtils.logInfo(TAG, "showWrongPinError");
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);

	// A visible PIN pad shows the error inline. Otherwise the message key is looked up in the PIN
	// error map, and unknown keys fall back to the generic text.
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.showError(error);
	} else {
	    String errorDescription = getString(R.string.generic_error_message);
	    if (ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
		errorDescription = ErrorMapUtils.pinErrors.get(error.getMessage());
	    }
	    DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorDescription);
	}
    }

    @Override
    public void showOtpError(ErrorCheckOtp error) {
	LogUtils.logInfo(TAG, "showWrongOtpError");
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    LogUtils.logInfo(TAG, "showing generic error in check fragment");
	    checkFragmentTab.showError(error);
	} else {
	    LogUtils.logInfo(TAG, "showing error message in dialog utils");
	    String errorDescription = getString(R.string.generic_error_message);
	    // OTP errors are looked up in the same PIN error map.
	    if (ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
		errorDescription = ErrorMapUtils.pinErrors.get(error.getMessage());
	    }
	    DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorDescription);
	}
    }

    /**
     * Show token error in case fast login fails
     *
     * @param errorCheckFast Error object with message
     */
    @Override
    public void showFastError(ErrorCheckFast errorCheckFast) {
	LogUtils.logInfo(TAG, "showErrorFastLogin(ErrorCheckFast error)");
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);

	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.showError(errorCheckFast);
	} else {
	    String errorDescription = getString(R.string.generic_error_message);
	    // Fast-login errors use the token-PIN map when no PIN pad is visible.
	    if (ErrorMapUtils.tokenPinErrors.containsKey(errorCheckFast.getMessage())) {
		errorDescription = ErrorMapUtils.tokenPinErrors.get(errorCheckFast.getMessage());
	    }
	    DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorDescription);
	}
    }

    /**
     * Show error in case touch login fails
     *
     * @param error Error object with message
     */
    @Override
    public void showTouchError(ErrorCheckTouch error) {
	LogUtils.logInfo(TAG, "showErrorTouchLogin");

	String errorDescription = getString(R.string.generic_error_message);
	// Touch errors always go to a dialog, using the fingerprint error map or the generic text.
	if (ErrorMapUtils.fingerprintErrors.containsKey(error.getMessage())) {
	    errorDescription = ErrorMapUtils.fingerprintErrors.get(error.getMessage());
	}

	DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorDescription);
    }

    /**
     * Shows the invalid fingerprint dialog and restarts the app when confirmed
     */
    @Override
    public void showInvalidTouchError() {
	LogUtils.logInfo(TAG, "showInvalidTouchError");
	DialogUtils.showMessageDialogWithListener(getFragmentManager(),
			getContext(),
		getString(R.string.invalid_touch),
			new GenericDialogFragment.OnDialogActionClickListener() {
		    @Override
		    public void onActionClick(View view) {
			// Relaunches the package's launch intent with CLEAR_TOP and finishes this activity.
			Intent intent = getActivity().getBaseContext().getPackageManager()
			    .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
		    }
		});
    }

    @Override
    public void showBirthdayError() {
	LogUtils.logInfo(TAG, "showBirthdayError");
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	// A visible PIN pad is dismissed before the birthday message appears.
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.dismiss();
	}
	DialogUtils.showMessageDialog(getFragmentManager(), getContext(), getString(R.string.birthday_error_otp));
    }

    /**
     * Open an uri using SsoActivity
     *
     * @param uri Resource identifier
     */
    @Override
    public void openUri(Uri uri) {
        Intent intent = new Intent(getContext(), SsoActivity.class);
        intent.setData(uri);
        getActivity().startActivity(intent);
    }

    @Override
    public void goToLaMiaSituazione() {
	LogUtils.logInfo(TAG, "goToLaMiaSituazione");
	// NfcUtils gets the first chance to handle NFC prelogin and NFC push intents. The situation
	// screen opens only when neither is handled.
	if (!NfcUtils.handleNfcPreloginIntent(getActivity()) && !NfcUtils.handleNfcPushIntent(getActivity())) {
            goToLaMiaSituazione2(false);
	}
    }

    @Override
    public void goToLaMiaSituazioneAndForceEnroll() {
	LogUtils.logInfo(TAG, "goToLaMiaSituazioneAndForceEnroll");
	goToLaMiaSituazione2(true);
    }

    /**
     * @param forceEnroll Flag to be used to force the enroll activity
     */
    public void goToLaMiaSituazione2(boolean forceEnroll) {
	LogUtils.logInfo(TAG, className + " goToLaMiaSituazione(boolean forceEnroll)");

        // The user leaves prelogin mode before being routed to Jiffy, the emergency withdrawal, or
        // the situation screen.
        Repository.getInstance().setUserFromPreLogin(false);
	if (getActivity().getIntent().hasExtra("JIFFY_MODE")) {
	    LogUtils.logInfo(TAG, className + " launching JiffyActivity");
	    ((LandingPageActivity2) getActivity()).goToJiffy(false);
	} else if (((LandingPageActivity2) getActivity()).isPrelievoEmergenzaLaunched()) {
	    LogUtils.logInfo(TAG, className + " launching PrelievoEmergenzaNotificationActivity");
        } else {
	    ((LandingPageActivity2) getActivity()).goToLaMiaSituazione(forceEnroll);
        }

        // After 500 ms any leftover PIN pad is dismissed, allowing state loss. The fragment
        // manager is null-checked because the fragment may be detached by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
		CheckFragment ckf = null;
		if (getFragmentManager() != null) {
		    ckf = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
		}
		if (ckf != null) {
		    ckf.dismissAllowingStateLoss();
		}
            }
        }, 500);
    }

    public void goToScanDocument() {
	LogUtils.logInfo(TAG, "goToScanDocument");
        try {
	    CheckFragment ckf = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	    if (ckf != null) {
		ckf.dismiss();
	    }
	} catch (Exception e) {
	    LogUtils.logInfoWithError(TAG, "goToScanDocument error", e);
	}

        // Load the scan fragment only if it isn't already shown
	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment scanDocumentFragment = fragmentManager.findFragmentById(R.id.landing_page_container);

        if (!(scanDocumentFragment instanceof ScanSelezioneFragment)) {
	    fragmentManager.beginTransaction()
		.replace(R.id.landing_page_container, ScanSelezioneFragment.newInstance("SCANSIONA"))
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Get a reference to the last known position of the device
     *
     * @return Last position of the device
     */
    @Override
    public Location getLastLocation() {
	LogUtils.logInfo(TAG, "getLastPosition");
	// Null while detached; otherwise the host activity's last location.
	return getActivity() != null ? LandingPageActivity2.class.cast(getActivity()).getLocation() : null;
    }

    @Override
    public void selectTab(final int prelogin) {
	LogUtils.logInfo(TAG, "onFingerprintEnabled");
        // The fingerprint OTP selects the item for the service code; a failure falls back to
        // onTabSelected with the same code.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
		LogUtils.logInfo(TAG, "onFingerprintEnabled - onOtpGenerated");
		actionsListener.onItemSelectedWithContext(otp, prelogin, getActivity());
            }

            @Override
            public void onFailure() {
		actionsListener.onTabSelected(prelogin);
            }
        });
	fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onFastLoginEnabled(int prelogin) {
	LogUtils.logInfo(TAG, "onFastLoginEnabled");
	actionsListener.onTabSelected(prelogin);
    }

    @Override
    public void onFingerprintEnabledPreloginFunctions() {
	LogUtils.logInfo(TAG, "onFingerprintEnabledPreloginFunctions");
	FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
	fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
		// A fingerprint OTP is treated as a smart, fast-login OTP for the current service. A
		// failure reaches hideNoNetwork, which opens the PIN pad.
		onOtpReceived(otp, true, true, currentPrelogin);
            }

            @Override
            public void onFailure() {
		hideNoNetwork();
            }
        });
	fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showFingerprintForOkeyGen() {
	LogUtils.logInfo(TAG, "showFingerprintForOkeyGen");
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
		// The generator receives EXTRA_OTP here, and EXTRA_PIN from onPinComplete. A fingerprint
		// failure falls back to the PIN pad.
		Intent intent = new Intent(getContext(), VirtualOKeyGeneratorActivity.class);
		intent.putExtra("EXTRA_OTP", otp);
		intent.putExtra("TOKEN_LR", actionsListener.getCheckRicordami() != null ? actionsListener.getCheckRicordami().getPayload().getAccessToken() : null);
		startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
            }

            @Override
            public void onFailure() {
		requestPinForOkeyGen();
            }
        });
	fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void requestPinForOkeyGen() {
	LogUtils.logInfo(TAG, "requestPinForOkeyGen");
	CheckFragment fragment = CheckFragment.newInstance(this, true);
        // show throws IllegalStateException once the activity has saved its state; the error is
        // logged and no pad appears.
        try {
	    fragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        } catch (IllegalStateException e) {
	    LogUtils.logInfoWithError(TAG, "requestPinForOkeyGen", e);
        }
    }

    @Override
    public void goToEntraWithBirthdayCheck() {
	LogUtils.logInfo(TAG, "goToEntraWithBirthdayCheck");
	goToEntraFragment(-1, false);
    }

    @Override
    public void goToEntra(int prelogin) {
	LogUtils.logInfo(TAG, "goToEntra");
	goToEntraFragment(prelogin, false);
    }

    @Override
    public void goToImpostazioniPrelogin() {
	LogUtils.logInfo(TAG, className + " goToImpostazioniPrelogin()");

        // Leaves prelogin mode and clears the session before the settings screen opens with the
        // check result, the service code and the around-me flag from the activity intent.
        Repository.getInstance().setUserFromPreLogin(false);
        Repository.getInstance().clearSession(getActivity());

	CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (fragment != null) {
	    fragment.dismiss();
	}
        Intent intent = new Intent(getContext(), PreLoginImpostazioniActivity.class);
        intent.putExtra("FROM_AROUND_ME", getActivity().getIntent().getBooleanExtra("FROM_AROUND_ME", false));
	intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", actionsListener.getCheckRicordami());
	intent.putExtra("FROM_PRELOGIN", currentPrelogin);
        startActivity(intent);
    }

    @Override
    public void goToImpostazioniPrelogin(int prelogin) {
	LogUtils.logInfo(TAG, "goToImpostazioniPrelogin(int prelogin[" + prelogin + "])");
	// This overload stores the given code first and sends no around-me flag.
	this.currentPrelogin = prelogin;

        Repository.getInstance().setUserFromPreLogin(false);
        Repository.getInstance().clearSession(getActivity());

	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (null != checkFragmentTab) {
	    checkFragmentTab.dismiss();
        }
        Intent intent = new Intent(getContext(), PreLoginImpostazioniActivity.class);
	intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", actionsListener.getCheckRicordami());
	intent.putExtra("FROM_PRELOGIN", this.currentPrelogin);
        startActivity(intent);
    }

    private boolean checkPreloginPassed(int prelogin) {
	LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(" + prelogin + ")");

        boolean prelogiCheckIsPassed;

	// The check passes only for a logged user with the service enabled in prelogin and a check
	// result present; a logged user without a check result sees the unavailable dialog.
	if (actionsListener.isUserLogged() &&
		actionsListener.isPreloginEnabled(prelogin)) {
	    if (actionsListener.isUserLogged() && actionsListener.getCheckRicordami() == null) {
		showFunzionalitaNonDisponibile();
		prelogiCheckIsPassed = false;
            } else {
                prelogiCheckIsPassed = true;
            }
        } else {
            String serviceDescription;
            // Map the service code with the service name
            switch (prelogin) {
                case 0:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(PAYGO)");
                    serviceDescription = getString(R.string.item_pre_login_nfc);
                    break;
                case 1:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(JIFFY)");
                    serviceDescription = getString(R.string.item_pre_login_jiffy_pay);
                    break;
                case 2:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(SCANSIONE)");
                    serviceDescription = getString(R.string.item_pre_login_scansiona);
                    break;
                case 3:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(BLOCCOCARTE)");
                    serviceDescription = getString(R.string.item_pre_login_blocco_carte);
                    break;
                case 4:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(RICARICA)");
                    serviceDescription = getString(R.string.item_pre_login_ricarica_cellulare);
                    break;
                case 5:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(CONTATTICERTIFICATI)");
                    serviceDescription = getString(R.string.item_pre_login_contatti_certificati);
                    break;
                case 11:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(ATMSMART)");
                    serviceDescription = getString(R.string.item_pre_login_atm_smart);
                    break;
                case 999:
		    LogUtils.logInfo(TAG, className + " prelogiCheckIsPassed(DEPOSIT)");
                    serviceDescription = getString(R.string.item_pre_login_deposit);
		    break;
                default:
                    serviceDescription = "";
                    break;
            }

            // A guest resumes with -1 instead of the service code.
            final int prelgin = !actionsListener.isUserLogged() ? -1 : prelogin;
            DialogUtils.showTwoButtonDialog(getFragmentManager(),
                    null,
                    String.format(getString(R.string.prelogin_alert), serviceDescription.toUpperCase()),
                    getString(R.string.entra),
                    null,
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
			    // The Entra action tries fast login first, then the smart path through
			    // onTabSelected, then PIN Entra for a logged user, then plain Entra.
			    if (actionsListener.isFastLoginEnabled() && actionsListener.getCheckRicordami() != null) {
				actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
					actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
					prelgin);
			    } else if (actionsListener.isSmartActive()) {
				if (actionsListener.getCheckRicordami() != null) {
				    String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
				    actionsListener.saveAccessToken(accessToken);
				    actionsListener.onTabSelected(prelgin);
				} else {
				    showFunzionalitaNonDisponibile();
				}
			    } else if (actionsListener.isUserLogged()) {
				goToEntraPinFragment(actionsListener.getBirthDate(getContext()), prelgin);
			    } else {
				goToEntraFragment(prelgin, false);
			    }
                        }
                    }, null);
            // The tap does not go on from here; any resumption goes through the dialog's Entra
            // action.
            prelogiCheckIsPassed = false;
        }
        return prelogiCheckIsPassed;
    }

    private void handleTapContattiCertificati() {
	LogUtils.logInfo(TAG, "handleTapOnContattiCertificati");

	currentPrelogin = 5;
	// The service opens directly when it is enabled in the prelogin settings and a check result
	// with payload exists, unless a presenter action is running.
	if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null &&
		ImpostazioniPreLoginUtils.isContattiCertificatiEnabled(Repository.getInstance(), getActivity())) {
	    if (!actionsListener.isActionRunning()) {
		goToRubricaCertificata2(actionsListener.getCheckRicordami());
	    }
	} else {
	    // Otherwise a smart user with smart access gets an OTP. A stored first-level token leads
	    // to fast login or Entra under code 5; without that token nothing happens.
	    if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null &&
		    actionsListener.getCheckRicordami().getPayload().isSmartUser() && actionsListener.isSmartActive()) {
		String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
		Repository.getInstance().setUsername(accessToken, getActivity());
		generateOtpForPreloginFunctions(accessToken);
	    } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
		if (actionsListener.isFastLoginEnabled()) {
		    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
			    actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
			    5);
		} else {
		    goToEntraFragment(5, false);
		}
	    }
	}
    }

    private void goToRubricaCertificata2(final ResponseCheckRicordami mCheckRicordami) {
	LogUtils.logInfo(TAG, "goToRubricaCertificata(final ResponseCheckRicordami mCheckRicordami)");

        // The remember-me token becomes the session token only when no session key exists yet, so
        // a running session keeps its own.
        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
	    Repository.getInstance().setSessionToken(mCheckRicordami.getPayload().getAccessToken());
        }
        ((LandingPageActivity2) getActivity()).goToRubricaCertificata();
    }

    /**
     * RICARICA CELLULARE
     */
    private void handleTapRicariche() {
	LogUtils.logInfo(TAG, "handleTapOnRicariche");

	currentPrelogin = 4;
	// Same pattern as certified contacts, with the top-up settings and service code 4.
	if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null &&
                ImpostazioniPreLoginUtils.isMobileRechargeEnabled(Repository.getInstance(), getActivity())) {
	    if (!actionsListener.isActionRunning()) {
		goToRicarichePrelogin2(actionsListener.getCheckRicordami());
            }
        } else {
	    if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload().isSmartUser() && actionsListener.isSmartActive()) {
		String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
		Repository.getInstance().setUsername(accessToken, getActivity());
		generateOtpForPreloginFunctions(accessToken);
	    } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
		if (actionsListener.isFastLoginEnabled()) {
		    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
			    actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
			    4);
		} else {
		    goToEntraFragment(4, false);
		}
            }
        }
    }

    private void goToRicarichePrelogin2(final ResponseCheckRicordami checkRicordami) {
	LogUtils.logInfo(TAG, "goToRicarichePrelogin(final ResponseCheckRicordami checkRicordami)");

        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
	    Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        }
        ((LandingPageActivity2) getActivity()).goToRicarichePrelogin();
    }

    /**
     * PAGAMENTO NFC
     */
    private void handleTapNfc(boolean fixedAnimation) {
	LogUtils.logInfo(TAG, className + " handleTapOnNFC");

	if (!actionsListener.isActionRunning()) {
	    currentPrelogin = 0;
	    try {
		// A new task is started only when the previous one has finished
		if (payGoTask == null || payGoTask.getStatus() == AsyncTask.Status.FINISHED) {
		    LogUtils.logInfo(TAG, className + " starting mPaygoAsyncTask");
		    currentPrelogin = 0;
		    payGoTask = new PayGoAsyncTask(actionsListener.getCheckRicordami(), fixedAnimation);
		    payGoTask.execute();
		} else {
		    LogUtils.logInfo(TAG, className + " mPaygoAsyncTask = " + payGoTask);
		    Toast.makeText(getActivity(), "Elaborazione in corso... Attendere", Toast.LENGTH_SHORT).show();
		}

	    } catch (Exception e) {
		LogUtils.logInfoWithError(TAG, className + " AsyncTask Error: " + e.getMessage(), e);
	    }
	}
    }

    @Override
    public void onFingerprintEnabled() {
	((LandingPageActivity2) getActivity()).goToNfcPayment();
    }

    @Override
    public void enableButtons(int prelogin) {
        ((LandingPageActivity) getActivity()).handlePrelogin(prelogin);
    }

    /**
     * JIFFY PAY
     */
    private void handleTapJiffy(boolean animationType) {
	// A launch from ultrasound uses code 9 for the whole flow, otherwise 1.
	int flowCode = isFromUltrasound() ? 9 : 1;
	currentPrelogin = flowCode;

	if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null &&
                JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getActivity())) {
	    if (!actionsListener.isActionRunning()) {
		goToJiffyPrelogin(actionsListener.getCheckRicordami());
            }
        } else {
	    if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null &&
		    actionsListener.getCheckRicordami().getPayload().isSmartUser() && actionsListener.isSmartActive()) {
		String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
		Repository.getInstance().setUsername(accessToken, getActivity());
		generateOtpForPreloginFunctions(accessToken);
	    } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
		if (actionsListener.isFastLoginEnabled()) {
		    if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
			actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
				actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
				flowCode);
		    } else {
			// With fast login on but no check result, being online means the feature is
			// unavailable. Offline closes any PIN pad and shows the offline dialog.
			final ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			if (isConnected) {
			    showFunzionalitaNonDisponibile();
			} else {
			    showOfflineDialog(true);
			}
		    }
		} else {
		    goToEntraFragment(flowCode, animationType);
                }
            } else {
		// With no first-level token, checkPreloginPassed runs for its dialog; its return value is
		// not used here.
		checkPreloginPassed(flowCode);
            }
        }
    }

    private void goToJiffyPrelogin(final ResponseCheckRicordami checkRicordami) {
        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
	    Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        }
	((LandingPageActivity2) getActivity()).goToJiffy(true);
    }

    /**
     * SCANSIONE
     */
    private void handleTapScan() {
	// Smart access needs a smart user with smart active. The traditional path only needs an access
	// token in the check result.
	boolean isSmartAndHasAccess = actionsListener.getCheckRicordami() != null
			&& actionsListener.getCheckRicordami().getPayload().isSmartUser()
			&& actionsListener.isSmartActive();

	boolean isTradWithAccessToken = actionsListener.getCheckRicordami() != null
		&& actionsListener.getCheckRicordami().getPayload().getAccessToken() != null;

	currentPrelogin = 2;

	if (!isSmartAndHasAccess && !isTradWithAccessToken) {
	    // With neither form of access, a non-cancelable notice says the user is not enabled, and
	    // its button just closes it.
	    GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
		    "",
		    getActivity().getString(R.string.scan_document_prelogin_utenti_non_abilitati),
		    getActivity().getString(R.string.ok));
	    dialog.setCancelable(false);
	    dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
			}
		    });
	    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
	} else {
	    // With scanning enabled in the prelogin settings, the scan opens unless a presenter action
	    // is running. Otherwise the user logs in first, through an OTP or through fast login or
	    // Entra with code 2.
	    if (ImpostazioniPreLoginUtils.isScansionaEnabled(Repository.getInstance(), getActivity())) {
		if (!actionsListener.isActionRunning()) {
		    goToScanDocumentPrelogin(actionsListener.getCheckRicordami());
                }
	    } else {
		if (isSmartAndHasAccess) {
		    String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
		    Repository.getInstance().setUsername(accessToken, getActivity());
		    generateOtpForPreloginFunctions(accessToken);
		} else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
		    if (actionsListener.isFastLoginEnabled()) {
			actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
				actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
				2);
		    } else {
			goToEntraFragment(2, false);
                    }
                }
            }
        }
    }

    private void goToScanDocumentPrelogin(final ResponseCheckRicordami checkRicordami) {
	// Unlike the other prelogin shortcuts, this one always sets the session token, whether or not
	// a session key exists.
	Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
	goToScanDocument();
    }

    @Override
    public void showOfflineDialog(boolean dismissCheckFragment) {
	// Passing true closes any PIN pad first, so the dialog is not stacked behind it. The dialog
	// cannot be cancelled by tapping outside.
	if (dismissCheckFragment) {
	    CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	    if (checkFragmentTab != null) {
		checkFragmentTab.dismiss();
	    }
	}

	GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
		getActivity().getString(R.string.offline_dialog_title),
		getActivity().getString(R.string.offline_dialog_message),
		getActivity().getString(R.string.ok));
        dialog.setCancelable(false);
	dialog.show(getActivity().getSupportFragmentManager(), "NoConectionDialogTag");
    }

    @Override
    public void hideNoNetwork() {
	// Opens the PIN pad for the current service code.
	goToEntraFragment2Check(currentPrelogin);
    }

    public void goToEntraFragment2Check(final int flow) {
	// The entered PIN goes to showSection with the flag true and the flow code captured at call
	// time.
	final CheckFragment checkFragmentTab = CheckFragment.newInstance(null, true);
	checkFragmentTab.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
		actionsListener.showSection(getContext(), pin, true, flow);
            }

            @Override
	    public void onOtpComplete(String otp) {
            }
        });
	checkFragmentTab.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onClick(View v) {
	// Only logs; the views use their own listeners.
	LogUtils.logInfo(TAG, "onClick(View v)");
    }

    private void generateOtpForPreloginFunctions(final String accessTokenLR) {
	LogUtils.logInfo(TAG, "generateOtpForPreloginFunctions(String accessTokenLR)");
	// The -1 means the PIN fallback resumes no particular service.
	generateOtpForPrelogin(accessTokenLR, -1);
    }

    private void generateOtpForPrelogin(final String accessTokenLR, int fromPrelogin) {
	LogUtils.logInfo(TAG, "generateOtpForPreloginFunctions(String accessTokenLR, int fromPrelogin)");
	// Fingerprint is used only when the device supports it and the user enabled it; otherwise the
	// PIN pad resumes fromPrelogin.
	if (AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isFingerprintEnabled()) {
	    actionsListener.requestFingerprintOtp(accessTokenLR, true);
        } else {
	    // Ask the user for the pin when the fingerprint can't be used
	    goToEntraFragment2Check(fromPrelogin);
        }
    }

    private boolean isNfcFlow() {
	return currentPrelogin == 0;
    }

    public void onTargetsReceived(ResponseListTargetsPayload.Target[] targets) {
	// Ignored until the carousel and its info exist. Otherwise the new targets replace the old
	// ones and the data is reloaded.
	if (moneyBoxPager != null && moneyBoxInfo != null) {
	    moneyBoxInfo.setTargets(targets);
	    targetsUpdated = true;
	    reloadData();
	}
    }

    @Override
    public void reloadData() {
	LogUtils.logInfo(TAG, "initViewPager");
	// Progress shows while the fetch runs. Enabled or failed fetches build the full carousel; a
	// disabled result builds the no-target carousel only for users with a PIN or fingerprint.
	SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) actionsListener,
	new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
	    @Override
	    public void onRequestStarted() {
		LandingPageFragment2.this.showProgress();
	    }

	    @Override
	    public void onSmartSaveEnabled() {
		LandingPageFragment2.this.hideProgress();
		LandingPageFragment2.this.setupMoneyBoxPager(true);
	    }

	    @Override
	    public void onSmartSaveDisabled() {
		LandingPageFragment2.this.hideProgress();
		if (LandingPageFragment2.this.actionsListener.hasPin()
			|| LandingPageFragment2.this.actionsListener.hasTouch()) {
		    LandingPageFragment2.this.setupMoneyBoxPagerNoTargets(false);
		}
	    }

	    @Override
	    public void onSmartSaveError() {
		LandingPageFragment2.this.hideProgress();
		LandingPageFragment2.this.setupMoneyBoxPager(true);
	    }
	});
    }

    public void setContentAlpha(float alpha) {
	// Fades the landing controls together, driven by the carousel scroll offset.
	vicinoAMeButton.setAlpha(alpha);
	parlaConNoiButton.setAlpha(alpha);
	logoImage.setAlpha(alpha);
	welcomeText.setAlpha(alpha);
	entraButton.setAlpha(alpha);
        scrollPanelContainer.setAlpha(alpha);
    }

    public void disableSlidingControls() {
	vicinoAMeButton.setEnabled(false);
	parlaConNoiButton.setEnabled(false);
	entraButton.setEnabled(false);
	// Also disables the sliding panel, so the carousel drag does not move it.
	slidingLayout.setEnabled(false);
    }

    public void enableSlidingControls() {
	vicinoAMeButton.setEnabled(true);
	parlaConNoiButton.setEnabled(true);
	entraButton.setEnabled(true);
	slidingLayout.setEnabled(true);
    }

    private void initWateringViews(View headerView) {
	wateringPanel = (LinearLayout) headerView.findViewById(R.id.layoutWateringPrelogin);
	levelBar = headerView.findViewById(R.id.watering_level_bar_view);
	toolbar = (Toolbar) headerView.findViewById(R.id.toolbar);
	initToolbarBackButton(toolbar);
	errorView = (ErrorView) headerView.findViewById(R.id.error_view);
	targetNameText = (TextView) headerView.findViewById(R.id.targetNameWateringPrelogin);
	targetAmountText = (TextView) headerView.findViewById(R.id.targetAmountWateringPrelogin);
	arrowContainer = (RelativeLayout) headerView.findViewById(R.id.arrow);
	arrowLevelWatering = headerView.findViewById(R.id.arrow_level_watering_prelogin);
	wateringIcon = headerView.findViewById(R.id.icon_watering_prelogin);
	wateringDoneLabel = (TextView) headerView.findViewById(R.id.watering_done_label_watering_prelogin);
	levelAspectedBar = headerView.findViewById(R.id.level_aspected_watering_prelogin);
	levelDoneBar = headerView.findViewById(R.id.level_done_watering_prelogin);
	levelRemainBar = headerView.findViewById(R.id.level_remain_watering_prelogin);
	leftAmountText = (TextView) headerView.findViewById(R.id.watering_left_watering_prelogin);
	centerAmountText = (TextView) headerView.findViewById(R.id.watering_center_watering_prelogin);
	rightAmountText = (TextView) headerView.findViewById(R.id.watering_right_watering_prelogin);
	otherAmountText = (TextView) headerView.findViewById(R.id.other_watering_amount_watering_prelogin);

	leftAmountText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Each cut button stores its amount and deposits it at once into the selected target or
		// the free part.
		selectedAmount = leftWatering;
		goToWateringTarget();
	    }
	});
	centerAmountText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		selectedAmount = centerWatering;
		goToWateringTarget();
	    }
	});
	rightAmountText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		selectedAmount = rightWatering;
		goToWateringTarget();
	    }
	});
	otherAmountText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Other amounts take the same path as an exceeded limit: a login, then the deposit screen.
		handleResiduiExceeded();
	    }
	});

	plantsContainer = (LinearLayout) headerView.findViewById(R.id.container_plants_and_levels);
	wateringLayoutBox = (LinearLayout) headerView.findViewById(R.id.wateringLayout);
        // Cuts are set before setDataVisibility, which reads the stored settings and decides
        // whether amounts are shown.
        setWateringValues();

	hasWateringData = setDataVisibility();

	plantsPager = (ViewPager) headerView.findViewById(R.id.viewPager_plants);
	plantsIndicator = (CirclePageIndicator) headerView.findViewById(R.id.plants_indicator);

	trackTealiumWatering();
    }

    public void setupWateringPager() {
        // Without targets, one empty target and one free-part plant are used. With n targets there
        // are n + 1 pages, the last being the free part: 2 targets give 3 pages, and page 2 shows
        // the free part with selectedTarget null.
        targets = moneyBoxInfo.getTargets();
        if (targets == null) {
            targets = new ResponseListTargetsPayload.Target[1];
            targets[0] = new ResponseListTargetsPayload.Target();
            plants = new Plant[1];
            plants[0] = new Plant(null, null);
        } else {
            plants = new Plant[targets.length + 1];
            for (int i = 0; i < targets.length; i++) {
                plants[i] = new Plant(targets[i], getContext());
            }
            // Last page is the free part
            plants[targets.length] = new Plant(null, null);
        }
	PreloginWateringAdapter wateringAdapter = new PreloginWateringAdapter(getContext(), plants, targets, hasWateringData);
	plantsPager.setAdapter(wateringAdapter);
        // The old page listener is removed first, so repeated setups do not stack listeners.
        if (plantsPageListener != null) {
            plantsPager.removeOnPageChangeListener(plantsPageListener);
        }
        plantsPager.addOnPageChangeListener(plantsPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position != targets.length) {
		    selectedTarget = targets[position];
                    setPageInfoFromTargetSelected();
                } else {
                    setPageInfoForFreePart();
		    selectedTarget = null;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        plantsPager.setCurrentItem(0);

        // The first page's info is applied directly: the free part when there is no real target
        // page, else targets[0].
        if (targets == null || targets.length <= 0 || plants == null || plants.length <= 1) {
            setPageInfoForFreePart();
        } else {
	    selectedTarget = targets[0];
            setPageInfoFromTargetSelected();
        }

        if (plantsIndicator != null && plantsPager != null) {
            plantsIndicator.setViewPager(plantsPager);
        }
        // A single page hides the indicator; INVISIBLE keeps its space in the layout.
        if (plants == null || plants.length <= 1) {
            plantsIndicator.setVisibility(View.INVISIBLE);
        } else {
            plantsIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbarBackButton(Toolbar toolbar) {
	toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
	toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		// Back from the watering panel returns to the landing view.
		switchToLandingPage();
            }
        });
    }

    public void trackTealiumWatering() {
	TealiumUtils tealiumUtils = new TealiumUtils(getContext());
	// Reports the moneybox watering prelogin flow to the analytics helper with an empty extra
	// value.
	tealiumUtils.attachTealiumFeatures(
	getString(R.string.tealium_moneybox_name_functionality),
	getString(R.string.tealium_moneybox_watering_prelogin_flow_name), "");
    }

    private void goToWateringTarget() {
	if (isMoneyBoxSelected()) {
	    // The moneybox deposit sends the moneybox report codes; the smartsave deposit sends its
	    // own codes plus the report id. A null selectedTarget deposits on the free part.
	    actionsListener.depositMoneybox(getContext(), selectedTarget, moneyBoxSettings.getReportCodeMoneyboxNTT(), moneyBoxSettings.getReportCodeNTT(), selectedAmount);
	} else {
	    actionsListener.depositSmartsave(getContext(), selectedTarget, smartsaveSettings.getReportCodeSmartsaveNTT(), smartsaveSettings.getReportCodeNTT(), selectedAmount, smartsaveSettings.getReportId());
	}
    }

    public boolean isMoneyBoxSelected() {
	// An explicit disambiguation choice wins over the presenter's moneybox flag.
	if (null != selectedType) {
	    return selectedType.equals(MONEYBOX_TYPE);
	} else {
	    return actionsListener.isMoneyboxUser();
	}
    }

    private void trackWateringPageInfo() {
	if (isMoneyBoxSelected()) {
	    // Asks the presenter for the cut amounts of the selected service using its stored report
	    // codes; showCutsResult applies them.
	    actionsListener.loadMoneyboxCuts(getContext(), moneyBoxSettings.getReportCodeMoneyboxNTT(), moneyBoxSettings.getReportCodeNTT());
	} else {
	    actionsListener.loadSmartsaveCuts(getContext(), smartsaveSettings.getReportCodeSmartsaveNTT(), smartsaveSettings.getReportCodeNTT());
	}
    }

    /**
     * Deposit per prelogin success.
     *
     * @param responseDepositPreloginPayload Modified targets to add new amount.
     */
    @Override
    public void showDepositResult(ResponseDepositPreloginPayload responseDepositPreloginPayload) {
	// A non-null payload refreshes the targets, returns to the landing view and confirms; null
	// opens the KO result screen.
	if (null != responseDepositPreloginPayload) {
	    onTargetsReceived(responseDepositPreloginPayload.getTargets());
	    switchToLandingPage();
	    String messageText;
	    boolean freeSpaceTarget;
	    // The free-space message is chosen when targets came back and hasTargetNotInLine is true.
	    if (null != responseDepositPreloginPayload.getTargets() && responseDepositPreloginPayload.getTargets().length > 0 && hasTargetNotInLine()) {
		freeSpaceTarget = true;
		messageText = getActivity().getString(R.string.pre_login_deposit_on_freeSpace_and_existOneTargetNotInLine_result_ok);
	    } else {
		freeSpaceTarget = false;
		messageText = getActivity().getString(R.string.deposit_moneybox_operation_message);
	    }

	    final CustomDialogPrelogin dialog = new CustomDialogPrelogin(getActivity(), messageText);
	    dialog.show();

	    final boolean announceFreeSpaceTarget = freeSpaceTarget;
	    // After 6 s the confirmation closes, the same message is announced for accessibility, and
	    // the landing page reopens.
	    new CountDownTimer(6000, 1000) {
		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
		    dialog.dismiss();
		    if (announceFreeSpaceTarget) {
			AccessibilityUtils.announce(getContext(), getString(R.string.pre_login_deposit_on_freeSpace_and_existOneTargetNotInLine_result_ok));
		    } else {
			AccessibilityUtils.announce(getContext(), getString(R.string.deposit_moneybox_operation_message));
		    }
		    MoneyBoxUtils.openLandingPage(getContext());
		}
	    }.start();

	} else {
	    MoneyBoxUtils.openResultWithMessage(getActivity(), MoneyBoxResultActivity.resultKoValue);
	}
    }

    /**
     * Check if exist at least one target not "InLine"
     */
    private boolean hasTargetNotInLine() {
	// Only a deposit on the free part, with selectedTarget null, can give true: one target whose
	// getInLine is false is enough.
	boolean result = false;
	if (null == selectedTarget) {
	    for (ResponseListTargetsPayload.Target element : targets) {
		if (!element.getInLine()) {
		    return true;
		}
	    }
	    return result;
	}
	return result;
    }

    /**
     * Deposit per prelogin error
     *
     * @param error
     */
    @Override
    public void showDepositError(ErrorDepositPrelogin error) {

	// After trimming and lower-casing, the daily and monthly limit errors reroute to the
	// other-amount flow. Any other error, or none, opens the KO result.
	if (error != null && !StringUtils.isBlank(error.getError()) && (
	    error.getError().trim().toLowerCase().equals("salvadanaio.message.error.controllaresiduiserviceresponse.filter.residuisuperatigiornalieri".toLowerCase()) ||
		    error.getError().trim().toLowerCase().equals("salvadanaio.message.error.controllaresiduiserviceresponse.filter.residuisuperatimensili".toLowerCase()))) {
            handleResiduiExceeded();
	} else {
	    MoneyBoxUtils.openResultWithMessage(getActivity(), MoneyBoxResultActivity.resultKoValue);
        }
    }

    private void handleResiduiExceeded() {
	ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

	final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	// Deposit code 999 needs a network and a passed prelogin check before login starts.
	currentPrelogin = 999;
	if (isConnected) {
	    if (checkPreloginPassed(999)) {
		if (actionsListener.getCheckRicordami() != null && actionsListener.getCheckRicordami().getPayload() != null) {
		    handleTapOtherAmount2(false);
		}
	    }
	} else {
	    showOfflineDialog(false);
	}
    }

    /**
     * Entra in prelogin with Deposit operativity
     *
     * @param fixedAnimation Flag for setting the fixed animation
     */
    private void handleTapOtherAmount2(boolean fixedAnimation) {

	// Like handleTapScan, but the OTP path keeps 999 as fromPrelogin, so the PIN pad resumes the
	// deposit. With neither form of access it only logs.
	LogUtils.logInfo(TAG, "handleTapOtherAmount(boolean useFixedAnimation)");
	boolean isSmartAndHasAccess = actionsListener.getCheckRicordami() != null
		&& actionsListener.getCheckRicordami().getPayload().isSmartUser()
		&& actionsListener.isSmartActive();

	boolean isTradWithAccessToken = actionsListener.getCheckRicordami() != null
		&& actionsListener.getCheckRicordami().getPayload().getAccessToken() != null;

	currentPrelogin = 999;

	if (!isSmartAndHasAccess && !isTradWithAccessToken) {
	    LogUtils.logError(TAG, "unexpected case");

	} else {
	    if (isSmartAndHasAccess) {
		String accessToken = actionsListener.getCheckRicordami().getPayload().getAccessToken();
		Repository.getInstance().setUsername(accessToken, getActivity());
		generateOtpForPrelogin(accessToken, currentPrelogin);
	    } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
		if (actionsListener.isFastLoginEnabled()) {
		    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
			    actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
			    999);
		} else {
		    goToEntraFragment(999, fixedAnimation);
                }
            }
        }
    }

    @Override
    public void goToDepositOtherAmount(boolean isMoneyboxActive) {
	LogUtils.logInfo(TAG, "goToDepositOtherAmmount(boolean isMoneyboxActive)");

	// Any PIN pad is dismissed. The deposit screen then opens for the selected target, or with no
	// target for the free part, using the moneybox or smartsave settings.
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null) {
	    checkFragmentTab.dismiss();
	}

	if (isMoneyboxActive) {
	    if (selectedTarget != null) {
		MoneyBoxUtils.openDepositOrWithdrawalWithSettings(getActivity(),
				MoneyBoxConstants.TYPE_MONEYBOX, selectedTarget, true, true,
			MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL, moneyBoxSettings);
	    } else {
		MoneyBoxUtils.openDepositOrWithdrawalWithSettings(getActivity(),
				MoneyBoxConstants.TYPE_MONEYBOX, null, true, true,
			MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL, moneyBoxSettings);
	    }
	} else {
	    if (selectedTarget != null) {
		SmartsaveUtils.openDepositWithSettings(getActivity(),
				MoneyBoxConstants.TYPE_SMARTSAVE, selectedTarget, true, true,
			SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN, smartsaveSettings);
	    } else {
		SmartsaveUtils.openDepositWithSettings(getActivity(),
				MoneyBoxConstants.TYPE_SMARTSAVE, null, true, true,
			SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN, smartsaveSettings);
	    }
	}
    }

    @Override
    public void showSplash() {
	LogUtils.logInfo(TAG, "goToCartePostlogin()");

	// Dismisses any PIN pad, then lets the activity open the postlogin cards section.
	CheckFragment checkFragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragment != null) {
	    checkFragment.dismiss();
	}

	((LandingPageActivity2) getActivity()).goToCartePostlogin();
    }

    @Override
    public void goToDepositPostlogin() {
	LogUtils.logInfo(TAG, "goToDepositPostlogin()");

	// Dismisses any PIN pad, then lets the activity open the postlogin deposit.
	CheckFragment checkFragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragment != null) {
	    checkFragment.dismiss();
	}

	((LandingPageActivity2) getActivity()).goToDepositPostlogin();
    }

    /**
     * Get cuts success.
     *
     * @param responseGetCutsPreloginPayload  Cuts used to make the watering.
     */
    @Override
    public void showCutsResult(ResponseGetCutsPreloginPayload responseGetCutsPreloginPayload) {
	LogUtils.logInfo(TAG, "onGetCutsReceivedSmartsave()");
	if (null != responseGetCutsPreloginPayload) {
	    // A non-empty array replaces the cuts, an empty array keeps the previous ones, and a null
	    // payload re-applies them.
	    if (responseGetCutsPreloginPayload.getWateringCuts() != null && responseGetCutsPreloginPayload.getWateringCuts().length != 0) {
		wateringCuts = responseGetCutsPreloginPayload.getWateringCuts();
		setWateringValues();
	    }
	} else {
	    setWateringValues();
	}

	// While the disambiguation screen is up, this result switches it to the watering panel, which
	// also hides the progress started by the choice buttons.
	if (disambiguationLayout != null && disambiguationLayout.getVisibility() == View.VISIBLE) {
	    switchDisambiguationToWatering();
	}
    }

    /**
     * Uses the default cuts when fewer than three were received.
     */
    private void setWateringValues() {
	LogUtils.logInfo(TAG, "setWateringValues");
	// Example: ["5","15"] has only two entries and becomes 10, 20, 50; ["5","15","25","40"] keeps
	// its first three.
	if (wateringCuts == null || wateringCuts.length < 3) {
	    wateringCuts = new String[3];
	    wateringCuts[0] = "10";
	    wateringCuts[1] = "20";
	    wateringCuts[2] = "50";
	}

	leftWatering = new BigDecimal(wateringCuts[0]);
	centerWatering = new BigDecimal(wateringCuts[1]);
	rightWatering = new BigDecimal(wateringCuts[2]);

	updateWateringLayout();
    }

    private void updateWateringLayout() {
	LogUtils.logInfo(TAG, "updateLayoutWatering");
	if (wateringCuts.length != 0) {
	    // Each button shows the cut with the euro sign, such as "20 €", and its description
	    // appends the drop-amount accessibility text.
	    leftAmountText.setText(StringUtils.join(" ", new String[]{"" + wateringCuts[0], CurrencyUtils.euroSymbol}));
	    leftAmountText.setContentDescription(StringUtils.join("", new String[]{"" + leftAmountText.getText(),
		    getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));

	    centerAmountText.setText(StringUtils.join(" ", new String[]{"" + wateringCuts[1], CurrencyUtils.euroSymbol}));
	    centerAmountText.setContentDescription(StringUtils.join("", new String[]{"" + centerAmountText.getText(),
		    getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));

	    rightAmountText.setText(StringUtils.join(" ", new String[]{"" + wateringCuts[2], CurrencyUtils.euroSymbol}));
	    rightAmountText.setContentDescription(StringUtils.join("", new String[]{"" + rightAmountText.getText(),
		    getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));

            // The box stays visible after setWateringValues, since that method always leaves three
            // cuts.
            wateringLayoutBox.setVisibility(View.VISIBLE);
        } else {
            wateringLayoutBox.setVisibility(View.GONE);
        }
    }

    /**
     * Information to show associated with free part of the moneybox.
     */
    private void setPageInfoForFreePart() {
	LogUtils.logInfo(TAG, "setPageInfoForFreePart");
	levelBar.setVisibility(View.GONE);
	targetNameText.setText(freePartName);
	// Example: 150.0 has no fraction and shows "150 €"; 150.5 shows "150.5 €".
	BigDecimal freeAmount = new BigDecimal(moneyBoxInfo.getMoneyboxTotalAmount().doubleValue());
	BigDecimal mod = freeAmount.remainder(BigDecimal.ONE);
	if (mod.compareTo(new BigDecimal(0)) == 0) {
	    targetAmountText.setText(StringUtils.join(" ", new String[]{freeAmount.toString(), CurrencyUtils.euroSymbol}));
	} else {
	    targetAmountText.setText(StringUtils.join(" ", new String[]{String.valueOf(freeAmount.doubleValue()), CurrencyUtils.euroSymbol}));
	}
	// The amount gets no spoken description on the free-part page.
	targetAmountText.setContentDescription("");
    }

    /**
     * Information to show associated with the selected target.
     */
    private void setPageInfoFromTargetSelected() {
	LogUtils.logInfo(TAG, "setPageInfoFromTargetSelected");
	// A null selectedTarget leaves every field as it was.
	if (null != selectedTarget) {
	    // Set name of target
	    if (null != selectedTarget.getName() && !StringUtils.isBlank(selectedTarget.getName().toString())) {
		targetNameText.setText(selectedTarget.getName().toString());
		if (null != selectedTarget.getTargetAmount()) {
		    targetAmountText.setText(selectedTarget.getTargetAmount().toString());
		}
		AccessibilityUtils.announce(getContext(), selectedTarget.getName().toString());
	    }

	    if (null != selectedTarget.getAvailableBalance() && !StringUtils.isBlank(selectedTarget.getAvailableBalance().toString())) {
		// Also read by the bar methods as the filled part.
		availableAmount = selectedTarget.getAvailableBalance().intValue();
		wateringDoneLabel.setText(StringUtils.join(" ", new String[]{selectedTarget.getAvailableBalance().toString(), CurrencyUtils.euroSymbol}));
	    }

	    if (null != selectedTarget.getAttendedBalance() && !StringUtils.isBlank(selectedTarget.getAttendedBalance().toString())) {
		// Example: with available 200 and an attended balance of 500, attendedAmount is 300; an
		// attended balance of 0 stays 0.
		if (selectedTarget.getAttendedBalance().compareTo(new BigDecimal("0")) == 0) {
		    attendedAmount = selectedTarget.getAttendedBalance().intValue();
		} else {
		    attendedAmount = selectedTarget.getAttendedBalance().intValue() - availableAmount;
		}
	    } else {
		attendedAmount = 0;
	    }

	    // Set the target
	    if (null != selectedTarget.getTargetAmount() && !StringUtils.isBlank(selectedTarget.getTargetAmount().toString())) {
		targetAmountText.setText(StringUtils.join(" ", new String[]{selectedTarget.getTargetAmount().toString(), CurrencyUtils.euroSymbol}));
		targetAmountText.setContentDescription(getString(R.string.amount_detail_target_prrelogin_accessibility) +
			selectedTarget.getTargetAmount().toString() + getString(R.string.currency));

		targetValue = selectedTarget.getTargetAmount().intValue();
		// Example: target 1000 with available 200 and attended 300 gives remainAmount 1000 - 200 -
		// 300 = 500. With attended not above available, only available is subtracted.
		if (targetValue != 0) {
		    if (attendedAmount > availableAmount) {
			remainAmount = targetValue - availableAmount - attendedAmount;
		    } else {
			remainAmount = targetValue - availableAmount;
		    }
		}
	    }

	    // Bars are updated only for targets that have a plant code and a non-zero target. The
	    // level bar is made visible in any case inside updateLevelBars.
	    if (null != selectedTarget.getPlantCode() && targetValue != 0) {
		updateLevelBars();
	    }

	    // Set description of status bar
	    if (null != selectedTarget.getReachedPercentage()) {
		// The bar's description is the progress label plus the reached percentage.
		levelBar.setContentDescription(getString(R.string.description_progress_prelogin_detail_target)
			+ selectedTarget.getReachedPercentage() + getString(R.string.percentage));
	    }
	}
    }

    /**
     * Sizes a level bar once after its next layout pass.
     *
     * @param view Level bar to size
     * @param type 1 done, 2 expected, 3 remaining
     */
    private void addLevelBarLayoutListener(final View view, final int type) {
	// The listener removes itself on its first call, so each bar is sized once. API 16 and later
	// use removeOnGlobalLayoutListener, earlier ones the older name.
	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
		    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (type == 1) {
                    setLevelBarDone();
                } else if (type == 2) {
                    setLevelBarAspected();
                } else if (type == 3) {
                    setLevelBarRemain();
                }
                // After a first layout callback, updateLevelBars sizes the bars directly.
                levelBarsReady = true;
            }
        });
    }

    private void updateLevelBars() {
	// Before the first layout plantsContainer has height 0, so sizing waits for the next layout
	// pass.
	if (!levelBarsReady) {
	    addLevelBarLayoutListener(levelDoneBar, 1);
	    addLevelBarLayoutListener(levelAspectedBar, 2);
	    addLevelBarLayoutListener(levelRemainBar, 3);
	} else {
	    setLevelBarDone();
	    setLevelBarAspected();
	    setLevelBarRemain();
        }

	levelBar.setVisibility(View.VISIBLE);
    }

    private void setLevelBarDone() {
	LogUtils.logInfo(TAG, "setLevelBarDone");
	// Example: a 600 px container with available 200 and target 1000 gives 120 px. The arrow and
	// label move up by that height, with half the arrow height and a small padding added back.
	int levelBarDoneHeight = (plantsContainer.getHeight() * (availableAmount)) / targetValue;
	ViewGroup.LayoutParams layoutParams = levelDoneBar.getLayoutParams();
	layoutParams.height = levelBarDoneHeight;
	levelDoneBar.setLayoutParams(layoutParams);
	arrowLevelWatering.setTranslationY(-levelBarDoneHeight + arrowLevelWatering.getHeight() / 2 +
		getResources().getDimension(R.dimen.padding_3));

	wateringDoneLabel.setTranslationY(-levelBarDoneHeight +
		getResources().getDimension(R.dimen.padding_3));
    }

    private void setLevelBarAspected() {
	LogUtils.logInfo(TAG, "setLevelBarAspected");
	int barContainerHeight = plantsContainer.getHeight();
	// Example: attended 300 in a 600 px container with target 1000 gives 180 px, and the icon sits
	// above the 120 px done bar plus this bar.
	int levelBarAspectedHeight = (attendedAmount * barContainerHeight) / targetValue;
	int levelBarDoneHeight = (barContainerHeight * (availableAmount)) / targetValue;

	ViewGroup.LayoutParams layoutParams = levelAspectedBar.getLayoutParams();
	// No expected bar and no icon appear when nothing is expected or it does not exceed what is
	// available.
	if (attendedAmount == 0 || attendedAmount <= availableAmount) {
	    layoutParams.height = 0;
	    levelAspectedBar.setLayoutParams(layoutParams);
	    wateringIcon.setVisibility(View.GONE);
	} else {
	    layoutParams.height = levelBarAspectedHeight;
	    levelAspectedBar.setLayoutParams(layoutParams);
	    wateringIcon.setTranslationY(-levelBarAspectedHeight - levelBarDoneHeight +
		    getResources().getDimension(R.dimen.padding_3));
	    wateringIcon.setVisibility(View.VISIBLE);
	}
    }

    private void setLevelBarRemain() {
	LogUtils.logInfo(TAG, "setLevelBarRemain");
	// Example: remain 500 gives 300 px, so with 120 and 180 px above, the three bars fill the 600
	// px container.
	int levelBarRemainHeight = (plantsContainer.getHeight() * (remainAmount)) / targetValue;
	ViewGroup.LayoutParams layoutParams = levelRemainBar.getLayoutParams();
	layoutParams.height = levelBarRemainHeight;
	levelRemainBar.setLayoutParams(layoutParams);
    }

    private boolean setDataVisibility() {
	LogUtils.logInfo(TAG, "setDataVisibility");
	String jsonMoneyBoxSettings = Repository.getInstance().readSecondStoredValue(getContext());
	String jsonSmartSaveSettings = Repository.getInstance().readThirdStoredValue(getContext());
	// String.valueOf turns a null read into the text "null" before it is parsed.
	moneyBoxSettings = JacksonUtils.fromJson((String.valueOf(jsonMoneyBoxSettings)).getBytes(),
	SettingsMoneybox.class);
	smartsaveSettings = JacksonUtils.fromJson((String.valueOf(jsonSmartSaveSettings)).getBytes(),
	SettingsSmartsave.class);

	// Data shows when either service is enabled in prelogin with its data flag set.
	boolean result = (null != moneyBoxSettings && moneyBoxSettings.getMoneyboxInPrelogin() &&
		moneyBoxSettings.getMoneyboxDataInPrelogin()) ||
		(null != smartsaveSettings && smartsaveSettings.isSmartsaveInPrelogin() &&
			smartsaveSettings.isSmartsaveDataInPrelogin());
	if (result) {
	    targetAmountText.setVisibility(View.VISIBLE);
	    wateringDoneLabel.setVisibility(View.VISIBLE);
	} else {
	    targetAmountText.setVisibility(View.GONE);
	    wateringDoneLabel.setVisibility(View.GONE);
	}
	return result;
    }

    @Override
    public void onLandingPageAction() {
	LogUtils.logInfo(TAG, "switchToWatering");
	// The watering panel slides in from the right, replacing the sliding panel, and its contents
	// are then loaded.
	wateringPanel.setVisibility(View.VISIBLE);
	slidingLayout.setVisibility(View.GONE);
	Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
	wateringPanel.startAnimation(slideInFromRight);

	loadContentsWatering();
    }

    private void loadContentsWatering() {
	LogUtils.logInfo(TAG, "loadContentsWatering");
	// setupWateringPager must run first: it fills targets and selectedTarget, which the page-info
	// methods read. The free-part info is applied last, only when there is no target page.
	setupWateringPager();
	setPageInfoFromTargetSelected();
	if (plants == null || plants.length <= 1) {
	    setPageInfoForFreePart();
	}
	trackWateringPageInfo();
    }

    public void switchToLandingPage() {
	LogUtils.logInfo(TAG, "switchToLandingPage");
	// The reverse of onLandingPageAction: the sliding panel slides in from the left.
	slidingLayout.setVisibility(View.VISIBLE);
	wateringPanel.setVisibility(View.GONE);
	Animation slideInFromLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
	slidingLayout.startAnimation(slideInFromLeft);
    }

    private void initDisambiguationScreen(View headerView) {
	LogUtils.logInfo(TAG, "initDisambiguationScreen");
	// Only set up when the user has both a PIN and a fingerprint; the back button here returns to
	// the landing view.
	Toolbar toolbar = (Toolbar) headerView.findViewById(R.id.toolbar_disambiguation);
	ImageButton toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button_disambiguation);
	toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		hideDisambiguationScreen();
            }
        });

        disambiguationLayout = (LinearLayout) headerView.findViewById(R.id.layoutDisambiguationScreenPrelogin);
	TextView choose_smartsave = (TextView) headerView.findViewById(R.id.choose_smartsave);
	TextView choose_moneybox = (TextView) headerView.findViewById(R.id.choose_moneybox);

        choose_smartsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		// Each choice fixes the service type, its savings info and the free-part label. It then
		// shows progress until showCutsResult switches to the watering panel.
		selectedType = SMARTSAVE_TYPE;
		moneyBoxInfo = actionsListener.getSmartsaveInfo();
		freePartName = getString(R.string.prelogin_free_part_name_smartsave);
		showProgress();
		loadContentsWatering();
            }
        });

        choose_moneybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		selectedType = MONEYBOX_TYPE;
		moneyBoxInfo = actionsListener.getMoneyboxInfo();
		freePartName = getString(R.string.prelogin_free_part_name_moneybox);
		showProgress();
		loadContentsWatering();
            }
        });
    }

    @Override
    public void onLoginWarning() {
	// Entra with the birthday check, for the current service code.
	goToEntraFragment2(currentPrelogin, true, false);
    }

    @Override
    public void onPinChecked(Runnable resumeAction) {
	// Runs the action at once, on the calling thread.
	resumeAction.run();
    }

    @Override
    public void onLandingPageDismiss() {
	// Shows the disambiguation screen sliding in from the right, in place of the sliding panel.
	disambiguationLayout.setVisibility(View.VISIBLE);
	slidingLayout.setVisibility(View.GONE);
	Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
	disambiguationLayout.startAnimation(slideInFromRight);
    }

    private void switchDisambiguationToWatering() {
	// Hides the disambiguation screen and animates the watering panel in, then ends the progress
	// started by the choice buttons.
	disambiguationLayout.setVisibility(View.GONE);
	Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
	wateringPanel.startAnimation(slideInFromRight);
	wateringPanel.setVisibility(View.VISIBLE);

	hideProgress();
    }

    private void hideDisambiguationScreen() {
	slidingLayout.setVisibility(View.VISIBLE);
	disambiguationLayout.setVisibility(View.GONE);
	Animation slideInFromLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
	slidingLayout.startAnimation(slideInFromLeft);
    }

    private boolean isFromUltrasound() {
	// True only when the host activity's intent carries FROM_ULTRASOUND set to true.
	return (getActivity() != null && getActivity().getIntent() != null)
		&& getActivity().getIntent().getBooleanExtra("FROM_ULTRASOUND", false);
    }

    @Override
    public void onAttach(Context context) {
	super.onAttach(context);
	try {
	    // When the host does not implement the interface, the error is logged and hostInterface
	    // stays null.
	    hostInterface = (LandingPageFragmentAbstract.LandingPageInterface) context;
	} catch (Exception e) {
	    LogUtils.logInfoWithError(TAG, "onAttach error", e);
	}
    }

    @Override
    public void onDetach() {
	super.onDetach();
	hostInterface = null;
    }

    @Override
    public void showNoConnection() {
	// The only action reopens the landing page.
	DialogUtils.showDialogWithListener(getFragmentManager(), getString(R.string.message_check_ricordami_failed), "Ok",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        Utils.openLandingPage(getActivity());
                    }
		});
    }

    @Override
    public void showInvalidRicordamiDialog() {
	LogUtils.logInfo(TAG, "showInvalidRicordamiDialog called");
        String invalidRicordamiMessage;
	// The message depends on whether smart access is active. Confirming deletes the stored
	// ricordami and reopens the landing page.
	if (actionsListener != null && actionsListener.isSmartActive()) {
            invalidRicordamiMessage = getString(R.string.invalid_ricordami_smart);
        } else {
            invalidRicordamiMessage = getString(R.string.invalid_ricordami_trad);
        }

	DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "", invalidRicordamiMessage,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
		    actionsListener.deleteRicordami(getActivity());
                        Utils.openLandingPage(getActivity());
                    }
		});
    }

    @Override
    public void requestNewPin() {
	LogUtils.logInfo(TAG, "requestNewPin called");
	DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "",
		getString(R.string.request_new_pin),
		new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
		    // Cancelling the PIN pad finishes the activity. A completed PIN re-runs
		    // check-ricordami with that PIN and the device id.
		    final CheckFragment checkFragmentTab = CheckFragment.newInstance(null, true);
		    checkFragmentTab.setCancelListener(new CheckFragment.OnOpCancelListener() {
                            @Override
                            public void onCancelled() {
                                getActivity().supportFinishAfterTransition();
                            }
			});
		    checkFragmentTab.setCallback(new CheckFragment.CheckFragmentCallback() {
                            @Override
                            public void onPinComplete(String pin) {
                                actionsListener.requestCheckRicordamiWithPin(pin, "YOUR_APP_ID",
				    "YOUR_APP_SECRET", AndroidUtils.getDeviceId(getActivity()));
                            }

				@Override
				public void onOtpComplete(String otp) {
				}
			});
		    checkFragmentTab.show(getFragmentManager(), CheckFragment.TAG);
                    }
		});
    }

    @Override
    public void showHomeScreen() {
	CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (fragment != null && fragment.isVisible()) {
	    fragment.dismiss();
        }
    }

    /**
     * Asks the user to enter a new PIN after the PIN has been changed.
     */
    @Override
    public void showSecurityWarning() {
        final String title = getString(R.string.reactivate_pin);
        final String okText = getString(R.string.add_new_pin);
	// The PIN pad is prepared up front, with its own title and button text, and opens only when
	// the user confirms the alert; cancelling it finishes the activity.
	final CheckFragment fragment = CheckFragment.newInstance(null, true, title, okText);
	fragment.setCancelListener(new CheckFragment.OnOpCancelListener() {
            @Override
            public void onCancelled() {
                getActivity().supportFinishAfterTransition();
            }
        });
	fragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                actionsListener.requestCheckRicordamiWithPin(pin,
			"YOUR_APP_ID",
			"YOUR_APP_SECRET",
                        AndroidUtils.getDeviceId(getActivity()));
            }

            @Override
            public void onOtpComplete(String otp) {
            }
        });
        DialogUtils.showTwoButtonDialog(getFragmentManager(), null, getString(R.string.changed_pin_alert), getString(R.string.insert_new_pin),
                null, new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        fragment.show(getFragmentManager(), CheckFragment.TAG);
                    }
                }, null);
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
	// Errors show only inside a visible PIN pad; otherwise nothing is shown.
	CheckFragment checkFragmentTab = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
	if (checkFragmentTab != null && checkFragmentTab.isVisible()) {
	    checkFragmentTab.showError(error);
        }
    }

    @Override
    public void setLoading(boolean showProgressDialog) {
	// Only logs.
	LogUtils.logInfo(TAG, "showExpiredSessionDialog called (it doesn't do anything)");
    }

    @Override
    public void showRetry() {
	LogUtils.logInfo(TAG, "showDeletedSessionDialog called (it doesn't do anything)");
    }

    @Override
    public void showContent() {
	// Shows the block-app dialog.
	DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
	// Shows the update-app dialog.
	DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showStartupData(ResponseCheckRicordami ckr, ResponseFakeSaldi fs, ResponseGetMoneyBoxInfoPayload mbiSmartSave, ResponseGetMoneyBoxInfoPayload mbiMoneybox) {
    }

    @Override
    public void dismissSplash() {
	LogUtils.logInfo(TAG, "dismissSplash");
    }

    @Override
    public void onCheckRicordamiExecuted(ResponseCheckRicordami ckr) {
	// Forwards the result to the host activity and to dataListener, then marks the commercial
	// messages view with ESITO OK when it is present.
	LogUtils.logInfo(TAG, "onCheckRicordamiExecuted");

	((LandingPageActivity2) getActivity()).onCheckRicordamiExecuted(ckr);

	if (dataListener != null) {
	    dataListener.onRicordamiChecked(ckr);
	}

	if (null != getView()) {
	    MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
	    if (null != messaggiCommercialiView) {
		RTDMContextData contextData = new RTDMContextData();

		LogUtils.logInfo(TAG, className + " setting ContextData for Esito OK");
		contextData.setESITO("OK");
		messaggiCommercialiView.setContextData(contextData);
	    }
	}
    }

    @Override
    public void goToOperazioniPendenti() {
	LogUtils.logInfo(TAG, "goToOperazioniPendenti");
	// Opens the first pending operation; when the manager returns no intent, nothing starts.
	PendingOperation pendingOperation = PendingOperationManager.getInstance().getFirstOperation();
	Intent intent = PendingOperationManager.getInstance().getIntentForOperation(getActivity(), pendingOperation);
	if (null != intent) {
	    startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
	}
    }

    @Override
    public void onPauseView() {
	// Opens the PIN pad used for offline O-Key generation.
	requestPinForOkeyGen();
    }

    @Override
    public void showPendingDispoInfo(PendingOperation pendingOperation) {
	LogUtils.logInfo(TAG, "showPendingDispoInfo(PendingOperation pendingOperation)");
	Intent intent = new Intent(getContext(), ConfermaSmartAuthenticationActivity.class);
	// The token is added only when a check result exists; openOperation false is passed with the
	// operation.
	if (actionsListener.getCheckRicordami() != null) {
	    intent.putExtra("token", actionsListener.getCheckRicordami().getPayload().getAccessToken());
	}
	intent.putExtra("pendingDispo", pendingOperation);
	intent.putExtra("openOperation", false);
	startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void onGetContextExecuted(ContextPojo mContextPojo) {
	LogUtils.logInfo(TAG, "onGetContextExecuted");
        // Keeps the context payload as pending in the session.
        SessionDataManager.getInstance().setPendingContextPayload(mContextPojo.getPayload());
    }

    private void setupMoneyBoxPager(boolean showData) {
	// A moneybox-only or smartsave-only user gets that service's targets, fetched only while
	// moneyBoxInfo is null, so a value set earlier is kept.
	if (actionsListener.isMoneyboxUser() && !actionsListener.isSmartsaveUser()) {
	    if (moneyBoxInfo == null) {
		moneyBoxInfo = actionsListener.getMoneyboxInfo();
	    }
	    moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), moneyBoxInfo.getTargets(), actionsListener.getFakeSaldi(), targetsUpdated, this, false, selectedTarget, showData);
	    freePartName = getString(R.string.prelogin_free_part_name_moneybox);
	} else if (!actionsListener.isMoneyboxUser() && actionsListener.isSmartsaveUser()) {
	    if (moneyBoxInfo == null) {
		moneyBoxInfo = actionsListener.getSmartsaveInfo();
	    }
	    moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), moneyBoxInfo.getTargets(), actionsListener.getFakeSaldi(), targetsUpdated, this, false, selectedTarget, showData);
	    freePartName = getString(R.string.prelogin_free_part_name_smartsave);
	} else if (actionsListener.isMoneyboxUser() && actionsListener.isSmartsaveUser()) {
	    // Both services: targets of moneybox and smartsave are shown together
	    List<ResponseListTargetsPayload.Target> allTargets = new ArrayList<>();
	    if (actionsListener.getMoneyboxInfo() != null && actionsListener.getMoneyboxInfo().getTargets() != null) {
		allTargets.addAll(Arrays.asList(actionsListener.getMoneyboxInfo().getTargets()));
	    }
	    if (actionsListener.getSmartsaveInfo() != null && actionsListener.getSmartsaveInfo().getTargets() != null) {
		allTargets.addAll(Arrays.asList(actionsListener.getSmartsaveInfo().getTargets()));
	    }
	    // Users of both services see the moneybox targets followed by the smartsave ones, and the
	    // adapter gets the combined flag true.
	    ResponseListTargetsPayload.Target[] targetsArray = allTargets.toArray(new ResponseListTargetsPayload.Target[allTargets.size()]);
	    moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), targetsArray, actionsListener.getFakeSaldi(), targetsUpdated, this, true, selectedTarget, showData);
	}
	moneyBoxPager.setAdapter(moneyBoxAdapter);
	// Page 1 is the resting page: onPageSelected sends the pager back there after any swipe.
	moneyBoxPager.setCurrentItem(1);
	DisplayMetrics metrics = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	// Example: on a 1080 px screen, 540 - 432 = 108, so neighbouring pages overlap by 108 px
	// through the negative margin.
	int pageMargin = metrics.widthPixels / 2 - (int) (metrics.widthPixels * 0.4);
	moneyBoxPager.setPageMargin(-pageMargin);
	if (moneyBoxPageListener != null) {
	    moneyBoxPager.removeOnPageChangeListener(moneyBoxPageListener);
	}
	moneyBoxPager.addOnPageChangeListener(moneyBoxPageListener = new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Past offset 0.3 the landing controls take the offset as alpha, and they are disabled
		// once per drag.
		if (positionOffset > 0.3) {
		    setContentAlpha(positionOffset);
		    if (!slidingControlsDisabled) {
			slidingControlsDisabled = true;
			disableSlidingControls();
		    }
		}
		// Near the end of a return from page 0, at an offset of 0.99 or more, the controls are
		// enabled again.
		if (position == 0 && positionOffset >= 0.99) {
		    slidingControlsDisabled = false;
		    enableSlidingControls();
		}
	    }

	    @Override
	    public void onPageSelected(int position) {
		moneyBoxPager.setCurrentItem(1);
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }
	});
    }

    private void setupMoneyBoxPagerNoTargets(boolean showData) {
	// Same pager setup as setupMoneyBoxPager, but with no targets and the combined flag true.
	moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), null, actionsListener.getFakeSaldi(), targetsUpdated, this, true, selectedTarget, showData);
	moneyBoxPager.setAdapter(moneyBoxAdapter);
	moneyBoxPager.setCurrentItem(1);
	DisplayMetrics metrics = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	int pageMargin = metrics.widthPixels / 2 - (int) (metrics.widthPixels * 0.4);
	moneyBoxPager.setPageMargin(-pageMargin);
	if (moneyBoxPageListener != null) {
	    moneyBoxPager.removeOnPageChangeListener(moneyBoxPageListener);
	}
	moneyBoxPager.addOnPageChangeListener(moneyBoxPageListener = new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffset > 0.3) {
		    setContentAlpha(positionOffset);
		    if (!slidingControlsDisabled) {
			slidingControlsDisabled = true;
			disableSlidingControls();
		    }
		}
		if (position == 0 && positionOffset >= 0.99) {
		    slidingControlsDisabled = false;
		    enableSlidingControls();
		}
	    }

	    @Override
	    public void onPageSelected(int position) {
		moneyBoxPager.setCurrentItem(1);
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }
	});
    }

    public interface DataListener {
	/**
	 * Implemented by a host activity that wants each check-ricordami result.
	 */
	void onRicordamiChecked(ResponseCheckRicordami checkRicordamiDataResult);
    }

    /**
     * Reads the HCE proximity state in background and starts the NFC payment flow.
     */
    private class PayGoAsyncTask extends AsyncTask<Void, Void, ProximityState> {

        /**
         * The check result is captured when the task is built, so later changes to the presenter's
         * copy do not affect it.
         */
        private ResponseCheckRicordami checkRicordami;
        private boolean fixedAnimation;

        public PayGoAsyncTask(ResponseCheckRicordami checkRicordami, boolean fixedAnimation) {
            this.checkRicordami = checkRicordami;
            this.fixedAnimation = fixedAnimation;
        }

        @Override
	protected ProximityState doInBackground(Void... args) {
	    LogUtils.logInfo(TAG, "doInBackground");
            // When reading the state throws, HCE_INITIALIZED is returned, which leads to the login
            // paths below.
            ProximityState proximityState = ProximityState.HCE_INITIALIZED;
            try {
                proximityState = ProximityModuleInterface.getInstance().getProximityState(getActivity());
            } catch (Exception e) {
		LogUtils.logInfo(TAG, className + " ProximityModuleInterface.getInstance().getProximityState(getActivity()) error");
            }
            return proximityState;
        }

        @Override
	protected void onPostExecute(ProximityState proximityState) {
	    LogUtils.logInfo(TAG, className + " onPostExecute");
            try {
		// currentPrelogin is checked when the task completes, so a result is dropped when another
		// service was chosen in the meantime.
		if (isNfcFlow()) {
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
			LogUtils.logInfo(TAG, className + " HCE_PROFILE_CORRUPTED");
			// A corrupted profile only shows the lost-key message.
			showErrorDialog(null, getString(R.string.nfc_lost_key_after_lock_screen_removed));
                    } else {
			LogUtils.logInfo(TAG, (proximityState == ProximityState.HCE_PROFILE_CREATED) ? "HCE_PROFILE_CREATED" : "HCE_INITIALIZED");
			final ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

			// Smart users with smart access active come first; traditional users are then split by
			// whether a first-level token is stored.
			if (checkRicordami != null && checkRicordami.getPayload() != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartActive()) {
			    LogUtils.logInfo(TAG, className + " onPostExecute - smart user");
			    // Any state other than NONE and HCE_INITIALIZED counts as a created profile and
			    // opens NFC payment directly in prelogin mode.
			    if (proximityState != ProximityState.NONE && proximityState != ProximityState.HCE_INITIALIZED) {
				LogUtils.logInfo(TAG, className + " onPostExecute - smart user - proximityState HCE_PROFILE_CREATED");
				Repository.getInstance().setUserFromPreLogin(true);
				onFingerprintEnabled();
			    } else {
				LogUtils.logInfo(TAG, className + " onPostExecute - smart user - proximityState " +
					((proximityState == ProximityState.HCE_INITIALIZED) ? "HCE_INITIALIZED" : "NONE"));
				// Without a profile, an online smart user gets an OTP; offline shows the dialog
				// and clears the service code.
				if (isConnected) {
				    final String accessToken = checkRicordami.getPayload().getAccessToken();
				    Repository.getInstance().setUsername(accessToken, getActivity());
				    Repository.getInstance().setUserFromPreLogin(false);
				    generateOtpForPreloginFunctions(accessToken);
				} else {
				    showOfflineDialog(false);
				    currentPrelogin = -1;
				}
			    }
			} else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
			    LogUtils.logInfo(TAG, className + " onPostExecute - trad user with remember me");
			    if (proximityState != ProximityState.NONE && proximityState != ProximityState.HCE_INITIALIZED) {
				LogUtils.logInfo(TAG, className + " onPostExecute - trad user with remember me - proximityState HCE_PROFILE_CREATED");
				Repository.getInstance().setUserFromPreLogin(true);
				onFingerprintEnabled();
			    } else {
				LogUtils.logInfo(TAG, className + " onPostExecute - trad user with remember me - proximityState " +
					((proximityState == ProximityState.HCE_INITIALIZED) ? "HCE_INITIALIZED" : "NONE"));
				if (isConnected) {
				    Repository.getInstance().setUserFromPreLogin(false);
				    // A traditional user without a profile logs in under code 0, through fast
				    // login or the PIN Entra screen.
				    if (actionsListener.isFastLoginEnabled()) {
					LogUtils.logInfo(TAG, className + " onPostExecute - trad user with remember me and fast login enabled");
					LandingPageFragment2.this.actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ?
						LandingPageFragment2.this.actionsListener.getCheckRicordami().getPayload().getAccessToken() : Repository.getInstance().getAccessToken(),
						0);
				    } else {
					LogUtils.logInfo(TAG, className + " onPostExecute - trad user with remember me and fast login disabled");
					goToEntraPinFragment(actionsListener.getBirthDate(getActivity()), 0);
				    }
				} else {
				    showOfflineDialog(false);
				    currentPrelogin = -1;
				}
			    }
			} else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) == null) {
			    LogUtils.logInfo(TAG, className + " onPostExecute - trad user WITHOUT remember me");
			    if (isConnected) {
				// Without a first-level token an online user is offered Entra for PayGo; offline
				// clears the service code.
				DialogUtils.showTwoButtonDialog(getFragmentManager(),
					null,
					String.format(getString(R.string.prelogin_alert_paygo), getString(R.string.item_pre_login_nfc)),
					getString(R.string.entra),
					null,
					new GenericDialogFragment.OnDialogActionClickListener() {
					    @Override
					    public void onActionClick(View view) {
						goToEntraFragment(0, false);
					    }
					},
					null);
			    } else {
				showOfflineDialog(false);
				currentPrelogin = -1;
			    }
			}
                    }
                }
            } catch (Exception e) {
		// Any failure while routing is logged, and no screen opens.
		LogUtils.logInfoWithError(TAG, className + " onPostExecute error: " + e.getMessage(), e);
            }
        }
    }
}

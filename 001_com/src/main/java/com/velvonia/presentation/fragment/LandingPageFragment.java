/*
 * Runs the bank app's pre-login landing screen: welcome text, remembered balance, a sliding grid
 * of shortcuts, and the routing of taps, widget actions and push intents into one of several
 * logins (smart login by fingerprint or PIN, fast login with a stored token, remembered-user PIN
 * screen, full entry form). The presenter arrives in onPresenterReady and answers through the view
 * callbacks implemented here. Two fields carry state between these paths: checkRicordami, whose
 * token feeds most logins, and preloginOption, the operation code resumed after login. When
 * savings products are passed in, a swipeable pager and a watering panel let the user deposit
 * preset amounts onto a target.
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

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.LandingPageContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.LandingPagePresenter;
import com.velvonia.applogic.services.PendingOpService;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.cta.CTAConstants;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checktouch.ErrorCheckTouch;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ErrorDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPreloginPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ResponseGetCutsPreloginPayload;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AccessSettingsActivity;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.GuideActivity;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NoPendingOkeyGeneratorActivity;
import com.velvonia.presentation.activity.NumeriUtiliActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.SplashActivity;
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
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;
import com.velvonia.presentation.fragment.scandoc.ScanSelezioneFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.CustomDialogPrelogin;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.utils.WidgetUtils;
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

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The class is the presenter's view and also its own CheckFragment callback: showOkeyPinDialog
 * passes this instance, so a PIN typed there lands in onPinComplete below and opens the virtual
 * OKey generator instead of starting a login. The View.OnClickListener onClick is empty; every
 * real click handler is an anonymous listener attached to its own view.
 */
@WithPresenter(value = LandingPagePresenter.class)
public class LandingPageFragment extends LandingPageFragmentAbstract implements View.OnClickListener, LandingPageContracts.View, CheckFragment.CheckFragmentCallback {


    /**
     * Built from the runtime class, so a subclass would log under its own name; the log lines in
     * this class prefix it to their message.
     */
    public final String simpleClassName = this.getClass().getSimpleName();
    private static final String TAG = "LandingPageFragment";
    /**
     * Remembered-access response. Null means nothing is remembered, which most handlers treat as
     * "cannot act in pre-login"; its payload's access token is the fallback token for fast login
     * whenever Repository holds none. It comes from the arguments or the saved state and is
     * replaced by activity results 1, 3, 4 and 999.
     */
    private ResponseCheckRicordami checkRicordami;
    /**
     * Balance response read by refreshSaldoView, which looks only at its first rapporto, and
     * handed to every money-box pager adapter.
     */
    private ResponseFakeSaldi fakeSaldi;
    private View mainContent;
    private View progressView;
    /**
     * Italian currency format, so the balance is shown with the euro sign and a comma as decimal
     * separator.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);
    /**
     * Operation code of the action in progress; -1 means none. Grid taps use their menu ids (0
     * PayGo, 1 to 5, 7, 11, 12) and the entry points add 9, 13, 14, 15 and 999 for deposits. It is
     * read by showPinLogin(), isPayGoOperation, the PayGo task and goToImpostazioniPrelogin, and
     * is reset to -1 by the Entra button and by onDestroyView.
     */
    private int preloginOption = -1;
    private ViewGroup aroundMeButton;
    private ViewGroup talkToUsButton;
    private ImageView logoIntesa;
    private TextView genericText;
    private TextView welcomeText;
    private TextView saldoLabel;
    private TextView saldoText;
    private ImageView saldoImage;
    private View entraButton;
    private RecyclerView gridMenu;
    private LockableScrollView scrollView;
    private View contentFrame = null;
    private LandingPageContracts.ActionsListener actionsListener;
    /**
     * Kept so handleTapOnNfc can tell whether the previous proximity check is still running and
     * refuse to start a second one.
     */
    private PayGoAsyncTask payGoTask = null;

    private boolean nfcFlowActive = false;
    private SlidingUpPanelLayout slidingLayout;
    private ImageButton panelHandle;
    /**
     * Runs for 60 s with a tick every 10 s; each tick and the finish ask PendingOpService for
     * pending operations, so an idle landing page polls for them for up to a minute. Taps that
     * leave the screen cancel it, the Entra button and panel moves restart it, onActivityCreated
     * starts it and onPause cancels it.
     */
    private CountDownTimer inactivityTimer = new CountDownTimer(60000, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {
            PendingOpService.requestPendingOperations(getContext());
        }

        @Override
        public void onFinish() {
            PendingOpService.requestPendingOperations(getContext());
        }
    };

    /**
     * Chooses by computePreloginOption: 0 (remember-me on but no remembered data) shows service
     * unavailable; 20 and 30 open NumeriUtiliActivity for request 3, whose RESULT_OK path in
     * onActivityResult logs in with operation 20; 40 runs the sync check and then acts like 50,
     * which hands over to the activity's goToParlaConNoi; anything else, which is 10 when nothing
     * is remembered, opens NumeriUtiliActivity without expecting a result.
     */
    private View.OnClickListener talkToUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelled first because every branch either leaves the screen or shows a dialog over
            // it.
            inactivityTimer.cancel();
            switch (computePreloginOption()) {
                case 0:
                    LandingPageFragment.this.showServiceUnavailable();
                    return;
                case 20:
                case 30: {
                    Intent nIntent = new Intent(getActivity(), NumeriUtiliActivity.class);
                    nIntent.putExtra("FROM_PRELOGIN", true);
                    nIntent.putExtra("NEED_POPUP", true);
                    nIntent.putExtra("RICORDAMI_DATA", checkRicordami);
                    startActivityForResult(nIntent, 3);
                    return;
                }
                case 40:
                    // isSyncBlocked has already shown its alert when it returns true, so returning
                    // here just ends the tap.
                    if (isSyncBlocked()) return;
                    // not blocked: same as 50
                case 50:
                    ((LandingPageActivity) getActivity()).goToParlaConNoi(null);
                    break;
                default: {
                    Intent nIntent3 = new Intent(getActivity(), NumeriUtiliActivity.class);
                    nIntent3.putExtra("FROM_PRELOGIN", true);
                    nIntent3.putExtra("NEED_POPUP", true);
                    LandingPageFragment.this.startActivity(nIntent3);
                    return;
                }
            }
        }
    };
    /**
     * Pending session context from SessionDataManager; it supplies the welcome name, the
     * gender-specific greeting and, for some contracts, the ABI code used to pick the logo. It is
     * read again after activity results 1, 3 and 4.
     */
    private ContextPojoPayload contextPayload;
    /**
     * Push that launched the screen, if any. It decides auto-entry in shouldAutoOpenEntra, can
     * choose a CTA action in onViewCreated, and is passed on to the entry fragments and to the
     * Splash restart in showServiceUnavailable.
     */
    private PushNotification pushNotification;
    /**
     * Persisted across recreation; handleCustomIntent passes its negation as the fixedAnimation
     * flag to the handlers it calls, which forward it to openEntraFragment.
     */
    private boolean tutorialShown;
    /**
     * Set once the entry flow has been opened automatically and saved with the instance state, so
     * onActivityCreated does not open it a second time after recreation.
     */
    private boolean openedEntra;
    private MoneyBoxPreLoginAdapter moneyBoxAdapter;
    private ViewPager moneyBoxPager;
    /**
     * Set in onCreate from whether the arguments carry money-box or smart-save info; together they
     * pick the welcome layout, whether watering and disambiguation views are built, and which
     * pager variant is used.
     */
    private boolean hasMoneyBox = false;
    private boolean hasSmartsave = false;

    /**
     * Values stored in currentType by the two disambiguation choices and tested by
     * isMoneyboxSelected.
     */
    private static String TYPE_SMARTSAVE = "SMARTSAVE";
    private static String TYPE_MONEYBOX = "MONEYBOX";

    private LinearLayout scrollPanelContainer;
    /**
     * Info of the product whose watering panel is shown. A disambiguation choice sets it from the
     * arguments; otherwise setupMoneyBoxPager fills it from the single product present.
     * setupPlantsPager and showFreeSpace read it, so it must be set before the watering panel
     * opens.
     */
    private ResponseGetMoneyBoxInfoPayload currentMoneyBoxInfo;
    /**
     * Becomes true once updated targets arrive after a deposit, and is passed to every pager
     * adapter built afterwards.
     */
    private boolean targetsReceived;
    /**
     * Latch so disableInteractions runs once per swipe away from the landing content; the swipe
     * back clears it and calls enableInteractions.
     */
    private boolean pagerScrolledAway;
    private View levelBarView;
    /**
     * Host activity seen as LandingPageInterface; it stays null when the host does not implement
     * that interface and is cleared in onDetach, so hasStoredCredentials checks it before any use.
     */
    private LandingPageFragmentAbstract.LandingPageInterface activityInterface;

    /**
     * Stores everything under the keys that onCreate and onSaveInstanceState use. A null money-box
     * or smart-save info means the user has no such product, which onCreate turns into hasMoneyBox
     * and hasSmartsave.
     */
    public static LandingPageFragment newInstance(ResponseCheckRicordami checkRicordami, ResponseFakeSaldi fakeSaldi, PushNotification push, ResponseGetMoneyBoxInfoPayload moneyboxInfo, ResponseGetMoneyBoxInfoPayload smartsaveInfo) {
        Bundle args = new Bundle();
        args.putParcelable("checkRicordami", checkRicordami);
        args.putParcelable("fakeSaldi", fakeSaldi);
        args.putSerializable("moneyBox", moneyboxInfo);
        args.putSerializable("smartsave", smartsaveInfo);
        args.putParcelable("PUSH", push);
        LandingPageFragment fragment = new LandingPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On first creation state comes from the arguments; after recreation it comes from the saved
     * bundle, which alone holds tutorialShown and openedEntra. Any exception, for instance from
     * missing arguments, is only logged and leaves the fields at their defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, simpleClassName + " onCreate");

        try {
            // Read on every creation so the greeting follows the current session even after
            // recreation.
            contextPayload = SessionDataManager.getInstance().getPendingContextPayload();

            if (savedInstanceState == null) {
                checkRicordami = getArguments().getParcelable("checkRicordami");
                fakeSaldi = getArguments().getParcelable("fakeSaldi");
                pushNotification = getArguments().getParcelable("PUSH");
            } else {
                checkRicordami = savedInstanceState.getParcelable("checkRicordami");
                fakeSaldi = savedInstanceState.getParcelable("fakeSaldi");
                tutorialShown = savedInstanceState.getBoolean("TUTORIAL_ALREADY_SHOWN");
                pushNotification = savedInstanceState.getParcelable("PUSH");
                openedEntra = savedInstanceState.getBoolean("openedEntra");
            }

            // Read from the arguments in both branches, because fragment arguments survive
            // recreation.
            moneyBoxInfo = (ResponseGetMoneyBoxInfoPayload) getArguments().getSerializable("moneyBox");
            smartsaveInfo = (ResponseGetMoneyBoxInfoPayload) getArguments().getSerializable("smartsave");

            // These two flags are fixed for the fragment's life; later code never changes them.
            hasMoneyBox = moneyBoxInfo != null;
            hasSmartsave = smartsaveInfo != null;

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Overrides the operation code sent to the presenter: a PayGo action (preloginOption 0) always
     * logs in with 0; a launch flagged by isFromUltrasound or isFromEsselunga uses 9; a bonifico
     * launch uses 15; otherwise the caller's code is kept. E.g. preloginOption 0 with operation 7
     * still sends 0, because the PayGo test comes first.
     */
    @Override
    public void loginWithFingerprint(String token, boolean rememberUser, boolean useFingerprint, int operation) {
        if (isPayGoOperation()) {
            actionsListener.loginWithFingerprint(getActivity(), token, ApplicationInstance.getInstance().getAbiCode(), rememberUser, 0, useFingerprint);
        } else if (!isFromUltrasound() && !isFromEsselunga()) {
            if (isFromBonifico()) {
                actionsListener.loginWithFingerprint(getActivity(), token, ApplicationInstance.getInstance().getAbiCode(), rememberUser, 15, useFingerprint);
            } else {
                actionsListener.loginWithFingerprint(getActivity(), token, ApplicationInstance.getInstance().getAbiCode(), rememberUser, operation, useFingerprint);
            }
        } else {
            actionsListener.loginWithFingerprint(getActivity(), token, ApplicationInstance.getInstance().getAbiCode(), rememberUser, 9, useFingerprint);
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Save Presenter instance reference
        actionsListener = (LandingPageContracts.ActionsListener) presenter;

        // Widget and push intents are routed only now, because every route needs the presenter
        // stored just above.
        handleCustomIntent();

        // Shows again the content that onCreateView hides for non-APP widget actions; contentFrame
        // must already be inflated when this runs.
        contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        computePreloginOption();
        // Landing data is loaded here only for a remembered user without smart login whose data is
        // not yet loaded.
        if (!actionsListener.isDataLoaded() && !actionsListener.isSmartLoginEnabled() && actionsListener.isRememberMeActive()) {
            actionsListener.loadData();
        }
        // Unless the user has both products, a watering panel left open is closed when the screen
        // returns.
        if ((!hasMoneyBox || !hasSmartsave) && wateringPreloginLayout != null && wateringPreloginLayout.getVisibility() == View.VISIBLE) {
            hideWatering();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("checkRicordami", checkRicordami);
        outState.putParcelable("fakeSaldi", fakeSaldi);
        // Money-box and smart-save info are copied from the arguments unchanged, under the same
        // keys onCreate reads.
        outState.putSerializable("moneyBox", getArguments().getSerializable("moneyBox"));
        outState.putSerializable("smartsave", getArguments().getSerializable("smartsave"));
        outState.putBoolean("TUTORIAL_ALREADY_SHOWN", tutorialShown);
        outState.putParcelable("PUSH", pushNotification);
        outState.putBoolean("openedEntra", openedEntra);
    }

    private boolean shouldAutoOpenEntra() {
        // Because && binds tighter than ||, this reads as: (a push is present, it is not a
        // bonifico launch and isSicurezzaCode is false for its service id) or FROM_MASTERPASS is
        // set or either NFC bundle is present or matchesStoredCredentials holds. Any one of these
        // makes onViewCreated open the entry flow by itself.
        return pushNotification != null && !isFromBonifico() && !(LandingPageActivity.class.cast(getActivity()).isSicurezzaCode(pushNotification.getData().getServiceId())) || getActivity().getIntent().getBooleanExtra("FROM_MASTERPASS", false) || getActivity().getIntent().getBundleExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN) != null || getActivity().getIntent().getBundleExtra(NfcActivity.extraBundleFromPush) != null || matchesStoredCredentials();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_landing_page, container, false);

        FrameLayout containerFrame = (FrameLayout) v.findViewById(R.id.containerWelcomeFrame);

        // The plain welcome layout is used when neither product is present, the replacement layout
        // otherwise.
        if (!hasMoneyBox && !hasSmartsave) {
            LayoutInflater.from(getContext()).inflate(R.layout.container_welcome, containerFrame, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.container_welcome_replace, containerFrame, true);
        }

        contentFrame = v.findViewById(R.id.frame_layout_landing_page_fragment);

        // A widget launch for anything but the APP action hides the content so only the target
        // feature shows; onPresenterReady, showOfflineDialog and the login dialogs make it visible
        // again.
        if (getActivity() != null && getActivity().getIntent() != null && (getActivity().getIntent().getBooleanExtra("FROM_WIDGET", false))) {
            WidgetUtils.ACTION_TYPE actionType = (WidgetUtils.ACTION_TYPE) getActivity().getIntent().getSerializableExtra("WIDGET_ACTION");
            if (actionType == WidgetUtils.ACTION_TYPE.APP) {
                contentFrame.setVisibility(View.VISIBLE);
            } else {
                contentFrame.setVisibility(View.GONE);
            }
        } else {
            contentFrame.setVisibility(View.VISIBLE);
        }

        // Full-screen spinner used by showProgress and hideProgress whenever no PIN dialog is
        // visible.
        progressView = v.findViewById(R.id.landing_page_progress);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainContent = view.findViewById(R.id.linearLayout_landingPage_mainContent);
        // Sends a focus event for the main content so accessibility services start reading from
        // the top of the page.
        mainContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        talkToUsButton = (ViewGroup) view.findViewById(R.id.landing_parla_con_noi_button);
        aroundMeButton = (ViewGroup) view.findViewById(R.id.landing_vicino_a_me_button);

        logoIntesa = (ImageView) view.findViewById(R.id.imageView_landingPage_logo_intesa);
        logoIntesa.setImageResource(MulticloneUtils.getBankLogoRes(ApplicationInstance.getInstance().getAbiCode()));
        logoIntesa.setContentDescription(getString(MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getAbiCode())));

        genericText = (TextView) view.findViewById(R.id.textView_landingPage_generico);
        welcomeText = (TextView) view.findViewById(R.id.textView_landingPage_benvenuto);
        saldoLabel = (TextView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo_label);
        saldoImage = (ImageView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo_img);
        saldoText = (TextView) view.findViewById(R.id.textView_landingPage_il_tuo_saldo);

        gridMenu = (RecyclerView) view.findViewById(R.id.pre_login_grid_menu);
        gridMenu.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView = (LockableScrollView) view.findViewById(R.id.nestedScrollView);
        // Scrolling stays locked while the panel is collapsed; updatePanelState unlocks it only
        // when the panel is expanded.
        scrollView.setScrollingEnabled(false);
        panelHandle = (ImageButton) view.findViewById(R.id.imageview_verticalPanelHandle);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Collapsed panel height is a third of the screen width plus the drag handle and divider
        // heights; e.g. 1080 px wide with 48 px and 2 px dimensions gives 360 + 50 = 410 px, which
        // matches one row of the three-column grid set up in onActivityCreated.
        int gridHeight = width / 3 + (slidingLayout.getResources().getDimensionPixelSize(R.dimen.prelogin_drag_height) + slidingLayout.getResources().getDimensionPixelSize(R.dimen.prelogin_divider_height));
        slidingLayout.setPanelHeight(gridHeight);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                super.onPanelSlide(panel, slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                super.onPanelStateChanged(panel, previousState, newState);
                // Any panel state change counts as activity: the inactivity timer restarts, then
                // the buttons, scroll lock and handle follow the new state.
                inactivityTimer.cancel();
                inactivityTimer.start();
                updatePanelState();
            }
        });
        // Applies the starting state once, since no state-change callback fires for the initial
        // layout.
        updatePanelState();

        entraButton = view.findViewById(R.id.linearLayout_landingPage_entra);
        entraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inactivityTimer.cancel();
                inactivityTimer.start();
                // Clearing preloginOption makes this a plain login with operation -1, dropping any
                // grid action left from an earlier tap.
                preloginOption = -1;
                if (!NetworkChangeReceiver.NetworkUtil.isOnline(v.getContext())) {
                    showOfflineDialog(false);
                } else {
                    // The previous session is cleared before any login path starts, so state from
                    // an earlier attempt is not carried into this one.
                    Repository.getInstance().clearSession(getActivity());
                    // A smart user needs the remembered token; fingerprint is used when the device
                    // supports it and the user enabled it, otherwise the presenter is asked for a
                    // PIN login with -1.
                    if (actionsListener.isSmartLoginEnabled()) {
                        // Fast login procedure for smart user
                        if (checkRicordami != null) {
                            String accessToken = checkRicordami.getPayload().getAccessToken();
                            actionsListener.setSessionToken(accessToken);
                            if (AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isFingerprintEnabled()) {
                                actionsListener.startFingerprintLogin(accessToken, false);
                            } else {
                                actionsListener.requestPinLogin(-1);
                            }
                        } else {
                            showServiceUnavailable();
                        }
                    } else {
                        // A non-smart user stops here if isSyncBlocked shows its alert; then fast
                        // login is tried first, then the remembered-user PIN screen, then the full
                        // entry form.
                        if (!isSyncBlocked()) {
                            if (actionsListener.isFastLoginEnabled()) {
                                if (checkRicordami != null) {
                                    // Repository's token wins and the remembered token is used
                                    // only when Repository has none; every fast-login call in this
                                    // class makes the same choice.
                                    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), -1);
                                } else {
                                    showServiceUnavailable();
                                }
                            } else if (actionsListener.isRememberMeActive()) {
                                openEntraPinFragment(actionsListener.getUserCode(getContext()), -1);
                            } else {
                                openEntraFragment(-1, false);
                            }
                        }
                    }
                }
            }
        });

        // Balance and logo are filled only for a remembered user, as refreshUserData checks
        // remember-me.
        refreshUserData();

        // With an on-screen navigation bar, the logo and Entra button top margins are both reduced
        // by margin_offset_with_nav_bar.
        if (AndroidUtils.hasNavigationBar(getResources())) {
            ((LinearLayout.LayoutParams) logoIntesa.getLayoutParams()).setMargins(0, getResources().getDimensionPixelSize(R.dimen.logo_margin_top) - getResources().getDimensionPixelSize(R.dimen.margin_offset_with_nav_bar), 0, 0);
            ((LinearLayout.LayoutParams) entraButton.getLayoutParams()).setMargins(0, getResources().getDimensionPixelSize(R.dimen.btn_entra_margin_top) - getResources().getDimensionPixelSize(R.dimen.margin_offset_with_nav_bar), 0, 0);
        }
        // Credentials supplied by the host while remember-me is off are adopted: the user code is
        // cached in the session and the ABI code becomes the app's current one.
        if (hasStoredCredentials() && !actionsListener.isRememberMeActive()) {
            SessionDataManager.getInstance().setCachedAddress(activityInterface.getUserCode());
            ApplicationInstance.getInstance().setAbiCode(activityInterface.getAbiCode());
        }
        // Auto-entry: the host is told first, and openedEntra keeps onActivityCreated from opening
        // the entry flow again.
        if (shouldAutoOpenEntra()) {
            activityInterface.onAutoEntra();
            openedEntra = true;

            // A rich push whose CTA has parameters can name the operation to run; any other push
            // just triggers the Entra button programmatically.
            if (pushNotification != null && pushNotification.getData().isRichPush() && pushNotification.getData().getCtaDescriptor() != null && !(pushNotification.getData().getCtaDescriptor().getParams().isEmpty())) {
                CTADescriptor ctaDescriptor = pushNotification.getData().getCtaDescriptor();
                String operationType = null;
                if (ctaDescriptor != null) {
                    operationType = ctaDescriptor.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.operationType.toString());
                }
                // A null operationType is mapped to "" because a switch on a null String throws
                // NullPointerException; "" falls to default, which behaves like a plain Entra tap.
                switch (operationType == null ? "" : operationType) {
                    case "BLOCCA_CARTE": {
                        LogUtils.logInfo(TAG, "goToBloccoCarte called");
                        // Both card cases pass the remembered token straight to the activity, so
                        // they rely on checkRicordami being present.
                        goToBloccoCarte(checkRicordami.getPayload().getAccessToken());
                        break;
                    }
                    case "SOSPENDI_CARTE": {
                        LogUtils.logInfo(TAG, "goToBloccoCarte called");
                        goToCarteFab(checkRicordami.getPayload().getAccessToken(), CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
                        break;
                    }
                    case "GUIDE_APP": {
                        Intent guideIntent = new Intent(getActivity(), GuideActivity.class);
                        guideIntent.putExtra("RECEIVED_PUSH", true);
                        startActivity(guideIntent);
                        break;
                    }
                    case "PAYGO_PAYMENTS":
                        LogUtils.logInfo(TAG, "CTAConstants.CtaStrings.PAYGO_PAYMENTS");
                        goToPayGo();
                        break;

                    case "VICINO_A_ME":
                        startActivity(new Intent(getActivity(), AroundMeActivity.class));
                        break;
                    default:
                        entraButton.callOnClick();
                        break;
                }
            } else {
                entraButton.callOnClick();
            }
        }
        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null) {
            RTDMContextData ctx = new RTDMContextData();
            LogUtils.logInfo(TAG, simpleClassName + " setting ContextData for Esito OK");
            // The commercial-messages view receives context data with ESITO set to OK.
            ctx.setESITO("OK");
            messaggiCommercialiView.setContextData(ctx);
        }
        // Container whose alpha follows pager swipes through setAlphaAll.
        scrollPanelContainer = (LinearLayout) view.findViewById(R.id.linearLayout_scollPanelContainer);

        // The savings section exists only if the presenter enables either product. The pager and
        // the state fetch are set up either way; watering views need at least one product's info,
        // and the disambiguation screen is built only when both are present.
        if (actionsListener.isMoneyboxEnabled() || actionsListener.isSmartsaveEnabled()) {

            if (!hasMoneyBox && !hasSmartsave) {
                moneyBoxPager = (ViewPager) view.findViewById(R.id.moneyBox_viewpager);
                observeMoneyBoxState();
            } else {
                moneyBoxPager = (ViewPager) view.findViewById(R.id.moneyBox_viewpager);
                observeMoneyBoxState();
                initWateringViews(view);

                if (hasMoneyBox && hasSmartsave) {
                    initDisambiguationViews(view);
                }
            }
        }
    }

    private boolean handleCustomIntent() {
        // Routes an incoming intent in fixed priority: widget flag first (AROUND_ME, PAYGO or
        // JIFFY), then ultrasound or the other push flag, then FROM_MASTERPASS, then bonifico,
        // then archivioClicked. It returns true when one of the first four routes starts; the
        // archivio route and unrecognised widget actions return false.
        LogUtils.logInfo(TAG, simpleClassName + " handleCustomIntent");

        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("FROM_WIDGET", false)) {
            WidgetUtils.ACTION_TYPE orderType = (WidgetUtils.ACTION_TYPE) getActivity().getIntent().getSerializableExtra("WIDGET_ACTION");
            LogUtils.logInfo(TAG, simpleClassName + " Received intent from widget (" + orderType + ")");
            if (orderType != null) {
                switch (orderType) {
                    case AROUND_ME:
                        goToAroundMe();
                        return true;
                    case PAYGO:
                        // Passing !tutorialShown means an entry opened from a widget or push uses
                        // the fixed animation unless the restored flag is set.
                        handleTapOnNfc(!tutorialShown);
                        return true;
                    case JIFFY:
                        handleJiffy(!tutorialShown);
                        return true;
                    default:
                        break;
                }
            }
        } else if (isFromUltrasound() || isFromEsselunga()) {
            LogUtils.logInfo(TAG, simpleClassName + " Received intent from ultrasound/esselunga push");
            handleJiffy(!tutorialShown);
            return true;
        } else if (isFromMasterpass()) {
            LogUtils.logInfo(TAG, simpleClassName + " Received intent from masterpass push");
            handleMasterpassEntry(!tutorialShown);
            return true;
        } else if (isFromBonifico()) {
            LogUtils.logInfo(TAG, simpleClassName + " Received intent from Bonifico Instant push");
            handleBonificoInstant(!tutorialShown);
            return true;
        } else if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("archivioClicked")) {
            handleArchivioTap();
        }
        return false;
    }

    private void handleArchivioTap() {
        // Opens the archive with operation 13. Offline shows the offline dialog; without a
        // remembered payload nothing happens. A smart user with smart login enabled goes to smart
        // login; a user with only a remembered token goes to fast login or the PIN screen, but
        // only when Repository also holds a first-level token; with neither, the user is told the
        // function is unavailable.
        LogUtils.logInfo(TAG, "handleTapOnArchivio");
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected == false) {
            showOfflineDialog(false);
        } else {
            if (checkRicordami != null && checkRicordami.getPayload() != null) {
                boolean isSmart = false;
                boolean isRicordamiChecked = false;

                if (checkRicordami != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
                    isSmart = true;
                }

                if (checkRicordami != null && checkRicordami.getPayload().getAccessToken() != null) {
                    isRicordamiChecked = true;
                }

                // Set before branching so the PIN fallback of startSmartLogin and the later login
                // callbacks carry 13.
                preloginOption = 13;
                if (!isSmart && !isRicordamiChecked) {
                    LogUtils.logError(TAG, "isSmart and isRicordamiChecked are false");
                    DialogUtils.showMessageDialog(getFragmentManager(), getContext(), getString(R.string.funz_non_available));
                } else if (isSmart) {
                    String accessToken = checkRicordami.getPayload().getAccessToken();
                    Repository.getInstance().setUsername(accessToken, getActivity());
                    startSmartLogin(accessToken, preloginOption);
                } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

                    if (actionsListener.isFastLoginEnabled()) {
                        actionsListener.startFastLogin(
                                Repository.getInstance().getAccessToken() == null ?
                                        checkRicordami.getPayload().getAccessToken() :
                                        Repository.getInstance().getAccessToken(), 13);
                    } else {
                        openEntraPinFragment(actionsListener.getUserCode(getContext()), 13);
                    }
                }
            }
        }
    }

    private void handleMasterpassEntry(boolean fixedAnimation) {

        // Operation 14. With a remembered payload the activity opens the flow directly after the
        // sync check. Without one, a stored first-level token leads to fast login or the entry
        // form; with no token at all checkPreloginEnabled(14) runs, which for a user without
        // remember-me opens the entry form.
        LogUtils.logInfo(TAG, "handleMasterpassEntryPoint called");
        preloginOption = 14;

        if (checkRicordami != null && checkRicordami.getPayload() != null) {
            if (!isSyncBlocked()) {
                goToMasterpass(checkRicordami);
            }
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
            if (actionsListener.isFastLoginEnabled()) {
                if (checkRicordami != null && checkRicordami.getPayload() != null)
                    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), preloginOption);
                else {
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        showServiceUnavailable();
                    } else {
                        showOfflineDialog(true);
                    }
                }
            } else {
                openEntraFragment(preloginOption, fixedAnimation);
            }
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            checkPreloginEnabled(preloginOption);
        }
    }

    @Override
    public void openUri(Uri uri) {
        // The URI is handed to SsoActivity as its intent data and started from the host activity.
        Intent intent = new Intent(getContext(), SsoActivity.class);
        intent.setData(uri);
        getActivity().startActivity(intent);
    }

    @Override
    public void showPinDialog(int operationCode) {
        // Shown at the presenter's request. Fast login sets the session token first (Repository's
        // token, else the remembered one) and calls fastLoginWithPin; otherwise loginWithPin runs
        // with its boolean false, whereas showPinLogin passes true.
        contentFrame.setVisibility(View.VISIBLE);
        CheckFragment fragment = CheckFragment.newInstance(null, true);
        fragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {

                if (actionsListener.isFastLoginEnabled()) {
                    actionsListener.setSessionToken(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken());
                    actionsListener.fastLoginWithPin(pin, operationCode);
                } else {
                    actionsListener.loginWithPin(getContext(), pin, false, operationCode);
                }
            }

            @Override
            public void onOtpComplete(String otp) {

            }
        });
        // The host activity must implement CheckFragment.OnOpCancelListener, otherwise this cast
        // throws ClassCastException.
        fragment.setCancelListener((CheckFragment.OnOpCancelListener) getActivity());
        fragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    private void goToAroundMe() {
        // Does nothing once the fragment is detached, since there is no activity to delegate to.
        if (getActivity() != null) {
            ((LandingPageActivity) getActivity()).goToAroundMe(checkRicordami);
        }
    }

    private boolean matchesStoredCredentials() {
        // With remember-me on, the host's user and ABI codes must both equal the presenter's
        // stored ones; with it off, the host having both codes is enough. E.g. stored "U1"/"A1"
        // against host "U1"/"A2" gives false.
        return actionsListener.isRememberMeActive() ? hasStoredCredentials() && activityInterface.getUserCode().equals(actionsListener.getUserCode(getContext())) && activityInterface.getAbiCode().equals(actionsListener.getAbiCode()) : hasStoredCredentials();
    }

    private boolean hasStoredCredentials() {
        // TextUtils.isEmpty treats null and "" alike, so either missing code makes this false.
        return activityInterface != null && !TextUtils.isEmpty(activityInterface.getUserCode()) && !TextUtils.isEmpty(activityInterface.getAbiCode());
    }

    public void showServiceUnavailable() {
        // "Ok" runs an empty handler; "Riprova" restarts from SplashActivity in a cleared task,
        // passing the launch push on as RECEIVED_SMART_PUSH so it is not lost.
        DialogUtils.showTwoButtonDialog(getFragmentManager(), null,
                getString(R.string.funz_non_available), "Ok", "Riprova",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {

                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        Intent restart = new Intent(getContext(), SplashActivity.class);
                        restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (pushNotification != null) {
                            restart.putExtra("RECEIVED_SMART_PUSH", pushNotification);
                        }
                        startActivity(restart);
                    }
                });
    }

    private int computePreloginOption() {
        // Codes: 0 remember-me on but nothing remembered; 10 nothing remembered; a smart user with
        // smart login gets 50 or 30, anyone else 40 or 20, the higher one when
        // isNumeriUtiliInPrelogin is true. E.g. a non-smart remembered user with that setting on
        // gets 40.
        if (actionsListener.isRememberMeActive() && checkRicordami == null) {
            return 0;
        }
        if (checkRicordami == null) {
            return 10;
        }
        if (checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            return ImpostazioniPreLoginUtils.isNumeriUtiliInPrelogin(Repository.getInstance(), getActivity()) ? 50 : 30;
        }
        return ImpostazioniPreLoginUtils.isNumeriUtiliInPrelogin(Repository.getInstance(), getActivity()) ? 40 : 20;
    }

    // Shows the "not synchronized" alert once per session
    private boolean isSyncBlocked() {
        // Returns true only on the first call while unsynchronized; later calls return false even
        // if the data is still unsynchronized, so callers then go ahead with the action.
        boolean blocked;
        if (!actionsListener.isSynchronized() && !SessionDataManager.getInstance().isSyncAlertShown()) {
            blocked = true;
        } else {
            blocked = false;
        }
        if (blocked) {
            SessionDataManager.getInstance().setSyncAlertShown(true);
            DialogUtils.showInfoDialog(getFragmentManager(), getContext(),
                    getString(R.string.alert_not_sync_title),
                    getString(R.string.alert_not_sync), null);
        }
        return blocked;
    }

    private void handleBonificoInstant(boolean fixedAnimation) {
        // Operation 15. The smart path uses the one-argument startSmartLogin, whose PIN fallback
        // carries -1 rather than 15. The other paths match handleJiffy: fast login or the entry
        // form when a first-level token exists, else checkPreloginEnabled.
        preloginOption = 15;
        if (checkRicordami != null && checkRicordami.getPayload() != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken);
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
            if (actionsListener.isFastLoginEnabled()) {
                if (checkRicordami != null && checkRicordami.getPayload() != null)
                    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), preloginOption);
                else {
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        showServiceUnavailable();
                    } else {
                        showOfflineDialog(true);
                    }
                }
            } else {
                openEntraFragment(preloginOption, fixedAnimation);
            }
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            checkPreloginEnabled(preloginOption);
        }
    }

    private void handleJiffy(boolean fixedAnimation) {
        // Operation 9 for a launch flagged by isFromUltrasound or isFromEsselunga, otherwise 1.
        // The action opens directly only when a payload is remembered and isJiffyInPrelogin allows
        // it; otherwise a smart user logs in, a first-level token leads to fast login or the entry
        // form, and with none checkPreloginEnabled decides.
        preloginOption = isFromUltrasound() || isFromEsselunga() ? 9 : 1;

        if (checkRicordami != null && checkRicordami.getPayload() != null && JiffyPreLoginUtils.isJiffyInPrelogin(Repository.getInstance(), getActivity())) {
            if (!isSyncBlocked()) {

                goToJiffy(checkRicordami);
            }
        } else if (checkRicordami != null && checkRicordami.getPayload() != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken);
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

            if (actionsListener.isFastLoginEnabled()) {
                if (checkRicordami != null && checkRicordami.getPayload() != null)
                    actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), preloginOption);
                else {
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        showServiceUnavailable();
                    } else {
                        showOfflineDialog(true);
                    }
                }
            } else {
                openEntraFragment(preloginOption, fixedAnimation);
            }
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            checkPreloginEnabled(preloginOption);
        }
    }


    private boolean checkPreloginEnabled(int operation) {

        // Returns true only when remember-me is on, the presenter enables this operation in
        // pre-login and a remembered response exists; callers run the action only then. Every
        // false path shows something: service unavailable, the entry form (operation 14 without
        // remember-me), or an alert naming the item with an Entra button.
        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(" + operation + ")");
        if (!actionsListener.isRememberMeActive() && operation == 14) {
            if (actionsListener.isRememberMeActive()) {
                openEntraPinFragment(actionsListener.getUserCode(getContext()), -1);
            } else {
                openEntraFragment(-1, false);
            }
            return false;
        } else if (actionsListener.isRememberMeActive() && actionsListener.isPreloginEnabled(operation)) {
            if (actionsListener.isRememberMeActive() && checkRicordami == null) {
                showServiceUnavailable();
                return false;
            }
            return true;
        } else {
            // Item name for the alert; codes without a case leave it empty, so the alert then
            // names no item.
            String item = "";
            switch (operation) {
                case 0:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(PAYGO)");
                    item = getString(R.string.item_pre_login_nfc);
                    break;
                case 1:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(JIFFY)");
                    item = getString(R.string.item_pre_login_jiffy_pay);
                    break;
                case 2:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(SCANSIONE)");
                    item = getString(R.string.item_pre_login_scansiona);
                    break;
                case 3:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(BLOCCOCARTE)");
                    item = getString(R.string.item_pre_login_blocco_carte);
                    break;
                case 4:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(RICARICA)");
                    item = getString(R.string.item_pre_login_ricarica_cellulare);
                    break;
                case 5:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(CONTATTICERTIFICATI)");
                    item = getString(R.string.item_pre_login_contatti_certificati);
                    break;
                case 11:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(ATMSMART)");
                    item = getString(R.string.item_pre_login_atm_smart);
                    break;
                case 999:
                    LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed(DEPOSIT)");
                    item = getString(R.string.item_pre_login_deposit);
                    break;
                default:
                    break;
            }

            // Without remember-me the operation is dropped to -1, so the login started from the
            // alert ends on the normal post-login flow; e.g. tapping item 3 with remember-me off
            // opens the entry form with -1.
            final int finalOperation = !actionsListener.isRememberMeActive() ? -1 : operation;

            DialogUtils.showTwoButtonDialog(getFragmentManager(), null,
                    String.format(getString(R.string.prelogin_alert), item.toUpperCase()),
                    getString(R.string.entra), null,
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            // Same order as the Entra button: fast login, smart PIN request,
                            // remembered-user PIN screen, full entry form.
                            if (actionsListener.isFastLoginEnabled() && checkRicordami != null) {
                                actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), finalOperation);
                            } else if (actionsListener.isSmartLoginEnabled()) {
                                if (checkRicordami != null) {
                                    String accessToken = checkRicordami.getPayload().getAccessToken();
                                    actionsListener.setSessionToken(accessToken);
                                    actionsListener.requestPinLogin(finalOperation);
                                } else {
                                    showServiceUnavailable();
                                }
                            } else if (actionsListener.isRememberMeActive()) {
                                openEntraPinFragment(actionsListener.getUserCode(getContext()), finalOperation);
                            } else {
                                openEntraFragment(finalOperation, false);
                            }
                        }
                    }, null);
            return false;
        }
    }

    public void refreshSaldoView() {
        // All three balance views start hidden and are shown only when both balance data and the
        // stored setting allow it.
        saldoText.setVisibility(View.GONE);
        saldoLabel.setVisibility(View.GONE);
        saldoImage.setVisibility(View.GONE);
        if (fakeSaldi != null) {
            // Only the first rapporto is read; its getSaldoDisponibileFidoEscluso string is parsed
            // as a BigDecimal.
            BigDecimal saldoDisponibile = new BigDecimal(fakeSaldi.getPayload().getRapporti()[0].getSaldoDisponibileFidoEscluso());

            // The balance setting is stored as JSON and read back through JacksonUtils; when no
            // setting object results, nothing is shown.
            ImpostazioneSaldo impostazioneSaldo = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFirstStoredValue(getContext())).getBytes(), ImpostazioneSaldo.class);
            if (impostazioneSaldo != null && impostazioneSaldo.getSaldoInPrelogin()) {
                // getSaldoInCifre shows the amount itself; otherwise a weather icon stands for the
                // range the balance falls in.
                if (impostazioneSaldo.getSaldoInCifre()) {
                    saldoText.setVisibility(View.VISIBLE);
                    saldoLabel.setVisibility(View.VISIBLE);
                    saldoText.setText(currencyFormat.format(saldoDisponibile));
                } else {
                    saldoLabel.setVisibility(View.VISIBLE);
                    saldoImage.setVisibility(View.VISIBLE);
                    String inferiore = impostazioneSaldo.getSaldoInferiore();
                    String superiore = impostazioneSaldo.getSaldoSuperiore();
                    int icon = 0;
                    int description = 0;

                    if (!StringUtils.isBlank(inferiore) && !StringUtils.isBlank(superiore)) {
                        // Thresholds may use a comma as decimal separator, so "100,50" is parsed
                        // as 100.50.
                        BigDecimal bigInf = new BigDecimal(inferiore.replace(",", "."));
                        BigDecimal bigSup = new BigDecimal(superiore.replace(",", "."));
                        // Below the lower threshold gives temporale, from the lower threshold up
                        // to but excluding the upper gives nuvole, and the upper threshold or
                        // above gives sole. E.g. with 100 and 500: 99.99 gives temporale, 100
                        // gives nuvole, 500 gives sole. With either threshold blank the icon is
                        // not set.
                        if (saldoDisponibile.compareTo(bigInf) == -1) { // TEMPORALE
                            icon = R.drawable.temporale;
                            description = R.string.temporale;
                        } else if (saldoDisponibile.compareTo(bigInf) > -1
                                && saldoDisponibile.compareTo(bigSup) == -1) { // NUVOLE
                            icon = R.drawable.nuvole;
                            description = R.string.nuvoloso;
                        } else {
                            icon = R.drawable.sole;
                            description = R.string.sereno;
                        }
                        saldoImage.setImageResource(icon);
                        saldoImage.setContentDescription(getString(description));

                    }
                }
            }
        }
        // Greeting source order: session context (benvenuta when sesso is "F", benvenuto
        // otherwise, including null), then the stored name from readSeventeenthValue, else an info
        // dialog saying user data could not be loaded.
        if (contextPayload != null) {
            genericText.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);
            String title = "";
            String sesso = contextPayload.getUser().getCustomerProfile().getSesso();
            if (sesso == null || !sesso.equals("F")) {
                title = getString(R.string.benvenuto);
            } else {
                title = getString(R.string.benvenuta);
            }
            welcomeText.setText(title + " " + StringUtils.capitalizeWords(contextPayload.getUser().getUserName()));
        } else if (Repository.getInstance().readSeventeenthValue(getContext()) != null) {
            genericText.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);
            welcomeText.setText(StringUtils.capitalizeWords(Repository.getInstance().readSeventeenthValue(getContext())));
        } else {
            DialogUtils.showInfoDialog(getChildFragmentManager(), getContext(), null, getString(R.string.unable_to_load_user_data), null);
        }
    }

    @Override
    public void onClick(View view) {

    }


    private void goToMasterpass(ResponseCheckRicordami checkRicordami) {
        LogUtils.logInfo(TAG, "goToMasterpass called");
        // The session token is set from the remembered response before the activity opens the
        // flow.
        Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        ((LandingPageActivity) getActivity()).goToMasterpass();
    }

    private void startSmartLogin(String accessToken) {
        // Without an operation the PIN fallback carries -1.
        startSmartLogin(accessToken, -1);
    }

    private void startSmartLogin(String accessToken, int operation) {
        // The fingerprint path does not receive the operation; only the PIN fallback passes it on.
        if (AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isFingerprintEnabled()) {
            actionsListener.startFingerprintLogin(accessToken, true);
        } else {
            showPinLogin(operation);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // Reached from the OKey PIN dialog opened by showOkeyPinDialog: that dialog is closed and
        // the PIN, with the remembered token or null, goes to VirtualOKeyGeneratorActivity.
        CheckFragment fragment = ((CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG));
        if (fragment != null) {
            fragment.dismiss();
        }
        Intent intent = new Intent(getContext(), VirtualOKeyGeneratorActivity.class);
        intent.putExtra("EXTRA_PIN", pin);
        intent.putExtra("TOKEN_LR", checkRicordami != null ? checkRicordami.getPayload().getAccessToken() : null);
        startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void onOtpComplete(String otp) {

    }

    @Override
    public void showOtpError(ErrorCheckOtp error) {
        // A visible PIN dialog shows the error inline; otherwise pinErrors maps the message key to
        // text, with the generic message for unknown keys.
        CheckFragment fragment = ((CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG));
        if (fragment != null && fragment.isVisible()) {
            fragment.showError(error);
        } else {
            DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.pinErrors.containsKey(error.getMessage()) ? ErrorMapUtils.pinErrors.get(error.getMessage()) : getString(R.string.generic_error_message));
        }
    }

    @Override
    public void showPinLogin() {
        // Uses whatever operation preloginOption currently holds.
        showPinLogin(preloginOption);
    }

    public void showPinLogin(int operation) {
        // Unlike showPinDialog there is no fast-login branch and loginWithPin gets true; the
        // content frame is shown after the dialog is added.
        CheckFragment fragment = CheckFragment.newInstance(null, true);
        fragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {

                actionsListener.loginWithPin(getContext(), pin, true, operation);
            }

            @Override
            public void onOtpComplete(String otp) {
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        contentFrame.setVisibility(View.VISIBLE);
    }

    public void showContentFrame() {
        if (contentFrame != null)
            contentFrame.setVisibility(View.VISIBLE);
    }

    private boolean isPayGoOperation() {
        // PayGo is operation 0.
        return preloginOption == 0;
    }

    @Override
    public void showOfflineDialog(boolean dismissCheck) {
        // dismissCheck also closes an open PIN dialog; the offline dialog cannot be cancelled, and
        // the content frame is shown again in case a widget launch hid it.
        if (dismissCheck) {
            CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
            if (fragment != null) {
                fragment.dismiss();
            }
        }
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                getActivity().getString(R.string.offline_dialog_title), getActivity().getString(R.string.offline_dialog_message),
                getActivity().getString(R.string.ok));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "NoConectionDialogTag");

        if (contentFrame != null)
            contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFastError(ErrorCheckFast error) {
        // Same handling as showOtpError but the message key is looked up in tokenPinErrors.
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.showError(error);
        } else {
            DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.tokenPinErrors.containsKey(error.getMessage()) ? ErrorMapUtils.tokenPinErrors.get(error.getMessage()) : getString(R.string.generic_error_message));
        }
    }

    @Override
    public void showTouchError(ErrorCheckTouch error) {
        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.fingerprintErrors.containsKey(error.getMessage()) ? ErrorMapUtils.fingerprintErrors.get(error.getMessage()) : getString(R.string.generic_error_message));
    }

    @Override
    public void showInvalidTouchError() {
        // After the message, OK starts LandingPageActivity2 with NEW_TASK and CLEAR_TOP.
        DialogUtils.showMessageDialogWithListener(getFragmentManager(), getContext(), getString(R.string.invalid_touch), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                Intent intent = new Intent(v.getContext(), LandingPageActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showBirthdayError() {
        // The PIN dialog is closed first so the birthday message is not covered by it.
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.dismiss();
        }
        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), getString(R.string.birthday_error_otp));
    }

    @Override
    public void onLoginSuccess() {
        // The two NFC handlers get first claim; the push handler runs only when the pre-login one
        // returns false, and the normal destination opens only if neither handled the intent.
        if (!NfcUtils.handleNfcPreloginIntent(getActivity()) && !NfcUtils.handleNfcPushIntent(getActivity())) {
            goToMySituation(false);
        }
    }

    @Override
    public void onLoginSuccessWithRetry() {
        goToMySituation(true);
    }

    @Override
    public void requestPinLogin(int operation) {
        actionsListener.requestPinLogin(operation);
    }


    @Override
    public void showRetry() {

    }


    @Override
    public void goToCartePostLogin() {
        LogUtils.logInfo(TAG, "goToCartePostLogin");
        actionsListener.goToCartePostLogin();
    }

    @Override
    public void goToJiffy() {
        LogUtils.logInfo(TAG, simpleClassName + " goToJiffy()");
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        ((LandingPageActivity) getActivity()).goToJiffy(false);
    }

    public void goToCarteFab(String token, CarteFabDialogFragment.FAB_ITEM item) {
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }

        ((LandingPageActivity) getActivity()).goToCarte(token, item);
    }

    public void goToBloccoCarte(String token) {
        goToCarteFab(token, null);
    }

    public void goToMySituation(boolean shouldRetry) {
        LogUtils.logInfo(TAG, simpleClassName + " goToLaMiaSituazione");

        // Destination priority: JIFFY_MODE extra, then launchPrelievoSOS (true when it launched
        // something), then FROM_MASTERPASS, then fromBonificoInstant, else home. hasExtra checks
        // only presence, so an extra holding false still counts here.
        if (getActivity().getIntent().hasExtra("JIFFY_MODE")) {
            LogUtils.logInfo(TAG, simpleClassName + " launching JiffyActivity");
            ((LandingPageActivity) getActivity()).goToJiffy(false);
        } else if (((LandingPageActivity) getActivity()).launchPrelievoSOS()) {
            LogUtils.logInfo(TAG, simpleClassName + " launching PrelievoEmergenzaNotificationActivity");
        } else if (getActivity().getIntent().hasExtra("FROM_MASTERPASS")) {
            LogUtils.logInfo(TAG, simpleClassName + " launching MasterpassActivity");
            ((LandingPageActivity) getActivity()).goToMasterpass();
        } else if (getActivity().getIntent().hasExtra("fromBonificoInstant")) {
            LogUtils.logInfo(TAG, simpleClassName + " launching BonificoActivity");
            ((LandingPageActivity) getActivity()).goToBonificoInstant();
        } else {
            ((LandingPageActivity) getActivity()).launchHome(shouldRetry);
        }
        // Half a second later the PIN dialog is removed with dismissAllowingStateLoss, as the new
        // activity may already have caused this one's state to be saved; getFragmentManager is
        // checked because the fragment may be detached by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckFragment fragment = getFragmentManager() != null ? (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG) : null;
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }, 500);
    }

    @Override
    public void goToImpostazioniPrelogin() {
        LogUtils.logInfo(TAG, simpleClassName + " goToImpostazioniPrelogin()");
        // Clears the pre-login user flag and the session before opening settings, and passes the
        // current operation as FROM_PRELOGIN plus the host's FROM_AROUND_ME flag.
        Repository.getInstance().setUserFromPreLogin(false);
        Repository.getInstance().clearSession(getActivity());
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        Intent intent = new Intent(getContext(), PreLoginImpostazioniActivity.class);
        intent.putExtra("FROM_AROUND_ME", getActivity().getIntent().getBooleanExtra("FROM_AROUND_ME", false));
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        intent.putExtra("FROM_PRELOGIN", preloginOption);
        startActivity(intent);
    }

    @Override
    public void goToImpostazioniPrelogin(int operationCode) {
        // Stores the operation first so FROM_PRELOGIN carries it; this overload does not forward
        // FROM_AROUND_ME.
        preloginOption = operationCode;
        LogUtils.logInfo(TAG, simpleClassName + " goToImpostazioniPrelogin(int prelogin[" + operationCode + "])");
        Repository.getInstance().setUserFromPreLogin(false);
        Repository.getInstance().clearSession(getActivity());
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        Intent intent = new Intent(getContext(), PreLoginImpostazioniActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        intent.putExtra("FROM_PRELOGIN", preloginOption);
        startActivity(intent);
    }

    @Override
    public Location getLocation() {
        // Null when the fragment is detached.
        return getActivity() != null ? LandingPageActivity.class.cast(getActivity()).getLocation() : null;
    }


    @Override
    public void showFingerprintDialog(int operationId) {
        // Success with fast login sets the session token, then calls fastLoginWithFingerprint with
        // the same operation; otherwise loginWithFingerprint runs without remembering the user.
        // Failure falls back to the presenter's PIN request with the same operation.
        contentFrame.setVisibility(View.VISIBLE);
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                if (actionsListener.isFastLoginEnabled()) {
                    actionsListener.setSessionToken(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken());
                    actionsListener.fastLoginWithFingerprint(token, operationId);
                } else {
                    actionsListener.loginWithFingerprint(getActivity(), token, ApplicationInstance.getInstance().getAbiCode(), false, true);
                }
            }

            @Override
            public void onFailure() {
                actionsListener.requestPinLogin(operationId);
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void goToEntraPin(String token) {
        // The token fills the user-code parameter, and autoLogin is true.
        openEntraPinFragment(token, -1, true);
    }

    public void showError(String title, String message) {
        // title is ignored; only the message is shown.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }

    @Override
    public void goToEntra(int operation) {
        openEntraFragment(operation, false);
    }

    @Override
    public void hideProgress() {
        // Announces completion for accessibility, then stops the spinner inside a visible PIN
        // dialog, else hides the page spinner through post so the change runs on the view's UI
        // thread.
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.hideProgress();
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
    public void showContent() {
        // Shows the block-app dialog over the host activity.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog over the host activity.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showProgress() {
        // Mirror of hideProgress: announcement, then the PIN dialog's spinner or the page spinner.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            fragment.showProgress();
        } else {
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void goToDepositOtherAmount() {
        LogUtils.logInfo(TAG, simpleClassName + " goToDepositOtherAmmount()");
        // Closes the PIN dialog and opens the deposit screen with the stored settings.
        // hasMoneyBox, not currentType, picks the product; the selected target is passed when
        // there is one, and for the money box the source enum also changes with it.
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        if (hasMoneyBox) {
            if (selectedTarget != null) {
                MoneyBoxUtils.openDepositOrWithdrawalWithSettings(getActivity(), MoneyBoxConstants.TYPE_MONEYBOX, selectedTarget, true, true, MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL, settingsMoneybox);
            } else {
                MoneyBoxUtils.openDepositOrWithdrawalWithSettings(getActivity(), MoneyBoxConstants.TYPE_MONEYBOX, null, true, true, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL, settingsMoneybox);
            }
        } else {
            if (selectedTarget != null) {
                SmartsaveUtils.openDepositWithSettings(getActivity(), MoneyBoxConstants.TYPE_SMARTSAVE, selectedTarget, true, true, SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN, settingsSmartsave);
            } else {
                SmartsaveUtils.openDepositWithSettings(getActivity(), MoneyBoxConstants.TYPE_SMARTSAVE, null, true, true, SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN, settingsSmartsave);
            }
        }
    }

    @Override
    public void goToArchivio() {
        LogUtils.logInfo(TAG, simpleClassName + " goToDepositOtherAmmount()");
        // The PIN dialog is closed before the activity opens the archive.
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        ((LandingPageActivity) getActivity()).goToArchivio();
    }

    @Override
    public void goToBonificoInstant() {
        LogUtils.logInfo(TAG, simpleClassName + " goToBonificoInstant()");
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
        ((LandingPageActivity) getActivity()).goToBonificoInstant();
    }

    @Override
    public void showNoPendingOperations() {
        startActivity(new Intent(getContext(), NoPendingOkeyGeneratorActivity.class), TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void showPendingDispoInfo(PendingOperation pendingOperation) {
        LogUtils.logInfo(TAG, "showPendingDispoInfo(PendingOperation pendingOperation)");

        Intent intent = new Intent(getContext(), ConfermaSmartAuthenticationActivity.class);

        // The token is added only when a remembered response exists; openOperation is false.
        if (checkRicordami != null) {
            intent.putExtra("token", checkRicordami.getPayload().getAccessToken());
        }
        intent.putExtra("pendingDispo", pendingOperation);
        intent.putExtra("openOperation", false);
        startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(TAG, simpleClassName + " onDestroyView");
        nfcFlowActive = false;
        preloginOption = -1;
        // plantsLaidOut is reset because a new view hierarchy must be measured again before level
        // heights can be computed.
        plantsLaidOut = false;
    }

    private void refreshUserData() {
        // Only a remembered user sees the balance and the bank-specific logo.
        if (actionsListener.isRememberMeActive()) {
            refreshSaldoView();
            refreshAbiLogo();
        }
    }

    private void refreshAbiLogo() {
        // When the contract type is "ID" in any case, the user's ABI code replaces the app's
        // current one and the logo and its description are reloaded for it.
        if (contextPayload != null && "ID".equalsIgnoreCase(contextPayload.getUser().getCustomerProfile().getContratto().getTipoContratto())) {
            String abi = contextPayload.getUser().getAbiCode();
            ApplicationInstance.getInstance().setAbiCode(abi);
            logoIntesa.setImageResource(MulticloneUtils.getBankLogoRes(ApplicationInstance.getInstance().getAbiCode()));
            logoIntesa.setContentDescription(getString(MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getAbiCode())));
        }
    }

    public void openEntraFragment(int operation, boolean fixedAnimation) {
        // Any PIN dialog is removed first, allowing state loss. The fragment replaces
        // landing_page_container and goes on the back stack, so Back returns here; only the
        // selected product's settings are passed, the other as null.
        Fragment checkFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null) {
            CheckFragment.class.cast(checkFragment).dismissAllowingStateLoss();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // fixedAnimation keeps enter and exit still with fixed_animation, while the pop animations
        // still slide; the default slides in from the right.
        if (fixedAnimation) {
            transaction.setCustomAnimations(R.anim.fixed_animation, R.anim.fixed_animation,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        if (isMoneyboxSelected()) {
            transaction.replace(R.id.landing_page_container,
                    EntraFragment.newInstance(checkRicordami, operation, pushNotification, selectedTarget, settingsMoneybox, null));
        } else {
            transaction.replace(R.id.landing_page_container,
                    EntraFragment.newInstance(checkRicordami, operation, pushNotification, selectedTarget, null, settingsSmartsave));
        }
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openEntraPinFragment(String userCode, int operation) {
        // Defaults: sliding animation, no auto-login, no target and no settings.
        openEntraPinFragment(userCode, operation, false, false, null, null);
    }

    private void openEntraPinFragment(String userCode, int operation, boolean autoLogin) {
        openEntraPinFragment(userCode, operation, false, autoLogin, null, null);
    }

    private void openEntraPinFragment(String userCode, int operation, boolean fixedAnimation, boolean autoLogin,
                                      ResponseListTargetsPayload.Target target, SettingsMoneybox moneybox) {
        Fragment checkFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null) {
            CheckFragment.class.cast(checkFragment).dismissAllowingStateLoss();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fixedAnimation) {
            transaction.setCustomAnimations(R.anim.fixed_animation, R.anim.fixed_animation,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        transaction.replace(R.id.landing_page_container,
                EntraPinFragment.newInstanceWithBirthdayCheck(userCode, null, operation, pushNotification, checkRicordami, autoLogin, target, moneybox));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void updatePanelState() {
        // Expanded: the two buttons behind the panel are disabled, the content scrolls, and both
        // the handle and a tap on the main content collapse the panel. Collapsed: the buttons
        // return, the content jumps to the top and locks, and the handle expands the panel.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            talkToUsButton.setEnabled(false);
            aroundMeButton.setEnabled(false);
            scrollView.setScrollingEnabled(true);
            panelHandle.setImageResource(R.drawable.down);
            panelHandle.setContentDescription(getString(R.string.landing_page_collapse_bottom_menu));
            panelHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
        } else {
            talkToUsButton.setEnabled(true);
            aroundMeButton.setEnabled(true);
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.setScrollingEnabled(false);
            panelHandle.setImageResource(R.drawable.up);
            panelHandle.setContentDescription(getString(R.string.landing_page_expand_bottom_menu));
            panelHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            });
            mainContent.setOnClickListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK: 1 reloads the remembered response, context, user data and menu; 2 opens the
        // PIN screen or entry form with -1; 3 and 4 reload the response and log in with operation
        // 20; 999 only reloads the response, under a different extra key.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    checkRicordami = data.getExtras().getParcelable("checkRicordami");
                    contextPayload = SessionDataManager.getInstance().getPendingContextPayload();
                    refreshUserData();
                    loadInitialData();
                    break;
                }
                case 2: {
                    if (actionsListener.isRememberMeActive()) {
                        openEntraPinFragment(actionsListener.getUserCode(getContext()), -1);
                    } else {
                        openEntraFragment(-1, false);
                    }
                    break;
                }
                case 3:
                case 4: {
                    checkRicordami = data.getExtras().getParcelable("checkRicordami");
                    contextPayload = SessionDataManager.getInstance().getPendingContextPayload();
                    if (actionsListener.isFastLoginEnabled()) {
                        // The result data must carry checkRicordami here, as its token is the
                        // fallback when Repository has none.
                        actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 20);
                    } else {
                        if (!actionsListener.isRememberMeActive()) {
                            openEntraFragment(20, false);
                        } else {
                            openEntraPinFragment(actionsListener.getUserCode(getContext()), 20);
                        }
                    }
                    break;
                }
                case 999: {
                    checkRicordami = data.getExtras().getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == 1 && data != null && data.hasExtra("TAG")) {
            int key = data.getIntExtra("TAG", -1);
            switch (key) {
                case 1: {
                    startActivity(new Intent(getContext(), InfoFirstAccessTradActivity.class));
                    break;
                }
                case 2: {
                    startActivityForResult(new Intent(getContext(), InfoAccessSmartActivity.class), 1);
                    break;
                }
                case 3: {
                    Intent firstAccess = new Intent(getContext(), InfoAccessTradActivity.class);
                    String institute = data.getStringExtra("data");
                    SessionDataManager.getInstance().setCachedAddress(institute);
                    startActivityForResult(firstAccess, 2);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void loadInitialData() {
        // Default menu only when there is neither remembered data nor remember-me; the presenter
        // delivers the menu through loadGridMenu.
        if ((checkRicordami == null) && !actionsListener.isRememberMeActive()) {
            actionsListener.loadDefaultMenu();
        } else {
            actionsListener.loadMenu(actionsListener.isSmartLoginEnabled(), getContext());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridMenu.setHasFixedSize(true);

        // Three columns, matching the width / 3 panel height computed in onViewCreated.
        gridMenu.setLayoutManager(new PreLoginGridLayoutManager(getContext(), 3));
        gridMenu.setNestedScrollingEnabled(false);

        loadInitialData();

        // Auto-entry requested by the presenter, skipped if it already happened or if host
        // credentials exist, since those are handled by shouldAutoOpenEntra in onViewCreated.
        if (actionsListener.shouldOpenEntra() && !openedEntra && !hasStoredCredentials()) {
            openedEntra = true;
            entraButton.callOnClick();
        }

        // Polling starts once the view is ready; onPause cancels it.
        inactivityTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        inactivityTimer.cancel();
    }

    @Override
    public void loadGridMenu(List<Integer> ids) {
        LogUtils.logInfo(TAG, simpleClassName + " loadGridMenu()");

        // Menu ids arrive in display order, so a tap maps its position to an operation code
        // through ids. Connectivity is read once per tap.
        PreLoginAdapter preLoginAdapter = new PreLoginAdapter(ids, getContext(), actionsListener.isRememberMeActive());
        preLoginAdapter.setClickListener(new PreLoginAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(" + position + ")");

                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                inactivityTimer.cancel();
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                switch (ids.get(position)) {
                    case 0:
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(PAYGO)");
                        // PayGo skips the connectivity check; the proximity task decides later,
                        // after reading the HCE state.
                        if (!isSyncBlocked()) {
                            preloginOption = 0;
                            handleTapOnNfc(false);
                        }
                        break;
                    case 1:
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(JIFFYPAY)");
                        preloginOption = 1;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            // Items 1, 2, 4 and 5 share a shape: offline dialog, then
                            // checkPreloginEnabled, then the handler only if something is
                            // remembered.
                            if (checkPreloginEnabled(1)) {
                                if (checkRicordami != null && checkRicordami.getPayload() != null) {
                                    handleJiffy(false);
                                }
                            }
                        }
                        break;
                    case 2:
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(SCANSIONE)");
                        preloginOption = 2;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            if (checkPreloginEnabled(2)) {
                                if (checkRicordami != null && checkRicordami.getPayload() != null) {
                                    handleScanDocument();
                                }
                            }
                        }
                        break;
                    case 3:
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(BLOCCOCARTE)");
                        preloginOption = 3;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            // checkPreloginEnabled returns true only with checkRicordami present,
                            // so its token can be read directly here.
                            if (checkPreloginEnabled(3)) {
                                goToBloccoCarte(checkRicordami.getPayload().getAccessToken());
                            }
                        }
                        break;
                    case 4:

                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(RICARICACELL)");
                        preloginOption = 4;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            if (checkPreloginEnabled(4)) {
                                if (checkRicordami != null && checkRicordami.getPayload() != null) {
                                    handleRicaricaCellulare();
                                }
                            }
                        }
                        break;
                    case 5:
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(CONTATTICERTIFICATI)");
                        preloginOption = 5;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            if (checkPreloginEnabled(5)) {
                                if (checkRicordami != null && checkRicordami.getPayload() != null) {
                                    handleContattiCertificati();
                                }
                            }
                        }
                        break;
                    case 7: {
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(OKEYVIRTUALE)");
                        preloginOption = 7;
                        // Online, the presenter loads pending operations. Offline, the OKey dialog
                        // opens instead: fingerprint when available and enabled, else the PIN
                        // dialog.
                        if (NetworkChangeReceiver.NetworkUtil.isOnline(getContext()))
                            actionsListener.loadPendingOperations();
                        else {
                            preloginOption = 7;
                            if (AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isFingerprintEnabled()) {
                                // This second online test passes only if connectivity came back
                                // between the two checks; otherwise the fingerprint dialog opens.
                                if (NetworkChangeReceiver.NetworkUtil.isOnline(getContext()) && checkRicordami.getPayload() != null) {
                                    String accessToken = checkRicordami.getPayload().getAccessToken();
                                    actionsListener.requestVirtualOkey(accessToken);
                                } else {
                                    showOkeyFingerprintDialog();
                                }
                            } else {
                                showOkeyPinDialog();
                            }
                        }
                        break;
                    }
                    case 11: {
                        LogUtils.logInfo(TAG, simpleClassName + " prelogiCheckIsPassed, onClick(ATMSMART)");
                        preloginOption = 11;
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            // After both checks, the remembered token becomes both session token
                            // and username before the ATM flow opens.
                            if (checkPreloginEnabled(11) && !isSyncBlocked()) {
                                Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
                                Repository.getInstance().setUsername(checkRicordami.getPayload().getAccessToken(), getActivity());
                                ((LandingPageActivity) getActivity()).goToAtmSmart();
                            }
                        }
                        break;
                    }
                    case 12: {
                        if (!isConnected) {
                            showOfflineDialog(false);
                        } else {
                            preloginOption = 12;
                            Intent accessSettings = new Intent(v.getContext(), AccessSettingsActivity.class);
                            accessSettings.putExtra("goToRecuperaOkey", true);
                            // The result comes back to onActivityResult as request 1.
                            startActivityForResult(accessSettings, 1, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        gridMenu.setAdapter(preLoginAdapter);
        // Reads the theme's listDivider drawable; the TypedArray is recycled right after reading,
        // as the API requires.
        int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray styledAttributes = getActivity().obtainStyledAttributes(attrs);
        Drawable divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        gridMenu.addItemDecoration(new GridDividerItemDecoration(divider, divider, 3));
        // These listeners are attached only when a menu arrives, so the two buttons do nothing
        // before then.
        talkToUsButton.setOnClickListener(talkToUsClickListener);

        aroundMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inactivityTimer.cancel();
                goToAroundMe();
            }
        });
    }

    private void handleContattiCertificati() {
        // Same shape as handleJiffy with isContattiInPrelogin, but without a final fallback: with
        // no first-level token nothing happens.
        preloginOption = 5;
        if (checkRicordami != null && checkRicordami.getPayload() != null && ImpostazioniPreLoginUtils.isContattiInPrelogin(Repository.getInstance(), getActivity())) {
            if (!isSyncBlocked()) {
                goToContattiCertificati(checkRicordami);
            }
        } else if (checkRicordami != null && checkRicordami.getPayload() != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken);

        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

            if (actionsListener.isFastLoginEnabled()) {
                actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 5);
            } else {
                openEntraFragment(5, false);
            }
        }
    }

    private void goToContattiCertificati(ResponseCheckRicordami checkRicordami) {
        // The session token is set only when no session key exists, so an existing session is
        // kept.
        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
            Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        }
        ((LandingPageActivity) getActivity()).goToAddressbook();
    }

    private void handleRicaricaCellulare() {
        // Same shape as handleContattiCertificati, using isRicaricaInPrelogin and operation 4.
        preloginOption = 4;
        if (checkRicordami != null && checkRicordami.getPayload() != null && ImpostazioniPreLoginUtils.isRicaricaInPrelogin(Repository.getInstance(), getActivity())) {
            if (!isSyncBlocked()) {
                goToRicaricaCellulare(checkRicordami);
            }
        } else if (checkRicordami != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken);
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

            if (actionsListener.isFastLoginEnabled()) {
                actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 4);
            } else {
                openEntraFragment(4, false);
            }
        }
    }

    private void goToRicaricaCellulare(ResponseCheckRicordami checkRicordami) {
        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
            Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        }
        ((LandingPageActivity) getActivity()).goToRicaricaCellulare();
    }

    @Override
    public void goToPayGo() {
        ((LandingPageActivity) getActivity()).goToNfc();
    }

    private void handleTapOnNfc(boolean fixedAnimation) {
        LogUtils.logInfo(TAG, simpleClassName + " handleTapOnNFC");
        preloginOption = 0;

        try {
            // Only one proximity check runs at a time; a second tap while it runs shows a toast.
            // Each run needs a new task, since an AsyncTask instance can execute only once.
            // Exceptions are logged and dropped.
            if (payGoTask != null && payGoTask.getStatus() != AsyncTask.Status.FINISHED) {
                LogUtils.logInfo(TAG, simpleClassName + " mPaygoAsyncTask = " + payGoTask);
                Toast.makeText(getActivity(), "Elaborazione in corso... Attendere", Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logInfo(TAG, simpleClassName + " starting mPaygoAsyncTask");
                preloginOption = 0;
                payGoTask = new PayGoAsyncTask(checkRicordami, fixedAnimation);
                payGoTask.execute();
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, simpleClassName + " AsyncTask Error: " + e.getMessage(), e);
        }
    }

    private void goToJiffy(ResponseCheckRicordami checkRicordami) {
        // Same rule as the address book route: the remembered token becomes the session token only
        // when no session key exists.
        if (SessionDataManager.getInstance().getSessionKey() == null || SessionDataManager.getInstance().getSessionKey().isEmpty()) {
            Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        }
        ((LandingPageActivity) getActivity()).goToJiffy(true);
    }

    private void handleScanDocument() {
        // Order: neither smart nor a remembered token shows the not-enabled dialog; scanning
        // allowed in pre-login opens directly after the sync check; a smart user logs in; a
        // first-level token leads to fast login or the entry form with 2.
        boolean isSmart = false;
        boolean isRicordamiChecked = false;

        if (checkRicordami != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            isSmart = true;
        }

        if (checkRicordami != null && checkRicordami.getPayload().getAccessToken() != null) {
            isRicordamiChecked = true;
        }

        preloginOption = 2;
        if (!isSmart && !isRicordamiChecked) {
            GenericDialogFragment dialog = GenericDialogFragment.
                    newInstanceLeftOnly(R.drawable.punto_esclamativo, "",
                            getActivity().getString(R.string.scan_document_prelogin_utenti_non_abilitati), getActivity().getString(R.string.ok));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {

                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        } else if (ImpostazioniPreLoginUtils.isScanInPrelogin(Repository.getInstance(), getActivity())) {
            if (!isSyncBlocked()) {
                goToScanDocument(checkRicordami);
            }
        } else if (isSmart) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken);
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

            if (actionsListener.isFastLoginEnabled()) {
                actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 2);
            } else {
                openEntraFragment(2, false);
            }
        }
    }

    private void goToScanDocument(ResponseCheckRicordami checkRicordami) {
        // Unlike the other direct routes, this one always overwrites the session token.
        Repository.getInstance().setSessionToken(checkRicordami.getPayload().getAccessToken());
        goToScanDocument();
    }

    public void goToScanDocument() {
        LogUtils.logInfo(TAG, simpleClassName + " goToScanDocument");
        // Errors while closing the PIN dialog are ignored; the selection fragment is pushed only
        // if it is not already the current content, so repeated calls do not stack copies.
        try {
            CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
            if (fragment != null) {
                fragment.dismiss();
            }
        } catch (Exception e) {
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (!(fragmentManager.findFragmentById(R.id.landing_page_container) instanceof ScanSelezioneFragment)) {
            fragmentManager.beginTransaction()
                    .replace(R.id.landing_page_container, ScanSelezioneFragment.newInstance("SCANSIONA"))
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }

    @Override
    public void showPinError(ErrorCheckPin error) {
        CheckFragment fragment = ((CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG));
        if (fragment != null && fragment.isVisible()) {
            fragment.showError(error);
        } else {
            DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.pinErrors.containsKey(error.getMessage()) ? ErrorMapUtils.pinErrors.get(error.getMessage()) : getString(R.string.generic_error_message));
        }
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showFingerprintLogin() {
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                // Success logs in through loginWithFingerprint, which may replace preloginOption
                // with 0, 9 or 15; failure shows the PIN login for the current operation.
                loginWithFingerprint(token, true, true, preloginOption);

            }

            @Override
            public void onFailure() {
                showPinLogin();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showOkeyFingerprintDialog() {
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                // The fingerprint token goes to the generator as EXTRA_OTP, with the remembered
                // token or null; failure falls back to the OKey PIN dialog.
                Intent intent = new Intent(getContext(), VirtualOKeyGeneratorActivity.class);
                intent.putExtra("EXTRA_OTP", token);
                intent.putExtra("TOKEN_LR", checkRicordami != null ? checkRicordami.getPayload().getAccessToken() : null);
                startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
            }

            @Override
            public void onFailure() {
                showOkeyPinDialog();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showOkeyPinDialog() {
        // this is the callback, so the PIN lands in onPinComplete. show throws
        // IllegalStateException once state has been saved; the dialog is then not shown.
        CheckFragment fragment = CheckFragment.newInstance(this, true);
        try {
            fragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        } catch (IllegalStateException e) {
        }
    }


    /**
     * Product infos from the arguments; null when the user has no such product.
     */
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;
    private ResponseGetMoneyBoxInfoPayload smartsaveInfo;


    private void refreshWatering() {
        // Builds the plants for currentMoneyBoxInfo, then asks the presenter for the deposit
        // amounts, which come back in onWateringCutsLoaded.
        setupPlantsPager();
        requestWateringCuts();
    }


    @Override
    public void onLandingPageAction() {
        // The watering panel replaces the sliding panel with a slide-in from the right, and its
        // data is rebuilt each time it opens.
        wateringPreloginLayout.setVisibility(View.VISIBLE);
        slidingLayout.setVisibility(View.GONE);
        Animation moveLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
        wateringPreloginLayout.startAnimation(moveLeft);
        refreshWatering();
    }

    public void hideWatering() {
        // Reverse of onLandingPageAction, sliding the panel back in from the left.
        slidingLayout.setVisibility(View.VISIBLE);
        wateringPreloginLayout.setVisibility(View.GONE);
        Animation moveRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
        slidingLayout.startAnimation(moveRight);
    }


    @Override
    public void onLandingPageDismiss() {
        // Shows the product-choice screen in place of the sliding panel.
        disambiguationLayout.setVisibility(View.VISIBLE);
        slidingLayout.setVisibility(View.GONE);
        Animation moveLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
        disambiguationLayout.startAnimation(moveLeft);
    }

    private void showWateringFromDisambiguation() {
        // Called once cuts have loaded after a product choice; it also hides the progress that the
        // choice started.
        disambiguationLayout.setVisibility(View.GONE);
        Animation moveLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
        wateringPreloginLayout.startAnimation(moveLeft);
        wateringPreloginLayout.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void backFromDisambiguation() {
        slidingLayout.setVisibility(View.VISIBLE);
        disambiguationLayout.setVisibility(View.GONE);
        Animation moveRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
        slidingLayout.startAnimation(moveRight);
    }

    /**
     * Null until initWateringViews runs, which onResume checks before touching it.
     */
    private LinearLayout wateringPreloginLayout;
    private SettingsMoneybox settingsMoneybox;
    private SettingsSmartsave settingsSmartsave;
    private boolean amountsVisible;
    private TextView targetNameView;
    private TextView targetAmountView;
    RelativeLayout arrowLayout;
    private View levelArrow;
    private View wateringIcon;
    private TextView wateringDoneLabel;
    private View levelAttended;
    private View levelDone;
    private View levelRemain;
    private TextView wateringLeftView;
    private TextView wateringCenterView;
    private TextView wateringRightView;
    /**
     * Amounts for the three cut buttons, parsed from wateringCuts.
     */
    private BigDecimal leftAmount;
    private BigDecimal centerAmount;
    private BigDecimal rightAmount;
    private TextView otherAmountView;
    private LinearLayout plantsAndLevelsContainer;
    private LinearLayout wateringLayout;
    private Plant[] plants;
    private ResponseListTargetsPayload.Target[] wateringTargets;
    private ResponseListTargetsPayload.Target selectedTarget;
    /**
     * Amount of the last tapped cut, sent by sendWateringDeposit.
     */
    private BigDecimal depositAmount;
    private Toolbar toolbar;
    private ErrorView errorView;
    private ViewPager plantsPager;
    private CirclePageIndicator plantsIndicator;
    private ViewPager.OnPageChangeListener plantsPageListener;
    private ViewPager.OnPageChangeListener moneyBoxPageListener;
    private ImageButton toolbarBackButton;
    /**
     * Whole euros taken with intValue, so fractions are dropped; they size the level bands.
     */
    private int remainingAmount = 0;
    private int attendedAmount = 0;
    private int availableAmount = 0;
    private int targetAmount = 0;
    /**
     * Label for the free-space page, set per product.
     */
    private String freePartName;
    /**
     * Deposit amounts as text; only the first three are used.
     */
    private String[] wateringCuts;


    private void initWateringViews(View view) {
        // All watering buttons are wired once here. The three cut buttons deposit their amount at
        // once, while "other amount" goes through retryDeposit, i.e. a login with operation 999.
        // Defaults are loaded now so the buttons have labels before the server answers.
        wateringPreloginLayout = (LinearLayout) view.findViewById(R.id.layoutWateringPrelogin);
        levelBarView = view.findViewById(R.id.watering_level_bar_view);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        targetNameView = (TextView) view.findViewById(R.id.targetNameWateringPrelogin);
        targetAmountView = (TextView) view.findViewById(R.id.targetAmountWateringPrelogin);

        arrowLayout = (RelativeLayout) view.findViewById(R.id.arrow);

        levelArrow = view.findViewById(R.id.arrow_level_watering_prelogin);
        wateringIcon = view.findViewById(R.id.icon_watering_prelogin);
        wateringDoneLabel = (TextView) view.findViewById(R.id.watering_done_label_watering_prelogin);
        levelAttended = view.findViewById(R.id.level_aspected_watering_prelogin);
        levelDone = view.findViewById(R.id.level_done_watering_prelogin);
        levelRemain = view.findViewById(R.id.level_remain_watering_prelogin);

        wateringLeftView = (TextView) view.findViewById(R.id.watering_left_watering_prelogin);
        wateringCenterView = (TextView) view.findViewById(R.id.watering_center_watering_prelogin);
        wateringRightView = (TextView) view.findViewById(R.id.watering_right_watering_prelogin);
        otherAmountView = (TextView) view.findViewById(R.id.other_watering_amount_watering_prelogin);

        wateringLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositAmount = leftAmount;
                sendWateringDeposit();
            }
        });

        wateringCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositAmount = centerAmount;
                sendWateringDeposit();
            }
        });

        wateringRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositAmount = rightAmount;
                sendWateringDeposit();
            }
        });

        otherAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDeposit();
            }
        });

        plantsAndLevelsContainer = (LinearLayout) view.findViewById(R.id.container_plants_and_levels);
        wateringLayout = (LinearLayout) view.findViewById(R.id.wateringLayout);
        loadWateringCuts();

        // Also fills settingsMoneybox and settingsSmartsave, which deposits and cut requests read
        // later.
        amountsVisible = loadSettingsAndCheckVisible();

        plantsPager = (ViewPager) view.findViewById(R.id.viewPager_plants);
        plantsIndicator = (CirclePageIndicator) view.findViewById(R.id.plants_indicator);
        trackWateringTealium();
    }


    public void setupPlantsPager() {
        // One plant per target plus a final free-space plant; e.g. two targets give three pages,
        // page 2 being free space. Without targets a single empty target and a single free-space
        // plant are used.
        wateringTargets = currentMoneyBoxInfo.getTargets();
        if (wateringTargets == null) {
            wateringTargets = new ResponseListTargetsPayload.Target[1];
            wateringTargets[0] = new ResponseListTargetsPayload.Target();
            plants = new Plant[1];
            plants[0] = new Plant(null, null);
        } else {
            plants = new Plant[wateringTargets.length + 1];
            for (int n = 0; n < wateringTargets.length; n++) {
                plants[n] = new Plant(wateringTargets[n], getContext());
            }
            plants[wateringTargets.length] = new Plant(null, null);
        }

        plantsPager.setAdapter(new PreloginWateringAdapter(getContext(), plants, wateringTargets, amountsVisible));
        // The old listener is removed before adding the new one, so a rebuild does not fire page
        // selection twice.
        if (plantsPageListener != null) {
            plantsPager.removeOnPageChangeListener(plantsPageListener);
        }
        plantsPager.addOnPageChangeListener(plantsPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The last page (index equal to the target count) is free space and clears
                // selectedTarget.
                if (position != wateringTargets.length) {
                    selectedTarget = wateringTargets[position];
                    showSelectedTarget();
                } else {
                    showFreeSpace();
                    selectedTarget = null;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        plantsPager.setCurrentItem(0);

        // The first target is preselected when there are targets; otherwise free space is shown.
        if (wateringTargets != null && wateringTargets.length > 0 && plants != null && plants.length > 1) {
            selectedTarget = wateringTargets[0];
            showSelectedTarget();
        } else {
            showFreeSpace();
        }

        if (plantsIndicator != null && plantsPager != null) {
            plantsIndicator.setViewPager(plantsPager);
        }

        // The indicator shows only for more than one plant; INVISIBLE keeps its space in the
        // layout.
        if (plants != null && plants.length > 1) {
            plantsIndicator.setVisibility(View.VISIBLE);
        } else {
            plantsIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void setupToolbar(Toolbar toolbar) {
        toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWatering();
            }
        });
    }

    /**
     * Reads the HCE proximity state off the main thread, then picks the PayGo route in
     * onPostExecute on the main thread.
     */
    private class PayGoAsyncTask extends AsyncTask<Void, Void, ProximityState> {
        private ResponseCheckRicordami ricordami;
        private boolean rememberAccess;

        public PayGoAsyncTask(ResponseCheckRicordami checkRicordami, boolean rememberAccess) {
            this.ricordami = checkRicordami;
            this.rememberAccess = rememberAccess;

        }

        @Override
        protected ProximityState doInBackground(Void... param) {
            LogUtils.logInfo(TAG, "doInBackground");
            // Default when the lookup throws, so a failure is treated like an initialized profile,
            // which sends the user to login.
            ProximityState proximityState = ProximityState.HCE_INITIALIZED;
            try {
                proximityState = ProximityModuleInterface.getInstance().getProximityState(getActivity());
            } catch (Exception e) {
                LogUtils.logInfo(TAG, simpleClassName + " ProximityModuleInterface.getInstance().getProximityState(getActivity()) error");
            }
            return proximityState;
        }

        @Override
        protected void onPostExecute(final ProximityState proximityState) {
            LogUtils.logInfo(TAG, simpleClassName + " onPostExecute");
            try {
                // Acts only if PayGo is still the current operation, so an action started
                // meanwhile takes precedence.
                if (isPayGoOperation()) {
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
                        LogUtils.logInfo(TAG, simpleClassName + " HCE_PROFILE_CORRUPTED");
                        showError(null, getString(R.string.nfc_lost_key_after_lock_screen_removed));
                    } else {
                        LogUtils.logInfo(TAG, (proximityState == ProximityState.HCE_PROFILE_CREATED ? "HCE_PROFILE_CREATED" : "HCE_INITIALIZED"));
                        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                        // Smart user: NONE or HCE_INITIALIZED requires login, and offline clears
                        // the operation; any other state opens PayGo directly, marked as coming
                        // from pre-login. The traditional route with a first-level token works the
                        // same way, using fast login with 0 or the entry form.
                        if (ricordami != null && ricordami.getPayload() != null && ricordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
                            LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - smart user");
                            if (proximityState == ProximityState.NONE || proximityState == ProximityState.HCE_INITIALIZED) {
                                LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - smart user - proximityState " + (proximityState == ProximityState.HCE_INITIALIZED ? "HCE_INITIALIZED" : "NONE"));
                                if (isConnected) {
                                    String accessToken = ricordami.getPayload().getAccessToken();
                                    Repository.getInstance().setUsername(accessToken, getActivity());
                                    Repository.getInstance().setUserFromPreLogin(false);
                                    startSmartLogin(accessToken);
                                } else {
                                    showOfflineDialog(false);
                                    preloginOption = -1;
                                }

                            } else {
                                LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - smart user - proximityState HCE_PROFILE_CREATED");
                                Repository.getInstance().setUserFromPreLogin(true);
                                goToPayGo();
                            }

                        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {
                            LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user with remember me");
                            if (proximityState == ProximityState.NONE || proximityState == ProximityState.HCE_INITIALIZED) {
                                LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user with remember me - proximityState " + (proximityState == ProximityState.HCE_INITIALIZED ? "HCE_INITIALIZED" : "NONE"));
                                if (isConnected) {
                                    Repository.getInstance().setUserFromPreLogin(false);
                                    if (actionsListener.isFastLoginEnabled()) {
                                        LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user with remember me and fast login enabled");
                                        actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 0);
                                    } else {
                                        LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user with remember me and fast login disabled");
                                        // rememberAccess holds the caller's fixedAnimation and
                                        // picks the entry form's animation.
                                        openEntraFragment(0, rememberAccess);
                                    }

                                } else {
                                    showOfflineDialog(false);
                                    preloginOption = -1;
                                }

                            } else {
                                LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user with remember me - proximityState HCE_PROFILE_CREATED");
                                Repository.getInstance().setUserFromPreLogin(true);
                                goToPayGo();
                            }

                        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) == null) {

                            // No first-level token: online users get an alert whose Entra opens
                            // the entry form with 0; offline clears the operation.
                            LogUtils.logInfo(TAG, simpleClassName + " onPostExecute - trad user WITHOUT remember me");
                            contentFrame.setVisibility(View.VISIBLE);
                            if (isConnected) {
                                DialogUtils.showTwoButtonDialog(getFragmentManager(), null,
                                        String.format(getString(R.string.prelogin_alert_paygo), getString(R.string.item_pre_login_nfc)),
                                        getString(R.string.entra), null,
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View v) {
                                                openEntraFragment(0, false);
                                            }
                                        }, null);
                            } else {
                                showOfflineDialog(false);
                                preloginOption = -1;
                            }
                        }
                    }
                }
            } catch (Exception error) {
                LogUtils.logInfoWithError(TAG, simpleClassName + " onPostExecute error: " + error.getMessage(), error);
            }
        }

    }

    public void setTargetsAndRefresh(ResponseListTargetsPayload.Target[] targets) {
        // Ignored until the pager and the current info exist; otherwise it stores the targets,
        // marks them received and fetches the product state again, which rebuilds the pager.
        if (moneyBoxPager != null && currentMoneyBoxInfo != null) {
            currentMoneyBoxInfo.setTargets(targets);
            targetsReceived = true;
            observeMoneyBoxState();
        }
    }

    private void initDisambiguationViews(View view) {
        disambiguationToolbar = (Toolbar) view.findViewById(R.id.toolbar_disambiguation);
        disambiguationBackButton = (ImageButton) disambiguationToolbar.findViewById(R.id.toolbar_back_button_disambiguation);
        disambiguationBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromDisambiguation();
            }
        });
        disambiguationLayout = (LinearLayout) view.findViewById(R.id.layoutDisambiguationScreenPrelogin);
        chooseSmartsaveView = (TextView) view.findViewById(R.id.choose_smartsave);
        chooseMoneyboxView = (TextView) view.findViewById(R.id.choose_moneybox);

        // Each choice sets currentType, loads that product's info from the arguments and its
        // free-space label, then shows progress until the cuts load.
        chooseSmartsaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = TYPE_SMARTSAVE;
                currentMoneyBoxInfo = (ResponseGetMoneyBoxInfoPayload) getArguments().getSerializable("smartsave");
                freePartName = getString(R.string.prelogin_free_part_name_smartsave);
                showProgress();
                refreshWatering();
            }
        });

        chooseMoneyboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = TYPE_MONEYBOX;
                currentMoneyBoxInfo = (ResponseGetMoneyBoxInfoPayload) getArguments().getSerializable("moneyBox");
                freePartName = getString(R.string.prelogin_free_part_name_moneybox);
                showProgress();
                refreshWatering();
            }
        });
    }

    private TextView chooseMoneyboxView;
    private TextView chooseSmartsaveView;
    private LinearLayout disambiguationLayout;
    private Toolbar disambiguationToolbar;
    private ImageButton disambiguationBackButton;

    private String currentType;


    public void observeMoneyBoxState() {

        // Starts the shared fetch through the presenter; enabled and error both build the
        // money-box pager with new-target selection, while disabled builds the smart-save variant
        // without it.
        SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) actionsListener, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {

            @Override
            public void onRequestStarted() {
                showProgress();
            }

            @Override
            public void onSmartSaveEnabled() {
                hideProgress();
                setupMoneyBoxPager(true);

            }

            @Override
            public void onSmartSaveDisabled() {
                hideProgress();
                setupSmartsavePager(false);

            }

            @Override
            public void onSmartSaveError() {
                hideProgress();
                setupMoneyBoxPager(true);

            }
        });

    }

    public void setAlphaAll(float alpha) {
        // Fades the landing elements that a pager swipe slides over.
        aroundMeButton.setAlpha(alpha);
        talkToUsButton.setAlpha(alpha);
        logoIntesa.setAlpha(alpha);
        welcomeText.setAlpha(alpha);
        entraButton.setAlpha(alpha);
        scrollPanelContainer.setAlpha(alpha);
    }

    public void disableInteractions() {
        // Blocks taps while swiped away; enableInteractions undoes it.
        aroundMeButton.setEnabled(false);
        talkToUsButton.setEnabled(false);
        entraButton.setEnabled(false);
        slidingLayout.setEnabled(false);
    }

    public void enableInteractions() {
        aroundMeButton.setEnabled(true);
        talkToUsButton.setEnabled(true);
        entraButton.setEnabled(true);
        slidingLayout.setEnabled(true);
    }

    public void trackWateringTealium() {
        TealiumUtils tracc = new TealiumUtils(getContext());
        tracc.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_watering_prelogin_flow_name),
                "");
    }

    private void sendWateringDeposit() {
        // Uses the report codes from the chosen product's stored settings, so those settings must
        // have loaded.
        if (isMoneyboxSelected()) {
            actionsListener.depositMoneybox(getContext(), selectedTarget, settingsMoneybox.getReportCodeMoneyboxNTT(), settingsMoneybox.getReportCodeNTT(), depositAmount);
        } else {
            actionsListener.depositSmartsave(getContext(), selectedTarget, settingsSmartsave.getReportCodeSmartsaveNTT(), settingsSmartsave.getReportCodeNTT(), depositAmount, settingsSmartsave.getReportId());
        }
    }

    public boolean isMoneyboxSelected() {
        // An explicit choice wins; before one, money box is assumed whenever present. E.g. both
        // products and no choice gives true.
        if (currentType != null) {
            return currentType.equals(TYPE_MONEYBOX);
        } else {
            return hasMoneyBox;
        }
    }

    private void requestWateringCuts() {
        if (isMoneyboxSelected()) {
            actionsListener.loadMoneyboxWateringCuts(getContext(), settingsMoneybox.getReportCodeMoneyboxNTT(), settingsMoneybox.getReportCodeNTT());
        } else {
            actionsListener.loadSmartsaveWateringCuts(getContext(), settingsSmartsave.getReportCodeSmartsaveNTT(), settingsSmartsave.getReportCodeNTT());
        }
    }

    @Override
    public void onDepositSuccess(ResponseDepositPreloginPayload response) {
        // Non-null response: targets refresh, watering closes and a message shows for 6 s, then it
        // is announced and the landing page reopened. The message is the free-space one when a
        // target is out of line, else the product's own.
        if (response != null) {
            setTargetsAndRefresh(response.getTargets());

            hideWatering();
            String msg;
            boolean isfromExtraSpaceCase = false;

            if (response.getTargets() != null && response.getTargets().length > 0 && hasTargetOutOfLine(response.getTargets())) {
                isfromExtraSpaceCase = true;
                msg = getActivity().getString(R.string.pre_login_deposit_on_freeSpace_and_existOneTargetNotInLine_result_ok);
            } else if (isMoneyboxSelected()) {
                msg = getActivity().getString(R.string.deposit_moneybox_operation_message);
            } else {
                msg = getActivity().getString(R.string.deposit_smartsave_operation_message);
            }


            final CustomDialogPrelogin dialog = new CustomDialogPrelogin(getActivity(), msg);
            dialog.show();

            final boolean b = isfromExtraSpaceCase;

            new CountDownTimer(6000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    if (b)
                        AccessibilityUtils.announce(getContext(), getString(R.string.pre_login_deposit_on_freeSpace_and_existOneTargetNotInLine_result_ok));
                    else if (isMoneyboxSelected())
                        AccessibilityUtils.announce(getContext(), getString(R.string.deposit_moneybox_operation_message));
                    else
                        AccessibilityUtils.announce(getContext(), getString(R.string.deposit_smartsave_operation_message));

                    MoneyBoxUtils.openLandingPage(getContext());
                }
            }.start();


        } else {
            // A null response shows the KO result screen.
            MoneyBoxUtils.openResultWithMessage(getActivity(), MoneyBoxResultActivity.resultKoValue);
        }
    }

    private boolean hasTargetOutOfLine(ResponseListTargetsPayload.Target[] targets) {
        // Checked only for a free-space deposit, with no target selected: true if any returned
        // target has getInLine false.
        if (selectedTarget == null)
            for (ResponseListTargetsPayload.Target o : targets)
                if (!o.getInLine())
                    return true;
        return false;
    }


    @Override
    public void onDepositError(ErrorDepositPrelogin error) {
        // Daily or monthly limit exceeded: let the user choose another amount
        if (error != null && !StringUtils.isBlank(error.getError())) {

            // Keys are compared after trimming and lower-casing. A match leads to retryDeposit;
            // any other error, or none at all, shows the KO result screen.
            if (error.getError().trim().toLowerCase().equals("salvadanaio.message.error.controllaresiduiserviceresponse.filter.residuisuperatigiornalieri".toLowerCase())
                    || error.getError().trim().toLowerCase().equals("salvadanaio.message.error.controllaresiduiserviceresponse.filter.residuisuperatimensili".toLowerCase())
                    || error.getError().trim().toLowerCase().equals("smartsave.message.error.controllaresiduiserviceresponse.filter.residuisuperatigiornalieri".toLowerCase())
                    || error.getError().trim().toLowerCase().equals("smartsave.message.error.controllaresiduiserviceresponse.filter.residuisuperatimensili".toLowerCase())) {

                retryDeposit();
            } else {
                MoneyBoxUtils.openResultWithMessage(getActivity(), MoneyBoxResultActivity.resultKoValue);

            }
        } else {
            MoneyBoxUtils.openResultWithMessage(getActivity(), MoneyBoxResultActivity.resultKoValue);
        }
    }

    private void retryDeposit() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Operation 999: offline shows the dialog, else checkPreloginEnabled(999) must pass before
        // the deposit login flow starts.
        preloginOption = 999;
        if (!isConnected) {
            showOfflineDialog(false);
        } else {
            if (checkPreloginEnabled(999)) {
                if (checkRicordami != null && checkRicordami.getPayload() != null) {
                    startDepositFlow(false);
                }
            }
        }
    }

    private void startDepositFlow(boolean fixedAnimation) {
        // Deposit login: a smart user logs in with 999, kept by the PIN fallback; a remembered
        // token with a first-level token leads to fast login or the entry form with 999; with
        // neither, only an error is logged.
        boolean isSmart = false;
        boolean isRicordamiChecked = false;

        if (checkRicordami != null && checkRicordami.getPayload().isSmartUser() && actionsListener.isSmartLoginEnabled()) {
            isSmart = true;
        }

        if (checkRicordami != null && checkRicordami.getPayload().getAccessToken() != null) {
            isRicordamiChecked = true;
        }

        preloginOption = 999;
        if (!isSmart && !isRicordamiChecked) {
            LogUtils.logError(TAG, "unexpected case");
        } else if (isSmart) {
            String accessToken = checkRicordami.getPayload().getAccessToken();
            Repository.getInstance().setUsername(accessToken, getActivity());
            startSmartLogin(accessToken, preloginOption);
        } else if (Repository.getInstance().getAccessTokenFirstLevel(getContext()) != null) {

            if (actionsListener.isFastLoginEnabled()) {
                actionsListener.startFastLogin(Repository.getInstance().getAccessToken() == null ? checkRicordami.getPayload().getAccessToken() : Repository.getInstance().getAccessToken(), 999);
            } else {
                openEntraFragment(999, fixedAnimation);
            }
        }

    }

    @Override
    public void onWateringCutsLoaded(ResponseGetCutsPreloginPayload result) {
        // A non-empty list replaces the cuts; an empty list keeps the previous ones without
        // relabeling; null relabels the current ones, or the defaults if none. A visible
        // disambiguation screen then gives way to the watering panel.
        if (result != null) {
            if (result.getWateringCuts() != null && result.getWateringCuts().length != 0) {
                wateringCuts = result.getWateringCuts();
                loadWateringCuts();
            }
        } else {
            loadWateringCuts();
        }

        if (disambiguationLayout != null && disambiguationLayout.getVisibility() == View.VISIBLE) {
            showWateringFromDisambiguation();
        }
    }


    private void loadWateringCuts() {
        // Fewer than three cuts, or none, fall back to 10, 20 and 50; e.g. a list of two values is
        // replaced entirely. A non-numeric cut makes BigDecimal throw NumberFormatException.
        if (wateringCuts == null || wateringCuts.length < 3) {
            // default amounts
            wateringCuts = new String[3];
            wateringCuts[0] = "10";
            wateringCuts[1] = "20";
            wateringCuts[2] = "50";
            leftAmount = new BigDecimal(wateringCuts[0]);
            centerAmount = new BigDecimal(wateringCuts[1]);
            rightAmount = new BigDecimal(wateringCuts[2]);
        } else {
            leftAmount = new BigDecimal(wateringCuts[0]);
            centerAmount = new BigDecimal(wateringCuts[1]);
            rightAmount = new BigDecimal(wateringCuts[2]);
        }

        updateWateringAmounts();
    }


    private void updateWateringAmounts() {
        if (wateringCuts.length != 0) {
            // Each label is amount then euro sign, e.g. "20 €"; the accessibility description
            // appends the drop-amount text to it.
            wateringLeftView.setText(StringUtils.join(" ", new String[]{wateringCuts[0] + "", CurrencyUtils.euroSymbol}));
            wateringLeftView.setContentDescription(StringUtils.join("", new String[]{wateringLeftView.getText() + "", getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));
            wateringCenterView.setText(StringUtils.join(" ", new String[]{wateringCuts[1] + "", CurrencyUtils.euroSymbol}));
            wateringCenterView.setContentDescription(StringUtils.join("", new String[]{wateringCenterView.getText() + "", getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));
            wateringRightView.setText(StringUtils.join(" ", new String[]{wateringCuts[2] + "", CurrencyUtils.euroSymbol}));
            wateringRightView.setContentDescription(StringUtils.join("", new String[]{wateringRightView.getText() + "", getString(R.string.pre_login_moneybox_target_watering_labeL_drop_amount_accessibility)}));
            wateringLayout.setVisibility(View.VISIBLE);
        } else {
            wateringLayout.setVisibility(View.GONE);
        }
    }

    private void showFreeSpace() {
        // Free space shows the product total and hides the level bar. Whole totals print without
        // decimals, e.g. 150.0 gives "150 €"; others print through double, e.g. 150.5 gives "150.5
        // €", which avoids the long exact expansion new BigDecimal(double) can carry. The amount's
        // content description is cleared.
        levelBarView.setVisibility(View.GONE);
        targetNameView.setText(freePartName);
        BigDecimal saldoTotale = new BigDecimal(currentMoneyBoxInfo.getMoneyboxTotalAmount().doubleValue());
        if (saldoTotale.remainder(BigDecimal.ONE).compareTo(new BigDecimal(0)) == 0) {
            targetAmountView.setText(StringUtils.join(" ", new String[]{saldoTotale.toString(), CurrencyUtils.euroSymbol}));
        } else {
            targetAmountView.setText(StringUtils.join(" ", new String[]{String.valueOf(saldoTotale.doubleValue()), CurrencyUtils.euroSymbol}));
        }

        targetAmountView.setContentDescription("");
    }

    private void showSelectedTarget() {
        // Amounts become ints. attendedAmount is the attended balance minus the available one,
        // unless the attended balance is zero. remainingAmount is target minus available minus
        // attended when attended exceeds available, else target minus available. E.g. target 1000,
        // available 100, attended 600 gives 500 and 400; available 300, attended 500 gives 200 and
        // 700.
        if (selectedTarget != null) {
            if (selectedTarget.getName() != null && !StringUtils.isBlank(selectedTarget.getName().toString())) {
                targetNameView.setText(selectedTarget.getName().toString());
                if (selectedTarget.getTargetAmount() != null)
                    targetAmountView.setText(selectedTarget.getTargetAmount().toString());
                AccessibilityUtils.announce(getContext(), selectedTarget.getName().toString());
            }
            if (selectedTarget.getAvailableBalance() != null && !StringUtils.isBlank(selectedTarget.getAvailableBalance().toString())) {
                availableAmount = selectedTarget.getAvailableBalance().intValue();
                wateringDoneLabel.setText(StringUtils.join(" ", new String[]{selectedTarget.getAvailableBalance().toString(), CurrencyUtils.euroSymbol}));
            }
            if (selectedTarget.getAttendedBalance() != null && !StringUtils.isBlank(selectedTarget.getAttendedBalance().toString())) {
                if (selectedTarget.getAttendedBalance().compareTo(new BigDecimal("0")) == 0) {
                    attendedAmount = selectedTarget.getAttendedBalance().intValue();
                } else {
                    attendedAmount = selectedTarget.getAttendedBalance().intValue() - availableAmount;
                }

            } else {
                attendedAmount = 0;
            }
            if (selectedTarget.getTargetAmount() != null && !StringUtils.isBlank(selectedTarget.getTargetAmount().toString())) {
                targetAmountView.setText(StringUtils.join(" ", new String[]{selectedTarget.getTargetAmount().toString(), CurrencyUtils.euroSymbol}));
                targetAmountView.setContentDescription(getString(R.string.amount_detail_target_prrelogin_accessibility) + selectedTarget.getTargetAmount().toString() + getString(R.string.currency));
                targetAmount = selectedTarget.getTargetAmount().intValue();

                // With a zero target remainingAmount keeps its previous value, and no level bands
                // are drawn.
                if (targetAmount != 0) {
                    if (attendedAmount > availableAmount) {
                        remainingAmount = targetAmount - availableAmount - attendedAmount;
                    } else {
                        remainingAmount = targetAmount - availableAmount;
                    }
                }
            }
            // Level bands are drawn only for targets that have a plant code and a non-zero amount.
            if (selectedTarget.getPlantCode() != null && targetAmount != 0)
                layoutLevels();

            if (selectedTarget.getReachedPercentage() != null) {
                levelBarView.setContentDescription(getString(R.string.description_progress_prelogin_detail_target) + selectedTarget.getReachedPercentage() + getString(R.string.percentage));
            }
        }
    }

    /**
     * True after the first layout pass; level updates then run immediately instead of waiting.
     */
    private boolean plantsLaidOut = false;

    // Defers a level update until the view has been measured
    private void runWhenLaidOut(final View target, final int typeOfUpdate) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // API 16 renamed the removal method; both paths remove the listener after
                        // its first call so it runs once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            target.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        // 1 updates the done band, 2 the attended band, 3 the remaining band.
                        if (typeOfUpdate == 1) {
                            updateDoneLevel();
                        } else if (typeOfUpdate == 2) {
                            updateAttendedLevel();
                        } else if (typeOfUpdate == 3) {
                            updateRemainingLevel();
                        }

                        plantsLaidOut = true;
                    }
                });
    }

    private void layoutLevels() {
        // The first time, each band waits for its own layout pass; the bar is made visible either
        // way.
        if (!plantsLaidOut) {
            runWhenLaidOut(levelDone, 1);
            runWhenLaidOut(levelAttended, 2);
            runWhenLaidOut(levelRemain, 3);
        } else {
            updateDoneLevel();
            updateAttendedLevel();
            updateRemainingLevel();
        }
        levelBarView.setVisibility(View.VISIBLE);
    }

    private void updateDoneLevel() {
        // Multiplies before dividing so integer division does not round to zero: container 600 px,
        // available 300, target 1000 gives 180 px. The arrow and label move up by that height.
        int levelToLayOut = plantsAndLevelsContainer.getHeight() * availableAmount / targetAmount;
        ViewGroup.LayoutParams tmpOut = levelDone.getLayoutParams();
        tmpOut.height = levelToLayOut;
        levelDone.setLayoutParams(tmpOut);
        levelArrow.setTranslationY(-levelToLayOut + levelArrow.getHeight() / 2 + getResources().getDimension(R.dimen.padding_3));
        wateringDoneLabel.setTranslationY(-levelToLayOut + getResources().getDimension(R.dimen.padding_3));
    }

    private void updateAttendedLevel() {
        int height = plantsAndLevelsContainer.getHeight();
        int levelToLayOut = attendedAmount * height / targetAmount;
        // The attended band stacks above the done band: 600 px, attended 200, available 300,
        // target 1000 gives a 120 px band on a 180 px offset, and the icon rises by both. It is
        // hidden unless attended exceeds available.
        int offset = height * availableAmount / targetAmount;
        ViewGroup.LayoutParams tmpOut = levelAttended.getLayoutParams();
        if (attendedAmount != 0 && attendedAmount > availableAmount) {
            tmpOut.height = levelToLayOut;
            levelAttended.setLayoutParams(tmpOut);
            wateringIcon.setTranslationY(-levelToLayOut - offset + getResources().getDimension(R.dimen.padding_3));
            wateringIcon.setVisibility(View.VISIBLE);
        } else {
            tmpOut.height = 0;
            levelAttended.setLayoutParams(tmpOut);
            wateringIcon.setVisibility(View.GONE);
        }
    }

    private void updateRemainingLevel() {
        // E.g. 700 remaining of 1000 on a 600 px container gives 420 px.
        int levelToLayOut = plantsAndLevelsContainer.getHeight() * remainingAmount / targetAmount;
        ViewGroup.LayoutParams tmpOut = levelRemain.getLayoutParams();
        tmpOut.height = levelToLayOut;
        levelRemain.setLayoutParams(tmpOut);
    }

    private boolean loadSettingsAndCheckVisible() {
        // Visible when either product has both its in-pre-login flags set; the result drives the
        // amount labels and is passed to PreloginWateringAdapter.
        String jsonSettingsMoneyBox = Repository.getInstance().readSecondStoredValue(getContext());
        String jsonSettingsSmartSave = Repository.getInstance().readThirdStoredValue(getContext());

        settingsMoneybox = JacksonUtils.fromJson(String.valueOf(jsonSettingsMoneyBox).getBytes(), SettingsMoneybox.class);
        settingsSmartsave = JacksonUtils.fromJson(String.valueOf(jsonSettingsSmartSave).getBytes(), SettingsSmartsave.class);

        boolean isVisible = false;
        if ((settingsMoneybox != null && settingsMoneybox.getMoneyboxInPrelogin() && settingsMoneybox.getMoneyboxDataInPrelogin()) || (settingsSmartsave != null
                && settingsSmartsave.isSmartsaveInPrelogin() && settingsSmartsave.isSmartsaveDataInPrelogin())) {
            isVisible = true;
            targetAmountView.setVisibility(View.VISIBLE);
            wateringDoneLabel.setVisibility(View.VISIBLE);
        } else {
            targetAmountView.setVisibility(View.GONE);
            wateringDoneLabel.setVisibility(View.GONE);
        }
        return isVisible;
    }

    private boolean isFromUltrasound() {
        // Null-safe read of the host intent's flag; false when detached.
        return getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("FROM_ULTRASOUND", false);
    }

    private boolean isFromMasterpass() {
        boolean fromMasterpass = false;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("FROM_MASTERPASS", false)) {
            fromMasterpass = true;
        }
        LogUtils.logInfo(TAG, "isFromMasterpassNotification " + fromMasterpass);
        return fromMasterpass;
    }

    private boolean isFromEsselunga() {
        return getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("PUSH_FROM_ESSELUNGA", false);
    }

    private boolean isFromBonifico() {
        boolean fromBonifico = false;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("fromBonificoInstant", false)) {
            fromBonifico = true;
        }
        LogUtils.logInfo(TAG, "isFromBonificoInstantNotification " + fromBonifico);
        return fromBonifico;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // When the host does not implement the interface the cast throws and the field stays
            // null.
            activityInterface = (LandingPageFragmentAbstract.LandingPageInterface) context;
        } catch (Exception e) {
            // the host activity may not implement the interface
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    private void setupMoneyBoxPager(boolean shouldSelectNewTarget) {
        // The balance views are hidden because the pager takes their place. A single product uses
        // its own info unless a choice already set it; with both, targets are merged money box
        // first and the adapter's combined flag is true.
        saldoText.setVisibility(View.GONE);
        saldoImage.setVisibility(View.GONE);
        saldoLabel.setVisibility(View.GONE);

        if (hasMoneyBox && !hasSmartsave) {

            if (currentMoneyBoxInfo == null) {
                currentMoneyBoxInfo = moneyBoxInfo;
            }
            moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), currentMoneyBoxInfo.getTargets(), fakeSaldi, targetsReceived, this, false, selectedTarget, shouldSelectNewTarget);
            freePartName = getString(R.string.prelogin_free_part_name_moneybox);

        } else if (!hasMoneyBox && hasSmartsave) {

            if (currentMoneyBoxInfo == null) {
                currentMoneyBoxInfo = smartsaveInfo;
            }
            moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), currentMoneyBoxInfo.getTargets(), fakeSaldi, targetsReceived, this, false, selectedTarget, shouldSelectNewTarget);
            freePartName = getString(R.string.prelogin_free_part_name_smartsave);
        } else if (hasMoneyBox && hasSmartsave) {
            List<ResponseListTargetsPayload.Target> allTargets = new ArrayList<>();

            if (moneyBoxInfo != null && moneyBoxInfo.getTargets() != null) {
                ResponseListTargetsPayload.Target[] targetsMoneyBox = moneyBoxInfo.getTargets();
                allTargets.addAll(Arrays.asList(targetsMoneyBox));
            }

            if (smartsaveInfo != null && smartsaveInfo.getTargets() != null) {
                ResponseListTargetsPayload.Target[] targetsSmartsave = smartsaveInfo.getTargets();
                allTargets.addAll(Arrays.asList(targetsSmartsave));
            }

            ResponseListTargetsPayload.Target[] finalTargets = allTargets.toArray(new ResponseListTargetsPayload.Target[allTargets.size()]);

            moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), finalTargets, fakeSaldi, targetsReceived, this, true, selectedTarget, shouldSelectNewTarget);

        }

        moneyBoxPager.setAdapter(moneyBoxAdapter);
        // The pager always sits on page 1, and onPageSelected snaps it back there, so a swipe only
        // fades the content.
        moneyBoxPager.setCurrentItem(1);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // startOffset is half the width minus 40 percent, i.e. a tenth: 1080 px gives 540 - 432 =
        // 108, and the -108 px page margin pulls the neighbouring pages into view.
        int startOffset = metrics.widthPixels / 2 - (int) (metrics.widthPixels * 0.4);

        moneyBoxPager.setPageMargin(-startOffset);

        if (moneyBoxPageListener != null) {
            moneyBoxPager.removeOnPageChangeListener(moneyBoxPageListener);
        }
        moneyBoxPager.addOnPageChangeListener(moneyBoxPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging toward page 0 the position is 0 and the offset falls from 1, so
                // the landing elements fade with it; the first such frame disables interactions.
                if (positionOffset > 0.3) {
                    setAlphaAll(positionOffset);
                    if (!pagerScrolledAway) {
                        pagerScrolledAway = true;
                        disableInteractions();
                    }
                }
                // Back at page 1 the offset is near 1 again, so interactions return and the latch
                // resets.
                if (position == 0 && positionOffset >= 0.99) {
                    pagerScrolledAway = false;
                    enableInteractions();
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

    private void setupSmartsavePager(boolean shouldSelectNewTarget) {
        // Built when smart-save is disabled: no targets, combined flag true and no new-target
        // selection; otherwise the same pager setup as setupMoneyBoxPager.
        saldoText.setVisibility(View.GONE);
        saldoImage.setVisibility(View.GONE);
        saldoLabel.setVisibility(View.GONE);

        moneyBoxAdapter = new MoneyBoxPreLoginAdapter(getContext(), null, fakeSaldi, targetsReceived, this, true, selectedTarget, shouldSelectNewTarget);

        moneyBoxPager.setAdapter(moneyBoxAdapter);
        moneyBoxPager.setCurrentItem(1);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int startOffset = metrics.widthPixels / 2 - (int) (metrics.widthPixels * 0.4);

        moneyBoxPager.setPageMargin(-startOffset);

        if (moneyBoxPageListener != null) {
            moneyBoxPager.removeOnPageChangeListener(moneyBoxPageListener);
        }
        moneyBoxPager.addOnPageChangeListener(moneyBoxPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset > 0.3) {
                    setAlphaAll(positionOffset);
                    if (!pagerScrolledAway) {
                        pagerScrolledAway = true;
                        disableInteractions();
                    }
                }
                if (position == 0 && positionOffset >= 0.99) {
                    pagerScrolledAway = false;
                    enableInteractions();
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

}

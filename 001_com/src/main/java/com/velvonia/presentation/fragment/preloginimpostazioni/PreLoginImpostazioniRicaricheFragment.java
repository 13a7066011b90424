/*
 * Lets the user turn mobile top-up in the pre-login area on or off and choose an operator, an
 * amount and an account. Restored or newly checked settings make the presenter initialize, and the
 * View callbacks below fill the spinners and the user header. From settings, saving hands the
 * result to the landing page fragment and pops the back stack. From pre-login, saving simulates a
 * bookmark change, collects an OTP through a PIN dialog or fingerprint, sends the real bookmark
 * request, stores the settings JSON in the Repository and shows the completed screen.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginRicaricheContracts;
import com.velvonia.applogic.presenters.PreloginRicarichePresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoPayloadElement;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliPayload;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.RicaricaCellularePreLoginActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's View, as the CheckFragment's PIN/OTP callback and as its cancel
 * listener. Several methods cast getActivity() to PreLoginImpostazioniActivity for loading,
 * dialogs and the security check, so those calls expect to be hosted by that activity.
 */
public class PreLoginImpostazioniRicaricheFragment extends Fragment implements PreloginRicaricheContracts.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    private final static String LOG_TAG = "PreLoginImpostRicaricheFragment";
    /**
     * FROM_PRELOGIN selects the toolbar and the save path. IMPOSTAZIONI_RICARICA carries settings
     * from the settings screen that take priority over the stored ones. SWITCH_CHECKED_ON_INIT is
     * the key onSaveInstanceState writes the init flag under.
     */
    private final static String ARG_FROM_PRELOGIN = "FROM_PRELOGIN";
    private final static String ARG_SAVED_IMPOSTAZIONI_RICARICA = "IMPOSTAZIONI_RICARICA";
    private final static String SWITCH_CHECK_ON_INIT = "SWITCH_CHECKED_ON_INIT";

    private CheckFragment checkFragment;
    private OTPManager otpManager;
    private LinearLayout containerOn, containerOff,informativeLayout;
    private Toolbar toolbar;
    private SwitchCompat rechargeSwitch;
    private ErrorView errorView;
    /**
     * Kind of OTP sent with manageBookmark: showCheckFragment sets "SW" or "PS" depending on
     * isSmartOtp, and a successful fingerprint sets "TC".
     */
    private String otpType;
    private LabelledComponent operatorsSpinner, taglioSpinner, accountSpinner;
    /**
     * ricaricaCellulare is the working result; showUser and showTopUpSettings replace it, and it
     * is serialized on save. savedSettings comes from the arguments and, when present, replaces
     * the stored JSON each time selections are restored.
     */
    private ImpostazioneRicaricaCellulare ricaricaCellulare, savedSettings;
    /**
     * Taken from the host activity's intent in onViewCreated, not from the factory arguments.
     */
    private ResponseCheckRicordami checkRicordami;
    /**
     * Kept from showBookmarkSimulation so that onOtpComplete can send its idOp along with the OTP.
     */
    private ResponseManageBookmarkMobileSimulation bookmarkSimulationResponse;
    /**
     * The three backing lists are indexed by spinner position in the selection listeners, so each
     * has to stay the list its current adapter was built on.
     */
    private List<ResponseGetListaOperatoriNetworkPayload> operatoriList;
    private List<TaglioRicarica> taglioList;
    private List<Rapporto> rapportiList;
    /**
     * The last real operator picked; it stays null until a position other than the placeholder is
     * chosen. Changing the account reuses it to reload the amounts.
     */
    private ResponseGetListaOperatoriNetworkPayload selectedOperatore;
    private View progressLayout;
    private boolean autoCheck = true;
    private boolean fromPrelogin;
    /**
     * True only while the switch is being checked from restored settings, so that first check
     * skips the activity's security check; the listener clears it on that run.
     */
    private  boolean switchCheckedOnInit;
    private TextView numberText,nameText,initialsText;
    private LinearLayout switchContentDescr;



    /**
     * Package-private so that CheckRicordamiCallback can call submitTopUp on it.
     */
    PreloginRicaricheContracts.ActionListener actionListener;

    /**
     * Only the fromPrelogin flag goes into the arguments; the check-remember response is read
     * later from the activity's intent in onViewCreated.
     */
    public static PreLoginImpostazioniRicaricheFragment newInstanceFromPrelogin(boolean fromPrelogin, ResponseCheckRicordami checkRicordami) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_PRELOGIN, fromPrelogin);
        PreLoginImpostazioniRicaricheFragment fragment = new PreLoginImpostazioniRicaricheFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used from the settings screen. The settings travel as a Serializable argument, and
     * fromPrelogin stays false, so the settings toolbar and back-stack path are used.
     */
    public static PreLoginImpostazioniRicaricheFragment newInstanceFromSettings(ImpostazioneRicaricaCellulare savedFlag) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SAVED_IMPOSTAZIONI_RICARICA, savedFlag);
        PreLoginImpostazioniRicaricheFragment fragment = new PreLoginImpostazioniRicaricheFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(LOG_TAG, "onCreate");
        // The bus is registered here and again in onResume, and unregistered in onPause and
        // onDestroy, so it is attached while the fragment is in front.
        actionListener = new PreloginRicarichePresenter(this);
        actionListener.registerBus();

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni_prelogin), getString(R.string.tealium_flusso_name_modifica_impostazioni_prelogin), getString(R.string.tealium_step_name_impostazioni_prelogin_ricarica));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SWITCH_CHECK_ON_INIT, switchCheckedOnInit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_ricarica, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(LOG_TAG, "onViewCreated");

        // The arguments are read before initToolbar because the toolbar set-up branches on
        // fromPrelogin.
        if (getArguments() != null) {
            savedSettings = (ImpostazioneRicaricaCellulare) getArguments().getSerializable(ARG_SAVED_IMPOSTAZIONI_RICARICA);
            fromPrelogin = getArguments().getBoolean(ARG_FROM_PRELOGIN);
            checkRicordami = getActivity().getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
        }

        toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);
        progressLayout = view.findViewById(R.id.progress_layout);

        errorView =  view.findViewById(R.id.error_view);

        numberText =  view.findViewById(R.id.impostazioni_prelogin_ricarica_numero);
        nameText =  view.findViewById(R.id.impostazioni_prelogin_ricarica_nome);
        initialsText =  view.findViewById(R.id.contatto_iniziali_contatto);

        rechargeSwitch =  view.findViewById(R.id.pre_login_impostazioni_ricarica_switch);
        containerOn =  view.findViewById(R.id.pre_login_impostazioni_ricarica_container_on);
        containerOff =  view.findViewById(R.id.pre_login_impostazioni_ricarica_container_off);
        informativeLayout =  view.findViewById(R.id.pre_login_impostazioni_ricarica_informativa);
        switchContentDescr = view.findViewById(R.id.switch_content_descr);

        // Smart OTP means the OTP manager has accounts. It decides which off-text and notice views
        // become visible and what content description accessibility reads. The switch label is the
        // same in both branches.
        if (isSmartOtp()) {
            rechargeSwitch.setText(getString(R.string.pre_login_impostazioni_ricarica_telefonica));
            view.findViewById(R.id.pre_login_impostazioni_ricarica_container_off_text_smart).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pre_login_impostazioni_ricarica_informativa_smart).setVisibility(View.VISIBLE);
            switchContentDescr.setContentDescription(getString(R.string.pre_login_impostazioni_ricarica_telefonica_smart) + " " + getString(R.string.notifiche_status_non_attivo));
        } else {
            rechargeSwitch.setText(getString(R.string.pre_login_impostazioni_ricarica_telefonica));
            view.findViewById(R.id.pre_login_impostazioni_ricarica_container_off_text_trad).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pre_login_impostazioni_ricarica_informativa_trad).setVisibility(View.VISIBLE);
            switchContentDescr.setContentDescription(getString(R.string.pre_login_impostazioni_ricarica_telefonica_trad) + " " + getString(R.string.notifiche_status_non_attivo));
        }

        // The three spinners are looked up on the activity, not on this fragment's view. Each
        // starts with an empty adapter and validator until the View callbacks deliver data.
        operatorsSpinner = (LabelledComponent) getActivity().findViewById(R.id.labelled_spinner_lista_operatori);
        operatorsSpinner.getLabel().setText(getString(R.string.seleziona_operatore_star));
        operatoriList = new ArrayList<>();
        HeaderSpinnerAdapter<ResponseGetListaOperatoriNetworkPayload> operatorsAdapter = new HeaderSpinnerAdapter<>(getContext(), android.R.id.text1, operatoriList);
        operatorsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((HeaderSpinner) operatorsSpinner.getComponent()).setAdapter(operatorsAdapter);
        operatorsSpinner.setValidator(new SpinnerNotEmptyValidator(getString(R.string.validator_no_empty_field_message)));

        taglioSpinner = (LabelledComponent) getActivity().findViewById(R.id.labelled_spinner_lista_tagli);
        taglioSpinner.getLabel().setText(getString(R.string.seleziona_importo_star));
        taglioList = new ArrayList<>();

        taglioList = new ArrayList<>();
        HeaderSpinnerAdapter<TaglioRicarica> taglioRicaricaAdapter = new HeaderSpinnerAdapter<>(getContext(), android.R.id.text1, taglioList);
        taglioRicaricaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((HeaderSpinner) taglioSpinner.getComponent()).setAdapter(taglioRicaricaAdapter);
        taglioSpinner.setValidator(new SpinnerNotEmptyValidator(getString(R.string.validator_no_empty_field_message)));

        // Only the amount spinner is added to errorView here, so the validate call in the toolbar
        // handlers covers that one.
        errorView.addValidable(taglioSpinner);

        accountSpinner = (LabelledComponent) getActivity().findViewById(R.id.labelled_spinner_lista_conti);
        accountSpinner.getLabel().setText(getString(R.string.atm_smart_autenticazione_conto_txt));
        rapportiList = new ArrayList<>();
        ListaRapportiSpinnerAdapter accountAdapter = new ListaRapportiSpinnerAdapter(getActivity(),R.layout.item_ricarica_prepagata_spinner,rapportiList,null,R.layout.item_ricarica_prepagata_spinner,R.layout.item_generic_spinner);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((HeaderSpinner) accountSpinner.getComponent()).setAdapter(accountAdapter);
        accountSpinner.setValidator(new SpinnerNotEmptyValidator(getString(R.string.validator_no_empty_field_message)));


        // Checking the switch shows the form and starts loading. Unchecking hides the form,
        // announces the inactive state and calls clearRechargeSettings.
        rechargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Wrapped in a Runnable so it can run at once or be handed to the activity to
                    // run after its security check.
                    final Runnable update = new Runnable() {
                        public void run() {
                            containerOn.setVisibility(View.VISIBLE);
                            containerOff.setVisibility(View.GONE);
                            informativeLayout.setVisibility(View.VISIBLE);
                            AccessibilityUtils.announce(getActivity(), getString(R.string.notifiche_status_attivo));
                            // The overlay stays up until showOperators hides it.
                            progressLayout.setVisibility(View.VISIBLE);
                            actionListener.initialize(getContext());
                        }
                    };

                    // A programmatic check from restored settings runs immediately, once. A user's
                    // check goes through checkSecurityThen, which receives this fragment and the
                    // update to run.
                    if (switchCheckedOnInit) {
                        switchCheckedOnInit = false;
                        update.run();
                    } else {
                        final PreLoginImpostazioniActivity preLoginImpostazioniActivity = PreLoginImpostazioniActivity.class.cast(getActivity());
                        preLoginImpostazioniActivity.checkSecurityThen(PreLoginImpostazioniRicaricheFragment.this, update);
                    }
                } else {
                    containerOff.setVisibility(View.VISIBLE);
                    containerOn.setVisibility(View.GONE);
                    informativeLayout.setVisibility(View.GONE);
                    AccessibilityUtils.announce(getActivity(), getString(R.string.notifiche_status_non_attivo));

                    clearRechargeSettings();
                }
            }
        });

        // Restores from what saveFifthValue stored: the value is turned into text and its bytes
        // are parsed as JSON into settings. Arguments from the settings screen take priority.
        ImpostazioneRicaricaCellulare cachedSettings =JacksonUtils.fromBytes(String.valueOf(Repository.getInstance().readFifthStoredValue(getContext())).getBytes(), ImpostazioneRicaricaCellulare.class);

        if (savedSettings != null) {
            cachedSettings = savedSettings;
        }

        // When top-up is enabled, the flag is set before setChecked so the listener skips the
        // security check. Otherwise nothing loads and the overlay is hidden.
        if (cachedSettings!= null && cachedSettings.getRicaricaInPrelogin()) {
            switchCheckedOnInit = true;
            rechargeSwitch.setChecked(true);

        }else{
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(LOG_TAG, "onResume");
        actionListener.registerBus();
        AccessibilityUtils.announce(getActivity(), getString(R.string.attendere_prego));
        AccessibilityUtils.announce(getActivity(), getString(R.string.item_pre_login_ricarica_cellulare));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(LOG_TAG, "onPause");
        actionListener.unregisterBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(LOG_TAG, "onDestroy");
        actionListener.unregisterBus();
        // getOtpManager creates a manager if none exists yet, so close is always called on a real
        // instance.
        getOtpManager().close();
    }

    private void clearRechargeSettings(){

    }

    /**
     * From pre-login the toolbar has cancel and confirm buttons and no back arrow. From settings
     * it has only the back arrow, which also saves.
     */
    private void initToolbar(Toolbar toolbar) {
        LogUtils.logInfo(LOG_TAG, "initToolbar");
        if (fromPrelogin) {
            initToolbarFromPrelogin(toolbar);
        } else {
            initToolbarFromSettings(toolbar);
        }
    }

    private void initToolbarFromSettings(Toolbar toolbar) {
        LogUtils.logInfo(LOG_TAG, "initToolbarFromSettings");
        View arrowView = toolbar.findViewById(R.id.toolbar_back_arrow);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(LOG_TAG, "ToolbarFromSettings -> Back clicked");

                // With the switch on, back validates and then calls loadTopUps, whose result
                // reaches showTopUpSettings and then navigateNext. With it off, the landing page
                // gets a setting with top-up disabled and the back stack is popped.
                if (rechargeSwitch.isChecked()) {
                    errorView.refresh();
                    if (errorView.validate(true)) {
                        actionListener.loadTopUps();
                    }
                } else {
                    // The landing page is looked up by its LOG_TAG, used here as the fragment tag.
                    Fragment fragment = getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
                    ImpostazioneRicaricaCellulare disabledRechargeSetting = new ImpostazioneRicaricaCellulare();
                    disabledRechargeSetting.setRicaricaInPrelogin(false);
                    ((PreLoginImpostazioniLandingPageFragment) fragment).setRicaricaCellulare(disabledRechargeSetting);
                    getFragmentManager().popBackStack();
                }
            }
        });

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.ricarica_cellulare_uppercase));

        View confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);
    }

    private void initToolbarFromPrelogin(Toolbar toolbar) {
        LogUtils.logInfo(LOG_TAG, "initToolbarFromPrelogin");

        View arrowView = toolbar.findViewById(R.id.toolbar_back_arrow);
        arrowView.setVisibility(View.GONE);


        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.ricarica_cellulare_uppercase));

        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.annulla));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(LOG_TAG, "ToolbarFromPrelogin -> Annulla clicked");
                // Cancel leaves without saving through the activity's hideFragmentAndExit.
                if (getActivity() != null && getActivity() instanceof PreLoginImpostazioniActivity) {
                    ((PreLoginImpostazioniActivity) getActivity()).hideFragmentAndExit();
                }
            }
        });

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(LOG_TAG, "ToolbarFromPrelogin -> Confirm clicked");
                // With the switch on, confirm validates and starts the save chain. With it off,
                // saving null clears the stored settings and the screen stays open.
                if (rechargeSwitch.isChecked()) {
                    errorView.refresh();
                    if (errorView.validate(true)) {
                        confirmPreloginSettings();
                    }
                } else {

                    Repository.getInstance().saveFifthValue(null, getContext());
                }
            }
        });
    }

    /**
     * showProgress uses only the activity's loader; hideProgress later clears both the activity
     * loader and the local overlay.
     */
    private void confirmPreloginSettings() {
        LogUtils.logInfo(LOG_TAG, "confirmPreloginSettings");
        showProgress();
        actionListener.loadTopUps();
    }

    /**
     * Receives the settings built after loadTopUps. From pre-login the choice becomes a single
     * bookmark entry, "add" when top-up is on and "delete" when it is off, sent for simulation.
     * From settings it goes straight to navigateNext.
     */
    @Override
    public void showTopUpSettings(ImpostazioneRicaricaCellulare ricaricaCellulare) {
        LogUtils.logInfo(LOG_TAG, "returnInfoToSave");
        this.ricaricaCellulare = ricaricaCellulare;

        if (fromPrelogin) {
            List<RequestManageBookmarkMobileSimulation.BookmarkMobile> allBookmarks = new ArrayList<>();
            allBookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_ricaricacellulare", ricaricaCellulare.getRicaricaInPrelogin() ? "add" : "delete"));

            RequestManageBookmarkMobileSimulation request = buildBookmarkSimulationRequest(allBookmarks);
            actionListener.simulateBookmark(request);
        } else {
            navigateNext();
        }
    }

    /**
     * From settings, the result goes to the landing page if that fragment is found, and the back
     * stack is popped either way. From pre-login, the settings are saved and the top-up activity
     * opens.
     */
    @Override
    public void navigateNext() {
        LogUtils.logInfo(LOG_TAG, "moveFromFragment");
        if (!fromPrelogin) {

            Fragment fragment = getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);

            if (fragment != null) {
                ((PreLoginImpostazioniLandingPageFragment) fragment).setRicaricaCellulare(ricaricaCellulare);
            }
            getFragmentManager().popBackStack();
        } else {
            goToRicaricheFragment();
        }
    }

    /**
     * The simulation request carries the first-level access token from the Repository as the
     * remember token, plus the device id and the bookmark list.
     */
    private RequestManageBookmarkMobileSimulation buildBookmarkSimulationRequest(List<RequestManageBookmarkMobileSimulation.BookmarkMobile> allBookmarks) {
        RequestManageBookmarkMobileSimulation requestManageBookmarkMobileSimulation = new RequestManageBookmarkMobileSimulation();
        RequestManageBookmarkMobileSimulation.Payload payload = new RequestManageBookmarkMobileSimulation.Payload();
        payload.setTokenRemember(Repository.getInstance().getAccessTokenFirstLevel(getContext()));
        payload.setDeviceId(AndroidUtils.getDeviceId(getContext()));
        payload.setBookmarkMobile(allBookmarks);

        requestManageBookmarkMobileSimulation.setPayload(payload);
        return requestManageBookmarkMobileSimulation;
    }

    /**
     * The response is stored first because onOtpComplete needs it. Release through the presenter
     * is tried only when smart OTP is active, the device reports fingerprint support and isValid
     * holds; otherwise the PIN/OTP dialog opens.
     */
    @Override
    public void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation response) {
        LogUtils.logInfo(LOG_TAG, "manageBookMarkMobileSimulationOK");
        boolean shouldAuthenticateFP = isSmartOtp();

        this.bookmarkSimulationResponse = response;
        if (shouldAuthenticateFP && AndroidUtils.isFingerprintAvailable(getContext()) && actionListener.isValid()) {
            actionListener.release();
        } else {
            showCheckFragment();
        }
    }

    /**
     * Hides both loaders before the dialog appears and sets otpType for the next manageBookmark.
     * The dialog is shown under CheckFragment.TAG, the tag other callbacks use to find it.
     */
    public void showCheckFragment() {
        hideProgress();
        otpType = isSmartOtp() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, isSmartOtp());
        checkFragment.setCancelListener(this);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Selects the preferred account from the code passed in. An empty code picks the first
     * account, for example index 0 of two accounts, and hides the loaders. Any exception is logged
     * and swallowed, which leaves the selection as it was.
     */
    @Override
    public void showMessage(String codopeStringEnv) {
        LogUtils.logInfo(LOG_TAG, "setContoPreferito");
        try {
            if (accountSpinner != null && accountSpinner.getComponent() != null) {
                HeaderSpinner spinner = (HeaderSpinner) accountSpinner.getComponent();

                if (codopeStringEnv != null && codopeStringEnv.equals("")) {
                    if (rapportiList != null && rapportiList.size() > 0
                            && spinner != null && spinner.getCount() > 0) {
                        actionListener.selectAccount(rapportiList.get(0));
                        spinner.setSelection(0);
                        hideProgress();
                    }
                } else {
                    // The loop does not stop at a match, so with duplicate ids the last matching
                    // position ends up selected. This branch leaves the loaders as they are.
                    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                        if (codopeStringEnv.equals((((Rapporto) spinner.getAdapter().getItem(i)).getId()))) {
                            if (rapportiList != null && rapportiList.size() > i) {
                                actionListener.selectAccount(rapportiList.get(i));
                            }
                            spinner.setSelection(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("RICARICHE PRELOGIN", "si è verificato un errore imprevisto durante la selezione del conto preferito");
        }
    }

    /**
     * The base64 photo is decoded to a bitmap, cropped by CropTransformation and shown in
     * profile_img. With no content the view is left unchanged.
     */
    @Override
    public void showContactPhoto(ResponseCercaFotoContattoPayloadElement payloadElement) {
        LogUtils.logInfo(LOG_TAG, "onGotFotoContatto");
        if (payloadElement.getFoto().getBase64Content() != null) {
            final byte[] decodedString = Base64.decode(payloadElement.getFoto().getBase64Content(), Base64.DEFAULT);
            Bitmap rawBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Bitmap cropBitmap = new CropTransformation(null).transform(rawBitmap);
            ImageView imageView = (ImageView) getView().findViewById(R.id.profile_img);
            if (imageView != null) {
                ((ImageView) getView().findViewById(R.id.profile_img)).setImageBitmap(cropBitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Installs a fresh empty list and adapter, so no amount from the previous operator or account
     * stays selectable while new amounts load.
     */
    private void clearTagliSpinner(){
        LogUtils.logInfo(LOG_TAG, "clearListaTagliSpinner");
        taglioList = new ArrayList<>();
        HeaderSpinnerAdapter tagliAdapter = new HeaderSpinnerAdapter<>(getContext(),android.R.id.text1, taglioList);
        tagliAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((HeaderSpinner) taglioSpinner.getComponent()).setAdapter(tagliAdapter);
    }

    @Override
    public void showUser(User user) {
        LogUtils.logInfo(LOG_TAG, "setUserInfo");
        ricaricaCellulare = new ImpostazioneRicaricaCellulare();
        nameText.setText(user.getCustomerProfile().getNome() + " " + user.getCustomerProfile().getCognome());
        numberText.setText(RubricaUtils.getNormalizedPhoneNumber(user.getCustomerProfile().getCellulare()));
        String initials = "";
        initials += user.getCustomerProfile().getNome() != null ? user.getCustomerProfile().getNome().charAt(0) :"";
        initials += user.getCustomerProfile().getCognome() != null ? user.getCustomerProfile().getCognome().charAt(0) :"";
        initialsText.setText(initials);
    }

    @Override
    public void showOperators(ArrayList<ResponseGetListaOperatoriNetworkPayload> operators) {
        LogUtils.logInfo(LOG_TAG, "setOperatoriList");

        // Same restore rule as in onViewCreated: stored JSON, replaced by savedSettings when
        // present.
        ImpostazioneRicaricaCellulare cachedSetting = JacksonUtils.fromBytes(String.valueOf(Repository.getInstance().readFifthStoredValue(getContext())).getBytes(), ImpostazioneRicaricaCellulare.class);
        if (savedSettings != null) {
            cachedSetting = savedSettings;
        }
        progressLayout.setVisibility(View.GONE);

        // The placeholder goes into the same list object the adapter is built on. Position 0 is
        // therefore "Seleziona" and the real operators start at position 1.
        this.operatoriList = operators;
        ResponseGetListaOperatoriNetworkPayload operatoreVuoto = new ResponseGetListaOperatoriNetworkPayload();
        operatoreVuoto.setDescrizione("Seleziona");
        this.operatoriList.add(0,operatoreVuoto);
        HeaderSpinnerAdapter operatoriAdapter = new HeaderSpinnerAdapter<>(getContext(),android.R.id.text1, operators);
        operatoriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        HeaderSpinner spinner = (HeaderSpinner) operatorsSpinner.getComponent();
        spinner.setAdapter(operatoriAdapter);
        // Position 0 loads nothing. Any other position shows the overlay, remembers the operator
        // and requests its amounts. In every case the amount spinner is then emptied.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    LogUtils.logInfo("ListaOperatori", "Posizione 0 lista operatori, elemento nullo");
                } else {
                    LogUtils.logInfo("ListaOperatori", "Posizione [" + position +"] lista operatori");
                    progressLayout.setVisibility(View.VISIBLE);
                    AccessibilityUtils.announce(getActivity(),getString(R.string.attendere_prego));
                    selectedOperatore = operatoriList.get(position);
                    actionListener.loadAmounts(operatoriList.get(position), getContext());
                }
                clearTagliSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The stored operator is matched by codiceAzienda; the placeholder has none and is skipped
        // by the null check. With no stored operator the placeholder is selected.
        if (operatoriList!= null && operatoriList.size()>0) {
            if(cachedSetting != null && cachedSetting.getOperatoreRicarica() != null) {
                for (int i = 0; i < operatoriList.size(); i++) {
                    if (operatoriList.get(i).getCodiceAzienda() != null && operatoriList.get(i).getCodiceAzienda().equals(cachedSetting.getOperatoreRicarica().getCodiceAzienda())) {
                        spinner.setSelection(i+1);
                        break;
                    }
                }
            }else{
                spinner.setSelection(0);
            }
        }

        AccessibilityUtils.announce(getActivity(),getString(R.string.caricamento_completato));
    }

    @Override
    public void showAmounts(ResponseGetListaTagliPayload amounts) {
        LogUtils.logInfo(LOG_TAG, "setListaTagli");


        ImpostazioneRicaricaCellulare cachedSetting = JacksonUtils.fromBytes(String.valueOf(Repository.getInstance().readFifthStoredValue(getContext())).getBytes(), ImpostazioneRicaricaCellulare.class);
        if (savedSettings != null) {
            cachedSetting = savedSettings;
        }

        progressLayout.setVisibility(View.GONE);
        AccessibilityUtils.announce(getActivity(),getString(R.string.caricamento_completato));

        //rimuovo i tagli maggiori di 30
        List<TaglioRicarica> tagliRimuovi = new ArrayList<>();
        if (amounts != null) {
            if (amounts.getListaTagli() != null) {
                // Example: amounts 5, 10 and 50 put 50 in the removal list, leaving 5 and 10.
                // Entries are collected first and removed afterwards so the loop's indexes stay
                // valid while it runs.
                for (int i = 0; i < amounts.getListaTagli().size(); i++) {
                    if (amounts.getListaTagli().get(i) != null && amounts.getListaTagli().get(i).getImportoRicarica() > 30) {
                        tagliRimuovi.add(amounts.getListaTagli().get(i));
                    }
                }
                amounts.getListaTagli().removeAll(tagliRimuovi);
            }

            // taglioList now points at the server's filtered list, which is what the amount
            // listener indexes.
            taglioList = amounts.getListaTagli();

            HeaderSpinnerAdapter tagliAdapter = new HeaderSpinnerAdapter<>(getContext(), android.R.id.text1,
                    taglioList);
            tagliAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final HeaderSpinner spinner = ((HeaderSpinner) taglioSpinner.getComponent());
            spinner.setAdapter(tagliAdapter);
            boolean selectionFound = false;

            if (amounts != null && amounts.getListaTagli() != null && amounts.getListaTagli().size()>0) {
                // The stored amount is a string compared with the amount's string form; an amount
                // that prints as 10 matches a stored "10". When nothing is stored or nothing
                // matches, position 0 is selected.
                if (cachedSetting != null && cachedSetting.getTaglioRicarica() != null) {
                    for (int i = 0; i < amounts.getListaTagli().size(); i++) {
                        if (amounts.getListaTagli().get(i).getImportoRicarica() != null && (amounts.getListaTagli().get(i).getImportoRicarica() + "").equals(cachedSetting.getTaglioRicarica())) {
                            selectionFound = true;
                            spinner.setSelection(i+1);
                            break;
                        }
                    }
                }else{
                    selectionFound = true;
                    spinner.setSelection(0);
                }

                if(!selectionFound) {
                    spinner.setSelection(0);
                }
            }

            //initialize spinner listener
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The size check keeps a position beyond the list from reaching get.
                    if(taglioList != null && taglioList.size() > position) {
                        actionListener.selectAmount(taglioList.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            progressLayout.setVisibility(View.GONE);
            AccessibilityUtils.announce(getActivity(),getString(R.string.caricamento_completato));
        }

    }

    @Override
    public void showAccounts(List<Rapporto> rapporti) {
        LogUtils.logInfo(LOG_TAG, "setRapportiSpinner");
        // With no accounts, the activity shows an error dialog and the spinner keeps its old
        // adapter and list.
        if (rapporti != null && rapporti.size()>0) {
            rapportiList = rapporti;
            ListaRapportiSpinnerAdapter accountAdapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_ricarica_prepagata_spinner,
                    rapporti, null, R.layout.item_ricarica_prepagata_spinner, R.layout.item_generic_spinner);
            accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final HeaderSpinner spinner = (HeaderSpinner) accountSpinner.getComponent();
            spinner.setAdapter(accountAdapter);
            // The listener is attached from a runnable posted to the spinner, so it is registered
            // only after this method has returned and the work already queued has run.
            spinner.post(new Runnable() {
                public void run() {
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Changing the account shows the overlay, empties the amounts, selects
                            // the account on the presenter and reloads amounts for the operator
                            // already chosen.
                            progressLayout.setVisibility(View.VISIBLE);
                            AccessibilityUtils.announce(getActivity(), getString(R.string.attendere_prego));
                            clearTagliSpinner();
                            actionListener.selectAccount(rapportiList.get(position));
                            actionListener.loadAmounts(selectedOperatore, getContext());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });
        }else{
            ((PreLoginImpostazioniActivity)getActivity()).showErrorDialog("Errore",getString(R.string.ricarica_cell_error_conto_pre_login));
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        LogUtils.logError(LOG_TAG,"PRELOGIN IMPOSTAZIONI RICARICHE FRAGMENT - error network");

        // When the check dialog is showing, it gets the error and stops its own progress;
        // otherwise errorView shows the error on the form.
        CheckFragment checkFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible())  {
            checkFragment.showRetryError(errorNetwork);
            checkFragment.hideProgress();
        }else{
            errorView.showNetworkErrors(errorNetwork);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN from the check dialog goes to the presenter's loadDetails.
        actionListener.loadDetails(getContext(),pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Relies on showBookmarkSimulation having run, because the idOp comes from the stored
        // simulation response. The OTP and the current otpType go to manageBookmark.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        RequestManageBookmarkMobile requestManageBookmarkMobile = new RequestManageBookmarkMobile();
        RequestManageBookmarkMobile.Payload payload = new RequestManageBookmarkMobile.Payload();
        payload.setIdOp(getBookmarkSimulationResponse().getPayload().getIdOp());
        payload.setOTP(otp);
        requestManageBookmarkMobile.setPayload(payload);

        actionListener.manageBookmark(getContext(), requestManageBookmarkMobile, otpType);

    }

    @Override
    public void showConfirmation(String title, String message) {
        LogUtils.logError(LOG_TAG,"PRELOGIN IMPOSTAZIONI RICARICHE FRAGMENT  - error network");
        hideProgress();
        // While the check dialog is visible no dialog is shown; otherwise the title and message go
        // to the activity's error dialog.
        CheckFragment checkFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible())  {
        } else {
            ((PreLoginImpostazioniActivity) getActivity()).showErrorDialog(title, message);
        }
    }

    @Override
    public void showProgress() {
        LogUtils.logInfo(LOG_TAG, "showProgress");
        PreLoginImpostazioniActivity preLoginImpostazioniActivity = PreLoginImpostazioniActivity.class.cast(getActivity());
        preLoginImpostazioniActivity.showLoading();
    }

    @Override
    public void hideProgress() {
        LogUtils.logInfo(LOG_TAG, "hideProgress");
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        PreLoginImpostazioniActivity preLoginImpostazioniActivity = PreLoginImpostazioniActivity.class.cast(getActivity());
        preLoginImpostazioniActivity.hideLoading();
    }

    @Override
    public void showPinError(ErrorCheckPin errorCheckPin) {
        // Uses this fragment's manager to find the dialog, and does nothing if it is not visible.
        CheckFragment checkFragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible())  {
            checkFragment.showError(errorCheckPin);
            checkFragment.hideProgress();
        }
    }

    public void goToRicaricheFragment() {
        LogUtils.logInfo(LOG_TAG, "goToRicaricheFragment");
        // Marks the Repository user as coming from pre-login. Saves the settings JSON unless
        // serialization gave null or the text "null". Then starts the pre-login top-up activity
        // with this activity's extras and finishes this activity.
        Repository.getInstance().setUserFromPreLogin(true);
        String string = JacksonUtils.toJson(ricaricaCellulare);
        if (string != null && !string.equals("null")) {
            Repository.getInstance().saveFifthValue(string, getContext());
        }

        Intent intent = new Intent(getActivity(), RicaricaCellularePreLoginActivity.class);
        intent.putExtras(getActivity().getIntent().getExtras());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // The contract's showLoading maps to the activity's setLoading(false), and hideLoading
        // maps to showRetry.
        LogUtils.logInfo(LOG_TAG, "showExpiredSessionDialog");
        PreLoginImpostazioniActivity preLoginImpostazioniActivity = PreLoginImpostazioniActivity.class.cast(getActivity());
        preLoginImpostazioniActivity.setLoading(false);
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(LOG_TAG, "showDeletedSessionDialog");
        PreLoginImpostazioniActivity preLoginImpostazioniActivity = PreLoginImpostazioniActivity.class.cast(getActivity());
        preLoginImpostazioniActivity.showRetry();
    }


    @Override
    public OTPManager getOtpManager() {
        // Created on first use and shared by isSmartOtp, the contract and onDestroy.
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    public boolean isSmartOtp() {
        return getOtpManager().hasAccounts();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void requestOtp() {
        showCheckFragment();
    }

    @Override
    public void showWarning(String otp) {
        // Sends the given OTP straight into the bookmark request.
        onOtpComplete(otp);
    }

    @Override
    public void showBookmarkResult(ResponseManageBookmarkMobile response) {
        LogUtils.logInfo(LOG_TAG, "manageBookMarkMobileOK");
        // Saves under the same rule as goToRicaricheFragment, closes the check dialog if visible
        // and replaces content_frame with the completed screen.
        String string = JacksonUtils.toJson(ricaricaCellulare);
        if (string != null && !string.equals("null")) {
            Repository.getInstance().saveFifthValue(string, getContext());
        }

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }

        Fragment successFragment = PreLoginImpostazioniCompletedFragment.newInstance(true, 4);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, successFragment).commit();
    }

    @Override
    public void showOtpDialog() {
        LogUtils.logInfo(LOG_TAG, "onFingerprintEnabled");

        // A fingerprint success submits its OTP with type "TC"; a failure falls back to the
        // PIN/OTP dialog.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                otpType = "TC";
                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                showCheckFragment();
            }
        });
        fragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    public ResponseManageBookmarkMobileSimulation getBookmarkSimulationResponse() {
        return bookmarkSimulationResponse;
    }
}

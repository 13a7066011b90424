/*
 * Hosts the pre-login settings screens, choosing at start which fragment or activity to open from
 * the FROM_PRELOGIN intent extra, and acts as the view that the presenter calls back with service
 * results. Most callbacks either find a fragment in the content frame by tag or type and pass it
 * the result, or swap in a new settings fragment. Moneybox setup is a chain of calls.
 * showMoneyboxAccount fills the eligible account list, showMoneyboxSettings picks the first
 * matching user account, and showMoneyboxRules and showMoneyboxInfo then walk the remaining
 * accounts through accountIndex until openMoneyboxSettings shows the result. Back navigation and
 * exit depend on whether the screen was opened in a prelogin mode.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PreLoginImpostazioniContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.PreLoginImpostazioniPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.smartsave.getAccountForSmartsave.ResponseGetAccountForSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.ImpostazioniJiffyFromPostlogin;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniCompletedFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniContattiCertificatiFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniJiffyFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniLandingPageFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniParlaConNoiFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniRicaricheFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniSaldiFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginImpostazioniScansionaFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginSettingsMoneyboxFragment;
import com.velvonia.presentation.fragment.preloginimpostazioni.PreLoginSettingsSmartsaveFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.utils.WidgetUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation names the presenter class; onCreate casts getPresenter() to the contract's
 * ActionsListener, and the activity implements the contract's View so that presenter can call the
 * show methods below.
 */
@WithPresenter (presenterClass = PreLoginImpostazioniPresenter.class)
public class PreLoginImpostazioniActivity extends PresenterHelperActivity implements PreLoginImpostazioniContract.View {

    // Used as the log tag in showMessage.
    public static final String logTag = PreLoginImpostazioniActivity.class.getSimpleName();
    // Opening mode read from the FROM_PRELOGIN extra. -1 means the landing page was shown, and any
    // other value makes hideFragmentAndExit restart the landing activity instead of going back. It
    // is saved in onSaveInstanceState so this choice survives recreation.
    private int fromPreloginMode;
    // Spinner toggled by showLoading and hideLoading; both skip their work when it was not found
    // in the layout.
    private View progressIndicator;
    // Presenter taken from getPresenter in onCreate; the callbacks below call it to continue each
    // flow, such as the moneybox chain and the bookmark flow.
    private PreLoginImpostazioniContract.ActionsListener actionsListener;
    private ShakeEventListener shakeListener;
    // Result passed in the intent and handed to the Jiffy, top-up and ParlaConNoi fragments
    // created in onCreate; it is read only on first creation.
    private ResponseCheckRicordami checkRicordami;
    // Last simulation given to showBookmarkSimulation, exposed through getBookmarkSimulation.
    private ResponseManageBookmarkMobileSimulation bookmarkSimulation;

    // Passed, cast to BasePresenter, to SessionDataManager when checking whether smart save is
    // enabled.
    private PreLoginImpostazioniContract.ActionsListener sessionPresenter;
    // Account being processed at this step of the moneybox chain. showMoneyboxRules fills in its
    // moneybox codes, and showMoneyboxInfo copies them into a Moneybox entry.
    private ListMoneybox.Account selectedAccount;
    // Eligible accounts built by showMoneyboxAccount; the moneybox chain matches them against
    // ListMoneybox.LIST_USER_ACCOUNT by ccNumber, ignoring case.
    private List<ResponseGetAccountForMoneybox.AccountForMoneybox> accountsForMoneybox;
    // Position in ListMoneybox.LIST_USER_ACCOUNT from which the chain resumes its search; it is
    // reset to 0 once the moneybox settings fragment opens.
    private int accountIndex = 0;
    // Set as soon as a rules reply arrives; openMoneyboxSettings shows a fatal error only when it
    // is set and no moneybox entry was collected.
    private boolean rulesReceived = false;
    // Settings kept from showMoneyboxSettings until openMoneyboxSettings builds the fragment,
    // since the calls in between do not carry them.
    private SettingsMoneybox settingsMoneybox;
    // Request code that ties the security-settings launch in checkSecurityThen to the check in
    // onActivityResult.
    private int securityRequestCode = 100;

    // Sets up the layout, presenter and shake listener, and on first creation shows the screen for
    // the opening mode. Settings are loaded on every creation, including after recreation.
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login_impostazioni);
        rulesReceived = false;

        actionsListener = (PreLoginImpostazioniContract.ActionsListener) getPresenter();

        // Window enter transitions need API 21; older devices open without the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        // Only on first creation: after recreation the fragment manager restores the fragments
        // itself, so only the mode is read back.
        if (savedInstanceState == null) {

            // The default of -1 when the extra is missing selects the landing page below.
            fromPreloginMode = getIntent().getIntExtra("FROM_PRELOGIN", -1);
            checkRicordami = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");

            if (fromPreloginMode != -1) {

                // Each known mode opens one screen. Modes 0 and 10 start another activity and add
                // no fragment here, and an unknown mode leaves the content frame empty.
                switch (fromPreloginMode) {
                    case 1:

                        // Modes 1, 4 and 20 also pass the checkRicordami result to the new
                        // fragment.
                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, PreLoginImpostazioniJiffyFragment.newInstanceFromRicordami(true, checkRicordami)).commit();
                        break;
                    case 4:

                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, PreLoginImpostazioniRicaricheFragment.newInstanceFromPrelogin(true, checkRicordami)).commit();
                        break;
                    case 2:

                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, PreLoginImpostazioniScansionaFragment.newInstanceFromPrelogin(true)).commit();
                        break;
                    case 0:
                        // Opens the NFC screen in profile mode on top of this activity.
                        Intent intentNFC = new Intent(PreLoginImpostazioniActivity.this,NfcActivity.class);
                        intentNFC.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.SHOW_PROFILE);
                        startActivity(intentNFC);
                        break;
                    case 5:

                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, PreLoginImpostazioniContattiCertificatiFragment.newInstanceFromPrelogin(true)).commit();
                        break;
                    case 10:
                        // Opens the Jiffy address book with DA_PRELOGIN false; navigateBack builds
                        // the same intent.
                        Intent intent = new Intent(PreLoginImpostazioniActivity.this, JiffyActivity.class);
                        intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.ADDRESSBOOK);
                        intent.putExtra("DA_PRELOGIN", false);
                        startActivity(intent);
                        break;
                    case 20:
                        // Added under its TAG so onBackPressed can find it.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.content_frame, PreLoginImpostazioniParlaConNoiFragment.newInstance(true, checkRicordami), PreLoginImpostazioniParlaConNoiFragment.TAG)
                                .commit();
                        break;
                    default:
                        break;
                }

            } else {

                // Added under LOG_TAG; showMoneyboxAccount looks it up by this tag.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, PreLoginImpostazioniLandingPageFragment.newInstance(), PreLoginImpostazioniLandingPageFragment.LOG_TAG)
                        .commit();
            }
        } else {
            // Restores the mode saved by onSaveInstanceState, or -1 if it was never stored.
            fromPreloginMode = savedInstanceState.getInt("FROM_PRELOGIN", -1);
        }

        // Found before loadSettings runs, so a spinner requested during loading has its view.
        progressIndicator = findViewById(R.id.pre_login_indeterminate_progress);

        actionsListener.loadSettings(getViewContext());

        // Shake handler for contextual help; it is registered in onResume and unregistered in
        // onPause.
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override public void onShake(int count) {

                // Shakes are ignored while accessibility services are on.
                if (!AccessibilityUtils.isAccessibilityEnabled(PreLoginImpostazioniActivity.this)) {
                    LogUtils.info("Shake rilevato", "Apertura menù assitenza contestuale " + PreLoginImpostazioniActivity.this.getClass().getSimpleName());
                    // Every shake is logged, but help opens only from the third shake onward; for
                    // example, count 3 opens it and count 2 does not.
                    if (count > 2) {
                        Intent intentAssistenza = new Intent(PreLoginImpostazioniActivity.this, MenuAssistenzaActivity.class);

                        // When the Jiffy fragment is on screen, the help menu also receives a
                        // GUIDA_CODE for that topic.
                        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PreLoginImpostazioniJiffyFragment) {
                            intentAssistenza.putExtra("GUIDA_CODE", "PAGAMENTO JIFFYPAY");
                        }

                        intentAssistenza.putExtra("MOTIVO_CHIAMATA_CODE", "App9.3.a");
                        intentAssistenza.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");

                        startActivity(intentAssistenza);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written after super so onCreate can read the mode back on recreation.
        bundle.putInt("FROM_PRELOGIN", fromPreloginMode);
    }

    // Exposes the presenter to callers outside the activity.
    public PreLoginImpostazioniContract.ActionsListener getActionsListener() {
        return actionsListener;
    }

    // Hides the spinner and the landing page's check, then shows the error either in a visible
    // CheckFragment or in a generic error dialog.
    @Override public void showNetworkError(ErrorNetwork error) {

        // Failures in this cleanup are only logged, so the error below is still shown.
        try {
            hideLoading();

            // Looked up by the class's canonical name; when it is null, nothing is dismissed.
            PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
            if (fragment != null) {
                fragment.dismissCheck();
            }
        }catch (Exception e) {
            LogUtils.logException(e);
        }

        // A CheckFragment that exists but is not visible counts as absent, so the generic dialog
        // is used.
        CheckFragment check = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (check != null && check.isVisible()) {
            check.showError(error);
        } else {
            // The dialog shows the generic message, not the text carried by error.
            GenericDialogFragment dialogError = GenericDialogFragment
                    .newInstanceLeftOnly(R.drawable.esito_negativo, null, getString(R.string.generic_error_message), getString(R.string.ok));
            dialogError.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        }
    }

    // On any non-OK outcome, turns Jiffy off in the stored settings and closes the screen once the
    // user confirms. On OK, passes the simulation to the landing page.
    @Override public void showJiffySimulation(ResponseAttivazioneJiffySimulNetwork simulation) {
        try {
            // A null response, a null exit code or any code other than "OK" (in any case) counts
            // as failure.
            if (simulation == null || simulation.getExitCode() == null || !simulation.getExitCode().equalsIgnoreCase("OK")) {
                // Settings with Jiffy off and no prelogin limits replace what was stored.
                ImpostazioneJiffy impostazioneModalita = new ImpostazioneJiffy();
                impostazioneModalita.setJiffyInPrelogin(false);
                impostazioneModalita.setLimitiPrelogin((LimitiPrelogin) null);
                String value = JacksonUtils.toJson(impostazioneModalita);
                // Skips the save when serialization gave null or the literal "null".
                if (value != null && !value.equals("null")) {
                    Repository.getInstance().saveNinthValue(value, PreLoginImpostazioniActivity.this.getViewContext());
                }
                DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), PreLoginImpostazioniActivity.this.getViewContext(), getViewContext().getString(R.string.changes_jiffy_not_saved), new GenericDialogFragment.OnDialogActionClickListener() {

                    // The activity closes only when the user taps the dialog action.
                    @Override public void onActionClick(View v) {
                        finish();
                    }
                });
            } else {
                PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
                if (fragment != null) {
                    fragment.onJiffySimulResponse(simulation);
                }
            }
        } catch (Exception e) {
            // Any exception in either branch is only logged, and the screen stays open.
            LogUtils.logException(e);
        }
    }

    // Passes the OTP text to the landing page if present, otherwise to the ParlaConNoi fragment;
    // when neither is found, the message is dropped.
    @Override
    public void showMessage(String message) {
        LogUtils.debug(logTag, "onSilentOTPGenerated");

        PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
        if (fragment != null) {
            fragment.onOtpComplete(message);
        } else {

            PreLoginImpostazioniParlaConNoiFragment contattiFragment = (PreLoginImpostazioniParlaConNoiFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniParlaConNoiFragment.class.getCanonicalName());
            if (contattiFragment != null) {
                contattiFragment.onSilentOtpGenerated(message);
            }
        }
    }

    // Same failure handling as showJiffySimulation; on success the activity closes at once.
    @Override public void showJiffyResult(ResponseAttivazioneJiffyNetwork jiffyNetwork) {

        if (jiffyNetwork == null || jiffyNetwork.getExitCode() == null || !jiffyNetwork.getExitCode().equalsIgnoreCase("OK")) {
            try {
                ImpostazioneJiffy impostazioneModalita = new ImpostazioneJiffy();
                impostazioneModalita.setJiffyInPrelogin(false);
                impostazioneModalita.setLimitiPrelogin((LimitiPrelogin) null);
                String value = JacksonUtils.toJson(impostazioneModalita);
                if (value != null && !value.equals("null")) {
                    Repository.getInstance().saveNinthValue(value, PreLoginImpostazioniActivity.this.getViewContext());
                }
                DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), PreLoginImpostazioniActivity.this.getViewContext(), getViewContext().getString(R.string.changes_jiffy_not_saved), new GenericDialogFragment.OnDialogActionClickListener() {

                    @Override public void onActionClick(View v) {
                        finish();
                    }
                });
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        } else {
            // On OK nothing is saved here; the activity simply closes.
            finish();
        }
    }

    // Stores the simulation, then decides whether the presenter finishes the flow directly or the
    // current fragment restarts its check.
    @Override public void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation bookmark) {

        // Read before storing; the simulation is kept in both cases for getBookmarkSimulation.
        boolean isEnabled = actionsListener.isEnabled();
        bookmarkSimulation = bookmark;

        if (isEnabled && AndroidUtils.isFingerprintAvailable(getViewContext()) && actionsListener.canProceed()) {
            // Reached only when the presenter reports enabled, fingerprint is available and
            // canProceed is true; no fragment is refreshed in this case.
            actionsListener.finishFlow();
        } else {
            refreshFragment();
        }
    }

    @Override public void showSuccess() {
        // Success only restarts the current fragment's check or refresh through refreshFragment.
        refreshFragment();
    }

    // Asks the landing page, if present, to show fingerprint authentication.
    @Override public void showEmpty() {
        PreLoginImpostazioniLandingPageFragment landingPage = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
        if (landingPage != null) {
            landingPage.showFingerprintAuth();
        }
    }

    // Saves settings on the landing page and dismisses a visible check. It then replaces the
    // content with the completed screen; the back stack entry lets back return to the previous
    // fragment.
    @Override public void showBookmarkResult(ResponseManageBookmarkMobile bookmark) {

        PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
        if (fragment != null) {
            fragment.saveSettings();
        }

        CheckFragment check = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (check != null && check.isVisible()) {
            check.dismiss();
        }

        // The completed screen receives the opening mode.
        PreLoginImpostazioniCompletedFragment completedFragment = PreLoginImpostazioniCompletedFragment.newInstance(true, fromPreloginMode);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, completedFragment).addToBackStack(null).commit();
    }

    // Restarts the landing page's check flow, or refreshes the ParlaConNoi fragment when there is
    // no landing page; with neither, it does nothing.
    private void refreshFragment() {
        PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.class.getCanonicalName());
        if (fragment != null) {
            fragment.startCheckFlow();
        } else {

            PreLoginImpostazioniParlaConNoiFragment contattiFragment = (PreLoginImpostazioniParlaConNoiFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniParlaConNoiFragment.class.getCanonicalName());
            if (contattiFragment != null) {
                contattiFragment.refreshSettings();
            }
        }
    }

    // Balance settings replace the content under their TAG, which onBackPressed looks up.
    @Override public void showBalanceSettings(ImpostazioneSaldo settings) {

        PreLoginImpostazioniSaldiFragment fragment = PreLoginImpostazioniSaldiFragment.newInstance(settings);
        FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.content_frame, PreLoginImpostazioniSaldiFragment.TAG);
    }

    @Override
    public void showMoneyboxAccount(ResponseGetAccountForMoneybox response) {
        // Rebuilt on every response, so a null or empty response leaves an empty list and the
        // moneybox chain finds nothing.
        accountsForMoneybox = new ArrayList<>();
        // Se salvadanaio attivo e non in estinzione --> aggiungo il rapporto
        if (response != null && response.getPayload() != null && response.getPayload().length != 0) {
            for (ResponseGetAccountForMoneybox.AccountForMoneybox accountOfMoneybox : response.getPayload()) {
                if (accountOfMoneybox.getMoneyboxActive() && !accountOfMoneybox.getMoneyboxInExtintion()) {
                    accountsForMoneybox.add(accountOfMoneybox);
                }
            }
        }

        // The landing page's moneybox entry is made visible when at least one account qualifies;
        // this method never hides it.
        if (!accountsForMoneybox.isEmpty()) {
            PreLoginImpostazioniLandingPageFragment fragmentLandingPage = (PreLoginImpostazioniLandingPageFragment) getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
            fragmentLandingPage.getMoneyboxContainer().setVisibility(View.VISIBLE);
        }
    }

    // Checks smart save through SessionDataManager, then starts the moneybox chain for the first
    // eligible account. The enabled and error callbacks do the same thing; only disabled shows the
    // not-supported message.
    @Override
    public void showMoneyboxSettings(final SettingsMoneybox settings) {
        // Controllo se smartSave è enabled
        SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) sessionPresenter, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {

            @Override
            public void onSmartSaveEnabled() {

                // Hides the spinner that onRequestStarted showed.
                hideLoading();

                // Salvo la response
                settingsMoneybox = settings;

                // Se lista dei rapporti per salvadanaio non è vuota
                if (accountsForMoneybox != null && !accountsForMoneybox.isEmpty()) {

                    // Elimino la lista dei rapporti per salvadanaio
                    ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.clear();

                    // Per ogni rapporto abilitato al salvadanaio
                    for (ResponseGetAccountForMoneybox.AccountForMoneybox accountForMoneybox : accountsForMoneybox) {

                        // Cerco il rapporto nella lista dei rapporti
                        for ( int i = 0 ; i < ListMoneybox.LIST_USER_ACCOUNT.size() ; i++) {
                            // The first eligible account that matches a user account by ccNumber,
                            // ignoring case, is chosen, and its index is kept so later steps
                            // search only after it. Example: user accounts [cc1, cc2, cc3] and
                            // eligible [cc3] give accountIndex 2.
                            if (accountForMoneybox != null && ListMoneybox.LIST_USER_ACCOUNT.size() != 0 && ListMoneybox.LIST_USER_ACCOUNT.get(i) != null && accountForMoneybox.getCcNumber().equalsIgnoreCase(ListMoneybox.LIST_USER_ACCOUNT.get(i).getCcNumber())) {
                                selectedAccount = ListMoneybox.LIST_USER_ACCOUNT.get(i);
                                accountIndex = i;
                                // Asks the presenter to remove this account's setting. The return
                                // stops both loops, so only this account is handled now;
                                // showMoneyboxRules and showMoneyboxInfo pick up the others.
                                actionsListener.removeSetting(getViewContext(), selectedAccount.toStringNTT());
                                return;
                            }
                        }
                    }
                }
            }

            // Handled like onSmartSaveEnabled, so an error in the check does not block the
            // moneybox chain.
            @Override
            public void onSmartSaveError() {
                hideLoading();

                // Salvo la response
                settingsMoneybox = settings;

                // Se lista dei rapporti per salvadanaio non è vuota
                if (accountsForMoneybox != null && !accountsForMoneybox.isEmpty()) {

                    // Elimino la lista dei rapporti per salvadanaio
                    ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.clear();

                    // Per ogni rapporto abilitato al salvadanaio
                    for (ResponseGetAccountForMoneybox.AccountForMoneybox accountForMoneybox : accountsForMoneybox) {

                        // Cerco il rapporto nella lista dei rapporti
                        for ( int i = 0 ; i < ListMoneybox.LIST_USER_ACCOUNT.size() ; i++) {
                            // Same matching and index rule as in onSmartSaveEnabled.
                            if (accountForMoneybox != null && ListMoneybox.LIST_USER_ACCOUNT.size() != 0 && ListMoneybox.LIST_USER_ACCOUNT.get(i) != null && accountForMoneybox.getCcNumber().equalsIgnoreCase(ListMoneybox.LIST_USER_ACCOUNT.get(i).getCcNumber())) {
                                selectedAccount = ListMoneybox.LIST_USER_ACCOUNT.get(i);
                                accountIndex = i;
                                actionsListener.removeSetting(getViewContext(), selectedAccount.toStringNTT());
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onSmartSaveDisabled() {
                hideLoading();
                // Only this path shows a message, and the chain is not started.
                DialogUtils.showMessageDialog(getSupportFragmentManager(), getViewContext(), getString(R.string.moneybox_not_supported_message));
            }

            @Override
            public void onRequestStarted() {
                // Shows the spinner while the smart save check runs; each of the other callbacks
                // hides it.
                showLoading();
            }
        });
    }

    // Runs action right away on a secure device. Otherwise it shows a warning whose two buttons
    // both run action, and the primary button also opens the system security settings for a result
    // handled in onActivityResult. A null action is skipped.
    public void checkSecurityThen(Fragment fragment, final Runnable action) {
        if (AndroidUtils.isDeviceSecure(getViewContext())) {
            if (action != null) {
                action.run();
            }
        } else {
            GenericDialogFragment.OnDialogActionClickListener onSecondaryAction = new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    if (action != null) {
                        action.run();
                    }
                }
            };

            GenericDialogFragment.OnDialogActionClickListener onPrimaryAction = new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    if (action != null) {
                        action.run();
                    }
                    // Launched after action has run, with securityRequestCode so the return is
                    // recognized.
                    startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), securityRequestCode);
                }
            };

            DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "Avviso", getString(R.string.device_securing_process_message), getString(R.string.annulla), getString(R.string.continua_lower_case), onSecondaryAction, onPrimaryAction);
        }
    }

    // Shows the security warning only; nothing runs afterwards.
    public void checkSecurity(Fragment fragment) {
        checkSecurityThen(fragment, null);
    }

    // Opens the smart save fragment when the check succeeds or fails, and shows the not-supported
    // message when smart save is disabled.
    @Override
    public void showSmartsaveSettings(final SettingsSmartsave settings) {
        // Controllo se smartSave è enabled
        SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) sessionPresenter, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {

            @Override
            public void onSmartSaveEnabled() {
                // Shown under its TAG, which onBackPressed looks up.
                PreLoginSettingsSmartsaveFragment fragment = PreLoginSettingsSmartsaveFragment.newInstance(settings);
                FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.content_frame, PreLoginSettingsSmartsaveFragment.TAG);

            }

            @Override
            public void onSmartSaveError() {
                PreLoginSettingsSmartsaveFragment fragment = PreLoginSettingsSmartsaveFragment.newInstance(settings);
                FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.content_frame, PreLoginSettingsSmartsaveFragment.TAG);
            }

            @Override
            public void onSmartSaveDisabled() {
                // Disabled smart save opens no fragment.
                DialogUtils.showMessageDialog(getSupportFragmentManager(), getViewContext(), getString(R.string.smartsave_not_supported_message));
            }

            @Override
            public void onRequestStarted() {

            }
        });
    }

    // Handles the rules reply for selectedAccount. A valid moneybox id updates that account's
    // setting; any other reply moves on to the next eligible account or, when none is left, to
    // openMoneyboxSettings.
    @Override
    public void showMoneyboxRules(ResponseGetMoneyboxRules response) {

        // Recorded before any check, so openMoneyboxSettings can tell a chain that got a rules
        // reply from one that never did.
        rulesReceived = true;

        // Controllo esitcode della risposta del servizio
        if (response != null && response.getExitCode() != null && !StringUtils.isEmpty(response.getExitCode()) && response.getExitCode().equalsIgnoreCase("OK") && response.getPayload() != null) {

            // Controllo che il payload della risposta contenga il moneyboxId
            if (response.getPayload().getMoneyboxId() != null && !StringUtils.isEmpty(response.getPayload().getMoneyboxId())) {

                // Stores the id as the NTT code and, joined after the account's ABI, as the PFM
                // code; updateSetting then receives the PFM code and the report id. With no id,
                // this call does nothing further.
                selectedAccount.setReportCodeMoneyboxNTT(response.getPayload().getMoneyboxId());
                selectedAccount.setReportCodeMoneyboxPFM(StringUtils.join("", selectedAccount.getAbi(), response.getPayload().getMoneyboxId()));
                actionsListener.updateSetting(getViewContext(), selectedAccount.getReportCodeMoneyboxPFM(), selectedAccount.getReportId());

            }

        } else {

            // Steps past the account that failed, so the search below starts after it.
            accountIndex++;

            // Example: user accounts [cc1, cc2, cc3], eligible [cc1, cc3], failure at index 0.
            // accountIndex becomes 1, cc1 is not found from there on, and cc3 matches at 2 and
            // becomes the next account.
            if (!accountsForMoneybox.isEmpty() && !ListMoneybox.LIST_USER_ACCOUNT.isEmpty() && ListMoneybox.LIST_USER_ACCOUNT.size() > accountIndex) {
                for (ResponseGetAccountForMoneybox.AccountForMoneybox accountForMoneybox : accountsForMoneybox) {
                    for (int i = accountIndex; i < ListMoneybox.LIST_USER_ACCOUNT.size(); i++) {
                        if (accountForMoneybox.getCcNumber().equalsIgnoreCase(ListMoneybox.LIST_USER_ACCOUNT.get(i).getCcNumber())) {
                            accountIndex = i;
                            selectedAccount = ListMoneybox.LIST_USER_ACCOUNT.get(i);
                            actionsListener.removeSetting(getViewContext(), selectedAccount.toStringNTT());
                            return;
                        }
                    }
                }
            }

            // Reached when no later account matches.
            openMoneyboxSettings();
        }
    }

    // Opens the moneybox settings fragment once at least one moneybox entry has been collected.
    private void openMoneyboxSettings() {

        if (ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.size() > 0) {

            PreLoginSettingsMoneyboxFragment settingsMoneyboxFragment = PreLoginSettingsMoneyboxFragment.newInstance(settingsMoneybox);
            FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(), settingsMoneyboxFragment, R.id.content_frame, PreLoginSettingsMoneyboxFragment.TAG);
            // Reset so a later chain starts from the first user account.
            accountIndex = 0;

        } else if (rulesReceived) {
            // A fatal error appears only after a rules reply; before one arrives, an empty list
            // makes this call do nothing.
            DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
        }
    }

    // Adds a moneybox entry for selectedAccount from the info reply, then either starts the next
    // eligible account or opens the settings; a null response or payload shows a generic error
    // instead.
    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo response) {
        if (response != null && response.getPayload() != null) {

            ResponseGetMoneyBoxInfoPayload payload = response.getPayload();

            // Controllo se payload != null
            if (payload != null) {
                // accountIndex always advances, and an entry is added only when the targets array
                // is present.
                accountIndex++;
                if (payload.getTargets() != null) {

                    // Riempio la lista creata al momento dell'entrata in impostazioni

                    if (payload.getTargets().length > 0) {
                        // The entry copies the parent codes from selectedAccount and the moneybox
                        // codes that showMoneyboxRules set on it.
                        ListMoneybox.Moneybox moneybox = new ListMoneybox.Moneybox();
                        moneybox.setReportCodeParentPFM(selectedAccount.toStringPFM());
                        moneybox.setReportCodeParentNTT(selectedAccount.toStringNTT());
                        moneybox.setReportCodeMoneyboxPFM(selectedAccount.getReportCodeMoneyboxPFM());
                        moneybox.setReportCodeMoneyboxNTT(selectedAccount.getReportCodeMoneyboxNTT());
                        moneybox.setReportId(selectedAccount.getReportId());
                        moneybox.setReport(selectedAccount.getReport());

                        // Added before the target scan; the in-progress flag is then set on the
                        // same object.
                        ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.add(moneybox);

                        // Controllo che il salvadanaio possieda un target IN_CORSO
                        for (ResponseListTargetsPayload.Target target : payload.getTargets()) {
                            // Compares status values as strings, ignoring case; the first IN_CORSO
                            // target flags the entry and ends the loop.
                            if (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {

                                moneybox.setHasTargetInProgress(true);
                                break;
                            }
                        }

                    } else {
                        // An empty targets array still adds an entry, flagged as having no target
                        // in progress; a null array adds none.
                        ListMoneybox.Moneybox moneybox = new ListMoneybox.Moneybox();

                        moneybox.setReportCodeParentPFM(selectedAccount.toStringPFM());
                        moneybox.setReportCodeParentNTT(selectedAccount.toStringNTT());
                        moneybox.setReportCodeMoneyboxPFM(selectedAccount.getReportCodeMoneyboxPFM());
                        moneybox.setReportCodeMoneyboxNTT(selectedAccount.getReportCodeMoneyboxNTT());
                        moneybox.setReportId(selectedAccount.getReportId());
                        moneybox.setReport(selectedAccount.getReport());
                        moneybox.setHasTargetInProgress(false);

                        ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.add(moneybox);
                    }
                }
            }

            // Same search as in showMoneyboxRules, starting at the index advanced above. Example:
            // with three user accounts and the last one just handled, accountIndex becomes 3, the
            // size check fails and openMoneyboxSettings runs.
            if (!accountsForMoneybox.isEmpty() && !ListMoneybox.LIST_USER_ACCOUNT.isEmpty() && ListMoneybox.LIST_USER_ACCOUNT.size() > accountIndex) {
                for (ResponseGetAccountForMoneybox.AccountForMoneybox accountForMoneybox : accountsForMoneybox) {
                    for (int i = accountIndex; i < ListMoneybox.LIST_USER_ACCOUNT.size(); i++) {
                        if (accountForMoneybox.getCcNumber().equalsIgnoreCase(ListMoneybox.LIST_USER_ACCOUNT.get(i).getCcNumber())) {
                            accountIndex = i;
                            selectedAccount = ListMoneybox.LIST_USER_ACCOUNT.get(i);
                            actionsListener.removeSetting(getViewContext(), selectedAccount.toStringNTT());
                            return;
                        }
                    }
                }
            }

            openMoneyboxSettings();

        } else {
            // Through showErrorDialog, tapping OK also pops the back stack.
            showErrorDialog("",getString(R.string.generic_error_message));
        }
    }

    // Shows the smart save fragment's no-target dialog once, when the payload has no IN_CORSO
    // target; a null or empty targets array also counts as none.
    @Override
    public void showMoneyboxPayload(ResponseGetMoneyBoxInfoPayload moneyboxPayload) {
        // Aggiorno il fragment smartsave se non ci sono obiettivi in corso
        PreLoginSettingsSmartsaveFragment fragmentSmartSave = (PreLoginSettingsSmartsaveFragment) getSupportFragmentManager().findFragmentByTag(PreLoginSettingsSmartsaveFragment.class.getSimpleName());

        // A null payload shows nothing.
        if (moneyboxPayload != null && !hasInProgressTarget(moneyboxPayload.getTargets())) {

            if (fragmentSmartSave != null && !fragmentSmartSave.isNoTargetDialogShown()) {
                fragmentSmartSave.showNoTargetDialog();
            }
        }
    }

    @Override
    public void showSmartsaveAccount(ResponseGetAccountForSmartsave response) {
    }

    // Chat settings replace the content under the ParlaConNoi TAG, which onBackPressed looks up.
    @Override
    public void showChatSettings(ImpostazioneParlaConNoi chatSettings) {
        PreLoginImpostazioniParlaConNoiFragment fragment = PreLoginImpostazioniParlaConNoiFragment.newInstanceWithSettings(chatSettings);
        FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.content_frame, PreLoginImpostazioniParlaConNoiFragment.TAG);
    }

    // Passes the context to the fragment now in the content frame if it is the balance or
    // ParlaConNoi screen; other fragments are not told.
    @Override
    public void showContext(ContextPojo context) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            if (fragment instanceof PreLoginImpostazioniSaldiFragment) {
                ((PreLoginImpostazioniSaldiFragment)fragment).onContextLoaded(context);
            } else if (fragment instanceof PreLoginImpostazioniParlaConNoiFragment) {
                ((PreLoginImpostazioniParlaConNoiFragment)fragment).onContextReceived(context);
            }
        }
    }

    // With accessibility on, the top-up screen replaces the content without animation. Otherwise
    // it is added over the current fragment, with slide animations for enter, exit and their
    // back-stack reversals. Both paths add a back stack entry, so back returns to the previous
    // screen.
    @Override
    public void showTopUpSettings(ImpostazioneRicaricaCellulare settings) {
        PreLoginImpostazioniRicaricheFragment fragment = PreLoginImpostazioniRicaricheFragment.newInstanceFromSettings(settings);

        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(R.id.content_frame, fragment).addToBackStack(null).commit();
        }
    }

    // Same pattern as showTopUpSettings, with the fragment's TAG given in both paths.
    @Override
    public void showJiffySettings(ImpostazioneJiffy settings) {
        ImpostazioniJiffyFromPostlogin fragment = ImpostazioniJiffyFromPostlogin.newInstance(settings);

        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, ImpostazioniJiffyFromPostlogin.TAG).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(R.id.content_frame, fragment, ImpostazioniJiffyFromPostlogin.TAG).addToBackStack(null).commit();
        }
    }

    // Opens the Jiffy address book on top of this activity, with the same intent as mode 10 in
    // onCreate.
    @Override
    public void navigateBack() {
        Intent intent = new Intent(getViewContext(), JiffyActivity.class);
        intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.ADDRESSBOOK);
        intent.putExtra("DA_PRELOGIN", false);
        startActivity(intent);
    }

    // Handles only the return from the security settings. The result code is ignored; the device
    // state is checked again and sent to Tealium.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == securityRequestCode) {
            TealiumUtils tealiumUtils = new TealiumUtils(getViewContext());

            if (AndroidUtils.isDeviceSecure(getViewContext())) {
                // Reported as ATTIVA only when the device is secure after returning from the
                // settings.
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni_prelogin), "protezione_PIN", "ATTIVA");
            } else {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni_prelogin), "protezione_PIN", "NON_ATTIVA");
            }
        }
    }

    // Same accessibility-dependent transaction as showTopUpSettings.
    @Override
    public void showScanSettings(ImpostazioneScansiona settings) {
        PreLoginImpostazioniScansionaFragment fragment = PreLoginImpostazioniScansionaFragment.newInstance(settings);

        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(R.id.content_frame, fragment).addToBackStack(null).commit();
        }
    }

    // Passes the product structure to selectDefaultRapporto only when a balance fragment is in the
    // content frame.
    @Override
    public void showProductStructure(PrelievoStrutturaImpostazioneProdottiPojo productStructure) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null && fragment instanceof PreLoginImpostazioniSaldiFragment) {
            ((PreLoginImpostazioniSaldiFragment)fragment).selectDefaultRapporto(productStructure);
        }
    }

    // Same accessibility-dependent transaction as showTopUpSettings.
    @Override
    public void showContactsSettings(ImpostazioneContattiCertificati settings) {
        PreLoginImpostazioniContattiCertificatiFragment fragment = PreLoginImpostazioniContattiCertificatiFragment.newInstanceWithSettings(settings);

        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(R.id.content_frame, fragment).addToBackStack(null).commit();
        }
    }

    // Announces the wait message only when the spinner was not already visible. The check reads
    // visibility before the posted change runs.
    @Override
    public void showLoading() {
        if (progressIndicator != null) {
            if (progressIndicator.getVisibility() != View.VISIBLE) {
                AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            }
            // Posting defers the change to the view's message queue on the UI thread.
            progressIndicator.post(new Runnable() {
                @Override
                public void run() {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // Mirror of showLoading: it announces completion only if the spinner was visible, then hides
    // it.
    @Override
    public void hideLoading() {
        if (progressIndicator != null) {
            if (progressIndicator.getVisibility() == View.VISIBLE) {
                AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            }
            progressIndicator.post(new Runnable() {
                @Override
                public void run() {
                    progressIndicator.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // Responds by showing the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        // Responds by showing the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Responds by showing the fatal error dialog.
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }

    @Override
    public Context getViewContext() {
        // The activity itself is the context handed to the presenter and repositories.
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in the foreground, matching the unregister in onPause.
        shakeListener.register();

        // Announces the screen title to accessibility services on each resume.
        AccessibilityUtils.announce(this, getString(R.string.pre_login_impostazioni_title_acc));
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    // region messages
    public void showErrorDialog(String title, String error) {

        // Hides the spinner first so it does not stay behind the dialog.
        hideLoading();

        GenericDialogFragment dialogError = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, error, getString(R.string.ok));
        dialogError.show(getSupportFragmentManager(), GenericDialogFragment.TAG);

        // Tapping OK pops the back stack immediately, so the error also leaves the current screen.
        dialogError.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    // endregion
    @Override
    public void onBackPressed() {
        // Checked in a fixed order (balance, ParlaConNoi, moneybox, smart save), and the first one
        // found by tag decides. With none of them, the activity exits through hideFragmentAndExit.
        Fragment saldiFragment = getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniSaldiFragment.TAG);
        Fragment parlaConNoiFragment = getSupportFragmentManager().findFragmentByTag(PreLoginImpostazioniParlaConNoiFragment.TAG);
        Fragment moneyboxFragment = getSupportFragmentManager().findFragmentByTag(PreLoginSettingsMoneyboxFragment.TAG);
        Fragment smartsaveFragment = getSupportFragmentManager().findFragmentByTag(PreLoginSettingsSmartsaveFragment.TAG);

        if (saldiFragment != null) {
            if (saldiFragment instanceof PreLoginImpostazioniSaldiFragment) {
                // The balance screen decides: exit happens only when confirmAndGoBack returns
                // true, and false keeps the user here.
                boolean shouldExit = ((PreLoginImpostazioniSaldiFragment) saldiFragment).confirmAndGoBack(false);
                if (shouldExit) {
                    hideFragmentAndExit();
                }
            }
        } else if (parlaConNoiFragment != null) {
            if (parlaConNoiFragment instanceof PreLoginImpostazioniParlaConNoiFragment) {
                ((PreLoginImpostazioniParlaConNoiFragment) parlaConNoiFragment).onOpCancelled();
                // The other screens are told the user is leaving and then always exit.
                hideFragmentAndExit();
            }
        } else if (moneyboxFragment != null) {
            if (moneyboxFragment instanceof PreLoginSettingsMoneyboxFragment) {
                ((PreLoginSettingsMoneyboxFragment) moneyboxFragment).exitFragment(false);
                hideFragmentAndExit();
            }
        } else if (smartsaveFragment != null) {
            if (smartsaveFragment instanceof PreLoginSettingsSmartsaveFragment) {
                ((PreLoginSettingsSmartsaveFragment) smartsaveFragment).goBack(false);
                hideFragmentAndExit();
            }
        } else {
            hideFragmentAndExit();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public ResponseManageBookmarkMobileSimulation getBookmarkSimulation() {
        return bookmarkSimulation;
    }

    // In a prelogin mode (not -1), starts LandingPageActivity2 instead of going back; otherwise it
    // takes the normal back step.
    public void hideFragmentAndExit() {
        if (fromPreloginMode != -1) {
            Intent intent = new Intent(getViewContext(), LandingPageActivity2.class);
            // Forwards FROM_AROUND_ME from this activity's intent as widget extras for the
            // around-me action.
            if (getIntent().getBooleanExtra("FROM_AROUND_ME", false)) {
                intent.putExtra("FROM_WIDGET", true);
                intent.putExtra("WIDGET_ACTION", WidgetUtils.ACTION_TYPE.AROUND_ME);
            }
            // NEW_TASK with CLEAR_TASK starts the landing activity in a fresh task, removing the
            // old one along with this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getViewContext().startActivity(intent);
        } else {
            // Calls the superclass handler directly, because this class's onBackPressed would
            // route back here.
            super.onBackPressed();
        }

    }

    // Hides the spinner, then treats an ErrorNetwork, a reply of another type or a non-OK reply as
    // a generic error. An OK aggregated-goals reply tells the moneybox fragment whether any life
    // goal has type PFM.
    @Override
    public void showResult(Object result) {
        hideLoading();
        if (result instanceof ErrorNetwork) {
            showErrorDialog("", getString(R.string.generic_error_message));
        }
        else {
            PfmResponseGetInfoObiettiviAggregati getInfoObiettiviAggregati = null;
            if (result != null && result instanceof PfmResponseGetInfoObiettiviAggregati) {
                getInfoObiettiviAggregati = (PfmResponseGetInfoObiettiviAggregati) result;
            }

            // Requires exit code "OK" in any case and a non-null lifeGoals list; an empty list
            // still counts as valid.
            if (getInfoObiettiviAggregati != null && getInfoObiettiviAggregati.getExitCode().equalsIgnoreCase("OK") && getInfoObiettiviAggregati.getPayload().getLifeGoals() != null) {
                if (!getInfoObiettiviAggregati.getPayload().getLifeGoals().isEmpty()) {
                    for (LifeGoal lifeGoal : getInfoObiettiviAggregati.getPayload().getLifeGoals()) {
                        // Example: in a list whose second goal is PFM, reaching that goal calls
                        // handleMoneyboxAction(true) and returns; when no goal is PFM, false is
                        // sent below.
                        if (lifeGoal.getTipologia() == LifeGoal.Tipologia.PFM) {
                            Fragment moneyboxFragment = getSupportFragmentManager().findFragmentByTag(PreLoginSettingsMoneyboxFragment.TAG);
                            if (moneyboxFragment != null && moneyboxFragment instanceof PreLoginSettingsMoneyboxFragment) {
                                ((PreLoginSettingsMoneyboxFragment) moneyboxFragment).handleMoneyboxAction(true);
                            }
                            return;
                        }
                    }

                    // Reached when the list has goals but none of them is PFM.
                    Fragment moneyboxFragment = getSupportFragmentManager().findFragmentByTag(PreLoginSettingsMoneyboxFragment.TAG);
                    if (moneyboxFragment != null && moneyboxFragment instanceof PreLoginSettingsMoneyboxFragment) {
                        ((PreLoginSettingsMoneyboxFragment) moneyboxFragment).handleMoneyboxAction(false);
                    }

                } else {
                    // An empty goals list also reports false.
                    Fragment moneyboxFragment = getSupportFragmentManager().findFragmentByTag(PreLoginSettingsMoneyboxFragment.TAG);
                    if (moneyboxFragment != null && moneyboxFragment instanceof PreLoginSettingsMoneyboxFragment) {
                        ((PreLoginSettingsMoneyboxFragment) moneyboxFragment).handleMoneyboxAction(false);
                    }
                }
            } else {
                // A null reply, a reply of another type, a non-OK code or null lifeGoals all end
                // here.
                showErrorDialog("", getString(R.string.generic_error_message));
            }
        }
    }

    // Returns true at the first IN_CORSO target, compared by enum equality; a null or empty array
    // gives false.
    public boolean hasInProgressTarget(ResponseListTargetsPayload.Target[] targets) {

        if (targets != null && targets.length != 0) {
            for (ResponseListTargetsPayload.Target target : targets) {
                if (target.getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO)) {
                    return true;
                }
            }

        }
        return false;
    }
}

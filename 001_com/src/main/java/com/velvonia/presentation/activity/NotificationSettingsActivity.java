/*
 * Runs a notification-settings flow inside one frame container, swapping fragments as the
 * presenter reports results through the View contract methods. User actions from the hosted
 * fragments arrive through the three Callback interfaces and are passed on to actionsListener, the
 * presenter cast once in onCreate. A save goes through one of two confirmation paths, and both end
 * by handing a code and channelCode to the presenter. The fingerprint path is taken when canSave,
 * fingerprint availability and hasChanges all hold. Otherwise a CheckFragment asks for a PIN or
 * OTP. The callbacks share loadingCount, channelCode and settingsSaved, and the network receiver
 * and shake listener are registered in onResume and released in onPause.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.velvonia.R;
import com.velvonia.applogic.contracts.NotificationSettingsContract;
import com.velvonia.applogic.presenters.NotificationSettingsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getprofile.Carta;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfilePayload;
import com.velvonia.model.networking.services.listprofiles.Profile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.GenericEsitoFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.notifications.AlertingFragment;
import com.velvonia.presentation.fragment.notifications.ModificheAttivazioneCompletedFragment;
import com.velvonia.presentation.fragment.notifications.ModificheAttivazioneRiepilogoFragment;
import com.velvonia.presentation.fragment.notifications.NotificationCompleteFragment;
import com.velvonia.presentation.fragment.notifications.NotificationSettingsLandingFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * onCreate casts getPresenter() to NotificationSettingsContract.ActionsListener, so the presenter
 * class named here must implement that contract or the cast throws ClassCastException.
 */
@WithPresenter(presenterClass = NotificationSettingsPresenter.class)
public class NotificationSettingsActivity extends PresenterHelperActivity implements NotificationSettingsContract.View, AlertingFragment.Callback, ModificheAttivazioneRiepilogoFragment.Callback, NotificationSettingsLandingFragment.Callback {

    /**
     * Serializable value for one named notification entry, with its flags and alert amount;
     * equality and hashing depend on name alone.
     */
    public static class MoneyboxNotificationItem implements Serializable {

        /**
         * Identity key used by equals and hashCode; it has no setter here, so it can only arrive
         * through deserialization or reflection.
         */
        private String name;
        private boolean flagGrowthStep;
        private boolean flagTargetReachment;
        private boolean flagSavePreviousMonth;
        private boolean flagTransactionDenied;
        private BigDecimal alertAmount;
        private boolean flagOn;

        public String getName() {
            return name;
        }

        public boolean isFlagOn() {
            return flagOn;
        }

        public void setFlagOn(boolean flagOn) {
            this.flagOn = flagOn;
        }

        public boolean isFlagGrowthStep() {
            return flagGrowthStep;
        }

        public void setFlagGrowthStep(boolean flagGrowthStep) {
            this.flagGrowthStep = flagGrowthStep;
        }

        public boolean isFlagTargetReachment() {
            return flagTargetReachment;
        }

        public void setFlagTargetReachment(boolean flagTargetReachment) {
            this.flagTargetReachment = flagTargetReachment;
        }

        public boolean isFlagSavePreviousMonth() {
            return flagSavePreviousMonth;
        }

        public void setFlagSavePreviousMonth(boolean flagSavePreviousMonth) {
            this.flagSavePreviousMonth = flagSavePreviousMonth;
        }

        public boolean isFlagTransactionDenied() {
            return flagTransactionDenied;
        }

        public BigDecimal getAlertAmount() {
            return alertAmount;
        }

        public void setAlertAmount(BigDecimal alertAmount) {
            this.alertAmount = alertAmount;
        }

        @Override
        public boolean equals(Object o) {
            // Two items are equal only when both names are non-blank and match; flags and amount
            // are ignored, so two items named "A" with different flags are equal. An item with a
            // blank name equals nothing, not even itself.
            return o != null
                    && o instanceof MoneyboxNotificationItem
                    && !StringUtils.isBlank(name)
                    && !StringUtils.isBlank(((MoneyboxNotificationItem) o).name)
                    && ((MoneyboxNotificationItem) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            // Matches equals: equal items share a non-blank name and therefore the same hash, and
            // blank names all hash to 0.
            return StringUtils.isBlank(name) ? 0 : name.hashCode();
        }

    }

    /**
     * Receiver whose fragment-manager hook is pointed at this activity's support manager; it is
     * registered in onResume and unregistered in onPause, and that pairing must stay balanced
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return NotificationSettingsActivity.this.getSupportFragmentManager();
        }
    };

    private ShakeEventListener shakeListener;

    private FrameLayout progressLayout;
    /**
     * Net number of showLoading minus hideLoading calls; onResume reads it to decide whether to
     * hide the overlay, while the show and hide methods set visibility directly.
     */
    private int loadingCount = 0;

    private NotificationSettingsContract.ActionsListener actionsListener;

    /**
     * Set once showSavedProfiles has replaced the container with the outcome screen; from then on
     * back finishes the activity instead of popping fragments.
     */
    private boolean settingsSaved = false;

    /**
     * Last list received in showProfiles, kept even when the landing fragment is not on screen.
     */
    private List<Profile> profiles;

    /**
     * Written by confirmSettingsWithCheck or by a fingerprint success in showSettings, then read
     * by onInsertProfileRequested; it stays null until one of those has run.
     */
    private String channelCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        // The enter transition exists only from Lollipop on; finish supplies the matching
        // slide-out animation for older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        progressLayout = (FrameLayout) findViewById(R.id.notification_indeterminate_progress);

        // Must be assigned before reload below and before any callback, since every delegation
        // goes through this field.
        actionsListener = (NotificationSettingsContract.ActionsListener) getPresenter();

        // On a fresh start only, adds the landing fragment and asks the presenter to load. On
        // recreation the fragment manager restores the fragments itself, and adding again would
        // stack a second landing fragment.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.notification_frame_container, NotificationSettingsLandingFragment.newInstance(), NotificationSettingsLandingFragment.logTag)
                    .commit();
            actionsListener.reload();
        }

        // event listener per shake
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int force) {
                // Shakes are ignored while accessibility is on; otherwise every shake is logged
                // but only force above 2 opens the menu, so force 2 only logs while force 3 opens
                // it.
                if(!AccessibilityUtils.isAccessibilityEnabled(NotificationSettingsActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assistenza contestuale " + force);
                    if (force > 2) {
                        openAssistanceMenu();
                    }
                }
            }
        });
    }

    /**
     * Collects the ids of the Rapporto entries that getDepositiAmministrati selects from the
     * session customer's list, returning an empty list when none match; it assumes the session
     * chain down to getListaRapporti is populated.
     */
    private List<String> getAdministeredAccountIds() {
        List<String> accounts = new ArrayList<>();
        List<Rapporto> administeredAccounts = Rapporto.getDepositiAmministrati(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti());
        for(Rapporto account : administeredAccounts) {
            accounts.add(account.getId());
        }
        return accounts;
    }

    /**
     * Same collection as above, using the Rapporto entries chosen by getContiCorrentiForGiroconto
     * from the session customer profile.
     */
    private List<String> getGirocontoAccountIds() {
        List<String> accounts = new ArrayList<>();
        List<Rapporto> girocontoAccounts = Rapporto.getContiCorrentiForGiroconto(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile());
        for(Rapporto account : girocontoAccounts) {
            accounts.add(account.getId());
        }
        return accounts;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font injection reaches every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);

        shakeListener.register();

        // Clears an overlay left visible while paused, but only when no showLoading is still
        // unmatched.
        if(loadingCount==0)
            progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(networkReceiver);

        shakeListener.unregister();
    }

    @Override
    public void finish() {
        super.finish();
        // Below Lollipop no window transitions apply, so the slide-out animation is set here;
        // overridePendingTransition has to come after finish() to take effect.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void showLoading() {
        AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.attendere_prego));
        loadingCount++;
        // While the CheckFragment dialog is visible its own spinner is used, so progress shows
        // inside the dialog rather than behind it.
        CheckFragment check = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(check!=null && check.isVisible()) {
            check.showProgress();
        }
        else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Mirror of showLoading, routing the hide to the same target that showLoading would have
        // chosen.
        AccessibilityUtils.announce(getViewContext(), (CharSequence) getString(R.string.caricamento_completato));
        loadingCount--;
        CheckFragment check = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(check!=null && check.isVisible()) {
            check.hideProgress();
        }
        else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; loading is driven by showLoading and hideLoading.
     */
    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public Context getViewContext() {
        return NotificationSettingsActivity.this;
    }

    @Override
    public void showProfile(ResponseGetProfile response) {
        // The response is applied only when AlertingFragment is in the container; with any other
        // fragment it is dropped.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
        if(current != null && current instanceof AlertingFragment) {
            ((AlertingFragment) current).update(response.getPayload().getAvvisi().getServizi(), response.getPayload().getAvvisi().getContratti(),
                    response.getPayload().getAvvisi().getCarte(), response.getPayload().getAvvisi().getNumeroTelefono());
        }
    }

    @Override
    public void showSaveSuccess() {
        // Shows only the dialog built by DialogUtils.showFatalErrorDialog; the other dialog-only
        // View methods below follow the same pattern, each with its own DialogUtils builder.
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showMessage(String content) {
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, content);
    }

    @Override
    public void showProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
        if(current != null && current instanceof NotificationSettingsLandingFragment) {
            // The presenter's isValid result is passed to the landing fragment as its inOfferta
            // flag.
            boolean inOfferta = actionsListener.isValid();
            ((NotificationSettingsLandingFragment) current).updateProfiles(this.profiles, inOfferta);
        }
    }

    @Override
    public void showSavedProfiles(List<Profile> profiles) {
        // replace without addToBackStack swaps out the whole flow, so settingsSaved is raised to
        // make back finish the activity.
        GenericEsitoFragment esito = GenericEsitoFragment.newInstance(true, getString(R.string.notification_impostazioni_title), getString(R.string.impostazioni_modificate_con_successo));
        getSupportFragmentManager().beginTransaction().replace(R.id.notification_frame_container, esito).commit();
        settingsSaved = true;
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showEmptyState() {
        // Dismisses the PIN/OTP dialog before pushing the completion screen so it does not stay on
        // top of it.
        CheckFragment check = ((CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG));
        if(check!=null && check.isVisible()) {
            check.dismiss();
        }
        NotificationCompleteFragment fragment = NotificationCompleteFragment.newInstance();
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.notification_frame_container);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void onSimulationConfirmed(ResponseSimulazioneInsertProfile response) {
        actionsListener.handleSimulationResponse(response);
    }

    @Override
    public boolean needsCheck() {
        // Returns the presenter's canSave result to the fragment that asks.
        return actionsListener.canSave();
    }

    @Override
    public boolean isFingerprintEnabled() {
        // Reports the presenter's hasChanges result.
        return actionsListener.hasChanges();
    }

    @Override
    public void showError(String profileId) {
        // Passes the given id to the presenter as the selected profile.
        actionsListener.selectProfile(profileId);
    }

    @Override
    public void showWarning(String code) {
        // Forwards the code to the summary fragment's onOtpComplete, and does nothing when another
        // fragment is current.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
        if(current != null && current instanceof ModificheAttivazioneRiepilogoFragment) {
            ((ModificheAttivazioneRiepilogoFragment) current).onOtpComplete(code);
        }
    }

    @Override
    public String getOtsIdentifier() {
        // Answers with the presenter's selected profile id.
        return actionsListener.getSelectedProfileId();
    }

    @Override
    public void showSettings(final HashMap<String, Boolean> map) {
        FingerprintAuthDialogFragment dialog = FingerprintAuthDialogFragment.newInstance();
        dialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String result) {
                // A fingerprint success fixes the channel literal before saving, with the
                // fingerprint result used as the code; a failure falls back to
                // showChannelSettings, which chooses its own channel literal.
                channelCode = "TC";
                actionsListener.saveSettingsFor(map, result, channelCode);
            }

            @Override
            public void onFailure() {
                showChannelSettings(map);
            }
        });
        dialog.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showSimulation(final ResponseSimulazioneInsertProfile response) {
        // RECUPERO IL FRAGMENT ATTUALE VISUALIZZATO NELL'ACTIVITY
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
        // The summary fragment runs its own fingerprint dialog. The alerting fragment gets one
        // built here, and any other fragment leaves the response unused.
        if(current!=null && current instanceof ModificheAttivazioneRiepilogoFragment) {
            ((ModificheAttivazioneRiepilogoFragment) current).showFingerprintDialog();
        } else if(current!=null && current instanceof AlertingFragment) {
            FingerprintAuthDialogFragment dialog = FingerprintAuthDialogFragment.newInstance();
            dialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
                @Override
                public void onSuccess(String result) {
                    // The fingerprint result becomes the code for the insert request.
                    submitWithCode(result, response);
                }

                @Override
                public void onFailure() {
                    // Since AlertingFragment is current here, showInsertResult takes its else
                    // branch and opens the PIN/OTP dialog for this response.
                    showInsertResult(response);
                }
            });
            dialog.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
        }
    }

    @Override
    public void onInsertProfileRequested(RequestInsertProfile request) {
        // Sends whatever channelCode was set last, which may be null when no confirmation path has
        // run yet.
        actionsListener.insertProfile(this, request, channelCode);
    }

    public void sendSimulationRequest(RequestSimulationInsertProfile request) {
        // Same delegation as submitProfile, reachable by fragments holding a direct reference to
        // this activity.
        actionsListener.simulateInsertProfile(request);
    }

    @Override
    public void navigateBack() {
        // Closes the PIN/OTP dialog before showing the completed screen, which is pushed while the
        // current fragment is hidden rather than removed.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(checkFragment!=null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        ModificheAttivazioneCompletedFragment completed = ModificheAttivazioneCompletedFragment.newInstance();
        FragmentTransitionHelper.pushFragmentHidingCurrent(getSupportFragmentManager().findFragmentById(R.id.notification_frame_container), getSupportFragmentManager(), completed, R.id.notification_frame_container);
    }

    @Override
    public void showChannelSettings(HashMap<String, Boolean> map) {
        // Always goes through the PIN/OTP dialog, which also chooses channelCode.
        confirmSettingsWithCheck(map);
    }

    @Override
    public void showInsertResult(ResponseSimulazioneInsertProfile response) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
        // The summary fragment handles the fingerprint fallback itself; in any other state the
        // PIN/OTP dialog is opened for the simulation.
        if(current != null && current instanceof ModificheAttivazioneRiepilogoFragment) {
            ((ModificheAttivazioneRiepilogoFragment) current).onFingerprintFallback();
        }
        else {
            showCheckForSimulation(response);
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        CheckFragment check = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Errors during PIN/OTP entry appear inside the dialog; otherwise a generic message dialog
        // is shown and the error detail is not used.
        if(check!=null && check.isVisible()) {
            check.showError(error);
        }
        else {
            showMessage(getString(R.string.generic_error_message));
        }
    }

    @Override
    public void showSimulationDetails(ResponseSimulazioneInsertProfile response, RequestSimulationInsertProfile request) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);

        // Pairs of phone number and OTS unique code. The top-level number comes first, then each
        // card whose number carries an OTS. For example, a top-level OTS plus two cards, only one
        // with an OTS, gives 2 pairs.
        ArrayList<Pair<String, String>> otsNumbers = new ArrayList<>();

        // The top-level getNumeroTelefono() is dereferenced without a null check, unlike the
        // per-card numbers below, so the response must always carry it.
        if(response.getPayload().getAvvisi().getNumeroTelefono().getOts()!=null) {
            otsNumbers.add(new Pair<String, String>(response.getPayload().getAvvisi().getNumeroTelefono().getNumTelefono(), response.getPayload().getAvvisi().getNumeroTelefono().getOts().getUniqueCode()));
        }

        if(response.getPayload().getAvvisi().getCarte().size()>0) {
            for(Carta card : response.getPayload().getAvvisi().getCarte()) {
                if(card.getNumeroTelefono() != null && card.getNumeroTelefono().getOts()!=null) {
                    otsNumbers.add(new Pair<String, String>(card.getNumeroTelefono().getNumTelefono(), card.getNumeroTelefono().getOts().getUniqueCode()));
                }
            }
        }

        // An existing summary is refreshed in place; otherwise a new one is pushed with the
        // request so it can be resubmitted later.
        if(current != null && current instanceof ModificheAttivazioneRiepilogoFragment) {
            ((ModificheAttivazioneRiepilogoFragment) current).updateSimulation(response, otsNumbers);
        }
        else {
            ModificheAttivazioneRiepilogoFragment riepilogo = ModificheAttivazioneRiepilogoFragment.newInstance(response, request, otsNumbers);
            FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), riepilogo, R.id.notification_frame_container);
        }
    }

    @Override
    public void showConfirmation(ResponseSimulazioneInsertProfile response) {
        // The fingerprint path needs canSave, a device with fingerprint support and pending
        // changes; if any one fails, the PIN/OTP dialog is used instead.
        if(actionsListener.canSave() && AndroidUtils.isFingerprintAvailable(getViewContext()) && actionsListener.hasChanges()) {
            onSimulationConfirmed(response);
        }
        else {
            showCheckForSimulation(response);
        }
    }

    private void showCheckForSimulation(final ResponseSimulazioneInsertProfile simulator) {
        // A PIN is turned into a code by the presenter's getLabel and then routed through
        // onOtpComplete, so both entry kinds end in submitWithCode.
        CheckFragment check = CheckFragment.newInstance(null, actionsListener.canSave());
        check.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                onOtpComplete(actionsListener.getLabel(pin));
            }

            @Override
            public void onOtpComplete(String code) {
                submitWithCode(code, simulator);
            }
        });
        check.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    private void submitWithCode(String code, ResponseSimulazioneInsertProfile simulator) {
        RequestInsertProfile request = new RequestInsertProfile();
        // Builds the insert payload from the confirmation code, the fixed operation literal and
        // the simulation response being confirmed.
        request.setPayload(new RequestInsertProfilePayload(code,
                "MODIFICA",
                simulator));
        onInsertProfileRequested(request);
    }


    @Override
    public void onAlertingRequested() {
        AlertingFragment alerting = AlertingFragment.newInstance();
        // Presents the alerting fragment before asking for channel data, because showProfile only
        // applies a response when AlertingFragment is current.
        FragmentTransitionHelper.presentFragment(getSupportFragmentManager(), alerting, R.id.notification_frame_container);
        actionsListener.updateChannels(getAdministeredAccountIds(), getGirocontoAccountIds());
    }

    @Override
    public void onSettingsConfirmed(final HashMap<String, Boolean> map) {
        // Same gate as showConfirmation; when it holds, the settings are saved without asking for
        // a code, otherwise the PIN/OTP dialog collects one.
        if(actionsListener.canSave() && AndroidUtils.isFingerprintAvailable(getViewContext()) && actionsListener.hasChanges()) {
            submitSettings(map);
        }
        else {
            confirmSettingsWithCheck(map);
        }
    }

    @Override
    public void onInOffertaConfirmed(ArrayList<com.velvonia.model.networking.services.salvaProfili.Profile> profiles) {
        actionsListener.saveProfiles(profiles);
    }

    private void submitSettings(final HashMap<String, Boolean> map) {
        actionsListener.saveSettings(map);
    }

    @Override
    public void onBackPressed() {
        // Before a save, back pops normally and the landing fragment, if it is now current,
        // re-announces its title for accessibility; after a save the container holds only the
        // outcome screen, so the activity finishes.
        if(!settingsSaved) {
            super.onBackPressed();
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.notification_frame_container);
            if(current != null && current instanceof NotificationSettingsLandingFragment) {
                ((NotificationSettingsLandingFragment) current).setAccessibilityTitle();
            }
        }
        else {
            finish();
        }
    }

    private void confirmSettingsWithCheck(final HashMap<String, Boolean> map) {
        // The channel literal is chosen from canSave before the dialog opens and is then shared by
        // both callbacks and onInsertProfileRequested.
        channelCode = actionsListener.canSave() ? "SW" : "PS";
        CheckFragment check = CheckFragment.newInstance(null, actionsListener.canSave());
        check.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                onOtpComplete(actionsListener.getLabel(pin));
            }

            @Override
            public void onOtpComplete(String code) {
                actionsListener.saveSettingsFor(map, code, channelCode);
            }
        });
        check.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    private void openAssistanceMenu() {
        Intent menuAssistenza = new Intent(NotificationSettingsActivity.this, MenuAssistenzaActivity.class);
        // Both extras are fixed codes that the assistance menu receives to classify a
        // shake-initiated request.
        menuAssistenza.putExtra("MOTIVO_CHIAMATA_CODE", "App9.1.a");
        menuAssistenza.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(menuAssistenza);
    }

    @Override
    public void submitProfile(RequestSimulationInsertProfile request) {
        // Hands the simulation request straight to the presenter, whose reply arrives later
        // through showSimulationDetails or the other View callbacks.
        actionsListener.simulateInsertProfile(request);
    }
}

package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.GestioneDispositiviImpostazioniContract;
import com.velvonia.applogic.presenters.GestioneDispositiviImpostazioniPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ErrorModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevicePayloadSec;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ResponseModificaImpostazioniDevice;
import com.velvonia.model.networking.services.recuperaultimedispositive.Dispositiva;
import com.velvonia.model.networking.services.recuperaultimedispositive.ResponseRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.chiamataautenticata.ModificaNumeroChiamanteFragment;
import com.velvonia.presentation.fragment.gestionedispositiviimpostazioni.EsitoImpostazioniFragment;
import com.velvonia.presentation.fragment.gestionedispositiviimpostazioni.GestioneDispDettaglioAutorizzazioneFragment;
import com.velvonia.presentation.fragment.gestionedispositiviimpostazioni.GestioneDispositiviImpostazioniDettaglioFragment;
import com.velvonia.presentation.fragment.gestionedispositiviimpostazioni.GestioneDispositiviImpostazioniLandingPageFragment;
import com.velvonia.presentation.fragment.gestionedispositiviimpostazioni.ListaTransazioniFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Device management: the customer's devices and the security settings of this one
 * (GestioneDispositiviImpostazioniLandingPageFragment), a device's detail, and the last operations
 * authorized from the devices with their detail.
 */
@WithPresenter(GestioneDispositiviImpostazioniPresenter.class)
public class GestioneDispositiviImpostazioniActivity extends PresenterHelperActivity implements
        GestioneDispositiviImpostazioniContract.View,
        GestioneDispositiviImpostazioniLandingPageFragment.Callback,
        GestioneDispositiviImpostazioniDettaglioFragment.Callback,
        ListaTransazioniFragment.Callback,
        ModificaNumeroChiamanteFragment.OnNumberUpdatedListener {

    private GestioneDispositiviImpostazioniContract.ActionsListener actionsListener;
    private View progressView;
    /**
     * False while the outcome screen is shown: back must not return to the settings just sent.
     */
    private boolean backPressAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestione_dispositivi_impostazioni);
        actionsListener = (GestioneDispositiviImpostazioniContract.ActionsListener) getPresenter();
        progressView = findViewById(R.id.gestione_dispositivi_progress);
        if (savedInstanceState == null) {
            OTPManager otpManager = new OTPManager(this);
            boolean isSmart = otpManager.isSmartUser();
            otpManager.close();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gestione_dispositivi_container, GestioneDispositiviImpostazioniLandingPageFragment.newInstance(
                            isSmart, AndroidUtils.isFingerprintEnabled(this), false))
                    .commit();
            actionsListener.loadDevices(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        if (backPressAllowed) {
            super.onBackPressed();
        }
    }

    public void setBackPressAllowed(boolean backPressAllowed) {
        this.backPressAllowed = backPressAllowed;
    }

    private GestioneDispositiviImpostazioniLandingPageFragment getLandingPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.gestione_dispositivi_container);
        return fragment instanceof GestioneDispositiviImpostazioniLandingPageFragment
                ? (GestioneDispositiviImpostazioniLandingPageFragment) fragment : null;
    }

    private void push(Fragment fragment) {
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.gestione_dispositivi_container);
    }

    private void showAlert(String message) {
        DialogUtils.showDialogWithListener(getSupportFragmentManager(), message, "Ok", null);
    }

    // Screens' callbacks

    @Override
    public void openSecondDevice(Device secondDevice) {
        showDevice(secondDevice);
    }

    @Override
    public void onRememberMeDisableRequested() {
        actionsListener.disableRememberMe(this);
    }

    /**
     * The last operations authorized from the customer's devices.
     */
    @Override
    public void openPermissions() {
        actionsListener.loadLastOperations(this);
    }

    /**
     * The number of the bank's call back, changed on its edit screen: kept for the next calls and shown.
     */
    @Override
    public void onNumberUpdated(String phoneNumber) {
        SharedPreferencesService.newInstance().setNumeroChiamataAutenticata(phoneNumber, this);
        getSupportFragmentManager().popBackStackImmediate();
        if (getLandingPage() != null) {
            getLandingPage().setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void onDispositivaChosen(Dispositiva dispositiva) {
        push(GestioneDispDettaglioAutorizzazioneFragment.newInstance(dispositiva));
    }

    // The settings go with the PIN or the O-Key code the check asked for. Changes of the other
    // devices: the presenter has no call for them yet, so they are not sent.

    @Override
    public void dissociateSecondDevice() {
    }

    @Override
    public void saveSettings(String check, String pushEnabled, String smartAuthEnabled, String ricordamiEnabled,
                             String touchIdEnabled, String dispositivoEnabled) {
        actionsListener.saveSettings(this, check, null,
                settings(pushEnabled, smartAuthEnabled, ricordamiEnabled, touchIdEnabled, dispositivoEnabled, null));
    }

    @Override
    public void saveSettingsWithFingerprint(String pushEnabled, String smartAuthEnabled, String ricordamiEnabled,
                                            String touchIdEnabled, String dispositivoEnabled, String fastLoginEnabled,
                                            String fingerprintOTP, boolean automatic) {
        actionsListener.saveSettings(this, null, fingerprintOTP,
                settings(pushEnabled, smartAuthEnabled, ricordamiEnabled, touchIdEnabled, dispositivoEnabled, fastLoginEnabled));
    }

    private static RequestModificaImpostazioniDevicePayloadSec settings(String push, String smartAuth, String ricordami,
                                                                        String touchId, String dispositivo, String fastLogin) {
        RequestModificaImpostazioniDevicePayloadSec settings = new RequestModificaImpostazioniDevicePayloadSec();
        settings.setPush(push);
        settings.setPushSmartAuth(smartAuth);
        settings.setRicordamiAttivo(ricordami);
        settings.setTouchId(touchId);
        settings.setDispositive(dispositivo);
        settings.setFastLogin(fastLogin);
        return settings;
    }

    @Override
    public void confirmWithFingerprint(String otp, boolean automatic) {
    }

    @Override
    public void confirmWithCheck(String pin) {
    }

    public void sendRequest(String deviceKey, String deviceName, boolean state) {
    }

    @Override
    public void onBlockRequested(String deviceChiave) {
    }

    @Override
    public void onUnblockRequested(String deviceChiave) {
    }

    @Override
    public void onDeleteRequested(String deviceChiave) {
    }

    // Contract

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showProgress() {
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void hideProgress12() {
        hideProgress();
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        showAlert(getString(R.string.generic_error_message));
    }

    @Override
    public void showDialog(String errorMessage, String tipo) {
        showAlert(errorMessage);
    }

    @Override
    public void showMessage(String message) {
        showAlert(message);
    }

    @Override
    public void showDevice(Device device) {
        push(GestioneDispositiviImpostazioniDettaglioFragment.newInstance(device));
    }

    @Override
    public void showDeviceList(ResponseRichiestaListaDevice response) {
        if (getLandingPage() != null) {
            getLandingPage().applyDeviceList(response.getPayload());
        }
    }

    @Override
    public void showDeviceSettings(ResponseStatoImpostazioniDevice response) {
        if (getLandingPage() != null) {
            getLandingPage().applyDeviceStatus(response.getPayload().getPayloadSec());
        }
    }

    @Override
    public void showLastDevices(ResponseRecuperaUltimeDispositive response) {
        ArrayList<Dispositiva> dispositive = response.getPayload() != null ? response.getPayload().getListaDispositive() : null;
        push(ListaTransazioniFragment.newInstance(dispositive != null ? dispositive : new ArrayList<Dispositiva>()));
    }

    @Override
    public void showModifySuccess(ResponseModificaImpostazioniDevice response) {
        push(EsitoImpostazioniFragment.newInstance(true));
    }

    @Override
    public void showModifyError(ErrorModificaImpostazioniDevice error) {
        push(EsitoImpostazioniFragment.newInstance(false));
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * The landing page shows this device's name itself.
     */
    @Override
    public void showDeviceName(String brand) {
    }

    @Override
    public void saveSettings() {
        if (getLandingPage() != null) {
            getLandingPage().confirmChanges();
        }
    }

    @Override
    public void reloadSettings() {
        actionsListener.loadDevices(this);
    }

    @Override
    public void refreshList() {
        actionsListener.loadDevices(this);
    }

    @Override
    public void updateDevice(String device, String id) {
        if (getLandingPage() != null) {
            getLandingPage().updateRememberedDevices(id);
        }
    }

    /**
     * A device's new state, shown on its detail when that is on screen.
     */
    @Override
    public void showDeviceDetail(String statoAttivazione, String identificativo) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.gestione_dispositivi_container);
        if (fragment instanceof GestioneDispositiviImpostazioniDettaglioFragment) {
            if ("BLOCCATO".equals(statoAttivazione)) {
                ((GestioneDispositiviImpostazioniDettaglioFragment) fragment).blockDevice();
            } else {
                ((GestioneDispositiviImpostazioniDettaglioFragment) fragment).unblockDevice();
            }
        }
    }

    @Override
    public void finishView() {
        supportFinishAfterTransition();
    }

    // The landing page keeps its own list, switches and empty state.

    @Override
    public void clearList() {
    }

    @Override
    public void hideEmptyState() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void enableControls() {
    }

    @Override
    public void disableControls() {
    }

    @Override
    public void setSwitchState(boolean isChecked) {
    }

    // BaseView

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}

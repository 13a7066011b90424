/*
 * Card-selection screen for contactless payment that reuses the parent flow but changes where some
 * steps lead. When Repository.isUserFromPreLogin2() is true, the chosen section, card info and
 * selected card detail are packed into one nested bundle, and SplashActivity is started instead of
 * the section itself. The presenter must be bound in onPresenterReady before
 * executeCheckProfileRequest can reach it through getActionListener. showCardInfo stores the
 * returned card info, picks a target from the current operation type, and then always clears that
 * operation type.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;

import android.content.Intent;
import android.os.Bundle;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcPaymentContracts;
import com.velvonia.applogic.presenters.nfc.NfcPaymentPresenter;
import com.velvonia.applogic.services.SetPaymentAlwaysActiveIntentService;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.activity.SplashActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;

@WithPresenter(value = NfcPaymentPresenter.class)
public class NfcPagamentoPreloginSelezioneCartaFragment extends NfcPagamentoSelezioneCartaFragment {

    public static final String TAG = NfcPagamentoPreloginSelezioneCartaFragment.class.getSimpleName();

    /**
     * Keys are prefixed with TAG. The section, card info and card detail extras travel inside the
     * bundle stored under EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN.
     */
    public static final String EXTRA_SECTION_TO_OPEN = TAG + ".EXTRA_SECTION_TO_OPEN";
    public static final String EXTRA_INFO_CARTA_OUT = TAG + ".EXTRA_INFO_CARTA_OUT";
    /* Variabile statica per passare la carta selezionata tra gli screen.*/
    public static final String EXTRA_CARTE_DETAIL = TAG + ".EXTRA_CARTE_DETAIL";
    public static final String EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN = TAG + ".EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN";

    /**
     * This stays null until onPresenterReady runs. Any call through getActionListener before then
     * fails.
     */
    private NfcPaymentContracts.ActionsListener actionsListener = null;

    /**
     * Set from the last "OK" card info response in showCardInfo, and not cleared afterwards.
     */
    public InfoCartaOutput infoCarta = null;


    public NfcPagamentoPreloginSelezioneCartaFragment() {
    }

    public static NfcPagamentoPreloginSelezioneCartaFragment newInstance() {
        LogUtils.debug(TAG, "New NfcPagamentoPreloginSelezioneCartaFragment instance created");
        return new NfcPagamentoPreloginSelezioneCartaFragment();
    }

    @Override
    protected void executeCheckProfileRequest() {
        LogUtils.debug(TAG, "executeCheckProfileRequest");
        try {
            // Failures are logged and the generic error is shown.
            getActionListener().startContactlessPayment(getContext(),
                    ProximityState.HCE_PROFILE_CREATED,
                    SecurityUtil.getInstance().getDeviceInfo(getActivity()),
                    getCardList());
        } catch (Exception e2) {
            LogUtils.error(TAG, "executeCheckProfileRequest error", e2);
            // The dialog flag is true only when the pending operation is SET_CARD_LIST.
            showGenericErrorDialog(getOperationType() == OperationType.SET_CARD_LIST);
        }
    }

    @Override
    protected NfcPaymentContracts.ActionsListener getActionListener() {
        return actionsListener;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {

        actionsListener = (NfcPaymentContracts.ActionsListener) presenter;
        // The host must be an NfcBaseActivity or this cast throws. The presenter gets the
        // activity's OTP manager here.
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    @Override
    protected void startShowNfcProfileFragment() {
        LogUtils.debug(TAG, "startShowNfcProfileFragment");
        // In this case the always-active payment service is started with true, and the settings
        // section is reopened through the splash screen with no card info. Otherwise the parent
        // shows its profile screen.
        if (Repository.getInstance().isUserFromPreLogin2()) {
            LogUtils.debug(TAG, "isUserFromPreLogin == true");

            SetPaymentAlwaysActiveIntentService.start(getActivity(), true);

            openSectionAfterLogin(SectionToOpen.NFC_SETTINGS, null);

        } else {
            LogUtils.debug(TAG, "isUserFromPreLogin == false");
            super.startShowNfcProfileFragment();
        }
    }

    @Override
    public void showCardInfo(ResponseGetInfoCarta responseGetInfoCarta) {
        LogUtils.debug(TAG, "onGetInfoCartaResponse");
        try {
            ((NfcActivity) getActivity()).hideLoading();
            // Any other exit code, including null, shows the generic error.
            if ("OK".equals(responseGetInfoCarta.getExitCode())) {
                InfoCartaOutput infoCartaOutput = responseGetInfoCarta.getPayload().getInfoCarta();
                infoCarta = infoCartaOutput;
                // A null operation type makes the switch throw a NullPointerException, which the
                // outer catch only logs.
                switch (getOperationType()) {
                    case GEOCONTROL_SETTINGS: {
                        LogUtils.debug(TAG, "starting CarteGeocontrolActivity");
                        // openGeocontrolActivity is overridden below to route through the splash
                        // screen. super opens the parent's target directly.
                        if (Repository.getInstance().isUserFromPreLogin2()) {
                            openGeocontrolActivity(infoCartaOutput);
                        } else {
                            super.openGeocontrolActivity(infoCartaOutput);
                        }
                        break;
                    }
                    case MODIFY_LIMITS: {
                        LogUtils.debug(TAG, "starting CarteVariazioneLimitiActivity");

                        // Card type "P", compared ignoring case, blocks limit changes and shows
                        // the error dialog instead. A null type throws and ends in the outer
                        // catch.
                        if (!getSelectedCarteDetail().getTipologiaCarta().equalsIgnoreCase("P")) {
                            if (Repository.getInstance().isUserFromPreLogin2()) {
                                openModifyLimitsActivity(infoCartaOutput);
                            } else {
                                super.openModifyLimitsActivity(infoCartaOutput);
                            }
                        } else {
                            //messaggio di errore
                            try {
                                NfcGenericDialogFragment dialog = NfcGenericDialogFragment.newNfcInstanceLeftOnly(
                                        R.drawable.esito_negativo, "",
                                        "La funzionalit\u00e0 selezionata non \u00e8 disponibile per le carte prepagate.",
                                        getString(android.R.string.ok));

                                dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
                            } catch (Exception e2) {
                                LogUtils.error(TAG,
                                        "error showing GenericErrorDialog: " + e2.getMessage(), e2);
                            }
                        }
                        break;
                    }
                    default: {
                        LogUtils.debug(TAG, "default case");
                        showGenericErrorDialog(false);
                        break;
                    }
                }
            } else {
                showGenericErrorDialog(false);
            }
        } catch (Exception e2) {
            LogUtils.error(TAG, "onGetCardListResponse error", e2);
        }
        // Runs after every path, including caught failures, so each response consumes the pending
        // operation.
        setOperationType((NfcPagamentoSelezioneCartaFragment.OperationType) null);
    }

    @Override
    public void showCardBlockList(ResponseGetListCardBlock responseGetListCardBlock, NfcPagamentoSelezioneCartaFragment.OperationType operationType) {

    }

    @Override
    protected void openGeocontrolActivity(InfoCartaOutput infoCartaOutput) {
        openSectionAfterLogin(SectionToOpen.NFC_IMPOSTAZIONI_GEO, infoCartaOutput);
    }

    @Override
    protected void openModifyLimitsActivity(InfoCartaOutput infoCartaOutput) {
        openSectionAfterLogin(SectionToOpen.NFC_MODIFICA_LIMITI, infoCartaOutput);
    }

    private void openSectionAfterLogin(SectionToOpen sectionToOpen, InfoCartaOutput infoCartaOutput) {
        Intent intent = new Intent((getActivity()), SplashActivity.class);

        // NEW_TASK with CLEAR_TASK removes the task's existing activities before the splash screen
        // starts. finish() below also ends the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle bundle = new Bundle();

        bundle.putSerializable(EXTRA_SECTION_TO_OPEN, sectionToOpen);

        // infoCartaOutput is null for NFC_SETTINGS. The receiver gets the selected card detail in
        // either case.
        bundle.putParcelable(EXTRA_INFO_CARTA_OUT, infoCartaOutput);

        bundle.putParcelable(EXTRA_CARTE_DETAIL, getSelectedCarteDetail());

        intent.putExtra(EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN, bundle);

        startActivity(intent);

        getActivity().finish();
    }

    /**
     * Serialized into the nested bundle so the receiving side knows which section to open.
     */
    public enum SectionToOpen {
        NFC_SETTINGS,
        NFC_MODIFICA_LIMITI, //Modifica limiti
        NFC_IMPOSTAZIONI_GEO, //Impostazioni GeoControl
    }

}

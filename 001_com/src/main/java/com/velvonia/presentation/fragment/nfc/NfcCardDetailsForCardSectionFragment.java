/*
 * Adds one card, passed in as a CarteDetail argument, to the NFC payment profile, or removes it
 * from the profile. When the presenter is ready, the fragment gives it the host's OTP manager and
 * starts the profile check. After the base class reports an existing profile, it asks whether the
 * card is already active and saves it with a cancel or install command. The save outcome sets the
 * activity result to OK or CANCELED and swaps in a result fragment. The layout is empty, so the
 * user only sees the host's progress indicator, dialogs and the result screen.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcDigitCardsContracts;
import com.velvonia.applogic.presenters.nfc.NfcCheckProfilePresenter;
import com.velvonia.applogic.presenters.nfc.NfcDigitCardsPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.adapter.CarteInformativaAdapter;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;

@WithPresenter(presenterClass = NfcDigitCardsPresenter.class)
public class NfcCardDetailsForCardSectionFragment extends NfcBaseFragment implements NfcDigitCardsContracts.View {

    private static final String logTag = NfcCardDetailsForCardSectionFragment.class.getSimpleName();
    /**
     * The key is built from this class's simple name, so it differs from the key in
     * NfcCardDetailsFragment.
     */
    private static final String extraUserCardKey = logTag + ".EXTRA_USER_CARD";

    /**
     * updateCard sets this from the arguments. startEsitoNfcFragment and onExistingProfileVerified
     * read it, so they rely on updateCard having run first.
     */
    private CarteDetail carteDetail = null;
    /**
     * This stays null until onPresenterReady. getPresenter casts it, so base-class calls made
     * earlier get null.
     */
    private NfcDigitCardsContracts.ActionsListener actionsListener = null;

    /**
     * The card goes into the arguments bundle, so it survives recreation of the fragment.
     */
    public static NfcCardDetailsForCardSectionFragment newInstance(CarteDetail carteDetail) {
        NfcCardDetailsForCardSectionFragment fragment = new NfcCardDetailsForCardSectionFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(extraUserCardKey, carteDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_nfc_empty, container, false);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The same presenter object acts as both this contract's listener and, through
        // getPresenter, the profile-check presenter.
        actionsListener = (NfcDigitCardsContracts.ActionsListener) presenter;
        // The OTP manager is handed over before updateCard starts the check.
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());

        showActivityProgress();

        updateCard();
    }

    protected void updateCard() {
        LogUtils.logInfo(logTag, "updateCard");

        try {

            // The card is read again from the arguments on every call, not cached across calls.
            carteDetail = getArguments().getParcelable(extraUserCardKey);

            if (carteDetail != null && getPresenter() != null) {
                showActivityProgress();
                getPresenter().checkProfile();
            } else {
                LogUtils.logInfo(logTag, "else");

                // RESULT_CANCELED is set before the error dialog, whose dismissal then finishes or
                // backs out.
                getActivity().setResult(Activity.RESULT_CANCELED);
                hideActivityProgress();
                showErrorDialog();
            }

        } catch (Exception e) {
            // Exceptions here are only logged, and no dialog is shown.
            LogUtils.logInfo(logTag, "Unable to get mUserCard");
        }
    }

    @Override
    protected NfcCheckProfilePresenter getPresenter() {
        return (NfcDigitCardsPresenter) actionsListener;
    }

    private void startEsitoNfcFragment(final boolean isSuccess, @StringRes final int titleResourceId, @StringRes final int contentResourceId) {

        LogUtils.logInfo(logTag, "startEsitoNfcFragment");

        // Both strings are format patterns filled with the card's product code, so carteDetail
        // must already be set.
        final String title = String.format(getString(titleResourceId), carteDetail.getCodiceProdotto());
        final String content = String.format(getString(contentResourceId), carteDetail.getCodiceProdotto());
        final NfcModificaProfiloEsitoFragment nfcModificaProfiloEsitoFragment =
                NfcModificaProfiloEsitoFragment.newInstance(isSuccess, title, content, true);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.nfc_container, nfcModificaProfiloEsitoFragment).addToBackStack(null);
        // commitAllowingStateLoss lets the replace go through even after the activity saved its
        // state. The transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onModifyHceCardsFailed() {

        LogUtils.logInfo(logTag, "onModifyHceCardsFailed");

        hideActivityProgress();

        getActivity().setResult(Activity.RESULT_CANCELED);
        // The title and content are the same as on success, so only the isSuccess flag tells the
        // result fragment which outcome to show.
        startEsitoNfcFragment(false, R.string.nfc_modifica_profilo_esito_title, R.string.nfc_modifica_profilo_esito_content);
    }

    @Override
    public void onGenericError() {

        LogUtils.logInfo(logTag, "onGenericError");
        showErrorDialog();
    }

    @Override
    public void showModifyHceResult(ResponseModifyHceCards modifyHceCards) {
        LogUtils.logInfo(logTag, "onModifyHceCardsExecutionResponse");

        getActivity().setResult(Activity.RESULT_OK);
        startEsitoNfcFragment(true, R.string.nfc_modifica_profilo_esito_title, R.string.nfc_modifica_profilo_esito_content);
    }

    @Override
    public void onCheckFragmentDismissed() {
        LogUtils.logInfo(logTag, "onCheckFragmentDismissed");

        getActivity().setResult(Activity.RESULT_OK);
        // Dismissing the check fragment counts as success for the caller.
        getActivity().finish();
    }

    @Override
    protected void onExistingProfileVerified(NfcProfileStatusType profileType, boolean isProfileDifferent) {

        LogUtils.logInfo(logTag, "onProfiloUtenteEsistenteVerificato");

        try {

            hideActivityProgress();

            final CarteInformativaAdapter.CardModel cardModelToManage = new CarteInformativaAdapter.CardModel();
            // The card and the profile's card list are wrapped in the two shapes that
            // CarteUtils.isCardActive takes.
            cardModelToManage.setCarteDetail(carteDetail);

            final PayloadResponse payloadResponse = new PayloadResponse();
            payloadResponse.setUserCardAll(getUserCards());

            // an already active card gets removed, otherwise it gets installed
            final boolean cardEnabledToGoPay = CarteUtils.isCardActive(cardModelToManage, payloadResponse);
            final String hceCommandType = cardEnabledToGoPay ? "TO_BE_CANCELLED" : "TO_BE_INSTALLED";
            actionsListener.saveDigitCard(carteDetail, hceCommandType);

        } catch (final Exception e) {
            // Progress is already hidden by this point, so a failure leaves no indicator and only
            // a log entry.
            LogUtils.logInfoWithError(logTag, "onProfiloUtenteEsistenteVerificato exception", e);
        }
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo(logTag, "showProgress");
        showActivityProgress();
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(logTag, "hideProgress");
        hideActivityProgress();
    }

    @Override
    public void showError() {
        ((NfcActivity) getActivity()).showGenericError();
    }
}

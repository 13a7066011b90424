/*
 * Shows the user's cards that pass NfcUtils.filterPaygoAvailableCards as a list of switches, and
 * on continue hands the selected ones to the presenter bound through @WithPresenter. The presenter
 * reaches the fragment only when onPresenterReady stores it as actionsListener and gives it the
 * activity's OTP manager; the click handlers, onResume and onDestroyView then use actionsListener
 * without a null check. With no available card, an error dialog is shown instead of a usable list,
 * and confirming or closing it calls enrollHce and leaves through Utils.finishOrGoBack. The
 * presenter drives the rest through the View callbacks: loading maps to the host activity's
 * progress, errors to its generic error dialog, and an enrolled card swaps in
 * NfcHceNonRicevutaPerTempoFragment.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcHceEnrollmentContracts;
import com.velvonia.applogic.presenters.nfc.NfcHceEnrollmentPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.adapter.NfcCardListWithSwitchButtonAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

@WithPresenter(presenterClass = NfcHceEnrollmentPresenter.class)
public class NfcEnrollmentSceltaCarteFragment extends PresenterHelperFragment implements NfcHceEnrollmentContracts.View,
        NfcBaseActivity.OnBackClickListener {

    private static final String logTag = NfcEnrollmentSceltaCarteFragment.class.getSimpleName();
    /**
     * Presenter seen through its action contract; null until onPresenterReady assigns it.
     */
    private NfcHceEnrollmentContracts.ActionsListener actionsListener;
    /**
     * Stays null unless onCreateView found at least one available card, so getCardListAdapter can
     * return null on the error-dialog path.
     */
    private NfcCardListWithSwitchButtonAdapter cardListAdapter = null;

    public static NfcEnrollmentSceltaCarteFragment createInstance() {
        return new NfcEnrollmentSceltaCarteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking needs the activity to build TealiumUtils, so it is attached only when one is
        // present; the three strings give the feature, flow and step of this screen.
        if (getActivity() != null) {
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_scelta_carte));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_enrollment_scelta_carte, container, false);

        view.findViewById(R.id.toolbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button only leaves the flow, passing whether the activity was
                // opened from the landing page; unlike onBackPressed it does not call enrollHce.
                Utils.finishOrGoBack(((NfcBaseActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
            }
        });

        ListView listCards = (ListView) view.findViewById(R.id.list_carte);
        // getUserCards returns an empty list rather than null when detached, which also sends the
        // code to the error-dialog branch.
        final ArrayList<UserCard> cardList = getUserCards();

        if (cardList != null && cardList.size() > 0) {
            // The continue button gets a handler only when there are cards to choose from.
            view.findViewById(R.id.toolbar_continue_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logInfo(logTag, "continua click listener");
                    ArrayList<UserCard> selectedCardList = cardListAdapter.getSelectedCards();

                    if (!selectedCardList.isEmpty()) {
                        LogUtils.logInfo(logTag, "selectedCardList is NOT empty");
                        // The selection is handed over with null as the second argument before
                        // startEnrollment is called.
                        actionsListener.enrollCards(selectedCardList, null);
                        actionsListener.startEnrollment();
                    } else {
                        LogUtils.logInfo(logTag, "selectedCardList is empty");
                        // With no switch on, nothing reaches the presenter; an info dialog asks
                        // the user to pick a card.
                        DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), getString(R.string.attenzione), getString(R.string.nfc_title_scelta_carta_enrollment_no_selected_card_alert_msg), null);
                    }
                }
            });

            cardListAdapter = new NfcCardListWithSwitchButtonAdapter(getActivity(), cardList);
            listCards.setAdapter(cardListAdapter);
            listCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap anywhere on a row clicks that row's switch, so the row and its switch
                    // change the same selection.
                    view.findViewById(R.id.switch_carta).performClick();
                }
            });
        } else {
            // Single-button dialog with an empty title, the no-cards message and the platform's OK
            // text.
            NfcGenericDialogFragment errorDialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.cards_not_available), getString(android.R.string.ok));
            errorDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View dismissView) {
                    // Confirming calls enrollHce and then leaves the flow, the same two steps the
                    // dismiss listener set below performs.
                    actionsListener.enrollHce(getActivity());
                    Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());

                }
            });
            errorDialogFragment.setDismissListener(dismissListener);
            errorDialogFragment.show(getFragmentManager(), GenericDialogFragment.TAG);
        }

        return view;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Must run before any handler that uses actionsListener; the OTP manager comes from the
        // host activity, so the presenter and activity share it.
        this.actionsListener = (NfcHceEnrollmentContracts.ActionsListener) presenter;
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(logTag, "onResume");
        // An OTP check fragment still pending when the screen returns to the foreground is
        // dismissed through the presenter's OTP helper.
        if (this.actionsListener.getOtpHelper().isCheckFragmentPending()) {
            this.actionsListener.getOtpHelper().dismissOtpFragment();
        }

        // Accessibility users hear the screen title followed by a loading-complete message.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.nfc_title_scelta_carta) + ", " + getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every teardown of the view, including when showEnrolledCard replaces this
        // fragment, because a replace destroys the view even while the fragment stays on the back
        // stack.
        this.actionsListener.cancelEnrollment();
    }

    @Override
    public void onBackPressed() {
        // Back automatico chiamare enrollHce
        actionsListener.enrollHce(getActivity());

        // Progress is hidden before leaving so the activity's loading indicator is not left on
        // screen.
        hideLoading();
        Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
    }

    @Override
    public void showEnrolledCard(final UserCard card) {
        LogUtils.logInfo(logTag, "goToEsitoAttendiNotifica");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The card argument is not used; the waiting screen replaces this one under its public tag
        // and the back stack keeps this fragment.
        transaction.replace(R.id.nfc_container, NfcHceNonRicevutaPerTempoFragment.createInstance(), NfcHceNonRicevutaPerTempoFragment.logTag).addToBackStack(null);
        transaction.commit();
    }

    protected ArrayList<UserCard> getUserCards() {
        // Starting from an empty list means callers never receive null when the fragment is
        // detached.
        ArrayList<UserCard> cardList = new ArrayList<UserCard>();

        if (getActivity() != null) {
            cardList = NfcUtils.filterPaygoAvailableCards(((NfcActivity) getActivity()).getUserCards());
        }

        return cardList;
    }

    @Override
    public void showEnrollmentSuccess() {
        LogUtils.logInfo(logTag, "onCheckFragmentDismissed");

        // Only the activity's loading indicator is hidden; no navigation happens here.
        hideLoading();
    }

    @Override
    public void showEnrolledCards(ArrayList<UserCard> enrolledCards, Flag flag) {
        LogUtils.logInfo(logTag, "onSamsungPayReady");
        // The list and flag arguments are ignored; a fixed code is sent with enrollHceWithCode and
        // the enrollment is then reloaded.
        this.actionsListener.enrollHceWithCode(getActivity(), "NFC_SELECTED_CARD_FOR_SAMSUNG_PAY");
        this.actionsListener.loadEnrollment();
    }

    @Override
    public void showEnrollmentFailure() {
    }

    @Override
    public void showEnrollmentStep(int step) {
    }

    @Override
    public void showEnrollmentMessage() {
        LogUtils.logInfo(logTag, "onEnrollmentHceRequestFailed");
        ((NfcActivity) getActivity()).showGenericError();
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo(logTag, "showProgress");
        // Guarded so a presenter callback arriving while detached does nothing.
        if (getActivity() != null){
            ((NfcBaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(logTag, "hideProgress");
        // Same guard as showLoading, as onBackPressed calls this just before leaving.
        if (getActivity() != null){
            ((NfcBaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void showError() {
        ((NfcActivity) getActivity()).showGenericError();
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // showRetry answers with the session-deleted dialog. showContent and hideProgress43
        // below map to the block-app and update-app dialogs.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so AccessibilityUtils.announce and the dialog helpers receive
        // the activity itself, or null once detached.
        return getActivity();
    }

    /**
     * Shared by the no-cards dialog and showEnrollmentProgress; any exception, such as a
     * NullPointerException when the activity is gone, is logged instead of propagating out of the
     * dismiss callback.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                actionsListener.enrollHce(getActivity());
                Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
            } catch (Exception e) {
                LogUtils.logInfoWithError(NfcEnrollmentSceltaCarteFragment.logTag, "Errore onDismiss: " + e.getMessage(), e);
            }
        }
    };

    @Override
    public void showEnrollmentProgress() {
        ((NfcActivity) getActivity()).showGenericErrorDialogWithDismiss(dismissListener);
    }

    /**
     * Lets subclasses drive the same presenter.
     */
    protected NfcHceEnrollmentContracts.ActionsListener getActionsListener() {
        return this.actionsListener;
    }

    /**
     * May be null; subclasses should use it only after onCreateView has built it.
     */
    protected NfcCardListWithSwitchButtonAdapter getCardListAdapter() {
        return this.cardListAdapter;
    }
}

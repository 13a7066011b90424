/*
 * Lets the user choose one card to enable on Samsung Pay and shows the outcome. The cards and flag
 * come from the arguments and are listed with SamsungPayCardSelectionAdapter, with the first card
 * pre-selected. Either the continue button or a single-card list passes the whole list and flag to
 * the presenter, then the selected card. The presenter, stored in onPresenterReady, answers
 * through the contract callbacks. Success and result codes open the result fragment through
 * NfcBaseActivity; the others show errors or app-wide dialogs on the host. Selection state is held
 * on the UserCard objects themselves and read back by getSamsungPaySelectedCard.
 */
package com.velvonia.presentation.fragment.nfc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.velvonia.presentation.adapter.SamsungPayCardSelectionAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Iterator;

@WithPresenter(presenterClass = NfcHceEnrollmentPresenter.class)
public class NfcEnrollmentSamsungPayCardSelectionFragment
        extends PresenterHelperFragment implements NfcHceEnrollmentContracts.View {

    private static final String logTag = NfcEnrollmentSamsungPayCardSelectionFragment.class.getSimpleName();

    /**
     * Assigned only in onPresenterReady by casting the presenter; every enrollment request from
     * this screen goes through it.
     */
    private NfcHceEnrollmentContracts.ActionsListener actionsListener;
    private Flag flag = null;
    /**
     * One list instance serves both the adapter and getSamsungPaySelectedCard, so a selection flag
     * set on any of its cards is what enrollment reads.
     */
    private ArrayList<UserCard> userCards = null;

    /**
     * Runs when the generic error dialog opened by showEnrollmentProgress is dismissed. It asks
     * the presenter to enroll through HCE, then finishes or goes back depending on the
     * landing-page origin. Any exception is only logged.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                actionsListener.enrollHce(getActivity());
                NfcActivity activity = (NfcActivity) getActivity();
                Utils.finishOrGoBack(activity.isFromLandingPage(), activity);
            } catch (Exception ex) {
                LogUtils.logInfoWithError(logTag, "Errore onDismiss: " + ex.getMessage(), ex);
            }
        }
    };


    public static NfcEnrollmentSamsungPayCardSelectionFragment newInstance(ArrayList<UserCard> userCards, Flag flag) {
        NfcEnrollmentSamsungPayCardSelectionFragment frag = new NfcEnrollmentSamsungPayCardSelectionFragment();

        // Arguments are attached only for a non-empty list; with null or empty input onCreate
        // finds none, and flag and userCards stay null.
        if (null != userCards && !userCards.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("EXTRA_USER_CARD_LIST", userCards);
            bundle.putParcelable("EXTRA_FLAG_LVP", flag);
            frag.setArguments(bundle);
        }
        return frag;
    }

    //region == Fragment lifecycle ==
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            new TealiumUtils(getActivity()).attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_scelta_carte_samsung_pay));
        }
        // Both values are read from the same bundle written by newInstance, so they are either
        // both set or both left null.
        if (getArguments() != null) {
            flag = getArguments().getParcelable("EXTRA_FLAG_LVP");
            userCards = getArguments().getParcelableArrayList("EXTRA_USER_CARD_LIST");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nfc_samsung_pay_card_selection, container, false);

        View toolbarBackButton = view.findViewById(R.id.toolbar_back_button);
        // Back pops the back stack, passing whether the host NfcBaseActivity was opened from the
        // landing page.
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.popBackStack(((NfcBaseActivity) getActivity()).isFromLandingPage(), getActivity());
            }
        });

        RecyclerView cardsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_card_list);
        cardsRecyclerView.setHasFixedSize(true);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final SamsungPayCardSelectionAdapter adapter = new SamsungPayCardSelectionAdapter(getActivity(), userCards);
        cardsRecyclerView.setAdapter(adapter);
        // Marks the first card as the default choice when there is anything to show. For example,
        // with three cards only the first is flagged at the start.
        if (adapter.getItemCount() != 0 && userCards != null) {
            userCards.get(0).setSamsungPaySelected(true); //First card selected by default
        }

        View continueButton = view.findViewById(R.id.toolbar_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.logInfo(logTag, "toolbar_continue_button onClick called");

                // Enrollment is sent only when the adapter reports a selection: first the full
                // list and flag, then the chosen card. Otherwise a warning dialog appears and
                // nothing is sent.
                if (adapter.getSelectedCard() != null) {
                    LogUtils.logInfo(logTag, "User ha chosen to enable a card on SamsungPay");

                    actionsListener.enrollCards(userCards, flag);
                    actionsListener.enrollCard(getSamsungPaySelectedCard());

                } else {
                    LogUtils.logInfo(logTag, "User did not coose a card to activate in SamsungPay");

                    // show alert
                    DialogUtils.showInfoDialog(getFragmentManager(),
                            getActivity(),
                            getString(R.string.attenzione),
                            getString(R.string.samsung_pay_title_scelta_carta_enrollment_no_selected_card_alert_msg),
                            null);
                }

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With exactly one card the choice is skipped: that card, pre-selected in onCreateView, is
        // enrolled at once. This needs actionsListener to be set already by onPresenterReady.
        if (userCards != null && userCards.size() == 1) {
            actionsListener.enrollCards(userCards, flag);
            actionsListener.enrollCard(getSamsungPaySelectedCard());
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo(logTag, "onPresenterAvailable");
        actionsListener = (NfcHceEnrollmentContracts.ActionsListener) presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(logTag, "onResume");

        // Announces the screen title together with the loading-completed description to
        // accessibility services on each resume.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.nfc_title_scelta_carta) + ", " + getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    //endregion

    @Override
    public void showEnrolledCard(UserCard card) {
        LogUtils.logInfo(logTag, "goToEsitoAttendiNotifica");
    }

    @Override
    public void showEnrollmentSuccess() {
        LogUtils.logInfo(logTag, "onSamsungPaySuccess");
        // The card passed to the result screen is found again from the selection flags, not taken
        // from the presenter's callback.
        UserCard userCard = getSamsungPaySelectedCard();
        ((NfcBaseActivity) getActivity())
                .startNfcEnrollmentSamsungPayEsitoFragment("SPAY_ENROLLMENT_ESITO_POSITIVO", userCard);
    }

    @Override
    public void showEnrollmentStep(int error) {
        LogUtils.logInfo(logTag, "onSamsungPayError");
        UserCard userCard = getSamsungPaySelectedCard();
        // The error code picks the result mode: -500 gives SPAY_CARD_ALREADY_REGISTERED, and any
        // other value, such as -1, keeps SPAY_ENROLLMENT_ESITO_NEGATIVO.
        String esitoMode = "SPAY_ENROLLMENT_ESITO_NEGATIVO";
        if (error == -500) {
            esitoMode = "SPAY_CARD_ALREADY_REGISTERED";
        }
        ((NfcBaseActivity) getActivity()).startNfcEnrollmentSamsungPayEsitoFragment(esitoMode, userCard);
    }

    @Override
    public void showEnrollmentMessage() {
        LogUtils.logInfo(logTag, "onEnrollmentHceRequestFailed");
        ((NfcActivity) getActivity()).showGenericError();
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo(logTag, "showProgress");
        if (getActivity() != null) {
            ((NfcBaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(logTag, "hideProgress");
        if (getActivity() != null) {
            ((NfcBaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void showError() {
        ((NfcActivity) getActivity()).showGenericError();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
    }

    /**
     * These contract callbacks open app-wide dialogs: showRetry the session-deleted one,
     * showContent the block-app one, hideProgress43 the update-app one.
     */
    @Override
    public void showRetry() {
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
        // Returns the activity, so it is null while detached; onResume and showRetry use this
        // value.
        return getActivity();
    }

    @Override
    public void showEnrollmentProgress() {
        ((NfcActivity) getActivity()).showGenericErrorDialogWithDismiss(dismissListener);
    }

    @Override
    public void showEnrollmentFailure() {
        // Only logs; on this screen the presenter's failure callback changes nothing, unlike the
        // restore-profile fragment, which closes the flow.
        LogUtils.logInfo(logTag, "onCheckFragmentDismissed");
    }

    @Override
    public void showEnrolledCards(ArrayList<UserCard> userCards, Flag flag) {
        LogUtils.logInfo(logTag, "onSamsungPayReady");
    }

    //region == Utility methods ==

    private UserCard getSamsungPaySelectedCard() {
        LogUtils.logInfo(logTag, "getSamsungPaySelectedCard");
        // Linear scan that returns the first card whose Samsung Pay flag is set, or null when none
        // is; userCards must be non-null here.
        UserCard selectedCard = null;
        Iterator it = userCards.iterator();
        while (it.hasNext()) {
            selectedCard = (UserCard) it.next();
            if (selectedCard.isSamsungPaySelected()) {
                return selectedCard;
            }
        }
        return null;
    }
    //endregion


}

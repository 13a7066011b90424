/*
 * Shows the user's payment cards so they can choose which to cancel or install, then asks the
 * presenter to apply the choice. The presenter is stored in onPresenterReady, gets the host's OTP
 * manager, and starts the profile check. The status text and card list are filled in
 * onExistingProfileVerified. Tapping a card adds or removes a CardRequestModifyHceCards in
 * selectedCards. Confirm sends those requests with the device info to simulateModifyCards, and a
 * successful response replaces this screen with NfcModifyProfileResultFragment. A progress
 * indicator stays up from onActivityCreated until the profile is verified, an error dialog opens,
 * or the view is left.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.SecurityUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcModifyProfileContracts;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.nfc.NfcCheckProfilePresenter;
import com.velvonia.applogic.presenters.nfc.NfcModifyProfilePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.CardRequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.adapter.NfcSceltaCarteModifyProfileAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

@WithPresenter(presenterClass = NfcModifyProfilePresenter.class)
public class NfcModifyProfileFragment extends NfcBaseFragment implements NfcModifyProfileContracts.View, NfcStatoDeviceContracts.View, NfcBaseActivity.OnBackClickListener {

    private static final String logTag = NfcModifyProfileFragment.class.getSimpleName();
    /**
     * Argument key derived from the class name, giving
     * "NfcModifyProfileFragment.EXTRA_PROFILE_STATUS".
     */
    private static final String extraProfileStatus = logTag + ".EXTRA_PROFILE_STATUS";

    private ListView cardList = null;
    private TextView statusText = null;
    private View confirmButton = null;

    /**
     * Stays null until onPresenterReady, so callers such as onDestroyView must check it first.
     */
    private NfcModifyProfileContracts.ActionsListener presenter = null;

    /**
     * Pending card changes. Each tap builds a new request object, so removing a card on a second
     * tap depends on CardRequestModifyHceCards equality matching the earlier instance.
     */
    private ArrayList<CardRequestModifyHceCards> selectedCards = new ArrayList<>();

    /**
     * Factory that puts the profile status into the fragment arguments as a Parcelable.
     */
    public static NfcModifyProfileFragment newInstance(NfcProfileStatusType nfcProfileStatusType) {
        NfcModifyProfileFragment fragment = new NfcModifyProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(extraProfileStatus, nfcProfileStatusType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null){
            // Analytics are attached only while an activity is present, because getString needs an
            // attached context.
            new TealiumUtils(this.getActivity()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go_impostazioni), getString(R.string.tealium_flusso_name_paygo_profile), getString(R.string.tealium_step_name_paygo_modifica_profilo));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_nfc_edit_card_list, container, false);
        cardList = (ListView) view.findViewById(R.id.list_carte);

        View backButton = view.findViewById(R.id.nfc_modifica_profilo_toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be an NfcActivity, otherwise a ClassCastException
                // is thrown.
                Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
            }
        });

        confirmButton = view.findViewById(R.id.nfc_modifica_profilo_toolbar_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, an alert is shown and no request is sent.
                if (selectedCards == null || selectedCards.isEmpty()) {
                    showDialog(getString(R.string.attenzione), getString(R.string.nfc_title_scelta_carta_modify_no_selected_card_alert_msg));

                } else {
                    // Exceptions from reading device info or from the presenter call are logged,
                    // and the generic error dialog is shown.
                    try {
                        ((NfcModifyProfilePresenter) getPresenter()).simulateModifyCards(SecurityUtil.getInstance().getDeviceInfo(getActivity()), selectedCards);
                    } catch (Exception e) {
                        LogUtils.logInfoWithError(logTag, "errore", e);
                        showError();
                    }
                }
            }
        });

        statusText = (TextView) view.findViewById(R.id.stato_attivazione);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress stays visible until onExistingProfileVerified, showError, onBackPressed or
        // onDestroyView hides it.
        showActivityProgress();
    }


    @Override
    protected void onPresenterReady(Presenter p) {
        // The OTP manager must be set before checkProfile starts, and the cast requires the host
        // to be an NfcBaseActivity.
        presenter = (NfcModifyProfileContracts.ActionsListener) p;
        presenter.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
        // getPresenter casts the stored presenter, so checkProfile runs on this screen's
        // NfcModifyProfilePresenter.
        getPresenter().checkProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(logTag, "onDestroyView");
        // The bus is unregistered only if the presenter was delivered. If the view is destroyed
        // earlier, there is nothing to unregister.
        if (presenter != null)
            presenter.unregisterBus();
        hideActivityProgress();

    }

    @Override
    public void onBackPressed() {
        LogUtils.logInfo(logTag, "ononBackPressed");
        hideActivityProgress();
        // The pop runs immediately, so this screen leaves at once instead of on the next frame.
        getFragmentManager().popBackStackImmediate();
    }


    @Override
    public void showModifyProfile() {
        // This callback shows the error dialog, not the card list.
        LogUtils.logInfo(logTag, "onGenericError");
        showErrorDialog();
    }

    @Override
    public void showModifyProfileResult(ResponseModifyHceCards response) {
        LogUtils.logInfo(logTag, "onModifyHceCardsExecutionResponse");
        // The response content is not read. A fixed title and message from resources are shown.
        showResult(R.string.nfc_modifica_profilo_esito_title, R.string.nfc_modifica_profilo_esito_content);
    }

    public void showDialog(String title, String message) {
        DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), title, message, null);
    }


    @Override
    protected void onExistingProfileVerified(NfcProfileStatusType type, boolean isUpdated) {
        LogUtils.logInfo(logTag, "onProfiloUtenteEsistenteVerificato");
        // The status and list are filled before progress is hidden, so the user never sees an
        // empty list without a spinner.
        showProfileStatus(type);
        hideActivityProgress();
    }


    @Override
    protected NfcCheckProfilePresenter getPresenter() {
        // Before onPresenterReady this returns null. Afterwards the cast requires the presenter to
        // be an NfcModifyProfilePresenter.
        return (NfcModifyProfilePresenter) presenter;
    }

    private void showProfileStatus(NfcProfileStatusType type) {
        // A null status leaves the screen unchanged. Errors while filling the list are only
        // logged, so the screen may stay partly empty.
        if (type != null) {
            try {
                statusText.setText(type.getDescription());
                populateCardList(type);

            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "Exception during reading profileStatus: " + e.getMessage(), e);
            }
        }
    }


    private void showResult(@StringRes int titolo, @StringRes int content) {
        replaceWith(NfcModifyProfileResultFragment.newInstance(getString(titolo),getString(content)));
    }


    private void replaceWith(NfcModifyProfileResultFragment resultFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is added to the back stack with no name. That lets the result screen pop
        // back to the entry tagged NfcShowProfileFragment.TAG.
        ft.replace(R.id.nfc_container, resultFragment)
                .addToBackStack(null);
        // Commits even after the state has been saved. The transaction can be lost if the activity
        // is later restored.
        ft.commitAllowingStateLoss();

    }

    private void populateCardList(NfcProfileStatusType type) {
        ArrayList<UserCard> userCards = getUserCards();
        // Active cards come first and available cards after them, both filtered from the same
        // getUserCards list.
        final ArrayList<UserCard> activeCards = NfcUtils.filterPaygoActiveCards(userCards);
        final ArrayList<UserCard> notActiveCards = NfcUtils.filterPaygoAvailableCards(userCards);

        final ArrayList<UserCard> allFullList = new ArrayList<>();
        allFullList.addAll(activeCards);
        allFullList.addAll(notActiveCards);

        // positions below this index belong to the already active cards
        final int separator = activeCards.size();

        NfcSceltaCarteModifyProfileAdapter adapter = new NfcSceltaCarteModifyProfileAdapter(getActivity(), allFullList, type);
        cardList.setAdapter(adapter);

        // For status "WBL" or "BLK" the list is dimmed and gets no click listener. Nothing can be
        // selected, so confirm always shows the no-selection alert.
        if ("WBL".equals(type.getStatus()) || "BLK".equals(type.getStatus())) {
            cardList.setAlpha(NfcUtils.getAlphaFromResource(getActivity(), R.raw.nfc_disabled_item_alpha));
        } else {
            cardList.setAlpha(NfcUtils.getAlphaFromResource(getActivity(), R.raw.nfc_enabled_item_alpha));
            cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NfcSceltaCarteModifyProfileAdapter adapter = (NfcSceltaCarteModifyProfileAdapter) parent.getAdapter();
                    // The adapter toggles the row's visual state, and selectedCards below is kept
                    // in step with it.
                    adapter.toggleSelection(view, position);
                    CardRequestModifyHceCards modifyHceCards = new CardRequestModifyHceCards(adapter.getItem(position));
                    // A second tap on the same card removes it. The operation is set only when a
                    // card is added.
                    if (selectedCards.contains(modifyHceCards)) {
                        selectedCards.remove(modifyHceCards);
                    } else {
                        if (position < separator) {
                            modifyHceCards.setOperation("TO_BE_CANCELLED");
                        } else {
                            modifyHceCards.setOperation("TO_BE_INSTALLED");
                        }
                        selectedCards.add(modifyHceCards);
                    }
                }
            });
        }
    }

    /**
     * Device on, off and checking states from NfcStatoDeviceContracts.View are not shown on this
     * screen.
     */
    @Override
    public void showDeviceOff() {

    }

    @Override
    public void showDeviceOn() {

    }

    @Override
    public void showDeviceChecking() {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // A retry request is answered with the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
    }


    @Override
    public void showLoading() {
        showActivityProgress();
    }

    @Override
    public void hideLoading() {
        hideActivityProgress();
    }

    @Override
    public void showError() {
        // Posted to the UI thread so presenter callbacks from other threads can show the dialog.
        // It needs getActivity to be non-null.
        getActivity().runOnUiThread(
                new Runnable()
                {
                    public void run()
                    {
                        // The dialog has an empty title, the generic error text, and a single OK
                        // button.
                        final NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(
                                R.drawable.esito_negativo,
                                "",
                                getString(R.string.addressbook_generic_error),
                                getString(android.R.string.ok));

                        try {
                            hideActivityProgress();
                            // The dialog cannot be cancelled, so only OK closes it. Closing it
                            // also hides loading.
                            dialogFragment.setCancelable(false);
                            dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    hideLoading();
                                }
                            });
                            dialogFragment.show(getFragmentManager(), GenericDialogFragment.TAG);

                        } catch(Exception e) {
                            // A failure to show the dialog, for example after the state has been
                            // saved, is only logged.
                            LogUtils.logInfoWithError(logTag, "error showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener): " + e.getMessage(), e);

                        }
                    }
                });

    }
}

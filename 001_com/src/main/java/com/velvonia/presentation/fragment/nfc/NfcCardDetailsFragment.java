/*
 * Shows one payment card's details and lets the user suspend or reactivate the card. When the
 * presenter is ready, the fragment hands it the OTP manager and starts the profile check. When the
 * base class reports an existing profile, bindCardViews fills the layout, preferring the profile's
 * active copy of the card over the one in the arguments. The card status decides which action,
 * lock or unlock, is visible. Each action sends a one-card request with device info from
 * SecurityUtil, and its result replaces the container with a result fragment. Errors go to the
 * base error dialog or to a local dialog that leaves the screen open. The toolbar back button and
 * system back pop the back stack.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.SecurityUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcDetailCardContracts;
import com.velvonia.applogic.presenters.nfc.NfcCheckProfilePresenter;
import com.velvonia.applogic.presenters.nfc.NfcDetailCardPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.lockunlockcard.UnlockCardSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.CardLockUnlock;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseLockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseUnlockCards;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.NfcCardStatusType;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

@WithPresenter(presenterClass = NfcDetailCardPresenter.class)
public class NfcCardDetailsFragment extends NfcBaseFragment implements NfcDetailCardContracts.View, NfcBaseActivity.OnBackClickListener {

    private static final String logTag = NfcCardDetailsFragment.class.getSimpleName();
    /**
     * The key includes this class's name, so it does not clash with the sibling fragment's key.
     */
    private static final String extraUserCardKey = logTag + ".EXTRA_USER_CARD";

    /**
     * This is null until onPresenterReady, and getPresenter casts it.
     */
    private NfcDetailCardContracts.ActionsListener actionsListener = null;

    /**
     * bindCardViews sets this field. The lock and unlock requests and startEsitoNfcFragment read
     * it, so they depend on binding having happened.
     */
    private UserCard userCard = null;

    public static NfcCardDetailsFragment newInstance(final UserCard userCard) {
        NfcCardDetailsFragment fragment = new NfcCardDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(extraUserCardKey, userCard);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags this screen for analytics with feature, flow and step names taken from resources.
        final TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go_impostazioni),
                    getString(R.string.tealium_flusso_name_paygo_profile),
                    getString(R.string.tealium_step_name_paygo_dettaglio_carta));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Card views are not filled here. Filling waits for the profile check and is done in
        // onExistingProfileVerified.
        return inflater.inflate(R.layout.fragment_nfc_card_details, container, false);
    }

    /**
     * Wraps the current userCard in a one-element list, the shape the lock and unlock calls take.
     */
    protected ArrayList<CardLockUnlock> buildLockUnlockRequests() {
        ArrayList<CardLockUnlock> cardLockUnlockList = new ArrayList<>();
        cardLockUnlockList.add(new CardLockUnlock(userCard));
        return cardLockUnlockList;
    }

    protected void bindCardViews(final View view) {

        final View toolbarBackButton = view.findViewById(R.id.nfc_toolbar_button_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Progress is hidden before the pop so the indicator does not outlive the screen.
                hideActivityProgress();
                getFragmentManager().popBackStackImmediate();
            }
        });

        try {

            userCard = getArguments().getParcelable(extraUserCardKey);

            // prefer the up-to-date active card with the same ccid from the checked profile
            for (UserCard userCardActive : getUserCards()) {

                if (userCardActive == null) {
                    continue;
                }

                if (userCardActive.getCcid() == null) {
                    continue;
                }

                if (userCard == null) {
                    continue;
                }

                if (!userCardActive.isPaygoActive()) {
                    continue;
                }

                if (userCardActive.getCcid().equals(userCard.getCcid())) {
                    userCard = userCardActive;
                    break;
                }
            }

            TextView cardNameText = (TextView) view.findViewById(R.id.card_name);
            // If userCard is still null, this throws, the outer catch logs, and the views stay
            // unfilled.
            cardNameText.setText(userCard.getProductName());

            TextView cardNumberText = (TextView) view.findViewById(R.id.card_detail_line_3);

            if (userCard.getPan() != null) {
                String panMasked = NfcUtils.maskPanSpaced(userCard.getPan());
                cardNumberText.setText(panMasked);
                // The screen-reader text is the masked PAN with its whitespace removed, passed
                // through AccessibilityUtils.spellOut.
                cardNumberText.setContentDescription(AccessibilityUtils.spellOut(panMasked.replaceAll("\\s+", "")));
            }

            // The linked number field is filled only when a related PAN exists. Otherwise it keeps
            // its layout default.
            if (userCard.getRelatedPan() != null) {
                final TextView cardNumberLinkedText = (TextView) view.findViewById(R.id.card_number_text_view_2);
                final String relatedPanMasked = NfcUtils.maskPanSpaced(userCard.getRelatedPan());
                cardNumberLinkedText.setText(relatedPanMasked);
                cardNumberLinkedText.setContentDescription(AccessibilityUtils.spellOut(relatedPanMasked.replaceAll("\\s+", "")));
            }

            ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);
            NfcUtils.loadUserCardImage(getActivity(), cardImage, userCard);

            final TextView cardAvailableBalanceText = (TextView) view.findViewById(R.id.balance_text_view);
            // The balance is formatted by StringUtils.formatCents and followed by a space and the
            // euro sign.
            cardAvailableBalanceText.setText(StringUtils.formatCents(userCard.getBalance()) + " \u20ac");

            final TextView lockCardView = (TextView) view.findViewById(R.id.lock_card_text_view);
            final TextView unlockCardView = (TextView) view.findViewById(R.id.unlock_card_text_view);
            final TextView cardStatusTextView = (TextView) view.findViewById(R.id.card_status_text_view);

            try {
                // If the status lookup throws IllegalArgumentException, the catch below shows the
                // "UNK" description and hides both actions.
                cardStatusTextView.setText(NfcCardStatusType.getDescription(userCard.getStatus()));

                // ACT and WUB offer the suspend action, BLK and WBL offer the reactivate action,
                // and any other status shows neither.
                if ("ACT".equals(userCard.getStatus()) || "WUB".equals(userCard.getStatus())) {

                    lockCardView.setVisibility(View.VISIBLE);
                    unlockCardView.setVisibility(View.GONE);

                    lockCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // Suspending first asks for confirmation, while the unlock action
                            // below sends its request straight away.
                            showSuspendCardDialog(userCard.getProductName());
                        }
                    });

                } else if ("BLK".equals(userCard.getStatus()) || "WBL".equals(userCard.getStatus())) {

                    lockCardView.setVisibility(View.GONE);
                    unlockCardView.setVisibility(View.VISIBLE);

                    unlockCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            try {
                                // If getting the device info fails, the error is logged and the
                                // error dialog is shown.
                                actionsListener.unlockCards(SecurityUtil.getInstance().getDeviceInfo(getActivity()), buildLockUnlockRequests());
                            } catch (Exception e) {
                                LogUtils.logInfoWithError(logTag, "Error getDeviceInfo", e);
                                showErrorDialog();
                            }
                        }
                    });

                } else {

                    lockCardView.setVisibility(View.GONE);
                    unlockCardView.setVisibility(View.GONE);
                }

            } catch (final IllegalArgumentException e) {
                // Fallback for a status the lookup rejects: the card shows the "UNK" description
                // and has no actions.
                cardStatusTextView.setText(NfcCardStatusType.getDescription("UNK"));
                lockCardView.setVisibility(View.GONE);
                unlockCardView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure anywhere in binding is only logged, and the views filled so far stay as
            // they are.
            LogUtils.logInfo(logTag, "Unable to get mUserCard");
        }
    }

    @Override
    public void showLockCardsResult(final ResponseLockCards lockCardsResponse) {

        LogUtils.logInfo(logTag, "onLockCardResponse");

        // The response body is not read. Only the title and message resources differ from the
        // unlock result.
        startEsitoNfcFragment(R.string.nfc_esito_sospendi_carta_title, R.string.nfc_esito_sospendi_carta_message);
    }

    @Override
    public void showUnlockCardsResult(final ResponseUnlockCards unlockCardsResponse) {

        LogUtils.logInfo(logTag, "onUnlockCardResponse");

        startEsitoNfcFragment(R.string.nfc_esito_sblocca_carta_title, R.string.nfc_esito_sblocca_carta_message);
    }

    @Override
    public void showUnlockSimulationError(UnlockCardSimulationErrorNetwork unlockCardSimulationErrorNetwork) {

        LogUtils.logInfo(logTag, "onUnlockCardSimulationError");

        showErrorDialog();
    }

    @Override
    public void showCardDetail() {

        // Handled as a network failure: progress is hidden and the base error dialog is shown.
        LogUtils.logInfo(logTag, "onNetworkError");

        hideLoading();
        showErrorDialog();
    }

    private void showSuspendCardDialog(final String cardName) {
        LogUtils.logInfo(logTag, "showSuspendCardDialog");

        // Posting to the UI thread lets callers on other threads open the dialog.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(
                        R.drawable.icon_info_small,
                        "",
                        String.format(getResources().getString(R.string.sospendi_carta_message), cardName),
                        getString(android.R.string.cancel),
                        getString(R.string.sospendi)
                );
                // Only the right-hand button, labelled with R.string.sospendi, sends the lock
                // request. If reading the device info fails, the error dialog opens instead.
                genericDialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(final View v) {
                        try {
                            actionsListener.lockCards(SecurityUtil.getInstance().getDeviceInfo(getActivity()), buildLockUnlockRequests());
                        } catch (Exception e) {
                            LogUtils.logInfoWithError(logTag, "error getDeviceInfo", e);
                            showErrorDialog();
                        }
                    }
                });
                genericDialogFragment.show(getFragmentManager(), GenericDialogFragment.TAG);
            }
        });

    }

    @Override
    public void onBackPressed() {

        ((NfcActivity) getActivity()).hideLoading();
        getFragmentManager().popBackStackImmediate();
    }

    protected void startEsitoNfcFragment(@StringRes final int titleResourceId, @StringRes final int contentResourceId) {

        LogUtils.logInfo(logTag, "startEsitoNfcFragment");

        // Both strings are format patterns filled with the product name, so userCard must already
        // be bound.
        final String title = String.format(getString(titleResourceId), userCard.getProductName());
        final String content = String.format(getString(contentResourceId), userCard.getProductName());
        final NfcModifyProfileResultFragment modifyProfileResultFragment = NfcModifyProfileResultFragment.newInstance(title, content);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.nfc_container, modifyProfileResultFragment).addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setLoading(final boolean isLoading) {
    }

    @Override
    public void showRetry() {
        // This matches the base behaviour, since getContext returns the host activity.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
    }

    @Override
    protected NfcCheckProfilePresenter getPresenter() {
        return (NfcDetailCardPresenter) actionsListener;
    }

    @Override
    protected void onPresenterReady(final Presenter presenter) {

        // The presenter created for @WithPresenter is kept as the listener, and getPresenter casts
        // the same object back.
        actionsListener = (NfcDetailCardPresenter) presenter;
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());

        // Unlike the card-section fragment, the check starts right away without reading the
        // arguments first.
        showLoading();
        getPresenter().checkProfile();
    }

    @Override
    protected void onExistingProfileVerified(NfcProfileStatusType profileType, boolean isProfileDifferent) {
        LogUtils.logInfo(logTag, "onProfiloUtenteEsistenteVerificato");

        // getView() is null when no view exists, and then the error dialog is shown instead of the
        // card.
        if (getView() != null) {
            bindCardViews(getView());
        } else {
            showErrorDialog();
        }

        // Runs after either branch. On the error path showErrorDialog has already hidden the
        // indicator.
        hideLoading();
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
        // A non-cancelable dialog with only an OK button. Its dismissal just hides loading and
        // leaves this screen open, while the base error dialog finishes or backs out.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment dialog = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.addressbook_generic_error), getString(android.R.string.ok));
                try {
                    hideActivityProgress();
                    dialog.setCancelable(false);
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            hideLoading();
                        }
                    });
                    dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
                } catch (final Exception e) {
                    // A failure while showing the dialog is only logged.
                    LogUtils.logInfoWithError(logTag, "error showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener): " + e.getMessage(), e);
                }
            }
        });
    }
}

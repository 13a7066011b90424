/*
 * Runs one NFC card payment screen. It reads the chosen card, its two neighbour cards, the PIN and
 * the user type from the arguments, then shows the card images and asks ProximityModuleInterface
 * to start the payment with a transaction listener. That listener sends an executed or
 * not-executed transaction to the result screen of the hosting NfcBaseActivity; a PIN request
 * resets the progress and moves to fingerprint or PIN entry, which can start the payment again. An
 * ISPCountDownTimer and a ten-step progress ring driven by a Handler share TIME_FOR_PAYMENT_MS.
 * Timer expiry, the back control and the interrupt button all end in stopPayment, and the SDK
 * return code it stores decides whether a later transaction result is still shown.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.ITransactionListener;
import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ReturnCode;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.TransactionInfo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcPaymentContracts;
import com.velvonia.applogic.presenters.nfc.NfcPaymentPresenter;
import com.velvonia.applogic.services.SetPaymentAlwaysActiveIntentService;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.ISPCountDownTimer;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.ExtendedTransactionInfo;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.activity.NfcOpenAppToPayActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintNfcDialogFragment;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

/******************************************************************************************************
 Filename: NfcPagamentoInCorsoFragment.java
 Overview: This fragment manage the payment, is shown to the user when the phone
 is tapped on a POS and he try to make the payment. It starts the payment
 calling some APIs provide by NFC SDK and send the result to the fragment
 that shows the information about the outcome of the payment itself.
 ********************************************************************************************************/

@WithPresenter (presenterClass = NfcPaymentPresenter.class)
public class NfcPagamentoInCorsoFragment extends PresenterHelperFragment implements NfcPaymentContracts.View,
                                                                                    NfcBaseActivity.OnBackClickListener {

    // Argument keys used by newInstance to write values and by onCreate to read them back; the two
    // sides must use the same constants.
    public static final String EXTRA_SELECTED_CARD  = "NfcPagamentoInCorsoFragment.EXTRA_SELECTED_CARD";
    public static final String EXTRA_PREVIOUS_CARD  = "NfcPagamentoInCorsoFragment.EXTRA_PREVIOUS_CARD";
    public static final String EXTRA_NEXT_CARD      = "NfcPagamentoInCorsoFragment.EXTRA_NEXT_CARD";
    public static final String EXTRA_PIN            = "NfcPagamentoInCorsoFragment.EXTRA_PIN";
    public static final String EXTRA_USER_TYPE      = "NfcPagamentoInCorsoFragment.EXTRA_USER_TYPE";
    public static final String EXTRA_FROM_WIDGET    = "NfcPagamentoInCorsoFragment.EXTRA_FROM_WIDGET";
    // Sentinel that showBalance passes as the token count. updateUI only changes the balance, so
    // this value never reaches the screen.
    private static final int NO_BALANCE_PAYMENT_TOKEN_NUMBER    = -5465465;
    // Marker string that showPaymentAttempts passes instead of a balance. updateUI compares
    // against it so that a call made only for the attempts leaves the stored balance unchanged.
    private static final String NO_BALANCE_INFO                 = "NO_BALANCE_INFO";
    // Payment window in milliseconds, 30000, or 30 seconds. It sets the length of the countdown
    // timer, and it is split across the progress steps: with ten step views, each step waits 30000
    // / 10 = 3000 ms.
    private static final int TIME_FOR_PAYMENT_MS                = 30000;
    // The presenter, cast in onPresenterReady. It stays null until that call, and the PIN and
    // fingerprint paths depend on it.
    private NfcPaymentContracts.ActionsListener actionsListener;
    private ExtendedNfcSdkCard selectedCard     = null;
    private ExtendedNfcSdkCard previousCard     = null;
    private ExtendedNfcSdkCard nextCard         = null;
    // Stays null until stopPayment asks the SDK to stop. transactionExecuted reads it: only null
    // or KO lets a finished transaction open the result screen.
    private ReturnCode stopPaymentReturnCode    = null;
    // Written only by updateUI. It stores the latest balance string passed through showBalance.
    private String balance          = null;
    // The no-argument Handler posts to the looper of the thread that builds the fragment. It
    // schedules UpdateProgressBarTask and is cleared in resetProgress and onDestroyView.
    private Handler handler                         = new Handler();
    // PIN received in the arguments. It starts the first payment, and for SMART_WITH_TOUCH users
    // it may be stored as the touch PIN.
    private String pin                              = null;
    private NfcBaseActivity.NfcUserType userType    = null;
    // Chooses where stopPayment goes: finish or go back through Utils when true, or pop back to
    // the card selection when false.
    private boolean fromWidget                      = false;

    // Filled by initStepViews in onCreateView. Every method of UpdateProgressBarTask indexes this
    // list or divides by its size, so none may run before the view is created.
    private ArrayList<View> stepViews;

    /***************************************************************************
     Circle progress bar
     ****************************************************************************/
    private UpdateProgressBarTask progressBarTask = new UpdateProgressBarTask();


    /***************************************************************************
     Timer to manage the progress bar and the maximum time for the payment
     ****************************************************************************/
    private ISPCountDownTimer countDownTimer = new ISPCountDownTimer(TIME_FOR_PAYMENT_MS,
                                                                     TIME_FOR_PAYMENT_MS,
                                                                     new ISPCountDownTimer.CountDownTimerCallback() {
                                                                         // The timer is built with TIME_FOR_PAYMENT_MS for
                                                                         // both of its durations and does nothing until
                                                                         // startCountdown starts it. Its finish callback
                                                                         // treats the timeout like a user stop and goes
                                                                         // through stopPayment. stopPayment turns this
                                                                         // callback off with setCallbackEnabled(false) when
                                                                         // the timer has not yet finished.
                                                                         @Override
                                                                         public void onTimerFinished() {

                                                                             // Runs when the 30 seconds pass without a result. It
                                                                             // takes the same stop and navigation path as the
                                                                             // back and interrupt controls.
                                                                             LogUtils.logInfo("NfcPagamentoInCorsoFragment",
                                                                                     "onCountDownTimerFinished");

                                                                             /*** NFC payment timeout **/
                                                                             stopPayment();

                                                                         }
                                                                     }

    );

   /*****************************************************************************
    static NfcPagamentoInCorsoFragment newInstance: create an instance of the fragment.

    @param ExtendedNfcSdkCard selectedCard: the primary card.
    @param ExtendedNfcSdkCard previousCard: the left card.
    @param ExtendedNfcSdkCard nextCard:     the right card.
    @param String pin: the mobile pin.
    @param NfcBaseActivity.NfcUserType userType: the user type (smart or not smart)
    @param boolean fromWidget

    @return NfcPagamentoInCorsoFragment instance

    *******************************************************************************/
    public static NfcPagamentoInCorsoFragment newInstance(final ExtendedNfcSdkCard    selectedCard,
                                                          final ExtendedNfcSdkCard    previousCard,
                                                          final ExtendedNfcSdkCard    nextCard,
                                                          final String                pin,
                                                          final NfcBaseActivity.NfcUserType userType,
                                                          final boolean fromWidget) {

        // Cards go in as parcelables and the user type as a serializable. fromWidget is always
        // written, so the true default in onCreate matters only for arguments that do not come
        // from here.
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "New NfcPagamentoInCorsoFragment instance created");
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SELECTED_CARD, selectedCard);
        bundle.putParcelable(EXTRA_PREVIOUS_CARD, previousCard);
        bundle.putParcelable (EXTRA_NEXT_CARD,    nextCard);
        bundle.putString(EXTRA_PIN, pin);
        bundle.putSerializable(EXTRA_USER_TYPE, userType);
        bundle.putBoolean(EXTRA_FROM_WIDGET, fromWidget);
        NfcPagamentoInCorsoFragment fragment = new NfcPagamentoInCorsoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**************************************************************************
    void onCreate: recover the parameters.

     @param Bundle savedInstance

     **************************************************************************/
    @Override
    public void onCreate(final Bundle savedInstance) {

        // Sets a check as pending on the shared ExpiredSessionRunner before anything else in this
        // screen runs.
        super.onCreate(savedInstance);

        ExpiredSessionRunner.getInstance().setCheckPending(true);

        /***************************************************************************\
         * TEALIUM *******************************************************************
         \****************************************************************************/
        if (getActivity() != null) {

            // Registers the feature, flow and step names from string resources with TealiumUtils.
            // This is skipped when no activity is attached yet.
            final TealiumUtils tealium = new TealiumUtils(getActivity());
            tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_pagamento),
                    getString(R.string.tealium_step_name_paygo_in_corso)
            );
        }

        // If there are no arguments, all cards stay null and fromWidget stays false.
        // onActivityCreated then calls methods on selectedCard directly.
        if (getArguments() != null) {

            selectedCard    = getArguments().getParcelable(EXTRA_SELECTED_CARD);
            previousCard    = getArguments().getParcelable(EXTRA_PREVIOUS_CARD);
            nextCard        = getArguments().getParcelable(EXTRA_NEXT_CARD);
            // A missing PIN reads as null. The log lines below print only whether a PIN is
            // present, never its value.
            pin             = getArguments().getString(EXTRA_PIN, null);
            userType        = (NfcBaseActivity.NfcUserType) getArguments().getSerializable(EXTRA_USER_TYPE);
            // Defaults to true when the key is missing. newInstance always sets it, so normally
            // the value passed by the caller is used.
            fromWidget      = getArguments().getBoolean(EXTRA_FROM_WIDGET, true);
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "selectedCard: \n" + selectedCard);
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "previousCard: \n" + previousCard);
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "nextCard: \n" + nextCard);
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "pin = " + (pin != null ? "****" : "null"));
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "nfcUserType = " + userType);
        }
    }

    /***************************************************************************
    View onCreateView: initialize the view.

    @param LayoutInflater inflater
    @param ViewGroup container
    @param Bundle savedInstance

    @return the view.

    ****************************************************************************/
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onCreateView called");

        View view = inflater.inflate(R.layout.fragment_nfc_pagamento_in_corso, container, false);
        // The back arrow and the interrupt button both call stopPayment directly. Unlike
        // onBackPressed, they do not hide the loading indicator first.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                stopPayment();
            }
        });

        view.findViewById(R.id.btn_interrompi_pagamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                stopPayment();
            }
        });

        // Must run before startCountdown or pinRequired touches the progress task, because both
        // index stepViews.
        initStepViews(view);

        return view;
    }

    /*************************************************************************************************
    protected void onPresenterReady: get the presenter when is ready.

    @param Presenter presenter: the presenter.

    **************************************************************************************************/
    @Override
    protected void onPresenterReady(final Presenter presenter) {

        // Requires the host to be an NfcBaseActivity, because the OTP manager comes from it. Until
        // this runs, actionsListener is null, and the fingerprint checks in pinRequired and
        // showDeviceOff call it.
        this.actionsListener = (NfcPaymentContracts.ActionsListener) presenter;
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    /********************************************************************************************************************
    public void onActivityCreated: save the card info, load the card images and start the payment.

    @param Bundle savedInstanceState

    *********************************************************************************************************************/
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        /*** save the card id **/
        showBalance(selectedCard.getBalance());
        // Saves the DCID of the chosen card as the last used NFC card, so it is stored before the
        // payment starts, whatever the outcome.
        SharedPreferencesService.newInstance().saveLastUsedNfcCardId(getActivity(), selectedCard.getDcid());

        /*** save the touch pin if it is not yet saved **/
        if ((userType == NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH)
                && (Repository.getInstance().getNfcPin(getActivity()) == null)) {

            // Stores the PIN from the arguments as the touch PIN only for SMART_WITH_TOUCH users
            // with no stored NFC PIN yet; an existing PIN is never replaced here.
            Repository.getInstance().saveNfcTouchPin(getActivity(), pin);
        }


        // The three images are loaded only when the view exists: previous card on the left, next
        // card on the right, chosen card in the centre. Without a view the step is only logged,
        // and the payment still starts.
        if (getView() != null) {

            NfcUtils.loadSdkCardImage(getActivity(),
                    (ImageView) getView().findViewById(R.id.bg_left_card),
                    previousCard);
            NfcUtils.loadSdkCardImage(getActivity(),
                    (ImageView) getView().findViewById(R.id.bg_right_card),
                    nextCard);
            NfcUtils.loadSdkCardImage(getActivity(),
                    (ImageView) getView().findViewById(R.id.selected_card),
                    selectedCard);
        }
        else {

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "getView() == null");
        }

        // Goes through updateUI with NO_BALANCE_INFO, so the balance stored by showBalance just
        // above is kept.
        showPaymentAttempts(selectedCard.getNumberOfPaymentAttemps());

        // Starts SetPaymentAlwaysActiveIntentService with false before the payment begins.
        SetPaymentAlwaysActiveIntentService.start(getActivity(), false);

        /*** start the payment **/
        NfcSdkUtils.startPayment(this, selectedCard, pin);
    }

    /******************************************************************************************************************
    public void onResume: go back to the card selection if the timeout is expired.

     ******************************************************************************************************************/
    @Override
    public void onResume() {

        // If the countdown ended while this screen was not shown, the user is returned to the card
        // selection when the screen comes back.
        super.onResume();

        if (countDownTimer.isFinished()) {

            try {

                // Flags 0 pops entries above the entry named "NfcPagamentoSelezioneCartaFragment"
                // and leaves that entry on top. A failure, for example no FragmentManager, is only
                // logged.
                getFragmentManager().popBackStackImmediate("NfcPagamentoSelezioneCartaFragment", 0);
            }
            catch (Exception exc) {

                LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onResume error during popBackStackImmediate");
            }
        }
    }

    /********************************************************************************************************************
    private void showBalance: show the balance.

    @param String newBalance: the balance (as a string) .

    *********************************************************************************************************************/
    private void showBalance(final String newBalance) {

        // Example: showBalance("10,00") stores "10,00" in balance. The sentinel token count is
        // passed but updateUI does not use it.
        updateUI(newBalance, NO_BALANCE_PAYMENT_TOKEN_NUMBER);
    }

    /********************************************************************************************************************
    private void showPaymentAttempts: show the number of attempts available for the payment.

    @param int paymentAttempts : the current payment attempts.

    *********************************************************************************************************************/
    private void showPaymentAttempts(final int paymentAttempts) {

        // The balance argument is always the marker here, so this call only logs the attempt
        // count.
        updateUI(NO_BALANCE_INFO, paymentAttempts);
    }

    /********************************************************************************************************************
    private void updateUI: update the balance.

    @param String newBalance: the balance (as a string) to show .

    *********************************************************************************************************************/
    private void updateUI(@Nullable final String newBalance, final int paymentTokensNumber) {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "updateUI called for balance " + newBalance + " and paymentTokensNumber " + paymentTokensNumber);

        // The balance is stored when it is null or any string other than the marker. Example: null
        // clears the balance, "5,00" replaces it, and "NO_BALANCE_INFO" leaves it unchanged.
        if ((newBalance == null) || (!newBalance.equals(NO_BALANCE_INFO))) {

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "updating balance to " + newBalance);
            this.balance = newBalance;
        }
    }

    /********************************************************************************************************************
    public void startPayment: call the function startPayment provided by nfc sdk.

    @param Card card: the selected card to use for the payment.
    @param String pin: the pin.

    *********************************************************************************************************************/
    public void startPayment(final Card card, final String pin) {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "startPayment called");
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "card = " + card);
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "pin = " + (pin != null ? "****" : "null"));

        try {

            // The four listener callbacks below handle PIN requests, executed transactions, link
            // loss and failures. The return code only tells whether the start call itself was
            // accepted.
            ReturnCode returnCode = ProximityModuleInterface.getInstance().startPayment(
                    card,
                    pin,
                    getActivity(),
                    new ITransactionListener() {
                        @Override
                        public void pinRequired(TransactionInfo transactionInfo) {

                            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "pinRequired");
                            // Posted to the UI thread because the work below changes views and
                            // fragments.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    // Stops the progress animation and cancels the countdown, so
                                    // the 30-second timeout cannot stop the payment while the user
                                    // enters a PIN or fingerprint.
                                    progressBarTask.resetProgress();

                                    // With fingerprint enabled, a null device state asks the
                                    // presenter to reset the device, and any other state opens the
                                    // fingerprint flow in showDeviceOff. Without fingerprint, the
                                    // PIN screen opens with the original user type.
                                    if (actionsListener.getOtpHelper().hasFingerprintEnabled()) {


                                        if (actionsListener.getDeviceState() == null) {

                                            actionsListener.resetDevice();
                                        }
                                        else {

                                            showDeviceOff();
                                        }
                                    }
                                    else {

                                        ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, userType);
                                    }
                                }
                            });
                        }

                        @Override
                        public void transactionExecuted(TransactionInfo transactionInfo) {

                            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "transactionExecuted");

                            /** the payment is not stopped: send the transaction info */
                            if ((stopPaymentReturnCode == null) || (stopPaymentReturnCode == ReturnCode.KO)) {
                                // Cancels the timer first so its finish callback cannot run
                                // stopPayment and leave the screen after the result screen has
                                // opened.
                                countDownTimer.cancel();
                                openPaymentDoneFragment(new ExtendedTransactionInfo(transactionInfo));
                            }
                        }

                        @Override
                        public void transactionLinkLoss() {

                            // Only logged: the countdown keeps running, so the timeout still ends
                            // the payment if no other callback arrives.
                            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "transactionLinkLoss");
                        }

                        @Override
                        public void transactionNotExecuted() {

                            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "transactionNotExecuted");

                            // Any exception from stopping the payment or opening the result screen
                            // is caught here, so it does not escape into the SDK listener.
                            try {

                                onTransactionError();
                            }
                            catch (Exception e) {

                                LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Error: " + e.getMessage(), e);
                            }

                        }
                    });

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "return code = " + returnCode.name());
            // On KO the dialog's action runs onBackPressed, which hides the loading and
            // leaves this screen.
            if (returnCode == ReturnCode.KO) {

                DialogUtils.showMessageDialogWithListener(getFragmentManager() , getActivity(), getString(R.string.nfc_payment_failed_message), new GenericDialogFragment.OnDialogActionClickListener() {

                    @Override
                    public void onActionClick(View view) {

                        onBackPressed();
                    }
                });
            }

        }
        catch (Exception exc) {

            // An exception from the SDK start is logged and then handled like a KO return code.
            LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Error: " + exc.getMessage(), exc);
            DialogUtils.showMessageDialogWithListener(getFragmentManager() , getActivity(), getString(R.string.nfc_payment_failed_message), new GenericDialogFragment.OnDialogActionClickListener() {

                @Override
                public void onActionClick(View view) {

                    onBackPressed();
                }
            });
        }
    }

    /********************************************************************************************************************
    private void onTransactionError: call when the payment was failed, stop the payment and the countdown.

     *********************************************************************************************************************/
    private void onTransactionError() {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onTransactionError");

        try {

            // Asks the SDK to stop before showing the failure. If the stop throws, this is only
            // logged, and the failure screen still opens.
            NfcSdkUtils.stopPayment(getActivity());
        }
        catch (Exception ex) {

            LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "onTransactionError", ex);
        }
        // A null transaction info tells the result screen that the payment failed.
        openPaymentDoneFragment((ExtendedTransactionInfo) null);

        /*** stop the countdown timer **/
        countDownTimer.cancel();
    }

    /********************************************************************************************************************
    public void startCountDown: start the countdown and the progress circle view.

     *********************************************************************************************************************/
    public void startCountdown() {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "startCountdown called");
        // Schedules the first step 3000 ms ahead, then starts the 30-second timer. Both run side
        // by side until resetProgress or a stop.
        progressBarTask.scheduleNextStep();
        countDownTimer.start();
    }

    /********************************************************************************************************************
    public void onBackPressed: hide the loading and stop the payment.

     *********************************************************************************************************************/
    @Override
    public void onBackPressed() {
        // Also reached from the KO dialogs in startPayment. Hides the host's loading indicator
        // before stopping, which the on-screen stop controls do not do.
        hideLoading();
        stopPayment();
    }

    /********************************************************************************************************************
    private void stopPayment: stop the payment and go back to the previous fragment.

     *********************************************************************************************************************/
    private void stopPayment() {

        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "stopPayment");
        // Turns off the timer's finish callback instead of cancelling the timer, so the timeout
        // cannot call stopPayment a second time after this stop.
        if (countDownTimer != null && !countDownTimer.isFinished()) {

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "Cancel CountDownTimer...");
            countDownTimer.setCallbackEnabled(false);
        }

        try {

            // The stored code is read later by transactionExecuted: only null or KO still lets a
            // late successful transaction open the result screen.
            stopPaymentReturnCode = NfcSdkUtils.stopPayment(getActivity());
            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "mStopPaymentReturnCode = " + stopPaymentReturnCode.name());
            if (fromWidget) {
                LogUtils.logInfo("NfcPagamentoInCorsoFragment", "Finish NfcActivity....");
                // fromWidget is already true in this branch, so the flag is true unless the host
                // is NfcOpenAppToPayActivity. Example: from a widget inside
                // NfcOpenAppToPayActivity, false is passed.
                Utils.finishOrGoBack(!(getActivity() instanceof NfcOpenAppToPayActivity) && fromWidget, getActivity());
            }
            else {

                // Returns to the card selection and keeps it on top. Any exception in this block,
                // including from the SDK stop, is logged and the screen stays.
                getFragmentManager().popBackStackImmediate("NfcPagamentoSelezioneCartaFragment", 0);
            }
        }
        catch (Exception exc) {

            LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Error: " + exc.getMessage(), exc);
        }

    }

    /********************************************************************************************************************
    public void onDestroyView: remove the circle progress.

     *********************************************************************************************************************/
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Removes any pending progress step so the task does not change step views of a destroyed
        // layout.
        handler.removeCallbacks(progressBarTask);
    }

    /********************************************************************************************************************
    public void openPaymentDoneFragment: open the payment done fragment with the transaction info (null if the payment
                                         failed).

      *********************************************************************************************************************/
    public void openPaymentDoneFragment(final ExtendedTransactionInfo transactionInfo) {

        // Passes all three cards along with the transaction info, or null on failure, so the
        // result screen has the same carousel data. The host must be an NfcBaseActivity.
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "startPagamentoTerminatoFragment called");

        ((NfcBaseActivity)getActivity()).startPagamentoTerminatoFragment(transactionInfo, selectedCard, previousCard, nextCard);
    }

    /*** Circle Progress **/

    private class UpdateProgressBarTask implements Runnable {

        /**
         * -1 means no step is selected, so the first advanceStep selects index 0.
         */
        private int currentStep = -1;

        @Override
        public void run() {

            // Each run selects one more step and posts itself again, so the loop continues every
            // 3000 ms until the callbacks are removed.
            advanceStep();
            scheduleNextStep();
        }

        public void advanceStep() {

            // The index wraps with modulo. Example: from 9, (9 + 1) % 10 = 0. Steps already
            // selected stay selected, because only resetProgress clears them.
            currentStep = (currentStep + 1) % stepViews.size();
            stepViews.get(currentStep).setSelected(true);
        }

        public void resetProgress() {

            // Clears the pending post and cancels the countdown together, so neither the ring nor
            // the timeout goes on after a PIN request.
            handler.removeCallbacks(progressBarTask);
            countDownTimer.cancel();

            for (View view : stepViews) {

                view.setSelected(false);
            }

            currentStep = -1;
        }

        void scheduleNextStep() {

            // Integer division spreads the payment window over the steps: 30000 / 10 = 3000 ms per
            // step.
            handler.postDelayed(progressBarTask, (TIME_FOR_PAYMENT_MS / stepViews.size()));
        }
    }

    /*****************************************************************************************************************************
    private void initStepViews: init the steps (the steps are part of the circle progress).

    @param View view

     *****************************************************************************************************************************/
    private void initStepViews(final View view) {

        // The order of adding sets the order in which the ring fills, step0 first and step9 last.
        // The ten entries keep the divisor in scheduleNextStep from being zero.
        stepViews   = new ArrayList<>();
        stepViews.add(view.findViewById(R.id.step0));
        stepViews.add(view.findViewById(R.id.step1));
        stepViews.add(view.findViewById(R.id.step2));
        stepViews.add(view.findViewById(R.id.step3));
        stepViews.add(view.findViewById(R.id.step4));
        stepViews.add(view.findViewById(R.id.step5));
        stepViews.add(view.findViewById(R.id.step6));
        stepViews.add(view.findViewById(R.id.step7));
        stepViews.add(view.findViewById(R.id.step8));
        stepViews.add(view.findViewById(R.id.step9));
    }

    /*************************************************************************************************************
    public void showDeviceOff: fingerprint and dispositive enabled.

     **************************************************************************************************************/
    @Override
    public void showDeviceOff() {

        // Checks the device state again: null opens the PIN screen as SMART_WITH_TOUCH, and any
        // other state shows the fingerprint dialog.
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onFingerprintAndDispositiveEnabled");

        if (actionsListener.getDeviceState() == null) {

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "nfc mobile pin not found");
            ((NfcBaseActivity)getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);

        }
        else {

            LogUtils.logInfo("NfcPagamentoInCorsoFragment", "nfc mobile pin found!");

            try {

                // A successful fingerprint returns a PIN and restarts the payment through
                // NfcSdkUtils, the same entry point used by onActivityCreated. A failure opens the
                // PIN screen instead.
                FingerprintNfcDialogFragment fingerprintDialog = FingerprintNfcDialogFragment.newInstance();
                fingerprintDialog.setNfcAuthenticationListener(new FingerprintNfcDialogFragment.NfcAuthenticationListener() {

                    @Override
                    public void onSuccess(String pin) {

                        // Restarts the payment with the PIN returned by the dialog instead of the
                        // one from the arguments.
                        NfcSdkUtils.startPayment(NfcPagamentoInCorsoFragment.this, selectedCard, pin);

                    }

                    @Override
                    public void onFailure() {

                        ((NfcActivity)getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
                    }
                });
                fingerprintDialog.setDismissListener(new FingerprintNfcDialogFragment.DismissListener() {

                    @Override
                    public void onCancel() {

                        // More than one back stack entry means the card selection can be returned
                        // to. Otherwise the activity finishes or goes back according to
                        // isFromLandingPage.
                        if (getFragmentManager().getBackStackEntryCount() > 1) {

                            getFragmentManager().popBackStackImmediate("NfcPagamentoSelezioneCartaFragment", 0);
                        }
                        else {

                            Utils.finishOrGoBack(((NfcBaseActivity)getActivity()).isFromLandingPage(), getActivity());
                        }
                    }

                    @Override
                    public void onPinRequested() {}
                });
                // Not cancelable, so the dialog closes only through its own success, failure or
                // cancel paths.
                fingerprintDialog.setCancelable(false);

                // Showing a dialog can throw IllegalStateException after the fragment state is
                // saved. The exception is caught and logged, and no dialog appears.
                fingerprintDialog.show(getFragmentManager(), FingerprintNfcDialogFragment.TAG);

            } catch (IllegalStateException ex) {

                LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Impossibile mostrare FingerprintNfcDialogFragment", ex);
            }
        }
    }

    /********************************************************************************************************************************************
     public void showDeviceOn: the fingerprint is enabled but the dispositive not. Open the NfcCheckPinFragment.

     **********************************************************************************************************************************************/
    @Override
    public void showDeviceOn() {

        // Opens the PIN screen as SMART_WITHOUT_TOUCH. The host is cast to NfcActivity here, while
        // showDeviceChecking uses NfcBaseActivity.
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onFingerprintEnabledAndDispositiveDisabled");
        try {

            ((NfcActivity)getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);

        } catch (IllegalStateException ex) {

            LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Impossibile mostrare NfcCheckPinFragment", ex);
        }

    }

    /****************************************************************************************************************************************
    public void showDeviceChecking: The fingerprint on the dispositive or one of the finngerprint module is not enabled.
                                                      Open the NfcCheckPinFragment.

     ***************************************************************************************************************************************/
    @Override
    public void showDeviceChecking() {

        // Same target as showDeviceOn, also SMART_WITHOUT_TOUCH.
        LogUtils.logInfo("NfcPagamentoInCorsoFragment", "onFingerprintAndDispositiveDisabled");
        try {

            ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);

        } catch (IllegalStateException ex) {
            LogUtils.logInfoWithError("NfcPagamentoInCorsoFragment", "Impossibile mostrare NfcCheckPinFragment", ex);
        }

    }


    // Delegates the loading indicator to the host activity, which must be an NfcBaseActivity.
    @Override
    public void showLoading() {

        ((NfcBaseActivity)getActivity()).showLoading();
    }


    @Override
    public void hideLoading() {

        ((NfcBaseActivity) getActivity()).hideLoading();
    }

    /*************************************************************************************************************
    public void showRetry: open the Dialog saying that the session is expired.

    **************************************************************************************************************/
    @Override
    public void showRetry() {

        // Uses the activity's support fragment manager, unlike the payment-failure dialogs, which
        // use this fragment's manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /*************************************************************************************************************
    public void hideProgress43: open the Dialog saying to remove the lockscreen.

    **************************************************************************************************************/
    @Override
    public void hideProgress43() {

        // Shows the lockscreen alert through the activity's support fragment manager.
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(),  getActivity());
    }


    /*******************************************************************************************************
     *******************************************************************************************************
     * Unused **********************************************************************************************
     ******************************************************************************************************/
    @Override public void showPaymentEmpty() {}

    // Empty bodies satisfy NfcPaymentContracts.View, so a presenter call to any of these has no
    // effect on this screen.
    @Override public void showCardList(ResponseGetCardList response) {}

    @Override public void showCardInfo(ResponseGetInfoCarta response) {}

    @Override public void showCardListError(ErrorGetCardList error) {}

    @Override public void showCardInfoError(ErrorGetInfoCarta error) {}

    @Override public void showCardBlockList(ResponseGetListCardBlock response, NfcPagamentoSelezioneCartaFragment.OperationType operationType) {}

    @Override public void showUserCards(String cardSetId, ArrayList<UserCard> cards, final String pin) {}

    @Override public void showContextInfo(final ContextPojo responseContext) {}

    @Override public void showPaymentResult() {}

    @Override public void showError() {}

    @Override public void showContent() {}

    @Override public void setLoading(final boolean showEmptyView) {}
}

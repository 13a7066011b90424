/*
 * Collects a five-digit PIN twice, checks it locally and passes it to the ProximityModuleInterface
 * singleton, then hands off to a result screen chosen by a subclass. When the activity is created,
 * it cancels any stored PIN notification and replays stored push section data through
 * managePushMessage before the user types anything. The confirm button runs checkPinEquality, then
 * checkPinSecurity, then notifyPinInserted. The module answers through IRemoteMangementCallback
 * objects, whose UI work is posted with runOnUiThread. The userType field is set by whichever
 * success path runs and is read by startNfcEsitoFragment, which forwards it to the subclass hook.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.ProximityModuleInterface;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.nfc.NfcStatoImpostazioniDevicePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;

/**
 * Abstract base: subclasses supply the four string resources and the destination after success.
 * The presenter class named in the annotation is delivered to onPresenterReady.
 */
@WithPresenter(presenterClass = NfcStatoImpostazioniDevicePresenter.class)
public abstract class NfcMobilePinFragment extends PresenterHelperFragment implements NfcStatoDeviceContracts.View, NfcBaseActivity.OnBackClickListener {

    private static final String TAG = NfcMobilePinFragment.class.getSimpleName();
    /**
     * Null until onPresenterReady runs; the success callback and showDeviceOff read it through
     * getActionsListener without a null check.
     */
    private NfcStatoDeviceContracts.ActionsListener actionsListener;
    /**
     * Stays null until TRAD is set in the success callback or showDeviceOff/On/Checking sets a
     * SMART value; startNfcEsitoFragment passes on whatever value it holds at that moment.
     */
    private NfcBaseActivity.NfcUserType userType = null;

    /**
     * Assigned in onCreateView, so they are null before the view exists; checkPinEquality guards
     * against that, other readers do not.
     */
    private EditText pinEditText, pinConfirmationEditText;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_nfc_mobile_pin, container, false);

        View continueButton = rootView.findViewById(R.id.nfc_mobile_pin_conferma_toolbar);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it is already down when an error
                // dialog or the loading indicator appears.
                hideSoftKeyboard(rootView);

                // Equality is checked before strength, so a mismatched pair gets the not-match
                // message even when it is also weak. For example, "12345" against "12346" shows
                // nfc_pin_not_match_message, while "12345" twice shows nfc_pin_unsafety_message.
                if (checkPinEquality()) {
                    if (checkPinSecurity()) {
                        notifyPinInserted();
                    } else {
                        showPinErrorDialog(R.string.nfc_pin_unsafety_message);
                    }
                } else {
                    showPinErrorDialog(R.string.nfc_pin_not_match_message);
                }
            }
        });
        // The fields are looked up after the listener is attached; this is fine because the
        // listener only reads them at click time.
        pinEditText = (EditText) rootView.findViewById(R.id.mobile_pin_edit_text);
        pinConfirmationEditText = (EditText) rootView.findViewById(R.id.mobile_pin_confirmation_edit_text);
        return rootView;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Assumes the presenter implements ActionsListener and the host is an NfcBaseActivity; the
        // OTP manager comes from the host so the presenter shares it.
        actionsListener = (NfcStatoDeviceContracts.ActionsListener) presenter;
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    public NfcStatoDeviceContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears any loading indicator the host is still showing; managePushMessage may show it
        // again right after.
        hideLoading();
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.nfc_mobile_pin_content_title_text_view)).setText(getContentTitleRes());
            ((TextView) getView().findViewById(R.id.nfc_mobile_pin_title_toolbar)).setText(getTitleRes());
            TextView tv=(TextView) getView().findViewById(R.id.nfc_mobile_pin_content_text_view);
            tv.setText(getContentRes());
            tv.setContentDescription(getString(getContentDescriptionRes()));
        }

        // A stored id of -1 is treated as no pending notification; otherwise that notification is
        // cancelled. The id is removed from preferences either way.
        int notificationId = SharedPreferencesService.newInstance().removeNfcPinPushId(getActivity());
        if (notificationId != -1) {
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }

        // May be null, in which case managePushMessage does nothing. Any exception thrown by the
        // replay is logged and shown as a generic error.
        String mPushNotificationSectionData = SharedPreferencesService.newInstance().getNfcPushSectionData(getActivity());
        try {
            managePushMessage(mPushNotificationSectionData);
        } catch (Exception e1) {
            LogUtils.logInfoWithError(TAG, "error managePushMessage", e1);
            showGenericError();
        }
        // The push flag is cleared after the replay attempt, whatever its outcome. The section
        // data itself is removed only on a SUCCESS callback.
        SharedPreferencesService.newInstance().removeNfcPinPushFlag(getActivity());
    }

    @Override
    public void onBackPressed() {
        LogUtils.logInfo(TAG, "onBackPressed - back button disabled");
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            ((NfcBaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            ((NfcBaseActivity) getActivity()).hideLoading();
        }
    }

    /**
     * Requires the host to be an NfcActivity, which is narrower than the NfcBaseActivity cast used
     * elsewhere.
     */
    private void showGenericError() {
        if (getActivity() != null) {
            ((NfcActivity) getActivity()).showGenericError();
        }
    }

    /**
     * Returns true only when both fields exist, their texts are equal and the first has exactly
     * five characters. Equal texts make a length check on one field enough. For example, "1234" in
     * both fields gives false.
     */
    private boolean checkPinEquality() {
        LogUtils.logInfo(TAG, "checkPinEquality");

        boolean check = false;
        if (pinEditText != null && pinConfirmationEditText != null && pinEditText.getText().toString().equals(pinConfirmationEditText.getText().toString()) && pinEditText.getText().length()==5)
            check = true;
        LogUtils.logInfo(TAG, "checkPinEquality = " + check);
        return check;
    }

    private boolean checkPinSecurity() {

        LogUtils.logInfo(TAG, "checkPinSecurity");

        // The six ascending runs of five digits; each is also compared reversed, so twelve PINs
        // are rejected. For example, "54321" is rejected as the reverse of "12345", and "98765" as
        // the reverse of "56789".
        String[] n = {"01234", "12345", "23456", "34567", "45678", "56789"};

        // Stays false on the early return, so a matching sequence yields false.
        boolean check = false;

        try {
            String digit = pinEditText.getText().toString();

            // consecutive sequences, ascending or descending, are not allowed
            for (String sequence : n) {
                if (sequence.equals(digit) || new StringBuilder(sequence).reverse().toString().equals(digit)) {
                    LogUtils.logInfo(TAG, "checkPinSecurity failed");
                    return check;
                }
            }

            LogUtils.logInfo(TAG, "checkPinSecurity OK");
            check = true;

        } catch (NumberFormatException e) {
            LogUtils.logInfoWithError(TAG, "Stringa inserita non valida", e);
        }

        return check;
    }

    /**
     * Does nothing when the data is null. The literal true and false arguments are the values the
     * preceding logs report as sessionActive and timeoutElapsed.
     */
    protected void managePushMessage(String mPushNotificationSectionData) throws Exception {
        LogUtils.logInfo(TAG, "managePushMessage called");
        LogUtils.logInfo(TAG, "managePushMessage - mPushNotificationSectionData=" + mPushNotificationSectionData);
        LogUtils.logInfo(TAG, "managePushMessage - sessionActive=true");
        LogUtils.logInfo(TAG, "managePushMessage - timeoutElapsed=false");

        if (mPushNotificationSectionData != null) {
            // The indicator shown here is hidden by insertPin, by any notifyFinish outcome, or by
            // the return-code check below.
            showLoading();
            // The return code is checked synchronously after this call; the callback methods may
            // run later.
            int croc = ProximityModuleInterface.getInstance().managePushMessage(
                    mPushNotificationSectionData, true, false,
                    new IRemoteMangementCallback() {

                        @Override
                        public void insertPin() {
                            LogUtils.logInfo(TAG, "managePushMessage - IRemoteMangementCallback - insertPin called");

                            if (getActivity() != null) {
                                LogUtils.logInfo(TAG, "getActivity() != null");
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                            } else {
                                LogUtils.logInfo(TAG, "getActivity() is null");
                            }
                        }

                        @Override
                        public void notifyFinish(int croc) {
                            LogUtils.logInfo(TAG, "managePushMessage - IRemoteMangementCallback - notifyFinish called");
                            switch (croc) {
                                case 4: // SUCCESS
                                    LogUtils.logInfo(TAG,
                                            "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.SUCCESS");

                                    if (getActivity() != null) {
                                        // Removing the stored section data stops onActivityCreated
                                        // from replaying it the next time it runs.
                                        SharedPreferencesService.newInstance().removeNfcPushSectionData(getActivity());
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                    }
                                    break;

                                case 1: // TIMEOUT_ERROR
                                    LogUtils.logInfo(
                                            TAG,
                                            "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.TIMEOUT_ERROR");

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                hideLoading();
                                                // The dialog action either finishes the activity or
                                                // goes back, depending on the host's
                                                // isFromLandingPage.
                                                DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "", "Il tempo per inserire il tuo Mobile PIN è scaduto. Vai nelle Impostazioni PAyGO per completare la procedura.", new GenericDialogFragment.OnDialogActionClickListener() {
                                                    @Override
                                                    public void onActionClick(View v) {

                                                        Utils.finishOrGoBack(NfcActivity.class.cast(getActivity()).isFromLandingPage(), (Activity)getActivity());

                                                    }
                                                });
                                            }
                                        });
                                    }
                                    break;

                                default:
                                    // The inner switch only chooses a log line; every code other
                                    // than 4 and 1, including unknown ones, ends in the same
                                    // generic error.
                                    switch (croc) {
                                        case 2: // PARTIAL
                                            LogUtils.logInfo(TAG,
                                                    "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.PARTIAL");
                                            break;
                                        case 3: // FAILED
                                            LogUtils.logInfo(TAG,
                                                    "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.FAILED");
                                            break;
                                        case 0: // GENERIC_ERROR
                                            LogUtils.logInfo(TAG,
                                                    "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.GENERIC_ERROR");
                                            break;
                                        default:
                                            break;
                                    }
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                hideLoading();
                                                showGenericError();
                                            }
                                        });
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void putAndroidNotification(String androidMessage,
                                                           boolean isPinAlreadyConfigured) {
                            LogUtils.logInfo(
                                    TAG,
                                    "managePushMessage - IRemoteMangementCallback - putAndroidNotification called with message="
                                            + androidMessage
                                            + " and pinAlreadyConfigured="
                                            + isPinAlreadyConfigured);
                        }

                        @Override
                        public void showInformativeNotification(String arg0) {
                            LogUtils.logInfo(TAG, "managePushMessage - IRemoteMangementCallback - showInformativeNotification called with message=" + arg0);
                        }
                    }, getActivity());
            // 5: the request could not be started
            if (croc == 5) {
                hideLoading();
                showGenericError();
            }
        }
    }

    /**
     * Sends the text of the first field, which checkPinEquality has already matched against the
     * confirmation. When the fragment is detached, no request is made.
     */
    protected void notifyPinInserted() {

        LogUtils.logInfo(TAG, "notifyPinInserted");

        try {
            showLoading();

            int croc;
            if (getActivity() != null) {
                croc = ProximityModuleInterface.getInstance().notifyPinInserted(getActivity(),
                        pinEditText.getText().toString(), new IRemoteMangementCallback() {

                            // One flag per callback object. Because this same object is passed to
                            // notifyInsertPinError, a further non-success finish from that
                            // follow-up returns early instead of reporting and notifying again.
                            private boolean pinErrorReported = false;

                            @Override
                            public void insertPin() {
                                LogUtils.logInfo(TAG, "insertPin");
                            }

                            @Override
                            public void putAndroidNotification(String androidMessage,
                                                               boolean isPinAlreadyConfigured) {
                                LogUtils.logInfo(TAG, "putAndroidNotification || pinAlreadyConfigured = " +
                                        isPinAlreadyConfigured + " | pushMessage = " +
                                        androidMessage
                                );
                            }

                            @Override
                            public void showInformativeNotification(String arg0) {
                                LogUtils.logInfo(TAG,
                                        "showInformativeNotification: userMessage = " + arg0);
                            }

                            @Override
                            public void notifyFinish(int croc) {
                                // 4: SUCCESS
                                if (croc == 4) {
                                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.SUCCESS");

                                    // For smart users, navigation is left to the presenter through
                                    // resetDevice, and loading is not hidden here. Other users are
                                    // marked TRAD and go straight to the result screen.
                                    if (getActionsListener().getOtpHelper().isSmartUser()) {
                                        getActionsListener().resetDevice();
                                    } else {
                                        // Set before the runnable is posted, so
                                        // startNfcEsitoFragment reads TRAD.
                                        userType = NfcBaseActivity.NfcUserType.TRAD;
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                startNfcEsitoFragment();
                                            }
                                        });
                                    }
                                } else {
                                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode: " + croc);

                                    if (pinErrorReported) {
                                        return;
                                    }
                                    pinErrorReported = true;

                                    // The error UI is queued before the module is told about the
                                    // failure.
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            hideLoading();
                                            showGenericError();
                                        }
                                    });


                                    try {
                                        // Passing this routes any further notifyFinish back
                                        // through the pinErrorReported guard above.
                                        ProximityModuleInterface.getInstance().notifyInsertPinError(
                                                getActivity(), croc, this);
                                    } catch (Exception e) {
                                        LogUtils.logInfoWithError(TAG, "Exception ProximityModuleInterface.getInstance()." +
                                                "notifyInsertPinError", e);

                                        showGenericError();
                                    }

                                }
                            }

                        });

                // 5: the request could not be started
                if (5 == croc) {
                    hideLoading();
                    showGenericError();
                }
            }
        } catch (Exception e) {
            // Catches synchronous failures from the request, such as a missing field or a module
            // exception, and turns them into the generic error.
            LogUtils.logInfoWithError(TAG, "Error: " + e.getMessage(), e);
            hideLoading();
            showGenericError();
        }
    }

    /**
     * Hides loading before the subclass navigates, so the next screen does not start with the
     * spinner shown.
     */
    protected void startNfcEsitoFragment() {
        LogUtils.logInfo(TAG, "startNfcEsitoFragment");
        hideLoading();
        startNfcEnrollmentEsitoFragment(userType);
    }

    /**
     * A single-button dialog with the negative icon. A failure to show it, for example when the
     * fragment manager rejects the transaction, is logged and swallowed.
     */
    private void showPinErrorDialog(@StringRes int pinErrorMessage) {
        LogUtils.logInfo(TAG, "showPinErrorDialog");
        NfcGenericDialogFragment f =
                NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(pinErrorMessage),
                        getString(android.R.string.ok));
        try {
            f.show(getFragmentManager(), GenericDialogFragment.TAG);
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "error showPinErrorDialog", e);
        }
    }

    @Override
    public void showDeviceOff() {
        LogUtils.logInfo(TAG, "onFingerprintAndDispositiveEnabled");
        userType = NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH;
        getActionsListener().setDeviceState(pinEditText.getText().toString());
        startNfcEsitoFragment();
    }

    @Override
    public void showDeviceOn() {
        LogUtils.logInfo(TAG, "onFingerprintEnabledAndDispositiveDisabled");
        userType = NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH;
        startNfcEsitoFragment();
    }

    @Override
    public void showDeviceChecking() {
        LogUtils.logInfo(TAG, "onFingerprintAndDispositiveDisabled");
        userType = NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH;
        startNfcEsitoFragment();
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // These three View callbacks open app-wide dialogs (session deleted, block app, update
        // app) through the activity's support fragment manager.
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
    public void showError() {
        // show network error
        LogUtils.logInfo(TAG, "showErrorNetwork");
        ((NfcActivity)getActivity()).showError();
    }

    private void hideSoftKeyboard(View view){
        LogUtils.logInfo(TAG, "hideSoftKeyboard");
        InputMethodManager imm =(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's application window token; flags 0 means no special hide conditions.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

    }

    /**
     * Receives the userType chosen on the success path; a subclass may ignore it.
     */
    protected abstract void startNfcEnrollmentEsitoFragment(NfcBaseActivity.NfcUserType userType);

    @StringRes
    protected abstract int getTitleRes();

    @StringRes
    protected abstract int getContentRes();
    @StringRes
    protected abstract int getContentDescriptionRes();

    @StringRes
    protected abstract int getContentTitleRes();
}

/*
 * Shows a one-time-code screen: a title, a message, a line that embeds an SMS code, a numeric
 * input, and confirm, resend and cancel controls. newInstance and updateData write its data
 * straight into fields, not into arguments, so a fragment recreated by the system starts with
 * these values unset. Two flags decide whether confirm and resend go through an OTSBasePresenter
 * or straight to the OTSListener. The presenter is created and bus-registered on each resume. The
 * shown result callbacks hide the parent activity's progress before they show errors or notify the
 * listener.
 */
package com.velvonia.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.OTSContracts;
import com.velvonia.applogic.presenters.OTSBasePresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkots.ErrorCheckOts;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;

public class OTSFragment extends Fragment implements OTSContracts.View {

    private OTSContracts.ActionListener presenter;

    private String title;
    private String message;
    private String smsCode;
    private boolean requiresNewSend;
    private boolean requiresCodeInput;

    private TextView titleView;
    private TextView contentView;
    private TextView smsCodeMessageView;
    private EditText codeInputView;
    private View resendView;
    private View confirmButton;
    private View cancelButton;

    private ErrorView errorView;
    private OTSListener listener;

    /**
     * The listener is held by reference and may be null; every call to it below checks for null
     * first.
     */
    public static OTSFragment newInstance(String title, String message, OTSListener listener, boolean requiresCodeInput, boolean requiresNewSend, String smsCode) {
        LogUtils.logInfo("OTSFragment", "New OTSFragment instance created");

        OTSFragment fragment = new OTSFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.listener = listener;
        fragment.requiresCodeInput = requiresCodeInput;
        fragment.requiresNewSend = requiresNewSend;
        fragment.smsCode = smsCode;
        return fragment;

    }

    /**
     * Only non-empty values replace the current ones; for example, updateData(null, "new", null)
     * changes only the message. refreshViews writes to the views, so this must not be called
     * before onCreateView has found them.
     */
    public void updateData(String title, String message, String smsCode) {
        if (!TextUtils.isEmpty(title))
            this.title = title;
        if (!TextUtils.isEmpty(message))
            this.message = message;
        if (!TextUtils.isEmpty(smsCode))
            this.smsCode = smsCode;
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("OTSFragment", "onCreateView called");

        View view = inflater.inflate(R.layout.fragment_ots, container, false);
        errorView = (ErrorView) view.findViewById(R.id.ots_error_view);
        titleView = (TextView) view.findViewById(R.id.ots_toolbar_title);
        confirmButton = view.findViewById(R.id.ots_toolbar_confirm_button);
        cancelButton = view.findViewById(R.id.ots_toolbar_cancel_button);
        resendView = view.findViewById(R.id.ots_richiedi_nuovo_invio_text_view);
        contentView = (TextView) view.findViewById(R.id.ots_content_msg);
        // The InputView is kept in an EditText field, and only EditText methods are used on it
        // afterwards.
        codeInputView = (InputView) view.findViewById(R.id.ots_insert_view);
        codeInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeMessageView = (TextView) view.findViewById(R.id.sms_code_message_text_view);


        // smsCode is the single format argument; refreshViews builds the same text again whenever
        // data changes.
        String newtext = String.format(getString(R.string.certifica_inserisci_ots_con_codice), this.smsCode);
        smsCodeMessageView.setText(newtext);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("OTSFragment", "onResume called");

        // A new presenter is created and registered on every resume, and onStop unregisters it, so
        // each registration covers one visible period. A presenter left from an earlier resume is
        // unregistered first.
        if (presenter != null) {
            try {
                presenter.unregisterBus();
            } catch (Exception ign) {
                LogUtils.logError("OTSFragment", "onResume exception: il bus è stato probabilmente già de-registrato");
            }
        }
        // The presenter receives this view, so its results come back through the contract methods
        // below.
        presenter = new OTSBasePresenter(this);
        presenter.registerBus();

        // Listeners are replaced on each resume; they read requiresNewSend and requiresCodeInput
        // at click time, not when they are set.
        resendView.setOnClickListener(new OnInviaNuovoOTSListener());
        confirmButton.setOnClickListener(new OnConfermaListener());
        cancelButton.setOnClickListener(new OnAnnullaListener());
        refreshViews();
    }

    /**
     * Pushes the current field values into the views; a null title or message shows empty text.
     */
    private void refreshViews() {
        titleView.setText(title);
        contentView.setText(message);

        String newtext = String.format(getString(R.string.certifica_inserisci_ots_con_codice), this.smsCode);

        smsCodeMessageView.setText(newtext);

        Toast.makeText(getActivity(), "SMS code: " + this.smsCode, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("OTSFragment", "onDestroy called");
        try {
            // After onStop has already unregistered, this call may throw. If the fragment never
            // resumed, presenter is null, and the NullPointerException is caught the same way.
            // Either case is only logged.
            presenter.unregisterBus();
        } catch (Exception ign) {
            LogUtils.logError("OTSFragment", "onDestroy exception: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logInfo("OTSFragment", "onStop called");
        try {
            // Pairs with the registration in onResume, so the bus reaches the presenter only
            // between resume and stop.
            presenter.unregisterBus();
        } catch (Exception ign) {
            LogUtils.logError("OTSFragment", "onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        LogUtils.logInfo("OTSFragment", "handleErrorNetwork called");
        unlockParentActivity();
        errorView.showNetworkErrors(errorNetwork);
    }

    @Override
    public void showOtsError(ErrorCheckOts errorKind) {
        // Only hides the parent progress; errorKind is not displayed.
        LogUtils.logInfo("OTSFragment", "handleErrorNetwork called");
        unlockParentActivity();
    }

    @Override
    public void handleOTSError(String message) {
        LogUtils.logInfo("OTSFragment", "handleOTSError called");

        unlockParentActivity();
        // The single button closes the dialog and then reports the lock to the listener, if there
        // is one.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, "OTP bloccato", getString(R.string.dialog_certifica_codice_ots_locked), getActivity().getString(R.string.ok));
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLocked();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

    }

    @Override
    public void onOTSConfirmed() {
        LogUtils.logInfo("OTSFragment", "onOTSConfirmed called");
        unlockParentActivity();
        if (listener != null)
            listener.onConfirmed();
    }


    public void goBack() {
        LogUtils.logInfo("OTSFragment", "goBack called");
        // Removes only this fragment; commit() applies asynchronously and throws if called after
        // the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Only AddressbookActivity and HomeActivity show progress; any other host is left unchanged,
     * and unlockParentActivity mirrors this check.
     */
    private void lockParentActivity(){
        if(getActivity() instanceof AddressbookActivity){
            ((AddressbookActivity) getActivity()).showProgress();
        }else if(getActivity() instanceof HomeActivity){
            ((HomeActivity) getActivity()).showHomeProgress();
        }
    }

    private void unlockParentActivity(){
        if(getActivity() instanceof AddressbookActivity){
            ((AddressbookActivity) getActivity()).hideProgress();
        }else if(getActivity() instanceof HomeActivity){
            ((HomeActivity) getActivity()).hideHomeProgress();
        }
    }

    class OnInviaNuovoOTSListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("OTSFragment", "On Invia Nuovo OTS clicked");

            // With requiresNewSend, the presenter starts a new send and the parent shows progress
            // until a result callback hides it. Otherwise the resend is left to the listener.
            if (requiresNewSend) {
                lockParentActivity();
                presenter.start(getActivity());
            } else {
                if (listener != null)
                    listener.onResendRequested();
            }
        }
    }

    class OnAnnullaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("OTSFragment", "On Annulla clicked");

            goBack();
        }
    }

    class OnConfermaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("OTSFragment", "On Conferma clicked");

            errorView.refresh();
            // The input is read only when validation passes. With requiresCodeInput, the presenter
            // checks the code while the parent shows progress; otherwise the raw text goes to the
            // listener.
            boolean success = errorView.validate(true);

            if (success) {
                String code = codeInputView.getText().toString();
                if (requiresCodeInput) {
                    lockParentActivity();
                    presenter.submitCode(getActivity(), code);
                } else {
                    if (listener != null)
                        listener.onCodeEntered(code);
                }
            }

        }
    }

    /**
     * onCodeEntered and onResendRequested are called when the matching flag is false, onConfirmed
     * after the presenter confirms the code, and onLocked after the locked dialog's button is
     * tapped.
     */
    public interface OTSListener {
        void onCodeEntered(String code);

        void onResendRequested();

        void onConfirmed();

        void onLocked();
    }

}

/*
 * Shows the same fingerprint layout for the NFC flow, with a fixed title and subtitle and no
 * arguments or saved state. onActivityCreated builds a cipher under its own fixed name and the
 * FingerprintUiHelper. onResume and onPause start and stop listening. On a successful scan it
 * decrypts the presenter's Base64 fingerprint token and passes it to NfcAuthenticationListener.
 * DismissListener separately reports the cancel and PIN buttons. Unlike the payment dialog it
 * requests no OTP, and it uses the default cancelable setting.
 */
package com.velvonia.presentation.fragment.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcFingerprintContracts;
import com.velvonia.applogic.presenters.nfc.FingerprintNfcPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.utils.FingerprintSecurityUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@WithPresenter(presenterClass = FingerprintNfcPresenter.class)
public class FingerprintNfcDialogFragment extends PresenterHelperDialogFragment implements NfcFingerprintContracts.View, FingerprintUiHelper.Callback {
    public static final String TAG = FingerprintNfcDialogFragment.class.getSimpleName();

    /**
     * Receives the decrypted token on success, or a failure signal. It is optional and checked for
     * null before each use.
     */
    private NfcAuthenticationListener nfcAuthenticationListener;
    /**
     * Told about user choices: cancel, or a request to enter the PIN instead. It is optional.
     */
    private DismissListener dismissListener;
    /**
     * Set by casting the presenter in onPresenterReady, and used in onAuthenticated to fetch the
     * stored token.
     */
    private NfcFingerprintContracts.ActionsListener actionsListener;

    // views
    private FingerprintUiHelper uiHelper;
    private ImageView iconView;
    private TextView messageView;
    // views

    // crypto objects
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    private Cipher cipher;
    // crypto objects

    private View containerView;
    private View progressView;

    public static FingerprintNfcDialogFragment newInstance() {
        return new FingerprintNfcDialogFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (NfcFingerprintContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the listeners and presenter reference across configuration
        // changes.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_Fingerprint);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fingerprint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerView = view.findViewById(R.id.fingerprint_container);

        TextView viewTitle = (TextView) view.findViewById(R.id.dialog_fingerprint_title);
        viewTitle.setText("Impronta Digitale per \"" + getContext().getString(R.string.app_name) + "\"");

        messageView = (TextView) view.findViewById(R.id.dialog_fingerprint_msg);
        messageView.setText(R.string.fingerprint_subtitle);

        Button cancelButton = (Button) view.findViewById(R.id.dialog_fingerprint_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the dialog rather than dismissing it, then tells the dismiss listener.
                // No failure is reported on cancel.
                getDialog().cancel();
                if (dismissListener != null) {
                    dismissListener.onCancel();
                }
            }
        });

        Button insertPinButton = (Button) view.findViewById(R.id.dialog_fingerprint_btn_insert_pin);
        // Order on tap: the dialog closes, the dismiss listener hears the PIN request, then the
        // authentication listener gets a failure. Both listeners are notified.
        insertPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onPinRequested();
                }
                notifyFailure();
            }
        });


        iconView = (ImageView) view.findViewById(R.id.fingerprint_icon);
        progressView = view.findViewById(R.id.fingerprint_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the cipher cannot be built, initCipher has already dismissed the dialog and reported
        // failure.
        initCipher();

        cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        uiHelper = new FingerprintUiHelper(FingerprintManagerCompat.from(getContext()), iconView, messageView, this);
    }

    /**
     * Same handling as the payment dialog but under a different fixed name, so the two flows use
     * separate keys.
     */
    private void initCipher() {
        try {
            cipher = FingerprintSecurityUtils.createCipher("nfcTouch", getContext());
        } catch (KeyStoreException | InvalidAlgorithmParameterException | InvalidKeyException |
                UnrecoverableKeyException | CertificateException | IOException |
                NoSuchAlgorithmException | NoSuchPaddingException e) {
            LogUtils.logThrowable(e);
            dismiss();
            notifyFailure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is started on resume and stopped on pause, so the sensor is held only while
        // the dialog is in front.
        uiHelper.startListening(cryptoObject);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.stopListening();
    }

    @Override
    public void onAuthenticated() {
        try {
            // A null token means nothing can be decrypted. The case is logged and reported as a
            // failure, and the dialog still closes below.
            if (actionsListener.getFingerprintToken() != null) {
                // The Base64 token is decoded and put through doFinal, and the output bytes become
                // a String in the default charset.
                String fingerprintToken = new String(cipher.doFinal(Base64.decode(actionsListener.getFingerprintToken(), Base64.DEFAULT)));
                if (nfcAuthenticationListener != null) {
                    nfcAuthenticationListener.onSuccess(fingerprintToken);
                }
            } else {
                LogUtils.logInfo(TAG, "mPresenter.getNfcPin() is null");
                notifyFailure();
            }
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            LogUtils.logThrowable(e);
            dismiss();
            notifyFailure();
        }

        // questa deve rimanere DOPO al blocco try - catch
        dismissAllowingStateLoss();
    }

    @Override
    public void onFingerprintError() {
        dismiss();
        notifyFailure();
    }

    /**
     * Only the authentication listener hears failures. The dismiss listener is used just for the
     * button choices.
     */
    protected void notifyFailure() {
        if (nfcAuthenticationListener != null) {
            nfcAuthenticationListener.onFailure();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog on the host activity, which must be attached.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog on the host activity.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    public void setNfcAuthenticationListener(NfcAuthenticationListener nfcAuthenticationListener) {
        this.nfcAuthenticationListener = nfcAuthenticationListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    public interface NfcAuthenticationListener {
        void onSuccess(String token);
        void onFailure();
    }

    public interface DismissListener {
        void onCancel();
        void onPinRequested();
    }

}

/*
 * Shows a fingerprint prompt that cannot be dismissed by back press or outside touch, uses a scan
 * to unlock a stored token, and reports the outcome to optional listeners. The factory methods
 * supply the transaction id, title, subtitle and PIN-button flag, and these are read back from
 * saved state after recreation. The presenter is set in onPresenterReady and used from
 * onActivityCreated onward, which builds the cipher, wraps it in a CryptoObject and creates the
 * FingerprintUiHelper. onResume and onPause start and stop listening. A successful scan reaches
 * onAuthenticated. Errors, the PIN button and cancel all dismiss the dialog and notify the
 * listeners.
 */
package com.velvonia.presentation.fragment.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.FingerprintContract;
import com.velvonia.applogic.presenters.FingerprintPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.utils.FingerprintSecurityUtils;
import com.velvonia.presentation.activity.CheckTimeActivity;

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

@WithPresenter(presenterClass = FingerprintPresenter.class)
public class FingerprintAuthDialogFragment extends PresenterHelperDialogFragment implements
        FingerprintContract.View, FingerprintUiHelper.Callback {
    /**
     * Public tag built from the class name, available to callers that show the dialog.
     */
    public static final String TAG = FingerprintAuthDialogFragment.class.getSimpleName();

    /**
     * These four keys are used both in the arguments bundle and in the bundle written by
     * onSaveInstanceState, so the two must stay in step.
     */
    private static final String TRX_ID_KEY = "TRX_ID";
    private static final String TITLE_ID_KEY = "TITLE_ID";
    private static final String SUBTITLE_ID_KEY = "SUBTITLE_ID";
    private static final String SUPPRESS_PIN_BTN = "SUPPRESS_PIN_BTN";
    /**
     * Set by casting the presenter in onPresenterReady, and used by requestOtp, onAuthenticated
     * and the key lookups.
     */
    private FingerprintContract.ActionsListener actionsListener;

    private Button cancelButton;

    private Button insertPinButton;
    private FingerprintListener fingerprintListener;
    private AuthenticationListener authenticationListener;
    private CancelListener cancelListener;

    private String trxId;
    private String title;
    private String subtitle;
    private boolean suppressPinButton;


    // views
    private FingerprintUiHelper uiHelper;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    // views

    // crypto objects
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    private Cipher cipher;
    // crypto objects

    private View containerView;
    private View progressView;

    public static FingerprintAuthDialogFragment newInstance() {
        return newInstanceWithTrxId(null);
    }

    /**
     * Leaves trxId unset, so onAuthenticated gets a null trxId and takes the encrypt branch unless
     * fingerprint is already enabled.
     */
    public static FingerprintAuthDialogFragment newInstanceWithTitle(String title, String subtitle, boolean suppressPinButton) {
        Bundle args = new Bundle();
        args.putString(TITLE_ID_KEY, title);
        args.putString(SUBTITLE_ID_KEY, subtitle);
        args.putBoolean(SUPPRESS_PIN_BTN, suppressPinButton);
        FingerprintAuthDialogFragment fragment = new FingerprintAuthDialogFragment();
        fragment.setArguments(args);
        // With cancelable false, the dialog closes only through its buttons or the authentication
        // callbacks.
        fragment.setCancelable(false); //Non e' una dialog normale non la puoi al volo chiudere
        return fragment;
    }

    /**
     * trxId may be null, as newInstance passes it. A non-null id makes onAuthenticated sign data
     * for it instead of encrypting.
     */
    public static FingerprintAuthDialogFragment newInstanceWithTrxId(String trxId) {
        Bundle args = new Bundle();
        args.putString(TRX_ID_KEY, trxId);
        FingerprintAuthDialogFragment fragment = new FingerprintAuthDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(false); //Non e' una dialog normale non la puoi al volo chiudere
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (FingerprintContract.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including the listeners set by callers, across
        // configuration changes.
        setRetainInstance(true);

        // On first creation the values come from the factory arguments. After restore they come
        // from the bundle saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            trxId = getArguments().getString(TRX_ID_KEY, null);
            title = getArguments().getString(TITLE_ID_KEY);
            subtitle = getArguments().getString(SUBTITLE_ID_KEY);
            suppressPinButton = getArguments().getBoolean(SUPPRESS_PIN_BTN);
        } else {
            trxId = savedInstanceState.getString(TRX_ID_KEY, null);
            title = savedInstanceState.getString(TITLE_ID_KEY);
            subtitle = savedInstanceState.getString(SUBTITLE_ID_KEY);
            suppressPinButton = savedInstanceState.getBoolean(SUPPRESS_PIN_BTN);
        }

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

        titleView = (TextView) view.findViewById(R.id.dialog_fingerprint_title);
        // An empty or null title falls back to a text built from the app name. The subtitle below
        // falls back to the default resource in the same way.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("Impronta Digitale per \"" + getContext().getString(R.string.app_name) + "\"");
        }

        messageView = (TextView) view.findViewById(R.id.dialog_fingerprint_msg);
        if (!TextUtils.isEmpty(subtitle)) {
            messageView.setText(subtitle);
        } else {
            messageView.setText(R.string.fingerprint_subtitle);
        }


        cancelButton = (Button) view.findViewById(R.id.dialog_fingerprint_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the optional cancel listener is told. Cancel
                // does not go through notifyFailure.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        insertPinButton = (Button) view.findViewById(R.id.dialog_fingerprint_btn_insert_pin);
        // When suppressed, the button is hidden and gets no click handler. Otherwise a tap counts
        // as a failure, so the listeners can fall back to another path.
        if (!suppressPinButton) {
            insertPinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    notifyFailure();
                }
            });
        } else {
            insertPinButton.setVisibility(View.GONE);
        }

        iconView = (ImageView) view.findViewById(R.id.fingerprint_icon);
        progressView = view.findViewById(R.id.fingerprint_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If cipher creation throws, initCipher has already dismissed the dialog and notified
        // failure.
        initCipher();

        cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        uiHelper = new FingerprintUiHelper(FingerprintManagerCompat.from(getContext()), iconView, messageView, this);

        // The OTP is requested only on first creation, so a recreated dialog does not repeat the
        // request.
        if (savedInstanceState == null) {
            actionsListener.requestOtp();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TRX_ID_KEY, trxId);
        outState.putString(TITLE_ID_KEY, title);
        outState.putString(SUBTITLE_ID_KEY, subtitle);
        outState.putBoolean(SUPPRESS_PIN_BTN, suppressPinButton);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the cipher that onAuthenticated uses to turn the stored Base64 key into the token. It
     * passes a fixed name and the context. Every checked exception it can raise is logged and
     * becomes a dismiss plus failure notification.
     */
    private void initCipher() {
        try {
            cipher = FingerprintSecurityUtils.createCipher("ispTouch", getContext());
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
        // The sensor is listened to only between onResume and onPause, so a hidden dialog holds no
        // scan.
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
            // The presenter's key is Base64 text. It is decoded to bytes and run through
            // cipher.doFinal, and the output bytes become a String using the platform default
            // charset.
            String fingerprintToken = new String(cipher.doFinal(Base64.decode(actionsListener.getFingerprintKey(), Base64.DEFAULT)));
            String result;

            // The order of branches matters. Enabled fingerprint returns the raw token. With no
            // trxId the token is encrypted. Otherwise the token signs the transaction id.
            if( actionsListener.isFingerprintEnabled() ){
                result = fingerprintToken;
            }else if (trxId == null) {
                result = actionsListener.encryptWithFingerprint(fingerprintToken);
            } else {
                result = actionsListener.signData(fingerprintToken, trxId);
            }

            // Both listeners may be set. The fingerprint listener gets only the result, while the
            // authentication listener also gets the raw decrypted token.
            if (fingerprintListener != null) {
                fingerprintListener.onSuccess(result);
            }
            if (authenticationListener != null) {
                authenticationListener.onSuccess(result, fingerprintToken);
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
        // Reached from the helper one second after an error that did not come from stopListening.
        dismiss();
        notifyFailure();
    }

    /**
     * Each listener is optional and is checked for null on its own, so one, both or neither may be
     * notified.
     */
    private void notifyFailure() {
        if (fingerprintListener != null) {
            fingerprintListener.onFailure();
        }
        if (authenticationListener != null) {
            authenticationListener.onFailure();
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
        // Shows the block-app dialog on the hosting activity's fragment manager, so this needs the
        // fragment to be attached.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog the same way as showContent, which also requires an attached
        // activity.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Listeners are not saved in the bundle. They survive recreation only because the instance is
     * retained.
     */
    public void setFingerprintListener(FingerprintListener fingerprintListener) {
        this.fingerprintListener = fingerprintListener;
    }

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void setLoading2(boolean isLoading) {
        // When loading ends, focus and an accessibility-focus event move to the container, so the
        // dialog content is announced.
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (!isLoading) {
            containerView.requestFocus();
            containerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    @Override
    public void showOtp(String otp) {
        // Hands the OTP to CheckTimeActivity under the extra "CheckTimeOffset", starts it with the
        // default transition, then closes this dialog.
        Intent intent = new Intent(getContext(), CheckTimeActivity.class);
        intent.putExtra("CheckTimeOffset", otp);
        startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
        dismiss();
    }

    public interface FingerprintListener {
        void onSuccess(String token);

        void onFailure();
    }

    /**
     * The second argument of onSuccess receives the raw decrypted token, alongside the processed
     * result.
     */
    public interface AuthenticationListener {
        void onSuccess(String token, String otherToken);

        void onFailure();
    }

    public interface CancelListener {
        void onCancel();
    }

}

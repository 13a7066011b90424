/*
 * Connects FingerprintManagerCompat callbacks to a dialog's icon and status text, and passes the
 * final outcomes to a Callback. startListening begins a scan with a fresh CancellationSignal.
 * stopListening cancels it and sets the cancelled flag, so errors that arrive afterwards change
 * nothing and trigger no callback. Help and no-match messages show briefly and reset after one
 * second. Success shows the success state and calls onAuthenticated after half a second, and an
 * error calls onFingerprintError after one second.
 */
package com.velvonia.presentation.fragment.fingerprint;

import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    private static final String TAG = FingerprintUiHelper.class.getSimpleName();

    private final FingerprintManagerCompat fingerprintManager;
    private final ImageView iconView;
    private final TextView statusView;
    private final Callback callback;
    private CancellationSignal cancellationSignal;
    /**
     * Set to false by startListening and to true by stopListening. onAuthenticationError reads it
     * to ignore errors caused by cancellation.
     */
    boolean cancelled;

    public interface Callback {
        void onAuthenticated();
        void onFingerprintError();
    }

    public FingerprintUiHelper(FingerprintManagerCompat fingerprintManager,
                               ImageView iconView, TextView statusView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusView = statusView;
        this.callback = callback;
    }

    public void startListening (FingerprintManagerCompat.CryptoObject cryptoObject) {
        // Each call creates a new signal, so a previously cancelled one is never reused.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, 0 /* flags */, cancellationSignal, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening () {
        // The null check makes a second stopListening, or one before any start, do nothing.
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        LogUtils.logInfo(TAG, "onAuthenticationError():\n" +
                "errMsgId: " + errMsgId + "\n" +
                "errString: " + errString);
        // Only errors from an active scan are shown. The callback waits one second so the message
        // can be read.
        if (!cancelled) {
            showError(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFingerprintError();
                }
            }, 1000L);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help and no-match messages leave the scan running and do not call the callback.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Removes a pending reset so it cannot overwrite the success text.
        statusView.removeCallbacks(resetRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.success_color));
        statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));
        // The half-second delay keeps the success icon and text visible before the dialog acts on
        // the result.
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated();
            }
        }, 500L);
    }

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.hint_color));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_subtitle));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * Each new error restarts the one-second reset timer. For example, errors at 0 s and 0.6 s
     * reset the view at 1.6 s, not at 1 s.
     */
    private void showError (CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.warning_color));
        statusView.removeCallbacks(resetRunnable);
        statusView.postDelayed(resetRunnable, 1000L);
    }

}

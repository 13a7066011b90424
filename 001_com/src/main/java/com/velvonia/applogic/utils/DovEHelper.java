/*
 * Wraps the DVSDK ultrasound listener in a singleton that runs in one of two modes. A foreground
 * offline transaction has a callback that beeps, vibrates and opens the payment activity. A
 * background offline listener has a callback that posts a notification. initialize starts the SDK
 * once and then calls switchRecordingMode, which stops the other mode before starting the
 * requested one; startRecording and stopRecording choose the mode from the app's foreground state.
 * Both callbacks trim the payload and share the static lastValue, so a value already handled in
 * either mode is ignored when it arrives again.
 */
package com.velvonia.applogic.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dv.DVSDK;
import com.dv.DVSDKCallbackListener;
import com.dv.DVSDKError;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.model.Repository;
import com.velvonia.model.pushnotification.UltrasoundNotificationHelper;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.JiffyPushEvaluatingActivity;

import java.util.HashMap;

public class DovEHelper {

    /**
     * Set only when DVSDK.initialize returned no error. It is reset when getInstance first creates
     * the singleton.
     */
    private static boolean initialized;
    /**
     * Last trimmed payload accepted by either callback. While it is null or empty, any incoming
     * value is processed.
     */
    private static String lastValue;
    /**
     * Wall-clock millis of the last accepted payload, written by both callbacks.
     */
    private static long lastReceivedTime;

    public interface DovEPermissionsListener {
        void onPermissionsChanged();
    }

    //region Singleton Implementation
    private static DovEHelper instance;

    private DovEHelper() {
    }

    /**
     * Creates the instance lazily and resets the static state only at that first creation.
     */
    public static DovEHelper getInstance() {
        if (instance == null) {
            instance = new DovEHelper();
            lastValue = null;
            lastReceivedTime = 0L;
            initialized = false;
        }
        return instance;
    }
    //endregion

    //region Public methods
    public boolean initialize(boolean foreground) {
        // err stays null when the SDK is already initialized, so checkResult reports success in
        // that case.
        DVSDKError err = null;

        if (!initialized) {
            err = DVSDK.initialize(ApplicationInstance.getInstance().getApplicationContext(), null);
            initialized = err == null;
        } else {
            LogUtils.logInfo("DovEHelper", "Already initialized....");
        }

        // Runs even when initialization failed, so every initialize call also re-applies the
        // foreground or background mode.
        switchRecordingMode(foreground);

        return checkResult("initialize", err);
    }

    public void release() {
    }
    //endregion

    //region Local methods
    public boolean startRecording() {
        // Returns isRunning, which is true for any ongoing SDK operation, not only the one just
        // requested.
        if (ApplicationInstance.getInstance().isAppInForeground())
            startForegroundTransaction();
        else
            startBackgroundTransaction();
        return isRunning();
    }

    public boolean stopRecording() {
        if (ApplicationInstance.getInstance().isAppInForeground())
            stopForegroundTransaction();
        else
            stopBackgroundTransaction();
        // Clearing both local flags makes hasForegroundPermissions and hasBackgroundPermissions
        // false. Later start attempts are then refused until something writes the flags back to
        // true.
        LocalPermissionsManager.getInstance().writePermission("microphone", false, ApplicationInstance.getInstance().getApplicationContext());
        LocalPermissionsManager.getInstance().writePermission("microphone_background", false, ApplicationInstance.getInstance().getApplicationContext());
        return !isRunning();
    }

    // Keeps the first 14 characters and any alphanumeric characters that directly follow them
    private String trimPayload(String dovE) {
        // Null, empty or short strings of 14 characters or fewer come back unchanged. Example:
        // "ABCDEFGHIJKLMN12x#" has length 18, i advances over '1', '2' and 'x', stops at '#' with
        // i = 17, and the result is "ABCDEFGHIJKLMN12x".
        if (!TextUtils.isEmpty(dovE) && dovE.length() > 14) {
            int i = 14;
            while (i < dovE.length() && isAlphanumeric(dovE.charAt(i))) {
                ++i;
            }
            dovE = dovE.substring(0, i);
        }
        return dovE;
    }

    private boolean isAlphanumeric(char c) {
        // Tests ASCII ranges only, so accented or other non-ASCII letters end the scan.
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    //region Implementations
    private boolean startForegroundTransaction() {
        LogUtils.logInfo("DovEHelper", "startForegroundTransaction called");
        DVSDKError err = null;

        // Refuses when the OS grant or the local flag is missing, or when there is no first-level
        // access token for a pre-login user. Any foreground transaction already running is stopped
        // so recording does not continue.
        if (!hasForegroundPermissions() || (Repository.getInstance().getAccessTokenFirstLevel(ApplicationInstance.getInstance().getApplicationContext()) == null && Repository.getInstance().isUserFromPreLogin2())) {
            LogUtils.logInfo("DovEHelper", "Impossible to startForegroundTransaction: permissions for foreground recording are NOT granted!");
            if (isForegroundRecording())
                stopForegroundTransaction();
            return false;
        }

        // An existing transaction is left running, and err stays null, so the method then returns
        // true.
        if (!isForegroundRecording()) {
            try {
                err = DVSDK.startOfflineTransaction(
                        false,
                        new HashMap<>(),
                        null,
                        new DVSDKCallbackListener() {
                            @Override
                            public HashMap<String, Object> onCallback(HashMap<String, Object> appParams) {
                                LogUtils.logInfo("DovEHelper", "inputCallback called");
                                // The byte[] under the transaction data key is decoded with the
                                // platform default charset.
                                String dovE = "" + new String((byte[]) appParams.get("DVSDKTransactionDataKey"));
                                dovE = trimPayload(dovE);
                                // Drops a payload equal to the last one accepted in either mode,
                                // so a repeated signal triggers the payment flow only once.
                                if (!TextUtils.isEmpty(lastValue) && lastValue.equals(dovE)) {
                                    LogUtils.logInfo("DovEHelper", "Received already processed data (" + lastValue + "). Ignoring it.....");
                                    return appParams;
                                }
                                lastValue = dovE;
                                lastReceivedTime = System.currentTimeMillis();
                                LogUtils.logInfo("DovEHelper", "Received value: " + dovE);

                                // Gives audible and haptic feedback before the payment screen
                                // opens.
                                playBeep();
                                openPaymentFromUltrasound(ApplicationInstance.getInstance().getApplicationContext(), dovE);

                                return appParams;
                            }
                        }
                );
            } catch (Exception e) {
                LogUtils.logError("DovEHelper", e.getLocalizedMessage());
            }
        }

        // Exceptions from the SDK are only logged and leave err null, so the result then rests on
        // whether a transaction is actually ongoing.
        return checkResult("startTransaction", err) && isForegroundRecording();
    }

    private void openPaymentFromUltrasound(Context context, String ultrasoundPayload) {
        try {
            // If building the payload object throws IllegalArgumentException, it is logged below
            // and no activity is started.
            ISPUltrasoundPayload ultrasoundPayloadObj = new ISPUltrasoundPayload(ultrasoundPayload);

            Intent intent = new Intent(context, JiffyPushEvaluatingActivity.class);
            intent.putExtra("FROM_ULTRASOUND", true);
            intent.putExtra("P2B_ULTRASOUNDS_PAYLOAD", ultrasoundPayloadObj);
            intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
            // NEW_TASK is required because the caller passes the application context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (IllegalArgumentException e) {
            LogUtils.logError("DovEHelper", "" + e.getLocalizedMessage());
        }
    }

    private boolean startBackgroundTransaction() {
        LogUtils.logInfo("DovEHelper", "startBackgroundTransaction called");
        DVSDKError err = null;

        // Same guard as the foreground path, but it checks the microphone_background flag.
        if (!hasBackgroundPermissions() || (Repository.getInstance().getAccessTokenFirstLevel(ApplicationInstance.getInstance().getApplicationContext()) == null && Repository.getInstance().isUserFromPreLogin2())) {
            LogUtils.logInfo("DovEHelper", "Impossible to startBackgroundTransaction: permissions for background recording are NOT granted!");
            if (isBackgroundListening())
                stopBackgroundTransaction();
            return false;
        }

        if (!isBackgroundListening()) {
            try {
                // Switches the SDK into offline listener mode before installing the handler. Only
                // this call's error feeds the returned result.
                err = DVSDK.setListenerMode(DVSDK.DVSDKListenerMode.DVSDKListenerModeOffline);
            } catch (Exception e) {
                LogUtils.logError("DovEHelper", e.getLocalizedMessage());
            }

            try {
                DVSDK.setListenerHandler(
                        new DVSDKCallbackListener() {
                            @Override
                            public HashMap<String, Object> onCallback(HashMap<String, Object> appParams) {
                                LogUtils.logInfo("DovEHelper", "inputCallback called");
                                String dovE = "" + new String((byte[]) appParams.get("DVSDKTransactionDataKey"));
                                dovE = trimPayload(dovE);
                                if (!TextUtils.isEmpty(lastValue) && lastValue.equals(dovE)) {
                                    LogUtils.logInfo("DovEHelper", "Received already processed data (" + lastValue + "). Ignoring it.....");
                                    return appParams;
                                }
                                lastValue = dovE;
                                lastReceivedTime = System.currentTimeMillis();
                                LogUtils.logInfo("DovEHelper", "Received value: " + dovE);

                                // In the background the payload is surfaced as a notification
                                // rather than opening an activity directly.
                                UltrasoundNotificationHelper.showPushNotification(ApplicationInstance.getInstance().getApplicationContext(), dovE);
                                return appParams;
                            }
                        }
                );
            } catch (Exception e) {
                LogUtils.logError("DovEHelper", e.getLocalizedMessage());
            }
        }

        return checkResult("setListenerMode(DVSDKListenerModeOffline)", err) && isBackgroundListening();
    }

    private boolean stopForegroundTransaction() {
        LogUtils.logInfo("DovEHelper", "stopForegroundTransaction called");
        DVSDKError err = null;

        // Stops only an ongoing foreground transaction. Otherwise err stays null and the method
        // reports success.
        if (isForegroundRecording()) {
            err = DVSDK.stopTransaction();
        }

        return checkResult("stopTransaction", err) && !isForegroundRecording();
    }

    public boolean stopBackgroundTransaction() {
        LogUtils.logInfo("DovEHelper", "stopBackgroundTransaction called");
        DVSDKError err = null;

        if (isBackgroundListening()) {
            try {
                // Turning the listener mode off ends background listening. Exceptions are logged
                // and leave the result to isBackgroundListening.
                err = DVSDK.setListenerMode(DVSDK.DVSDKListenerMode.DVSDKListenerModeOff);
            } catch (Exception e) {
                LogUtils.logError("DovEHelper", e.getLocalizedMessage());
            }
        }

        return checkResult("setListenerMode(DVSDKListenerModeOff)", err) && !isBackgroundListening();
    }
    //endregion

    //region Local checks
    public boolean isRunning() {
        // Queries the SDK twice, once for the log line and once for the return value.
        LogUtils.logInfo("DovEHelper", "isRunning -> " + (DVSDK.getOngingOperationType() != DVSDK.DVSDKOperationType.DVCOperationTypeNone));
        return (DVSDK.getOngingOperationType() != DVSDK.DVSDKOperationType.DVCOperationTypeNone);
    }

    public boolean isForegroundRecording() {
        // The SDK reports a single ongoing operation type, so this and isBackgroundListening are
        // never true at the same time.
        return (DVSDK.getOngingOperationType() == DVSDK.DVSDKOperationType.DVCOperationTypeOfflineTransaction);
    }

    public boolean isBackgroundListening() {
        return (DVSDK.getOngingOperationType() == DVSDK.DVSDKOperationType.DVCOperationTypeOfflineBackgroundListener);
    }
    //endregion

    //region Private methods
    private boolean checkResult(String methodCalled, DVSDKError error) {
        // True means no error object. Exceptions caught elsewhere never reach this method.
        boolean result = true;
        if (error != null) {
            LogUtils.logError("DovEHelper", "Error while " + methodCalled + " execution. Error: " + error.description);
            result = false;
        }
        return result;
    }

    private boolean hasForegroundPermissions() {
        Context ct = ApplicationInstance.getInstance().getApplicationContext();
        boolean result =
                ContextCompat.checkSelfPermission(ct, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Requires both the OS RECORD_AUDIO grant and the locally stored microphone flag.
        return LocalPermissionsManager.getInstance().readPermission("microphone", ct) && result;
    }

    private boolean hasBackgroundPermissions() {
        Context ct = ApplicationInstance.getInstance().getApplicationContext();
        boolean result =
                ContextCompat.checkSelfPermission(ct, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Same OS check, paired with the separate microphone_background flag.
        return LocalPermissionsManager.getInstance().readPermission("microphone_background", ct) && result;
    }
    //endregion
    //endregion

    public DVSDK.DVSDKOperationType switchRecordingMode(boolean foreground) {
        LogUtils.logInfo("DovEHelper", "-----------------------------------------------------------");
        LogUtils.logInfo("DovEHelper", "Starting switchRecordingMode....");
        // The opposite mode is stopped first, because the SDK tracks one ongoing operation and
        // each start skips work when its own mode already appears active.
        if (foreground) {
            stopBackgroundTransaction();
            startForegroundTransaction();
        } else {
            stopForegroundTransaction();
            startBackgroundTransaction();
        }
        LogUtils.logInfo("DovEHelper", "Finish switchRecordingMode! OperationType = " + DVSDK.getOngingOperationType());
        LogUtils.logInfo("DovEHelper", "-----------------------------------------------------------");

        // Returns whichever operation type is ongoing after the switch, which stays None if the
        // start was refused.
        return DVSDK.getOngingOperationType();
    }

    private void playBeep() {
        LogUtils.logInfo("DovEHelper", "makeNoise called");

        // Creates a fresh player for each beep from the raw resource.
        final MediaPlayer mediaPlayer = MediaPlayer.create(ApplicationInstance.getInstance().getApplicationContext(), R.raw.beep_ultrasound);
        // The completion listener is registered before start, so the player is released once
        // playback ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                LogUtils.logInfo("DovEHelper", "mediaPlayer released");
            }
        });


        ((Vibrator) ApplicationInstance.getInstance()
                .getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(400);

        // A 400 ms vibration is requested just before playback starts, so sound and vibration
        // happen together.
        mediaPlayer.start();
        LogUtils.logInfo("DovEHelper", "start playing media");
    }
}

/*
 * Public entry point of the SDK. A single eagerly created instance wraps the native dvsdk library,
 * and static methods forward to native calls on it. initialize must succeed first: it stores the
 * application context that nearly every other method reads, starts activity-lifecycle tracking
 * that reports foreground and background to native code, and registers a screen receiver. Listener
 * mode drives a wakeup alarm that broadcasts to DVSDKReceiver after DVSDKService.sleepTime
 * seconds, and turning the mode off cancels it. Package methods wrap DVSDKAudioManager and deliver
 * results to DVSDKCallbackListener objects.
 */
package com.dv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DVSDK
{
    public final static String DVSDKErrorKey = "DVSDKErrorKey";
    public final static String DVSDKTransactionDataKey = "DVSDKTransactionDataKey";
    /**
     * Configuration key that initialize reads as a Float signal intensity ratio, defaulting to
     * 1.0f.
     */
    public final static String DVSDKSignalIntensityKey = "DVSDKSignalIntensityKey";

    static {
        // Runs when the class is initialized, so the native methods below are bound before the
        // singleton is used.
        System.loadLibrary("dvsdk");
    }


    /**
     * Native entry points implemented in the dvsdk library. They are instance methods, so every
     * call goes through getInstance().
     */
    native boolean DVCStartBackgroundListenerAction(int mode, int indexStart, Object listener);
    native void DVCStartBackgroundListenerActionStop();
    native DVSDKError DVCStopTransaction();
    native void DVCAudioError();
    native void DVCTxAudioSamplesGenRequest(byte[] buffer, int lastItem_OneBasedIndex, int audioFormat);
    native void DVCRxAudioSamplesProcessEvent(byte[] buffer, int lastItem_OneBasedIndex, int audioFormat);
    native DVSDKError DVCSendText(boolean startStopAudio, boolean isOfflineMode, boolean runPlaySuccessNow, Object transactionListener, int maxNumberOfSimultaneousRetransmissionAttempts, boolean forceLouderMode, boolean noFeedbackSenderId, boolean useEnhancedSonicParadigm, boolean useExtensiveRetry, boolean isTransactionNotificationEnabled, Object finishListener, Object resultListener);
    native String DVCAppVersion();
    native DVSDKError DVCInitialize(String appDocumentsPath, float signalIntensityRatio);
    native void DVCHandleAppStateChange(int appState);
    native DVSDKError DVCSetListenerMode(int mode);
    native int DVCGetListenerMode();
    native int DVCGetOngoingOperationType();

    /**
     * Created when the class loads; every static method reaches the shared state through it.
     */
    private static final DVSDK singleton = new DVSDK();
    /**
     * Assigned only in initialize. Any method that reads it before initialize sees null.
     */
    Context context = null;
    DVSDKCallbackListener onEventCallback;
    /**
     * Set only after native initialization and all registrations succeed, so a failed initialize
     * can be called again.
     */
    boolean isInitialized = false;

    DVSDKApplicationLifeCycleManager lifecycleHandler = null;
    /**
     * Starts as None, which isBackgroundMode treats the same as Background.
     */
    DVSDKApplicationLifeCycleManager.ForegroundStatus foregroundStatus = DVSDKApplicationLifeCycleManager.ForegroundStatus.None;

    DVSDKAudioManager audioManager = new DVSDKAudioManager();

    /**
     * getOngingOperationType maps the native integer by declaration position. That works only
     * because each value here (0, 1, 2) equals its position.
     */
    public enum DVSDKOperationType
    {
        DVCOperationTypeNone(0),
        DVCOperationTypeOfflineTransaction(1),
        DVCOperationTypeOfflineBackgroundListener(2);

        private int value;

        DVSDKOperationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The values 0 and 4 do not match the positions 0 and 1, so getListenerMode looks constants up
     * by value.
     */
    public enum DVSDKListenerMode
    {
        DVSDKListenerModeOff(0),
        DVSDKListenerModeOffline(4);

        private int value;

        DVSDKListenerMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    DVSDK()
    {

    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void finalize() throws Throwable
    {
        DVSDK.debugLog("DVSDK finalize");

        super.finalize();
    }

    static public DVSDKOperationType getOngingOperationType()
    {
        // Uses the native integer directly as an index into values().
        return DVSDKOperationType.values()[getInstance().DVCGetOngoingOperationType()];
    }

    static public DVSDKListenerMode getListenerMode()
    {
        // The native result is matched against each constant's value; an unmatched result is
        // indexed by declaration order.
        int value = getInstance().DVCGetListenerMode();
        for (DVSDKListenerMode mode : DVSDKListenerMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return DVSDKListenerMode.values()[value];
    }

    static public String version()
    {
        return getInstance().DVCAppVersion();
    }

    /*
     * Opens the vendor's exported app-protection settings activity on Samsung and Huawei devices.
     */
    static public boolean openSystemSettings() {

        String pkgName = null;
        String className = null;
        boolean success = false;
        String pkgNameFragment = null;
        String classNameFragment = null;

        Context context = DVSDK.getInstance().context;

        // Any other manufacturer returns false at once, without scanning the installed packages.
        if (DOVeUtils.isSamsung()) {
            classNameFragment = "AppLockingViewSecureActivity";
            pkgNameFragment = "com.samsung.android";
        }
        else if (DOVeUtils.isHuawei()) {
            classNameFragment = "ProtectActivity";
            pkgNameFragment = "com.huawei";
        }
        else {
            return false;
        }

        // GET_ACTIVITIES fills pi.activities so exported activities can be searched. A package
        // with no activities has a null array, which is checked below.
        final List<PackageInfo> packInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);

        for (final PackageInfo pi : packInfoList)
        {
            if (pi.packageName.contains(pkgNameFragment))
            {
                if (pi.activities != null)
                {
                    for (final ActivityInfo e : pi.activities)
                    {
                        // The first exported activity whose name contains the fragment wins. The
                        // inner break ends the search in this package, and the check below ends
                        // the outer scan.
                        if (e.exported && e.name.contains(classNameFragment)) {
                            pkgName = pi.packageName;
                            className = e.name;
                            break;
                        }
                    }
                }

                if (pkgName != null && className != null) {
                    break;
                }
            }
        }

        if (pkgName != null && className != null) {

            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(new ComponentName(pkgName, className));
            // A failure to start the activity is swallowed, leaving success false.
            try {
                context = DVSDK.getInstance().context;
                context.startActivity(i);
                success = true;
            }
            catch (Exception e) { }
        }

        return success;
    }

    static public void setListenerHandler(DVSDKCallbackListener listener)
    {
        // Replaces any earlier listener; passing null clears it.
        getInstance().onEventCallback = listener;
    }

    static public DVSDKError setListenerMode(DVSDKListenerMode mode)
    {
        DVSDKError error = null;

        // Without a context no alarm is touched and the native mode is left as it was; the error
        // is returned instead.
        if (getInstance().context == null) {
            error = new DVSDKError("Missing application context", 0);
        }
        else {
            Context context = getInstance().context;

            // Off cancels the pending alarm and the service. Offline schedules the first alarm
            // after DVSDKService.sleepTime seconds. The native mode is set in both cases.
            if (mode == DVSDKListenerMode.DVSDKListenerModeOff) {
                cancelService();
            } else if (mode == DVSDKListenerMode.DVSDKListenerModeOffline) {
                registerAlarmService1(context, DVSDKService.sleepTime); // init Android alarmService
            }

            getInstance().DVCSetListenerMode(mode.getValue());
        }

        // Null here means only that a context was present; the result of DVCSetListenerMode is not
        // passed back.
        return error;
    }


    /**
     * Returns null on success and a DVSDKError otherwise. A call after a successful one returns
     * "Already initialized" without touching any state.
     */
    static public  DVSDKError initialize(Context context, HashMap<String,Object> configuration)
    {
        DVSDKError ret = null;

        if (getInstance().isInitialized == true) {
            ret = new DVSDKError("Already initialized", 0);
        }
        else if (context == null) {
            ret = new DVSDKError("Missing application context", 0);
        }
        else {

            // A null configuration or a missing key gives 1.0f.
            float signalIntensity = DOVeUtils.getMapValue(configuration, DVSDKSignalIntensityKey, (Float) 1.0f);

            // The context is stored before DVCInitialize runs, so it stays set even when native
            // initialization fails.
            getInstance().context = context;
            ret = getInstance().DVCInitialize(context.getFilesDir().getAbsolutePath(), signalIntensity);

            if (ret == null) {

                // Runs only after native init succeeds, so lifecycle callbacks never reach an
                // uninitialized native layer.
                getInstance().startAppLifecycleListener();

                // Static field read by DVSDKAudioManager's focus requests, so a transmit start
                // needs initialize to have run first.
                DVSDKAudioManager.audioManagerService = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

                // Right after registration, foregroundStatus is normally still None, which counts
                // as background. Native code therefore starts in state 1 until a resumed activity
                // reports Foreground (state 0).
                if (isBackgroundMode()) {
                    getInstance().DVCHandleAppStateChange(1);
                }

                getInstance().registBroadcastReceiver();

                getInstance().isInitialized = true;
            }
        }


        return ret;

    }

    private BroadcastReceiver mScreenReceiver = null;

    /**
     * Registers, on the application context, a receiver that cancels DVSDKService when the screen
     * turns on. Screen-off does nothing. Each successful initialize registers it once.
     */
    private void registBroadcastReceiver(){
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);

        this.mScreenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String strAction = intent.getAction();

                if(strAction.equals(Intent.ACTION_SCREEN_ON)){
                    DVSDKService.cancel(context);
                }
                else if(strAction.equals(Intent.ACTION_SCREEN_OFF)){

                }

            }
        };

        DVSDK.getInstance().context.getApplicationContext().registerReceiver(this.mScreenReceiver, theFilter);
    }

    static boolean isBackgroundMode() {
        // None counts as background, so before any activity resumes the SDK behaves as if
        // backgrounded.
        return (DVSDK.getInstance().foregroundStatus == DVSDKApplicationLifeCycleManager.ForegroundStatus.Background ||
                DVSDK.getInstance().foregroundStatus == DVSDKApplicationLifeCycleManager.ForegroundStatus.None) ? true : false;
    }

    /**
     * Schedules a one-shot wakeup broadcast with action DVSDKServiceAlarmIntentName to
     * DVSDKReceiver, delaySeconds from now on the elapsed-realtime clock. For example, 60 gives
     * elapsedRealtime() + 60000 ms. FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 0, so at most one such alarm is pending. The alarm service and intent are built
     * from the singleton's stored context.
     */
    @SuppressLint("NewApi")
    static void registerAlarmService1(Context context, int delaySeconds) {

        Context appContext = DVSDK.getInstance().context;
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(appContext, DVSDKReceiver.class);
        intent.setAction("DVSDKServiceAlarmIntentName");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Below API 23 a plain set is used. From API 23, setAndAllowWhileIdle lets the alarm fire
        // while the device is idle.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + (delaySeconds* 1000),
                    pendingIntent);
        }
        else
        {
            alarmManager.setAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + (delaySeconds * 1000),
                    pendingIntent);
        }
    }

    /**
     * Rebuilds an intent that matches the one registerAlarmService1 uses (same component, action
     * and request code), so getBroadcast returns a matching token for AlarmManager.cancel. The
     * service is then cancelled as well.
     */
    static void cancelService() {

        Context context = getInstance().context;
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DVSDKReceiver.class);
        intent.setAction("DVSDKServiceAlarmIntentName");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        DVSDKService.cancel(context);
    }

    static DVSDK getInstance()
    {
        return singleton;
    }

    /**
     * Routes status changes into foregroundStatus and native state (Foreground gives 0, Background
     * gives 1). The context must already be set, because its application context is cast to
     * Application for registration.
     */
    void startAppLifecycleListener()
    {
        this.lifecycleHandler = new DVSDKApplicationLifeCycleManager();
        this.lifecycleHandler.setForegroundStatusListener(new DVSDKApplicationLifeCycleManager.OnForegroundStatusChangeListener() {
            @Override
            public void onForegroundStatusChanged(DVSDKApplicationLifeCycleManager.ForegroundStatus status) {

                DVSDK.getInstance().foregroundStatus = status;
                if (DVSDK.getInstance().foregroundStatus == DVSDKApplicationLifeCycleManager.ForegroundStatus.Foreground) {
                    DVSDK.getInstance().DVCHandleAppStateChange(0);
                }
                if (DVSDK.getInstance().foregroundStatus == DVSDKApplicationLifeCycleManager.ForegroundStatus.Background)
                {
                    DVSDK.getInstance().DVCHandleAppStateChange(1);

                }
            }
        });

        Application app = (Application) this.context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(lifecycleHandler);
    }

    static public DVSDKError startOfflineTransaction(boolean isTextMode, HashMap<String,Object> configuration, DVSDKCallbackListener transactionSendStartListener, DVSDKCallbackListener resultListener)
    {
        DVSDKError error;

        if (getInstance().context == null) {
            error = new DVSDKError("Missing application context", 0);
        }
        else if (!isTextMode && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (getInstance().context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) == -1) {
            error = new DVSDKError("No microphone permission", 101);
        }
        else {

            // Passed as the last argument of DVCSendText. It stops all audio, then plays the
            // default notification sound, printing and ignoring any error from the ringtone, and
            // returns null.
            DVSDKCallbackListener textModeSendFinishListenerBlock = new DVSDKCallbackListener()
            {
                @Override
                public HashMap<String,Object> onCallback(HashMap<String,Object> data)
                {
                    DVSDK.debugLog("DVSDK textMode finish");

                    DVSDK.getInstance().stopAudio();

                    try
                    {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(DVSDK.getInstance().context, notification);
                        r.play();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            };

            // In the native argument order, isTextMode fills the isOfflineMode slot, the caller's
            // resultListener fills finishListener, and the ringtone block fills resultListener.
            // The remaining arguments are 0 retransmission attempts, louder mode off, enhanced
            // paradigm and extensive retry on, and transaction notification off.
            error = getInstance().DVCSendText(true, isTextMode, true, transactionSendStartListener, 0, false, false, true, true, false, resultListener, textModeSendFinishListenerBlock);
        }

        return error;
    }

    static public DVSDKError stopTransaction() {

        return DVSDK.getInstance().DVCStopTransaction();
    }

    void playRadar() {
        audioManager.playRadar();
    }

    void stopAudio() {
        audioManager.stopAll();
    }

    boolean startAudio(boolean rx, boolean tx, boolean louder) {
        return audioManager.startAudio(rx, tx, louder);
    }

    /**
     * The callback must be a DVSDKCallbackListener, and null does nothing. With onMainThread false
     * it runs on the calling thread and its return value is dropped. With true it is posted to the
     * main looper and runs later, so the caller should not change data afterwards.
     */
    void runCallback(final Object callback, final HashMap<String,Object> data, final boolean onMainThread) {

        if (callback != null) {
            if (!onMainThread) {
                ((DVSDKCallbackListener)callback).onCallback(data);
            }
            else {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DVSDKCallbackListener)callback).onCallback(data);
                    }
                });
            }
        }
    }

    void startBackgroundTask() {

    }

    void stopBackgroundTask() {

    }

    String value() {
        // Lower-cased package name of the stored context.
        return DVSDK.getInstance().context.getPackageName().toLowerCase();
    }
    /**
     * Builds JSON holding the parsed client info, a fresh random UUID and, when type is non-null,
     * msgType. A JSONException leaves the object with whatever keys were added before it.
     */
    String reportMessage(String type)
    {
        JSONObject json = new JSONObject();

        try {
            JSONObject clientInfo = new JSONObject(DOVeUtils.buildClientInfo());
            json.put("clientInfo", clientInfo);
            json.put("uuid", UUID.randomUUID().toString());
            if (type != null) {
                json.put("msgType", type);
            }
        }
        catch (final JSONException ignored) { }

        return json.toString();
    }

    /**
     * The body is empty, so every debugLog call has no effect.
     */
    static void debugLog(String log) {
    }
}

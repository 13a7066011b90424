package com.velvonia.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ams.moveandpaymodule.hce.HCESetefiService;

import com.google.android.gms.gcm.GcmListenerService;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCardEmulation;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.hce.DeviceKeyStore;
import standin.hce.HceServer;
import standin.hce.PaymentTerminal;

/**
 * Does the host's part that Android does on a phone and Robolectric leaves to its caller: it launches
 * the activities that the app starts, keeps their back stack, finishes them and hands their results
 * back, lets the main looper and the clock run while the app waits for its server, and reads the
 * screen on top (texts, fields and buttons with their ids) so that it can be shown, tapped and typed in.
 */
public class Host {

    /** The phone's time zone: the bank's, whose days its data and the stand-ins' dates mean. */
    public static final String TIME_ZONE = "Europe/Rome";
    /** The setting with the number of fingers enrolled on the phone's fingerprint sensor. */
    public static final String FINGERPRINTS_PROPERTY = "velvonia.fingerprints";
    /** The setting with the aliases (comma-separated) of the keys that the key store kept from an earlier install. */
    public static final String KEY_STORE_PROPERTY = "velvonia.keystore";

    static {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(TIME_ZONE));
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<java.util.function.Supplier<Bundle>> pushSources = new ArrayList<>();
    /** While true, the servers' pushes wait there, as for a phone that the push service doesn't reach. */
    public boolean pushesHeld;
    private final java.util.Map<String, Integer> widgets = new java.util.HashMap<>();
    /** The services the app started that still run, by class name. */
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services
            = new java.util.HashMap<>();
    private int serviceStarts;
    private CharSequence lastToast;
    /** The alarms that the app set, and when each is due on the app's clock (the time since boot). */
    private final java.util.Map<Object, Long> alarmsDue = new java.util.WeakHashMap<>();

    /** What the app asked other apps for (intents no activity of its own answers), in order. */
    public final List<Intent> toOtherApps = new ArrayList<>();
    /** The surfaces given to the SurfaceViews' callbacks and the TextureViews, by callback or view: their size. */
    private final java.util.Map<Object, String> surfaces = new java.util.WeakHashMap<>();
    /** The pages that web views showed, by their address. */
    private final java.util.Map<String, String> pages = new java.util.HashMap<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The screen that the system's permission dialog paused, until it is answered. */
    private Activity pausedForPermission;
    /** The app that starts the next activity (fromApp), or null for this app itself. */
    private String referrer;

    public Host() {
        ShadowPermissionDialog.asked = this::pauseForPermission;
        // A spinner tells its listener of a new selection as a phone's does: after its layout, with its
        // own getSelectedItemPosition (a HeaderSpinner's leaves out the header), not at once with the row.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The phone the app runs on, as the start has it: a screen lock, NFC with host card emulation
     * and the app's service as the default payment app, the Android keystore, an IMEI that the app
     * may read, an accelerometer (the shake), a fingerprint sensor (with the fingers of
     * {@link #FINGERPRINTS_PROPERTY}), the bank's partner payment app, and the keys of
     * {@link #KEY_STORE_PROPERTY} in the key store; {@link #open} gives every run's phone the rest (an
     * ANDROID_ID, media that play the app's sounds, its location on, a camera).
     */
    public static void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceKeyStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        ShadowCardEmulation.setDefaultServiceForCategory(new ComponentName(app, HCESetefiService.class),
                CardEmulation.CATEGORY_PAYMENT);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // a fingerprint sensor, with as many fingers enrolled as the setting says (none without it)
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(Integer.getInteger(FINGERPRINTS_PROPERTY, 0));
        // the bank's partner payment app, signed with its certificate, whose digest the single sign-on's white list has
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.velvonia.partnerpay";
        partner.signatures = new Signature[] {new Signature("Velvonia Pay: signing certificate of the partner app".getBytes())};
        shadowOf(app.getPackageManager()).installPackage(partner);
        // the keys that the key store kept from an earlier install of the app (their aliases in the setting)
        for (String alias : System.getProperty(KEY_STORE_PROPERTY, "").split(",")) {
            if (!alias.trim().isEmpty()) {
                try {
                    java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    keys.initialize(new android.security.keystore.KeyGenParameterSpec.Builder(alias.trim(),
                            android.security.keystore.KeyProperties.PURPOSE_DECRYPT).build());
                    keys.generateKeyPair();
                } catch (java.security.GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Presents a finger on the phone's fingerprint sensor, while the app asks for one: an enrolled
     * finger, or else another; false when nothing asks for a finger.
     */
    public boolean finger(boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        try {
            if (enrolled) {
                sensor.authenticationSucceeds();
            } else {
                sensor.authenticationFails();
            }
        } catch (IllegalStateException e) {
            return false;
        }
        settle();
        return true;
    }

    /**
     * Another app, with that package name, starts the app's activity with that class simple name,
     * as Android lets it: only an activity that the manifest exports, with the caller's package as
     * the referrer, and the data URI (the argument with "://") and the extras (name=value) given;
     * false when the app has no such activity or doesn't export it.
     */
    public boolean fromApp(String caller, String activity, String... arguments) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo found = null;
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                found = info.name.endsWith("." + activity) ? info : found;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (found == null || !found.exported) {
            return false;
        }
        Intent intent = new Intent().setClassName(app, found.name);
        referrer = caller;
        for (String argument : arguments) {
            if (argument.contains("://")) {
                intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(argument));
            } else if (argument.contains("=")) {
                intent.putExtra(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
            }
        }
        launch(intent);
        return true;
    }


    /**
     * The pushes that the contactless payments' provisioning server sends reach the app from now on,
     * as the push service delivers them, while the app runs.
     */
    public void receivePushesFrom(HceServer hce) {
        pushSources.add(() -> {
            String message = hce.takePushMessage();
            if (message == null) {
                return null;
            }
            Bundle push = new Bundle();
            push.putString("serviceId", "HCE001");
            push.putString("sectionData", message);
            return push;
        });
    }

    /** The same for the pushes that the bank sends (its security pushes of the operations that wait). */
    public void receivePushesFrom(standin.bank.BankServer bank) {
        pushSources.add(() -> {
            java.util.Map<String, String> message = bank.takePush();
            return message == null ? null : bundle(message);
        });
    }

    private static Bundle bundle(java.util.Map<String, String> message) {
        Bundle push = new Bundle();
        for (java.util.Map.Entry<String, String> field : message.entrySet()) {
            push.putString(field.getKey(), field.getValue());
        }
        return push;
    }

    /**
     * The push of that kind that another server sends through the bank stand-in (of its data's
     * waiting item with that id, or the first: {@link standin.bank.BankServer#serverPush}),
     * delivered as the push service does; false when there is none.
     */
    public boolean push(standin.bank.BankServer bank, String kind, String id) {
        java.util.Map<String, String> message = bank.serverPush(kind, id);
        if (message == null) {
            return false;
        }
        push(bundle(message));
        settle();
        return true;
    }

    /** The notifications in the phone's status bar, oldest first: title, text and buttons, a line each. */
    public String statusBar() {
        StringBuilder out = new StringBuilder();
        for (android.service.notification.StatusBarNotification shown : notifications()) {
            Bundle extras = shown.getNotification().extras;
            out.append("notification \"").append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append("\": \"").append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('"');
            for (android.app.Notification.Action button : shown.getNotification().actions == null
                    ? new android.app.Notification.Action[0] : shown.getNotification().actions) {
                out.append(" [").append(button.title).append(']');
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static List<android.service.notification.StatusBarNotification> notifications() {
        List<android.service.notification.StatusBarNotification> shown = new ArrayList<>(java.util.Arrays.asList(
                RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).getActiveNotifications()));
        shown.sort(java.util.Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
        return shown;
    }

    /**
     * Taps the newest notification in the status bar, or its button with that text, as the phone
     * does: the intent it holds is sent, and a notification that cancels itself on a tap goes;
     * false when none shows, or it has no such button.
     */
    public boolean notification(String button) {
        List<android.service.notification.StatusBarNotification> shown = notifications();
        if (shown.isEmpty()) {
            return false;
        }
        android.service.notification.StatusBarNotification newest = shown.get(shown.size() - 1);
        android.app.PendingIntent tap = button == null ? newest.getNotification().contentIntent : null;
        for (android.app.Notification.Action action : button == null || newest.getNotification().actions == null
                ? new android.app.Notification.Action[0] : newest.getNotification().actions) {
            tap = button.equalsIgnoreCase(String.valueOf(action.title).trim()) ? action.actionIntent : tap;
        }
        if (tap == null) {
            return false;
        }
        if ((newest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                    .cancel(newest.getTag(), newest.getId());
        }
        try {
            tap.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (top() == null) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                open(started);
            }
        }
        settle();
        return true;
    }

    private boolean deliverPushes() {
        boolean delivered = false;
        if (pushesHeld) {
            return false;
        }
        for (java.util.function.Supplier<Bundle> source : pushSources) {
            for (Bundle push = source.get(); push != null; push = source.get()) {
                push(push);
                delivered = true;
            }
        }
        return delivered;
    }

    /**
     * A push as Google's service delivers it: a broadcast to the app's GCM receiver, which starts
     * the app's listener service with it.
     */
    public static void push(Bundle data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(GcmListenerService.ACTION_RECEIVE).setPackage(app.getPackageName()).putExtras(data);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent service = shadowOf(app).getNextStartedService(); service != null;
                service = shadowOf(app).getNextStartedService()) {
            android.content.pm.ResolveInfo listener = app.getPackageManager().resolveService(service, 0);
            if (listener == null) {
                continue;
            }
            try {
                Robolectric.buildService(Class.forName(listener.serviceInfo.name).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The point-of-sale terminal stand-in taps the phone for a payment of the amount (in cents) in
     * the currency (ISO 4217 numeric): the phone's payment service answers, and the terminal prints
     * the commands and answers and whether the payment was approved.
     */
    public PaymentTerminal.Result terminal(long cents, int currency) {
        PaymentTerminal.Result tap = new PaymentTerminal(Robolectric.setupService(HCESetefiService.class), System.out)
                .pay(cents, currency);
        System.out.println("terminal: " + (tap.isApproved() ? "approved" : "not approved")
                + (tap.cryptogram != null ? ", cryptogram " + tap.cryptogram : ""));
        settle();
        return tap;
    }

    /**
     * Taps the button with that id name (none if null) on the home screen's widget of the app's
     * provider with that class simple name, placing the widget first if it isn't yet and binding its
     * lists; false if there's no such one.
     */
    public boolean widget(String provider, String button) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        Integer placed = widgets.get(provider);
        if (placed == null) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
            for (android.content.pm.ResolveInfo found : app.getPackageManager().queryBroadcastReceivers(update,
                    PackageManager.GET_META_DATA)) {
                ActivityInfo receiver = found.activityInfo;
                if (receiver.name.endsWith("." + provider)) {
                    android.content.res.XmlResourceParser info = receiver.loadXmlMetaData(app.getPackageManager(),
                            AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
                    try {
                        while (info.next() != org.xmlpull.v1.XmlPullParser.START_TAG) {
                        }
                        int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                "initialLayout", 0);
                        placed = manager.createWidget(Class.forName(receiver.name).asSubclass(AppWidgetProvider.class), layout);
                    } catch (Exception e) {
                        throw new IllegalStateException("the widget of " + provider, e);
                    }
                    widgets.put(provider, placed);
                }
            }
        }
        View view = placed == null ? null : manager.getViewFor(placed);
        if (view != null) {
            bindLists(manager, placed, view);
        }
        int id = button == null ? 0 : app.getResources().getIdentifier(button, "id", app.getPackageName());
        View control = view == null || id == 0 ? null : view.findViewById(id);
        if (control == null) {
            return false;
        }
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (top() == null) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                open(started);
            }
        }
        settle();
        return true;
    }

    /**
     * The launcher's part for the widget's lists: it binds the RemoteViewsService that the widget's
     * views name for each list (Robolectric applies them outside a widget host, which leaves the
     * lists empty) and, on a binder thread, asks its factory for the rows, which the list then shows.
     */
    @SuppressWarnings("unchecked")
    private static void bindLists(ShadowAppWidgetManager manager, int widget, View view) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field infos = field(ShadowAppWidgetManager.class, "widgetInfos");
            Object info = ((java.util.Map<?, ?>) infos.get(manager)).get(widget);
            Object views = field(info.getClass(), "lastRemoteViews").get(info);
            for (Object action : (List<?>) field(android.widget.RemoteViews.class, "mActions").get(views)) {
                for (Field named : action.getClass().getDeclaredFields()) {
                    if (named.getType() != Intent.class) {
                        continue;
                    }
                    named.setAccessible(true);
                    Intent asked = (Intent) named.get(action);
                    View list = view.findViewById(field(action.getClass().getSuperclass(), "mViewId").getInt(action));
                    android.content.pm.ResolveInfo found = app.getPackageManager().resolveService(asked, 0);
                    if (!(list instanceof AdapterView) || found == null) {
                        continue;
                    }
                    android.widget.RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(
                            Class.forName(found.serviceInfo.name).asSubclass(android.widget.RemoteViewsService.class), asked)
                            .create().get().onGetViewFactory(asked);
                    factory.onCreate();
                    List<android.widget.RemoteViews> rows = new ArrayList<>();
                    Thread binder = new Thread(() -> {
                        factory.onDataSetChanged();
                        for (int row = 0; row < factory.getCount(); row++) {
                            rows.add(factory.getViewAt(row));
                        }
                    });
                    binder.start();
                    binder.join(30000);
                    ((AdapterView<android.widget.Adapter>) list).setAdapter(new android.widget.BaseAdapter() {
                        public int getCount() {
                            return rows.size();
                        }

                        public Object getItem(int position) {
                            return rows.get(position);
                        }

                        public long getItemId(int position) {
                            return factory.getItemId(position);
                        }

                        public View getView(int position, View old, ViewGroup parent) {
                            return rows.get(position).apply(app, parent);
                        }
                    });
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException("the lists of widget " + widget, e);
        }
    }

    /** The rows that the lists of the placed widget of that provider show, a line each. */
    public String widgetScreen(String provider) {
        Integer placed = widgets.get(provider);
        View view = placed == null ? null : shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(placed);
        StringBuilder out = new StringBuilder("== widget " + provider + "\n");
        if (view != null) {
            describeLists(view, out);
        }
        return out.toString();
    }

    private static void describeLists(View view, StringBuilder out) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            for (int row = 0; row < ((AdapterView<?>) view).getAdapter().getCount(); row++) {
                out.append("row ").append(idName(view)).append('#').append(row + 1).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describeLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Shakes the phone as the app's shake listeners count it: three jolts of 3 g, over half a second apart.
     */
    public void shake() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int jolt = 0; jolt < 3; jolt++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(jolt > 0 ? 600 : 0); // the listeners time the jolts by the wall clock, which runs here
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[] {3 * SensorManager.GRAVITY_EARTH, 0, 0})
                    .setTimestamp(android.os.SystemClock.elapsedRealtimeNanos())
                    .build());
        }
        settle();
    }

    /** Starts the activity the intent names, as the launcher does, and lets the app settle. */
    public Activity launch(Intent intent) {
        open(intent);
        settle();
        return top();
    }

    /**
     * The login from the app's start, with LoginTest's steps: the launcher activity, the bank
     * stand-in's customer code and PIN, and the O-Key's OTP on the PIN pad; it ends on the home.
     */
    public void login() {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tap("linearLayout_landingPage_entra");
        type("entra_userid_edittext", "12345678");
        tap("btn_entra_continua");
        type("entra_pin_edittext", "12345");
        tap("btn_entra_continua");
        typeOnPad("246810");
        if (!(top() instanceof HomeActivity)) {
            throw new IllegalStateException("the login did not reach the home:\n" + screen());
        }
    }

    /** Taps the digits on the PIN pad (button_pin0 to 9); false as soon as one isn't there. */
    public boolean typeOnPad(String digits) {
        for (char digit : digits.toCharArray()) {
            if (!tap("button_pin" + digit)) {
                return false;
            }
        }
        return true;
    }

    /** Starts the activity the intent names, as the launcher does, and shows its first screen. */
    public Activity open(Intent intent) {
        // a phone has an ANDROID_ID; Robolectric's settings start without one
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3c2a9d8e7b6a41");
        }
        // a phone plays the app's short sounds (the beep of a heard ultrasound code)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(400, 0));
        // and has its location on (where it is: the fused location stand-in's setting)
        android.location.LocationManager location = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        // and a camera on the back, mounted across the phone as phones have it (what it sees: ShadowPhoneCamera)
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        freeMainThreadPoster();
        forgetEarlierTest();
        answerOnMainThread();
        start(intent, -1);
        return top();
    }

    /**
     * Robolectric drops the main looper's messages when a test ends, which a phone never does: the
     * app's EventBus (kept by the Repository from an earlier test) would then wait forever for the
     * message its main-thread poster had sent. Its stale posts go with the test that made them.
     */
    private static void freeMainThreadPoster() {
        try {
            Object poster = field(EventBus.class, "mainThreadPoster").get(Repository.getInstance().getEventBus());
            Field queue = field(poster.getClass(), "queue");
            Constructor<?> empty = queue.getType().getDeclaredConstructor();
            empty.setAccessible(true);
            synchronized (poster) {
                queue.set(poster, empty.newInstance());
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On a phone Retrofit hands the answers of the app's server calls to the main thread; here it
     * would post them on the app's bus from OkHttp's threads at any moment, even before the
     * screen that asked registers for them (in onResume, after asking in onActivityCreated).
     * The calls run on the main looper, each in its turn, so that their answers come as there.
     */
    private static void answerOnMainThread() {
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        try {
            field(okhttp3.Dispatcher.class, "executorService").set(NetworkConfigurator.getInstance().getClient().dispatcher(),
                    new java.util.concurrent.ThreadPoolExecutor(0, 1, 0, java.util.concurrent.TimeUnit.SECONDS,
                            new java.util.concurrent.SynchronousQueue<>()) {
                        @Override
                        public void execute(Runnable call) {
                            main.post(call);
                        }
                    });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application started;

    /**
     * Robolectric gives each test a new application, with empty preferences, but keeps the app's
     * singletons of an earlier test, which a phone's new process would not have: the remembered
     * login's token that the Repository read from the preferences, and the session.
     */
    private static void forgetEarlierTest() {
        Application app = RuntimeEnvironment.getApplication();
        if (started == app) {
            return;
        }
        started = app;
        try {
            field(Repository.class, "accessToken").set(Repository.getInstance(), null);
            // and the server calls whose turn on the main looper went with the earlier test
            for (String calls : new String[] {"readyAsyncCalls", "runningAsyncCalls"}) {
                ((java.util.Collection<?>) field(okhttp3.Dispatcher.class, calls)
                        .get(NetworkConfigurator.getInstance().getClient().dispatcher())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SessionDataManager.getInstance().clearSession();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The activity on top of the back stack, or null once the app has finished them all. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the main looper run, 100 ms of app time a round, until the screen stays the same. */
    public void settle() {
        String before = null;
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 12; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = ringAlarms() | deliverPushes() | startPending() | finishDone() | runServices();
            // a phone draws a frame now and then, and views that animate (a drawer that opens)
            // move on as they draw
            for (View root : roots()) {
                root.draw(new android.graphics.Canvas());
                giveSurfaces(root);
            }
            try {
                Thread.sleep(15); // the app's own background threads run meanwhile
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            String now = screen();
            quiet = changed || !now.equals(before) || waitsForServer() ? 0 : quiet + 1;
            before = now;
        }
    }

    /**
     * As a phone's window does, each SurfaceView and TextureView on screen gets its surface, and is
     * told when its size changes.
     */
    private void giveSurfaces(View view) {
        if (view instanceof android.view.TextureView && view.isShown()
                && ((android.view.TextureView) view).getSurfaceTextureListener() != null) {
            android.view.TextureView texture = (android.view.TextureView) view;
            String size = view.getWidth() + "x" + view.getHeight();
            String before = surfaces.put(texture, size);
            if (texture.getSurfaceTexture() == null) {
                texture.setSurfaceTexture(new android.graphics.SurfaceTexture(0));
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), view.getWidth(), view.getHeight());
            } else if (!size.equals(before)) {
                texture.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture.getSurfaceTexture(), view.getWidth(), view.getHeight());
            }
        } else if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                String size = view.getWidth() + "x" + view.getHeight();
                String before = surfaces.put(callback, size);
                if (before == null) {
                    callback.surfaceCreated(holder);
                }
                if (!size.equals(before)) {
                    callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** True while a call of the app to its server has not been answered yet. */
    private static boolean waitsForServer() {
        okhttp3.Dispatcher calls = NetworkConfigurator.getInstance().getClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
    }

    /**
     * As a phone does, rings the alarms that the app set once the app's clock reaches them; a
     * repeating one is set again for its next time. The app sets a wall-clock (RTC) alarm on the
     * JVM's own clock, which runs on while the host holds the app's clock: such an alarm is due
     * once the app's clock has run as long as it was set for.
     */
    private boolean ringAlarms() {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
        long now = android.os.SystemClock.elapsedRealtime();
        boolean rang = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
            long due = alarmsDue.computeIfAbsent(alarm,
                    set -> wallClock ? now + alarm.getTriggerAtMs() - System.currentTimeMillis() : alarm.getTriggerAtMs());
            if (due <= now) {
                alarms.fireAlarm(alarm);
                rang = true;
            }
        }
        return rang;
    }

    /**
     * Runs the services that the app started, as Android does: a service is created at its first
     * start and told of each start (onStartCommand) until it stops itself.
     */
    private boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        for (Intent asked; (asked = shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo found = app.getPackageManager().resolveService(asked, 0);
            if (found == null) {
                continue;
            }
            String name = found.serviceInfo.name;
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> running = services.get(name);
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                if (running != null) {
                    running.destroy();
                }
                try {
                    running = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), asked).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, running);
            }
            running.withIntent(asked).startCommand(0, ++serviceStarts);
            ran = true;
        }
        return ran;
    }

    private boolean startPending() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        // Robolectric keeps every start (from an activity or the application) in one list, and
        // hands back the latest first: they are started here in the order the app asked.
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
            asked.add(0, next);
        }
        boolean started = false;
        for (ShadowActivity.IntentForResult request : asked) {
            if (request.intent.getComponent() == null) {
                System.out.println("(the app asks another app for " + request.intent + ")");
                toOtherApps.add(request.intent);
                continue;
            }
            start(request.intent, request.requestCode);
            started = true;
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        // taken here, so that an intent which a running activity takes leaves no caller for the next
        String caller = referrer;
        referrer = null;
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        int flags = intent.getFlags();
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }
        if (requestCode >= 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !stack.isEmpty()) {
            // a start for a result in a new task is answered at once, as cancelled
            shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            requestCode = -1;
        }
        boolean topResumed = true;
        if ((flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            // The new task replaces the old one: its activities go, as the system would end them.
            while (!stack.isEmpty()) {
                end(topResumed);
                topResumed = false;
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the activities above the one asked for go; it takes the intent itself if single-top,
            // else it goes too and a new one starts
            int found = stack.size() - 1;
            while (found >= 0 && stack.get(found).controller.get().getClass() != type) {
                found--;
            }
            while (found >= 0 && stack.size() - 1 > found) {
                end(topResumed);
                topResumed = false;
            }
            if (found >= 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                ActivityController<? extends Activity> kept = stack.get(found).controller;
                if (topResumed) {
                    // an activity takes a new intent paused, and resumes after it
                    pause(kept).newIntent(intent).resume();
                } else {
                    kept.restart().newIntent(intent).resume();
                }
                return;
            }
            if (found >= 0) {
                end(topResumed);
                topResumed = false;
            }
        }
        if (!stack.isEmpty() && topResumed && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top().getClass() == type) {
            // a single-top activity on top takes the intent itself
            pause(stack.get(stack.size() - 1).controller).newIntent(intent).resume();
            return;
        }
        if (!stack.isEmpty() && topResumed) {
            pause(stack.get(stack.size() - 1).controller).stop();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent);
        try {
            // the system's referrer: the package of the app that started it
            field(Activity.class, "mReferrer").set(started.get(), caller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        stack.add(new Entry(started.setup(), requestCode));
    }

    /** The launch mode that the manifest gives the activity the intent names. */
    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** Pauses the screen, unless the system's permission dialog has paused it already. */
    private ActivityController<? extends Activity> pause(ActivityController<? extends Activity> screen) {
        if (screen.get() == pausedForPermission) {
            pausedForPermission = null;
            return screen;
        }
        return screen.pause();
    }

    /**
     * As on a phone, the screen on top that asked for permissions is paused by the system's dialog
     * that the request starts, and stays paused until the user answers it.
     */
    private void pauseForPermission(Activity asking) {
        if (asking == top() && asking != pausedForPermission && !asking.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause();
            pausedForPermission = asking;
        }
    }

    /** Ends the activity on top of the back stack, as the system ends one that a start clears. */
    private void end(boolean resumed) {
        ActivityController<? extends Activity> old = stack.remove(stack.size() - 1).controller;
        if (!old.get().isFinishing()) {
            old.get().finish();
        }
        if (resumed) {
            pause(old).stop();
        }
        old.destroy();
    }

    private boolean finishDone() {
        boolean finished = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                pause(entry.controller);
            }
            entry.controller.stop().destroy();
            Activity caller = i > 0 ? stack.get(i - 1).controller.get() : null;
            if (caller != null && entry.requestCode >= 0) {
                ShadowActivity finishedShadow = shadowOf(activity);
                shadowOf(caller).callOnActivityResult(entry.requestCode, finishedShadow.getResultCode(),
                        finishedShadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.start().resume();
            }
            finished = true;
        }
        return finished;
    }

    /** Turns the phone: the activity on top is made again, from the state it saved. */
    public void rotate() {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    /** The back key, on the dialog that shows or else on the activity on top. */
    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Taps the view with that id name, or else the first view that shows that text. */
    public boolean tap(String target) {
        View view = find(target);
        if (view == null) {
            return false;
        }
        View clickable = view;
        while (clickable != null && !clickable.hasOnClickListeners()) {
            if (clickable.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
        }
        (clickable != null ? clickable : view).performClick();
        settle();
        return true;
    }

    /**
     * Touches the view with that id name (or text) as a finger does: a press and a release at the
     * middle of the part of it that shows, handed to its window. For views that read the touch
     * itself rather than a click, such as the cards' carousel, which selects the card touched.
     */
    public boolean touch(String target) {
        View view = find(target);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (view == null || !view.getGlobalVisibleRect(shown)) {
            return false;
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
        return true;
    }

    /** Drags a finger leftwards across the view with that id name (or text), as to uncover a row's delete. */
    public boolean swipeLeft(String target) {
        View view = find(target);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (view == null || !view.getGlobalVisibleRect(shown)) {
            return false;
        }
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = shown.right - 1 - step * (shown.width() - 2) / 10f;
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, action, x, shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        settle();
        return true;
    }

    /**
     * Clicks the view itself with that id name (or text), such as a check box in a list row, not its
     * row; a view that takes no click passes the finger on to the one that holds it, as on a phone.
     */
    public boolean click(String target) {
        View view = find(target);
        if (view == null) {
            return false;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return true;
    }

    /**
     * Lets the app and its clock run, a quarter of a second a round, until a view with that id name
     * (or text) shows, for at most three minutes of app time; false if none showed by then.
     */
    public boolean waitFor(String target) {
        for (int round = 0; round < 720; round++) {
            if (findShown(target) != null) {
                settle();
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            ringAlarms();
            deliverPushes();
            startPending();
            finishDone();
            for (View root : roots()) {
                giveSurfaces(root);
            }
            try {
                Thread.sleep(25); // the app's background work runs on threads of its own
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Types the text into the field with that id name (the field inside it, for a compound view). */
    public boolean type(String id, String text) {
        View view = find(id);
        if (view instanceof ViewGroup) {
            view = firstField((ViewGroup) view);
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        settle();
        return true;
    }

    /**
     * Presses the keyboard's action key on the field with that id name (the field inside it, for a
     * compound view): the action its imeOptions name, Done when they name none.
     */
    public boolean action(String id) {
        View view = find(id);
        if (view instanceof ViewGroup) {
            view = firstField((ViewGroup) view);
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        int action = ((TextView) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((TextView) view).onEditorAction(action > android.view.inputmethod.EditorInfo.IME_ACTION_NONE ? action
                : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        return true;
    }

    /**
     * Answers the permissions that the screen on top asked for, as the user does in the system's
     * dialog, which paused the screen when it was asked: it resumes now; false when it asked for none.
     */
    public boolean answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        ActivityController<? extends Activity> screen = pause(stack.get(stack.size() - 1).controller);
        try {
            // the system's dialog is over: the screen may ask again (Android answers a second
            // request made while one is pending with nothing, a refusal)
            field(Activity.class, "mHasCurrentPermissionsRequest").setBoolean(top(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        screen.resume();
        settle();
        return true;
    }

    /**
     * Picks, in the drop-down list with that id name (the list inside it, for a compound view),
     * the entry that shows that text, as a user does in the list that opens on a tap. An amount in
     * the text matches whichever grouping and decimal marks the phone's locale shows it with
     * ("10,200.00€" picks "10.200,00€").
     */
    public boolean choose(String id, String entry) {
        View view = find(id);
        android.widget.Spinner list = view instanceof android.widget.Spinner ? (android.widget.Spinner) view
                : view instanceof ViewGroup ? firstOf((ViewGroup) view, android.widget.Spinner.class) : null;
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View shown = list.getAdapter().getDropDownView(position, null, list);
            if (firstText(shown, entry)) {
                list.setSelection(position);
                settle();
                return true;
            }
        }
        return false;
    }

    private static <T extends View> T firstOf(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T inside = firstOf((ViewGroup) child, type);
                if (inside != null) {
                    return inside;
                }
            }
        }
        return null;
    }

    private static boolean firstText(View view, String text) {
        if (view instanceof TextView && withoutMarks(text).equalsIgnoreCase(
                withoutMarks(((TextView) view).getText().toString().trim()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (firstText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String withoutMarks(String text) {
        return text.replaceAll("(?<=\\d)[.,](?=\\d)", "");
    }

    private static EditText firstField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText inside = firstField((ViewGroup) child);
                if (inside != null) {
                    return inside;
                }
            }
        }
        return null;
    }

    /**
     * Finds by id name first, then by shown text, then by the label a view gives to accessibility
     * (an image button's); when nothing on the screen matches, scrolls the lists and scroll views
     * down and looks again, as a user looks for what is further down, and then up.
     */
    public View find(String target) {
        int direction = 1;
        for (int step = 0; step < 60; step++) {
            View found = findShown(target);
            if (found != null || target.matches(".+#\\d+")) {
                return found; // the n-th on the screen is counted where it stands, without scrolling
            }
            boolean scrolled = false;
            for (View root : roots()) {
                scrolled |= scroll(root, direction);
            }
            if (!scrolled && direction < 0) {
                return null;
            }
            direction = scrolled ? direction : -1; // at the bottom: what is further up
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private View findShown(String target) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (nth.matches()) {
            return nthShown(nth.group(1), Integer.parseInt(nth.group(2)));
        }
        for (View root : roots()) {
            View byId = findById(root, target);
            if (byId != null) {
                return byId;
            }
        }
        for (View root : roots()) {
            View byText = findByText(root, target);
            if (byText != null) {
                return byText;
            }
        }
        for (View root : roots()) {
            View byLabel = findByLabel(root, target);
            if (byLabel != null) {
                return byLabel;
            }
        }
        return null;
    }

    /**
     * The n-th view on the screen (in the order {@link #screen} lists them) with that id name, or
     * else with that text, or else with that label; null when fewer show.
     */
    private View nthShown(String target, int n) {
        List<List<View>> kinds = java.util.Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (View root : roots()) {
            collect(root, target, kinds);
        }
        for (List<View> found : kinds) {
            if (!found.isEmpty()) {
                return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
            }
        }
        return null;
    }

    private void collect(View view, String target, List<List<View>> kinds) {
        if (!view.isShown()) {
            return;
        }
        if (target.equals(idName(view))) {
            kinds.get(0).add(view);
        }
        if (view instanceof TextView && target.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            kinds.get(1).add(view);
        }
        if (view.getContentDescription() != null && target.equalsIgnoreCase(view.getContentDescription().toString().trim())) {
            kinds.get(2).add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), target, kinds);
            }
        }
    }

    private View findByLabel(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getContentDescription() != null && label.equalsIgnoreCase(view.getContentDescription().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByLabel(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the innermost scrollable views that show by half their height, down (1) or up (-1);
     * false when none can.
     */
    private static boolean scroll(View view, int direction) {
        // views laid out below the screen show nothing yet: the view they are in scrolls them up
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return false;
        }
        boolean scrolled = false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrolled |= scroll(group.getChildAt(i), direction);
            }
        }
        if (!scrolled && view.canScrollVertically(direction)) {
            if (view instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) view).scrollListBy(direction * view.getHeight() / 2);
            } else {
                view.scrollBy(0, direction * view.getHeight() / 2);
            }
            scrolled = true;
        }
        return scrolled;
    }

    private View findById(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The windows on the screen: a dialog that shows first, then the activity on top. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The activity on top, a dialog that shows over it, the latest toast, and what they show. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append('\n');
        Dialog dialog = showingDialog();
        for (View root : roots()) {
            if (dialog != null && root == dialog.getWindow().getDecorView()) {
                out.append("-- dialog\n");
            }
            describe(root, out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    /** The screen, and a toast only the first time it shows. */
    public String show() {
        String screen = screen();
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast.equals(lastToast)) {
            screen = screen.replace("toast: " + toast + "\n", "");
        }
        lastToast = toast;
        return screen;
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            if (view.getId() == View.NO_ID && view.getParent() instanceof View) {
                id = idName((View) view.getParent());
            }
            out.append("field ").append(id).append(" = \"").append(field.getText()).append('"');
            if (field.getHint() != null) {
                out.append(" (").append(field.getHint()).append(')');
            }
            out.append('\n');
        } else if (view instanceof CompoundButton) {
            CompoundButton box = (CompoundButton) view;
            out.append("check ").append(id).append(box.isChecked() ? " [x] " : " [ ] ").append(box.getText()).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (view.hasOnClickListeners() || view.isClickable()) {
                out.append("button ").append(id).append(" \"").append(text).append("\"\n");
            } else if (text.length() > 0) {
                out.append("text ").append(id).append(" \"").append(text).append("\"\n");
            }
        } else if (view instanceof android.webkit.WebView) {
            out.append("web ").append(id).append(" \"").append(page((android.webkit.WebView) view)).append("\"\n");
        } else if (view.hasOnClickListeners() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            out.append("button ").append(id).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The text of the page a web view shows (no browser engine runs here): the HTML handed to it,
     * or the page at its address when the bank stand-in serves it, fetched once as the engine would.
     */
    private String page(android.webkit.WebView web) {
        org.robolectric.shadows.ShadowWebView shown = shadowOf(web);
        String html = shown.getLastLoadData() != null ? shown.getLastLoadData().data
                : shown.getLastLoadDataWithBaseURL() != null ? shown.getLastLoadDataWithBaseURL().data : null;
        String url = shown.getLastLoadedUrl();
        String bank = System.getProperty("velvonia.server.url", "-").replaceAll("/+$", "");
        if (html == null && url != null && url.startsWith(bank)) {
            html = pages.computeIfAbsent(url, address -> {
                try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(address).openStream(), "UTF-8")) {
                    return in.useDelimiter("\\A").hasNext() ? in.next() : "";
                } catch (java.io.IOException e) {
                    return null;
                }
            });
        }
        return html != null ? android.text.Html.fromHtml(html).toString().trim() : url != null ? url : "";
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + view.getId();
        }
    }
}

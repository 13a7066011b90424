/*
 * Turns incoming push extras into status-bar notifications, direct activity launches or service
 * starts, chosen by the push's serviceId. dispatch hands raw extras to the strategy only when they
 * carry a serviceId, and the strategy calls back onResult with a prepared bundle. onResult builds
 * a PushNotification from that bundle and switches on serviceId. Most branches pick a target
 * Intent and end in sendNotification, which posts through createStatusBarNotification and then
 * sends a local broadcast. Rich CTA pushes go through showRichPush, which uses custom RemoteViews
 * and a lazily built shared Picasso. HCE001 hands sectionData to the proximity module, whose
 * callback decides between starting a PIN screen and posting a notification, based on a flag
 * stored in shared preferences.
 */
package com.velvonia.model.pushnotification;

import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.ProximityModuleInterface;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.pushnotification.MyGcmListenerService;
import com.velvonia.applogic.services.PendingOpService;
import com.velvonia.applogic.services.ServicePrelievoSOSPush;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.push.cardless.prelievoeseguito.PrelievoCardlessEseguito;
import com.velvonia.model.push.instantPayment.InstantPayment;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.BonificoInstantPushEvaluatingActivity;
import com.velvonia.presentation.activity.CommercialNotificationActivity;
import com.velvonia.presentation.activity.InOffertaPushEvaluatingActivity;
import com.velvonia.presentation.activity.JiffyPushEvaluatingActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.MasterpassPushEvaluatingActivity;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.PushAccessNfcActivity;
import com.velvonia.presentation.activity.SplashActivity;
import com.velvonia.presentation.services.HeadsUpService;
import com.velvonia.presentation.utils.WidgetUtils;
import com.velvonia.presentation.receiver.RichPushReceiver;
import com.squareup.picasso.Picasso;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push notifications received from the application service
 */

public class PushNotificationDispatcher implements PushNotificationDispatcherStrategy.Callback {

    private static final String TAG = PushNotificationDispatcher.class.getSimpleName();

    /**
     * Holds the application context, so the dispatcher never keeps a caller's activity alive.
     * Every PendingIntent, notification and startActivity call in this class is built from it.
     */
    private Context context;
    /**
     * Receives the raw extras in dispatch and delivers the prepared bundle back through onResult
     * on this instance.
     */
    private PushNotificationDispatcherStrategy strategy;

    /**
     * Static, so every dispatcher instance shares it. It is created lazily, and only by
     * getRichPushPicasso.
     */
    private static Picasso richPushPicasso;

    /**
     * Any context may be passed, because only its application context is kept. The strategy is
     * required and is never replaced afterwards.
     */
    public PushNotificationDispatcher(Context context, @NonNull PushNotificationDispatcherStrategy dispatcherStrategy) {
        this.context = context.getApplicationContext();
        this.strategy = dispatcherStrategy;
    }

    /**
     * Receives extras bundle from the notification's payload to extract information and take action with the push notification
     */
    @DebugLog
    public void dispatch(Bundle extras) {

        // Extras without a serviceId are dropped silently, and onResult is never reached for them.
        // The extras bundle itself must not be null.
        String serviceId = extras.getString("serviceId", null);

        if (serviceId != null) {
            // Passes this object as the callback, so the converted bundle comes back through
            // onResult.
            strategy.dispatch(serviceId, extras, this);
        }
    }

    /**
     * Callback to receive the prepared bundle converted using the rules defined in the dispatch strategy
     */
    @Override
    public void onResult(@NonNull Bundle parameters) {

        // Built from the strategy's prepared parameters, not from the raw extras, so its fields
        // reflect whatever conversion the strategy applied.
        PushNotification pushNotification = new PushNotificationBuilder(parameters).build();

        // The empty default keeps the string switch below from running on null, which would throw.
        // A missing id hits default and ends as a commercial notification.
        String serviceId = parameters.getString("serviceId", "");

        // Both payload and params are JSON strings, parsed only in the branches that need them.
        // Either one may be null.
        String payload = parameters.getString("payload");
        final String jsonParams = parameters.getString("params");

        // Read once for the whole push. It decides between opening a screen directly and posting a
        // notification, and whether a heads-up service is started.
        final boolean appInForeGround = ApplicationInstance.getInstance().isAppInForeground();

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Cases that return have fully handled the push. Cases that break (OUTBOUND001,
        // INOFFERTA001, CCE001 when their checks fail, and default) fall through to the commercial
        // notification built after the switch.
        switch (serviceId) {

            // In the foreground no notification is posted; pending operations are requested
            // instead. In the background the landing-page notification gets a random id.
            case "SICUREZZA001":
            case "SICUREZZA003":

                if (appInForeGround) {
                    PendingOpService.requestPendingOperations(context);
                } else {
                    Random rand = new Random();
                    // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so successive pushes
                    // almost always get different notification ids and do not replace one another.
                    int pushId = rand.nextInt(Integer.MAX_VALUE);

                    showLandingPageNotification(pushNotification, pushId);
                }

                return;

            // In the foreground the landing page opens at once. NEW_TASK is required when starting
            // from the application context, and CLEAR_TASK makes the landing page the only
            // activity in its task.
            case "SICUREZZA006":
            case "SICUREZZA002":

                if (appInForeGround) {
                    Intent i = new Intent(context, LandingPageActivity2.class);
                    i.putExtra("RECEIVED_SMART_PUSH", pushNotification);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                } else {
                    Random rand = new Random();
                    int pushId = rand.nextInt(Integer.MAX_VALUE);

                    showLandingPageNotification(pushNotification, pushId);
                }

                return;

            // Handled exactly like SICUREZZA006 and SICUREZZA002: direct landing page in the
            // foreground, notification with a random id otherwise.
            case "SICUREZZA004":
            case "SICUREZZA005":

                if (appInForeGround) {
                    Intent i = new Intent(context, LandingPageActivity2.class);
                    i.putExtra("RECEIVED_SMART_PUSH", pushNotification);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                } else {
                    Random rand = new Random();
                    int pushId = rand.nextInt(Integer.MAX_VALUE);

                    showLandingPageNotification(pushNotification, pushId);
                }

                return;

            // Passing a null payload to sendJiffyNotification gives this push a random
            // notification id and no action buttons. Passing false makes the tap open
            // JiffyPushEvaluatingActivity through PendingIntent.getActivity.
            case "JIFFY008":
                LogUtils.logInfo(TAG, "********************* PUSH JIFFY 008 *********************");
                if (payload != null) {
                    JiffyPushPayload jiffyPushPayload = JacksonUtils.readValue(payload.getBytes(), JiffyPushPayload.class);

                    Intent i = new Intent(context, JiffyPushEvaluatingActivity.class);
                    i.putExtra("PUSH_PAYMENT_DATA", jiffyPushPayload);
                    sendJiffyNotification(pushNotification, i, 0, null, false);
                    // Starts HeadsUpService only when the app was in the foreground; otherwise the
                    // posted notification is the only signal.
                    startHeadsUpIfNeeded(appInForeGround, pushNotification);
                }

                return;
            // Same handling as JIFFY008: parse the payload, open the evaluating activity on tap,
            // use a random id and show no actions.
            case "JIFFY009":
                LogUtils.logInfo(TAG, "********************* PUSH JIFFY 009 *********************");

                if (payload != null) {
                    JiffyPushPayload jiffyPushPayload = JacksonUtils.readValue(payload.getBytes(), JiffyPushPayload.class);

                    Intent i = new Intent(context, JiffyPushEvaluatingActivity.class);
                    i.putExtra("PUSH_PAYMENT_DATA", jiffyPushPayload);

                    sendJiffyNotification(pushNotification, i, 0, null, false);
                    startHeadsUpIfNeeded(appInForeGround, pushNotification);
                }

                return;
            // Same handling as JIFFY008 and JIFFY009.
            case "JIFFY011":
                LogUtils.logInfo(TAG, "********************* PUSH JIFFY 011 *********************");

                if (payload != null) {
                    JiffyPushPayload jiffyPushPayload = JacksonUtils.readValue(payload.getBytes(), JiffyPushPayload.class);

                    Intent i = new Intent(context, JiffyPushEvaluatingActivity.class);
                    i.putExtra("PUSH_PAYMENT_DATA", jiffyPushPayload);

                    sendJiffyNotification(pushNotification, i, 0, null, false);
                    startHeadsUpIfNeeded(appInForeGround, pushNotification);
                }

                return;
            // In the foreground, an activity starts directly only when the payload carries the
            // full business, extended data and IdRichiestaPagamentoOnlineRif chain; otherwise
            // nothing is shown. In the background, a notification is posted instead.
            case "JIFFY012":
                LogUtils.logInfo(TAG, "********************* PUSH JIFFY 012 *********************");

                if (payload != null) {
                    JiffyPushPayload jiffyPushPayload = JacksonUtils.readValue(payload.getBytes(), JiffyPushPayload.class);

                    if (appInForeGround) {
                        if (jiffyPushPayload != null && jiffyPushPayload.getBusiness() != null &&
                                jiffyPushPayload.getBusiness().getExtendedData() != null &&
                                jiffyPushPayload.getBusiness().getExtendedData().getIdRichiestaPagamentoOnlineRif() != null) {
                            context.startActivity(EsselungaNotificationHelper.getEsselungaOpenAppIntent(context, jiffyPushPayload));
                        }
                    } else {
                        // This constant is the same one sendJiffyNotification assigns as the
                        // notification id whenever it receives a payload.
                        Intent intent = EsselungaNotificationHelper.getEsselungaTapOnPushIntent(context, jiffyPushPayload,
                                56326);
                        // Passing true makes sendNotification wrap this intent with
                        // PendingIntent.getService. Passing the parsed payload gives the
                        // notification a fixed id and action buttons.
                        sendJiffyNotification(pushNotification, intent, 0, jiffyPushPayload, true);
                        startHeadsUpIfNeeded(appInForeGround, pushNotification);
                    }

                }

                return;
            // Posted with a random id and opens SplashActivity on tap. A heads-up is added when
            // the app was in the foreground.
            case "SCADBANC001":
                Random rand = new Random();
                int pushId = rand.nextInt(Integer.MAX_VALUE);
                showSplashNotification(pushNotification, pushId);
                startHeadsUpIfNeeded(appInForeGround, pushNotification);
                return;
            case "MESSGEST001":

                // Marks the push as coming from the gestore before it is embedded in the
                // notification's intent. MESSGEST002 sets the same flag to false.
                pushNotification.getData().setFromGestore(true);

                if (payload != null) {
                    try {
                        // Reads root.message.id into idThread; for example
                        // {"root":{"message":{"id":"T1"}}} gives "T1". optString returns "" when
                        // id is absent. Malformed JSON is ignored, and the notification is still
                        // posted without a thread id.
                        JSONObject limitJsonObject = new JSONObject(payload);
                        JSONObject rootJsonObject = limitJsonObject.optJSONObject("root");
                        if (rootJsonObject != null) {
                            JSONObject messageJsonObject = rootJsonObject.optJSONObject("message");
                            if (messageJsonObject != null) {
                                String idThread = messageJsonObject.optString("id");
                                pushNotification.getData().setIdThread(idThread);
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                }

                int idMessage = new Random().nextInt(Integer.MAX_VALUE);
                showSplashNotification(pushNotification, idMessage);
                startHeadsUpIfNeeded(appInForeGround, pushNotification);

                return;
            case "HCE001":

                LogUtils.logInfo(TAG, "****** PUSH HCE001 ******");

                // Sent for every HCE001 push, before and regardless of the sectionData check
                // below.
                WidgetUtils.sendWidgetUpdateBroadcast(context);

                // Read from the prepared parameters. When it is absent, the proximity module is
                // not called and nothing is shown.
                String sectionData = parameters.getString("sectionData");

                if (sectionData != null) {

                    //controllo se e' passato almeno un timeout dalla tap on push
                    final SharedPreferencesService spS = SharedPreferencesService.newInstance();
                    // A stored value of -1 means the PIN-push flag is unset; any other stored
                    // timestamp makes timeoutElapsed true.
                    long pushTimeStamp = spS.getNfcPinPushFlag(context);
                    boolean timeoutElapsed = (pushTimeStamp != -1);
                    LogUtils.logInfo(TAG, "timeoutElapsed = " + timeoutElapsed);

                    // Any exception from the proximity module is only logged, so a failure here
                    // posts nothing.
                    try {
                        // The callback keeps this push and its sectionData. handlePinPush reads
                        // the flag again rather than relying on the value computed here.
                        ProximityModuleInterface.getInstance()
                                .managePushMessage(sectionData,
                                        true,
                                        timeoutElapsed,
                                        new CustomRemoteMangementCallback(timeoutElapsed, pushNotification, sectionData, appInForeGround),
                                        context);
                    } catch (Exception ex) {
                        LogUtils.logInfo(TAG, "Exception during ProximityModuleInterface.getInstance().managePushMessage: " + ex);
                    }
                }

                return;
            // Reads ID_THREAD from params into idThread. A missing key gives "", and bad JSON is
            // only logged, so the notification is posted either way.
            case "MESSGEST002":

                // This is the same params string already held in jsonParams.
                String paramsString = parameters.getString("params");
                if (paramsString != null) {
                    try {
                        JSONObject paramsJsonObject = new JSONObject(paramsString);
                        String idThread = paramsJsonObject.optString("ID_THREAD");
                        pushNotification.getData().setIdThread(idThread);
                    } catch (JSONException e) {
                        LogUtils.logInfoWithError(TAG, "errore PushNotificationConstants.ServiceId.RISPOSTE_CU", e);
                    }
                }

                pushNotification.getData().setFromGestore(false);

                int idRispostaCU = new Random().nextInt(Integer.MAX_VALUE);
                showSplashNotification(pushNotification, idRispostaCU);
                startHeadsUpIfNeeded(appInForeGround, pushNotification);

                return;

            // payload.input must contain importo, indirizzoAtm, numeroRapporto and tipoRapporto as
            // strings. getJSONObject and getString throw when any is missing, and the catch then
            // logs the error and posts nothing.
            case "CARDLESS001":
                LogUtils.logInfo(TAG, "****** PUSH CARDLESS_OK ******");

                try {

                    JSONObject payloadJson = new JSONObject(parameters.getString("payload"));

                    JSONObject jInput = payloadJson.getJSONObject("input");

                    PrelievoCardlessEseguito prelievoCardless = new PrelievoCardlessEseguito();

                    prelievoCardless.setImporto(jInput.getString("importo"));
                    prelievoCardless.setIndirizzoAtm(jInput.getString("indirizzoAtm"));
                    prelievoCardless.setNumeroRapporto(jInput.getString("numeroRapporto"));
                    prelievoCardless.setTipoRapporto(jInput.getString("tipoRapporto"));

                    // The tap target is a service, not an activity; sendPrelievoSOSNotification
                    // wraps it with PendingIntent.getService.
                    Intent ic = new Intent(context, ServicePrelievoSOSPush.class);
                    ic.putExtra("PE_NOTIFICATION_PAYLOAD_KEY", prelievoCardless);

                    sendPrelievoSOSNotification(pushNotification, ic, 0);
                    startHeadsUpIfNeeded(appInForeGround, pushNotification);

                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }

                return;
            // Carries no payload-derived extras. sendNotification still adds the push itself under
            // RECEIVED_SMART_PUSH.
            case "CARDLESS002":
                LogUtils.logInfo(TAG, "****** PUSH CARDLESS_SCADUTO ******");

                Intent icScaduto = new Intent(context, ServicePrelievoSOSPush.class);

                sendPrelievoSOSNotification(pushNotification, icScaduto, 0);
                startHeadsUpIfNeeded(appInForeGround, pushNotification);

                return;
            case "CARDLESS003":
                LogUtils.logInfo(TAG, "****** PUSH CARDLESS_KO ******");

                // The diagnostic logging sits inside its own try, so a null part such as the CTA
                // descriptor cannot stop the notification below from being posted.
                try {
                    LogUtils.logWarning(TAG, "pushNotification.getData().getPayload().toString():[" + pushNotification.getData().getPayload().toString() + "]");
                    LogUtils.logWarning(TAG, "pushNotification.getData().getIdThread():[" + pushNotification.getData().getIdThread() + "]");
                    LogUtils.logWarning(TAG, "pushNotification.getData().getCtaDescriptor():[" + pushNotification.getData().getCtaDescriptor().toString() + "]");
                    LogUtils.logWarning(TAG, "pushNotification.getData().getSectionData():[" + pushNotification.getData().getSectionData() + "]");
                    LogUtils.logWarning(TAG, "pushNotification.getNotification().getTitle():[" + pushNotification.getNotification().getTitle() + "]");
                    LogUtils.logWarning(TAG, "pushNotification.getNotification().getBody():[" + pushNotification.getNotification().getBody() + "]");

                } catch (Exception e) {
                }

                Intent icKo = new Intent(context, ServicePrelievoSOSPush.class);

                sendPrelievoSOSNotification(pushNotification, icKo, 0);
                startHeadsUpIfNeeded(appInForeGround, pushNotification);

                return;
            // The parsed payload is used twice: as an extra on the tap intent, and by
            // sendMasterpassNotification to pick a fixed id and action buttons.
            case "MP001":

                LogUtils.logInfo(TAG, "****** PUSH MASTERPASS_001 ******");

                if (payload != null) {

                    MasterpassPaymentPayload masterpassPushPayload = JacksonUtils.readValue(payload.getBytes(), MasterpassPaymentPayload.class);

                    Intent i = new Intent(context, MasterpassPushEvaluatingActivity.class);
                    i.putExtra("PUSH_MASTERPASS_PAYLOAD", masterpassPushPayload);
                    i.putExtra("FROM_MASTERPASS", true);

                    sendMasterpassNotification(pushNotification, i, 0, masterpassPushPayload);
                    startHeadsUpIfNeeded(appInForeGround, pushNotification);
                }

                return;
            // The braces give this case its own scope for its local names.
            case "SCTIST01": {

                LogUtils.logInfo(TAG, "****** INSTANT_PAYMENT ******");

                // TextUtils.isEmpty covers both a null and an empty payload.
                if (!TextUtils.isEmpty(payload)) {

                    LogUtils.logInfo(TAG, payload + "");

                    InstantPayment instantPayment = JacksonUtils.readValue(payload.getBytes(), InstantPayment.class);

                    // The notification is posted only when the parsed payload carries its notice
                    // data; otherwise this push produces nothing.
                    if (instantPayment != null && instantPayment.getBonificoImmediatoNoticeData() != null) {

                        Intent instantPayments = new Intent(context.getApplicationContext(), BonificoInstantPushEvaluatingActivity.class);
                        instantPayments.putExtra("resultFromPush", instantPayment.getBonificoImmediatoNoticeData());
                        instantPayments.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // One random value serves three roles: key in the session item-label map,
                        // PendingIntent request code, and notification id.
                        Random r = new Random();
                        final int itemLabel = r.nextInt(Integer.MAX_VALUE);

                        // The session map may not exist yet, so it is created here. It then maps
                        // this notification id to the operation key and is stored back in
                        // SessionDataManager.
                        HashMap<Integer, String> hm = SessionDataManager.getInstance().getItemLabels();
                        if (hm == null)
                            hm = new HashMap<>();

                        String chiaveOperazione = null;

                        if (instantPayment != null && instantPayment.getBonificoImmediatoNoticeData() != null)
                            chiaveOperazione = instantPayment.getBonificoImmediatoNoticeData().getChiaveOperazione();

                        hm.put(itemLabel, chiaveOperazione);
                        SessionDataManager.getInstance().setItemLabels(hm);

                        // Using itemLabel as the request code gives each instant payment its own
                        // PendingIntent. FLAG_ONE_SHOT lets that intent fire only once.
                        sendNotification(pushNotification, instantPayments, false,
                                PendingIntent.FLAG_ONE_SHOT, itemLabel, false, null, itemLabel);
                    }
                }

                return;
            }
            // A rich push is shown only when params.deviceFamily is cat1, cat2 or cat3 and a
            // payload exists; otherwise the case breaks to the commercial fallback. For cat1,
            // showRichPush posts nothing, and the return still skips the fallback.
            case "OUTBOUND001":
            case "INOFFERTA001":

                LogUtils.logInfo(TAG, "****** PUSH WITH CTA ******");

                if (jsonParams != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonParams);

                        // optString returns "" when deviceFamily is missing, which fails
                        // isCtaCategory and leads to the fallback.
                        String category = jsonObject.optString("deviceFamily");

                        if (isCtaCategory(category)) {

                            if (payload != null) {

                                showRichPush(category, payload, pushNotification);
                                return;

                            }
                        }

                    } catch (JSONException e) {
                        LogUtils.logInfoWithError(TAG, "errore parsando json di PUSH_NOTIFICATION_WITH_CTA", e);
                    }
                }

                break;
            // Every path through these cases returns, so when the category fails or the JSON is
            // malformed nothing is shown and the commercial fallback is never reached.
            case "INOFFACCRCASH":
            case "INOFFATTCPN":
            case "INOFFATTOFF":
            case "INOFFPROSSCAD":
            case "INOFFRENDCASH":

                LogUtils.logInfo(TAG, "****** PUSH IN OFFERTA ******");

                if (jsonParams != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonParams);

                        String category = jsonObject.optString("deviceFamily");

                        if (isCtaCategory(category) && payload != null) {
                            int pushItemLabelId = new Random().nextInt(Integer.MAX_VALUE);
                            Intent pushIntent = new Intent(context, InOffertaPushEvaluatingActivity.class);
                            // This extra makes sendNotification use the push title as the
                            // notification title instead of the app name.
                            pushIntent.putExtra("EXTRA_IN_OFFERTA_PUSH", true);
                            pushIntent.putExtra("RECEIVED_PUSH", pushNotification);
                            // Request code 0 with FLAG_UPDATE_CURRENT means all these
                            // notifications share one PendingIntent. Each new push replaces the
                            // extras that earlier, still visible notifications deliver on tap.
                            sendNotification(pushNotification, pushIntent, false, PendingIntent.FLAG_UPDATE_CURRENT, 0, false, null, pushItemLabelId);
                        }
                    } catch (JSONException e) {
                        LogUtils.logInfoWithError(TAG, "errore parsando json di PUSH_NOTIFICATION_WITH_CTA", e);
                    }
                }

                return;
            // Same rules as OUTBOUND001: a rich push when the category and payload qualify,
            // otherwise the commercial fallback.
            case "CCE001":

                LogUtils.logInfo(TAG, "****** PUSH WITH CTA ******");

                if (jsonParams != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonParams);

                        String category = jsonObject.optString("deviceFamily");

                        if (isCtaCategory(category)) {

                            if (payload != null) {

                                showRichPush(category, payload, pushNotification);
                                return;

                            }
                        }

                    } catch (JSONException e) {
                        LogUtils.logInfoWithError(TAG, "errore parsando json di PUSH_NOTIFICATION_WITH_CTA", e);
                    }
                }

                break;

            default:
                break;
        }

        // unhandled pushes are shown as commercial notifications
        JSONObject parsedPayload = new JSONObject();
        // A null or non-JSON payload leaves the object empty. sendCommercialNotification then
        // fails to read sottotitolo, logs the error and posts nothing.
        try {
            if (payload != null)
                parsedPayload = new JSONObject(payload);
        } catch (JSONException e) {
            LogUtils.logThrowable(e);
        }

        Intent i = new Intent(context, CommercialNotificationActivity.class);
        i.putExtra("RECEIVED_COMMERCIAL_PUSH", pushNotification);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The commercial path takes only the parsed payload JSON; the PushNotification extra set
        // above travels with the intent but is not read for the notification text.
        sendCommercialPush(parsedPayload, i, 0);
    }

    /**
     * Builds and posts a custom-layout notification for cat2 and cat3, filling its text and CTA
     * buttons from the payload JSON. cat1 and any other category post nothing, and a JSON error is
     * only logged.
     */
    private void showRichPush(String category, String payload, PushNotification pushNotification) {

        if (payload != null) {

            // Math.random() * 10 truncated gives an id from 0 to 9; for example 0.734 becomes 7.34
            // and then 7. With only ten ids, a new rich push may replace an existing one that has
            // the same id.
            double random = Math.random() * 10;
            int pushId = (int) random;

            try {
                JSONObject jsonObject = new JSONObject(payload);

                // optString never returns null; missing keys become "", so the isEmpty checks
                // below see empty strings.
                String pushSubtitle = jsonObject.optString("sottotitolo");
                String pushTitle = jsonObject.optString("titolo_html_rich_push");
                String pushText = jsonObject.optString("testo_rich_push");
                String pushShortDescription = jsonObject.optString("descrizione_breve");

                // When cta_tap carries a URL, tapping the notification body sends that URL to
                // RichPushReceiver as a broadcast.
                JSONObject pushCtaTap = jsonObject.optJSONObject("cta_tap");

                Intent tapCTAIntent = null;
                if (pushCtaTap != null) {
                    String tapUrl = pushCtaTap.optString("url");
                    if (!TextUtils.isEmpty(tapUrl)) {
                        tapCTAIntent = createCtaIntent(tapUrl, pushNotification, pushId);
                    }
                }

                JSONObject pushCta1 = jsonObject.optJSONObject("cta1");
                JSONObject pushCta2 = jsonObject.optJSONObject("cta2");

                // Formats the current device time, such as 14:05, for the time view of the
                // layouts.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

                switch (category) {
                    case "cat1":
                        break;
                    case "cat2":

                        // Starts from the compat rich notification, then replaces its expanded
                        // view with the cat2 layout.
                        android.app.Notification notification =
                                buildRichNotification(pushSubtitle, pushShortDescription, pushTitle, pushText, tapCTAIntent);

                        RemoteViews catOneContentView = new RemoteViews(context.getPackageName(), R.layout.notification_rich_cat2);
                        notification.bigContentView = catOneContentView;

                        // An empty subtitle falls back to the app description. The subtitle view
                        // prefers the short description and otherwise uses the subtitle.
                        catOneContentView.setTextViewText(R.id.expanded_title, TextUtils.isEmpty(pushSubtitle) ? context.getString(R.string.app_description) : pushSubtitle);
                        catOneContentView.setTextViewText(R.id.notification_time, sdf.format(Calendar.getInstance().getTime()));
                        catOneContentView.setTextViewText(R.id.notification_subtitle, !TextUtils.isEmpty(pushShortDescription) ? pushShortDescription : pushSubtitle);

                        // When cta1 exists but its text is empty, the button stays visible with
                        // its layout text and has no click intent. Only a missing cta1 object
                        // hides it.
                        if (pushCta1 != null) {

                            String cta1Text = pushCta1.optString("testo");
                            String cta1Url = pushCta1.optString("url");

                            if (!TextUtils.isEmpty(cta1Text)) {
                                catOneContentView.setTextViewText(R.id.notification_cta1, cta1Text);
                                if (!TextUtils.isEmpty(cta1Url)) {
                                    Intent ctaIntent = createCtaIntent(cta1Url, pushNotification, pushId);
                                    if (ctaIntent != null) {
                                        // CTA intents go to RichPushReceiver. Request code 0 here and 1
                                        // for cta2 keep the two buttons' PendingIntents distinct,
                                        // because request code is part of PendingIntent matching.
                                        catOneContentView.setOnClickPendingIntent(R.id.notification_cta1, PendingIntent.getBroadcast(context, 0, ctaIntent, PendingIntent.FLAG_ONE_SHOT));
                                    }
                                }
                            }

                        } else {
                            catOneContentView.setViewVisibility(R.id.notification_cta1, View.GONE);
                        }

                        if (pushCta2 != null) {

                            String cta2Text = pushCta2.optString("testo");
                            String cta2Url = pushCta2.optString("url");

                            if (!TextUtils.isEmpty(cta2Text)) {
                                catOneContentView.setTextViewText(R.id.notification_cta2, cta2Text);
                                if (!TextUtils.isEmpty(cta2Url)) {
                                    Intent ctaIntent = createCtaIntent(cta2Url, pushNotification, pushId);
                                    if (ctaIntent != null) {
                                        // Unlike cta1, which is FLAG_ONE_SHOT, this intent can be
                                        // sent again, and a newer cta2 intent refreshes its
                                        // extras.
                                        catOneContentView.setOnClickPendingIntent(R.id.notification_cta2, PendingIntent.getBroadcast(context, 1, ctaIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                    }
                                }
                            }

                        } else {
                            catOneContentView.setViewVisibility(R.id.notification_cta2, View.GONE);
                        }


                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posted under the 0–9 id drawn at the top of the method.
                        notificationManager.notify(pushId, notification);

                        break;
                    case "cat3":

                        // API 24 and later use the platform builder with separate collapsed and
                        // expanded custom views. Older versions reuse the compat notification and
                        // swap in only the expanded view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            RemoteViews collapsedNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_rich_cat3_collapsed);
                            RemoteViews expandedCatThreeContentView = new RemoteViews(context.getPackageName(), R.layout.notification_rich_cat3);

                            final android.app.Notification collapsedNotification = new Notification.Builder(context)
                                    .setSmallIcon(R.drawable.push_notification)
                                    .setCustomContentView(collapsedNotificationView)
                                    .setCustomBigContentView(expandedCatThreeContentView)
                                    .setAutoCancel(true)
                                    .build();

                            pushTitle = jsonObject.optString("titolo_html_rich_push");
                            pushText = jsonObject.optString("testo_rich_push");
                            String pushImageUrl = jsonObject.optString("immagine_rich_push");

                            collapsedNotificationView.setImageViewResource(R.id.image_icon, R.drawable.ic_rich_push);
                            collapsedNotificationView.setTextViewText(R.id.expanded_title, context.getString(R.string.app_description));
                            // Html.FROM_HTML_MODE_LEGACY exists only from API 24, so the
                            // two-argument fromHtml is used only in this branch; the older branch
                            // calls the single-argument form.
                            collapsedNotificationView.setTextViewText(R.id.notification_title, Html.fromHtml(pushTitle, Html.FROM_HTML_MODE_LEGACY));
                            collapsedNotificationView.setTextViewText(R.id.notification_testo_rich, Html.fromHtml(pushText, Html.FROM_HTML_MODE_LEGACY));

                            if (pushText != null && !pushText.isEmpty()) {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_testo_rich, View.VISIBLE);
                                expandedCatThreeContentView.setTextViewText(R.id.notification_testo_rich, Html.fromHtml(pushText, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_testo_rich, View.GONE);
                            }
                            if (pushTitle != null && !pushTitle.isEmpty()) {

                                expandedCatThreeContentView.setViewVisibility(R.id.notification_title, View.VISIBLE);
                                expandedCatThreeContentView.setTextViewText(R.id.notification_title, Html.fromHtml(pushTitle, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_title, View.GONE);
                            }
                            expandedCatThreeContentView.setTextViewText(R.id.notification_time, sdf.format(Calendar.getInstance().getTime()));

                            if (pushCta1 != null) {

                                String cta1Text = pushCta1.optString("testo");
                                String cta1Url = pushCta1.optString("url");

                                if (!TextUtils.isEmpty(cta1Text)) {
                                    expandedCatThreeContentView.setTextViewText(R.id.notification_cta1, cta1Text);
                                    if (!TextUtils.isEmpty(cta1Url)) {
                                        Intent ctaIntent = createCtaIntent(cta1Url, pushNotification, pushId);
                                        if (ctaIntent != null) {
                                            expandedCatThreeContentView.setOnClickPendingIntent(R.id.notification_cta1, PendingIntent.getBroadcast(context, 0, ctaIntent, PendingIntent.FLAG_ONE_SHOT));
                                        }
                                    }
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_cta1, View.GONE);
                            }

                            if (pushCta2 != null) {

                                String cta2Text = pushCta2.optString("testo");
                                String cta2Url = pushCta2.optString("url");

                                if (!TextUtils.isEmpty(cta2Text)) {
                                    expandedCatThreeContentView.setTextViewText(R.id.notification_cta2, cta2Text);
                                    if (!TextUtils.isEmpty(cta2Url)) {
                                        Intent ctaIntent = createCtaIntent(cta2Url, pushNotification, pushId);
                                        if (ctaIntent != null) {
                                            expandedCatThreeContentView.setOnClickPendingIntent(R.id.notification_cta2, PendingIntent.getBroadcast(context, 1, ctaIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                        }
                                    }
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_cta2, View.GONE);
                            }

                            // The image view is shown only when a URL is given; otherwise it is
                            // hidden.
                            if (pushImageUrl != null && !pushImageUrl.isEmpty()) {

                                expandedCatThreeContentView.setViewVisibility(R.id.notification_image, View.VISIBLE);

                                // Escapes every character outside the allowed set while keeping
                                // URL separators and '%'; for example "/img/a b.png" becomes
                                // "/img/a%20b.png", and sequences that are already escaped stay
                                // unchanged.
                                pushImageUrl = Uri.encode(pushImageUrl, "@#&=*+-_.,:!?()/~'%");

                                if (!(pushImageUrl.contains("http"))) {
                                    pushImageUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + pushImageUrl;
                                }

                                // A single Picasso instance, built on the app's shared HTTP client,
                                // is reused across pushes, so image requests use the same client
                                // configuration as other network calls.
                                final Picasso picasso = getRichPushPicasso(context);

                                // Picasso requires into() to be called on the main thread. The
                                // RemoteViews overload sets the loaded bitmap and posts the
                                // notification again under pushId, updating the one posted below.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    picasso
                                            .load(pushImageUrl)
                                            .into(expandedCatThreeContentView, R.id.notification_image, pushId, collapsedNotification);
                                } else {
                                    final String finalPushImageUrl = pushImageUrl;
                                    // Off the main thread the load is posted to the main looper,
                                    // so the notify below runs first and the image arrives in a
                                    // later update.
                                    new Handler(context.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            picasso
                                                    .load(finalPushImageUrl)
                                                    .into(expandedCatThreeContentView, R.id.notification_image, pushId, collapsedNotification);
                                        }
                                    });
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_image, View.GONE);
                            }

                            NotificationManager notificationM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Posted right away with no image; the Picasso target later posts
                            // again under the same id with the bitmap.
                            notificationM.notify(pushId, collapsedNotification);


                        } else {

                            // Before API 24, the compat notification provides the collapsed view
                            // and only bigContentView uses the cat3 layout.
                            android.app.Notification notificationCompat =
                                    buildRichNotification(pushSubtitle, pushShortDescription, pushTitle, pushText, tapCTAIntent);

                            pushTitle = jsonObject.optString("titolo_html_rich_push");
                            pushText = jsonObject.optString("testo_rich_push");
                            String pushImageUrl = jsonObject.optString("immagine_rich_push");

                            RemoteViews expandedCatThreeContentView = new RemoteViews(context.getPackageName(), R.layout.notification_rich_cat3);
                            notificationCompat.bigContentView = expandedCatThreeContentView;

                            if (pushText != null && !pushText.isEmpty()) {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_testo_rich, View.VISIBLE);
                                // The single-argument fromHtml is used because this branch runs
                                // below API 24.
                                expandedCatThreeContentView.setTextViewText(R.id.notification_testo_rich, Html.fromHtml(pushText));
                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_testo_rich, View.GONE);
                            }
                            if (pushTitle != null && !pushTitle.isEmpty()) {

                                expandedCatThreeContentView.setViewVisibility(R.id.notification_title, View.VISIBLE);
                                expandedCatThreeContentView.setTextViewText(R.id.notification_title, Html.fromHtml(pushTitle));
                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_title, View.GONE);
                            }
                            expandedCatThreeContentView.setTextViewText(R.id.notification_time, sdf.format(Calendar.getInstance().getTime()));

                            if (pushCta1 != null) {

                                String cta1Text = pushCta1.optString("testo");
                                String cta1Url = pushCta1.optString("url");

                                if (!TextUtils.isEmpty(cta1Text)) {
                                    expandedCatThreeContentView.setTextViewText(R.id.notification_cta1, cta1Text);
                                    if (!TextUtils.isEmpty(cta1Url)) {
                                        Intent ctaIntent = createCtaIntent(cta1Url, pushNotification, pushId);
                                        if (ctaIntent != null) {
                                            expandedCatThreeContentView.setOnClickPendingIntent(R.id.notification_cta1, PendingIntent.getBroadcast(context, 0, ctaIntent, PendingIntent.FLAG_ONE_SHOT));
                                        }
                                    }
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_cta1, View.GONE);
                            }

                            if (pushCta2 != null) {

                                String cta2Text = pushCta2.optString("testo");
                                String cta2Url = pushCta2.optString("url");

                                if (!TextUtils.isEmpty(cta2Text)) {
                                    expandedCatThreeContentView.setTextViewText(R.id.notification_cta2, cta2Text);
                                    if (!TextUtils.isEmpty(cta2Url)) {
                                        Intent ctaIntent = createCtaIntent(cta2Url, pushNotification, pushId);
                                        if (ctaIntent != null) {
                                            expandedCatThreeContentView.setOnClickPendingIntent(R.id.notification_cta2, PendingIntent.getBroadcast(context, 1, ctaIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                        }
                                    }
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_cta2, View.GONE);
                            }

                            if (pushImageUrl != null && !pushImageUrl.isEmpty()) {

                                expandedCatThreeContentView.setViewVisibility(R.id.notification_image, View.VISIBLE);

                                pushImageUrl = Uri.encode(pushImageUrl, "@#&=*+-_.,:!?()/~'%");

                                if (!(pushImageUrl.contains("http"))) {
                                    pushImageUrl = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + pushImageUrl;
                                }

                                final Picasso picasso = getRichPushPicasso(context);

                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    picasso
                                            .load(pushImageUrl)
                                            .into(expandedCatThreeContentView, R.id.notification_image, pushId, notificationCompat);
                                } else {
                                    final String finalPushImageUrl = pushImageUrl;
                                    new Handler(context.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            picasso
                                                    .load(finalPushImageUrl)
                                                    .into(expandedCatThreeContentView, R.id.notification_image, pushId, notificationCompat);
                                        }
                                    });
                                }

                            } else {
                                expandedCatThreeContentView.setViewVisibility(R.id.notification_image, View.GONE);
                            }

                            NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManagerCompat.notify(pushId, notificationCompat);

                        }

                        break;
                }

            } catch (JSONException e) {
                LogUtils.logThrowable(e);
            }

        }
    }

    /**
     * Every CTA becomes an explicit broadcast to RichPushReceiver with action CTA_RP, carrying the
     * URL, the push and its notification id. This method never returns null, so the callers' null
     * checks always pass.
     */
    private Intent createCtaIntent(String ctaUrl, PushNotification pushNotification, int pushId) {
        Intent ctaIntent = new Intent(context, RichPushReceiver.class);
        ctaIntent.setAction("CTA_RP");
        ctaIntent.putExtra("URL", ctaUrl);
        ctaIntent.putExtra("PUSH", pushNotification);
        ctaIntent.putExtra("PUSH_ID", pushId);
        return ctaIntent;
    }

    /**
     * Builds the compat base notification shared by cat2 and pre-API-24 cat3. The content text
     * prefers the title and otherwise uses the subtitle; the ticker prefers the subtitle and
     * otherwise uses the short description. setWhen(0) fixes the timestamp instead of using the
     * posting time.
     */
    private android.app.Notification buildRichNotification(String pushSubtitle, String pushShortDescription, String pushTitle, String pushText,
                                                           Intent pendingIntent) {
        Resources res = context.getResources();
        // The large icon bitmap is decoded from resources on every call.
        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.ic_rich_push);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(context.getString(R.string.app_description))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(TextUtils.isEmpty(pushTitle) ? pushSubtitle : pushTitle)
                .setSubText(pushText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(TextUtils.isEmpty(pushTitle) ? pushSubtitle : pushTitle))
                .setTicker(!TextUtils.isEmpty(pushSubtitle) ? pushSubtitle : pushShortDescription)
                .setAutoCancel(true).setWhen(0)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL);

        if (pendingIntent != null) {
            // The tap intent is a RichPushReceiver broadcast, so it is wrapped with getBroadcast
            // rather than getActivity.
            builder.setContentIntent(PendingIntent.getBroadcast(context, 0, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        return builder.build();
    }

    /**
     * The class lock ensures that concurrent first calls build only one instance. Image downloads
     * go through OkHttp3Downloader on NetworkConfigurator's client, so they share that client's
     * configuration.
     */
    private static synchronized Picasso getRichPushPicasso(Context context) {
        if (richPushPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new OkHttp3Downloader(NetworkConfigurator.getInstance().getClient()));
            richPushPicasso = builder.build();
        }
        return richPushPicasso;
    }

    /**
     * The match is exact and case-sensitive: "Cat2", "" and null all fail.
     */
    private boolean isCtaCategory(String category) {
        return category != null && ("cat1".equals(category)
                || "cat2".equals(category)
                || "cat3".equals(category));
    }

    /**
     * Every PIN detail is packed into a nested Bundle under extraBundleFromPush rather than into
     * top-level extras. isAppStarting is stored as extraPushShownFromActivity.
     */
    @NonNull
    private Intent createNfcMobilePinIntent(PushNotification pushNotification, String sectionData, boolean isAppStarting) {

        LogUtils.logInfo(TAG, "createNfcMobilePinIntent called");

        Intent i = new Intent(context, PushAccessNfcActivity.class);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle b = new Bundle();
        b.putSerializable(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.INSERT_PIN);
        b.putParcelable(NfcActivity.extraPushNotification, pushNotification);
        b.putString(NfcActivity.extraPushSectionData, sectionData);
        b.putBoolean(NfcActivity.extraPushShownFromActivity, isAppStarting);

        i.putExtra(NfcActivity.extraBundleFromPush, b);
        return i;
    }

    /**
     * Every caller passes the foreground flag, so HeadsUpService starts only for pushes that
     * arrive while the app is in the foreground.
     */
    private void startHeadsUpIfNeeded(boolean hasHeadsUp, PushNotification pushNotification) {
        if (hasHeadsUp) {
            Intent intent = new Intent(context, HeadsUpService.class);
            intent.putExtra("RECEIVED_PUSH", pushNotification);
            context.startService(intent);
        }
    }

    /**
     * FLAG_CANCEL_CURRENT with a fixed request code cancels the previous PIN PendingIntent, so
     * only the newest PIN notification's tap still works. Passing true makes
     * createStatusBarNotification store this notification's id as the NFC PIN push id.
     */
    public void sendNfcMobilePinNotification(PushNotification pushNotification, String sectionData, boolean isAppStarting) {

        LogUtils.logInfo(TAG, "sendNfcMobilePinNotification");

        //creo et invio la notifica
        Intent i = createNfcMobilePinIntent(pushNotification, sectionData, isAppStarting);

        Random r = new Random();
        final int itemLabel = r.nextInt(Integer.MAX_VALUE);

        sendNotification(pushNotification, i, false,
                PendingIntent.FLAG_CANCEL_CURRENT,
                1597,
                true,
                null,
                itemLabel);
    }

    private void sendPrelievoSOSNotification(PushNotification pushNotification, Intent i, @SuppressWarnings("SameParameterValue") int requestCode) {

        LogUtils.logInfo(TAG, "sendPrelievoSOSNotification...");

        // Before notifying, attaches three string resources (feature, flow and step names) through
        // TealiumUtils.
        if (context != null) {
            TealiumUtils tl = new TealiumUtils(context);
            tl.attachTealiumFeatures(context.getString(R.string.tealium_funzionalita_name_cardless),
                    context.getString(R.string.tealium_flusso_name_prelievo_di_emergenza),
                    context.getString(R.string.tealium_step_name_notifica_push));
        }


        // setFlags replaces any flags already on the intent.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each notification gets a random id, but request code 0 with FLAG_UPDATE_CURRENT makes
        // every such notification for the same service share one PendingIntent, carrying the
        // newest push's extras.
        int requestId = new Random().nextInt(Integer.MAX_VALUE);
        final boolean isService = true;
        NotificationAction[] actions = null;
        final boolean hasHeadsUp = false;
        sendNotification(pushNotification, i, isService, PendingIntent.FLAG_UPDATE_CURRENT, requestCode, hasHeadsUp, actions, requestId);
    }

    /**
     * Replaces the intent's flags with NEW_TASK only, then posts with request code 0 and
     * FLAG_UPDATE_CURRENT.
     */
    private void sendCommercialPush(JSONObject payload, Intent i, @SuppressWarnings("SameParameterValue") int requestCode) {
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendCommercialNotification(payload, i, PendingIntent.FLAG_UPDATE_CURRENT, requestCode);
    }

    /**
     * Without a payload, the notification gets a random id and no actions. With a payload, the
     * fixed id makes each new one replace the previous. When OTP is not needed, two actions are
     * built: open app at index 0 and pay now at index 1; otherwise only open app is built. Actions
     * are added in array order.
     */
    private void sendJiffyNotification(PushNotification pushNotification, Intent i, @SuppressWarnings("SameParameterValue") int requestCode, JiffyPushPayload jiffyPushPayload, boolean isService) {
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationAction[] actions = null;
        Random r = new Random();
        int requestId = r.nextInt(Integer.MAX_VALUE);

        // Esselunga pushes get a fixed notification id and action buttons
        if (jiffyPushPayload != null) {
            requestId = 56326;

            if (jiffyPushPayload != null && jiffyPushPayload.getBusiness() != null &&
                    jiffyPushPayload.getBusiness().getExtendedData() != null &&
                    !jiffyPushPayload.getBusiness().getExtendedData().isNeedOTP()) {
                actions = new NotificationAction[2];
                PendingIntent payNowPendingIntent = EsselungaNotificationHelper.getEsselungaPayNowIntent(context, jiffyPushPayload);
                actions[1] = new NotificationAction(payNowPendingIntent, context.getString(R.string.pay_now));
            } else {
                actions = new NotificationAction[1];
            }

            Intent intent = EsselungaNotificationHelper.getEsselungaTapOnPushIntent(context, jiffyPushPayload,
                    56326);
            // The open-app action starts a service through the same request code as the
            // notification's tap intent.
            PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            actions[0] = new NotificationAction(pendingIntent, context.getString(R.string.open_app));
        }

        sendNotification(pushNotification, i, isService, PendingIntent.FLAG_UPDATE_CURRENT, requestCode, false, actions, requestId);
    }

    /**
     * Follows the same scheme as sendJiffyNotification, with its own fixed notification id. The
     * tap intent is always an activity, and OTP is checked through isOtpRequired.
     */
    private void sendMasterpassNotification(PushNotification pushNotification, Intent i, @SuppressWarnings("SameParameterValue") int requestCode, MasterpassPaymentPayload masterpassPushPayload) {
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final boolean isService = false;
        NotificationAction[] actions = null;
        final boolean hasHeadsUp = false;
        Random r = new Random();
        int requestId = r.nextInt(Integer.MAX_VALUE);

        if (masterpassPushPayload != null) {
            requestId = 56987;

            if (masterpassPushPayload != null && masterpassPushPayload.getBusiness() != null &&
                    masterpassPushPayload.getBusiness().getExtendedData() != null &&
                    !masterpassPushPayload.getBusiness().getExtendedData().isOtpRequired()) {
                actions = new NotificationAction[2];
                PendingIntent payNowPendingIntent = MasterpassNotificationHelper.getPayNowIntent(context, masterpassPushPayload);
                actions[1] = new NotificationAction(payNowPendingIntent, context.getString(R.string.pay_now));
            } else {
                actions = new NotificationAction[1];
            }

            Intent intent = MasterpassNotificationHelper.createEvaluatingIntent(context, masterpassPushPayload);
            // The open-app action uses a fixed request code of its own, separate from the tap
            // PendingIntent, which uses requestCode.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 65837, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            actions[0] = new NotificationAction(pendingIntent, context.getString(R.string.open_app));
        }

        sendNotification(pushNotification, i, isService, PendingIntent.FLAG_UPDATE_CURRENT, requestCode, hasHeadsUp, actions, requestId);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means all splash notifications share one
     * PendingIntent, so tapping an older one delivers the newest push's RECEIVED_SMART_PUSH extra.
     * The notification id is the one passed in.
     */
    private void showSplashNotification(PushNotification pushNotification, int pushItemLabelId) {
        Intent i = new Intent(context, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final boolean isService = false;
        int requestCode = 0;
        sendNotification(pushNotification, i, isService, PendingIntent.FLAG_UPDATE_CURRENT, requestCode, false, null, pushItemLabelId);
    }

    /**
     * Follows the same PendingIntent sharing as showSplashNotification, but the tap opens
     * LandingPageActivity2 with a cleared task.
     */
    private void showLandingPageNotification(PushNotification pushNotification, int pushItemLabelId) {
        Intent i = new Intent(context, LandingPageActivity2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final boolean isService = false;
        int requestCode = 0;
        sendNotification(pushNotification, i, isService, PendingIntent.FLAG_UPDATE_CURRENT, requestCode, false, null, pushItemLabelId);
    }

    /**
     * Carries the push, its sectionData and the foreground flag captured when HCE001 arrived into
     * the proximity module's callbacks.
     */
    private class CustomRemoteMangementCallback implements IRemoteMangementCallback {

        private boolean timeoutElapsed;
        private PushNotification pushNotification;
        private String sectionData;
        private boolean appInForeGround;

        CustomRemoteMangementCallback(boolean timeoutElapsed, PushNotification pushNotification, String sectionData, boolean appInForeground) {
            this.timeoutElapsed = timeoutElapsed;
            this.pushNotification = pushNotification;
            this.sectionData = sectionData;
            this.appInForeGround = appInForeground;
        }

        /**
         * insertPin and putAndroidNotification both lead to the same handlePinPush decision.
         */
        @Override
        public void insertPin() {
            LogUtils.logInfo(TAG, "insertPin");
            handlePinPush();
        }

        /**
         * Codes 0 to 4 are only logged under their names; any other code is ignored.
         */
        @Override
        public void notifyFinish(int code) {
            LogUtils.logInfo(TAG, "notifyFinish: code = " + code);
            switch (code) {
                case 0:
                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.GENERIC_ERROR");
                    break;
                case 1:
                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.TIMEOUT_ERROR");
                    break;
                case 2:
                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.PARTIAL");
                    break;
                case 3:
                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.FAILED");
                    break;
                case 4:
                    LogUtils.logInfo(TAG, "notifyFinish RemoteManagementResponseCode.SUCCESS");
                    break;
            }
        }

        @Override
        public void putAndroidNotification(String pushMessage, boolean pinAlreadyConfigured) {
            LogUtils.logInfo(TAG, "putAndroidNotification || pinAlreadyConfigured = " + pinAlreadyConfigured + " | pushMessage = " + pushMessage);
            handlePinPush();
        }

        /**
         * Posts the message with the app name as title and no tap intent. Passing true stores this
         * notification's id as the NFC PIN push id.
         */
        @Override
        public void showInformativeNotification(String message) {
            LogUtils.logInfo(TAG, "showInformativeNotification: userMessage = " + message);

            Random rand = new Random();
            int pushId = rand.nextInt(Integer.MAX_VALUE);
            createStatusBarNotification(null, message, null, true, null, pushId);
        }

        /**
         * When the flag is unset (-1), it is saved and PushAccessNfcActivity starts directly with
         * isAppStarting false. When it is already set, a heads-up is added for foreground apps and
         * a PIN notification is posted with isAppStarting true. sectionData is saved in both
         * cases.
         */
        private void handlePinPush() {
            LogUtils.logInfo(TAG, "handlePinPush called");

            //controllo se e' passato almeno un timeout dalla tap on push
            final SharedPreferencesService spS = SharedPreferencesService.newInstance();
            long pushTimeStamp = spS.getNfcPinPushFlag(context);
            boolean timeoutElapsed = (pushTimeStamp != -1);

            if (!timeoutElapsed) {
                spS.saveNfcPinPushFlag(context);
            }

            //mettiamo comunque in sharedPrefs il sectionData, valutiamo poi se mandare un push oppure far partire PushAccessNfcActivity
            spS.saveNfcPushSectionData(context, sectionData);

            if (timeoutElapsed) {
                LogUtils.logInfo(TAG, "push non arrivata in tempo, mostriamo notifica");
                startHeadsUpIfNeeded(appInForeGround, pushNotification);
                sendNfcMobilePinNotification(pushNotification, sectionData, true);
            } else {
                LogUtils.logInfo(TAG, "push arrivata in tempo, startiamo activity");
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // which createNfcMobilePinIntent sets.
                context.startActivity(createNfcMobilePinIntent(pushNotification, sectionData, false));
            }
        }
    }

    /**
     * Central posting path: requestCode keys the PendingIntent, pushItemLabelId is the
     * notification id, and isService picks getService over getActivity. playSound is forwarded to
     * createStatusBarNotification, where true stores the notification id. A local broadcast
     * follows each notification.
     */
    private void sendNotification(PushNotification pushNotification, Intent i, boolean isService, int pendingIntentFlag, int requestCode, boolean playSound, NotificationAction[] actions, int pushItemLabelId) {
        // The extra must be set before the PendingIntent is created, or the tap would not carry
        // the push.
        i.putExtra("RECEIVED_SMART_PUSH", pushNotification);

        PendingIntent pendingIntent;

        if (!isService)
            pendingIntent = PendingIntent.getActivity(context, requestCode, i,
                    pendingIntentFlag);
        else
            pendingIntent = PendingIntent.getService(context, requestCode, i,
                    pendingIntentFlag);

        // Only intents marked as in-offerta pushes use the push title; the others pass null, and
        // the notification then shows the app name.
        String nomeNotifica = i.hasExtra("EXTRA_IN_OFFERTA_PUSH") ? pushNotification.getNotification().getTitle() : null;
        createStatusBarNotification(nomeNotifica, pushNotification.getNotification().getBody(), pendingIntent, playSound, actions, pushItemLabelId);

        // Sent through LocalBroadcastManager, so it reaches only receivers inside this app's
        // process, carrying the body and sectionData.
        final Intent intentBroadcast = new Intent();
        intentBroadcast.setAction(MyGcmListenerService.actionPushReceived);
        intentBroadcast.putExtra(MyGcmListenerService.extraPushMessage, pushNotification.getNotification().getBody());
        intentBroadcast.putExtra(MyGcmListenerService.extraPushSectionData, pushNotification.getData().getSectionData());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);
    }

    /**
     * Pairs a label with its PendingIntent. Each pair becomes a compat action with icon 0 in
     * createStatusBarNotification.
     */
    private class NotificationAction {

        private PendingIntent pendingIntent;
        private String label;

        public NotificationAction(PendingIntent pendingIntent, String label) {
            this.pendingIntent = pendingIntent;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public PendingIntent getPendingIntent() {
            return pendingIntent;
        }
    }

    /**
     * The tap intent carries the payload as a JSON string. Both sottotitolo and descrizione_breve
     * must exist; a missing key throws JSONException, which is logged, and nothing is posted even
     * though the PendingIntent was already created.
     */
    private void sendCommercialNotification(JSONObject payload, Intent i, @SuppressWarnings("SameParameterValue") int pendingIntentFlag, @SuppressWarnings("SameParameterValue") int requestCode) {

        i.putExtra("RECEIVED_COMMERCIAL_PUSH", payload.toString());

        PendingIntent pendingIntent;

        pendingIntent = PendingIntent.getActivity(context, requestCode, i,
                pendingIntentFlag);


        try {
            showCommercialNotification(payload.get("sottotitolo").toString(),
                    payload.get("descrizione_breve").toString(), pendingIntent);
        } catch (JSONException e) {
            LogUtils.logError("PUSH", e.getLocalizedMessage());
        }
    }

    /**
     * Posts under notificationId, so an existing notification with that id is replaced. Without a
     * content intent, tapping the notification opens nothing.
     */
    private void createStatusBarNotification(String title, String body, PendingIntent pendingIntent, boolean playSound, NotificationAction[] actions, int notificationId) {

        LogUtils.logInfo(TAG, "createStatusBarNotification called");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.push_notification)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setTicker(body).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        if (pendingIntent != null)
            mBuilder.setContentIntent(pendingIntent);

        // Null and empty action arrays both add no buttons.
        if (actions != null && actions.length > 0) {
            for (NotificationAction a : actions) {
                mBuilder.addAction(new NotificationCompat.Action.Builder(0, a.getLabel(), a.getPendingIntent()).build());
            }
        }

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());

        // After posting, a true flag records this id in shared preferences as the NFC PIN push id.
        if (playSound)
            SharedPreferencesService.newInstance().saveNfcPinPushId(context, notificationId);
    }

    /**
     * Commercial notifications use the payload's subtitle as title and its short description as
     * text, with default sound, vibration and lights.
     */
    private void showCommercialNotification(String title,
                                            String text, PendingIntent pendingIntent) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.push_notification)
                .setContentTitle(title)
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setTicker(text).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        if (pendingIntent != null)
            mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is truncated from Math.random() * 10, so it is 0 to 9; a new commercial
        // notification may replace one already shown under the same id.
        double random = Math.random() * 10;
        int rand = (int) random;
        mNotifyMgr.notify(rand, mBuilder.build());
    }
}

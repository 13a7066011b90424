/*
 * Wraps the proximity payment module and the device security check for the rest of the app. It
 * starts the module's environment, turns the security check into an EligibilityState, reads and
 * writes the PIN setting, builds the HCE settings payload, and acts on the result bundle the
 * module hands to NfcOpenAppToPayActivity. Every module call goes through
 * ProximityModuleInterface.getInstance() or SecurityUtil.getInstance(), so the class keeps no
 * state of its own. initializeProximityEnvironment passes the module the class names of
 * NfcOpenAppToPayActivity and NfcUtilsWrapper as strings, which binds those two classes to the
 * module. getPayloadHce reuses isPinRequired, so the two share the same exceptions.
 */
package com.velvonia.applogic.utils;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ReturnCode;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.IntentCallbackInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velvonia.R;
import com.velvonia.model.EligibilityState;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.NfcPaymentCardsWrapper;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevicePayloadHce;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.model.session.RestCache;
import com.velvonia.presentation.activity.NfcOpenAppToPayActivity;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoInCorsoFragment;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

public class NfcSdkUtils {

    /**
     * Prefix for every log line written here: the simple class name followed by " [REAL] ".
     */
    private static final String LOG_TAG = NfcSdkUtils.class.getSimpleName() + " [REAL] ";

    /**
     * The setting that holds the address of the HCE provisioning server (e.g. http://127.0.0.1:PORT
     * when its stand-in runs on this machine); the start and the tests set it.
     */
    public static final String HCE_URL_PROPERTY = "velvonia.hce.url";

    /**
     * Reads the server address from the system property named by HCE_URL_PROPERTY on each call. It
     * hands that address, the fixed numeric settings and the two class names to the module, then
     * returns the module's answer. If the property is unset, System.getProperty yields null and
     * that null goes to the module as is.
     */
    public static boolean initializeProximityEnvironment(final Context context) {
        LogUtils.logInfo(LOG_TAG, "initializeEnvironment");
        // Stays false when the module throws before returning, so a caught exception and a refused
        // setup look the same to the caller.
        boolean isInit = false;

        try {
            isInit = ProximityModuleInterface.getInstance().initializeEnvironment(
                    System.getProperty(HCE_URL_PROPERTY),
                    300000,
                    30000,
                    1000,
                    3,
                    true,
                    NfcOpenAppToPayActivity.class.getName(),
                    NfcUtilsWrapper.class.getName(),
                    context);
        } catch (Exception e) {
            // The exception is only logged, never rethrown; callers learn of it only through the
            // false result.
            LogUtils.logInfoWithError(LOG_TAG, "initializeEnvironment error", e);
        }

        return isInit;
    }

    /**
     * Unlike initializeProximityEnvironment, exceptions from the module are not caught here and
     * reach the caller.
     */
    public static ReturnCode stopPayment(final Context context) throws Exception {
        LogUtils.logInfo(LOG_TAG, "stopPayment");

        return ProximityModuleInterface.getInstance().stopPayment(context);
    }

    /**
     * Never returns null, because each switch branch and the catch block assign a state. Example:
     * a check result of 101 gives a not-eligible state with the root-or-USB-debug text and the
     * partial-outcome icon. A value outside 100, 101, 102 and 104, such as 103, falls to the
     * unsupported-phone text.
     */
    public static EligibilityState checkEligibility(final Context context) {
        LogUtils.logInfo(LOG_TAG, "checkEligibility called");
        EligibilityState eligibilityState = null;
        try {
            int checkSecutiryValue = SecurityUtil.getInstance().checkSecutiry(true, true, context);
            LogUtils.logInfo(LOG_TAG, "checkSecutiryValue = " + checkSecutiryValue);
            switch (checkSecutiryValue) {
                // dispositivo idoneo
                case 104: {
                    eligibilityState = new EligibilityState(true);
                    break;
                }
                // root o debug USB attivi
                case 100:
                case 101: {
                    // Cases 100 and 101 share this outcome, and it is the only one that uses the
                    // partial-outcome icon instead of the negative one.
                    eligibilityState = new EligibilityState(false, context.getString(R.string.nfc_content_phone_with_root_or_debug_usb), R.drawable.esito_positivo_parziale);
                    break;
                }
                // blocco schermo non configurato
                case 102: {
                    eligibilityState = new EligibilityState(false, context.getString(R.string.nfc_content_schermo_non_bloccato), R.drawable.icon_esito_negativo);
                    break;
                }
                default: {
                    eligibilityState = new EligibilityState(false, context.getString(R.string.nfc_content_title_telefono_non_supportato), R.drawable.icon_esito_negativo);
                }
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(LOG_TAG, "SecurityUtil.getInstance().checkSecurity() error: " + e.getMessage(), e);
            // The message here is a literal key, not a string resource, so it is not localized as
            // the other branches are.
            eligibilityState = new EligibilityState(false, "ELIGIBILITY_UNDEFINED_ERROR", R.drawable.icon_esito_negativo);
        }

        return eligibilityState;
    }

    /**
     * Exceptions from the module propagate; getPayloadHce relies on this method and so shares
     * them.
     */
    public static Boolean isPinRequired(final Context context) throws Exception {
        LogUtils.logInfo(LOG_TAG, "isPinLvpRequired");

        return ProximityModuleInterface.getInstance().getPinRequiredSetting(context);
    }

    public static void setPinRequired(final boolean isRequired, final Context context) throws Exception {
        LogUtils.logInfo(LOG_TAG, "setPinRequired(" + isRequired + ")");

        ProximityModuleInterface.getInstance().setPinRequiredSetting(isRequired, context);
    }

    public static void setFakeCards(Context context) throws Exception {
        LogUtils.logInfo(LOG_TAG, "setFakeCards [empty]");
    }

    /**
     * Reads the IntentCallbackInfo stored in the bundle under the key "A". A null bundle does
     * nothing at all, and a null info only writes a log line. Otherwise the method updates the
     * activity's cards and then branches on the result code to decide between a notification plus
     * finish(), a plain finish(), or restarting the PIN flow.
     */
    public static void handleIntentCallbackInfo(final Bundle bundle, final NfcOpenAppToPayActivity activity) {
        LogUtils.logInfo(LOG_TAG, "handleIntentCallbackInfo called");

        IntentCallbackInfo info = null;
        if (bundle != null) {
            info = (IntentCallbackInfo) bundle.getSerializable("A");
            if (info != null) {
                LogUtils.logInfo(LOG_TAG, "result [" + info.getResult() + "]");

                if (info.getTransactionInfo() != null) {
                    LogUtils.logInfo(LOG_TAG, "amount [" + (info.getTransactionInfo().getAmount()) + "]");
                    LogUtils.logInfo(LOG_TAG, "currencyCode [" + (info.getTransactionInfo().getCurrencyCode()) + "]");
                } else {
                    LogUtils.logInfo(LOG_TAG, "info.getTransactionInfo return null");
                }

                if (info.getSelectedCard() != null) {
                    LogUtils.logInfo(LOG_TAG, "selected card [" + (info.getSelectedCard().getProductName()) + "]");
                } else {
                    LogUtils.logInfo(LOG_TAG, "info.getSelectedCard return null");
                }

                // Runs before the branch on the result code, so it happens for every result. When
                // getSelectedCard() is null, null is passed on to ExtendedNfcSdkCard.
                activity.setPaymentCards(new NfcPaymentCardsWrapper(null, new ExtendedNfcSdkCard(info.getSelectedCard()), null));

                // 100: TRANSACTION_EXECUTED
                if (info.getResult() == 100) {
                    LogUtils.logInfo(LOG_TAG, "TransactionResult.TRANSACTION_EXECUTED");

                    // A null transaction info puts "-" where the amount would go, so the message
                    // is built without dereferencing null.
                    String messageToShowAlert = "Transazione di " + (info.getTransactionInfo() != null ? (info.getTransactionInfo().getAmount()) : "-") + " € inviata con successo.\n" +
                            "Verifica sul POS l'esito del pagamento.";

                    // Resets the shared RestCache, then removes entries matching these four API
                    // paths so their responses are not served from cache after a payment.
                    RestCache.getInstance().reset().removeMatching("/ib/content/api/app/listaoperazioni/getListaOperazioni",
                            "/ib/content/api/app/configurazione/userCategories",
                            "/ib/content/api/app/entrateuscite/chartSavingByMacroCategories",
                            "/ib/content/api/app/interactionDB/frequentOperations");

                    // Math.random() * 10 truncated to int gives an id from 0 to 9. Posting with an
                    // id that is already shown replaces that notification, so two close results
                    // may overwrite each other.
                    final int notificationId = (int) (Math.random() * 10);

                    //add push
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                            .setSmallIcon(R.drawable.push_notification)
                            .setContentTitle("Pagamento PAyGO")
                            .setColor(ContextCompat.getColor(activity, R.color.green_main_258900))
                            .setContentText(messageToShowAlert)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageToShowAlert))
                            .setTicker(messageToShowAlert)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);

                    // NOTIFICATION_SERVICE is a static constant of Context, read here through the
                    // activity instance.
                    NotificationManager nm = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
                    nm.notify(notificationId, builder.build());

                    // The activity is closed only after the notification has been posted.
                    activity.finish();
                // 101: TRANSACTION_NOT_EXECUTED
                } else if (info.getResult() == 101) {
                    LogUtils.logInfo(LOG_TAG, "TransactionResult.TRANSACTION_NOT_EXECUTED");

                    String messageToShowAlert = "La transazione non è stata eseguita.\nRiprova.";

                    final int notificationId = (int) (Math.random() * 10);

                    //add push
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                            .setSmallIcon(R.drawable.push_notification)
                            .setContentTitle("Pagamento PAyGO")
                            .setColor(ContextCompat.getColor(activity, R.color.green_main_258900))
                            .setContentText(messageToShowAlert)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageToShowAlert))
                            .setTicker(messageToShowAlert)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);

                    NotificationManager nm = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
                    nm.notify(notificationId, builder.build());

                    activity.finish();
                // 102: TRANSACTION_LINK_LOSS
                } else if (info.getResult() == 102) {
                    LogUtils.logInfo(LOG_TAG, "TransactionResult.TRANSACTION_LINK_LOSS");

                    activity.finish();
                // 103: PIN_REQUIRED
                } else if (info.getResult() == 103) {
                    LogUtils.logInfo(LOG_TAG, "TransactionResult.PIN_REQUIRED");

                    activity.initProgressView();
                    activity.onDefaultPaymentAppSet();
                } else {
                    String messageToShowAlert = "";

                    final int notificationId = (int) (Math.random() * 10);

                    //add push
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                            .setSmallIcon(R.drawable.push_notification)
                            .setContentTitle("Pagamento PAyGO")
                            .setColor(ContextCompat.getColor(activity, R.color.green_main_258900))
                            .setContentText(messageToShowAlert)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageToShowAlert))
                            .setTicker(messageToShowAlert)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);

                    NotificationManager nm = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
                    nm.notify(notificationId, builder.build());

                    activity.finish();
                }
            } else {
                LogUtils.logInfo(LOG_TAG, "info è null!!");
            }
        }
    }

    /**
     * Builds the settings payload from the device info given by SecurityUtil and a two-element
     * flag list: the fingerprint flag first, then the LVP flag. The fingerprint flag is true only
     * when both arguments are exactly "1". For example, fingerprint "1" with dispositiva "0" gives
     * false, and a null argument also gives false, since "1".equals(null) is false.
     */
    public static RequestModificaImpostazioniDevicePayloadHce getPayloadHce(final Context context, final String fingerprint, final String dispositiva) throws Exception {
        LogUtils.logInfo(LOG_TAG, "getPayloadHce");
        RequestModificaImpostazioniDevicePayloadHce payloadHce = new RequestModificaImpostazioniDevicePayloadHce();

        payloadHce.setDeviceInfo(SecurityUtil.getInstance().getDeviceInfo(context));

        // The list is an anonymous ArrayList subclass filled in its instance initializer. That
        // initializer may call isPinRequired, which throws Exception, because an anonymous class's
        // initializer can throw what the enclosing method declares; such an exception leaves
        // getPayloadHce uncaught.
        ArrayList<Flag> flags = new ArrayList<Flag>() {

            {
                add(Flag.createFingerprintFlag("1".equals(fingerprint) && "1".equals(dispositiva)));

                boolean isPinLvpRequired = isPinRequired(context);
                add(Flag.createLvpFlag(isPinLvpRequired));
            }
        };

        payloadHce.setFlag(flags);
        return payloadHce;
    }

    /**
     * Given to the module by class name in initializeProximityEnvironment; its single method
     * forwards to NfcUtils.getFingerprintAuthenticatedPin.
     */
    public static class NfcUtilsWrapper {
        public static String isFingerprintAuthentcated(Context context) {
            return NfcUtils.getFingerprintAuthenticatedPin(context);
        }
    }

    /**
     * Calls the fragment in a fixed order: showLoading, startPayment, hideLoading, then
     * startCountdown. The loading view is hidden as soon as the fragment's startPayment returns,
     * and the countdown starts only after that.
     */
    public static void startPayment(NfcPagamentoInCorsoFragment currentFragment, Card card, String value) {
        LogUtils.logInfo(LOG_TAG, "startPayment called");

        currentFragment.showLoading();
        currentFragment.startPayment(card,
                value);
        currentFragment.hideLoading();
        currentFragment.startCountdown();
    }
}

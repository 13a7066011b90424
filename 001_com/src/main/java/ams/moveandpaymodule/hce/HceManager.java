/*
 * Static entry points of an Android HCE payment module. They queue push and management messages
 * through PushTask, prepare the NfcContext singleton for a contactless payment, and read or update
 * the environment, card, key-blob and account stores. A payment starts in executePayment. It loads
 * the environment, checks the proximity state and whether a PIN is needed, authenticates and picks
 * a card, then branches on the card circuit to executeVisaPayment or executeOtherPayment. Those
 * two install keys and a listener into NfcContext and start a TimeoutTimer kept in pendingTask.
 * Shared state lives in the HCESession and NfcContext singletons and in the database singletons,
 * which are opened and closed around each use.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.exception.AuthenticationException;
import ams.moveandpaymodule.biometric.FingerprintHelper;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.InitializeEnvironmentBean;
import ams.moveandpaymodule.hce.bean.ListOfCards;
import ams.moveandpaymodule.hce.bean.PushBean;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.buffer.HexBufferFactory;
import ams.moveandpaymodule.hce.context.ContextListener;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.context.PushTask;
import ams.moveandpaymodule.hce.crypto.XorMasker;
import ams.moveandpaymodule.hce.context.data.ApduData;
import ams.moveandpaymodule.hce.context.data.NumberGenerator;
import ams.moveandpaymodule.hce.context.data.SessionData;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.session.RecordList;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.database.EnvironmentDatabase;
import ams.moveandpaymodule.hce.database.KeyBlobDatabase;
import ams.moveandpaymodule.hce.auth.KeyAuthenticator;
import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.timer.TimeoutTimer;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.util.SparseArray;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points of the HCE payment module.
 */
public final class HceManager extends KeyAuthenticator {

    /**
     * Timer started by a successful payment setup. Each payment setup overwrites this reference.
     * The two id-based push methods, a failing payment setup and disableHce cancel the timer it
     * currently points to.
     */
    static TimeoutTimer pendingTask = null;
    static SparseArray currencyNames;

    static {
        // ISO 4217 numeric currency codes mapped to their display names
        currencyNames = new SparseArray();
        currencyNames.put(978, "€"); // EUR
        currencyNames.put(826, "GBP");
        currencyNames.put(840, "USD");
        currencyNames.put(756, "CHF");
        currencyNames.put(36, "AUD");
        currencyNames.put(124, "CAD");
    }

    /**
     * Returns 5 when context or callback is null, and 8 once a PushTask has been queued. It reuses
     * the PushBean already held by HCESession, so any label or token set by an earlier push stays
     * on the bean. Only the callback, context and state are overwritten, and the state is set to
     * id.
     */
    protected static int pushWithCallbackId(Context context, int id, IRemoteMangementCallback callback) throws AuthenticationException, Exception {
        int result = 5;
        if (context != null && callback != null) {

            // A failed authentication clears the pending reader before throwing, so no reader
            // stays attached to a session that never started.
            if (!ensureAuthenticated(context)) {
                HCESession.getInstance().setPendingReader(null);
                throw new Exception("Cannot geneate key");
            }

            PaymentUtils.clearCardSession(context);

            // Stops a payment timeout still running from an earlier payment, so it cannot fire
            // while this push is handled.
            if (pendingTask != null)
                pendingTask.cancel();

            HCESession.getInstance().getPushBean().setCallback(new NotificationCallbackB(callback, id));
            HCESession.getInstance().getPushBean().setContext(context);
            HCESession.getInstance().getPushBean().setState(id);
            new PushTask().execute(HCESession.getInstance().getPushBean());
            result = 8;
        }
        return result;
    }

    /**
     * The label must be non-empty and parse as an int: "42" is pushed, while "4a" or "" returns 5
     * without touching the session. The parsed value is discarded and the label is stored as the
     * original string.
     */
    protected static int pushWithStringId(Context context, String label, IRemoteMangementCallback callback) throws AuthenticationException, Exception {
        int result = 5;

        if (context != null && label != null && label.length() != 0) {
            try {
                Integer.parseInt(label);
            } catch (Exception e) {
                return result;
            }

            if (!ensureAuthenticated(context)) {
                HCESession.getInstance().setPendingReader(null);
                throw new Exception("Cannot geneate key");
            }

            PaymentUtils.clearCardSession(context);
            if (pendingTask != null)
                pendingTask.cancel();

            // The shared PushBean is reused as in pushWithCallbackId. Its state is not set here,
            // so it keeps whatever an earlier call left.
            HCESession.getInstance().getPushBean().setLabel(label);
            HCESession.getInstance().getPushBean().setCallback(new NotificationCallbackA(callback));
            HCESession.getInstance().getPushBean().setContext(context);
            new PushTask().execute(HCESession.getInstance().getPushBean());
            result = 8;
        }
        return result;
    }

    /**
     * Returns 5 unless json, callback and context are all non-null and json parses as a JSON
     * object. A JSON array or plain text fails that check.
     */
    protected static int pushJsonMessage(String json, boolean localNotification, boolean silent, IRemoteMangementCallback callback, Context context) throws AuthenticationException, Exception {
        if (json != null && callback != null && context != null) {

            try {
                new JSONObject(json);
            } catch (Exception ex) {
                return 5;
            }

            if (!ensureAuthenticated(context)) {
                HCESession.getInstance().setPendingReader(null);
                throw new Exception("Cannot geneate key");
            }

            PaymentUtils.clearCardSession(context);
            // A fresh PushBean is built and installed in HCESession. Later pushWithCallbackId and
            // pushWithStringId calls reuse this bean, including its token and flags.
            PushBean pushBean = new PushBean();
            pushBean.setCallback(new PinRequestCallback(callback, context));
            pushBean.setToken(json);
            // localNotification is stored through setPushEnabled and silent through setPending.
            pushBean.setPushEnabled(localNotification);
            pushBean.setPending(silent);
            pushBean.setContext(context);
            HCESession.getInstance().setPushBean(pushBean);
            new PushTask().execute(pushBean);
            return 8;
        }
        return 5;
    }

    /**
     * Reads the stored session data from CardDatabase and returns 9 when there is none. Otherwise
     * it wraps the data in a management JSON message and forwards it through pushJsonMessage.
     */
    protected static int sendMngMessage(boolean localNotification, IRemoteMangementCallback callback, Context context) throws AuthenticationException, Exception {
        if (callback != null && context != null) {

            PaymentUtils.clearCardSession(context);
            Buffer sessionData = null;
            CardDatabase db = CardDatabase.getInstance();
            try {
                db.open(context);
                // A database failure is rethrown only after the finally block has closed the
                // database.
                sessionData = db.getSessionData();
            } catch (Exception e) {
                throw e;
            } finally {
                if (db != null)
                    db.close();
            }

            if (sessionData != null) {

                JSONObject jObject = new JSONObject();
                try {
                    jObject.put("ServId", "HCE");
                    jObject.put("MsgType", "MNG");
                    jObject.put("UserId", "12345678");
                    jObject.put("UserMessage", "Questa è una prova per lo user message");
                    jObject.put("Silent", "true");
                    // The session bytes travel as a hex string under HMsg, so the receiver gets
                    // text rather than raw bytes.
                    jObject.put("HMsg", PaymentUtils.toHexString(sessionData.getBytes()));
                } catch (JSONException e) {
                    e.getMessage();
                }
                // The result of pushJsonMessage is not checked. Because the JSON was built locally
                // it parses, and 8 is returned whenever the authentication inside that call
                // succeeds.
                pushJsonMessage(jObject.toString(), localNotification, false, callback, context);
                return 8;
            } else {
                return 9;
            }
        }
        return 5;
    }

    /**
     * Gets the environment from the HCESession cache, or loads it from EnvironmentDatabase when
     * nothing is cached. A null environment throws. Returns KO when the active flag differs from
     * the proximity status, and PIN_REQUIRED when a PIN is needed but absent. Otherwise it
     * authenticates, resolves the card and delegates by circuit. maxDeltaOrPin carries the PIN in
     * hex form.
     */
    protected static ReturnCode executePayment(Card card, String maxDeltaOrPin, Context context, ITransactionListener ifc) throws AuthenticationException, Exception {
        boolean isProximityPayment = false;
        InitializeEnvironmentBean initCachedData = HCESession.getInstance().getEnvironment();
        if (initCachedData == null) {
            EnvironmentDatabase db = EnvironmentDatabase.getInstance();
            db.open(context);
            initCachedData = db.loadEnvironment();
            db.close();
        }

        // Example: status 1 with active true goes on as a proximity payment. Status 1 with active
        // false, or status 0 with active true, returns KO at the next check.
        if (initCachedData != null && (initCachedData.getStatus() == 1))
            isProximityPayment = true;
        if (initCachedData == null) {
            throw new Exception("Cannot retrieve info from DB");
        } else if (initCachedData.isActive() != isProximityPayment) {
            return ReturnCode.KO;
        } else {

            // An empty string is treated like null, so "" cannot count as a PIN below.
            if (maxDeltaOrPin != null && maxDeltaOrPin.length() == 0)
                maxDeltaOrPin = null;

            // A PIN is required for a proximity payment, and also when a payment has already been
            // done in this session, even if proximity is off.
            if ((isProximityPayment && maxDeltaOrPin == null) || (maxDeltaOrPin == null && HCESession.getInstance().isPaymentDone()))
                return ReturnCode.PIN_REQUIRED;

            try {
                if (!ensureAuthenticated(context)) {
                    throw new Exception("Cannot geneate key");
                } else {
                    // Once a payment has been done, the card held by HCESession replaces the
                    // caller's argument, so the caller cannot switch cards mid-session.
                    if (HCESession.getInstance().isPaymentDone()) {
                        card = HCESession.getInstance().getCard();
                    } else {
                        // With no card given, record 0 of the default card set is converted the
                        // same way getCards converts records. The payment-attempt count is left
                        // unset on this Card.
                        if (card == null) {
                            /* Retrieve the default card from the card database */
                            CardDatabase cardDao = CardDatabase.getInstance();
                            try {
                                cardDao.open(context);
                                PaymentSession paymentSession = cardDao.getDefaultCard().getRecord(0);
                                Card tempCard = new Card();
                                card = tempCard;

                                tempCard.setCircuit(paymentSession.getCardType());

                                String dcid = PaymentUtils.toHexString(paymentSession.getPayload().getBytes());
                                tempCard.setDcid(dcid);
                                tempCard.setProductName(paymentSession.getExpiryText());
                                tempCard.setVirtualPan(PaymentUtils.toHexString(paymentSession.getContext().getPan().getBytes()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return ReturnCode.KO;
                            } finally {
                                if (cardDao != null) {
                                    cardDao.close();
                                }
                            }
                        }
                    }
                    // The circuit is compared here ignoring case, so "VISA" and "visa" both take
                    // the Visa path. Every other value, including an empty one, goes to
                    // executeOtherPayment. A null circuit would throw before either branch.
                    if (!card.getCircuit().equalsIgnoreCase("Visa")) {
                        return executeOtherPayment(card, maxDeltaOrPin, context, ifc);
                    } else {
                        return executeVisaPayment(card, maxDeltaOrPin, context, ifc);
                    }
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // Runs on every exit from the try, including the KO return and thrown exceptions,
                // so the pending reader is always cleared after a payment attempt.
                HCESession.getInstance().setPendingReader(null);
            }
        }
    }

    /**
     * Writes the proximity flag to the database first, then mirrors it into the cached
     * environment. This needs HCESession to already hold an environment, or the second step throws
     * after the database has been changed.
     */
    protected static void setEnabled(boolean activateProximity, Context context) throws Exception {

        try {
            EnvironmentDatabase db = EnvironmentDatabase.getInstance();
            db.open(context);
            db.updateFlagF(activateProximity ? true : false);
            db.close();
            HCESession.getInstance().getEnvironment().setActive(activateProximity ? true : false);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads the status from the database on every call instead of the HCESession cache. Status 1
     * means enabled and any other value means disabled.
     */
    protected static boolean isEnabled(Context context) throws Exception {
        boolean proximityEnabled;

        EnvironmentDatabase db = null;

        try {
            db = EnvironmentDatabase.getInstance();
            db.open(context);
            proximityEnabled = db.loadEnvironment().getStatus() == 1;
        } catch (Exception e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return proximityEnabled;
    }

    /**
     * Returns true only for a class that loads and is Activity or a subclass of it. A null name
     * returns false without loading anything, and an unknown class name prints the stack trace and
     * returns false.
     */
    private static boolean isActivityClassName(String name) {
        try {
            return name != null && Activity.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false and saves nothing unless transactionKey is non-empty, readTimeout is above
     * 10000 and the activity name names an Activity. So a readTimeout of 10000 is rejected and
     * 10001 is accepted. When the checks pass, the configuration is either saved or an exception
     * is thrown.
     */
    protected static boolean registerFingerprintAuthenticator(String transactionKey, int connectTimeout, int readTimeout, int writeTimeout,
                                                              int maxRetryCount, boolean fingerprintFallback, String fingerprintActivityClassName, String fingerprintServerUrl, Context ctx) throws
            Exception {
        if (    transactionKey != null && transactionKey.length() > 0 &&
                readTimeout > 10000 &&
                isActivityClassName(fingerprintActivityClassName)
        ) {
            try {
                // Values are stored as follows: transactionKey through setServerUrl, the activity
                // class name through setHost, and fingerprintServerUrl through setTransactionKey
                // once its class passes the method check below.
                InitializeEnvironmentBean ifc = new InitializeEnvironmentBean();
                ifc.setConnectTimeout(connectTimeout);
                ifc.setServerUrl(transactionKey);
                ifc.setMaxRetries(maxRetryCount);
                ifc.setReadTimeout(readTimeout);
                ifc.setWriteTimeout(writeTimeout);
                ifc.setEnabled(fingerprintFallback);
                // The helper is built and discarded. An exception from its constructor aborts
                // registration before anything is saved.
                new FingerprintHelper();
                Class.forName(fingerprintActivityClassName);
                ifc.setHost(fingerprintActivityClassName);
                // fingerprintServerUrl must be a loadable class name. A ClassNotFoundException
                // reaches the caller through the catch below.
                Class c = Class.forName(fingerprintServerUrl);
                Method[] mt = c.getDeclaredMethods();
                boolean f = false;
                // The class must declare isFingerprintAuthentcated with a single parameter
                for (Method m : mt) {
                    // Only declared methods of that class itself are scanned, so a matching method
                    // inherited from a superclass is not found. Overloads with other parameter
                    // counts are skipped.
                    if (m.getName().equals("isFingerprintAuthentcated")) {
                        Type[] pType = m.getGenericParameterTypes();
                        if (pType.length == 1) {
                            f = true;
                            break;
                        }
                    }
                }

                // The environment is saved only after the method check passes. Otherwise "Method
                // not found" is thrown and the database is untouched.
                if (f) {
                    ifc.setTransactionKey(fingerprintServerUrl);
                    EnvironmentDatabase db = EnvironmentDatabase.getInstance();
                    db.open(ctx);
                    db.save(ifc);
                    db.close();
                    return true;
                } else {
                    throw new Exception("Method not found");
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * Finds the stored record whose payload string matches the card's dcid ignoring case, makes it
     * the default card and derives session keys from it with the optional PIN. Then it arms
     * NfcContext with TransactionCallbackA and starts the read timeout. A database error, a
     * missing record or missing keys returns KO.
     */
    private static ReturnCode executeVisaPayment(Card card, String maxDeltaOrPin, Context context, ITransactionListener ifc) throws Exception {
        try {
            SessionKeys sessionKeys = null;
            Buffer pin = null;
            // The PIN is decoded from hex only when non-empty; otherwise null is passed to
            // findCardInfo.
            if (maxDeltaOrPin != null && maxDeltaOrPin.length() > 0) {
                pin = HexBufferFactory.getInstance().fromString(maxDeltaOrPin);
            }

            CardDatabase core = CardDatabase.getInstance();

            String dcid = "";
            int counter = 0;
            PaymentSession dbData = null;
            try {
                core.open(context);
                RecordList cardSets = core.getAllCards();
                for (int cardNumber = 0; cardNumber < cardSets.count(); cardNumber++) {
                    if (cardSets.getRecord(cardNumber).getPayloadString().equalsIgnoreCase(card.getDcid())) {
                        dbData = cardSets.getRecord(cardNumber);
                        break;
                    }
                }
                // The channel is set before the null check, so when no record matches, any
                // previous channel in NfcContext is replaced by null.
                NfcContext.getInstance().setChannel(dbData);
                if (dbData != null) {
                    core.setDefaultCard(cardSets, dbData);
                    counter = dbData.getCounter();
                    dcid = dbData.getPayloadString();
                    // Returns null keys when no record matched, since sessionKeys then stays null
                    // and leads to the KO branch.
                    sessionKeys = core.findCardInfo(dbData.getPayloadString(), dbData.getCounter(), pin, true);
                    NfcContext.getInstance().setTerminalState(sessionKeys);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return ReturnCode.KO;
            } finally {
                if (core != null)
                    core.close();
            }

            if (sessionKeys != null) {
                // The callback keeps the counter and dcid read from the matched record while the
                // database was open, because the database is closed by now.
                TransactionCallbackA callback = new TransactionCallbackA(context, counter, dcid, ifc);
                NfcContext ctx = NfcContext.getInstance();
                // Without a profile no listener is installed and the payment is refused
                if (ctx.getChannel().getConfig() != null) {
                    ctx.setListener(callback);
                    ctx.setState((byte) 0);
                } else {
                    // On refusal the listener is cleared, the NFC context released and the session
                    // reset, so no half-prepared payment remains.
                    NfcContext.getInstance().setListener((ContextListener) null);
                    NfcContext.getInstance().release(true);
                    HCESession.getInstance().reset();
                    return ReturnCode.KO;
                }
                // Payment preferences are enabled only after the listener is in place.
                PaymentPrefs.enable(context);
                // The new timer overwrites the pendingTask reference. It is started with the read
                // timeout from the cached environment, so HCESession must hold one at this point.
                pendingTask = new TimeoutTimer(new ResetListenerA());
                pendingTask.start(HCESession.getInstance().getEnvironment().getReadTimeout(), context);
                return ReturnCode.OK;
            } else {
                NfcContext.getInstance().setListener((ContextListener) null);
                NfcContext.getInstance().release(true);
                HCESession.getInstance().reset();
                return ReturnCode.KO;
            }
        } catch (Exception e) {
            // Any exception cancels the timer pendingTask refers to, then rethrows, so a failed
            // setup does not leave a running timeout.
            if (pendingTask != null)
                pendingTask.cancel();
            throw e;
        }
    }

    /**
     * Performs the same reset that the payment and card-list methods do on exit.
     */
    static void clearPendingReader() {
        HCESession.getInstance().setPendingReader(null);
    }

    /**
     * Follows the same pattern as setEnabled for the other flag: database first, then the cached
     * environment's enabled field. It has the same need for a cached environment.
     */
    protected static void setSecured(boolean activate, Context context) throws Exception {
        try {
            EnvironmentDatabase db = EnvironmentDatabase.getInstance();
            db.open(context);
            db.updateFlagA(activate ? true : false);
            db.close();
            HCESession.getInstance().getEnvironment();
            HCESession.getInstance().getEnvironment().setEnabled(activate ? true : false);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads the enabled flag from a freshly loaded environment, not from the HCESession cache. The
     * database is closed in finally even when loading fails.
     */
    protected static boolean isConfigured(Context context) throws Exception {
        EnvironmentDatabase db = null;
        try {
            db = EnvironmentDatabase.getInstance();
            db.open(context);
            return db.loadEnvironment().isEnabled();
        } catch (Exception e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * A null context is rejected with an exception instead of a default state.
     */
    protected static ProximityState getProximityState(Context context) throws Exception {
        if (context != null) {
            return PaymentUtils.readPaymentState(context);
        } else
            throw new Exception("Context is null");
    }

    /**
     * Looks up the card record like the Visa path, but reads the key material with findCard. The
     * key is XOR-masked with the PIN when one is given, and the result is wrapped in SessionData.
     * It checks the channel profile, the session's four card fields and the amount and currency
     * from NumberGenerator before arming NfcContext with TransactionCallbackB. Any failed check
     * releases the context and returns KO.
     */
    private static ReturnCode executeOtherPayment(Card card, String maxDeltaOrPin, Context context, ITransactionListener ifc) throws Exception {
        try {
            CardDatabase core = CardDatabase.getInstance();

            ApduData cardSets = null;
            PaymentSession dbData = null;
            try {
                core.open(context);
                RecordList shipments = core.getAllCards();
                for (int cardNumber = 0; cardNumber < shipments.count(); cardNumber++) {
                    if (shipments.getRecord(cardNumber).getPayloadString().equalsIgnoreCase(card
                            .getDcid())) {
                        dbData = shipments.getRecord(cardNumber);
                        break;
                    }
                }
                NfcContext.getInstance().setChannel(dbData);
                if (dbData != null) {
                    core.setDefaultCard(shipments, dbData);
                    // The ApduData stays null when no record matched, and that leads to the KO
                    // branch below.
                    cardSets = core.findCard(dbData.getPayloadString(), dbData.getCounter());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return ReturnCode.KO;
            } finally {
                if (core != null)
                    core.close();
            }

            Buffer pin = null;
            // Any non-null value is decoded, since executePayment has already turned "" into null.
            if (maxDeltaOrPin != null) {
                pin = HexBufferFactory.getInstance().fromString(maxDeltaOrPin);
            }

            if (cardSets != null) {

                Buffer cardHash;
                // With a PIN the stored key is masked with it; without one the stored key is used
                // as it is, and SessionData records which of the two happened.
                if (pin != null)
                    cardHash = XorMasker.maskWithKey(cardSets.getMastercardKey(), pin);
                else cardHash = cardSets.getMastercardKey();

                SessionData d = new SessionData(
                        cardHash,
                        cardSets.getMastercardKeyInfo(),
                        cardSets.getMastercardKeyData(),
                        cardSets.getCounter(),
                        pin != null);
                NfcContext.getInstance().setSession(d);

                // dbData is non-null here, because cardSets is only filled after a record was
                // matched.
                TransactionCallbackB callback = new TransactionCallbackB(context, dbData.isVisa(), ifc);
                NumberGenerator ng = new NumberGenerator();
                boolean protectedc = d.isValid();
                NfcContext ctx = NfcContext.getInstance();
                boolean installed = false;
                // Invalid data leaves the context untouched and the payment is refused
                if (ctx.getChannel().getConfig() != null
                        && !(protectedc && (d.getCardA() == null || d.getCardB() == null || d.getCardC() == null || d.getCardD() == null))) {
                    ng.getCurrencyCode();
                    // The value stored in counter comes from getCurrencyCode.
                    int counter = ng.getCurrencyCode();
                    // The bounds are 0 to 999 for the currency, 3 decimal digits, and 0 to
                    // 999999999999 for the amount, 12 digits. These are the values longToBcd is
                    // asked to place into 2 and 6 bytes below.
                    if (counter >= 0 && counter <= 999) {
                        ng.getAmount();
                        long delta = ng.getAmount();
                        if (delta >= 0 && delta <= 999999999999L) {
                            ctx.setSession(d);
                            // A non-zero amount is written as a 6-byte field with the currency as
                            // a 2-byte field and the transaction type. An amount of 0 clears
                            // fields A and B and leaves C as it was.
                            if (delta != 0) {
                                byte[] pay = PaymentUtils.longToBcd(delta, 6);
                                ctx.setCardA(BufferFactory.getInstance().wrap(pay, 6));
                                pay = PaymentUtils.longToBcd(counter, 2);
                                ctx.setCardB(BufferFactory.getInstance().wrap(pay, 2));
                                ctx.setCardC(ng.getTransactionType());
                            } else {
                                ctx.setCardA((Buffer) null);
                                ctx.setCardB((Buffer) null);
                            }
                            // All payment data and the locked flag are placed before the listener
                            // and state are set.
                            ctx.setLocked(protectedc);
                            ctx.markFinished();
                            ctx.markAvailable();
                            ctx.setListener(callback);
                            ctx.setState((byte) 0);
                            installed = true;
                        }
                    }
                }
                // Reached when the profile is missing, a valid session lacks a card field, or the
                // currency or amount is out of range. The context is released and the session
                // reset.
                if (!installed) {
                    NfcContext.getInstance().release(true);
                    HCESession.getInstance().reset();
                    NfcContext.getInstance().setListener((ContextListener) null);
                    return ReturnCode.KO;
                }
                PaymentPrefs.enable(context);
                // Starts the read timeout as in the Visa path, but with ResetListenerB.
                pendingTask = new TimeoutTimer(new ResetListenerB());
                pendingTask.start(HCESession.getInstance().getEnvironment().getReadTimeout(), context);
                return ReturnCode.OK;
            } else {
                NfcContext.getInstance().release(true);
                HCESession.getInstance().reset();
                NfcContext.getInstance().setListener((ContextListener) null);
                return ReturnCode.KO;
            }
        } catch (Exception e) {
            if (pendingTask != null)
                pendingTask.cancel();
            throw e;
        }
    }

    /**
     * After a payment with a card that is not Visa (completed false), the payment key it used is
     * spent: the card's counter moves on and the key's entry is removed (CardDatabase.addCard).
     */
    static void rollbackIfFailed(boolean completed, Context context) {
        CardDatabase db = null;
        // Only a false flag touches the database. Errors are printed and swallowed, so callers
        // never see them.
        if (!completed) {
            try {
                db = CardDatabase.getInstance();
                db.open(context);
                db.addCard();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * Returns null instead of throwing when authentication fails. Otherwise it builds a Card for
     * each stored record, including a payment-attempt count, and clears the pending reader on
     * exit.
     */
    protected static ListOfCards getCards(Context context) throws AuthenticationException, Exception {
        ListOfCards outMessage = null;
        ArrayList<Card> cards = null;

        if (!ensureAuthenticated(context)) {
            HCESession.getInstance().setPendingReader(null);
            return null;
        }
        PaymentUtils.clearCardSession(context);
        CardDatabase db = CardDatabase.getInstance();
        try {
            db.open(context);
            cards = new ArrayList<Card>();
            RecordList recordList = db.getAllCards();
            for (int index = 0; index < recordList.count(); index++) {
                Card tempCard = new Card();
                String dcid = PaymentUtils.toHexString(recordList.getRecord(index).getPayload().getBytes());
                tempCard.setDcid(dcid);
                tempCard.setProductName(recordList.getRecord(index).getExpiryText());
                tempCard.setVirtualPan(PaymentUtils.toHexString(recordList.getRecord(index).getContext().getPan().getBytes()));
                tempCard.setCircuit(recordList.getRecord(index).getCardType());
                long NumberOfPaymentAttempts = 0;
                // This check is case-sensitive, unlike the circuit check in executePayment.
                if (tempCard.getCircuit().equals("Visa")) {
                    /*
                     * For Visa cards the attempts are derived from the card counter
                     * */
                    String code = BufferFactory.getInstance().intToHex(recordList.getRecord(index).getCounter());
                    if (code.length() == 2)
                        code = "00" + code;
                    NumberOfPaymentAttempts =
                            PaymentUtils.balanceDeltaWithCode(recordList.getRecord(index).getPayloadString(), code, context);
                } else {
                    // For other circuits the count is the number of stored entries for the card's
                    // payload.
                    NumberOfPaymentAttempts = db.countEntries(recordList.getRecord(index).getPayloadString());
                }
                // The long result is narrowed to int, so values outside the int range wrap around.
                tempCard.setNumberOfPaymentAttemps((int) NumberOfPaymentAttempts);
                cards.add(tempCard);
            }
            outMessage = new ListOfCards();
            outMessage.setCards(cards);
        } catch (Exception e) {
            throw e;
        } finally {
            if (db != null)
                db.close();
            HCESession.getInstance().setPendingReader(null);
        }
        return outMessage;
    }

    /**
     * Clears the card session, writes the NONE proximity state, then wipes cards, key blobs and
     * the account in that order. The card database is closed even if wiping fails, but the key and
     * account steps are skipped when it throws.
     */
    public static void clearAllData(Context context) throws Exception {
        PaymentUtils.clearCardSession(context);
        PaymentUtils.writeStateFile(context, ProximityState.NONE.toString());

        AccountDao accDao = AccountDao.getInstance();
        accDao.open(context);
        accDao.close();


        CardDatabase db = CardDatabase.getInstance();
        try {
            db.open(context);
            db.clearAll();
        } catch (Exception e) {
            throw e;
        } finally {
            db.close();
        }

        KeyBlobDatabase keyDb = KeyBlobDatabase.getInstance();
        keyDb.open(context);
        keyDb.clear();
        keyDb.close();

        AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        accountDao.delete();
        accountDao.close();

    }

    /**
     * First removes the KK entry and sets UU to 0 in the private SS preferences. commit writes
     * them synchronously before the same wipe as clearAllData runs.
     */
    public static void resetPreferences(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("SS", Context.MODE_PRIVATE);
        SharedPreferences.Editor keys = prefs.edit();
        keys.remove("KK");
        keys.putInt("UU", 0);
        keys.commit();

        PaymentUtils.clearCardSession(context);
        PaymentUtils.writeStateFile(context, ProximityState.NONE.toString());

        AccountDao accDao = AccountDao.getInstance();
        accDao.open(context);
        accDao.close();


        CardDatabase db = CardDatabase.getInstance();
        try {
            db.open(context);
            db.clearAll();
        } catch (Exception e) {
            throw e;
        } finally {
            db.close();
        }

        KeyBlobDatabase keyDb = KeyBlobDatabase.getInstance();
        keyDb.open(context);
        keyDb.clear();
        keyDb.close();

        AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        accountDao.delete();
        accountDao.close();
    }

    /**
     * Returns ERROR_INVALID_INPUT for a null caller and OK otherwise, unless disabling the
     * preferences throws.
     */
    protected static ReturnCode disableHce(Context caller) throws Exception {
        if (caller == null)
            return ReturnCode.ERROR_INVALID_INPUT;
        try {
            // A failure while cancelling the timer is printed and ignored, so disabling still goes
            // ahead.
            if (pendingTask != null)
                pendingTask.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            PaymentPrefs.disable(caller);
            // The channel and listener are cleared only when no payment has been done, so a
            // completed payment's context is kept.
            if (!HCESession.getInstance().isPaymentDone()) {
                NfcContext.getInstance().setChannel((PaymentSession) null);
                NfcContext.getInstance().setListener((ContextListener) null);
            }
        } catch (Exception e) {
            throw e;
        }
        return ReturnCode.OK;
    }

    /**
     * Returns an intent asking the user to make HCESetefiService the default payment service. It
     * returns null when the device has no NFC adapter or the service is already the default.
     */
    protected static Intent createDefaultServiceIntent(Context ctx) {
        // The card session is cleared before the adapter check, so it happens even on a device
        // without NFC.
        PaymentUtils.clearCardSession(ctx);
        ComponentName comp = new ComponentName(ctx, HCESetefiService.class);

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ctx);
        if (adapter == null)
            return null;
        CardEmulation cardEmu = CardEmulation.getInstance(adapter);

        if (!cardEmu.isDefaultServiceForCategory(comp, CardEmulation.CATEGORY_PAYMENT)) {
            Intent intent = new Intent();
            intent.setAction(CardEmulation.ACTION_CHANGE_DEFAULT);
            intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, comp);
            intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
            return intent;
        }
        return null;
    }
}

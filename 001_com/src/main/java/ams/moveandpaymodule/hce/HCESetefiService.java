/*
 * Emulates a contactless payment card over Android host card emulation. Each reader command
 * arrives in processCommandApdu, which first makes sure an environment and a default card are
 * loaded into the shared HCESession and NfcContext singletons, then passes the bytes to
 * processApdu. processApdu runs one of two step-checked command flows, chosen by
 * PaymentUtils.isVisaCard, and records outcome flags in instance fields. When the reader link is
 * lost, onDeactivated reads those flags and reports the outcome, either by starting the host
 * activity through sendResultIntent or by calling the NfcContext listener. It then resets the
 * session or starts a timer that the next command cancels.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.biometric.FingerprintHelper;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.GenACResult;
import ams.moveandpaymodule.hce.bean.IntentCallbackInfo;
import ams.moveandpaymodule.hce.bean.PaymentTransaction;
import ams.moveandpaymodule.hce.bean.TransactionInfo;
import ams.moveandpaymodule.hce.context.ApduProcessor;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.session.RecordList;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.database.EnvironmentDatabase;
import ams.moveandpaymodule.hce.utils.ApduStatusWords;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.CountDownTimer;

import java.util.Arrays;

/**
 * Keeps the per-tap outcome flags in instance fields but the command step in a static field, so
 * the order check is tied to the loaded class rather than to one service instance. processApdu
 * writes both, and onDeactivated reads them.
 */
public class HCESetefiService extends HostApduService implements MediaScannerConnection.MediaScannerConnectionClient {
    @SuppressWarnings("unused")
    private final int timeoutMillis = 30000;
    /**
     * When set to 0x7F, the isVisaCard branch of processApdu refuses Get Processing Options with
     * SW_SECURITY_NOT_SATISFIED whatever the step. The field is public and static, so code outside
     * this class can set it.
     */
    public static byte stateFlag = (byte) 0x00;
    /**
     * Step reached in the current exchange. In the isVisaCard branch: 1 after Select PPSE, 2 after
     * the application Select, 3 after a successful GPO, 4 after a Read Record, and 0 when the
     * application Select is declined. In the other branch: 1 after either Select, 2 after GPO.
     * Each handled command other than the PPSE Select checks it before acting and answers
     * SW_CONDITIONS_NOT_SATISFIED when the command comes out of order.
     */
    private static byte apduStep = (byte) 0x00;
    /**
     * Amount, currency and date of the payment, parsed from the GPO command in the isVisaCard
     * branch. onDeactivated and sendResultIntent copy its fields into the NfcContext card risk
     * data before reporting.
     */
    private PaymentTransaction currentTransaction = null;
    /**
     * Set once the payment step has been answered: a successful GPO in the isVisaCard branch, or
     * any Generate AC in the other branch. Every Select clears it, so each new tap starts with it
     * false. onDeactivated uses it to choose between the answered path and the unfinished path.
     */
    private boolean responsePending = false;
    /**
     * Set when GPO is refused for authentication, either because no biometric result came back or
     * because the handler returned -17. On link loss, onDeactivated marks the payment done,
     * reports it with result 103 or through onTransaction, and clears the flag. An approved
     * Generate AC also clears it.
     */
    private boolean transactionAborted = false;
    /**
     * Set when the GPO handler returns -19. In the isPaymentDisabled path, the next link loss
     * reports result 101 and clears the flag.
     */
    private boolean cardBlocked = false;
    /**
     * Set when a GPO is refused because HCESession already marks the payment done. The next link
     * loss then only clears the flag, instead of reporting result 102 and resetting the session.
     */
    private boolean suppressDeactivation = false;
    /**
     * Response code of the last Generate AC in the non-isVisaCard flow, read by onDeactivated.
     * When a response is pending, 0 and 1 each have their own path. In the not-pending path, 4
     * leads to result 101 like a blocked card. -2 means no code, and the consuming paths restore
     * it.
     */
    private int lastStatus = -2;
    /**
     * Set when the GPO handler returns -18. In the path where isPaymentDisabled is false, the next
     * link loss calls the listener's onError instead of onFinish and clears the flag.
     */
    private boolean pendingRetry = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Turns the card risk data into display text. The amount bytes are read as hex digits, parsed
     * as a number, divided by 100, and the decimal point is swapped for a comma: bytes 00 00 00 00
     * 12 34 give "000000001234", then 1234.0, then 12.34, then "12,34". The amount bytes must
     * therefore hold decimal digits only, because a hex letter makes parseDouble throw out of this
     * method. The date bytes are turned back into a String with the platform charset.
     */
    private static TransactionInfo buildTransactionInfo(NfcContext context) {
        String amountString = new String(String.valueOf(Double.parseDouble(PaymentUtils.bytesToHex(context.getCardRiskData().getAmount().getBytes())) / 100.0)).replace(".", ",");
        // The currency bytes become spaced hex. When the digits parse to a non-zero number, for
        // example "09 78" to 978, the name is looked up in PaymentTransaction.currencyByCode.
        // Otherwise, including when parsing fails, the unspaced hex is kept.
        String currencyString = PaymentUtils.bytesToHexSpaced(context.getCardRiskData().getCurrency().getBytes());
        int currCode = 0;
        try {
            currCode = Integer.parseInt(currencyString.replaceAll(" ", ""));
        } catch (Exception ignored) {
        }
        if (currCode != 0)
            currencyString = "" + PaymentTransaction.currencyByCode.get(Integer.valueOf(currCode));
        else
            currencyString = currencyString.replaceAll(" ", "");
        String trxDateString = new String(context.getCardRiskData().getTrxDate().getBytes());
        TransactionInfo info = new TransactionInfo();
        info.setAmount(amountString);
        info.setCurrencyCode(currencyString);
        info.setTrxDate(trxDateString);
        return info;
    }

    /**
     * Packs the outcome code into an IntentCallbackInfo and starts the host activity whose class
     * name the environment stores. For codes 100 and 103 it adds transaction details. The
     * isVisaCard branch takes them from currentTransaction and also writes them into the card risk
     * data; the other branch derives them with buildTransactionInfo. On the normal path the
     * selected card and its payment count are attached. If any exception occurs, the callback is
     * still sent with whatever was filled in so far.
     */
    private void sendResultIntent(int result) {
        CardDatabase cardsdb = null;
        int payCount = 0;
        TransactionInfo transactionInfo = null;
        IntentCallbackInfo callbackInfo = new IntentCallbackInfo();
        callbackInfo.setResult(result);
        try {
            PaymentTransaction transaction = this.currentTransaction;

            if (PaymentUtils.isVisaCard()) {
                // With no parsed transaction, an isVisaCard result is sent without transaction
                // details.
                if (this.currentTransaction != null) {
                    if (result == 103 || result == 100) {

                        this.currentTransaction.getTransactionRef();
                        // Mirrors the transaction into the shared NfcContext card risk data as
                        // well as into the callback, so both hold the same amount, currency and
                        // date.
                        NfcContext.getInstance().getCardRiskData().setAmount(new HexBuffer(this.currentTransaction.getTransactionRef().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setCurrency(new HexBuffer(this.currentTransaction.getCurrencyName().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setTrxDate(new HexBuffer(this.currentTransaction.getDate().getBytes()));

                        TransactionInfo tx = new TransactionInfo();
                        tx.setAmount(this.currentTransaction.getTransactionRef());
                        tx.setCurrencyCode(this.currentTransaction.getCurrencyName());
                        tx.setTrxDate(this.currentTransaction.getDate());

                        callbackInfo.setTransactionInfo(tx);

                    }
                }
            } else {
                if (result == 103 || result == 100) {
                    transactionInfo = buildTransactionInfo(NfcContext.getInstance());
                    callbackInfo.setTransactionInfo(transactionInfo);
                }
            }
            // The channel counter as hex text. A two-character result such as "05" is padded to
            // four characters, "0005", before being turned into a count.
            String hexPayCount = BufferFactory.getInstance().intToHex(NfcContext.getInstance().getChannel().getCounter());
            if (hexPayCount.length() == 2) {
                hexPayCount = "00" + hexPayCount;
            }

            // The isVisaCard branch derives the count from the counter through
            // balanceDeltaFromHex. Other cards count the stored entries for the card's payload
            // string, falling back to 0 if the database fails. The database is closed in finally
            // so a failed query does not leave it open.
            if (PaymentUtils.isVisaCard()) {
                payCount = (int) PaymentUtils.balanceDeltaFromHex(hexPayCount, this);
            } else {
                try {
                    cardsdb = CardDatabase.getInstance();
                    cardsdb.open(this);
                    payCount = cardsdb.countEntries(NfcContext.getInstance().getChannel().getPayloadString());
                } catch (Exception e) {
                    payCount = 0;
                } finally {
                    if (cardsdb != null) {
                        cardsdb.close();
                    }
                }
            }


            // The card reported to the app is built from the channel that NfcContext currently
            // holds. The virtual PAN is the hex text of the PAN bytes. Only result 103 also keeps
            // the card in HCESession.
            Card card = new Card();
            card.setCircuit(NfcContext.getInstance().getChannel().getCardType());
            card.setDcid(NfcContext.getInstance().getChannel().getPayloadString());
            card.setDefault(true);
            card.setNumberOfPaymentAttemps(payCount);
            card.setProductName(NfcContext.getInstance().getChannel().getExpiryText());
            card.setVirtualPan(PaymentUtils.toHexString(NfcContext.getInstance().getChannel().getContext().getPan().getBytes()));

            if (result == 103)
                HCESession.getInstance().setCard(card);

            callbackInfo.setSelectedCard(card);
            try {
                HCESession.getInstance().getEnvironment().getHost();
                // The target activity is found by the class name in the environment's host field.
                // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own to
                // start an activity in. The callback travels as a Serializable extra under key
                // "A".
                Intent intent = new Intent(this, Class.forName(HCESession.getInstance().getEnvironment().getHost()));
                Bundle bundle = new Bundle();
                bundle.putSerializable("A", callbackInfo);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception ne) {
            // The fallback sends the same intent, so the app still learns the result code. It is
            // skipped when no environment is loaded, because the host class name comes from the
            // environment.
            if (HCESession.getInstance().getEnvironment() != null) {
                try {
                    Intent intent = new Intent(this, Class.forName(HCESession.getInstance().getEnvironment().getHost()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("A", callbackInfo);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Entry point for every reader command. It loads the environment from its database if the
     * session has none, and rejects the command when the environment's status test disagrees with
     * isActive. It cancels any timer left from a previous tap and computes pinChecked before
     * calling processApdu. Any exception, including a missing environment after loading, becomes
     * SW_FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        byte[] response = new byte[0];
        try {
            boolean pinChecked = false;
            HCESession.getInstance().getEnvironment();
            if (HCESession.getInstance().getEnvironment() == null) {
                EnvironmentDatabase envDB = EnvironmentDatabase.getInstance();
                envDB.open(this);
                envDB.loadEnvironment();
                envDB.close();
            }

            HCESession.getInstance().getEnvironment().getStatus();
            HCESession.getInstance().getEnvironment().isActive();
            // pinChecked is still false here, so this reduces to getStatus() == 1. Status 1 with
            // isActive false, or any other status with isActive true, stops the command.
            boolean biometricEnabled = HCESession.getInstance().getEnvironment().getStatus() == 1 ? true : pinChecked;

            if (biometricEnabled != HCESession.getInstance().getEnvironment().isActive()) {
                return ApduStatusWords.SW_FUNCTION_NOT_SUPPORTED;
            }

            // A new command means the reader is back, so the timer that onDeactivated started for
            // the previous tap is cancelled and cleared before it can fire.
            if (HCESession.getInstance().getTimer() != null) {
                try {
                    HCESession.getInstance().getTimer().cancel();
                    HCESession.getInstance().setTimer(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only this branch makes pinChecked true. It also requires an enabled environment and
            // resets the session's retry count. When NfcContext has no channel yet, it installs
            // the first default card from the database, or null when there is none.
            if (PaymentUtils.isPaymentDisabled(this)) {
                if (HCESession.getInstance().getEnvironment() == null || !HCESession.getInstance().getEnvironment().isEnabled()) {
                    return ApduStatusWords.SW_FUNCTION_NOT_SUPPORTED;
                }
                HCESession.getInstance().clearRetryCount();
                NfcContext.getInstance().getChannel();
                if (NfcContext.getInstance().getChannel() == null) {
                    PaymentSession selectedCard = null;
                    CardDatabase cardService = CardDatabase.getInstance();
                    try {
                        cardService.open(this);
                        RecordList cardList = cardService.getDefaultCard();
                        if (cardList.count() > 0) {
                            selectedCard = cardList.getRecord(0);
                            selectedCard.getExpiryText();
                        }
                        NfcContext.getInstance().setChannel(selectedCard);
                    } catch (Exception ppe) {
                        ppe.printStackTrace();
                    } finally {
                        // Closed in finally so a failed card lookup still releases the database.
                        cardService.close();
                    }
                }
                pinChecked = true;
            }

            response = processApdu(commandApdu, pinChecked);
        } catch (Exception cppe) {
            cppe.printStackTrace();
            response = ApduStatusWords.SW_FUNCTION_NOT_SUPPORTED;
        }
        return response;
    }

    /**
     * Dispatches on the first two bytes of the command, CLA and INS read as one signed short, so
     * 0x80A8 appears as -32600 and 0x00B2 as 178. It returns the response bytes. outputData is a
     * 256-byte scratch buffer the handlers write into; their return value is the number of bytes
     * to keep, or a negative code. The isVisaCard branch returns early, and the code after it
     * serves the other card type.
     */
    private byte[] processApdu(byte[] apdu, boolean pinChecked) {
        byte[] outputData = new byte[256];
        byte[] responseData = new byte[0];
        PaymentUtils.toHexString(apdu);
        String logMsgPrefix;

        if (PaymentUtils.isVisaCard()) {
            responseData = new byte[2];
            short commandId = PaymentUtils.readShort(apdu, (short) 0);
            PaymentUtils.readShort(apdu, (short) 2);

            switch (commandId) {
                case -32600: // Get Processing Options (0x80A8)
                {
                    logMsgPrefix = "Received GPO Command: ";
                    // A stateFlag of 0x7F refuses GPO outright. Otherwise GPO is accepted only
                    // straight after the application Select, at step 2.
                    if (stateFlag != 0x7F) {
                        if (apduStep != 2) {
                            responseData = new byte[2];
                            PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                            break;
                        }

                        logMsgPrefix = "Received GPO: ";

                        // The handler's flag byte decides whether the fingerprint status is
                        // fetched. With 0 it is fetched only when the environment status is 1;
                        // with any other value it is always fetched. In both cases this happens
                        // only when pinChecked is true and the payment is not yet marked done.
                        byte fpStatus = QvsdcApduHandler.updateStatusFlags(apdu);

                        String pin = null;

                        if (pinChecked && !HCESession.getInstance().isPaymentDone()) {
                            if (fpStatus == 0) {
                                if (HCESession.getInstance().getEnvironment().getStatus() == 1) {
                                    FingerprintHelper fingerprintHelper = new FingerprintHelper();
                                    pin = FingerprintHelper.getFingerprintStatus(this);
                                }
                            } else {
                                FingerprintHelper fingerprintHelper = new FingerprintHelper();
                                pin = FingerprintHelper.getFingerprintStatus(this);
                            }
                        }

                        // Biometric authentication is required but did not yield a result
                        if (pinChecked && HCESession.getInstance().getEnvironment().getStatus() == 1 && pin == null) {
                            // Before the payment is marked done, the refusal ends the command
                            // normally and records the transaction, so onDeactivated reports it.
                            // Once the payment is marked done, the same refusal returns at once
                            // and sets suppressDeactivation, so the link loss is not reported
                            // again.
                            if (!HCESession.getInstance().isPaymentDone()) {
                                PaymentUtils.copyBytes(ApduStatusWords.SW_COMMAND_NOT_ALLOWED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_COMMAND_NOT_ALLOWED.length);
                                transactionAborted = true;
                                currentTransaction = PaymentUtils.parseTransactionRecord(apdu);
                                break;
                            }
                            suppressDeactivation = true;
                            return ApduStatusWords.SW_COMMAND_NOT_ALLOWED;
                        }

                        // A further GPO after the payment was marked done is refused the same way,
                        // even when no authentication was required or it gave a result.
                        if (pinChecked) {
                            if (HCESession.getInstance().isPaymentDone()) {
                                suppressDeactivation = true;
                                return ApduStatusWords.SW_COMMAND_NOT_ALLOWED;
                            }
                        }

                        HCESession.getInstance().isPaymentDone();

                        // Builds the GPO response in outputData; a non-negative return is its
                        // length. Each negative code maps to a status word, and some also set a
                        // flag that onDeactivated reads later.
                        int apduResult = QvsdcApduHandler.processCommand(apdu, outputData, this, pinChecked, pin);

                        if (apduResult < 0) {
                            responseData = new byte[2];
                            switch (apduResult) {
                                case -19:
                                    cardBlocked = true;
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                                    break;
                                case -18: // 0xFFEE
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                                    pendingRetry = true;
                                    break;
                                case -17: // 0xFFEF
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_COMMAND_NOT_ALLOWED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_COMMAND_NOT_ALLOWED.length);
                                    transactionAborted = true;
                                    currentTransaction = PaymentUtils.parseTransactionRecord(apdu);
                                    break;
                                case -3:
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                                    break;
                                default:
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_FUNCTION_NOT_SUPPORTED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_FUNCTION_NOT_SUPPORTED.length);
                                    break;
                            }
                            break;
                        }

                        // On success the response is the handler's bytes followed by SW_NO_ERROR,
                        // so 40 bytes of data give a 42-byte answer. Step 3 opens Read Record, and
                        // responsePending marks the payment step as answered.
                        currentTransaction = PaymentUtils.parseTransactionRecord(apdu);

                        responseData = new byte[apduResult + 2];
                        PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) apduResult);
                        PaymentUtils.copyBytes(ApduStatusWords.SW_NO_ERROR, (short) 0, responseData, (short) apduResult, (short) ApduStatusWords.SW_NO_ERROR.length);

                        apduStep = 3;
                        responsePending = true;
                    } else {
                        responseData = new byte[2];
                        PaymentUtils.copyBytes(ApduStatusWords.SW_SECURITY_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_SECURITY_NOT_SATISFIED.length);
                    }
                }
                break;
                case 178: // Read Record (0xB2)
                {
                    logMsgPrefix = "Received READ RECORD Command: ";
                    // Read Record is accepted after GPO and may repeat, since each success keeps
                    // the step at 4.
                    if (apduStep != 3 && apduStep != 4) {
                        responseData = new byte[2];
                        PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                        break;
                    }

                    logMsgPrefix = "Received Read Record: ";

                    // The handler's output is returned as it is, with no status word appended
                    // here, unlike GPO. A negative result answers SW_FILE_NOT_FOUND and leaves the
                    // step unchanged.
                    int recordResult = ApduHandler.buildPinBlock(apdu, outputData);

                    if (recordResult < 0) {
                        responseData = new byte[2];
                        PaymentUtils.copyBytes(ApduStatusWords.SW_FILE_NOT_FOUND, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_FILE_NOT_FOUND.length);
                    } else {
                        responseData = new byte[recordResult];
                        PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) recordResult);
                        apduStep = 4;
                    }
                }
                break;
                case 164: // Select (0xA4)
                {
                    logMsgPrefix = "Received Select Command: ";
                    // Any Select starts a new exchange, so a response left pending from the
                    // previous tap no longer counts.
                    responsePending = false;

                    // The PPSE select is recognised by comparing the whole command with the
                    // EMPTY_THREE constant. A command that differs in any byte or in length takes
                    // the application Select path instead.
                    if (Arrays.equals(ApduStatusWords.EMPTY_THREE, apdu)) {
                        logMsgPrefix = "Received Select PPSE: ";

                        int selectResult = QvsdcApduHandler.writeSelectResponse(apdu, outputData);

                        if (selectResult < 0) {
                            responseData = new byte[2];
                            PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                            break;
                        }

                        responseData = new byte[selectResult];
                        PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) selectResult);

                        apduStep = 1;
                    } else {
                        // The application Select is accepted only right after PPSE. The
                        // validator's -15 and -14 codes get their own status words; other negative
                        // codes answer SW_CONDITIONS_NOT_SATISFIED.
                        if (apduStep != 1) {
                            responseData = new byte[2];
                            PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                            break;
                        }

                        logMsgPrefix = "Received Select PAYWAVE: ";

                        int selectResult = QvsdcApduHandler.validateResponse(apdu, outputData);

                        if (selectResult < 0) {
                            responseData = new byte[2];
                            switch (selectResult) {
                                case -15:
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_REFERENCED_DATA_NOT_FOUND_ALT, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_REFERENCED_DATA_NOT_FOUND_ALT.length);
                                    break;
                                case -14:
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_SELECT_FILE_INVALID, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_SELECT_FILE_INVALID.length);
                                    break;
                                default:
                                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                                    break;
                            }
                            break;
                        }

                        // The application is offered when PaymentPrefs is enabled, or else only
                        // when isPaymentDisabled is true and the environment is enabled. A
                        // declined select answers with the EMPTY_ONE constant and drops the step
                        // to 0, so GPO and a repeated application Select are refused until PPSE is
                        // selected again.
                        if (PaymentPrefs.isEnabled(this)) {
                            responseData = new byte[selectResult];
                            PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) selectResult);
                            apduStep = 2;
                        } else {
                            if (!PaymentUtils.isPaymentDisabled(this)) {
                                responseData = ApduStatusWords.EMPTY_ONE;
                                apduStep = (byte) 0x00;
                            } else {
                                if (HCESession.getInstance().getEnvironment() == null || !HCESession.getInstance().getEnvironment().isEnabled()) {
                                    apduStep = (byte) 0x00;
                                    responseData = ApduStatusWords.EMPTY_ONE;
                                } else {
                                    responseData = new byte[selectResult];
                                    PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) selectResult);
                                    apduStep = 2;
                                }
                            }
                        }
                    }
                }
                break;
                // Other instructions get SW_INS_NOT_SUPPORTED and leave the step unchanged.
                default:
                    logMsgPrefix = "Received Unhandled APDU: ";
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_INS_NOT_SUPPORTED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_INS_NOT_SUPPORTED.length);
            }

            String hexLog = logMsgPrefix + PaymentUtils.toHexString(apdu);

            PaymentUtils.toHexString(responseData);
            return responseData;
        }

        // Flow for the other card type. commandType is CLA and INS as above, and commandCounter
        // holds P1P2, which Get Data passes to the handler to pick the data object to return.
        short commandType = PaymentUtils.readShort(apdu, (short) 0);
        short commandCounter = PaymentUtils.readShort(apdu, (short) 2);

        // A fresh processor is created for each command. Only Generate AC uses the instance; the
        // other calls are static.
        ApduProcessor processor = new ApduProcessor();

        switch (commandType) {
            case 164: // Select (0xA4)
                logMsgPrefix = "Received Select Command: ";
                responsePending = false;
                // The PPSE answer is built with the current channel's card number. The application
                // Select also passes the AID from the card context and keeps the step at 1, so GPO
                // can follow either select.
                if (Arrays.equals(ApduStatusWords.EMPTY_THREE, apdu)) {
                    logMsgPrefix = "Received Select PPSE: ";
                    responseData = ApduProcessor.buildSelectResponse(apdu, outputData, PaymentUtils.hexToBytes(NfcContext.getInstance().getChannel().getCardNumber()));
                    apduStep = 0x01;
                } else if (apduStep == 0x01) {
                    responseData = ApduProcessor.buildSelectResponse(apdu, outputData, NfcContext.getInstance().getChannel().getContext().getAid().getBytes(), PaymentUtils.hexToBytes(NfcContext.getInstance().getChannel().getCardNumber()));
                    apduStep = 0x01;
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            case 178: // Read Record (0xB2)
                logMsgPrefix = "Received READ RECORD Command: ";
                // In this flow, Read Record, Get Data, Store Data and Generate AC all require step
                // 2, which only GPO sets. None of them moves the step, so they can come in any
                // order and repeat.
                if (apduStep == 2) {
                    responseData = ApduProcessor.findPublicRecord(apdu);
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            case -32600: // Get Processing Options (0x80A8)
                logMsgPrefix = "Received GPO Command: ";
                if (apduStep == 1) {
                    logMsgPrefix = "Received GPO: ";
                    responseData = ApduProcessor.processCommand(apdu);
                    apduStep = 0x02;
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            case -32566: // Get Data (0x80CA)
                logMsgPrefix = "Received GET DATA Command: ";
                if (apduStep == 0x02) {
                    logMsgPrefix = "Received Get data: ";
                    short word = commandCounter;
                    // Get Data returns the handler's bytes plus SW_NO_ERROR, or SW_WRONG_DATA when
                    // the handler reports a negative length.
                    int getDataResult = ApduHandler.buildResponse(word, outputData);
                    if (getDataResult < 0) {
                        responseData = new byte[2];
                        PaymentUtils.copyBytes(ApduStatusWords.SW_WRONG_DATA, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_WRONG_DATA.length);
                    } else {
                        responseData = new byte[getDataResult + 2];
                        PaymentUtils.copyBytes(outputData, (short) 0, responseData, (short) 0, (short) getDataResult);
                        PaymentUtils.copyBytes(ApduStatusWords.SW_NO_ERROR, (short) 0, responseData, (short) getDataResult, (short) ApduStatusWords.SW_NO_ERROR.length);
                    }
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            case -32542: // Store Data (0x80E2)
                logMsgPrefix = "Received STORE DATA Command: ";
                if (apduStep == 2) {
                    logMsgPrefix = "Received Store Data: ";
                    responseData = ApduHandler.processCommand(apdu, (short) apdu.length);
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            case -32594: // Generate AC (0x80AE)
                logMsgPrefix = "Received Generate Ac Command: ";
                if (apduStep == 2) {
                    // The Generate AC outcome drives the end of the tap. Its AC data is the reply,
                    // responsePending is set whatever the result, and the response code is kept in
                    // lastStatus for onDeactivated. An approved result clears any earlier
                    // transactionAborted.
                    GenACResult result = processor.processApdu(apdu, pinChecked, this);
                    if (result.isApproved()) {
                        transactionAborted = false;
                    }
                    responseData = result.getAcData();
                    responsePending = true;
                    lastStatus = result.getResponseCode();
                } else {
                    responseData = new byte[2];
                    PaymentUtils.copyBytes(ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED.length);
                }
                break;
            default:
                logMsgPrefix = "Received Unhandled APDU: ";
                responseData = new byte[2];
                PaymentUtils.copyBytes(ApduStatusWords.SW_INS_NOT_SUPPORTED, (short) 0, responseData, (short) 0, (short) ApduStatusWords.SW_INS_NOT_SUPPORTED.length);
        }

        String hexLog = logMsgPrefix + PaymentUtils.toHexString(apdu);
        PaymentUtils.toHexString(responseData);
        return responseData;
    }

    /**
     * Reports the tap's outcome when the reader link is lost; the first test adds nothing, so only
     * DEACTIVATION_LINK_LOSS goes on and a deselect does nothing. With isPaymentDisabled true and
     * an enabled environment, it reports through sendResultIntent codes. With isPaymentDisabled
     * false, it reports through the NfcContext listener. Inside each, responsePending separates an
     * answered payment step from an unfinished one.
     */
    @Override
    public void onDeactivated(int reason) {
        CardDatabase cardsdb = null;

        if (reason != DEACTIVATION_DESELECTED && reason == DEACTIVATION_LINK_LOSS) {
            if (PaymentUtils.isPaymentDisabled(this)) {
                if (HCESession.getInstance().getEnvironment().isEnabled()) {
                    boolean wasResponsePending = this.responsePending;
                    boolean wasTransactionAborted = this.transactionAborted;
                    int previousStatus = this.lastStatus;
                    boolean wasSuppressed = this.suppressDeactivation;
                    boolean wasCardBlocked = this.cardBlocked;

                    // No payment response was sent. An authentication refusal marks the payment
                    // done, reports 103 and starts a timer. A plain interruption reports 102 and
                    // releases the card, unless suppressed. A blocked card or a lastStatus of 4
                    // reports 101.
                    if (!this.responsePending) {
                        if (this.transactionAborted) {
                            this.transactionAborted = false;
                            HCESession.getInstance().markPaymentDone();
                            sendResultIntent(103);
                            // The timer is kept in HCESession so the next processCommandApdu can
                            // cancel it.
                            CountDownTimer countDownTimer = new ServiceTimeoutTimer(this).start();
                            HCESession.getInstance().setTimer(countDownTimer);
                        } else if (!this.cardBlocked && this.lastStatus != 4) {
                            // A refusal that followed an already-done payment needs no new report,
                            // so this link loss only clears the flag and keeps the session.
                            if (this.suppressDeactivation) {
                                this.suppressDeactivation = false;
                            } else {
                                sendResultIntent(102);
                                HCESession.getInstance().reset();
                                NfcContext.getInstance().release(true);
                            }
                        } else {
                            sendResultIntent(101);
                            this.cardBlocked = false;
                            this.lastStatus = -2;
                            HCESession.getInstance().reset();
                            NfcContext.getInstance().release(true);
                        }
                    } else {
                        // A payment response was sent. In the non-isVisaCard flow, lastStatus
                        // decides the outcome. 0 stores the card entry, starts ReplenishService
                        // and reports 100. 1 marks the payment done, reports 103, keeps amount and
                        // currency in the session and starts a reset timer. Any other code reports
                        // 101.
                        NfcContext context = NfcContext.getInstance();
                        if (!PaymentUtils.isVisaCard()) {
                            switch (this.lastStatus) {
                                case 0: {
                                    CardDatabase paymentDb = null;
                                    try {
                                        paymentDb = CardDatabase.getInstance();
                                        paymentDb.open(this);
                                        paymentDb.addCard();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    } finally {
                                        if (paymentDb != null) {
                                            paymentDb.close();
                                        }
                                    }

                                    // ReplenishService receives the channel counter under "b", the
                                    // payload string under "c" and false under "d".
                                    Intent i = new Intent(this, ReplenishService.class);
                                    i.putExtra("b", NfcContext.getInstance().getChannel().getCounter());
                                    i.putExtra("c", NfcContext.getInstance().getChannel().getPayloadString());
                                    i.putExtra("d", false);
                                    startService(i);
                                    sendResultIntent(100);

                                    PaymentSession currentCard = context.getChannel();
                                    // The key update by counter index runs only when the card is
                                    // not yet marked as updated, and its failures are ignored.
                                    if (!currentCard.isUpdated()) {
                                        try {
                                            cardsdb = CardDatabase.getInstance();
                                            cardsdb.open(this);
                                            cardsdb.updateKeyByIndex(currentCard.getCounter());
                                        } catch (Exception ex) {
                                        } finally {
                                            if (cardsdb != null) {
                                                cardsdb.close();
                                            }
                                        }
                                    }
                                    ApduProcessor.closeSession(context, true);
                                    HCESession.getInstance().reset();
                                    break;
                                }
                                case 1: {
                                    HCESession.getInstance().markPaymentDone();
                                    sendResultIntent(103);
                                    HCESession.getInstance().setTerminalReader(context.getCardRiskData().getAmount());
                                    HCESession.getInstance().setCardReader(context.getCardRiskData().getCurrency());
                                    // No HCESession reset here: the payment-done mark and the
                                    // stored amounts stay in place, unlike case 0, which resets at
                                    // once.
                                    ApduProcessor.closeSession(context, false);
                                    CountDownTimer countDownTimer = new ServiceTimeoutResetTimer(this).start();
                                    HCESession.getInstance().setTimer(countDownTimer);
                                    break;
                                }
                                default:
                                    sendResultIntent(101);
                                    break;
                            }
                            // Cleared so the next link loss does not read a stale code.
                            this.lastStatus = -2;
                        } else {
                            // The isVisaCard flow does not look at lastStatus. An answered GPO
                            // always counts as paid: it is reported as 100, and the card is
                            // released.
                            Intent i = new Intent(this, ReplenishService.class);
                            i.putExtra("b", NfcContext.getInstance().getChannel().getCounter());
                            i.putExtra("c", NfcContext.getInstance().getChannel().getPayloadString());
                            i.putExtra("d", false);
                            startService(i);
                            sendResultIntent(100);

                            PaymentSession currentCard = context.getChannel();
                            if (!currentCard.isUpdated()) {
                                try {
                                    cardsdb = CardDatabase.getInstance();
                                    cardsdb.open(this);
                                    cardsdb.updateKeyByIndex(currentCard.getCounter());
                                } catch (Exception ex) {
                                } finally {
                                    if (cardsdb != null) {
                                        cardsdb.close();
                                    }
                                }
                            }
                            HCESession.getInstance().reset();
                            NfcContext.getInstance().release(true);
                        }
                    }
                }
            } else if (!this.responsePending) {
                if (NfcContext.getInstance().getListener() != null) {
                    if (transactionAborted) {
                        transactionAborted = false;
                        HCESession.getInstance().markPaymentDone();

                        // currentTransaction was set by the same GPO that set transactionAborted,
                        // so its fields are filled in here.
                        TransactionInfo ti = new TransactionInfo();
                        ti.setAmount(currentTransaction.getTransactionRef());
                        ti.setCurrencyCode(currentTransaction.getCurrencyName());
                        ti.setTrxDate(currentTransaction.getDate());
                        NfcContext.getInstance().getCardRiskData().setAmount(new HexBuffer(currentTransaction.getTransactionRef().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setCurrency(new HexBuffer(currentTransaction.getCurrencyName().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setTrxDate(new HexBuffer(currentTransaction.getDate().getBytes()));
                        NfcContext.getInstance().getListener().onTransaction(ti);

                        String hexPayCount = BufferFactory.getInstance().intToHex(NfcContext.getInstance().getChannel().getCounter());
                        // Same count as the isVisaCard branch of sendResultIntent: a two-character
                        // hex counter is padded to four characters before balanceDeltaFromHex.
                        int payCount = (int) PaymentUtils.balanceDeltaFromHex(hexPayCount.length() == 2 ? "00" + hexPayCount : hexPayCount, this);

                        Card card = new Card();
                        card.setCircuit(NfcContext.getInstance().getChannel().getCardType());
                        card.setDcid(NfcContext.getInstance().getChannel().getPayloadString());
                        card.setDefault(true);
                        card.setNumberOfPaymentAttemps(payCount);
                        card.setProductName(NfcContext.getInstance().getChannel().getExpiryText());
                        card.setVirtualPan(PaymentUtils.toHexString(NfcContext.getInstance().getChannel().getContext().getPan().getBytes()));

                        // The card is kept in HCESession, and an HceTimeoutTimer is started and
                        // stored there; the next command cancels it.
                        HCESession.getInstance().setCard(card);
                        CountDownTimer countDownTimer = new HceTimeoutTimer(this, this).start();
                        HCESession.getInstance().setTimer(countDownTimer);
                    } else if (pendingRetry) {
                        pendingRetry = false;
                        NfcContext.getInstance().getListener().onError();
                    } else {
                        NfcContext.getInstance().getListener().onFinish();
                    }
                }
            } else {
                // Payment response sent, non-isVisaCard. lastStatus 0 passes the card risk data to
                // onData and resets the session. 1 marks the payment done, reports through
                // onTransaction, saves the card with its stored-entry count and starts a reset
                // timer. Any other code calls onError, releases the session and context, and calls
                // PaymentPrefs.disable.
                if (!PaymentUtils.isVisaCard()) {
                    NfcContext context = NfcContext.getInstance();
                    switch (this.lastStatus) {
                        case 0:
                            currentTransaction = HCESession.getInstance().getPaymentTransaction();
                            if (context.getListener() != null)
                                context.getListener().onData(context.getCardRiskData());
                            ApduProcessor.closeSession(context, true);
                            HCESession.getInstance().reset();
                            break;
                        case 1: {
                            HCESession.getInstance().markPaymentDone();
                            if (NfcContext.getInstance().getListener() != null)
                                NfcContext.getInstance().getListener().onTransaction(buildTransactionInfo(context));
                            BufferFactory.getInstance().intToHex(context.getChannel().getCounter()).length();

                            int payCount;
                            try {
                                cardsdb = CardDatabase.getInstance();
                                cardsdb.open(this);
                                payCount = cardsdb.countEntries(context.getChannel().getPayloadString());
                            } catch (Exception ex) {
                                payCount = 0;
                            } finally {
                                if (cardsdb != null) {
                                    cardsdb.close();
                                }
                            }

                            Card card = new Card();
                            card.setCircuit(NfcContext.getInstance().getChannel().getCardType());
                            card.setDcid(NfcContext.getInstance().getChannel().getPayloadString());
                            card.setDefault(true);
                            card.setNumberOfPaymentAttemps(payCount);
                            card.setProductName(NfcContext.getInstance().getChannel().getExpiryText());
                            card.setVirtualPan(PaymentUtils.toHexString(NfcContext.getInstance().getChannel().getContext().getPan().getBytes()));

                            HCESession.getInstance().setCard(card);

                            HCESession.getInstance().setTerminalReader(context.getCardRiskData().getAmount());
                            HCESession.getInstance().setCardReader(context.getCardRiskData().getCurrency());
                            ApduProcessor.closeSession(context, false);
                            CountDownTimer countDownTimer = new HceTimeoutResetTimer(this, this).start();
                            HCESession.getInstance().setTimer(countDownTimer);
                            break;
                        }
                        default:
                            if (NfcContext.getInstance().getListener() != null)
                                NfcContext.getInstance().getListener().onError();
                            HCESession.getInstance().reset();
                            NfcContext.getInstance().release(true);
                            ApduProcessor.closeSession(NfcContext.getInstance(), true);
                            PaymentPrefs.disable(this);
                            break;
                    }
                    this.lastStatus = -2;
                } else {
                    // isVisaCard: the parsed transaction, if any, is written into the card risk
                    // data before the listener receives that data through onData.
                    if (currentTransaction != null) {
                        currentTransaction.getTransactionRef();

                        NfcContext.getInstance().getCardRiskData().setAmount(new HexBuffer(currentTransaction.getTransactionRef().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setCurrency(new HexBuffer(currentTransaction.getCurrencyName().getBytes()));
                        NfcContext.getInstance().getCardRiskData().setTrxDate(new HexBuffer(currentTransaction.getDate().getBytes()));

                    }
                    if (NfcContext.getInstance().getListener() != null)
                        NfcContext.getInstance().getListener().onData(NfcContext.getInstance().getCardRiskData());
                }
                NfcContext.getInstance().getListener();
            }
        }
    }

    /**
     * A payment left waiting for the user's authentication timed out: the app is told it was not
     * made (result 101).
     */
    void handleTimeout() {
        sendResultIntent(101);
    }

    /**
     * Required by MediaScannerConnectionClient; nothing is done on connect or on scan completion.
     */
    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

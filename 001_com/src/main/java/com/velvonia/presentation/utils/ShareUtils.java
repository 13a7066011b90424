/*
 * Builds the plain-text messages shared for payments, account movements and savings goals. Each
 * payment builder follows one shape. buildBaseText gives a localized heading with the bank name
 * for the multiclone type, and a blank line follows. Then comes one labelled line per field, made
 * by String.format on a localized template, and finally a blank line and the signature from
 * buildSignature. Payment amounts go through the shared amountFormat, and euro amounts get a
 * trailing " €". Dates arrive as epoch milliseconds and go through the shared dateFormat. Goal
 * texts switch on the goal's status instead.
 */
package com.velvonia.presentation.utils;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.pfm.LifeGoal;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareUtils {
    /**
     * Always two decimals, grouped every three digits, with separators from the default locale:
     * 1234.5 becomes 1,234.50 in an English locale and 1.234,50 in an Italian one. Formatting a
     * null amount throws IllegalArgumentException, so each builder that formats an amount needs it
     * non-null.
     */
    protected static NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Two-digit day and month and a four-digit year joined by dots, formatted in the device's
     * default time zone.
     */
    protected static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Puts the bank name resolved for the multiclone type after a dash, giving "<title> - <bank
     * name>".
     */
    public static String formatTitle(final Context context, final String title, final String multicloneType){
        return title + " - " + context.getResources().getString(MulticloneUtils.getBankNameRes(multicloneType));
    }

    /**
     * Picks the multiclone variant when isMultiClone is true and the plain text otherwise; the
     * context is not read.
     */
    public static String selectText(final Context context, final String plainText, final boolean isMultiClone, final String multiCloneText){
        return isMultiClone ? multiCloneText : plainText;
    }

    /**
     * Heading for each payment builder below: the localized base text, a space, then the bank name
     * for the multiclone type.
     */
    private static String buildBaseText(final Context context, final String multicloneType) {
        return context.getString(R.string.share_base_text_pagamenti) + " " + context.getResources().getString(MulticloneUtils.getBankNameRes(multicloneType));
    }

    /**
     * Closing line that the payment and account builders add after a blank line; goal texts use
     * their own signature string.
     */
    public static String buildSignature(final Context context) {
        return context.getString(R.string.condividi_bank_name_mobile);
    }

    /**
     * Bank-details share text of an account: its IBAN, when the account is unlocked and has one,
     * followed by the bank signature. The session token is not put in the shared text.
     */
    public static String buildSignature(final Context context, final String sessionToken, final boolean unlocked, final String iban) {
        String signature = buildSignature(context);
        return unlocked && !StringUtils.isBlank(iban) ? "IBAN: " + iban + "\n\n" + signature : signature;
    }


    /**
     * Field order is recipient, source account, amount in euro, transfer id and payment date, each
     * on its own line.
     */
    public static String buildBankTransferText(final Context context, final String multicloneType, final String receiverName, final String accountFrom, final BigDecimal amount, final String receiptNumber, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_a), receiverName) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_id_bonifico), receiptNumber) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * Same as buildBankTransferText without the transfer id line.
     */
    public static String buildPaymentText(final Context context, final String multicloneType, final String receiverName, final String accountFrom, final BigDecimal amount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_a), receiverName) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * Has no recipient line. A date of 0 or less drops the date line, but the newline after the
     * amount line stays, so the amount is followed by three line breaks before the signature.
     */
    public static String buildPaymentWithoutIdText(final Context context, final String multicloneType, final String accountFrom, final BigDecimal amount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += date > 0 ? String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date))) : "";
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * debitorLabel fills the recipient line. The total is formatted without a currency symbol,
     * with the currency on its own line from divisa; only the countervalue gets " €".
     */
    public static String buildCurrencyText(final Context context, final String multicloneType, final String debitorLabel, final String accountFrom, final BigDecimal importoTotale, final String divisa, final BigDecimal controvalore) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_a), debitorLabel) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(importoTotale)) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_divisa), divisa) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_controvalore), amountFormat.format(controvalore) + " €");
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * Like buildPaymentText, with the postal account number in place of the recipient line.
     */
    public static String buildPostalCcText(final Context context, final String multicloneType, final String postalCc, final String accountFrom, final BigDecimal amount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_cc_postale), postalCc) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * Takes no date: the payment-date line is filled with the R.string.disposizione_immediata
     * text. vouchersNumber is turned into a string before formatting.
     */
    public static String buildVoucherText(final Context context, final String multicloneType, final String name, final int vouchersNumber, final BigDecimal amount) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_nominativo), name) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_n_buoni), String.valueOf(vouchersNumber)) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), context.getString(R.string.disposizione_immediata));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * noticeIdentifier fills the "from" line. noticeCode must be non-null because isEmpty is
     * called on it. When it is empty the text stops after the "from" line, and the transaction id,
     * amount, date and recipient are left out.
     */
    public static String buildCbillText(final Context context, final String multicloneType, final String cbillTransactionId, final String noticeIdentifier, final String noticeCode, final BigDecimal amount, final long date, final String recipientCode, final String recipientName) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), noticeIdentifier);

        if (noticeCode.isEmpty()) {
            text += "\n\n";
            text += buildSignature(context);
        } else {
            text += "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_id_cbill), noticeCode) + "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
            // This template takes two arguments: recipient name first, code second.
            text += String.format(context.getString(R.string.condividi_dettagli_azienda), recipientName, recipientCode) + "\n";
            // Only a date of exactly 0 gives an empty date line. The newline after it still
            // follows, so the transaction id line comes after a blank line.
            text += date != 0 ? String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date))) : "";
            text += "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_transaction_id_cbill), cbillTransactionId);
            text += "\n\n";
            text += buildSignature(context);
        }

        return text;
    }

    /**
     * effectNumber must be non-null. An empty one leaves only the supplier line; otherwise
     * supplier, effect number, amount and date follow in that order.
     */
    public static String buildRibaText(final Context context, final String multicloneType, final String supplier, final String effectNumber, final BigDecimal amount, final long date) {
        String text;

        if (effectNumber.isEmpty()) {
            text = buildBaseText(context, multicloneType);
            text += "\n\n";
            text += String.format(context.getString(R.string.condividi_dettagli_da), supplier);
            text += "\n\n";
            text += buildSignature(context);
        } else {
            text = buildBaseText(context, multicloneType);
            text += "\n\n";
            text += String.format(context.getString(R.string.condividi_dettagli_da), supplier) + "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_id_riba), effectNumber) + "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
            text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
            text += "\n\n";
            text += buildSignature(context);
        }
        return text;
    }

    /**
     * buildMavText and buildRavText differ only in the template used for the notice code line.
     */
    public static String buildMavText(final Context context, final String multicloneType, final String accountFrom, final String noticeCode, final BigDecimal amount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_id_mav), noticeCode) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    public static String buildRavText(final Context context, final String multicloneType, final String accountFrom, final String noticeCode, final BigDecimal amount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_da), accountFrom) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_id_rav), noticeCode) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo), amountFormat.format(amount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);
        return text;
    }

    /**
     * Seven lines in fixed order. Validity and deadline are already strings and go in unchanged;
     * only the total amount and the payment date are formatted here.
     */
    public static String buildVehicleTaxText(final Context context, final String multicloneType, final String vehicleId, final String description, final String vehicleCategory, final String validity, final String deadline, final BigDecimal totalAmount, final long date) {
        String text = buildBaseText(context, multicloneType);
        text += "\n\n";
        text += String.format(context.getString(R.string.condividi_dettagli_targa), vehicleId) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_regione_ente), description) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_tipo), vehicleCategory) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_periodo_validita), validity) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_scadenza), deadline) + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_importo_totale), amountFormat.format(totalAmount) + " €") + "\n";
        text += String.format(context.getString(R.string.condividi_dettagli_data_pagamento), dateFormat.format(new Date(date)));
        text += "\n\n";
        text += buildSignature(context);

        return text;
    }

    /**
     * A single formatted line with no heading or signature.
     */
    public static String buildOperationDetail(final Context context, final String operationDetail) {
        String detail = "";
        detail += String.format(context.getString(R.string.condividi_dettaglio_operazione), operationDetail);
        return detail;
    }

    /**
     * Builds a shared account movement with no bank heading: account line, blank line, then
     * amount, booking date, value date and description, each taken as an already formatted string.
     * A movement not yet booked gets the R.string.non_contabilizzato text as an extra paragraph
     * after the description. The signature ends the text in both cases.
     */
    public static String buildAccountText(final Context context, final String cc, final String amount, final String movementDescription, final String bookingDate, final String valueDate, final boolean isBooked) {
        String accountTitle = String.format(context.getString(R.string.conto), cc);
        String amountTitle = String.format(context.getString(R.string.importo), amount);
        String bookingDateTitle = String.format(context.getString(R.string.data_inserimento), bookingDate);
        String valueDateTitle = String.format(context.getString(R.string.data_valuta), valueDate);
        String description = String.format(context.getString(R.string.condividi_descrizione), movementDescription);
        String notBooked = "";
        if (!isBooked) {
            notBooked = context.getString(R.string.non_contabilizzato);
        }

        String shareText = accountTitle + "\n\n" +
                amountTitle + "\n" +
                bookingDateTitle + "\n" +
                valueDateTitle + "\n" +
                (StringUtils.isBlank(notBooked) ? description : description + "\n\n" + notBooked);

        shareText += "\n\n";
        shareText += buildSignature(context);
        return shareText;
    }

    /**
     * Achieved and OnSchedule give the status subject followed by a space and the bank name. Any
     * other status returns only the goal name, dropping the bank name built on the first line.
     */
    public static String buildGoalShareTitle(final Context context, final LifeGoal lifeGoal, final String multicloneType) {
        String title = "";
        title += " " + context.getString(MulticloneUtils.getBankNameRes(multicloneType));
        if (lifeGoal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved)
            title = context.getString(R.string.moneybox_share_target_detail_reached_subject) + title;
        else if (lifeGoal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.OnSchedule)
            title = context.getString(R.string.moneybox_share_target_detail_in_line_subject) + title;
        else
            title = lifeGoal.getName();
        return title;
    }

    /**
     * Achieved and OnSchedule share one layout with a different opening string and amount: the
     * target amount when achieved, the current amount when on schedule. That amount is passed
     * straight to the template, followed by the euro symbol resource and then the goal signature.
     * Any other status lists target date, target amount and percentage instead.
     */
    public static String buildGoalShareText(final Context context, final LifeGoal lifeGoal){
        String textToShare = "";
        // Two fixed decimals with grouping, in the default locale; only the last branch uses it,
        // for the target amount.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(true);
        if (lifeGoal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved) {
            // Any type other than SALVADANAIO or PFM leaves the type blank in the "created in"
            // line.
            final String goalType;
            if (lifeGoal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO) {
                goalType = context.getString(R.string.tipologia_salvadanaio);
            } else if (lifeGoal.getTipologia() == LifeGoal.Tipologia.PFM) {
                goalType = context.getString(R.string.tipologia_pfm);
            } else {
                goalType = "";
            }
            textToShare += context.getString(R.string.ho_raggiunto_questo_obiettivo);
            textToShare += String.format(context.getString(R.string.obiettivo_creato_in), lifeGoal.getName(), goalType);
            textToShare += "\n";
            textToShare += String.format(context.getString(R.string.importo_totale), lifeGoal.getTargetAmount()) + context.getString(R.string.euro_symbol);

            textToShare += "\n\n";
            textToShare += context.getString(R.string.moneybox_share_deposit_signature);
            textToShare += "\n";
        }
        else if (lifeGoal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.OnSchedule) {
            final String goalType;
            if (lifeGoal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO) {
                goalType = context.getString(R.string.tipologia_salvadanaio);
            } else if (lifeGoal.getTipologia() == LifeGoal.Tipologia.PFM) {
                goalType = context.getString(R.string.tipologia_pfm);
            } else {
                goalType = "";
            }
            textToShare += context.getString(R.string.sono_in_linea_con_questo_obiettivo);
            textToShare += String.format(context.getString(R.string.obiettivo_creato_in), lifeGoal.getName(), goalType);
            textToShare += "\n";
            textToShare += String.format(context.getString(R.string.importo_totale), lifeGoal.getCurrentAmount()) + context.getString(R.string.euro_symbol);

            textToShare += "\n\n";
            textToShare += context.getString(R.string.moneybox_share_deposit_signature);
            textToShare += "\n";
        }
        else {
            // The target date is read as epoch milliseconds and formatted with the
            // DDMMYYYYDotSeparator pattern from DateUtils.
            final String targetDate = new SimpleDateFormat (DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault()).format(new Date(lifeGoal.getTargetDate()));
            textToShare += String.format(context.getString(R.string.pfm_share_targetdate), targetDate);
            textToShare += "\n";
            textToShare += String.format(context.getString(R.string.pfm_share_targetamount), decimalFormat.format(lifeGoal.getTargetAmount()));
            textToShare += " €";
            textToShare += "\n";
            // If the percentage has a fraction, the cast truncates it toward zero rather than
            // rounding, so 67.9 shows as 67.
            textToShare += String.format(context.getString(R.string.pfm_share_percentage), (int) lifeGoal.getPercentage());
            textToShare += " %";
            textToShare += "\n";
        }
        return textToShare;
    }

}

/*
 * Builds the date labels and the clickable archive text used by archive-related screens.
 * formatArchiveDate puts an operation timestamp into one of four groups: today, yesterday, a
 * weekday within the last week, or an older day and month. It then fills, shows and sizes two
 * TextViews to match. createArchiveClickableText takes a message with the transaction code in
 * bold, or a fallback message, from highlightTransactionCode. It then makes the literal word
 * ARCHIVIO a link that opens SplashActivity before login or HomeActivity after it.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ArchiveUtils {

    private static final String logTag = ArchiveUtils.class.getSimpleName();

    public static void formatArchiveDate(long operationTimestamp, TextView giorno, TextView giornoMese) {
        // Each cutoff below is 00:00:01 of its day in the default time zone. operationCal is
        // tested against them with before(), from the oldest cutoff to the newest.
        Calendar operationCal = Calendar.getInstance();
        operationCal.setTimeInMillis(operationTimestamp);
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 1);
        todayCal.set(Calendar.MILLISECOND, 0);

        Calendar weekCal = Calendar.getInstance();
        weekCal.set(Calendar.HOUR_OF_DAY, 0);
        weekCal.set(Calendar.MINUTE, 0);
        weekCal.set(Calendar.SECOND, 1);
        weekCal.set(Calendar.MILLISECOND, 0);
        // Goes back six days from today, so the weekday branch covers today plus the six days
        // before it.
        weekCal.add(Calendar.DATE, -6);

        //DATE PLACEHOLDER SETTINGS -----------------------------------------------------------------------------------------------------------------------------

        if (operationCal.before(weekCal))
        {
            // Older operations show the day number in giorno and the month with a two-digit year
            // in giornoMese, with giorno at 24sp.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy", Locale.getDefault());

            giornoMese.setText(monthFormat.format(operationCal.getTime()));
            giornoMese.setVisibility(View.VISIBLE);
            giorno.setText(dateFormat.format(operationCal.getTime()));
            giorno.setVisibility(View.VISIBLE);
            giorno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        else {
            // todayCal is moved in place rather than copied: first back to yesterday's cutoff,
            // then forward again to today's. Example: if today is Wednesday, an operation on
            // Monday falls before Tuesday's cutoff and shows its weekday abbreviation in upper
            // case. One on Tuesday afternoon shows the yesterday string, and one from this morning
            // shows the today string.
            todayCal.add(Calendar.DATE, -1);
            SimpleDateFormat simpleDay = new SimpleDateFormat("EEE", Locale.getDefault());

            if (operationCal.before(todayCal))
                giorno.setText(simpleDay.format(operationCal.getTime()).toUpperCase());
            else {
                todayCal.add(Calendar.DATE, 1);
                if (operationCal.before(todayCal))
                    giorno.setText(R.string.archive_yesterday);
                else
                    giorno.setText(R.string.archive_today);
            }

            // Recent operations use only giorno, at 18sp, and giornoMese is hidden.
            giorno.setVisibility(View.VISIBLE);
            giornoMese.setVisibility(View.GONE);
            giorno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * Returns the result text with the transaction code in bold. If the code cannot be placed, it
     * returns a fallback message instead.
     */
    private static SpannableString highlightTransactionCode(Context context, String result, String transactionCode) {
        SpannableString str;
        // Bolds only the first occurrence of the code, located with indexOf. Any later repeats
        // stay plain.
        if (result != null && transactionCode != null && result.contains(transactionCode)) {
            str = new SpannableString(result);
            str.setSpan(new StyleSpan(Typeface.BOLD), result.indexOf(transactionCode), result.indexOf(transactionCode) + transactionCode.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else {
            LogUtils.logError(logTag, "Error: Results and TransactionCode are null");
            // When result or code is null, or the code is absent, the text is replaced by a
            // formatted resource message that gets ARCHIVIO as its argument. The link step below
            // then looks for that word in this message.
            str = new SpannableString(context.getString(R.string.riepilogo_archivio_message, "ARCHIVIO"));
        }
        return str;
    }

    public static SpannableString createArchiveClickableText(final String screenName, final Context context, String result, String transactionCode) {
        SpannableString str = highlightTransactionCode(context, result, transactionCode);
        // The link covers the first occurrence of the literal ARCHIVIO in the text built above.
        int posInit = str.toString().indexOf("ARCHIVIO");
        LogUtils.logInfo("str pos", "la posizione della stringa archivio è: " + posInit);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(logTag, "archivio clicked in " + screenName);

                // Se l'utente arriva dalla prelogin
                boolean isPreLogin = Repository.getInstance().isUserFromPreLogin2();
                LogUtils.logInfo(logTag, "isFromPrelogin: " + isPreLogin);
                // The pre-login state is read when the link is clicked, not when the span is
                // created, so a login that happens in between changes the destination.
                if (isPreLogin) {
                    LogUtils.logInfo(logTag, "Prelogin");
                    Intent intent = new Intent(context, SplashActivity.class);
                    // NEW_TASK lets the start succeed from a context that is not an activity.
                    // CLEAR_TOP removes activities above an existing instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("archivioClicked", "OK");
                    context.startActivity(intent);
                }
                else {
                    LogUtils.logInfo(logTag, "Postlogin");
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("archivioClicked", "OK");
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Green, bold, no underline: the default ClickableSpan look is kept for everything
                // else and overridden only here.
                ds.setColor(Color.rgb(37, 137, 0)); //Colore verde
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        LogUtils.logInfo(logTag, "setto lo span per il click sull'archivio in " + screenName);
        str.setSpan(clickableSpan, posInit, posInit + "ARCHIVIO".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

}

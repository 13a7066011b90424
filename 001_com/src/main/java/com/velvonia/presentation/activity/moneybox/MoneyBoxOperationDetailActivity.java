/*
 * Shows the details of one money-box operation passed in through the intent, and lets the user
 * share them as plain text. onCreate reads the operation, finds the views and calls populateViews.
 * populateViews fills in the reason, description, date and amount, and stores the sign, the amount
 * text, the formatted date and the deposit flag in fields. shareOperation reads those fields later
 * to build the share subject and the body from buildShareText, so populateViews must finish before
 * the share button is used. Leaving through the toolbar arrow or the back key closes the screen
 * with a slide-out animation.
 */
package com.velvonia.presentation.activity.moneybox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxOperationDetailContracts;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload.MoneyboxOperation;
import com.velvonia.presentation.utils.ShareUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity che mostra il dettaglio delle operazioni del salvadanaio.
 */

public class MoneyBoxOperationDetailActivity extends PresenterHelperActivity implements MoneyBoxOperationDetailContracts.View {

    public static final String CLASS_TAG = MoneyBoxOperationDetailActivity.class.getSimpleName();

    private ImageView iconView;
    private String description, casualDescription;
    private TextView amountView, dateView, descriptionView, casualDescriptionView;
    private String sign, amountText, formattedDate;
    /**
     * Both calendars start at the current time; populateViews moves yesterday back by one day, so
     * populateViews must run only once per instance.
     */
    final Calendar today = Calendar.getInstance(Locale.ITALY);
    final Calendar yesterday = Calendar.getInstance(Locale.ITALY);
    private MoneyboxOperation operation;

    // Tells if the operation is a deposit or not
    private boolean deposit;

    // Toolbar-related variables
    private Toolbar toolbar;
    private View shareButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moneybox_operation_detail);

        // Makes the window background transparent, so only the backgrounds drawn by the layout
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // getting data from the intent
        if (getIntent().hasExtra("MONEYBOX_OPERATION") && getIntent().getSerializableExtra("MONEYBOX_OPERATION") != null) {
            // Stays null when the extra is missing; populateViews requires a non-null operation
            // with a non-null amount.
            operation = (MoneyboxOperation) getIntent().getSerializableExtra("MONEYBOX_OPERATION");
        }

        // initializing xml views
        descriptionView = (TextView) findViewById(R.id.operation_description);
        casualDescriptionView = (TextView) findViewById(R.id.operation_casual_description);
        amountView = (TextView) findViewById(R.id.operation_amount);
        dateView = (TextView) findViewById(R.id.operation_date);
        iconView = (ImageView) findViewById(R.id.image);

        // The views must be found before populateViews writes into them. The share listener is
        // attached afterwards and depends on the fields that populateViews sets.
        populateViews();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareButton = findViewById(R.id.action_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOperation();
            }
        });

        setupToolbar();
    }

    /**
     * Populating views with the values provided by the intent that opened that activity
     */
    private void populateViews() {
        // Si usa la causale dell'operazione
        casualDescription = operation.getDescriptionCasual();
        // When the reason is blank, the view keeps whatever text the layout gives it.
        if(!StringUtils.isBlank(casualDescription))
            casualDescriptionView.setText(casualDescription);

        // Si usa "tipo operazione + ultima parola della descrizione" come descrizione
        description = operation.getDescription();

        if(!StringUtils.isBlank(description)) {
            // Only the first and last words are used. For example, "ACCANTONAMENTO A B" becomes
            // the deposit label plus " B", and any other first word gets the withdrawal label.
            // This label comes from the text alone, while the icon below follows the sign of the
            // amount.
            String[] words = description.split(" ");
            if (words[0].equals("ACCANTONAMENTO")) {
                String tipoVersamento = getString(R.string.moneybox_operation_description_typeDeposit) + " " + words[words.length - 1];
                descriptionView.setText(tipoVersamento);
            } else {
                String tipoVersamento = getString(R.string.moneybox_operation_description_typeWithdrawal) + " " + words[words.length - 1];
                descriptionView.setText(tipoVersamento);
            }
        }

        // Prettifying and displaying formatted date
        formattedDate = DateUtils.formatDateWithDefaultZone(operation.getDate(), DateUtils.DateFormats.DDMMYYYY);

        // Moves yesterday back one calendar day, so the check below can recognise operations from
        // the previous day.
        yesterday.add(Calendar.DATE, -1);

        if(formattedDate != null) {
            // "Today" and "Yesterday" take precedence; any other date is shown in the longer
            // format, upper-cased.
            if (DateUtils.isSameDay(today.getTimeInMillis(), operation.getDate()))
                dateView.setText(R.string.moneyBox_Today);
            else if (DateUtils.isSameDay(yesterday.getTimeInMillis(), operation.getDate()))
                dateView.setText(R.string.moneyBox_Yesterday);
            else dateView.setText(DateUtils.formatDateWithDefaultZone(operation.getDate(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
        }

        // A negative amount has the leading minus character of its toString dropped and kept
        // separately in sign, so -12.50 gives sign "-" and amountText "12.50". Positive amounts
        // and zero use toString as it is, with an empty sign.
        if (operation.getAmount().compareTo(new BigDecimal(0)) > 0) {
            sign = "";
            amountText = operation.getAmount().toString();
        } else if (operation.getAmount().compareTo(new BigDecimal(0)) < 0) {
            sign = "-";
            amountText =  operation.getAmount().toString().substring(1, operation.getAmount().toString().length());
            // Negative amounts are drawn in black.
            amountView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_000000));
        } else if (operation.getAmount().compareTo(new BigDecimal(0)) == 0) {
            sign = "";
            amountText = operation.getAmount().toString();
        }
        if(!StringUtils.isBlank(amountText)) {
            // Shows the sign followed by the currency-formatted amount, e.g. "-" followed by the
            // EUR formatting of "12.50".
            amountView.setText(StringUtils.join("", new String[]{sign, CurrencyUtils.formatCurrency(amountText, "EUR")}));
            // A minus sign means a withdrawal with the orange icon. An empty sign, for a positive
            // amount or zero, means a deposit with the green icon.
            if(sign.equals("-")) {
                iconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_orange_drop));
                deposit = false;
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_green_drop));
                deposit = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in setupToolbar, triggers back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to the views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // -------------------------------------------------------------------------------------------
    // MoneyBoxOperationDetailContracts.View
    // -------------------------------------------------------------------------------------------

    @Override
    public void showRetry(){
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void setLoading(boolean progressVisible) {
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43(){
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    // -------------------------------------------------------------------------------------------
    // Sharing feature
    // -------------------------------------------------------------------------------------------

    private void shareOperation() {
        String sharingTitle;
        String sharingBody;

        // The deposit flag set by populateViews picks the share subject.
        if(deposit)
            sharingTitle = "Versamento Salvadanaio";
        else
            sharingTitle = "Prelievo Salvadanaio";

        sharingBody = operation.getDescription();

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);

        // From Lollipop on, the send intent carries NEW_DOCUMENT; older releases get NEW_TASK
        // together with CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharingTitle);
        // Rebuilds the same signed amount shown on screen. It passes the full raw description
        // rather than the shortened label, and the day/month/year date rather than "Today" or
        // "Yesterday".
        sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(StringUtils.join("", new String[]{sign, CurrencyUtils.formatCurrency(amountText, "EUR")}),
                                                              description, formattedDate, sign));
        startActivity(Intent.createChooser(sendIntent, "Condividi"));
    }

    public String buildShareText(String amount, String description, String date, String plusMinus){
        String sharingBody;

        Context context = getApplicationContext();
        // Amount, description and date must be non-blank, and the sign non-null (it may be empty),
        // for the amount, date and description lines to appear. Otherwise the body holds only the
        // signature.
        if(!StringUtils.isBlank(amount) && !StringUtils.isBlank(description) && !StringUtils.isBlank(date) && plusMinus != null)
            sharingBody = String.format(context.getString(R.string.importo), amount) + '\n' +
                    String.format(context.getString(R.string.data), date) + '\n' +
                    String.format(context.getString(R.string.condividi_descrizione), description) + "\n\n" +
                    ShareUtils.buildSignature(context);
        else
            sharingBody = ShareUtils.buildSignature(context);

        // Returns either the three detail lines followed by a blank line and the signature, or the
        // signature alone.
        return sharingBody;
    }

    // -------------------------------------------------------------------------------------------
    // Toolbar management
    // -------------------------------------------------------------------------------------------

    /**
     * Metodo che imposta la toolbar della pagina: freccia di ritorno,
     * titolo nascosto e descrizione di accessibilità del tasto indietro.
     */
    private void setupToolbar(){
        // White back arrow as navigation icon
        toolbar.setNavigationIcon(R.drawable.back_bianco);

        // The toolbar must be installed as the support action bar before the getSupportActionBar
        // calls below.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is shown but the title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set back button accessibility
        getSupportActionBar().setHomeActionContentDescription(R.string.back_btn);

    }

    /**
     * Override del metodo finish per gestire l'animazione
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this closing transition replaces the default: the next
        // screen holds while this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right); //animazione chiusura
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Up-arrow clicks also reach here, through onOptionsItemSelected, so both routes run the
        // same back handling and supportFinishAfterTransition.
        supportFinishAfterTransition();
    }
}

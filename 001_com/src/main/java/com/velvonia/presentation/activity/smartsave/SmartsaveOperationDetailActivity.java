/*
 * Shows the detail of one smartsave operation that arrives as a serializable intent extra, filling
 * the date, amount, direction icon and quote views from it once in onCreate. The fill step also
 * records the amount's sign and unsigned text, and whether the operation counts as a deposit. The
 * share button reuses those fields and the texts already shown on screen to build a plain-text
 * share intent. Back navigation and finish close the screen with a slide-out animation, and the
 * presenter view callbacks open app-level dialogs.
 */
package com.velvonia.presentation.activity.smartsave;

import android.content.Context;
import android.content.Intent;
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
import com.velvonia.applogic.contracts.smartsave.SmartsaveOperationDetailContracts;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.presentation.utils.ShareUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 *
 * Activity displaying the detail of the result of a single smartsave operation {@link ResponseGetListaRateSmartsavePayload.Rata}
 */
public class SmartsaveOperationDetailActivity extends PresenterHelperActivity implements
        SmartsaveOperationDetailContracts.View{

    //================================================================================================================
    // IDENTIFIERS
    //================================================================================================================

    public static final String TAG = SmartsaveOperationDetailActivity.class.getSimpleName();


    // ====== CONTENT ======

    /**
     * The operation chosen from the list, all operation data contained
     */
    private ResponseGetListaRateSmartsavePayload.Rata operation;

    /**
     * Causal of the operation displayed
     */
    private TextView causalDescription;

    /**
     * Amount of the operation displayed
     */
    private TextView amountView;

    /**
     * the directional arrow
     */
    private ImageView dropIcon;

    /**
     * Flag to check whether the displayed operation is a deposit.
     */
    private boolean isDeposit;

    /**
     * Date of the operation displayed
     */
    private TextView dateView;

    /**
     * Unsigned decimal text of the amount as set by fillViews; for -12.50 it holds "12.50". It
     * stays null when the operation has no amount.
     */
    private String amountText;

    /**
     * Either "-" for a negative amount or "" for zero and positive ones; it is prepended to the
     * formatted currency both on screen and in the shared text.
     */
    private String sign;

    /**
     * Number of quote in operation
     */
    private TextView quoteNumber;

    /**
     * Value of the quote at the moment of the operation
     */
    private TextView quoteValue;

    /**
     * date
     */
    private String formattedDate;

    /**
     * Calendar set to today
     */
    final Calendar today = Calendar.getInstance(Locale.ITALY);

    /**
     * Calendar moved back to yesterday when the views are filled
     */
    final Calendar yesterday = Calendar.getInstance(Locale.ITALY);


    // ====== UI ======

    /**
     * Toolbar above the view
     */
    private Toolbar toolbar;

    /**
     * The share button
     */
    private View shareButton;

    //================================================================================================================
    // ACTIVITY LIFE CYCLE
    //================================================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Under the Calligraphy wrapper from attachBaseContext, the inflated views get their
        // configured fonts.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smartsave_operation_detail);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The operation is read only when the extra is present and non-null; otherwise the field
        // keeps its null default.
        if (getIntent().hasExtra("SMARTSAVE_OPERATION") && getIntent().getSerializableExtra("SMARTSAVE_OPERATION") != null)
            operation = (ResponseGetListaRateSmartsavePayload.Rata) getIntent().getSerializableExtra("SMARTSAVE_OPERATION");

        // Every view that fillViews writes to must be looked up before it runs.
        causalDescription = (TextView) findViewById(R.id.operation_casual_description);
        amountView = (TextView) findViewById(R.id.operation_amount);
        dateView = (TextView) findViewById(R.id.operation_date);
        quoteValue = (TextView) findViewById(R.id.quote_value);
        quoteNumber = (TextView) findViewById(R.id.quote_number);
        dropIcon = (ImageView) findViewById(R.id.image);


        // This runs once per onCreate, so the yesterday calendar is moved back by exactly one day.
        fillViews();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareButton = findViewById(R.id.action_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // The toolbar lookup must come first, because setupToolbar dereferences the toolbar field.
        setupToolbar();
    }

    /**
     * Method fill the view with operation data.
     */
    private void fillViews(){
        if (operation.getData() != null) {
            // The formatted value is only used as a null check before choosing the label; the
            // label itself is formatted again below.
            formattedDate = DateUtils.formatDateWithDefaultZone(operation.getData().getTime().getTime(), DateUtils.DateFormats.DDMMYYYY);
            // The today calendar was set when the instance was created, so yesterday ends up one
            // calendar day before that moment.
            yesterday.add(Calendar.DATE, -1);
            if(formattedDate != null){
                // The date label falls back in order: the today string, then the yesterday string,
                // then a long upper-cased date.
                if(DateUtils.isSameDay(today.getTimeInMillis(), operation.getData().getTime().getTime())){
                    dateView.setText(R.string.moneyBox_Today);
                }else if(DateUtils.isSameDay(yesterday.getTimeInMillis(), operation.getData().getTime().getTime())){
                    dateView.setText(R.string.moneyBox_Yesterday);
                }else {
                    dateView.setText(DateUtils.formatDateWithDefaultZone(operation.getData().getTime().getTime(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
                }
            }
        }
        if (operation.getImporto() != null) {
            // A positive amount keeps its own text, for example 25.00 becomes "25.00" with an
            // empty sign.
            if (operation.getImporto().compareTo(new BigDecimal(0)) > 0) {
                sign = "";
                amountText = operation.getImporto().toString();
            } else if (operation.getImporto().compareTo(new BigDecimal(0)) < 0) {
                sign = "-";
                // Dropping the first character strips the leading minus, so -12.50 gives "12.50"
                // with sign "-", and the view later shows "-" plus the formatted currency.
                amountText = operation.getImporto().toString().substring(1, operation.getImporto().toString().length());
                amountView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_000000));
            }else if (operation.getImporto().compareTo(new BigDecimal(0)) == 0){
                // Zero is treated like a positive amount, so it gets the green drop and counts as
                // a deposit.
                sign = "";
                amountText = operation.getImporto().toString();
            }
            if (!StringUtils.isEmpty(amountText)) {
                amountView.setText(StringUtils.join("", new String[]{sign, CurrencyUtils.formatCurrency(amountText, "EUR")}));
                // isDeposit is assigned only here; if the amount is missing it stays false and
                // share uses the withdrawal subject.
                if (sign.equals("-")){
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_orange_drop));
                    isDeposit = false;
                }
                else{
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_green_drop));
                    isDeposit = true;
                }
            }
        }
        if (operation.getValorequote() != null){
            // Joining a single element with an empty separator yields just the formatted currency
            // value.
            quoteValue.setText(StringUtils.join("", new String[]{CurrencyUtils.formatCurrency(operation.getValorequote().toString(),"EUR")}));
        }
        if (operation.getNumeroquote() != null){
            quoteNumber.setText(operation.getNumeroquote().toString());

        }
    }

    /**
     * Every menu item, not only home, leads back through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    //================================================================================================================
    //OVERRIDE DEFAULT APP METHODS
    //================================================================================================================


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showRetry() {
        // The retry callback opens the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    private void share() {

        // The subject depends on isDeposit as set in fillViews.
        String subject = isDeposit ? "Versamento Smartsave" : "Prelievo Smartsave";
        String alias = causalDescription.getText().toString();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NEW_DOCUMENT has the value of the deprecated CLEAR_WHEN_TASK_RESET
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        else{
            // Before Lollipop, the older reset flag is paired with NEW_TASK.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // The amount is rebuilt from sign and amountText, while date, quote number and quote value
        // are taken from the views, so the share shows labels such as the today string exactly as
        // they appear on screen.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText(
               StringUtils.join("", new String[]{sign, CurrencyUtils.formatCurrency(amountText, "EUR")}),
                causalDescription.getText().toString(), dateView.getText().toString(), sign, quoteNumber.getText().toString(), quoteValue.getText().toString()));
        // The chooser lets the user pick the receiving app.
        startActivity(Intent.createChooser(shareIntent, "Condividi"));
    }

    /**
     * Builds the share body from five labelled lines: amount, date, causal, quote number and quote
     * value, followed by a blank line and the app signature.
     */
    public String buildShareText(String amount, String causal, String date, String sign, String number, String value) {
        Context context = getApplicationContext();


        // The empty separator makes the join a plain concatenation of the amount line and its
        // newline.
        String htmlType = "";
        String alias = "";
        // If the amount is empty, the amount line and its newline are omitted entirely.
        if (!StringUtils.isEmpty(amount)) {
            alias = StringUtils.join(htmlType, new String[]{String.format(context.getString(R.string.importo), amount), "\n"});
        }

        // The other four lines always keep their newlines even when their value is empty, so a
        // missing date still leaves a blank line in its place.
        String causalString = "\n";

        if (!StringUtils.isEmpty(date)){
            causalString += String.format(context.getString(R.string.data), date);
        }
        causalString += "\n";
        if (!StringUtils.isEmpty(causal)){
            causalString += String.format(context.getString(R.string.condividi_causale_smartsave), causal);
        }
        causalString += "\n";
        if (!StringUtils.isEmpty(number)){
            causalString += String.format(context.getString(R.string.condividi_numero_quote), number);
        }
        causalString += "\n";
        if (!StringUtils.isEmpty(value)){
            causalString += String.format(context.getString(R.string.condividi_valore_quote), value);
        }

        // Each shown field is formatted through a resource string that takes one placeholder.
        return alias +
                causalString +
                "\n\n" +
                ShareUtils.buildSignature(context);
    }

    //================================================================================================================
    //PRIVATE METHODS
    //================================================================================================================

    private void setupToolbar() {
        // The navigation icon is set before setSupportActionBar installs the toolbar as the action
        // bar.
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        setSupportActionBar(toolbar);
        // Enabling home-as-up makes the icon deliver a menu selection, which onOptionsItemSelected
        // turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_btn);
    }

    @Override
    public void onBackPressed() {
        // supportFinishAfterTransition runs after the default back handling.
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    public void showContent() {
        // This view callback opens the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // This view callback opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override

    public void finish() {
        super.finish();
        // After finishing, the screen slides out to the right while the next screen holds in
        // place.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }
}

/*
 * Shows one MoneyBox savings target and offers only the actions its status allows. onCreate binds
 * the views, reads the report and target identifiers from the launching Intent and builds the
 * account label. Each onResume asks the presenter to load the target, and the presenter answers
 * through showTarget, which stores the target and calls bindTarget to fill labels and switch
 * buttons on or off. All buttons share one onClick with a one-second double-click guard. Achieve
 * and delete go to the presenter, whose results come back in showMoneyboxInfo and showDeleted,
 * while the other buttons open other screens through MoneyBoxUtils.
 */
package com.velvonia.presentation.activity.moneybox;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxTargetDetailContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxTargetDetailPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;

/**
 * Screen delegated to show MoneyBox target details.
 */

@WithPresenter(value = MoneyBoxTargetDetailPresenter.class)
public class MoneyBoxTargetDetailActivity extends PresenterHelperActivity implements View.OnClickListener, MoneyBoxTargetDetailContracts.View {

    /**
     * Log tag, used when a delete is requested for a target whose code is blank.
     */
    public final static String TAG = MoneyBoxTargetDetailActivity.class.getSimpleName();

    private Toolbar toolbar;
    private ImageView categoryImage;

    /**
     * The default header, which bindTarget hides when the target is expired or in progress but not
     * in line.
     */
    private TextView headerText;
    /**
     * Shown in place of the default header only for an in-progress target whose getInLine is
     * false.
     */
    private TextView yellowHeaderText;
    /**
     * Shown in place of the default header only for a target whose status matches SCADUTO.
     */
    private TextView koHeaderText;
    /**
     * Its background drawable is replaced with the yellow or the KO frame by the same status
     * branches that show those headers.
     */
    private LinearLayout upperFrameLayout;
    /**
     * Made visible only after showTarget receives a non-null target.
     */
    private LinearLayout mainContentLayout;

    /**
     * Opens the withdrawal flow: it calls openDepositOrWithdrawal with its fourth argument set to
     * false.
     */
    private TextView emptyAction;

    private TextView nameText;
    /**
     * Filled once in onCreate with the account label and later read back as text by the share
     * action.
     */
    private TextView billText;

    private TextView startDateLabel;
    private TextView endDateLabel;

    private TextView valueToReachText;

    private TextView totalSparedText;

    private TextView percentageLabel;

    /**
     * Bound in onCreate and handled in onClick; bindTarget shows achieveAction only for a target
     * with status RAGGIUNTO.
     */
    private TextView achieveAction;
    private TextView deleteAction;
    private TextView modifyAction;
    private TextView newTargetAction;
    private View shareAction;
    private TextView depositAction;

    /**
     * Row containers whose visibility bindTarget sets from the target status; emptyLayout is also
     * hidden whenever the available balance is zero.
     */
    private LinearLayout modifyLayout;
    private LinearLayout deleteLayout;
    private LinearLayout emptyLayout;
    private LinearLayout addTargetLayout;

    /**
     * Reassigned from getPresenter() before every presenter call instead of being cached in
     * onCreate.
     */
    private MoneyBoxTargetDetailContracts.ActionsListener actionsListener;

    private View progressView;

    /**
     * The target last delivered by showTarget. It is null until the presenter answers, and the
     * action and share code reads it.
     */
    private ResponseListTargetsPayload.Target target;

    /**
     * The launch identifiers, read from the extras in onCreate and passed unchanged to the
     * presenter by loadTarget. Any extra that is absent stays null.
     */
    private Long targetId;
    private String reportCode;
    private String reportId;

    /**
     * Stays 0 when the CURRENT_REPORT_TYPE extra is absent.
     */
    private int reportType;

    /**
     * The SystemClock.elapsedRealtime of the last accepted click. isClickTooFast compares against
     * it, and onResume resets it to 0.
     */
    private long lastClickTime = 0;

    /**
     * Holds this activity so the anonymous dialog listener in showDeleteSuccess can pass it to
     * closeActivity.
     */
    private Activity activity;

    /**
     * Set by showTarget. bindTarget reads it to show the add-target row for a reached target, and
     * showMoneyboxInfo forwards it to the result screen.
     */
    private boolean addTargetVisible = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below; otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_moneybox_target_detail);

        categoryImage = (ImageView) findViewById(R.id.category_image);

        progressView = findViewById(R.id.moneybox_target_detail_indeterminate_progress);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Must run after toolbar is assigned, because it looks up the title and back button inside
        // it.
        setupToolbar();

        setTitle(getString(R.string.moneybox_target_detail_title_accessibility));

        headerText = (TextView) findViewById(R.id.target_header);
        yellowHeaderText = (TextView) findViewById(R.id.target_header_yellow);
        koHeaderText = (TextView) findViewById(R.id.target_header_KO);

        nameText = (TextView) findViewById(R.id.target_name);
        billText = (TextView) findViewById(R.id.target_bill);

        startDateLabel = (TextView) findViewById(R.id.target_start_date_label);

        endDateLabel = (TextView) findViewById(R.id.target_end_date_label);

        valueToReachText = (TextView) findViewById(R.id.target_value_to_reach);

        totalSparedText = (TextView) findViewById(R.id.target_total_spared_value);

        percentageLabel = (TextView) findViewById(R.id.target_percentage_label);

        achieveAction = (TextView) findViewById(R.id.action_achieve);
        deleteAction = (TextView) findViewById(R.id.action_delete);
        modifyAction = (TextView) findViewById(R.id.action_modify);
        newTargetAction = (TextView) findViewById(R.id.action_new_target);
        shareAction = findViewById(R.id.action_share);
        depositAction = (TextView) findViewById(R.id.action_deposit);

        modifyLayout = (LinearLayout) findViewById(R.id.layout_action_modify);
        deleteLayout = (LinearLayout) findViewById(R.id.layout_action_delete);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_action_empty);
        addTargetLayout = (LinearLayout) findViewById(R.id.layout_action_add_target);

        upperFrameLayout = (LinearLayout) findViewById(R.id.upper_frame_target_detail);

        mainContentLayout = (LinearLayout) findViewById(R.id.main_content);

        emptyAction = (TextView) findViewById(R.id.action_empty);

        // Called only after every action view has been looked up, since it registers this activity
        // on each one.
        setActionListeners();

        // Each extra is read with get(...).toString(), so any stored type is accepted. For the
        // target id and report type the string must parse as a number, or parseLong or parseInt
        // throws NumberFormatException.
        if (getIntent().getExtras().get("CURRENT_REPORT_ID") != null) {
            reportId = getIntent().getExtras()
                    .get("CURRENT_REPORT_ID")
                    .toString();
        }
        if (getIntent().getExtras().get("CURRENT_TARGET_ID") != null) {
            targetId = Long.parseLong(getIntent().getExtras()
                    .get("CURRENT_TARGET_ID")
                    .toString());
        }
        if (getIntent().getExtras().get("CURRENT_REPORT_CODE") != null) {
            reportCode = getIntent().getExtras()
                    .get("CURRENT_REPORT_CODE")
                    .toString();
        }
        if (getIntent().getExtras().get("CURRENT_REPORT_TYPE") != null) {
            reportType = Integer.parseInt(getIntent().getExtras()
                    .get("CURRENT_REPORT_TYPE")
                    .toString());
        }

        // Account nickname from the extras if present, otherwise built from the current account
        if (getIntent().hasExtra("CURRENT_ACCOUNT_NICK_NAME") && !StringUtils.isBlank(getIntent().getStringExtra("CURRENT_ACCOUNT_NICK_NAME"))) {
            // A non-blank nickname extra takes precedence over the account settings.
            billText.setText(getIntent().getExtras()
                    .get("CURRENT_ACCOUNT_NICK_NAME")
                    .toString());
        } else {
            // Fallback chain: the settings account name prefixed by the label resource; else the
            // name mapped from the account number; else the label and the raw number joined by " -
            // ". With label L and number 0012345, the last case gives "L - 0012345".
            String accountText;
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                accountText = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()});
            } else {
                if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                    String localAccountText = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                    if (!StringUtils.isBlank(localAccountText)) {
                        // Every occurrence of "Conto n." is removed from the looked-up name.
                        // "Conto n. 123" becomes " 123", which is then joined after the label with
                        // one more space.
                        localAccountText = localAccountText.replace("Conto n.","");
                        accountText = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), localAccountText});
                    } else {
                        // A mapped name that is blank falls back to the same label-dash-number
                        // form as an unmapped account.
                        accountText = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
                    }
                } else {
                    accountText = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
                }
            }
            billText.setText(accountText);
        }

        // Kept so listeners created later in anonymous classes can refer back to this activity.
        activity = this;


        // Attaches Tealium analytics using the functionality, flow and step names taken from
        // string resources.
        new TealiumUtils(this).attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_detail_flow_name), getString(R.string.tealium_moneybox_step_target_detail));
    }

    /**
     * Sets click actions for the view.
     */
    private void setActionListeners() {
        achieveAction.setOnClickListener(this);
        deleteAction.setOnClickListener(this);
        modifyAction.setOnClickListener(this);
        newTargetAction.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        depositAction.setOnClickListener(this);
        emptyAction.setOnClickListener(this);
    }

    /**
     * Populates partial content views (both xml and internal var).
     *
     * @param target target containing all the showing infos.
     */
    private void bindTarget(final ResponseListTargetsPayload.Target target) {
        // Stored before the null check, so a null argument also clears the current target.
        this.target = target;

        if (this.target != null) {
            // The category image changes only for a non-blank category code; otherwise the
            // layout's default image stays.
            if (this.target.getPFMCategoryCode() != null && !StringUtils.isBlank(this.target.getPFMCategoryCode())) {
                categoryImage.setImageResource(ImageUtils.getCategoryDrawableId(getApplicationContext(), this.target.getPFMCategoryCode()));
            }
            if (!StringUtils.isBlank(this.target.getTargetStatus().value())) {
                // Reached target: achieve and delete are shown, and deposit, modify and empty are
                // hidden. The add-target row is only ever made visible here and never hidden, so
                // it keeps its layout default when the flag is false.
                if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    headerText.setText(R.string.moneybox_target_detail_header_reached);
                    achieveAction.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    depositAction.setVisibility(View.GONE);
                    modifyLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);

                    if (addTargetVisible) {
                        addTargetLayout.setVisibility(View.VISIBLE);
                    }
                } else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value())) {
                    // Expired target: the KO header and KO frame replace the default ones, modify
                    // and delete are shown, and empty and deposit are hidden.
                    headerText.setVisibility(View.GONE);
                    upperFrameLayout.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.frame_target_detail_upper_ko));
                    koHeaderText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    modifyLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    depositAction.setVisibility(View.GONE);
                } else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {
                    // An in-line, in-progress target keeps every layout default. Only the
                    // not-in-line case swaps to the yellow header and frame.
                    if (!this.target.getInLine()) {
                        headerText.setVisibility(View.GONE);
                        yellowHeaderText.setVisibility(View.VISIBLE);
                        upperFrameLayout.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.frame_target_detail_upper_yellow));
                    }
                }
            }

            // Con saldo disponibile a 0 il bottone "Svuota obiettivo" viene nascosto.
            if (this.target.getAvailableBalance() != null && this.target.getAvailableBalance().compareTo(BigDecimal.valueOf(0)) == 0) {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        if (this.target != null) {
            if (!StringUtils.isBlank(this.target.getName())) {
                nameText.setText(this.target.getName());
            }
            // Both date labels share one try block, so a failure formatting either date sets both
            // labels to "N.D.".
            try {
                startDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.target.getCreationDate()));
                endDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.target.getEndDate()));
            } catch (Exception e) {
                startDateLabel.setText("N.D.");
                endDateLabel.setText("N.D.");
            }
            if (this.target.getTargetAmount() != null && !StringUtils.isBlank(this.target.getTargetAmount().toString())) {
                String formattedAmount = CurrencyUtils.formatCurrency(this.target.getTargetAmount().toString(), "EUR");
                // Spaces in the formatted amount become non-breaking spaces (U+00A0), so the
                // number and currency symbol cannot wrap onto separate lines.
                formattedAmount = formattedAmount.replace(' ', '\u00A0');
                valueToReachText.setText(formattedAmount);
            }
            if (this.target.getAvailableBalance() != null && !StringUtils.isBlank(this.target.getAvailableBalance().toString())) {
                String formattedBalance = CurrencyUtils.formatCurrency(this.target.getAvailableBalance().toString(), "EUR");
                formattedBalance = formattedBalance.replace(' ', '\u00A0');
                totalSparedText.setText(formattedBalance);
            }
            if (this.target.getReachedPercentage() != null && !StringUtils.isBlank(this.target.getReachedPercentage().toString())) {
                // The percentage is shown as its toString with "%" appended; for example, 45
                // becomes "45%".
                percentageLabel.setText(StringUtils.join("", new String[]{this.target.getReachedPercentage().toString(), "%"}));
            }
        }

        if (shareAction != null) {
            // The share button is made visible on every bind, whatever the target status, even
            // when the target is null.
            shareAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {
        // The presenter's retry callback shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), MoneyBoxTargetDetailActivity.this);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Opens the system chooser to share a text message.
     *
     * @param title   subject of the message.
     * @param content body of the message.
     */
    private void shareText(String title, String content) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // From Lollipop on, the send intent opens as a new document. Older versions instead
        // combine CLEAR_WHEN_TASK_RESET with NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The system chooser lists every app that accepts text/plain, under the title "Condividi".
        startActivity(Intent.createChooser(sendIntent, "Condividi"));
    }


    /**
     * Setup toolbar with default configurations for MoneyBox.
     * <br> Includes TextView for title and back button.
     */
    private void setupToolbar() {
        // The title and back button are looked up inside the toolbar, not the activity layout.
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.moneybox_target_detail_title);
        ImageButton back = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Action to return to source activity
     */
    private void goBack() {
        // Returns to the screen named by the CURRENT_FRAGMENT extra, then shows the progress view
        // while that navigation runs.
        MoneyBoxUtils.goBackToSource(this, (MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
        showProgress();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override runs after super.finish, so the screen slides out to the right
        // while the one below holds.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not run. Navigation is
        // left to goBackToSource, without the progress view that goBack shows.
        MoneyBoxUtils.goBackToSource(this, (MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
    }

    /**
     * Sends request to the presenter to realize an achieved target.
     *
     * @param target target to be achieved.
     */
    private void achieveTarget(ResponseListTargetsPayload.Target target) {
        // The presenter's answer to loadTarget arrives in showMoneyboxInfo.
        actionsListener = (MoneyBoxTargetDetailContracts.ActionsListener) getPresenter();
        actionsListener.loadTarget(this, target);
    }

    /**
     * Sends request to the presenter to realize a target's deletion.
     *
     * @param target target to be deleted.
     */
    private void deleteTarget(ResponseListTargetsPayload.Target target) {
        actionsListener = (MoneyBoxTargetDetailContracts.ActionsListener) getPresenter();
        // toggleTarget is called with false; the presenter's answer arrives in showDeleted.
        actionsListener.toggleTarget(this, target, false);
    }


    /**
     * Shows a List progress bar while loading the data.
     */
    @Override
    public void showProgress() {
        // Checking visibility first keeps the "please wait" accessibility announcement from
        // repeating while the view is already shown.
        if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this,getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar in case is displayed.
     */
    @Override
    public void hideProgress() {
        // Announces completion only when the progress view was actually visible, then hides it.
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this,getString(R.string.caricamento_completato));
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress bar and shows a generic error dialog.
     */
    @Override
    public void showEmptyState() {
        // The progress view is hidden before the generic error dialog opens, so the two are never
        // on screen together.
        hideProgress();
        DialogUtils.showErrorDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));
    }

    /**
     * Opens the result screen of the achieved target, according to the moneybox infos.
     *
     * @param responseData data to evaluate the status of the requested target.
     */
    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo responseData) {
        // Does nothing unless the response, the stored target and a non-blank exit code are all
        // present.
        if (responseData != null && target != null && !StringUtils.isBlank(responseData.getExitCode())) {
            // "ok" in any letter case opens the OK result; every other exit code opens the KO
            // result. Both pass addTargetVisible and the target.
            if (responseData.getExitCode().equalsIgnoreCase("ok")) {
                MoneyBoxUtils.openAchievedResult(this, MoneyBoxResultActivity.resultOkValue, addTargetVisible, target);
            } else {
                MoneyBoxUtils.openAchievedResult(this, MoneyBoxResultActivity.resultKoValue, addTargetVisible, target);
            }
        }
    }

    /**
     * Handles the outcome of the target's deletion.
     *
     * @param responseData data to evaluate the status of the requested deleted target.
     */
    @Override
    public void showDeleted(ResponseDeleteTarget responseData) {
        // Biometrics are re-enabled before the outcome is checked, so this happens on both success
        // and failure.
        SessionDataManager.getInstance().setBiometricEnabled(true);
        if (responseData != null && responseData.getExitCode().equalsIgnoreCase("OK")) {
            showDeleteSuccess();
        } else {
            // On failure the error dialog is shown first, and then the screen is closed with the
            // KO result value.
            showEmptyState();

            MoneyBoxUtils.closeActivity(this, MoneyBoxResultActivity.resultKoValue);
        }
    }

    /**
     * Displays a dialog for successfully deleted target.
     */
    public void showDeleteSuccess() {
        hideProgress();
        // The message stays empty when no target is stored.
        String bodyMessage = "";

        if (target != null) {
            // The available balance is substituted into the confirmation message resource.
            bodyMessage = String.format(getString(R.string.moneybox_delete_target_ok_message), target.getAvailableBalance());
        }

        DialogUtils.showInfoDialog(getSupportFragmentManager(), this, null, bodyMessage, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // The screen closes with the OK result only when the user taps the dialog action.
                MoneyBoxUtils.closeActivity(activity, MoneyBoxResultActivity.resultOkValue);
            }
        });
    }

    @Override
    /**
     * Sets actions for the available buttons.
     *
     * @param view view for each button.
     */
    public void onClick(View view) {

        // Clicks arriving less than one second after the last accepted click are dropped before
        // the view id is examined.
        if (!isClickTooFast()) {
            switch (view.getId()) {
                // Ignored while no target has been loaded yet.
                case R.id.action_achieve:
                    if (target != null) {
                        achieveTarget(target);
                    }
                    return;

                case R.id.action_share:
                    // The share case gathers label texts and formatted amounts. The subject and
                    // body actually sent come from the status-specific builders below.
                    String nameString = nameText.getText().toString();
                    String billString = billText.getText().toString();
                    String startDateString = startDateLabel.getText().toString();
                    String endDateString = endDateLabel.getText().toString();
                    String targetAmountString = target != null && target.getTargetAmount() != null ? CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR") : "";
                    targetAmountString = targetAmountString.replace(' ', '\u00A0');
                    String availableBalanceString = target != null && target.getAvailableBalance() != null ? CurrencyUtils.formatCurrency(target.getAvailableBalance().toString(), "EUR") : "";
                    availableBalanceString = availableBalanceString.replace(' ', '\u00A0');
                    String reachedStatusString = percentageLabel.getText().toString();
                    // The subject joins a status-specific string with the bank name resource from
                    // the MoneyBox settings. The body is the matching builder's text, a blank
                    // line, then a signature. A status outside the three handled values shares
                    // nothing.
                    if (target != null) {
                        if (!StringUtils.isBlank(target.getTargetStatus().value())) {
                            if (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                                shareText(
                                        StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_share_target_detail_reached_subject), getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName())}),
                                        buildReachedShareText() + "\n\n" + getResources().getString(R.string.moneybox_share_reached_target_signature)

                                );
                            } else if (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {
                                // For an in-progress target, getInLine chooses between the in-line
                                // and not-in-line subject, text and signature.
                                if (target.getInLine()) {
                                    shareText(
                                            StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_share_target_detail_in_line_subject), getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName())}),
                                            buildInLineShareText() + "\n\n" + getResources().getString(R.string.moneybox_share_in_line_target_signature)
                                    );
                                } else {
                                    shareText(
                                            StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_share_target_detail_not_in_line_subject), getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName())}),
                                            buildNotInLineShareText() + "\n\n" + getResources().getString(R.string.moneybox_share_not_in_line_target_signature)

                                    );
                                }
                            } else if (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value())) {
                                shareText(
                                        StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_share_target_detail_expired_subject), getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName())}),
                                        buildExpiredShareText() + "\n\n" + getResources().getString(R.string.moneybox_share_expired_target_signature)
                                );
                            }
                        }
                    }
                    return;

                case R.id.action_delete:
                    // A confirmation dialog opens only when the target has a non-blank code;
                    // otherwise the request is only logged. A null name is shown as a single
                    // space.
                    if (target != null && target.getCode() != null && !StringUtils.isBlank(target.getCode().toString())) {
                        final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                                null,
                                target != null ? String.format(getString(R.string.moneybox_target_delete_confirmation), target.getName() == null ? " " : target.getName()) : "",
                                getString(R.string.moneybox_target_delete_confirmation_cancel_button),
                                getString(R.string.moneybox_target_delete_confirmation_confirm_button));

                        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                // The cancel button only dismisses the dialog.
                                dialogFragment.dismiss();
                            }
                        });

                        dialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                // The confirm button dismisses first, then starts the deletion
                                // through the presenter.
                                dialogFragment.dismiss();

                                if (target != null) {
                                    deleteTarget(target);
                                }
                            }
                        });

                        dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                    } else {
                        LogUtils.logInfo(TAG, "Id target non valorizzato");
                    }
                    return;

                case R.id.action_modify:
                    // The edit screen receives the stored target and the original source screen,
                    // so it can return there.
                    if (target != null) {
                        MoneyBoxUtils.openEditTarget(this, target, (MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
                    }
                    return;

                case R.id.action_new_target:
                    // Opens new-target creation without needing a loaded target.
                    MoneyBoxUtils.openNewTarget(this, (MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
                    return;

                case R.id.action_deposit:
                    // A click that came from the all-targets screen is tagged
                    // CTA_DEPOSIT_FROM_ALL_TARGETS. MONEYBOX_DETAIL and every other source get
                    // CTA_DEPOSIT_FROM_MONEYBOX_DETAIL. The fourth argument true marks a deposit.
                    if (((MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS)) {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, true, false, MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS);
                    } else if (((MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL)) {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, true, false, MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL);
                    } else {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, true, false, MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL);
                    }
                    return;

                case R.id.action_empty:
                    // Mirrors the deposit branch with the fourth argument false and the CTA_EMPTY
                    // source values. All-targets gets its own value; every other source uses the
                    // detail value.
                    if (((MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS)) {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, false, false, MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS);
                    } else if (((MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL)) {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, false, false, MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL);
                    } else {
                        MoneyBoxUtils.openDepositOrWithdrawal(this, MoneyBoxConstants.TYPE_MONEYBOX, target, false, false, MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL);
                    }
                    return;

                default:
                    return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen started with request code 4000 reports RESULT_OK, this screen passes
        // RESULT_OK on to its caller and closes. Any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 4000) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private boolean isClickTooFast() {
        // A click is rejected if it comes within 1000 ms of the last accepted one. With an
        // accepted click at 5000 ms, one at 5600 ms is rejected. A rejected click does not update
        // the timestamp, so a click at 6100 ms is accepted.
        long SPLASH_DELAY = 1000; //1second
        //Anti double click
        if (SystemClock.elapsedRealtime() - lastClickTime < SPLASH_DELAY) {
            Log.d("TEST_multiple click", "RETURN");
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void showContent() {
        // This presenter callback shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), MoneyBoxTargetDetailActivity.this);

    }

    @Override
    public void hideProgress43() {
        // This presenter callback shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), MoneyBoxTargetDetailActivity.this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the timestamp means the first click after returning to this screen is not
        // treated as a double click.
        lastClickTime = 0;

        // The target is reloaded on every resume, so changes made in screens opened from here show
        // up on return.
        loadTarget();
    }

    /**
     * Fill data view for the target
     *
     * @param t                target to be filled
     * @param addTargetVisible visible if margin to add new target visible
     */
    @Override
    public void showTarget(ResponseListTargetsPayload.Target t, boolean addTargetVisible) {
        // A null target is ignored, and the previously bound content stays on screen.
        if (t != null) {
            this.target = t;
            // The flag is stored before bindTarget runs, because bindTarget reads it to decide on
            // the add-target row.
            this.addTargetVisible = addTargetVisible;
            bindTarget(this.target);
            mainContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenter request for target load
     */
    private void loadTarget() {
        actionsListener = (MoneyBoxTargetDetailContracts.ActionsListener) getPresenter();
        // Sends the report type, code, report id and target id read in onCreate; missing ones
        // arrive as null, or 0 for the type.
        actionsListener.submitTargetChange(MoneyBoxTargetDetailActivity.this, reportType, reportCode, reportId, targetId);
    }

    @Override
    public void closeScreen() {
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), MoneyBoxTargetDetailActivity.this);
    }

    public String buildInLineShareText() {
        // Builds the introduction, then "label name product" plus a newline, then one more
        // space-joined segment with the amount label and the EUR amount. A blank name uses the
        // undefined-name string, and a missing amount uses the undefined-amount string with an
        // empty value.
        String text = getResources().getString(R.string.moneybox_share_target_detail_in_line_object_introduction);

        String initialPhrase = getResources().getString(R.string.moneybox_share_target_detail_label_target);

        String moneyboxPhrase = StringUtils.join(" ", new String[]{target != null && !StringUtils.isBlank(target.getName()) ? StringUtils.join(" ", new String[]{initialPhrase, target.getName()}) : StringUtils.join(" ", new String[]{initialPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_name)}), getResources().getString(R.string.moneybox_share_target_detail_moneybox_pruduct_name)}
        ) + "\n";

        String amountPhrase = target != null && target.getTargetAmount() != null ? StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_label_amount), CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR")}) : StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_amount), ""});

        text = StringUtils.join("", new String[]{text, amountPhrase});

        return text;
    }

    public String buildReachedShareText() {
        // Same layout as buildInLineShareText, starting from the reached-target introduction; the
        // amount is formatted but keeps its regular spaces.
        String text = getResources().getString(R.string.moneybox_share_target_detail_reached_object_introduction);

        String initialPhrase = getResources().getString(R.string.moneybox_share_target_detail_label_target);

        String moneyboxPhrase = StringUtils.join(" ", new String[]{target != null && !StringUtils.isBlank(target.getName()) ? StringUtils.join(" ", new String[]{initialPhrase, target.getName()}) : StringUtils.join(" ", new String[]{initialPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_name)}), getResources().getString(R.string.moneybox_share_target_detail_moneybox_pruduct_name)}
        ) + "\n";

        String amountPhrase = target != null && target.getTargetAmount() != null ? StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_label_amount), CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR")}) : StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_amount), ""});

        text = StringUtils.join("", new String[]{text, amountPhrase});

        return text;

    }

    public String buildNotInLineShareText() {
        // Same layout as buildInLineShareText, starting from the not-in-line introduction.
        String text = getResources().getString(R.string.moneybox_share_target_detail_not_in_line_object_introduction);

        String initialPhrase = getResources().getString(R.string.moneybox_share_target_detail_label_target);

        String moneyboxPhrase = StringUtils.join(" ", new String[]{target != null && !StringUtils.isBlank(target.getName()) ? StringUtils.join(" ", new String[]{initialPhrase, target.getName()}) : StringUtils.join(" ", new String[]{initialPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_name)}), getResources().getString(R.string.moneybox_share_target_detail_moneybox_pruduct_name)}
        ) + "\n";

        String amountPhrase = target != null && target.getTargetAmount() != null ? StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_label_amount), CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR")}) : StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_amount), ""});

        text = StringUtils.join("", new String[]{text, amountPhrase});

        return text;
    }

    public String buildExpiredShareText() {
        // Same layout as buildInLineShareText, starting from the expired-target introduction.
        String text = getResources().getString(R.string.moneybox_share_target_detail_expired_object_introduction);

        String initialPhrase = getResources().getString(R.string.moneybox_share_target_detail_label_target);

        String moneyboxPhrase = StringUtils.join(" ", new String[]{target != null && !StringUtils.isBlank(target.getName()) ? StringUtils.join(" ", new String[]{initialPhrase, target.getName()}) : StringUtils.join(" ", new String[]{initialPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_name)}), getResources().getString(R.string.moneybox_share_target_detail_moneybox_pruduct_name)}
        ) + "\n";

        String amountPhrase = target != null && target.getTargetAmount() != null ? StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_label_amount), CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR")}) : StringUtils.join(" ", new String[]{moneyboxPhrase, getResources().getString(R.string.moneybox_share_target_detail_target_with_undefined_amount), ""});

        text = StringUtils.join("", new String[]{text, amountPhrase});

        return text;
    }
}

/*
 * Shows the detail screen of one savings target. onCreate inflates the layout, reads the report
 * and target identifiers from the launching Intent, and each onResume asks the presenter for the
 * target. The presenter answers through onTargetLoaded, which either binds the fields with
 * bindTarget or, when no target came back, opens SmartSaveDetailActivity and closes this screen.
 * The target status (reached, expired, in progress in line or not) picks the header, the upper
 * frame background and which action rows stay visible. Debounced clicks open the modify,
 * new-target and deposit flows through SmartsaveUtils, build a plain-text share message, or
 * confirm and delete through the presenter, whose onTargetDeleted callback finishes with an OK or
 * KO result.
 */
package com.velvonia.presentation.activity.smartsave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartsaveTargetDetailContracts;
import com.velvonia.applogic.presenters.smartsave.SmartsaveTargetDetailPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * loadTarget and deleteTarget cast getPresenter() to
 * SmartsaveTargetDetailContracts.ActionsListener, so the presenter class named here must implement
 * that interface or the cast throws ClassCastException.
 */
@WithPresenter(presenter = SmartsaveTargetDetailPresenter.class)
public class SmartsaveTargetDetailActivity extends PresenterHelperActivity implements View.OnClickListener, SmartsaveTargetDetailContracts.View {

    //region Variables
    public static final String logTag = SmartsaveTargetDetailActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView headerText;
    private TextView yellowHeaderText;
    private TextView koHeaderText;
    private TextView nameText;
    private TextView billText;
    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView valueToReachText;
    private TextView totalSparedText;
    private TextView percentageText;
    private TextView modifyButton;
    private TextView newTargetButton;
    private TextView deleteButton;
    private View shareButton;
    /**
     * Not cached once: loadTarget and deleteTarget both read it again from getPresenter() before
     * each call.
     */
    private SmartsaveTargetDetailContracts.ActionsListener actionsListener;
    private View progressView;
    /**
     * Latest target handed over by onTargetLoaded. It stays null until the first successful load,
     * which is why the click handlers and share helpers check it before use.
     */
    private ResponseListTargetsPayload.Target target;
    private TextView depositButton;
    private LinearLayout modifyLayout;
    private LinearLayout addTargetLayout;
    private LinearLayout upperFrame;
    private ImageView categoryImage;
    private LinearLayout mainContent;
    /**
     * The four identifiers below come from Intent extras in onCreate and go unchanged to
     * loadTargetDetail. When their extras are absent, reportType stays 0 and the other three stay
     * null.
     */
    private String reportId;
    private int reportType;
    private String reportCode;
    private Long targetId;
    /**
     * Set from the presenter in onTargetLoaded. bindTarget reads it only in the reached-status
     * branch, where it decides whether the add-target row is shown.
     */
    private boolean showAddTarget = false;
    //endregion

    //region Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartsave_target_detail);

        // Views must be looked up before setupToolbar and setupClickListeners run, because both
        // use these fields directly.
        categoryImage= (ImageView) findViewById(R.id.category_image);
        progressView = findViewById(R.id.smartsave_target_detail_indeterminate_progress);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        headerText = (TextView) findViewById(R.id.target_header);
        yellowHeaderText = (TextView) findViewById(R.id.target_header_yellow);
        koHeaderText = (TextView) findViewById(R.id.target_header_KO);
        nameText = (TextView) findViewById(R.id.target_name);
        billText = (TextView) findViewById(R.id.target_bill);
        startDateLabel = (TextView) findViewById(R.id.target_start_date_label);
        endDateLabel = (TextView) findViewById(R.id.target_end_date_label);
        valueToReachText = (TextView) findViewById(R.id.target_value_to_reach);
        totalSparedText = (TextView) findViewById(R.id.target_total_spared_title);
        percentageText = (TextView) findViewById(R.id.target_percentage_label);
        modifyButton = (TextView) findViewById(R.id.action_modify);
        newTargetButton = (TextView) findViewById(R.id.action_new_target);
        shareButton = findViewById(R.id.action_share);
        deleteButton = (TextView) findViewById(R.id.action_delete);
        depositButton = (TextView) findViewById(R.id.action_deposit);
        modifyLayout = (LinearLayout) findViewById(R.id.layout_action_modify);
        addTargetLayout = (LinearLayout) findViewById(R.id.layout_action_add_target);
        upperFrame = (LinearLayout) findViewById(R.id.upper_frame_target_detail);
        mainContent=(LinearLayout) findViewById(R.id.main_content);

        setupClickListeners();

        // getExtras() is dereferenced without a check, so the launching Intent must carry an
        // extras Bundle. Each value is read through get().toString(), so a String or a numeric
        // extra both work.
        if(getIntent().getExtras().get("CURRENT_REPORT_ID") != null) {
            reportId = getIntent().getExtras().get("CURRENT_REPORT_ID").toString();
        }

        if(getIntent().getExtras().get("CURRENT_TARGET_ID") != null) {
            // The extra is parsed from its string form, so a Long 42 and a String "42" give the
            // same id, while a non-numeric value throws NumberFormatException inside onCreate.
            targetId = Long.parseLong(getIntent().getExtras().get("CURRENT_TARGET_ID").toString());
        }


        if(getIntent().getExtras().get("CURRENT_REPORT_CODE") != null) {
            reportCode = getIntent().getExtras().get("CURRENT_REPORT_CODE").toString();
        }

        if(getIntent().getExtras().get("CURRENT_REPORT_TYPE") != null) {
            // Parsed like the target id, with Integer.parseInt. When the extra is absent the field
            // keeps its default of 0.
            reportType = Integer.parseInt(getIntent().getExtras().get("CURRENT_REPORT_TYPE").toString());
        }

        // The account nickname extra is used only when it is present and not blank. Otherwise
        // SmartsaveUtils.getAccountDisplayName supplies the text shown in the bill field.
        if (getIntent().hasExtra("CURRENT_ACCOUNT_NICK_NAME") && !StringUtils.isBlank(getIntent().getStringExtra("CURRENT_ACCOUNT_NICK_NAME"))) {
            billText.setText(getIntent().getExtras().get("CURRENT_ACCOUNT_NICK_NAME").toString());
        } else {
            String cc = SmartsaveUtils.getAccountDisplayName(this);
            billText.setText(cc);
        }

        //TEALIUM
        TealiumUtils tealium = new TealiumUtils(this);
        // Passes three string resources (functionality, flow and step names) for this screen to
        // TealiumUtils.attachTealiumFeatures.
        tealium.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_detail_flow_name), getString(R.string.tealium_smartsave_step_target_detail));
    }

    /**
     * All five action views share this activity as listener, so onClick tells them apart by view
     * id. The toolbar's up arrow goes through onOptionsItemSelected instead.
     */
    private void setupClickListeners() {
        modifyButton.setOnClickListener(this);
        newTargetButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, runs the custom onBackPressed
        // navigation before the superclass handler is called.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onTargetLoaded on each resume. Visibility changes are only applied here, never
     * reset, so a view set GONE or VISIBLE by an earlier bind keeps that state if a later bind
     * takes a different status branch.
     */
    private void bindTarget(ResponseListTargetsPayload.Target target) {
        this.target = target;



        if (this.target != null) {
            // The category image is set only for a non-blank category code. Otherwise the image
            // keeps whatever it already showed.
            if (this.target.getPFMCategoryCode()!=null && !StringUtils.isBlank(this.target.getPFMCategoryCode())) {
                categoryImage.setImageResource(ImageUtils.getCategoryDrawableId(getApplicationContext(),this.target.getPFMCategoryCode()));
            }
            
            //Visibility for the Header
            if (!StringUtils.isBlank(this.target.getTargetStatus().value())) {
                    // Reached status: the header switches to the reached text and the deposit and
                    // modify actions are hidden. The add-target row is shown only when the
                    // presenter passed showAddTarget as true, and it is otherwise left untouched.
                    if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                        headerText.setText(R.string.smartsave_target_detail_header_reached);
                        depositButton.setVisibility(View.GONE);
                        modifyLayout.setVisibility(View.GONE);


                        if (showAddTarget)
                            addTargetLayout.setVisibility(View.VISIBLE);

                    } else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value())) {
                        // Expired status replaces the normal header with the KO header and KO
                        // frame background, keeps modify available and hides deposit.
                        headerText.setVisibility(View.GONE);
                        upperFrame.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.frame_target_detail_upper_ko));
                        koHeaderText.setVisibility(View.VISIBLE);

                        modifyLayout.setVisibility(View.VISIBLE);
                        depositButton.setVisibility(View.GONE);

                    } else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {
                        // An in-progress target that is not in line gets the yellow header and
                        // frame. An in-line target keeps the default header and frame.
                        if (!this.target.getInLine()) {
                            headerText.setVisibility(View.GONE);
                            yellowHeaderText.setVisibility(View.VISIBLE);
                            upperFrame.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.frame_target_detail_upper_yellow));

                        }
                    }
                }        }

        if (this.target != null) {

            //TARGET NAME
            if (!StringUtils.isBlank(this.target.getName())) {
                // The label resource and the target name are joined with a single space, and only
                // when the name is not blank.
                nameText.setText(StringUtils.join(" ", new String[]{getApplicationContext().getResources().getString(R.string.smartsave_label_target_detail), this.target.getName()}));
            }
            
            // DATE
            try {
                // Any exception while formatting either date lands in the catch below, which then
                // sets both labels to "N.D.", even if the start date had already been formatted.
                startDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.target.getCreationDate()));
                endDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.target.getEndDate()));
            } catch (Exception ex) {
                startDateLabel.setText("N.D.");
                endDateLabel.setText("N.D.");
            }
            

            if (this.target.getTargetAmount() != null && !StringUtils.isBlank(this.target.getTargetAmount().toString())) {
                String valueToReachTextTitle = getApplicationContext().getResources().getString(R.string.smartsave_target_detail_value_to_reach);
                // Formatted as EUR, with ordinary spaces turned into non-breaking spaces so the
                // amount does not wrap inside itself.
                String formattedText = StringUtils.join(" ", new String[]{valueToReachTextTitle, CurrencyUtils.formatCurrency(this.target.getTargetAmount().toString(),"EUR").replace(' ', '\u00A0')});
                // The bold range starts at the title length, which is the index of the joining
                // space, and runs to the end. For a 10-character title, characters 10 onward (the
                // space and the amount) are bold.
                CharSequence robotoText = StringUtils.robotoBoldRange(getApplicationContext(), formattedText, valueToReachTextTitle.length(), formattedText.length());
                valueToReachText.setText(robotoText);
            }


            if (this.target.getAvailableBalance() != null && !StringUtils.isBlank(this.target.getAvailableBalance().toString())) {

                String totalSparedTextTitle = getApplicationContext().getResources().getString(R.string.smartsave_target_detail_total_spared);
                // Same title, EUR formatting, non-breaking spaces and bold range as the target
                // amount above, applied to the saved balance.
                String formattedText = StringUtils.join(" ", new String[]{totalSparedTextTitle, CurrencyUtils.formatCurrency(this.target.getAvailableBalance().toString(), "EUR").replace(' ', '\u00A0')});
                CharSequence robotoText = StringUtils.robotoBoldRange(getApplicationContext(), formattedText, totalSparedTextTitle.length(), formattedText.length());
                totalSparedText.setText(robotoText);

            }

            //PERCENTAGE
            if (this.target.getReachedPercentage() != null && !StringUtils.isBlank(this.target.getReachedPercentage().toString())) {
                // The percentage is joined to "%" with no separator, so a value of 45 shows as
                // "45%".
                percentageText.setText(StringUtils.join("", new String[]{this.target.getReachedPercentage().toString(), "%"}));
            }

        }

        // The share action is made visible after every bind, including a bind with a null target.
        if (shareButton != null)
            shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError(){
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));
    }

    @Override
    public void setRefreshing(boolean refresh){
    }

    /**
     * Sends subject and body as an ACTION_SEND text/plain Intent wrapped in a chooser. Below
     * Lollipop, FLAG_ACTIVITY_NEW_TASK is added on top of the flag set on every version.
     */
    private void shareText(String subject, String text){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }else {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sendIntent.setType(("text/plain"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, "Condividi"));

    }

    /**
     * Must run after the toolbar field is assigned in onCreate. The up arrow it enables is handled
     * by onOptionsItemSelected, and the content description gives the back icon an accessibility
     * label.
     */
    private void setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //ACCESSIBILITÀ
        getSupportActionBar().setHomeActionContentDescription(R.string.back_btn);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so closing this screen uses the hold and slide-out-to-right
        // animations.
        this.overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed(){
        // Does not call super. It asks SmartsaveUtils.openSmartsaveScreen to navigate to the
        // screen picked by the CURRENT_FRAGMENT source extra.
        SmartsaveUtils.openSmartsaveScreen(this,(SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
    }

    //region ACTIONS
    @Override
    public void showProgress() {
        // The visibility guard keeps the accessibility announcement from repeating when progress
        // is already showing. hideProgress below uses the same guard.
        if(progressView != null && progressView.getVisibility() != View.VISIBLE){
            AccessibilityUtils.announce(SmartsaveTargetDetailActivity.this, this.getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if(progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(SmartsaveTargetDetailActivity.this, this.getString(R.string.caricamento_completato));
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGenericError() {
        // Progress is hidden first so the spinner does not stay up behind the error dialog.
        hideProgress();
        DialogUtils.showErrorDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));
    }

    @Override
    public void onClick(View view) {
        // Taps within one second of the last accepted tap are dropped before any action runs.
        if (isMultipleClick())
            return;
        switch (view.getId()) {
            case R.id.action_modify:
                if (target != null) {
                    // Modify opens the new-target flow pre-filled with the current target and
                    // forwards the source extra. It does nothing before a target is loaded.
                    SmartsaveUtils.openNewTargetWithTarget(this, this.target, (SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
                }
                break;
            case R.id.action_share:
                String name=nameText.getText().toString();
                String nickNameConto=billText.getText().toString();
                String startData= startDateLabel.getText().toString();
                String endData= endDateLabel.getText().toString();
                String valoreObjettivo = (target != null && target.getTargetAmount() != null) ? CurrencyUtils.formatCurrency(this.target.getTargetAmount().toString(),"EUR").replace(' ', '\u00A0') : "";
                String saldoObjettivo = (target != null && target.getAvailableBalance() != null) ? CurrencyUtils.formatCurrency(this.target.getAvailableBalance().toString(), "EUR").replace(' ', '\u00A0') : "";
                String percentuale=percentageText.getText().toString();


                // Each status builds the subject from a status-specific resource plus the bank
                // name from SmartsaveAccountUtils settings, and the body from the matching helper
                // text, a blank line and a status-specific signature. A status matching none of
                // the branches shares nothing.
                if (target !=null && !StringUtils.isBlank(this.target.getTargetStatus().value())) {

                    if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                        shareText(StringUtils.join(" ", new String[]{getResources().getString(R.string.smartsave_share_target_detail_reached_subject) , getResources().getString(SmartsaveAccountUtils.getInstance().getSettings().getBankNameResourceId())}), reachedShareText()+"\n\n"+getResources().getString(R.string.smartsave_share_reached_target_signature));
                    }else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())
                            && this.target.getInLine()){
                        shareText(StringUtils.join(" ", new String[]{getResources().getString(R.string.smartsave_share_target_detail_in_line_subject) , getResources().getString(SmartsaveAccountUtils.getInstance().getSettings().getBankNameResourceId())}),inLineShareText() +"\n\n"+getResources().getString(R.string.smartsave_share_in_line_target_signature));

                    }else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())
                            && ! this.target.getInLine()){
                        shareText(StringUtils.join(" ", new String[]{getResources().getString(R.string.smartsave_share_target_detail_not_in_line_subject) , getResources().getString(SmartsaveAccountUtils.getInstance().getSettings().getBankNameResourceId())}),notInLineShareText()+"\n\n"+getResources().getString(R.string.smartsave_share_not_in_line_target_signature));

                    }else if (this.target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value())){
                        shareText(StringUtils.join(" ", new String[]{getResources().getString(R.string.smartsave_share_target_detail_expired_subject) , getResources().getString(SmartsaveAccountUtils.getInstance().getSettings().getBankNameResourceId())}), expiredShareText()+"\n\n"+getResources().getString(R.string.smartsave_share_expired_target_signature));

                    }
                }
                break;
            case R.id.action_deposit:
                // The source extra is cast and dereferenced, so it must be present.
                // SMARTSAVE_ALL_TARGETS maps to CTA_DEPOSIT_FROM_ALL_TARGETS, and every other
                // source, including SMARTSAVE_DETAIL, maps to CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL.
                if (((SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS)) {
                    SmartsaveUtils.openDepositActivity(this, SmartsaveConstants.maxTargets, target, true, false, SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS);
                } else if(((SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL)) {
                    SmartsaveUtils.openDepositActivity(this, SmartsaveConstants.maxTargets, target, true, false, SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL);
                }
                else{
                    SmartsaveUtils.openDepositActivity(this, SmartsaveConstants.maxTargets, target, true, false, SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL);
                }
                break;
            case R.id.action_new_target:
                // Opens an empty new-target flow, forwarding where this screen was opened from.
                SmartsaveUtils.openNewTargetFromSource(this, (SmartsaveUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT"));
                break;

            case R.id.action_delete:
                // Deletion needs a non-blank target code. Without one, the tap is only logged and
                // no dialog appears.
                if (target != null && target.getCode() != null && !StringUtils.isBlank(target.getCode().toString())) {
                    final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                            R.drawable.icon_info_small,
                            null,
                            (target != null) ? String.format(getString(R.string.smartSave_target_delete_confirmation), (target.getName() == null) ? " " : target.getName()) : "",
                            getString(R.string.moneybox_target_delete_confirmation_cancel_button),
                            getString(R.string.moneybox_target_delete_confirmation_confirm_button));

                    dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // The left button only closes the dialog.
                            dialog.dismiss();
                        }
                    });

                    dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // The right button closes the dialog and then asks the presenter to
                            // delete. The result arrives in onTargetDeleted.
                            dialog.dismiss();
                            if (target != null) {
                                deleteTarget(target);
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } else {
                    LogUtils.logInfo(logTag, "Id target non valorizzato");
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 4000 is acted on. It is passed up as RESULT_OK and
        // this screen closes, while any other result is ignored and super is not called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4000) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * Time of the last accepted click, read from SystemClock.elapsedRealtime. It starts at 0 and
     * is reset to 0 in onResume.
     */
    private long lastClickTime = 0;

    private boolean isMultipleClick() {
        // elapsedRealtime is monotonic, so wall-clock changes cannot affect the window. If a click
        // is accepted at 5000 ms, a click at 5600 ms is dropped without updating the time, and one
        // at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Log.d("TEST_multiple click", "RETURN");
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
    //endregion

    @Override
    public void showSessionExpired() {
        // Shows the session-deleted dialog from DialogUtils.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showServiceUnavailable() {
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clearing the debounce time lets the first tap after returning go through. Reloading on
        // every resume refreshes the target after modify or deposit flows return here.
        lastClickTime = 0;
        loadTarget();
    }

    @Override
    public void onTargetLoaded(ResponseListTargetsPayload.Target target, boolean showAddTarget) {
        // Fields are bound before mainContent is shown, so stale or empty views are not visible. A
        // null target opens SmartSaveDetailActivity with a slide-in animation and finishes this
        // screen.
        if (target != null) {
            this.target = target;
            this.showAddTarget = showAddTarget;
            bindTarget(this.target);
            mainContent.setVisibility(View.VISIBLE);
        }else{
            Intent intent = new Intent(SmartsaveTargetDetailActivity.this, SmartSaveDetailActivity.class);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_from_right, R.anim.hold);
            startActivity(intent, options.toBundle());
            SmartsaveTargetDetailActivity.this.finish();
        }
    }

    private void loadTarget() {
        this.actionsListener = (SmartsaveTargetDetailContracts.ActionsListener) getPresenter();
        // Forwards the identifiers exactly as read in onCreate, so any that were absent go through
        // as null, or as 0 for reportType.
        this.actionsListener.loadTargetDetail(this,reportType,reportCode,reportId,targetId);
    }


    @Override
    public void showTimeoutError() {
        // A timeout shows the same generic error message as a network error.
        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));
    }

    /**
     * Builds the body text for an in-line target: the intro, then the target label with the name
     * (or an undefined-name text), the product name and a newline, then the amount label with the
     * EUR amount, or an undefined-amount text when the amount is missing. Unlike the on-screen
     * labels, the amount here keeps its ordinary spaces.
     */
    public String inLineShareText (){
        String firstSection= getResources().getString(R.string.smartsave_share_target_detail_in_line_object_introduction);
        String secondSection;
        String targetString= getResources().getString(R.string.smartsave_share_target_detail_label_target);


        // target
        if (target != null && !StringUtils.isBlank(this.target.getName())){
            secondSection=StringUtils.join(" ", new String[]{targetString, this.target.getName()});
        }else {
            secondSection=StringUtils.join(" ", new String[]{targetString , getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_name)});
        }
        secondSection = StringUtils.join(" ", new String[]{secondSection, getResources().getString(R.string.smartsave_share_target_detail_smartsave_pruduct_name)})+"\n";
        // target

        String thirdSection;

        if (target != null && target.getTargetAmount() != null) {
            String valueObjective = CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR");
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_label_amount), valueObjective});
        }else {
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_amount),""});
        }

        return StringUtils.join("", new String[]{firstSection,thirdSection});
    }

    /**
     * Same assembly as inLineShareText. Only the introduction resource differs, here the reached
     * one.
     */
    public String reachedShareText (){
        String firstSection= getResources().getString(R.string.smartsave_share_target_detail_reached_object_introduction);
        String secondSection;
        String targetString= getResources().getString(R.string.smartsave_share_target_detail_label_target);


        // target
        if (target != null && !StringUtils.isBlank(this.target.getName())){
            secondSection=StringUtils.join(" ", new String[]{targetString, this.target.getName()});
        }else {
            secondSection=StringUtils.join(" ", new String[]{targetString , getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_name)});
        }
        secondSection = StringUtils.join(" ", new String[]{secondSection, getResources().getString(R.string.smartsave_share_target_detail_smartsave_pruduct_name)})+"\n";
        // target

        String thirdSection;

        if (target != null && target.getTargetAmount() != null) {
            String valueObjective = CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR");
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_label_amount), valueObjective});
        }else {
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_amount),""});
        }

        return StringUtils.join("", new String[]{firstSection,thirdSection});
    }

    /**
     * Same assembly as inLineShareText, starting with the not-in-line introduction.
     */
    public String notInLineShareText (){
        String firstSection= getResources().getString(R.string.smartsave_share_target_detail_not_in_line_object_introduction);
        String secondSection;
        String targetString= getResources().getString(R.string.smartsave_share_target_detail_label_target);


        // target
        if (target != null && !StringUtils.isBlank(this.target.getName())){
            secondSection=StringUtils.join(" ", new String[]{targetString, this.target.getName()});
        }else {
            secondSection=StringUtils.join(" ", new String[]{targetString , getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_name)});
        }
        secondSection = StringUtils.join(" ", new String[]{secondSection, getResources().getString(R.string.smartsave_share_target_detail_smartsave_pruduct_name)})+"\n";
        // target

        String thirdSection;

        if (target != null && target.getTargetAmount() != null) {
            String valueObjective = CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR");
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_label_amount), valueObjective});
        }else {
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_amount),""});
        }

        return StringUtils.join("", new String[]{firstSection,thirdSection});
    }

    /**
     * Same assembly as inLineShareText, starting with the expired introduction.
     */
    public String expiredShareText (){
        String firstSection= getResources().getString(R.string.smartsave_share_target_detail_expired_object_introduction);
        String secondSection;
        String targetString= getResources().getString(R.string.smartsave_share_target_detail_label_target);


        // target
        if (target != null && !StringUtils.isBlank(this.target.getName())){
            secondSection=StringUtils.join(" ", new String[]{targetString, this.target.getName()});
        }else {
            secondSection=StringUtils.join(" ", new String[]{targetString , getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_name)});
        }
        secondSection = StringUtils.join(" ", new String[]{secondSection, getResources().getString(R.string.smartsave_share_target_detail_smartsave_pruduct_name)})+"\n";
        // target

        String thirdSection;

        if (target != null && target.getTargetAmount() != null) {
            String valueObjective = CurrencyUtils.formatCurrency(target.getTargetAmount().toString(), "EUR");
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_label_amount), valueObjective});
        }else {
            thirdSection= StringUtils.join(" ", new String[]{secondSection,getResources().getString(R.string.smartsave_share_target_detail_target_with_undefined_amount),""});
        }

        return StringUtils.join("", new String[]{firstSection,thirdSection});
    }

    private void deleteTarget(ResponseListTargetsPayload.Target target){
        this.actionsListener = (SmartsaveTargetDetailContracts.ActionsListener) getPresenter();
        // The presenter is fetched again and called only if the cast result is not null. The
        // answer comes back through onTargetDeleted.
        if (actionsListener != null) {
            this.actionsListener.deleteTarget(this, target);
        }

    }

    @Override
    public void onTargetDeleted(ResponseDeleteTarget response) {

        // The biometric flag is set to true before the response is checked, so it is set whether
        // the deletion succeeded or not.
        SessionDataManager.getInstance().setBiometricEnabled(true);
        // Success means a non-null response whose exit code equals "OK" ignoring case. Anything
        // else shows the generic error and finishes with the KO result value instead of the OK
        // one.
        if (response != null && response.getExitCode().equalsIgnoreCase("OK")) {
            SmartsaveUtils.finishActivity(this, MoneyBoxResultActivity.resultOkValue);
        }
        else{
            showGenericError();
            SmartsaveUtils.finishActivity(this, MoneyBoxResultActivity.resultKoValue);
        }
    }


    //endregion
}

/*
 * Shows the detail of one virtual saving target whose id arrives as the TARGET_ID intent extra.
 * onCreate finds the views and passes the id and the money box report id to the presenter. The
 * presenter answers through the contract callbacks: showLoading and hideLoading toggle a progress
 * view with spoken announcements, showTargetDetail binds the returned life goal and reveals the
 * main content, and the other callbacks open dialogs. Analytics tracking is attached on every
 * creation, and leaving the screen slides it out to the right.
 */
package com.velvonia.presentation.activity.targetPFM;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.targetPFM.VirtualTargetDetailContracts;
import com.velvonia.applogic.presenters.targetPFM.VirtualTargetDetailPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.RequestGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.ResponseGetVirtualTargetDetailPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

@WithPresenter(presenterClass = VirtualTargetDetailPresenter.class)
public class VirtualTargetDetailActivity extends PresenterHelperActivity implements View.OnClickListener,
        VirtualTargetDetailContracts.View{
    //region Vars
    public static final String TAG = VirtualTargetDetailActivity.class.getSimpleName();

    /**
     * Presenter cast to its contract; it is set only when a load starts, so it stays null if no
     * TARGET_ID was given.
     */
    private VirtualTargetDetailContracts.ActionsListener actionsListener;

    private View progressIndicator;
    private Toolbar toolbar;
    private TextView targetHeader;
    private TextView targetHeaderKo;
    private TextView targetName;
    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView valueToReachLabel;
    private TextView totalSparedTitle;
    private TextView percentageLabel;
    private TextView recurringAmountTitle;
    private LinearLayout upperFrame;
    private LinearLayout mainContent;
    /**
     * Stays empty until a non-blank TARGET_ID extra is read; that value must parse as an int, or
     * onCreate throws NumberFormatException.
     */
    private String targetId = "";
    private ResponseListVirtualTargetsPayload.LifeGoal lifeGoal;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; since elapsedRealtime counts from
     * boot, a start value of 0 lets the first click through in practice.
     */
    private long lastClickTime = 0;
    //endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_virtual_target_detail);

        progressIndicator = findViewById(R.id.moneybox_target_detail_indeterminate_progress);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come after the toolbar lookup on the line above, since setupToolbar dereferences
        // it.
        setupToolbar();

        targetHeader = (TextView) findViewById(R.id.target_header);
        targetHeaderKo = (TextView) findViewById(R.id.target_header_KO);
        targetName = (TextView) findViewById(R.id.target_name);
        startDateLabel = (TextView) findViewById(R.id.target_start_date_label);
        endDateLabel = (TextView) findViewById(R.id.target_end_date_label);
        valueToReachLabel = (TextView) findViewById(R.id.target_value_to_reach);
        totalSparedTitle = (TextView) findViewById(R.id.target_total_spared_title);
        percentageLabel = (TextView) findViewById(R.id.target_percentage_label);
        recurringAmountTitle = (TextView) findViewById(R.id.target_recurring_amount_title);
        upperFrame = (LinearLayout) findViewById(R.id.upper_frame_target_detail);
        mainContent = (LinearLayout) findViewById(R.id.main_content);

        // Without a non-blank TARGET_ID no request is made and nothing is bound.
        if(getIntent().getStringExtra("TARGET_ID") != null
                && !StringUtils.isBlank(getIntent().getStringExtra("TARGET_ID"))){
            targetId = getIntent().getStringExtra("TARGET_ID");
            String relationId = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId();
            // A blank report id is sent as a null relation id instead of being parsed; a non-blank
            // one must be numeric, for example "123" becomes 123.
            if(!StringUtils.isBlank(relationId)) {
                loadTargetDetail(Integer.parseInt(relationId),RequestGetVirtualTargetDetail.OperationEnum.D, Integer.parseInt(targetId));
            }else{
                loadTargetDetail(null, RequestGetVirtualTargetDetail.OperationEnum.D, Integer.parseInt(targetId));
            }
        }
        // Tracking is attached whether or not a target was requested, using the functionality,
        // flow and step names from resources.
        TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures( getString(R.string.tealium_virtual_target_name_functionality),
                getString(R.string.tealium_virtual_target_detail_flow_name),
                getString(R.string.tealium_moneybox_step_target_detail));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Every menu item, in practice the toolbar home arrow, is handled as back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the header by status, then sets each text line only when its value is present;
     * otherwise the inflated text stays.
     */
    private void bindLifeGoal(ResponseListVirtualTargetsPayload.LifeGoal lifeGoal){
        this.lifeGoal = lifeGoal;
        if(this.lifeGoal != null){

            // Reached swaps the header text; Expired hides the normal header, switches the upper
            // frame to the KO background and shows the KO header; any other status leaves the
            // layout as inflated.
            if(!StringUtils.isBlank(this.lifeGoal.getLifeGoalStatus().value())){
                if(this.lifeGoal.getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.Reached.value())){
                    targetHeader.setText(R.string.moneybox_target_detail_header_reached);
                }else if(this.lifeGoal.getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.Expired.value())){
                    targetHeader.setVisibility(View.GONE);
                    upperFrame.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.frame_target_detail_upper_ko));
                    targetHeaderKo.setVisibility(View.VISIBLE);
                }
            }
        }

        if(this.lifeGoal != null) {
            if(!StringUtils.isBlank(this.lifeGoal.getName()))
            {
                targetName.setText(this.lifeGoal.getName());
            }
            // Both dates share one try, so a failure formatting either date sets both labels to
            // N.D., even when the start date was already written.
            try {
                startDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.lifeGoal.getStartDate()));
                endDateLabel.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, this.lifeGoal.getExpectedTargetTime()));
            }
            catch (Exception e)
            {
                startDateLabel.setText("N.D.");
                endDateLabel.setText("N.D.");
            }
            if(this.lifeGoal.getTargetAmount() != null && !StringUtils.isBlank(this.lifeGoal.getTargetAmount().toString())) {
                String label = getApplicationContext().getResources().getString(R.string.moneybox_target_detail_value_to_reach);
                // Spaces in the formatted euro amount become non-breaking spaces, so the amount
                // does not wrap across lines.
                String value = StringUtils.join(" ", new String[] {label, CurrencyUtils.formatCurrency(this.lifeGoal.getTargetAmount().toString(), "EUR").replace(' ', '\u00a0')});
                // The bold range runs from the label's length to the end. With a 10-character
                // label, index 10 onward (the joining space plus the amount) is bold, while the
                // label stays regular.
                valueToReachLabel.setText(StringUtils.robotoBoldRange(getApplicationContext(), value, label.length(), value.length()));
            }
            if(this.lifeGoal.getCurrentAmount() != null && !StringUtils.isBlank(this.lifeGoal.getCurrentAmount().toString())) {
                String label = getApplicationContext().getResources().getString(R.string.moneybox_target_detail_total_spared);
                String value = StringUtils.join(" ", new String[] {label, CurrencyUtils.formatCurrency(this.lifeGoal.getCurrentAmount().toString(), "EUR").replace(' ', '\u00a0')});
                totalSparedTitle.setText(StringUtils.robotoBoldRange(getApplicationContext(), value, label.length(), value.length()));
            }
            if(this.lifeGoal.getPercentage() != null && !StringUtils.isBlank(this.lifeGoal.getPercentage().toString())) {
                // Joined with no separator, so a percentage of 42 shows as 42%.
                percentageLabel.setText(StringUtils.join("", new String[] {this.lifeGoal.getPercentage().toString(), "%"}));
            }
            if(this.lifeGoal.getRecurringAmount() != null && !StringUtils.isBlank(this.lifeGoal.getRecurringAmount().toString())) {
                String label = getApplicationContext().getResources().getString(R.string.virtual_target_detail_recurring_amount);
                String value = StringUtils.join(" ", new String[] {label, CurrencyUtils.formatCurrency(this.lifeGoal.getRecurringAmount().toString(), "EUR").replace(' ', '\u00a0')});
                recurringAmountTitle.setText(StringUtils.robotoBoldRange(getApplicationContext(), value, label.length(), value.length()));
            }
        }
    }

    @Override
    public void showRetry() {
        // Opens the session-deleted dialog on the support fragment manager.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void setLoading(boolean active) {

    }

    private void setupToolbar()
    {
        // The title is hidden, so the target's own header views carry the text; the home button
        // gets a content description for accessibility.
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_btn);
    }

    @Override
    public void finish(){
        super.finish();
        // Keeps the revealed activity still while this one slides out to the right; this runs on
        // every finish, including the one reached from back navigation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // supportFinishAfterTransition also ends in finishing the activity, so the back path gets
        // the same slide-out animation as the finish override.
        supportFinishAfterTransition();
    }

    private void loadTargetDetail(Integer relationId, RequestGetVirtualTargetDetail.OperationEnum operation, Integer targetCode){
        // The cast fails at runtime if the presenter does not implement the ActionsListener
        // contract.
        actionsListener = (VirtualTargetDetailContracts.ActionsListener) getPresenter();
        actionsListener.loadTargetDetail(this, relationId, operation, targetCode);
    }

    @Override
    public void showLoading() {
        // The visibility check means the wait message is announced only on a hidden-to-visible
        // change, not on repeated calls.
        if (progressIndicator != null && progressIndicator.getVisibility() != View.VISIBLE) {

            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // The visibility check means completion is announced only when the indicator was actually
        // showing.
        if (progressIndicator != null && progressIndicator.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            progressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTargetDetail(ResponseGetVirtualTargetDetailPayload payload) {
        // A null payload or null target leaves the views untouched.
        if(payload != null && payload.getTarget() != null) {
            bindLifeGoal(payload.getTarget());
            mainContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks within one second of the last accepted click are dropped before any id dispatch.
        if(!isDoubleClick()) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    }

    //region Prevent double click

    private boolean isDoubleClick(){
        // Example: a click accepted at 5000 ms and a next click at 5600 ms give 600 < 1000, so
        // this returns true without moving lastClickTime; a click at 6100 ms is accepted and
        // resets it.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Log.d("TEST_multiple click","RETURN");
            return true;
        }

        // preparing for next click
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void showContent(){
        // Answers this callback by opening the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Answers this callback by opening the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
    //endregion
}

/*
 * Shows the result screen of a moneybox operation, picking one result fragment from the extras of
 * the launching intent. Target achieve or modify results and failed deposits or withdrawals are
 * added at once. A successful post-login deposit or withdrawal first asks the presenter for fresh
 * moneybox info, and showMoneyboxPayload then works out per-target balance changes before adding
 * the success fragment. The computed amounts and matched targets are exposed through getters and
 * kept across recreation through the saved instance state. As the presenter's view, the activity
 * sends progress to a visible CheckFragment or to its own progress view, and turns delete and info
 * callbacks into closing the screen or opening the achieved-result screen.
 */
package com.velvonia.presentation.activity.moneybox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.ResultContracts;
import com.velvonia.applogic.presenters.moneybox.ResultPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.moneybox.DepositFailedFragment;
import com.velvonia.presentation.fragment.moneybox.DepositSucceededFragment;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxPreloginDepositFailedFragment;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxTargetOperationFailedFragment;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxTargetOperationSucceededFragment;
import com.velvonia.presentation.fragment.moneybox.WithdrawalFailedFragment;
import com.velvonia.presentation.fragment.moneybox.WithdrawalSucceededFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The casts of getPresenter() below, to ResultPresenter and to ResultContracts.ActionsListener,
 * rely on the presenter being the class named here.
 */
@WithPresenter(value = ResultPresenter.class)
public class MoneyBoxResultActivity extends PresenterHelperActivity implements ResultContracts.View {

    public static final String TAG = MoneyBoxResultActivity.class.getSimpleName();

    /**
     * Indeterminate progress view, used whenever no visible CheckFragment takes the progress calls
     * instead.
     */
    private View progressView;

    /**
     * onCreate checks these keys in a fixed order (achieve, modify, prelogin deposit, then
     * post-login deposit or withdrawal), and the first non-blank one decides the fragment; the
     * values are compared with resultOkValue and resultKoValue ignoring case.
     */
    public static String modifyResultExtra ="MODIFY_RESULT";
    public static String achieveResultExtra ="ACHIEVE_RESULT";
    public static String preloginDepositResultExtra ="PRELOGIN_DEPOSIT_RESULT";
    public static String postloginDepositResultExtra ="POSTLOGIN_DEPOSIT_RESULT";
    public static String postloginWithdrawalResultExtra ="POSTLOGIN_WITHDRAWAL_RESULT";

    /**
     * Because comparisons use equalsIgnoreCase, "result_ok" counts as OK too; the same two strings
     * are also passed on to MoneyBoxUtils.openAchievedResult and closeActivity.
     */
    public static String resultOkValue ="RESULT_OK";
    public static String resultKoValue ="RESULT_KO";

    /**
     * Read into isTargetLast in onCreate, defaulting to false when the extra is absent.
     */
    public static String targetIsLastExtra ="TARGET_IS_LAST";

    public static String depositDirectionExtra ="DEPOSIT_DIRECTION";
    /**
     * Read as a double on a successful deposit or withdrawal and subtracted from the free amount
     * in calculateBalances.
     */
    public static String amountPartLiberaExtra ="AMOUNT_PARTELIBERA";

    /**
     * Amount handed to the success fragments, 0 when the extra is missing; toolbarTitleExtra gives
     * the title passed to every deposit and withdrawal result fragment.
     */
    public static String amountMovedExtra ="AMOUNT_MOVED";
    public static String toolbarTitleExtra ="TOOLBAR_TILE";
    private boolean isTargetLast =false;

    /**
     * Taken from the "IS_ACHIEVE_OPERATION" extra, false by default, and only read back through
     * isAchieveOperation().
     */
    private boolean isAchieveOperation;

    /**
     * Assigned only in onCreate's post-login success branch, so getResultPresenter() returns null
     * on every other path, including recreation, where onCreate returns before that branch.
     */
    private ResultPresenter presenter;

    public boolean isTargetLast() {
        return isTargetLast;
    }

    /**
     * Stays 0 unless calculateBalances has both partLiberaAmount and moneyboxFreeAmount, or a
     * saved value replaces it.
     */
    private Double remainingAmount =0d;
    private double amountMoved =0;
    /**
     * Only set on a successful withdrawal, where it is passed to WithdrawalSucceededFragment.
     */
    private double moneyboxTotalAmount =0;

    /**
     * The list of {@link ResponseListTargetsPayload.Target} retrieved from the new {@link ResponseGetMoneyBoxInfoPayload#getTargets()}
     */
    private List<ResponseListTargetsPayload.Target> targets;

    /**
     * The list of {@link ResponseListTargetsPayload.Target} retrieved from the previous {@link MoneyBoxAccountUtils#getTargets()}
     */
    private List<ResponseListTargetsPayload.Target> accountTargets;

    /**
     * The list of {@link ResponseListTargetsPayload.Target} retrieved from matching the two previous lists.
     */
    private List<ResponseListTargetsPayload.Target> matchedTargets;

    /**
     * The list of {@link ResponseListTargetsPayload.Target} balance differences for matched targets.
     */
    private List<Double> balanceDifferences;

    /**
     * Null until a successful payload sets it or a saved state restores it.
     */
    public Double getMoneyboxFreeAmount() {
        return moneyboxFreeAmount;
    }

    /**
     * Boxed so that null marks "not loaded yet"; calculateBalances checks both for null before
     * subtracting.
     */
    private Double moneyboxFreeAmount;
    private Double partLiberaAmount;

    public boolean isAchieveOperation() {
        return isAchieveOperation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_complete);

        // get the progress view
        progressView = findViewById(R.id.moneybox_result_activity_indeterminate_progress);

        // Retrieve the boolean extra
        isTargetLast = getIntent().getBooleanExtra(targetIsLastExtra,false);

        // May be null when the extra is missing; it is passed to the success fragments and to the
        // deposit and withdrawal failed fragments.
        currentTarget = (ResponseListTargetsPayload.Target) getIntent().getSerializableExtra("CURRENT_TARGET");
        isAchieveOperation = getIntent().getBooleanExtra("IS_ACHIEVE_OPERATION", false);

        // A restored result fragment is kept as it is after the activity is recreated, with the
        // balances that it reads from this activity.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.main_content) != null) {
            // Returning here also keeps a second fragment from being added to main_content and a
            // second loadMoneyBoxInfo request from being sent; each restored value is null if it
            // was null when saved.
            moneyboxFreeAmount = (Double) savedInstanceState.getSerializable("moneyboxFreeAmount");
            remainingAmount = (Double) savedInstanceState.getSerializable("remainingAmount");
            matchedTargets = (List<ResponseListTargetsPayload.Target>) savedInstanceState.getSerializable("matchedTargets");
            balanceDifferences = (List<Double>) savedInstanceState.getSerializable("balanceDifferences");
            return;
        }

        //choose fragment
        if(! StringUtils.isBlank(getIntent().getStringExtra(achieveResultExtra))){
            if(getIntent().getStringExtra(achieveResultExtra).equalsIgnoreCase(resultOkValue)){
                MoneyBoxTargetOperationSucceededFragment fragment = MoneyBoxTargetOperationSucceededFragment.newInstance(currentTarget);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_content, fragment, MoneyBoxTargetOperationSucceededFragment.tag);
                transaction.commit();

            }
            else{
                MoneyBoxTargetOperationFailedFragment fragment = new MoneyBoxTargetOperationFailedFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
            }
        }
        else if(! StringUtils.isBlank(getIntent().getStringExtra(modifyResultExtra))){
            // Same choice as the achieve branch: OK gives the tagged succeeded fragment for
            // currentTarget, anything else the failed one.
            if(getIntent().getStringExtra(modifyResultExtra).equalsIgnoreCase(resultOkValue)){
                MoneyBoxTargetOperationSucceededFragment fragment = MoneyBoxTargetOperationSucceededFragment.newInstance(currentTarget);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_content, fragment, MoneyBoxTargetOperationSucceededFragment.tag);
                transaction.commit();

            }
            else{
                MoneyBoxTargetOperationFailedFragment fragment = new MoneyBoxTargetOperationFailedFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
            }
        }


        else if(! StringUtils.isBlank(getIntent().getStringExtra(preloginDepositResultExtra))){
            // A prelogin result other than KO adds no fragment in this method.
            if(getIntent().getStringExtra(preloginDepositResultExtra).equalsIgnoreCase(resultKoValue)) {
                MoneyBoxPreloginDepositFailedFragment fragment = new MoneyBoxPreloginDepositFailedFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
            }
        }
        else if(! StringUtils.isBlank(getIntent().getStringExtra(postloginDepositResultExtra)) || ! StringUtils.isBlank(getIntent().getStringExtra(postloginWithdrawalResultExtra))){
            // Success if either extra is OK: a deposit of "OK" loads info, while a deposit of "KO"
            // with no withdrawal extra falls to the failed branch.
            if((! StringUtils.isBlank(getIntent().getStringExtra(postloginDepositResultExtra)) && getIntent().getStringExtra(postloginDepositResultExtra).equalsIgnoreCase(resultOkValue))||(! StringUtils.isBlank(getIntent().getStringExtra(postloginWithdrawalResultExtra)) && getIntent().getStringExtra(postloginWithdrawalResultExtra).equalsIgnoreCase(resultOkValue))){
                //take data
                presenter = (ResultPresenter) getPresenter();
                // No fragment is added on this path; the success fragments are only added in
                // showMoneyboxPayload, which uses the result of this request with the report code
                // and id from the stored moneybox settings.
                if(presenter != null){
                    presenter.loadMoneyBoxInfo(this, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), MoneyBoxConstants.TYPE_MONEYBOX);
                }
            }
            else{
                // The deposit extra is checked before the withdrawal one, so when both are present
                // the deposit failed fragment wins.
                String title = getIntent().getStringExtra(toolbarTitleExtra);
                if(! StringUtils.isBlank(getIntent().getStringExtra(postloginDepositResultExtra))){
                    DepositFailedFragment fragment = DepositFailedFragment.newInstance(MoneyBoxConstants.TYPE_MONEYBOX, title, currentTarget);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, fragment, DepositFailedFragment.TAG);
                    transaction.commit();
                }
                else if(! StringUtils.isBlank(getIntent().getStringExtra(postloginWithdrawalResultExtra))){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, WithdrawalFailedFragment.newInstance(MoneyBoxConstants.TYPE_MONEYBOX, title, currentTarget), WithdrawalFailedFragment.tag);
                    transaction.commit();
                }
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the four values onCreate restores; the casts to ArrayList hold because
        // calculateBalances builds both lists as ArrayLists, and null lists are stored as null.
        super.onSaveInstanceState(outState);
        outState.putSerializable("moneyboxFreeAmount", moneyboxFreeAmount);
        outState.putSerializable("remainingAmount", remainingAmount);
        outState.putSerializable("matchedTargets", (ArrayList<ResponseListTargetsPayload.Target>) matchedTargets);
        outState.putSerializable("balanceDifferences", (ArrayList<Double>) balanceDifferences);
    }

    /**
     * The back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public ResultPresenter getResultPresenter(){
        return presenter;
    }

    public Double getRemainingAmount() {
        return remainingAmount;
    }

    /**
     * balanceDifferences and matchedTargets run in parallel: element i of one belongs to element i
     * of the other; both are null until calculateBalances runs or a saved state restores them.
     */
    public List<Double> getBalanceDifferences() {
        return balanceDifferences;
    }

    public List<ResponseListTargetsPayload.Target> getMatchedTargets() {
        return matchedTargets;
    }

    @Override
    public void showMoneyboxPayload(ResponseGetMoneyBoxInfoPayload data) {
        // A null payload changes nothing. The deposit extra is checked before the withdrawal one,
        // as in onCreate.
        if(data != null){
            if(!StringUtils.isBlank(getIntent().getStringExtra(postloginDepositResultExtra))){
                String result = getIntent().getStringExtra(postloginDepositResultExtra);
                String title = getIntent().getStringExtra(toolbarTitleExtra);
                if(result.equalsIgnoreCase(resultOkValue)){
                    //here put succeeded fragment
                    amountMoved = getIntent().getDoubleExtra(amountMovedExtra, 0);
                    partLiberaAmount = getIntent().getDoubleExtra(amountPartLiberaExtra, 0);
                    accountTargets = MoneyBoxAccountUtils.getInstance().getTargets();
                    moneyboxFreeAmount = data.getMoneyboxFreeAmount().doubleValue();
                    // Arrays.asList gives a fixed-size view of the payload array;
                    // calculateBalances only iterates it.
                    targets = Arrays.asList(data.getTargets());
                    calculateBalances();
                    DepositSucceededFragment fragment = DepositSucceededFragment.newInstance(MoneyBoxConstants.TYPE_MONEYBOX,title, amountMoved,currentTarget);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, fragment, DepositSucceededFragment.TAG);
                    transaction.commit();

                }
                else{
                    //put failed fragment
                    DepositFailedFragment fragment = DepositFailedFragment.newInstance(MoneyBoxConstants.TYPE_MONEYBOX, title, currentTarget);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, fragment, DepositFailedFragment.TAG);
                    transaction.commit();
                }
            }
            else if(!StringUtils.isBlank(getIntent().getStringExtra(postloginWithdrawalResultExtra))){
                String result = getIntent().getStringExtra(postloginWithdrawalResultExtra);
                String title = getIntent().getStringExtra(toolbarTitleExtra);
                if(result.equalsIgnoreCase(resultOkValue)){
                    //here put succeeded fragment
                    amountMoved = getIntent().getDoubleExtra(amountMovedExtra, 0);
                    partLiberaAmount = getIntent().getDoubleExtra(amountPartLiberaExtra, 0);
                    accountTargets = MoneyBoxAccountUtils.getInstance().getTargets();
                    moneyboxFreeAmount = data.getMoneyboxFreeAmount().doubleValue();
                    targets = Arrays.asList(data.getTargets());
                    calculateBalances();
                    // Read after calculateBalances and used only by the withdrawal success
                    // fragment.
                    moneyboxTotalAmount = data.getMoneyboxTotalAmount();

                    WithdrawalSucceededFragment fragment = WithdrawalSucceededFragment.create(MoneyBoxConstants.TYPE_MONEYBOX,title, amountMoved,currentTarget, moneyboxTotalAmount);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, fragment, WithdrawalSucceededFragment.TAG);
                    transaction.commit();

                }
                else{
                    //put failed fragment
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, WithdrawalFailedFragment.newInstance(MoneyBoxConstants.TYPE_MONEYBOX, title, currentTarget), WithdrawalFailedFragment.tag);
                    transaction.commit();

                }

            }
        }

    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo info) {
        // A target that is IN_CORSO means the pending target is not the last one: with two
        // targets, one IN_CORSO, isLast is false; an empty array leaves it true. Null entries are
        // skipped.
        if(info != null && info.getPayload() != null && info.getPayload().getTargets() != null){
            //to understand if last check all the targets
            boolean isLast =true;
            for(ResponseListTargetsPayload.Target target: info.getPayload().getTargets()){
                if(target != null && target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())){
                    isLast =false;
                    break;
                }
            }

            // Nothing opens unless setPendingTarget was called first and the exit code is
            // non-blank; "ok" in any case gives OK, any other code gives KO.
            if(pendingTarget !=null && !StringUtils.isBlank(info.getExitCode())){
                if(info.getExitCode().equalsIgnoreCase("ok")){
                    MoneyBoxUtils.openAchievedResult(this, resultOkValue, isLast, pendingTarget);
                }
                else{
                    MoneyBoxUtils.openAchievedResult(this, resultKoValue, isLast, pendingTarget);
                }
            }
        }
    }

    /**
     * Recomputes the results from scratch on each call. Example: free amount 500 and partLibera
     * 120 give remainingAmount 380. For each previous IN_CORSO target, the first new target with
     * an equal code gives available balance new minus old, such as 150 minus 100 giving 50.0.
     * Previous targets with no match are left out, which keeps the two lists aligned.
     */
    private void calculateBalances() {

        if(partLiberaAmount != null && moneyboxFreeAmount != null) {
            remainingAmount = moneyboxFreeAmount - partLiberaAmount;
        }
        balanceDifferences = new ArrayList<>();
        matchedTargets = new ArrayList<>();
        Double targetBalanceDifference =0d;

        for(ResponseListTargetsPayload.Target previousTarget: accountTargets) {

            // we don't want to match closed targets
            if(!previousTarget.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())) {
                continue;
            }

            for(ResponseListTargetsPayload.Target currentTarget: targets) {
                // Codes match when compareTo returns 0, not by reference.
                if(previousTarget.getCode().compareTo(currentTarget.getCode()) == 0) {
                    // The subtraction is done in BigDecimal and only the result becomes a double.
                    BigDecimal diff = currentTarget.getAvailableBalance().subtract(previousTarget.getAvailableBalance());
                    targetBalanceDifference = diff.doubleValue();
                    balanceDifferences.add(targetBalanceDifference);
                    matchedTargets.add(currentTarget);

                    // break the inner loop, we found the match for the current target
                    break;
                }
            }
        }
    }

    @Override
    public void showProgress() {

        // Progress goes to the CheckFragment only while it is visible; otherwise progressView is
        // shown.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if(progressView != null) {
            // Announcing only when the view is not yet visible keeps repeated calls from
            // announcing again.
            if(progressView.getVisibility() != View.VISIBLE) {
                // the progress is about to be shown, so let's report the event for the accessibility
                AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            }
        }
        if(checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        else {
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showEmptyState() {
        // hideProgress runs first, then showContent, which in this class opens the block-app
        // dialog.
        hideProgress();
        showContent();
        if(!StringUtils.isBlank(getIntent().getStringExtra(postloginDepositResultExtra)) || !StringUtils.isBlank(getIntent().getStringExtra(postloginWithdrawalResultExtra))){
            if(getIntent().getSerializableExtra("CURRENT_FRAGMENT") != null && ((MoneyBoxUtils.SourceFragmentEnum)getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL)){
            }
            else{

            }
        }
    }

    @Override
    public void hideProgress() {
        if(progressView != null) {
            // The completion announcement depends on progressView's visibility even when a visible
            // CheckFragment takes the hide call.
            if(progressView.getVisibility() == View.VISIBLE) {
                // the progress was visible and now it's been hidden, so let's report the event
                AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            }
        }

        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        }
        else {
            progressView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        // Each of these three view callbacks opens a DialogUtils dialog on the support fragment
        // manager: showRetry the session-deleted one, showContent the block-app one and
        // hideProgress43 the update-app one.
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

    public ResponseListTargetsPayload.Target getCurrentTarget() {
        return currentTarget;
    }

    private ResponseListTargetsPayload.Target currentTarget;

    /**
     * Gate for showMoneyboxInfo, which opens the achieved result only once this is set through
     * setPendingTarget.
     */
    private ResponseListTargetsPayload.Target pendingTarget;

    public void setPendingTarget(ResponseListTargetsPayload.Target target){
        this.pendingTarget = target;
    }

    /**
     * The result fragments ask the presenter for the operations that follow a deposit.
     */
    public ResultPresenter getPresenter2() {
        // Unlike getResultPresenter, this casts getPresenter() on each call and does not depend on
        // the presenter field set in onCreate.
        return (ResultPresenter) getPresenter();
    }

    public void requestTargetAction(ResponseListTargetsPayload.Target target){
        // Throws ClassCastException if the presenter does not implement ActionsListener; the false
        // flag is passed unchanged to submitResult.
        actionsListener = (ResultContracts.ActionsListener) getPresenter();
        actionsListener.submitResult(this, target, false);
    }

    private ResultContracts.ActionsListener actionsListener;

    @Override
    public void showDeleted(ResponseDeleteTarget deleteTarget) {
        // Only an exit code of "OK", in any case, closes with OK; a null response or any other
        // code closes with KO.
        if(deleteTarget != null &&  deleteTarget.getExitCode().equalsIgnoreCase("OK")){
            //pass data and close
            MoneyBoxUtils.closeActivity(this, resultOkValue);
        }
        else{
            //close with result ko
            MoneyBoxUtils.closeActivity(this, resultKoValue);
        }
    }

    @Override
    public void closeScreen() {
        // Hides progress and then shows the generic error message dialog.
        hideProgress();

        DialogUtils.showMessageDialog(getSupportFragmentManager(), this, getString(R.string.generic_error_message));

    }
}

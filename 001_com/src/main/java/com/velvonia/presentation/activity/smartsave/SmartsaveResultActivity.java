package com.velvonia.presentation.activity.smartsave;

import android.content.Context;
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
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamentoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.smartsave.DepositSmartsaveFailedFragment;
import com.velvonia.presentation.fragment.smartsave.DepositSmartsaveSucceededFragment;
import com.velvonia.presentation.fragment.smartsave.SmartsavePreloginDepositFailedFragment;
import com.velvonia.presentation.fragment.smartsave.SmartsaveTargetOperationFailedFragment;
import com.velvonia.presentation.fragment.smartsave.SmartsaveTargetOperationSucceededFragment;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity to display results of a write operation, subdivided in turn:
 * <br />
 * -Result of a postLogin modification of a target
 * <br />
 * -Result of a preLogin deposit
 * <br />
 * -Result of a postLogin deposit
 */
@WithPresenter(presenterClass = ResultPresenter.class)
public class SmartsaveResultActivity extends PresenterHelperActivity implements ResultContracts.View{


    //================================================================================================================
    //IDENTIFIER
    //================================================================================================================

    public static final String TAG = SmartsaveResultActivity.class.getSimpleName();

    /**
     * Flag used as key to identify the totality of the result sent to this activity when the operation was a postLogin
     * write operation.
     */
    public static String modifyResultKey = "MODIFY_RESULT";

    /**
     * Flag used as key to identify the totality of the result sent to this activity when the operation was a preLogin
     * write operation.
     */
    public static String preloginDepositResultKey = "PRELOGIN_DEPOSIT_RESULT";

    /**
     * Flag used as key to identify the totality of the result sent to this activity when the operation was a postLogin
     * deposit.
     */
    public static String postloginDepositResultKey = "POSTLOGIN_DEPOSIT_RESULT";



    /**
     * Flag used as key to identify the operation when this was successful.
     */
    public static String resultOkValue = "RESULT_OK";

    /**
     * Flag used as key to identify the operation when this was not successful.
     */
    public static String resultKoValue = "RESULT_KO";

    /**
     * Flag used as key to identify the attribute indicating if the target involved in the operation is the last
     */
    public static String targetIsLastKey = "TARGET_IS_LAST";

    /**
     * Flag used as key to identify the attribute indicating the direction of the deposit.
     */
    public static String depositDirectionKey = "DEPOSIT_DIRECTION";

    /**
     * Flag used as key to identify the attribute indicating the amount of the "parte libera", referred as a previous
     * moment.
     */
    public static String amountParteLiberaKey = "AMOUNT_PARTELIBERA";

    /**
     * Flag used as key to identify the attribute indicating the amount of the deposit that has just been performed.
     */
    public static String amountMovedKey = "AMOUNT_MOVED";

    /**
     * Flag used as key to identify a model object of type {@link ResponseGetOutcomeVersamentoPayload}
     */
    public static String outcomeVersamentoKey = "RESPONSE_GET_OUTCOME_VERSAMENTO";

    /**
     * Flag used as key to identify the title for the toolbar
     */
    public static String toolbarTitleKey = "TOOLBAR_TILE";


    //================================================================================================================
    // ATTRIBUTES
    //================================================================================================================

    // ======= CONTENT =======

    /**
     * View of the progress
     */
    private View progressView;


    /**
     * Attribute indicating if the target involved in the operation is the last one.
     */
    private boolean targetIsLast = false;

    /**
     * Attribute used to hold the currentTarget
     */
    private ResponseListTargetsPayload.Target currentTarget;
    /**
     * Attribute used to hold the model object of type {@link ResponseGetOutcomeVersamentoPayload} from activity that
     * launches this screen.
     */
    private ResponseGetOutcomeVersamentoPayload outcomePayload;

    /**
     * Reference to the presenter
     */
    private ResultPresenter resultPresenter;

    /**
     * Attribute used in case of the screen is launched as the result of a deposit operation, containing the amount
     * of the "parte libera" before such operation
     */
    private Double amountPartelibera;

    /**
     * Attribute containing the amount moved during the deposit.
     */
    private double amountMoved = 0;

    /**
     * Attribute containing the amount of the "free part" at the moment after a deposit operation
     */
    private Double freeAmountAfter;

    /**
     * Attribute containing the targets stored for the user
     */
    private List<ResponseListTargetsPayload.Target> accountTargets;

    /**
     * Attribute containing the targets of the payload, each of them containing an updated value for the balance.
     */
    private List<ResponseListTargetsPayload.Target> payloadTargets;

    /**
     * List of the payload targets matching an in-progress target of the user.
     */
    private List<ResponseListTargetsPayload.Target> movedTargets;

    /**
     * Attribute holding #freeAmountAfter minus #amountPartelibera.
     */
    private Double freeAmountDelta = 0.0;

    /**
     * Attribute representing an embedded list of differences between the balances of the smartsave targets
     * after and before the deposit operation
     */
    private List<Double> balanceDifferences;






    public boolean isTargetLast() { return targetIsLast; }
    public Double getFreeAmountAfter() { return freeAmountAfter; }



    //================================================================================================================
    // ACTIVITY LIFE-CYCLE
    //================================================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_complete);
        progressView = findViewById(R.id.moneybox_result_activity_indeterminate_progress);

        // Missing extras leave targetIsLast false and currentTarget and outcomePayload null.
        targetIsLast = getIntent().getBooleanExtra(targetIsLastKey, false);
        currentTarget = (ResponseListTargetsPayload.Target) getIntent().getSerializableExtra("CURRENT_TARGET");
        outcomePayload = ((ResponseGetOutcomeVersamentoPayload) getIntent().getSerializableExtra(outcomeVersamentoKey));

        // A restored result fragment is kept as it is after the activity is recreated.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.main_content) != null)
            return;

        // The three result keys are tested in this order, and only the first non-empty one is
        // handled. An intent carrying several keys is treated as a target modification.
        if(!StringUtils.isEmpty(getIntent().getStringExtra(modifyResultKey))){
            // Any value other than RESULT_OK, compared ignoring case, shows the failure fragment.
            if(getIntent().getStringExtra(modifyResultKey).equalsIgnoreCase(resultOkValue)){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_content, SmartsaveTargetOperationSucceededFragment.newInstance(currentTarget), SmartsaveTargetOperationSucceededFragment.tag);
                transaction.commit();
            }else {
                SmartsaveTargetOperationFailedFragment failedFragment = new SmartsaveTargetOperationFailedFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, failedFragment).commit();
            }

        } else if (!StringUtils.isEmpty(getIntent().getStringExtra(preloginDepositResultKey))) {

            // For a prelogin deposit only RESULT_KO adds a fragment; any other value leaves
            // main_content without one.
            if(getIntent().getStringExtra(preloginDepositResultKey).equalsIgnoreCase(resultKoValue)){
                SmartsavePreloginDepositFailedFragment preloginFailedFragment = new SmartsavePreloginDepositFailedFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, preloginFailedFragment).commit();
            }


        }else if(!StringUtils.isEmpty(getIntent().getStringExtra(postloginDepositResultKey))){

            // On success the money box info is loaded before showing the result
            if (!StringUtils.isEmpty(getIntent().getStringExtra(postloginDepositResultKey)) && getIntent().getStringExtra(postloginDepositResultKey).equalsIgnoreCase(resultOkValue)) {

                // The presenter comes from the @WithPresenter annotation. If it is null, no info
                // is loaded, showMoneyboxPayload is never reached, and no result fragment is
                // added.
                resultPresenter = (ResultPresenter) getPresenter();
                if(resultPresenter != null)
                    resultPresenter.loadMoneyBoxInfo(this, SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(),
                            SmartsaveAccountUtils.getInstance().getSettings().getReportId(), SmartsaveConstants.maxTargets
                    );

            }
            else {
                String toolbarTitle = getIntent().getStringExtra(toolbarTitleKey);
                if (!StringUtils.isEmpty(getIntent().getStringExtra(postloginDepositResultKey))) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, DepositSmartsaveFailedFragment.newInstance(SmartsaveConstants.maxTargets, toolbarTitle, currentTarget), DepositSmartsaveFailedFragment.TAG);
                    transaction.commit();
                }

            }

        }
    }

    /**
     * Back is ignored, so this result screen cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
        //NOTHING TO DO
    }

    //================================================================================================================
    // INTERFACE METHODS
    //================================================================================================================

    @Override
    public void closeScreen() {


        // showProgress hides the progress indicator, so loading stops before the generic error
        // dialog appears.
        showProgress();
        DialogUtils.showErrorDialog(getSupportFragmentManager(), SmartsaveResultActivity.this, getString(R.string.generic_error_message));

    }

    public Double getFreeAmountDelta() {
        return freeAmountDelta;
    }

    public List<Double> getBalanceDifferences() {
        return balanceDifferences;
    }

    public List<ResponseListTargetsPayload.Target> getMovedTargets() {
        return movedTargets;
    }

    @Override
    public void showMoneyboxPayload(ResponseGetMoneyBoxInfoPayload moneyboxPayload) {

        // A null payload adds no fragment and leaves the screen as it is.
        if (moneyboxPayload != null) {

            // The result is read again from the intent. A non-OK value shows the failure fragment,
            // although onCreate only starts loading for RESULT_OK.
            if (!StringUtils.isEmpty(getIntent().getStringExtra(postloginDepositResultKey))) {

               String postloginDepositResult = getIntent().getStringExtra(postloginDepositResultKey);
                String toolbarTitle = getIntent().getStringExtra(toolbarTitleKey);

                if(postloginDepositResult.equalsIgnoreCase(resultOkValue)){

                    // Missing extras default to 0, so amountPartelibera is never null after this
                    // line.
                    amountMoved = getIntent().getDoubleExtra(amountMovedKey, 0);
                    amountPartelibera = getIntent().getDoubleExtra(amountParteLiberaKey, 0);
                    accountTargets = SmartsaveAccountUtils.getInstance().getTargets();
                    freeAmountAfter = moneyboxPayload.getMoneyboxFreeAmount().doubleValue();
                    payloadTargets = Arrays.asList(moneyboxPayload.getTargets());

                    // This must run before the success fragment is added. Until it runs,
                    // getBalanceDifferences and getMovedTargets return null and getFreeAmountDelta
                    // returns 0.0.
                    computeBalanceDifferences();

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, DepositSmartsaveSucceededFragment.newInstance(SmartsaveConstants.maxTargets, toolbarTitle, amountMoved, currentTarget, outcomePayload), DepositSmartsaveSucceededFragment.TAG);
                    transaction.commit();

                }else{
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_content, DepositSmartsaveFailedFragment.newInstance(SmartsaveConstants.maxTargets, toolbarTitle, currentTarget), DepositSmartsaveFailedFragment.TAG);
                    transaction.commit();
                }

            }

        }

    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo moneyBoxInfo) {

    }

    //================================================================================================================
    // PRIVATE METHODS
    //================================================================================================================

    /**
     * Computes the free amount delta and, for every in-progress target of the user, the balance difference
     * with the matching target of the payload.
     */
    private void computeBalanceDifferences(){

        // Example: free part 100.0 before and 150.0 after gives a delta of 50.0. If either value
        // is null, the delta keeps its previous value.
        if(amountPartelibera != null && freeAmountAfter != null)
            freeAmountDelta =  freeAmountAfter - amountPartelibera;

        balanceDifferences = new ArrayList<>();
        movedTargets = new ArrayList<>();

        // For each in-progress account target, the first payload target with the same code is
        // used, e.g. payload balance 200.00 minus account balance 150.00 gives 50.0.
        // balanceDifferences and movedTargets are filled together, so index i in one matches index
        // i in the other, in the order of accountTargets. Targets that are not in progress, or
        // have no match, add nothing. Because of the break, duplicate codes in the payload are
        // counted once.
        for(ResponseListTargetsPayload.Target prettyClientTarget : accountTargets) {
            for (ResponseListTargetsPayload.Target rootTarget : payloadTargets) {
                if (prettyClientTarget.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())
                        &&
                        prettyClientTarget.getCode().compareTo(rootTarget.getCode()) == 0) {
                    // The subtraction is done in BigDecimal and converted to double only when
                    // stored.
                    BigDecimal difference = rootTarget.getAvailableBalance().subtract(prettyClientTarget.getAvailableBalance());
                    balanceDifferences.add(difference.doubleValue());
                    movedTargets.add(rootTarget);
                    break;
                }
            }
        }


    }

    /**
     * Shows the loading progress, inside the check fragment when it is visible.
     */
    @Override
    public void hideProgress() {

        CheckFragment frag = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        // Announces the wait only when the progress view is not yet visible, so repeated calls do
        // not repeat the announcement.
        if (progressView != null) {
            if (progressView.getVisibility()!= View.VISIBLE) {
                AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.attendere_prego));
            }
        }

        // When the check fragment is visible, its own progress is used instead of the activity's
        // progress view.
        if((frag != null) && frag.isVisible()){
            frag.showProgress();
        }else{
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showEmptyState() {

        // The progress is hidden first, then the dialog is shown.
        showProgress();
        showContent();

                if(!StringUtils.isEmpty(getIntent().getStringExtra(postloginDepositResultKey))){
                    if(getIntent().getSerializableExtra("CURRENT_FRAGMENT") != null)
                        if(! ((SmartsaveUtils.SourceFragmentEnum)getIntent().getSerializableExtra("CURRENT_FRAGMENT")).equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL)){
                        }
                }


    }

    /**
     * Hides the loading progress, inside the check fragment when it is visible.
     */
    @Override
    public void showProgress() {

        // Announces completion only if the progress view was visible, i.e. loading was actually
        // shown.
        if (progressView != null) {
            if (progressView.getVisibility()== View.VISIBLE) {
                AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.caricamento_completato));
            }
        }
        CheckFragment frag = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        // This mirrors hideProgress: the visible check fragment handles the progress, otherwise
        // the activity's progress view is hidden.
        if((frag != null) && frag.isVisible()){
            frag.hideProgress();
        }else{
            progressView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }


    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);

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

    @Override
    public void showDeleted(ResponseDeleteTarget deleteTarget) {


    }
}

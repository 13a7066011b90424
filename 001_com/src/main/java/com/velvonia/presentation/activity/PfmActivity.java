/*
 * Hosts the PFM goal screens. onCreate reads the current rapporto id and the boolean flags from
 * the launching intent. It then either opens the detail fragment for a goal passed in the intent
 * or shows the goals list, both in pfm_fragment_container. The presenter from
 * PresenterHelperActivity is kept as the PfmContracts.ActionsListener and destroyed in onDestroy.
 * Back presses pop the fragment back stack until one entry is left, then close the activity, and
 * several PfmContracts.View callbacks open DialogUtils dialogs.
 */
package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmContracts;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.pfm.PfmGoalDetailsFragment;
import com.velvonia.presentation.fragment.pfm.PfmGoalsListFragment;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.ArrayList;
import java.util.List;

public class PfmActivity extends PresenterHelperActivity implements PfmContracts.View {

    private static final String TAG = PfmActivity.class.getSimpleName();

    private View progressView;
    private String currentRapporto;
    private PfmContracts.ActionsListener actionsListener;
    /**
     * When true, the goals list opens in FullListHideNewGoal mode instead of FullList.
     */
    private boolean blockNewGoals;
    private boolean jumpToCreate = false;
    private boolean jumpToDetail;

    /**
     * Activity methods
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");

        currentRapporto = getIntent().getStringExtra("ARG_PfmActivity_current_rapporto");
        blockNewGoals = getIntent().getBooleanExtra("ARG_PfmActivity_block_new_goals", false);
        jumpToCreate = getIntent().getBooleanExtra("ARG_PfmActivity_jump_to_create", false);
        jumpToDetail = getIntent().getBooleanExtra("ARG_PfmActivity_jump_to_detail", false);
        // The cast requires the presenter supplied by PresenterHelperActivity to implement
        // PfmContracts.ActionsListener, otherwise onCreate throws ClassCastException.
        actionsListener = (PfmContracts.ActionsListener) getPresenter();

        setContentView(R.layout.activity_pfm);
        progressView = findViewById(R.id.home_indeterminate_progress);

        // if with goal to detail
        LifeGoal goal = getIntent().getParcelableExtra("ARG_PfmActivity_jump_to_detail_arg-goal");
        // The detail screen needs both the flag and a goal in the intent; the flag without a goal
        // falls through to the list.
        if (jumpToDetail && goal != null) {
            List<Rapporto> rapporti = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti();
            List<Rapporto> rapportiChecked = new ArrayList<>();
            // Only the first rapporto collected into rapportiChecked supplies the ABI for the
            // detail fragment; if none is collected a new empty Rapporto is used, so getAbi() is
            // never called on null.
            PFMUtils.collectRapportiById(currentRapporto, rapporti, rapportiChecked);
            Rapporto primoRapportoSelezionato = rapportiChecked.size() > 0 ? rapportiChecked.get(0) : new Rapporto();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            PfmGoalDetailsFragment goalDetailFragment = PfmGoalDetailsFragment.newInstance(goal, primoRapportoSelezionato.getAbi());

            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // The detail screen is the only back-stack entry here, so onBackPressed finishes the
            // activity directly from it.
            ft.replace(R.id.pfm_fragment_container, goalDetailFragment).addToBackStack("PfmGoalDetailsFragment_TAG");
            ft.commit();
        } else { // show goals list
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The list is added with one back-stack entry, which onBackPressed treats as the last
            // screen.
            transaction.add(
                    R.id.pfm_fragment_container,
                    PfmGoalsListFragment.newInstance(blockNewGoals ? PfmGoalsListContracts.ViewMode.FullListHideNewGoal : PfmGoalsListContracts.ViewMode.FullList, currentRapporto),
                    "PfmGoalsListFragment_TAG"
            ).addToBackStack("PfmGoalsListFragment_TAG")
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(actionsListener != null){
            actionsListener.destroy();
        }
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(
                getSupportFragmentManager(),
                PfmActivity.this
        );
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), PfmActivity.this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), PfmActivity.this);
    }

    @Override
    public void onBackPressed() {
        // With one entry or fewer (the first list or detail screen) the activity finishes instead
        // of popping, so the container is never left empty.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
            finish();
        }
        else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void showProgress() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(progressView != null){
            // The visibility change is posted to the view so it runs on the UI thread's queue,
            // whichever thread calls showProgress.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    public void hideProgress() {

        if(progressView != null){
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                }
            });

        }
    }
}

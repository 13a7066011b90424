/*
 * Handles the goal detail screen's actions: moving to the goal feed or to the edit form by
 * replacing the PFM fragment container, deleting behind a confirmation dialog, and sharing a goal
 * through the system chooser. Each of these casts view.getContext() to AppCompatActivity, so the
 * view must live in one. Deletion sets up its one-shot event-bus listener only after the user
 * confirms, and a successful delete pops the back stack to leave the detail screen.
 */
package com.velvonia.applogic.presenters.pfm;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalDelete;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.pfm.PfmCreateUpdateGoalFragment;
import com.velvonia.presentation.fragment.pfm.PfmGoalFeedFragment;
import com.velvonia.presentation.utils.ShareUtils;

import hugo.weaving.DebugLog;

public class PfmGoalDetailsPresenter extends BasePresenter implements PfmGoalsDetailContracts.ActionsListener {

    /**
     * Typed reference to the attached view, set in attachView and needed by every action for its
     * context.
     */
    private PfmGoalsDetailContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (PfmGoalsDetailContracts.View)view;
    }

    /**
     * Opens the goal feed with the goal and its amount text; slides in from the right on entry and
     * from the left on pop, and the named back-stack entry lets Back return here.
     */
    @Override
    public void updateGoalDetails(LifeGoal goal, String goalAmount) {
        FragmentTransaction tx = ((AppCompatActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
        PfmGoalFeedFragment fragment = PfmGoalFeedFragment.newInstance(goal, goalAmount);
        tx.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
                               );
        tx.replace(R.id.pfm_fragment_container, fragment).addToBackStack("PfmGoalFeedPresenter_TAG");
        tx.commit();
    }

    /**
     * Opens the create/update form loaded with this goal, with the same animations and back-stack
     * behaviour as updateGoalDetails.
     */
    @Override
    public void loadGoalDetails(LifeGoal goal) {
        FragmentTransaction tx = ((AppCompatActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
        PfmCreateUpdateGoalFragment fragment = PfmCreateUpdateGoalFragment.newInstanceForGoal(goal);
        tx.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
                               );
        tx.replace(R.id.pfm_fragment_container, fragment).addToBackStack("PfmCreateUpdateGoalFragment_TAG");
        tx.commit();
    }

    @Override
    public void deleteGoal(final LifeGoal goal) {
        // The left button carries the cancel label and the right button the ok label.
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                R.drawable.punto_esclamativo,
                view.getContext().getString(R.string.pfm_label_btn_delete),
                view.getContext().getString(R.string.pfm_goal_delete_dialog_text),
                view.getContext().getString(R.string.cancel),
                view.getContext().getString(R.string.ok)
                                                                        );

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Cancel only sets the details visibility to false; no request is sent.
                PfmGoalDetailsPresenter.this.view.setGoalDetailsVisible(false);
            }
        });

        dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // The listener is built inside the confirm click, so no delete reply is awaited
                // unless the user confirmed.
                new BusNetworkListener(PfmGoalDetailsPresenter.this, eventBus) {
                    @DebugLog
                    public void onEventMainThread(PfmResponseManageLifeGoalDelete response) {
                        eventBus.unregister(this);
                        // After a successful delete the back stack is popped to leave the detail
                        // screen; on error the screen stays.
                        PfmGoalDetailsPresenter.this.view.setGoalDetailsVisible(false);
                        ((AppCompatActivity)PfmGoalDetailsPresenter.this.view.getContext()).getSupportFragmentManager().popBackStack();
                    }

                    @DebugLog
                    public void onEventMainThread(PfmManageLifeGoalErrorNetwork errorNetwork) {
                        eventBus.unregister(this);
                        PfmGoalDetailsPresenter.this.view.setGoalDetailsVisible(false);
                    }
                };
                // Visibility is set true while the request is in flight, and either handler sets
                // it back to false.
                PfmGoalDetailsPresenter.this.view.setGoalDetailsVisible(true);

                // The session is flagged for reset before deletion, as create and edit do in the
                // goal form presenter.
                SessionDataManager.getInstance().setResetRequired(true);

                Repository.getInstance().deleteLifeGoal(
                        PfmGoalDetailsPresenter.this.view.getContext(),
                        goal.getId(),
                        true);
            }
        });

        dialog.show(
                ((AppCompatActivity)view.getContext()).getSupportFragmentManager(),
                GenericDialogFragment.TAG);
    }

    /**
     * Builds a chooser title from the goal and the selected account, plus a text body, and opens
     * the share chooser; no delete request is made here.
     */
    @Override
    public void deleteGoalWithNote(final LifeGoal goal, String selectedAccountIdentifier) {
        String chooserTitle = ShareUtils.buildGoalShareTitle(view.getContext(), goal, selectedAccountIdentifier);
        String shareText = ShareUtils.buildGoalShareText(view.getContext(), goal);
        shareGoal(chooserTitle, shareText);
    }

    private void shareGoal(String chooserTitle, String shareText) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // On API 21 and later the share target opens as a new document; older versions use
        // NEW_TASK together with CLEAR_WHEN_TASK_RESET.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Plain-text share: the title goes in EXTRA_SUBJECT, the body in EXTRA_TEXT, and the
        // chooser's own heading comes from the share string resource.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, chooserTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        view.getContext().startActivity(Intent.createChooser(shareIntent, view.getContext().getString(R.string.share)));
    }

    /**
     * As in the other presenters, removeContent is not passed to setLoading.
     */
    @Override
    public void stopLoading(final boolean removeContent) {
        // Applied at once when resumed, queued with runWhenResumed otherwise, skipped after
        // destroy.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.setLoading(false);
                                   }
                               }
                );
            }
        }
    }

    @Override
    public void onReload() {
        // Shows the retry view under the same resume and destroy rules.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.showRetry();
                                   }
                               }
                );
            }
        }
    }
}

/*
 * Declares the goal detail contract: the view only toggles the details' visibility, and the
 * presenter loads a goal, renames it with a new title, or deletes it with or without a reason.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.pfm.LifeGoal;

public interface PfmGoalsDetailContracts {

    interface View extends BaseView {
        void setGoalDetailsVisible(boolean visible);

        Context getContext();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadGoalDetails(LifeGoal selectedGoal);

        void updateGoalDetails(LifeGoal goalToUpdate, String newTitle);

        void deleteGoal(LifeGoal selectedGoal);

        void deleteGoalWithNote(LifeGoal selectedGoal, String reason);
    }
}

/*
 * Declares the goal list contract, with a ViewMode enum of three values: Summary, FullList and
 * FullListHideNewGoal. The presenter loads, opens and filters goals, either by a filter string
 * alone or together with a date. FragmentActionListener adds one list action on top of it.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Payload;

public interface PfmGoalsListContracts {

    enum ViewMode {Summary, FullList, FullListHideNewGoal}

    interface View extends BaseView {
        void showLoading();

        void showGoalTimeline(Payload payload);

        void showFastDepositDialog(String availableBalance);

        void hideLoading();

        void setGoalListLoading(boolean loading);

        void showMoneyboxNotSupported();

        void showNewGoalButton();

        void hideNewGoalButton();

        /**
         * Deprecated, so new code should not rely on reading the view mode through this getter.
         */
        @Deprecated
        ViewMode getViewMode();

        Context getContext();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void loadGoalList();

        void openGoal(LifeGoal selectedGoal);

        void filterGoals(String filter);

        /**
         * Takes the date as a long, next to the same kind of filter string that filterGoals takes.
         */
        void filterGoalsByDate(String filter, long selectedDate);
    }

    interface FragmentActionListener extends PfmGoalsListContracts.ActionsListener {
        void onGoalListAction();
    }
}

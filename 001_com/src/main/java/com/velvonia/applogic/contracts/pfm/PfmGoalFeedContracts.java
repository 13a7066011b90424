/*
 * Declares three roles for the goal feed. The first is a feed view whose presenter loads the feed
 * or a selected goal's detail and keeps a BigDecimal goal balance through a setter and getter. The
 * second is a success view, and the third its listener, which reacts to a goal being selected,
 * dismissed or completed.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;

import java.math.BigDecimal;

public interface PfmGoalFeedContracts {

    interface View extends BaseView {
        void showGoalFeed();

        /**
         * Receives the completion percentage ready-made as a BigDecimal, next to the selected goal
         * and the balance payload.
         */
        void showGoalFeedDetail(LifeGoal selected, ResponseGetAccountBalancePayload balance, BigDecimal completedPercent);

        void showGoalFeedEmpty();

        void hideGoalFeed();

        LifeGoal getGoal();

        Context getContext();
    }

    interface SuccessView extends BaseView {

        Context getContext();
    }

    interface SuccessActionListener extends InterfaceBusPresenter {
        void onGoalSuccessAction();

        void onGoalSelected(LifeGoal lifeGoal);

        void onGoalDismissed();

        void onGoalCompleted();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void loadGoalFeed();

        void loadGoalDetail(LifeGoal selectedGoal);

        void setGoalBalance(BigDecimal balance);

        BigDecimal getGoalBalance();
    }
}

/*
 * Handles the actions on the screen shown after a goal deposit, each working through the hosting
 * activity taken from the view's context. The success action and the completed action each pop the
 * support back stack to a named entry, while dismissing finishes the activity. onGoalSelected only
 * stores the goal for this presenter.
 */
package com.velvonia.applogic.presenters.pfm;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.applogic.contracts.pfm.PfmGoalFeedContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.pfm.LifeGoal;

public class PfmGoalFeedSuccessPresenter extends BasePresenter implements PfmGoalFeedContracts.SuccessActionListener {
    private PfmGoalFeedContracts.SuccessView view;
    private LifeGoal goal;


    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (PfmGoalFeedContracts.SuccessView) baseView;
    }

    @Override
    public void onGoalSelected(LifeGoal goal) {
        this.goal = goal;
    }

    @Override
    public void onGoalSuccessAction() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        // With flag 0 the pop removes every entry added after the named one but keeps that named
        // entry itself.
        supportFragmentManager.popBackStackImmediate("PfmGoalDetailsFragment_TAG", 0);
    }

    @Override
    public void onGoalDismissed() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
        appCompatActivity.finish();
    }

    @Override
    public void onGoalCompleted() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        // Also uses flag 0, so the entry the feed presenter named when showing the success
        // fragment stays, and only later entries are removed.
        fragmentManager.popBackStackImmediate("PfmGoalFeedPresenter_TAG", 0);
    }
}

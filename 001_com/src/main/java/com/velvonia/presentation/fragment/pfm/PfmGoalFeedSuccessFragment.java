/*
 * Shows a confirmation screen for one LifeGoal and links its three buttons to the presenter
 * attached through @WithPresenter. The goal travels from newInstance through the argument bundle
 * into onCreate. onViewCreated then reports it to the presenter through actionListener, which
 * onPresenterReady sets. The done, feed and situation buttons map to onGoalSuccessAction,
 * onGoalCompleted and onGoalDismissed, and the feed button and its label are hidden once the goal
 * is achieved.
 */
package com.velvonia.presentation.fragment.pfm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalFeedContracts;
import com.velvonia.applogic.presenters.pfm.PfmGoalFeedSuccessPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

@WithPresenter(value = PfmGoalFeedSuccessPresenter.class)
public class PfmGoalFeedSuccessFragment extends PresenterHelperFragment implements View.OnClickListener,
        PfmGoalFeedContracts.SuccessView {

    /**
     * Read from the arguments in onCreate; stays null when the bundle lacks the goal key.
     */
    private LifeGoal goal;
    /**
     * The presenter cast to the success contract; null until onPresenterReady runs.
     */
    private PfmGoalFeedContracts.SuccessActionListener actionListener;
    /**
     * Read only when the arguments carry the "abi_PfmGoalDetailsFragment" key, which newInstance
     * does not put, so with that factory it stays null.
     */
    private String abiCode;
    private View rootView;
    private Button doneButton;
    private ImageButton feedButton;
    private ImageButton situationButton;

    public PfmGoalFeedSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of PfmGoalFeedSuccessFragment
     *
     * @return A new instance of fragment PfmGoalFeedSuccessFragment.
     */
    public static PfmGoalFeedSuccessFragment newInstance(LifeGoal lifeGoal) {
        PfmGoalFeedSuccessFragment fragment = new PfmGoalFeedSuccessFragment();
        Bundle args = new Bundle();

        // onCreate reads the goal back under this same key string, so both must change together.
        args.putParcelable("args_PfmGoalDetailsFragment_mode", lifeGoal);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance; goal and abiCode
        // then stay null.
        if (getArguments() != null) {
            if (getArguments().containsKey("args_PfmGoalDetailsFragment_mode")) {
                goal = (LifeGoal) getArguments().getParcelable("args_PfmGoalDetailsFragment_mode");
            }

            if (getArguments().containsKey("abi_PfmGoalDetailsFragment")) {
                abiCode = getArguments().getString("abi_PfmGoalDetailsFragment");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pfm_goal_feed_success, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneButton = rootView.findViewById(R.id.toolbar_done_button);
        feedButton = rootView.findViewById(R.id.btn_feed);
        situationButton = rootView.findViewById(R.id.btn_la_mia_situazione);
        doneButton.setOnClickListener(this);
        feedButton.setOnClickListener(this);
        situationButton.setOnClickListener(this);

        // Depends on onPresenterReady having set actionListener and on goal being non-null before
        // this point; either being null throws NullPointerException here.
        actionListener.onGoalSelected(goal);

        // Either the achieved flag or the Achieved status is enough to hide feeding. The label
        // lookup is null-checked, so a layout without that id still works.
        if (goal.isAchieved() || goal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved) {
            View btnFeedLabel = rootView.findViewById(R.id.label_btn_feed);
            if (btnFeedLabel != null) {
                btnFeedLabel.setVisibility(View.GONE);
            }
            feedButton.setVisibility(View.GONE);
        }

        AccessibilityUtils.announce(getContext(), getString(R.string.pfm_feeding_versamento));
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionListener = (PfmGoalFeedContracts.SuccessActionListener) presenter;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * This and the two callbacks below each open an app-level dialog from DialogUtils on the child
     * fragment manager, whatever their names suggest.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void onClick(View view) {
        // Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.toolbar_done_button:
                actionListener.onGoalSuccessAction();
                break;
            case R.id.btn_feed:
                actionListener.onGoalCompleted();
                break;
            case R.id.btn_la_mia_situazione:
                actionListener.onGoalDismissed();
                break;
        }
    }
}

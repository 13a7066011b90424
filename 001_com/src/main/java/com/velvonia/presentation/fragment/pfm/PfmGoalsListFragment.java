/*
 * Lists life goals as a timeline in a RecyclerView, in one of three view modes read from the
 * arguments. After the views are set up, onViewCreated asks the presenter (actionListener) to
 * filter goals for reportId. The presenter answers through showGoalTimeline, which sorts the
 * goals, builds the adapter, marks and scrolls to the last goal dated before today, and sets which
 * labels are visible. A deposit dialog reports back through onResult, which sets goalChanged and
 * reloads, so the back button later requests a session reset and returns RESULT_OK. onConfirm and
 * onProgressDone drive PfmActivity's progress indicator on the UI thread.
 */
package com.velvonia.presentation.fragment.pfm;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.presenters.pfm.PfmGoalsListPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Payload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PfmActivity;
import com.velvonia.presentation.adapter.PfmGoalsRecyclerViewAdapter;
import com.velvonia.presentation.fragment.TwoBtnDialogContainerFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@WithPresenter(value = PfmGoalsListPresenter.class)
public class PfmGoalsListFragment extends PresenterHelperFragment implements PfmGoalsListContracts.View,
        TwoBtnDialogContainerFragment.TwoBtnContainerListener,
        TwoBtnDialogContainerFragment.TwoBtnContainerProgressListener {
    private View rootView;
    private RecyclerView recyclerView;
    private View progressLayout;
    private Toolbar toolbar;
    private TextView emptyLabel;
    private TextView addGoalsLabel;
    private PfmGoalsListContracts.FragmentActionListener actionListener;
    /**
     * Summary hides the toolbar and the add-goals label, FullListHideNewGoal hides only the label,
     * and FullList shows it once the timeline arrives.
     */
    private PfmGoalsListContracts.ViewMode viewMode;
    private String reportId;
    /**
     * Set only by onResult when it receives false; read by the back button.
     */
    private boolean goalChanged;

    public PfmGoalsListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of PfmGoalsListFragment
     *
     * @param viewMode The view mode of the list (Full list, just a "summary" or a list which wants to hide the "New Goal" button),
     *
     * @return A new instance of fragment PfmGoalsListFragment.
     */
    public static PfmGoalsListFragment newInstance(PfmGoalsListContracts.ViewMode viewMode, String reportId) {
        PfmGoalsListFragment fragment = new PfmGoalsListFragment();
        Bundle args = new Bundle();

        // Stored by enum name so onCreate can rebuild it with valueOf.
        args.putString("args_PfmGoalsListFragment_mode", viewMode.name());
        args.putString("args_PfmGoalsListFragment_rapportoId", reportId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to FullList, and a name that matches no constant makes
            // valueOf throw IllegalArgumentException. With no arguments at all, viewMode stays
            // null and none of the mode branches match.
            viewMode = PfmGoalsListContracts.ViewMode.valueOf(
                    getArguments().getString("args_PfmGoalsListFragment_mode",
                            PfmGoalsListContracts.ViewMode.FullList.name()));

            reportId = getArguments().getString("args_PfmGoalsListFragment_rapportoId", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pfm_goals_list, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.rv_list);
        progressLayout = rootView.findViewById(R.id.layout_progress);
        emptyLabel = rootView.findViewById(R.id.label_empty);
        addGoalsLabel = rootView.findViewById(R.id.tv_addgoals);
        // Guarded because actionListener stays null until onPresenterReady runs.
        addGoalsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (actionListener != null) {
                    actionListener.onGoalListAction();
                }
            }
        });

        View btnBack = rootView.findViewById(R.id.toolbar_back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when onResult recorded a change does it flag a session reset and set
                // RESULT_OK for the caller. Otherwise the activity finishes with its default
                // result.
                if (goalChanged) {
                    SessionDataManager.getInstance().setResetRequired(true);
                    getActivity().setResult(Activity.RESULT_OK);
                }

                getActivity().finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Summary mode shows the progress layout until showGoalTimeline hides it, and fixes the
        // list size so adapter changes do not remeasure the RecyclerView.
        if(viewMode == PfmGoalsListContracts.ViewMode.Summary) {
            toolbar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            addGoalsLabel.setVisibility(View.GONE);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setHasFixedSize(true);
        } else if(viewMode == PfmGoalsListContracts.ViewMode.FullListHideNewGoal){
            addGoalsLabel.setVisibility(View.GONE);
        }

        if(actionListener != null) {
            // The first load passes 0L as the date, while onResult later reloads with the current
            // time.
            actionListener.filterGoalsByDate(reportId, 0L);
        }

        AccessibilityUtils.announce(getContext(), getString(R.string.pfm_title_my_goals));
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionListener = (PfmGoalsListContracts.FragmentActionListener) presenter;
    }

    @Override
    public void setLoading(boolean loading) {

    }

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

    /**
     * Hides the list and shows the progress layout; the add-goals label is left as it was.
     */
    @Override
    public void showNewGoalButton() {
        recyclerView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGoalListLoading(boolean isLoading) {

    }

    @Override
    public void showGoalTimeline(Payload timelineList) {
        // The sorted result may be null, which the check below treats like an empty list.
        SortedList<LifeGoal> lifeGoals = PFMUtils.sortedLifeGoals(timelineList.getLifeGoals());

        //Set goal list
        if (lifeGoals != null && lifeGoals.size() > 0) {

            // Copies references in sorted order into a plain list for the adapter, so flags set
            // later on a LifeGoal are seen by the adapter's items too.
            List<LifeGoal> goalList = new ArrayList<>();

            for(int i = 0; i < lifeGoals.size(); i++) {
                goalList.add(lifeGoals.get(i));
            }

            recyclerView.setAdapter(new PfmGoalsRecyclerViewAdapter(viewMode, goalList, actionListener));
            recyclerView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);

            //Scroll to the last goal whose target date is before today
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long today = calendar.getTimeInMillis();

            // Ends as the highest index whose target date is before midnight. For example, with
            // five goals where positions 0 to 2 are past, i becomes 2, so goal 2 is marked and the
            // list scrolls to it. With three goals or fewer the loop is skipped, i stays -1, and
            // the list scrolls to 0 with nothing marked.
            int i = -1;

            //Scrolling to item is needed just when there are more than 3 items in the timeline
            if(lifeGoals.size() > 3) {
                for (int k = 0; k < lifeGoals.size(); k++) {
                    if (lifeGoals.get(k).getTargetDate() < today) {
                        i = k;
                    }
                }
            }

            if(i < 0) {
                i = 0;
            } else {
                lifeGoals.get(i).setToday(true);
            }

            recyclerView.scrollToPosition(i);

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.VISIBLE);
        }

        // A null viewMode matches no branch and leaves the label as it was.
        if (viewMode == PfmGoalsListContracts.ViewMode.FullList) {
            addGoalsLabel.setVisibility(View.VISIBLE);
        } else if (viewMode == PfmGoalsListContracts.ViewMode.FullListHideNewGoal) {
            addGoalsLabel.setVisibility(View.GONE);
        } else if (viewMode == PfmGoalsListContracts.ViewMode.Summary) {
            addGoalsLabel.setVisibility(View.GONE);
        }

        // Runs on both the filled and the empty path, so the progress layout always ends hidden.
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty state plus a non-cancelable error dialog whose only button finishes the
     * activity.
     */
    @Override
    public void hideNewGoalButton() {
        recyclerView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        addGoalsLabel.setVisibility(View.VISIBLE);
        emptyLabel.setVisibility(View.VISIBLE);

        GenericDialogFragment f = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.generic_error_message), "Ok");
        f.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getActivity().finish();
            }
        });
        f.setCancelable(false);
        f.show(getChildFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFastDepositDialog(String amount) {
        // A non-numeric amount makes parseFloat throw NumberFormatException. Zero or negative
        // shows the not-supported info dialog instead of the deposit dialog, which is added to the
        // back stack so Back dismisses it.
        if (Float.parseFloat(amount) > 0) {
            TwoBtnDialogContainerFragment f = TwoBtnDialogContainerFragment.newInstance(amount);
            f.setContainerListener(this);
            f.setProgressListener(this);
            getFragmentManager().beginTransaction().add(f, "").addToBackStack(null).commit();
        } else {
            DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "", getString(R.string.moneybox_not_supported_message), null);
        }
    }

    @Override
    public void showMoneyboxNotSupported() {
        DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "", getString(R.string.moneybox_not_supported_message), null);
    }

    @Override
    public PfmGoalsListContracts.ViewMode getViewMode() {
        return viewMode;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            // A true result changes nothing here; only false marks the list as changed and reloads
            // it with the current time.
            this.goalChanged = true;
            actionListener.filterGoalsByDate(reportId, System.currentTimeMillis());
        }
    }

    @Override
    public void onConfirm() {
        // runOnUiThread runs the call at once on the UI thread and posts it otherwise. The cast
        // throws ClassCastException if the host is not a PfmActivity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PfmActivity.class.cast(getActivity()).showProgress();
            }
        });
    }

    @Override
    public void onProgressDone() {
        // Same threading and cast as onConfirm, hiding the activity's progress indicator instead.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PfmActivity.class.cast(getActivity()).hideProgress();
            }
        });
    }
}

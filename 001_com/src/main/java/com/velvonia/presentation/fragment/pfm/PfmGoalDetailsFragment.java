/*
 * Shows one saved savings goal, taken from the fragment arguments, and lets the user act on it
 * through the presenter. newInstance packs the goal and a bank code into the arguments, and
 * onCreate unpacks them. onViewCreated then binds the views, sends all clicks to onClick and fills
 * the screen through populateViews. The presenter arrives separately in onPresenterReady and is
 * kept as the contract's action listener. The goal's status decides the balloon text, colour and
 * images and which of the four action buttons show. updateGoal merges fresh goal data and
 * repaints, and a delayed background thread announces the screen title for accessibility.
 */
package com.velvonia.presentation.fragment.pfm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsDetailContracts;
import com.velvonia.applogic.presenters.pfm.PfmGoalDetailsPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.views.IspFontIcon;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The annotation binds PfmGoalDetailsPresenter, but actionsListener stays null until
 * onPresenterReady casts and stores it.
 */
@WithPresenter(value = PfmGoalDetailsPresenter.class)
public class PfmGoalDetailsFragment extends PresenterHelperFragment implements View.OnClickListener, PfmGoalsDetailContracts.View
{
    /**
     * Built in onCreate from the default locale with exactly two decimals and grouping, so 1234.5
     * shows as 1,234.50 under an English locale and 1.234,50 under an Italian one.
     */
    private DecimalFormat amountFormat;
    private View backButton;

    /**
     * Stays null if the arguments lack the goal key. populateViews dereferences it without a
     * check, so the fragment must be built through newInstance with a non-null goal.
     */
    private LifeGoal goal;
    /**
     * Kept only to be handed on to presenter calls from the click handler.
     */
    private String bankAbi;
    private View rootView;
    private View bigBalloonLayout;
    private TextView balloonText;
    private ImageView balloonSmileImage;
    private IspFontIcon categoryIcon;
    private TextView nameText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView targetValueText;
    private TextView totalSaveText;
    private TextView periodicFeedText;
    private TextView percentageText;
    private ImageButton feedButton;
    private ImageButton updateButton;
    private ImageButton deleteButton;
    private ImageButton shareButton;
    private PfmGoalsDetailContracts.ActionsListener actionsListener;
    private View feedLabel;
    private View updateLabel;
    private View deleteLabel;
    private View shareLabel;
    private View progressIndicator;

    /**
     * The goal goes under the mode key and the bank code under the abi key. PfmGoalFeedFragment
     * reads the same two key strings, so they must stay in step.
     */
    public static PfmGoalDetailsFragment newInstance(final LifeGoal goal, final String abi)
    {
        PfmGoalDetailsFragment fragment = new PfmGoalDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable("args_PfmGoalDetailsFragment_mode", goal);
        args.putString("abi_PfmGoalDetailsFragment", abi);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.amountFormat = new DecimalFormat();
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setGroupingUsed(true);

        // Each key is checked on its own, so a missing key just leaves its field null.
        if (getArguments() != null)
        {
            if (getArguments().containsKey("args_PfmGoalDetailsFragment_mode"))
            {
                goal = getArguments().getParcelable("args_PfmGoalDetailsFragment_mode");
            }

            if (getArguments().containsKey("abi_PfmGoalDetailsFragment"))
            {
                bankAbi = getArguments().getString("abi_PfmGoalDetailsFragment");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // Kept in rootView because onViewCreated and populateViews look up views from it rather
        // than from the view passed in.
        rootView = inflater.inflate(R.layout.fragment_pfm_goal_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        backButton = rootView.findViewById(R.id.toolbar_back_button);
        bigBalloonLayout = rootView.findViewById(R.id.layout_big_baloon);
        balloonSmileImage = (ImageView) rootView.findViewById(R.id.img_baloon_smile);
        categoryIcon = (IspFontIcon) rootView.findViewById(R.id.img_category);
        balloonText = (TextView) rootView.findViewById(R.id.tv_baloon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        startDateText = (TextView) rootView.findViewById(R.id.tv_startdate);
        endDateText = (TextView) rootView.findViewById(R.id.tv_enddate);
        targetValueText = (TextView) rootView.findViewById(R.id.tv_targetvalue);
        totalSaveText = (TextView) rootView.findViewById(R.id.tv_totalsave);
        periodicFeedText = (TextView) rootView.findViewById(R.id.tv_periodicfeed);
        percentageText = (TextView) rootView.findViewById(R.id.tv_percentage);
        feedButton = (ImageButton) rootView.findViewById(R.id.btn_feed);
        updateButton = (ImageButton) rootView.findViewById(R.id.btn_update);
        deleteButton = (ImageButton) rootView.findViewById(R.id.btn_delete);
        shareButton = (ImageButton) rootView.findViewById(R.id.btn_share);
        feedLabel = rootView.findViewById(R.id.label_btn_feed);
        updateLabel = rootView.findViewById(R.id.label_btn_update);
        deleteLabel = rootView.findViewById(R.id.label_btn_delete);
        shareLabel = rootView.findViewById(R.id.label_btn_share);
        progressIndicator = rootView.findViewById(R.id.progress_indeterminate);

        // One listener serves all five buttons, and onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        feedButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Runs only after every view field above is bound, since populateViews writes to them
        // directly.
        populateViews();

        // The title announcement is sent one second after view creation, from a plain background
        // thread, then moved to the UI thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only logged, and the announcement still goes ahead straight
                    // away.
                    e.printStackTrace();
                }

                // After the delay the fragment may no longer be attached; getActivity then returns
                // null and nothing is announced.
                final Activity activity = getActivity();
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AccessibilityUtils.announceOnView(activity, activity.getString(R.string.pfm_title_goal_details), getView());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Amounts go through amountFormat. Dates always use the day.month.year pattern with the
     * Italian locale, whatever the device locale. The percentage uses the device locale with two
     * decimals, so 45.678 becomes 45.68.
     */
    private void populateViews()
    {
        nameText.setText(goal.getName());
        startDateText.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, goal.getStartDate(), Locale.ITALY));
        endDateText.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, goal.getTargetDate(), Locale.ITALY));
        targetValueText.setText(amountFormat.format(goal.getTargetAmount()));
        totalSaveText.setText(amountFormat.format(goal.getCurrentAmount()));
        periodicFeedText.setText(amountFormat.format(goal.getRecurringAmount()));
        percentageText.setText(String.format(Locale.getDefault(), "%.2f", goal.getPercentage()));

        Context context = rootView.getContext();
        // A category id of zero leaves the icon from the layout unchanged.
        if (goal.getCategoryId() != 0)
        {
            categoryIcon.setIcon(FontDrawableIconSet.fromCategoryId(goal.getCategoryId()));
        }

        // A non-PFM goal only gets a snackbar. The balloon and the buttons keep the state they
        // already had.
        if (goal.getTipologia() != null && goal.getTipologia() != LifeGoal.Tipologia.PFM)
        {
            // TODO: goals state and goals type management for non-PFM goals is not implemented
            Snackbar.make(rootView, "NOT FULLY IMPLEMENTED YET\n Goals state and goals type management not FULLY implemented yet", Snackbar.LENGTH_LONG).show();
        }
        else
        {
            // The four flags passed to setButtonsVisibility are feed, update, delete and share, in
            // that order. A null status makes this switch throw a NullPointerException.
            switch(goal.getLifeGoalStatus())
            {
                // Ahead is shown exactly like OnSchedule, with all four buttons.
                case OnSchedule:
                case Ahead:
                    balloonText.setText(getString(R.string.pfm_goal_status_on_schedule));
                    balloonText.setTextColor(getResources().getColor(R.color.pfm_statecolor_onschedule));
                    balloonSmileImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_target_detail_upper));
                    bigBalloonLayout.setBackground(getResources().getDrawable(R.drawable.frame_target_detail_upper));
                    setButtonsVisibility(true, true, true, true);
                    break;

                // Behind uses the yellow smile and frame and hides only share.
                case Behind:
                    balloonText.setText(getString(R.string.pfm_goal_status_behind));
                    balloonText.setTextColor(getResources().getColor(R.color.pfm_statecolor_behind));
                    balloonSmileImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_target_detail_upper_yellow));
                    bigBalloonLayout.setBackground(getResources().getDrawable(R.drawable.frame_target_detail_upper_yellow));
                    setButtonsVisibility(true, true, true, false);
                    break;

                // Achieved hides feed and update and keeps delete and share.
                case Achieved:
                    balloonText.setText(getString(R.string.pfm_goal_status_achieved));
                    balloonText.setTextColor(getResources().getColor(R.color.pfm_statecolor_achieved));
                    balloonSmileImage.setImageDrawable(getResources().getDrawable(R.drawable.smile_target_detail_upper));
                    bigBalloonLayout.setBackground(getResources().getDrawable(R.drawable.frame_target_detail_upper));
                    setButtonsVisibility(false, false, true, true);
                    break;

                // Expired uses the sad smile and the ko frame and keeps only update and delete.
                case Expired:
                    balloonText.setText(getString(R.string.pfm_goal_status_expired));
                    balloonText.setTextColor(getResources().getColor(R.color.pfm_statecolor_expired));
                    balloonSmileImage.setImageDrawable(getResources().getDrawable(R.drawable.sad_smile_target_detail_upper));
                    bigBalloonLayout.setBackground(getResources().getDrawable(R.drawable.frame_target_detail_upper_ko));
                    setButtonsVisibility(false, true, true, false);
                    break;

                // Any other status reuses the on-schedule text and colour, with the sad smile and
                // the inline frame, and shows every button.
                default:
                    balloonText.setText(getString(R.string.pfm_goal_status_on_schedule));
                    balloonText.setTextColor(getResources().getColor(R.color.pfm_statecolor_onschedule));
                    balloonSmileImage.setImageDrawable(getResources().getDrawable(R.drawable.sad_smile_target_detail_upper));
                    bigBalloonLayout.setBackground(getResources().getDrawable(R.drawable.frame_target_details_inline));
                    setButtonsVisibility(true, true, true, true);
                    break;
            }
        }
    }

    /**
     * Each flag toggles a button together with its label. Hidden ones use GONE, so they take no
     * space in the row.
     */
    private void setButtonsVisibility(boolean feedButtonVisible, boolean updateButtonVisible, boolean deleteButtonVisible, boolean shareButtonVisible)
    {
        feedButton.setVisibility(feedButtonVisible ? View.VISIBLE : View.GONE);
        feedLabel.setVisibility(feedButtonVisible ? View.VISIBLE : View.GONE);
        updateButton.setVisibility(updateButtonVisible ? View.VISIBLE : View.GONE);
        updateLabel.setVisibility(updateButtonVisible ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(deleteButtonVisible ? View.VISIBLE : View.GONE);
        deleteLabel.setVisibility(deleteButtonVisible ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(shareButtonVisible ? View.VISIBLE : View.GONE);
        shareLabel.setVisibility(shareButtonVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPresenterReady(final Presenter presenter)
    {
        this.actionsListener = (PfmGoalsDetailContracts.ActionsListener) presenter;
    }

    @Override
    public void setLoading(final boolean loading)
    {

    }

    @Override
    public void showRetry()
    {
        DialogUtils.showSessionDeletedDialog(this.getChildFragmentManager(), this.getActivity());
    }

    @Override
    public void showContent()
    {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43()
    {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_back_button:
                 getActivity().onBackPressed();
                break;
            case R.id.btn_share:
                actionsListener.deleteGoalWithNote(goal, bankAbi);
                break;
            // Delete is the only action here that shows the progress indicator;
            // setGoalDetailsVisible is what hides it again.
            case R.id.btn_delete:
                actionsListener.deleteGoal(goal);
                progressIndicator.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_feed:
                actionsListener.updateGoalDetails(goal, bankAbi);
                break;
            case R.id.btn_update:
                actionsListener.loadGoalDetails(goal);
                break;
        }
    }

    /**
     * The null check covers calls that arrive before onViewCreated has bound the indicator.
     */
    @Override
    public void setGoalDetailsVisible(boolean visible)
    {
        if(progressIndicator != null)
            progressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With no goal yet, the passed one is adopted as it is; otherwise LifeGoal.update merges into
     * the held instance, so the field keeps the same object. The repaint writes to the bound
     * views, so this must not run before onViewCreated.
     */
    public void updateGoal(LifeGoal goalDetail)
    {
        if(this.goal == null)
            this.goal = goalDetail;
        else
            this.goal.update(goalDetail);
        populateViews();
    }
}

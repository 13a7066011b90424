/*
 * Lets the user pick an amount to add to a savings goal on a circular slider and checks it before
 * it is submitted. onCreate reads the goal and bank code under the same argument keys as
 * PfmGoalDetailsFragment. onViewCreated wires the toolbar and slider and asks the presenter for
 * goal detail, and showGoalFeedDetail then sets the slider, the remaining balance and the new
 * saved total. The slider works in hundredths as an int; each change is divided by 100 and stored
 * with presenter.setGoalBalance. On confirm, validateFeedAmount reads that amount back through
 * getGoalBalance before loadGoalFeed is called. Two skip flags keep the fragment's own slider
 * updates from feeding back into the presenter.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalFeedContracts;
import com.velvonia.applogic.presenters.pfm.PfmGoalFeedPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.CircleSeekBarView;
import com.velvonia.presentation.views.ErrorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * onViewCreated calls presenter.loadGoalDetail directly, so it relies on onPresenterReady having
 * already stored the presenter.
 */
@WithPresenter(value = PfmGoalFeedPresenter.class)
public class PfmGoalFeedFragment extends PresenterHelperFragment implements View.OnClickListener, PfmGoalFeedContracts.View,
        CircleSeekBarView.OnMagneticCallback, CircleSeekBarView.OnValueChangedCallback, CircleSeekBarView.OnValueSetTextFormatter
{
    private PfmGoalFeedContracts.ActionsListener presenter;
    private LifeGoal goal;
    private String bankAbi;

    private View rootView;
    private View progressView;
    private ErrorView errorView;
    private Button cancelButton;
    private Button confirmButton;

    private CircleSeekBarView seekBar;
    private TextView seekBarValueText;

    private TextView balanceText;
    private TextView balanceCurrencyText;
    private TextView feedText;

    /**
     * Holds the last balance from showGoalFeedDetail. It is null until then, and validation skips
     * the balance check while it is null.
     */
    private ResponseGetAccountBalancePayload accountBalance;
    private DecimalFormat amountFormat;

    /**
     * Set when showGoalFeedDetail moves the slider in code. The next magnetic callback clears it
     * and does not forward its value.
     */
    private boolean skipValueChange = false;
    /**
     * Read when the posted slider update runs. onValueChanged clears it but still forwards the
     * value.
     */
    private boolean skipMagneticChange = false;

    /**
     * Reuses the detail fragment's key names, so both screens are built from the same goal and
     * bank code.
     */
    public static PfmGoalFeedFragment newInstance(final LifeGoal goal, final String abi)
    {
        final PfmGoalFeedFragment fragment = new PfmGoalFeedFragment();

        final Bundle args = new Bundle();
        args.putParcelable("args_PfmGoalDetailsFragment_mode", goal);
        args.putString("abi_PfmGoalDetailsFragment", abi);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            if(getArguments().containsKey("args_PfmGoalDetailsFragment_mode"))
            {
                goal = getArguments().getParcelable("args_PfmGoalDetailsFragment_mode");
            }

            if(getArguments().containsKey("abi_PfmGoalDetailsFragment"))
            {
                bankAbi = getArguments().getString("abi_PfmGoalDetailsFragment");
            }
        }

        // Same two-decimal, grouped, default-locale format as the detail screen; formatValue and
        // parseValue both depend on its separators.
        amountFormat = new DecimalFormat();
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setGroupingUsed(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_pfm_goal_feed, container, false);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // setupToolbar must run first because it assigns cancelButton and confirmButton, which are
        // used below.
        setupToolbar();
        attachTealiumTracking();

        progressView = rootView.findViewById(R.id.progress_indeterminate);
        errorView = (ErrorView) rootView.findViewById(R.id.pfm_feed_error_view);
        errorView.refresh();

        seekBar = (CircleSeekBarView) rootView.findViewById(R.id.seek_bar_feeding);
        seekBar.getSeekArc();

        seekBarValueText = seekBar.getComponent();

        balanceText = (TextView) rootView.findViewById(R.id.tv_feed_saldo);
        balanceCurrencyText = (TextView) rootView.findViewById(R.id.tv_feed_saldo_currency);
        feedText = (TextView) rootView.findViewById(R.id.tv_feed);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Snap points are in hundredths: 0 to 5000 means 0.00, 2.00, 5.00, 10.00, 20.00, 30.00 and
        // 50.00.
        int magneticPoints[] = {0,200,500,1000,2000,3000,5000};
        seekBar.setMagneticPointList(magneticPoints, null);
        seekBar.setOnMagneticCallback(this);
        seekBar.setOnValueChangedCallback(this);
        seekBar.setOnValueSetTextFormatter(this);

        // The spinner stays up until showGoalFeedDetail or hideGoalFeed hides it.
        progressView.setVisibility(View.VISIBLE);
        presenter.loadGoalDetail(goal);

        // Unlike the detail screen, the title is announced at once, on the view just created.
        getView().announceForAccessibility(getString(R.string.pfm_feeding_toolbar_title));
    }

    @Override
    protected void onPresenterReady(Presenter presenter)
    {
        this.presenter = (PfmGoalFeedContracts.ActionsListener) presenter;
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
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            // The keyboard is hidden first because the screen is removed from the back stack
            // immediately after.
            case R.id.toolbar_cancel_button:
                hideKeyboard(rootView);
                getFragmentManager().popBackStackImmediate();
                break;
            case R.id.toolbar_confirm_button:
                // The slider value is committed before validateFeedAmount reads the presenter's
                // amount.
                seekBar.commitValue();

                if(validateFeedAmount())
                {
                    progressView.setVisibility(View.VISIBLE);
                    presenter.loadGoalFeed();
                }
                break;
        }
    }

    /**
     * For example, an amount of 12.34 puts the slider at 1234, and an available balance of 100.00
     * leaves 87.66 in the normal colour.
     */
    @Override
    public void showGoalFeedDetail(final LifeGoal goal, final ResponseGetAccountBalancePayload accountBalancePayload, final BigDecimal amount)
    {
        progressView.setVisibility(View.GONE);

        // the next magnetic callback is caused by this programmatic update, so it is ignored
        skipValueChange = true;
        // Posted to the slider's message queue, so skipMagneticChange is read when the runnable
        // runs, not now.
        seekBar.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(!skipMagneticChange)
                    seekBar.setValue(amount.multiply(new BigDecimal(100)).intValue());
            }
        });

        accountBalance = accountBalancePayload;

        // Remaining balance is the available balance minus the chosen amount. For example, 100.00
        // minus 120.00 gives -20.00, which picks the error colour.
        BigDecimal balance = accountBalancePayload.getSaldoDisponibile().subtract(amount);


        if (balance.compareTo(new BigDecimal(0)) < 0)
            setBalanceColor(R.color.input_border_error);
        else
            setBalanceColor(R.color.green_main_258900);

        balanceText.setText(amountFormat.format(balance));
        // Shows the saved total after this feed: the current amount plus the chosen amount.
        feedText.setText(amountFormat.format(goal.getCurrentAmount().add(amount)));
    }

    @Override
    public void showGoalFeed()
    {
        progressView.setVisibility(View.GONE);
        // The dialog cannot be cancelled, and its single button pops this screen.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                "",
                getString(R.string.generic_error_message),
                "Ok");

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener()
        {
            @Override
            public void onActionClick(View view)
            {
                getFragmentManager().popBackStackImmediate();
            }
        });

        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showGoalFeedEmpty()
    {
        // Unlike showGoalFeed, this dialog leaves the spinner as it is and keeps the user on this
        // screen after Ok.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.icon_info_small,
                "",
                getString(R.string.error_generic),
                "Ok");
        dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void hideGoalFeed()
    {
        if(progressView != null)
            progressView.setVisibility(View.GONE);
        // Resets the stored amount to zero. A confirm without moving the slider then fails at the
        // positive-amount check, unless an earlier check already failed.
        presenter.setGoalBalance(new BigDecimal(0));
    }

    @Override
    public LifeGoal getGoal()
    {
        return goal;
    }

    @Override
    public void onMagneticValueSelected(int i)
    {
        // Slider values are hundredths: 500 becomes 5 and 1234 becomes 12.34. Dividing an integer
        // by 100 always gives an exact result, so divide without a scale cannot throw here.
        if(skipValueChange)
            skipValueChange = false;
        else
            presenter.setGoalBalance(new BigDecimal(i).divide(new BigDecimal(100)));
    }

    @Override
    public void onMagneticValuePreview(int i)
    {
        // Handled the same way as onMagneticValueSelected, so whichever of the two fires first
        // after showGoalFeedDetail uses up the skip.
        if(skipValueChange)
            skipValueChange = false;
        else
            presenter.setGoalBalance(new BigDecimal(i).divide(new BigDecimal(100)));
    }

    @Override
    public void onValueChanged(int i)
    {
        // The value is forwarded whether or not this clears the flag.
        if(skipMagneticChange)
            skipMagneticChange = false;
        presenter.setGoalBalance(new BigDecimal(i).divide(new BigDecimal(100)));
    }

    private void setupToolbar()
    {
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        cancelButton = (Button) rootView.findViewById(R.id.toolbar_cancel_button);
        confirmButton = (Button) rootView.findViewById(R.id.toolbar_confirm_button);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        cancelButton.setText(R.string.annulla);
        confirmButton.setText(R.string.continua_lower_case);

        final TextView toolbarTitle = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title));
        toolbarTitle.setText(R.string.pfm_feeding_toolbar_title);
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. With 800 saved, a
     * target of 1000 and an amount of 300, the sum is 1100, which is over 1000, so the target
     * message wins even if the balance is also too low.
     */
    private boolean validateFeedAmount()
    {
        boolean validationResult = false;
        // This is the last value the slider callbacks forwarded, or zero after hideGoalFeed.
        BigDecimal feedAmount = presenter.getGoalBalance();
        String errorMessage = "";

        // Check feedAmount > target
        if(goal.getCurrentAmount().add(feedAmount).compareTo(goal.getTargetAmount()) > 0)
            errorMessage = getString(R.string.pfm_feed_errorview_ammount_greaterthan_target);

        // Check feedAmount > AccountBalance
        else if(accountBalance != null && feedAmount.compareTo(accountBalance.getSaldoDisponibile()) == 1)
        {
            errorMessage = getString(R.string.pfm_feed_errorview_ammount_greaterthan_available_balance);
            setBalanceColor(R.color.input_border_error);
        }

        // amount is not a positive value
        else if (feedAmount.compareTo(BigDecimal.ZERO) <= 0)
            errorMessage = getString(R.string.pfm_feed_errorview_ammount_not_valid);

        else
            validationResult = true;

        // Show errorView with custom error message
        if(!validationResult)
            errorView.showError(errorMessage);
        else
            errorView.clearErrors();

        return validationResult;
    }

    /**
     * Colours the amount and its currency label together so they always match.
     */
    private void setBalanceColor(@ColorRes int color)
    {
        balanceText.setTextColor(ContextCompat.getColor(getActivity(), color));
        balanceCurrencyText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    protected void attachTealiumTracking()
    {
        TealiumUtils tealium = new TealiumUtils(this.getContext());
        tealium.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_pfm),
                getString(R.string.tealium_flusso_name_pfm_feed_goal),
                getString(R.string.tealium_step_name_pfm_feed_goal));
    }

    private void hideKeyboard(final View view)
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    @Override
    public String formatValue(int i)
    {
        // 1234 becomes 12.34 and shows as 12.34 or 12,34 by the default locale, with grouping for
        // larger values.
        return amountFormat.format(new BigDecimal(i).divide(new BigDecimal(100)));
    }

    /**
     * Works as the inverse of formatValue. Under an English locale, "1,234.50" contains the
     * decimal point, so the comma grouping is dropped and the result is 123450. Text that
     * BigDecimal cannot parse throws NumberFormatException.
     */
    @Override
    public int parseValue(String s)
    {
        // Grouping separators are dropped when the locale decimal separator is also present
        if(s.indexOf(amountFormat.getDecimalFormatSymbols().getDecimalSeparator()) >= 0)
            s = s.replace(String.valueOf(amountFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
        // BigDecimal only accepts '.' as decimal separator
        s = s.replaceAll(",", "\\.");
        // "1.234,50" turns into "1234.50". Extra decimals are truncated, so "12,345"
        // becomes 1234.
        return new BigDecimal(s).multiply(new BigDecimal(100)).intValue();
    }

}

/*
 * Lets the user edit the daily and monthly limit values of one limit entry and reports the result
 * to a listener. newInstance packs the entry, its list position, the daily and monthly bounds and
 * the monthly end date into the arguments, and registers the listener as target fragment. onCreate
 * unpacks them. onViewCreated configures both pickers from the bounds and the entry's current
 * values. onActivityCreated then fills the toolbar, validity-period spinner, residual amounts and
 * date. The toolbar back arrow runs validateAndConfirm, which validates both pickers through
 * ErrorView, rejects a daily value above the monthly one, and calls the listener only when
 * something differs from the starting state.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartadebito;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.presentation.adapter.CartaDebitoLimitListAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.PickerContainerView;

import java.math.BigDecimal;
import java.util.Date;

public class CarteDebitoVariazioneLimitiStep1ModifyFragment extends Fragment
{
    public static final String TAG = CarteDebitoVariazioneLimitiStep1ModifyFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate and onActivityCreated; both
     * sides must use the same constant.
     */
    private static final String KEY_LIMIT_POSITION = "KEY_LIMIT_POSITION";
    private static final String KEY_LIMIT_INFO = "KEY_LIMIT_INFO";
    private static final String KEY_DAILY_MAX = "KEY_DAILY_MAX";
    private static final String KEY_DAILY_MIN = "KEY_DAILY_MIN";
    private static final String KEY_MONTHLY_MAX = "KEY_MONTHLY_MAX";
    private static final String KEY_MONTHLY_MIN = "KEY_MONTHLY_MIN";
    private static final String KEY_TERMINE_MENSILE = "KEY_TERMINE_MENSILE";
    /**
     * Saved-state key for the spinner position, so a recreated fragment reselects what the user
     * picked rather than the entry's stored period.
     */
    private static final String PERSISTENCE_SPINNER_DAILY_VALIDITY_PERIOD_POSITION = "PERSISTENCE_SPINNER_DAILY_VALIDITY_PERIOD_POSITION";

    //CONTROLS
    private ErrorView errorView;
    private PickerContainerView dailyLimitPicker;
    private PickerContainerView monthlyLimitPicker;
    private TextView dailyLimitResidueValue;
    private TextView monthlyLimitResidueValue;
    private Spinner dailyValidityPeriodSpinner;
    private TextView monthlyValidityPeriod;

    //PARAMETERS
    private CarteDebitoVariazioneLimitiStep1ModifyListener listener;
    private int limitPosition;
    private CartaDebitoLimitListAdapter.CartaDebitoLimitItem limitItem;

    /**
     * Bounds taken from the arguments; onViewCreated turns them into picker min/max, which both
     * validators then read.
     */
    private BigDecimal dailyMax, dailyMin;
    private BigDecimal monthlyMax, monthlyMin;

    /**
     * Kept in step by the spinner's onItemSelected; it is what onSaveInstanceState stores and
     * hasChanges compares. It stays 0 until the listener first fires.
     */
    private int dailyValidityPeriodPosition;

    /**
     * Sentinels replaced in onViewCreated by the entry's limits; hasChanges compares against them,
     * so it depends on onViewCreated having run.
     */
    private float initialDailyValue = -1;
    private float initialMonthlyValue = -1;

    //DAILY LIMIT VALIDATOR
    private AbstractBaseValidator dailyValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {

            // Accepts only a Float first parameter lying within the picker's inclusive range. For
            // example, with min 100 and max 1500, 1500f passes, while 1600f or an Integer argument
            // returns false.
            if (params != null && params[0] instanceof Float && params.length > 0)
            {
                float val = Float.parseFloat(params[0].toString());
                if (val >= dailyLimitPicker.getMinValue() && val <= dailyLimitPicker.getMaxValue())
                    return true;
                else
                    return false;
            }

            return false;
        }

        @Override
        public String getMessage(Resources resources) {
            // Builds the error text from the picker's current bounds, each formatted with
            // getCurrencyCode, so the message tracks any later change to min or max.
            return String.format(resources.getString(R.string.validator_variazione_limite_daily_plafond),
                    CurrencyUtils.formatCurrency(Float.toString(dailyLimitPicker.getMinValue()), getCurrencyCode()),
                    CurrencyUtils.formatCurrency(Float.toString(dailyLimitPicker.getMaxValue()), getCurrencyCode()));
        }
    };

    //MONTHLY LIMIT VALIDATOR
    private AbstractBaseValidator monthlyValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {

            if (params != null && params[0] instanceof Float && params.length > 0)
            {
                float val = Float.parseFloat(params[0].toString());
                if (val >= monthlyLimitPicker.getMinValue() && val <= monthlyLimitPicker.getMaxValue())
                    return true;
                else
                    return false;
            }

            return false;
        }

        @Override
        public String getMessage(Resources resources) {
            // Same pattern as the daily message, using the monthly string resource and the monthly
            // picker's bounds.
            return String.format(resources.getString(R.string.validator_variazione_limite_monthly_plafond),
                    CurrencyUtils.formatCurrency(Float.toString(monthlyLimitPicker.getMinValue()), getCurrencyCode()),
                    CurrencyUtils.formatCurrency(Float.toString(monthlyLimitPicker.getMaxValue()), getCurrencyCode()));
        }
    };

    /**
     * The listener must be a Fragment, because it is cast to one for setTargetFragment; any other
     * implementation throws ClassCastException here. The BigDecimal bounds and limitItem travel as
     * Serializable extras.
     */
    public static CarteDebitoVariazioneLimitiStep1ModifyFragment newInstance(int limitPosition,
                                                                             CartaDebitoLimitListAdapter.CartaDebitoLimitItem limitItem,
                                                                             CarteDebitoVariazioneLimitiStep1ModifyListener listener,
                                                                             BigDecimal dailyMax, BigDecimal dailyMin,
                                                                             BigDecimal monthlyMax, BigDecimal monthlyMin,
                                                                             long termineMensile)
    {
        CarteDebitoVariazioneLimitiStep1ModifyFragment fragment = new CarteDebitoVariazioneLimitiStep1ModifyFragment();
        Bundle b = new Bundle();

        b.putInt(KEY_LIMIT_POSITION, limitPosition);
        b.putSerializable(KEY_LIMIT_INFO, limitItem);

        //daily
        b.putSerializable(KEY_DAILY_MAX, dailyMax);
        b.putSerializable(KEY_DAILY_MIN, dailyMin);

        //monthly
        b.putSerializable(KEY_MONTHLY_MAX, monthlyMax);
        b.putSerializable(KEY_MONTHLY_MIN, monthlyMin);

        //termine mensile
        b.putLong(KEY_TERMINE_MENSILE, termineMensile);

        fragment.setArguments(b);
        // The target fragment is how onCreate recovers the listener after recreation, since the
        // listener itself is not stored in the Bundle.
        fragment.setTargetFragment((Fragment) listener, 989);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        limitPosition = getArguments().getInt(KEY_LIMIT_POSITION);
        limitItem = (CartaDebitoLimitListAdapter.CartaDebitoLimitItem) getArguments().getSerializable(KEY_LIMIT_INFO);
        // Casting the target back to the listener interface; if no target was set, listener is
        // null and validateAndConfirm will not report changes.
        listener = (CarteDebitoVariazioneLimitiStep1ModifyListener) getTargetFragment();

        dailyMax = (BigDecimal) getArguments().getSerializable(KEY_DAILY_MAX);
        dailyMin = (BigDecimal) getArguments().getSerializable(KEY_DAILY_MIN);

        monthlyMax = (BigDecimal) getArguments().getSerializable(KEY_MONTHLY_MAX);
        monthlyMin = (BigDecimal) getArguments().getSerializable(KEY_MONTHLY_MIN);

        // Only the spinner position is restored from saved state; everything else is rebuilt from
        // the unchanged arguments.
        if (savedInstanceState != null)
        {
            dailyValidityPeriodPosition = savedInstanceState.getInt(PERSISTENCE_SPINNER_DAILY_VALIDITY_PERIOD_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(PERSISTENCE_SPINNER_DAILY_VALIDITY_PERIOD_POSITION, dailyValidityPeriodPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_variazione_limiti_debito_step_1_modify, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //CONTROLS
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        dailyLimitPicker = (PickerContainerView) view.findViewById(R.id.picker_daily_limit);
        monthlyLimitPicker = (PickerContainerView) view.findViewById(R.id.picker_monthly_limit);

        dailyLimitResidueValue = (TextView) view.findViewById(R.id.daily_limit_residue_value);
        monthlyLimitResidueValue= (TextView) view.findViewById(R.id.monthly_limit_residue_value);

        // The spinner sits inside a LabelledComponent, so the view is cast to that wrapper and its
        // inner component extracted.
        dailyValidityPeriodSpinner = (Spinner) LabelledComponent.class.cast(view.findViewById(R.id.spinner_daily_limit_validity_period)).getComponent();
        monthlyValidityPeriod = (TextView) view.findViewById(R.id.monthly_limit_validity_period);

        //SET CONTROLS
        dailyLimitPicker.setMaxValue(dailyMax.floatValue());
        dailyLimitPicker.setDeltaValue(100f);
        dailyLimitPicker.setMinValue(dailyMin.floatValue());
        dailyLimitPicker.setPlusButtonEnabled(limitItem.isDailyEditable());
        dailyLimitPicker.setLessButtonEnabled(limitItem.isDailyEditable());
        dailyLimitPicker.setLabelEnabled(limitItem.isDailyEditable());
        dailyLimitPicker.setValidator(dailyValidator);
        // Stored before setPickerValue so hasChanges later has the starting value to compare
        // against; an editable flag of false disables the buttons and label but still sets the
        // value.
        initialDailyValue = limitItem.getDailyLimit().floatValue();
        dailyLimitPicker.setPickerValue(initialDailyValue);
        // Both pickers step by 100 and are limited to whole numbers, with the entry's limits as
        // starting values.
        dailyLimitPicker.setOnlyIntegerValues(true);

        monthlyLimitPicker.setMaxValue(monthlyMax.floatValue());
        monthlyLimitPicker.setDeltaValue(100f);
        monthlyLimitPicker.setMinValue(monthlyMin.floatValue());
        monthlyLimitPicker.setPlusButtonEnabled(limitItem.isMonthlyEditable());
        monthlyLimitPicker.setLessButtonEnabled(limitItem.isMonthlyEditable());
        monthlyLimitPicker.setLabelEnabled(limitItem.isMonthlyEditable());
        monthlyLimitPicker.setValidator(monthlyValidator);
        initialMonthlyValue = limitItem.getMonthlyLimit().floatValue();
        monthlyLimitPicker.setPickerValue(initialMonthlyValue);
        monthlyLimitPicker.setOnlyIntegerValues(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar is found in the fragment's own view, so this must run after onViewCreated.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        //DAILY VALIDITY PERIOD SPINNER
        ArrayAdapter<String> categoriesValidityPeriodsAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_generic_spinner, android.R.id.text1, getResources().getStringArray(R.array.carte_debito_variazione_limiti_giornaliero_periodi));
        categoriesValidityPeriodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dailyValidityPeriodSpinner.setAdapter(categoriesValidityPeriodsAdapter);

        // Registered before setSelection below, so the programmatic selection also updates
        // dailyValidityPeriodPosition.
        dailyValidityPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dailyValidityPeriodPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Defaults, residual amounts and the date are set on every creation, as the views are new.
        // The spinner starts from limitItem on first creation; on restore it reselects the saved
        // position instead.
        dailyLimitPicker.setDefaltValue(100f);
        monthlyLimitPicker.setDefaltValue(100f);

        //AMOUNTS
        dailyLimitResidueValue.setText(CurrencyUtils.formatAmount(limitItem.getDailyRemaining().toString()));
        // Residuals come straight from limitItem and are display-only; they are not recalculated
        // when the pickers change.
        monthlyLimitResidueValue.setText(CurrencyUtils.formatAmount(limitItem.getMonthlyRemaining().toString()));

        //DATE
        long termineMensile = getArguments().getLong(KEY_TERMINE_MENSILE);
        // On first creation the spinner starts at the entry's stored period. After recreation it
        // uses the position restored in onCreate.
        if (savedInstanceState == null)
        {
            dailyValidityPeriodSpinner.setSelection(limitItem.getDailyValidityPeriod());
        }
        else
        {
            dailyValidityPeriodSpinner.setSelection(dailyValidityPeriodPosition);
        }
        // The argument is taken as milliseconds since the epoch and shown with a dot-separated
        // day-month-year format.
        monthlyValidityPeriod.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(termineMensile)));
    }

    /**
     * Hides cancel and confirm, so the back arrow is the only toolbar action and leaving the
     * screen doubles as confirming it.
     */
    public void setupToolbar(Toolbar toolbar)
    {
        //DISABLE 1
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        //DISABLE 2
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(limitItem.getTitle());

        //GO BACK
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndConfirm();
            }
        });
    }

    /**
     * Runs in three stages: field validation, the cross-field check, then the change check. The
     * screen closes only when validation passes and the daily value does not exceed the monthly
     * one.
     */
    private void validateAndConfirm()
    {
        // Clears previously shown errors so a stale message does not survive a corrected entry.
        errorView.refresh();

        if (errorView.validate(true))
        {
            // Cross-field rule that the per-field validators cannot express. For example, daily
            // 2000 and monthly 1500 show the error and keep the screen open, while daily 1500 and
            // monthly 1500 pass.
            if (dailyLimitPicker.getPickerValue() > monthlyLimitPicker.getPickerValue())
            {
                errorView.showError(getString(R.string.validator_variazione_limite_mensile_inferiore_giornaliero));
            }
            else if (hasChanges())
            {
                if (listener != null)
                {
                    // For a whole-number float such as 1500f, the float is widened to double and
                    // becomes BigDecimal 1500. The period is read from the spinner itself rather
                    // than the cached field.
                    listener.onLimitsConfirmed(limitPosition, new BigDecimal(dailyLimitPicker.getPickerValue()),
                            dailyValidityPeriodSpinner.getSelectedItemPosition(), new BigDecimal(monthlyLimitPicker.getPickerValue()));

                    // Closes this screen only after the listener has received the new values.
                    getActivity().onBackPressed();
                }
            }
            else
            {
                // nothing changed, go back to list...
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Uses exact float comparison against the starting values. Stepping from 1500 to 1600 and back
     * to 1500 therefore counts as unchanged, as does reselecting the original period.
     */
    private boolean hasChanges()
    {
        if (dailyLimitPicker.getPickerValue() != initialDailyValue ||
                monthlyLimitPicker.getPickerValue() != initialMonthlyValue ||
                dailyValidityPeriodPosition != limitItem.getDailyValidityPeriod())
            return true;

        return false;
    }

    //
    //CALLBACK
    //
    public interface CarteDebitoVariazioneLimitiStep1ModifyListener
    {
        /**
         * Called at most once per confirmation, with the entry's list position so the receiver can
         * update the matching item.
         */
        void onLimitsConfirmed(int limitPosition, BigDecimal daily, int dailyValidityPeriod, BigDecimal monthly);
    }

    /**
     * Currency used only for the validators' range messages; it is protected so a subclass can
     * return a different code.
     */
    protected String getCurrencyCode()
    {
        return "EUR";
    }
}

/*
 * Lets the user edit two limits, a maximum amount per operation and a daily maximum, and hands the
 * new values to the host through Callback. The limits arrive as a parcelable argument set by
 * newInstance. onCreate keeps them as the reference for change detection. onViewCreated fills two
 * number selectors from them, caps each at a threshold from MasterpassUtils and attaches range
 * validators. Continue sends new limits only when a value differs and the error view validates;
 * otherwise a no-changes dialog is shown.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.validator.LimitAmountValidator;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.NumberSelectorLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public class MasterpassEditLimitsFragment extends Fragment implements MasterpassActivity.OnBackClickListener {
	private static final String TAG = "MasterpassEditLimitsFragment";
	private static final String KEY_BUNDLE_OPERATING_LIMITS = "com.velvonia.presentation.fragment.masterpass.MasterpassEditLimitsFragment.KEY_BUNDLE_OPERATING_LIMITS";

	/**
	 * Set in onAttach from the host context. onAttach throws if the host does not implement
	 * Callback, so this is not null once attach has succeeded.
	 */
	private Callback callback;
	/**
	 * The limits as received in the arguments; hasChanges compares the selectors against these.
	 */
	private DtoOperationLimits limits;
	private NumberSelectorLayout singleOperationLayout;
	private NumberSelectorLayout dailyLayout;
	private ErrorView errorView;

	public static MasterpassEditLimitsFragment newInstance(DtoOperationLimits operatingLimits) {
		LogUtils.logInfo(TAG, "New MasterpassEditLimitsFragment instance created");
		MasterpassEditLimitsFragment fragment = new MasterpassEditLimitsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_BUNDLE_OPERATING_LIMITS, operatingLimits);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TealiumUtils util = new TealiumUtils(getActivity());
		if (util != null) {
			util.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_masterpass), getString(R.string.tealium_flusso_profilo), getString(R.string.tealium_step_name_modifica_profilo));
		}

		Bundle arguments = getArguments();
		// Assumes arguments were set, as newInstance does; without them this call throws a
		// NullPointerException.
		limits = arguments.getParcelable(KEY_BUNDLE_OPERATING_LIMITS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.logInfo(TAG, "onCreateView called");
		return inflater.inflate(R.layout.fragment_masterpass_profile_edit_limits, container, false);
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		LogUtils.logInfo(TAG, "onViewCreated called");
		super.onViewCreated(rootView, savedInstanceState);

		errorView = (ErrorView) rootView.findViewById(R.id.error_view);
		errorView.refresh();

		rootView.findViewById(R.id.toolbar_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logInfo(TAG, "Close button clicked");
				goBack();
			}
		});

		rootView.findViewById(R.id.toolbar_continue_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logInfo(TAG, "Continue button clicked");

				// Example: original limits 500 and 10 with the selectors showing 500 and 12 count
				// as a change, so validation runs. With 500 and 10 the no-changes dialog appears
				// instead.
				if (hasChanges()) {
					// Nothing is sent when the error view reports invalid input.
					if (errorView.validate(true)) {
						//save it
						Bundle arguments = getArguments();
						if (arguments != null && arguments.containsKey(KEY_BUNDLE_OPERATING_LIMITS)) {
							// A fresh object carrying only the two edited values; the limits field
							// keeps the original ones. longValue and intValue drop any fraction,
							// so 250.75 is sent as 250.
							DtoOperationLimits limits = new DtoOperationLimits();
							limits.setMaxAmount(singleOperationLayout.getAmount().longValue());
							limits.setMaxTransactions(dailyLayout.getAmount().intValue());
							callback.onLimitsConfirmed(limits);
						} else {
							LogUtils.logInfo(TAG, "error on saving update operation limits");
						}
					}
				}else{
					GenericDialogFragment dialogFragment= GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, null, getString(R.string.alert_no_changes), "OK");
					dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
				}

			}
		});

		Bundle arguments = getArguments();
		// Reads the limits again from the arguments. If they are null, the selectors keep their
		// defaults but still get maxima and validators.
		DtoOperationLimits limits = arguments.getParcelable(KEY_BUNDLE_OPERATING_LIMITS);
		populateLimits(rootView, limits);
	}

	private boolean hasChanges() {
		// If the argument limits are null this is always false, so Continue can only show the
		// no-changes dialog.
		return (limits != null && singleOperationLayout != null  && dailyLayout != null) && (limits.getMaxTransactions() != dailyLayout.getAmount().longValue() || limits.getMaxAmount() != singleOperationLayout.getAmount().longValue());
	}

	private void populateLimits(View rootView, DtoOperationLimits limits) {
		if (rootView != null) {

			singleOperationLayout = (NumberSelectorLayout) rootView.findViewById(R.id.masterpass_single_operation_limits);
			// The threshold is formatted with grouping and two decimals in the default locale,
			// e.g. 1500 gives "1.500,00" under an Italian locale. The symbol of Italy's currency
			// is appended.
			singleOperationLayout.setSubtitle(getString(R.string.max) + " " + new DecimalFormat("###,##0.00").format(MasterpassUtils.getAmountThreshold()) + Currency.getInstance(Locale.ITALY).getSymbol());
			singleOperationLayout.setMaxAmount(new BigDecimal(MasterpassUtils.getAmountThreshold()));

			dailyLayout = (NumberSelectorLayout) rootView.findViewById(R.id.masterpass_daily_limits);
			dailyLayout.setSubtitle(getString(R.string.max) + " " + MasterpassUtils.getMaxAttempts());
			dailyLayout.setMaxAmount(new BigDecimal(MasterpassUtils.getMaxAttempts()));

			if (limits != null) {
				singleOperationLayout.setAmount(new BigDecimal(limits.getMaxAmount()));
				dailyLayout.setAmount(new BigDecimal(limits.getMaxTransactions()));
			}

			// Validators come last because setupValidator reads the minimum and maximum from the
			// selector, and setMaxAmount has just set the maximum. Called earlier, it would
			// capture the old bounds. The not-empty check is left off for both selectors.
			setupValidator(singleOperationLayout, false);
			setupValidator(dailyLayout, false);
		}
	}

	/**
	 * Sets up an optional "AmountNotEmptyValidator" for the amount NumberSelectorLayout
	 * and afterwards a LimitAmountValidator that checks the typed amount against the limits
	 * provided by the getMinAmount() and getMaxAmount() methods.
	 *
	 * @param Amount          The amount NumberSelectorLayout whose input is validated
	 * @param enableNotEmptyV Flag that indicates if the AmountNotEmptyValidator is added
	 */
	private void setupValidator(NumberSelectorLayout Amount, boolean enableNotEmptyV) {
		LogUtils.logInfo(TAG, "initValidator");
		Validators.AndChainValidator chainValidator = new Validators.AndChainValidator();

		if (enableNotEmptyV) {
			AmountNotEmptyValidator notEmptyValidator = new AmountNotEmptyValidator();
			chainValidator.add(notEmptyValidator);
		}

		// intValue truncates the bounds, so a maximum of 1500.50 is checked and shown as 1500. The
		// message embeds both bounds with %d.
		int minAmount = Amount.getMinAmount().intValue();
		int maxAmount = Amount.getMaxAmount().intValue();
		LimitAmountValidator limitAmountValidator = new LimitAmountValidator(minAmount, maxAmount);
		limitAmountValidator.withMessage(String.format(Locale.ITALY, "L'importo inserito non è corretto. Scegli un importo compreso tra %d e %d per completare l'operazione.", minAmount, maxAmount));

		chainValidator.add(limitAmountValidator);

		((InputView) Amount.getComponent()).setValidator(chainValidator);
	}

	public void goBack() {
		LogUtils.logInfo(TAG, "onBackPressed");
		// Pops the top back-stack entry of the fragment manager holding this fragment, returning
		// to the previous screen.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is checked at attach time, so a wrong host fails at once instead of at the
		// first Continue.
		if (context instanceof Callback) {
			callback = (Callback) context;
		} else {
			throw new ClassCastException("Calling Activity or Fragment must implement MasterpassEditLimitsFragment.Callback");
		}
	}

	public interface Callback {
		void onLimitsConfirmed(DtoOperationLimits limits);
	}


}

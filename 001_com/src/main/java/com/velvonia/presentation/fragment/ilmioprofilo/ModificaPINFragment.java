/*
 * Drives the change-PIN screen, where three masked numeric fields hold the old PIN, the new PIN
 * and its confirmation, each checked locally before the presenter is asked to change the PIN.
 * Views are bound in onViewCreated and the validator chains are filled in onCreateView. The chains
 * and a cross-field equality rule are attached to the fields only when confirm is pressed, just
 * before errorView validates. On a valid form the presenter's isPinValid picks the path:
 * onPinComplete hashes the old PIN and calls changePin, or else returnToProfile hands this
 * fragment back to the activity. Loading, error and dialog requests from the presenter are
 * forwarded to the hosting IlMioProfiloActivity or to DialogUtils.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaPINContract;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaPINPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Implementation of Modifica PIN screen
 * Edit a part of the profile
 *
 */
@WithPresenter(presenterClass = ModificaPINPresenter.class)
public class ModificaPINFragment extends PresenterHelperFragment implements ModificaPINContract.View, CheckFragment.CheckFragmentCallback {
	/**
	 * Labelled wrappers whose inner component is cast to InputView or TextView wherever the typed
	 * digits are read; they are bound in onViewCreated, so they are null before the view exists.
	 */
	private LabelledComponent oldPinField;
	private LabelledComponent newPinField;
	private LabelledComponent confirmPinField;
	private Toolbar toolbar;

	/**
	 * Chain for the new PIN: not empty, range check, digits-only regex, then newPinRule; it is
	 * filled by setupValidators and set on the field in attachValidators.
	 */
	private Validators.AndChainValidator newPinValidator = new Validators.AndChainValidator();
	/**
	 * Same four-step chain for the confirmation field, ending with confirmPinRule and using the
	 * confirm-specific message.
	 */
	private Validators.AndChainValidator confirmPinValidator = new Validators.AndChainValidator();

	/**
	 * The presenter cast to its actions interface in onPresenterReady; the confirm click and the
	 * PIN and OTP callbacks all call through it, so they depend on that having happened first.
	 */
	private ModificaPINContract.ActionsListener actionsListener;

	/**
	 * Holds the field validators plus pinEqualityRule; validate(true) on it gates the confirm
	 * action, and network errors are also shown in it.
	 */
	private ErrorView errorView;

	/**
	 * Builds the fragment with an empty argument bundle, since the screen takes no parameters.
	 */
	public static ModificaPINFragment newInstance() {
		ModificaPINFragment fragment = new ModificaPINFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void showMessage(String message) {
		// Shows the text in a message dialog over the hosting activity, using its support fragment
		// manager.
		DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext() , message);
	}

	@Override
	protected void onPresenterReady(Presenter presenter) {
		actionsListener = (ModificaPINContract.ActionsListener) presenter;
	}

	@Override
	public void showLoading() {
		// Loading is shown through the host activity's refresh; if the host does not implement
		// IlMioProfiloContract.View, nothing happens.
		if (getActivity() instanceof IlMioProfiloContract.View) {
			IlMioProfiloContract.View.class.cast(getActivity()).refresh();
		}
	}

	@Override
	public void hideLoading() {
		if (getActivity() instanceof IlMioProfiloContract.View) {
			// hideLoading maps to the host's showEmpty, behind the same host check as showLoading.
			IlMioProfiloContract.View.class.cast(getActivity()).showEmpty();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_modifica_pin, container, false);
		// The chains are filled here, before onViewCreated binds the fields; the custom rules read
		// the fields only when they validate, so the fields need not exist yet.
		setupValidators();
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		errorView = (ErrorView) view.findViewById(R.id.modifica_pin_error_view);
		oldPinField = (LabelledComponent) view.findViewById(R.id.modifica_pin_old);
		newPinField = (LabelledComponent) view.findViewById(R.id.modifica_pin_new);
		confirmPinField = (LabelledComponent) view.findViewById(R.id.modifica_pin_new_confirm);

		((InputView) oldPinField.getComponent()).setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		((InputView) oldPinField.getComponent()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		((InputView) oldPinField.getComponent()).setTypeface(Typeface.DEFAULT);
		((InputView) newPinField.getComponent()).setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		((InputView) newPinField.getComponent()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		((InputView) newPinField.getComponent()).setTypeface(Typeface.DEFAULT);
		((InputView) confirmPinField.getComponent()).setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		((InputView) confirmPinField.getComponent()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		((InputView) confirmPinField.getComponent()).setTypeface(Typeface.DEFAULT);

		// By now each of the three PIN inputs is limited to five characters by a LengthFilter,
		// shows a numeric keypad with masked digits and uses the default typeface. The toolbar and
		// Tealium tracking are set up only after the fields are bound.
		setupToolbar();
		setupTealium();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Announces the screen title to accessibility services once the host activity has been
		// created.
		AccessibilityUtils.announce(getContext(), getString(R.string.modifica_pin_toolbar_title));
	}

	protected void setupTealium() {
		// Registers Tealium tracking for this screen, using the profile feature, PIN-change flow
		// and step names from resources.
		new TealiumUtils(getContext()).attachTealiumFeatures(
				getString(R.string.tealium_funzionalita_name_mio_profilo),
				getString(R.string.tealium_flusso_name_mio_profilo_modifica_pin),
				getString(R.string.tealium_step_name_mio_profilo_modifica_pin));
	}

	private void setupToolbar() {
		// Shows both toolbar buttons and sets their labels and the screen title; confirm runs
		// validation and cancel leaves the screen.
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
		toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modifica_pin_toolbar_title);
		toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The validators are attached at click time, so errorView.validate below checks
				// the new field, the confirm field and the equality rule together.
				attachValidators();
				if (errorView.validate(true)) {
					// When the presenter reports isPinValid, the old PIN the user typed goes on
					// through onPinComplete; otherwise returnToProfile is called and no change is
					// requested.
					if (actionsListener.isPinValid()) {
						String oldPIN= ((TextView) oldPinField.getComponent()).getText().toString();
						onPinComplete(oldPIN);
					} else {
						returnToProfile();
					}
				}
			}
		});
		toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel pops this screen off the activity's back stack at once, dropping whatever
				// was typed.
				getIlMioProfiloActivity().popBackStackImmediate();
			}
		});
	}

	public void returnToProfile() {
		// Hands this fragment to the activity's showFragmentWithBackStack, with false as the
		// second argument.
		getIlMioProfiloActivity().showFragmentWithBackStack(this, false);
	}

	private IlMioProfiloActivity getIlMioProfiloActivity() {
		// Assumes the host is IlMioProfiloActivity; any other host makes this cast throw.
		return (IlMioProfiloActivity) getActivity();
	}

	@Override
	public void onPinComplete(String pin) {
		// The given PIN is hashed by the presenter and sent along with the raw old and new PINs,
		// tagged "SW". When called from the confirm click, pin is the old-PIN field text, so the
		// hash and the raw old PIN come from the same input.
		String oldPINHashed = actionsListener.hashPin(getActivity().getApplicationContext(), pin);
		String oldPIN = ((TextView) oldPinField.getComponent()).getText().toString();
		String newPIN = ((TextView) newPinField.getComponent()).getText().toString();
		actionsListener.changePin(getContext().getApplicationContext(), oldPINHashed, oldPIN, newPIN, "SW");
	}

	@Override
	public void onOtpComplete(String otp) {
		// The OTP path puts the code where onPinComplete puts the hashed PIN, and tags the call
		// "PS" instead of "SW".
		String oldPIN = ((TextView) oldPinField.getComponent()).getText().toString();
		String newPIN = ((TextView) newPinField.getComponent()).getText().toString();
		actionsListener.changePin(getContext().getApplicationContext(), otp, oldPIN, newPIN, "PS");
	}

	@Override
	public void showNetworkError(ErrorNetwork errorNetwork) {
        // Network errors go both to the activity's check-screen error handling and to this
        // screen's error view.
        getIlMioProfiloActivity().showCheckError(errorNetwork);
		errorView.showNetworkErrors(errorNetwork);
	}

	@Override
	public void showError(ErrorNetwork errorNetwork) {
		// Errors reported through showError go only to the activity's OTS error display.
		getIlMioProfiloActivity().showOtsError(errorNetwork);
	}

	@Override
	public void onSaved() {
		String title = getString(R.string.modifica_pin_toolbar_title);
		String message = getString(R.string.modify_profile_other_data_positive_text);
		// Shows the activity's success result with the PIN-change title, the shared profile-update
		// message, the value 1 and this fragment.
		getIlMioProfiloActivity().showSuccessResult(title, message, 1, ModificaPINFragment.this);
	}

	@Override
	public void hideDialog() {
		if (getActivity() instanceof IlMioProfiloContract.View) {
			// Maps hideDialog to the host's hideEmpty, but only when the host implements the
			// profile contract view.
			IlMioProfiloContract.View.class.cast(getActivity()).hideEmpty();
		}
	}

	/**
	 * Does nothing; the loading state is driven by showLoading and hideLoading.
	 */
	@Override
	public void setLoading(boolean b) {
	}

	@Override
	public void showRetry() {
		// showRetry, showContent and hideProgress43 each open a DialogUtils dialog: the
		// session-deleted, block-app and update-app dialog respectively.
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
	}

	@Override
	public void showContent() {
		DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void hideProgress43() {
		DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	// Setup validators
	private void setupValidators() {
		// Each chain runs four checks: not empty, RangeValidator with bounds 5 and 6, digits only
		// per the regex resource, and the repeated-or-consecutive rule, which on its own rejects
		// any length other than five.
		newPinValidator.add(new NoEmptyFieldValidator());
		newPinValidator.add(new RangeValidator(getString(R.string.validator_my_profile_pin_message), 5, 6));
		newPinValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_my_profile_pin_message)));
		newPinValidator.add(newPinRule);
		confirmPinValidator.add(new NoEmptyFieldValidator());
		confirmPinValidator.add(new RangeValidator(getString(R.string.validator_my_profile_pin_confirm_message),5, 6));
		confirmPinValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_my_profile_pin_confirm_message)));
		confirmPinValidator.add(confirmPinRule);
	}

	private void attachValidators() {
		// The old PIN field never gets a validator, so it is not checked locally.
		newPinField.setValidator(newPinValidator);
		confirmPinField.setValidator(confirmPinValidator);
		attachEqualityRule();
	}

	private void attachEqualityRule() {
		// Adds the cross-field equality check to errorView, so it runs together with the per-field
		// validators.
		errorView.addValidable(pinEqualityRule);
	}

	// Rejects PINs made of one repeated digit or of consecutive digits
	private AbstractBaseValidator newPinRule = new AbstractBaseValidator() {
		@Override
		public boolean validate(Object... params) {
			// Reads the new PIN straight from the field and ignores params.
			String value = ((InputView) newPinField.getComponent()).getText().toString();
			String pin = value.toString();
			// Only a five-character PIN can pass; any other length, including empty, fails. Digits
			// are compared as chars, so charAt(1) + 1 is the next character code. For example,
			// "11111" fails the first test, "54321" the second (each digit is one above the next),
			// "12345" the third, while "13579" passes.
			if (pin.length() == 5) {
				return !((pin.charAt(0) == pin.charAt(1) && pin.charAt(0) == pin.charAt(2) && pin.charAt(0) == pin.charAt(3) && pin.charAt(0) == pin.charAt(4)) ||
						(pin.charAt(0) == pin.charAt(1) + 1 && pin.charAt(1) == pin.charAt(2) + 1 && pin.charAt(2) == pin.charAt(3) + 1 && pin.charAt(3) == pin.charAt(4) + 1) ||
						(pin.charAt(0) == pin.charAt(1) - 1 && pin.charAt(1) == pin.charAt(2) - 1 && pin.charAt(2) == pin.charAt(3) - 1 && pin.charAt(3) == pin.charAt(4) - 1));
			}
			return false;
		}

		@Override
		public String getMessage(Resources resources) {
			// This failure message shares its resource with the range and regex checks on the
			// new-PIN field.
			return resources.getString(R.string.validator_my_profile_pin_message);
		}
	};

	/**
	 * The same five-character rule as newPinRule, applied to the confirmation field with its own
	 * message.
	 */
	private AbstractBaseValidator confirmPinRule = new AbstractBaseValidator() {
		@Override
		public boolean validate(Object... params) {
			String value = ((InputView) confirmPinField.getComponent()).getText().toString();
			String pin = value.toString();
			if (pin.length() == 5) {
				return !((pin.charAt(0) == pin.charAt(1) && pin.charAt(0) == pin.charAt(2) && pin.charAt(0) == pin.charAt(3) && pin.charAt(0) == pin.charAt(4)) ||
						(pin.charAt(0) == pin.charAt(1) + 1 && pin.charAt(1) == pin.charAt(2) + 1 && pin.charAt(2) == pin.charAt(3) + 1 && pin.charAt(3) == pin.charAt(4) + 1) ||
						(pin.charAt(0) == pin.charAt(1) - 1 && pin.charAt(1) == pin.charAt(2) - 1 && pin.charAt(2) == pin.charAt(3) - 1 && pin.charAt(3) == pin.charAt(4) - 1));
			}
			return false;
		}

		@Override
		public String getMessage(Resources resources) {
			return resources.getString(R.string.validator_my_profile_pin_confirm_message);
		}
	};

	/**
	 * Cross-field check run by errorView: it compares the two PINs only when both fields already
	 * passed their own validators; otherwise it returns true and leaves the per-field errors to
	 * stand alone.
	 */
	private AbstractBaseValidable pinEqualityRule = new AbstractBaseValidable() {

		@Override
		public boolean validate(boolean isDataLoaded) {
			boolean valid = true;
			if (newPinField.isValid() && confirmPinField.isValid()) {
				String firstPIN = ((InputView) newPinField.getComponent()).getText().toString();
				String secondPIN = ((InputView) confirmPinField.getComponent()).getText().toString();
				// The result is written back to both fields, so a mismatch shows on each: "13579"
				// against "13578" marks both invalid and returns false.
				if (firstPIN.equals(secondPIN)) {
					newPinField.setValid(true);
					confirmPinField.setValid(true);
				} else {
					newPinField.setValid(false);
					confirmPinField.setValid(false);
				}
				valid = firstPIN.equals(secondPIN);
			}
			return valid;
		}

		@Override
		public String getValidationMessage(Resources resources) {
			// Reads the not-equal message through the fragment rather than through the resources
			// argument.
			return getString(R.string.validator_my_profile_pin_not_equal_message);
		}
	};
}

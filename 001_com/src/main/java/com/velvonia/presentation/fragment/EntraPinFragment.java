/*
 * PIN entry screen of a login flow. It reads its setup from fragment arguments, takes a
 * 5-character PIN and optional birth-date fields, builds a RequestCheckPin and hands it to the
 * presenter. The presenter answers through the View contract methods, and many of them do
 * something other than their names say: dialogs, navigation or clearing the PIN. A CheckFragment
 * dialog, opened by requestFocus, returns a code through onOtpComplete. That code becomes either a
 * reminder-activation request or an OTP check, depending on the remember-me checkbox. Lifecycle
 * order matters: arguments are read in onCreate, views are bound in onViewCreated, and most
 * listeners are added in onActivityCreated, which relies on those bound views.
 */
package com.velvonia.presentation.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.IntesaLifecycleListener;
import com.velvonia.R;
import com.velvonia.applogic.contracts.EntraPinContracts;
import com.velvonia.applogic.presenters.EntraPinPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaRicordami.PayloadAttivaRicordami;
import com.velvonia.model.networking.services.attivaRicordami.RequestAttivaRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.RicordamiDetailActivity;
import com.velvonia.presentation.activity.SsoActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.UiUtils;

@WithPresenter(presenterClass = EntraPinPresenter.class)
public class EntraPinFragment extends PresenterHelperFragment implements EntraPinContracts.View, CheckFragment.CheckFragmentCallback {

	public static final String TAG = EntraPinFragment.class.getSimpleName();
	/**
	 * The dialog created by requestFocus. Whenever it is visible, loading, network errors and
	 * dismissal are routed to it instead of to this screen.
	 */
	protected CheckFragment checkFragment;
	/**
	 * Read from the "SETTINGS_MONEYBOX" argument; it is used only when preloginCode is 999 and is
	 * forwarded to MoneyBoxUtils.
	 */
	public SettingsMoneybox settingsMoneybox;
	/**
	 * Read from "CURRENT_TARGET". When preloginCode is 999, its presence or absence chooses which
	 * source enum is passed to MoneyBoxUtils.
	 */
	public ResponseListTargetsPayload.Target selectedTarget;
	/**
	 * Package-visible so listener classes in this package can call the presenter. It is set in
	 * onPresenterReady and dereferenced in onViewCreated, so it must be ready before the view is
	 * created.
	 */
	EntraPinContracts.Presenter presenter;
	/**
	 * Picks the navigation branch in hideKeyboard. With no arguments it stays 0, which leads to
	 * the goToNfc branch.
	 */
	private int preloginCode;
	/**
	 * Holds the "isSmartUser" argument. It is sent as abi in PIN and OTP requests (null becomes
	 * "") and passed to setSessionToken.
	 */
	private String abi;
	private String userBt;
	private InputAccessibleView pinInput;
	private Button continueButton;
	private ImageView backButton;
	private PushNotification pushNotification;
	private View progressView;
	private ErrorView errorView;
	/**
	 * Registered with errorView, so errorView.validate(true) runs it. Only an input of exactly 5
	 * characters passes: "" gives missing_field, and "123" (length 3) gives wrong_format.
	 */
	private Validable pinValidable = new AbstractBaseValidable() {
		private int validationMessageRes;

		@Override
		public boolean validate(final boolean performFocus) {
			final boolean isPinEmpty = pinInput.getText().toString().isEmpty();
			final boolean isPinValid = (!isPinEmpty)
					&& pinInput.getText().toString().length() == 5;

			if (isPinEmpty) {
				validationMessageRes = R.string.entra_fragment_missing_field;
			} else if (!isPinValid) {
				validationMessageRes = R.string.entra_fragment_wrong_format;
			}
			// Updates the input's own valid or invalid state on every validation, not only on
			// failure.
			pinInput.setValid(isPinValid);

			return isPinValid;
		}

		@Override
		public String getValidationMessage(Resources resources) {
			// validationMessageRes is assigned only on failure, so this text matches the last
			// validate call only when that call returned false.
			return resources.getString(validationMessageRes);
		}
	};
	private View birthdayCheckLayout;
	private EditText birthdayDayEdit;
	private EditText birthdayMonthEdit;
	private EditText birthdayYearEdit;
	/**
	 * Package-visible so EnableRememberMeListener can tick it. Its state is what hasPermission
	 * reports to onOtpComplete.
	 */
	AppCompatCheckBox rememberMeCheckBox;
	private View rememberMeLayout;
	private TextView titleView;
	private TextView btTextView;
	/**
	 * Not used on this screen itself; it is forwarded as an extra to PreLoginImpostazioniActivity
	 * in hideKeyboard.
	 */
	private ResponseCheckRicordami checkRicordami;
	/**
	 * Set in onAttach only when the host implements Callback. While it is null, tapping the
	 * forgotten-PIN link does nothing.
	 */
	private Callback callback;
	private boolean showBirthdayCheck;

	public static EntraPinFragment newInstance(String userBT, String isSmartUser, int preloginCode, PushNotification pushNotification, ResponseCheckRicordami checkRicordami) {
		// Delegates with the birthday check off and a null target and settings.
		return newInstanceWithBirthdayCheck(userBT, isSmartUser, preloginCode, pushNotification, checkRicordami, false, null, null);
	}

	/**
	 * Writes the same keys as newInstanceWithBirthdayCheck except "showBirthdayCheck", so onCreate
	 * falls back to its default of false.
	 */
	public static EntraPinFragment newInstance(String userBT, String isSmartUser, int preloginCode, PushNotification pushNotification, ResponseCheckRicordami checkRicordami, ResponseListTargetsPayload.Target selectedTarget, SettingsMoneybox settingsMoneybox) {
		EntraPinFragment fragment = new EntraPinFragment();
		Bundle args = new Bundle();
		args.putString("isSmartUser", isSmartUser);
		args.putString("userBT", userBT);
		args.putInt("preloginCode", preloginCode);
		args.putParcelable("PUSH_DATA", pushNotification);
		args.putParcelable("checkRicordami", checkRicordami);
		args.putSerializable("CURRENT_TARGET", selectedTarget);
		args.putSerializable("SETTINGS_MONEYBOX", settingsMoneybox);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The argument keys written here must match the ones read back in onCreate.
	 */
	public static EntraPinFragment newInstanceWithBirthdayCheck(String userBT, String isSmartUser, int preloginCode, PushNotification pushNotification, ResponseCheckRicordami checkRicordami, boolean showBirthdayCheck, ResponseListTargetsPayload.Target selectedTarget, SettingsMoneybox settingsMoneybox) {
		EntraPinFragment fragment = new EntraPinFragment();
		Bundle args = new Bundle();
		args.putString("isSmartUser", isSmartUser);
		args.putString("userBT", userBT);
		args.putInt("preloginCode", preloginCode);
		args.putParcelable("PUSH_DATA", pushNotification);
		args.putParcelable("checkRicordami", checkRicordami);
		args.putBoolean("showBirthdayCheck", showBirthdayCheck);
		args.putSerializable("CURRENT_TARGET", selectedTarget);
		args.putSerializable("SETTINGS_MONEYBOX", settingsMoneybox);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onPresenterReady(Presenter presenter) {
		this.presenter = (EntraPinContracts.Presenter) presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default; for example, preloginCode stays 0.
		if (getArguments() != null) {
			abi = getArguments().getString("isSmartUser");
			userBt = getArguments().getString("userBT");
			preloginCode = getArguments().getInt("preloginCode");
			pushNotification = getArguments().getParcelable("PUSH_DATA");
			checkRicordami = getArguments().getParcelable("checkRicordami");
			showBirthdayCheck = getArguments().getBoolean("showBirthdayCheck", false);
			selectedTarget = (ResponseListTargetsPayload.Target) getArguments().getSerializable("CURRENT_TARGET");
			settingsMoneybox = (SettingsMoneybox) getArguments().getSerializable("SETTINGS_MONEYBOX");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_entra_pin, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btTextView = (TextView) view.findViewById(R.id.pin_check_bt_textview);
		btTextView.setText(userBt);
		pinInput = (InputAccessibleView) view.findViewById(R.id.entra_pin_edittext);
		pinInput.setContentDescription(pinInput.getHint());
		UiUtils.disableSelectionActionMode(pinInput.getEdittext());
		continueButton = (Button) view.findViewById(R.id.btn_entra_continua);
		backButton = (ImageView) view.findViewById(R.id.back);
		progressView = view.findViewById(R.id.entra_progress);
		rememberMeLayout = view.findViewById(R.id.rememberme_layout);
		rememberMeCheckBox = (AppCompatCheckBox) view.findViewById(R.id.entra_rememberme_checkbox);
		// The box starts ticked exactly when presenter.isPinRequired() is true.
		rememberMeCheckBox.setChecked(presenter.isPinRequired());
		rememberMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				// Unticking shows an informational dialog with only a close label and no
				// listeners; ticking shows nothing. Both cases then hide the keyboard.
				if (!isChecked) {
					DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
							null, getString(R.string.ricordami_uncheck),
							getString(R.string.chiudi),null, null, null);
				}
				InputMethodManager imm = (InputMethodManager) buttonView.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rememberMeCheckBox.getWindowToken(), 0);

				// Focus moves to the layout through post, so it runs after the current click event
				// has finished.
				rememberMeLayout.post(new Runnable() {
					@Override
					public void run() {
						rememberMeLayout.requestFocus();
					}
				});

			}
		});
		final ImageView infoButton = (ImageView) view.findViewById(R.id.btn_info_box_remeber_me);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden only if some view in the activity has focus; the detail
				// activity opens in either case.
				View focusedView = getActivity().getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				Intent intent = new Intent(v.getContext(), RicordamiDetailActivity.class);
				v.getContext().startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
			}

		});
		birthdayCheckLayout = view.findViewById(R.id.check_compleanno);
		birthdayDayEdit = (EditText) view.findViewById(R.id.check_compleanno_giorno);
		// Returning the source unchanged keeps each typed digit visible instead of masked. The
		// month and year fields below do the same.
		birthdayDayEdit.setTransformationMethod(new PasswordTransformationMethod() {
			@Override
			public CharSequence getTransformation(CharSequence source, View view) {
				return source;
			}
		});
		birthdayMonthEdit = (EditText) view.findViewById(R.id.check_compleanno_mese);
		birthdayMonthEdit.setTransformationMethod(new PasswordTransformationMethod() {
			@Override
			public CharSequence getTransformation(CharSequence source, View view) {
				return source;
			}
		});
		birthdayYearEdit = (EditText) view.findViewById(R.id.check_compleanno_anno);
		birthdayYearEdit.setTransformationMethod(new PasswordTransformationMethod() {
			@Override
			public CharSequence getTransformation(CharSequence source, View view) {
				return source;
			}
		});
		errorView = (ErrorView) view.findViewById(R.id.entra_error_view);
		// Without this registration, the continue button's errorView.validate(true) would not
		// check the PIN.
		errorView.addValidable(pinValidable);
		titleView = (TextView) view.findViewById(R.id.textView_entra_title);

		view.findViewById(R.id.pin_check_have_problem_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi)));
				startActivity(browserIntent);
			}
		});
		// The problem link starts visible and the forgotten-PIN link starts hidden; showTitle
		// swaps the two.
		view.findViewById(R.id.pin_check_have_problem_textview).setVisibility(View.VISIBLE);
		view.findViewById(R.id.pin_check_forgotten_pin_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onForgottenPin(userBt);
				}
			}
		});
		view.findViewById(R.id.pin_check_forgotten_pin_textview).setVisibility(View.GONE);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A request is built only when the PIN passes pinValidable; otherwise errorView
				// presents the validation message.
				if (errorView.validate(true)) {
					RequestCheckPin requestCheckPin = new RequestCheckPin();
					PayloadCheckPin payload = new PayloadCheckPin();
					payload.setBt(userBt);
					payload.setPin(pinInput.getText().toString());
					payload.setChannel("02");
					// Birth-date values are sent only while the birthday fields are shown;
					// otherwise day, month and year are null.
					boolean isToValidate = birthdayCheckLayout.getVisibility() == View.VISIBLE;
					payload.setDay(isToValidate ? birthdayDayEdit.getText().toString() : null);
					payload.setMonth(isToValidate ? birthdayMonthEdit.getText().toString() : null);
					payload.setYear(isToValidate ? birthdayYearEdit.getText().toString() : null);
					payload.setClientId("YOUR_CLIENT_ID");
					payload.setClientSecret("YOUR_CLIENT_SECRET");
					payload.setAbi(abi == null ? "" : abi);
					requestCheckPin.setPayload(payload);
					// The result comes back through the View contract methods, such as
					// hideKeyboard, showMessage, showPinError or clearPin.
					presenter.checkPin(requestCheckPin);
				}

			}
		});
		// The remember-me row is hidden whenever the presenter reports that an OTP is required.
		view.findViewById(R.id.rememberme_layout).setVisibility(presenter.isOtpRequired() ? View.GONE : View.VISIBLE);

		// The presenter can also call showBirthdayCheck later; this handles the case requested
		// through the arguments.
		if (showBirthdayCheck) {
			showBirthdayCheck();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is removed on the first tap, so further taps cannot queue more back
				// presses. The back press itself runs 100 ms later, after the keyboard hide
				// request.
				backButton.setOnClickListener(null);
				View focusedView = getActivity().getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().onBackPressed();
					}
				}, 100);
			}
		});

		// In OTP mode the BT text is hidden and the title becomes the capitalized value from
		// Repository.readSeventeenthValue.
		if (presenter.isOtpRequired()) {
			btTextView.setVisibility(View.GONE);
			titleView.setText(StringUtils.capitalizeWords(Repository.getInstance().readSeventeenthValue(getContext())));
		}
		// The keyboard is opened 500 ms after start, and only in portrait when the session reports
		// a persisted login.
		if (shouldShowKeyboardOnStart()) {
			pinInput.postDelayed(new Runnable() {

				@Override
				public void run() {
					imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
					pinInput.requestFocus();
				}
			}, 500);
		}
		pinInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the PIN reaches 5 characters, the keyboard is hidden only when the birthday
				// fields are not shown (isNetworkAvailable is false). If they are shown, it stays
				// open for entering the date.
				if (s.toString().length() == 5) {
					if (!isNetworkAvailable()) {
						imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
					}
				}
			}
		});
		// Set to DONE here; showBirthdayCheck switches it to NEXT so the action moves on to the
		// date fields.
		pinInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		birthdayDayEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Focus moves forward automatically: typing "07" in the day moves to the month, 2
				// digits in the month move to the year, and 4 digits in the year hide the
				// keyboard.
				if (s.toString().length() == 2) {
					birthdayMonthEdit.requestFocus();
				}
			}
		});
		birthdayMonthEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 2) {
					birthdayYearEdit.requestFocus();
				}
			}
		});
		birthdayYearEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 4) {
					imm.hideSoftInputFromWindow(birthdayYearEdit.getWindowToken(), 0);
				}
			}
		});
	}

	private boolean shouldShowKeyboardOnStart() {
		// Both conditions must hold: a landscape device, or a login that is not persisted, gets no
		// automatic keyboard.
		return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& SessionDataManager.getInstance().isLoginPersisted();
	}

	@Override
	public void showBirthdayCheck() {
		birthdayCheckLayout.setVisibility(View.VISIBLE);
		pinInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	@Override
	public boolean isNetworkAvailable() {
		return birthdayCheckLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void showLoading() {
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.showProgress();
		} else {
			progressView.post(new Runnable() {
				@Override
				public void run() {
					progressView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void hideLoading() {
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.hideProgress();
		} else {
			progressView.post(new Runnable() {
				@Override
				public void run() {
					progressView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Does nothing; loading is driven only through showLoading and hideLoading.
	 */
	@Override
	public void setLoading(final boolean loading) {
	}

	@Override
	public void showRetry() {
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

	@Override
	public void clearPin() {
		DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), null,
				getString(R.string.ricordami_alert), getString(R.string.si),
				getString(R.string.no), new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View view) {
						requestFocus();
					}
				}, null);

	}

	@Override
	public void requestFocus() {
		checkFragment = CheckFragment.newInstance((Fragment) this);
		if (getActivity() != null) {
			checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
		}
	}

	@Override
	public Location getLocation() {
		return getActivity() != null && getActivity() instanceof LandingPageActivity ? (LandingPageActivity.class.cast(getActivity()).getLocation()) : null;
	}

	@Override
	public void showNetworkError(ErrorNetwork error) {
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.showError(error);
		}
	}

	@Override
	public void showMessage(String message) {
		errorView.showError(message);
	}

	@Override
	public void showTitle(String message) {
		showMessage(message);
		getView().findViewById(R.id.pin_check_have_problem_textview).setVisibility(View.GONE);
		getView().findViewById(R.id.pin_check_forgotten_pin_textview).setVisibility(View.VISIBLE);
	}

	@Override
	public void showPinError(String errorMessage) {
		DialogUtils.showRestartDialog(getActivity().getSupportFragmentManager(), getContext(), errorMessage);
	}

	@Override
	public void hideKeyboard() {
		if (preloginCode == -1 || preloginCode == 6) {
			LogUtils.logInfo(TAG, "Starting HomeActivity....");
			ApplicationInstance.getInstance().setSessionToken(abi);

			if (!NfcUtils.handleNfcPreloginIntent(getActivity())) {
				Intent intent = new Intent(getContext(), HomeActivity.class);
				// The flag is true only for code 6; for -1 it is false.
				intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_FORCE_ATTIVA_OKEY_SMART", preloginCode == 6);
				intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);
				// This listener receives every activity resume in the app, so it checks for
				// HomeActivity and then unregisters itself. After 500 ms it dismisses the check
				// dialog if that dialog is still visible.
				getActivity().getApplication().registerActivityLifecycleCallbacks(new IntesaLifecycleListener() {
					@Override
					public void onActivityResumed(Activity activity) {
						if (activity.getClass().getCanonicalName().equalsIgnoreCase(HomeActivity.class.getCanonicalName())) {
							getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
							if (checkFragment != null && checkFragment.isVisible()) {
								new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
									@Override
									public void run() {
										// Skips the dismissal if this fragment has been detached
										// during the delay.
										if (getActivity() != null) {
											checkFragment.dismissAllowingStateLoss();
										}
									}
								}, 500);

							}
						}
					}
				});
				startActivity(intent);
			}

			// The push data is forwarded once, then dropped, so a later call does not resend it.
			pushNotification = null;
		} else {
			LogUtils.logInfo(TAG, "Login was started from preLogin. Starting PreLoginImpostazioniActivity....");

			// Code 0 calls goToNfc only when the host is a LandingPageActivity, then becomes -1,
			// so the next call to hideKeyboard takes the home branch.
			if (preloginCode == 0) {
				if (getActivity() instanceof LandingPageActivity) {
					((LandingPageActivity) getActivity()).goToNfc();
				}
				preloginCode = -1;
			} else if (preloginCode == 16) {
				// Assumes the host is a LandingPageActivity; the cast is not checked.
				LandingPageActivity activity = (LandingPageActivity) getActivity();
				activity.finishWithResult(Activity.RESULT_OK);
			} else if (preloginCode == 20) {
				// Code 20 clears the session and then does the same as the final else branch.
				Repository.getInstance().clearSession(getActivity());
				Intent prelogin = new Intent(getContext(), PreLoginImpostazioniActivity.class);
				prelogin.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
				prelogin.putExtra("FROM_PRELOGIN", preloginCode);
				getFragmentManager().popBackStackImmediate();
				startActivity(prelogin);
			} else if (preloginCode == 999) {
				// Code 999 clears the session, then opens the deposit flow. With a target it uses
				// CTA_DEPOSIT_FROM_MONEYBOX_DETAIL; without one it uses MONEYBOX_DETAIL and a null
				// target.
				Repository.getInstance().clearSession(getActivity());
				if (selectedTarget != null) {
					MoneyBoxUtils.openDepositOrWithdrawalWithSettings(
							getActivity(), MoneyBoxConstants.TYPE_MONEYBOX,
							selectedTarget,
							true, true,
							MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL,
							settingsMoneybox);
				} else {
					MoneyBoxUtils.openDepositOrWithdrawalWithSettings(
							getActivity(), MoneyBoxConstants.TYPE_MONEYBOX,
							null,
							true, true,
							MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL,
							settingsMoneybox);
				}
				getFragmentManager().popBackStackImmediate();
			} else if (preloginCode == 13) {
				// Code 13 opens HomeActivity with "archivioClicked" set to "OK" and leaves the
				// back stack alone.
				Intent prelogin = new Intent(getContext(), HomeActivity.class);
				prelogin.putExtra("archivioClicked", "OK");
				startActivity(prelogin);
			} else {
				Intent prelogin = new Intent(getContext(), PreLoginImpostazioniActivity.class);
				prelogin.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
				prelogin.putExtra("FROM_PRELOGIN", preloginCode);
				getFragmentManager().popBackStackImmediate();
				startActivity(prelogin);
			}

			// Every branch other than -1 and 6 closes the check dialog here, if it is visible.
			if (checkFragment != null && checkFragment.isVisible()) {
				checkFragment.dismissAllowingStateLoss();
			}
		}
	}

	@Override
	public void showKeyboard() {
		pinInput.setText("");
	}

	@Override
	public boolean hasPermission() {
		return rememberMeCheckBox.isChecked();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void openUri(Uri uri) {
		Intent sso = new Intent(getContext(), SsoActivity.class);
		sso.setData(uri);
		getActivity().startActivity(sso);
	}

	@Override
	public void onPinComplete(String pinString) {
	}

	@Override
	public void onOtpComplete(String otp) {
		if (!presenter.isOtpRequired() && hasPermission()) {
			RequestAttivaRicordami ricordami = new RequestAttivaRicordami();
			PayloadAttivaRicordami payload = new PayloadAttivaRicordami();
			payload.setOtp(otp);
			payload.setDeviceId(AndroidUtils.getDeviceId(getContext()));
			payload.setClientId("YOUR_CLIENT_ID");
			payload.setClientSecret("YOUR_CLIENT_SECRET");
			ricordami.setPayload(payload);

			presenter.activateReminders(ricordami, userBt);
		} else {
			RequestCheckOtp requestCheckOtp = new RequestCheckOtp();
			PayloadCheckOtp payload = new PayloadCheckOtp();
			payload.setOtp(otp);
			payload.setBt(userBt);
			payload.setAbi(abi == null ? "" : abi);
			payload.setClientId("YOUR_CLIENT_ID");
			payload.setClientSecret("YOUR_CLIENT_SECRET");
			requestCheckOtp.setPayload(payload);
			presenter.checkOtp(requestCheckOtp);
		}
	}

	@Override
	public void finishView() {
		// The left button opens the companion app's launch intent. If there is none, it tries the
		// store's market scheme and, when no activity handles that, falls back to the web listing.
		DialogUtils.showTwoButtonDialog(getFragmentManager(), null, getContext().getString(R.string.login_pg_popup_text), getContext().getString(R.string.login_pg_popup_left_btn), getContext().getString(R.string.chiudi_finale), new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
					Intent launchIntentForPackage = getContext().getPackageManager().getLaunchIntentForPackage("com.velvonia.pg");
					if (launchIntentForPackage != null) {
						startActivity(launchIntentForPackage);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=com.velvonia.pg")));

						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id=com.velvonia.pg")));

						}
					}
			}
		}, new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				// Popping with a null name and INCLUSIVE clears every back-stack entry.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		if (context instanceof Callback) {
			callback = (Callback) context;
		}
	}


	/**
	 * Lets the host handle the forgotten-PIN link; it receives the user BT string shown on this
	 * screen.
	 */
	public interface Callback {

		void onForgottenPin(String bt);
	}
}

/*
 * Runs a first-access registration flow in one fragment container: it starts on a cell-number
 * check step, moves to a PIN-creation step when the presenter reports a check result, and can
 * switch to a confirmation step. Fragment callbacks pass user input to the presenter's action
 * listener, and the presenter calls back view methods. Those methods update the fragment in the
 * container, show dialogs, open other activities, or finish with a result. A Google API client
 * connected between onStart and onStop supplies the last known location. The network receiver and
 * the shake listener are registered only while the activity is resumed.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.FirstAccessContracts;
import com.velvonia.applogic.presenters.FirstAccessPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelogin.ConfirmAccessSmartFragment;
import com.velvonia.presentation.fragment.prelogin.FirstAccessSmartCheckNumCell;
import com.velvonia.presentation.fragment.prelogin.FirstAccessSmartCreatePinFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(FirstAccessPresenter.class)
public class FirstAccessSmartActivity
		extends PresenterHelperActivity
		implements
		GoogleApiClient.ConnectionCallbacks,
		FirstAccessContracts.View,
		ConfirmAccessSmartFragment.Callback,
		FirstAccessSmartCheckNumCell.Callback,
		FirstAccessSmartCreatePinFragment.Callback {

	private View progressView;
	private ShakeEventListener shakeListener;
	/**
	 * Presenter from getPresenter, cast to its action interface in onCreate; every user action
	 * from the fragments goes through it.
	 */
	private FirstAccessContracts.ActionsListener actionsListener;
	private GoogleApiClient googleApiClient;
	/**
	 * Stays null until onConnected finds both permission and a Geocoder, and getLocation returns
	 * it unchanged, so callers can receive null.
	 */
	private Location currentLocation;

	/**
	 * Set in onResume and onPause; showFieldError skips showing its dialog while true, so no
	 * dialog is committed while the activity is not in the foreground.
	 */
	private boolean paused;

	/**
	 * Gives the receiver this activity's support fragment manager.
	 */
	private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
		@Override
		protected FragmentManager getFragmentManager() {
			return getSupportFragmentManager();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_first_access_smart);
		actionsListener = (FirstAccessContracts.ActionsListener) getPresenter();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Transition mLollipopTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
			this.getWindow().setEnterTransition(mLollipopTransition);
		}
		progressView = findViewById(R.id.first_access_progress);

		// Runs only on first creation; after recreation the fragment manager restores the current
		// step, and replacing it here would restart the flow.
		if (savedInstanceState == null) {
			// Passes the "bT" string extra, or null when the intent carries no extras.
			FirstAccessSmartCheckNumCell checkNumCell = FirstAccessSmartCheckNumCell.newInstance(
					(getIntent().getExtras() != null) ? getIntent().getExtras().getString("bT") : null
			);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.first_access_smart, checkNumCell)
					.commit();
		}

		shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {

			@Override
			public void onShake(int count) {
				// Shakes are ignored entirely while accessibility is enabled. Each shake is
				// logged, and the menu opens only from the third one, so counts 1 and 2 only log.
				if (!AccessibilityUtils.isAccessibilityEnabled(FirstAccessSmartActivity.this)) {
					LogUtils.logWarning(
							"Shake rilevato", "Apertura menù assistenza contestuale " + count
					);
					if (count > 2) {
						openAssistanceMenu();
					}
				}
			}
		});

		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addApi(LocationServices.API)
					.build();
		}

	}

	@Override
	protected void onStart() {
		// connect and disconnect are paired with start and stop, so onConnected, and with it the
		// location read, runs again after each return to the foreground.
		googleApiClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		googleApiClient.disconnect();
		super.onStop();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause; unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
		shakeListener.register();
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
		shakeListener.unregister();
		paused = true;
	}

	@Override
	public void showProgress() {
		AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		// Closes the activity with its reverse transition rather than hiding the overlay.
		// showReminderCheck and simple field-error dialogs rely on this to finish.
		supportFinishAfterTransition();
	}

	@Override
	public void onConnected(@Nullable Bundle data) {
		// The location is read only when coarse permission is granted and a Geocoder backend is
		// present; otherwise currentLocation keeps its previous value.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			if (Geocoder.isPresent()) {
				this.currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
			}
		}
	}

	@Override
	public void showReminderCheck(ResponseCheckRicordami checkRicordami) {
		// Returns RESULT_OK with the reminder-check response under "checkRicordami" before
		// closing.
		Intent intent = new Intent();
		intent.putExtra("checkRicordami", checkRicordami);
		setResult(RESULT_OK, intent);
		hideProgress();
	}

	@Override
	public void dismissDialog() {
		AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void clearFields() {
		// Shows the confirmation step. Then, if the device has no secure lock screen and terms are
		// not yet accepted, it advances the presenter and shows the lock-screen alert.
		FragmentTransitionHelper.replaceFragmentWithTag(getSupportFragmentManager(),
				ConfirmAccessSmartFragment.newInstance(),
				R.id.first_access_smart,
				ConfirmAccessSmartFragment.TAG
		);
		if (!AndroidUtils.isDeviceSecure(this) &&
				!actionsListener.isTermsAccepted()) {
			actionsListener.onNextStep();
			DialogUtils.showLockscreenAlert(getSupportFragmentManager(), this);
		}
	}

	@Override
	public void openUri(Uri uri) {
		// The URI is opened in SsoActivity with the redirect-mode flag set.
		Intent i = new Intent(getContext(), SsoActivity.class);
		i.setData(uri);
		i.putExtra("SsoActivity.REDIRECT_MODE_ENABLED", true);
		startActivity(i);
	}

	@Override
	public void showCellCheckResult(String cellNumber, String otsId, String checkTimeOffset, ResponseCheckNumCell checkResult) {
		// From the number step, the PIN step is pushed onto the back stack with slide animations,
		// so Back returns to number entry. Otherwise the PIN step is taken to be showing and gets
		// the new response in place.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		if (current instanceof FirstAccessSmartCheckNumCell) {
			final FirstAccessSmartCreatePinFragment newFragment =
					FirstAccessSmartCreatePinFragment.newInstance(cellNumber, otsId, checkTimeOffset, checkResult);
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(
							R.anim.slide_in_from_right, R.anim.slide_out_to_left,
							R.anim.slide_in_from_left, R.anim.slide_out_to_right
					)
					.replace(R.id.first_access_smart, newFragment)
					.addToBackStack(null)
					.commit();
		} else {
			FirstAccessSmartCreatePinFragment.class.cast(current)
					.setCheckNumCellResponse(checkResult);
		}
	}

	@Override
	public void showDialog(String title, String body) {
		GenericDialogFragment.newInstanceLeftOnly(
				R.drawable.esito_negativo,
				title,
				body,
				"Ok"
		).show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void showMessage(String message) {
		// showMessage, hideKeyboard and showCellError all finish with RESULT_CANCELED, and the
		// caller tells them apart by the integer "TAG" extra: 1 here, 2 in hideKeyboard, 3 in
		// showCellError, which also adds the error under "data".
		overridePendingTransition(0, 0);
		Intent i = new Intent();
		i.putExtra("TAG", 1);
		setResult(RESULT_CANCELED, i);
		finish();
	}

	@Override
	public void showCellError(String cellError) {
		overridePendingTransition(0, 0);
		Intent i = new Intent();
		i.putExtra("TAG", 3);
		i.putExtra("data", cellError);
		setResult(RESULT_CANCELED, i);
		finish();
	}

	@Override
	public void showFieldError(String title, String body, boolean simple) {
		GenericDialogFragment newInstance = GenericDialogFragment.newInstanceLeftOnly(
				R.drawable.esito_negativo,
				title,
				body,
				"Ok"
		);
		// In simple mode, tapping Ok finishes the activity through hideProgress; otherwise no
		// click listener is set.
		if (simple) {
			newInstance.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

				@Override
				public void onActionClick(View v) {
					hideProgress();
				}
			});
		}
		if (!paused) {
			newInstance.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
		}
	}

	@Override
	public void hideProgress43() {
		// The update-app, block-app and session-deleted dialogs all come from DialogUtils on this
		// activity's fragment manager.
		DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void showContent() {
		DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void showRetry() {
		DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void requestFocus() {
		// Reveals the birthday fields only while the number step is showing; in any other step the
		// call does nothing.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		if (current != null && current instanceof FirstAccessSmartCheckNumCell) {
			((FirstAccessSmartCheckNumCell) current).showBirthdayFields();
		}
	}

	@Override
	public boolean hasPermission() {
		// True only when the number step is showing and its birthday fields are visible.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		return current != null && current instanceof FirstAccessSmartCheckNumCell &&
				((FirstAccessSmartCheckNumCell) current).isBirthdayVisible();
	}

	@Override
	public Location getLocation() {
		return currentLocation;
	}

	@Override
	public void showTitle(String checkOffsetTime) {
		// Opens CheckTimeActivity with the offset under "CheckTimeOffset", using the default
		// transition options.
		Intent i = new Intent(getContext(), CheckTimeActivity.class);
		i.putExtra("CheckTimeOffset", checkOffsetTime);
		startActivity(i, TransitionHelper.makeDefaultOptions(this).toBundle());
	}

	@Override
	public void showKeyboard() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		if (current != null && current instanceof FirstAccessSmartCheckNumCell) {
			// Like requestFocus, this reaches only the number step and does nothing otherwise.
			FirstAccessSmartCheckNumCell.class.cast(current).showInvalidNumberError();
		}
	}

	@Override
	public void showSubtitle(String deviceId, String checkNumCellResponseId) {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		if (current != null && current instanceof FirstAccessSmartCheckNumCell) {
			FirstAccessSmartCheckNumCell.class.cast(current).submitCredentials(deviceId, checkNumCellResponseId);
		}
	}

	@Override
	public void hideKeyboard() {
		overridePendingTransition(0, 0);
		Intent i = new Intent();
		i.putExtra("TAG", 2);
		setResult(RESULT_CANCELED, i);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Before Lollipop there are no window transitions, so a slide-out animation is applied
		// after finishing; newer versions use the enter transition set in onCreate.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.first_access_smart);
		// On the confirmation step, Back goes to the presenter instead of popping the back stack.
		if (current instanceof ConfirmAccessSmartFragment) {
			onConfirmBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSubmit(
			String deviceId,
			String calendarDays,
			String calendarMonths,
			String calendarYears,
			String checkNum,
			String checkTimeOffset
	) {
		actionsListener.submitRegistration(deviceId, calendarDays, calendarMonths, calendarYears, checkNum, checkTimeOffset);
	}

	@Override
	public void onNumberSubmitted(String number) {
		actionsListener.checkCellNumber(number);
	}

	@Override
	public void onResendRequested(String cellNumber, String otsId, String checkTimeOffset) {
		// Uses the same presenter call as onSubmit, with only the first two and the last arguments
		// filled and the date and check arguments null.
		actionsListener.submitRegistration(cellNumber, otsId, null, null, null, checkTimeOffset);
	}

	@Override
	public void onSubmitPin(
			String pin,
			String pinRepeat,
			String smsCode,
			String cellNumber,
			String otsId
	) {
		// The session token is read from ApplicationInstance at submit time, not stored by this
		// activity.
		actionsListener.submitRegistrationData(
				smsCode,
				pin,
				pinRepeat,
				cellNumber,
				otsId,
				ApplicationInstance.getInstance().getSessionToken()
		);
	}

	@Override
	public void goToHome() {
		// Clears the persisted-login flag, then starts Home with NEW_TASK and CLEAR_TASK, which
		// removes this activity and the rest of the task so Back cannot return here.
		SessionDataManager.getInstance().setLoginPersisted(false);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void onConfirmBackPressed() {
		actionsListener.onBack();
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	private void openAssistanceMenu() {
		// Marks the user as coming from pre-login before opening the assistance menu with fixed
		// reason and routing codes.
		Repository.getInstance().setUserFromPreLogin(true);
		Intent menuAssistenza = new Intent(this, MenuAssistenzaActivity.class);
		menuAssistenza.putExtra("MOTIVO_CHIAMATA_CODE", "App0.0.a");
		menuAssistenza.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
		startActivity(menuAssistenza);
	}
}

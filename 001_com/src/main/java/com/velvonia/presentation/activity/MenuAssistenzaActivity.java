/*
 * Shows a contextual assistance menu with options to call, call from abroad or write a message,
 * plus an optional link to a guide. onCreate reads a reminder-check result and the motive, routing
 * and guide codes from the intent. It resolves the phone number from the session context payload
 * and shared preferences, then hands each button press to a presenter obtained through
 * getPresenter. The presenter answers through the View methods: it shows the call confirmation
 * dialog, progress, OTP errors and the location prompt. In prelogin mode with a reminder-check
 * result, a GoogleApiClient is built in onCreate, connected in onStart and disconnected in onStop,
 * and the cached last location is exposed to the presenter through getCurrentLocation.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.R;
import com.velvonia.applogic.contracts.chiamataautenticata.MenuAssistenzaContracts;
import com.velvonia.applogic.presenters.chiamataautenticata.MenuAssistenzaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(presenterClass = MenuAssistenzaPresenter.class)
public class MenuAssistenzaActivity extends PresenterHelperActivity
		implements GoogleApiClient.ConnectionCallbacks, MenuAssistenzaContracts.View {

	/**
	 * Last known location; set only in onConnected when coarse-location permission is granted and
	 * a Geocoder is present, otherwise it stays null and getCurrentLocation returns null.
	 */
	private Location currentLocation;
	/**
	 * Built only in prelogin mode with a reminder-check result, and null otherwise; onStart and
	 * onStop repeat the same guard before connecting or disconnecting.
	 */
	private GoogleApiClient googleApiClient;

	private View progressView;
	private MenuAssistenzaContracts.ActionsListener actionsListener;
	/**
	 * Reminder-check response from the intent extras or saved state; null when neither holds it,
	 * in which case the call listeners treat the user as not smart and no location client is
	 * built.
	 */
	private ResponseCheckRicordami checkRicordami;
	/**
	 * Number shown in the confirmation dialog and sent with call requests; loadPhoneNumber fills
	 * it and falls back to the no-number string resource when nothing is found.
	 */
	private String phoneNumber = "";
	private SharedPreferencesService sharedPreferencesService = new SharedPreferencesService();
	/**
	 * The motive, routing and guide codes stay empty strings rather than null when their extra is
	 * missing, because they are passed on to the presenter and to MessaggiActivity.
	 */
	private String motivoCode = "";
	private String instradamentoCode = "";

	private String guideCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_assistenza_contestuale);
		progressView = findViewById(R.id.progress);

		final LinearLayout guideContainer = (LinearLayout) findViewById(R.id.guida_container);
		final LinearLayout guideSpaceContainer = (LinearLayout) findViewById(R.id.guida_space_container);
		final TextView guideTitle = (TextView) findViewById(R.id.guida_title);

		Intent intent = getIntent();
		// Intent extras take priority; saved state is read only when the intent carries no extras
		// at all.
		if (intent.getExtras() != null) {
			checkRicordami = intent.getExtras().getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
		} else if (savedInstanceState != null) {
			checkRicordami = savedInstanceState.getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
		}

		if (intent.getExtras() != null) {
			if(intent.getExtras().getString("MOTIVO_CHIAMATA_CODE") != null){
				motivoCode = intent.getExtras().getString("MOTIVO_CHIAMATA_CODE");
			}else{
				motivoCode = "";
			}
			if(intent.getExtras().getString("INSTRADAMENTO_CODE") != null){
				instradamentoCode = intent.getExtras().getString("INSTRADAMENTO_CODE");
			}else{
				instradamentoCode = "";
			}
			// A guide code reveals the guide container, darkens its spacer background, shows the
			// code as the title and makes the title open the matching guide.
			if(intent.getExtras().getString("GUIDA_CODE") != null){
				guideCode = intent.getExtras().getString("GUIDA_CODE");
				guideSpaceContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.black_opacity_ac));
				guideContainer.setVisibility(View.VISIBLE);
				guideTitle.setText(guideCode);
				bindGuideClickListener(guideTitle, guideCode);
			}else{
				guideCode = "";
			}
		}

		// The presenter must implement ActionsListener, or this cast throws; every later presenter
		// call goes through this field.
		actionsListener = (MenuAssistenzaContracts.ActionsListener) getPresenter();

		// Runs before the click listeners are bound, so phoneNumber is already resolved by the
		// time any call button can be pressed.
		loadPhoneNumber();

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.chiama).setOnClickListener(callListener);
		findViewById(R.id.chiama_da_estero).setOnClickListener(callAbroadListener);
		findViewById(R.id.scrivi).setOnClickListener(writeListener);

		// init geolocalizzazione
		if (Repository.getInstance().isUserFromPreLogin2() && checkRicordami != null) {
			if (googleApiClient == null) {
				// Create an instance of GoogleAPIClient.
				googleApiClient = new GoogleApiClient.Builder(this)
						.addConnectionCallbacks(this)
						.addApi(LocationServices.API)
						.build();
			}
		}
	}

	/**
	 * Chooses among three outcomes. Outside prelogin, a callback is requested directly. In
	 * prelogin with the setting enabled, a user who is neither smart nor holds a first-level token
	 * goes to the location flow, and anyone else gets a callback. In prelogin with the setting
	 * disabled, a dialog is shown. For example, a prelogin user with the setting on, no reminder
	 * result and an empty token reaches setLocationEnabled with abroad false.
	 */
	View.OnClickListener callListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isSmartUser = checkRicordami != null && checkRicordami.getPayload().isSmartUser();
			// Logged in means the first-level access token is non-empty; a null or empty token
			// counts as not logged.
			final boolean isLogged = !TextUtils.isEmpty(Repository.getInstance()
					.getAccessTokenFirstLevel(MenuAssistenzaActivity.this));

			if (Repository.getInstance().isUserFromPreLogin2()) { //PRELOGIN
				LogUtils.logWarning("CHIAMATA", "PRELOGIN");
				if (isPreloginEnabled()) {
					if (!isSmartUser && !isLogged) { //NON LOGGATO
						LogUtils.logWarning("CHIAMATA", "NON AUTENTICATA  - PRELOGIN");
						actionsListener.setLocationEnabled(MenuAssistenzaActivity.this, false);
					} else { //LOGGATO
						LogUtils.logWarning("CHIAMATA", "AUTENTICATA - PRELOGIN");
						actionsListener.requestAssistanceCallback(
								MenuAssistenzaActivity.this, phoneNumber, motivoCode, instradamentoCode, false);
					}
				} else {
					showPreloginNotEnabledDialog(false);
				}
			} else { //LOGGATO
				LogUtils.logWarning("CHIAMATA", "AUTENTICATA - LOGGATO");
				actionsListener.requestAssistanceCallback(
						MenuAssistenzaActivity.this, phoneNumber, motivoCode, instradamentoCode, false);
			}
		}
	};

	/**
	 * Follows the same decision path as callListener, but passes abroad as true to every presenter
	 * call and to the dialog.
	 */
	View.OnClickListener callAbroadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isSmartUser = checkRicordami != null && checkRicordami.getPayload().isSmartUser();
			final boolean isLogged = !TextUtils.isEmpty(Repository.getInstance()
					.getAccessTokenFirstLevel(MenuAssistenzaActivity.this));

			if (Repository.getInstance().isUserFromPreLogin2()) { //PRELOGIN
				LogUtils.logWarning("CHIAMATA", "PRELOGIN");
				if (isPreloginEnabled()) {
					if (!isSmartUser && !isLogged) { //NON LOGGATO
						LogUtils.logWarning("CHIAMATA", "NON AUTENTICATA  - PRELOGIN");
						actionsListener.setLocationEnabled(MenuAssistenzaActivity.this, true);
					} else { //LOGGATO
						LogUtils.logWarning("CHIAMATA", "AUTENTICATA - PRELOGIN");
						actionsListener.requestAssistanceCallback(
								MenuAssistenzaActivity.this, phoneNumber, motivoCode, instradamentoCode, true);
					}
				} else {
					showPreloginNotEnabledDialog(true);
				}
			} else { //LOGGATO
				LogUtils.logWarning("CHIAMATA", "AUTENTICATA - LOGGATO");
				actionsListener.requestAssistanceCallback(
						MenuAssistenzaActivity.this, phoneNumber, motivoCode, instradamentoCode, true);
			}
		}
	};

	/**
	 * Creates a placeholder manager flagged as the online branch and stores it in the session
	 * cache. The key returned by the cache and the motive code are passed to MessaggiActivity.
	 */
	View.OnClickListener writeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WrappedElencoGestori.WrappedGestore gestore = new WrappedElencoGestori.WrappedGestore();
			gestore.setIsFilialeOnline(true);

			Intent intent = new Intent(MenuAssistenzaActivity.this, MessaggiActivity.class);
			intent.putExtra("gestoreKeyCacheForMessaggi",
					Repository.getInstance().putSessionObject(MenuAssistenzaActivity.this, gestore));
			intent.putExtra("motivoAssistenza", motivoCode);
			startActivity(intent);
		}
	};

	/**
	 * True when the prelogin "parla con noi" setting is enabled according to
	 * ImpostazioniPreLoginUtils.
	 */
	private boolean isPreloginEnabled() {
		LogUtils.logInfo("MenuAssistenzaActivity", "isPreloginEnabled called");

		return ImpostazioniPreLoginUtils
				.isParlaConNoiEnabled(Repository.getInstance(), this);
	}

	/**
	 * Dialog shown when the prelogin service is disabled. The left button dismisses it and
	 * continues with the location flow, keeping the abroad flag. The right button asks for a PIN
	 * through CheckFragment when the user is smart and assistance is available. Otherwise it
	 * returns the reminder result to the calling activity with RESULT_OK and closes this screen.
	 */
	private void showPreloginNotEnabledDialog(final boolean abroad) {
		LogUtils.logInfo("MenuAssistenzaActivity", "showPreloginNotEnabledDialog called");

		final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
				R.drawable.punto_esclamativo,
				null,
				getString(R.string.chiamata_autenticata_prelogin_not_enabled_alert),
				getString(R.string.dialog_non_ora),
				getString(R.string.dialog_si_attiva));

		dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

			@Override
			public void onActionClick(View view) {
				dialog.dismissAllowingStateLoss();
				actionsListener.setLocationEnabled(MenuAssistenzaActivity.this, abroad);
			}
		});
		dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

			@Override
			public void onActionClick(View view) {
				if (checkRicordami != null
						&& checkRicordami.getPayload().isSmartUser()
						&& actionsListener.isAssistanceAvailable()) {
					final CheckFragment fragment = CheckFragment.newInstance(null, true);
					fragment.setCallback(new CheckFragment.CheckFragmentCallback() {

						@Override
						public void onPinComplete(String pin) {
							// The username is set from the payload's access token before the
							// presenter checks the PIN against the same reminder result.
							Repository.getInstance().setUsername(
									checkRicordami.getPayload().getAccessToken(),
									MenuAssistenzaActivity.this);
							actionsListener.handleReminderCheck(
									MenuAssistenzaActivity.this, pin, checkRicordami);
						}

						@Override
						public void onOtpComplete(String otp) {
							//implementazione non necessaria
						}
					});

					fragment.show(getSupportFragmentManager(), CheckFragment.TAG);
				} else {
					// Hands the reminder result back under the key "checkRicordami", so the caller
					// can continue the activation flow.
					final Intent intent = new Intent();
					intent.putExtra("checkRicordami", checkRicordami);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void showAssistanceMessage(String message) {

		DialogUtils.showRestartDialog(getSupportFragmentManager(), getHostContext(), message);
	}

	/**
	 * An OTP error is shown only when a CheckFragment is found by its tag and is visible;
	 * otherwise the error is dropped.
	 */
	@Override
	public void showOtpError(ErrorCheckOtp errorCheckOtp) {
		final CheckFragment fragment = (CheckFragment) getSupportFragmentManager()
				.findFragmentByTag(CheckFragment.TAG);
		if (fragment != null && fragment.isVisible()) {
			fragment.showError(errorCheckOtp);
		}
	}

	/**
	 * Builds the call confirmation dialog. The left button reloads the number and requests the
	 * call only when that number is real, meaning non-empty and not the no-number placeholder, and
	 * no authenticated-call number is stored yet. In that case the normalized number is saved
	 * first. The right button asks the presenter to init assistance and closes the activity.
	 */
	public GenericDialogFragment buildConfirmCallDialog(String numeroTelefono, final boolean abroad) {
		final GenericDialogFragment fragment = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo,
				"Avviso", "Stai chiamando la filiale online dal numero di cellulare " + numeroTelefono
						+ ". Se lo desideri, puoi modificarlo prima di avviare la chiamata",
				getString(R.string.continua), getString(R.string.modifica_ora));

		fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

			@Override
			public void onActionClick(View view) {
				loadPhoneNumber();
				// Comparing against the placeholder string keeps the "no number" text from ever
				// being stored or dialled as a number.
				if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(getString(R.string.chiamata_autenticata_no_number))) {
					if (TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroChiamataAutenticata(MenuAssistenzaActivity.this))) {
						SharedPreferencesService.newInstance().setNumeroChiamataAutenticata(
								RubricaUtils.normalizePhoneNumber(phoneNumber), MenuAssistenzaActivity.this);
						actionsListener.requestAssistanceCall(MenuAssistenzaActivity.this, phoneNumber, motivoCode, instradamentoCode, abroad);
					}
				}
			}
		});

		fragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

			@Override
			public void onActionClick(View view) {
				actionsListener.initAssistance(MenuAssistenzaActivity.this);
				finish();
			}
		});

		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void showAssistanceStatus(String numeroTelefono, boolean abroad) {
		// The presenter supplies the number to confirm; the dialog is rebuilt on each call, so its
		// listeners always see the current field values.
		buildConfirmCallDialog(numeroTelefono, abroad).show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void showLocationPrompt(Context context, boolean abroad) {
		// Forwards the given context and abroad flag straight to the presenter's location
		// handling.
		actionsListener.setLocationEnabled(context, abroad);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so the custom fonts apply to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void setLoading(boolean value) {

	}

	@Override
	public void showRetry() {
		DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void showContent() {
		DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	public void hideProgress43() {
		DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
	}

	@Override
	public Context getHostContext() {
		return this;
	}

	/**
	 * Picks the source payload by mode: the pending context payload in prelogin, the current one
	 * otherwise. If no user number is stored, the normalized context number is saved. If a stored
	 * one differs, it is replaced and the stored authenticated-call number is cleared. phoneNumber
	 * then takes the stored call number, or the normalized context number, or finally the
	 * placeholder. For example, stored "A" and context "B" give a stored user number of B and a
	 * cleared call number, so phoneNumber becomes normalized B.
	 */
	private void loadPhoneNumber() {
		String checkContextNumber = null;
		try {
			if (Repository.getInstance().isUserFromPreLogin2() && SessionDataManager.getInstance() != null) {
				checkContextNumber = extractMobileNumber(
						SessionDataManager.getInstance().getPendingContextPayload());
			} else if (!Repository.getInstance().isUserFromPreLogin2() && SessionDataManager.getInstance() != null) {
				checkContextNumber = extractMobileNumber(SessionDataManager.getInstance().getContextPayload());
			}

			if (TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroTelefonoUser(this))){
				SharedPreferencesService.newInstance().setNumeroTelefonoUser(
						RubricaUtils.normalizePhoneNumber(checkContextNumber), this);
			} else {
				if (!RubricaUtils.normalizePhoneNumber(checkContextNumber).
						equals(RubricaUtils.normalizePhoneNumber(SharedPreferencesService.newInstance().getNumeroTelefonoUser(this)))){
					SharedPreferencesService.newInstance().setNumeroTelefonoUser(
							RubricaUtils.normalizePhoneNumber(checkContextNumber), this);
					SharedPreferencesService.newInstance().setNumeroChiamataAutenticata("", this);
				}
			}

			phoneNumber = sharedPreferencesService.getNumeroChiamataAutenticata(this);
			LogUtils.logInfo("MenuAssistenzaActivity", "mSharedPreferencesService.returnNumeroChiamataAutenticata(this) --> [" + phoneNumber + "]");

			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumber = RubricaUtils.normalizePhoneNumber(checkContextNumber);
				if(TextUtils.isEmpty(phoneNumber)){
					RubricaUtils.normalizePhoneNumber(
							SharedPreferencesService.newInstance().getNumeroTelefonoUser(this));
				}
				if (TextUtils.isEmpty(phoneNumber)) {
					phoneNumber = getString(R.string.chiamata_autenticata_no_number);
				}
			}

		} catch (Exception e) {
			if (TextUtils.isEmpty(SharedPreferencesService.newInstance()
					.getNumeroChiamataAutenticata(MenuAssistenzaActivity.this))) {
				phoneNumber = getString(R.string.chiamata_autenticata_no_number);
			} else {
				phoneNumber = RubricaUtils.getNormalizedPhoneNumber(SharedPreferencesService
						.newInstance().getNumeroChiamataAutenticata(MenuAssistenzaActivity.this));
			}
		}
	}

	/**
	 * Returns the customer profile's mobile number, or null when the payload, user or profile is
	 * missing or the number is blank according to RubricaUtils.isBlank.
	 */
	private String extractMobileNumber(final ContextPojoPayload contextPojoPayload) {
		if (contextPojoPayload != null && contextPojoPayload.getUser() != null
				&& contextPojoPayload.getUser().getCustomerProfile() != null
				&& !RubricaUtils.isBlank(contextPojoPayload.getUser().getCustomerProfile().getCellulare())) {
			return contextPojoPayload.getUser().getCustomerProfile().getCellulare();
		}
		return null;
	}

	/**
	 * Maps the guide title text to a GuideActivity guide type. "SMARTWATCH" and any unmatched code
	 * start GuideActivity without a GUIDE_TYPE_TAG extra. guideCode is non-null here because
	 * binding happens only when the extra exists, and a switch on a null String would throw.
	 */
	private void bindGuideClickListener(TextView guideTitle, final String guideCode){
		guideTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuAssistenzaActivity.this, GuideActivity.class);
				switch (guideCode){
					case "PRELIEVO CARDLESS":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.CARDLESS_ATM_SMART);
						break;
					case "PRELIEVO EMERGENZA":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.CARDLESS_EMERGENCY_WITHDRAWAL);
						break;
					case "CERTIFICA CONTATTO":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.ADDRESSBOOK_CERTIFY_CONTACT);
						break;
					case "PAGAMENTO JIFFYPAY":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.JIFFY_SEND_RECEIVE);
						break;
					case "PAGAMENTO PAYGO":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.PAYGO_PAYMENT);
						break;
					case "SCANSIONA":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.SCAN_DOCUMENTS);
						break;
					case "ATTIVAZIONE JIFFYPAY":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.JIFFY_ACTIVATION);
						break;
					case "ATTIVAZIONE PAYGO":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.PAYGO_ACTIVATION);
						break;
					case "ATTIVAZIONE ULTRASUONI JIFFYPAY":
						intent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.JIFFY_ULTRASOUNDS_ACTIVATION);
						break;
					case "SMARTWATCH":
						break;
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Announces "attendere prego" for accessibility only when the progress view is not already
	 * visible. Progress is then shown inside a visible CheckFragment if there is one, otherwise on
	 * the activity's own progress view.
	 */
	@Override
	public void showAssistanceMenu() {
		final CheckFragment fragment = (CheckFragment) getSupportFragmentManager()
				.findFragmentByTag(CheckFragment.TAG);
		if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
			AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.attendere_prego));
		}
		if (fragment != null && fragment.isVisible()) {
			fragment.showProgress();
		} else {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors showAssistanceMenu: it announces that loading is complete only if the progress view
	 * was visible, then hides progress in the visible CheckFragment or in the activity.
	 */
	@Override
	public void hideAssistanceMenu() {
		final CheckFragment fragment = (CheckFragment) getSupportFragmentManager()
				.findFragmentByTag(CheckFragment.TAG);
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.caricamento_completato));
		}
		if (fragment != null && fragment.isVisible()) {
			fragment.hideProgress();
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	@Nullable
	public Location getCurrentLocation() {
		return currentLocation;
	}

	@Override
	public void onConnected(@Nullable Bundle savedInstanceState) {
		// Without coarse-location permission or a Geocoder the location is not read, and
		// currentLocation keeps its previous value.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED && Geocoder.isPresent()) {
			currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	protected void onStart() {
		// Uses the same guard as onCreate, which is the only place that builds the client.
		if (Repository.getInstance().isUserFromPreLogin2() && checkRicordami != null) {
			googleApiClient.connect();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (Repository.getInstance().isUserFromPreLogin2() && checkRicordami != null) {
			googleApiClient.disconnect();
		}
		super.onStop();
	}
}

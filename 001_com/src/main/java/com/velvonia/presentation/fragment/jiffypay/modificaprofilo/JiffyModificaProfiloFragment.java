/*
 * Runs the JiffyPay profile edit screen: it shows the profile state, a spinner of linked accounts
 * or cards and the linked mobile number, and drives two flows through the presenter. To change the
 * number, a Continua click calls submitCellNumber, and the answer arrives in
 * showCellNumberSimulation. That method either pushes a JiffyOtsCheckFragment for a code or
 * repeats the simulation with no code, and showCellNumberConfirmed then builds a prelogin profile
 * and moves the activity on. A profile update is authorised through CheckFragment or a fingerprint
 * dialog, then passes through submitProfileUpdate and ends in showUpdateResult. Progress,
 * navigation and prelogin state are held by the hosting JiffyActivity, which the callbacks cast
 * getActivity() to.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyModificaProfiloContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyModificaProfiloPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiOperativi;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the presenter's View and also receives the callbacks of CheckFragment (PIN) and
 * OtsCheckFragment (code entered, cancel, resend); actionsListener stays null until
 * onPresenterReady runs, so every presenter call assumes the presenter is already attached.
 */
@WithPresenter(presenterClass = JiffyModificaProfiloPresenter.class)
public class JiffyModificaProfiloFragment extends PresenterHelperFragment implements
		JiffyModificaProfiloContracts.View, CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {

	/**
	 * Put at the start of the fillTextAndSpinner2 and createNewContattoJiffy2 log lines; for this
	 * class it reads "JiffyModificaProfiloFragment, ".
	 */
	public final String logPrefix = getClass().getSimpleName() + ", ";
	private JiffyModificaProfiloContracts.ActionsListener actionsListener;

	/**
	 * Assigned in showLoading; the later callbacks use it only while it is non-null and visible,
	 * and otherwise send progress and errors elsewhere.
	 */
	CheckFragment checkFragment;
	Spinner contoSpinner;
	LabelledComponent cellulareComponent;
	/**
	 * Built in onCreateView with the delete confirmation texts; onOtpComplete dismisses it if it
	 * is added.
	 */
	GenericDialogFragment dialogFragment;
	private LinearLayout continuaLayout;
	private LabelledComponent contoComponent;
	/**
	 * A new list filled in onCreate from the payload's rapporti; the spinner adapter is built over
	 * this list, not over the payload's own list.
	 */
	private List<RapportiJiffy> rapporti;
	private ErrorView errorView;
	private JiffyOtsCheckFragment otsCheckFragment;
	/**
	 * Passed to submitProfileUpdate: "SW" or "PS" as set by showLoading from isProfileValid, or
	 * "TC" after a fingerprint success.
	 */
	private String authType;
	private ResponseCheckJiffyProfilePayload profilePayload;
	private boolean daPrelogin;
	/**
	 * Becomes true once the code screen has been shown; onPause unregisters the presenter bus only
	 * while this is false, so the bus stays registered while this fragment is paused beneath the
	 * code screen.
	 */
	private boolean otsShown = false;
	private String smsCodeTag;
	/**
	 * The number read on the last valid Continua click; createNewContattoJiffy2 writes this value,
	 * not the current field text, into the prelogin profile.
	 */
	private String numeroCellulare = "";

	public JiffyModificaProfiloContracts.ActionsListener getActionsListener() {
		return actionsListener;
	}

	/**
	 * Crea una nuova istanza di JiffyModificaProfiloFragment.
	 *
	 * @return Una nuova istanza di JiffyModificaProfiloFragment.
	 */
	public static JiffyModificaProfiloFragment newInstance(final boolean mDaPrelogin, final ResponseCheckJiffyProfilePayload profiloJiffy ) {
		// The keys CONTACT and DA_PRELOGIN must match the keys read in onCreate and written in
		// onSaveInstanceState, otherwise the payload is lost on recreation.
		Bundle args = new Bundle();
		args.putParcelable("CONTACT",profiloJiffy);
		args.putBoolean("DA_PRELOGIN",mDaPrelogin);
		JiffyModificaProfiloFragment fragment = new JiffyModificaProfiloFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logInfo("JIFFY","onCreate");
		// Tags analytics with the JiffyPay settings feature, the profile flow and the
		// modify-profile step each time the fragment is created.
		TealiumUtils tealiumManager = new TealiumUtils(getActivity());

		if (tealiumManager!=null) {
			tealiumManager.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni), getString(R.string.tealium_flusso_name_jiffy_profilo), getString(R.string.tealium_step_name_modifica_profilo));
		}

		// On first creation the values come from the arguments set by newInstance; after
		// recreation they come from the bundle written by onSaveInstanceState.
		if (savedInstanceState== null){
			LogUtils.logInfo("JIFFY","onCreate savedInstanceState == null");
			profilePayload = getArguments().getParcelable("CONTACT");
			daPrelogin =  getArguments().getBoolean("DA_PRELOGIN");
			smsCodeTag =  getArguments().getString("SMS_CODE_TAG");
		}else{
			LogUtils.logInfo("JIFFY","onCreate savedInstanceState != null");
			profilePayload = savedInstanceState.getParcelable("CONTACT");
			daPrelogin = savedInstanceState.getBoolean("DA_PRELOGIN");
		}
		// If the payload's list is null, addAll throws a NullPointerException; the catch logs it
		// and rapporti stays an empty list rather than null.
		try {
			rapporti = new ArrayList<>();
			if(profilePayload!=null) {
				rapporti.addAll(profilePayload.getlRapporti());
			}
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the payload and the prelogin flag survive recreation; the other fields are rebuilt
		// from them or reset.
		outState.putParcelable("CONTACT", profilePayload);
		outState.putBoolean("DA_PRELOGIN",daPrelogin);
	}

	@Override
	protected void onPresenterReady(Presenter presenter) {
		this.actionsListener = (JiffyModificaProfiloPresenter) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is rebuilt each time the view is created, so a new view never reuses an older
		// dialog instance.
		dialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, null, getResources().getString(R.string.jiffy_dialog_elimina), getResources().getString(R.string.jiffy_dialog_no), getResources().getString(R.string.jiffy_dialog_si_elimina));

		View view = inflater.inflate(R.layout.fragment_jiffy_modifica_profilo, container, false);

		errorView = (ErrorView)view.findViewById(R.id.error_view_fragment_modifica_profilo);
		errorView.refresh();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		RelativeLayout backLayout = (RelativeLayout) getView().findViewById(R.id.back);

		continuaLayout = (LinearLayout) getView().findViewById(R.id.continua);

		contoComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_conto_associato);
		contoComponent.getLabel().setPadding(0, 0, 0, 5);

		cellulareComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_cellulare_associato);
		cellulareComponent.getLabel().setPadding(0, 0, 0, 5);


		// The phone field is an InputView held inside the labelled component; its current typeface
		// is kept and only the style is forced to bold.
		InputView cellulare = (InputView) cellulareComponent.getComponent();

		Typeface typeFace = cellulare.getTypeface();

		cellulare.setTypeface(typeFace, Typeface.BOLD);

		// A chain of checks on the number: the field must not be empty, it must match the regex
		// resource, and RangeValidator(9, 11) must accept it.
		Validators.AndChainValidator validatoreCellulare = new Validators.AndChainValidator();
		validatoreCellulare.add(new NoEmptyFieldValidator());
		validatoreCellulare.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
		validatoreCellulare.add(new RangeValidator(9, 11));

		cellulareComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
		cellulareComponent.setValidator(validatoreCellulare);
		// Each setError pairs a validator id with the message to show when that link of the chain
		// fails.
		cellulareComponent.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
		cellulareComponent.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));
		cellulareComponent.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

		// The account spinner has a single check, SpinnerNotEmptyAddressBookValidator, under its
		// own error key.
		Validators.AndChainValidator validatoreConto = new Validators.AndChainValidator();
		validatoreConto.add(new SpinnerNotEmptyAddressBookValidator());

		contoComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_EMPTY_CONTO));
		contoComponent.setValidator(validatoreConto);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back pops the back stack immediately rather than waiting for the next frame.
				getFragmentManager().popBackStackImmediate();
			}
		});

		// The screen is filled here and again in onResume, so on first display it runs twice; each
		// run rebuilds the adapter and resets the selection and the phone text from
		// profilePayload.
		fillTextAndSpinner2();
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void setLoading(boolean loading) {
		((JiffyActivity) getActivity()).setLoading(loading);
	}

	@Override
	public void showRetry() {
		((JiffyActivity) getActivity()).showRetry();
	}

	@Override
	public void showContent() {
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void hideProgress43() {
		DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	/**
	 * Binds profilePayload to the view: the state row, the account spinner and its label, the
	 * phone field and the Continua listener. It does nothing when there is no view, and any
	 * exception inside is logged, leaving the later steps unbound for that run.
	 */
	private void fillTextAndSpinner2() {

		if (getView() != null) {

			try {

				LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try getting mContoCartaComponent");


				TextView title = (TextView) getView().findViewById(R.id.profile_state_title);
				TextView value = (TextView) getView().findViewById(R.id.profile_state_value);

				title.setText(getString(R.string.jiffy_stato_profilo_label));
				title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_323232));
				// The status text is chosen by isHasJiffy, showing either active or inactive.
				value.setText(profilePayload.isHasJiffy() ? getString(R.string.attivo):getString(R.string.disattivo));
				value.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_323232));
				getView().findViewById(R.id.jiffy_profile_status).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_extra_F8F8F8));

				contoSpinner = (Spinner) contoComponent.getComponent();
				contoSpinner.setPrompt(getString(R.string.spinner_header_conto_carta));

				// The spinner is set up only when both the payload and its list exist; the adapter
				// still shows the rapporti copy made in onCreate.
				if (profilePayload != null && profilePayload.getlRapporti() != null) {

					LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1 before HeaderSpinnerAdapter declaration");

					HeaderSpinnerAdapter<RapportiJiffy> adapter = new HeaderSpinnerAdapter<>(getActivity().getApplicationContext(), android.R.id.text1, rapporti);

					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					contoSpinner.setAdapter(adapter);
					// Position 1 is the first real entry, since position 0 is the header; it stays
					// selected when the loop below finds no active entry.
					contoSpinner.setSelection(1);

					contoComponent.setVisibility(View.VISIBLE);

					TextView contoLabel = contoComponent.getLabel();

					// With both account and card the label becomes the combined text, with only an
					// account it is the account text, and with only a card it is the card text;
					// with neither, the label keeps its layout text.
					if (profilePayload.containsConto()) {
						LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1, setting text containsConto, jiffy_detail_conto");

						contoLabel.setText(getString(R.string.jiffy_detail_conto_star));

						if (profilePayload.containsCarta()) {
							LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1, setting text containsCarta jiffy_detail_conto_carta");

							contoLabel.setText(getString(R.string.jiffy_detail_conto_carta_star));
						}
					} else if (profilePayload.containsCarta()) {
						LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1, setting text containsCarta jiffy_detail_carta");

						contoLabel.setText(getString(R.string.jiffy_detail_carta_star));
					}

					boolean found = false;
					int i = 0;

					// Seleziona il primo rapporto attivo (la posizione 0 dello spinner è l'header)
					while (!found && i < contoSpinner.getAdapter().getCount() - 1) {
						LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1 while loop, i:[" + i + "]");

						if (((RapportiJiffy) contoSpinner.getAdapter().getItem(i)).getFlgAttivo()) {
							LogUtils.logInfo("JIFFY", logPrefix + "fillTextAndSpinner(), try, size > 1 while loop, i:[" + i + "], setting selection:i+1");

							contoSpinner.setSelection(i + 1);
							found = true;
						}
						i++;
					}
				}

				EditText amount = (EditText) cellulareComponent.getComponent();
				amount.setInputType(InputType.TYPE_CLASS_PHONE);
				// Text and content description are set only when the stored number is non-null;
				// each run overwrites whatever the user typed before the fragment was resumed.
				if (profilePayload != null) {
				    if (profilePayload.getUtente() != null && profilePayload.getUtente().getNumeroTelefono() != null){
                        amount.setText(profilePayload.getUtente().getNumeroTelefono());
                        amount.setContentDescription(RubricaUtils.spaceOutCharacters(profilePayload.getUtente().getNumeroTelefono()));
                    }
				}

				continuaLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Nothing is sent unless errorView.validate(true) passes. Then the
						// keyboard is hidden, the number is stored in numeroCellulare, progress is
						// shown and the presenter is asked to simulate the change.
						if (errorView.validate(true)) {

							try {

									InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

									inputManager.hideSoftInputFromWindow(continuaLayout.getWindowToken(), 0);

									EditText amount = (EditText) cellulareComponent.getComponent();
									numeroCellulare = amount.getText().toString();

									((JiffyActivity) getActivity()).showProgress();

									actionsListener.submitCellNumber(getContext(),numeroCellulare);

						} catch (Exception e) {
							LogUtils.logError("RUBRICA", "Errore nella compilazione dell'oggetto Contatto");
							LogUtils.logThrowable(e);
						}


						}

					}
				});
			} catch (Exception e) {
				LogUtils.logError("JIFFY", "errore imprevisto fillTextAndSpinner: " + e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
			}
		}
	}

	@Override
	public void showCellNumberSimulation(ResponseSaveNumeroCellulareSimulationNetwork simulationNetwork) {
		((JiffyActivity)getActivity()).hideProgress();
		try {
			// Continues only on an OK exit code with a tech payload; the OTS value read from that
			// payload decides whether a code screen is needed.
			if(simulationNetwork != null && simulationNetwork.getExitCode()!=null && simulationNetwork.getExitCode().equalsIgnoreCase("OK") && simulationNetwork.getTechPayload() != null){
				String ots = simulationNetwork.getTechPayload().getOTS();

				// An OTS value that is empty or "false" (case ignored) means no code step, so the
				// simulation is repeated at once with a null code.
				if(!ots.equalsIgnoreCase("") && !ots.equalsIgnoreCase("false")){
					otsShown = true;

					Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);

					// A resend brings the simulation back while the code screen is already on top.
					// In that case the existing screen is reused: its errors are cleared and its
					// message is updated, instead of stacking a second one.
					if (fragment != null&& fragment instanceof JiffyOtsCheckFragment) {
						((JiffyOtsCheckFragment)fragment).clearErrors();
						((JiffyOtsCheckFragment)fragment).setDescription(String.format(getString(R.string.bonifico_ots),ots));
					} else {
						// The OTS value is formatted into the message, and the code screen is
						// added on top of this fragment instead of replacing it, so this fragment
						// and its state stay beneath it under the back stack name
						// JiffyOtsCheckFragment.
						String messaggio = String.format(getString(R.string.certifica_inserisci_ots_con_codice),ots);
						otsCheckFragment = JiffyOtsCheckFragment.newInstance(this, getString(R.string.modifica_cellulare_codice_old_num_jiffy), getString(R.string.toolbar_modifica_jiffypay), 0, messaggio);

						getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, 0).add(R.id.page_container, otsCheckFragment).addToBackStack("JiffyOtsCheckFragment").commit();
					}
				} else {
					actionsListener.simulateCellNumberUpdate(getContext(),null);
				}
			} else if (simulationNetwork.getReturnMessages()!=null && simulationNetwork.getReturnMessages().getERROR()!=null  && simulationNetwork.getReturnMessages().getERROR().get(0) != null && simulationNetwork.getReturnMessages().getERROR().get(0).getMessage() != null) {
				showError(simulationNetwork.getReturnMessages().getERROR().get(0).getMessage());
			}
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	@Override
	public void showCellNumberConfirmed(ResponseSaveNumeroCellulareConfirmationNetwork confermaNumero) {
		((JiffyActivity)getActivity()).hideProgress();
		try {
			Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);


			if (confermaNumero != null && confermaNumero.getExitCode() != null && confermaNumero.getExitCode().equalsIgnoreCase("OK")) {
				// On OK, a visible OtsCheckFragment on top is popped first so that the next screen
				// opens from this one; isJiffyEnabled then chooses the summary if the limits are
				// already active, or the limits setting otherwise.
				if (fragment != null && fragment instanceof OtsCheckFragment && fragment.isVisible()) {
					getFragmentManager().popBackStackImmediate();
				}
				if (JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getActivity())) {//L'utente ha già abilitato i limiti Jiffy Veloce
					LogUtils.logInfo("JIFFY", "I limiti JiffyPay Veloce sono attivi, quindi mostro il dettaglio.");
					showDettaglio();
				} else {//L'utente non aveva precedentemente abilitato i limiti Jiffy Veloce
					LogUtils.logInfo("JIFFY", "I limiti JiffyPay Veloce NON sono attivi, quindi mostro prima le impostazioni dei limiti.");

					showLimitsSetting();
				}

			} else if (confermaNumero.getReturnMessages()!=null && confermaNumero.getReturnMessages().getERROR()!=null  && confermaNumero.getReturnMessages().getERROR().get(0) != null && confermaNumero.getReturnMessages().getERROR().get(0).getMessage() != null) {

				// The error path also removes the code screen before the outcome screen is shown.
				if (fragment != null && fragment instanceof OtsCheckFragment && fragment.isVisible()) {
					getFragmentManager().popBackStackImmediate();
				}


				showError(confermaNumero.getReturnMessages().getERROR().get(0).getMessage());
			}
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	public void showLimitsSetting() {

		LogUtils.logInfo("JIFFY", "showLimitsSetting");

		// The prelogin profile is set on the activity before it is told which screen to open.
		createNewContattoJiffy2();
		((JiffyActivity) getActivity()).goToModificaLimiti();
	}

	public void showDettaglio() {

		LogUtils.logInfo("JIFFY", "showDettaglio");

		createNewContattoJiffy2();
		((JiffyActivity) getActivity()).goToRiepilogoModifica();
	}

	@Override
	public void showLoading() {
		// Opens the CheckFragment dialog; authType records "SW" when the presenter reports a valid
		// profile and "PS" otherwise, and the same flag goes to the dialog.
		authType = (actionsListener.isProfileValid() ? "SW" : "PS");

		checkFragment = CheckFragment.newInstance(JiffyModificaProfiloFragment.this,actionsListener.isProfileValid());
		checkFragment.show(getFragmentManager(), CheckFragment.TAG);

	}

	@Override
	public void hideLoading() {
		// Opens the fingerprint dialog. On success the OTP goes on with authType "TC", but only if
		// page_container still holds a fragment; on failure showLoading opens the PIN dialog
		// instead.
		final FingerprintAuthDialogFragment fetchFragment = FingerprintAuthDialogFragment.newInstance();
		fetchFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
			@Override
			public void onSuccess(String otp) {
				authType = "TC";
				try {
					// Check if fragment from which this method is called is still attached and active.
					final Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);
					if (fragment != null) {
						onSilentOTPGenerated(otp);
					}
				} catch (Exception e) {
					LogUtils.logThrowable(e);
				}
			}

			@Override
			public void onFailure() {
				showLoading();
			}
		});
		fetchFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
	}

	@Override
	public void showConfirmation(){
		// The check dialog is closed only while it is visible; otherwise the call does nothing.
		if (checkFragment!=null &&  checkFragment.isVisible()) {
			checkFragment.hideProgress();
			checkFragment.dismiss();
		}
	}

	/**
	 * Builds the profile given to JiffyActivity.setPreloginProfile: the user with the new number,
	 * the single selected rapporto, and the operating and prelogin limits. Any exception is
	 * logged, and then no profile is set.
	 */
	private void createNewContattoJiffy2() {

		try {

			ResponseCheckJiffyProfilePayload tempPayload = new ResponseCheckJiffyProfilePayload();

			EditText amount = (EditText) cellulareComponent.getComponent();

				// The user is set on the new payload and its number is set to numeroCellulare, and
				// only when the stored number exists.
				if(profilePayload.getUtente().getNumeroTelefono() != null &&  amount.getText() != null) {

					String newCellulareNormalizzato;
					String oldCellulareNormalizzato;
					oldCellulareNormalizzato = RubricaUtils.getNormalizedPhoneNumber(profilePayload.getUtente().getNumeroTelefono());
					newCellulareNormalizzato = RubricaUtils.getNormalizedPhoneNumber(amount.getText().toString());
					tempPayload.setUtente(profilePayload.getUtente());
					tempPayload.getUtente().setNumeroTelefono(numeroCellulare);


				}

			RapportiJiffy targetAddressBookRecordElenco = new RapportiJiffy();


			// With more than one rapporto the spinner selection is used, and with exactly one that
			// entry is used; an empty list throws, and the catch leaves the activity's profile
			// unset.
			if (profilePayload.getlRapporti().size() > 1) {
				LogUtils.logInfo("JIFFY", logPrefix + "createNewContattoJiffy(), size > 1");
				targetAddressBookRecordElenco = (RapportiJiffy) contoSpinner.getAdapter().getItem(contoSpinner.getSelectedItemPosition());
			} else {
				targetAddressBookRecordElenco = profilePayload.getlRapporti().get(0);
			}

			// The chosen entry is also stored in the static JiffyActivity.rapportiJiffy, where any
			// code can read it through the class.
			JiffyActivity.rapportiJiffy = targetAddressBookRecordElenco;

			ArrayList<RapportiJiffy> outRapportiJiffy = new ArrayList<>();

			outRapportiJiffy.add(targetAddressBookRecordElenco);

			tempPayload.setlRapporti(outRapportiJiffy);

			LimitiOperativi mLimitiOperativi = new LimitiOperativi();

			// The operating limits are taken from the payload when present, otherwise a new empty
			// object is used.
			if (profilePayload.getLimitiOperativi() != null) {
				mLimitiOperativi = profilePayload.getLimitiOperativi();
			}

			tempPayload.setLimitiOperativi(mLimitiOperativi);

			LimitiPrelogin mLimitiPrelogin = new LimitiPrelogin();

			// Missing prelogin limits become "-1" for the maximum amount, the daily operation
			// count and the daily limit.
			if (profilePayload.getLimitiPrelogin() != null) {
				mLimitiPrelogin = profilePayload.getLimitiPrelogin();
			} else {
				mLimitiPrelogin.setMaxImporto("-1");
				mLimitiPrelogin.setNumeroOperazioniGiorno("-1");
				mLimitiPrelogin.setLimiteGiorno("-1");
			}

			tempPayload.setLimitiPrelogin(mLimitiPrelogin);

			((JiffyActivity) getActivity()).setPreloginProfile(tempPayload);
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}

	}

	@Override
	public void showUpdateResult(ResponseAttivazioneJiffyNetwork result) {

		// Ends the profile update; the check dialog is closed first so that the outcome screen is
		// not shown under it.
		if (checkFragment!=null &&  checkFragment.isVisible()) {
			checkFragment.hideProgress();
			checkFragment.dismiss();
		}

		if (result != null && result.getExitCode() != null && result.getExitCode().equalsIgnoreCase("OK")) {

			try{
				// On OK the stored value is cleared with null; a failure here is only logged and
				// the success screen is still shown.
				Repository.getInstance().saveNinthValue(null, getContext());
			}catch (Exception e){
				LogUtils.logThrowable(e);
			}

			// The success outcome replaces page_container and is added to the back stack, so Back
			// returns to this screen.
			JiffyEliminaEsitoFragment fragment = JiffyEliminaEsitoFragment.newInstance(true);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			fragmentTransaction.replace(R.id.page_container, fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		} else if (result.getReturnMessages()!=null && result.getReturnMessages().getERROR()!=null  && result.getReturnMessages().getERROR().get(0) != null && result.getReturnMessages().getERROR().get(0).getMessage() != null) {
				// Reached only when a non-OK response carries a first error message; the failure
				// outcome screen is shown.
				showEliminaEsitoError();
		}


	}

	public void showEliminaEsitoError(){

		JiffyEliminaEsitoFragment fragment = JiffyEliminaEsitoFragment.newInstance(false);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		// Replaces page_container with the failure outcome and adds it to the back stack, so Back
		// returns here.
		fragmentTransaction.replace(R.id.page_container, fragment).addToBackStack(null);
		fragmentTransaction.commit();

	}

	@Override
	public void showError(String message) {
		showEliminaEsitoError();
	}

	@Override
	public void showNetworkError(ErrorNetwork result) {
		((JiffyActivity)getActivity()).hideProgress();
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container);
		try {
			// Errors are routed in this order: the visible check dialog, then this class in
			// page_container (through the dialog in showNetworkError4), then an OtsCheckFragment
			// in page_container; if none matches, nothing is shown.
			if (checkFragment!=null && checkFragment.isVisible()) {
				checkFragment.hideProgress();
				checkFragment.showError(result);
			} else if (fragment!= null&& fragment instanceof JiffyModificaProfiloFragment) {
                ((JiffyModificaProfiloFragment) fragment).showNetworkError4(result);
			} else if (fragment!= null&& fragment instanceof OtsCheckFragment) {
				((OtsCheckFragment) fragment).showNetworkError(result);
			}
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	private void showNetworkError4(ErrorNetwork result){
		// Picks the message in this order: a pinErrors entry keyed by the message, then the raw
		// message, then the first ERROR message, then the generic text. For example, an empty
		// message with one non-empty ERROR entry shows that entry.
		String error = getString(R.string.generic_error_message);

		if (result != null) {
			if(!TextUtils.isEmpty(result.getMessage()) && ErrorMapUtils.pinErrors.containsKey(result.getMessage())){
				error = ErrorMapUtils.pinErrors.get(result.getMessage());
			} else if(!TextUtils.isEmpty(result.getMessage())){
				error = result.getMessage();
			} else if((result.getReturnMessages()!=null) && result.getReturnMessages().getERROR() != null && result.getReturnMessages().getERROR().length > 0 && !TextUtils.isEmpty(result.getReturnMessages().getERROR()[0].getMessage())){
				error = result.getReturnMessages().getERROR()[0].getMessage();
			}
		}
		DialogUtils.showMessageDialog(getFragmentManager(),getContext(), error);
	}

	@Override
	public void showValidationError(ErrorNetwork result) {
		((JiffyActivity)getActivity()).hideProgress();
		Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);
		// A validation failure goes to the code screen when it is on top, so it can show the error
		// itself; otherwise a message dialog is shown here.
		if (fragment != null&& fragment instanceof JiffyOtsCheckFragment) {
			((JiffyOtsCheckFragment) fragment).showNetworkError(result);
		} else {
			showNetworkError4(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refills the screen from profilePayload and clears any progress left by the activity when
		// returning to this fragment.
		fillTextAndSpinner2();

		((JiffyActivity) getActivity()).hideProgress();


	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.logInfo("JIFFY","onPause");
		try {
			// Unregisters the bus only before a code screen has been shown; if the bus was already
			// unregistered, the exception is logged.
			if (!otsShown) {
				otsShown = false;
				getActionsListener().unregisterBus();
			}
		} catch (Exception e) {
			LogUtils.logError("JIFFY", "JiffyModificaFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.logInfo("JIFFY","onDestroy");

		try {
			// Unregistering can fail if onPause already did it. The exception is logged and
			// loadProfile() still runs; it closes the presenter's OTP manager.
			getActionsListener().unregisterBus();
		} catch (Exception e) {
			LogUtils.logError("JIFFY", "JiffyModificaFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
		}
		actionsListener.loadProfile();
	}

	@Override
	public void onPinComplete(String mPin) {
		LogUtils.logInfo("JIFFY","onPinInserted");
		// The PIN from CheckFragment goes to confirmCellNumberUpdate, not to submitProfileUpdate.
		actionsListener.confirmCellNumberUpdate(getContext(),mPin);
	}

	@Override
	public void onSilentOTPGenerated(String mOTP) {
		LogUtils.logInfo("JIFFY","onSilentOTPGenerated");
		// A silently generated OTP follows the same path as one the user typed in.
		onOtpComplete(mOTP);
	}

	/*
	* Metodo callback richiamato quando si inserisce il PIN/OTP
	* @param otp - pin inserito dall'utente
	* */
	@Override
	public void onOtpComplete(String otp) {
		if (dialogFragment.isAdded()) {
			dialogFragment.dismiss();
		}
		// Progress goes to the check dialog when it is visible, otherwise to the activity; the
		// update sends the unchanged profilePayload with the current authType.
		if (checkFragment!=null &&  checkFragment.isVisible()) {
			checkFragment.showProgress();
		} else {
			((JiffyActivity)getActivity()).showProgress();
		}
		actionsListener.submitProfileUpdate(getActivity(),profilePayload,otp,authType);
	}

	@Override
	public void onCodeConfirmed(int requestCode, String code) {
		// The entered code runs the simulation again with that code; requestCode is not used.
		actionsListener.simulateCellNumberUpdate(getContext(),code);
		((JiffyActivity)getActivity()).showProgress();
	}

	@Override
	public void onCancelled(int requestCode) {
		// Drops the reference and pops the code screen; otsShown keeps its value, so onPause still
		// leaves the bus registered.
		otsCheckFragment = null;
		getFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onResendRequested(int requestCode) {

		// Resends using the current field text, not numeroCellulare; the answer returns through
		// showCellNumberSimulation, which updates the code screen already on top.
		String mNumeroTelefono = ((EditText) cellulareComponent.getComponent()).getText().toString();

		actionsListener.submitCellNumber(getContext(),mNumeroTelefono);
		((JiffyActivity)getActivity()).showProgress();
	}

}

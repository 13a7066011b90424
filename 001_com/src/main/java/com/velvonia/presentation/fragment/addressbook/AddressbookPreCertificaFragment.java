/*
 * Runs the limits step of certifying an addressbook contact. It embeds a child limits fragment and
 * asks for confirmation before handing validation to that fragment. The checked contact then goes
 * to the presenter, which answers through the View methods: success opens the confirmation
 * fragment with OTS/OTP arguments, and failures show in errorView. The presenter is rebuilt and
 * registered to the bus on every onResume and unregistered in onStop and onDestroy. A contact with
 * a blank id must first be saved through startPreCertification, which onResume offers in a dialog
 * that cannot be cancelled.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.AddressbookPreCertificaContracts;
import com.velvonia.applogic.presenters.AddressbookCertificaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class AddressbookPreCertificaFragment extends Fragment implements AddressbookPreCertificaContracts.View,
		AddressbookEditContactLimitsFragment.ErrorPresenter {

	/**
	 * Log tag shared by the lifecycle and click logging below.
	 */
	private final static String TAG = "AddressbookPreCertificaFragment";
	/////////////////////////////////////////////////////////////////////////
	// INSTANCE VARIABLES

	// Models
	private Contatto contact;

	// UI
	private AddressbookEditContactLimitsFragment limitsFragment = null;
	// View
	private ErrorView errorView;
	/**
	 * Filled by setInfoText on each onResume.
	 */
	private TextView infoView;

	// Network
	private AddressbookPreCertificaContracts.ActionListener presenter;

	/////////////////////////////////////////////////////////////////////////
	// FRAGMENT LIFECYCLE

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tags analytics with the rubrica feature, the certify-contact flow and the limits step.
		TealiumUtils tealiumUtils = new TealiumUtils(getActivity() );
		if( tealiumUtils!=null ){
			tealiumUtils.attachTealiumFeatures(
					getString(R.string.tealium_funzionalita_name_rubrica),
					getString(R.string.tealium_flusso_name_certifica_contatto),
					getString(R.string.tealium_step_name_limiti) );
		}

		// The fragment must be created with arguments holding a Contatto under "CONTACT".
		// onResume, setInfoText and the limits fragment all use this value.
		contact = (Contatto) getArguments().getParcelable("CONTACT");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtils.logInfo(TAG,"onCreateView called");

		// Refreshes the host activity before the layout is inflated.
		setupRubrica();

		View view = inflater.inflate(R.layout.fragment_addressbook_certifica , container, false);
		errorView = (ErrorView) view.findViewById(R.id.error_view);

		infoView = (TextView) view.findViewById(R.id.addressbook_certifica_info);

		// Confirm opens the confirmation dialog in OnContinuaListener, and cancel pops the back
		// stack.
		view.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new OnContinuaListener());
		view.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new OnAnnullaListener());
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Button cancelButton = (Button) view.findViewById(R.id.toolbar_cancel_button);
		Button confirmButton = (Button) view.findViewById(R.id.toolbar_confirm_button);
		TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
		cancelButton.setText(R.string.certifica_annulla);
		confirmButton.setText(R.string.certifica_contatto_continua);
		String text = getString(R.string.certifica_contatto_header);
		toolbarTitle.setText(text);
		toolbarTitle.setContentDescription(text);

		// Screen readers hear the title followed by the loading-complete string.
		String announceText = text + ". " + getString(R.string.caricamento_completato);
		AccessibilityUtils.announceOnView(getActivity(), announceText,
				view );

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Built or reused here, after onCreate has read contact. Certification starts with the
		// contact the callback hands back, not with this fragment's field.
		limitsFragment = (AddressbookEditContactLimitsFragment) getChildFragmentManager().findFragmentById(R.id.certifica_container);
		// After recreation the child fragment manager may already hold the limits fragment. It is
		// only added when none was found, so a second copy is never stacked in the container. The
		// error presenter and callback are set on both new and reused instances.
		boolean isNewLimitsFragment = limitsFragment == null;
		if (isNewLimitsFragment) {
			limitsFragment = AddressbookEditContactLimitsFragment.newInstance(contact, true);
		}
		limitsFragment.setErrorPresenter(this);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		limitsFragment.setCheckValuesCallback(new AddressbookEditContactLimitsFragment.CheckValuesCallback() {
			@Override
			public void onContactChecked(Contatto contatto) {
				// Each presenter callback (success, imported contact, both error kinds) hides this
				// loader again.
				showLoader();
				// Uses the presenter from the most recent onResume. The callback fires on user
				// action, after resume has run.
				presenter.certifyContact(getActivity(), contatto);
			}
		});
		if (isNewLimitsFragment) {
			// A reused fragment is already in the container, so the transaction is only committed
			// for a new one.
			ft.add(R.id.certifica_container, limitsFragment).commit();
		}
	}

	private void setupRubrica(){
		RubricaUtils.refreshActivity(getActivity());
	}

	/*
		The presenter is created during onResume() instead of onCreate()/onCreateView() so that it
		is created and registered to the bus again once it has been unregistered in onStop().
		A presenter left from a resume without a stop is unregistered first.
	 */
	@Override
	public void onResume() {
		super.onResume();

		LogUtils.logInfo(TAG,"onResume called");

		// The bus may already be unregistered by onStop. The exception is then logged and ignored,
		// so the old presenter never stays registered next to the new one.
		if (presenter != null) {
			try{
				presenter.unregisterBus();
			}catch (Exception e){
				LogUtils.logError("RUBRICA", "AddressbookPreCertificaFragment - onResume excpetion: il bus è stato probabilmente già de-registrato");
			}
		}
		// Built on the Repository singleton with this fragment as the View. Presenter results come
		// back through the overrides below.
		presenter = new AddressbookCertificaPresenter(Repository.getInstance(), this);

		//Register to the event bus
		presenter.registerBus();
		// Needs infoView, which onCreateView has set by the time onResume runs.
		setInfoText();
		// A blank id means the contact is not saved, and this dialog is shown on every resume
		// while that holds. Blank names become "". For example, nome "Mario" with cognome null
		// gives "<text> Mario , <text2>".
		if (RubricaUtils.isBlank(contact.getIdContatto())) {

			String nome = RubricaUtils.isBlank(contact.getNome()) ? "" : contact.getNome();
			String cognome = RubricaUtils.isBlank(contact.getCognome()) ? "" : contact.getCognome();
			GenericDialogFragment dialog = GenericDialogFragment.newInstance(
					R.drawable.icon_info_small,
					"",
					getString(R.string.dialog_add_certify_contact)
							+ " " + nome + " " + cognome + ", " + getString(R.string.dialog_add_certify_contact2)
					, getString(R.string.dialog_no_annulla)
					, getString(R.string.dialog_si_salva));
			dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
				@Override
				public void onActionClick(View view) {
					RubricaUtils.refreshActivityView(getActivity());
					// The save answer arrives in showPreCertifyContact, which replaces contact
					// with the returned one.
					presenter.startPreCertification(getContext(), contact);
				}
			});
			dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
				@Override
				public void onActionClick(View view) {
					// Torna alla lista dei contatti se il contatto non viene salvato
					getFragmentManager().popBackStackImmediate();
				}
			});
			// non fare cancellare il dialog
			dialog.setCancelable(false);

			// Shown on the activity's fragment manager, so the dialog is not tied to this
			// fragment's child manager.
			dialog.show(getActivity().getSupportFragmentManager(),
					GenericDialogFragment.TAG);
		}
	}

	private void setInfoText(){
		String contactName = contact.getNome()!=null ? contact.getNome(): "";
		String contactSurname = contact.getCognome()!=null ? contact.getCognome(): "";

		String personValue;
		if(contact.isContattoPersonale()){
			personValue = getString(R.string.certifica_info_tuo_contatto);
		}else{
			personValue = String.format(getString(R.string.certifica_info_altro_contatto), contactName, contactSurname);
		}

		String infoValue = String.format(getString(R.string.certifica_info_tradizionale), personValue);

		// Nuova info di certificazione per tutti i contatti
		infoValue = getString(R.string.certifica_info_tradizionale_new);

		infoView.setText(infoValue);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

		LogUtils.logInfo(TAG, "onDestroy called");

		//Unregister the event bus
		try{
			// If onResume never ran, presenter is null; the resulting exception is caught and
			// logged like an already-unregistered bus.
			presenter.unregisterBus();
		}catch (Exception e){
			LogUtils.logError("RUBRICA", "AddressbookPreCertificaFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			// Stops bus delivery while the fragment is not visible; onResume creates and registers
			// a new presenter.
			presenter.unregisterBus();
		}catch (Exception e){
			LogUtils.logError("RUBRICA", "AddressbookPreCertificaFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// ERROR PRESENTER INTERFACE CONFORMANCE

	@NonNull
	@Override
	public ErrorView getErrorView() {
		// Used by the limits fragment, through ErrorPresenter, to show its own errors in this
		// fragment's view.
		return errorView;
	}

	/////////////////////////////////////////////////////////////////////////
	// FRAGMENT HELPERS

	private void showLoader() {
		// The progress method depends on the host activity type; any other host shows no loader.
		if( getActivity() instanceof AddressbookActivity ){
			((AddressbookActivity)getActivity()).showProgress();
		}else if( getActivity() instanceof HomeActivity ){
			((HomeActivity)getActivity()).showHomeProgress();
		}
	}

	private void hideLoader() {
		if( getActivity() instanceof AddressbookActivity ){
			((AddressbookActivity)getActivity()).hideProgress();
		}else if( getActivity() instanceof HomeActivity ){
			((HomeActivity)getActivity()).hideHomeProgress();
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// UI
	class OnContinuaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LogUtils.logInfo(TAG, "On Continua clicked");

			// A null contact only logs and no dialog appears.
			if (contact != null) {
				//Recupera i valori del contatto
				String contactName = contact.getNome()!=null ? contact.getNome(): "";
				String contactSurname = contact.getCognome()!=null ? contact.getCognome() :"";
				String nickname = contact.getNickname() != null ? contact.getNickname() : "";

				String message;
				// The nickname wording is used only when both name and surname are null or empty.
				// For example, nome null with cognome "" uses the nickname string.
				if(TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactSurname)){
					// To show that the user is certifying a contact created with the nickname
					message = String.format(getString(R.string.certifica_dialog_content_nickname), nickname);
				}else{
					message = String.format(getString(R.string.certifica_dialog_content), contactName, contactSurname);

				}

				final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
						R.drawable.icon_info_small,
						null,
						message,
						getString(R.string.dialog_no_annulla),
						getString(R.string.dialog_si_salva) );
				dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View v) {
						// Dismiss before popping so the dialog does not outlive the fragment it
						// belongs to.
						dialog.dismiss();
						 goBack();
					}
				});
				dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View v) {
						dialog.dismiss();
						// Validation is delegated to the limits fragment. Certification itself
						// starts from the CheckValuesCallback set in onActivityCreated.
						limitsFragment.checkValues();
					}
				});
				dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

			} else {
				LogUtils.logInfo(TAG,"Il contatto da certificare non è presente.");
			}
		}
	}

	class OnAnnullaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LogUtils.logInfo(TAG, "On Annulla clicked");
			goBack();
		}
	}

	public void goBack() {
		// popBackStack is asynchronous; the pop runs on the next fragment manager pass.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/////////////////////////////////////////////////////////////////////////
	// PRESENTER INTERACTION

	@Override
	public Context getContext() {
		// Returns the host activity, which is null while the fragment is detached.
		return getActivity();
	}

	@Override
	public void setLoading(boolean active) {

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
	public void showPreCertifySuccess(TechPayload response, String trnID, Contatto certifingContact) {
		LogUtils.logInfo(TAG, "goToConfermaCertificazione called");
		hideLoader();
		AddressbookConfermaCertificaFragment confermaCertificaFragment = new AddressbookConfermaCertificaFragment();
		// Replace fragment
		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// Passa il valore dell'OTS
		Bundle args = new Bundle();

		// otsAvailable is true for any OTS other than "false" in any case, including null. "FALSE"
		// gives false. With a null response all three values stay false or null.
		boolean otsAvailable = false;
		boolean isOTP = false;
		String sms_code = null;
		if (response != null) {
			isOTP = response.isOTP();
			sms_code = response.getOTS();
			if (!"false".equalsIgnoreCase(response.getOTS())) {
				otsAvailable = true;
			}
		}
		args.putBoolean(AddressbookConfermaCertificaFragment.ARG_OTS_AVAILABLE, otsAvailable);
		args.putBoolean("NEED_OTP", isOTP);
		args.putString("SMS_CODE_TAG", sms_code);
		args.putParcelable("CONTACT", certifingContact);
		args.putString("trnID", trnID);
		confermaCertificaFragment.setArguments(args);

		// Replaces content_frame in the activity's manager and adds to the back stack, so back
		// returns to this fragment.
		transaction.addToBackStack("AddressbookConfermaCertificaFragment");
		transaction.replace(R.id.content_frame, confermaCertificaFragment);
		transaction.commit();
	}

	@Override
	public void showPreCertifyContact(Contatto certifingContact) {

		//Aggiornare il contatto
		contact = certifingContact;
		hideLoader();
		GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", "Il contatto è stato importato correttamente", getString(R.string.ok));
		dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void showPreCertifyError(ErrorNetwork errorNetwork) {
		LogUtils.logInfo(TAG, "handleErrorNetwork called");
		hideLoader();
		// Errors are shown inline in errorView after the loader is hidden, and no navigation
		// happens.
		errorView.showNetworkErrors(errorNetwork);
	}

	@Override
	public void showPreCertifySimulationError(WrapperErrorCertificaSimulation simulationError) {
		LogUtils.logInfo(TAG, "handleErrorNetwork called");
		hideLoader();
		// The simulation wrapper is unwrapped to its ErrorNetwork so both error kinds render the
		// same way.
		errorView.showNetworkErrors(simulationError.getErrorNetwork());
	}


}

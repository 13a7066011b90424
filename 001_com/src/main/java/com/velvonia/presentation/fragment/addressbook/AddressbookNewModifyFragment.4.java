package com.velvonia.presentation.fragment.addressbook;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.TakePictureActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.CausaleFilter;
import com.velvonia.presentation.views.inputfilter.EmojiFilter;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment di Apertura form di creazione/modifica contatto alla rubrica
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

	private RubricaElementsContracts.ActionsListener actionsListener;

	public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

	private ImageView contactImage;

	private ImageView cameraImage;

	/**
	 * Request codes 239, 107 and 229 must stay distinct, because the result callbacks switch on
	 * them.
	 */
	private static final int PHOTO_ACTIVITY_REQUEST = 239;

	private static LinearLayout headerLayout;

	private final static int PERMISSION_STORAGE = 107;

	private final static int PERMISSION_CAMERA = 229;

	private Uri photoUri = null;

	private boolean isNewContact;

	Contatto contact;
	Contatto originalContact;

	ArrayList<LinearLayout> contactLayouts;

	TextView nicknameView;

	InputView nameInput;

	InputView companyNameInput;

	ArrayList<LinearLayout> bankSections;

	ArrayList<LinearLayout> cardItems;

	ArrayList<LinearLayout> addressLayouts;

	ArrayList<LinearLayout> containersL;

	ArrayList<LinearLayout> containersM;

	ArrayList<LinearLayout> containersN;

	private List<Country> countries;

	private List<Spinner> countrySpinners;

	// associa ad ogni IBAN una lista di riferimenti alle TextView delle filiali
	HashMap<String, List<TextView>> ibanLabelsByIban;

	HashMap<String, List<Spinner>> fiscaliSpinnerMap;

	private List<TextView> labelViews;

	boolean modified = false;

	@Override
	public void showCertifySimulation(ResponseCertificaSimulationNetwork responseSimulation) {
		LogUtils.logInfo(TAG, "addOtsInputFragment");

		// A null response or payload only hides the loader and shows no error.
		if (responseSimulation != null && responseSimulation.getPayload() != null) {
			RubricaUtils.goToOtsFragment(responseSimulation, getActivity(), contact);
		} else {
			hideLoading();
		}
	}

	@Override
	public void showSaved() {
		// The view is reloaded before the dialog is shown on the activity's fragment manager.
		RubricaUtils.reloadActivityView(getActivity());
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
	}

	@Override
	public void showDeleted() {
		RubricaUtils.reloadActivityView(getActivity());
	}

	private void hideLoader() {
		RubricaUtils.refreshActivity(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bus is registered on every resume and unregistered in onPause.
		actionsListener.registerBus();

		RubricaUtils.setSoftInputModeResize(getActivity());

		if (isNewContact)
			AccessibilityUtils.announceOnView(getActivity(), getString(R.string.attendere_prego) + ". "
					+ getString(R.string.address_book_new) + " " + getString(R.string.caricamento_completato), null);
		else
			AccessibilityUtils.announceOnView(getActivity(), getString(R.string.attendere_prego) + ". "
					+ getString(R.string.address_book_modify) + " " + getString(R.string.caricamento_completato), null);
	}

	public void returnSelectedContact(String idContact) {
		Intent intent;
		// In ADD_CONTACT mode the caller receives originalContact with the new id under
		// "ADDRESSBOOK_PICK_CONTACT_FIELD". JIFFY gets an empty OK result, and any other mode
		// leaves the activity open.
		if ((getActivity() instanceof AddressbookActivity) && (((AddressbookActivity) getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT)) {
			originalContact.setIdContatto(idContact);
			intent = new Intent();
			intent.putExtra("ADDRESSBOOK_PICK_CONTACT_FIELD", originalContact);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		else {
			if ((getActivity() instanceof AddressbookActivity) && (((AddressbookActivity) getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.JIFFY)) {
				intent = new Intent();
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.logInfo("RUBRICA", "onPause");
		// onDestroy unregisters again, so a second unregister can throw. The exception is caught
		// and only logged.
		try{
			actionsListener.unregisterBus();
		}catch (Exception e){
			LogUtils.logError("RUBRICA","AddressbookNewModifyFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
		}
		RubricaUtils.setSoftInputModePan(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.logInfo("RUBRICA", "onDestroy");
		try{
			actionsListener.unregisterBus();
		}catch (Exception e){
			LogUtils.logError("RUBRICA","AddressbookNewModifyFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
		}
	}

	public void openCamera() {
		Intent intent = new Intent(getActivity(), TakePictureActivity.class);
		startActivityForResult(intent, PHOTO_ACTIVITY_REQUEST);
	}

	private boolean hasStoragePermission() {
		return(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean hasCameraPermission() {
		return(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
	}

	private void requestStoragePermission() {
		requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_STORAGE);
	}

	private void requestCameraPermission() {
		requestPermissions(new String[] { Manifest.permission.CAMERA }, PERMISSION_CAMERA);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// permission was granted: ask for the other one or open the camera
			switch (requestCode) {
				case PERMISSION_STORAGE:
					if (hasCameraPermission())
						openCamera();
					else
						requestCameraPermission();
					break;
				case PERMISSION_CAMERA:
					if (hasStoragePermission())
						openCamera();
					else
						requestStoragePermission();
					break;
			}
		} else {
			LogUtils.logInfo("RUBRICA", "Permission Denied");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PHOTO_ACTIVITY_REQUEST:
				// Only RESULT_OK is handled. If data is null, getData throws, and the catch below
				// logs it, leaving the photo unchanged.
				if (resultCode == Activity.RESULT_OK) {
					LogUtils.logWarning("RUBRICA", "foto");
					try {
						photoUri = data.getData();

						// The label changes only when a URI came back. The bitmap steps still run
						// with a null URI, and any failure ends in the catch.
						if (photoUri != null) {
							TextView textView = (TextView) headerLayout.findViewById(R.id.add_modify_photo_label);
							textView.setText(getString(R.string.add_modify_foto));
						}

						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);

						bitmap = RubricaUtils.rotateAndScaleBitmap(bitmap, getActivity(), photoUri);

						RubricaUtils.saveBitmapToTempFile(bitmap, getActivity());

						// The old photo is evicted from Picasso's cache so the previous image is
						// not shown again.
						if (contact.getPhotoUri() != null) {
							Picasso.with(getActivity()).invalidate(contact.getPhotoUri());
						}

						contactImage.setVisibility(View.VISIBLE);
						cameraImage.setVisibility(View.GONE);

						// NO_CACHE and NO_STORE skip the memory cache on read and write. A new
						// image behind a reused URI is therefore loaded fresh.
						Picasso.with(getActivity()).load(photoUri)
								.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CropTransformation(photoUri))
								.into(contactImage);

					} catch (Exception e) {
						LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
						LogUtils.logThrowable(e);
					}
				}
				break;
		}
	}

	private void reloadContact(Contatto contact) {
		showDeleteConfirmDialog();
	}

	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void addBankFields(LinearLayout parent, LayoutInflater inflater) {
		// Each layout is inflated without a parent and only attached later through parent.addView.
		final LinearLayout viewNickname = (LinearLayout) inflater.inflate(
				R.layout.item_modify_edit_contact_generic, null);
		final LinearLayout viewFiliale = (LinearLayout) inflater.inflate(
				R.layout.item_modify_text_contact_generic, null);
		final LinearLayout viewCausale = (LinearLayout) inflater.inflate(
				R.layout.item_modify_edit_contact_generic, null);
		LabelledComponent labelledNickname = (LabelledComponent) viewNickname.findViewById(R.id.labelled_generico);
		LabelledComponent labelledFiliale = (LabelledComponent) viewFiliale.findViewById(R.id.labelled_text_generico);
		LabelledComponent labelledCausale = (LabelledComponent) viewCausale.findViewById(R.id.labelled_generico);
		labelledFiliale.getLabel().setText(getString(R.string.add_filiale));
		final TextView filialeView = (TextView) labelledFiliale.getComponent();
		filialeView.setText(getString(R.string.add_vuoto));

		// aggiungi watcher per individuare modifiche
		TextWatcher btw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				modified = true;
			}
		};

		labelledNickname.getLabel().setText(getString(R.string.add_nickname_iban));

		final EditText nicknameBank = (EditText) labelledNickname.getComponent();
		nicknameBank.setContentDescription(getString(R.string.add_nickname_iban));
		nicknameBank.addTextChangedListener(btw);

		parent.addView(viewNickname);

		final LinearLayout viewIban = (LinearLayout) inflater.inflate(
				R.layout.item_modify_spinner_iban_contact_generic, null);

		LabelledComponent labelledIban = (LabelledComponent) viewIban.findViewById(R.id.labelled_iban_generico);
		LabelledComponent labelledBic = (LabelledComponent) viewIban.findViewById(R.id.labelled_bic_generico);

		final Spinner spinner = (Spinner) labelledIban.getComponent();
		spinner.setPrompt(getString(R.string.spinner_header_paese));
		labelledIban.getLabel().setText(getString(R.string.add_paese));
		final LabelledComponent labelledIban2 = (LabelledComponent) viewIban.findViewById(R.id.labelled_generico);

		labelledIban.setValidableTag(this.getResources().getString(R.string.ERROR_KEY_INVALID_COUNTRY));
		labelledIban.setValidator(new SpinnerNotEmptyAddressBookValidator());

		// Until a country is picked, the field gets the full IBAN checks, the same as for a SEPA
		// country.
		setIbanValidation(labelledIban2, true);

		HeaderSpinnerAdapter<Country> countryAdapter = new HeaderSpinnerAdapter<Country>(viewIban.getContext(),
				android.R.id.text1, countries);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(countryAdapter);

		countrySpinners.add(spinner);

		final TextView ibanLabel = (TextView) labelledIban2.getLabel();
		final EditText ibanInput = (EditText) labelledIban2.getComponent();
		final LabelledComponent labelledBic2 = labelledBic;
		ibanInput.setContentDescription(getString( R.string.category_iban));
		ibanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				if (!focus) {
					// The key is trimmed and uppercased, so " it60x " and "IT60X" map to the same
					// list.
					String ibanString = ((TextView) v).getText().toString().trim().toUpperCase();
					LogUtils.logWarning("RUBRICA", "IBAN " + ibanString);

					// Only values longer than 15 characters trigger the branch lookup. A
					// 14-character entry just shows "-" in the branch field.
					if (ibanString.length() > 15) {
						actionsListener.retrieveFiliale(getActivity(), ibanString);
					} else {
						filialeView.setText("-");
					}

					if (ibanString != null) {
						List<TextView> tmp = new ArrayList<TextView>();

						// Every focus loss appends this branch view again. The same view can
						// therefore appear more than once under one key, and it stays under
						// earlier keys after the IBAN is edited.
						if (ibanLabelsByIban.containsKey(ibanString)) {

							tmp = ibanLabelsByIban.get(ibanString);
							tmp.add(filialeView);
							ibanLabelsByIban.put(ibanString, tmp);
						} else {
							tmp.add(filialeView);
							ibanLabelsByIban.put(ibanString, tmp);
						}
					}
				}
			}
		});

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The null guard skips the update when the spinner has no selected item. Otherwise
				// the item is cast to Country, since the adapter is built from the countries list.
				if (spinner.getSelectedItem() != null) {
					boolean isSepa = ((Country) spinner.getSelectedItem()).isAderenteSepa();
					LogUtils.logWarning("RUBRICA", "sepa " + isSepa);
					// For a non-SEPA country the label changes, the checks drop to non-empty only
					// and the BIC field is shown. For SEPA the IBAN checks return and the BIC
					// field is hidden.
					if (!isSepa) {
						ibanLabel.setText(R.string.add_n_iban);
						setIbanValidation(labelledIban2, false);
						labelledBic2.setVisibility(View.VISIBLE);
					} else {
						ibanLabel.setText(R.string.add_iban);
						setIbanValidation(labelledIban2, true);
						labelledBic2.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				if (spinner.getSelectedItem() != null) {
					boolean isSepa = ((Country) spinner.getSelectedItem()).isAderenteSepa();
					LogUtils.logWarning("RUBRICA", "sepa " + isSepa);
					if (!isSepa) {
						ibanLabel.setText(R.string.add_n_iban);
						setIbanValidation(labelledIban2, false);
						labelledBic2.setVisibility(View.VISIBLE);
					} else {
						ibanLabel.setText(R.string.add_iban);
						setIbanValidation(labelledIban2, true);
						labelledBic2.setVisibility(View.GONE);
					}
				}
			}
		});

		labelledBic.getLabel().setText(getString(R.string.add_bic_iban));

		final EditText bicInput = (EditText) labelledBic.getComponent();

		// The order of the addView calls sets the on-screen order: nickname, country and IBAN,
		// branch, causale.
		parent.addView(viewIban);
		parent.addView(viewFiliale);

		// -----------------------------------------------------------------------------------------
		// ---------------------------------------- CAUSALE
		// ----------------------------------------------
		// -----------------------------------------------------------------------------------------

		labelledCausale.getLabel().setText(getString(R.string.add_causale));

		final EditText causaleInput = (EditText) labelledCausale.getComponent();
		// The filters run in array order. Emoji are dropped first, the text is capped at 140
		// characters, and then CausaleFilter is applied.
		causaleInput.setFilters(new InputFilter[] { new EmojiFilter(), new InputFilter.LengthFilter(140),
				new CausaleFilter() });
		causaleInput.addTextChangedListener(btw);
		causaleInput.setContentDescription(getString(R.string.add_causale));

		parent.addView(viewCausale);

	}

	/**
	 * The non-empty check is added whatever the flag says. A true flag also adds the 15 to 30
	 * length bound and the IBAN regex, and registers the message shown when the regex fails. A
	 * false flag leaves only the non-empty check, which non-SEPA countries use.
	 */
	private void setIbanValidation(LabelledComponent component, boolean setNoEmptyValidator) {
		Validators.AndChainValidator chainNoEmptyAndRegex = new Validators.AndChainValidator();
		chainNoEmptyAndRegex.add(new NoEmptyFieldValidator());

		component.setValidator(chainNoEmptyAndRegex);

		if (setNoEmptyValidator) {
			chainNoEmptyAndRegex.add(new RangeValidator(15, 30));
			chainNoEmptyAndRegex.add(new RegexValidator(getString(R.string.validator_iban_regex),
					getString(R.string.validator_iban_characters_message)));
			component.setError(RegexValidator.validatorId, getResources()
					.getString(R.string.validator_iban_characters_message));
		}

		component.setValidableTag(this.getResources().getString(R.string.ERROR_KEY_INVALID_IBAN));
		// Error id 1L carries the empty-field message in both modes, so an empty field reports the
		// same text whichever country is chosen.
		component.setError(1L, this.getResources()
				.getString(R.string.validator_no_empty_field_message));
	}

}

package com.velvonia.presentation.fragment.addressbook;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds editable address and vehicle blocks for a contact at runtime. Several maps group spinners
 * under a key taken from the contact or the selected item.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private List<Spinner> vehicleTypeSpinners;

    Contatto contact;
    ArrayList<LinearLayout> contactLayouts;
    ArrayList<LinearLayout> carTaxViews;
    ArrayList<LinearLayout> addressLayouts;

    /**
     * Keyed by province codice; one key can hold several comune spinners.
     */
    HashMap<String, List<Spinner>> comuneSpinnersByProvince;
    /**
     * Keyed by the residence's comune value.
     */
    HashMap<String, List<Spinner>> comuneSpinnersByComune;
    /**
     * Keyed by the residence's nazione value.
     */
    HashMap<String, List<Spinner>> countrySpinnersByNation;
    /**
     * Keyed by the residence's provincia value.
     */
    HashMap<String, List<Spinner>> provinceSpinnersByProvince;

    /**
     * Set to true by the text watchers below on any edit of a watched field.
     */
    boolean modified = false;
    ArrayList<LinearLayout> addressViews;
    /**
     * Keyed by the lowercased codice of an institution's first vehicle type, or "" when it has
     * none.
     */
    HashMap<String, List<Spinner>> cardSpinners;
    HashMap<String, List<TipoVeicolo>> vehicleTypesByKey;

    private List<TextView> textViews;
    private List<Spinner> countrySpinners;
    private List<Spinner> provinceSpinners;
    private List<Spinner> regionSpinners;

    /**
     * Raised by addAddressBlock and lowered by that block's delete action.
     */
    private int addressCount = 0;

    private List<Country> countries;
    private List<Provincia> provinces;
    private List<Comune> comuni;
    private List<EntePar> institutions;
    private List<TipoVeicolo> vehicleTypes;
    private List<TipoVeicolo> defaultVehicleTypes;

    private RubricaElementsContracts.ActionsListener actionsListener;

    /**
     * Adds country, località, province, comune, CAP and street rows for one residence. Each
     * spinner's choice enables or hides the rows that depend on it.
     */
    public void addAddressFields(final IndirizzoResidenza residenza, LinearLayout layoutRubricaElement, LayoutInflater inflater) {

        final LinearLayout capLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout indirizzoLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout creaLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout localitaLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent cap = (LabelledComponent) capLayoutItem.findViewById(R.id.labelled_generico);
        LabelledComponent indirizzo = (LabelledComponent) indirizzoLayoutItem.findViewById(R.id.labelled_generico);
        final LabelledComponent localita = (LabelledComponent) localitaLayoutItem.findViewById(R.id.labelled_generico);

        final Validators.AndChainValidator capValidator = new Validators.AndChainValidator();
        // setError ties each message to a validator id, so 1L and capId here must match the ids
        // passed to setError below.
        capValidator.add(Validators.buildValidator(1L));
        capValidator.add(Validators.buildValidator(Validators.capId));
        cap.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CAP));
        cap.setValidator(capValidator);
        cap.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        cap.setError(Validators.capId, getResources().getString(R.string.validator_cap_characters_message));

        indirizzo.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_INDIRIZZO));
        indirizzo.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        indirizzo.setError(Validators.alphanumericWithSpacesId, getResources().getString(R.string.validator_address_characters_message));

        // Località starts hidden and is shown only when a country other than Italy is selected.
        localitaLayoutItem.setVisibility(View.GONE);
        localita.getLabel().setText(getString(R.string.add_localita));
        TextView l = (TextView) localita.getComponent();
        // residenza must not be null; it is dereferenced here and inside the listeners.
        l.setText(residenza.getLocalita());

        // Only sets modified. In this method it is attached only to the address text field.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        final LinearLayout paeseLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent paeseLabelledComponent = (LabelledComponent) paeseLayout.findViewById(R.id.labelled_generico);
        final Spinner spinner = (Spinner) paeseLabelledComponent.getComponent();
        spinner.setPrompt(getString(R.string.spinner_header_paese));
        paeseLabelledComponent.getLabel().setText(getString(R.string.add_paese));
        // A residence without a nazione does not put this spinner into countrySpinnersByNation.
        if (residenza.getNazione() != null) {
            List<Spinner> list = new ArrayList<Spinner>();
            if (countrySpinnersByNation.containsKey(residenza.getNazione())) {
                List<Spinner> listAddress = countrySpinnersByNation.get(residenza.getNazione());
                listAddress.add(spinner);
                countrySpinnersByNation.put(residenza.getNazione(), listAddress);
            } else {
                list.add(spinner);
                countrySpinnersByNation.put(residenza.getNazione(), list);
            }
        }
        HeaderSpinnerAdapter<Country> spinnerAdapter = new HeaderSpinnerAdapter<>(paeseLayout.getContext(), android.R.id.text1, countries);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        countrySpinners.add(spinner);

        final LinearLayout province = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent provinceLabelledComponent = (LabelledComponent) province.findViewById(R.id.labelled_generico);
        final Spinner spinnerProvince = (Spinner) provinceLabelledComponent.getComponent();
        spinnerProvince.setPrompt(getString(R.string.spinner_header_provincia));
        provinceLabelledComponent.getLabel().setText(getString(R.string.add_provincia));

        List<Spinner> list = new ArrayList<Spinner>();
        // A residence without a provincia does not put this spinner into
        // provinceSpinnersByProvince.
        if (residenza.getProvincia() != null) {
            if (provinceSpinnersByProvince.containsKey(residenza.getProvincia())) {
                List<Spinner> listaProvince = provinceSpinnersByProvince.get(residenza.getProvincia());
                listaProvince.add(spinnerProvince);
                provinceSpinnersByProvince.put(residenza.getProvincia(), listaProvince);
            } else {
                list.add(spinnerProvince);
                provinceSpinnersByProvince.put(residenza.getProvincia(), list);
            }
        }
        HeaderSpinnerAdapter<Provincia> spinnerAdapterProvince = new HeaderSpinnerAdapter<>(province.getContext(), android.R.id.text1, provinces);
        spinnerAdapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvince.setAdapter(spinnerAdapterProvince);
        provinceSpinners.add(spinnerProvince);

        final LinearLayout comune = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent comuneLabelledComponent = (LabelledComponent) comune.findViewById(R.id.labelled_generico);
        final Spinner spinnerComuni = (Spinner) comuneLabelledComponent.getComponent();
        spinnerComuni.setPrompt(getString(R.string.spinner_header_comune));
        comuneLabelledComponent.getLabel().setText(getString(R.string.add_comune));
        // this.comuni is the field; the local adapter variable shadows its name. This comune
        // spinner is not added to any spinner list or map here.
        HeaderSpinnerAdapter<Comune> comuni = new HeaderSpinnerAdapter<>(comune.getContext(), android.R.id.text1, this.comuni);
        comuni.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerComuni.setAdapter(comuni);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An id of 0 or a null item counts as no country chosen. Only the province spinner
                // is disabled; visibility of the province, comune and località rows is left as it
                // was.
                if ((spinner.getSelectedItemId() == 0) || (spinner.getSelectedItem() == null)) {
                    spinnerProvince.setEnabled(false);
                    spinnerProvince.setClickable(false);
                    return;
                }
                // The country is matched by its display text, ignoring case. "ITALIA" shows
                // province and comune and hides località; any other country does the reverse and
                // locks the province spinner.
                if ("ITALIA".equalsIgnoreCase(spinner.getSelectedItem().toString())) {
                    province.setVisibility(View.VISIBLE);
                    comune.setVisibility(View.VISIBLE);
                    localitaLayoutItem.setVisibility(View.GONE);
                    spinnerProvince.setEnabled(true);
                    spinnerProvince.setClickable(true);
                } else {
                    province.setVisibility(View.GONE);
                    comune.setVisibility(View.GONE);
                    localitaLayoutItem.setVisibility(View.VISIBLE);
                    spinnerProvince.setEnabled(false);
                    spinnerProvince.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The comune spinner is only enabled once a country is present and a province
                // other than id 0 is chosen.
                if ((spinner.getSelectedItem() == null) || (spinnerProvince.getSelectedItemId() == 0)) {
                    spinnerComuni.setEnabled(false);
                    spinnerComuni.setClickable(false);
                    return;
                }
                if ("ITALIA".equalsIgnoreCase(spinner.getSelectedItem().toString())) {
                    List<Spinner> list = new ArrayList<Spinner>();
                    // The province code is read from the provinces list at the spinner's selected
                    // position, so the adapter's positions must line up with that list's indices.
                    // Every selection appends this comune spinner again, so choosing the same
                    // province twice lists the spinner twice under that code.
                    if (comuneSpinnersByProvince.containsKey(provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice())) {
                        List<Spinner> listSpinner = comuneSpinnersByProvince.get(provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice());
                        listSpinner.add(spinnerComuni);
                        comuneSpinnersByProvince.put(provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice(), listSpinner);
                    } else {
                        list.add(spinnerComuni);
                        comuneSpinnersByProvince.put(provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice(), list);
                    }

                    // A residence without a comune leaves this spinner out of
                    // comuneSpinnersByComune.
                    if (residenza.getComune() != null) {
                        List<Spinner> list_ = new ArrayList<Spinner>();
                        if (comuneSpinnersByComune.containsKey(residenza.getComune())) {
                            List<Spinner> listComuni = comuneSpinnersByComune.get(residenza.getComune());
                            listComuni.add(spinnerComuni);
                            comuneSpinnersByComune.put(residenza.getComune(), listComuni);
                        } else {
                            list_.add(spinnerComuni);
                            comuneSpinnersByComune.put(residenza.getComune(), list_);
                        }
                    }
                    // A comuni search for the chosen province code runs on every Italian province
                    // selection, before the comune spinner is enabled.
                    actionsListener.searchContacts(getActivity(), provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice());
                    spinnerComuni.setEnabled(true);
                    spinnerComuni.setClickable(true);
                } else {
                    spinnerComuni.setEnabled(false);
                    spinnerComuni.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final TextView label = cap.getLabel();
        label.setText(getString(R.string.add_cap));
        label.setContentDescription(getString(R.string.add_cap));
        final TextView capEditText = (TextView) cap.getComponent();

        spinnerComuni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An id of 0 or a null item counts as no comune chosen. The saved CAP, if any, is
                // still shown, so the field is not left empty on load.
                if ((spinnerComuni.getSelectedItemId() == 0) || (spinnerComuni.getSelectedItem() == null)) {
                    if (residenza.getCap() != null) {
                        capEditText.setText(residenza.getCap());
                    }
                    return;
                }
                // A CAP saved on the residence always wins. The chosen comune's CAP only fills the
                // field when the residence has none.
                if (residenza.getCap() != null) {
                    capEditText.setText(residenza.getCap());
                } else {
                    capEditText.setText(((Comune) spinnerComuni.getAdapter().getItem(spinnerComuni.getSelectedItemPosition())).getCap());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Row order on screen: country, località, province, comune, CAP, then the street address
        // added last.
        layoutRubricaElement.addView(paeseLayout);
        layoutRubricaElement.addView(localitaLayoutItem);
        layoutRubricaElement.addView(province);
        layoutRubricaElement.addView(comune);
        layoutRubricaElement.addView(capLayoutItem);

        indirizzo.getLabel().setText(getString(R.string.add_indirizzo));

        final EditText indirizziEditText = (EditText) indirizzo.getComponent();
        indirizziEditText.setContentDescription(getString(R.string.add_indirizzo));
        // The text is set before the watcher is attached, so filling in the saved address does not
        // set modified; only later user edits do.
        indirizziEditText.setText(residenza.getIndirizzo());
        indirizziEditText.addTextChangedListener(textWatcher);

        layoutRubricaElement.addView(indirizzoLayoutItem);
    }

    /**
     * Adds one address block with a delete header, hides the add button and registers the block
     * body in addressViews.
     */
    public void addAddressBlock(final LinearLayout layoutAddresses, LayoutInflater inflater,
                                Contatto contatto,
                                final FrameLayout button) {
        addressCount++;
        layoutAddresses.setVisibility(View.VISIBLE);

        final LinearLayout headerLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout indirizziBodyLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        headerLayoutItem.setVisibility(View.VISIBLE);

        DeleteButton deleteButton = (DeleteButton) headerLayoutItem.findViewById(R.id.delete_item);

        layoutAddresses.addView(headerLayoutItem);

        deleteButton.getLabelTextView();
        // The add button stays hidden while an address block exists and is shown again only by
        // that block's delete action.
        button.setVisibility(View.GONE);

        deleteButton.setLabel(getString(R.string.category_indirizzo));

        addEmptyAddressFields(indirizziBodyLayoutItem, inflater);

        layoutAddresses.addView(indirizziBodyLayoutItem);
        addressViews.add(indirizziBodyLayoutItem);

        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                addressCount--;
                // indexOf returns -1 if the body is no longer in addressViews, and remove(-1)
                // would throw. Hiding the header below keeps the delete action from being reached
                // twice.
                addressViews.remove(addressViews.indexOf(indirizziBodyLayoutItem));
                button.setVisibility(View.VISIBLE);
                headerLayoutItem.setVisibility(View.GONE);
                // The block is hidden, not removed from layoutAddresses, so its views stay in the
                // hierarchy.
                indirizziBodyLayoutItem.setVisibility(View.GONE);
            }
        });
        // Focus moves to the new header so the added block comes into view.
        headerLayoutItem.setFocusable(true);
        headerLayoutItem.requestFocus();
    }

    /**
     * Adds nickname, plate, institution and vehicle type rows. The vehicle type spinner is enabled
     * only once an institution is chosen.
     */
    public void addVehicleFields(LinearLayout layoutRubricaElement, LayoutInflater inflater) {

        final LinearLayout nickNameLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout targaLayoutItem = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent nickName = (LabelledComponent) nickNameLayoutItem.findViewById(R.id.labelled_generico);
        LabelledComponent targa = (LabelledComponent) targaLayoutItem.findViewById(R.id.labelled_generico);

        Validators.AndChainValidator targaValidator = new Validators.AndChainValidator();
        targaValidator.add(new AlphanumericValidator());
        targaValidator.add(new RangeValidator(7, -1));

        targa.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_TARGA));
        targa.setValidator(targaValidator);
        targa.setError(AlphanumericValidator.validatorId, getResources().getString(R.string.validator_targa_characaters_message));
        // Both validators of the plate chain report the same message, so the user sees one text
        // for either failure.
        targa.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_targa_characaters_message));

        final LinearLayout regione = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent regioneLabelledComponent = (LabelledComponent) regione.findViewById(R.id.labelled_generico);
        final Spinner spinnerHeader3 = (Spinner) regioneLabelledComponent.getComponent();
        spinnerHeader3.setPrompt(getString(R.string.spinner_header_regione));
        regioneLabelledComponent.getLabel().setText(getString(R.string.add_regione_prov));

        HeaderSpinnerAdapter<EntePar> spinnerAdapterHeader3 = new HeaderSpinnerAdapter<>(regione.getContext(), android.R.id.text1, institutions);
        spinnerAdapterHeader3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHeader3.setAdapter(spinnerAdapterHeader3);
        regionSpinners.add(spinnerHeader3);

        final LinearLayout tipo = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labelledTipoLayout = (LabelledComponent) tipo.findViewById(R.id.labelled_generico);
        final Spinner spinnerTipo = (Spinner) labelledTipoLayout.getComponent();
        spinnerTipo.setPrompt(getString(R.string.spinner_header_tipo_veicolo));
        labelledTipoLayout.getLabel().setText(getString(R.string.add_tipo));

        HeaderSpinnerAdapter<TipoVeicolo> tipoSpinnerAdapter = new HeaderSpinnerAdapter<>(tipo.getContext(), android.R.id.text1, vehicleTypes);
        tipoSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(tipoSpinnerAdapter);
        vehicleTypeSpinners.add(spinnerTipo);

        spinnerHeader3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An id of 0 or a null item counts as no institution chosen, and the vehicle type
                // spinner stays disabled.
                if ((spinnerHeader3.getSelectedItemId() == 0) || (spinnerHeader3.getSelectedItem() == null)) {
                    spinnerTipo.setEnabled(false);
                    spinnerTipo.setClickable(false);
                    return;
                }
                // key is never reassigned in this method, so vehicleTypesByKey only receives the
                // "" entry here, and each institution selection overwrites the types stored there.
                String key = "";
                List<TipoVeicolo> types;
                List<Spinner> list = new ArrayList<Spinner>();
                // An institution with no vehicle types falls back to defaultVehicleTypes and
                // groups the spinner under "".
                if (!((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo().isEmpty()) {
                    // The grouping key is the lowercased codice of the institution's first vehicle
                    // type. Other types in its list do not affect the key.
                    if (cardSpinners.containsKey(((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase())) {
                        List<Spinner> listInstitution = cardSpinners.get(((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase());
                        listInstitution.add(spinnerTipo);
                        cardSpinners.put(((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase(), listInstitution);
                    } else {
                        list.add(spinnerTipo);
                        cardSpinners.put(((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase(), list);
                    }
                    types = ((EntePar) spinnerHeader3.getAdapter().getItem(spinnerHeader3.getSelectedItemPosition())).getListaTipiVeicolo();
                } else {
                    list.add(spinnerTipo);
                    // Unlike the branch above, this replaces any earlier "" list with one holding
                    // only this spinner rather than appending to it.
                    cardSpinners.put("", list);
                    types = defaultVehicleTypes;
                }
                vehicleTypesByKey.put(key, types);
                // The whole map is passed, not just the entry written above.
                fillSpinnersByVehicleType(vehicleTypesByKey);
                spinnerTipo.setEnabled(true);
                spinnerTipo.setClickable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Marks the form as modified on edits to the nickname or plate. The watcher is attached
        // before any text is set, so it fires on every change.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        nickName.getLabel().setText(getString(R.string.add_nickname_veicolo));

        final EditText nicknameEditText = (EditText) nickName.getComponent();
        nicknameEditText.setContentDescription(getString(R.string.add_nickname_veicolo));
        nicknameEditText.addTextChangedListener(textWatcher);

        layoutRubricaElement.addView(nickNameLayoutItem);

        targa.getLabel().setText(getString(R.string.add_targa));

        final EditText targaEditText = (EditText) targa.getComponent();
        targaEditText.setContentDescription(getString(R.string.add_targa));
        targaEditText.addTextChangedListener(textWatcher);

        layoutRubricaElement.addView(targaLayoutItem);
        layoutRubricaElement.addView(regione);
        layoutRubricaElement.addView(tipo);
    }

}

package com.velvonia.presentation.fragment.addressbook;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.CodiceFiscaleValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds the address book contact form out of labelled spinners and text fields,
 * each with a validation tag and error message.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View{

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();



    /**
     * Backing data for the spinner adapters built in createLabelledFields. These lists must be
     * filled before the spinners are shown.
     */
    private List<Integer> days;
    private List<Integer> months;
    private List<Integer> years;
    private List<String> genders;
    private List<Country> countries;
    private List<Provincia> provinces;
    private List<Comune> comuni;
    private List<String> coobIdentifiers;
    /**
     * Collect the country and province spinners of both the birth and the residence group, in
     * build order.
     */
    private List<Spinner> countrySpinners;
    private List<Spinner> provinceSpinners;



    private List<TextView> textViews;

    ArrayList<LinearLayout> bankSections;
    ArrayList<LinearLayout> addressLayouts;

    Contatto contact;
    /**
     * Set to true by the shared text watcher after any edit to the three text fields.
     */
    boolean modified = false;

    /**
     * Null until createLabelledFields runs. They are kept as fields so the date and fiscal code
     * components can be read after the form is built.
     */
    LabelledComponent codiceFiscaleField = null;
    LabelledComponent dayField = null;
    LabelledComponent labelM = null;
    LabelledComponent annoField = null;

    LabelledComponent coobbligatoCodiceFiscaleField = null;

    /**
     * Inflates the contact form and appends its rows to the container in this fixed order: birth
     * date, gender, birth country, province and comune, fiscal code, residence country, province
     * and comune, address, co-obligated identifier, co-obligated fiscal code. It calls
     * getResources and getString, so the fragment must be attached. The backing lists and the
     * countrySpinners and provinceSpinners lists must already exist, or the adapters and the add
     * calls get null.
     */
    public void createLabelledFields(LinearLayout container, LayoutInflater inflater){
        LogUtils.logInfo(TAG,"creaLabelledF24");
        // Rows are inflated with a null parent, so the layout_ attributes on each row's root are
        // not applied. The container supplies default layout params when the row is added.
        LinearLayout itemDate = (LinearLayout) inflater.inflate(R.layout.item_modify_date_contact_generic, null);

        // The same layout is inflated three times, giving three independent rows. Each lookup of
        // labelled_generico is done inside its own row rather than in the container, so the
        // repeated id resolves to the right component.
        LinearLayout itemCodiceFiscale = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout itemIndirizzo = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout itemCoobbligatoCodiceFiscale = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        this.dayField = (LabelledComponent) itemDate.findViewById(R.id.labelled_gg_generico);
        this.labelM = (LabelledComponent)itemDate.findViewById(R.id.labelled_mm_generico);
        this.annoField = (LabelledComponent)itemDate.findViewById(R.id.labelled_aaaa_generico);
        this.codiceFiscaleField = (LabelledComponent) itemCodiceFiscale.findViewById(R.id.labelled_generico);
        LabelledComponent addressField = (LabelledComponent) itemIndirizzo.findViewById(R.id.labelled_generico);
        this.coobbligatoCodiceFiscaleField = (LabelledComponent) itemCoobbligatoCodiceFiscale.findViewById(R.id.labelled_generico);

        //Binding
        addressField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_INDIRIZZO));
        addressField.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        addressField.setError(Validators.alphanumericWithSpacesId, getResources().getString(R.string.validator_address_fiscale_characters_message));

        // The fiscal code format check is added first, then the co-obligated and empty-field
        // checks.
        Validators.AndChainValidator andCvaCodiceFiscale = new Validators.AndChainValidator();
        andCvaCodiceFiscale.add(new CodiceFiscaleValidator());
        andCvaCodiceFiscale.add(this.cfCoobbligatoValidator);
        andCvaCodiceFiscale.add(this.emptyFieldsValidator);

        // The fiscal code field reports under its own error key, with the message registered for
        // codiceFiscaleId.
        codiceFiscaleField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CODICE_FISCALE));
        codiceFiscaleField.setValidator(andCvaCodiceFiscale);
        codiceFiscaleField.setError(Validators.codiceFiscaleId, getResources().getString(R.string.validator_cf_message));

        // Marks the contact as modified whenever an edited text changes
        TextWatcher textWatcher = new TextWatcher() {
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

        Spinner spinnerDay = (Spinner) this.dayField.getComponent();
        // These accessibility descriptions are fixed Italian words rather than string resources.
        spinnerDay.setContentDescription("giorno");
        spinnerDay.setPrompt(getString(R.string.spinner_header_giorno));

        Spinner spinnerLabelM = (Spinner) this.labelM.getComponent();
        spinnerLabelM.setContentDescription("mese");
        spinnerLabelM.setPrompt(getString(R.string.spinner_header_mese));

        Spinner spinnerYear = (Spinner) this.annoField.getComponent();
        spinnerYear.setContentDescription("anno");
        spinnerYear.setPrompt(getString(R.string.spinner_header_anno));

        this.dayField.getLabel().setText(getString(R.string.add_data));
        // All three date adapters take the day field's context. The three date spinners live in
        // the same inflated row.
        HeaderSpinnerAdapter dataAdapter = new HeaderSpinnerAdapter<Integer>(this.dayField.getContext(),android.R.id.text1, days);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDay.setAdapter(dataAdapter);


        HeaderSpinnerAdapter mmAdapter = new HeaderSpinnerAdapter<Integer>(this.dayField.getContext(),android.R.id.text1, months);
        mmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLabelM.setAdapter(mmAdapter);

        HeaderSpinnerAdapter yyyyAdapter = new HeaderSpinnerAdapter<Integer>(this.dayField.getContext(),android.R.id.text1, years);
        yyyyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(yyyyAdapter);

        container.addView(itemDate);

        //Binding
        Validators.AndChainValidator newAndChainValidator = new Validators.AndChainValidator();
        newAndChainValidator.add(new SpinnerNotEmptyAddressBookValidator());

        this.dayField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        this.dayField.setValidator(newAndChainValidator);
        // Every spinner's empty-selection message is registered under the same -2L id.
        this.dayField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));
        this.labelM.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        this.labelM.setValidator(newAndChainValidator);
        this.labelM.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        this.annoField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        this.annoField.setValidator(newAndChainValidator);
        this.annoField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        //Genere
        LinearLayout itemGenere = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent genereField = (LabelledComponent) itemGenere.findViewById(R.id.labelled_generico);
        Spinner genereSpinner = (Spinner)  genereField.getComponent();
        genereSpinner.setPrompt(getString(R.string.spinner_header_genere));
        genereField.getLabel().setText(getString(R.string.add_genere));

        HeaderSpinnerAdapter genereAdapter = new HeaderSpinnerAdapter<String>(itemGenere.getContext(),android.R.id.text1, this.genders);
        genereAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genereSpinner.setAdapter(genereAdapter);

        container.addView(itemGenere);

        Validators.AndChainValidator  genereAndChainValidator = new Validators.AndChainValidator();
        genereAndChainValidator.add(new SpinnerNotEmptyAddressBookValidator());
        genereField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_SESSO));
        genereField.setValidator(genereAndChainValidator);
        genereField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        //Nazione
        LinearLayout itemCountry = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent countryField = (LabelledComponent) itemCountry.findViewById(R.id.labelled_generico);
        Spinner countrySpinner = (Spinner)  countryField.getComponent();
        countrySpinner.setPrompt(getString(R.string.spinner_header_paese));
        countryField.getLabel().setText(getString(R.string.add_nazione_nascita));

        HeaderSpinnerAdapter countryAdapter = new HeaderSpinnerAdapter(itemCountry.getContext(),android.R.id.text1, this.countries);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // Birth spinners are added before residence spinners, so index 0 of countrySpinners and
        // provinceSpinners is the birth one and index 1 the residence one. Changing the build
        // order shifts these indexes.
        this.countrySpinners.add(countrySpinner);


        Validators.AndChainValidator  countryAndChainValidator = new Validators.AndChainValidator();
        countryAndChainValidator.add(new SpinnerNotEmptyAddressBookValidator());
        countryField.setValidableTag(getResources().getString(R.string.ERROR_KEY_NAZIONE_NASCITA));
        countryField.setValidator(genereAndChainValidator);
        countryField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        //Provincia
        LinearLayout itemProvincia = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent provinciaField = (LabelledComponent) itemProvincia.findViewById(R.id.labelled_generico);
        Spinner provinciaSpinner = (Spinner)  provinciaField.getComponent();
        provinciaSpinner.setPrompt(getString(R.string.spinner_header_provincia));
        provinciaField.getLabel().setText(getString(R.string.add_provincia_nascita));

        HeaderSpinnerAdapter provinciaAdapter = new HeaderSpinnerAdapter(itemProvincia.getContext(),android.R.id.text1, this.provinces);
        provinciaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinciaSpinner.setAdapter(provinciaAdapter);
        this.provinceSpinners.add(provinciaSpinner);


        //Comune
        LinearLayout itemComune = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent comuneField = (LabelledComponent) itemComune.findViewById(R.id.labelled_generico);
        Spinner comuneSpinner = (Spinner)  comuneField.getComponent();
        comuneSpinner.setPrompt(getString(R.string.spinner_header_comune));
        comuneField.getLabel().setText(getString(R.string.add_comune_nascita));

        HeaderSpinnerAdapter comuneAdapter = new HeaderSpinnerAdapter(itemComune.getContext(),android.R.id.text1, this.comuni);
        comuneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        comuneSpinner.setAdapter(comuneAdapter);

        // Each call gets the country, province and comune spinners of one group, so the birth and
        // residence groups are wired separately. The adapters are set before binding.
        this.bindCountrySpinner(countrySpinner,provinciaSpinner,comuneSpinner);
        this.bindProvinceSpinner(countrySpinner,provinciaSpinner,comuneSpinner);

        // The rows are added only after both bind calls. The add order is the on-screen order.
        container.addView(itemCountry);
        container.addView(itemProvincia);
        container.addView(itemComune);

        //AMBITOFISCALE
        this.codiceFiscaleField.getLabel().setText(getString(R.string.add_cod_fiscale));
        final EditText codiceFiscaleComponent = ((EditText)this.codiceFiscaleField.getComponent());
        codiceFiscaleComponent.setContentDescription(getString(R.string.add_cod_fiscale));
        codiceFiscaleComponent.addTextChangedListener(textWatcher);

        container.addView(itemCodiceFiscale);

        //INDIRIZZO
        //Nazione
        LinearLayout newItemCountry = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent newCountryField = (LabelledComponent) newItemCountry.findViewById(R.id.labelled_generico);
        Spinner newCountrySpinner = (Spinner)  newCountryField.getComponent();
        newCountrySpinner.setPrompt(getString(R.string.spinner_header_paese));
        newCountryField.getLabel().setText(getString(R.string.add_nazione_domicilio));

        // The residence country spinner reads the same countries list as the birth country
        // spinner. The residence province and comune spinners likewise share the provinces and
        // comuni lists.
        HeaderSpinnerAdapter newCountryAdapter = new HeaderSpinnerAdapter(newItemCountry.getContext(),android.R.id.text1, this.countries);
        newCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        newCountrySpinner.setAdapter(newCountryAdapter);
        this.countrySpinners.add(newCountrySpinner);


        //Provincia
        LinearLayout newItemProvincia = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent newProvinciaField = (LabelledComponent) newItemProvincia.findViewById(R.id.labelled_generico);
        Spinner newProvinciaSpinner = (Spinner)  newProvinciaField.getComponent();
        newProvinciaSpinner.setPrompt(getString(R.string.spinner_header_provincia));
        newProvinciaField.getLabel().setText(getString(R.string.add_provincia_domicilio));

        HeaderSpinnerAdapter newProvinciaAdapter = new HeaderSpinnerAdapter(newItemProvincia.getContext(),android.R.id.text1, this.provinces);
        newProvinciaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        newProvinciaSpinner.setAdapter(newProvinciaAdapter);
        this.provinceSpinners.add(newProvinciaSpinner);


        //Comune
        LinearLayout newItemComune = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent newComuneField = (LabelledComponent) newItemComune.findViewById(R.id.labelled_generico);
        Spinner newComuneSpinner = (Spinner)  newComuneField.getComponent();
        newComuneSpinner.setPrompt(getString(R.string.spinner_header_comune));
        newComuneField.getLabel().setText(getString(R.string.add_comune_domicilio));

        HeaderSpinnerAdapter newComuneAdapter = new HeaderSpinnerAdapter(newItemComune.getContext(),android.R.id.text1, this.comuni);
        newComuneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        newComuneSpinner.setAdapter(newComuneAdapter);

        this.bindCountrySpinner(newCountrySpinner,newProvinciaSpinner,newComuneSpinner);
        this.bindProvinceSpinner(newCountrySpinner,newProvinciaSpinner,newComuneSpinner);

        container.addView(newItemCountry);
        container.addView(newItemProvincia);
        container.addView(newItemComune);

        addressField.getLabel().setText(getString(R.string.add_indirizzo_domicilio));
        EditText indirizzoDomicilioComponent = (EditText)addressField.getComponent();
        indirizzoDomicilioComponent.setContentDescription(getString(R.string.add_indirizzo_domicilio));
        indirizzoDomicilioComponent.addTextChangedListener(textWatcher);

        container.addView(itemIndirizzo);

        //Coobbligato
        LinearLayout itemCoobbligatoIdentifier = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent coobbligatoIdentifierField = (LabelledComponent) itemCoobbligatoIdentifier.findViewById(R.id.labelled_generico);
        Spinner coobbligatoIdentifierSpinner = (Spinner)  coobbligatoIdentifierField.getComponent();
        coobbligatoIdentifierSpinner.setPrompt(getString(R.string.spinner_header_identificativo_coob));
        coobbligatoIdentifierField.getLabel().setText(getString(R.string.add_identificativo_coobb));

        // The co-obligated identifier choices come from coobIdentifiers, which must be filled
        // before the form is built.
        HeaderSpinnerAdapter coobbligatoIdentifierAdapter = new HeaderSpinnerAdapter<String>(itemCoobbligatoIdentifier.getContext(),android.R.id.text1, this.coobIdentifiers);
        coobbligatoIdentifierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        coobbligatoIdentifierSpinner.setAdapter(coobbligatoIdentifierAdapter);

        container.addView(itemCoobbligatoIdentifier);

        this.coobbligatoCodiceFiscaleField.getLabel().setText(getString(R.string.add_cod_fiscale_identificativo));
        EditText cFidentificativoComponent = ((EditText)this.coobbligatoCodiceFiscaleField.getComponent());
        cFidentificativoComponent.setContentDescription(getString(R.string.add_cod_fiscale_identificativo));
        cFidentificativoComponent.addTextChangedListener(textWatcher);

        container.addView(itemCoobbligatoCodiceFiscale);
    }
}

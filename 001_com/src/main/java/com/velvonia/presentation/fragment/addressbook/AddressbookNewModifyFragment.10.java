package com.velvonia.presentation.fragment.addressbook;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.velvonia.model.F24;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment for creating or changing an address-book contact. This part builds the F24 fields with
 * their spinners, validators and prefilled values.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();
    /**
     * This flag is set to true by edits in the F24 text fields. Nothing here resets it.
     */
    boolean modified = false;
    InputView companyNameInput;
    LabelledComponent codiceFiscaleField = null;
    LabelledComponent dayField = null;
    LabelledComponent labelM = null;
    LabelledComponent annoField = null;
    LabelledComponent coobbligatoCodiceFiscaleField = null;
    private List<Integer> days;
    private List<Integer> months;
    private List<Integer> years;
    private List<String> coobIdentifiers;
    private List<String> genders;
    private List<Provincia> provinces;
    private List<Comune> comuni;
    private List<Country> countries;
    /**
     * Collects every country spinner built here, for both birth and domicile.
     */
    private List<Spinner> countrySpinners;
    /**
     * Collects every province spinner built here, for both birth and domicile.
     */
    private List<Spinner> provinceSpinners;
    private List<TextView> textViews;
    private RubricaElementsContracts.ActionsListener actionsListener;
    Contatto contact;
    ArrayList<LinearLayout> addressLayouts;
    // Mappe On The Fly
    HashMap<String, List<Spinner>> ibanSpinnerMap;
    /**
     * Maps a stored comune value to the comune spinners registered under it. Entries are added
     * only when the country is ITALIA.
     */
    HashMap<String, List<Spinner>> cellSpinnerMap;
    /**
     * Maps a stored country value to the country spinners that were prefilled with it.
     */
    HashMap<String, List<Spinner>> cardSpinnerMap;
    /**
     * Maps a stored province value to the province spinners that were prefilled with it.
     */
    HashMap<String, List<Spinner>> addressSpinnerMap;

    /**
     * Builds the F24 block of the contact form into layout and prefills it from f24. The lists
     * days, months, years, genders, countries, provinces, comuni and coobIdentifiers, the lists
     * countrySpinners and provinceSpinners, and the four spinner maps must all be non-null before
     * the call, because they are read or added to directly. Each call inflates new rows and
     * reassigns codiceFiscaleField, dayField, labelM, annoField and coobbligatoCodiceFiscaleField,
     * so those fields always point to the views of the latest call.
     */
    public void addF24Fields(F24 f24, LinearLayout layout, LayoutInflater inflater) {

        LogUtils.logInfo(TAG, "modificaLabelledF24");

        // Rows are inflated without a parent and attached later with addView. The screen order
        // comes from the addView calls, not from the order of setup: date, gender, birth country,
        // province and comune, codice fiscale, domicile country, province and comune, address,
        // then the co-obligated identifier and its codice fiscale.
        LinearLayout dateLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_date_contact_generic, null);
        LinearLayout cfLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout indirizzoLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout cfCoobbligatoLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent indirizzo;
        LabelledComponent genere, nazioneN, provinciaN, comuneN;
        LabelledComponent nazioneD, provinciaD, comuneD;
        LabelledComponent identificativoCoob;

        /**************************************************************************/
        /*  Indirizzo                                                             */
        /**************************************************************************/
        indirizzo = indirizzoLayout.findViewById(R.id.labelled_generico);

        indirizzo.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_INDIRIZZO));
        indirizzo.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        indirizzo.setError(Validators.alphanumericWithSpacesId, getResources().getString(R.string.validator_address_fiscale_characters_message));

        /**************************************************************************/
        /*  Codice Fiscale                                                        */
        /**************************************************************************/
        Validators.AndChainValidator cfChain = new Validators.AndChainValidator();
        // The codice fiscale is checked by three validators, added in this order.
        cfChain.add(new CodiceFiscaleValidator());
        cfChain.add(cfCoobbligatoValidator);
        cfChain.add(emptyFieldsValidator);

        // Both codice fiscale rows come from the same generic layout, so they are looked up by the
        // same id, each inside its own inflated copy.
        codiceFiscaleField = cfLayout.findViewById(R.id.labelled_generico);
        coobbligatoCodiceFiscaleField = cfCoobbligatoLayout.findViewById(R.id.labelled_generico);

        codiceFiscaleField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CODICE_FISCALE));
        codiceFiscaleField.setValidator(cfChain);


        codiceFiscaleField.setError(Validators.codiceFiscaleId, getResources().getString(R.string.validator_cf_message));

        // One watcher is shared by the codice fiscale, address and co-obligated codice fiscale
        // fields. Any text change after it is attached sets modified. Spinner changes do not touch
        // modified here.
        TextWatcher edittextModificato = new TextWatcher() {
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


        /**************************************************************************/
        /*  Data di nascita  -> Spinner                                           */
        /**************************************************************************/

        dayField = dateLayout.findViewById(R.id.labelled_gg_generico);
        labelM = dateLayout.findViewById(R.id.labelled_mm_generico);
        annoField = dateLayout.findViewById(R.id.labelled_aaaa_generico);
        ((Spinner) dayField.getComponent()).setContentDescription("giorno");
        ((Spinner) labelM.getComponent()).setContentDescription("mese");
        ((Spinner) annoField.getComponent()).setContentDescription("anno");

        ((Spinner) dayField.getComponent()).setPrompt(getString(R.string.spinner_header_giorno));
        ((Spinner) labelM.getComponent()).setPrompt(getString(R.string.spinner_header_mese));
        ((Spinner) annoField.getComponent()).setPrompt(getString(R.string.spinner_header_anno));


        dayField.getLabel().setText(getString(R.string.add_data));

        HeaderSpinnerAdapter<Integer> dayAdapter = new HeaderSpinnerAdapter<>(dateLayout.getContext(), android.R.id.text1, days);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) dayField.getComponent()).setAdapter(dayAdapter);

        HeaderSpinnerAdapter<Integer> monthAdapter = new HeaderSpinnerAdapter<>(dateLayout.getContext(), android.R.id.text1, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) labelM.getComponent()).setAdapter(monthAdapter);

        HeaderSpinnerAdapter<Integer> yearAdapter = new HeaderSpinnerAdapter<>(dateLayout.getContext(), android.R.id.text1, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) annoField.getComponent()).setAdapter(yearAdapter);

        LogUtils.logWarning("RURBICA3", "data di nascita " + f24.getDataDiNascita());
        // Without a stored birth date, the three date spinners keep their initial selection.
        if (f24.getDataDiNascita() != null) {

            // The date is formatted in the device's default time zone, so the same stored millis
            // can show different days. For example, 0 ms gives 1970-01-01 in UTC but 1969-12-31 in
            // a UTC-5 zone.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(tz);
            // Worked example: "1985-03-07" splits into "1985", "03" and "07". parseInt below turns
            // these into 1985, 3 and 7, which are then matched against the Integer entries of
            // years, months and days.
            String[] dataSplittata = df.format(new Date(f24.getDataDiNascita())).split("-");
            String myAnno, myMese, myGiorno = "";

            myAnno = dataSplittata[0];
            myMese = dataSplittata[1];
            myGiorno = dataSplittata[2];

            // +1 skips the header entry of the adapter
            if (days.contains(Integer.parseInt(myGiorno))) {
                ((Spinner) dayField.getComponent()).setSelection(dayAdapter.getPosition(Integer.parseInt(myGiorno)) + 1);
            }

            if (months.contains(Integer.parseInt(myMese))) {
                ((Spinner) labelM.getComponent()).setSelection(monthAdapter.getPosition(Integer.parseInt(myMese)) + 1);
            }

            if (years.contains(Integer.parseInt(myAnno))) {
                ((Spinner) annoField.getComponent()).setSelection(yearAdapter.getPosition(Integer.parseInt(myAnno)) + 1);
            }


        }

        // The date row is added to the layout before its validators are set. It is the first row
        // of the block.
        layout.addView(dateLayout);

        // One chain instance is shared by day, month and year. All three also use the birth-date
        // error key, so an empty value in any of them is reported under that single key.
        Validators.AndChainValidator chain = new Validators.AndChainValidator();

        chain.add(new SpinnerNotEmptyAddressBookValidator());

        dayField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        dayField.setValidator(chain);
        dayField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        labelM.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        labelM.setValidator(chain);
        labelM.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        annoField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_DATA_NASCITA));
        annoField.setValidator(chain);
        annoField.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));

        /**************************************************************************/
        /*  Genere  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout sessoLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        genere = sessoLayout.findViewById(R.id.labelled_generico);
        ((Spinner) genere.getComponent()).setPrompt(getString(R.string.spinner_header_genere));

        genere.getLabel().setText(getString(R.string.add_genere));

        // This raw-typed variable is reassigned below to adapters over countries, provinces,
        // comuni and identifiers, so its element type changes with each section.
        HeaderSpinnerAdapter spinnerAdapter = new HeaderSpinnerAdapter<>(sessoLayout.getContext(), android.R.id.text1, genders);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) genere.getComponent()).setAdapter(spinnerAdapter);


        if (f24.getGenere() != null) {

            // A gender is preselected only when its upper-cased value is among genders. The +1
            // moves past the header entry at position 0.
            if (genders.contains(f24.getGenere().toString().toUpperCase())) {
                ((Spinner) genere.getComponent()).setSelection(genders.indexOf(f24.getGenere()) + 1, true);
            }

        }
        layout.addView(sessoLayout);


        Validators.AndChainValidator chainSesso = new Validators.AndChainValidator();

        chainSesso.add(new SpinnerNotEmptyAddressBookValidator());

        genere.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_SESSO));
        genere.setValidator(chainSesso);
        genere.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));


        /**************************************************************************/
        /*  Nazione Nascita  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout nazioneNLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        nazioneN = nazioneNLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) nazioneN.getComponent()).setPrompt(getString(R.string.spinner_header_paese));

        nazioneN.getLabel().setText(getString(R.string.add_nazione_nascita));

        spinnerAdapter = new HeaderSpinnerAdapter<>(nazioneNLabelledLayout.getContext(), android.R.id.text1, countries);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) nazioneN.getComponent()).setAdapter(spinnerAdapter);

        // The country spinner is registered here whether or not f24 holds a country of birth.
        countrySpinners.add((Spinner) nazioneN.getComponent());

        List<Spinner> itemsCountryNazioneN = new ArrayList<>();

        if (f24.getNazioneDiNascita() != null) {
            // Spinners are grouped by the stored country value. If birth and domicile share a
            // country, the second spinner joins the existing list instead of replacing it.
            if (cardSpinnerMap.containsKey(f24.getNazioneDiNascita())) {
                List<Spinner> itemsCell = cardSpinnerMap.get(f24.getNazioneDiNascita());
                itemsCell.add((Spinner) nazioneN.getComponent());
                cardSpinnerMap.put(f24.getNazioneDiNascita(), itemsCell);
            }  else {
                itemsCountryNazioneN.add((Spinner) nazioneN.getComponent());
                cardSpinnerMap.put(f24.getNazioneDiNascita(), itemsCountryNazioneN);
            }
        }

        Validators.AndChainValidator chainA = new Validators.AndChainValidator();

        chainA.add(new SpinnerNotEmptyAddressBookValidator());

        nazioneN.setValidableTag(getResources().getString(R.string.ERROR_KEY_NAZIONE_NASCITA));
        nazioneN.setValidator(chainSesso);
        nazioneN.setError(-2L, getResources().getString(R.string.validator_no_empty_field_message));



        /**************************************************************************/
        /*  Provincia Nascita  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout provinciaNLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        provinciaN = provinciaNLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) provinciaN.getComponent()).setPrompt(getString(R.string.spinner_header_provincia));

        provinciaN.getLabel().setText(getString(R.string.add_provincia_nascita));

        spinnerAdapter = new HeaderSpinnerAdapter<>(provinciaNLabelledLayout.getContext(), android.R.id.text1, provinces);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) provinciaN.getComponent()).setAdapter(spinnerAdapter);

        // The province spinner is registered here whether or not f24 holds a province of birth.
        provinceSpinners.add((Spinner) provinciaN.getComponent());

        List<Spinner> itemsProvinceNazioneN = new ArrayList<>();

        if (f24.getProvinciaDiNascita() != null) {

            // Province spinners are grouped by the stored province value in the same way, so birth
            // and domicile spinners can share one entry.
            if (addressSpinnerMap.containsKey(f24.getProvinciaDiNascita())) {
                List<Spinner> itemsAddresProvinceItems = addressSpinnerMap.get(f24.getProvinciaDiNascita());
                itemsAddresProvinceItems.add((Spinner) provinciaN.getComponent());
                addressSpinnerMap.put(f24.getProvinciaDiNascita(), itemsAddresProvinceItems);
            } else {
                itemsProvinceNazioneN.add((Spinner) provinciaN.getComponent());
                addressSpinnerMap.put(f24.getProvinciaDiNascita(), itemsProvinceNazioneN);
            }
        }


        /**************************************************************************/
        /*  Comune Nascita  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout comuneNLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        comuneN = comuneNLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) comuneN.getComponent()).setPrompt(getString(R.string.spinner_header_comune));

        comuneN.getLabel().setText(getString(R.string.add_comune_nascita));

        spinnerAdapter = new HeaderSpinnerAdapter<>(comuneNLabelledLayout.getContext(), android.R.id.text1, comuni);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) comuneN.getComponent()).setAdapter(spinnerAdapter);

        bindCountrySpinner((Spinner) nazioneN.getComponent(), (Spinner) provinciaN.getComponent(), (Spinner) comuneN.getComponent());

        (((Spinner) provinciaN.getComponent())).setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener");

                        // If no country is selected, or the province's selected item id is 0, the
                        // comune spinner stays disabled and the method returns. In that case no
                        // lookup is made and no map is updated.
                        if (((Spinner) nazioneN.getComponent()).getSelectedItem() == null || ((Spinner) provinciaN.getComponent()).getSelectedItemId() == 0) {
                            ((Spinner) comuneN.getComponent()).setEnabled(false);
                            ((Spinner) comuneN.getComponent()).setClickable(false);
                            return;
                        } else {
                            LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener: Countries selected and ProvinciaId != 0");
                        }

                        //controllo nazione
                        if ("ITALIA".equalsIgnoreCase(((Spinner) nazioneN.getComponent()).getSelectedItem().toString())) {

                            LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener: NAZIONE = ITALIA");

                            //mappa iban
                            List<Spinner> itemsIban = new ArrayList<>();

                            // The key is the codice of the province at the spinner's selected
                            // position. The comune spinner is appended to the list already stored
                            // under that code, or starts a new list if none exists.
                            if (ibanSpinnerMap.containsKey(provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice())) {
                                LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener -> third if");
                                List<Spinner> itemsIbanStored = ibanSpinnerMap.get(provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice());
                                itemsIbanStored.add((Spinner) comuneN.getComponent());
                                ibanSpinnerMap.put(provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice(), itemsIbanStored);
                            } else {
                                LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener -> else");
                                itemsIban.add((Spinner) comuneN.getComponent());
                                ibanSpinnerMap.put(provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice(), itemsIban);
                            }

                            //mappa cellulari
                            if (f24.getComuneDiNascita() != null && !f24.getComuneDiNascita().isEmpty()) {
                                LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener -> f24.getComuneDiNascita()");

                                List<Spinner> itemsCell = new ArrayList<>();
                                if (cellSpinnerMap.containsKey(f24.getComuneDiNascita())) {
                                    LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener -> f24.getComuneDiNascita() -> if");
                                    List<Spinner> itemsCellStored = cellSpinnerMap.get(f24.getComuneDiNascita());
                                    itemsCellStored.add((Spinner) comuneN.getComponent());
                                    cellSpinnerMap.put(f24.getComuneDiNascita(), itemsCellStored);
                                } else {
                                    LogUtils.logInfo(TAG, "provNSpinner.setOnItemSelectedListener -> f24.getComuneDiNascita() -> else");
                                    itemsCell.add((Spinner) comuneN.getComponent());
                                    cellSpinnerMap.put(f24.getComuneDiNascita(), itemsCell);
                                }
                            }


                            //chiamata comuni
                            actionsListener.searchContacts(getActivity(), provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice());

                            ((Spinner) comuneN.getComponent()).setEnabled(true);
                            ((Spinner) comuneN.getComponent()).setClickable(true);
                        } else {
                            ((Spinner) comuneN.getComponent()).setEnabled(false);
                            ((Spinner) comuneN.getComponent()).setClickable(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                }
        );

        /**************************************************************************/
        /*  Codice fiscale f24	                                                  */
        /**************************************************************************/

        layout.addView(nazioneNLabelledLayout);
        layout.addView(provinciaNLabelledLayout);
        layout.addView(comuneNLabelledLayout);


        // The codice fiscale row was inflated first, but it is added after the three birth-place
        // rows.
        codiceFiscaleField.getLabel().setText(getString(R.string.add_cod_fiscale));
        ((EditText) codiceFiscaleField.getComponent()).setContentDescription(getString(R.string.add_cod_fiscale));
        ((EditText) codiceFiscaleField.getComponent()).setText(f24.getCodiceFiscale());

        ((EditText) codiceFiscaleField.getComponent()).addTextChangedListener(edittextModificato);


        layout.addView(cfLayout);


        /**************************************************************************/
        /*  Nazione Domicilio  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout nazioneDLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        nazioneD = nazioneDLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) nazioneD.getComponent()).setPrompt(getString(R.string.spinner_header_paese));

        nazioneD.getLabel().setText(getString(R.string.add_nazione_domicilio));

        spinnerAdapter = new HeaderSpinnerAdapter<>(nazioneDLabelledLayout.getContext(), android.R.id.text1, countries);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) nazioneD.getComponent()).setAdapter(spinnerAdapter);

        // The domicile country spinner is registered alongside the birth one, so countrySpinners
        // holds two entries per call.
        countrySpinners.add((Spinner) nazioneD.getComponent());

        List<Spinner> itemsCountryCard = new ArrayList<>();

        if (f24.getNazioneDomicilio() != null) {
            // The domicile country spinner joins any list already stored under the same country
            // value, including the one created for the birth country.
            if (cardSpinnerMap.containsKey(f24.getNazioneDomicilio())) {
                List<Spinner> itemsCell = cardSpinnerMap.get(f24.getNazioneDomicilio());
                itemsCell.add((Spinner) nazioneD.getComponent());
                cardSpinnerMap.put(f24.getNazioneDomicilio(), itemsCell);
            }  else {
                itemsCountryCard.add((Spinner) nazioneD.getComponent());
                cardSpinnerMap.put(f24.getNazioneDomicilio(), itemsCountryCard);
            }
        }


        /**************************************************************************/
        /*  Provincia Domicilio  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout provinciaDLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        provinciaD = provinciaDLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) provinciaD.getComponent()).setPrompt(getString(R.string.spinner_header_provincia));

        provinciaD.getLabel().setText(getString(R.string.add_provincia_domicilio));

        spinnerAdapter = new HeaderSpinnerAdapter<>(provinciaDLabelledLayout.getContext(), android.R.id.text1, provinces);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) provinciaD.getComponent()).setAdapter(spinnerAdapter);

        // The domicile province spinner is registered alongside the birth one, so provinceSpinners
        // holds two entries per call.
        provinceSpinners.add((Spinner) provinciaD.getComponent());

        List<Spinner> itemsProvinceDomicilio = new ArrayList<>();

        if (f24.getProvinciaDomicilio() != null) {
            // The domicile province spinner joins any list already stored under the same province
            // value.
            if (addressSpinnerMap.containsKey(f24.getProvinciaDomicilio())) {
                List<Spinner> itemsCell = addressSpinnerMap.get(f24.getProvinciaDomicilio());
                itemsCell.add((Spinner) provinciaD.getComponent());
                addressSpinnerMap.put(f24.getProvinciaDomicilio(), itemsCell);
            }  else {
                itemsProvinceDomicilio.add((Spinner) provinciaD.getComponent());
                addressSpinnerMap.put(f24.getProvinciaDomicilio(), itemsProvinceDomicilio);
            }
        }


        /**************************************************************************/
        /*  Comune Domicilio  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout comuneDLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        comuneD = comuneDLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) comuneD.getComponent()).setPrompt(getString(R.string.spinner_header_comune));

        comuneD.getLabel().setText(getString(R.string.add_comune_domicilio));

        spinnerAdapter = new HeaderSpinnerAdapter<>(comuneDLabelledLayout.getContext(), android.R.id.text1, comuni);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) comuneD.getComponent()).setAdapter(spinnerAdapter);


        bindCountrySpinner((Spinner) nazioneD.getComponent(), (Spinner) provinciaD.getComponent(), (Spinner) comuneD.getComponent());

        (((Spinner) provinciaD.getComponent())).setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        // This uses the same guard as the birth province: with no country or a
                        // province item id of 0, the domicile comune is disabled and nothing else
                        // runs.
                        if (((Spinner) nazioneD.getComponent()).getSelectedItem() == null || ((Spinner) provinciaD.getComponent()).getSelectedItemId() == 0) {
                            ((Spinner) comuneD.getComponent()).setEnabled(false);
                            ((Spinner) comuneD.getComponent()).setClickable(false);
                            return;
                        }

                        //controllo nazione
                        if ("ITALIA".equalsIgnoreCase(((Spinner) nazioneD.getComponent()).getSelectedItem().toString())) {

                            //mappa iban
                            List<Spinner> itemsIban = new ArrayList<>();

                            // The domicile comune spinner is grouped under the selected province's
                            // codice, in the same map as the birth comune. Both spinners can
                            // therefore end up in one list when the two provinces match.
                            if (ibanSpinnerMap.containsKey(provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice())) {
                                List<Spinner> itemsIbanStored = ibanSpinnerMap.get(provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice());
                                itemsIbanStored.add((Spinner) comuneD.getComponent());
                                ibanSpinnerMap.put(provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice(), itemsIbanStored);
                            } else {
                                itemsIban.add((Spinner) comuneD.getComponent());
                                ibanSpinnerMap.put(provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice(), itemsIban);
                            }

                            //mappa cellulari
                            if (f24.getComuneDomicilio() != null) {

                                List<Spinner> itemsCell = new ArrayList<>();
                                if (cellSpinnerMap.containsKey(f24.getComuneDomicilio())) {
                                    List<Spinner> itemsCellStored = cellSpinnerMap.get(f24.getComuneDomicilio());
                                    itemsCellStored.add((Spinner) comuneD.getComponent());
                                    cellSpinnerMap.put(f24.getComuneDomicilio(), itemsCellStored);
                                } else {
                                    itemsCell.add((Spinner) comuneD.getComponent());
                                    cellSpinnerMap.put(f24.getComuneDomicilio(), itemsCell);
                                }
                            }


                            //chiamata comuni
                            actionsListener.searchContacts(getActivity(), provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice());

                            ((Spinner) comuneD.getComponent()).setEnabled(true);
                            ((Spinner) comuneD.getComponent()).setClickable(true);
                        } else {
                            ((Spinner) comuneD.getComponent()).setEnabled(false);
                            ((Spinner) comuneD.getComponent()).setClickable(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                }
        );

        /**************************************************************************/
        /*  Indirizzo F24	                                                      */
        /**************************************************************************/

        layout.addView(nazioneDLabelledLayout);
        layout.addView(provinciaDLabelledLayout);
        layout.addView(comuneDLabelledLayout);

        indirizzo.getLabel().setText(getString(R.string.add_indirizzo_domicilio));
        ((EditText) indirizzo.getComponent()).setContentDescription(getString(R.string.add_indirizzo_domicilio));
        ((EditText) indirizzo.getComponent()).setText(f24.getIndirizzoDomicilio());

        ((EditText) indirizzo.getComponent()).addTextChangedListener(edittextModificato);
        layout.addView(indirizzoLayout);

        /**************************************************************************/
        /*  Identificativo Coobbligato  -> Spinner                                                    */
        /**************************************************************************/

        LinearLayout identificativoCoobLabelledLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);

        identificativoCoob = identificativoCoobLabelledLayout.findViewById(R.id.labelled_generico);
        ((Spinner) identificativoCoob.getComponent()).setPrompt(getString(R.string.spinner_header_identificativo_coob));

        identificativoCoob.getLabel().setText(getString(R.string.add_identificativo_coobb));

        spinnerAdapter = new HeaderSpinnerAdapter<>(identificativoCoobLabelledLayout.getContext(), android.R.id.text1, coobIdentifiers);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) identificativoCoob.getComponent()).setAdapter(spinnerAdapter);

        if(f24.getIdentificativoCoobbligato() != null) {

            // An identifier is preselected only when its upper-cased value is among
            // coobIdentifiers. The +1 skips the header entry, as for gender.
            if (coobIdentifiers.contains(f24.getIdentificativoCoobbligato().toUpperCase())) {
                ((Spinner) identificativoCoob.getComponent()).setSelection(coobIdentifiers.indexOf(f24.getIdentificativoCoobbligato()) + 1, true);
            }

        }

        layout.addView(identificativoCoobLabelledLayout);


        /**************************************************************************/
        /*  Codice fiscale coobbligato                                            */
        /**************************************************************************/

        coobbligatoCodiceFiscaleField.getLabel().setText(getString(R.string.add_cod_fiscale_identificativo));
        ((EditText) coobbligatoCodiceFiscaleField.getComponent()).setContentDescription(getString(R.string.add_cod_fiscale_identificativo));
        ((EditText) coobbligatoCodiceFiscaleField.getComponent()).setText(f24.getCodiceFiscaleCoobbligato());
        ((EditText) coobbligatoCodiceFiscaleField.getComponent()).addTextChangedListener(edittextModificato);

        layout.addView(cfCoobbligatoLayout);

    }

}

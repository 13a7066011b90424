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
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.validator.NumericString89Validator;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edit form for a contact's mobile, prepaid card and address sections. Each added block gets its
 * own delete button and numbered label.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private RubricaElementsContracts.ActionsListener actionsListener;

    /**
     * Set by the text watchers on editable fields and not reset in this class.
     */
    boolean modified = false;

    private List<TextView> cellLabels;
    private List<TextView> cardLabels;


    private List<Country> countries;
    private List<Spinner> countrySpinners;
    private List<Provincia> provinces;
    private List<Spinner> provinceSpinners;
    private List<Comune> comuni;

    Contatto contatto;
    Contatto modifiedContatto;
    ArrayList<LinearLayout> bankSections;
    ArrayList<LinearLayout> cardItems;
    ArrayList<LinearLayout> ibanSections;
    ArrayList<LinearLayout> addressSections;
    /**
     * Maps a province code to the comune spinners created for that province.
     */
    HashMap<String, List<Spinner>> ibanSpinnerMap;

    private int cellCount = 0;
    private int cardCount = 0;


    /**
     * This method adds a block of empty fields to the Mobile layout corresponding to the appearance of a new mobile account
     */
    public void addCellulareSection(LinearLayout layout, LayoutInflater inflater, Contatto contatto) {
        // The counter is raised before numbering, so the new label is shown with the updated
        // count. cellCount moves in step with cellLabels.
        cellCount++;
        layout.setVisibility(LinearLayout.VISIBLE);
        // Inflated with a null root, so the layout params of each XML root are not applied until
        // the view is added to layout.
        final LinearLayout categoryAcountLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout mobileLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        categoryAcountLayout.setVisibility(View.VISIBLE);
        DeleteButton cb = (DeleteButton) categoryAcountLayout.findViewById(R.id.delete_item);
        layout.addView(categoryAcountLayout);
        final TextView labelView = cb.getLabelTextView();
        cellLabels.add(labelView);

        cb.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                cellCount--;
                // The row is hidden rather than removed from its parent, and a GONE view takes no
                // touches, so this listener finds its label and layout once. Both are matched by
                // identity.
                int index = cellLabels.indexOf(labelView);
                cellLabels.remove(index);
                int bankIndex = bankSections.indexOf(mobileLayout);
                bankSections.remove(bankIndex);
                // Renumbers the remaining labels with the reduced count, so a deleted middle entry
                // leaves no gap in the numbering.
                setNumberedText(cellCount, getString(R.string.category_cellulare), cellLabels);

                categoryAcountLayout.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.GONE);
            }
        });
        // Numbering runs after the label is added to cellLabels, so it covers the new entry.
        setNumberedText(cellCount, getString(R.string.category_cellulare), cellLabels);
        addEmptyMobileFields(mobileLayout, inflater);
        layout.addView(mobileLayout);
        // bankSections holds the mobile field blocks in insertion order. The delete listener
        // removes this same instance.
        bankSections.add(mobileLayout);

        // A LinearLayout is not focusable by default, so focusable must be set first for
        // requestFocus to move focus to the new block.
        categoryAcountLayout.setFocusable(true);
        categoryAcountLayout.requestFocus();
    }

    /**
     * Builds an empty nickname field and a cardholder code field. Both share one watcher that sets
     * modified on any edit.
     */
    public void addEmptyCartaFields(LinearLayout layout, LayoutInflater inflater) {

        LinearLayout nickCodice = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout codiceCard = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent nickComponent = (LabelledComponent) nickCodice.findViewById(R.id.labelled_generico);
        LabelledComponent codiceCardComponent = (LabelledComponent) codiceCard.findViewById(R.id.labelled_generico);

        nickComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NOME_BREVE_CARTA_TV));
        nickComponent.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        nickComponent.setError(Validators.alphanumericWithSpacesId,
                getResources().getString(R.string.validator_nome_breve_prepagata_message));

        codiceCardComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CODICE_TITOLARE));
        // The error is registered under NumericString89Validator.validatorId, so it must match the
        // id this validator reports.
        codiceCardComponent.setValidator(NumericString89Validator.getInstance());
        codiceCardComponent.setError(NumericString89Validator.validatorId,
                getResources().getString(R.string.validator_codice_titolare_string_length_8_9_message));

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        nickComponent.getLabel().setText(getString(R.string.add_nickname_carta));
        EditText nickEdit = ((EditText)nickComponent.getComponent());
        nickEdit.setContentDescription(getString(R.string.add_nickname_carta));
        nickEdit.addTextChangedListener(watcher);
        layout.addView(nickCodice);
        codiceCardComponent.getLabel().setText(getString(R.string.add_codice_utente));
        EditText codiceCartaEdit = (EditText)codiceCardComponent.getComponent();
        codiceCartaEdit.setContentDescription(getString(R.string.add_codice_utente));
        codiceCartaEdit.addTextChangedListener(watcher);
        layout.addView(codiceCard);
    }

    /**
     * Same fields as addEmptyCartaFields, but prefilled from cartaPrepagata. Note that the code
     * field's error text uses a different string resource.
     */
    public void addCartaFields(CartaPrepagata cartaPrepagata, LinearLayout layout, LayoutInflater inflater)
    {

        LinearLayout nickCodice = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout codiceCard = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent nickComponent = (LabelledComponent) nickCodice.findViewById(R.id.labelled_generico);
        LabelledComponent codiceCardComponent = (LabelledComponent) codiceCard.findViewById(R.id.labelled_generico);

        nickComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NOME_BREVE_CARTA_TV));
        nickComponent.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        nickComponent.setError(Validators.alphanumericWithSpacesId,
                getResources().getString(R.string.validator_nome_breve_prepagata_message));

        codiceCardComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CODICE_TITOLARE));
        codiceCardComponent.setValidator(NumericString89Validator.getInstance());
        codiceCardComponent.setError(NumericString89Validator.validatorId,
                getResources().getString(R.string.validator_codice_utente_string_length_8_9_message));

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        nickComponent.getLabel().setText(getString(R.string.add_nickname_carta));
        EditText nickEdit = ((EditText)nickComponent.getComponent());
        nickEdit.setContentDescription(getString(R.string.add_nickname_carta));
        // The saved nickname and code are set before the watcher is attached, so prefilling does
        // not set modified; only later user edits do.
        nickEdit.setText(cartaPrepagata.getNickname());
        nickEdit.addTextChangedListener(watcher);
        layout.addView(nickCodice);
        codiceCardComponent.getLabel().setText(getString(R.string.add_codice_utente));
        EditText codiceCartaEdit = (EditText)codiceCardComponent.getComponent();
        codiceCartaEdit.setContentDescription(getString(R.string.add_codice_utente));
        codiceCartaEdit.setText(cartaPrepagata.getCodiceTitolare());
        codiceCartaEdit.addTextChangedListener(watcher);
        layout.addView(codiceCard);


    }

    /**
     * This method adds a block of empty fields to the prepaid card layout corresponding to the appearance of a new card
     */
    public void addCartaSection(LinearLayout layout, LayoutInflater inflater, Contatto contatto)
    {
        // Same scheme as the mobile section. cardCount moves in step with cardLabels, and
        // cardItems holds the card field blocks in insertion order.
        cardCount++;
        layout.setVisibility(LinearLayout.VISIBLE);
        final LinearLayout categoryAcountLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout cardLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        categoryAcountLayout.setVisibility(View.VISIBLE);
        DeleteButton cb = (DeleteButton) categoryAcountLayout.findViewById(R.id.delete_item);
        layout.addView(categoryAcountLayout);
        final TextView labelView = cb.getLabelTextView();

        cardLabels.add(labelView);
        // Numbering runs before the delete listener is attached. The listener only runs on a later
        // tap, so this order does not matter.
        setNumberedText(cardCount, getString(R.string.category_carta), cardLabels);
        addEmptyCartaFields(cardLayout,inflater);
        layout.addView(cardLayout);
        cardItems.add(cardLayout);

        cb.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                cardCount--;
                int index = cardLabels.indexOf(labelView);
                cardLabels.remove(index);
                int bankIndex = cardItems.indexOf(cardLayout);
                cardItems.remove(bankIndex);
                setNumberedText(cardCount, getString(R.string.category_carta), cardLabels);

                categoryAcountLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
            }
        });
        categoryAcountLayout.setFocusable(true);
        categoryAcountLayout.requestFocus();
    }

    /**
     * Builds one address block and registers its country and province spinners in countrySpinners
     * and provinceSpinners. The comune spinner is tracked only through ibanSpinnerMap once a
     * province is chosen.
     */
    public void addAddressFields(LinearLayout layout, LayoutInflater inflater) {

        LinearLayout capLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout addressLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LinearLayout localitaLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        final LinearLayout indirizzoNonItaliano = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);


        LabelledComponent capComponent = (LabelledComponent) capLayout.findViewById(R.id.labelled_generico);
        LabelledComponent addrComp = (LabelledComponent) addressLayout.findViewById(R.id.labelled_generico);
        LabelledComponent localitaComp = (LabelledComponent) indirizzoNonItaliano.findViewById(R.id.labelled_generico);


        // Error messages are keyed by the ids of the chained validators. The 1L validator gets the
        // empty-field message and capId gets the CAP format message, so each id passed to setError
        // must match one added here.
        Validators.AndChainValidator validChain = new Validators.AndChainValidator();
        validChain.add(Validators.buildValidator(1L));
        validChain.add(Validators.buildValidator(Validators.capId));

        capComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_CAP));
        capComponent.setValidator(validChain);
        capComponent.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));
        capComponent.setError(Validators.capId,getResources().getString(R.string.validator_cap_characters_message));

        addrComp.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_INDIRIZZO));
        addrComp.setValidator(Validators.buildValidator(Validators.alphanumericWithSpacesId, false));
        addrComp.setError(Validators.alphanumericWithSpacesId,
                getResources().getString(R.string.validator_address_characters_message));


        localitaComp.getLabel().setText(getString(R.string.add_localita));


        final TextView capText = (TextView) capComponent.getComponent();

        // Stays hidden until a non-Italian country is selected.
        indirizzoNonItaliano.setVisibility(View.GONE);
        final LinearLayout contryCotainer = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent countryComp = (LabelledComponent) contryCotainer.findViewById(R.id.labelled_generico);
        final Spinner countrySpinner = ((Spinner) countryComp.getComponent());
        countrySpinner.setPrompt(getString(R.string.spinner_header_paese));
        countryComp.getLabel().setText(getString(R.string.add_paese));
        // The spinner adapters take the countries, provinces and comuni lists held by the
        // fragment.
        HeaderSpinnerAdapter<Country> countrySpinnerAdapter = new HeaderSpinnerAdapter<Country>(contryCotainer.getContext(), android.R.id.text1, countries);
        countrySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countrySpinnerAdapter);
        countrySpinners.add(countrySpinner);

        final LinearLayout provinceContainer = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent provCopmonent = (LabelledComponent) provinceContainer.findViewById(R.id.labelled_generico);
        final Spinner provinceSpinner = ((Spinner) provCopmonent.getComponent());
        provinceSpinner.setPrompt(getString(R.string.spinner_header_provincia));
        provCopmonent.getLabel().setText(getString(R.string.add_provincia));
        HeaderSpinnerAdapter<Provincia> provinceHeaderSpinnerAdapter = new HeaderSpinnerAdapter<Provincia>(provinceContainer.getContext(), android.R.id.text1, provinces);
        provinceHeaderSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceHeaderSpinnerAdapter);
        provinceSpinners.add(provinceSpinner);

        final LinearLayout comuneContainer = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent comuneComponent = (LabelledComponent) comuneContainer.findViewById(R.id.labelled_generico);
        final Spinner comuneSpinner = ((Spinner) comuneComponent.getComponent());
        comuneSpinner.setPrompt(getString(R.string.spinner_header_comune));
        comuneComponent.getLabel().setText(getString(R.string.add_comune));
        HeaderSpinnerAdapter<Comune> comuneHeaderSpinerAdapter = new HeaderSpinnerAdapter<Comune>(comuneContainer.getContext(), android.R.id.text1, comuni);
        comuneHeaderSpinerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        comuneSpinner.setAdapter(comuneHeaderSpinerAdapter);


        // Attached only to the address field, so editing the CAP field does not set modified.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        // Italian addresses use the province and comune spinners, other countries the free-text locality field
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Item id 0 is treated as no country chosen. With no country, the province spinner
                // stays disabled and the comune spinner cannot be enabled by the province
                // listener.
                if (countrySpinner.getSelectedItemId() == 0 || countrySpinner.getSelectedItem() == null)
                {
                    provinceSpinner.setEnabled(false);
                    provinceSpinner.setClickable(false);
                }
                else
                {
                    // The match on the country's toString is case-insensitive. Italy shows the
                    // province and comune spinners, and any other country shows the free-text
                    // locality field instead.
                    if ("ITALIA".equalsIgnoreCase(countrySpinner.getSelectedItem().toString())) {
                        provinceContainer.setVisibility(View.VISIBLE);
                        comuneContainer.setVisibility(View.VISIBLE);
                        indirizzoNonItaliano.setVisibility(View.GONE);
                        provinceSpinner.setEnabled(true);
                        provinceSpinner.setClickable(true);

                    } else {
                        provinceContainer.setVisibility(View.GONE);
                        comuneContainer.setVisibility(View.GONE);
                        indirizzoNonItaliano.setVisibility(View.VISIBLE);
                        provinceSpinner.setEnabled(false);
                        provinceSpinner.setClickable(false);
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A province id of 0 means no province is chosen. In that case the comune spinner
                // stays disabled.
                if (countrySpinner.getSelectedItem() == null || provinceSpinner.getSelectedItemId() == 0) {
                    comuneSpinner.setEnabled(false);
                    comuneSpinner.setClickable(false);
                }
                else {
                    if ("ITALIA".equalsIgnoreCase(countrySpinner.getSelectedItem().toString())) {
                        // Registers the comune spinner under the selected province code
                        if (ibanSpinnerMap.containsKey(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice())) {

                            // The province is looked up by spinner position in provinces, so the
                            // adapter's positions must line up with that list's indexes.
                            List<Spinner> currentSpinnerList = ibanSpinnerMap.get(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());
                            currentSpinnerList.add(comuneSpinner);
                            ibanSpinnerMap.put(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice(), currentSpinnerList);
                        } else {
                            List<Spinner> spinnerList = new ArrayList<Spinner>();
                            spinnerList.add(comuneSpinner);
                            ibanSpinnerMap.put(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice(), spinnerList);
                        }
                        actionsListener.searchContacts(getActivity(), provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());
                        comuneSpinner.setEnabled(true);
                        comuneSpinner.setClickable(true);
                    }
                    else
                    {
                        comuneSpinner.setEnabled(false);
                        comuneSpinner.setClickable(false);
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        capComponent.getLabel().setText(getString(R.string.add_cap));
        comuneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Copies the CAP of the chosen comune into the CAP field only when a real comune
                // is selected. This overwrites whatever was typed there.
                if (comuneSpinner.getSelectedItemId() != 0 && comuneSpinner.getSelectedItem() != null)
                {
                    // The comune is read from the adapter by position, not from the comuni field.
                    Comune comune = (Comune) comuneSpinner.getAdapter().getItem(comuneSpinner.getSelectedItemPosition());
                    capText.setText(comune.getCap());
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The order of these calls sets the on-screen order: country, foreign locality, province,
        // comune, CAP, then address.
        layout.addView(contryCotainer);
        layout.addView(indirizzoNonItaliano);
        layout.addView(provinceContainer);
        layout.addView(comuneContainer);
        layout.addView(capLayout);
        addrComp.getLabel().setText(getString(R.string.add_indirizzo));
        EditText addrEdit = ((EditText)addrComp.getComponent());
        addrEdit.setContentDescription(getString(R.string.add_indirizzo));
        addrEdit.addTextChangedListener(watcher);
        layout.addView(addressLayout);
    }

}

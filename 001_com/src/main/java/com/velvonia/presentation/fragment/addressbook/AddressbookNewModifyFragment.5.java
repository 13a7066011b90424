package com.velvonia.presentation.fragment.addressbook;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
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
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.NumericString910Validator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.Iban;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.listaOperatori.ListaOperatori;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.inputfilter.CausaleFilter;
import com.velvonia.presentation.views.inputfilter.EmojiFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AddressbookNewModifyFragment is a Fragment that manages the view to add or modify a contact of the
 * Rubrica section.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private List<ListaOperatori> operators;
    private List<Country> countries;

    Contatto contact;

    InputView inputView;

    private RubricaElementsContracts.ActionsListener actionsListener;

    // Set to true as soon as a field is edited
    boolean modified = false;

    ArrayList<LinearLayout> carTaxViews;
    ArrayList<LinearLayout> contactLayouts;

    private List<Spinner> operatorSpinners;
    private List<Spinner> countrySpinners;
    private List<TextView> categoryLabels;
    private List<TextView> fiscalLabels;
    /**
     * Number of category blocks currently shown. It is raised on add and lowered on delete.
     */
    private int categoryCount = 0;

    /**
     * These maps group views by a value. Every spinner or Filiale view with the same country code,
     * operator name or IBAN sits in one shared list.
     */
    HashMap<String, List<Spinner>> cardSpinnerMap;
    HashMap<String, List<Spinner>> operatorSpinnersByName;
    HashMap<String, List<TextView>> ibanLabelsByIban;

    /**
     * Appends the rows for one IBAN to contactCategoryLayout in this order: nickname, then country
     * with IBAN and BIC, then Filiale, then causale. Listeners are attached after the stored
     * values are filled in.
     */
    public void addIbanFields(final Iban iban, LinearLayout contactCategoryLayout,
                              LayoutInflater li) {

        LinearLayout nicknameView = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout valueLayout = (LinearLayout) li.inflate(R.layout.item_modify_text_contact_generic, null);
        LinearLayout causaleLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent nicknameLabeled = nicknameView.findViewById(R.id.labelled_generico);
        LabelledComponent labeledIbanValueTableRow = valueLayout.findViewById(R.id.labelled_text_generico);
        LabelledComponent causaleLabelled = causaleLayout.findViewById(R.id.labelled_generico);


        // Filiale starts as the empty placeholder. The IBAN watcher replaces it with "-" while the
        // typed value has 15 characters or fewer.
        labeledIbanValueTableRow.getLabel().setText(getString(R.string.add_filiale));        // Filiale
        final TextView filialValueTextView = (TextView) labeledIbanValueTableRow.getComponent();
        filialValueTextView.setText(getString(R.string.add_vuoto));

        // Keyed by the IBAN exactly as stored, without the trim and uppercase the watcher applies.
        // A stored value in lower case therefore lands under a different key than the same value
        // typed. Rows sharing one IBAN share one list.
        if (iban.getIban() != null) {
            final List<TextView> textViews = new ArrayList<>();
            if (ibanLabelsByIban.containsKey(iban.getIban())) {
                // Add text view to existing list
                List<TextView> existingTextViews = ibanLabelsByIban.get(iban.getIban());
                existingTextViews.add(filialValueTextView);
                ibanLabelsByIban.put(iban.getIban(), existingTextViews);
            } else {
                // Create new list and add text view
                textViews.add(filialValueTextView);
                ibanLabelsByIban.put(iban.getIban(), textViews);
            }
        }

        // Marks the form as modified. It is attached only to the nickname and causale fields.
        // Edits to the IBAN go through the other watcher, which does not set the flag.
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

        /*
         * When the IBAN changes, request its details once it is long enough and register the
         * Filiale text view under the typed IBAN.
         */

        final TextWatcher ibanTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimmed and uppercased so that letter case and leading or trailing spaces do not
                // change the request or the map key. Inner spaces are kept.
                String ibanString = s.toString().trim().toUpperCase();
                LogUtils.log("RUBRICA", "IBAN " + ibanString);

                // The trimmed value needs 16 or more characters before a details request is made;
                // at 15 or fewer the Filiale shows "-". This runs on every edit, so typing a
                // 27-character IBAN one key at a time sends 12 requests, one for each length from
                // 16 to 27.
                if (ibanString.length() > 15) {
                    actionsListener.requestIbanDetails(getActivity(), ibanString);
                } else {
                    filialValueTextView.setText("-");
                }

                // The Filiale view is added under the current string on every edit. This includes
                // short strings that sent no request.
                if (ibanString != null) {
                    final List<TextView> textViews = new ArrayList<>();
                    if (ibanLabelsByIban.containsKey(ibanString)) {
                        // Add text view to existing list
                        List<TextView> existingTextViews = ibanLabelsByIban.get(ibanString);
                        existingTextViews.add(filialValueTextView);
                        ibanLabelsByIban.put(ibanString, existingTextViews);
                    } else {
                        // Create new list and add text view
                        textViews.add(filialValueTextView);
                        ibanLabelsByIban.put(ibanString, textViews);
                    }
                }
            }
        };

        TextView textLabel = nicknameLabeled.getLabel();
        textLabel.setContentDescription(getString(R.string.add_nickname_iban));
        textLabel.setText(getString(R.string.add_nickname_iban));         // Identificativo
        EditText textComponent = (EditText) nicknameLabeled.getComponent();
        textLabel.setContentDescription(getString(R.string.add_nickname_iban));
        // Text is set before the watcher is added, so prefilled values do not mark the form as
        // modified. The same order holds for every prefilled field below.
        textComponent.setText(iban.getNickname() != null ? iban.getNickname() : "");
        textComponent.addTextChangedListener(textWatcher);

        contactCategoryLayout.addView(nicknameView);


        LinearLayout ibanLayout = (LinearLayout) li.inflate(R.layout.item_modify_spinner_iban_contact_generic, null);
        LabelledComponent labeledSpinner = ibanLayout.findViewById(R.id.labelled_iban_generico);
        LabelledComponent labeledBicTextView = ibanLayout.findViewById(R.id.labelled_bic_generico);
        LabelledComponent labeledTextView = ibanLayout.findViewById(R.id.labelled_generico);

        labeledSpinner.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_COUNTRY));
        labeledSpinner.setValidator(new SpinnerNotEmptyAddressBookValidator());

        Validators.AndChainValidator ibanValidator = new Validators.AndChainValidator();
        ibanValidator.add(new NoEmptyFieldValidator());
        ibanValidator.add(new RegexValidator(getString(R.string.validator_iban_regex),
                getString(R.string.validator_iban_characters_message)));
        ibanValidator.add(new RangeValidator(15, 30));
        labeledTextView.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_IBAN));
        labeledTextView.setValidator(ibanValidator);
        labeledTextView.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        labeledTextView.setError(RegexValidator.VALIDATOR_ID, getResources().getString(R.string.validator_iban_characters_message));
        // A value that fails the range check shows the same message as a value that fails the
        // regex.
        labeledTextView.setError(RangeValidator.VALIDATOR_ID, getResources().getString(R.string.validator_iban_characters_message));


        final Spinner countrySpinner = (Spinner) labeledSpinner.getComponent();        // Nazione
        countrySpinner.setPrompt(getString(R.string.spinner_header_paese));
        labeledSpinner.getLabel().setText(getString(R.string.add_paese));

        // Spinners are grouped by the IBAN's country code, with several rows using the same code
        // sharing one list. Rows with no code are not grouped.
        if (iban.getCodicePaese() != null) {
            final List<Spinner> spinners = new ArrayList<>();
            if (cardSpinnerMap.containsKey(iban.getCodicePaese())) {
                // Add spinner to existing list
                List<Spinner> existingSpinners = cardSpinnerMap.get(iban.getCodicePaese());
                existingSpinners.add(countrySpinner);
                cardSpinnerMap.put(iban.getCodicePaese(), existingSpinners);
            } else {
                // Create new list and add spinner
                spinners.add(countrySpinner);
                cardSpinnerMap.put(iban.getCodicePaese(), spinners);
            }
        }

        // Each IBAN row gets its own adapter over the shared countries list.
        HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter<>(ibanLayout.getContext(), android.R.id.text1, countries);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set the adapter
        countrySpinner.setAdapter(spinnerArrayAdapter);

        // With a single country the spinner keeps its default position. If several entries share
        // the IBAN's country code, the last one is selected. Entries with a null code never match.
        if (countries.size() > 1) {
            for (int i = 0; i < countries.size(); i++) {
                if (((Country) countrySpinner.getAdapter().getItem(i)).getCodice()!=null&&((Country) countrySpinner.getAdapter().getItem(i)).getCodice().equals(iban.getCodicePaese())) {
                    countrySpinner.setSelection(i);
                }
            }
        }

        // Every country spinner is collected here, including rows whose IBAN has no country code.
        countrySpinners.add(countrySpinner);

        labeledBicTextView.getLabel().setText(getString(R.string.add_bic_iban));
        EditText editTextBicComponent = (EditText) labeledBicTextView.getComponent();
        editTextBicComponent.setText(iban.getCodiceBic());

        editTextBicComponent.setContentDescription(getString(R.string.add_bic_iban));

        final TextView textLabelCategory = labeledTextView.getLabel();
        textLabelCategory.setText(R.string.category_iban);

        final EditText editTextComponent = (EditText) labeledTextView.getComponent();
        editTextComponent.setContentDescription(getString(R.string.category_iban));
        // The stored IBAN is filled in before the watcher is attached, so prefilling sends no
        // request and registers nothing. The single request for the stored value is made just
        // below, and only when it is not null.
        editTextComponent.setText(iban.getIban());
        if (iban.getIban() != null) {
            actionsListener.requestIbanDetails(getActivity(), iban.getIban());
        }
        editTextComponent.addTextChangedListener(ibanTextWatcher);

        // Countries outside SEPA relabel the field and show the BIC input. SEPA countries restore
        // the IBAN label and hide the BIC input. A null selection leaves both as they are.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (countrySpinner.getSelectedItem() != null) {
                    if (!((Country) countrySpinner.getSelectedItem()).isAderenteSepa()) {
                        textLabelCategory.setText(R.string.add_iban_n);
                        labeledBicTextView.setVisibility(View.VISIBLE);
                    } else {
                        textLabelCategory.setText(R.string.category_iban);
                        labeledBicTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only visibility is toggled here; the label keeps whatever the last selection
                // set.
                if (countrySpinner.getSelectedItem() != null) {
                    if (!((Country) countrySpinner.getSelectedItem()).isAderenteSepa()) {
                        labeledBicTextView.setVisibility(View.VISIBLE);
                    } else {
                        labeledBicTextView.setVisibility(View.GONE);
                    }
                }
            }
        });

        labeledBicTextView.getLabel().setText(getString(R.string.add_bic_iban));         //BIC
        EditText editTextBic = (EditText) labeledBicTextView.getComponent();

        editTextBic.setContentDescription(getString(R.string.add_bic_iban));

        editTextBic.setText(iban.getCodiceBic());

        contactCategoryLayout.addView(ibanLayout);

        contactCategoryLayout.addView(valueLayout);


        causaleLabelled.getLabel().setText(getString(R.string.add_causale));       // CAUSALE
        final EditText edit_causale = (EditText) causaleLabelled.getComponent();
        // Filters run in array order, each on the output of the one before: emoji removal first,
        // then the 140-character cap, then the causale filter.
        edit_causale.setFilters(new InputFilter[]{
                new EmojiFilter(),
                new InputFilter.LengthFilter(140),
                new CausaleFilter()
        });

        edit_causale.setText(iban.getCausale());
        edit_causale.setContentDescription(getString(R.string.add_causale));
        edit_causale.addTextChangedListener(textWatcher);
        contactCategoryLayout.addView(causaleLayout);

    }
    /**
     * Appends a numbered category header and its body to contactCategoryLayout and makes that
     * layout visible.
     */
    public void addCategoryFields(final LinearLayout contactCategoryLayout, LayoutInflater li,
                                  Contatto contact) {

        // Incremented before numbering so that the first block added is numbered 1.
        categoryCount = categoryCount+1;

        contactCategoryLayout.setVisibility(View.VISIBLE);

        LinearLayout categoryLayout = (LinearLayout) li.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout categoryBody = (LinearLayout) li.inflate(R.layout.item_modify_layout_contact_generic, null);

        categoryLayout.setVisibility(View.VISIBLE);

        final DeleteButton removeItem = categoryLayout.findViewById(R.id.delete_item);

        contactCategoryLayout.addView(categoryLayout);


        final TextView categoryLabel = removeItem.getLabelTextView();
        categoryLabels.add(categoryLabel);
        setNumberedText(categoryCount, getString(R.string.category_iban), categoryLabels);

        addBankFields(categoryBody, li);

        contactCategoryLayout.addView(categoryBody);

        contactLayouts.add(categoryBody);

        // Deletion hides the header and body rather than removing them, so they stay children of
        // contactCategoryLayout. Afterwards contactLayouts and categoryLabels hold only the blocks
        // still shown. The remaining labels are renumbered with the reduced count.
        removeItem.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                categoryCount = categoryCount - 1;
                categoryLabels.remove(categoryLabels.indexOf(categoryLabel));
                contactLayouts.remove(contactLayouts.indexOf(categoryBody));
                setNumberedText(categoryCount, getString(R.string.category_iban), categoryLabels);
                categoryLayout.setVisibility(View.GONE);
                categoryBody.setVisibility(View.GONE);
            }
        });
        // The new header takes focus once it has been added.
        categoryLayout.setFocusable(true);
        categoryLayout.requestFocus();
    }
    // Contatto Mobile
    public void addEmptyMobileFields(LinearLayout contactShipmentLayout, LayoutInflater li) {


        // Builds the nickname, number and operator rows with nothing prefilled. With no operator
        // known, the spinner is not added to operatorSpinnersByName.
        LinearLayout mobileInfoRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LinearLayout mobilePhoneRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent labeledNickname = mobileInfoRowLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labeledTelefono = mobilePhoneRowLayout.findViewById(R.id.labelled_generico);

        labeledTelefono.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_TELEFONO));
        labeledTelefono.setValidator(NumericString910Validator.getInstance());
        labeledTelefono.setError(NumericString910Validator.VALIDATOR_ID, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

        LinearLayout mobileProviderRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labeledOperatore = mobileProviderRowLayout.findViewById(R.id.labelled_generico);

        //Spinner
        final Spinner spinnerOperatore = (Spinner) labeledOperatore.getComponent();
        spinnerOperatore.setPrompt(getString(R.string.spinner_header_operatore));
        labeledOperatore.getLabel().setText(getString(R.string.add_operatore));

        HeaderSpinnerAdapter spinnerArrayAdapter;
        spinnerArrayAdapter = new HeaderSpinnerAdapter<>(mobileProviderRowLayout.getContext(),
                android.R.id.text1, operators);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set the adapter
        spinnerOperatore.setAdapter(spinnerArrayAdapter);

        // Every operator spinner is collected here in creation order, whether or not it is also
        // grouped by operator name.
        operatorSpinners.add(spinnerOperatore);

        /*
         * Add a field changed listener to the edit text, this will set a flag to true
         * when the text changes.
         */

            final TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    modified = true;
                }
            };

            final TextView textNickLabel = labeledNickname.getLabel();

            textNickLabel.setText(getString(R.string.add_nickname_cellulare));

            final EditText textNickComponent = (EditText) labeledNickname.getComponent();

            textNickComponent.setContentDescription(getString(R.string.add_nickname_cellulare));

            textNickComponent.addTextChangedListener(textWatcher);

            contactShipmentLayout.addView(mobileInfoRowLayout);

            final TextView textTelLabel = labeledTelefono.getLabel();

            textTelLabel.setText(getString(R.string.add_numero));
            final EditText textTelComponent = (EditText) labeledTelefono.getComponent();
            textTelComponent.setContentDescription(getString(R.string.add_numero));
            textTelComponent.addTextChangedListener(textWatcher);

            contactShipmentLayout.addView(mobilePhoneRowLayout);

            contactShipmentLayout.addView(mobileProviderRowLayout);
    }

    /**
     * Builds the same rows as the empty variant, prefilled from the recharge entry. The spinner is
     * grouped under the operator name when there is one, and entries with the same operator share
     * one list.
     */
    public void addRechargeMobileFields(RicaricaCellulare cellulare, LinearLayout contactShipmentLayout, LayoutInflater li) {

        LinearLayout mobileInfoRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LinearLayout mobilePhoneRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent labeledNickname = mobileInfoRowLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labeledTelefono = mobilePhoneRowLayout.findViewById(R.id.labelled_generico);

        labeledTelefono.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_TELEFONO));
        labeledTelefono.setValidator(NumericString910Validator.getInstance());
        labeledTelefono.setError(NumericString910Validator.VALIDATOR_ID, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

        LinearLayout mobileProviderRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labeledOperatore = mobileProviderRowLayout.findViewById(R.id.labelled_generico);

        //Spinner
        final Spinner spinnerOperatore = (Spinner) labeledOperatore.getComponent();
        spinnerOperatore.setPrompt(getString(R.string.spinner_header_operatore));
        labeledOperatore.getLabel().setText(getString(R.string.add_operatore));

        if (cellulare.getOperatore() != null) {
            final List<Spinner> spinners = new ArrayList<>();
            if (operatorSpinnersByName.containsKey(cellulare.getOperatore())) {
                // Add spinner to existing list
                List<Spinner> existingSpinners = operatorSpinnersByName.get(cellulare.getOperatore());
                existingSpinners.add(spinnerOperatore);
                operatorSpinnersByName.put(cellulare.getOperatore(), existingSpinners);
            } else {
                // Create new list and add spinner
                spinners.add(spinnerOperatore);
                operatorSpinnersByName.put(cellulare.getOperatore(), spinners);
            }
        }

        HeaderSpinnerAdapter spinnerArrayAdapter;
        spinnerArrayAdapter = new HeaderSpinnerAdapter<>(mobileProviderRowLayout.getContext(),
                android.R.id.text1, operators);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set the adapter
        spinnerOperatore.setAdapter(spinnerArrayAdapter);

        operatorSpinners.add(spinnerOperatore);

        /*
         * Add a field changed listener to the edit text, this will set a flag to true
         * when the text changes.
         */

        final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        final TextView textNickLabel = labeledNickname.getLabel();

        textNickLabel.setText(getString(R.string.add_nickname_cellulare));

        final EditText textNickComponent = (EditText) labeledNickname.getComponent();

        textNickComponent.setContentDescription(getString(R.string.add_nickname_cellulare));
        // Set before the watcher is attached, so loading an entry does not mark the form as
        // modified.
        textNickComponent.setText(cellulare.getNickname());
        textNickComponent.addTextChangedListener(textWatcher);

        contactShipmentLayout.addView(mobileInfoRowLayout);

        final TextView textTelLabel = labeledTelefono.getLabel();

        textTelLabel.setText(getString(R.string.add_numero));
        final EditText textTelComponent = (EditText) labeledTelefono.getComponent();
        textTelComponent.setContentDescription(getString(R.string.add_numero));
        textTelComponent.setText(cellulare.getCellulare());
        textTelComponent.addTextChangedListener(textWatcher);

        contactShipmentLayout.addView(mobilePhoneRowLayout);

        contactShipmentLayout.addView(mobileProviderRowLayout);
    }

    // Contatto Mobile with a prefilled number
    public void addMobileFields(String phoneNumber, LinearLayout contactShipmentLayout, LayoutInflater li) {

        // Only the number is prefilled. The nickname starts empty and the spinner is not grouped
        // by operator.
        LinearLayout mobileInfoRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LinearLayout mobilePhoneRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent labeledNickname = mobileInfoRowLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labeledTelefono = mobilePhoneRowLayout.findViewById(R.id.labelled_generico);

        labeledTelefono.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_TELEFONO));
        labeledTelefono.setValidator(NumericString910Validator.getInstance());
        labeledTelefono.setError(NumericString910Validator.VALIDATOR_ID, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

        LinearLayout mobileProviderRowLayout = (LinearLayout) li.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labeledOperatore = mobileProviderRowLayout.findViewById(R.id.labelled_generico);

        //Spinner
        final Spinner spinnerOperatore = (Spinner) labeledOperatore.getComponent();
        spinnerOperatore.setPrompt(getString(R.string.spinner_header_operatore));
        labeledOperatore.getLabel().setText(getString(R.string.add_operatore));

        HeaderSpinnerAdapter spinnerArrayAdapter;
        spinnerArrayAdapter = new HeaderSpinnerAdapter<>(mobileProviderRowLayout.getContext(),
                android.R.id.text1, operators);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set the adapter
        spinnerOperatore.setAdapter(spinnerArrayAdapter);

        operatorSpinners.add(spinnerOperatore);

        /*
         * Add a field changed listener to the edit text, this will set a flag to true
         * when the text changes.
         */

        final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };

        final TextView textNickLabel = labeledNickname.getLabel();

        textNickLabel.setText(getString(R.string.add_nickname_cellulare));

        final EditText textNickComponent = (EditText) labeledNickname.getComponent();

        textNickComponent.setContentDescription(getString(R.string.add_nickname_cellulare));
        textNickComponent.addTextChangedListener(textWatcher);

        contactShipmentLayout.addView(mobileInfoRowLayout);

        final TextView textTelLabel = labeledTelefono.getLabel();

        textTelLabel.setText(getString(R.string.add_numero));
        final EditText textTelComponent = (EditText) labeledTelefono.getComponent();
        textTelComponent.setContentDescription(getString(R.string.add_numero));
        textTelComponent.setText(phoneNumber);
        textTelComponent.addTextChangedListener(textWatcher);

        contactShipmentLayout.addView(mobilePhoneRowLayout);

        contactShipmentLayout.addView(mobileProviderRowLayout);
    }


}

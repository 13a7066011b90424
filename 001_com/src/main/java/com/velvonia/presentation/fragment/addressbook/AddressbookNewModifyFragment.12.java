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
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.NumericString89Validator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.Contatto;
import com.velvonia.model.FlashPeople;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the editable blocks for a contact's transport subscriptions and flash cards. It tracks
 * the spinners that still wait for a preselection, and it numbers the category headers.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    // General
    Contatto originalContact;
    /**
     * Set to true by the text watchers on the generated fields whenever the user edits one of
     * them.
     */
    boolean modified = false;

    InputView companyNameInput;

    /**
     * Group spinners keyed by lower-cased group name.
     */
    HashMap<String, List<Spinner>> gruppoSpinnerMap;
    /**
     * Type spinners that still wait to be filled and preselected, keyed by normalised type name.
     * Entries are removed once they are filled.
     */
    HashMap<String, List<Spinner>> tipoAbbonamentoSpinners;

    private List<TextView> categoryLabels;

    // Account flash cards values and reference views pointers
    private List<TextView> flashLabels;
    private int flashCount = 0;

    // Account transportation cards values and reference views pointers
    private List<TextView> transportLabels;
    private int transportCount = 0;

    /**
     * Type lists that still wait to be applied, keyed by normalised codiceSia. The fill step
     * consumes them.
     */
    HashMap<String, List<TipoAbbonamento>> abbonamentoTypesByKey;
    private List<TipoAbbonamento> subscriptionTypes;
    private List<TipoAbbonamento> defaultTipiAbbonamento;
    private List<Spinner> aziendaSpinners;
    private List<AziendaPar> aziende;

    ArrayList<LinearLayout> addressItems;
    ArrayList<LinearLayout> cardItems;
    ArrayList<LinearLayout> carTaxViews;
    ArrayList<LinearLayout> itemContainers;
    ArrayList<LinearLayout> transportItems;
    ArrayList<LinearLayout> flashItems;

    /**
     * Reuses code of item_modify_spinner_contact_generic to set the necessary
     * transport fields in given LinearLayout
     *
     * @param abbonamento empty or not
     * @param layout which contains the transportFields
     * @param inflater to inflate the generic component and the spinner items
     */
    public void addAbbonamentoFields(AbbonamentoTrasporti abbonamento, LinearLayout layout,
                                            LayoutInflater inflater) {

        LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);
        LinearLayout numeroLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent nicknameLabeledComponent = (LabelledComponent) nicknameLayout.findViewById(R.id.labelled_generico);
        LabelledComponent numeroLabeledComponent = (LabelledComponent) numeroLayout.findViewById(R.id.labelled_generico);

        // Validators and error texts
        Validators.AndChainValidator simpleChainValidator = new Validators.AndChainValidator();
        simpleChainValidator.add(new NoEmptyFieldValidator());
        simpleChainValidator.add(new AlphanumericValidator());
        numeroLabeledComponent.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_NUMERO_ABBONAMENTO_TRASPORTI));
        numeroLabeledComponent.setValidator(simpleChainValidator);
        numeroLabeledComponent.setError((long) 1, getResources().getString(R
                .string.validator_no_empty_field_message));
        numeroLabeledComponent.setError(AlphanumericValidator.VALIDATOR_ID
                , getResources().getString(R.string
                        .validator_numero_abbonamento_societa_trasporti_message));

        // Any edit to the nickname or number marks the contact as modified.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                modified = true;
            }
        };

        LinearLayout gruppoTrasportiLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent gruppoTrasportiLabeledComponent = (LabelledComponent) gruppoTrasportiLayout.findViewById(R.id.labelled_generico);
        gruppoTrasportiLabeledComponent.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_GRUPPO_TRASPORTI));
        gruppoTrasportiLabeledComponent.setValidator(new SpinnerNotEmptyAddressBookValidator());

        final Spinner gruppoTrasportiSpinner = (Spinner) gruppoTrasportiLabeledComponent.getComponent();
        gruppoTrasportiSpinner.setPrompt(getString(R.string.spinner_header_gruppo_trasporti));
        gruppoTrasportiLabeledComponent.getLabel().setText(getString(R.string.add_trasporti_gruppo));

        // Populate the spinner
        HeaderSpinnerAdapter<AziendaPar> azSpinnerAdapter = new HeaderSpinnerAdapter<AziendaPar>(
                gruppoTrasportiLayout.getContext(),
                android.R.id.text1,
                aziende);
        azSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gruppoTrasportiSpinner.setAdapter(azSpinnerAdapter);
        // Every group spinner is kept in aziendaSpinners, in creation order.
        aziendaSpinners.add(gruppoTrasportiSpinner);

        List<Spinner> list0 = new ArrayList<>();
        if(abbonamento.getGruppoTrasporti() != null) {
            // Group spinners are collected under the lower-cased group name. Several subscriptions
            // with the same group share one list.
            if (gruppoSpinnerMap.containsKey(abbonamento.getGruppoTrasporti().toLowerCase())) {
                List<Spinner> ss = gruppoSpinnerMap.get(abbonamento.getGruppoTrasporti().toLowerCase());
                ss.add(gruppoTrasportiSpinner);
                gruppoSpinnerMap.put(abbonamento.getGruppoTrasporti().toLowerCase(), ss);
            } else {
                list0.add(gruppoTrasportiSpinner);
                gruppoSpinnerMap.put(abbonamento.getGruppoTrasporti().toLowerCase(), list0);
            }
        }

        LinearLayout tipologiaAbbonamentoLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent tipologiaAbbonamentoLabeledComponent = (LabelledComponent) tipologiaAbbonamentoLayout.findViewById(R.id.labelled_generico);
        tipologiaAbbonamentoLabeledComponent.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_TIPO_TRASPORTI));
        tipologiaAbbonamentoLabeledComponent.setValidator(new SpinnerNotEmptyAddressBookValidator());

        final Spinner tipologiaAbbonamentoSpinner = (Spinner) tipologiaAbbonamentoLabeledComponent.getComponent();
        tipologiaAbbonamentoSpinner.setPrompt(getString(R.string.spinner_header_abbonamento));
        tipologiaAbbonamentoLabeledComponent.getLabel().setText(getString(R.string.add_trasporti_tipo));

        // Spinner adapter
        HeaderSpinnerAdapter<TipoAbbonamento> abbSpinnerAdapter = new HeaderSpinnerAdapter<TipoAbbonamento>(
                tipologiaAbbonamentoLayout.getContext(),
                android.R.id.text1,
                subscriptionTypes);
        abbSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipologiaAbbonamentoSpinner.setAdapter(abbSpinnerAdapter);

        // Stays true while the selected group is still the one stored in the contact
        final boolean[] found = {true};
        final String selectedItemText = abbonamento.getGruppoTrasporti();
        gruppoTrasportiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                List<TipoAbbonamento> tipoAbbonamentos = new ArrayList<>();
                // Id 0 or a null item means the header row is selected. The type spinner stays
                // locked until a real group is picked.
                if(gruppoTrasportiSpinner.getSelectedItemId() == 0 || gruppoTrasportiSpinner.getSelectedItem() == null) {

                    tipologiaAbbonamentoSpinner.setEnabled(false);
                    tipologiaAbbonamentoSpinner.setClickable(false);

                } else {

                    String selectedItem = "";
                    String key = "";
                    List<Spinner> spinners1 = new ArrayList<>();

                    selectedItem = ((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).
                            getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getNome();
                    // A null stored group never equals the selected name, so the first real
                    // selection already clears the flag. Once cleared, it never becomes true
                    // again. Picking the original group back later still goes through the
                    // changed-group branch.
                    if(selectedItem != null && !selectedItem.equalsIgnoreCase(selectedItemText))
                        found[0] = false;

                    // While the group is unchanged, the type spinner is registered under the
                    // stored type name, so filling it reselects the contact's own type.
                    if(found[0]) {

                        if(abbonamento.getTipologiaAbbonamento() != null) {
                            if (tipoAbbonamentoSpinners.containsKey(abbonamento.getTipologiaAbbonamento().toLowerCase().replaceAll("\\s+", ""))) {
                                List<Spinner> ss = tipoAbbonamentoSpinners.get(abbonamento.getTipologiaAbbonamento().toLowerCase().replaceAll("\\s+", ""));
                                ss.add(tipologiaAbbonamentoSpinner);
                                tipoAbbonamentoSpinners.put(abbonamento.getTipologiaAbbonamento().toLowerCase().replaceAll("\\s+", ""), ss);
                            } else {
                                spinners1.add(tipologiaAbbonamentoSpinner);
                                tipoAbbonamentoSpinners.put(abbonamento.getTipologiaAbbonamento().toLowerCase().replaceAll("\\s+", ""), spinners1);
                            }
                        }

                        // The pending list is keyed by the group's normalised codiceSia, so each
                        // group has at most one pending list.
                        key = ((AziendaPar) gruppoTrasportiSpinner.getSelectedItem()).getCodiceSia().toLowerCase().replaceAll("\\s+", "");
                        tipoAbbonamentos = ((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento();
                    } else {

                        // After a group change, the spinner is registered under the name of the
                        // group's first type. Filling it then selects position 1, the first real
                        // type.
                        if(!((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento().isEmpty()) {

                            if (tipoAbbonamentoSpinners.containsKey(((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento().get(0).getNome().toLowerCase().replaceAll("\\s+", ""))) {
                                List<Spinner> ss = tipoAbbonamentoSpinners.get(((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento().get(0).getNome().toLowerCase().replaceAll("\\s+", ""));
                                ss.add(tipologiaAbbonamentoSpinner);
                                tipoAbbonamentoSpinners.put(((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento().get(0).getNome().toLowerCase().replaceAll("\\s+", ""), ss);
                            } else {
                                spinners1.add(tipologiaAbbonamentoSpinner);
                                tipoAbbonamentoSpinners.put(((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento().get(0).getNome().toLowerCase().replaceAll("\\s+", ""), spinners1);
                            }
                        } else {
                            spinners1.add(tipologiaAbbonamentoSpinner);
                            tipoAbbonamentoSpinners.put("", spinners1);
                        }

                        key = "";
                        tipoAbbonamentos = ((HeaderSpinnerAdapter<AziendaPar>) gruppoTrasportiSpinner.getAdapter()).getItem(gruppoTrasportiSpinner.getSelectedItemPosition()).getListaTipiAbbonamento();
                        // A group with no types of its own falls back to defaultTipiAbbonamento.
                        if(tipoAbbonamentos.isEmpty())
                            tipoAbbonamentos = defaultTipiAbbonamento;

                    }

                    // This put replaces any list still pending under the same key. The fill call
                    // just after consumes it.
                    abbonamentoTypesByKey.put(key, tipoAbbonamentos);
                    fillSpinnersByTipoAbbonamento(abbonamentoTypesByKey);

                    tipologiaAbbonamentoSpinner.setEnabled(true);
                    tipologiaAbbonamentoSpinner.setClickable(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nicknameLabeledComponent.getLabel().setText(getString(R.string.add_trasporti_nickname));
        EditText nicknameInput = (EditText) nicknameLabeledComponent.getComponent();
        nicknameInput.setContentDescription(getString(R.string.add_trasporti_nickname));
        // Text is set before the watcher is attached, so prefilling the stored values does not
        // mark the contact as modified.
        nicknameInput.setText(abbonamento.getNickname());
        nicknameInput.addTextChangedListener(textWatcher);
        layout.addView(nicknameLayout);

        numeroLabeledComponent.getLabel().setText(getString(R.string.add_trasporti_numero));
        EditText numeroInput = (EditText) numeroLabeledComponent.getComponent();
        numeroInput.setContentDescription(getString(R.string.add_trasporti_numero));
        numeroInput.setText(abbonamento.getNumeroAbbonamento());
        numeroInput.addTextChangedListener(textWatcher);
        layout.addView(numeroLayout);

        layout.addView(gruppoTrasportiLayout);
        layout.addView(tipologiaAbbonamentoLayout);
    }

    /**
     * Transportation field.
     */
    public void addTransportCategory(LinearLayout layout, LayoutInflater inflater,
                                     Contatto newContact) {
        // The count is raised before renumbering so the new header is included. It stays equal to
        // the size of transportLabels.
        transportCount++;
        layout.setVisibility(View.VISIBLE);

        LinearLayout transportFieldsLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_contact_generic_category, null);

        LinearLayout transportFieldsLayout2 = (LinearLayout) inflater.inflate(
                R.layout.item_modify_layout_contact_generic, null);

        transportFieldsLayout.setVisibility(View.VISIBLE);

        DeleteButton deleteButton = (DeleteButton) transportFieldsLayout.findViewById(R.id.delete_item);

        layout.addView(transportFieldsLayout);

        final TextView labelView = deleteButton.getLabelTextView();
        transportLabels.add(labelView);

        setNumberedText(transportCount,
                getString(R.string.category_abbonamento_trasporti), transportLabels);

        addTransportFields(transportFieldsLayout2, inflater);

        layout.addView(transportFieldsLayout2);
        transportItems.add(transportFieldsLayout2);

        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // The count is lowered first, and the remaining headers are renumbered. The block
                // is only hidden, not removed from the parent layout, but it is no longer in
                // transportItems.
                transportCount--;

                // The label and the item are removed by identity, so deleting one block never
                // touches the others, whatever their position.
                final int indexedEmail = transportLabels.indexOf(labelView);
                transportLabels.remove(indexedEmail);

                final int indexedEmailLayout = transportItems.indexOf(transportFieldsLayout2);
                transportItems.remove(indexedEmailLayout);

                setNumberedText(transportCount,
                        getString(R.string.category_abbonamento_trasporti), transportLabels);

                transportFieldsLayout.setVisibility(View.GONE);
                transportFieldsLayout2.setVisibility(View.GONE);
            }
        });

        // The new block takes focus once it has been added.
        transportFieldsLayout.setFocusable(true);
        transportFieldsLayout.requestFocus();
    }

    /**
     * Reuses the code in item_modify_edit_contact_generic to set the fields
     * of a new card in given LinearLayout
     */
    public void addFlashBasicFields(LinearLayout layout, LayoutInflater inflater) {

        LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LinearLayout descrizioneLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LinearLayout codiceUtenteLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent addAddressBookLabeledComponent = (LabelledComponent) nicknameLayout
                .findViewById(R.id.labelled_generico);
        LabelledComponent addAddressBookLabeledComponentSecond = (LabelledComponent) descrizioneLayout
                .findViewById(R.id.labelled_generico);
        LabelledComponent addAddressBookLabeledComponentThird = (LabelledComponent) codiceUtenteLayout
                .findViewById(R.id.labelled_generico);

        // Set custom validator
        addAddressBookLabeledComponent.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_NOME_BREVE_CARTA_TV));
        addAddressBookLabeledComponent.setValidator(Validators.buildValidator(
                Validators.alphanumericId, false));
        addAddressBookLabeledComponent.setError(Validators.alphanumericId,
                getResources().getString(
                        R.string
                                .validator_nome_breve_message));
        addAddressBookLabeledComponentThird.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_CODICE_UTENTE));
        // Only the nickname and the user code are validated. The description has no validator.
        addAddressBookLabeledComponentThird.setValidator(NumericString89Validator.getInstance());
        addAddressBookLabeledComponentThird
                .setError(NumericString89Validator.VALIDATOR_ID,
                        getResources().getString(R.string
                                .validator_codice_utente_string_length_8_9_message));

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                modified = true;
            }
        };

        addAddressBookLabeledComponent.getLabel().setText(getString(R.string.add_flash_nickname));
        EditText addAddressInput = (EditText) addAddressBookLabeledComponent.getComponent();
        addAddressInput.setContentDescription(getString(R.string.add_flash_nickname));
        addAddressInput.addTextChangedListener(textWatcher);
        layout.addView(nicknameLayout);

        addAddressBookLabeledComponentSecond.getLabel().setText(getString(R.string.add_flash_descrizione));
        EditText addAddressInputSecond = (EditText) addAddressBookLabeledComponentSecond.getComponent();
        addAddressInputSecond.setContentDescription(getString(R.string.add_flash_descrizione));
        addAddressInputSecond.addTextChangedListener(textWatcher);
        layout.addView(descrizioneLayout);

        addAddressBookLabeledComponentThird.getLabel().setText(getString(R.string.add_flash_codice));
        EditText addAddressInputThird = (EditText) addAddressBookLabeledComponentThird.getComponent();
        addAddressInputThird.setContentDescription(getString(R.string.add_flash_codice));
        addAddressInputThird.addTextChangedListener(textWatcher);
        layout.addView(codiceUtenteLayout);

    }

    /**
     * Reuses the code in item_modify_edit_contact_generic to set the fields
     * of a new card in given LinearLayout
     */
    public void addFlashFields(FlashPeople flashCard, LinearLayout layout,
                               LayoutInflater inflater) {

        LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LinearLayout descrizioneLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LinearLayout codiceUtenteLayout = (LinearLayout) inflater.inflate(
                R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent addAddressBookLabeledComponent = (LabelledComponent) nicknameLayout
                .findViewById(R.id.labelled_generico);
        LabelledComponent addAddressBookLabeledComponentSecond = (LabelledComponent) descrizioneLayout
                .findViewById(R.id.labelled_generico);
        LabelledComponent addAddressBookLabeledComponentThird = (LabelledComponent) codiceUtenteLayout
                .findViewById(R.id.labelled_generico);

        // Set custom validator
        addAddressBookLabeledComponent.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_NOME_BREVE_CARTA_TV));
        addAddressBookLabeledComponent.setValidator(Validators.buildValidator(
                Validators.alphanumericId, false));
        addAddressBookLabeledComponent.setError(Validators.alphanumericId,
                getResources().getString(
                        R.string
                                .validator_nome_breve_message));
        addAddressBookLabeledComponentThird.setValidableTag(getResources().
                getString(R.string
                        .ERROR_KEY_INVALID_CODICE_UTENTE));
        addAddressBookLabeledComponentThird.setValidator(NumericString89Validator.getInstance());
        addAddressBookLabeledComponentThird
                .setError(NumericString89Validator.VALIDATOR_ID,
                        getResources().getString(R.string
                                .validator_codice_utente_string_length_8_9_message));

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                modified = true;
            }
        };

        addAddressBookLabeledComponent.getLabel().setText(getString(R.string.add_flash_nickname));
        EditText addAddressInput = (EditText) addAddressBookLabeledComponent.getComponent();
        addAddressInput.setContentDescription(getString(R.string.add_flash_nickname));
        // Values are set before the watcher is attached, so loading the card does not raise the
        // modified flag.
        addAddressInput.setText(flashCard.getNickname());
        addAddressInput.addTextChangedListener(textWatcher);
        layout.addView(nicknameLayout);

        addAddressBookLabeledComponentSecond.getLabel().setText(getString(R.string.add_flash_descrizione));
        EditText addAddressInputSecond = (EditText) addAddressBookLabeledComponentSecond.getComponent();
        addAddressInputSecond.setContentDescription(getString(R.string.add_flash_descrizione));
        addAddressInputSecond.setText(flashCard.getDescrizioneCarta());
        addAddressInputSecond.addTextChangedListener(textWatcher);
        layout.addView(descrizioneLayout);

        addAddressBookLabeledComponentThird.getLabel().setText(getString(R.string.add_flash_codice));
        EditText addAddressInputThird = (EditText) addAddressBookLabeledComponentThird.getComponent();
        addAddressInputThird.setContentDescription(getString(R.string.add_flash_codice));
        addAddressInputThird.setText(flashCard.getCodiceUtente());
        addAddressInputThird.addTextChangedListener(textWatcher);
        layout.addView(codiceUtenteLayout);

    }

    /**
     * Flash Card field.
     */
    public void addFlashCategory(final LinearLayout layout, LayoutInflater inflater,
            Contatto newContact) {

        // The count is raised before renumbering so the new header is included. It stays equal to
        // the size of flashLabels.
        flashCount++;
        layout.setVisibility(View.VISIBLE);

        LinearLayout addAddressBookGenericCategoryLayout = (LinearLayout)
                inflater.inflate(R.layout.item_modify_contact_generic_category, null);

        LinearLayout addAddressBookGenericLayoutNew = (LinearLayout)
                inflater.inflate(R.layout.item_modify_layout_contact_generic, null);

        addAddressBookGenericCategoryLayout.setVisibility(View.VISIBLE);

        DeleteButton deleteButton = (DeleteButton) addAddressBookGenericCategoryLayout
                .findViewById(R.id.delete_item);

        layout.addView(addAddressBookGenericCategoryLayout);

        final TextView labelView = deleteButton.getLabelTextView();
        flashLabels.add(labelView);

        setNumberedText(flashCount,
                getString(R.string.category_flash), flashLabels);

        addFlashBasicFields(addAddressBookGenericLayoutNew, inflater);

        layout.addView(addAddressBookGenericLayoutNew);
        flashItems.add(addAddressBookGenericLayoutNew);

        deleteButton.setOnDeleteActionListener(
                new DeleteButton.OnDeleteActionListener() {

                    @Override
                    public void onDeleteAction() {

                        // The count is lowered first, and the remaining headers are renumbered.
                        // The block is only hidden, not removed from the parent layout, but it is
                        // no longer in flashItems.
                        flashCount--;

                        // The label and the item are removed by identity, so deleting one card
                        // block never touches the others.
                        final int indexedEmail = flashLabels
                                .indexOf(labelView);
                        flashLabels.remove(indexedEmail);

                        final int indexedEmailLayout = flashItems
                                .indexOf(addAddressBookGenericLayoutNew);
                        flashItems.remove(indexedEmailLayout);

                        setNumberedText(flashCount,
                                getString(R.string.category_flash), flashLabels);

                        addAddressBookGenericCategoryLayout.setVisibility(View.GONE);
                        addAddressBookGenericLayoutNew.setVisibility(View.GONE);

                    }
                });

        // The new card block takes focus once it has been added.
        addAddressBookGenericCategoryLayout.setFocusable(true);
        addAddressBookGenericCategoryLayout.requestFocus();

    }

    /**
     * Fills every waiting type spinner with its list and selects its type. For each pending list,
     * it takes the first type whose normalised name has spinners registered in
     * tipoAbbonamentoSpinners. It then gives each of those spinners an adapter over that list and
     * selects that type. Both the spinner registration and the consumed list entry are removed
     * afterwards.
     */
    public void fillSpinnersByTipoAbbonamento(HashMap<String, List<TipoAbbonamento>> map) {

        List<TipoAbbonamento> tipoAbbonamentoList;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry pair = (Map.Entry)it.next();

            // Keys in abbonamentoTypesByKey are stored already normalised, so normalising again
            // here still finds the same entry.
            tipoAbbonamentoList = (List<TipoAbbonamento>) map.get(
                    pair.getKey().toString().toLowerCase().replaceAll("\\s+", ""));

            for(int i = 0; i < tipoAbbonamentoList.size(); i++) {
                // Type names are matched in normalised form: lower case, with all whitespace
                // removed. For example, "Mensile Studenti" and "mensile studenti" both become
                // "mensilestudenti".
                if(tipoAbbonamentoSpinners.containsKey(tipoAbbonamentoList.get(i).getNome().toLowerCase().replaceAll("\\s+", ""))) {

                    List<Spinner> list = tipoAbbonamentoSpinners.get(
                            tipoAbbonamentoList.get(i).getNome().toLowerCase().replaceAll("\\s+", ""));

                    if(list != null) {
                        for(Spinner s : list) {
                            if(s != null) {
                                // Populate the spinner
                                HeaderSpinnerAdapter<TipoAbbonamento> azSpinnerAdapter = new HeaderSpinnerAdapter<TipoAbbonamento>(
                                        getActivity(),
                                        android.R.id.text1,
                                        tipoAbbonamentoList);
                                azSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                s.setAdapter(azSpinnerAdapter);
                                // Position 0 of a HeaderSpinnerAdapter is the header row, so the
                                // type at list index i sits at position i + 1. For example, a
                                // match at index 2 selects position 3.
                                s.setSelection(i + 1, true);
                            }
                        }

                        // Once a type spinner has been filled and preselected, its key is dropped.
                        // A later call therefore won't reset the user's choice, and a spinner
                        // registered again under the same name starts a new list.
                        tipoAbbonamentoSpinners.remove(tipoAbbonamentoList.get(i).getNome().toLowerCase().replaceAll("\\s+", ""));
                        // The map entry has to be removed through the iterator, because removing
                        // it from the map while the loop is running would break the iteration.
                        // Entries with no matching spinner stay in the map and are tried again on
                        // the next call.
                        it.remove();  // avoids a ConcurrentModificationException
                    }

                    // Only the first type in a list whose name has waiting spinners is used. This
                    // break also runs when the stored list is null, which leaves that entry in
                    // place.
                    break;
                }
            }
        }
    }
}

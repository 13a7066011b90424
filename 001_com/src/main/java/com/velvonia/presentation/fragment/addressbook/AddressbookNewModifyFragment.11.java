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
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.OnlyDigitValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.RicaricaCartaMediasetPremium;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the editable sections of an address-book contact: fiscal categories, TV cards and
 * transport subscriptions. Each repeatable section has a counter and a list of header labels that
 * are kept in step for numbering.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    Contatto contact;
    /**
     * Set to true by any text change in the card or transport fields built here.
     */
    boolean modified = false;

    ArrayList<LinearLayout> contactLayouts;

    private RubricaElementsContracts.ActionsListener actionsListener;
    private List<TextView> labelViews;

    private List<TextView> fiscalCategoryLabels;
    /**
     * Kept equal to the size of fiscalCategoryLabels: raised on add, lowered on delete.
     */
    private int fiscalCategoryCount = 0;

    ArrayList<LinearLayout> bankSections;
    ArrayList<LinearLayout> cardItems;

    ArrayList<LinearLayout> addressItems;

    private List<TextView> genderTextViewsW;
    /**
     * Counter for TV categories, kept equal to the size of genderTextViewsW.
     */
    private int positionAf = 0;
    ArrayList<LinearLayout> containersJ;
    ArrayList<LinearLayout> addressLayouts;
    private List<Spinner> spinnerListJ;
    private List<Spinner> aziendaSpinners;
    private List<AziendaPar> aziende;
    private List<Provincia> provinces;
    /**
     * Maps a province code to the dependent spinners registered under it.
     */
    HashMap<String, List<Spinner>> ibanSpinnerMap;
    /**
     * Maps a lower-cased host code, or "" for a company without types, to the type spinners
     * registered under it.
     */
    HashMap<String, List<Spinner>> cellSpinnersB;
    HashMap<String, List<TipoAbbonamento>> abbonamentoTypesByKey;
    private List<TipoAbbonamento> defaultTipiAbbonamento;
    private List<TipoAbbonamento> subscriptionTypes;

    /**
     * Appends a numbered fiscal category header with a delete button and its field block. The
     * count is raised first so the new header gets the new number.
     */
    public void addFiscalCategory(LinearLayout inflateLayout, LayoutInflater inflater, Contatto contatto) {
        fiscalCategoryCount++;
        inflateLayout.setVisibility(View.VISIBLE);
        final LinearLayout categoryLinear = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout linearLayoutInh = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        categoryLinear.setVisibility(View.VISIBLE);

        DeleteButton deleteButton = (DeleteButton) categoryLinear.findViewById(R.id.delete_item);
        inflateLayout.addView(categoryLinear);

        final TextView labelView = deleteButton.getLabelTextView();
        fiscalCategoryLabels.add(labelView);
        // Called after the label is added, so the count and the list size match.
        setNumberedText(fiscalCategoryCount, getString(R.string.category_fiscali), fiscalCategoryLabels);

        createLabelledFields(linearLayoutInh, inflater);

        inflateLayout.addView(linearLayoutInh);
        containersJ.add(linearLayoutInh);


        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // The count is decremented and the label removed before renumbering, so the
                // remaining labels are numbered without the deleted one. Removal is by the index
                // of this same instance, so the label must still be in the list.
                fiscalCategoryCount--;
                fiscalCategoryLabels.remove(fiscalCategoryLabels.indexOf(labelView));
                containersJ.remove(containersJ.indexOf(linearLayoutInh));
                setNumberedText(fiscalCategoryCount, getString(R.string.category_fiscali), fiscalCategoryLabels);

                // The deleted views are hidden, not detached, so they stay children of
                // inflateLayout but are no longer in fiscalCategoryLabels or containersJ.
                categoryLinear.setVisibility(View.GONE);
                linearLayoutInh.setVisibility(View.GONE);
            }
        });
        // The header must be made focusable, or requestFocus has no effect on a LinearLayout.
        categoryLinear.setFocusable(true);
        categoryLinear.requestFocus();

    }


    /**
     * The province spinner is usable only for the one country matched below. Any other country
     * resets and disables both dependent spinners.
     */
    private void bindCountrySpinner(final Spinner spinnerRes, final Spinner provinceSpinner, final Spinner spinnerCom) {
        spinnerRes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no country selected, only the province spinner is disabled. The third
                // spinner keeps its current state.
                if (spinnerRes.getSelectedItem() != null) {
                    LogUtils.logWarning(TAG, "selectCountries: Country selected");
                    // The match is on the selected item's toString, ignoring case, so only that
                    // country unlocks the province spinner.
                    if ("ITALIA".equalsIgnoreCase(spinnerRes.getSelectedItem().toString())) {
                        LogUtils.logWarning(TAG, "selectCountries: Country = ITALIA");
                        // Switching back to this country re-enables the province spinner but keeps
                        // its current selection.
                        if (!provinceSpinner.isEnabled()) {
                            provinceSpinner.setEnabled(true);
                        }
                        if (!provinceSpinner.isClickable()) {
                            provinceSpinner.setClickable(true);
                        }
                    } else {
                        LogUtils.logWarning(TAG, "selectCountries: Country != ITALIA");
                        // For any other country, both dependent spinners go back to position 0
                        // before being disabled, so no stale province stays selected.
                        provinceSpinner.setSelection(0);
                        provinceSpinner.setEnabled(false);
                        provinceSpinner.setClickable(false);
                        spinnerCom.setSelection(0);
                        spinnerCom.setEnabled(false);
                        spinnerCom.setClickable(false);
                    }
                } else {
                    LogUtils.logWarning(TAG, "selectCountries: Country NOT selected");
                    provinceSpinner.setEnabled(false);
                    provinceSpinner.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * When a province is chosen for that country, registers the third spinner under the province
     * code, enables it and starts a lookup for that code.
     */
    private void bindProvinceSpinner(final Spinner spinnerRes, final Spinner provinceSpinner, final Spinner spinnerCom) {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An item id of 0 counts as no province chosen. In that case, or with no country,
                // the third spinner goes back to position 0 and is disabled.
                if (spinnerRes.getSelectedItem() != null && provinceSpinner.getSelectedItemId() != 0) {
                    LogUtils.logWarning(TAG, "selectProv: Countries != null and ProvinciaId != 0");
                    if ("ITALIA".equalsIgnoreCase(spinnerRes.getSelectedItem().toString())) {
                        LogUtils.logWarning(TAG, "selectProv: NAZIONE = ITALIA");
                        final List<Spinner> targets = new ArrayList<>();
                        // register the third spinner under the selected province code
                        if (ibanSpinnerMap.containsKey(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice())) {
                            List<Spinner> previousList = ibanSpinnerMap.get(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());
                            previousList.add(spinnerCom);
                            ibanSpinnerMap.put(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice(), previousList);
                        } else {
                            targets.add(spinnerCom);
                            ibanSpinnerMap.put(provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice(), targets);
                        }
                        spinnerCom.setEnabled(true);
                        spinnerCom.setClickable(true);

                        // The lookup uses the same province code the third spinner was registered
                        // under just above.
                        actionsListener.searchContacts(getActivity(), provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());

                    } else {
                        LogUtils.logWarning(TAG, "selectProv -> NAZIONE != ITALIA");
                        spinnerCom.setSelection(0);
                        spinnerCom.setEnabled(false);
                        spinnerCom.setClickable(false);
                    }
                } else {
                    LogUtils.logWarning(TAG, "selectProv -> else");
                    spinnerCom.setSelection(0);
                    spinnerCom.setEnabled(false);
                    spinnerCom.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Blank card fields. The number must pass OnlyDigitValidator, and its message is registered
     * under that validator's id.
     */
    public void addEmptyCardFields(LinearLayout cardLayout, LayoutInflater inflater) {
        final LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout carNumberLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LabelledComponent labelledComponentNickname = (LabelledComponent) nicknameLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labelledComponentNumber = (LabelledComponent) carNumberLayout.findViewById(R.id.labelled_generico);

        labelledComponentNumber.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_CARTA_MEDIASET_PREMIUM));
        labelledComponentNumber.setValidator(OnlyDigitValidator.getInstance());
        labelledComponentNumber.setError(OnlyDigitValidator.validatorId, getResources().getString(R.string.validator_numero_carta_characaters_message));

        // One watcher is shared by both fields, and any edit to either sets modified.
        TextWatcher listener = new TextWatcher() {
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

        LabelledComponent labelled = labelledComponentNickname;
        labelled.getLabel().setText(getString(R.string.add_carta_tv_nickname));
        EditText editNickname = (EditText) labelled.getComponent();
        editNickname.setContentDescription(getString(R.string.add_carta_tv_nickname));
        editNickname.addTextChangedListener(listener);

        cardLayout.addView(nicknameLayout);

        labelled = labelledComponentNumber;
        labelled.getLabel().setText(getString(R.string.add_carta_tv_numero));
        EditText editNumber = (EditText) labelled.getComponent();
        editNumber.setContentDescription(getString(R.string.add_carta_tv_numero));
        editNumber.addTextChangedListener(listener);

        cardLayout.addView(carNumberLayout);
    }

    /**
     * Same fields as addEmptyCardFields, pre-filled from carta.
     */
    public void addCardFields(RicaricaCartaMediasetPremium carta, LinearLayout linearHeader, LayoutInflater inflater) {
        final LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout carNumberLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LabelledComponent labelledComponentNickname = (LabelledComponent) nicknameLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labelledComponentNumber = (LabelledComponent) carNumberLayout.findViewById(R.id.labelled_generico);

        labelledComponentNumber.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_CARTA_MEDIASET_PREMIUM));
        labelledComponentNumber.setValidator(OnlyDigitValidator.getInstance());
        labelledComponentNumber.setError(OnlyDigitValidator.validatorId, getResources().getString(R.string.validator_numero_carta_characaters_message));

        TextWatcher listener = new TextWatcher() {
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

        LabelledComponent labelled = labelledComponentNickname;
        labelled.getLabel().setText(getString(R.string.add_carta_tv_nickname));
        EditText editNickname = (EditText) labelled.getComponent();
        editNickname.setContentDescription(getString(R.string.add_carta_tv_nickname));
        // The text is set before the watcher is attached, so filling in the stored card does not
        // set modified.
        editNickname.setText(carta.getNickname());
        editNickname.addTextChangedListener(listener);

        linearHeader.addView(nicknameLayout);

        labelled = labelledComponentNumber;
        labelled.getLabel().setText(getString(R.string.add_carta_tv_numero));
        EditText editNumero = (EditText) labelled.getComponent();
        editNumero.setContentDescription(getString(R.string.add_carta_tv_numero));
        // As with the nickname, the stored number is set before the watcher is attached.
        editNumero.setText(carta.getNumeroCarta());
        editNumero.addTextChangedListener(listener);
        linearHeader.addView(carNumberLayout);
    }


    /**
     * Same structure as addFiscalCategory, but uses positionAf, genderTextViewsW and
     * addressLayouts, with card fields inside.
     */
    public void addTvCategory(LinearLayout linearLayoutEntire, final LayoutInflater inflater, Contatto contatto) {
        positionAf++;
        linearLayoutEntire.setVisibility(View.VISIBLE);

        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout linearLayoutInh = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        linearLayout.setVisibility(View.VISIBLE);

        DeleteButton deleteButton = (DeleteButton) linearLayout.findViewById(R.id.delete_item);
        linearLayoutEntire.addView(linearLayout);

        final TextView labelView = deleteButton.getLabelTextView();
        genderTextViewsW.add(labelView);
        setNumberedText(positionAf, getString(R.string.category_tv), genderTextViewsW);

        addEmptyCardFields(linearLayoutInh, inflater);

        linearLayoutEntire.addView(linearLayoutInh);
        addressLayouts.add(linearLayoutInh);


        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // Same order as for fiscal categories: decrement, drop from both lists, then
                // renumber the rest.
                positionAf--;
                genderTextViewsW.remove(genderTextViewsW.indexOf(labelView));
                addressLayouts.remove(addressLayouts.indexOf(linearLayoutInh));
                setNumberedText(positionAf, getString(R.string.category_tv), genderTextViewsW);

                // Hidden rather than removed, so the views stay in linearLayoutEntire.
                linearLayout.setVisibility(View.GONE);
                linearLayoutInh.setVisibility(View.GONE);
            }
        });
        linearLayout.setFocusable(true);
        linearLayout.requestFocus();

    }



    /**
     * Transport subscription block: nickname, number, company spinner and a type spinner that is
     * enabled only once a company is picked.
     */
    public void addTransportFields(LinearLayout linearLayout1, LayoutInflater inflater) {
        final LinearLayout nicknameLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        final LinearLayout numberLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LabelledComponent labelledComponentNickname = (LabelledComponent) nicknameLayout.findViewById(R.id.labelled_generico);
        LabelledComponent labelledComponentNumber = (LabelledComponent) numberLayout.findViewById(R.id.labelled_generico);

        // Both checks go in one chain, with the empty check added first.
        Validators.AndChainValidator validator = new Validators.AndChainValidator();
        validator.add(new NoEmptyFieldValidator());
        validator.add(new AlphanumericValidator());

        labelledComponentNumber.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_ABBONAMENTO_TRASPORTI));
        labelledComponentNumber.setValidator(validator);
        // The empty-field message is registered under id 1L, the alphanumeric one under
        // AlphanumericValidator.validatorId.
        labelledComponentNumber.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        labelledComponentNumber.setError(AlphanumericValidator.validatorId, getResources().getString(R.string.validator_numero_abbonamento_societa_trasporti_message));

        LinearLayout genderLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labelled = (LabelledComponent) genderLayout.findViewById(R.id.labelled_generico);
        labelled.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_GRUPPO_TRASPORTI));
        labelled.setValidator(new SpinnerNotEmptyAddressBookValidator());

        final Spinner spinner = (Spinner) labelled.getComponent();
        spinner.setPrompt(getString(R.string.spinner_header_gruppo_trasporti));
        labelled.getLabel().setText(getString(R.string.add_trasporti_gruppo));
        // The selection listener below casts adapter items to AziendaPar, so this adapter must
        // hold only aziende entries.
        HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(genderLayout.getContext(), android.R.id.text1, aziende);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        aziendaSpinners.add(spinner);

        LinearLayout periodLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        LabelledComponent labelledPeriod = (LabelledComponent) periodLayout.findViewById(R.id.labelled_generico);
        final Spinner spinnerPeriod = (Spinner) labelledPeriod.getComponent();
        spinnerPeriod.setPrompt(getString(R.string.spinner_header_abbonamento));
        labelledPeriod.getLabel().setText(getString(R.string.add_trasporti_tipo));
        HeaderSpinnerAdapter adapter1 = new HeaderSpinnerAdapter(periodLayout.getContext(), android.R.id.text1, subscriptionTypes);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPeriod.setAdapter(adapter1);

        labelledPeriod.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_TIPO_TRASPORTI));
        labelledPeriod.setValidator(new SpinnerNotEmptyAddressBookValidator());

        spinnerListJ.add(spinnerPeriod);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requires a non-zero item id and a non-null item before the company's types are
                // used.
                if (spinner.getSelectedItemId() != 0 && spinner.getSelectedItem() != null) {

                    List<TipoAbbonamento> tipoAbnList = new ArrayList<>();
                    List<Spinner> occurrences = new ArrayList<>();
                    if (!((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento().isEmpty()) {
                        // The key is the lower-cased host code of the first subscription type
                        // only. A company with an empty type list takes the else branch and never
                        // reaches get(0).
                        if (cellSpinnersB.containsKey(((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento().get(0).getCodiceHost().toLowerCase())) {
                            List<Spinner> previousList = cellSpinnersB.get(((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento().get(0).getCodiceHost().toLowerCase());
                            previousList.add(spinnerPeriod);
                            cellSpinnersB.put(((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento().get(0).getCodiceHost().toLowerCase(), previousList);
                        } else {
                            occurrences.add(spinnerPeriod);
                            cellSpinnersB.put(((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento().get(0).getCodiceHost().toLowerCase(), occurrences);
                        }
                        tipoAbnList = ((AziendaPar) spinner.getAdapter().getItem(spinner.getSelectedItemPosition())).getListaTipiAbbonamento();
                    } else {
                        occurrences.add(spinnerPeriod);
                        // Companies with no subscription types share the key "", and put replaces
                        // the list, so only the latest such spinner stays registered under it.
                        // Lists under real host codes keep growing instead.
                        cellSpinnersB.put("", occurrences);
                        tipoAbnList = defaultTipiAbbonamento;
                    }
                    // This map is only ever written here, under the key "", so each company choice
                    // replaces the previous type list no matter which host code was used above.
                    abbonamentoTypesByKey.put("", tipoAbnList);
                    fillSubscriptionSpinners(abbonamentoTypesByKey);
                    spinnerPeriod.setEnabled(true);
                    spinnerPeriod.setClickable(true);
                } else {

                    spinnerPeriod.setEnabled(false);
                    spinnerPeriod.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextWatcher listener = new TextWatcher() {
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

        labelledComponentNickname.getLabel().setText(getString(R.string.add_trasporti_nickname));
        EditText editNickname = (EditText) labelledComponentNickname.getComponent();
        editNickname.setContentDescription(getString(R.string.add_trasporti_nickname));
        editNickname.addTextChangedListener(listener);
        linearLayout1.addView(nicknameLayout);

        labelledComponentNumber.getLabel().setText(getString(R.string.add_trasporti_numero));
        EditText editNumber = (EditText) labelledComponentNumber.getComponent();
        editNumber.setContentDescription(getString(R.string.add_trasporti_numero));
        editNumber.addTextChangedListener(listener);
        linearLayout1.addView(numberLayout);
        // Views are added in on-screen order: nickname, number, company, type.
        linearLayout1.addView(genderLayout);
        linearLayout1.addView(periodLayout);
    }


}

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
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.model.BolloAuto;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {
    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private List<Spinner> regionSpinners;           //spinner contenenti le regioni
    private List<EntePar> institutions;             //enti operanti in ogni regione.
    private List<TipoVeicolo> vehicleTypes;
    private List<TipoVeicolo> defaultVehicleTypes;
    HashMap<String, List<TipoVeicolo>> vehicleTypesByKey;
    HashMap<String, List<Spinner>> spinnersByVehicleType;   //bolli auto per tipo veicolo
    HashMap<String, List<Spinner>> spinnersByRegion;        //bolli auto per regione

    Contatto contact;
    Contatto originalContact;
    boolean modified = false;

    private int categoryCount2 = 0;         //numero di categorie del contatto (veicoli)
    private List<TextView> categoryLabels;
    private List<TextView> categoryLabels2;

    ArrayList<LinearLayout> categoryViews;
    ArrayList<LinearLayout> carTaxViews;


 /**
  * Builds the four rows for one car tax: nickname, plate, region spinner and vehicle-type spinner.
  * They are appended to containingLayout in that order. The type spinner's grouping and choices
  * are only decided once a region is selected.
  */
 public void addVehicleFields(final BolloAuto autoTax, LinearLayout containingLayout, LayoutInflater inflater){

        // Fill Layout
        LinearLayout currentVehicleNickname = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);
        LinearLayout currentVehicleTarga = (LinearLayout) inflater.inflate(R.layout.item_modify_edit_contact_generic, null);

        LabelledComponent lc1 = (LabelledComponent)currentVehicleNickname.findViewById(R.id.labelled_generico);
        LabelledComponent lc2 = (LabelledComponent)currentVehicleTarga.findViewById(R.id.labelled_generico);

        // Both checks must pass for the plate to be valid. Either failure shows the same message.
        Validators.AndChainValidator validator= new Validators.AndChainValidator();
        validator.add(new AlphanumericValidator());
        validator.add(new RangeValidator(7, -1));
        lc2.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMERO_TARGA));
        lc2.setValidator(validator);
        lc2.setError(AlphanumericValidator.validatorId, getResources().getString(R.string.validator_targa_characaters_message));
        lc2.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_targa_characaters_message));

        // SECOND: REGION SPINNER
        final LinearLayout currentRegionLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        final LabelledComponent region = (LabelledComponent)currentRegionLayout.findViewById(R.id.labelled_generico);
        final Spinner regionSpinner = (Spinner) region.getComponent();
        regionSpinner.setPrompt(getString(R.string.spinner_header_regione));
        region.getLabel().setText(getString(R.string.add_regione_prov));

        HeaderSpinnerAdapter<EntePar> regionSpinnerAdapter = new HeaderSpinnerAdapter<>(currentRegionLayout.getContext(), android.R.id.text1, institutions);
        regionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(regionSpinnerAdapter);
        // Every region spinner built here is kept in regionSpinners, whether or not the tax has a
        // region.
        regionSpinners.add(regionSpinner);

        List<Spinner> vehicleTaxes = new ArrayList<>();

        //REGION POPULATION
        if (autoTax.getRegione() != null) {
            // Spinners are grouped by the tax's region. A region seen for the first time gets a
            // new list holding only this spinner. A tax with no region joins no group.
            if (spinnersByRegion.containsKey(autoTax.getRegione())) {
                List<Spinner> regionTaxes = spinnersByRegion.get(autoTax.getRegione());
                regionTaxes.add(regionSpinner);
                spinnersByRegion.put(autoTax.getRegione(), regionTaxes);
            }
            else {
                vehicleTaxes.add(regionSpinner);
                spinnersByRegion.put(autoTax.getRegione(), vehicleTaxes);
            }
        }

        // THIRD: VEHICLE TYPE SPINNER
        final LinearLayout currentTypeLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_spinner_contact_generic, null);
        final LabelledComponent type = (LabelledComponent)currentTypeLayout.findViewById(R.id.labelled_generico);
        final TextView labelType = type.getLabel();

        final Spinner typeSpinner = (Spinner) type.getComponent();
        typeSpinner.setPrompt(getString(R.string.spinner_header_tipo_veicolo));
        labelType.setText(getString(R.string.add_tipo));

        HeaderSpinnerAdapter<TipoVeicolo> typeSpinnerAdapter = new HeaderSpinnerAdapter<>(currentTypeLayout.getContext(), android.R.id.text1, vehicleTypes);
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeSpinnerAdapter);


        // Single-element array so the anonymous listener can change the flag. Once a selection
        // sets it to false, nothing sets it back to true, so every later selection on this spinner
        // takes the non-edit branches.
        final boolean[] useVehicleTypes = {true};
        final String regionOnEdit = autoTax.getRegione();
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // An item id of 0 or a null item counts as no real choice. In that case the type
                // spinner is disabled until a region is picked.
                if (regionSpinner.getSelectedItemId() != 0L && regionSpinner.getSelectedItem() != null){
                    List<Spinner> typeTaxSpinners = new ArrayList<>();
                    List<TipoVeicolo> vTypes = new ArrayList<>();
                    String codiceContratto = "";

                    //SELECTED REGION ID
                    EntePar selectedRegion = (EntePar) ((HeaderSpinnerAdapter) regionSpinner.getAdapter()).getItem(regionSpinner.getSelectedItemPosition());
                    String currentSelectedContract = selectedRegion.getCodiceContratto();

                    //IF CONTRACTS HAVE TO BE VISUALIZED OR NOT
                    if (currentSelectedContract != null && !currentSelectedContract.equalsIgnoreCase(regionOnEdit)) useVehicleTypes[0] = false;

                    if (useVehicleTypes[0]) {
                        vTypes = ((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo();

                        //TYPE POPULATION
                        if (autoTax.getTipoVeicolo() != null) {
                            // Type codes are lowercased so codes that differ only in case land in
                            // the same group.
                            if (spinnersByVehicleType.containsKey(autoTax.getTipoVeicolo().toLowerCase())) {
                                typeTaxSpinners = spinnersByVehicleType.get(autoTax.getTipoVeicolo().toLowerCase());
                                typeTaxSpinners.add(typeSpinner);
                                spinnersByVehicleType.put(autoTax.getTipoVeicolo().toLowerCase(), typeTaxSpinners);
                            }
                            else {
                                typeTaxSpinners.add(typeSpinner);
                                spinnersByVehicleType.put(autoTax.getTipoVeicolo().toLowerCase(), typeTaxSpinners);
                            }
                        }
                        codiceContratto = ((EntePar) regionSpinner.getSelectedItem()).getCodiceContratto();
                    }
                    else if (!((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo().isEmpty()) {
                        if (spinnersByVehicleType.containsKey(((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase())) {
                            typeTaxSpinners = spinnersByVehicleType.get(((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase());
                            typeTaxSpinners.add(typeSpinner);
                            spinnersByVehicleType.put(((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase(), typeTaxSpinners);
                        }
                        else {
                            typeTaxSpinners.add(typeSpinner);
                            spinnersByVehicleType.put(((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo().get(0).getCodice().toLowerCase(), typeTaxSpinners);
                        }
                        vTypes = ((EntePar) regionSpinner.getAdapter().getItem(regionSpinner.getSelectedItemPosition())).getListaTipiVeicolo();
                    }
                    else {
                        // An entity with no vehicle types falls back to defaultVehicleTypes, and
                        // its spinner goes into one shared group.
                        typeTaxSpinners.add(typeSpinner);
                        spinnersByVehicleType.put("", typeTaxSpinners);

                        vTypes = defaultVehicleTypes;
                    }

                    // Only the first branch sets a contract code. The other two branches leave it
                    // empty, so they overwrite one shared entry in vehicleTypesByKey.
                    vehicleTypesByKey.put(codiceContratto, vTypes);
                    fillSpinnersByVehicleType(vehicleTypesByKey);
                    typeSpinner.setEnabled(true);
                    typeSpinner.setClickable(true);
                } else {
                    typeSpinner.setEnabled(false);
                    typeSpinner.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Any edit to the nickname or the plate marks the contact as modified. Nothing in this
        // method clears the flag.
        TextWatcher addTextListener = new TextWatcher() {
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

        lc1.getLabel().setText(getString(R.string.add_nickname_veicolo));
        EditText nickname = (EditText)lc1.getComponent();
        nickname.setContentDescription(getString(R.string.add_nickname_veicolo));
        nickname.setText(autoTax.getNickname());
        nickname.addTextChangedListener(addTextListener);

        // The order of addView calls fixes the on-screen order of the rows.
        containingLayout.addView(currentVehicleNickname);

        lc2.getLabel().setText(getString(R.string.add_targa));
        EditText targa = (EditText)lc2.getComponent();
        targa.setContentDescription(getString(R.string.add_targa));
        targa.setText(autoTax.getTarga());
        targa.addTextChangedListener(addTextListener);
        containingLayout.addView(currentVehicleTarga);

        containingLayout.addView(currentRegionLayout);

        containingLayout.addView(currentTypeLayout);

    }

//aggiunge una voce alla categoria veicoli
    public void addCategorySection(final LinearLayout categoriesLayout, LayoutInflater inflater, Contatto currentContact) {
        // The counter is raised before numbering so the new label gets the next number. For
        // example, a third section shows as number 3.
        categoryCount2++;
        categoriesLayout.setVisibility(View.VISIBLE);
        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(R.layout.item_modify_contact_generic_category, null);
        final LinearLayout layoutCaRtaxEdit = (LinearLayout) inflater.inflate(R.layout.item_modify_layout_contact_generic, null);
        categoryLayout.setVisibility(View.VISIBLE);

        final DeleteButton deleteCat = (DeleteButton) categoryLayout.findViewById(R.id.delete_item);
        categoriesLayout.addView(categoryLayout);
        final TextView label = deleteCat.getLabelTextView();
        categoryLabels2.add(label);
        // Every label is renumbered, not just the new one, so the numbers stay consecutive.
        setNumberedText(categoryCount2, getString(R.string.category_veicolo), categoryLabels2);

        addNewVehicleFields(layoutCaRtaxEdit,inflater);

        categoriesLayout.addView(layoutCaRtaxEdit);


        carTaxViews.add(layoutCaRtaxEdit);

        deleteCat.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // The deleted section's views are hidden, not removed from categoriesLayout. They
                // are dropped from the label and tax lists, so renumbering and later reads of
                // carTaxViews skip them. Each view was added to its list exactly once, so indexOf
                // finds it.
                categoryCount2--;
                categoryLabels2.remove(categoryLabels2.indexOf(label));
                carTaxViews.remove(carTaxViews.indexOf(layoutCaRtaxEdit));
                setNumberedText(categoryCount2, getString(R.string.category_veicolo), categoryLabels2);
                categoryLayout.setVisibility(View.GONE);
                layoutCaRtaxEdit.setVisibility(View.GONE);

            }
        });
        // Focus moves to the newly added section.
        categoryLayout.setFocusable(true);
        categoryLayout.requestFocus();
    }
 }

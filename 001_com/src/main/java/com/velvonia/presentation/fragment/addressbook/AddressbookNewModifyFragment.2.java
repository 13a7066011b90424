package com.velvonia.presentation.fragment.addressbook;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen for creating or editing an address book contact. The header depends on the mode, and each
 * payment category (IBAN, mobile top-up, prepaid card, address, vehicle tax, F24, TV card,
 * transport pass, flash) has its own container of repeatable entries. Each category keeps a
 * counter, a label list and a layout list that change together. Adding an entry increments the
 * counter and appends to both lists; deleting decrements it and removes from both.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();
    TextView nicknameView;

    InputView companyNameInput;
    InputView emailInput;

    InputView nameInput;
    InputView surnameInput;
    Contatto contact;
    Contatto originalContact;
    private List<Country> countries2;
    private HeaderSpinnerAdapter<Country> countryAdapter;
    private List<Spinner> countrySpinners;
    private List<Spinner> provinceSpinners;
    private List<Spinner> operatorSpinners;
    private List<Spinner> regionSpinners;
    private List<Spinner> spinnerListH;
    private List<Spinner> aziendaSpinners;
    private List<Spinner> spinnerListJ;
    private ErrorView errorView;
    private String category;
    private boolean isNewContact;
    private List<TextView> categoryLabels;
    /**
     * Static, so every instance shares these two fields; each onCreateView overwrites them with
     * the views it inflates.
     */
    private static LinearLayout rightColumnLayout;
    private static LinearLayout headerLayout;
    private ImageView contactImage;
    private ImageView cameraImage;

    LinearLayout containerT;
    private RubricaElementsContracts.ActionsListener actionsListener;

    HashMap<String, List<Spinner>> ibanSpinnerMap;
    HashMap<String, List<Spinner>> cellSpinnerMap;
    HashMap<String, List<Spinner>> cardSpinnerMap;
    HashMap<String, List<Spinner>> addressSpinnerMap;
    HashMap<String, List<Spinner>> addressSpinnersD;
    HashMap<String, List<Spinner>> spinnersByKeyE;
    HashMap<String, List<Spinner>> operatorSpinnersByName;
    HashMap<String, List<Spinner>> fiscaliSpinnerMap;

    HashMap<String, List<Spinner>> ibanSpinnersA;
    HashMap<String, List<Spinner>> cellSpinnersB;
    HashMap<String, List<Spinner>> cardSpinnersC;
    HashMap<String, List<TextView>> ibanLabelsByIban;
    HashMap<String, List<TipoAbbonamento>> abbonamentoTypesByKey;
    HashMap<String, List<TipoVeicolo>> vehicleTypesByKey;
    ArrayList<LinearLayout> contactLayouts;
    ArrayList<LinearLayout> bankSections;
    ArrayList<LinearLayout> cardItems;
    ArrayList<LinearLayout> addressItems;
    ArrayList<LinearLayout> carTaxViews;
    ArrayList<LinearLayout> containersJ;
    ArrayList<LinearLayout> addressLayouts;
    ArrayList<LinearLayout> containersL;
    ArrayList<LinearLayout> containersM;
    ArrayList<LinearLayout> containersN;
    boolean modified = false;
    private int categoryCount = 0;
    private int cellCount = 0;
    private int cardCount = 0;
    private int addressCount = 0;
    private int categoryCount2 = 0;
    private int fiscalCategoryCount = 0;
    private int positionAf = 0;
    private int flashCount = 0;
    private List<TextView> cellLabels;
    private List<TextView> cardLabels;
    private List<TextView> categoryLabels2;
    private List<TextView> fiscalCategoryLabels;
    private List<TextView> genderTextViewsW;
    private List<TextView> genderTextViewsP;
    private List<TextView> flashLabels;
    private int positionAi = 0;
    /**
     * Starts at 5, which is the number of loads initActions starts; initActions sets it back to 5
     * before each round.
     */
    private AtomicInteger requestCounter = new AtomicInteger(5);

    /**
     * Reads the contact and the mode from the arguments, builds the header for that mode, and adds
     * one entry per existing item in each category. It then wires the add, delete, back and save
     * buttons. The argument bundle must be present. "CONTACT" may be missing, in which case
     * contact is null and nothing is prefilled. actionsListener and countries2 must be set before
     * this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dettaglio_contatto_modifica_aggiungi, container,
                false);
        Bundle bundle = getArguments();
        contact = bundle.getParcelable("CONTACT");
        hideLoader();
        // The "intestazione" flag selects new-contact mode when true and edit mode when false. It
        // decides the layouts, the analytics step name and whether the remove link appears.
        isNewContact = bundle.getBoolean("intestazione");
        TealiumUtils tealiumHelper = new TealiumUtils(getActivity());
        if (tealiumHelper != null) {
            if (isNewContact) {
                tealiumHelper.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica), getString(R.string.tealium_flusso_name_modifica_aggiungi_contatto), getString(R.string.tealium_step_name_aggiungi_contatto));
            } else {
                tealiumHelper.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica), getString(R.string.tealium_flusso_name_modifica_aggiungi_contatto), getString(R.string.tealium_step_name_modifica_contatto));
            }
        }

        errorView = (ErrorView) view.findViewById(R.id.error_view);

        actionsListener.start();

        ibanSpinnerMap = new HashMap<>();
        cellSpinnerMap = new HashMap<>();
        cardSpinnerMap = new HashMap<>();
        addressSpinnerMap = new HashMap<>();
        addressSpinnersD = new HashMap<>();
        spinnersByKeyE = new HashMap<>();
        operatorSpinnersByName = new HashMap<>();
        ibanSpinnersA = new HashMap<>();
        fiscaliSpinnerMap = new HashMap<>();
        cellSpinnersB = new HashMap<>();
        cardSpinnersC = new HashMap<>();
        ibanLabelsByIban = new HashMap<>();
        abbonamentoTypesByKey = new HashMap<>();
        vehicleTypesByKey = new HashMap<>();

        FrameLayout headerFrame = (FrameLayout) view.findViewById(R.id.address_book_toolbar);
        RelativeLayout intestazioneView = (RelativeLayout) view.findViewById(R.id.intestazione);
        // New mode shows a private/company switch. Edit mode shows fixed fields plus the certified
        // badge.
        if (isNewContact) {
            rightColumnLayout = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_new,
                    headerFrame, false);
            headerLayout = (LinearLayout) inflater.inflate(R.layout.layout_intestazione_nuovo,
                    intestazioneView, false);
            contactImage = (ImageView) headerLayout.findViewById(R.id.img_contact);
            cameraImage = (ImageView) headerLayout.findViewById(R.id.img_camera);
            nicknameView = (TextView) headerLayout.findViewById(R.id.nickname);
            nameInput = (InputView) headerLayout.findViewById(
                    R.id.nome);
            surnameInput = (InputView) headerLayout.findViewById(R.id.cognome);
            companyNameInput = (InputView) headerLayout.findViewById(R.id.ragione_social);
            LinearLayout linPrivato = (LinearLayout) headerLayout.findViewById(
                    R.id.lin_privato);
            final LinearLayout linAzienda = (LinearLayout) headerLayout.findViewById(
                    R.id.lin_azienda);

            // Tapping either choice swaps which fields are visible and records the choice in
            // category as "PRIVATI" or "AZIENDA". Until one is tapped, category keeps whatever
            // value it already had.
            LinearLayout privato = (LinearLayout) headerLayout.findViewById(R.id.privato);
            privato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linAzienda.setVisibility(View.GONE);
                    companyNameInput.setVisibility(View.GONE);
                    linPrivato.setVisibility(View.VISIBLE);
                    nicknameView.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    surnameInput.setVisibility(View.VISIBLE);
                    category = "PRIVATI";
                }
            });
            LinearLayout azienda = (LinearLayout) headerLayout.findViewById(
                    R.id.azienda);
            azienda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linPrivato.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    nameInput.setVisibility(View.GONE);
                    surnameInput.setVisibility(View.GONE);
                    linAzienda.setVisibility(View.VISIBLE);
                    companyNameInput.setVisibility(View.VISIBLE);
                    category = "AZIENDA";
                }
            });
        } else {
            rightColumnLayout = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_modify,
                    headerFrame, false);
            headerLayout = (LinearLayout) inflater.inflate(R.layout.layout_intestazione_modifica,
                    intestazioneView, false);

            nicknameView = (TextView) headerLayout.findViewById(
                    R.id.nickname);
            nameInput = (InputView) headerLayout.findViewById(R.id.nome);
            surnameInput = (InputView) headerLayout.findViewById(
                    R.id.cognome);
            companyNameInput = (InputView) headerLayout.findViewById(
                    R.id.ragione_social);
            contactImage = (ImageView) headerLayout.findViewById(R.id.img_contact);
            cameraImage = (ImageView) headerLayout.findViewById(R.id.img_camera);

            TextView certificatedInternal = (TextView) headerLayout.findViewById(
                    R.id.certificato);

            // The badge is made visible only for an existing contact flagged isConCoccarda;
            // otherwise its visibility is left as the layout defines it.
            if (certificatedInternal != null) {
                if (contact != null) {
                    if (contact.isConCoccarda() == true) {
                        certificatedInternal.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Both layouts were inflated with attachToRoot false, so they take layout params from
        // their parent. They are attached only here, after the mode branch.
        headerFrame.addView(rightColumnLayout);
        intestazioneView.addView(headerLayout);

        // Each input gets its rules in order, each with its own message. Name and surname get an
        // emptiness rule plus the Validators.NAME rule; the company name gets only the emptiness
        // rule.
        nameInput.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));
        nameInput.setError(Validators.NAME,
                getResources().getString(R.string.validator_name_field_message));

        surnameInput.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));
        surnameInput.setError(Validators.NAME,
                getResources().getString(R.string.validator_surname_field_message));

        companyNameInput.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));

        LinearLayout imgUpload = (LinearLayout) headerLayout.findViewById(R.id.upload_img);
        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is checked before camera permission. A tap requests at most
                // one missing permission and stops there, so this handler opens the camera only
                // when both are already granted.
                if (!hasStoragePermission()){
                    requestStoragePermission();
                }else {
                    LogUtils.logWarning("RUBRICA","permission");
                    if (!hasCameraPermission()) {
                        requestCameraPermission();
                    }else
                        openCamera();

                }
            }
        });

        LinearLayout save = (LinearLayout) headerFrame.findViewById(R.id.conferma);
        LinearLayout backFrame = (LinearLayout) headerFrame.findViewById(R.id.back);
        backFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finishOrPop();
            }
        });
        containerT = (LinearLayout) inflater.inflate(
                R.layout.item_modify_spinner_iban_contact_generic, null);
        countrySpinners = new ArrayList<>();
        operatorSpinners = new ArrayList<>();
        provinceSpinners = new ArrayList<>();
        regionSpinners = new ArrayList<>();
        spinnerListH = new ArrayList<>();
        aziendaSpinners = new ArrayList<>();
        spinnerListJ = new ArrayList<>();

        // A placeholder country with null code and name is inserted at index 0 of countries2. Real
        // countries therefore start at index 1 in every spinner that uses countryAdapter.
        Country count = new Country();
        count.setCodice(null);
        count.setDenominazione(null);

        countries2.add(0, count);
        countryAdapter = new HeaderSpinnerAdapter<Country>(getActivity(),
                android.R.id.text1, countries2);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        contactLayouts = new ArrayList<LinearLayout>();
        bankSections = new ArrayList<LinearLayout>();
        cardItems = new ArrayList<LinearLayout>();
        addressItems = new ArrayList<LinearLayout>();
        carTaxViews = new ArrayList<LinearLayout>();
        containersJ = new ArrayList<LinearLayout>();
        addressLayouts = new ArrayList<LinearLayout>();
        containersL = new ArrayList<LinearLayout>();
        containersM = new ArrayList<LinearLayout>();
        containersN = new ArrayList<LinearLayout>();

        final LinearLayout contenitoreIban = (LinearLayout) view.findViewById(R.id.contenitore_iban);
        final LinearLayout contenitoreCell = (LinearLayout) view.findViewById(R.id.contenitore_cell);
        final LinearLayout contenitoreCarta = (LinearLayout) view.findViewById(R.id.contenitore_carta);
        final LinearLayout contenitoreIndirizzo = (LinearLayout) view.findViewById(R.id.contenitore_indirizzo);
        final LinearLayout contenitoreVeicolo = (LinearLayout) view.findViewById(R.id.contenitore_veicolo);
        final LinearLayout contenitoreFiscali = (LinearLayout) view.findViewById(R.id.contenitore_fiscali);
        final LinearLayout contenitoreTv = (LinearLayout) view.findViewById(R.id.contenitore_tv);
        final LinearLayout contenitoreTrasporti = (LinearLayout) view.findViewById(R.id.contenitore_trasporti);
        final LinearLayout contenitoreFlash = (LinearLayout) view.findViewById(R.id.contenitore_flash);
        // Everything from here to the save button runs inside one try. An exception in any section
        // is logged and skips all later sections and listeners. initActions still runs afterwards,
        // and the partly built view is returned.
        try {

            nicknameView.setHint(getString(R.string.soprannome));
            nameInput.setHint(getString(R.string.add_nome));
            surnameInput.setHint(getString(R.string.add_cognome));
            emailInput = (InputView) headerLayout
                    .findViewById(R.id.email);
            emailInput.setHint(getString(R.string.add_email));
            emailInput.setError(Validators.EMAIL,
                    getResources().getString(R.string.validator_email_field_message));

            if (contact != null) {

                nicknameView.setText(contact.getNickname() != null ? contact.getNickname()
                        : null);
                nameInput.setText(contact.getNome() != null ? contact.getNome()
                        : null);
                surnameInput.setText(contact.getCognome() != null ? contact.getCognome()
                        : null);
                String email = contact.getFirstEmail();
                // A blank first e-mail leaves the field empty instead of setting blank text.
                if (!StringUtils.isBlank(email)) {
                    emailInput.setText(email);
                }

                if (contact.getPhotoUri() != null) {

                    try {
                        if (contact.getPhotoUri() != null) {
                            // The Picasso entry for this uri is invalidated, and the load neither
                            // reads nor writes the memory cache. A photo replaced at the same uri
                            // is therefore shown fresh, not as an old bitmap.
                            Picasso.with(getActivity()).invalidate(contact.getPhotoUri());
                            Uri uri = contact.getPhotoUri();
                            Picasso.with(getActivity()).load(uri)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CropTransformation(uri)).into(contactImage);
                            TextView histLabel = (TextView) headerLayout.findViewById(
                                    R.id.add_modify_photo_label);
                            histLabel.setText(getString(R.string.add_modify_foto));
                        } else {
                            TextView histLabel = (TextView) headerLayout.findViewById(
                                    R.id.add_modify_photo_label);
                            histLabel.setText(getString(R.string.add_foto));
                        }
                        // Once a photo is loaded, it replaces the camera placeholder.
                        contactImage.setVisibility(View.VISIBLE);
                        cameraImage.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
                        LogUtils.logThrowable(e);
                    }
                }
            }
            final LinearLayout labRemove = (LinearLayout) view.findViewById(R.id.lab_remove);

            /************************Contenitore Iban *********************/
            if (contact != null) {
                if (!contact.getIban().isEmpty()) {
                    for (int i = 0; i < contact.getIban().size(); i++) {
                        // One category header and one item layout per IBAN. Both are inflated with
                        // a null parent and attached through addView. IBAN entries use
                        // categoryCount, categoryLabels and contactLayouts as their counter,
                        // labels and layout list.
                        categoryCount++;

                        LogUtils.logWarning("RUBRICA", "iban " + i);
                        contenitoreIban.setVisibility(View.VISIBLE);

                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteIbanButton = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreIban.addView(categoryLayout);
                        final TextView labelView = deleteIbanButton.getLabelTextView();
                        categoryLabels.add(labelView);
                        // setNumberedText receives the updated count and the whole label list
                        // after every add and every delete, so the numbering follows the entries
                        // still shown.
                        setNumberedText(categoryCount, getString(R.string.category_iban),
                                categoryLabels);

                            addIbanFields(contact.getIban().get(i), itemLayout, inflater);
                            contenitoreIban.addView(itemLayout);

                        contactLayouts.add(itemLayout);

                            // Deleting hides the header and the item but leaves both as children
                            // of contenitoreIban. Only contactLayouts tells which IBAN entries are
                            // still live, so code that reads entries must walk that list, not the
                            // container.
                            deleteIbanButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    categoryCount--;
                                    categoryLabels.remove(categoryLabels.indexOf(labelView));
                                    contactLayouts.remove(
                                            contactLayouts.indexOf(itemLayout));
                                    setNumberedText(categoryCount,
                                            getString(R.string.category_iban), categoryLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore Cell *********************/


            if (contact != null) {
                // Mobile top-up entries and the phone numbers below share cellCount, cellLabels
                // and bankSections, so numbering continues across both. Two top-ups and one phone
                // number give labels numbered 1 to 3, and deleting any of them renumbers the whole
                // shared list.
                if (!contact.getRicaricaCellulare().isEmpty()) {
                    for (int i = 0; i < contact.getRicaricaCellulare().size(); i++) {
                        cellCount++;
                        contenitoreCell.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteCellButton = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreCell.addView(categoryLayout);
                        final TextView labelCellView = deleteCellButton.getLabelTextView();
                        cellLabels.add(labelCellView);
                        setNumberedText(cellCount, getString(R.string.category_cellulare),
                                cellLabels);

                            addRechargeMobileFields(contact.getRicaricaCellulare().get(i),
                                    itemLayout, inflater);
                            contenitoreCell.addView(itemLayout);

                            bankSections.add(itemLayout);

                            deleteCellButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    cellCount--;
                                    cellLabels.remove(cellLabels.indexOf(labelCellView));
                                    bankSections.remove(bankSections.indexOf(itemLayout));
                                    setNumberedText(cellCount,
                                            getString(R.string.category_cellulare), cellLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);

                                }
                            });
                    }
                }
            }

            if (contact != null) {
                // Phone numbers are added only for internal contacts, and through addMobileFields
                // rather than addRechargeMobileFields.
                if (contact.isInterno()) {
                    if (!contact.getNumeriTelefono().isEmpty()) {
                        for (int i = 0; i < contact.getNumeriTelefono().size(); i++) {
                            cellCount++;
                            contenitoreCell.setVisibility(View.VISIBLE);
                            final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                    R.layout.item_modify_contact_generic_category, null);
                            final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                    R.layout.item_modify_layout_contact_generic, null);
                            categoryLayout.setVisibility(View.VISIBLE);
                            final DeleteButton deleteCellButton = (DeleteButton) categoryLayout
                                    .findViewById(R.id.delete_item);
                            contenitoreCell.addView(categoryLayout);
                            final TextView labelCellView = deleteCellButton.getLabelTextView();
                            cellLabels.add(labelCellView);
                            setNumberedText(cellCount, getString(R.string.category_cellulare),
                                    cellLabels);

                            addMobileFields(contact.getNumeriTelefono().get(i), itemLayout, inflater);
                            contenitoreCell.addView(itemLayout);

                            bankSections.add(itemLayout);

                            deleteCellButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    cellCount--;
                                    cellLabels.remove(cellLabels.indexOf(labelCellView));
                                    bankSections.remove(bankSections.indexOf(itemLayout));
                                    setNumberedText(cellCount,
                                            getString(R.string.category_cellulare), cellLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);

                                }
                            });
                        }
                    }
                }

            }

            /************************Contenitore CARTA *********************/


            if (contact != null) {
                if (!contact.getCartaPrepagata().isEmpty()) {
                    for (int i = 0; i < contact.getCartaPrepagata().size(); i++) {
                        // Prepaid card entries use cardCount, cardLabels and cardItems.
                        cardCount++;
                        contenitoreCarta.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteCardButton = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreCarta.addView(categoryLayout);
                        final TextView labelOptionalView = deleteCardButton.getLabelTextView();
                        cardLabels.add(labelOptionalView);
                        setNumberedText(cardCount, getString(R.string.category_carta),
                                cardLabels);

                        addCartaFields(contact.getCartaPrepagata().get(i), itemLayout, inflater);
                        contenitoreCarta.addView(itemLayout);

                        cardItems.add(itemLayout);

                            deleteCardButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    cardCount--;
                                    cardLabels.remove(cardLabels.indexOf(labelOptionalView));
                                    cardItems.remove(cardItems.indexOf(itemLayout));
                                    setNumberedText(cardCount, getString(R.string.category_carta),
                                            cardLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            // Drop a residence address whose fields are all blank
            if (contact != null) {
                // Only the first residence address is checked. It is removed from the contact's
                // own list, so the contact object itself changes before any save.
                if (contact.getIndirizzoResidenza() != null && contact.getIndirizzoResidenza().size() > 0) {
                    if(RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getProvincia()) && RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getLocalita()) &&
                            RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getNazione()) && RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getComune()) &&
                            RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getCap()) && RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getIndirizzo())){
                        contact.getIndirizzoResidenza().remove(0);
                    }
                }
            }

            if (contact != null) {
                // At most one residence address is shown: the loop takes index 0 only, and the add
                // button indirizzoOpen stays hidden while that entry exists. Deleting the entry
                // shows the button again and takes addressCount back to 0.
                if (!contact.getIndirizzoResidenza().isEmpty()) {
                    for (int i = 0; i < 1; i++) {
                        addressCount++;
                        contenitoreIndirizzo.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteAddressButton = (DeleteButton) categoryLayout.findViewById(R.id.delete_item);
                        contenitoreIndirizzo.addView(categoryLayout);
                        final TextView labelAddressView = deleteAddressButton.getLabelTextView();
                        final FrameLayout indirizzoOpen = (FrameLayout) view.findViewById(R.id.indirizzo_open);
                        indirizzoOpen.setVisibility(View.GONE);
                        // The single address needs no number, so its label is set directly instead
                        // of through setNumberedText.
                        labelAddressView.setText(getString(R.string.category_indirizzo));

                        addAddressFields(contact.getIndirizzoResidenza().get(i), itemLayout, inflater);

                        contenitoreIndirizzo.addView(itemLayout);

                        addressItems.add(itemLayout);

                            deleteAddressButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    addressCount--;
                                    addressItems.remove(addressItems.indexOf(itemLayout));
                                    indirizzoOpen.setVisibility(View.VISIBLE);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore VEICOLO *********************/


            if (contact != null) {
                if (!contact.getBolloAuto().isEmpty()) {
                    for (int i = 0; i < contact.getBolloAuto().size(); i++) {
                        // Vehicle entries use categoryCount2, categoryLabels2 and carTaxViews.
                        categoryCount2++;
                        contenitoreVeicolo.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteVehicleButton = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreVeicolo.addView(categoryLayout);
                        final TextView labelVeicolo = deleteVehicleButton.getLabelTextView();
                        categoryLabels2.add(labelVeicolo);
                        setNumberedText(categoryCount2, getString(R.string.category_veicolo),
                                categoryLabels2);

                            addVehicleFields(contact.getBolloAuto().get(i), itemLayout, inflater);
                            contenitoreVeicolo.addView(itemLayout);

                            carTaxViews.add(itemLayout);

                            deleteVehicleButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    categoryCount2--;
                                    categoryLabels2.remove(categoryLabels2.indexOf(labelVeicolo));
                                    carTaxViews.remove(carTaxViews.indexOf(itemLayout));
                                    setNumberedText(categoryCount2,
                                            getString(R.string.category_veicolo), categoryLabels2);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore FISCALI *********************/


            if (contact != null) {
                if (!contact.getF24().isEmpty()) {
                    for (int i = 0; i < contact.getF24().size(); i++) {
                        // F24 entries use fiscalCategoryCount, fiscalCategoryLabels and
                        // containersJ.
                        fiscalCategoryCount++;
                        contenitoreFiscali.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteF24Button = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreFiscali.addView(categoryLayout);
                        final TextView labelOptional2View = deleteF24Button.getLabelTextView();
                        fiscalCategoryLabels.add(labelOptional2View);
                        setNumberedText(fiscalCategoryCount, getString(R.string.category_fiscali),
                                fiscalCategoryLabels);

                            addF24Fields(contact.getF24().get(i), itemLayout, inflater);
                            contenitoreFiscali.addView(itemLayout);

                            containersJ.add(itemLayout);

                            deleteF24Button.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    fiscalCategoryCount--;
                                    fiscalCategoryLabels.remove(fiscalCategoryLabels.indexOf(labelOptional2View));
                                    containersJ.remove(containersJ.indexOf(itemLayout));
                                    setNumberedText(fiscalCategoryCount,
                                            getString(R.string.category_fiscali),
                                            fiscalCategoryLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore TV *********************/

            if (contact != null) {
                if (!contact.getRicaricaCartaMediasetPremium().isEmpty()) {
                    for (int i = 0; i < contact.getRicaricaCartaMediasetPremium().size(); i++) {
                        // TV card entries use positionAf, genderTextViewsW and addressLayouts as
                        // their counter, labels and layout list.
                        positionAf++;
                        contenitoreTv.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteCardImage = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreTv.addView(categoryLayout);
                        final TextView labelCard = deleteCardImage.getLabelTextView();
                        genderTextViewsW.add(labelCard);
                        setNumberedText(positionAf, getString(R.string.category_tv),
                                genderTextViewsW);

                        addCardFields(contact.getRicaricaCartaMediasetPremium().get(i), itemLayout, inflater);
                        contenitoreTv.addView(itemLayout);

                        addressLayouts.add(itemLayout);

                            deleteCardImage.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    positionAf--;
                                    genderTextViewsW.remove(genderTextViewsW.indexOf(labelCard));
                                    addressLayouts.remove(addressLayouts.indexOf(itemLayout));
                                    setNumberedText(positionAf,
                                            getString(R.string.category_tv), genderTextViewsW);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore trasporti *********************/

            if (contact != null) {
                if (!contact.getAbbonamentoTrasporti().isEmpty()) {
                    for (int i = 0; i < contact.getAbbonamentoTrasporti().size(); i++) {
                        // Transport pass entries use positionAi, genderTextViewsP and containersM
                        // as their counter, labels and layout list.
                        positionAi++;
                        contenitoreTrasporti.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteTransportImage = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreTrasporti.addView(categoryLayout);
                        final TextView labelAbonamento = deleteTransportImage.getLabelTextView();
                        genderTextViewsP.add(labelAbonamento);
                        setNumberedText(positionAi, getString(R.string.category_abbonamento_trasporti),
                                genderTextViewsP);

                            addAbbonamentoFields(contact.getAbbonamentoTrasporti().get(i), itemLayout, inflater);
                            contenitoreTrasporti.addView(itemLayout);

                            containersM.add(itemLayout);

                            deleteTransportImage.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    positionAi--;
                                    genderTextViewsP.remove(genderTextViewsP.indexOf(labelAbonamento));
                                    containersM.remove(containersM.indexOf(itemLayout));
                                    setNumberedText(positionAi,
                                            getString(R.string.category_abbonamento_trasporti),
                                            genderTextViewsP);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }

            /************************Contenitore FLASH *********************/


            if (contact != null) {
                if (!contact.getFlashPeople().isEmpty()) {
                    for (int i = 0; i < contact.getFlashPeople().size(); i++) {
                        // Flash entries use flashCount, flashLabels and containersN.
                        flashCount++;
                        contenitoreFlash.setVisibility(View.VISIBLE);
                        final LinearLayout categoryLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_contact_generic_category, null);
                        final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                                R.layout.item_modify_layout_contact_generic, null);
                        categoryLayout.setVisibility(View.VISIBLE);
                        final DeleteButton deleteFlashImage = (DeleteButton) categoryLayout
                                .findViewById(R.id.delete_item);
                        contenitoreFlash.addView(categoryLayout);
                        final TextView labelFlash = deleteFlashImage.getLabelTextView();
                        flashLabels.add(labelFlash);
                        setNumberedText(flashCount, getString(R.string.category_flash),
                                flashLabels);

                            addFlashFields(contact.getFlashPeople().get(i), itemLayout, inflater);
                            contenitoreFlash.addView(itemLayout);

                            containersN.add(itemLayout);

                            deleteFlashImage.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                                @Override
                                public void onDeleteAction() {
                                    flashCount--;
                                    flashLabels.remove(flashLabels.indexOf(labelFlash));
                                    containersN.remove(containersN.indexOf(itemLayout));
                                    setNumberedText(flashCount,
                                            getString(R.string.category_flash), flashLabels);
                                    categoryLayout.setVisibility(View.GONE);
                                    itemLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }
            }



            // The remove link appears only when editing a contact that is not internal.
            if (!isNewContact && contact != null && !contact.isInterno()) {
                labRemove.setVisibility(View.VISIBLE);

                labRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reloadContact(contact);
                    }
                });
            }

             FrameLayout labIban = (FrameLayout)view.findViewById(R.id.iban_open);
             labIban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCategoryFields(contenitoreIban, inflater, contact);
                }
            });

             FrameLayout labCell = (FrameLayout)view.findViewById(R.id.cell_open);
             labCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCellulareSection(contenitoreCell, inflater, contact);
                }
            });

             FrameLayout labCard = (FrameLayout)view.findViewById(R.id.carta_open);
             labCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCartaSection(contenitoreCarta, inflater, contact);
                }
            });

            // This is the same button the existing address entry hides and shows again on delete.
            // It is passed to addAddressBlock together with the container.
            final FrameLayout indirizzoOpen = (FrameLayout)view.findViewById(R.id.indirizzo_open);
            indirizzoOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addAddressBlock(contenitoreIndirizzo, inflater, contact, indirizzoOpen);
                }
            });

            FrameLayout labCar = (FrameLayout)view.findViewById(R.id.veicolo_open);
            labCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCategorySection(contenitoreVeicolo, inflater, contact);
                }
            });

             FrameLayout labFiscali = (FrameLayout)view.findViewById(R.id.fiscali_open);
             labFiscali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFiscalCategory(contenitoreFiscali, inflater, contact);
                }
            });

             FrameLayout labCardTv = (FrameLayout)view.findViewById(R.id.cart_tv_open);
             labCardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addTvCategory(contenitoreTv, inflater, contact);
                }
            });

                FrameLayout labTrasporti = (FrameLayout)view.findViewById(R.id.trasporti_open);
                labTrasporti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addTransportSection(contenitoreTrasporti, inflater, contact);
                }
            });

                FrameLayout labFlash = (FrameLayout)view.findViewById(R.id.flash_open);
                labFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFlashSection(contenitoreFlash, inflater, contact);
                }
            });

                save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Internal contacts need confirmation: in that case saveContact runs only from
                    // the dialog's confirm action, and the message includes the contact's name and
                    // surname. Other contacts are saved at once.
                    if (contact.isInterno()) {
                        String text = getString(R.string.dialog_add_contact_info1) + " " + contact.getNome() + " " + contact.getCognome() + " " + getString(R.string.dialog_add_contact_info2);
                        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), "", text, getString(R.string.dialog_no_annulla), getString(R.string.dialog_si_salva), null, new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View actionView) {
                                saveContact();
                            }
                        });
                    } else {
                        saveContact();
                    }
                }
            });
        } catch (Exception exc) {
            LogUtils.logError("RUBRICA", "errore " + exc);
            LogUtils.logThrowable(exc);
        }

        initActions();
        return view;
    }

    /**
     * Starts the five lookups the form's spinners draw on: countries, vehicle types, transport
     * subscription types, mobile operators and provinces. requestCounter is reset to 5 first so it
     * matches the number of loads started.
     */
    private void initActions() {
        FragmentActivity activity = getActivity();

        // CALL REQUESTS
        requestCounter.set(5);
        RubricaUtils.refreshActivityView(activity);
        actionsListener.loadCountries(activity);
        actionsListener.loadVehicleTypes(activity);
        actionsListener.loadTransportSubscriptionTypes(activity);
        actionsListener.loadMobileOperators(activity);
        actionsListener.loadProvinces(activity);
    }
}

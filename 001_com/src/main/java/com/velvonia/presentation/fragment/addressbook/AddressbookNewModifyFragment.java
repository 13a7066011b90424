package com.velvonia.presentation.fragment.addressbook;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.presenters.RubricaElementsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.CodiceFiscaleValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.NumericString89Validator;
import com.velvonia.applogic.utils.localerror.validator.NumericString910Validator;
import com.velvonia.applogic.utils.localerror.validator.OnlyDigitValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.BolloAuto;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.FlashPeople;
import com.velvonia.model.Iban;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCartaMediasetPremium;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanByIban;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuniByProvincia;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.ResponseListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.model.networking.services.listaOperatori.ListaOperatori;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.TakePictureActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.CausaleFilter;
import com.velvonia.presentation.views.inputfilter.EmojiFilter;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fragment di Apertura form di creazione/modifica contatto alla rubrica
 * <p>
 * Screen for creating or editing an address book contact. It acts as the View of
 * RubricaElementsContracts, and onCreate builds the presenter that pairs with it.
 * <p>
 * AddressbookNewModifyFragment is a Fragment that manages the view to add or modify a contact of the
 * Rubrica section.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private List<TextView> genderTextViewsP;

    private List<TextView> otherLabels;

    private List<TextView> categoryLabels2;

    private boolean isNewContact;

    private HeaderSpinnerAdapter<Country> countryAdapter;

    private String category;

    private ErrorView errorView;

    /**
     * Counter for TV categories, kept equal to the size of genderTextViewsW.
     */
    private int positionAf = 0;

    private int positionAg = 0;

    private List<TextView> genderTextViewsU;

    private List<TextView> fiscalCategoryLabels;

    private List<TextView> genderTextViewsX;

    // Account flash cards values and reference views pointers
    private List<TextView> flashLabels;

    private int positionAi = 0;

    /**
     * When not null, saving points the contact at its cached photo file.
     */
    private Uri photoUri = null;

    private Calendar calendar = Calendar.getInstance();

    /**
     * The pattern gives a two-digit day, a two-digit month and a four-digit year, separated by
     * dots.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    private RubricaElementsContracts.ActionsListener actionsListener;

    private List<Provincia> provinces;

    private List<Comune> comuni;

    private List<AziendaPar> aziende;

    private List<ListaOperatori> operators;

    // number of lookup responses to wait for before the view is reloaded
    /**
     * Starts at 5, which is the number of loads initActions starts; initActions sets it back to 5
     * before each round.
     */
    private AtomicInteger requestCounter = new AtomicInteger(5);

	// associa ad ogni IBAN una lista di riferimenti alle TextView delle filiali
    HashMap<String, List<TextView>> ibanLabelsByIban;

    HashMap<String, List<Spinner>> ibanSpinnersA;

    /**
     * Maps a lower-cased host code, or "" for a company without types, to the type spinners
     * registered under it.
     */
    HashMap<String, List<Spinner>> cellSpinnersB;

    HashMap<String, List<Spinner>> cardSpinnersC;

    HashMap<String, List<Spinner>> addressSpinnersD;

    /**
     * Type lists that still wait to be applied, keyed by normalised codiceSia. The fill step
     * consumes them.
     */
    HashMap<String, List<TipoAbbonamento>> abbonamentoTypesByKey;

    HashMap<String, List<TipoVeicolo>> vehicleTypesByKey;

    HashMap<String, List<Spinner>> spinnersByKeyE;

    TextView nicknameView;

    HashMap<String, List<Spinner>> fiscaliSpinnerMap;

    HashMap<String, List<Spinner>> operatorSpinnersByName;

    // When a fiscal code is entered, the three date spinners must all have a selection
    private AbstractBaseValidator emptyFieldsValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... o) {
            try {
                if (!((InputView) codiceFiscaleField.getComponent()).getText().toString().isEmpty()) {
                    String year = ((HeaderSpinner) annoField.getComponent()).getSelectedItem().toString();
                    String month = ((HeaderSpinner) labelM.getComponent()).getSelectedItem().toString();
                    String day = ((HeaderSpinner) dayField.getComponent()).getSelectedItem().toString();
                    // A date only counts as complete when year, month and day all have a non-empty
                    // selection. Any one blank fails the whole check.
                    return (!year.isEmpty() && !month.isEmpty() && !day.isEmpty());
                }
                return true;
            } catch (NullPointerException e) {
                return true;
            }
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_no_empty_field_message);
        }
    };

    LinearLayout containerT;

    // The fiscal code must differ from the co-obligor's one
    private AbstractBaseValidator cfCoobbligatoValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... o) {
            try {
                String cfCoobbligato = ((InputView) codiceFiscaleField.getComponent()).getText().toString();
                // An empty fiscal code always passes. Otherwise the match uses String.equals, so
                // codes that differ only in letter case or spaces count as different.
                return cfCoobbligato.isEmpty() || !cfCoobbligato.equals(((InputView) coobbligatoCodiceFiscaleField.getComponent()).getText().toString());
            } catch (NullPointerException e) {
                // A missing field counts as valid, the same as in emptyFieldsValidator.
                return true;
            }
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_cf_coobbligato_message);
        }
    };

    Contatto contact;

    // General
    Contatto originalContact;

    // Set to true as soon as a field is edited
    /**
     * Set by the text watchers on editable fields and not reset in this class.
     *
     * Set to true by the text watchers below on any edit of a watched field.
     *
     * Set to true by the shared text watcher after any edit to the three text fields.
     *
     * This flag is set to true by edits in the F24 text fields. Nothing here resets it.
     *
     * Set to true by any text change in the card or transport fields built here.
     *
     * Set to true by the text watchers on the generated fields whenever the user edits one of
     * them.
     */
    boolean modified = false;

    TipoAbbonamento defaultTipoAbbonamento;

    TipoVeicolo defaultTipoVeicolo;

    InputView companyNameInput;

    InputView emailInput;

    InputView nameInput;

    InputView surnameInput;

    private List<Country> countries2;

    /**
     * Collect the country and province spinners of both the birth and the residence group, in
     * build order.
     *
     * Collects every country spinner built here, for both birth and domicile.
     */
    private List<Spinner> countrySpinners;

    /**
     * Collects every province spinner built here, for both birth and domicile.
     */
    private List<Spinner> provinceSpinners;

    private List<Spinner> operatorSpinners;

    private List<Spinner> spinnerListH;

    private List<Spinner> aziendaSpinners;

    private List<Spinner> spinnerListJ;

    private List<TextView> categoryLabels;

    /**
     * Each onCreateView sets these two fields to the views it inflates.
     */
    private LinearLayout rightColumnLayout;

    private LinearLayout headerLayout;

    private ImageView contactImage;

    private ImageView cameraImage;

    // Mappe On The Fly
    /**
     * Maps a province code to the comune spinners created for that province.
     *
     * Maps a province code to the dependent spinners registered under it.
     */
    HashMap<String, List<Spinner>> ibanSpinnerMap;

    /**
     * Maps a stored comune value to the comune spinners registered under it. Entries are added
     * only when the country is ITALIA.
     */
    HashMap<String, List<Spinner>> cellSpinnerMap;

    /**
     * These maps group views by a value. Every spinner or Filiale view with the same country code,
     * operator name or IBAN sits in one shared list.
     *
     * Maps a stored country value to the country spinners that were prefilled with it.
     */
    HashMap<String, List<Spinner>> cardSpinnerMap;

    /**
     * Maps a stored province value to the province spinners that were prefilled with it.
     */
    HashMap<String, List<Spinner>> addressSpinnerMap;

    /**
     * One layout per IBAN row. Its index must match contact.getIban() so that server-side fields
     * carry over.
     */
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

    /**
     * Number of category blocks currently shown. It is raised on add and lowered on delete.
     */
    private int categoryCount = 0;

    private int cellCount = 0;

    private int cardCount = 0;

    /**
     * Raised by addAddressBlock and lowered by that block's delete action.
     */
    private int addressCount = 0;

    /**
     * Kept equal to the size of fiscalCategoryLabels: raised on add, lowered on delete.
     */
    private int fiscalCategoryCount = 0;

    private int flashCount = 0;

    private List<TextView> cellLabels;

    private List<TextView> cardLabels;

    private List<TextView> genderTextViewsW;

    ArrayList<LinearLayout> layouts;

    ArrayList<LinearLayout> f24Containers;

    ArrayList<LinearLayout> mediasetContainers;

    ArrayList<LinearLayout> transportContainers;

    ArrayList<LinearLayout> flashPeopleContainers;

    /**
     * Request codes 239, 107 and 229 must stay distinct, because the result callbacks switch on
     * them.
     */
	private static final int PHOTO_ACTIVITY_REQUEST = 239;

	private final static int PERMISSION_STORAGE = 107;

	private final static int PERMISSION_CAMERA = 229;

	private List<Country> countries;

	private List<TextView> labelViews;

    InputView inputView;

    private List<TextView> fiscalLabels;

    Contatto contatto;

    Contatto modifiedContatto;

    ArrayList<LinearLayout> ibanSections;

    ArrayList<LinearLayout> addressSections;

    private List<Spinner> vehicleTypeSpinners;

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

    ArrayList<LinearLayout> addressViews;

    /**
     * Keyed by the lowercased codice of an institution's first vehicle type, or "" when it has
     * none.
     */
    HashMap<String, List<Spinner>> cardSpinners;

    private List<TextView> textViews;

    private List<TipoVeicolo> vehicleTypes;

    private List<TipoVeicolo> defaultVehicleTypes;

    private List<Spinner> regionSpinners;           //spinner contenenti le regioni

    private List<EntePar> institutions;             //enti operanti in ogni regione.

    HashMap<String, List<Spinner>> spinnersByVehicleType;   //bolli auto per tipo veicolo

    HashMap<String, List<Spinner>> spinnersByRegion;        //bolli auto per regione

    private int categoryCount2 = 0;         //numero di categorie del contatto (veicoli)

    ArrayList<LinearLayout> categoryViews;

    /**
     * Backing data for the spinner adapters built in createLabelledFields. These lists must be
     * filled before the spinners are shown.
     */
    private List<Integer> days;

    private List<Integer> months;

    private List<Integer> years;

    private List<String> genders;

    private List<String> coobIdentifiers;

    /**
     * Null until createLabelledFields runs. They are kept as fields so the date and fiscal code
     * components can be read after the form is built.
     */
    LabelledComponent codiceFiscaleField = null;

    LabelledComponent dayField = null;

    LabelledComponent labelM = null;

    LabelledComponent annoField = null;

    LabelledComponent coobbligatoCodiceFiscaleField = null;

    private List<TipoAbbonamento> defaultTipiAbbonamento;

    private List<TipoAbbonamento> subscriptionTypes;

    /**
     * Group spinners keyed by lower-cased group name.
     */
    HashMap<String, List<Spinner>> gruppoSpinnerMap;

    /**
     * Type spinners that still wait to be filled and preselected, keyed by normalised type name.
     * Entries are removed once they are filled.
     */
    HashMap<String, List<Spinner>> tipoAbbonamentoSpinners;

    // Account transportation cards values and reference views pointers
    private List<TextView> transportLabels;

    private int transportCount = 0;

    ArrayList<LinearLayout> itemContainers;

    ArrayList<LinearLayout> transportItems;

    ArrayList<LinearLayout> flashItems;

    HashMap<String, List<Spinner>> comuneSpinnersByProvincia, comuneSpinnersByCode, countrySpinnersByCode, provinceSpinnersByCode;

    HashMap<String, List<Spinner>> institutionSpinnersByCode;

    HashMap<String, List<Spinner>> aziendaSpinnersByName, vehicleTypeSpinnersByCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        genderTextViewsP = new ArrayList<>();
        categoryLabels = new ArrayList<>();
        otherLabels = new ArrayList<>();
        cardLabels = new ArrayList<>();
        categoryLabels2 = new ArrayList<>();
        genderTextViewsU = new ArrayList<>();
        fiscalCategoryLabels = new ArrayList<>();
        genderTextViewsW = new ArrayList<>();
        genderTextViewsX = new ArrayList<>();
        flashLabels = new ArrayList<>();
        countries = new ArrayList<>();
        // Each selectable list starts with a blank entry at index 0 whose code and name are empty.
        // Later items must be appended after it so it stays first.
        Country c = new Country();
        c.setCodice("");
        c.setDenominazione("");
        countries.add(0, c);
        countries2 = new ArrayList<>();
        provinces = new ArrayList<>();
        Provincia provincia = new Provincia();
        provincia.setCodice("");
        provincia.setDenominazione("");
        provinces.add(0, provincia);
        comuni = new ArrayList<>();
        Comune comune = new Comune();
        comune.setCodice("");
        comune.setDenominazione("");
        comuni.add(0, comune);
        genders = new ArrayList<>();
        // Index order matters: 0 is blank and 1 and 2 are the two localized genders. Code that
        // reads by position depends on this layout.
        genders.add(0,"");
        // getString needs the fragment to be attached to a context. That holds in onCreate but not
        // in field initializers, so these lists are filled here.
        genders.add(1, getString(R.string.add_genere_0));
        genders.add(2, getString(R.string.add_genere_1));
        subscriptionTypes = new ArrayList<>();
        vehicleTypes = new ArrayList<>();
        institutions = new ArrayList<>();
        EntePar entePar = new EntePar();
        entePar.setCodiceContratto("");
        entePar.setDescrizione("");
        institutions.add(0, entePar);
        aziende = new ArrayList<>();
        AziendaPar aziendaPar = new AziendaPar();
        aziendaPar.setNome("");
        aziendaPar.setNomeCompleto("");
        aziende.add(0, aziendaPar);
        coobIdentifiers = new ArrayList<>();
        // The blank entry comes first, followed by the five localized identifier types at indices
        // 1 to 5.
        coobIdentifiers.add(0, "");
        coobIdentifiers.add(1, getString(R.string.add_id_coob_0));
        coobIdentifiers.add(2, getString(R.string.add_id_coob_1));
        coobIdentifiers.add(3, getString(R.string.add_id_coob_2));
        coobIdentifiers.add(4, getString(R.string.add_id_coob_3));
        coobIdentifiers.add(5, getString(R.string.add_id_coob_4));
        // New contacts start in the "PRIVATI" category until changed.
        category = "PRIVATI";
        days = new ArrayList<>();
        // The day list always runs from 1 to 31 and the month list from 1 to 12. No month-length
        // check is made here.
        for (int i = 1; i < 32; i++) {
            days.add(i);
        }
        months = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
        years = new ArrayList<>();
        // Years run from 1900 to the current year inclusive, giving currentYear - 1899 entries.
        // The upper bound is read once, when the fragment is created.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= currentYear; i++) {
            years.add(i);
        }
        // These are blank defaults with empty codes and names, built the same way as the index-0
        // placeholders above.
        defaultTipoAbbonamento = new TipoAbbonamento();
        defaultTipoAbbonamento.setCodiceSia("");
        defaultTipoAbbonamento.setCodiceHost("");
        defaultTipoAbbonamento.setNome("");
        defaultTipiAbbonamento = new ArrayList<>();
        defaultTipoVeicolo = new TipoVeicolo();
        defaultTipoVeicolo.setCodice("");
        defaultTipoVeicolo.setDescrizione("");
        defaultVehicleTypes = new ArrayList<>();
        operators = new ArrayList<>();
        // The presenter is built last, after every list and default it may read has been
        // initialised.
        actionsListener = new RubricaElementsPresenter(Repository.getInstance(), this);
    }

    /*
     * Screen for creating or editing an address book contact. The header depends on the mode, and each
     * payment category (IBAN, mobile top-up, prepaid card, address, vehicle tax, F24, TV card,
     * transport pass, flash) has its own container of repeatable entries. Each category keeps a
     * counter, a label list and a layout list that change together. Adding an entry increments the
     * counter and appends to both lists; deleting decrements it and removes from both.
     */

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

        actionsListener.registerBus();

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
        comuneSpinnersByProvince = new HashMap<>();
        comuneSpinnersByComune = new HashMap<>();
        countrySpinnersByNation = new HashMap<>();
        provinceSpinnersByProvince = new HashMap<>();
        cardSpinners = new HashMap<>();
        spinnersByVehicleType = new HashMap<>();
        spinnersByRegion = new HashMap<>();
        gruppoSpinnerMap = new HashMap<>();
        tipoAbbonamentoSpinners = new HashMap<>();
        institutionSpinnersByCode = new HashMap<>();
        comuneSpinnersByProvincia = new HashMap<>();
        comuneSpinnersByCode = new HashMap<>();
        countrySpinnersByCode = new HashMap<>();
        provinceSpinnersByCode = new HashMap<>();
        aziendaSpinnersByName = new HashMap<>();
        vehicleTypeSpinnersByCode = new HashMap<>();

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
        // emptiness rule plus the Validators.nameId rule; the company name gets only the emptiness
        // rule.
        nameInput.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));
        nameInput.setError(Validators.nameId,
                getResources().getString(R.string.validator_name_field_message));

        surnameInput.setError(1L,
                getResources().getString(R.string.validator_no_empty_field_message));
        surnameInput.setError(Validators.nameId,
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
        vehicleTypeSpinners = new ArrayList<>();
        cellLabels = new ArrayList<>();
        transportLabels = new ArrayList<>();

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
        layouts = bankSections;
        f24Containers = containersJ;
        mediasetContainers = addressLayouts;
        transportContainers = containersM;
        flashPeopleContainers = containersN;
        addressViews = addressItems;
        transportItems = containersM;
        flashItems = containersN;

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
            emailInput.setError(Validators.emailId,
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
                    addTransportCategory(contenitoreTrasporti, inflater, contact);
                }
            });

                FrameLayout labFlash = (FrameLayout)view.findViewById(R.id.flash_open);
                labFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFlashCategory(contenitoreFlash, inflater, contact);
                }
            });

                save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Internal contacts need confirmation: in that case saveContact runs only from
                    // the dialog's confirm action, and the message includes the contact's name and
                    // surname. Other contacts are saved at once.
                    // Opened with no contact, the form fills an empty one.
                    if (contact == null) {
                        contact = new Contatto();
                    }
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
        actionsListener.requestCountries(activity);
        actionsListener.requestInstitutions(activity);
        actionsListener.requestListaAziende(activity);
        actionsListener.requestListaOperatori(activity);
        actionsListener.requestProvinces(activity);
    }

    /*
     * Form that creates or edits an address-book contact. Each list field holds one layout per entry
     * of a payment type, and row i lines up with index i of the matching list in the contact.
     */

    /********** SAVE METHODS **********/

    // Reads every form section into the contact, keeping the server-side data
    // (operation id, favourite flag, immutable fields) of the entries being edited.
    private void saveContact() {
        // hideKeyboard runs before validation, so the keyboard closes even when validation fails.
        hideKeyboard();
        errorView.refresh();

        // When validation fails, nothing in the contact changes and no listener method is called.
        if(errorView.validate(true))  {

            try {
                // cached profile picture
                if (photoUri != null) {
                    // The contact gets the URI of the cached photo file from RubricaUtils, not
                    // photoUri itself. photoUri only decides whether a photo is set.
                    File imageFile = RubricaUtils.getCachedPhotoFile(getActivity(), contact);
                    contact.setPhotoUri(Uri.fromFile(imageFile));
                }

                // Data of contact
                contact.setNickname("".equals(nicknameView.getText().toString()) ? null : nicknameView.getText().toString());
                // Name, surname, company name and nickname become null only when exactly empty.
                // Text made only of spaces is kept as it is.
                contact.setNome("".equals(nameInput.getText().toString()) ? null : nameInput.getText().toString());
                contact.setCognome("".equals(surnameInput.getText().toString()) ? null : surnameInput.getText().toString());
                String mail = emailInput.getText().toString();
                // The email uses StringUtils.isBlank, so text made only of whitespace is also
                // stored as null, unlike the other contact fields.
                contact.setMail(StringUtils.isBlank(mail)?null:mail);
                contact.setRagioneSociale("".equals(companyNameInput.getText().toString()) ? null : companyNameInput.getText().toString());
                // The category is taken from the field as it stands, not from any view.
                contact.setCategoria(category);

                // Data of Iban for the contact
                ArrayList<Iban> iban = new ArrayList<Iban>();

                for (int i = 0; i < contactLayouts.size(); i++) {
                    Iban ibanTemp = new Iban();

                    // Each IBAN row is a vertical container. Child 0 holds the nickname. Child 1
                    // holds the country spinner, IBAN and BIC at positions 0, 1 and 2. Child 3
                    // holds the payment reason. Child 2 is not read.
                    ibanTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    // A selected country with a null code is stored as "".
                    ibanTemp.setCodicePaese(((Country)((HeaderSpinnerAdapter)((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getAdapter()).getItem(((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getAdapter()).getItem(((Spinner)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getSelectedItemPosition())).getCodice().toString():"");

                    // The IBAN is upper-cased before storing. The BIC and reason are stored
                    // exactly as typed.
                    ibanTemp.setIban(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(1)).getComponent()).getText().toString().toUpperCase());
                    ibanTemp.setCodiceBic(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(1)).getChildAt(2)).getComponent()).getText().toString());
                    ibanTemp.setCausale(((EditText)((LabelledComponent)((LinearLayout)contactLayouts.get(i).getChildAt(3)).getChildAt(0)).getComponent()).getText().toString());

                    iban.add(ibanTemp);

                    // The new entry takes the operation id, favourite flag and immutable fields of
                    // the existing entry at the same index i, so form rows must stay in the same
                    // order as contact.getIban(). A row with no matching old entry (added in this
                    // session, or a null list) throws here; the exception is caught and logged,
                    // and the field is left at its default.
                    try {
                        ibanTemp.setIdOperazione(contact.getIban().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore iban");
                    }
                    try {
                        ibanTemp.setPreferita(contact.getIban().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita iban");
                    }
                    try {
                        ibanTemp.setCampiImmutabili(contact.getIban().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili iban");
                    }
                }

                // This must stay after the loop: until now contact.getIban() still returns the old
                // list that the index lookups read. Setting it earlier would make get(i) return
                // the new objects and copy nothing useful.
                contact.setIban(iban);

                ArrayList<RicaricaCellulare> iRicaricaCell = new ArrayList<RicaricaCellulare>();

                for (int i = 0; i < layouts.size(); i++) {
                    RicaricaCellulare iRicaricaCellTemp = new RicaricaCellulare();

                    iRicaricaCellTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iRicaricaCellTemp.setCellulare(((EditText) ((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());

                    Spinner operatore = (Spinner) (((LabelledComponent)((LinearLayout)layouts.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    // The operator is stored by its company code. A null code becomes "".
                    iRicaricaCellTemp.setOperatore(((ListaOperatori) ((HeaderSpinnerAdapter) operatore.getAdapter()).getItem(operatore.getSelectedItemPosition())).getCodiceAzienda() != null ? ((ListaOperatori) ((HeaderSpinnerAdapter) operatore.getAdapter()).getItem(operatore.getSelectedItemPosition())).getCodiceAzienda().toString() : "");

                    iRicaricaCell.add(iRicaricaCellTemp);

                    try {
                        iRicaricaCellTemp.setIdOperazione(contact.getRicaricaCellulare().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore ricaricaCell");
                    }
                    try {
                        iRicaricaCellTemp.setPreferita(contact.getRicaricaCellulare().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita ricaricaCell");
                    }
                    try {
                        iRicaricaCellTemp.setCampiImmutabili(contact.getRicaricaCellulare().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili ricaricaCell");
                    }
                }
                // As with IBANs, this replaces the list only after the loop, so the per-index
                // lookups above read the previous top-up entries.
                contact.setRicaricaCellulare(iRicaricaCell);

                ArrayList<CartaPrepagata> iCartaPrepagata = new ArrayList<CartaPrepagata>();

                for (int i = 0; i < cardItems.size(); i++) {
                    CartaPrepagata iCartaPrepagataTemp = new CartaPrepagata();

                    iCartaPrepagataTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)cardItems.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iCartaPrepagataTemp.setCodiceTitolare(((EditText) ((LabelledComponent)((LinearLayout)cardItems.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());

                    iCartaPrepagata.add(iCartaPrepagataTemp);

                    try {
                        iCartaPrepagataTemp.setIdOperazione(contact.getCartaPrepagata().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore cartaPrepagata");
                    }
                    try {
                        iCartaPrepagataTemp.setPreferita(contact.getCartaPrepagata().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita cartaPrepagata");
                    }
                    try {
                        iCartaPrepagataTemp.setCampiImmutabili(contact.getCartaPrepagata().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili cartaPrepagata");
                    }
                }
                contact.setCartaPrepagata(iCartaPrepagata);

                ArrayList<IndirizzoResidenza> iIndirizzoResidenza = new ArrayList<IndirizzoResidenza>();

                // Address entries are rebuilt only from the form. Unlike the other sections, no
                // operation id, favourite flag or immutable fields are copied from the old
                // entries.
                for (int i = 0; i < addressItems.size(); i++) {
                    IndirizzoResidenza iIndirizzoResidenzaTemp = new IndirizzoResidenza();

                    Spinner nazione = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(0)).getChildAt(0)).getComponent());

                    // Country, province and municipality of an address are stored by code, with ""
                    // when the selected item's code is null.
                    iIndirizzoResidenzaTemp.setNazione(((Country) ((HeaderSpinnerAdapter) nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice() != null ? ((Country) ((HeaderSpinnerAdapter) nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice() : "");
                    iIndirizzoResidenzaTemp.setLocalita(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());
                    Spinner provincia = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    iIndirizzoResidenzaTemp.setProvincia(((Provincia) ((HeaderSpinnerAdapter) provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice() != null ? ((Provincia) ((HeaderSpinnerAdapter) provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice() : "");
                    Spinner comune = (Spinner) (((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(3)).getChildAt(0)).getComponent());

                    iIndirizzoResidenzaTemp.setComune(((Comune) ((HeaderSpinnerAdapter) comune.getAdapter()).getItem(comune.getSelectedItemPosition())).getCodice() != null ? ((Comune) ((HeaderSpinnerAdapter) comune.getAdapter()).getItem(comune.getSelectedItemPosition())).getCodice() : "");
                    iIndirizzoResidenzaTemp.setCap(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(4)).getChildAt(0)).getComponent()).getText().toString());
                    iIndirizzoResidenzaTemp.setIndirizzo(((EditText) ((LabelledComponent)((LinearLayout)addressItems.get(i).getChildAt(5)).getChildAt(0)).getComponent()).getText().toString());

                    iIndirizzoResidenza.add(iIndirizzoResidenzaTemp);
                }
                contact.setIndirizzoResidenza(iIndirizzoResidenza);

                ArrayList<BolloAuto> iBolloAuto = new ArrayList<BolloAuto>();

                for (int i = 0; i < carTaxViews.size(); i++) {
                    BolloAuto iBolloAutoTemp = new BolloAuto();

                    iBolloAutoTemp.setNickname(((EditText) ((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(0)).getChildAt(0)).getComponent()).getText().toString());
                    iBolloAutoTemp.setTarga(((EditText) ((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(1)).getChildAt(0)).getComponent()).getText().toString());
                    Spinner regione = (Spinner) (((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(2)).getChildAt(0)).getComponent());

                    // The region is stored by the selected entity's contract code, or "" when that
                    // code is null.
                    iBolloAutoTemp.setRegione(((EntePar) ((HeaderSpinnerAdapter) regione.getAdapter()).getItem(regione.getSelectedItemPosition())).getCodiceContratto() != null ? ((EntePar) ((HeaderSpinnerAdapter) regione.getAdapter()).getItem(regione.getSelectedItemPosition())).getCodiceContratto().toString() : "");
                    Spinner veicolo = (Spinner) (((LabelledComponent)((LinearLayout)carTaxViews.get(i).getChildAt(3)).getChildAt(0)).getComponent());

                    // The vehicle type is kept only when the selected item has a non-null code and
                    // a non-empty description. Otherwise "" is stored.
                    iBolloAutoTemp.setTipoVeicolo(((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getCodice() != null && !((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getDescrizione().equalsIgnoreCase("") ? ((TipoVeicolo) ((HeaderSpinnerAdapter) veicolo.getAdapter()).getItem(veicolo.getSelectedItemPosition())).getCodice().toString() : "");

                    iBolloAuto.add(iBolloAutoTemp);

                    try {
                        iBolloAutoTemp.setIdOperazione(contact.getBolloAuto().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore bollo");
                    }
                    try {
                        iBolloAutoTemp.setPreferita(contact.getBolloAuto().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita bollo");
                    }
                    try {
                        iBolloAutoTemp.setCampiImmutabili(contact.getBolloAuto().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili bollo");
                    }
                }
                contact.setBolloAuto(iBolloAuto);

                ArrayList<F24> iF24 = new ArrayList<F24>();

                for (int i = 0; i < f24Containers.size(); i++) {
                    F24 iF24Temp = new F24();

                    // Child 0 of an F24 container holds day, month and year at children 0, 1 and
                    // 2. They are read in reverse so the string is built in yyyy/MM/dd order.
                    LinearLayout linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(0);
                    // birthdate, built as yyyy/MM/dd from the year, month and day spinners
                    String birthdate = "";

                    Spinner year = (Spinner) ((LabelledComponent)linearLayout.getChildAt(2)).getComponent();
                    // The year is appended whenever an item is selected, even if its text is
                    // empty. Month and day below are appended only when non-empty, each with a
                    // leading "/".
                    if(year.getSelectedItem()!=null) {
                        birthdate += year.getSelectedItem().toString();
                    }

                    Spinner month = (Spinner) ((LabelledComponent)linearLayout.getChildAt(1)).getComponent();
                    if(month.getSelectedItem()!=null  && month.getSelectedItem().toString().length() > 0) {
                        String monthtemp = month.getSelectedItem().toString();
                        // A one-digit month is zero-padded, so "3" becomes "03".
                        birthdate +=("/"+ (monthtemp.length()==1? "0"+month.getSelectedItem().toString():monthtemp));
                    }

                    Spinner day = (Spinner) ((LabelledComponent)linearLayout.getChildAt(0)).getComponent();
                    if(day.getSelectedItem()!=null && day.getSelectedItem().toString().length() > 0) {
                        String daytemp = day.getSelectedItem().toString();
                        birthdate +=("/"+ (daytemp.length()==1? "0"+day.getSelectedItem().toString():daytemp));
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ITALIAN);
                    // If any spinner was empty, the string is incomplete (for example "1980/03")
                    // and parse throws ParseException. The outer catch then aborts the whole save
                    // and neither listener method is called. With year 1980, month "3" and day
                    // "7", the string is "1980/03/07". SimpleDateFormat is lenient by default, so
                    // "1980/02/30" parses as 1 March 1980.
                    Date date = dateFormat.parse( birthdate);

                    // Date.parse uses the default time zone, so millis is local midnight of that
                    // day, not UTC midnight.
                    long millis = date.getTime();

                    iF24Temp.setDataDiNascita(millis);

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(1);
                    Spinner genere = (Spinner) ((LabelledComponent) (linearLayout.getChildAt(0))).getComponent();
                    // The gender adapter holds plain String items. A null item becomes "".
                    iF24Temp.setGenere(((HeaderSpinnerAdapter)genere.getAdapter()).getItem(genere.getSelectedItemPosition())!=null?((String)((HeaderSpinnerAdapter)genere.getAdapter()).getItem(genere.getSelectedItemPosition())).toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(2);

                    Spinner nazione = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    // Birth and domicile places are stored by country, province and municipality
                    // codes, each as "" when the code is null.
                    iF24Temp.setNazioneDiNascita(((Country)((HeaderSpinnerAdapter)nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)nazione.getAdapter()).getItem(nazione.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(3);
                    Spinner provincia = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setProvinciaDiNascita(((Provincia)((HeaderSpinnerAdapter)provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice()!=null?((Provincia)((HeaderSpinnerAdapter)provincia.getAdapter()).getItem(provincia.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(4);

                    Spinner comuneDiNascita = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setComuneDiNascita(((Comune)((HeaderSpinnerAdapter)comuneDiNascita.getAdapter()).getItem(comuneDiNascita.getSelectedItemPosition())).getCodice()!=null?((Comune)((HeaderSpinnerAdapter)comuneDiNascita.getAdapter()).getItem(comuneDiNascita.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(5);

                    EditText codice = (EditText) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setCodiceFiscale(codice.getText().toString());
                    // The contact-level tax code is overwritten on every F24 row, so with several
                    // rows the last one wins.
                    contact.setCodiceFiscale(codice.getText().toString());

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(6);
                    Spinner nazioneDomicilio = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setNazioneDomicilio(((Country)((HeaderSpinnerAdapter)nazioneDomicilio.getAdapter()).getItem(nazioneDomicilio.getSelectedItemPosition())).getCodice()!=null?((Country)((HeaderSpinnerAdapter)nazioneDomicilio.getAdapter()).getItem(nazioneDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(7);
                    Spinner provinciaDomicilio = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setProvinciaDomicilio(((Provincia)((HeaderSpinnerAdapter)provinciaDomicilio.getAdapter()).getItem(provinciaDomicilio.getSelectedItemPosition())).getCodice()!=null?((Provincia)((HeaderSpinnerAdapter)provinciaDomicilio.getAdapter()).getItem(provinciaDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(8);
                    Spinner comuneDomicilio = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setComuneDomicilio(((Comune)((HeaderSpinnerAdapter)comuneDomicilio.getAdapter()).getItem(comuneDomicilio.getSelectedItemPosition())).getCodice()!=null?((Comune)((HeaderSpinnerAdapter)comuneDomicilio.getAdapter()).getItem(comuneDomicilio.getSelectedItemPosition())).getCodice().toString():"");
                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(9);

                    EditText indirizzo = (EditText) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setIndirizzoDomicilio(indirizzo.getText().toString());

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(10);

                    Spinner idCoobbligato = (Spinner)(((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    iF24Temp.setIdentificativoCoobbligato(((HeaderSpinnerAdapter)idCoobbligato.getAdapter()).getItem(idCoobbligato.getSelectedItemPosition())!=null?((String)((HeaderSpinnerAdapter)idCoobbligato.getAdapter()).getItem(idCoobbligato.getSelectedItemPosition())).toString():"");
                    // A blank coobligor identifier is stored as null, not as the empty string the
                    // line above may set.
                    if(RubricaUtils.isBlank(iF24Temp.getIdentificativoCoobbligato())){
                        iF24Temp.setIdentificativoCoobbligato(null);
                    }

                    linearLayout = (LinearLayout)f24Containers.get(i).getChildAt(11);

                    EditText codiceFiscale = (EditText) ((LabelledComponent)(linearLayout).getChildAt(0)).getComponent();
                    iF24Temp.setCodiceFiscaleCoobbligato(codiceFiscale.getText().toString());

                    iF24.add(iF24Temp);

                    try {
                        iF24Temp.setIdOperazione(contact.getF24().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore f24");
                    }
                    try {
                        iF24Temp.setPreferita(contact.getF24().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita f24");
                    }
                    try {
                        iF24Temp.setCampiImmutabili(contact.getF24().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili f24");
                    }
                }
                // Replaced after the loop for the same reason as the other lists: contact.getF24()
                // must still return the old entries during the per-index copy.
                contact.setF24(iF24);

                ArrayList<RicaricaCartaMediasetPremium> iCartaMediaset = new ArrayList<RicaricaCartaMediasetPremium>();

                for (int i = 0; i < mediasetContainers.size(); i++) {
                    RicaricaCartaMediasetPremium iCartaMediasetTemp = new RicaricaCartaMediasetPremium();

                    LinearLayout linearLayout = (LinearLayout)mediasetContainers.get(i).getChildAt(0);

                    iCartaMediasetTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)mediasetContainers.get(i).getChildAt(1);
                    iCartaMediasetTemp.setNumeroCarta(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    iCartaMediaset.add(iCartaMediasetTemp);

                    try {
                        iCartaMediasetTemp.setIdOperazione(contact.getRicaricaCartaMediasetPremium().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore cartaMediaset");
                    }
                    try {
                        iCartaMediasetTemp.setPreferita(contact.getRicaricaCartaMediasetPremium().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita cartaMediaset");
                    }
                    try {
                        iCartaMediasetTemp.setCampiImmutabili(contact.getRicaricaCartaMediasetPremium().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili cartaMediaset");
                    }
                }
                // The same index alignment applies: row i keeps the server-side fields of old
                // Mediaset entry i, when one exists.
                contact.setRicaricaCartaMediasetPremium(iCartaMediaset);

                ArrayList<AbbonamentoTrasporti> iAbbonamentoTrasporti = new ArrayList<AbbonamentoTrasporti>();

                for (int i = 0; i < transportContainers.size(); i++) {
                    AbbonamentoTrasporti iAbbonamentoTrasportiTemp = new AbbonamentoTrasporti();

                    LinearLayout linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(0);
                    iAbbonamentoTrasportiTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(1);
                    iAbbonamentoTrasportiTemp.setNumeroAbbonamento(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(2);
                    Spinner gruppoTrasporti = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    // The selected position can be outside the adapter's range. In that case the
                    // adapter throws IndexOutOfBoundsException, which is caught, and the transport
                    // group is stored as null. A blank company name is also stored as null instead
                    // of "".
                    try
                    {
                        String petFood = ((AziendaPar)((HeaderSpinnerAdapter)gruppoTrasporti.getAdapter()).getItem(gruppoTrasporti.getSelectedItemPosition())).getNome();
                        iAbbonamentoTrasportiTemp.setGruppoTrasporti(!RubricaUtils.isBlank(petFood)?((AziendaPar)((HeaderSpinnerAdapter)gruppoTrasporti.getAdapter()).getItem(gruppoTrasporti.getSelectedItemPosition())).getNome().toString():null);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        iAbbonamentoTrasportiTemp.setGruppoTrasporti(null);
                    }

                    linearLayout = (LinearLayout)transportContainers.get(i).getChildAt(3);
                    Spinner tipologiaAbbonamento = (Spinner) (((LabelledComponent)(linearLayout).getChildAt(0)).getComponent());
                    // Same rule as the transport group: an out-of-range selection or a blank
                    // subscription name stores null.
                    try
                    {
                        String petFood = ((TipoAbbonamento)((HeaderSpinnerAdapter)tipologiaAbbonamento.getAdapter()).getItem(tipologiaAbbonamento.getSelectedItemPosition())).getNome();
                        iAbbonamentoTrasportiTemp.setTipologiaAbbonamento(!RubricaUtils.isBlank(petFood)?((TipoAbbonamento)((HeaderSpinnerAdapter)tipologiaAbbonamento.getAdapter()).getItem(tipologiaAbbonamento.getSelectedItemPosition())).getNome().toString():null);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        iAbbonamentoTrasportiTemp.setTipologiaAbbonamento(null);
                    }

                    iAbbonamentoTrasporti.add(iAbbonamentoTrasportiTemp);

                    try {
                        iAbbonamentoTrasportiTemp.setIdOperazione(contact.getAbbonamentoTrasporti().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore abbonamentoTrasp");
                    }
                    try {
                        iAbbonamentoTrasportiTemp.setPreferita(contact.getAbbonamentoTrasporti().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita abbonamentoTrasp");
                    }
                    try {
                        iAbbonamentoTrasportiTemp.setCampiImmutabili(contact.getAbbonamentoTrasporti().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili abbonamentoTrasp");
                    }
                }
                // Transport rows also inherit server-side fields by index, so reordering rows
                // would move ids between subscriptions.
                contact.setAbbonamentoTrasporti(iAbbonamentoTrasporti);

                ArrayList<FlashPeople> iFlashPeople = new ArrayList<FlashPeople>();

                for (int i = 0; i < flashPeopleContainers.size(); i++) {
                    FlashPeople iFlashPeopleTemp = new FlashPeople();

                    LinearLayout linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(0);
                    iFlashPeopleTemp.setNickname(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(1);
                    iFlashPeopleTemp.setDescrizioneCarta(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    linearLayout = (LinearLayout)flashPeopleContainers.get(i).getChildAt(2);
                    iFlashPeopleTemp.setCodiceUtente(((EditText)((LabelledComponent)linearLayout.getChildAt(0)).getComponent()).getText().toString());

                    iFlashPeople.add(iFlashPeopleTemp);

                    try {
                        iFlashPeopleTemp.setIdOperazione(contact.getFlashPeople().get(i).getIdOperazione());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setIdOperatore flashPeople");
                    }
                    try {
                        iFlashPeopleTemp.setPreferita(contact.getFlashPeople().get(i).isPreferita());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setPreferita flashPeople");
                    }
                    try {
                        iFlashPeopleTemp.setCampiImmutabili(contact.getFlashPeople().get(i).getCampiImmutabili());
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "eccezione setCampiImmutabili flashPeople");
                    }
                }
                // Replaced after the loop so the per-index lookups read the previous FlashPeople
                // entries.
                contact.setFlashPeople(iFlashPeople);

                // The activity view is refreshed before the listener call, once every section has
                // been written into the contact.
                RubricaUtils.refreshActivityView(getActivity());

                // edit contact
                if (!isNewContact && contact.getIdContatto() != null && !contact.getIdContatto().equals("")) {
                    actionsListener.requestModificaSimulation(getContext(), contact);
                }
                // new contact
                else {
                    actionsListener.requestAggiungiContattoSimulation(getContext(), contact);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "Errore nella compilazione dell'oggetto Contatto");
                LogUtils.logThrowable(e);
            }
        }
    }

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

	/**
	 * The contact is gone: back to the address book's list, as showEmptyState goes, which no
	 * longer has it.
	 */
	@Override
	public void showDeleted() {
		RubricaUtils.reloadActivityView(getActivity());
		getFragmentManager().popBackStack("RUBRICA", 0);
	}

	@Override
	public void showLoading() {
		RubricaUtils.refreshActivityView(getActivity());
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

		final TextView ibanLabel = labelledIban2.getLabel();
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
						actionsListener.requestFilialeData(getActivity(), ibanString);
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
                    actionsListener.requestFilialeData(getActivity(), ibanString);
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
        labeledTextView.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_iban_characters_message));
        // A value that fails the range check shows the same message as a value that fails the
        // regex.
        labeledTextView.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_iban_characters_message));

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
            actionsListener.requestFilialeData(getActivity(), iban.getIban());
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
        labeledTelefono.setError(NumericString910Validator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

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
        labeledTelefono.setError(NumericString910Validator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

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
        labeledTelefono.setError(NumericString910Validator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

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

    /*
     * Edit form for a contact's mobile, prepaid card and address sections. Each added block gets its
     * own delete button and numbered label.
     */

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
                        actionsListener.requestComuni(getActivity(), provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());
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

    /*
     * Builds editable address and vehicle blocks for a contact at runtime. Several maps group spinners
     * under a key taken from the contact or the selected item.
     */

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
                    actionsListener.requestComuni(getActivity(), provinces.get(spinnerProvince.getSelectedItemPosition()).getCodice());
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

        addAddressFields(indirizziBodyLayoutItem, inflater);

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

        addVehicleFields(layoutCaRtaxEdit,inflater);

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

    /*
     * Fragment that builds the address book contact form out of labelled spinners and text fields,
     * each with a validation tag and error message.
     */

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

    /*
     * Fragment for creating or changing an address-book contact. This part builds the F24 fields with
     * their spinners, validators and prefilled values.
     */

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
                            actionsListener.requestComuni(getActivity(), provinces.get(((Spinner) provinciaN.getComponent()).getSelectedItemPosition()).getCodice());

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
                            actionsListener.requestComuni(getActivity(), provinces.get(((Spinner) provinciaD.getComponent()).getSelectedItemPosition()).getCodice());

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

    /*
     * Builds the editable sections of an address-book contact: fiscal categories, TV cards and
     * transport subscriptions. Each repeatable section has a counter and a list of header labels that
     * are kept in step for numbering.
     */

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
                        actionsListener.requestComuni(getActivity(), provinces.get(provinceSpinner.getSelectedItemPosition()).getCodice());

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
                    fillSpinnersByTipoAbbonamento(abbonamentoTypesByKey);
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

    /*
     * Builds the editable blocks for a contact's transport subscriptions and flash cards. It tracks
     * the spinners that still wait for a preselection, and it numbers the category headers.
     */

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
        numeroLabeledComponent.setError(AlphanumericValidator.validatorId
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
                .setError(NumericString89Validator.validatorId,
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
                .setError(NumericString89Validator.validatorId,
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
            tipoAbbonamentoList = map.get(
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

    /**
     * Preselects vehicle-type spinners. For each list in veicoli it finds the first type whose
     * lowercased code is a key in vehicleTypeSpinnersByCode. It gives the matching spinners the
     * whole list, selects position i + 1, and then drops the handled entries from both maps. This
     * also changes the caller's map.
     */
    public void fillSpinnersByVehicleType(HashMap<String, List<TipoVeicolo>> veicoli) {
        Iterator itTipoVeicolo = veicoli.entrySet().iterator();
        while (itTipoVeicolo.hasNext()) {
            Map.Entry e = (Map.Entry) itTipoVeicolo.next();
            List<TipoVeicolo> listaTipiVeicolo = veicoli.get(e.getKey().toString());
            for (int i = 0; i < listaTipiVeicolo.size(); i++) {
                // Keys in vehicleTypeSpinnersByCode must already be lowercase, because only the
                // code side is lowercased before lookup.
                if (vehicleTypeSpinnersByCode.containsKey(listaTipiVeicolo.get(i).getCodice().toLowerCase())) {
                    List<Spinner> spinnerList = vehicleTypeSpinnersByCode.get(listaTipiVeicolo.get(i).getCodice().toLowerCase());
                    if (spinnerList != null) {
                        for (Spinner spinner : spinnerList) {
                            if (spinner != null) {
                                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, listaTipiVeicolo);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerArrayAdapter);
                                spinner.setSelection(i + 1, true);
                            }
                        }
                        vehicleTypeSpinnersByCode.remove(listaTipiVeicolo.get(i).getCodice().toLowerCase());
                        // Removing through the iterator is what allows the caller's map to shrink
                        // during iteration without a ConcurrentModificationException.
                        itTipoVeicolo.remove();
                    }
                    // Scanning of this list stops at the first code found as a key, even when its
                    // spinner list is null.
                    break;
                }
            }
        }
    }

    private void countDownLoading() {

        // decrementAndGet makes exactly one caller see 0, even if responses arrive on different
        // threads.
        if (requestCounter.decrementAndGet() == 0) {
            RubricaUtils.reloadActivityView(getActivity());
        }
    }

    @Override
    public void showInstitutions(ResponseGetInstitutions response) {

        // Position 0 is a blank institution with an empty contract code. Response entries follow
        // from position 1, in response order.
        institutions.clear();

        EntePar ente = new EntePar();
        ente.setCodiceContratto("");
        ente.setDescrizione("");

        // The default vehicle type is prepended to the shared defaultVehicleTypes list, which
        // becomes the blank institution's vehicle list.
        defaultVehicleTypes.add(0, defaultTipoVeicolo);
        ente.setListaTipiVeicolo(defaultVehicleTypes);

        institutions.add(0, ente);

        for (int i = 0; i < response.getPayload().getListaEnti().size(); i++) {

            EntePar ep = new EntePar();
            ep.setCodiceContratto(response.getPayload().getListaEnti().get(i).getCodiceContratto());
            ep.setDescrizione(RubricaUtils.getRegionNameFromCode(response.getPayload().getListaEnti().get(i).getCodiceContratto()));
            ep.setListaTipiVeicolo(response.getPayload().getListaEnti().get(i).getListaTipiVeicolo());
            List<TipoVeicolo> listaTipiVeicolo = new ArrayList<>();

            if (response.getPayload().getListaEnti().get(i).getListaTipiVeicolo() != null &&
                    response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().size() > 0) {

                for (int j = 0; j < response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().size(); j++) {

                    TipoVeicolo tipoVeicolo = response.getPayload().getListaEnti().get(i).getListaTipiVeicolo().get(j);
                    tipoVeicolo.setDescrizione(RubricaUtils.getVehicleTypeFromCode(tipoVeicolo.getCodice()));
                    listaTipiVeicolo.add(tipoVeicolo);
                }
            }

            // Each institution's vehicle list is headed by an entry whose code is the
            // institution's contract code and whose description is empty. Descriptions of the real
            // types come from their codes.
            TipoVeicolo tipoVeicolo = new TipoVeicolo();
            tipoVeicolo.setCodice(response.getPayload().getListaEnti().get(i).getCodiceContratto());
            tipoVeicolo.setDescrizione("");
            listaTipiVeicolo.add(0, tipoVeicolo);

            ep.setListaTipiVeicolo(listaTipiVeicolo);
            institutions.add(i + 1, ep);
        }

        for (Spinner spinnerDropDown : regionSpinners) {
            if (spinnerDropDown != null) {
                // Every region spinner gets its own adapter, but all of them share the same
                // institutions list.
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, institutions);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = institutionSpinnersByCode.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();
            for (int i = 0; i < institutions.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(institutions.get(i).getCodiceContratto())) {

                    List<Spinner> spinnerDropDown = institutionSpinnersByCode.get(institutions.get(i).getCodiceContratto());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showAziende(ResponseListaAziendeNetwork response) {

        aziende.clear();

        AziendaPar ente = new AziendaPar();
        ente.setNome("");
        ente.setNomeCompleto("");

        defaultTipiAbbonamento.add(0, defaultTipoAbbonamento);
        ente.setListaTipiAbbonamento(defaultTipiAbbonamento);

        aziende.add(0, ente);

        for (int i = 0; i < response.getPayload().getListaAziende().size(); i++) {

            AziendaPar ep = new AziendaPar();
            // The name and the SIA code are lowercased with all whitespace removed, so "Azienda
            // Uno" becomes "aziendauno". aziendaSpinnersByName keys are compared against this
            // form.
            ep.setCodiceSia(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));
            ep.setNome(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));
            // The full name keeps its case but also loses its whitespace, so "Azienda Uno" becomes
            // "AziendaUno".
            ep.setNomeCompleto(response.getPayload().getListaAziende().get(i).getNomeCompleto().replaceAll("\\s+", ""));

            List<TipoAbbonamento> listaTipiAbbonamento = response.getPayload().getListaAziende().get(i).getListaTipiAbbonamento();
            TipoAbbonamento tipoAbbonamento = new TipoAbbonamento();
            tipoAbbonamento.setNome("");
            tipoAbbonamento.setCodiceHost("");
            tipoAbbonamento.setCodiceSia(response.getPayload().getListaAziende().get(i).getNome().toLowerCase().replaceAll("\\s+", ""));

            // The header subscription type is inserted into the list taken from the response, so
            // that list is changed in place. A null list would throw NullPointerException here.
            listaTipiAbbonamento.add(0, tipoAbbonamento);

            ep.setListaTipiAbbonamento(listaTipiAbbonamento);
            aziende.add(i + 1, ep);
        }

        for (Spinner spinnerDropDown : aziendaSpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, aziende);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = aziendaSpinnersByName.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();

            for (int i = 0; i < aziende.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(aziende.get(i).getNome())) {
                    List<Spinner> spinnerDropDown = aziendaSpinnersByName.get(aziende.get(i).getNome());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork response) {

        operators.clear();

        ListaOperatori ope = new ListaOperatori();
        // The first operator has code "Altro", so a spinner key of "altro" in any case matches
        // position 0.
        ope.setCodiceAzienda("Altro");
        ope.setDescrizione("ALTRO");

        operators.add(0, ope);

        for (int i = 0; i < response.getPayload().size(); i++) {
            ListaOperatori op = new ListaOperatori();
            op.setCodiceAzienda(response.getPayload().get(i).getCodiceAzienda());
            op.setDescrizione(response.getPayload().get(i).getDescrizione());

            operators.add(i + 1, op);
        }

        for (Spinner spinnerDropDown : operatorSpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, operators);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }

        Iterator<Map.Entry<String, List<Spinner>>> it = operatorSpinnersByName.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry e = it.next();

            for (int i = 0; i < operators.size(); i++) {

                if (e.getKey().toString().equalsIgnoreCase(operators.get(i).getCodiceAzienda())) {
                    List<Spinner> spinnerDropDown = operatorSpinnersByName.get(operators.get(i).getCodiceAzienda());
                    if (spinnerDropDown != null) {
                        for (Spinner spinner : spinnerDropDown) {
                            if (spinner != null) {
                                spinner.setSelection(i + 1);
                            }
                        }
                        it.remove();
                    }
                }
            }
        }

        countDownLoading();
    }

    @Override
    public void showCountries(ResponseGetCountries response) {
        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotCountries");
        countries.clear();
        // clear() empties the previous list object, which any adapters built earlier still hold.
        // Then the field is pointed at the response payload, which is modified in place from here
        // on.
        countries = response.getPayload();

        Country italy = new Country();
        italy.setAderenteSepa(true);
        italy.setCodice("IT");
        italy.setDenominazione("ITALIA");
        // indexOf depends on Country.equals matching this locally built entry. If no payload entry
        // matches, position is -1 and remove(-1) throws IndexOutOfBoundsException.
        int position = countries.indexOf(italy);  // get the position on the list
        countries.remove(position);               // remove it from list
        // The locally built entry replaces the payload's own Italy entry. For a payload [A, IT,
        // B], the list becomes [IT, A, B] here and ["", IT, A, B] after the blank is added.
        countries.add(0, italy);                  // add it to the top of the list

        Country addNothing = new Country();
        addNothing.setAderenteSepa(true);
        addNothing.setCodice("");
        addNothing.setDenominazione("");
        // add an empty entry to the top of the list
        countries.add(0, addNothing);

        for (Spinner spinnerDropDown : countrySpinners) {
            if (spinnerDropDown != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, countries);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDropDown.setAdapter(spinnerArrayAdapter);
            }
        }
        selectCountryAndProvince();
        countDownLoading();
    }

    @Override
    public void showProvinces(ResponseGetProvinces response) {
        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotProvincia");

        provinces = response.getPayload().getListaProvince();
        Provincia nulla = new Provincia();
        nulla.setCodice("");
        nulla.setDenominazione("");
        provinces.add(0, nulla);
        for (Spinner spinner : provinceSpinners) {
            if (spinner != null) {
                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, provinces);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(spinnerArrayAdapter);
            }
        }
        selectCountryAndProvince();
        countDownLoading();
    }

    private void selectCountryAndProvince() {
        // Both showCountries and showProvinces call this method. The size check skips selection
        // until each list holds more than its blank first entry, so whichever response arrives
        // second applies the preselection.
        if (countries.size() > 1 && provinces.size() > 1) {
            Iterator<Map.Entry<String, List<Spinner>>> it = countrySpinnersByCode.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry e = it.next();
                for (int i = 0; i < countries.size(); i++) {

                    // The entry is removed through the iterator on its first match. A key must
                    // therefore match at most one code, because a second remove() on the same
                    // entry throws IllegalStateException.
                    if (e.getKey().toString().equalsIgnoreCase(countries.get(i).getCodice())) {
                        // The key is matched case-insensitively, but get() is an exact lookup. A
                        // key that differs only in case finds no list and stays in the map.
                        List<Spinner> spinnerDropDown = countrySpinnersByCode.get(countries.get(i).getCodice());
                        if (spinnerDropDown != null) {
                            for (Spinner spinner : spinnerDropDown) {
                                if (spinner != null) {
                                    spinner.setSelection(i + 1);
                                }
                            }
                            it.remove();
                        }
                    }
                }
            }
            Iterator<Map.Entry<String, List<Spinner>>> it1 = provinceSpinnersByCode.entrySet().iterator();
            while (it1.hasNext()) {

                Map.Entry e = it1.next();
                for (int i = 0; i < provinces.size(); i++) {

                    if (e.getKey().toString().equalsIgnoreCase(provinces.get(i).getCodice())) {
                        List<Spinner> spinnerDropDown = provinceSpinnersByCode.get(provinces.get(i).getCodice());
                        if (spinnerDropDown != null) {
                            for (Spinner spinner : spinnerDropDown) {
                                if (spinner != null) {
                                    spinner.setSelection(i + 1);
                                }
                            }

                            it1.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is triggered to fill the comuni list
     */
    @Override
    public void showComuni(ResponseGetComuniByProvincia response) {

        LogUtils.logInfo(AddressbookNewModifyFragment.TAG, "onGotComuni");

        // The blank comune is inserted into the response's own list. Comune positions therefore
        // start at 1.
        List<Comune> listaComuni = response.getResponseGetComuni().getPayload().getListaComuni();
        List<Spinner> spinnerList;

        Comune nulla = new Comune();
        nulla.setCodice("");
        nulla.setDenominazione("");
        nulla.setCap("");
        listaComuni.add(0, nulla);

        // fill up comuni drop down in address view
        for (Map.Entry e : comuneSpinnersByProvincia.entrySet()) {

            for (int i = 0; i < listaComuni.size(); i++) {

                // Only spinners registered under the province of this response are given the new
                // list. Spinners for other provinces keep their current adapter.
                if (e.getKey().toString().equalsIgnoreCase(response.getCodProvincia())) {
                    spinnerList = comuneSpinnersByProvincia.get(response.getCodProvincia());
                    if (spinnerList != null) {
                        for (Spinner spinner : spinnerList) {

                            if (spinner != null) {
                                spinner.destroyDrawingCache();
                                HeaderSpinnerAdapter spinnerArrayAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, listaComuni);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerArrayAdapter);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < listaComuni.size(); i++) {

                // This is an exact-case lookup by comune code. Entries are never removed here, so
                // a later response for the same province selects them again.
                spinnerList = comuneSpinnersByCode.get(listaComuni.get(i).getCodice());
                if (spinnerList != null) {
                    for (Spinner spinner : spinnerList) {
                        if (spinner != null) {
                            spinner.setSelection(i + 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showIbanCheck(ResponseCheckIbanByIban response) {

        Iterator it = ibanLabelsByIban.entrySet().iterator();
        while (it.hasNext()) {
            if (((Map.Entry) it.next()).getKey().toString().equalsIgnoreCase(response.getIban())) {
                List<TextView> labelList = ibanLabelsByIban.get(response.getIban());
                if (labelList != null) {
                    for (TextView label : labelList) {
                        if (label != null) {
                            // The branch description takes precedence. Otherwise the text is the
                            // bank description plus " - " plus the address, giving "Banca - " when
                            // the address is null. If both descriptions are null, the label text
                            // is left unchanged.
                            if (response.getResponseGetIban().getPayload().getDescrizioneFiliale() != null) {
                                label.setText(response.getResponseGetIban().getPayload().getDescrizioneFiliale());
                            } else if (response.getResponseGetIban().getPayload().getDescrizioneBanca() != null) {
                                String indirizzoBanca = (response.getResponseGetIban().getPayload().getIndirizzo() != null) ? response.getResponseGetIban().getPayload().getIndirizzo() : "";
                                label.setText(response.getResponseGetIban().getPayload().getDescrizioneBanca() + " - " + indirizzoBanca);

                            }

                            // The width is set to MATCH_PARENT whether or not the text changed.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            label.setLayoutParams(params);
                        }
                    }
                    // After this the IBAN entry is gone, so a later response for the same IBAN
                    // updates no label.
                    it.remove();
                }
            }
        }
    }

    /**
     * Shows a confirmation that names the contact. Only the right-hand button, set after show(),
     * triggers the delete.
     */
    public void showDeleteConfirmDialog() {

        GenericDialogFragment deleteInfo = GenericDialogFragment.newInstance(
                R.drawable.icon_info_small,
                "",
                getString(R.string.dialog_delete_contact_info1) + " " + contact.getNome() + " " + contact.getCognome() + " " + getString(R.string.dialog_delete_contact_info2),
                getString(R.string.dialog_no_annulla),
                getString(R.string.dialog_si_elimina)
        );
        deleteInfo.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        deleteInfo.setRightClickListener(new ConfirmDeleteButtonOnClickListener(getContext()));
    }

    @Override
    public void showMessage(String id) {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUtils.showInfoDialog(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                "Operazione eseguita con successo",
                "Il contatto è stato salvato nella rubrica multicanale",
                new OnConfirmAdd(id)
        );
    }

    @Override
    public void showContact(Contatto contatto) {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUtils.showInfoDialog(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                "Operazione eseguita con successo",
                "Il contatto è stato salvato nella rubrica multicanale",
                new OnConfirmModify(contatto)
        );
    }

    @Override
    public void showEmptyState() {
        // Flag 0 pops back to the "RUBRICA" back-stack entry but keeps that entry itself.
        getFragmentManager().popBackStack("RUBRICA", 0);
        RubricaUtils.updateActivity(getActivity());
    }

    @Override
    public void showIbanError(ErrorCheckIban response) {
        errorView.showNetworkErrors(response);
    }

    @Override
    public void hideLoading() {
        RubricaUtils.reloadActivityView(getActivity());
    }

    /**
     * A single view gets the text plus a trailing space. Several views are numbered from 1: for
     * "Carta" and three views, they read "Carta - 1", "Carta - 2" and "Carta - 3". An empty list
     * sets nothing.
     */
    public void setNumberedText(int baseText, String text, List<TextView> txtViews) {

        if (txtViews.size() == 1) {
            txtViews.get(0).setText(String.format("%s ", text));
        } else {
            for (int i = 0; i < txtViews.size(); i++) {
                String newText = text + " - " + (i + 1);
                txtViews.get(i).setText(newText);
            }
        }
    }

    @Override
    public void showGenericError() {
        DialogUtils.showMessageDialogWithListener(
                getActivity().getSupportFragmentManager(),
                getActivity(),
                getString(R.string.addressbook_generic_error),
                new GenericDialogFragment.OnDialogActionClickListener(
                ) {
                    @Override
                    public void onActionClick(View view) {
                        finishOrPop();
                    }
                }
        );

    }

    protected final void finishOrPop() {
        // In JIFFY mode the whole activity is closed. In every other case only the top fragment is
        // popped, synchronously.
        if (getActivity() instanceof AddressbookActivity &&
                ((AddressbookActivity) getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.JIFFY) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStackImmediate();
        }
    }

    private class ConfirmDeleteButtonOnClickListener implements GenericDialogFragment.OnDialogActionClickListener {

        Context context;

        ConfirmDeleteButtonOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onActionClick(View v) {
            // An id that does not parse as a long, or is null, raises NumberFormatException. It is
            // only logged and no delete is sent. The catch also covers exceptions thrown by
            // deleteContactById.
            try {
                actionsListener.requestEliminaContatto(context, Long.parseLong(contact.getIdContatto()));
            } catch (Exception e) {
                LogUtils.logError("RUBRICA", "errore nel parsing di idContatto");
            }
        }
    }

    private class OnConfirmAdd implements GenericDialogFragment.OnDialogActionClickListener {

        String idContatto;

        OnConfirmAdd(String id) {
            idContatto = id;
        }

        /**
         * The id from the save response is stored on the contact, and the contact is marked as not
         * internal before returning.
         */
        @Override
        public void onActionClick(View v) {
            contact.setInterno(false);
            contact.setIdContatto(idContatto);
            getFragmentManager().popBackStack();
        }
    }

    private class OnConfirmModify implements GenericDialogFragment.OnDialogActionClickListener {

        Contatto contatto;

        OnConfirmModify(Contatto c) {
            contatto = c;
        }

        @Override
        public void onActionClick(View v) {
            RubricaUtils.onCertifiedContactEdited(getActivity(), getFragmentManager(), contatto);
        }
    }

}

package com.velvonia.presentation.fragment.addressbook;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.presenters.RubricaElementsPresenter;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getinstitutions.EntePar;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.listaAziende.AziendaPar;
import com.velvonia.model.networking.services.listaAziende.TipoAbbonamento;
import com.velvonia.model.networking.services.listaOperatori.ListaOperatori;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen for creating or editing an address book contact. It acts as the View of
 * RubricaElementsContracts, and onCreate builds the presenter that pairs with it.
 */
public class AddressbookNewModifyFragment extends Fragment implements RubricaElementsContracts.View {

    public static final String TAG = AddressbookNewModifyFragment.class.getSimpleName();

    private List<TextView> genderTextViewsP;

    private List<TextView> categoryLabels, otherLabels, cardLabels;

    private List<TextView> categoryLabels2;

    private boolean isNewContact;

    private List<Country> countries, countries2;

    private HeaderSpinnerAdapter<Country> countryAdapter;

    private List<String> genders, coobIdentifiers;

    private String category;

    private ErrorView errorView;

    private ImageView contactImage, cameraImage;

    private int positionAf = 0;

    private int positionAg = 0;

    LabelledComponent codiceFiscaleField = null, annoField = null, dayField = null, labelM = null, coobbligatoCodiceFiscaleField = null;

    private List<TextView> genderTextViewsU;

    private List<TextView> fiscalCategoryLabels;

    private List<TextView> genderTextViewsW, genderTextViewsX;

    private List<TextView> flashLabels;

    private int positionAi = 0;

    private int cellCount = 0, cardCount = 0, addressCount = 0, categoryCount = 0,
            categoryCount2 = 0, fiscalCategoryCount = 0, flashCount = 0;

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

    private List<Integer> years, months, days;

    private List<Spinner> countrySpinners, provinceSpinners, regionSpinners, operatorSpinners,
            spinnerListH, aziendaSpinners, spinnerListJ;

    private List<EntePar> institutions;

    private List<TipoAbbonamento> subscriptionTypes, defaultTipiAbbonamento;

    private List<TipoVeicolo> vehicleTypes, defaultVehicleTypes;

    private List<AziendaPar> aziende;

    private List<ListaOperatori> operators;

    private AtomicInteger requestCounter = new AtomicInteger(5);

    private static LinearLayout headerLayout, rightColumnLayout;

    HashMap<String, List<TextView>> ibanLabelsByIban;

    HashMap<String, List<Spinner>> ibanSpinnersA;

    HashMap<String, List<Spinner>> cellSpinnersB;

    HashMap<String, List<Spinner>> cardSpinnersC;

    HashMap<String, List<Spinner>> addressSpinnersD;

    HashMap<String, List<TipoAbbonamento>> abbonamentoTypesByKey;

    HashMap<String, List<TipoVeicolo>> vehicleTypesByKey;

    HashMap<String, List<Spinner>> spinnersByKeyE;

    ArrayList<LinearLayout> contactLayouts, cardItems, bankSections,
            addressItems, carTaxViews, containersJ, containersM, containersN, containersL,
            addressLayouts;

    TextView nicknameView;

    InputView nameInput, surnameInput, emailInput, companyNameInput;

    HashMap<String, List<Spinner>> fiscaliSpinnerMap;

    HashMap<String, List<Spinner>> operatorSpinnersByName;

    HashMap<String, List<Spinner>> ibanSpinnerMap, cellSpinnerMap,
            cardSpinnerMap, addressSpinnerMap;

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

    Contatto originalContact;

    boolean modified = false;

    TipoAbbonamento defaultTipoAbbonamento;

    TipoVeicolo defaultTipoVeicolo;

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

}

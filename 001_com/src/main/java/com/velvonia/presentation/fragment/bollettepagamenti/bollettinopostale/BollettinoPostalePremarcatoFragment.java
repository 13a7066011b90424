/*
 * Drives the form for paying a pre-marked postal slip. It binds the input views and fills them
 * from several sources: the parent's Anagrafica, a saved to-do dettaglio, a scanned
 * BollettinoPremarcato passed as an argument, a picked Contatto or a picked company. Data arrives
 * through asynchronous callbacks such as handleAziendePayload, onProvincesLoaded, onComuniLoaded,
 * onPaymentCalendarLoaded and onLimitsLoaded, and pendingLoads counts five load steps before a
 * saved operation is restored. The circuito field, switched between CIRCUITO_TYPE_ISP and
 * CIRCUITO_TYPE_PT through the two group views, decides which simulation request onActionsBound
 * builds and which dettaglio bean gets cached. Province and comune spinners carry a leading
 * placeholder row, so a list index becomes spinner position index + 1.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.CapValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.BollettinoCodeValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Contatto;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ContoAssociato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.Bollettino;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationisp.Ordinante;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISPPayload;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPTPayload;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.AziendeConvenzionateActivity;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Relies on fields and helpers inherited from BollettePagamentoTypeFragment, including amount,
 * feeAmount, taxAmount, balanceAmount, errorView, getDettaglio, getSelectedItem, getDateFormat and
 * getAmountFormat. It also serves as the CalendarPickerDialogFragment listener, so a date picked
 * in the dialog comes back through onDateSelected.
 */
public class BollettinoPostalePremarcatoFragment extends BollettePagamentoTypeFragment
implements CalendarPickerDialogFragment.DatePickerDialogListener , AccessibilityUtils.AccessibileView {

    /**
     * Supplies the codice azienda, codice contratto and first associated conto that the payload
     * builders copy. bindViews seeds it with blank codes and an empty conti list, so until
     * setAzienda runs the builders always take their blank branch.
     */
    private AziendaConvenzionata selectedAzienda;
    /**
     * Holds the allowed payment window built in onPaymentCalendarLoaded from the payload's
     * dataInizio and dataFine. It stays null until that callback runs. The date picker receives
     * it, and activateGroup copies its start date into the field when the PT group is chosen.
     */
    private GiornoDaEscludere calendarGiorno;
    /**
     * Null until handleAziendePayload stores it. While it is null, loadCircuitoForConto finds no
     * matching conto and switches every number to PT.
     */
    private ResponseGetListaAziendePremarcatoPayload aziendePayload;
    private ResponseGetPaymentCalendarPayload calendarPayload;
    /**
     * Holds the days the date picker must exclude, copied from the calendar payload each time
     * onPaymentCalendarLoaded runs.
     */
    private ArrayList<GiornoDaEscludere> giorniEscludere;
    private BollettinoPremarcato premarcato;

    /**
     * Tracks the last form component that gained focus through one of the focus listeners in
     * bindViews. The keyboard visibility listener moves focus back onto it when the keyboard
     * appears.
     */
    private View focusedView;
    private ViewGroup intesaSanpaoloGroup;
    private ViewGroup posteGroup;
    private ViewGroup bollettinoGroup;

    private TextView dataPagamentoView;

    private TextView scegliCircuitoView;
    private TextView scegliTipoBollettinoView;
    private TextView aziendeConvenzionateView;

    private LabelledComponent provinciaLabel;
    private HeaderSpinner provinciaSpinner;
    /**
     * Holds a province code waiting for the province list to load. onProvincesLoaded applies it
     * and then clears it, whether or not a match was found.
     */
    private String pendingProvincia;
    private LabelledComponent comuneLabel;
    private HeaderSpinner comuneSpinner;
    /**
     * Holds a comune waiting for a comune list to load. onComuniLoaded first matches it against
     * the comune names, then against the comune codes, and clears it afterwards.
     */
    private String pendingComune;

    private LabelledComponent importoComponent;
    private LabelledComponent dataPagamentoComponent;
    private LabelledComponent contoPostaleComponent;
    private LabelledComponent descrizioneComponent;
    private LabelledComponent nomeDaComponent;
    private LabelledComponent indirizzoComponent;
    private LabelledComponent capComponent;

    private EditText codiceBollettinoEditText;
    private LabelledComponent codiceBollettinoComponent;
    private EditText contoPostaleEditText;
    private EditText importoEditText;
    private EditText capEditText;
    private EditText indirizzoEditText;
    private InputView nomeDaInput;

    /**
     * Lists the province codes in the same order as the province names shown in the spinner,
     * without the placeholder row. It is null until onProvincesLoaded fills it, so
     * setPendingLocation and fillFromContatto check it before looking up an index.
     */
    private List<String> codiciProvince;
    private TextView tipo674View;
    private TextView tipo896View;

    /**
     * Holds CIRCUITO_TYPE_ISP or CIRCUITO_TYPE_PT once bindViews has called selectCircuito; before
     * that it is null. Only selectCircuito and switchToPt write it. The validators, the date click
     * handler and onActionsBound branch on its value.
     */
    private String circuito; 
    /**
     * Holds TIPO_674 or TIPO_896 as set by selectTipo. Only buildPtPayload sends it; the ISP
     * payload always uses GENERICO.
     */
    private String tipologia;

    /**
     * Counts down the load steps reported through onLoadStepDone. The starting value of five is
     * the number of decrements needed before restoreFromBean runs.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(5);

    public static BollettinoPostalePremarcatoFragment newInstance() {
        return new BollettinoPostalePremarcatoFragment();
    }

    /**
     * Passes the scanned slip through the fragment arguments so that it survives fragment
     * re-creation. onCreate reads it back under the same string key.
     */
    public static BollettinoPostalePremarcatoFragment newInstanceFor(BollettinoPremarcato premarcato) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", premarcato);

        BollettinoPostalePremarcatoFragment fragment = new BollettinoPostalePremarcatoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the scanned slip in premarcato only when an argument is present. The form is not
        // filled here: fillFromPremarcato runs later from handleAziendePayload, once the company
        // list is available for matching the conto.
        if (getArguments() != null && getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
            premarcato = getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
        }

        // Restores the four limit amounts after re-creation. The keys map as follows:
        // limiteGiornaliero to amount, limiteMensile to feeAmount, residuoGiornaliero to taxAmount
        // and residuoMensile to balanceAmount, the same mapping onLimitsLoaded uses.
        if (savedInstanceState != null) {
            amount = (BigDecimal) savedInstanceState.getSerializable("limiteGiornaliero");
            feeAmount = (BigDecimal) savedInstanceState.getSerializable("limiteMensile");
            taxAmount = (BigDecimal) savedInstanceState.getSerializable("residuoGiornaliero");
            balanceAmount = (BigDecimal) savedInstanceState.getSerializable("residuoMensile");
        }

        // Runs here and not in the field initialisers because setupValidators calls getString,
        // which needs the fragment to be attached to a context.
        setupValidators();
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        // Saves the same four amounts under the keys that onCreate reads, so the amount validators
        // keep their limits without waiting for a new limits load.
        savedInstanceState.putSerializable("limiteGiornaliero", amount);
        savedInstanceState.putSerializable("limiteMensile", feeAmount);
        savedInstanceState.putSerializable("residuoGiornaliero", taxAmount);
        savedInstanceState.putSerializable("residuoMensile", balanceAmount);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the parent's step indicator while the soft keyboard is visible and shows it again
        // when the keyboard closes. Any exception, such as a parent fragment of another type, is
        // logged and swallowed so that keyboard changes never crash the screen.
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {

                LogUtils.logInfo("BollettePagamenti","visibilityChanged -> keyboardVisible:["+keyboardVisible+"]");
                try {
                    if (keyboardVisible) {
                        ((BollettePagamentiLandingPageFragment) getParentFragment()).hideSteps();
                        if (focusedView != null) {
                            LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "requestFocus on view " + focusedView.getId());
                            // Clearing focus first means requestFocus performs a real focus change
                            // even when the view already holds focus, so the component's focus
                            // listeners run again.
                            focusedView.clearFocus();
                            focusedView.requestFocus();


                        }
                    } else {
                        ((BollettePagamentiLandingPageFragment) getParentFragment()).showSteps();
                    }
                }catch (Exception ex){
                    LogUtils.logError("BollettePagamenti","ERRORE : "+ ex.getLocalizedMessage());
                }
            }
        });



        hideCompletedAccount();
        return inflater.inflate(R.layout.layout_bollettino_postale_premarcato, container, false);
    }

    @Override
    public String getOperationCode() {
        // Fills the ricordami_di_fail_message format string with "il " followed by the premarcato
        // operation description.
        return String.format(
                getString(R.string.ricordami_di_fail_message),
                "il " + getString(BollettePagamentoOperationTypes.BollettinoPostalePremarcato.descriptionId)
        );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTealium();
        // The order matters. bindViews must run before prefillFromSources because the fill methods
        // write into the views it binds. The loads are requested only after both, so their
        // callbacks find the views and the spinners already set up.
        bindViews(view);
        prefillFromSources();
        getActionsListener().loadSavedOperations(getContext());
        getActionsListener().updateOperationStatus(getContext(), "BPOSTA");

        getActionsListener().refreshPayments(getContext());
        getActionsListener().removeSavedOperation(getContext(), "BOLLETTINOPREMARCATO");
    }

    private void prefillFromSources() {

        // Fills from the parent's Anagrafica first and then from the activity's to-do dettaglio.
        // Because the dettaglio fill runs second, its values overwrite any field both sources set.
        final Anagrafica anagrafica = ((BollettePagamentiLandingPageFragment) getParentFragment()).getAnagrafica();

        if (anagrafica != null) {
            fillFromAnagrafica(anagrafica);
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final ListaToDo.SimpleListaToDo sltd = BollettePagamentiActivity.class.cast(activity).getListaToDo();
            if (sltd != null) {
                // Parses the to-do's serialized dettaglio into a BollettinoDettaglioBean. A null
                // result leaves the Anagrafica values in place.
                final BollettinoDettaglioBean bean = (BollettinoDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(BollettinoDettaglioBean.class, sltd.dettaglio);
                if (bean != null) {
                    fillFromDettaglio(bean);
                }
            }
        }

    }

    private void fillFromDettaglio(BollettinoDettaglioBean bean) {
        if (bean != null) {
            // Writes only the values present in the bean; the date is formatted with the inherited
            // date format. The province and comune are not selected directly: they go through
            // setPendingLocation, because the spinner lists may not be loaded yet.
            setTextSafe((EditText) (descrizioneComponent.getComponent()), bean.getDescrizione());

            if (bean.getImporto() != null) {
                setTextSafe(importoEditText, bean.getImporto().toString());
            }

            final Bollettino bollettino = bean.getBollettino();

            if (bollettino != null) {

                setTextSafe(codiceBollettinoEditText, bollettino.getNumero());

                if (bollettino.getContoPostale() != null) {
                    setTextSafe(contoPostaleEditText, bollettino.getContoPostale().getNumeroCcPostale());
                }

                final Ordinante ordinante = bollettino.getOrdinante();

                if (ordinante != null) {
                    setTextSafe(nomeDaInput, ordinante.getNominativo());
                    setTextSafe(indirizzoEditText, ordinante.getIndirizzo());
                    setTextSafe(capEditText, ordinante.getCap());

                    setPendingLocation(ordinante.getProvincia(), ordinante.getCitta());
                }

                if (bollettino.getDataPagamento() != null) {
                    setTextSafe(EditText.class.cast(dataPagamentoView), getDateFormat().format(bollettino.getDataPagamento()));
                }
            }

            // Uses isIspBean to choose the circuit. For PT, selectCircuito shows the bollettino
            // group, and the tipo is then set from the bollettino's tipologia. Any value other
            // than TIPO_896, including null, selects TIPO_674.
            if (isIspBean(bean)) {
                selectCircuito(intesaSanpaoloGroup, posteGroup);
            } else {
                selectCircuito(posteGroup, intesaSanpaoloGroup);

                if ("TIPO_896".equals(bean.getBollettino().getTipologia())) {
                    selectTipo(tipo896View, tipo674View);
                } else {
                    selectTipo(tipo674View, tipo896View);
                }
            }

        }
    }

    /**
     * Makes a text write into a view that may not be bound yet a no-op instead of a
     * NullPointerException.
     */
    private static void setTextSafe(EditText et, String text) {
        if (et != null) {
            et.setText(text);
        }
    }

    /**
     * Tags the analytics session with the bollette feature, the premarcato flow and the compila
     * step, using names taken from string resources.
     */
    protected void setupTealium() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_premarcato),
                getString(R.string.tealium_step_name_compila));
    }

    @Override
    public void handleAziendePayload(ResponseGetListaAziendePremarcatoPayload payload) {
        // Stores the payload before counting the load step. The count can trigger restoreFromBean
        // before fillFromPremarcato runs, so scanned values then overwrite the restored ones for
        // any field they both set.
        aziendePayload = payload;

        onLoadStepDone();

        fillFromPremarcato();
    }

    @Override
    public void handleAccountBalance(ResponseGetAccountBalance payload) {
        // Each of these handlers lets the superclass process the payload first and then counts one
        // of the five load steps.
        super.handleAccountBalance(payload);

        onLoadStepDone();
    }

    @Override
    public void handleSaldi(ResponseGetSaldi payload) {
        super.handleSaldi(payload);

        onLoadStepDone();
    }

    @Override
    public void onActionsBound(BollettePagamentiContracts.ActionsListener actionsListener) {
        super.onActionsBound(actionsListener);

        // Builds and sends a simulation only when every validator bound through errorView passes.
        // Before building, it stores the selected company's ragione sociale as the name of the
        // activity's Contatto, creating a new Contatto when none exists.
        if (errorView.validate(true)) {

            if (getActivity() != null ) {
                Contatto c =((BollettePagamentiActivity) getActivity()).getContatto();
                if (c == null){
                    c= new Contatto();
                }
                c.setNome(selectedAzienda.getRagioneSociale());
                ((BollettePagamentiActivity) getActivity()).setContatto(c);
            }

            // Branches on circuito. A null payload, which happens when the shown date cannot be
            // parsed, sends nothing. After a successful send, a fresh dettaglio bean is cached
            // under the bollettino numero.
            if (circuito.equals("CIRCUITO_TYPE_ISP")) {
                RequestTransactionSimulationISP request = new RequestTransactionSimulationISP();
                request.setPayload(buildIspPayload());
                if (request.getPayload() != null) {
                    actionsListener.simulateIsp(getActivity(), request);
                    // createDettaglioBean rebuilds the payload from the current field values, so
                    // the cached bean matches what the request was built from only while the
                    // fields stay unchanged.
                    SaveOperationDettaglioBuilder.putCachedBean(request.getPayload().getBollettino().getNumero(), createDettaglioBean());
                }

            } else {
                RequestTransactionSimulationPT request = new RequestTransactionSimulationPT();
                request.setPayload(buildPtPayload());
                if (request.getPayload() != null) {
                    actionsListener.simulatePt(getActivity(), request);
                    SaveOperationDettaglioBuilder.putCachedBean(request.getPayload().getBollettino().getNumero(), createDettaglioBean());
                }

            }
        }
  

    }

    /**
     * Assembles the ISP simulation payload from the form fields. If the shown payment date cannot
     * be parsed it returns null, which stops onActionsBound. The date is sent as epoch
     * milliseconds in dataIncasso.
     */
    private RequestTransactionSimulationISPPayload buildIspPayload() {

        RequestTransactionSimulationISPPayload requestTransactionSimulationISPPayload = null;

        try {
            String idRapporto = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSelectedRapportoId();

            long dataIncasso = getDateFormat().parse(dataPagamentoView.getText().toString()).getTime();
            String codiceBollettino = codiceBollettinoEditText.getText().toString();
            String numeroCcPostale = contoPostaleEditText.getText().toString();

            AziendaConvenzionata azienda = new AziendaConvenzionata();
            ContoPostale contoPostale = new ContoPostale();
            // Copies the company codes and the conto description only when the typed number equals
            // the company's first associated conto; otherwise it sends blank codes with the typed
            // number. Example: with conti ["123"], typing "123" sends the company codes, while
            // typing "456" sends blank codes and "456".
            if(selectedAzienda.getContiAssociati().size() > 0 && numeroCcPostale.equals(selectedAzienda.getContiAssociati().get(0).getNumeroCcPostale())){
                azienda.setCodiceAzienda(selectedAzienda.getCodiceAzienda());
                azienda.setCodiceContratto(selectedAzienda.getCodiceContratto());
                contoPostale.setDescrizioneCcPostale(selectedAzienda.getContiAssociati().get(0).getDescrizioneCcPostale());
                contoPostale.setNumeroCcPostale(selectedAzienda.getContiAssociati().get(0).getNumeroCcPostale());
            } else {
                azienda.setCodiceAzienda("");
                azienda.setCodiceContratto("");
                contoPostale.setDescrizioneCcPostale("");
                contoPostale.setNumeroCcPostale(numeroCcPostale);
            }


            BigDecimal importo = getImporto();
            String nominativo = nomeDaInput.getText().toString();
            String indirizzo = indirizzoEditText.getText().toString();
            String cap = capEditText.getText().toString();

            Ordinante ordinante = new Ordinante();
            ordinante.setNominativo(nominativo);
            ordinante.setIndirizzo(indirizzo);
            ordinante.setCap(cap);
            // The inner position is used directly as an index into codiciProvince with no
            // placeholder offset, unlike the setSelection calls, which add one. A negative
            // position leaves the province and the city unset.
            int spinnerPosition =  provinciaSpinner.getInnerSelectedItemPosition();
            if(spinnerPosition >= 0) {
                String codiceProvincia = codiciProvince.get(spinnerPosition);
                ordinante.setProvincia(codiceProvincia);

                if(comuneSpinner.getAdapter() != null) {
                    if(comuneSpinner.getInnerSelectedItemPosition() > -1) {
                        String comune = comuneSpinner.getSelectedItem().toString();
                        ordinante.setCitta(comune);
                    }

                }
            }


            requestTransactionSimulationISPPayload = new RequestTransactionSimulationISPPayload();

            com.velvonia.model.networking.services.transactionsimulationisp.Bollettino bollettino = new com.velvonia.model.networking.services.transactionsimulationisp.Bollettino();
            bollettino.setNumero(codiceBollettino);
            // Always sends the ISP bollettino with tipologia GENERICO, whatever tipo is shown. The
            // causale is taken from the descrizione field, or is empty when that component is
            // absent.
            bollettino.setTipologia("GENERICO");
            bollettino.setAziendaConvenzionata(azienda);
            bollettino.setContoPostale(contoPostale);
            bollettino.setImportoNetto(importo);
            bollettino.setDataIncasso(dataIncasso);
            bollettino.setOrdinante(ordinante);
            bollettino.setCausale(descrizioneComponent.getComponent() != null ? ((TextView) descrizioneComponent.getComponent()).getText().toString() : "");

            requestTransactionSimulationISPPayload.setBollettino(bollettino);
            requestTransactionSimulationISPPayload.setIdRapporto(idRapporto);

        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }

        return requestTransactionSimulationISPPayload;
    }


    /**
     * Assembles the PT simulation payload. It parses the date only as a check: a ParseException
     * returns null, but dataIncasso is never placed in the PT bollettino. The conto and company
     * rule is the same as in buildIspPayload.
     */
    private RequestTransactionSimulationPTPayload buildPtPayload() {

        RequestTransactionSimulationPTPayload requestTransactionSimulationPTPayload = null;

        try {
            String idRapporto = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSelectedRapportoId();

            long dataIncasso = getDateFormat().parse(dataPagamentoView.getText().toString()).getTime();
            String codiceBollettino = codiceBollettinoEditText.getText().toString();
            // Reads the tipologia chosen through selectTipo. showGroup resets it to TIPO_896 each
            // time the bollettino group is shown.
            String tipologia = this.tipologia;
            String numeroCcPostale = contoPostaleEditText.getText().toString();

            AziendaConvenzionata azienda = new AziendaConvenzionata();
            ContoPostale contoPostale = new ContoPostale();
            if(selectedAzienda.getContiAssociati().size() > 0 && numeroCcPostale.equals(selectedAzienda.getContiAssociati().get(0).getNumeroCcPostale())){
                azienda.setCodiceAzienda(selectedAzienda.getCodiceAzienda());
                azienda.setCodiceContratto(selectedAzienda.getCodiceContratto());
                contoPostale.setDescrizioneCcPostale(selectedAzienda.getContiAssociati().get(0).getDescrizioneCcPostale());
                contoPostale.setNumeroCcPostale(selectedAzienda.getContiAssociati().get(0).getNumeroCcPostale());
            } else {
                azienda.setCodiceAzienda("");
                azienda.setCodiceContratto("");
                contoPostale.setDescrizioneCcPostale("");
                contoPostale.setNumeroCcPostale(numeroCcPostale);
            }

            BigDecimal importo = getImporto();
            String nominativo = nomeDaInput.getText().toString();
            String indirizzo = indirizzoEditText.getText().toString();
            String cap = capEditText.getText().toString();
            String comune = null;
            Ordinante ordinante = new Ordinante();

            ordinante.setNominativo(nominativo);
            ordinante.setIndirizzo(indirizzo);
            ordinante.setCap(cap);
            // Unlike the ISP builder, this branch reads the comune whenever a province position
            // exists, without first checking the comune adapter or its selection.
            int spinnerPosition =  provinciaSpinner.getInnerSelectedItemPosition();
            if(spinnerPosition >= 0) {
                comune = comuneSpinner.getSelectedItem().toString();
                String codiceProvincia = codiciProvince.get(spinnerPosition);
                ordinante.setProvincia(codiceProvincia);
                ordinante.setCitta(comune);
            }

            requestTransactionSimulationPTPayload = new RequestTransactionSimulationPTPayload();

            BollettinoPremarcato b = new BollettinoPremarcato();
            b.setNumero(codiceBollettino);
            b.setTipologia(tipologia);
            b.setAziendaConvenzionata(azienda);
            b.setContoPostale(contoPostale);
            b.setImportoNetto(importo);
            b.setOrdinante(ordinante);
            // The PT bollettino always carries causale "1", whatever is typed in descrizione.
            b.setCausale("1");

            requestTransactionSimulationPTPayload.setBollettino(b);
            requestTransactionSimulationPTPayload.setIdRapporto(idRapporto);

        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }

        return requestTransactionSimulationPTPayload;
    }

    /**
     * Performs an unchecked cast to the caller's target type, so a wrong type fails with
     * ClassCastException at the assignment, not inside this method.
     */
    protected <T> T findView(View root, int id) {
        return (T)root.findViewById(id);
    }

    /**
     * Shared by the form's text fields. On an ENTER key-down it hides the keyboard and consumes
     * the event, so the field never acts on ENTER itself. Key-ups and every other key pass
     * through.
     */
    View.OnKeyListener cercaAziendeListener = new View.OnKeyListener() {
        @Override
        public boolean onKey (View v, int keyCode, KeyEvent event){
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(v);
                if(v.getId() == R.id.bollettino_postale_premarcato_conto_postale_edittext) {
                    // Re-enables the ISP group, which switchToPt disables, once the conto number
                    // is confirmed with ENTER.
                    intesaSanpaoloGroup.setEnabled(true);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Each chain collects the checks that setupValidators adds for one field, and is attached to
     * its component in bindViews.
     */
    private Validators.AndChainValidator contoPostaleValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator codiceBollettinoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator nomeDaValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator indirizzoComponentValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator capComponentValidator = new Validators.AndChainValidator();
    /**
     * In ISP, passes only when some company in aziendePayload lists the typed number among its
     * conti. In PT it always passes, and any other circuito value fails.
     */
    private AbstractBaseValidator contoExistsValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {

            String numeroConto = ((EditText) contoPostaleComponent.getComponent()).getText().toString();

            if (circuito.equals("CIRCUITO_TYPE_ISP")) {
                for (AziendaConvenzionata azienda : aziendePayload.getAziendeConvenzionate()) {
                    if (hasConto(azienda, numeroConto)) {
                        return true;
                    }
                }
            } else if (circuito.equals("CIRCUITO_TYPE_PT")) {
                return true;
            }

            return false;

        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bollette_premarcato_conto_exist_message);
        }
    };
    /**
     * Fails when the parent has no saldo. Otherwise BigDecimal.compareTo returns -1, 0 or 1, so
     * "not 1" means the importo is at most the saldo. Example: an importo of 150.00 against a
     * saldo of 100.00 compares as 1 and fails; 100.00 against 100.00 passes.
     */
    private AbstractBaseValidator plafondSaldoValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {
            BigDecimal importo = getImporto();
            BigDecimal saldoDisponibile = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSaldoDisponibile();
            return (saldoDisponibile != null) && (importo.compareTo(saldoDisponibile) != 1);
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_saldo_message);
        }
    };

    /**
     * Checks the importo against amount, which holds limiteGiornaliero. The not-equal-to-1 test
     * allows an importo exactly equal to the limit.
     */
    private AbstractBaseValidator plafondGiornalieroValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {
            BigDecimal importo = getImporto();
            return importo.compareTo(amount) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_giornaliero_message);
        }
    };

    /**
     * Checks the importo against feeAmount, which holds limiteMensile.
     */
    private AbstractBaseValidator plafondMensileValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {
            BigDecimal importo = getImporto();
            return importo.compareTo(feeAmount) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_mensile_message);
        }
    };

    /**
     * Checks the importo against taxAmount, which holds residuoGiornaliero.
     */
    private AbstractBaseValidator residuoGiornalieroValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {
            BigDecimal importo = getImporto();
            return importo.compareTo(taxAmount) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_residuo_day_message);
        }
    };

    /**
     * Checks the importo against balanceAmount, which holds residuoMensile.
     */
    private AbstractBaseValidator residuoMensileValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... arguments) {
            BigDecimal importo = getImporto();
            return importo.compareTo(balanceAmount) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_residuo_month_message);
        }
    };



    /**
     * Binds each component, gives it a focus listener that records focusedView, and attaches its
     * validator chain. It finishes by selecting the ISP circuit and an empty company. initSpinners
     * must run first, because onComuniLoaded later expects the comune adapter to exist.
     */
    private void bindViews(View root) {

        initSpinners(root);



        contoPostaleComponent = findView(root, R.id.bollettino_postale_premarcato_conto_postale);
        // Runs on both focus gain and focus loss. A non-empty number re-runs loadCircuitoForConto,
        // so leaving the field after typing a conto switches the circuit. Only focus gain
        // highlights the scan region.
        contoPostaleComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mNumeroConto");
                if (hasFocus) {
                    focusedView = v;
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.contoPostale);
                    final String numeroConto = ((EditText) contoPostaleComponent.getComponent()).getText().toString();
                    if (!numeroConto.isEmpty()) {
                        loadCircuitoForConto(numeroConto);
                    }
                } else {
                    final String numeroConto = ((EditText) contoPostaleComponent.getComponent()).getText().toString();
                    if (!numeroConto.isEmpty()) {
                        loadCircuitoForConto(numeroConto);
                    }
                }
            }
        });
        contoPostaleComponent.setValidator(contoPostaleValidator);
        contoPostaleEditText = (EditText) contoPostaleComponent.getComponent();
        // setRawInputType only chooses a numeric keyboard. Unlike setInputType it installs no
        // digits key listener, so non-digit text can still arrive, for example by paste. The regex
        // validator catches it later.
        contoPostaleEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        contoPostaleEditText.setOnKeyListener(cercaAziendeListener);

        contoPostaleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Highlights the scanned code region when the field gains focus.
        codiceBollettinoComponent = findView(root, R.id.bollettino_postale_premarcato_codice_bollettino);
        codiceBollettinoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mCodiceBollettino");
                if (hasFocus) {
                    focusedView = v;
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceBollettino);
                }
            }
        });

        codiceBollettinoComponent.setValidator(codiceBollettinoValidator);
        codiceBollettinoEditText = (EditText) codiceBollettinoComponent.getComponent();
        codiceBollettinoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        codiceBollettinoEditText.setOnKeyListener(cercaAziendeListener);

        importoComponent = findView(root, R.id.importo);
        importoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mImporto");
                if (hasFocus) {
                    focusedView = v;
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.importo);
                }
            }
        });
        importoComponent.setValidator(importoValidator);
        importoEditText = (EditText) importoComponent.getComponent();
        // Combines the decimal keyboard with DecimalDigitsInputFilter to limit what can be typed.
        // getImporto then converts a comma to a dot before parsing.
        importoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        importoEditText.setFilters(new InputFilter[] {new DecimalDigitsInputFilter()});
        importoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange importoEt");
                if(!hasFocus){
                    if(!importoEditText.getText().toString().trim().isEmpty()){
                        // L'importo inserito viene formattato solo quando si toglie il focus
                        importoEditText.setText(getAmountFormat().format(getImporto()));
                    }
                }
            }
        });
        importoEditText.setOnKeyListener(cercaAziendeListener);



        dataPagamentoComponent = findView(root, R.id.data_pagamento);
        dataPagamentoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mDataPagamento");
                if (hasFocus) {
                    focusedView = v;
                }
            }
        });

        dataPagamentoView = (TextView) dataPagamentoComponent.getComponent();
        // Not focusable, so a tap goes to the click listener instead of raising a keyboard. Only
        // the ISP circuit opens the calendar; in PT activateGroup fixes the date and the tap does
        // nothing.
        dataPagamentoView.setFocusable(false);
        dataPagamentoView.setTypeface(dataPagamentoView.getTypeface(), Typeface.BOLD);
        dataPagamentoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circuito.equals("CIRCUITO_TYPE_ISP")) {
                    // Passes the currently shown date, or null when it is empty or unparsable, so
                    // the picker can start from it. The chosen date returns through
                    // onDateSelected.
                    Date selectedDate = parseDate(dataPagamentoView);
                    CalendarPickerDialogFragment.newInstance(
                            calendarGiorno,
                            giorniEscludere,
                            null,
                            true,
                            selectedDate,
                            0, BollettinoPostalePremarcatoFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                }
            }
        });


        descrizioneComponent = findView(root, R.id.bollettino_postale_premarcato_descrizione);
        descrizioneComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mDescrizione");
                    if (hasFocus) {
                        focusedView = v;
                    }

                    }

            });

        ((EditText) descrizioneComponent.getComponent()).setOnKeyListener(cercaAziendeListener);


        capComponent = findView(root, R.id.bollettino_postale_premarcato_cap);
        capComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mCap");
                if (hasFocus) {
                    focusedView = v;
                }
            }
        });
        capComponent.setValidator(capComponentValidator);
        capEditText = (EditText) capComponent.getComponent();
        capEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        capEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        capEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange capEt");
                if(!hasFocus){
                    if(!capEditText.getText().toString().trim().isEmpty()){
                        // Normalizes the CAP on focus loss. Each dot, comma or dash becomes a
                        // space and the ends are trimmed. Example: "20100-" becomes "20100".
                        String cap = capEditText.getText().toString().replaceAll("[.,-]", " ").trim();
                        capEditText.setText(cap);
                    }
                }
            }
        });
        capEditText.setOnKeyListener(cercaAziendeListener);

        indirizzoComponent = findView(root, R.id.bollettino_postale_premarcato_indirizzo);
        indirizzoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mIndirizzo");
                if (hasFocus) {
                    focusedView = v;
                }
            }
        });
        indirizzoComponent.setValidator(indirizzoComponentValidator);
        indirizzoEditText = (EditText) indirizzoComponent.getComponent();
        indirizzoEditText.setOnKeyListener(cercaAziendeListener);

        intesaSanpaoloGroup = findView(root, R.id.intesa_sanpaolo);
        posteGroup = findView(root, R.id.poste);
        bollettinoGroup = findView(root, R.id.bollettino);

        // Tags "674" and "896" identify the two tipo views inside the bollettino group. selectTipo
        // compares against the same tags.
        tipo674View = bollettinoGroup.findViewWithTag("674");
        tipo896View = bollettinoGroup.findViewWithTag("896");

        // Registered after the earlier focus listener on the same component and repeats its
        // highlight. In addition, on both focus gain and focus loss it normalizes the code.
        // Example: "123-456." becomes "123 456 " and is then trimmed to "123 456".
        codiceBollettinoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfo("BollettinoPostalePremarcatoFragment", "onFocusChange mCodiceBollettino");
                    if (hasFocus) {
                        focusedView = v;
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceBollettino);
                    }
                    String codiceBollettino = codiceBollettinoEditText.getText().toString().replaceAll("[.,-]", " ");
                    codiceBollettino = codiceBollettino.trim();
                    codiceBollettinoEditText.setText(codiceBollettino);
            }
        });

        // Tapping a group selects its circuit. Neither click handler checks whether the group is
        // enabled.
        intesaSanpaoloGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCircuito(intesaSanpaoloGroup, posteGroup);
            }
        });

        posteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCircuito(posteGroup, intesaSanpaoloGroup);
            }
        });

        tipo674View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTipo(tipo674View, tipo896View);
            }
        });

        tipo896View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTipo(tipo896View, tipo674View);
            }
        });

        aziendeConvenzionateView = (TextView) root.findViewById(R.id.aziende_convenzionate);
        aziendeConvenzionateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the activity, so the result for request code 1110 reaches the
                // activity's onActivityResult and not this fragment's.
                Intent i = new Intent(getActivity(), AziendeConvenzionateActivity.class);
                i.putExtra("CIRCUITO_TYPE", "CIRCUITO_TYPE_ISP");
                getActivity().startActivityForResult(i, 1110);
            }
        });

        scegliCircuitoView = (TextView) root.findViewById(R.id.scegli_circuito);
        scegliTipoBollettinoView = (TextView) root.findViewById(R.id.scegli_tipo_bollettino);

        nomeDaComponent = findView(root, R.id.bollettino_postale_premarcato_nome_da);
        nomeDaComponent.setValidator(nomeDaValidator);
        nomeDaInput = (InputView) nomeDaComponent.getComponent();
        nomeDaInput.setIconEnabled(true);

        nomeDaInput.setOnIconClickListener(new InputView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // Opens the address book in PICK_IBAN mode under request code 1111. As with the
                // company picker, the activity receives the result.
                getActivity().startActivityForResult(
                        new Intent(getActivity(), AddressbookActivity.class)
                                .putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN),
                        1111
                );
            }
        });


        // Defaults to the ISP circuit, which also hides the bollettino group and makes the date
        // component clickable.
        selectCircuito(intesaSanpaoloGroup, posteGroup);

        // Seeds an empty company so that the payload builders and setAzienda's callers can read
        // codes and conti before a real company is chosen.
        selectedAzienda = new AziendaConvenzionata();
        selectedAzienda.setCodiceAzienda("");
        selectedAzienda.setCodiceContratto("");
        selectedAzienda.setContiAssociati(new ArrayList<ContoAssociato>());
    }

    /**
     * Asks the parent to show the scanned image preview, which highlightRegion needs before it
     * requests a highlight.
     */
    private void refreshParent() {
        ((BollettePagamentiLandingPageFragment) getParentFragment()).showImagePreview();
    }

    /**
     * Only the comune spinner gets an adapter here, with an empty item array. onComuniLoaded
     * reuses this adapter and replaces its items. The province spinner has no adapter until
     * onProvincesLoaded.
     */
    private void initSpinners(View v) {

        provinciaLabel = (LabelledComponent) v.findViewById(R.id.bollettino_postale_premarcato_provincia);
        provinciaSpinner = (HeaderSpinner) provinciaLabel.getComponent();

        comuneLabel = (LabelledComponent) v.findViewById(R.id.bollettino_postale_premarcato_comune);
        comuneSpinner = (HeaderSpinner) comuneLabel.getComponent();


        HeaderSpinnerAdapter<String> spinnerArrayAdapter = new HeaderSpinnerAdapter<String>(
                getContext(),
                android.R.id.text1,
                new String[0],
                R.layout.item_generic_spinner_green_arrow);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        comuneSpinner.setAdapter(spinnerArrayAdapter);

    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Copies the scanned conto, importo and code into the form. A zero importo is skipped, and the
     * code is normalized like the manual entry. Each field is written only when the scan supplies
     * a non-empty value.
     */
    private void fillFromPremarcato() {
        if (premarcato != null) {
            if ( (premarcato.getContoPostale() != null) 
                && (premarcato.getContoPostale().getNumeroCcPostale() != null)
                && (!premarcato.getContoPostale().getNumeroCcPostale().isEmpty()) ) {

                String numeroCcPostale = premarcato.getContoPostale().getNumeroCcPostale();
                // Strips leading zeros, because hasConto compares numbers exactly. Example:
                // "000123" becomes "123", and "000" becomes the empty string, where the length
                // check stops the loop.
                while ((numeroCcPostale.length() > 0) && (numeroCcPostale.startsWith("0"))) {
                    numeroCcPostale = numeroCcPostale.substring(1);
                }

                contoPostaleEditText.setText(numeroCcPostale);
                loadCircuitoForConto(numeroCcPostale);
            }

            if ( (premarcato.getImportoNetto() != null) &&
                 (premarcato.getImportoNetto().compareTo(BigDecimal.ZERO) != 0) ) {
                importoEditText.setText(getAmountFormat().format(premarcato.getImportoNetto()));

            }
            if ( (premarcato.getNumero() != null) && (!premarcato.getNumero().isEmpty()) ) {
                codiceBollettinoEditText.setText(premarcato.getNumero().replaceAll("[.,-]", " ").trim());
            }
        }
    }

    /**
     * Chooses ISP only when some loaded company lists this exact number as a conto, and re-enables
     * the ISP group in that case. Every other case, including a payload that has not loaded yet,
     * calls switchToPt.
     */
    private void loadCircuitoForConto(String numeroConto) {
        boolean isIntesa = false;
        if (aziendePayload != null) {
            for (AziendaConvenzionata azienda : aziendePayload.getAziendeConvenzionate()) {
                if (hasConto(azienda, numeroConto)) {
                    isIntesa = true;
                    break;
                }
            }
        }
        
        if (!isIntesa) {
            switchToPt();
        } else {
            selectCircuito(intesaSanpaoloGroup, posteGroup);
            intesaSanpaoloGroup.setEnabled(true);
        }
    }

    /**
     * Colours the chosen view white on the selected background and resets the other view.
     */
    private void selectTipo(TextView selectedView, TextView unselectedView) {
        selectedView.setTextColor(ContextCompat.getColor(selectedView.getContext(), R.color.white_main_FFFFFF));
        unselectedView.setTextColor(ContextCompat.getColor(unselectedView.getContext(), R.color.gray_main_6F6F6F));
        selectedView.setBackgroundResource(R.drawable.shape_input_bordered_green);
        unselectedView.setBackgroundResource(R.drawable.selector_input_bordered);

        // Only the exact pairing of a "674" selected view with an "896" unselected view gives
        // TIPO_674. Any other pairing gives TIPO_896.
        if (("674".equals(selectedView.getTag())) && ("896".equals(unselectedView.getTag()))) {
            tipologia = "TIPO_674";
        } else{
            tipologia = "TIPO_896";
        }
    }

    /**
     * Restyles both groups and sets circuito. Only the exact pairing of the poste group selected
     * over the ISP group gives PT; any other pairing gives ISP.
     */
    private void selectCircuito(ViewGroup selectedCircuito, ViewGroup unselectedCircuito) {
        activateGroup(selectedCircuito);
        deactivateGroup(unselectedCircuito);

        if ( (selectedCircuito.getId() == R.id.poste) && (unselectedCircuito.getId() == R.id.intesa_sanpaolo) ) {
            circuito = "CIRCUITO_TYPE_PT";
        } else {
            circuito = "CIRCUITO_TYPE_ISP";
        }
    }

    /**
     * Unlike selectCircuito, it also disables the ISP group. cercaAziendeListener or a later ISP
     * match in loadCircuitoForConto enables it again.
     */
    private void switchToPt() {
        deactivateGroup(intesaSanpaoloGroup);
        activateGroup(posteGroup);
        intesaSanpaoloGroup.setEnabled(false);
        circuito = "CIRCUITO_TYPE_PT";
    }

    /**
     * Activating the ISP group hides the bollettino group and lets the date be picked. Activating
     * PT shows the group, which resets tipo to TIPO_896 through showGroup, and locks the date.
     */
    private void activateGroup(ViewGroup selectedGroup) {
        selectedGroup.setAlpha(1.0f);
        selectedGroup.setBackgroundResource(R.drawable.shape_input_bordered_green);

        ImageView icon = selectedGroup.findViewWithTag("icon");
        if (selectedGroup.getId() == R.id.intesa_sanpaolo) {
            icon.setImageResource(R.drawable.icon_isp_bianca);
            hideGroup(bollettinoGroup);
            dataPagamentoComponent.setClickable(true);
        } else {
            icon.setImageResource(R.drawable.icon_pt_bianca);
            showGroup(bollettinoGroup);
            // For PT the date is fixed to the start of the loaded payment window. Before the
            // calendar loads, the shown date is left unchanged.
            if( calendarGiorno != null){
                dataPagamentoView.setText(getDateFormat().format( calendarGiorno.getDataInizio()));
            }
            dataPagamentoComponent.setClickable(false);
        }

        TextView title = selectedGroup.findViewWithTag("title");
        TextView descr = selectedGroup.findViewWithTag("description");

        title.setTextColor(ContextCompat.getColor(selectedGroup.getContext(), R.color.white_main_FFFFFF));
        descr.setTextColor(ContextCompat.getColor(selectedGroup.getContext(), R.color.white_main_FFFFFF));
    }

    /**
     * Dims the group to 70% opacity and switches its icon, title and description to the unselected
     * colours.
     */
    private void deactivateGroup(ViewGroup unselectedGroup) {
        unselectedGroup.setAlpha(0.7f);
        unselectedGroup.setBackgroundResource(R.drawable.selector_input_bordered);

        ImageView icon = unselectedGroup.findViewWithTag("icon");
        if (unselectedGroup.getId() == R.id.intesa_sanpaolo) {
            icon.setImageResource(R.drawable.icon_isp_grigia);
        } else {
            icon.setImageResource(R.drawable.icon_pt_grigia);
        }

        TextView title = unselectedGroup.findViewWithTag("title");
        TextView descr = unselectedGroup.findViewWithTag("description");

        title.setTextColor(ContextCompat.getColor(unselectedGroup.getContext(), R.color.green_main_258900));
        descr.setTextColor(ContextCompat.getColor(unselectedGroup.getContext(), R.color.gray_main_6F6F6F));
    }

    private void hideGroup(ViewGroup group) {
        group.setVisibility(View.GONE);
    }

    /**
     * Showing the group always resets the tipo to 896. Callers that need another tipo must call
     * selectTipo after this.
     */
    private void showGroup(ViewGroup group) {
        group.setVisibility(View.VISIBLE);
        selectTipo(tipo896View, tipo674View);
    }

    /**
     * Builds the names and codiciProvince in step, so names[i] and codes[i] describe the same
     * province and the spinner shows them after its placeholder row. It then installs a selection
     * listener and applies any pending province.
     */
    public void onProvincesLoaded(final ResponseGetProvinces payload) {
        String[] spinnerItems = new String[payload.getPayload().getListaProvince().size()];

       final  ArrayList<Provincia> provinceList = (ArrayList<Provincia>) payload.getPayload().getListaProvince();
        codiciProvince = new ArrayList<>();
        int index = 0;
        for (Provincia provincia : payload.getPayload().getListaProvince()) {
            spinnerItems[index++] = provincia.getDenominazione();
            codiciProvince.add(provincia.getCodice());
        }

        HeaderSpinnerAdapter provinciaAdapter = new HeaderSpinnerAdapter<String>(getActivity(), android.R.id.text1, spinnerItems, R.layout.item_generic_spinner_green_arrow);
        provinciaAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        provinciaSpinner.setAdapter(provinciaAdapter);
        provinciaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection passes the selected province's code to deletePayment and counts
                // as one load step. Position 0 is the placeholder: it still loads the first
                // province's comuni, so the comune list is not left empty.
                getActionsListener().deletePayment(getActivity(), provinceList.get(Math.max(position - 1, 0)).getCodice());
                onLoadStepDone();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selecting the pending province fires the item listener, which counts a load step.
        // pendingProvincia is cleared even when no case-insensitive code match exists.
        if (pendingProvincia != null) {
            int index2 = findProvinciaIndex(pendingProvincia, codiciProvince);
            if (index2 > -1) {
                provinciaSpinner.setSelection(index2 + 1); // +1 = actual position due to the fake placeholder
                LogUtils.logInfo("ACCESS: ", "provinciaSpinner.setSelection");
            }
            pendingProvincia = null;
        }
    }

    public void onComuniLoaded(final ResponseGetComuni payload) {
        final String[] comuneItems = new String[payload.getPayload().getListaComuni().size()];
        for (Comune comune : payload.getPayload().getListaComuni()) {
            // Places each name at the position indexOf returns for its Comune, so the names follow
            // the payload's list order.
            comuneItems[payload.getPayload().getListaComuni().indexOf(comune)] = comune.getDenominazione();
        }
        // Reuses the adapter that initSpinners installed and only swaps its items. The selection
        // listener is replaced on every load.
        HeaderSpinnerAdapter adapter = ((HeaderSpinnerAdapter<String>) comuneSpinner.getAdapter());

        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        adapter.setItems(comuneItems);

        comuneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            @DebugLog
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                setParentVisibilityGone();

                // Position 0 is the placeholder row, so only a real comune choice counts as a load
                // step.
                if (position > 0) {
                    onLoadStepDone();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Posted to the spinner's message queue so that the pending selection runs after the new
        // items are in place and not during this call.
        comuneSpinner.post(new Runnable() {

            @Override
            public void run() {
                if (pendingComune != null) {
                    // Tries the pending value as a comune name first, case-insensitively, then as
                    // a comune codice. Whether or not it matches, the pending value is then
                    // dropped.
                    int index2 = findProvinciaIndex(pendingComune, Arrays.asList(comuneItems));

                    if (index2 == -1) {
                        index2 = findComuneIndex(pendingComune, payload.getPayload().getListaComuni());
                    }
                    if (index2 > -1) {
                        comuneSpinner.setSelection(index2 + 1, false); // +1 = actual position due to the fake placeholder
                        LogUtils.logInfo("ACCESS: ", "comuneSpinner.setSelection " + index2);
                    }
                    pendingComune = null;
                }
            }
        });

    }

    /**
     * Prefers the account described as "Principale" and falls back to the first account. The
     * circuit the user chose, and the group shown as selected, stay as they are.
     */
    public void setAzienda(AziendaConvenzionata azienda) {
        selectedAzienda = azienda;
        
        List<ContoAssociato> conti = azienda.getContiAssociati();
        ContoAssociato contoPrincipale = null;
        boolean firtstFound = false;
        // The first conto described exactly as "Principale" wins, and the loop stops there. With
        // no such conto, the first associated conto is used.
        for (int i = 0; (i < conti.size()) && (!firtstFound); i++ ) {
            if ( conti.get(i).getDescrizioneCcPostale().equals("Principale") ) {
                contoPrincipale = conti.get(i);
                firtstFound = true;
            }
        }
        if (contoPrincipale == null) {
            contoPrincipale = conti.get(0);
        }

        ((EditText) contoPostaleComponent.getComponent()).setText(contoPrincipale.getNumeroCcPostale());
    }

    /**
     * Copies a picked contact into the name, address and CAP fields. The literal string "null" is
     * treated like a missing value, and surrounding spaces are trimmed.
     */
    public void fillFromContatto(Contatto contatto) {
        String nome = "";

        if (contatto.getNome() != null && !contatto.getNome().equals("null" )) {
            nome = contatto.getNome().trim();
        }
        String cognome = "";
        if (contatto.getCognome() != null && !contatto.getCognome().equals("null" )) {
            cognome = contatto.getCognome().trim();
        }
        // Example: nome "X" and cognome "Y" give "X Y". An empty nome gives just the cognome, with
        // no leading space; an empty cognome after a non-empty nome leaves a trailing space.
        String nominativo = (!TextUtils.isEmpty(nome))? (nome + " " +  cognome): cognome;

        nomeDaInput.setText(nominativo);
        IndirizzoResidenza indirizzoResidenza = null;
        // Uses the first residence address. With an empty list, a new IndirizzoResidenza is used
        // so that the reads below need no separate branch.
        if (contatto.getIndirizzoResidenza().size() != 0) {
            indirizzoResidenza = contatto.getIndirizzoResidenza().get(0);
        }else{
            // la lista è vuota
            indirizzoResidenza = new IndirizzoResidenza();
        }
        String indirizzo ="";
        if (indirizzoResidenza.getIndirizzo() != null && !indirizzoResidenza.getIndirizzo().equals("null" )) {
            indirizzo = indirizzoResidenza.getIndirizzo().trim();
        }
        indirizzoEditText.setText(indirizzo);

        String cap = "";
        if (indirizzoResidenza.getCap() != null && !indirizzoResidenza.getCap().equals("null" )) {
            cap = indirizzoResidenza.getCap().trim();
        }

        capEditText.setText(cap);


        // Selects the province only when the province list has loaded. pendingComune is set only
        // in this case and waits for onComuniLoaded.
        if ( (indirizzoResidenza.getProvincia() != null && codiciProvince != null  ) ) {
            int index = findProvinciaIndex( indirizzoResidenza.getProvincia(), codiciProvince );
            if (index > -1) {
                provinciaSpinner.setSelection(index + 1); // +1 = actual position due to the fake placeholder
                LogUtils.logInfo("ACCESS: ", "provinciaSpinner.setSelection");
            }

            pendingComune = indirizzoResidenza.getComune();
        }


    }

    /**
     * Ignores a null payload or a null inner payload. The exclusions are copied into a new list,
     * so each load replaces the previous set and does not add to it.
     */
    public void onPaymentCalendarLoaded(final ResponseGetPaymentCalendar payload) {
        if (payload != null) {
            if (payload.getPayload() != null) {

                calendarPayload = payload.getPayload();

                calendarGiorno = new GiornoDaEscludere();
                calendarGiorno.setDataInizio(calendarPayload.getDataInizio());
                calendarGiorno.setEnd(calendarPayload.getDataFine());



                giorniEscludere = new ArrayList<>();
                giorniEscludere.addAll(calendarPayload.getListaGiorniEscludere());
                // Moves the shown date to the next valid payment date computed from the current
                // one, which may be null. A null result from DateUtils leaves the field unchanged.
                Date dd = parseDate(dataPagamentoView);
                Date next = DateUtils.getNextPaymentDate(calendarPayload, dd);
                if (next != null) {
                    dataPagamentoView.setText(getDateFormat().format(next.getTime()));
                }
            }
        }

    }

    /**
     * Writes only into the views that are already bound. The residence province and comune go
     * through setPendingLocation, so they apply even when the province list loads later.
     */
    public void fillFromAnagrafica(Anagrafica anagrafica) {
        if (nomeDaInput != null) {
            String nominativo = anagrafica.getNome() + " " + anagrafica.getCognome();
            nomeDaInput.setText(nominativo);
        }
        if (indirizzoEditText != null) {
            String indirizzo = anagrafica.getResidenza().getIndirizzo();
            indirizzoEditText.setText(indirizzo);
        }
        if (capEditText != null) {
            String cap = anagrafica.getResidenza().getCap();
            capEditText.setText(cap);
        }

        if (anagrafica.getResidenza().getProvincia() != null) {
            setPendingLocation(anagrafica.getResidenza().getProvincia(), anagrafica.getResidenza().getComune());
        }
    }

    /**
     * When codes are available it selects the province at once. It always stores both values as
     * pending as well, so later province and comune loads can still apply them.
     */
    private void setPendingLocation(String provincia, String comune) {
        if (codiciProvince != null) {
            int index3 = findProvinciaIndex(provincia, codiciProvince);
            if (index3 >= 0) {
                provinciaSpinner.setSelection(index3 + 1);
                LogUtils.logInfo("ACCESS: ", "provinciaSpinner.setSelection");
            }
        }

        this.pendingProvincia = provincia;
            this.pendingComune = comune;

    }

    /**
     * Expects the host activity to be a BollettePagamentiActivity; it reads the actions listener
     * from there on every call.
     */
    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity) getActivity()).getActionsListener();
    }

    /**
     * Compares case-insensitively and returns the first position of the matching element. Example:
     * "mi" in ["RM","MI"] gives 1, which callers turn into spinner position 2.
     */
    private int findProvinciaIndex(String value, List<String> provinciaItems) {
        for (String temp : provinciaItems) {
            if (temp.toLowerCase().equals(value.toLowerCase())) {
                return provinciaItems.indexOf(temp);
            }
        }
        return -1;
    }

    /**
     * Matches the comune codice case-insensitively. A null or empty list gives -1.
     */
    private int findComuneIndex(String value, List<Comune> comuneItems) {
        if (comuneItems == null || comuneItems.size() == 0) {
            return -1;
        }
        for (int i = 0; i < comuneItems.size(); i++) {
            if (comuneItems.get(i).getCodice().toLowerCase().equals(value.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List getAccessibilityDescription() {
        // Returns a new empty list on every call.
        return new ArrayList();
    }



    @Override
    public void onDateSelected(int id, Date date) {
        // The id is ignored because this fragment opens only one picker.
        dataPagamentoView.setText(getDateFormat().format(date.getTime()));
    }

    @Override
    public void onDateCancelled(int id) {

    }


    /**
     * Returns null for a null view, an empty text or text the date format cannot parse. It never
     * throws for these cases.
     */
    private Date parseDate(TextView v){
        Date d = null;
        if (v != null && !v.getText().toString().isEmpty()) {
            try {
                d = getDateFormat().parse(v.getText().toString());
            }catch (ParseException ex){}

        }
        return  d;
    }



    /**
     * Skips null entries and compares the numbers exactly, so "0123" does not match "123". A
     * company with no conti, or with a null conti list, never matches.
     */
    private boolean hasConto(AziendaConvenzionata azienda, String numeroConto) {
        List<ContoAssociato> contiAssociati = azienda.getContiAssociati();
        if (contiAssociati == null || contiAssociati.size() == 0) {
            return false;
        }
        for (ContoAssociato contoAssociato : contiAssociati) {
            if (contoAssociato != null && contoAssociato.getNumeroCcPostale().equals(numeroConto)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty field is zero; otherwise each comma becomes a dot before parsing. Example: "12,50"
     * parses as 12.50. Text that BigDecimal cannot parse throws NumberFormatException.
     */
    private BigDecimal getImporto(){
        return importoEditText.getText().toString().isEmpty() ?
                new BigDecimal(BigInteger.ZERO) :
                new BigDecimal(importoEditText.getText().toString().replaceAll(",", "."));
    }

    private void setupValidators() {

        // The conto must be non-empty, must match the numeric regex and must pass
        // contoExistsValidator.
        contoPostaleValidator.add(new NoEmptyFieldValidator());
        contoPostaleValidator.add(new RegexValidator(
                getString(R.string.validator_only_number_regex),
                getString(R.string.validator_bollette_premarcato_conto_sintassi_message)));
        contoPostaleValidator.add(contoExistsValidator);

        codiceBollettinoValidator.add(new NoEmptyFieldValidator());
        codiceBollettinoValidator.add(new RangeValidator(getString(R.string.validator_bollettino_code_message), 18, 19));
        codiceBollettinoValidator.add(new BollettinoCodeValidator());

        // Checks, in order, that the amount is present, then the saldo, the daily and monthly
        // residuals and the daily and monthly limits.
        importoValidator.add(new AmountNotEmptyValidator());
        importoValidator.add(plafondSaldoValidator);
        importoValidator.add(residuoGiornalieroValidator);
        importoValidator.add(residuoMensileValidator);
        importoValidator.add(plafondGiornalieroValidator);
        importoValidator.add(plafondMensileValidator);

        nomeDaValidator.add(new NoEmptyFieldValidator());
        nomeDaValidator.add(new RegexValidator(
                getString(R.string.validator_alphanumeric_name_regex),
                getString(R.string.validator_bollette_premarcato_esecutore_message)));

        indirizzoComponentValidator.add(new NoEmptyFieldValidator());
        indirizzoComponentValidator.add(new RegexValidator(
                getString(R.string.validator_alphanumeric_address_regex_v2),
                getString(R.string.validator_bollettino_address_message)
                ));

        // The CAP needs a value and must pass CapValidator.
        capComponentValidator.add(new NoEmptyFieldValidator());
        capComponentValidator.add(new CapValidator());
    }
    /**
     * Sets the four amounts read by the importo validators and by onSaveInstanceState. A null
     * payload leaves the previous values in place.
     */
    public void onLimitsLoaded(final ResponseGetDailyMonthlyLimits payload) {
        if (payload != null) {
            amount = payload.getPayload().getLimiteGiornaliero().getValue();
            feeAmount = payload.getPayload().getLimiteMensile().getValue();
            taxAmount = payload.getPayload().getResiduoGiornaliero().getValue();
            balanceAmount = payload.getPayload().getResiduoMensile().getValue();
        }
    }
    /**
     * Builds a fresh payload from the current fields for the active circuit and wraps it with the
     * parent's selected rapporto and the descrizione text.
     */
    @Override
    public SaveOperationDettaglioBean createDettaglioBean() {
        final Rapporto r = BollettePagamentiLandingPageFragment.class.cast(getParentFragment())
                .getSelectedRapporto();

        final String descrizione = ((TextView) (descrizioneComponent.getComponent())).getText().toString();

        return (circuito.equals("CIRCUITO_TYPE_ISP")) ?
                SaveOperationDettaglioBuilder.createBollettinoISPDettaglio(r, buildIspPayload(), "CIRCUITO_TYPE_ISP", descrizione) :
                SaveOperationDettaglioBuilder.createBollettinoPTDettaglio(r, buildPtPayload(), "CIRCUITO_TYPE_PT",descrizione);

        }



    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        // Tells the superclass which bean type to parse the saved dettaglio into; restoreFromBean
        // and getRapporto2 cast to this type.
        return BollettinoDettaglioBean.class;
    }

    // Restores the saved operation once all five async loads have completed
    private void onLoadStepDone() {
        // decrementAndGet equals zero on exactly one call. Calls after that take the counter below
        // zero and restore nothing, so the restore runs at most once per instance. The counted
        // steps are the companies, the account balance, the saldi, every province selection and
        // every real comune selection.
        if (pendingLoads.decrementAndGet() == 0) {
            restoreFromBean();
        }
    }

    /**
     * Applies a non-empty saved dettaglio to the form, field by field. Null values leave the
     * current text in place.
     */
    private void restoreFromBean() {
        final SaveOperationDettaglioBean dettaglio = getDettaglio();

        if (!dettaglio.isEmpty()) {

            final BollettinoDettaglioBean b = BollettinoDettaglioBean.class.cast(dettaglio);

            if (b.getBollettino() != null) {
                if (b.getBollettino().getNumero() != null) {
                    ((TextView) (codiceBollettinoComponent.getComponent())).setText(b.getBollettino().getNumero());
                }
                if (b.getBollettino().getImportoNetto() != null) {
                    ((TextView) (importoComponent.getComponent())).setText(b.getBollettino().getImportoNetto().toPlainString());
                }
                if (b.getDescrizione() != null) {
                    ((TextView) (descrizioneComponent.getComponent())).setText(b.getDescrizione());
                }
                if (b.getBollettino().getContoPostale() != null) {
                    ((TextView) (contoPostaleComponent.getComponent())).setText(b.getBollettino().getContoPostale().getNumeroCcPostale());
                }
                if (isIspBean(b)) {
                    selectCircuito(intesaSanpaoloGroup, posteGroup);
                } else {
                    selectCircuito(posteGroup, intesaSanpaoloGroup);
                    // Runs after selectCircuito and before the tipo choice, because showGroup
                    // resets the tipo to 896 and the saved tipologia must be applied last.
                    showGroup(bollettinoGroup);
                    if ("TIPO_896".equals(b.getBollettino().getTipologia())) {
                        selectTipo(tipo896View, tipo674View);
                    } else {
                        selectTipo(tipo674View, tipo896View);
                    }
                }

                if (b.getBollettino().getOrdinante() != null) {
                    HeaderSpinner provinciaSpinner = (HeaderSpinner) provinciaLabel.getComponent();
                    HeaderSpinner comuneSpinner = (HeaderSpinner) comuneLabel.getComponent();
                    if (b.getBollettino().getOrdinante().getNominativo() != null) {
                        ((TextView) (nomeDaComponent.getComponent())).setText(b.getBollettino().getOrdinante().getNominativo());
                    }
                    if (b.getBollettino().getOrdinante().getCap() != null) {
                        ((TextView) (capComponent.getComponent())).setText(b.getBollettino().getOrdinante().getCap());
                    }
                    if (b.getBollettino().getOrdinante().getIndirizzo() != null) {
                        ((TextView) (indirizzoComponent.getComponent())).setText(b.getBollettino().getOrdinante().getIndirizzo());
                    }
                    if (b.getBollettino().getOrdinante().getProvincia() != null) {
                        // Looks up the saved province code with an exact, case-sensitive indexOf,
                        // unlike findProvinciaIndex. The +1 skips the placeholder row.
                        int index = codiciProvince.indexOf(b.getBollettino().getOrdinante().getProvincia());
                        if (index != -1) {
                            ((HeaderSpinner) (provinciaLabel.getComponent())).setSelection(index + 1); // +1 = actual position due to the fake placeholder
                            LogUtils.logInfo("ACCESS: ", "provinciaSpinner.setSelection");
                        }
                    }
                    if (b.getBollettino().getOrdinante().getCitta() != null) {
                        HeaderSpinnerAdapter adapter = (HeaderSpinnerAdapter) ((HeaderSpinner) (comuneLabel.getComponent())).getAdapter();
                        if (adapter != null && adapter.getItems().size() > 0) {
                            // The city can be selected only if a comune list is already present in
                            // the adapter; otherwise the saved city is not applied here.
                            int indexCitta = adapter.getItems().indexOf(b.getBollettino().getOrdinante().getCitta());
                            if (indexCitta != -1) {
                                ((HeaderSpinner) (comuneLabel.getComponent())).setSelection(indexCitta + 1); // +1 = actual position due to the fake placeholder
                                LogUtils.logInfo("ACCESS: ", "provinciaComune.setSelection");
                            }
                        }
                    }
                }
            }
            // When the selected item is marked complete, the restored form goes straight into
            // onActionsBound, which validates it and sends the simulation without user input.
            if (getSelectedItem().datiCompleti) {
                onActionsBound(BollettePagamentiActivity.class.cast(getActivity()).getActionsListener());
            }
        }
    }



    /**
     * The bean-level circuito decides when it is non-empty. Only an empty bean circuito falls back
     * to the bollettino's own circuito. Example: bean "PT" with a bollettino marked "ISP" gives
     * false.
     */
    private boolean isIspBean(final BollettinoDettaglioBean bean) {
        return "CIRCUITO_TYPE_ISP".equals(bean.getCircuito()) ||
                "ISP".equals(bean.getCircuito()) ||
                (
                        (TextUtils.isEmpty(bean.getCircuito()) &&
                                bean.getBollettino() != null &&
                                (
                                        "CIRCUITO_TYPE_ISP".equals(bean.getBollettino().getCircuito()) || "ISP".equals(bean.getBollettino().getCircuito())
                                )
                        )
                );
    }


    @Override
    public Rapporto getRapporto2() {
        // Returns the payer's rapporto from the saved dettaglio only when Payer.isRapportoSafe
        // accepts it; otherwise it returns null.
        final SaveOperationDettaglioBean dettaglio = getDettaglio();
        if (!dettaglio.isEmpty()) {
            final BollettinoDettaglioBean bean = BollettinoDettaglioBean.class.cast(dettaglio);
            if (Payer.isRapportoSafe(bean.getPayer())) {
                return bean.getPayer().getRapporto();
            }
        }
        return null;
    }

    @Override
    public String getPagamentoLabel() {
        return getString(R.string.salvataggio_pagamento_operation_bollettino);
    }


    /**
     * Always shows the parent's image preview first. The highlight is requested only when the
     * parent implements the highlight listener and a region is given.
     */
    private void highlightRegion(ScanHighlightViewUtils.REGION_ID exceptField) {
        refreshParent();
        if (getParentFragment() instanceof ScanHighlightViewUtils.ScanHighlightViewListener && exceptField != null) {
            ((ScanHighlightViewUtils.ScanHighlightViewListener) getParentFragment()).
                    onHighlightRequested(ScanHighlightViewUtils.DocType.BOLLETTINO_PREMARCATO, exceptField);
        }
    }
}

/*
 * Drives the F24 tax payment form in two variants. The semplificato variant has one list of
 * payment reasons, and the ordinario variant is split into erario, INPS, regioni, IMU and a
 * combined INAIL/altri enti section. Fields are prefilled from a scanned document in the
 * arguments, a saved to-do dettaglio or an address-book contact, and focusing a field asks the
 * parent fragment to highlight that area of the scan. Confirming turns the field texts and section
 * lists into a simulation payload, caches dettaglio beans and passes the request to the activity's
 * actions listener. A shared countdown decides when the saved dettaglio is applied.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericAndBlankValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.OnlyAlphabetCharacterAndBlankValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.applogic.utils.localerror.validator.CFValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.f24.DatiContribuenteRoot;
import com.velvonia.model.networking.services.f24.ListModuloAltriEnti;
import com.velvonia.model.networking.services.f24.ListModuloErario;
import com.velvonia.model.networking.services.f24.ListModuloImuAltriTributi;
import com.velvonia.model.networking.services.f24.ListModuloInail;
import com.velvonia.model.networking.services.f24.ListModuloInps;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubricaPerOperazione;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.TransactionData;
import com.velvonia.model.networking.services.scandoc.DatiContribuente;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.F24Semplificato;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiOrInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;
import com.velvonia.model.networking.services.scandoc.ListModuloRegioni;
import com.velvonia.model.networking.services.scandoc.ModuloAltriEnti;
import com.velvonia.model.networking.services.scandoc.ModuloErario;
import com.velvonia.model.networking.services.scandoc.ModuloImuAltriTributi;
import com.velvonia.model.networking.services.scandoc.ModuloInail;
import com.velvonia.model.networking.services.scandoc.ModuloInps;
import com.velvonia.model.networking.services.scandoc.ModuloMotivoPagamento;
import com.velvonia.model.networking.services.scandoc.ModuloRegioni;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.tasse.TasseLandingPageFragment;
import com.velvonia.presentation.fragment.tasse.TassePagamentoTypeFragment;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.LinearListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works in ordinario mode when f24Ordinario is set, and in semplificato mode otherwise, including
 * a form opened with no scanned document. Calendar picker results arrive through
 * DatePickerDialogListener. Several methods cast the parent to TasseLandingPageFragment and the
 * activity to TasseActivity without checking, so the fragment must live inside those two types.
 */
public class F24Fragment extends TassePagamentoTypeFragment implements CalendarPickerDialogFragment.DatePickerDialogListener
{

    public static final String TAG = F24Fragment.class.getSimpleName();
    /**
     * Last field that gained focus, recorded by the focus listeners or by setFocusedView. The
     * keyboard listener in onViewCreated cycles this view's focus when the keyboard appears.
     */
    private View   focusedView;
    /**
     * Contact chosen through setContatto or fillBasicContatto. showContactDetails writes network
     * details into it, so one of those two must have set it first.
     */
    private Contatto contatto;
    /**
     * Scanned document for the semplificato variant, set in onCreate from the arguments. onCreate
     * sets at most one of this and f24Ordinario.
     */
    private F24Semplificato f24Semplificato;
    private InputView           codiceFiscaleInput;
    private EditText            codiceAtto;
    private EditText            codiceUfficio;
    private EditText            cognomeOrRagioneSociale;
    private EditText            comuneNascita;
    private EditText            nome;
    private EditText            codiceIdentificativo;
    private EditText            identificativoOperazione;
    private EditText            provinciaNascita;
    private EditText            comuneDomicilio;
    private EditText            indirizzoDomicilio;
    private EditText            provinciaDomicilio;
    private EditText            codiceCoobbligato;
    /**
     * Bound only in setPaymentCalendar. onDateSelected for the payment date and both payload
     * builders therefore need that call to have happened first.
     */
    private EditText            dataPagamento;
    private TextView            identificativoHeader;
    /**
     * Holds the values of R.array.sesso. selectedSesso mirrors the chosen entry for the payloads.
     */
    private Spinner             sessoSpinner;
    private InputView           dataNascita;

    private LabelledComponent   codiceFiscaleComponent;
    private LabelledComponent   identificativoOperazioneComponent;
    private LabelledComponent   dataPagamentoComponent;

    private LabelledComponent   codiceUfficioComponent;
    private LabelledComponent   codiceAttoComponent;
    private LabelledComponent   cognomeComponent;
 	private LabelledComponent   nomeComponent;
    private LabelledComponent   sessoComponent;
    private LabelledComponent   dataNascitaComponent;
    private LabelledComponent   codiceCoobbligatoComponent;
    private LabelledComponent   comuneComponent;
    private LabelledComponent   provinciaComponent;
    private LabelledComponent   codiceIdentificativoComponent;

     private boolean         isPickerOpen;

    /**
     * Adapters for the section lists. The motivi adapter is created in initViews. The others are
     * created by the first add call or while populating from an ordinario scan, so the remove
     * methods rely on an earlier add or populate having created them.
     */
    private MotiviPagamentoAdapter   motiviPagamentoAdapter;
    private ErarioAdapter       erarioAdapter;
    private InpsAdapter         inpsAdapter;
    private RegioniAdapter      regioniAdapter;
    private ImuAdapter          imuAdapter;
    private AltriEntiAdapter    altriEntiAdapter;

    private LabelledComponent erarioCodiceAttoComponent;
    private LabelledComponent erarioCodiceUfficioComponent;
    private LabelledComponent indirizzoDomicilioComponent;
    private LabelledComponent provinciaDomicilioComponent;
    private LabelledComponent comuneDomicilioComponent;

    /**
     * Backing lists for the row adapters, and each adapter is constructed with the same list
     * instance. The add, remove and populate code edits these lists, then hands them back through
     * setItems, setMotivi or setRegioni before notifyDataSetChanged. The payload builders read
     * rows straight from them.
     */
    private final List<MotivoPagamento>          motiviPagamento         = new LinkedList<>();
    private final List<ListModuloErarioVO>       erarioVoList            = new LinkedList<>();
    private final List<ListModuloInpsVO>         inpsVoList              = new LinkedList<>();
    private final List<ListModuloRegioni>        regioniVoList           = new LinkedList<>();
    private final List<ListModuloImuAltriTributiVO> imuVoList            = new LinkedList<>();
    /**
     * Holds rows of both the INAIL and the altri enti section. The body type inside each wrapper
     * decides which payload section the row is summed into.
     */
    private final List<ListModuloAltriEntiOrInailVO>  altriEntiVoList      = new LinkedList<>();

    /**
     * Set just before a picker opens: true for the payment-date field, false for the birth-date
     * field. onDateSelected reads it to choose which EditText receives the picked date, because
     * both pickers report through the same callback.
     */
    private boolean             isPaymentDateSelection;
    /**
     * Lower bound for the birth-date picker. It is reset to its fixed earliest year, month 0 and
     * day 1 each time that picker opens.
     */
    private Calendar            minCalendar             = Calendar.getInstance();
    private Calendar            nowCalendar             = Calendar.getInstance();
    /**
     * Payment window taken from the calendar payload. dataInizio and dataFine become the
     * selectable range of the payment-date picker, and giorniEsclusi holds the days passed to it
     * for exclusion.
     */
    private GiornoDaEscludere   giornoEscluso;
    private ArrayList<GiornoDaEscludere> giorniEsclusi;

    /**
     * applyDettaglio reads this payload when a saved transaction carries a payment date, so
     * setPaymentCalendar must have run by then.
     */
    private ResponseGetPaymentCalendar paymentCalendarResponse;
    private LinearLayout    semplificatoContainer;
    private LinearLayout    ordinarioContainer;
    private LinearListView  motiviPagamentoList;
    private LinearListView  erarioList;
    private LinearListView  altriEntiList;
    private LinearListView  imuList;
    private LinearListView  inpsList;
    private LinearListView  regioniList;
    private LabelledComponent imuDetrazioneComponent;

    /**
     * Base date passed to DateUtils.getNextPaymentDate. It is the current time for a semplificato
     * scan, the scanned date for an ordinario scan with a positive value, and the saved
     * transaction date in applyDettaglio. It stays null when nothing sets it.
     */
    private Date              paymentDate;
    private F24Ordinario      f24Ordinario;
    /**
     * Counts down the setup steps before a saved dettaglio is applied. setDateText, submitPayment,
     * clearForm and loadData each decrement it, and applyDettaglio runs only on the call that
     * reaches exactly zero. Example: setPaymentCalendar, loadData and clearForm take it to 2, 1
     * and 0 and trigger the apply. The setDateText call inside applyDettaglio then takes it to -1,
     * so the apply cannot run a second time.
     */
    private AtomicInteger     pendingLoadCount        = new AtomicInteger(3);
    /**
     * Saved transaction details from the to-do entry. It stays the empty bean when there are none,
     * and then onPendingLoadDone skips applyDettaglio.
     */
    private SaveOperationDettaglioBean dettaglio      = new EmptySaveOperationDettaglioBean();
    /**
     * Value picked in the sex spinner, or set from a document, a dettaglio or a contact. The
     * ordinario builder always copies it into the contributor data. The semplificato builder
     * copies it only when the codice fiscale text matches the codice fiscale pattern.
     */
    private String            selectedSesso;

    /**
     * Formats the IMU detrazione for display with at least one integer digit and two decimals, for
     * example 7.5 as 7.50 and 0.3 as 0.30. A DecimalFormat built from a pattern uses the default
     * locale's separator, which is why buildOrdinarioPayload turns commas back into dots.
     */
    protected NumberFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Creates a form with no arguments. onCreate can then load a dettaglio only from the to-do
     * entry, and the fields start empty apart from one blank motivo row.
     */
    public static F24Fragment newInstance()
    {
        return new F24Fragment();
    }

    /**
     * Stores the scanned result under the argument key that onCreate reads. Its runtime type picks
     * the variant: an F24Semplificato gives the semplificato form, and any other Parcelable is
     * cast to F24Ordinario.
     */
    public static F24Fragment newInstanceWithDocument(Parcelable r) {
        Bundle b = new Bundle();
        b.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", r);
        F24Fragment f = new F24Fragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Only inflates the layout without attaching it. View lookup and wiring happen in
     * onViewCreated through initViews.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_f24, container, false);
    }

    /**
     * Wires the views first, then registers a keyboard listener. The listener hides the parent's
     * content while the keyboard is visible and shows it again when the keyboard goes. Failures
     * inside it, such as a parent of another type, are logged rather than thrown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener()
        {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible)
            {
                try
                {
                    if (keyboardVisible)
                    {
                        ((TasseLandingPageFragment) getParentFragment()).hideContent();
                        // Clearing and then requesting focus makes the field's focus listener run
                        // again with true. Its scan region is therefore highlighted again after
                        // the parent's content was hidden.
                        if (focusedView != null)
                        {
                            focusedView.clearFocus();
                            focusedView.requestFocus();
                        }
                    } else
                    {
                        ((TasseLandingPageFragment) getParentFragment()).showContent();
                    }
                } catch (Exception e)
                {
                    LogUtils.logError("F24", "ERRORE : " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Picks the variant and the saved dettaglio before any view exists, so initViews and
     * populateFromDocument can branch on them. With a document, a to-do dettaglio is parsed
     * whatever its mode. Without one, only to-do entries of type F24 or F24_ORDINARIO are parsed.
     * The validator chains are filled here, before initViews attaches them to the components.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ListaToDo.SimpleListaToDo simpleListaToDo = getSimpleListaToDo();
        // Arguments that carry no document fall through to the to-do branch below.
        if (getArguments() != null && getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
            Parcelable r = getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
            boolean semplificato = r instanceof F24Semplificato;
            if (semplificato) {
                f24Semplificato = (F24Semplificato) r;
                attachTealiumSemplificato();
            } else {
                f24Ordinario = (F24Ordinario) r;
                attachTealiumOrdinario();
            }
            // With a document, the dettaglio is parsed as NewF24DettaglioBean regardless of the
            // to-do entry's initMode.
            if (simpleListaToDo != null && hasText(simpleListaToDo.dettaglio)) {
                dettaglio = SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, simpleListaToDo.dettaglio);
            }
        } else if (simpleListaToDo != null && hasText(simpleListaToDo.dettaglio)) {
            TassePagamentoTypeFragment.TassePagamentoTypes enumType = TassePagamentoTypeFragment.TassePagamentoTypes.fromId(simpleListaToDo.initMode);
            if (enumType == TassePagamentoTypeFragment.TassePagamentoTypes.F24
                    || enumType == TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO)
            {
                dettaglio = SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, simpleListaToDo.dettaglio);
            }
        }
        setupValidators();
    }

    /**
     * Runs the parent's keyboard handling, then validates the whole form, and stops there if
     * validation fails. On success a two-button dialog asks for confirmation: the left button only
     * closes it, while the right button builds and sends the simulation request. applyDettaglio
     * also calls this when the to-do entry is marked complete.
     */
    @Override
    public void hideKeyboardAndNotify(final TasseContracts.ActionsListener list)
    {
        super.hideKeyboardAndNotify(list);
        // Check complete
        if (!getErrorView().validate(true))
        {
            return;
        }

        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                "",
                getString(R.string.f24_alert_compila_body),
                getString(R.string.f24_alert_compila_left_button),
                getString(R.string.f24_alert_compila_right_button),
                new GenericDialogFragment.OnDialogActionClickListener()
                {
                    @Override
                    public void onActionClick(View view)
                    {

                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener()
                {
                    @Override
                    public void onActionClick(View view)
                    {

                        // Copies nome and cognome into the activity's contact as one name joined
                        // by a space, creating a contact when none exists. Example: nome A and
                        // cognome B give "A B", and an empty nome gives " B".
                        if(getActivity() != null) {
                            Contatto contatto = ((TasseActivity) getActivity()).getContatto();
                            contatto = (contatto != null)? contatto : new Contatto();
                            contatto.setNome(nome.getText().toString() + " " + cognomeOrRagioneSociale.getText().toString());
                            ((TasseActivity) getActivity()).setContatto(contatto);
                        }

                        // The ordinario request is built whenever an ordinario document was
                        // scanned; otherwise the semplificato request is built. A null payload
                        // means building failed and was logged, so the dialog closes without
                        // sending anything.
                        if (f24Ordinario != null)
                        {
                            RequestF24OrdinarioPaymentSimulation ord = new RequestF24OrdinarioPaymentSimulation();

                            RequestF24OrdinarioPaymentSimulationPayload payload = buildOrdinarioPayload();
                            if (payload != null)
                            {
                                ord.setPayload(payload);
                                int size = ord.getPayload().getListModuloInps().getListaContributi().size();
                                // Rewrites both INPS periods of each row by replacing every slash
                                // with the text 20. For example, 05/24 becomes 052024. The rewrite
                                // runs after the payload is built and before the dettagli are
                                // cached.
                                for (int i = 0; i < size; i++)
                                {
                                    String data = ord.getPayload().getListModuloInps().getListaContributi().get(i).getPeriodoRIf();
                                    String newData = data.replace("/", "20");
                                    ord.getPayload().getListModuloInps().getListaContributi().get(i).setPeriodoRIf(newData);

                                    String dataA = ord.getPayload().getListModuloInps().getListaContributi().get(i).getPeriodoRIfA();
                                    String newDataA = dataA.replace("/", "20");
                                    ord.getPayload().getListModuloInps().getListaContributi().get(i).setPeriodoRIfA(newDataA);
                                }


                                // createDettaglio and buildSaveOperationDettaglio each rebuild the
                                // payload from the current form. The two cached beans are
                                // therefore separate builds of the same data: one keyed by the
                                // rapporto id, one by the request id.
                                SaveOperationDettaglioBuilder.putCachedBean(ord.getPayload().getIdRapporto(), createDettaglio());
                                // The request id is the current time in milliseconds. The listener
                                // receives the same id, which it can use to find the cached bean.
                                long requestId = System.currentTimeMillis();
                                SaveOperationDettaglioBuilder.putCachedBean(Long.valueOf(requestId), buildSaveOperationDettaglio());
                                list.simulateF24OrdinarioPayment(getActivity(), ord, requestId);
                            }
                        } else
                        {
                            // Same steps for the semplificato form, without the INPS period
                            // rewrite.
                            RequestF24PaymentSimulation ord = new RequestF24PaymentSimulation();
                            RequestF24PaymentSimulationPayload payload = buildSemplificatoPayload();
                            if (payload != null)
                            {
                                ord.setPayload(payload);
                                SaveOperationDettaglioBuilder.putCachedBean(ord.getPayload().getIdRapporto(), createDettaglio());

                                long requestId = System.currentTimeMillis();
                                SaveOperationDettaglioBuilder.putCachedBean(Long.valueOf(requestId), buildSaveOperationDettaglio());

                                list.simulateF24Payment(getActivity(), ord, requestId);
                            }
                        }

                    }
                });

    }

    /**
     * Submitting counts as one pending setup step and builds no request here.
     */
    @Override
    public void submitPayment()
    {
        onPendingLoadDone();
    }

    /**
     * Uppercases the text before matching the codice fiscale pattern, so lower-case input is
     * accepted. String.matches requires the whole text to match. Used by the cognome validator and
     * by the semplificato payload.
     */
    private boolean isCodiceFiscale(){
        String codiceFiscale = codiceFiscaleInput.getText().toString().toUpperCase();
        return codiceFiscale.matches(getString(R.string.validator_codicefiscale_regex));
    }

    /**
     * Matches the raw text against the partita IVA pattern without changing case. The result
     * decides which personal fields are shown and, in the ordinario payload, whether the name
     * field is sent as ragione sociale.
     */
    private boolean isPartitaIva(){
        String partitaIva = codiceFiscaleInput.getText().toString();
        return partitaIva.matches(getString(R.string.validator_partitaiva_regex));
    }

    /**
     * Generic lookup whose cast is unchecked. A wrong view type surfaces as ClassCastException at
     * the assignment, not inside this method.
     */
    protected <T> T findView(View view, int id)
    {
        return (T) view.findViewById(id);
    }

    /**
     * Looks up every component and sets input rules: letter-only filters, a two-letter limit on
     * provinces, numeric keypads and single lines. It then attaches validators and focus
     * listeners, wires the add buttons and the first motivo row, and fills the form from the
     * scanned document. It depends on onCreate having set f24Ordinario or f24Semplificato, since
     * labels and highlight calls branch on them.
     */
    private void initViews(View v)
    {
        semplificatoContainer   = findView(v, R.id.container_f24_semplificato_list);
        ordinarioContainer      = findView(v, R.id.container_f24_ordinario_list);
        codiceFiscaleComponent = findView(v, R.id.f24_codice_fiscale);
        // The validator objects are field instances that setupValidators already filled in
        // onCreate.
        codiceFiscaleComponent.setValidator(codiceFiscaleValidator);
        codiceUfficioComponent = findView(v, R.id.f24_codice_ufficio);
        codiceAttoComponent = findView(v, R.id.f24_codice_atto);
        cognomeComponent       = findView(v, R.id.f24_cognome_rag_sociale);
        cognomeComponent.setValidator(cognomeValidator);
        nomeComponent          = findView(v, R.id.f24_nome);
        sessoComponent         = findView(v, R.id.f24_sesso_spinner_component);
        comuneComponent        = findView(v, R.id.f24_comune);
        provinciaComponent     = findView(v, R.id.f24_provincia);
        codiceCoobbligatoComponent = findView(v, R.id.f24_codice_bis);
        codiceIdentificativoComponent = findView(v, R.id.f24_codice_identificativo);


        identificativoHeader = findView(v, R.id.f24_identificativo_operazione_header);
        identificativoOperazioneComponent = findView(v, R.id.f24_identificativo_operazione);

        dataNascitaComponent   = findView(v, R.id.f24_data_nascita_component);
        dataNascitaComponent.setValidator(dataNascitaValidator);

        comuneDomicilioComponent = findView(v, R.id.f24_comune_domicilio_component);
        provinciaDomicilioComponent = findView(v, R.id.f24_provincia_domicilio_component);
        indirizzoDomicilioComponent = findView(v, R.id.f24_indirizzo_domicilio_component);

        comuneDomicilio = (EditText) comuneDomicilioComponent.getComponent();
        comuneDomicilio.setSingleLine(true);
        // letterOnlyFilter drops digits and punctuation as they are typed or pasted.
        comuneDomicilio.setFilters(new InputFilter[]{letterOnlyFilter});

        provinciaDomicilio = (EditText) provinciaDomicilioComponent.getComponent();
        provinciaDomicilio.setSingleLine(true);
        // TextView applies filters in array order, so letters are filtered first and the result is
        // then cut to two characters.
        provinciaDomicilio.setFilters(new InputFilter[]{letterOnlyFilter,
                new InputFilter.LengthFilter(2)});

        indirizzoDomicilio = (EditText) indirizzoDomicilioComponent.getComponent();
        indirizzoDomicilio.setSingleLine(true);

        identificativoOperazione = (EditText) identificativoOperazioneComponent.getComponent();
        identificativoOperazione.setSingleLine(true);

        codiceIdentificativo = (EditText) codiceIdentificativoComponent.getComponent();
        // setRawInputType only picks the numeric keyboard and adds no filter.
        codiceIdentificativo.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        codiceIdentificativo.setSingleLine(true);
        codiceCoobbligato = (EditText) codiceCoobbligatoComponent.getComponent();
        codiceCoobbligato.setSingleLine(true);
        provinciaNascita = (EditText) provinciaComponent.getComponent();
        provinciaNascita.setFilters(new InputFilter[]{letterOnlyFilter,
                new InputFilter.LengthFilter(2)});
        provinciaNascita.setSingleLine(true);
        comuneNascita = (EditText) comuneComponent.getComponent();
        comuneNascita.setFilters(new InputFilter[]{letterOnlyFilter});
        comuneNascita.setSingleLine(true);
        sessoSpinner    = (Spinner) sessoComponent.getComponent();
        codiceUfficio = (EditText) codiceUfficioComponent.getComponent();
        codiceUfficio.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        codiceUfficio.setSingleLine(true);

        codiceFiscaleInput   = (InputView) codiceFiscaleComponent.getComponent();
        codiceFiscaleInput.setSingleLine(true);


        // Without an ordinario scan, the generic codice atto and codice ufficio labels mark these
        // fields as optional. The ordinario form hides these two fields later and uses the erario
        // ones instead.
        if (f24Ordinario == null)
            codiceAttoComponent.setLabelText(getString(R.string.codice_atto_non_obbligatorio));

        if (f24Ordinario == null)
            codiceUfficioComponent.setLabelText(getString(R.string.codice_ufficio_non_obbligatorio));

        codiceAtto = (EditText) codiceAttoComponent.getComponent();
        codiceAtto.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        codiceAtto.setSingleLine(true);
        codiceFiscaleInput.setIconEnabled(true);
        codiceFiscaleInput.setSingleLine(true);
        // Opens the address book in codice fiscale picking mode. The activity is started from the
        // parent fragment with request code 1111, so the result is delivered to the parent rather
        // than to this fragment.
        codiceFiscaleInput.setOnIconClickListener(new InputView.OnIconClickListener()
        {
            @Override
            public void onIconClick(View v)
            {
                Intent i = new Intent(getActivity(), AddressbookActivity.class);
                i.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE);
                getParentFragment().startActivityForResult(i, 1111);
            }
        });
        dataPagamentoComponent = findView(v, R.id.f24_data_pagamento);
        cognomeOrRagioneSociale   = (EditText) cognomeComponent.getComponent();
        cognomeOrRagioneSociale.setSingleLine(true);
        cognomeOrRagioneSociale.setEllipsize(TextUtils.TruncateAt.END);
        nome      = (EditText) nomeComponent.getComponent();
        nome.setFilters(new InputFilter[]{letterOnlyFilter});
        nome.setSingleLine(true);

        provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.provinciaNascita);
                }
            }
        });

        comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.comuneNascita);
                }
            }
        });

        comuneDomicilio.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.comuneFiscale);
                }
            }
        });

        provinciaDomicilio.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.provinciaFiscale);
                }
            }
        });

        indirizzoDomicilio.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.indirizzoFiscale);
                }
            }
        });


        // The visibility switch runs on every focus change, whether the field gains or loses
        // focus. Leaving the field after typing a partita IVA hides the personal-data fields, and
        // typing a codice fiscale shows them again.
        codiceFiscaleInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {

                    if (isPartitaIva()) {
                        nomeComponent.setVisibility(View.GONE);
                        dataNascitaComponent.setVisibility(View.GONE);
                        sessoComponent.setVisibility(View.GONE);
                        comuneComponent.setVisibility(View.GONE);
                        provinciaComponent.setVisibility(View.GONE);
                    } else {
                        nomeComponent.setVisibility(View.VISIBLE);
                        dataNascitaComponent.setVisibility(View.VISIBLE);
                        sessoComponent.setVisibility(View.VISIBLE);
                        comuneComponent.setVisibility(View.VISIBLE);
                        provinciaComponent.setVisibility(View.VISIBLE);
                    }

                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceFiscale);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceFiscale);
                }
            }
        });

        codiceUfficio.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceUfficio);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceUfficio);
                }
            }
        });

        codiceAtto.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    // The two scanned variants map this field to different regions: codiceAtto for
                    // semplificato and codiceAttoErario for ordinario.
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceAtto);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceAttoErario);
                }
            }
        });

        cognomeOrRagioneSociale.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.cognome);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.cognome);
                }
            }
        });

        nome.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.nome);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.nome);
                }
            }
        });

        dataNascita = (InputView) dataNascitaComponent.getComponent();
        dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.dataNascita);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.dataNascita);
                }
            }
        });

        // A spinner is not focusable by default. These two calls let it take focus, so its
        // listener can record it and request a highlight.
        sessoSpinner.setFocusable(true);
        sessoSpinner.setFocusableInTouchMode(true);

        sessoSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // This listener does not test the focus flag, so losing focus also records the
                // spinner and requests its highlight.
                focusedView = view;
                if (f24Semplificato != null)
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.sesso);
                else if (f24Ordinario != null)
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.sesso);
            }
        });

        provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.provincia);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.provincia);
                }
            }
        });

        comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.comune);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.comune);
                }
            }
        });

        codiceCoobbligato.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceFiscaleCoobbligato);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceFiscaleCoobbligato);
                }
            }
        });

        codiceIdentificativo.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceIdentificativo);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceIdentificativo);
                }
            }
        });
        identificativoOperazione.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Semplificato != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.identificativoOperazione);
                    else if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.identificativoOperazione);
                }
            }
        });

        // The erario-level codice atto and codice ufficio appear while the erario section has
        // rows. addErario shows them, and removeErario hides them when the last row is removed.
        erarioCodiceAttoComponent = findView(v, R.id.f24_erario_codice_atto_component);
        ((EditText) erarioCodiceAttoComponent.getComponent()).setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceAttoErario);
                }
            }
        });
        erarioCodiceUfficioComponent = findView(v, R.id.f24_erario_codice_ufficio_component);
        ((EditText) erarioCodiceUfficioComponent.getComponent()).setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.codiceUfficioErario);
                }
            }
        });

        // IMU detrazione field, shown while the IMU section has rows. buildOrdinarioPayload parses
        // its text.
        imuDetrazioneComponent = findView(v, R.id.f24_imu_detrazione_component);
        ((EditText) imuDetrazioneComponent.getComponent()).setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    focusedView = view;
                    if (f24Ordinario != null)
                        highlightRegion(ScanHighlightViewUtils.REGION_ID.detrazioneIMU);
                }
            }
        });

        motiviPagamentoList     = (LinearListView)  findView(v, R.id.tributi_list);
        // Checks the motivo rows: a row passes when its codice tributo is blank or alphanumeric.
        // Each row's isValid flag is rewritten and the adapter refreshed, so the rows can show
        // their state. Returns false if at least one row fails.
        motiviPagamentoList.setValidator(new AbstractBaseValidator(){

            @Override
            public boolean validate(Object... params)
            {
                AlphanumericValidator val = new AlphanumericValidator();
                boolean isValid = true;
                MotiviPagamentoAdapter adapter = (MotiviPagamentoAdapter) motiviPagamentoList.getAdapter();
                List<MotivoPagamento> motiviPagamento = adapter.getMotivi();
                for (MotivoPagamento m : motiviPagamento) {
                    if (!StringUtils.isBlank(m.getCodiceTributo()) && !val.validate(m.getCodiceTributo())) {
                        isValid = false;
                        m.isValid = false;
                    } else {
                        m.isValid = true;
                    }
                }
                adapter.notifyDataSetChanged();
                return isValid;
            }

            @Override
            public String getMessage(Resources res)
            {
                return getString(R.string.validator_codice_tributo_messsage);
            }
        });
        erarioList              = (LinearListView)  findView(v, R.id.tributi_erario_list);
        // Same rule for erario rows. With no adapter yet, meaning no erario row was ever added or
        // scanned, validation passes.
        erarioList.setValidator(new AbstractBaseValidator(){

            @Override
            public boolean validate(Object... params)
            {
                boolean isValid = true;
                AlphanumericValidator val = new AlphanumericValidator();
                ErarioAdapter adapter = (ErarioAdapter) erarioList.getAdapter();
                if (adapter != null) {
                    List<ListModuloErarioVO> erarioVoList = adapter.getItems();
                    for (ListModuloErarioVO v : erarioVoList) {
                        if (!StringUtils.isBlank(v.getCodiceTributo()) && !val.validate(v.getCodiceTributo())) {
                            isValid = false;
                            v.isValid = false;
                        } else {
                            v.isValid = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                return isValid;
            }

            @Override
            public String getMessage(Resources res)
            {
                return getString(R.string.validator_codice_tributo_messsage);
            }
        });
        altriEntiList           = (LinearListView)  findView(v, R.id.tributi_altri_enti_list);
        imuList                 = (LinearListView)  findView(v, R.id.tributi_imu_list);
        inpsList                = (LinearListView)  findView(v, R.id.tributi_inps_list);
        regioniList             = (LinearListView)  findView(v, R.id.tributi_regioni_list);

        // Add buttons
        v.findViewById(R.id.f24_aggiungi_tributo_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addMotivo();
            }
        });
        v.findViewById(R.id.aggiungi_tributo_erario_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addErario();
            }
        });
        v.findViewById(R.id.aggiungi_tributo_inps_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addInps();
            }
        });
        v.findViewById(R.id.aggiungi_tributo_altri_enti_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addAltriEnti();
            }
        });
        v.findViewById(R.id.aggiungi_tributo_imu_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addImu();
            }
        });
        v.findViewById(R.id.aggiungi_tributo_regioni_textview).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addRegione();
            }
        });

        // The adapter shares the motiviPagamento list, and addMotivo puts in one blank row so the
        // semplificato list starts with a row to fill.
        motiviPagamentoAdapter  = new MotiviPagamentoAdapter(getContext(), 0, this, motiviPagamento);
        motiviPagamentoList.setAdapter(motiviPagamentoAdapter);
        addMotivo();

        // The spinner adapter must exist before populateFromDocument sets a selection from the
        // scanned sex.
        setupSessoSpinner();
        setupDataPicker(dataNascitaComponent);

        // populateFromDocument may start a rubrica fetch or return to the landing page.
        // openDetails is called afterwards whether or not a document was present.
        populateFromDocument();
        ((TasseActivity)getActivity()).getActionsListener().openDetails(getContext(), "F24");
    }

    /**
     * Forwards a region to the parent when the parent implements ScanHighlightViewListener, tagged
     * with the scanned document type. With no scanned document neither branch runs, so manual
     * entry highlights nothing. A null region is ignored.
     */
    public void highlightRegion(ScanHighlightViewUtils.REGION_ID reg)
    {
        if (getParentFragment() instanceof ScanHighlightViewUtils.ScanHighlightViewListener && reg != null) {
            if (f24Semplificato != null)
                ((ScanHighlightViewUtils.ScanHighlightViewListener)getParentFragment()).onHighlightRequested(ScanHighlightViewUtils.DocType.F24_SEMPLIFICATO, reg);
            else if (f24Ordinario != null)
                ((ScanHighlightViewUtils.ScanHighlightViewListener)getParentFragment()).onHighlightRequested(ScanHighlightViewUtils.DocType.F24_ORDINARIO, reg);
        }
    }

    /**
     * Same as highlightRegion(reg), with an extra index passed through to the parent.
     */
    public void highlightRegion(ScanHighlightViewUtils.REGION_ID reg, int all){
        if (getParentFragment() instanceof ScanHighlightViewUtils.ScanHighlightViewListener && reg != null) {
            if (f24Semplificato != null)
                ((ScanHighlightViewUtils.ScanHighlightViewListener)getParentFragment()).onHighlightRequestedAt(ScanHighlightViewUtils.DocType.F24_SEMPLIFICATO, reg, all);
            else if (f24Ordinario != null)
                ((ScanHighlightViewUtils.ScanHighlightViewListener)getParentFragment()).onHighlightRequestedAt(ScanHighlightViewUtils.DocType.F24_ORDINARIO, reg, all);
        }
    }

    /**
     * Sets up the birth-date icon. A tap opens the calendar picker limited to the range from the
     * fixed earliest date up to now, with the date already in the field preselected.
     */
    private void setupDataPicker(LabelledComponent component)
    {
        nowCalendar.setTime(new Date());

        dataNascita  = (InputView) component.getComponent();
        dataNascita.setIconEnabled(true);
        dataNascita.setOnIconClickListener(new InputView.OnIconClickListener()
        {
            @Override
            public void onIconClick(View v)
            {
                // Guards against stacking two picker dialogs from repeated taps. The flag is
                // cleared by onDateSelected and onDateCancelled.
                if(!isPickerOpen) {
                    isPickerOpen = true;
                    isPaymentDateSelection = false;
                    GiornoDaEscludere gg = new GiornoDaEscludere();
                    // Calendar months count from 0, so month 0 is the first month. set changes
                    // only the year, month and day, and keeps the time of day the calendar already
                    // held.
                    minCalendar.set(1900, 0, 1);
                    gg.setDataInizio(minCalendar.getTimeInMillis());
                    gg.setEnd(new Date().getTime());
                    try {
                        // The preselected date is parsed from the field text. A ParseException is
                        // logged and the dialog is not shown.
                        CalendarPickerDialogFragment.newInstance(gg,
                                null, null, true,
                                (!dataNascita.getText().toString().isEmpty())? dateFormat.parse(dataNascita.getText().toString()) : null, 0, F24Fragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }catch (ParseException e) {
                        LogUtils.logThrowable(e);
                    }
                }
            }
        });
    }

    /**
     * Binds the payment-date field and its picker to the calendar returned by the service. The
     * field is made non-focusable, so it takes no keyboard focus and only the click listener
     * changes it. Its first text is the next payment date computed from the payload and
     * paymentDate. Writing that text through setDateText counts as one pending setup step.
     */
    public void setPaymentCalendar(ResponseGetPaymentCalendar response)
    {
        this.paymentCalendarResponse = response;
        dataPagamento            = (EditText) dataPagamentoComponent.getComponent();
        dataPagamento.setFocusable(false);
        dataPagamento.setTypeface(dataPagamento.getTypeface(), Typeface.BOLD);

        ResponseGetPaymentCalendarPayload payload = response.getPayload();

        giornoEscluso = new GiornoDaEscludere();
        giornoEscluso.setDataInizio(payload.getDataInizio());
        giornoEscluso.setEnd(payload.getDataFine());

        giorniEsclusi = new ArrayList<>();
        giorniEsclusi.addAll(payload.getListaGiorniEscludere());
        setDateText(dataPagamento, DateUtils.getNextPaymentDate(response.getPayload(), paymentDate));
        dataPagamento.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!isPickerOpen) {
                    isPickerOpen = true;
                    isPaymentDateSelection = true;
                    Date selectedDate = (!dataPagamento.getText().toString().isEmpty()) ?
                            null : null ;
                    // Text that does not parse leaves selectedDate null, and the picker opens with
                    // nothing preselected.
                    try {
                        selectedDate = (!dataPagamento.getText().toString().isEmpty()) ?
                                getDateFormat().parse(dataPagamento.getText().toString()) : null ;
                    }catch (ParseException e) {
                    }
                    // Unlike the birth-date picker, this one also receives the list of excluded
                    // days from the payment calendar.
                    CalendarPickerDialogFragment.newInstance(giornoEscluso,
                            giorniEsclusi, null,true,
                            selectedDate,0, F24Fragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                }
            }
        });
    }

    /**
     * Writes the picked date in the shared date format to the field chosen by
     * isPaymentDateSelection, then allows the next picker to open.
     */
    @Override
    public void onDateSelected(int position, Date date) {
        if (isPaymentDateSelection)
            dataPagamento.setText(getDateFormat().format(date.getTime()));
        else
            dataNascita.setText(getDateFormat().format(date.getTime()));

        isPickerOpen = false;
    }

    @Override
    public void onDateCancelled(int position) {
        isPickerOpen = false;
    }

    /**
     * Fills the sex spinner from R.array.sesso through a header-style adapter. The listener sets
     * selectedSesso to values[position] for the current selection.
     */
    private void setupSessoSpinner(){

        final String[] values = getResources().getStringArray(R.array.sesso);

        HeaderSpinnerAdapter<String> sessoAdapter = new HeaderSpinnerAdapter<String>(getActivity(), android.R.id.text1, values, R.layout.item_generic_spinner_green_arrow);
        sessoAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        sessoSpinner.setAdapter(sessoAdapter);
        sessoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedSesso = values[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }


    /**
     * Every call, including the one in applyDettaglio, also decrements the pending-step counter.
     */
    private void setDateText(EditText component, Date when)
    {
        component.setText(getDateFormat().format(when));
        onPendingLoadDone();
    }

    /**
     * Removes the row at the given position, hands the same list back to the adapter and redraws
     * it. An index outside the list throws IndexOutOfBoundsException from List.remove.
     */
    public void removeMotivo(int index)
    {
        motiviPagamento.remove(index);
        motiviPagamentoAdapter.setMotivi(motiviPagamento);
        motiviPagamentoAdapter.notifyDataSetChanged();
    }

    public void addMotivo(){
        MotivoPagamento m = new MotivoPagamento();
        motiviPagamento.add(m);
        motiviPagamentoAdapter.setMotivi(motiviPagamento);
        motiviPagamentoAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created on the first row and shares regioniVoList.
     */
    public void addRegione()
    {
        ListModuloRegioni moduloRegioni = new ListModuloRegioni();
        regioniVoList.add(moduloRegioni);
        if (regioniAdapter == null) {
            regioniAdapter = new RegioniAdapter(getContext(), 0, this, regioniVoList);
            regioniList.setAdapter(regioniAdapter);
        }
        regioniAdapter.setRegioni(regioniVoList);
        regioniAdapter.notifyDataSetChanged();
    }

    public void removeRegione(int index)
    {
        regioniVoList.remove(index);
        regioniAdapter.setRegioni(regioniVoList);
        regioniAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a blank erario row, creating the adapter on first use, and shows the erario codice atto
     * and codice ufficio fields.
     */
    public void addErario()
    {
        ListModuloErarioVO moduloErarioVO = new ListModuloErarioVO();
        erarioVoList.add(moduloErarioVO);
        if (erarioAdapter == null)
        {
            erarioAdapter = new ErarioAdapter(getContext(), 0, F24Fragment.this, erarioVoList);
            F24Fragment.this.erarioList.setAdapter(erarioAdapter);
        }
        erarioCodiceAttoComponent.setVisibility(View.VISIBLE);
        erarioCodiceUfficioComponent.setVisibility(View.VISIBLE);
        erarioAdapter.setItems(erarioVoList);
        erarioAdapter.notifyDataSetChanged();
    }

    public void removeErario(int index)
    {
        erarioVoList.remove(index);
        erarioAdapter.setItems(erarioVoList);
        erarioAdapter.notifyDataSetChanged();
        // Hides the erario codice fields once the last row is gone. Their text stays and
        // buildOrdinarioPayload still sends it.
        if (erarioVoList.size() == 0)
        {
            erarioCodiceAttoComponent.setVisibility(View.GONE);
            erarioCodiceUfficioComponent.setVisibility(View.GONE);
        }
    }

    private void addInps()
    {
        ListModuloInpsVO inps = new ListModuloInpsVO();
        inpsVoList.add(inps);
        if (inpsAdapter == null)
        {
            inpsAdapter = new InpsAdapter(getContext(), 0, F24Fragment.this, inpsVoList);
            F24Fragment.this.inpsList.setAdapter(inpsAdapter);
        }
        inpsAdapter.setItems(inpsVoList);
        inpsAdapter.notifyDataSetChanged();
    }

    public void removeInps(int index)
    {
        inpsVoList.remove(index);
        inpsAdapter.setItems(inpsVoList);
        inpsAdapter.notifyDataSetChanged();
    }

    /**
     * New rows start with an INAIL body, and changeAltriEntiType switches a row to the altri enti
     * body.
     */
    private void addAltriEnti()
    {
        ListModuloAltriEntiOrInailVO altriEnti = new ListModuloAltriEntiOrInailVO();
        ListModuloInailVO body = new ListModuloInailVO();
        altriEnti.setBody(body);
        altriEntiVoList.add(altriEnti);
        if (altriEntiAdapter == null)
        {
            altriEntiAdapter = new AltriEntiAdapter(getContext(), 0, F24Fragment.this, altriEntiVoList);
            F24Fragment.this.altriEntiList.setAdapter(altriEntiAdapter);
        }
        altriEntiAdapter.setItems(altriEntiVoList);
        altriEntiAdapter.notifyDataSetChanged();
    }

    public void removeAltriEnti(int index)
    {
        altriEntiVoList.remove(index);
        altriEntiAdapter.setItems(altriEntiVoList);
        altriEntiAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the row at index between the two body types: true asks for INAIL, false for altri
     * enti. A row that already has that type is left as is. Otherwise it is replaced by a fresh
     * wrapper with an empty body, so anything typed in the row is dropped. Example: an INAIL row
     * at position 2 with type false becomes an empty altri enti row at position 2.
     */
    public void changeAltriEntiType(int index, boolean type)
    {
        ListModuloAltriEntiOrInailVO alt = altriEntiVoList.get(index);
        if ( (type && (alt.getBody() instanceof ListModuloInailVO)) || (!type && (alt.getBody() instanceof ListModuloAltriEntiVO)) )
            return;

        ListModuloAltriEntiOrInailVO  newAlt= new ListModuloAltriEntiOrInailVO();
        if (type)
            newAlt.setBody(new ListModuloInailVO());
        else
            newAlt.setBody(new ListModuloAltriEntiVO());

        altriEntiVoList.remove(index);
        altriEntiVoList.add(index, newAlt);
        altriEntiAdapter.setItems(altriEntiVoList);
        altriEntiAdapter.notifyDataSetChanged();

    }

    /**
     * Adds a blank IMU row, creating the adapter on first use, and shows the detrazione field.
     */
    private void addImu()
    {
        ListModuloImuAltriTributiVO imu = new ListModuloImuAltriTributiVO();
        imuVoList.add(imu);
        if (imuAdapter == null)
        {
            imuAdapter = new ImuAdapter(getContext(), 0, F24Fragment.this, imuVoList);
            F24Fragment.this.imuList.setAdapter(imuAdapter);
        }
        imuDetrazioneComponent.setVisibility(View.VISIBLE);
        imuAdapter.setItems(imuVoList);
        imuAdapter.notifyDataSetChanged();
    }

    public void removeImu(int index)
    {
        imuVoList.remove(index);
        imuAdapter.setItems(imuVoList);
        imuAdapter.notifyDataSetChanged();
        // When no IMU rows remain the detrazione field is hidden, but buildOrdinarioPayload still
        // parses its text.
        if (imuVoList.size() == 0)
        {
            imuDetrazioneComponent.setVisibility(View.GONE);
        }
    }

    /**
     * These chains are created at construction, filled by setupValidators in onCreate and attached
     * to the components in initViews. The components hold these same objects.
     */
    private Validators.OrChainValidator    codiceFiscaleValidator = new Validators.OrChainValidator();
    private Validators.AndChainValidator   cognomeValidator       = new Validators.AndChainValidator();
    private Validators.AndChainValidator   dataNascitaValidator   = new Validators.AndChainValidator();

    /**
     * The codice fiscale gets a lenient CFValidator wrapped in an OR chain of its own. The cognome
     * must be non-empty and then pass a rule chosen at validation time. The birth date must be
     * non-empty and parse with the shared format.
     */
    private void setupValidators(){
        Validators.OrChainValidator     chain   = new Validators.OrChainValidator();
        CFValidator cfValidator = new CFValidator();
        cfValidator.setLenient(true);
        chain.add(cfValidator);
        codiceFiscaleValidator.add(chain);

        Validators.AndChainValidator chain2 = new Validators.AndChainValidator();
        chain2.add(new NoEmptyFieldValidator());
        chain2.add(new Validators.AbstractValidator()
        {
            @Override
            public String getMessage(Resources res)
            {
                return getString(R.string.validator_only_cognome_o_ragione_sociale_message);
            }

            @Override
            public boolean validate(Object... params)
            {
                // The rule is chosen again on each validation from the current codice fiscale
                // text. A value matching the codice fiscale pattern allows only letters and blanks
                // in the cognome field. Any other value, such as a partita IVA, also allows
                // digits.
                return (isCodiceFiscale())? new OnlyAlphabetCharacterAndBlankValidator().validate(params) :
                        new AlphanumericAndBlankValidator().validate(params);
            }

            @Override
            public long getFlags()
            {
                return 0L;
            }

            @Override
            public Validator withMessage(String message)
            {
                return null;
            }
        });

        cognomeValidator.add(chain2);

        dataNascitaValidator.add(new NoEmptyFieldValidator());
        dataNascitaValidator.add(birthDateValidator);
    }

    /**
     * Copies a scanned document into the form and sets section visibility for its variant; with no
     * document it does nothing. Both variants then fill the shared contributor fields. Finally the
     * form either fetches the rubrica for the codice fiscale or returns to the landing page.
     */
    private void populateFromDocument() {
        DatiContribuente datiContribuente = null;
        if (f24Semplificato != null) {
            // Semplificato: the payment-date base is now. The domicile fields and the ordinario
            // sections are hidden, and the generic codice atto and codice ufficio are shown.
            paymentDate = new Date();
            indirizzoDomicilioComponent.setVisibility(View.GONE);
            provinciaDomicilioComponent.setVisibility(View.GONE);
            comuneDomicilioComponent.setVisibility(View.GONE);
            semplificatoContainer.setVisibility(View.VISIBLE);
            ordinarioContainer.setVisibility(View.GONE);
            codiceAttoComponent.setVisibility(View.VISIBLE);
            codiceUfficioComponent.setVisibility(View.VISIBLE);
            datiContribuente = f24Semplificato.getDatiContribuente();
            ModuloMotivoPagamento m = f24Semplificato.getModuloMotivoPagamento();
            if (m != null) {

                String idOperazione = m.getIdentificativoOperazione();
                if (idOperazione != null) {
                    identificativoOperazione.setText(idOperazione);
                }
                // Rows are rebuilt by serialising the module to JSON and reading numbered keys for
                // rows 0 to 10. A key is kept when it is present, non-empty and not the text 0.0.
                // Example: keys f_3 = 12 and g_3 = 0.0 give row 3 the map {f: 12}. A row with no
                // kept key gets no map, and rows for which translateMap returns null are skipped.
                motiviPagamento.clear();
                String json = JacksonUtils.toJson(m);
                Map<Integer, Map<String, String>> tut = new HashMap<Integer, Map<String,String>>();
                try {
                    JSONObject o = new JSONObject(json);
                    // the scanned form exposes each field as "<name>_<row>"
                    for (int i = 0; i < 11; i++) {
                        for (String field : MotivoPagamento.LIST_FIELD) {
                            if (o.has(field + "_" + i) && !o.getString(field + "_" + i).isEmpty()
                                    && !o.getString(field + "_" + i).equals("0.0")) {
                                Map<String, String> mm = tut.get(i);
                                if (mm == null) {
                                    mm = new HashMap<>();
                                    tut.put(i, mm);
                                }
                                mm.put(field, o.getString(field + "_" + i));
                            }
                        }
                        MotivoPagamento mp = MotivoPagamento.translateMap(tut.get(i));
                        if (mp != null)
                            motiviPagamento.add(mp);
                    }
                    // An empty result is replaced by one blank row, and the existing adapter,
                    // which shares this list, is refreshed. A JSON error is logged and keeps the
                    // rows added up to that point.
                    if (motiviPagamento.size() == 0)
                        motiviPagamento.add(new MotivoPagamento());
                    ((MotiviPagamentoAdapter)motiviPagamentoList.getAdapter()).notifyDataSetChanged();
                } catch (JSONException e) {
                    LogUtils.logThrowable(e);
                }
            }
        } else if (f24Ordinario != null) {

            // Ordinario: a missing or non-positive scanned date leaves paymentDate null. The
            // domicile fields and the ordinario container are shown, while the generic codice
            // atto, codice ufficio and identificativo operazione are hidden.
            Long dataPagamento = f24Ordinario.getDataPagamento();
            if (dataPagamento != null && dataPagamento > 0){
                paymentDate = new Date(dataPagamento);
            }
            indirizzoDomicilioComponent.setVisibility(View.VISIBLE);
            provinciaDomicilioComponent.setVisibility(View.VISIBLE);
            comuneDomicilioComponent.setVisibility(View.VISIBLE);
            semplificatoContainer.setVisibility(View.GONE);
            ordinarioContainer.setVisibility(View.VISIBLE);
            codiceAttoComponent.setVisibility(View.GONE);
            codiceUfficioComponent.setVisibility(View.GONE);
            identificativoOperazioneComponent.setVisibility(View.GONE);
            identificativoHeader.setVisibility(View.GONE);
            datiContribuente = f24Ordinario.getDatiContribuente();


            if (f24Ordinario.getIdentificativoOperazione() != null)
                identificativoOperazione.setText(f24Ordinario.getIdentificativoOperazione());


            ModuloRegioni           moduloRegioni       =  f24Ordinario.getModuloRegioni();
            ModuloErario            moduloErario        =  f24Ordinario.getModuloErario();
            ModuloImuAltriTributi   moduloImuAltriTributi =  f24Ordinario.getModuloImuAltriTributi();
            ModuloInps              moduloInps          =  f24Ordinario.getModuloInps();
            ModuloInail             moduloInail         =  f24Ordinario.getModuloInail();
            ModuloAltriEnti         moduloAltriEnti     =  f24Ordinario.getModuloAltriEnti();

            if (moduloErario != null)
                if (moduloErario.getListModuloErarioVO() != null && moduloErario.getListModuloErarioVO().size() > 0)
                {
                    for (ListModuloErarioVO alr : moduloErario.getListModuloErarioVO())
                    {
                        // Rows with no month, year or code and zero amounts are skipped. Missing
                        // amounts count as zero.
                        if ( StringUtils.isBlank(alr.getRateazioneMeseRif())
                                && StringUtils.isBlank(alr.getAnnoRif())
                                && StringUtils.isBlank(alr.getCodiceTributo())
                                && (alr.getImportoCredito() == null || alr.getImportoCredito().compareTo(new BigDecimal(0)) == 0)
                                && (alr.getImportoDebito() == null || alr.getImportoDebito().compareTo(new BigDecimal(0)) == 0) )
                        {
                        } else
                        {
                            erarioVoList.add(alr);
                        }
                    }
                    // The adapter is created here only if none exists yet. Only in that case are
                    // the erario codice atto and codice ufficio shown and filled from the module.
                    if (erarioVoList.size() > 0)
                    {
                            if (erarioAdapter == null) {
                                erarioAdapter = new ErarioAdapter(getContext(), 0, F24Fragment.this, erarioVoList);
                                F24Fragment.this.erarioList.setAdapter(erarioAdapter);
                                erarioCodiceAttoComponent.setVisibility(View.VISIBLE);
                                ((EditText)erarioCodiceAttoComponent.getComponent()).setText(moduloErario.getCodiceAtto());
                                erarioCodiceUfficioComponent.setVisibility(View.VISIBLE);
                                ((EditText)erarioCodiceUfficioComponent.getComponent()).setText(moduloErario.getCodiceUfficio());
                            }
                        erarioAdapter.setItems(erarioVoList);
                        erarioAdapter.notifyDataSetChanged();
                    }
                }
            // INPS rows are dropped when matricola, causale and sede are blank and both amounts
            // equal zero. Here the amounts are compared without a null fallback, so a row that
            // reaches that test needs both amounts set.
            if (moduloInps != null)
                if (moduloInps.getListModuloInpsVO() != null && moduloInps.getListModuloInpsVO().size() > 0)
                {
                    for (ListModuloInpsVO vo : moduloInps.getListModuloInpsVO())
                    {
                        if ( StringUtils.isBlank(vo.getMatricola())
                                && StringUtils.isBlank(vo.getCausaleContributo())
                                && StringUtils.isBlank(vo.getCodiceSede())
                                && vo.getImportoCredito().compareTo(new BigDecimal(0)) == 0
                                && vo.getImportoDebito().compareTo(new BigDecimal(0)) == 0)
                        {
                        } else
                        {
                            inpsVoList.add(vo);
                        }
                    }
                    if (inpsVoList.size() > 0)
                    {
                        if (inpsAdapter == null)
                        {
                            inpsAdapter = new InpsAdapter(getContext(), 0, F24Fragment.this, inpsVoList);
                            F24Fragment.this.inpsList.setAdapter(inpsAdapter);
                        }
                        inpsAdapter.setItems(inpsVoList);
                        inpsAdapter.notifyDataSetChanged();
                    }
                }
            // Regioni rows are dropped when the region code, tributo code, month and year are
            // blank and both amounts are zero. The same need for non-null amounts applies.
            if (moduloRegioni != null)
            {
                if (moduloRegioni.getListModuloRegioni() != null && moduloRegioni.getListModuloRegioni().size() > 0)
                {
                    for (ListModuloRegioni vo : moduloRegioni.getListModuloRegioni())
                    {
                        if ( StringUtils.isBlank(vo.getCodiceRegione())
                                && StringUtils.isBlank(vo.getCodiceTributo())
                                && StringUtils.isBlank(vo.getRateazioneMeseRif())
                                && StringUtils.isBlank(vo.getAnnoRif())
                                && vo.getImportoCredito().compareTo(new BigDecimal(0)) == 0
                                && vo.getImportoDebito().compareTo(new BigDecimal(0)) == 0)
                        {
                        } else
                        {
                            regioniVoList.add(vo);
                        }
                    }

                    if (regioniVoList.size() > 0)
                    {
                            if (regioniAdapter == null) {
                                regioniAdapter = new RegioniAdapter(getContext(), 0, F24Fragment.this, regioniVoList);
                                regioniList.setAdapter(regioniAdapter);
                            }
                        regioniAdapter.setRegioni(regioniVoList);
                        regioniAdapter.notifyDataSetChanged();
                    }
                }
            }
            // IMU uses the opposite form of test. A non-null row is kept when at least one text
            // field is filled or one amount is non-null and non-zero.
            if (moduloImuAltriTributi != null)
                if (moduloImuAltriTributi.getListModuloImuAltriTributiVO() != null
                        && moduloImuAltriTributi.getListModuloImuAltriTributiVO().size() > 0)
                {
                    for (ListModuloImuAltriTributiVO vo : moduloImuAltriTributi.getListModuloImuAltriTributiVO())
                    {
                        if (vo != null && (!StringUtils.isBlank(vo.getCodiceTributo())
                                || !StringUtils.isBlank(vo.getRateazioneMeseRif())
                                || !StringUtils.isBlank(vo.getAnnoRif())
                                || !StringUtils.isBlank(vo.getCodiceEnte())
                                || !StringUtils.isBlank(vo.getNumeroImmobile())
                                || (vo.getImportoCredito() != null && vo.getImportoCredito().compareTo(new BigDecimal(0)) != 0)
                                || (vo.getImportoDebito() != null && vo.getImportoDebito().compareTo(new BigDecimal(0)) != 0)))
                        {
                            imuVoList.add(vo);
                        }
                    }
                    if (imuVoList.size() > 0)
                    {
                            // Only when the adapter is created here is the detrazione field shown
                            // and set. The value is formatted by decimalFormat, for example 150 as
                            // 150.00 (150,00 under a comma locale), or left empty when absent.
                            if (imuAdapter == null) {
                                imuAdapter = new ImuAdapter(getContext(), 0, F24Fragment.this, imuVoList);
                                F24Fragment.this.imuList.setAdapter(imuAdapter);
                                imuDetrazioneComponent.setVisibility(View.VISIBLE);
                                ((EditText)imuDetrazioneComponent.getComponent()).setText((moduloImuAltriTributi.getDetrazione() != null)? decimalFormat.format(moduloImuAltriTributi.getDetrazione())  : "");
                            }
                        imuAdapter.setItems(imuVoList);
                        imuAdapter.notifyDataSetChanged();
                    }
                }
            // INAIL and altri enti rows share one list. INAIL rows are added first and altri enti
            // rows after them, each wrapped in ListModuloAltriEntiOrInailVO. The body's type later
            // sends each row to the right payload section.
            if ( (moduloInail != null && moduloInail.getListModuloInailVO() != null && moduloInail.getListModuloInailVO().size() > 0)  ||
                (moduloAltriEnti != null && moduloAltriEnti.getListModuloAltriEntiVO() != null && moduloAltriEnti.getListModuloAltriEntiVO().size() > 0) )
            {
                if (moduloInail != null && moduloInail.getListModuloInailVO() != null)
                    for (ListModuloInailVO vo : moduloInail.getListModuloInailVO())
                    {
                        ListModuloAltriEntiOrInailVO item = new ListModuloAltriEntiOrInailVO();
                        item.setBody(vo);

                        if ( StringUtils.isBlank(vo.getNumeroRiferimento())
                                && StringUtils.isBlank(vo.getCausaleContributo())
                                && StringUtils.isBlank(vo.getCausale())
                                && StringUtils.isBlank(vo.getCodiceDitta())
                                && StringUtils.isBlank(vo.getCodiceSede())
                                && (vo.getImportoCredito() == null || vo.getImportoCredito().compareTo(new BigDecimal(0)) == 0)
                                && (vo.getImportoDebito() == null || vo.getImportoDebito().compareTo(new BigDecimal(0)) == 0))
                        {
                        } else
                        {
                            altriEntiVoList.add(item);
                        }
                    }
                if (moduloAltriEnti != null && moduloAltriEnti.getListModuloAltriEntiVO() != null)
                    for (ListModuloAltriEntiVO vo : moduloAltriEnti.getListModuloAltriEntiVO())
                    {
                        // The module-level codice ente is copied onto each row before the
                        // emptiness check. When that code is non-blank, no altri enti row counts
                        // as empty.
                        vo.setCodiceEnte(moduloAltriEnti.getCodcodiceEnte());
                        ListModuloAltriEntiOrInailVO item = new ListModuloAltriEntiOrInailVO();
                        item.setBody(vo);
                        if ( StringUtils.isBlank(vo.getCodicePosizione())
                                && StringUtils.isBlank(vo.getCausaleContributo())
                                && StringUtils.isBlank(vo.getCodiceEnte())
                                && StringUtils.isBlank(vo.getCodiceSede())
                                && (vo.getImportoCredito() == null || vo.getImportoCredito().compareTo(new BigDecimal(0)) == 0)
                                && (vo.getImportoDebito() == null || vo.getImportoDebito().compareTo(new BigDecimal(0)) == 0) )
                        {
                        } else
                        {
                            altriEntiVoList.add(item);
                        }
                    }

                if (altriEntiVoList.size() > 0)
                {
                        if (altriEntiAdapter == null) {
                            altriEntiAdapter = new AltriEntiAdapter(getContext(), 0, F24Fragment.this, altriEntiVoList);
                            F24Fragment.this.altriEntiList.setAdapter(altriEntiAdapter);
                        }
                    altriEntiAdapter.setItems(altriEntiVoList);
                    altriEntiAdapter.notifyDataSetChanged();
                }
            }
        }

        // Shared contributor fields are set only from non-null document values, and keep their
        // existing text otherwise.
        if (f24Ordinario != null || f24Semplificato != null) {

            if (datiContribuente != null)
            {
                String codiceF = datiContribuente.getCodiceFiscale();
                if (codiceF != null)
                    codiceFiscaleInput.setText(codiceF);


                String codiceAtt = datiContribuente.getCodiceAtto();
                if (codiceAtt != null)
                    codiceAtto.setText(codiceAtt);

                String codiceFiscaleBis = datiContribuente.getCodiceFiscaleCoobligato();
                if (codiceFiscaleBis != null)
                    codiceCoobbligato.setText(codiceFiscaleBis);

                String idenCob = datiContribuente.getCodiceIdentificativo();
                if (idenCob != null)
                    codiceIdentificativo.setText(idenCob);

                String codUff = datiContribuente.getCodiceUfficio();
                if (codUff != null)
                codiceUfficio.setText(codUff);

                String comDom = datiContribuente.getComuneDomicilioFiscale();
                if (comDom != null)
                        comuneDomicilio.setText(comDom);

                String provDom = datiContribuente.getProvinciaDomicilioFiscale();
                if (provDom != null)
                        provinciaDomicilio.setText(provDom);

                String insDom = datiContribuente.getIndirizzoDomicilioFiscale();
                if (insDom != null)
                        indirizzoDomicilio.setText(insDom);

                datiContribuente.getFlagAnnoImposta();

                // isPartitaIva reads the codice fiscale just written. A partita IVA hides the
                // personal fields and puts the ragione sociale in the name field. Any other value
                // shows those fields and fills cognome, sex, nome and birth data.
                if (isPartitaIva()) {
                    nomeComponent.setVisibility(View.GONE);
                    dataNascitaComponent.setVisibility(View.GONE);
                    sessoComponent.setVisibility(View.GONE);
                    comuneComponent.setVisibility(View.GONE);
                    provinciaComponent.setVisibility(View.GONE);
                    String ragioneSociale = datiContribuente.getRagioneSociale();
                    if (ragioneSociale != null)
                        cognomeOrRagioneSociale.setText(ragioneSociale);
                } else {
                    nomeComponent.setVisibility(View.VISIBLE);
                    dataNascitaComponent.setVisibility(View.VISIBLE);
                    sessoComponent.setVisibility(View.VISIBLE);
                    comuneComponent.setVisibility(View.VISIBLE);
                    provinciaComponent.setVisibility(View.VISIBLE);

                    String riserva1 = datiContribuente.getCognome();
                    if (riserva1 != null)
                        cognomeOrRagioneSociale.setText(riserva1);

                    String sesso = datiContribuente.getSesso();
                    if (sesso != null) {
                            List<String> listaValoriSesso = Arrays.asList(getResources().getStringArray(R.array.sesso));
                            // The spinner position is the value's index in R.array.sesso plus one.
                            // The first value goes to position 1, and a value not in the array
                            // gives indexOf -1 and position 0.
                            sessoSpinner.setSelection(listaValoriSesso.indexOf(sesso) + 1);
                            selectedSesso = sesso;
                    }

                    String riserva2 = datiContribuente.getNome();
                    if (riserva2 != null)
                        nome.setText(riserva2);

                    String provNasc = datiContribuente.getProvinciaNascita();
                    if (provNasc != null)
                        provinciaNascita.setText(provNasc);

                    String comNasc = datiContribuente.getComuneNascita();
                    if (comNasc != null)
                        comuneNascita.setText(comNasc);

                    try {
                        String data = datiContribuente.getDataNascita();
                        if (data != null) {
                                // The document gives the birth date as a string of milliseconds,
                                // and 3600 * 2000 adds 7,200,000 ms, two hours, before formatting.
                                // A non-numeric string throws inside the try and leaves the field
                                // unchanged.
                                dataNascita.setText(getDateFormat().format(new Date(Long.valueOf(data) + 3600 * 2000)));
                        }
                    } catch (Exception e) {
                    }
                }

                // With a codice fiscale, the rubrica is searched for it. Without one, the
                // activity's contact-not-found view is hidden.
                if (codiceF != null && !codiceF.isEmpty()) {
                    fetchRubrica(codiceF);
                } else {
                    returnToLanding();
                }
            }
        }
    }

    /**
     * Asks the activity's listener for rubrica entries of operation F24, passing the codice
     * fiscale alongside the request.
     */
    private void fetchRubrica(String codiceF){
        RequestGetRubricaNetworkPerOperazione request = new RequestGetRubricaNetworkPerOperazione();
        PayloadGetRubricaPerOperazione payloadGetRubrica = new PayloadGetRubricaPerOperazione();
        payloadGetRubrica.setOperazione("F24");
        request.setPayload(payloadGetRubrica);
        ((TasseActivity)getActivity()).getActionsListener().fetchRubricaForOperation(getContext(), request, codiceF);
    }

    /**
     * Fills the name and codice fiscale first, then the F24-specific fields from the contact's
     * first F24 entry.
     */
    public void onContattoSelected(Contatto contatto) {
        fillBasicContatto(contatto);
        fillF24Fields(contatto);
    }

    public void returnToLanding(){
        ((TasseActivity) getActivity()).hideContactNotFound();
    }

    @Override
    public String getFragmentName() {
        // Picks the saved-operation label by variant, and manual entry gets the semplificato
        // label.
        return (isOrdinario())? getString(R.string.salvataggio_pagamento_operation_f24_ordinario) :
                getString(R.string.salvataggio_pagamento_operation_f24_semplificato);
    }

    @Override
    public SaveOperationDettaglioBean createDettaglio()
    {
        return buildSaveOperationDettaglio();
    }

    /**
     * Rebuilds the payload for the active variant. It then turns the payload, the parent's
     * selected rapporto and the identificativo operazione text into a dettaglio bean. If the
     * payload cannot be built, an empty NewF24DettaglioBean is returned instead.
     */
    public SaveOperationDettaglioBean buildSaveOperationDettaglio()
    {

        SaveOperationDettaglioBean d;
        if (f24Ordinario != null) {
            Rapporto r =    TasseLandingPageFragment.class.cast(getParentFragment()).getSelectedRapporto();
            RequestF24OrdinarioPaymentSimulationPayload payload = buildOrdinarioPayload();
            if (payload != null)
                d = SaveOperationDettaglioBuilder.createF24OrdinarioDettaglio(r, payload, identificativoOperazione.getText().toString());
            else d = new NewF24DettaglioBean();
        } else {
            Rapporto r =    TasseLandingPageFragment.class.cast(getParentFragment()).getSelectedRapporto();
            RequestF24PaymentSimulationPayload payload = buildSemplificatoPayload();
            if (payload != null)
                d = SaveOperationDettaglioBuilder.createF24Dettaglio(r, payload, identificativoOperazione.getText().toString());
            else d = new NewF24DettaglioBean();
        }
        return d;
    }

    private boolean isOrdinario() {
        return (f24Ordinario != null);
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass()
    {
        return null;
    }

    /**
     * Builds the semplificato request from the form. Any exception inside, such as an unparsable
     * payment date, is logged and gives null, which callers treat as nothing to send.
     */
    private RequestF24PaymentSimulationPayload buildSemplificatoPayload()
    {
        String rapportoId   = ((TasseLandingPageFragment)getParentFragment()).getSelectedRapportoId();

        RequestF24PaymentSimulationPayload payload;
        try
        {
            payload = new RequestF24PaymentSimulationPayload();
            payload.setDataPagamento(getDateFormat().parse(dataPagamento.getText().toString()).getTime());
            payload.setIdRapporto(rapportoId);
            DatiContribuenteRoot contribuenteRoot = new DatiContribuenteRoot();
            com.velvonia.model.networking.services.f24.DatiContribuente daticontribuente = new com.velvonia.model.networking.services.f24.DatiContribuente();
            daticontribuente.setAnnoSolare(true);
            daticontribuente.setCodiceAtto(codiceAtto.getText().toString());
            daticontribuente.setCodiceFiscale(codiceFiscaleInput.getText().toString());
            daticontribuente.setCodiceFiscaleCoobbligato(codiceCoobbligato.getText().toString());
            daticontribuente.setCodiceUfficio(codiceUfficio.getText().toString());
            // The codice fiscale pattern decides how the name field is sent: a match sends cognome
            // and sex, anything else sends ragione sociale. The ordinario builder tests for a
            // partita IVA instead, so text matching neither pattern is sent as ragione sociale
            // here but as cognome there.
            if (isCodiceFiscale()) {
                daticontribuente.setCognome(cognomeOrRagioneSociale.getText().toString());
                daticontribuente.setSesso(selectedSesso);
            } else {
               daticontribuente.setRagioneSociale(cognomeOrRagioneSociale.getText().toString());
            }
            // A blank birth date is sent as 0. A non-blank one that fails to parse aborts the
            // whole payload.
            if (!StringUtils.isBlank(dataNascita.getText().toString())) {
                daticontribuente.setDataNascita(getDateFormat().parse(dataNascita.getText().toString()).getTime());
            } else {
                daticontribuente.setDataNascita(Long.valueOf(0));
            }
            daticontribuente.setComuneNascita(comuneNascita.getText().toString());
            daticontribuente.setIdentificativoCoobbligato(codiceIdentificativo.getText().toString());
            daticontribuente.setNome(nome.getText().toString());
            // Domicile is not collected in this variant, so blank strings are sent.
            daticontribuente.setProvinciaDomicilio("");
            daticontribuente.setIndirizzoDomicilio("");
            daticontribuente.setProvinciaNascita(provinciaNascita.getText().toString());
            contribuenteRoot.setDatiContribuente(daticontribuente);

            com.velvonia.model.networking.services.f24.ModuloMotivoPagamento moduloMotivoPagamento = new com.velvonia.model.networking.services.f24.ModuloMotivoPagamento();
            BigDecimal saldoFinale = new BigDecimal(0);
                List<MotivoPagamento> listaMotivi = new ArrayList<>();
                for (int i = 0; i < motiviPagamento.size(); i++) {
                    MotivoPagamento moduloMotivoPagamentoVO = motiviPagamento.get(i);
                    // Flags holding Si are rewritten to true on the row objects taken from
                    // motiviPagamento, so the form's rows hold true afterwards. A null flag throws
                    // here and yields a null payload.
                    if (moduloMotivoPagamentoVO.getAcconto().equals("Si"))
                        moduloMotivoPagamentoVO.setAcconto("true");
                    if (moduloMotivoPagamentoVO.getSaldo().equals("Si"))
                        moduloMotivoPagamentoVO.setSaldo("true");
                    if (moduloMotivoPagamentoVO.getImmobiliVariati().equals("Si"))
                        moduloMotivoPagamentoVO.setImmobiliVariati("true");
                    if (moduloMotivoPagamentoVO.getRavv().equals("Si"))
                        moduloMotivoPagamentoVO.setRavv("true");

                    listaMotivi.add(moduloMotivoPagamentoVO);
                    // saldoFinale is the debits minus the credits over all rows, with missing
                    // amounts counting as zero. Example: one row with debit 100 and no credit and
                    // another with no debit and credit 30 give 100 - 30 = 70.
                    BigDecimal debito = (moduloMotivoPagamentoVO.getImportoDebito() != null) ? moduloMotivoPagamentoVO.getImportoDebito() : BigDecimal.ZERO;
                    saldoFinale = saldoFinale.add(debito);
                    if (moduloMotivoPagamentoVO.getImportoCredito() != null) {
                        saldoFinale = saldoFinale.subtract(moduloMotivoPagamentoVO.getImportoCredito());
                    }

                }

            moduloMotivoPagamento.setListModuloMotivo(listaMotivi);
            payload.setSaldoFinale(saldoFinale);
            payload.setModuloMotivoPagamento(moduloMotivoPagamento);
            payload.setDatiContribuente(contribuenteRoot);
        } catch (Exception e)
        {
            LogUtils.logThrowable(e);
            payload = null;
        }
        return payload;
    }

    /**
     * Builds the ordinario request from the contributor data and five section modules. Each module
     * carries a debit total, a credit total and their difference, and saldoFinale is the sum of
     * the section differences. Any exception, apart from a birth-date ParseException, is logged
     * and gives null.
     */
    private RequestF24OrdinarioPaymentSimulationPayload buildOrdinarioPayload()
    {
        String rapportoId   = ((TasseLandingPageFragment)getParentFragment()).getSelectedRapportoId();

         RequestF24OrdinarioPaymentSimulationPayload payload;
        try {
            payload = new RequestF24OrdinarioPaymentSimulationPayload();
            payload.setDataPagamento(getDateFormat().parse(dataPagamento.getText().toString()).getTime());
            payload.setIdRapporto(rapportoId);

            DatiContribuenteRoot contribuenteRoot = new DatiContribuenteRoot();
                com.velvonia.model.networking.services.f24.DatiContribuente daticontribuente = new com.velvonia.model.networking.services.f24.DatiContribuente();


                        daticontribuente.setAnnoSolare(false);
                        daticontribuente.setCodiceAtto(codiceAtto.getText().toString());
                        daticontribuente.setCodiceFiscale(codiceFiscaleInput.getText().toString());
                        daticontribuente.setCodiceFiscaleCoobbligato(codiceCoobbligato.getText().toString());
                        daticontribuente.setCodiceUfficio(codiceUfficio.getText().toString());
                        if (isPartitaIva()) {
                            daticontribuente.setRagioneSociale(cognomeOrRagioneSociale.getText().toString());
                        } else
                        {
                            daticontribuente.setCognome(cognomeOrRagioneSociale.getText().toString());
                        }
                        // A birth date that fails to parse is sent as 0 here, instead of aborting
                        // the payload as in the semplificato builder.
                        try {
                            if (!StringUtils.isBlank(dataNascita.getText().toString())) {
                                daticontribuente.setDataNascita(getDateFormat().parse(dataNascita.getText().toString()).getTime());
                            } else {
                                daticontribuente.setDataNascita(Long.valueOf(0));
                            }
                        } catch (ParseException e) {
                            daticontribuente.setDataNascita(Long.valueOf(0));
                        }

                        daticontribuente.setComuneNascita(comuneNascita.getText().toString());
                        daticontribuente.setIdentificativoCoobbligato(codiceIdentificativo.getText().toString());
                        daticontribuente.setNome(nome.getText().toString());
                        daticontribuente.setSesso(selectedSesso);
                        daticontribuente.setProvinciaDomicilio(provinciaDomicilio.getText().toString());
                        daticontribuente.setComuneDomcilio(comuneDomicilio.getText().toString());
                        daticontribuente.setIndirizzoDomicilio(indirizzoDomicilio.getText().toString());
                        daticontribuente.setProvinciaNascita(provinciaNascita.getText().toString());

            contribuenteRoot.setDatiContribuente(daticontribuente);
            payload.setDatiContribuente(contribuenteRoot);

            // erario

            BigDecimal saldoFinale = new BigDecimal(0);

            ListModuloErario moduloErario = new ListModuloErario();
            List<ListModuloErarioVO> listErarioVo = new ArrayList<>();
            BigDecimal sommaA = new BigDecimal(0);
            BigDecimal sommaB = new BigDecimal(0);
            for (int i = 0; i < erarioVoList.size(); i++) {
                ListModuloErarioVO moduloErarioVO = erarioVoList.get(i);
                // Erario totals: A sums the debits and B the credits, with null amounts counting
                // as zero. Example: rows with debit 200 and credit 0, and with debit 0 and credit
                // 50, give A 200, B 50 and saldo AB 150.
                sommaA = sommaA.add((moduloErarioVO.getImportoDebito() != null) ? moduloErarioVO.getImportoDebito() : new BigDecimal(0));

                sommaB = sommaB.add((moduloErarioVO.getImportoCredito() != null) ? moduloErarioVO.getImportoCredito() : new BigDecimal(0));
                listErarioVo.add(moduloErarioVO);
            }
            saldoFinale = saldoFinale.add(sommaA.subtract(sommaB));
            moduloErario.setListaTributi(listErarioVo);
            moduloErario.setSaldoAB(sommaA.subtract(sommaB));
            moduloErario.setTotaleA(sommaA);
            moduloErario.setTotaleB(sommaB);
            // The erario codice atto and codice ufficio are read even while those fields are
            // hidden.
            moduloErario.setCodiceAtto(((TextView) erarioCodiceAttoComponent.getComponent()).getText().toString());
            moduloErario.setCodiceUfficio(((TextView) erarioCodiceUfficioComponent.getComponent()).getText().toString());
            payload.setListModuloErario(moduloErario);

            //I-L
            ListModuloInail moduloInail = new ListModuloInail();
            BigDecimal sommaI = new BigDecimal(0);
            BigDecimal sommaL = new BigDecimal(0);
            List<ListModuloInailVO> listModuloInailVO = new ArrayList<>();
            for (int i = 0; i < altriEntiVoList.size(); i++) {
                // Only INAIL-bodied wrappers go into the I/L totals. Altri enti wrappers from the
                // same list are summed later into M/N.
                if (altriEntiVoList.get(i).getBody() instanceof ListModuloInailVO) {
                    ListModuloInailVO moduloInailVO = (ListModuloInailVO) altriEntiVoList.get(i).getBody();
                    sommaI = sommaI.add((moduloInailVO.getImportoDebito() != null) ? moduloInailVO.getImportoDebito() : new BigDecimal(0));

                    sommaL = sommaL.add((moduloInailVO.getImportoCredito() != null) ? moduloInailVO.getImportoCredito() : new BigDecimal(0));
                    listModuloInailVO.add(moduloInailVO);
                }
            }
            moduloInail.setListModuloInail(listModuloInailVO);

            saldoFinale = saldoFinale.add(sommaI.subtract(sommaL));
            moduloInail.setSaldoIL(sommaI.subtract(sommaL));
            moduloInail.setTotaleI(sommaI);
            moduloInail.setTotaleL(sommaL);
            payload.setListModuloInail(moduloInail);

            ListModuloInps listModuloInps = new ListModuloInps();
            BigDecimal sommaC = new BigDecimal(0);
            BigDecimal sommaD = new BigDecimal(0);
            List<ListModuloInpsVO> listInpsVO = new ArrayList<>();
            // INPS rows give C from the debits and D from the credits. Example: after an erario
            // saldo of 150, one INPS row with debit 80 and no credit brings saldoFinale to 230
            // plus the INAIL difference.
            for (int i = 0; i < inpsVoList.size(); i++) {
                ListModuloInpsVO moduloInpsVO = inpsVoList.get(i);
                sommaC = sommaC.add((moduloInpsVO.getImportoDebito() != null) ? moduloInpsVO.getImportoDebito() : new BigDecimal(0));

                sommaD = sommaD.add((moduloInpsVO.getImportoCredito() != null) ? moduloInpsVO.getImportoCredito() : new BigDecimal(0));
                listInpsVO.add(moduloInpsVO);
            }
            listModuloInps.setListaContributi(listInpsVO);
            saldoFinale = saldoFinale.add(sommaC.subtract(sommaD));
            listModuloInps.setSaldoCD(sommaC.subtract(sommaD));
            listModuloInps.setTotaleC(sommaC);
            listModuloInps.setTotaleD(sommaD);
            payload.setListModuloInps(listModuloInps);

            // The module type here comes from the f24 package, while its rows are the scandoc
            // ListModuloRegioni objects the form edits. The two types share a simple name.
            com.velvonia.model.networking.services.f24.ListModuloRegioni moduloRegioni = new com.velvonia.model.networking.services.f24.ListModuloRegioni();
            BigDecimal sommaE = new BigDecimal(0);
            BigDecimal sommaF = new BigDecimal(0);
            List<ListModuloRegioni> listModuloRegioni = new ArrayList<ListModuloRegioni>();
            for (int i = 0; i < regioniVoList.size(); i++) {
                ListModuloRegioni moduloRegioniVO = regioniVoList.get(i);
                sommaE = sommaE.add((moduloRegioniVO.getImportoDebito() != null) ? moduloRegioniVO.getImportoDebito() : new BigDecimal(0));
                sommaF = sommaF.add((moduloRegioniVO.getImportoCredito() != null) ? moduloRegioniVO.getImportoCredito() : new BigDecimal(0));
                listModuloRegioni.add(moduloRegioniVO);
            }
            moduloRegioni.setListaTributi(listModuloRegioni);
            saldoFinale = saldoFinale.add(sommaE.subtract(sommaF));
            moduloRegioni.setSaldoEF(sommaE.subtract(sommaF));
            moduloRegioni.setTotaleE(sommaE);
            moduloRegioni.setTotaleF(sommaF);

            payload.setListModuloRegioni(moduloRegioni);


            ListModuloAltriEnti listModuloAltriEnti = new ListModuloAltriEnti();
            BigDecimal sommaM = new BigDecimal(0);
            BigDecimal sommaN = new BigDecimal(0);
            List<ListModuloAltriEntiVO> listModuloAltriEntiVOList = new ArrayList<>();
            for (int i = 0; i < altriEntiVoList.size(); i++) {
                if (altriEntiVoList.get(i).getBody() instanceof ListModuloAltriEntiVO) {
                    ListModuloAltriEntiVO moduloAltriEntiVO = (ListModuloAltriEntiVO) altriEntiVoList.get(i).getBody();
                    sommaM = sommaM.add((moduloAltriEntiVO.getImportoDebito() != null) ? moduloAltriEntiVO.getImportoDebito() : new BigDecimal(0));

                    sommaN = sommaN.add((moduloAltriEntiVO.getImportoCredito() != null) ? moduloAltriEntiVO.getImportoCredito() : new BigDecimal(0));
                    listModuloAltriEntiVOList.add(moduloAltriEntiVO);
                }
            }

            listModuloAltriEnti.setListmoduloAltriEnti(listModuloAltriEntiVOList);
            saldoFinale = saldoFinale.add(sommaM.subtract(sommaN));
            listModuloAltriEnti.setSaldoMN(sommaM.subtract(sommaN));
            listModuloAltriEnti.setTotaleM(sommaM);
            listModuloAltriEnti.setTotaleN(sommaN);

            payload.setListmoduloAltriEnti(listModuloAltriEnti);

            ListModuloImuAltriTributi moduloImuAltriTributi = new ListModuloImuAltriTributi();

            // An empty detrazione gives zero. Otherwise commas become dots before BigDecimal
            // parses the text, so 12,50 becomes 12.50, and non-numeric text aborts the payload.
            // The detrazione is stored on the module but is not subtracted from saldoFinale.
            final String detrazione = ((TextView) imuDetrazioneComponent.getComponent()).getText().toString();
            moduloImuAltriTributi.setDetrazione(((detrazione.isEmpty()) ? new BigDecimal(0) : new BigDecimal(((TextView) imuDetrazioneComponent.getComponent()).getText().toString().replaceAll(",", "."))));


            BigDecimal sommaG = new BigDecimal(0);
            BigDecimal sommaH = new BigDecimal(0);
            List<ListModuloImuAltriTributiVO> listImuVOList = new ArrayList<>();
            for (int i = 0; i < imuVoList.size(); i++) {
                ListModuloImuAltriTributiVO moduloImuVO = imuVoList.get(i);
                sommaG = sommaG.add((moduloImuVO.getImportoDebito() != null) ? moduloImuVO.getImportoDebito() : new BigDecimal(0));

                sommaH = sommaH.add((moduloImuVO.getImportoCredito() != null) ? moduloImuVO.getImportoCredito() : new BigDecimal(0));
                listImuVOList.add(moduloImuVO);
            }


            // IMU adds G minus H to saldoFinale, completing the sum of the five section
            // differences.
            saldoFinale = saldoFinale.add(sommaG.subtract(sommaH));
            moduloImuAltriTributi.setSaldoGH(sommaG.subtract(sommaH));
            moduloImuAltriTributi.setTotaleG(sommaG);
            moduloImuAltriTributi.setTotaleH(sommaH);

            moduloImuAltriTributi.setListaTributi(listImuVOList);
            payload.setListmoduloImuAltriTributi(moduloImuAltriTributi);
            payload.setSaldoFinale(saldoFinale);
        }catch (Exception e)
        {
            LogUtils.logThrowable(e);
            payload = null;
        }
        return payload;
    }

    /**
     * Unchecked cast of the stored bean. Callers must ask for a type that matches what onCreate
     * stored: the empty bean or a NewF24DettaglioBean.
     */
    @Override
    protected <T extends SaveOperationDettaglioBean> T getDettaglioBean()
    {
        return (T) dettaglio;
    }

    /**
     * Counts as one pending setup step and clears no field.
     */
    @Override
    public void clearForm()
    {
        onPendingLoadDone();
    }

    /**
     * Also counts only as one pending setup step.
     */
    @Override
    public void loadData()
    {
        onPendingLoadDone();
    }

    /**
     * decrementAndGet updates and reads in one atomic step. Together with the exact-zero test,
     * this lets only one call apply the dettaglio.
     */
    private void onPendingLoadDone()
    {
        if (pendingLoadCount.decrementAndGet() == 0)
        {

            if (!getDettaglioBean().isEmpty())
                applyDettaglio();

        }
    }

    /**
     * Restores a saved semplificato or manual transaction into the form. With an ordinario scan,
     * the fields are left as scanned. A non-empty bean is cast to NewF24DettaglioBean. When the
     * to-do entry marks the data complete, the method then shows loading and goes straight to
     * validation and the confirmation dialog.
     */
    private void applyDettaglio() {
        if (f24Ordinario == null) {
            SaveOperationDettaglioBean d = getDettaglioBean();
            if (!d.isEmpty()) {
                NewF24DettaglioBean dd = (NewF24DettaglioBean) d;
                if (hasF24(dd.getTransactionData())) {
                    identificativoOperazione.setText(dd.getTransactionData().getF24().getIdOperazione());
                }
                if (hasContribuente(dd.getTransactionData())) {
                    com.velvonia.model.networking.services.f24.DatiContribuente datiContribuente = dd.getTransactionData().getF24().getContribuente();
                    codiceFiscaleInput.setText(datiContribuente.getCodiceFiscale());
                    codiceUfficio.setText(datiContribuente.getCodiceUfficio());
                    codiceAtto.setText(datiContribuente.getCodiceAtto());
                    // A non-blank ragione sociale takes precedence over the cognome for the shared
                    // name field.
                    cognomeOrRagioneSociale.setText(StringUtils.isBlank(datiContribuente.getRagioneSociale())? datiContribuente.getCognome() : datiContribuente.getRagioneSociale());
                    nome.setText(datiContribuente.getNome());
                    provinciaNascita.setText(datiContribuente.getProvinciaNascita());
                    comuneNascita.setText(datiContribuente.getComuneNascita());
                    codiceIdentificativo.setText(datiContribuente.getIdentificativoCoobbligato());
                    codiceCoobbligato.setText(datiContribuente.getCodiceFiscaleCoobbligato());
                    if (!StringUtils.isBlank(datiContribuente.getSesso()) && sessoSpinner.getAdapter() != null && !sessoSpinner.getAdapter().isEmpty()) {
                        List<String> listaValoriSesso = Arrays.asList(getResources().getStringArray(R.array.sesso));
                        sessoSpinner.setSelection(listaValoriSesso.indexOf(datiContribuente.getSesso()) + 1);
                        selectedSesso = datiContribuente.getSesso();
                    }
                    // A stored time of zero or less means no date, so the field keeps its text.
                    if (datiContribuente.getDataNascita() > 0)
                        dataNascita.setText(getDateFormat().format(new Date(datiContribuente.getDataNascita())));
                    if ((dd.getTransactionData().getDataPagamento()) > 0) {
                        paymentDate = new Date(dd.getTransactionData().getDataPagamento());
                        // The saved date becomes the base for the next valid payment date, and
                        // setDateText decrements the counter once more, below zero.
                        setDateText(dataPagamento, DateUtils.getNextPaymentDate(paymentCalendarResponse.getPayload(), paymentDate));
                    }
                }
                if (hasMotivi(dd.getTransactionData())) {
                    List<MotivoPagamento> list = dd.getTransactionData().getF24().getListaMotiviPagamento();
                    motiviPagamento.clear();
                    // Saved rows are filtered to non-empty ones, and a new adapter over the same
                    // list replaces the old one. If every row was empty the list stays empty,
                    // unlike populateFromDocument, which adds a blank row.
                    motiviPagamento.addAll(filterMotivi(list));
                    MotiviPagamentoAdapter adapter = new MotiviPagamentoAdapter(getContext(), 0, F24Fragment.this, motiviPagamento);
                    motiviPagamentoAdapter = adapter;
                    adapter.setMotivi(motiviPagamento);
                    motiviPagamentoList.setAdapter(adapter);
                }
            }
        }
        if (getSimpleListaToDo() != null && getSimpleListaToDo().datiCompleti){
            TasseActivity.class.cast(getActivity()).showLoading();
            hideKeyboardAndNotify(TasseActivity.class.cast(getActivity()).getActionsListener());
        }
    }

    /**
     * Keeps the rows for which isMotivoNotEmpty holds, in their original order.
     */
    private List<MotivoPagamento> filterMotivi(List<MotivoPagamento> list) {
        List<MotivoPagamento> out = new ArrayList<>();
        for (MotivoPagamento m: list) {
            if (isMotivoNotEmpty(m))
                out.add(m);
        }
        return out;
    }

    /**
     * A row counts as filled when any text field is non-empty or any amount is non-null and
     * non-zero. Example: a row whose only value is a debit of 0.00 is empty, while a row with only
     * sezione set is kept.
     */
    private boolean isMotivoNotEmpty(MotivoPagamento motivo) {
        return  motivo != null && (
                hasText(motivo.getAcconto())||
                hasText(motivo.getAnnoRif())||
                hasText(motivo.getCodiceEnte())||
                hasText(motivo.getCodiceTributo())||
                isNonZero(motivo.getDetrazione())||
                hasText(motivo.getImmobiliVariati())||
                isNonZero(motivo.getImportoCredito())||
                isNonZero(motivo.getImportoDebito())||
                hasText(motivo.getNumeroImmobile())||
                hasText(motivo.getRateazioneMeseRif())||
                hasText(motivo.getRavv())||
                hasText(motivo.getSaldo())||
                hasText(motivo.getSezione()));
    }

    /**
     * TextUtils.isEmpty is true only for null and the empty string, so a lone space counts as
     * text.
     */
    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    private boolean isNonZero(BigDecimal value) {
        // compareTo ignores scale, so 0.00 counts as zero like ZERO.
        return value != null && value.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Each helper checks for null at every step down the chain: transaction data, then the F24
     * block, then the contributor or the motivi list.
     */
    private boolean hasContribuente(TransactionData td) {
        return hasF24(td) && td.getF24().getContribuente() != null;
    }

    private boolean hasMotivi(TransactionData td) {
        return hasF24(td) && td.getF24().getListaMotiviPagamento() != null;
    }

    private boolean hasF24(TransactionData data) {
        return data != null && data.getF24() != null;
    }

    /**
     * Returns the payer's rapporto from the saved dettaglio. Returns null when the bean is empty
     * or Payer.isRapportoSafe returns false for the payer.
     */
    @Override
    public Rapporto getRapporto3()
    {
        SaveOperationDettaglioBean d = getDettaglioBean();
        if (d.isEmpty())
            return null;
        NewF24DettaglioBean dd = (NewF24DettaglioBean) d;
        return (Payer.isRapportoSafe(dd.getPayer()))? dd.getPayer().getRapporto() : null;
    }

    /**
     * Merges the network details into the current contact and refills the F24 fields. The contatto
     * field must have been set beforehand.
     */
    @Override
    public void showContactDetails(ResponseGetDettagliContattoNetwork response) {
        contatto.setDetailsFromNet(response.getPayload());
        fillF24Fields(contatto);
    }

    /**
     * Uses only the contact's first F24 entry and copies its non-null values. Unlike the scanned
     * document, the birth date is formatted as stored, without an offset. Errors are logged under
     * the ImportaContatto tag and keep the fields filled up to that point.
     */
    private void fillF24Fields(Contatto contatto){
        try {
            List<F24> f24 = contatto.getF24();
            F24 f24Item = null;
            if (f24 != null && !f24.isEmpty()){
                f24Item = f24.get(0);
            }

            if (f24Item != null) {
                if (f24Item.getDataDiNascita() != null) {
                    dataNascita.setText(getDateFormat().format(new Date(f24Item.getDataDiNascita())));
                }
                if (f24Item.getProvinciaDiNascita() != null) {
                    provinciaNascita.setText(f24Item.getProvinciaDiNascita());
                }
                if (f24Item.getComuneDiNascita() != null) {
                    comuneNascita.setText(f24Item.getComuneDiNascita());
                }
                if (f24Item.getComuneDomicilio() != null) {
                    comuneDomicilio.setText(f24Item.getComuneDomicilio());
                }
                if (f24Item.getProvinciaDomicilio() != null) {
                    provinciaDomicilio.setText(f24Item.getProvinciaDomicilio());
                }
                if (f24Item.getCodiceFiscaleCoobbligato() != null) {
                    codiceCoobbligato.setText(f24Item.getCodiceFiscaleCoobbligato());
                }
                if (f24Item.getIndirizzoDomicilio() != null) {
                    indirizzoDomicilio.setText(f24Item.getIndirizzoDomicilio());
                }
                if (f24Item.getGenere() != null) {
                    String sesso = f24Item.getGenere();
                    if (sesso != null) {
                        List<String> listaValoriSesso = Arrays.asList(getResources().getStringArray(R.array.sesso));
                        sessoSpinner.setSelection(listaValoriSesso.indexOf(sesso) + 1);
                        selectedSesso = sesso;
                    }
                }
            }
        }
        catch (Exception e) {
            LogUtils.logError("ImportaContatto", e.getLocalizedMessage());
        }
    }

    /**
     * Fills codice fiscale, nome and cognome from a chosen contact and clears the birth data and
     * coobbligato identifiers. It then asks the listener to confirm the operation for the contact
     * id. Domicile fields are not cleared, and a null contact only drops the stored one.
     */
    public void setContatto(Contatto contatto) {
        if (contatto != null) {
            this.contatto = contatto;

            String codiceF = this.contatto.getCodiceFiscale();
            if (codiceF != null)
                codiceFiscaleInput.setText(codiceF);

            String nomeCont = this.contatto.getNome();
            if (nomeCont != null)
                nome.setText(nomeCont);

            String cognomeCont = this.contatto.getCognome();
            if (cognomeCont != null)
                cognomeOrRagioneSociale.setText(cognomeCont);


            dataNascita.setText("");
            provinciaNascita.setText("");
            comuneNascita.setText("");
            codiceIdentificativo.setText("");
            codiceCoobbligato.setText("");

            ((TasseActivity)getActivity()).getActionsListener().confirmOperation(getContext(), contatto.getIdContatto());

        } else {
            this.contatto = null;
        }
    }

    /**
     * Same basic copy as setContatto, without clearing any field or calling the listener.
     */
    public void fillBasicContatto(Contatto contatto) {
        if (contatto != null) {
            this.contatto = contatto;
            String codiceF = this.contatto.getCodiceFiscale();
            if (codiceF != null)
                codiceFiscaleInput.setText(codiceF);
            String nomeCont = this.contatto.getNome();
            if (nomeCont != null)
                nome.setText(nomeCont);
            String cognomeCont = this.contatto.getCognome();
            if (cognomeCont != null)
                cognomeOrRagioneSociale.setText(cognomeCont);
        }
    }

    private BirthDateValidator birthDateValidator = new BirthDateValidator();
    /**
     * Accepts an empty field, since emptiness is checked by NoEmptyFieldValidator in the same
     * chain. Otherwise the text must parse with the shared date format.
     */
    class BirthDateValidator extends AbstractBaseValidator {

        @Override
        public boolean validate(Object... obj) {
            boolean valid = true;
            String dateString = dataNascita.getText().toString();
            if (!dateString.isEmpty()){
                try {
                    Date date = getDateFormat().parse(dataNascita.getText().toString());
                    date.getTime();
                }catch (ParseException e) {
                    valid = false;
                }
            }
            return valid;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_tasse_data_di_nascita);
        }
    }


    /**
     * Keeps only letters of any script and Unicode space characters. Returning null keeps the
     * input unchanged; otherwise the filtered text replaces it, with spans copied when the source
     * is styled. Example: typing a1 b yields a b, and an apostrophe or hyphen is removed.
     */
    InputFilter letterOnlyFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            boolean keepOriginal = true;
            StringBuilder sb = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isAllowedChar(c))
                    sb.append(c);
                else
                    keepOriginal = false;
            }
            if (keepOriginal)
                return null;
            else {
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(sb);
                    TextUtils.copySpansFrom((Spanned) source, start, sb.length(),
                                            null, sp, 0);
                    return sp;
                } else {
                    return sb;
                }
            }
        }
        private boolean isAllowedChar(char c) {
            return Character.isLetter(c) || Character.isSpaceChar(c);

        }

    };

    /**
     * Passes the tasse functionality, ordinario flow and compile step names to
     * TealiumUtils.attachTealiumFeatures. onCreate calls it once for a scanned ordinario document.
     */
    protected void attachTealiumOrdinario() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),
                getString(R.string.tealium_flusso_name_f24_ordinario),
                getString(R.string.tealium_step_name_compila));
    }

    /**
     * Same call with the semplificato flow name, made by onCreate for a scanned semplificato
     * document.
     */
    protected void attachTealiumSemplificato() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),
                getString(R.string.tealium_flusso_name_f24_semplificato),
                getString(R.string.tealium_step_name_compila));
    }

    /**
     * Lets other code choose which view the keyboard listener re-focuses.
     */
    public void setFocusedView(View focusedView) {
        this.focusedView = focusedView;
    }
}

/*
 * Runs the amount-choice screen of a cardless ATM withdrawal. It reads the QR string, ATM info and
 * account list from its arguments, lets the user pick an account and then either tap one of four
 * quick amounts or open a custom-amount screen. Each amount is then checked against the ATM
 * cassettes, or passed to the activity for a QR scan. The presenter received in onPresenterReady
 * makes the simulation, confirmation, OTS, code and cancel calls, and it reaches the user through
 * the View methods here. The fields importo, idOp, atmInfo, qrCodeData and selectedRapporto carry
 * state from the amount choice to the simulation result and then to the check fragment that
 * collects the code. The toolbar cancel button, and the back key when no OTS fragment is on top,
 * both go through annullaOperazione, which sends a cancel request when a QR string is held and
 * then finishes the activity.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessFinishCallback;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessSceltaImportoContracts;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessSceltaImportoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.PrelievoCSA;
import com.velvonia.model.PrelievoCSAQueue;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATMPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulationPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
@WithPresenter(value = PrelievoCardlessSceltaImportoPresenter.class)
public class PrelievoCardlessSceltaImportoFragment extends PresenterHelperFragment implements PrelievoCardlessFinishCallback,
        PrelievoCardlessSceltaImportoContracts.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener, PrelievoCardlessOtsCheckFragment.PrelievoCardlessOtsCheckFragmentCallback {

    /**
     * Prefix made of the class's simple name plus ", ", put at the start of most log messages;
     * logTag is the bare simple name.
     */
    public static final String logPrefix = PrelievoCardlessSceltaImportoFragment.class.getSimpleName()+", ";
    public static final String logTag = PrelievoCardlessSceltaImportoFragment.class.getSimpleName();

    private PrelievoCardlessActivity.CardlessFrom cardlessFrom;

    /**
     * Presenter cast to its contract in onPresenterReady; every method below that calls it assumes
     * that callback has already run.
     */
    private PrelievoCardlessSceltaImportoContracts.ActionListener actionListener;

    /**
     * Account-choice widgets resolved in initLayoutComponents; the spinner and the single-account
     * text are the inner components of the two LabelledComponents.
     */
    private HeaderSpinner contoSpinner;
    private TextView contoSingoloText;
    private LinearLayout contoContainer;
    private LabelledComponent contoComponent;
    private LabelledComponent contoSingoloComponent;

    // Conto corrente/postepay selezionato
    private Rapporto selectedRapporto;

    /**
     * Inline error area; it is cleared on resume, on each spinner selection, on each amount click
     * and before opening the custom-amount screen.
     */
    private ErrorView errorView;

    /**
     * ATM details, taken from the arguments, from the simulation payload or from onActivityResult;
     * once set, callSimulation confirms the withdrawal directly instead of simulating it.
     */
    private ATMInfo atmInfo;
    private ArrayList<Rapporto> rapporti;
    private boolean multipleRapporti = false;
    /**
     * Index into rapporti, not a spinner position: the spinner position is this value plus one.
     */
    private int selectedPosition;

    /**
     * Amount in euros of the current attempt, truncated to int by callSimulation; it keeps 50
     * until the first call and feeds the check fragment, the OTS screen and the result screen.
     */
    private int importo = 50;

    /**
     * The four quick-amount buttons; their labels and listeners are set by
     * setImportiValuesAndListeners once the presenter is ready.
     */
    private View primoImporto;
    private View secondoImporto;
    private View terzoImporto;
    private View quartoImporto;

    /**
     * Raw QR string of the operation; it is parsed again each time it is needed for a presenter
     * call or a cancel request.
     */
    private String qrCodeData;
    /**
     * Operation id taken from the simulation payload and sent with the code in onOtpInserted.
     */
    private String idOp;
    private String authType;


    /**
     * Host activity cached in onCreate for the result-screen and access-point calls.
     */
    private PrelievoCardlessActivity activity;

    /**
     * Kept as a field so that onDestroyView can unregister the same instance that onCreateView
     * registered.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;


    /**
     * Picks the access point from the host when it is a PrelievoCardlessActivity; otherwise it
     * falls back to SCANSIONA.
     */
    public PrelievoCardlessSceltaImportoFragment() {
        if (getActivity() instanceof PrelievoCardlessActivity) {
            cardlessFrom = ((PrelievoCardlessActivity) getActivity()).getAccessPoint();
        } else {
            cardlessFrom = PrelievoCardlessActivity.CardlessFrom.SCANSIONA;
        }
    }

    /**
     * Packs the QR string, ATM info, account list and access point under the keys that
     * initFragmentArguments and the activity read back.
     */
    public static PrelievoCardlessSceltaImportoFragment newInstance(String qrCodeData, ATMInfo atmInfo, PrelievoCardlessActivity.CardlessFrom cardlessFrom, ArrayList<Rapporto> rapporti) {
        PrelievoCardlessSceltaImportoFragment fragment = new PrelievoCardlessSceltaImportoFragment();

        // Imposto i parametri
        Bundle arguments = new Bundle();
        arguments.putString("QRCODE_DATA", qrCodeData);
        arguments.putParcelable("PrelievoCardlessActivity_ATM_INFO", atmInfo);
        arguments.putParcelableArrayList("RAPPORTI_LIST",rapporti);
        arguments.putSerializable("PrelievoCardlessActivity_ACCESS_POINT", cardlessFrom);

        // Imposto gli argomenti nel fragment
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The quick amounts come from the presenter's queue, so the buttons are filled here rather
     * than in onCreateView; this relies on the views already having been looked up.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionListener = (PrelievoCardlessSceltaImportoContracts.ActionListener) presenter;
        setImportiValuesAndListeners();
    }

    /**
     * Tags the analytics step, turns on the activity's loading indicator and caches the host. The
     * cast makes a host other than PrelievoCardlessActivity throw a ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        if(tealiumUtils != null) {

            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_cardless),
                    getString(R.string.tealium_flusso_name_atm_smart),
                    getString(R.string.tealium_step_name_compila)
            );
        }

        showLoading();

        this.activity = (PrelievoCardlessActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prelievo_cardless_scelta_importo, container, false);

        // Another fragment added over page_container leaves this view in the container below it.
        // The view hides itself and its children from accessibility while it is not the top
        // fragment, and becomes important again once it is back on top.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if(getView() != null) {
                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof PrelievoCardlessSceltaImportoFragment) {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        };
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Order matters: the widgets must exist before the account branch touches them, and the
        // arguments must be read before rapporti is checked.
        initLayoutComponents(view);
        initFragmentArguments();
        // With more than one account a spinner is shown, and with exactly one that account is
        // picked silently. With a null or empty list the case is only logged and selectedRapporto
        // stays null, so a later amount click throws inside ContinuaListener.onClick, where the
        // exception is caught and logged.
        try {
            // Visualizza uno Spinner se la lista dei conti è di lunghezza >1
            // Se la lista dei conti è di lunghezza =1 seleziona l'unico conto
            if (rapporti != null && rapporti.size() > 1) {
                showRapportiSpinner();
            } else if (rapporti != null && rapporti.size() == 1) {
                showSingleRapporto();
            } else {
                LogUtils.logInfo("Cardless", logPrefix+ "- ERRORE - NESSUN CONTO ABILITATO");
            }
        } catch(Exception e) {
            LogUtils.logError("Cardless", "ERRORE: "+e.getMessage());
            LogUtils.logThrowable(e);
        }

        return view;
    }

    /**
     * Hides every account widget, including the single-account label, and makes the only account
     * the selection without asking the user.
     */
    private void showSingleRapporto() {
        // Nascondi i widgets relativi alla scelta del conto
        LogUtils.logInfo("Cardless", "PrelievoCardlessSceltaImportoFragment - ==1 drawTextView");
        this.multipleRapporti = false;
        this.contoContainer.setVisibility(View.GONE);
        this.contoComponent.setVisibility(View.GONE);
        this.contoSpinner.setVisibility(View.GONE);
        // Seleziona automaticamente l'unico rapporto
        this.selectedRapporto = rapporti.get(0);
        this.contoSingoloComponent.setVisibility(View.GONE);
    }

    public HeaderSpinner getContoSpinner() {
        return contoSpinner;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Uses the same offset as showRapportiSpinner: list index 2 selects spinner position 3. A
     * position outside rapporti throws before the spinner is touched.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.selectedRapporto = rapporti.get(position);
        contoSpinner.setSelection(position+1);
    }

    /**
     * Builds a header spinner over the accounts with a title derived from their types, then
     * preselects the preferred account. getPreferredRapportoIndex also sets selectedRapporto
     * before any selection event arrives.
     */
    private void showRapportiSpinner() {
        // Visualizza lo Spinner, nascondi il widget relativo al TextView
        LogUtils.logInfo("Cardless", "PrelievoCardlessSceltaImportoFragment - >1 createSpinnerRapporti()");
        this.multipleRapporti = true;

        // Read once and captured as a final value, so a change to the stored setting does not
        // affect an adapter that already exists.
        final boolean showBalance = isSaldoVisible();

        HeaderSpinnerAdapter<Rapporto> spinnerAdapter = new HeaderSpinnerAdapter<Rapporto>(
                getActivity(),
                android.R.id.text1,
                R.layout.item_conti_spinner,
                rapporti) {
                    // Labels an account with its trimmed nickname, or with its trimmed account
                    // number when the nickname is null or empty. The balance is appended when
                    // allowed: the pattern ###,##0.00 turns 1234.5 into 1,234.50 under an English
                    // locale, giving "Casa - 1,234.50€".
                    @Override
                    public String getItemText(int position) {
                        String result;

                        Rapporto rapportoCorrente = this.getItem(position);
                        // Accounts without display coordinates get the adapter's default label
                        // instead.
                        if (rapportoCorrente.getCoordinateDaVisualizzare() != null) {

                            // Nome conto
                            String accountName;
                            if(rapportoCorrente.getNickname() != null && !rapportoCorrente.getNickname().equals("")) {
                                accountName = rapportoCorrente.getNickname().trim();
                            } else {
                                accountName =
                                        rapportoCorrente.getCoordinateDaVisualizzare().getNumeroContoCorrente().trim();
                            }

                            // Saldo

                            if(showBalance) {

                                String saldoDisponibile = new DecimalFormat("###,##0.00").format(rapportoCorrente.getSaldoDisponibile());

                                // Assemblaggio stringa per spinner
                                result = accountName+" - "+saldoDisponibile+"€";

                            } else {
                                result = accountName;
                            }
                        } else {
                            result = super.getItemLabel(position);
                        }

                        return result;
                    }
        };

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.contoSpinner.setAdapter(spinnerAdapter);
        this.contoSpinner.setEnabled(true);
        this.contoSpinner.setVisibility(View.VISIBLE);

        // The same type description serves as the adapter header, the label above the component
        // and the dropdown prompt.
        String spinnerTitle = ATMSmartUtils.describeAccountTypes(rapporti);

        spinnerAdapter.setHeader(spinnerTitle);
        this.contoComponent.setLabelText(spinnerTitle);
        this.contoSpinner.setPrompt(spinnerTitle);

        final int preferredIndex = getPreferredRapportoIndex();

        // Imposta listener relativo alla selezione di un Item in Spinner
        contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                LogUtils.logInfo("Cardless", this.getClass().getSimpleName()+" ONITEMSELECTED - position:["+pos+"] - id:["+id+"]");
                selectedRapporto = rapporti.get(pos);
                selectedPosition = pos;
                errorView.clearErrors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.logInfo("Cardless", this.getClass().getSimpleName()+" ONNOTHINGSELECTED");
            }
        });
        // The spinner position is shifted by one from the list index, while selectedPosition keeps
        // the list index.
        this.contoSpinner.setSelection(preferredIndex + 1);
        this.selectedPosition = preferredIndex;
        this.contoSingoloComponent.setVisibility(View.GONE);
    }

    /**
     * Balances are shown by default. For a pre-login user the stored settings JSON decides: if
     * parsing yields null the balance is hidden, otherwise the saldoInPrelogin flag is followed.
     */
    private boolean isSaldoVisible() {
        boolean result = true;

        if(Repository.getInstance().isUserFromPreLogin2()) {
            // Leggo impostazioni da SharedPreferences
            String impostazioneSaldo = Repository.getInstance().readFirstStoredValue(getActivity());
            ImpostazioneSaldo impostazioni = JacksonUtils.fromJson(impostazioneSaldo, ImpostazioneSaldo.class);

            // Se le impostazioni non sono disponibili il saldo non viene mostrato
            if (impostazioni == null) {
                result = false;
            } else {
                boolean isVisibleFromPreLogin = impostazioni.getSaldoInPrelogin();
                result = isVisibleFromPreLogin;
            }
        }

        return result;
    }

    /**
     * Indica l'indice del rapporto preferito per l'operazione (default) in base alle preferenze utente o zero
     */
    public int getPreferredRapportoIndex() {

        ContextPojo context = new ContextPojo();

        if(Repository.getInstance().isUserFromPreLogin2()) {
            context.setPayload(SessionDataManager.getInstance().getPendingContextPayload());
        } else {
            context.setPayload(SessionDataManager.getInstance().getContextPayload());
        }

        int intOp = 11;
        String preferred = com.velvonia.model.networking.services.context.Rapporto.getRapportoPreferito(context, intOp);
        if(!StringUtils.isBlank(preferred)) {
            int i = 0;
            for (Rapporto r : rapporti) {
                if (r!= null && r.getId() !=null && r.getId().equals(preferred)) {
                    this.selectedRapporto = r;
                    return i;
                } else {
                    i++;
                }
            }
        }
        this.selectedRapporto = rapporti.get(0);
        return 0;
    }

    /**
     * Any failure, such as missing arguments, is logged and leaves the fields as they were;
     * rapporti may then be null and takes the no-account branch.
     */
    private void initFragmentArguments() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"initFragmentArguments()");
        try {
            this.atmInfo = getArguments().getParcelable("PrelievoCardlessActivity_ATM_INFO");
            this.qrCodeData = getArguments().getString("QRCODE_DATA");
            this.rapporti = getArguments().getParcelableArrayList("RAPPORTI_LIST");
        } catch(Exception e) {
            LogUtils.logError("Cardless", logPrefix+"ERRORE - initFragmentArguments(): "+e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Hides the toolbar confirm button, titles the toolbar and wires the cancel button to
     * BackListener, which cancels the operation and closes the activity.
     */
    private void initLayoutComponents(View view) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"initLayoutComponents()");
        // Configurazione toolbar
        Button confirmButton = (Button) view.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);

        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.atm_smart_title));
        toolbarTitle.setContentDescription(getString(R.string.atm_smart_content_descr));

        Button toolbarCancelButton = (Button) view.findViewById(R.id.toolbar_cancel_button);
        toolbarCancelButton.setText(R.string.annulla);
        toolbarCancelButton.setOnClickListener(new BackListener());

        errorView = (ErrorView) view.findViewById(R.id.error_view);


        contoContainer = (LinearLayout) view.findViewById(R.id.scelta_conto_container);
        contoComponent = (LabelledComponent) view.findViewById(R.id.id_conto);
        contoSpinner = (HeaderSpinner) contoComponent.getComponent();
        contoSingoloComponent = (LabelledComponent) view.findViewById(R.id.id_conto_singolo);
        contoSingoloText = (TextView) contoSingoloComponent.getComponent();

        // Configurazione bottone "Altro importo..."
        view.findViewById(R.id.altro_importo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorView.clearErrors();
                goToAltriImporti();
            }
        });

        this.primoImporto = view.findViewById(R.id.primo_importo);
        this.secondoImporto = view.findViewById(R.id.secondo_importo);
        this.terzoImporto = view.findViewById(R.id.terzo_importo);
        this.quartoImporto = view.findViewById(R.id.quarto_importo);
    }

    /**
     * esegue il fragment di Cardless per la scelta altri importi
     */
    private void goToAltriImporti() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"goToAltriImporti()");
        PrelievoCardlessAltriImportiFragment prelievoCardlessAltriImportiFragment;
        // Se c'è un codice QR disponibile, imposta il massimo importo per quel QR
        if(qrCodeData!=null) {
            final QRCodeData qrData = QRCodeData.createQRCodeDataFromString(qrCodeData);
            int importoMassimo = ATMSmartUtils.maxAmountForQRCode(qrData);
            prelievoCardlessAltriImportiFragment = PrelievoCardlessAltriImportiFragment.newInstance(importoMassimo);
        } else {
            prelievoCardlessAltriImportiFragment = PrelievoCardlessAltriImportiFragment.newInstance();
        }

        // The screen is added, not replaced, with a back-stack entry, so back returns here and the
        // back-stack listener hides this view from accessibility in the meantime.
        getFragmentManager().beginTransaction()
                .add(R.id.page_container, prelievoCardlessAltriImportiFragment)
                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .commit();
    }

    /**
     * Fills the four buttons with the most recent queue entries, newest first. An empty queue is
     * first seeded with 70, 100, 250, 500, which gives 500, 250, 100, 70 from left slot to right.
     * A two-entry queue [80, 120] shows 120 and 80, and the last two slots keep their defaults of
     * 100 and 70.
     */
    private void setImportiValuesAndListeners() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"setImportiValuesAndListeners()");
        final PrelievoCSAQueue prelievoCSAQueue;
        int primoImportoValore = 500;
        int secondoImportoValore = 250;
        int terzoImportoValore = 100;
        int quartoImportoValore = 70;

        prelievoCSAQueue = actionListener.getCardlessQueue();
        if (prelievoCSAQueue != null && prelievoCSAQueue.getItems() !=null) {
            if(prelievoCSAQueue.isEmpty()) {
                // Importi predefiniti se la coda è vuota
                prelievoCSAQueue.enqueue(new PrelievoCSA(70,(long)0));
                prelievoCSAQueue.enqueue(new PrelievoCSA(100,(long)1));
                prelievoCSAQueue.enqueue(new PrelievoCSA(250,(long)2));
                prelievoCSAQueue.enqueue(new PrelievoCSA(500,(long)3));
            }
            LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"setImportiValuesAndListeners(), prelievoCSAQueue not null and not empty");

            //primo posto pieno
            int lastItem = prelievoCSAQueue.getItems().size() - 1;
            //secondo posto pieno
            int lastItemMinus1 = prelievoCSAQueue.getItems().size() - 2;
            //terzo posto pieno
            int lastItemMinus2 = prelievoCSAQueue.getItems().size() - 3;
            //quarto posto pieno
            int lastItemMinus3 = prelievoCSAQueue.getItems().size() - 4;

            // Each slot uses the entry that many places from the end when the index is not
            // negative and the entry is not null; otherwise it keeps the default.
            primoImportoValore = lastItem >= 0 && prelievoCSAQueue.getItems().get(lastItem) != null ? prelievoCSAQueue.getItems().get(lastItem).getCsaCode() : primoImportoValore;
            secondoImportoValore = lastItemMinus1 >=0 && prelievoCSAQueue.getItems().get(lastItemMinus1)!=null ?  prelievoCSAQueue.getItems().get(lastItemMinus1).getCsaCode() : secondoImportoValore;
            terzoImportoValore = lastItemMinus2 >= 0 && prelievoCSAQueue.getItems().get(lastItemMinus2)!=null ? prelievoCSAQueue.getItems().get(lastItemMinus2).getCsaCode() : terzoImportoValore;
            quartoImportoValore = lastItemMinus3 >= 0 && prelievoCSAQueue.getItems().get(lastItemMinus3)!=null ? prelievoCSAQueue.getItems().get(lastItemMinus3).getCsaCode() : quartoImportoValore;
        }

        ((TextView)primoImporto.findViewById(R.id.primo_importo_text)).setText(primoImportoValore+"");
        ((TextView)secondoImporto.findViewById(R.id.secondo_importo_text)).setText(secondoImportoValore+"");
        ((TextView)terzoImporto.findViewById(R.id.terzo_importo_text)).setText(terzoImportoValore+"");
        ((TextView)quartoImporto.findViewById(R.id.quarto_importo_text)).setText(quartoImportoValore+"");

        // Each button gets its own ContinuaListener holding its value, and a spoken description
        // such as "250€, pulsante".
        primoImporto.setOnClickListener(new ContinuaListener(primoImportoValore));
        primoImporto.setContentDescription(primoImportoValore+"€, pulsante");

        secondoImporto.setOnClickListener(new ContinuaListener(secondoImportoValore));
        secondoImporto.setContentDescription(secondoImportoValore+"€, pulsante");

        terzoImporto.setOnClickListener(new ContinuaListener(terzoImportoValore));
        terzoImporto.setContentDescription(terzoImportoValore+"€, pulsante");

        quartoImporto.setOnClickListener(new ContinuaListener(quartoImportoValore));
        quartoImporto.setContentDescription(quartoImportoValore+"€, pulsante");
    }

    /**
     * Does nothing; loading is driven through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean show) {

    }

    /**
     * Presenter hook that shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),getContext());
    }

    /**
     * Presenter hook that shows the block-app dialog.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Presenter hook that shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * When atmInfo is already held, only the operation id is kept before moving to the OTS step.
     * Otherwise the payload's ATM info is stored and the cassettes are checked for importo. If
     * computeAvailableAmount returns 0, or more than the balance, the no-amount dialog appears. If
     * it returns 60 for importo 70, a dialog offers 60. On an exact match the OTS step follows. A
     * null response or payload, or no ATM info anywhere, does nothing.
     */
    @Override
    public void showSimulationResult(final String qrCodeString, ResponsePrelievoCardlessSimulation simulationResponse) {
        if(simulationResponse != null && simulationResponse.getPayload() != null) {
            final ResponsePrelievoCardlessSimulationPayload payload = simulationResponse.getPayload();

            if (atmInfo != null) {
                idOp = payload.getIdOp();
                handleOtsRequirement();
            } else if (payload.getAtmInfo() != null) {
                atmInfo = payload.getAtmInfo();
                // Effettua il calcolo della cassetta
                int amountReceived = ATMSmartUtils.computeAvailableAmount(atmInfo.getCassetteListClone(), importo);
                boolean noAmount = true;
                if (amountReceived > 0) {
                    noAmount = false;
                    // Controlla il saldo
                    if (selectedRapporto.getSaldoDisponibile() < amountReceived) {
                        noAmount = true;
                    }
                }
                if (noAmount) {
                    showNoAmountAvailable();
                } else if (amountReceived != this.importo) {
                    showAltroImportoDialog(amountReceived, qrCodeString, importo);
                } else {
                    idOp = payload.getIdOp();
                    handleOtsRequirement();
                }
            }
        }
    }

    /**
     * Reads the OTS flag from the tech payload of the simulation response stored by the presenter.
     * Any non-empty value other than "false", compared without case, requests an OTS; "FALSE" or
     * an empty string goes straight to the check view, as does a missing tech payload.
     */
    private void handleOtsRequirement() {
        final ResponsePrelievoCardlessSimulation simulationResponse = actionListener.getSimulationResponse();

        if(simulationResponse != null && simulationResponse.getTechPayload() != null) {
            String ots = simulationResponse.getTechPayload().getOTS();
            if (!ots.isEmpty() && !ots.equalsIgnoreCase("false")) {
                requestOts();
            } else {
                showCheckView();
            }
        } else {
            showCheckView();
        }
    }

    /**
     * Shows the requested and the dispensable amount. The first button opens the custom-amount
     * screen, and the second runs callSimulation with the dispensable amount, which becomes the
     * new importo.
     */
    private void showAltroImportoDialog(final int amountReceived, String qrCodeString, final Integer importo) {

        DialogUtils.showTwoButtonDialog(getFragmentManager(),
                getString(R.string.avviso),
                getString(R.string.atm_smart_scelta_dialog, importo, amountReceived),
                getString(R.string.prelievo_cardless_altro_importo),
                getString(R.string.conferma),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        goToAltriImporti();
                    }
                }, new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        callSimulation(amountReceived);
                    }
                });
    }

    /**
     * Every simulation failure goes through the critical-error path, which ends by closing or
     * restarting the activity.
     */
    @Override
    public void showSimulationError(ErrorPrelievoCardlessSimulation error, String qrCodeString) {
        showCriticalError(error);
    }

    /**
     * Hands the response, the amount, the ATM and the chosen account to the activity's result
     * screen.
     */
    @Override
    public void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation response) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"onPrelievoCardlessConfirmationReceived");

        // Vai alla schermata di esito
        activity.goToEsitoFragment(response, importo, atmInfo, selectedRapporto, "");
    }

    /**
     * Only the first ERROR entry is considered. Either login key leads to the PIN dialog,
     * BLOCKED_OTP to a restart dialog titled with the server message, and any other non-blank key
     * to the result screen by that key. A null entry or a blank key shows nothing. With no ERROR
     * entries the result screen gets the error's own message.
     */
    @Override
    public void showConfirmationError(ErrorPrelievoCardlessConfirmation error) {

        if(error.getReturnMessages() !=null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0) {
            ErrorNetwork.ERROR e = error.getReturnMessages().getERROR()[0];

            if (e != null && ("LOGIN_ERROR_1".equals(e.getMessageKey()) || "LOGIN_ERROR_SW_1".equals(e.getMessageKey()))
                    ) {
                showLoginErrorDialog(error);
            } else if (e != null && "BLOCKED_OTP".equals(e.getMessageKey())) {
                // OTP BLOCCATO: viene visualizzato un messaggio con il dialog
                String title = e.getMessage();

                DialogUtils.showRestartDialog(getFragmentManager(), getContext(), title);
            } else if(e != null && !StringUtils.isBlank(e.getMessageKey())) {
                activity.showEsitoFragment(e.getMessageKey());
            }

        } else {
            activity.showEsitoFragment(error.getMessage());
        }
    }

    /**
     * The error message is the lookup key into the PIN error map, falling back to the generic
     * wrong-PIN text. The exit button closes the activity only while the fragment is still
     * attached.
     */
    private void showLoginErrorDialog(ErrorPrelievoCardlessConfirmation error) {
        // Mostra il dialog di errore relativo al PIN sbagliato
        String message = ErrorMapUtils.pinErrors.containsKey(error.getMessage())
                ? ErrorMapUtils.pinErrors.get(error.getMessage()) : getActivity().getString(R.string.wrong_pin);
        String buttonMessage = getString(R.string.esci);

        DialogUtils.showDialogWithListener(getFragmentManager(), message, buttonMessage, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {

                if (getActivity() != null) {
                    // Chiudi activity
                    LogUtils.logInfo(logTag, " finishing activity...");
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * On dismissal, hands the parsed QR back to the presenter's processQrCode before closing the
     * activity.
     */
    private void showNoAmountAvailable() {
        DialogUtils.showMessageDialogWithListener(getFragmentManager(),
                getActivity(),
                getString(R.string.nessun_importo_disponibile),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        QRCodeData qrCodeData = QRCodeData.createQRCodeDataFromString(PrelievoCardlessSceltaImportoFragment.this.qrCodeData);
                        actionListener.processQrCode(getContext(), qrCodeData);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Annulla un'operazione identificata dal codice QR data
     * @param qrCodeData Il codice QR relativo all'operazione
     */
    private void annullaOperazione(String qrCodeData) {
        if(qrCodeData != null) {
            RequestAnnullaOperazioneATM annullaOperazioneATM = new RequestAnnullaOperazioneATM();

            RequestAnnullaOperazioneATMPayload annullaOperazioneATMPayload = new RequestAnnullaOperazioneATMPayload();
            annullaOperazioneATMPayload.setQRCodeData(QRCodeData.createQRCodeDataFromString(qrCodeData));
            annullaOperazioneATM.setPayload(annullaOperazioneATMPayload);

            actionListener.cancelOperation(annullaOperazioneATM, getContext());
        }

        // Chiudi activity
        getActivity().finish();
    }

    /**
     * Finish callback from the check flow; it cancels the ATM operation and closes the activity.
     */
    @Override
    public void onFinish() {
        annullaOperazione(qrCodeData);
    }

    public Rapporto getSelectedRapporto() {
        return selectedRapporto;
    }

    public ArrayList<Rapporto> getRapporti() {
        return rapporti;
    }

    /**
     * Tale metodo verifica che l'importo immesso sia congruo con quelli riportati dalla cassetta
     */
    public void checkImportoAndConfirm(double importoReceived, ATMInfo atmInfo, String qrCodeData) {
        if(this.atmInfo == null) {
            this.atmInfo = atmInfo;
        }
        if(this.qrCodeData == null) {
            this.qrCodeData = qrCodeData;
        }
        // Effettua il calcolo della cassetta
        int importoRicevuto = ATMSmartUtils.computeAvailableAmount(this.atmInfo.getCassetteListClone(), (int) importoReceived);
        boolean noAmount = true;
        if(importoRicevuto>0) {
            noAmount = false;
            // Controlla il saldo
            if(this.selectedRapporto.getSaldoDisponibile() < importoReceived) {
                noAmount = true;
            }
        }
        if(noAmount) {
            showNoAmountAvailable();
        } else if(importoRicevuto != (int) importoReceived) {
            showAltroImportoDialog(importoRicevuto, this.qrCodeData, (int) importoReceived);
        } else {
            callSimulation(importoReceived);
        }
    }

    /**
     * Used for access points other than SCANSIONA: it hides loading and asks the activity to scan
     * the QR for this amount and account, with this fragment as target and request code 2003, the
     * same code onActivityResult checks.
     */
    public void callConfirmation(double importoReceived) {
        try {

            hideLoading();

            ((PrelievoCardlessActivity) getActivity()).showScansioneQRFragment(importoReceived, selectedRapporto.getId(), selectedRapporto, this, 2003);
        } catch(Exception e) {
            LogUtils.logError("Cardless", logPrefix+"ERRORE: "+e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Stores the truncated amount (99.9 becomes 99), then confirms when the ATM is known, or
     * otherwise simulates with the QR string and the selected account id. A null selectedRapporto
     * throws here.
     */
    public void callSimulation(double importoRicevuto) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"callSimulation");

        importo = (int)importoRicevuto;
        hideLoading();

        if(atmInfo != null) {
            actionListener.confirmWithdrawal(getContext(), qrCodeData, importoRicevuto, selectedRapporto.getId(), atmInfo);
        } else {
            actionListener.simulateWithdrawal(getContext(), qrCodeData, importoRicevuto, selectedRapporto.getId());
        }
    }

    /**
     * Waits one second before announcing the screen title and "loading complete", then installs
     * the back-key handler. Any exception in the delayed task, such as getString on a fragment
     * already detached, is only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        errorView.clearErrors();
        // Accessibilità
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Object> messaggio = new ArrayList<>();
                    messaggio.add(getString(R.string.atm_smart_content_descr));
                    messaggio.add(",\n");
                    messaggio.add(getString(R.string.caricamento_coompletato_content_description));
                    messaggio.add("\n");
                    AccessibilityUtils.announceListOnView(getContext(),messaggio, getView());
                    setBackKeyListener();
                } catch(Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        }, 1000);
    }

    /**
     * Imposta un listener per l'evento relativo al premere il tasto "Indietro" sullo smartphone
     */
    private void setBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        if(getView() != null) {
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // When the OTS fragment is on top, back finishes the fragment that requested
                    // it, whether the scan fragment or a fragment of this type. Otherwise the
                    // operation held here is cancelled and the activity closes.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // Controlla se il fragment visibile è quello di richiesta codice OTS
                        // Se lo è, chiude l'operazione del fragment chiamante
                        Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);
                        if(fragment != null && fragment instanceof PrelievoCardlessOtsCheckFragment) {
                            PrelievoCardlessOtsCheckFragment otsFragment = PrelievoCardlessOtsCheckFragment.class.cast(fragment);
                            Fragment caller = otsFragment.getTargetFragment();

                            if (caller != null) {
                                if(caller instanceof PrelievoCardlessScansioneQRFragment) {
                                    PrelievoCardlessScansioneQRFragment callerFragment = PrelievoCardlessScansioneQRFragment.class.cast(caller);
                                    callerFragment.onFinish();
                                } else if(caller instanceof PrelievoCardlessSceltaImportoFragment) {
                                    PrelievoCardlessSceltaImportoFragment callerFragment = PrelievoCardlessSceltaImportoFragment.class.cast(caller);
                                    callerFragment.onFinish();
                                }
                            }

                        } else {
                            annullaOperazione(qrCodeData);
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Picks up the ATM info and QR string returned by the scan flow started in callConfirmation,
     * so a later callSimulation confirms rather than simulates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2003 &&
                resultCode == Activity.RESULT_OK && data != null) {

            atmInfo = data.getParcelableExtra("PrelievoCardlessActivity_ATM_INFO");
            qrCodeData = data.getStringExtra("QRCODE_STRING");
        }
    }

    /**
     * Unregisters the listener added in onCreateView so that it no longer touches this fragment's
     * view after it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /**
     * Tells the presenter to reset its cardless flow whenever this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onDestroy");
        // Resetta il flusso
        actionListener.resetFlow();
    }

    /**
     * Delegates to the activity's loading indicator only when the host is a
     * PrelievoCardlessActivity.
     */
    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"hideProgress called");
        if(getActivity() instanceof PrelievoCardlessActivity) {
            ((PrelievoCardlessActivity)getActivity()).showLoading();
        }
    }

    /**
     * Announces the wait message, hides the activity's indicator, then puts the calling thread to
     * sleep for 500 ms. From a click handler that is the main thread, and onOtpInserted calls this
     * twice on its normal path.
     */
    @Override
    public void hideLoading() {
        AccessibilityUtils.announceOnView(getContext(), getString(R.string.attendere_prego), getView());
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"showProgress called");
        if(getActivity() instanceof PrelievoCardlessActivity){
            ((PrelievoCardlessActivity)getActivity()).hideLoading();
        }

        // Attende 500 ms
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fragment's own context, which is null once it is detached.
     */
    @Override
    public Context getApplicationContext() {
        return getContext();
    }

    @Override
    public void showNetworkError() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+"showNetworkError called");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getString(R.string.generic_error_message));
    }

    public void requestOts() {

        actionListener.requestOts();
    }

    /**
     * Opens the OTS fragment with this fragment as its target. It passes the amount as text, the
     * ATM address as "street, town", and prompts formatted with the phone number and the
     * presenter's cardless code. atmInfo must be non-null. commitAllowingStateLoss lets it run
     * after state is saved, at the cost of losing the transaction on restore.
     */
    @Override
    public void showOtsCheck(String cellulare){
        PrelievoCardlessOtsCheckFragment fragment = PrelievoCardlessOtsCheckFragment.newInstance(this,"" + importo, atmInfo.getStreetAddress()+", "+ atmInfo.getTown(), String.format(getString(R.string.proseguire_ots_check_prelievo_cardless), cellulare), getString(R.string.item_pre_login_atm_smart), 0, String.format(getString(R.string.insert_code_ots_check_prelievo_cardless),actionListener.getCardlessCode()));
        getFragmentManager().beginTransaction().add(R.id.page_container, fragment, PrelievoCardlessOtsCheckFragment.TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Hands the QR back to the presenter, then maps the first error key to a message. One specific
     * key gets a choice between exit and rescan, where rescan starts a new
     * PrelievoCardlessActivity with the same access point and closes this one. Every other key, or
     * none at all, gets a single exit button.
     */
    public void showCriticalError(ErrorNetwork error) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - showCriticalError called");

        QRCodeData qrCodeData = QRCodeData.createQRCodeDataFromString(this.qrCodeData);
        actionListener.processQrCode(getContext(), qrCodeData);

        String errorCode = null;
        if(error!=null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0){
            errorCode = error.getReturnMessages().getERROR()[0].getMessageKey();
        }
        String message = ATMSmartUtils.getErrorMessage(getContext(),errorCode);
        if (errorCode != null && errorCode.equals("CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33")){
            DialogUtils.showTwoButtonDialog(
                    getFragmentManager(),
                    "",
                    message,
                    "Esci",
                    "Ripeti scansione",
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            getActivity().finish();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            Intent atmSmartIntent = new Intent(getActivity(),PrelievoCardlessActivity.class);
                            atmSmartIntent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", activity.getAccessPoint());
                            startActivity(atmSmartIntent);
                            getActivity().finish();
                        }
                    }
            );
        } else {
            DialogUtils.showDialogWithListener(
                    getFragmentManager(),
                    message,
                    getString(R.string.esci),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            if (getActivity() != null) {
                                // Chiudi activity
                                LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix + " finishing activity...");
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    /**
     * Treats the string as an OTP generated silently and submits it with type SW; the log masks
     * the value.
     */
    @Override
    public void showMessage(String otp) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onSilentOTPGenerated: otp[***]");

        onOtpInserted(otp, "SW");
    }

    /**
     * Code typed by the user, or a fingerprint token from showCancelDone, submitted with type TC.
     */
    @Override
    public void onOtpComplete(String code) {
        onOtpInserted(code, "TC");
    }

    /**
     * Maps SW to PIN, TC to TOUCH and anything else to an empty string, then sends the operation
     * id and the code through the presenter. An IllegalStateException during the send reopens the
     * check view after 500 ms.
     */
    private void onOtpInserted(final String otp, String type) {
        LogUtils.logInfo("Cardless", logTag+" - onOtpInserted");
        hideLoading();

        try {
            LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onOtpInserted, calling getInfoATMExecution... otp[***], idOp["+idOp+"], mAuthTye["+type+"]");

            if(type.equalsIgnoreCase("SW")) {
                this.authType = "PIN";
            } else if(type.equalsIgnoreCase("TC")) {
                this.authType = "TOUCH";
            } else {
                this.authType = "";
            }
            actionListener.sendCardlessCode(getContext(), idOp, otp);
            hideLoading();
        } catch(IllegalStateException e) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("Cardless", logTag+" - retry to showCheckView()");
                    showCheckView();
                }
            }, 500);
        }
    }

    /**
     * Cancellation from the check fragment closes the activity without sending a cancel request,
     * unlike onCancelled(int).
     */
    @Override
    public void onCancelled() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onOpCancelled");
        getActivity().finish();
    }

    /**
     * The PIN from the check fragment starts the cardless simulation through the presenter.
     */
    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onPinInserted pin[***]");
        actionListener.startCardlessSimulation(getContext(), pin);
    }

    /**
     * On fingerprint success, authType is set to TC, but onOtpInserted then overwrites it with
     * TOUCH before the token is sent. On failure the fallback is the check view, through
     * showSummary.
     */
    @Override
    public void showCancelDone() {

        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                authType = "TC";
                onOtpComplete(token);
            }

            @Override
            public void onFailure() {
                showSummary();
            }
        });

        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Fallback when the fingerprint fails: the regular check view.
     */
    @Override
    public void showSummary() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - onFingerprintFailed, showing checkView...");
        showCheckView();
    }

    /**
     * Click handler for one quick amount. An amount above the selected account's balance only
     * shows the inline error: with a balance of 80, a 100 button is rejected, while a balance of
     * exactly 100 passes. SCANSIONA goes through the cassette check; every other access point goes
     * to callConfirmation.
     */
    public class ContinuaListener implements View.OnClickListener {

        double importoRicevuto;

        public ContinuaListener(double importo) {
            this.importoRicevuto = importo;
        }

        @Override
        public void onClick(View view) {
            try {
                if (getActivity() instanceof PrelievoCardlessActivity) {
                    errorView.clearErrors();
                    // Controlla se la cifra immessa rientra negli importi disponibili in quel conto
                    if (!(importoRicevuto <= selectedRapporto.getSaldoDisponibile())) {
                        errorView.showError(getString(R.string.cardless_importo_non_sufficiente));
                        return;
                    }

                    // Controlla il tipo di origine del prelievo cardless
                    if(((PrelievoCardlessActivity)getActivity()).getAccessPoint() == PrelievoCardlessActivity.CardlessFrom.SCANSIONA) {
                        // Verifica l'importo rispetto alle cassette dell'ATM
                        checkImportoAndConfirm(importoRicevuto, atmInfo, qrCodeData);
                    } else {
                        callConfirmation(importoRicevuto);
                    }
                } else {
                    // A host that is not a PrelievoCardlessActivity ends up in the catch below, so
                    // the click is only logged.
                    throw new Exception();
                }
            } catch (Exception e) {
                LogUtils.logError("Cardless", logPrefix+"ERRORE: "+e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Toolbar cancel: cancels the operation for the held QR string and closes the activity.
     */
    public class BackListener implements View.OnClickListener {

        public BackListener() {
        }

        @Override
        public void onClick(View view) {
            annullaOperazione(qrCodeData);
        }
    }

    /**
     * Stores the confirmed code in the presenter and moves to the check view; the request code is
     * ignored.
     */
    @Override
    public void onCodeConfirmed(int requestCode, String confirmationCode) {
        actionListener.storeCode(confirmationCode);
        showCheckView();
    }

    /**
     * Sets authType to PS when the presenter has no pending operation and to SW when it has one.
     * It then adds the check fragment for the current importo, with this fragment as both callback
     * and finish callback, and turns loading on.
     */
    public void showCheckView() {
        LogUtils.logInfo("Cardless", PrelievoCardlessSceltaImportoFragment.logPrefix+" - showCheckView");
        if(!actionListener.hasPendingOperation()) {
            this.authType = "PS";
        } else {
            this.authType = "SW";
        }

        CheckFragmentPrelievoCardless checkFragment = CheckFragmentPrelievoCardless.newInstance(importo);
        checkFragment.setCallback(this);
        checkFragment.setFinishCallback(this);
        showLoading();

        getFragmentManager().beginTransaction().add(R.id.page_container, checkFragment,
                CheckFragmentPrelievoCardless.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Cancellation with a request code goes through onFinish, so a cancel request is sent before
     * the activity closes.
     */
    @Override
    public void onCancelled(int requestCode) {
        this.onFinish();
    }

    /**
     * Reruns callSimulation with the current amount; with atmInfo already set, that means another
     * confirmWithdrawal call.
     */
    @Override
    public void onSendNewRequested(int requestCode) {
        callSimulation(this.importo);
    }
}

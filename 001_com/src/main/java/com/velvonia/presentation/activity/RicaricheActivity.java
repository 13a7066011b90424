/*
 * Runs the mobile-phone and prepaid-card top-up flow as a stack of fragments inside one container,
 * ricarica_prepagata_page_container. onCreate reads the intent extras (landing mode, an optional
 * address-book contact with its number or card, the chosen account), obtains the presenter and
 * adds the landing page. The presenter then calls the view methods below. These forward data to
 * whatever fragment sits in the container, push summary, OTS, check, outcome or error pages, and
 * toggle two progress views. State gathered along the way is read by later steps: contextPojo from
 * showContext, dataCard, the last CheckFragment and paymentMode. Fragments reach it through the
 * public getters.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.presenters.RicarichePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.IspHeader;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.OTSFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.operazionipagamento.RicaricheLandingPageFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaCellulareCompletedFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaCellulareRiepilogoFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaEsitoNegativoFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaPrepagataCompletedFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaPrepagataFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricaPrepagataRiepilogoFragment;
import com.velvonia.presentation.fragment.ricariche.RicaricheOperationTypeFragment;
import com.velvonia.presentation.fragment.ricariche.RicarichePageFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * In questa activity viene presentata la pagina per la ricarica di cellulari e carte prepagate. La pagina iniziale
 * ({@link RicaricheLandingPageFragment}) viene aperta in base al {@link LANDING_MODE} ricevuto negli extras;
 * riepiloghi ed esiti vengono mostrati nello stesso contenitore.
 */
@WithPresenter(value = RicarichePresenter.class)
public class RicaricheActivity extends AbstractCardFluxActivity implements RicaricheContracts.View {

    /**
     * Modalità con cui viene aperta la landing page, letta dagli extras.
     */
    public enum LANDING_MODE implements Serializable {
        /**
         * Read in onCreate from the serializable stored in the "LANDING_MODE" bundle; when that
         * bundle is missing, RICARICA_CELLULARE is used.
         */
        RICARICA_CELLULARE, RICARICA_PREPAGATA
    }

    /**
     * Mobile top-up being assembled. It is seeded from the mobile address-book bundle in onCreate.
     * showMobileSimulation later writes operator, amount, number and nickname into it, creating it
     * if it is still null.
     */
    private RicaricaCellulare ricaricaCellulare;
    /**
     * Set only from the RUBRICA_RICARICA_PREPAGATA bundle, and stays null for every other entry
     * path.
     */
    private String numeroPrepagata;
    private String idRapportoCarta;
    /**
     * Never null once onCreate has passed its defaulting step, unless an exception interrupts
     * onCreate before that step.
     */
    private LANDING_MODE landingMode;
    /**
     * The presenter cast to the contract interface. initPresenter sets it, and onResume and
     * onPause call initPresenter again if it is still null.
     */
    private RicaricheContracts.ActionsListener actionsListener;
    /**
     * Plain progress view, toggled by hideLoading and clearFields only while no CheckFragment is
     * visible.
     */
    private View progressView;
    /**
     * Second progress view, toggled independently by showContinuousProgress and showEmptyState.
     */
    private View continuousProgressView;
    /**
     * Contact chosen in the address book. Whenever a contact is set and a presenter exists,
     * checkNumber is requested with its id.
     */
    private Contatto contact;
    private RicaricheLandingPageFragment landingPageFragment;
    private String contoScelto = null;
    /**
     * True only when a non-null Contatto arrived in either address-book bundle.
     */
    private boolean contactLoaded = false;
    private boolean confirmationPending = false;
    /**
     * Starts true. It becomes false as soon as the mobile address-book bundle is present, even
     * when that bundle carries no Contatto.
     */
    private boolean manualEntry = true;
    private ShakeEventListener shakeListener;
    /**
     * The last CheckFragment shown by replaceFragment. Progress, outcome and error handling go
     * through it while it is visible.
     */
    private CheckFragment checkFragment;
    public boolean fromPrelogin = false;

    /**
     * Stored by showContext. It supplies the payload to both summary pages, the customer phone for
     * the OTS title and the nickname for the mobile top-up; until it arrives, all of these receive
     * null or are skipped.
     */
    private ContextPojo contextPojo;
    /**
     * Written through setDataCard. showPrepaidCompletedPage reads the card description and holder
     * from it.
     */
    public ResponseGetDataCard dataCard;
    public String savedString;
    /**
     * Last prepaid simulation response, stored by showPrepaidSimulation before any page change.
     */
    public ResponseSimulaRicaricaPrepagataNetwork prepaidSimulation;
    private String rapportoFromFab;

    /**
     * "SW" or "PS" is chosen in replaceFragment from isSimulationValid, and "TC" is set on
     * fingerprint success. It is null until one of these paths runs, and the latest path wins.
     */
    private String paymentMode;

    public String getRapportoFromFab() {
        return rapportoFromFab;
    }

    /**
     * Read from the intent on every call, so it returns null when the intent lacks the
     * "dettaglioListaToDo" extra.
     */
    public ListaToDo.SimpleListaToDo getListaToDoDetail() {
        return getIntent().getParcelableExtra("dettaglioListaToDo");
    }

    /**
     * Numeric ids of the two operation types, taken from the enum so they follow any change to its
     * ids.
     */
    public static class Constants {

        public static final int cellOpTypeCode = RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_CELL_OP_TYPE.getId();
        public static final int prepaidOpTypeCode = RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_PREPAGATA_OP_TYPE.getId();
    }

    public RicaricaCellulare getRicaricaCellulare() {
        return ricaricaCellulare;
    }

    public String getNumeroPrepagata() {
        return numeroPrepagata;
    }

    public boolean isContactLoaded() {
        return contactLoaded;
    }

    public boolean isConfirmationPending() {
        return confirmationPending;
    }

    public void setConfirmationPending(boolean confirmationPending) {
        this.confirmationPending = confirmationPending;
    }

    public boolean isManualEntry() {
        return manualEntry;
    }

    /**
     * No screen title is supplied; the landing and operation fragments provide their own headings.
     */
    @Override
    public String getScreenTitle() {
        return null;
    }

    /**
     * The whole extras parsing and layout setup runs inside one try block, so any exception is
     * logged and swallowed; the activity then stays open, possibly without its layout or landing
     * page. The shake listener is built after and outside that block, so it exists for onResume
     * and onPause even when setup fails.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Assigned only when the extra is present; otherwise rapportoFromFab keeps its null
            // default.
            if (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null){
                rapportoFromFab = getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
            }

            LogUtils.logInfo("Ricariche", "RicaricheActivity - onCreate");
            Bundle extras = getIntent().getExtras();
            // Defaults to false when the intent does not carry the flag.
            fromPrelogin = getIntent().getBooleanExtra("fromPrelogin", false);
            if (extras != null) {
                // All address-book handling is nested under the LANDING_MODE bundle. Without it,
                // both RUBRICA bundles are ignored and only CONTO_SCELTO is read.
                if (extras.getBundle("LANDING_MODE") != null) {
                    landingMode = (LANDING_MODE) extras.getBundle("LANDING_MODE").getSerializable("LANDING_MODE");
                    if (extras.getBundle("RUBRICA_RICARICA_CELLULARE") != null) {
                        // The parcelable carried as NUMERO_TELEFONO_OBJ becomes the working
                        // top-up. The branches below write operator and number into this same
                        // object.
                        ricaricaCellulare = extras.getBundle("RUBRICA_RICARICA_CELLULARE").getParcelable("NUMERO_TELEFONO_OBJ");
                        // Read from the top-level extras, not from the address-book bundle. It
                        // selects which of the contact's numbers to use and defaults to the first,
                        // index 0.
                        int indexSceltaNumeroCellulare = extras.getInt("SCELTA_NUMERO_INDEX", 0);
                        Contatto contattoFromBundle = extras.getBundle("RUBRICA_RICARICA_CELLULARE").getParcelable("CONTATTO_OBJ");
                        this.manualEntry = false;
                        if (contattoFromBundle != null) {

                            // First case: an internal contact whose phone list is longer than the
                            // index. For example, index 1 with two numbers passes the size check
                            // and the second number becomes the top-up number.
                            if (contattoFromBundle.isInterno() && contattoFromBundle.getNumeriTelefono() != null
                                    && contattoFromBundle.getNumeriTelefono().size() > indexSceltaNumeroCellulare) {

                                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", step 1, IS INTERNO size of getNumeriTelefono[" + contattoFromBundle.getNumeriTelefono().size() + "] >= indexSceltaNumeroCellulare[" + indexSceltaNumeroCellulare + "] ");
                                ricaricaCellulare.setCellulare(contattoFromBundle.getNumeriTelefono().get(indexSceltaNumeroCellulare));
                            } else if (!contattoFromBundle.isInterno() && contattoFromBundle.getRicaricaCellulare() != null && contattoFromBundle.getRicaricaCellulare().size() > 0 && contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare) != null) {

                                // Second case: an external contact with a non-empty list of saved
                                // top-ups and a non-null entry at the chosen index. Operator and
                                // number are taken from that entry.
                                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", step 2, NOT INTERNO contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare)[" + contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare));
                                // The operator is copied only when the saved entry has one;
                                // otherwise the operator already in NUMERO_TELEFONO_OBJ is kept.
                                if (contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getOperatore() != null) {

                                    LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", step 3, NOT INTERNO prendo operatore dal contatto");
                                    ricaricaCellulare.setOperatore(contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getOperatore());
                                }

                                if (contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getCellulare() != null && contattoFromBundle.getRicaricaCellulare().size() > 0) {
                                    // The number is copied only when the saved entry's number is
                                    // non-empty and the top-up has no number yet. A number already
                                    // present in NUMERO_TELEFONO_OBJ therefore takes precedence.
                                    if ((!contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getCellulare().equals("")) && (ricaricaCellulare.getCellulare() == null || ricaricaCellulare.getCellulare().equals(""))) {

                                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", step 4, NOT INTERNO prendo cellulare dalla sezione ricaricaCellulare.getCellulare[" + contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getCellulare() + "]");
                                        ricaricaCellulare.setCellulare(contattoFromBundle.getRicaricaCellulare().get(indexSceltaNumeroCellulare).getCellulare());
                                    }
                                }
                            } else if (contattoFromBundle.getNumeriTelefono() != null && contattoFromBundle.getNumeriTelefono().size() > 0 && !contattoFromBundle.getNumeriTelefono().get(indexSceltaNumeroCellulare).equals("")) {

                                // Fallback when neither case above matched: the number at the
                                // chosen index of the plain phone list, provided that entry is not
                                // empty.
                                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", step 5, NOT INTERNO prendo cellulare dalla NumeriTelefono[" + contattoFromBundle.getNumeriTelefono().get(indexSceltaNumeroCellulare) + "]");
                                ricaricaCellulare.setCellulare(contattoFromBundle.getNumeriTelefono().get(indexSceltaNumeroCellulare));
                            } else {

                                // No number was found. The contact is still stored below, so the
                                // page can show it with an empty number.
                                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + ", non sono riuscito a trovare alcun numero di telefono all'interno del bean");
                            }
                            // Reached in all four cases above, so any non-null contact is kept and
                            // flagged as loaded, whichever number source was used.
                            contact = contattoFromBundle;
                            contactLoaded = true;
                        }

                    } else if (extras.getBundle("RUBRICA_RICARICA_PREPAGATA") != null) {

                        // The prepaid bundle gives the card number and the card relationship id
                        // independently of the contact, so both can be set even when CONTATTO_OBJ
                        // is null.
                        Contatto contactFromBundle = extras.getBundle("RUBRICA_RICARICA_PREPAGATA").getParcelable("CONTATTO_OBJ");
                        numeroPrepagata = extras.getBundle("RUBRICA_RICARICA_PREPAGATA").getString("NUMERO_PREPAGATA_PARAM");
                        idRapportoCarta = extras.getBundle("RUBRICA_RICARICA_PREPAGATA").getString("ID_RAPPORTO_CARTA");
                        if (contactFromBundle != null) {

                            contact = contactFromBundle;
                            contactLoaded = true;
                        }
                    }
                    LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - Recupero extras");
                }

                // Only read when extras exist. The default passed is read from the same intent
                // extras under the same key, so a missing key leaves contoScelto null.
                contoScelto = extras.getString("CONTO_SCELTO", getIntent().getStringExtra("CONTO_SCELTO"));
            }
            // Intents without a LANDING_MODE bundle open the mobile top-up page.
            if (landingMode == null)
                landingMode = LANDING_MODE.RICARICA_CELLULARE;
            // Runs after the contact has been parsed, so the presenter can immediately be asked to
            // check the address-book contact's number.
            initPresenter();
            setContentView(R.layout.activity_ricariche);
            // Window enter transitions exist from Lollipop onward; for older versions, finish
            // applies a matching slide-out animation instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
                getWindow().setEnterTransition(slide);
            }

            // Looked up after setContentView, because the views only exist once the layout is
            // inflated.
            progressView = findViewById(R.id.ricarica_prepagata_indeterminate_progress);
            continuousProgressView = findViewById(R.id.ricarica_prepagata_indeterminate_continuous_progress);
            // The landing page is added only on first creation. After recreation the
            // FragmentManager restores the container, but the landingPageFragment field stays
            // null. getLandingPageFragment then returns null and showDataCard forwards nothing.
            if (savedInstanceState == null) {
                landingPageFragment = RicaricheLandingPageFragment.newInstance();
                // RICARICA_CELLULARE maps to the mobile operation type, and any other mode falls
                // to the prepaid type.
                if (landingMode == LANDING_MODE.RICARICA_CELLULARE) {
                    landingPageFragment.setOperationType(RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_CELL_OP_TYPE);
                } else
                    landingPageFragment.setOperationType(RicaricheOperationTypeFragment.RicaricheOperationTypes.RICARICA_PREPAGATA_OP_TYPE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.ricarica_prepagata_page_container, landingPageFragment)
                        .commit();
            }
        } catch (Exception e) {
            // Only logged; the activity is left in whatever partial state the failure produced.
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - ERRORE! - " + e.getMessage());
            LogUtils.logThrowable(e);
        }
        shakeListener = new ShakeEventListener(this,
                new ShakeEventListener.ShakeListener() {
                    @Override
                    public void onShake(int count) {
                        // Shakes are ignored entirely while accessibility is enabled. Otherwise
                        // every shake logs a warning, but assistance opens only when the reported
                        // count exceeds 2. For example, it opens on the third shake and not on the
                        // first or second.
                        if (!AccessibilityUtils.isAccessibilityEnabled(RicaricheActivity.this)) {
                            LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + RicaricheActivity.this.getClass().getSimpleName());
                            if (count > 2) {
                                openAssistance();
                            }
                        }
                    }
                });
    }

    private void initPresenter() {
        actionsListener = (RicarichePresenter) getPresenter();
        if (contact != null) {
            actionsListener.checkNumber(contact.getIdContatto());
        }
    }

    /**
     * Left empty, so the pull-to-refresh flag has no effect on this screen.
     */
    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    /**
     * Shows the session-deleted dialog instead of a retry control.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), getActivityContext());

    }

    /**
     * Shows the block-app dialog rather than revealing any content.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), RicaricheActivity.this);

    }

    /**
     * Shows the update-app dialog; no progress view is touched here.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), RicaricheActivity.this);
    }

    /**
     * Opens the assistance menu with two fixed codes in the extras; it is reached only from the
     * shake listener.
     */
    private void openAssistance(){
        Intent itn = new Intent(this, MenuAssistenzaActivity.class);
        itn.putExtra("MOTIVO_CHIAMATA_CODE", "App3.6.a");
        itn.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(itn);
    }

    /**
     * Wraps the base context with Calligraphy, so custom fonts apply to every view inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - attachBaseContext");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Registers the shake listener on every resume, after making sure the presenter is bound. A
     * presenter failure is logged and also skips the registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onResume");
        try {
            if (actionsListener == null) {
                initPresenter();
            }
            shakeListener.register();
        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Unregisters the presenter from its bus while paused. The shake listener is unregistered
     * outside the try, so it is released even when the presenter calls throw.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onPause");
        try {
            if (actionsListener == null) {
                initPresenter();
            }
            actionsListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
        shakeListener.unregister();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    public RicaricheContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    /**
     * Mostra il riepilogo della ricarica prepagata {@link RicaricaPrepagataRiepilogoFragment}: aggiunto sopra
     * il fragment attuale con animazione, oppure al suo posto se l'accessibilità è attiva.
     *
     * @param request  la richiesta di simulazione.
     * @param response la risposta della simulazione con i dati di pagamento da riepilogare.
     */
    public void showPrepaidSummaryPage(RequestSimulaRicaricaPrepagataNetwork request, ResponseSimulaRicaricaPrepagataNetwork response) {
        // Before showContext has run, contextPojo is null and the summary receives a null context
        // payload.
        RicaricaPrepagataRiepilogoFragment riepilogoFragment =
                RicaricaPrepagataRiepilogoFragment.newInstance(request, response, contextPojo != null ? contextPojo.getPayload() : null);

        // Without accessibility, the summary is added on top with slide animations, so the
        // previous page stays in the container underneath it. With accessibility enabled, replace
        // removes the previous page's view instead. In both cases the transaction is on the back
        // stack, so Back returns to the form.
        if (!AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                    .add(R.id.ricarica_prepagata_page_container, riepilogoFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ricarica_prepagata_page_container, riepilogoFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Chiude l'eventuale {@link CheckFragment} e sostituisce il fragment attuale con
     * {@link RicaricaPrepagataCompletedFragment}, che mostra l'esito della ricarica della carta prepagata.
     *
     * @param iuv       identificativo dell'operazione di ricarica.
     * @param octAuth   stringa da cui si ricava l'{@link IspHeader.AuthType} di riferimento.
     * @param response  la risposta dell'esecuzione della ricarica.
     * @param rapporto  l'identificativo del rapporto di addebito.
     * @param importo   l'importo della ricarica.
     * @param cellulare un numero di telefono passato al fragment di esito.
     */
    public void showPrepaidCompletedPage(String iuv, String octAuth, ResponseEseguiCartaPrepagataNetwork response, String rapporto, float importo, String cellulare) {
        try {
            // The check dialog is dismissed first, so the outcome page is not shown under a
            // still-open dialog.
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.dismiss();
            }
            // Both labels default to empty strings. A missing dataCard, payload or card section
            // raises a NullPointerException that is caught just below, so the page still opens
            // with blank card texts.
            String cardDescription = "";
            String cardHolder = "";
            try {
                cardDescription = dataCard.getPayload().getDatiCarta().getDescProd();
                cardHolder = dataCard.getPayload().getDatiCarta().getIntest();
            } catch (NullPointerException ex) {
                LogUtils.logError("Ricariche", getClass().getSimpleName() + " - impossibile recuperare il nome della carta");
            }
            // A null response payload throws here. The outer catch then logs it, no outcome page
            // is shown and reset is not called.
            RicaricaPrepagataCompletedFragment completedFragment = RicaricaPrepagataCompletedFragment.newInstance(iuv, IspHeader.AuthType.mapAuthType(octAuth), response.getPayload().getNoticeUniqueId(), cardDescription, rapporto, response.getPayload().getChiaveOperazioneConferma(), importo, cardHolder, cellulare);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ricarica_prepagata_page_container, completedFragment)
                    .addToBackStack(null)
                    .commit();
            // The presenter state is reset only after the outcome transaction is committed, so a
            // further top-up starts from a clean state.
            getActionsListener().reset();
        } catch (NullPointerException ex) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - Impossibile mostrare il fragment di ricarica completed");
        }
    }

    /**
     * Mostra il riepilogo della ricarica del cellulare {@link RicaricaCellulareRiepilogoFragment}: aggiunto sopra
     * il fragment attuale con animazione, oppure al suo posto se l'accessibilità è attiva.
     *
     * @param request  la richiesta di simulazione.
     * @param response la risposta della simulazione.
     */
    public void showCellularSummaryPage(RequestSimulaRicaricaCellulareNetwork request, ResponseSimulaRicaricaCellulareNetwork response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - showRiepilogoPageRicaricaCellulare");
        // Same pattern as the prepaid summary: the context payload is null until showContext has
        // stored contextPojo.
        RicaricaCellulareRiepilogoFragment cellulareRiepilogoFragment = RicaricaCellulareRiepilogoFragment.newInstance(request, response, contextPojo != null ? contextPojo.getPayload() : null);
        if (!AccessibilityUtils.isAccessibilityEnabled(this)) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                    .add(R.id.ricarica_prepagata_page_container, cellulareRiepilogoFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ricarica_prepagata_page_container, cellulareRiepilogoFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Chiude l'eventuale {@link CheckFragment} e sostituisce il fragment attuale con
     * {@link RicaricaCellulareCompletedFragment}, che mostra l'esito della ricarica del cellulare.
     *
     * @param iuv      l'identificativo dell'operazione.
     * @param octAuth  stringa da cui si ricava l'{@link IspHeader.AuthType} di riferimento.
     * @param response la risposta dell'esecuzione della ricarica.
     * @param rapporto l'identificativo del rapporto di addebito.
     * @param importo  l'importo da visualizzare nella schermata di esito.
     */
    public void showCellularCompletedPage(String iuv, String octAuth, ResponseEseguiRicaricaCellulareNetwork response, String rapporto, String importo) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - showCompletedPageRicaricaCellulare");
        // Any visible check dialog is closed before the outcome replaces the current page.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        // The notice unique id is passed twice, once in the position after the auth type and again
        // as the last argument. The id of the operation comes from the response itself rather than
        // its payload.
        RicaricaCellulareCompletedFragment completedPageRicaricaCellulare = RicaricaCellulareCompletedFragment.newInstance(iuv, IspHeader.AuthType.mapAuthType(octAuth), response.getPayload().getNoticeUniqueId(), response.getPayload().getChiaveOperazione(), rapporto, importo, response.getIdOp(), response.getPayload().getNoticeUniqueId());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ricarica_prepagata_page_container, completedPageRicaricaCellulare)
                .addToBackStack(null)
                .commit();
        // Resets the presenter only after the outcome page is committed.
        getActionsListener().reset();
    }

    /**
     * Passa saldo e limiti del conto al {@link RicarichePageFragment} presente nel contenitore.
     *
     * @param balance i dati sul conto.
     * @param limits  i limiti di importo per il conto.
     */
    @Override
    public void showBalanceAndLimits(ResponseGetAccountBalance balance, ResponseGetDailyMonthlyLimits limits) {
        // Forwards saldo and limiti to the fragment currently in the container. The cast expects
        // that fragment to be a RicarichePageFragment, and this method has no try block around it.
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onAccountInfoReceived");

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        if (fragment != null) {
            RicarichePageFragment operationFragment = (RicarichePageFragment) fragment;
            operationFragment.onBalanceAndLimits(balance, limits);
        }

    }

    @Override
    public void showOperatorName(String title, String description) {
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, description, "Ok")
                .show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Salva la simulazione della ricarica prepagata e mostra il riepilogo attraverso
     * {@link RicaricheActivity#showPrepaidSummaryPage(RequestSimulaRicaricaPrepagataNetwork, ResponseSimulaRicaricaPrepagataNetwork)};
     * se è visibile l'{@link OTSFragment} ne aggiorna invece i dati.
     *
     * @param request  la richiesta di simulazione.
     * @param response la risposta della simulazione.
     */
    @Override
    public void showPrepaidSimulation(RequestSimulaRicaricaPrepagataNetwork request, ResponseSimulaRicaricaPrepagataNetwork response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onSimulaRicaricaPrepagataCompleted");

        // Stored before the page decision, so the latest simulation is kept even when only the OTS
        // page is refreshed.
        setPrepaidSimulation(response);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        // When the OTS page is on top of the container, no new summary is pushed; only its OTS
        // data is refreshed from the response's tech payload.
        if (!(fragment instanceof OTSFragment)) {
            showPrepaidSummaryPage(request, response);
        } else {
            // With no tech payload in the response, the OTS page is left unchanged.
            if (response.getTechPayload() != null) {
                ((OTSFragment) fragment).updateData(null, null, response.getTechPayload().getOTS());
            }
        }

    }

    /**
     * Mostra l'esito della ricarica prepagata attraverso
     * {@link RicaricheActivity#showPrepaidCompletedPage(String, String, ResponseEseguiCartaPrepagataNetwork, String, float, String)}
     */
    @Override
    public void showPrepaidTopUpResult(String iuv, String octAuth, ResponseEseguiCartaPrepagataNetwork response, String rapporto, float importo, String cellulare) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onEseguiRicaricaPrepagataCompleted");
        showPrepaidCompletedPage(iuv, octAuth, response, rapporto, importo, cellulare);
    }

    /**
     * Aggiorna la ricarica del cellulare con i dati della simulazione e mostra il riepilogo attraverso
     * {@link RicaricheActivity#showCellularSummaryPage(RequestSimulaRicaricaCellulareNetwork, ResponseSimulaRicaricaCellulareNetwork)};
     * se è visibile l'{@link OTSFragment} ne aggiorna invece i dati.
     */
    @Override
    public void showMobileSimulation(RequestSimulaRicaricaCellulareNetwork request, ResponseSimulaRicaricaCellulareNetwork response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onSimulaRicaricaCellulareCompleted");

        // Operator code and description come from the request, while amount and number come from
        // the response. Each source is applied only when it and its payload are non-null, creating
        // the top-up object on first use.
        if (request != null && request.getPayload() != null) {
            if (ricaricaCellulare == null) {
                ricaricaCellulare = new RicaricaCellulare();
            }
            ricaricaCellulare.setOperatoreDescription(request.getPayload().getOperatore().getDescrizione());
            ricaricaCellulare.setOperatore(request.getPayload().getOperatore().getCodiceAzienda());
        }
        if (response != null && response.getPayload() != null) {
            if (ricaricaCellulare == null) {
                ricaricaCellulare = new RicaricaCellulare();
            }
            ricaricaCellulare.setImportoRicarica(response.getPayload().getImportoRicarica());
            ricaricaCellulare.setCellulare(response.getPayload().getNumero());
        }
        // The nickname is the user's name and surname joined by a space, so name "A" and surname
        // "B" give "A B". It is set only when the context has a user.
        if (contextPojo != null && contextPojo.getPayload() != null && contextPojo.getPayload().getUser() != null) {
            if (ricaricaCellulare == null) {
                ricaricaCellulare = new RicaricaCellulare();
            }
            ricaricaCellulare.setNickname(contextPojo.getPayload().getUser().getUserName() + " " + contextPojo.getPayload().getUser().getUserSurname());
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        // Mirrors showPrepaidSimulation: the summary is pushed unless the OTS page is on top, in
        // which case only its data is updated.
        if (!(fragment instanceof OTSFragment)) {
            showCellularSummaryPage(request, response);
        } else {
            if (response.getTechPayload() != null) {
                ((OTSFragment) fragment).updateData(null, null, response.getTechPayload().getOTS());
            }
        }
    }

    /**
     * Mostra l'esito della ricarica del cellulare attraverso
     * {@link RicaricheActivity#showCellularCompletedPage(String, String, ResponseEseguiRicaricaCellulareNetwork, String, String)}
     *
     * @param iuv      l'identificativo dell'operazione.
     * @param octAuth  stringa da cui si ricava l'{@link IspHeader.AuthType} di riferimento.
     * @param response la risposta dell'esecuzione della ricarica.
     * @param rapporto l'identificativo del rapporto di addebito.
     * @param importo  l'importo da visualizzare nella schermata di esito.
     */
    @Override
    public void showMobileTopUpResult(String iuv, String octAuth, ResponseEseguiRicaricaCellulareNetwork response, String rapporto, String importo) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onEseguiRicaricaCellulareCompleted");
        showCellularCompletedPage(iuv, octAuth, response, rapporto, importo);
    }

    @Override
    public void showContext(ContextPojo contextPojo) {
        // contextPojo is stored only when some fragment occupies the container. The assignment
        // happens before the cast, so it is kept even if that fragment is not a
        // RicarichePageFragment and the cast failure is just logged.
        RicarichePageFragment operationFragment;
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onContextDataReceived");
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);

            if (fragment != null) {
                this.contextPojo = contextPojo;
                operationFragment = (RicarichePageFragment) fragment;
                operationFragment.showContext(contextPojo);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Forwards the list of amounts to the container page. A failed cast is logged and otherwise
     * ignored.
     */
    @Override
    public void showTagli(ResponseGetListaTagliNetwork listaTagli) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onListaTagliReceived");
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
            RicarichePageFragment operationFragment;
            if (fragment != null) {
                operationFragment = (RicarichePageFragment) fragment;
                operationFragment.showTagli(listaTagli);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Forwards the operator list the same way; errors, including a wrong fragment type, are only
     * logged.
     */
    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork listaOperatori) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onOperatoriTelefoniciReceived");
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
            RicarichePageFragment operationFragment;
            if (fragment != null) {
                operationFragment = (RicarichePageFragment) fragment;
                operationFragment.showOperatori(listaOperatori);
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void showDataCard(ResponseGetDataCard dataCard) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onDataCardReceived");

        // This goes through the landingPageFragment field rather than the container and forwards
        // to its operation fragment only when that is the prepaid type. The received card is not
        // stored here; setDataCard does that.
        Fragment fragment = getLandingPageFragment() != null ? getLandingPageFragment().getOperationFragment() : null;
        // Any other operation fragment, or none at all, silently drops the card data.
        if (fragment instanceof RicaricaPrepagataFragment){
            ((RicaricaPrepagataFragment) fragment).onDataCardReceived(dataCard);
        }
    }

    @Override
    public void showOtsDialog(String contextPayload, OTSFragment.OTSListener oTSListener) {
        OTSFragment otsFragment;
        String title;
        // The phone number is null until showContext has stored a context with a customer profile.
        String phoneNumber = getCustomerPhone();

        // For an empty or null phone number there is no suffix. Otherwise a space and the
        // formatted phone sentence are appended to the base OTS title.
        String suffix = !TextUtils.isEmpty(phoneNumber) ? " " + String.format(getString(R.string.certifica_inserisci_ots_phone_number), phoneNumber) : "";
        title = getString(R.string.certifica_inserisci_ots) + suffix;
        // The header is the top-ups label converted to upper case with the default locale.
        otsFragment = OTSFragment.newInstance(getString(R.string.ricariche).toUpperCase(), title, oTSListener, false, false, contextPayload);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added on top of the current page under the tag "OTSFragment" and without a back stack
        // entry. showLoading and onBackPressed remove it by that tag.
        fragmentTransaction.add(R.id.ricarica_prepagata_page_container, otsFragment, "OTSFragment");
        fragmentTransaction.commit();
    }

    /**
     * Returns null as soon as any level of the context chain (payload, user or customer profile)
     * is missing.
     */
    private String getCustomerPhone() {
        if (contextPojo != null && contextPojo.getPayload() != null && contextPojo.getPayload().getUser() != null &&
                contextPojo.getPayload().getUser().getCustomerProfile() != null) {

            return contextPojo.getPayload().getUser().getCustomerProfile().getCellulare();
        }
        return null;
    }

    /**
     * Returns the same presenter reference as getActionsListener.
     */
    public RicaricheContracts.ActionsListener getFragmentActionsListener() {
        return actionsListener;
    }

    @Override
    public void showLoading() {

        // Its only effect is to remove the fragment tagged "OTSFragment" from the container.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("OTSFragment")).commit();
    }

    @Override
    public void showFragment(Fragment fragment) {
        // The local flag holds whether fingerprint authentication is available. Together with a
        // stored token2, it routes the step to the presenter; otherwise the check dialog is used.
        boolean deviceThreatened = AndroidUtils.isFingerprintAvailable(getActivityContext());
        if (deviceThreatened && Repository.getInstance().getStoredToken2(fragment.getContext()) != null) {
            actionsListener.openFragmentWithContext(fragment, getActivityContext());
        } else {
            replaceFragment(fragment);
        }
    }

    @Override
    public void replaceFragment(Fragment newFragment) {
        // paymentMode and the CheckFragment argument come from the same isSimulationValid check: a
        // valid simulation gives "SW" and an invalid one gives "PS".
        paymentMode = actionsListener.isSimulationValid() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(newFragment, actionsListener.isSimulationValid());
        // The dialog reference is kept, so progress, outcome and error calls can reach it while it
        // is visible.
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showMessage(int resourceId) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - showEsitoNegativoFragment");
        // The error outcome first closes any visible check dialog, then replaces the current page
        // with an entry on the back stack, and finally resets the presenter.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        RicaricaEsitoNegativoFragment errorFragment = RicaricaEsitoNegativoFragment.newInstance(resourceId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ricarica_prepagata_page_container, errorFragment)
                .addToBackStack(null)
                .commit();
        getActionsListener().reset();
    }

    /**
     * The generated OTP is handed to the container page, and failures are only logged.
     */
    @Override
    public void showMessage(String iuv) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onSilentOTPGenerated");
        RicarichePageFragment operationFragment;
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
            if (fragment != null) {
                // A container fragment that is not a RicarichePageFragment makes this cast throw;
                // the exception is only logged.
                operationFragment = (RicarichePageFragment) fragment;
                operationFragment.onSilentOtpGenerated(iuv);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void hideLoading() {
        // Despite its name, it shows progress. A visible check dialog gets its own spinner;
        // otherwise the activity's progress view is made visible.
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - showProgress");
        // Waiting is announced to accessibility services only on the transition to visible, so
        // repeated calls do not repeat the announcement.
        if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        }
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else
            progressView.setVisibility(View.VISIBLE);
    }

    public void showContinuousProgress() {
        // Announces waiting only when the continuous view was not already visible, then shows it.
        if (continuousProgressView != null && continuousProgressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        }
        continuousProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // Completion and the screen title are announced only if the continuous view was visible
        // before this call.
        if (continuousProgressView != null && continuousProgressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            announceScreenTitle();
        }
        continuousProgressView.setVisibility(View.GONE);
    }

    @Override
    public void clearFields() {
        // Hides progress, mirroring hideLoading. A visible check dialog hides its own spinner;
        // otherwise the activity's progress view is set to GONE.
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - hideProgress");
        // Completion is announced only when the progress view was visible, followed by the landing
        // page title.
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
            announceScreenTitle();
        }
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else
            progressView.setVisibility(View.GONE);

    }

    /**
     * Also triggers the presenter's number check, but only when both the presenter and the new
     * contact are non-null.
     */
    public void setContact(Contatto contact) {
        this.contact = contact;
        if (actionsListener != null && contact != null) {
            actionsListener.checkNumber(contact.getIdContatto());
        }
    }

    /**
     * Back has three cases. An OTS page on top is removed. An outcome page either pops normally or
     * finishes the activity, depending on isFlowEnabled. Any other page first detaches the
     * presenter from a RicarichePageFragment, then uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - onBackPressed");
        if (getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container) instanceof OTSFragment) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - removing OTSFragment...");
            // The OTS page was added without a back stack entry, so it is removed directly rather
            // than popped.
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("OTSFragment")).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container) instanceof RicaricaCellulareCompletedFragment ||
                getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container) instanceof RicaricaPrepagataCompletedFragment) {
            // When isFlowEnabled() is true, the default behaviour returns to the previous page;
            // otherwise the activity closes with its exit transition.
            if (isFlowEnabled()) {
                super.onBackPressed();
            } else {
                supportFinishAfterTransition();
            }
        } else {
            // The presenter is unbound from the departing page before the default behaviour pops
            // or finishes.
            if (getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container) instanceof RicarichePageFragment) {
                ((RicarichePageFragment) getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container))
                        .unbindActionsListener(getActionsListener());
            }
            super.onBackPressed();
        }
    }


    /**
     * Before Lollipop, window transitions are not available, so the exit slides down through
     * overridePendingTransition after super.finish.
     */
    @Override
    public void finish() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - RicaricheActivity - finish");

        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Stores the received string as the page's operation id and shows the save-success dialog
     * built with the page's label. Tapping its action finishes the activity. Nothing happens when
     * the container does not hold a RicarichePageFragment.
     */
    @Override
    public void showSubtitle(String subtitle) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        if (fragment instanceof RicarichePageFragment) {
            RicarichePageFragment ricarichePage = (RicarichePageFragment) fragment;
            ricarichePage.setOperationId(subtitle);
            DialogUtils.showInfoDialog(getSupportFragmentManager(),
                    this,
                    "",
                    getString(R.string.salvataggio_pagamento_message_successo,
                            ricarichePage.getSaveOperationLabel()),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            finish();
                        }
                    }
            );
        }

    }

    /**
     * Only the default state is saved. After recreation, onCreate rebuilds the fields from the
     * intent, while contextPojo, dataCard, checkFragment and paymentMode start empty again.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void showSuccess() {
        // The left button's listener has an empty body, so that choice triggers no follow-up
        // action from the activity.
        GenericDialogFragment.OnDialogActionClickListener leftListener = new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
            }
        };
        // The retry button asks the page currently in the container to confirm the save again, if
        // that page is a RicarichePageFragment.
        GenericDialogFragment.OnDialogActionClickListener rightListener = new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
                if (fragment instanceof RicarichePageFragment) {
                    RicarichePageFragment operationFragment = (RicarichePageFragment) fragment;
                    operationFragment.onSaveConfirmed();
                }
            }
        };

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        // Default message formatted with "il pagamento". It is replaced by the page's own failure
        // message when a RicarichePageFragment is in the container.
        String saveOperationMessage = String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
        if (fragment instanceof RicarichePageFragment) {
            RicarichePageFragment pageFragment = (RicarichePageFragment) fragment;
            saveOperationMessage = pageFragment.getSaveKoMessage();
        }
        String leftLabel = getString(R.string.ricordami_di_RIPRENDI);
        String rightLabel = getString(R.string.ricordami_di_RIPROVA);
        DialogUtils.showTwoButtonDialog(getSupportFragmentManager(),
                "",
                saveOperationMessage,
                leftLabel,
                rightLabel,
                leftListener,
                rightListener);
    }

    /**
     * Announces a title only when the landing page is in the container. Operation types other than
     * the two listed leave the text null.
     */
    private void announceScreenTitle() {
        Fragment operationSelectorFragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
        String text = null;
        if (operationSelectorFragment instanceof RicaricheLandingPageFragment){
            RicaricheLandingPageFragment landingPageFragment = (RicaricheLandingPageFragment) operationSelectorFragment;
            RicaricheOperationTypeFragment.RicaricheOperationTypes type = landingPageFragment.getOperationType();
            switch (type){
                case RICARICA_CELL_OP_TYPE:
                    text = getString(R.string.ricarica_cellulare);
                    break;
                case RICARICA_PREPAGATA_OP_TYPE:
                    text = getString(R.string.ricarica_carte_prepagate);
                    break;
            }
            AccessibilityUtils.announceOnView(this, text, null);
        }
    }

    public LANDING_MODE getLandingMode() {
        return landingMode;
    }

    public Contatto getContact() {
        return contact;
    }

    public RicaricheLandingPageFragment getLandingPageFragment() {
        return landingPageFragment;
    }

    /**
     * The only writer of dataCard here; showDataCard forwards card data without storing it.
     */
    public void setDataCard(ResponseGetDataCard dataCard) {
        this.dataCard = dataCard;
    }

    public void setSavedString(String string) {
        this.savedString = string;
    }

    /**
     * Called by showPrepaidSimulation; the value is exposed through the public field.
     */
    public void setPrepaidSimulation(ResponseSimulaRicaricaPrepagataNetwork prepaidSimulation) {
        this.prepaidSimulation = prepaidSimulation;
    }

    public ResponseGetDataCard getDataCard() {
        return dataCard;
    }

    public String getSavedString() {
        return savedString;
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {

        // Failures loading the daily or monthly limits or the account balance show a generic error
        // dialog whose action finishes the activity.
        if (error instanceof ErrorGetDailyMonthlyLimits | error instanceof ErrorGetAccountBalance) {
            DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, getString(R.string.generic_error_message),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            finish();
                        }
                    });
        } else {
            // Other errors go to the CheckFragment when it is visible. Otherwise they go to the
            // container fragment when it is the landing page.
            CheckFragment fragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
            if (fragment != null && fragment.isVisible()) {
                fragment.showError(error);
            } else {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
                // When neither a visible check dialog nor the landing page is present, the error
                // is not shown at all.
                if (currentFragment instanceof RicaricheLandingPageFragment) {
                    ((RicaricheLandingPageFragment)currentFragment).onNetworkError(error);
                }
            }
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Shows the given message in the restart dialog.
        DialogUtils.showRestartDialog(getSupportFragmentManager(), this, message);
    }

    public String getContoScelto() {
        return contoScelto;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    @Override
    public void showConfirmation() {
        // A new fingerprint dialog is built on each call, and its outcome is delivered through the
        // listener set below.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String iuv) {
                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onSilentOTPGenerated");
                // Fingerprint success marks the payment mode "TC" before the token goes to
                // the page as the OTP.
                paymentMode = "TC";
                Fragment f;
                try {
                    f = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
                    // A container fragment that is not a RicarichePageFragment throws on the cast;
                    // the exception is logged twice and the OTP is dropped.
                    if (f != null) {
                        ((RicarichePageFragment) f).onSilentOtpGenerated(iuv);
                    }

                } catch (Exception e){
                    LogUtils.logThrowable(e);
                    LogUtils.logError("Ricariche", getClass().getSimpleName() + " - ERRORE: " + e.getMessage());
                }
            }

            @Override
            public void onFailure() {
                // On fingerprint failure, the current page is passed to replaceFragment, which
                // shows the check dialog and overwrites paymentMode with "SW" or "PS".
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.ricarica_prepagata_page_container);
                replaceFragment(currentFragment);
            }
        });
        fragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Set only from the RUBRICA_RICARICA_PREPAGATA bundle in onCreate, and null otherwise.
     */
    public String getIdRapportoCarta() {
        return idRapportoCarta;
    }
}

/*
 * Runs the landing screen of a bill-payment flow. It shows an operation-type spinner, a
 * paying-account spinner, holder, tax-code, phone, balance and privacy fields, and a child
 * fragment in bollette_pagamenti_operation_type_container that holds the form for the chosen
 * payment type. The factory methods pack entry flags or a scanned document into the arguments.
 * onCreate turns those, a to-do entry from the activity, or saved state into operationType and
 * operationMode, then commits the matching child. Data loaded through the activity's actions
 * listener arrives in handleContext, handleAccountBalance, handleSaldi and the on...Loaded
 * methods, which update this screen and forward results to the child by its concrete type. The
 * spinner listeners and these callbacks share selectedRapporto, selectedRapportoId, operationType
 * and operationMode, so a change on one path must keep the others consistent.
 */
package com.velvonia.presentation.fragment.bollettepagamenti;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.Cbill;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale.BollettinoPostalePremarcatoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro.BuoniLavoroInpsFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.NewCBillFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.mavrav.MavRavFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RiBaFragment;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.ScandocTouchImageView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.ValidableCheckBox;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen where User can choose which service to use in order to execute a Bolletta
 * Payment
 */
public class BollettePagamentiLandingPageFragment extends BollettePagamentiPageFragment
        implements ScanHighlightViewUtils.ScanHighlightViewListener, AccessibilityUtils.AccessibileView {

    /* Bundle Constants */
    private static final String TO_MAVRAV = "TO_MAVRAV";
    /**
     * Argument keys written by newInstance and read back in onCreate. The scan-result keys and
     * RAPPORTO_SELECTED_FROM_FAB are spelled out as literals at each use, so they must match
     * exactly between the factories and onCreate.
     */
    private static final String TO_BUONI_INPS = "TO_BUONI_INPS";
    private static final String TO_BUONI_INPS_SOLO_CARTE = "TO_BUONI_INPS_SOLO_CARTE";
    private static final String TO_RIBA = "TO_RIBA";
    private static final String TO_CBILL = "TO_CBILL";
    private static final String CONTO_SCELTO = "CONTO_SCELTO";

    /* Mode Constants */
    private static final int MODE_NORMAL = 0;
    /**
     * Values held in operationMode. onSaveConfirmed maps each of them to a reminder type, and
     * handleContext passes them to Rapporto.getRapportiForBolletteByMode to filter the eligible
     * accounts.
     */
    private static final int MODE_MAV = 1;
    private static final int MODE_BUONI = 2;
    private static final int MODE_RIBA = 3;
    private static final int MODE_CBILL = 4;

    /**
     * Keys used only by onSaveInstanceState and onCreate. Only operationType and rapportiFidoList
     * survive recreation; everything else is rebuilt from the arguments and from reloaded data.
     */
    private static final String BOLLETTE_RAPPORTI_FIDO_LIST = "bollette_rapporti_fido_list";
    private static final String BOLLETTA_OPERAZIONE_STATE = "operazione_state";

    /* Class variables and constants */
    private TextView fromView;
    private TextView fromLabelView;
    private HeaderSpinner contoSpinner;
    /**
     * Accounts eligible for the current operation, refilled by handleContext and refreshRapporti.
     * This list backs contoSpinner's adapter, so indexes into it are also spinner positions.
     */
    private List<Rapporto> rapporti;
    private Anagrafica anagrafica;
    private TextView saldoLabelView;
    private TextView saldoDisponibileView;
    private ContextPojo contextPojo;

    /**
     * Entry flags read from the arguments in onCreate. Besides choosing the initial type, they
     * decide which account filter handleContext uses and whether setupOperationSpinner preselects
     * a position.
     */
    private boolean toMavRav;
    private boolean toRiba;
    private boolean toCBill;
    private boolean toBuoniInps;
    private boolean toBuoniInpsSoloCarte;

    /**
     * Current payment type. Its getId() is used directly as the operation spinner position, and
     * fromId(position) maps a spinner position back to a type, so the spinner's item order must
     * follow the type ids.
     */
    private BollettePagamentoTypeFragment.BollettePagamentoOperationTypes operationType;

    /**
     * Italian currency format used for the available balance, e.g. 1234.5 is shown as "1.234,50
     * €".
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);
    /**
     * Id of the paying account. contoSpinner's listener compares a newly picked account against it
     * to skip reloading details, and refreshRapporti and handleContext send it with
     * saveSelectedCodes.
     */
    private String selectedRapportoId;
    /**
     * Starts at MODE_NORMAL, is set from the flags in onCreate, and is often overwritten with
     * operationType.getId(). The operation spinner listener reacts only when the picked position
     * differs from it.
     */
    private int operationMode = MODE_NORMAL;
    /**
     * Account id requested by the caller. handleContext keeps it when that account is eligible for
     * the mode. Preselection in setupRapportiSpinner overwrites it with rapportoSelectedFromFab,
     * or with the first account's id on failure.
     */
    private String contoScelto;
    private Rapporto selectedRapporto;

    TextView codiceFiscaleLabel;
    private TextView codiceFiscaleView;
    LabelledComponent cellulareLabelled;
    private TextView cellulareView;

    private LabelledComponent operazioneComponent;
    private boolean privacyChecked;
    private ValidableCheckBox privacyCheckBox;

    /**
     * Ids of accounts whose fido is above zero, built by handleSaldi and kept across recreation.
     * While it is null, updateSaldoLabel always shows the plain balance label.
     */
    private ArrayList<String> rapportiFidoList;

    private LinearLayout scandocLayout;
    private ScandocTouchImageView imageView;
    private View toolbarTitle;

    private String intestatariNames;

    private LinearLayout codiceFiscaleContainer;

    private LinearLayout importoMassimoContainer;

    TextView importoMassimoLabel;
    private TextView importoMassimoLabelTextView;

    /**
     * Last available balance from handleAccountBalance, exposed to the child forms through
     * getSaldoDisponibile. It stays null until the first non-null balance response arrives.
     */
    private BigDecimal saldoDisponibile;

    // Scandoc params
    private Bitmap previewBitmap;
    /**
     * File paths of the scanned images. Only the first entry is decoded, into previewBitmap, in
     * onViewCreated.
     */
    private ArrayList<String> scandocImages = new ArrayList<>(); // default empty

    private ScrollView scrollView;
    private View rootView;
    private View bottomBlackBox;

    /**
     * onCreate sets at most one of mavResult, premarcatoResult and cbillResult, chosen by the
     * runtime type of docResult. A document of any other type leaves all three null.
     */
    private Mav mavResult;
    private BollettinoPremarcato premarcatoResult;

    private Parcelable docResult;

    private Cbill cbillResult;

    /**
     * Height taken from the preview image's layout params; it is read only when scan data is
     * present.
     */
    private int previewHeight;

    private ViewGroup bottomToolbarLayout;
    private TrackStepsView stepsView;
    private View correggiDatiView;
    private ErrorView errorView;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;

    /**
     * Account id passed through the ...WithRapporto factories, and null otherwise. When it is set,
     * it overrides contoScelto during preselection in setupRapportiSpinner.
     */
    private String rapportoSelectedFromFab;
    private DownloadManager downloadManager;
    TextView scaricaInformativaView;
    TextView salvaPdfView;

    /**
     * Builds the fragment through newInstance, then adds the account id to the same arguments
     * bundle. getArguments() is non-null here because newInstance always sets a bundle.
     */
    public static BollettePagamentiLandingPageFragment newInstanceWithRapporto(boolean toMavRav, boolean toBuoniInpsSoloCarte,
                                                                               boolean toBuoniInps, boolean toRiba,
                                                                               boolean toCBill, String contoScelto, String rapporto) {

        BollettePagamentiLandingPageFragment fragment =
                newInstance(toMavRav, toBuoniInpsSoloCarte, toBuoniInps, toRiba, toCBill, contoScelto);

        Bundle bundle = fragment.getArguments();
        bundle.putString("RAPPORTO_SELECTED_FROM_FAB", rapporto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstanceWithRapporto but built on newInstanceFromScan. The mode flags stay absent
     * and are read as false, so the type comes from the scanned document.
     */
    public static BollettePagamentiLandingPageFragment newInstanceFromScanWithRapporto(ArrayList<String> imageArray,
                                                                                       Parcelable docResult, String contoScelto, String rapporto) {

        BollettePagamentiLandingPageFragment fragment =
                newInstanceFromScan(imageArray, docResult, contoScelto);
        Bundle bundle = fragment.getArguments();
        bundle.putString("RAPPORTO_SELECTED_FROM_FAB", rapporto);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BollettePagamentiLandingPageFragment() {
    }

    /**
     * If several flags are true, onCreate gives operationMode precedence to toMavRav, then either
     * voucher flag, then toRiba, then toCBill.
     */
    public static BollettePagamentiLandingPageFragment newInstance(boolean toMavRav, boolean toBuoniInpsSoloCarte,
                                                                   boolean toBuoniInps, boolean toRiba, boolean toCBill, String contoScelto) {

        Bundle bundle = new Bundle();
        bundle.putBoolean(TO_MAVRAV, toMavRav);
        bundle.putBoolean(TO_BUONI_INPS, toBuoniInps);
        bundle.putBoolean(TO_BUONI_INPS_SOLO_CARTE, toBuoniInpsSoloCarte);
        bundle.putString(CONTO_SCELTO, contoScelto);
        bundle.putBoolean(TO_RIBA, toRiba);
        bundle.putBoolean(TO_CBILL, toCBill);

        BollettePagamentiLandingPageFragment fragment = new BollettePagamentiLandingPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the scanned image paths and the decoded document. onCreate uses them only when both
     * are non-null.
     */
    public static BollettePagamentiLandingPageFragment newInstanceFromScan(ArrayList<String> imageArray, Parcelable docResult, String contoScelto) {

        Bundle bundle = new Bundle();

        bundle.putStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT", imageArray);
        bundle.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", docResult);
        bundle.putString(CONTO_SCELTO, contoScelto);

        BollettePagamentiLandingPageFragment fragment = new BollettePagamentiLandingPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * operationType is written as a Serializable enum value, and rapportiFidoList as a string
     * list. The child fragment itself is restored by the child FragmentManager, not here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BOLLETTA_OPERAZIONE_STATE, operationType);
        outState.putStringArrayList(BOLLETTE_RAPPORTI_FIDO_LIST, rapportiFidoList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments; every factory method sets them. This id is null unless one of the
        // ...WithRapporto factories was used.
        rapportoSelectedFromFab = getArguments().getString("RAPPORTO_SELECTED_FROM_FAB");

        contoScelto = getArguments().getString(CONTO_SCELTO);

        toMavRav = getArguments().getBoolean(TO_MAVRAV, false);
        toBuoniInps = getArguments().getBoolean(TO_BUONI_INPS, false);
        toBuoniInpsSoloCarte = getArguments().getBoolean(TO_BUONI_INPS_SOLO_CARTE, false);
        toRiba = getArguments().getBoolean(TO_RIBA, false);
        toCBill = getArguments().getBoolean(TO_CBILL, false);
        operationMode = MODE_NORMAL;
        // Precedence of the flags: toMavRav wins, then either voucher flag, then toRiba, then
        // toCBill. For example, toRiba and toCBill both true give MODE_RIBA (3).
        if (toMavRav) {
            operationMode = MODE_MAV;
        } else if (toBuoniInps || toBuoniInpsSoloCarte) {
            operationMode = MODE_BUONI;
        } else if (toRiba) {
            operationMode = MODE_RIBA;
        } else if (toCBill) {
            operationMode = MODE_CBILL;
        }

        // Scan results are taken only when both the image list and the document are present.
        if (getArguments().getStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT") != null
                && getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
            scandocImages = getArguments().getStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT");
            docResult = getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT");

            if (docResult instanceof Mav) {
                mavResult = (Mav) docResult;
            } else if (docResult instanceof BollettinoPremarcato) {
                premarcatoResult = (BollettinoPremarcato) docResult;
            } else if (docResult instanceof Cbill) {
                cbillResult = (Cbill) docResult;
            }
        }

        // The child form is created only on the first creation. After recreation, the child
        // FragmentManager brings the existing child back, so only the type and the fido list are
        // restored here.
        if (savedInstanceState == null) {
            BollettePagamentiActivity activity = BollettePagamentiActivity.class.cast(getActivity());
            // A to-do entry supplied by the activity takes priority over scan results and flags.
            // Its initMode sets both operationType and operationMode.
            ListaToDo.SimpleListaToDo extraDataToShow = activity.getListaToDo();
            if (extraDataToShow != null) {
                operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.fromId(extraDataToShow.initMode);

                // load operation by dynamic layout
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.bollette_pagamenti_operation_type_container, operationType.createFragment()).commit();
                this.operationMode = operationType.getId();
            } else {
                // A scanned document picks the child from its type and passes the decoded data
                // into that child's factory.
                if (getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
                    if (mavResult != null) {
                        operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.MAV_RAV;
                        this.operationMode = operationType.getId();
                        // load operation by dynamic layout
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.bollette_pagamenti_operation_type_container, MavRavFragment.newInstance(mavResult)).commit();
                    } else if (premarcatoResult != null) {
                        operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BollettinoPostalePremarcato;
                        // load operation by dynamic layout
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.bollette_pagamenti_operation_type_container, BollettinoPostalePremarcatoFragment.newInstanceFor(premarcatoResult)).commit();

                    } else if (cbillResult != null) {
                        operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.CBill;

                        this.operationMode = operationType.getId();
                        // The CBILL items are copied into a new ArrayList before being handed to
                        // NewCBillFragment.newInstanceWithBollette.
                        ArrayList cBillItemArrayList = new ArrayList<>(cbillResult.getCbillItem());
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.bollette_pagamenti_operation_type_container, NewCBillFragment.newInstanceWithBollette(cBillItemArrayList)).commit();

                    }
                } else {
                    // Pick the operation type from the arguments
                    if (!toBuoniInps && ! toBuoniInpsSoloCarte) {
                        if (toRiba) {
                          operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.RiBa;
                        }
                        else if (toCBill) {
                            operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.CBill;
                        }
                        else if (toMavRav) {
                           operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.MAV_RAV;
                        }
                        else if(toCBill){
                            operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.CBill;
                        }else{
                            operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BollettinoPostalePremarcato;
                        }

                    } else {
                        operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BuoniLavoroInps;
                    }

                    // load operation by dynamic layout
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.bollette_pagamenti_operation_type_container, operationType.createFragment()).commit();
                }
            }

        } else {
            // On recreation, operationMode follows the restored type. If the saved type is null,
            // operationMode keeps the value derived from the flags.
            operationType = (BollettePagamentoTypeFragment.BollettePagamentoOperationTypes) savedInstanceState.getSerializable(BOLLETTA_OPERAZIONE_STATE);

            rapportiFidoList = savedInstanceState.getStringArrayList(BOLLETTE_RAPPORTI_FIDO_LIST);
            if (operationType != null) {
                this.operationMode = operationType.getId();
            }
        }
    }

    /**
     * Page name comes from the current child's operation code, with R.string.pagamento as the
     * fallback while no child is attached.
     */
    @Override
    public String getPageName() {
        BollettePagamentoTypeFragment bollettePagTypeFrag = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (bollettePagTypeFrag != null) {
            return bollettePagTypeFrag.getOperationCode();
        }
        return getString(R.string.pagamento);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the child container that onCreate's transactions target.
        rootView = inflater.inflate(R.layout.fragment_bollette_pagamenti_landing_page, container, false);

        // The scan preview section is made visible only when both scan values exist. Otherwise
        // imageView stays null.
        if (docResult != null && scandocImages != null) {
            scandocLayout = (LinearLayout) rootView.findViewById(R.id.scandoc_ll);

            imageView = (ScandocTouchImageView) rootView.findViewById(R.id.image_view_bollette);
            imageView.setMaxZoom(6f);
            previewHeight = imageView.getLayoutParams().height;
            scandocLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.scandoc_preview_ll).setVisibility(View.VISIBLE);
        }

        operazioneComponent = (LabelledComponent) rootView.findViewById(R.id.bollette_pagamenti_landing_operazione_component);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        stepsView = (TrackStepsView) rootView.findViewById(R.id.step_1);
        correggiDatiView = rootView.findViewById(R.id.correggi_dati_tv);

        ((ImageView) rootView.findViewById(R.id.toggle_show_preview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo("F24", "onClick show_preview buttonImage");
                getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.toggle_show_preview).setVisibility(View.GONE);
                getView().findViewById(R.id.image_view_bollette).setVisibility(View.VISIBLE);
            }
        });

        ((ImageView) rootView.findViewById(R.id.toggle_hide_preview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo("F24", "onClick hide_preview buttonImage");
                getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.GONE);
                getView().findViewById(R.id.toggle_show_preview).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.image_view_bollette).setVisibility(View.GONE);
            }
        });
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);
        bottomBlackBox = view.findViewById(R.id.bottom_black_box);
        // The bottom black box is hidden when the session reports a persisted login.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            bottomBlackBox.setVisibility(View.GONE);
        }
        //recuperare lo scrollview
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_landing_page_bollette);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);

        // Decodes only the first scanned image, turning its path into a file URI, e.g.
        // "/x/scan.jpg" becomes "file:/x/scan.jpg". An IOException is logged and leaves
        // previewBitmap null, and onHighlightRequested later passes that value on unchanged.
        if (docResult != null && scandocImages != null && scandocImages.size() > 0) {
            // get the preview immage from the file path

            try {
                InputStream bitmapStream = getActivity().getContentResolver().openInputStream(Uri.parse("file:" + scandocImages.get(0)));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = 200;
                options.outHeight = 200;
                options.outMimeType = "image/*";
                previewBitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
                imageView.setImageBitmap(previewBitmap);

                bitmapStream.close();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        }

        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        speakWithUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });

        saveButton = (ImageButton) view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveConfirmationDialog();
            }
        });
        bottomToolbarLayout = (ViewGroup) view.findViewById(R.id.bottom_toolbar_layout);
        // The operation spinner is set from operationType before data loading is requested.
        // bindViews looks up the fields that handleContext, handleAccountBalance and
        // showIntestatari later write into.
        setupOperationSpinner();
        reloadPaymentMethods();
        bindViews();
        // Focus is requested from a posted runnable, so it runs after the current layout pass
        // rather than during view creation.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });
    }

    /**
     * Delegates loading of payment methods to the actions listener held by
     * BollettePagamentiActivity.
     */
    public void reloadPaymentMethods() {
        BollettePagamentiContracts.ActionsListener listener = getActionsListener();
        listener.loadPaymentMethods(getContext());
    }

    /**
     * Builds the reminder payload from the current child form. If createDettaglioBean returns
     * null, nothing is saved.
     */
    @Override
    public void onSaveConfirmed() {
        BollettePagamentiContracts.ActionsListener listener = BollettePagamentiActivity.class.cast(getActivity())
                .getActionsListener();
        BollettePagamentoTypeFragment pagamentoTypeFragment = (BollettePagamentoTypeFragment) getChildFragmentManager()
                .findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        SaveOperationDettaglioBean dettaglio = pagamentoTypeFragment.createDettaglioBean();

        if (dettaglio != null) {
            // The reminder type defaults to "prebullettin" for MODE_NORMAL and any unmatched
            // value. For example, operationMode 3 (MODE_RIBA) yields "riba", and 4 (MODE_CBILL)
            // yields "cbill".
            String tipoReminder = "prebullettin";
            if (operationMode == MODE_MAV) {
                tipoReminder = "mavrav";
            } else if (operationMode == MODE_BUONI) {
                tipoReminder = "inpstickets";
            } else if (operationMode == MODE_RIBA) {
                tipoReminder = "riba";
            }else if (operationMode == MODE_CBILL) {
                tipoReminder = "cbill";
            }
            // When hasItemId reports an existing item, the reminder is saved against
            // resolveItemId's id; otherwise a new reminder is saved.
            if (hasItemId()) {
                listener.saveReminderWithDetail(getActivity(), false, resolveItemId(), RicordamiDiTypes.PAGAMENTO,
                        tipoReminder, dettaglio);
            } else {
                listener.saveReminder(getActivity(), false, RicordamiDiTypes.PAGAMENTO,
                        tipoReminder, dettaglio);
            }
        }
    }

    /**
     * Expects a child in the container and returns that child's payment label.
     */
    @Override
    public String getPaymentDescription() {
        return getCurrentOperationFragment().getPagamentoLabel();
    }

    @Override
    public List getAccessibilityDescription() {
        return new ArrayList<>();
    }

    /**
     * Several fields are looked up through the activity rather than this fragment's view, so they
     * are searched in the whole window hierarchy. The balance and holder fields start as "-" until
     * data arrives.
     */
    protected void bindViews() {
        contoSpinner = (HeaderSpinner) ((LabelledComponent) rootView.findViewById(R.id.bollette_pagamenti_conto_spinner))
                .getComponent();

        saldoLabelView = (TextView) getView().findViewById(R.id.bollette_pagamenti_saldo_disponibile_textview_label);

        saldoDisponibileView = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_saldo_disponibile_textview);
        saldoDisponibileView.setText("-");

        fromLabelView = (TextView) getView().findViewById(R.id.bollette_pagamenti_from_textview_label);
        fromView = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_from_textview);
        fromView.setText("-");

        codiceFiscaleContainer = (LinearLayout) getActivity().findViewById(R.id.bollette_pagamenti_codice_fiscale);
        codiceFiscaleLabel = (TextView) getView().findViewById(R.id.bollette_pagamenti_codice_fiscale_textview_label);
        codiceFiscaleView = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_codice_fiscale_textview);

        cellulareLabelled = ((LabelledComponent) getView().findViewById(R.id.cellulare_labelled));

        cellulareView = (TextView) cellulareLabelled.getComponent();
        cellulareView.setInputType(InputType.TYPE_CLASS_NUMBER);

        importoMassimoContainer = (LinearLayout) getActivity().findViewById(R.id.bollette_pagamenti_importo_massimo);
        importoMassimoLabel = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_importo_massimo_textview_label);

        importoMassimoLabelTextView = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_importo_massimo_textview);
        // The maximum-amount value is a fixed display string in the same Italian format as
        // currencyFormat; it is not computed from loaded limits.
        importoMassimoLabelTextView.setText("5.000,00 €");

        scaricaInformativaView = (TextView) getView().findViewById(R.id.scarica_informativa_textview);

        salvaPdfView = (TextView) getView().findViewById(R.id.salva_pdf);
        salvaPdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads only when the storage write permission is already granted. Otherwise
                // this tap only requests the permission and does not download.
                if (hasWritePermission()) {
                    downloadPdf();
                } else {
                    requestWritePermission();
                }
            }
        });

        privacyCheckBox = (ValidableCheckBox) getActivity().findViewById(R.id.informativa_privacy);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box clears an earlier invalid mark. Unchecking leaves the valid
                // state as it is.
                if (isChecked) {
                    privacyCheckBox.setValid(true);
                }
            }
        });
    }

    /**
     * Trailing slashes are stripped from the server URL before the path is appended. For example,
     * a base ending in "app//" becomes "app" followed by "/docs/...", so the result has a single
     * slash. The request saves under a fixed name in the public Downloads folder, is disallowed
     * over roaming, and notifies on completion.
     */
    public void downloadPdf() {
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/docs/INFORMAZIONI_SUI_BUONI_LAVORO_EMESSI_DA_INPS.pdf");
        DownloadManager.Request request = new DownloadManager.Request(uri).setAllowedOverRoaming(false)
                .setTitle("INFORMAZIONI_SUI_BUONI_LAVORO_EMESSI_DA_INPS")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "INFORMAZIONI_SUI_BUONI_LAVORO_EMESSI_DA_INPS.pdf")
                .setDescription("Salvataggio in corso")
                .setMimeType("application/pdf");

        downloadManager.enqueue(request);
    }

    private boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permission is requested through the activity, so the result is delivered to the activity
     * with request code 899.
     */
    private void requestWritePermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 899);
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /**
     * Network errors are shown in this screen's error view.
     */
    @Override
    public void handleNetworkError(ErrorNetwork error) {
        errorView.showNetworkErrors(error);
    }

    private void setupOperationSpinner() {
        // When only vouchers are allowed, the items come from a separate string array and the
        // spinner is disabled.
        final String[] items =
                toBuoniInpsSoloCarte ? getResources().getStringArray(R.array.tipo_pagamento_bollettini_pagamenti_only_buoni_inps) :
                        getResources().getStringArray(R.array.tipo_pagamento_bollettini_pagamenti);

        final Spinner spinner = (Spinner) operazioneComponent.getComponent();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_tipo_pagamento_spinner, android.R.id.text1, items);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);

        spinner.setAdapter(adapter);

        spinner.setEnabled(!toBuoniInpsSoloCarte);

        // A scanned document locks the spinner on the type chosen in onCreate. operationType must
        // be non-null here, which onCreate ensures for the three document types it recognises.
        if(docResult != null) {
            spinner.setSelection(operationType.getId());
            spinner.setEnabled(false);
        }
        // Flag-driven entries preselect their type's position. With no flag and no document, the
        // spinner keeps its default position.
        if (toRiba || toBuoniInps || toMavRav || toCBill) {
            spinner.setSelection(operationType.getId());
        }

        // The listener is attached in a posted runnable after the selections above. It also
        // ignores positions equal to operationMode, so only a real change swaps the child form.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // On a real change, this creates a fresh child for the new type, tells the
                        // activity the new extra mode, and records the position as operationMode.
                        // It then clears errors and reloads the accounts eligible for that type.
                        if (position != operationMode) {
                            operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.fromId(position);
                            replaceOperationFragment(operationType);
                            BollettePagamentiActivity.class.cast(getActivity()).setExtraMode(position);
                            operationMode = position;
                            errorView.clearErrors();
                            refreshRapporti();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }

    private void refreshRapporti() {
        // Does nothing until handleContext has stored a context that has a payload and a user.
        if (contextPojo == null || contextPojo.getPayload() == null || contextPojo.getPayload().getUser() == null) {
            return;
        }

        // Accounts are refiltered by the new type's id. If the new filter drops the current
        // account, the search below falls back to the first account.
        rapporti = Rapporto.getRapportiForBolletteByMode(contextPojo.getPayload().getUser().getCustomerProfile(), operationType.id);
        if (rapporti.size() > 0) {
            setupRapportiSpinner(rapporti, false);
            if (rapporti.size() > 0) {
                List<String> ids = new ArrayList<>();
                for (Rapporto r : rapporti)
                    ids.add(r.getId());
                // If the previously selected account is still eligible, it is reselected and the
                // method returns early, which skips saveSelectedCodes.
                for (int i = 0; i < rapporti.size(); i++){
                    if (rapporti.get(i).getId().equals(this.selectedRapportoId)) {
                        this.showIntestatari(rapporti.get(i));
                        contoSpinner.setSelection(i);
                        return;
                    }
                }
                // Fallback: the first eligible account becomes the selection, and the ids of all
                // eligible accounts are saved with it.
                showIntestatari(rapporti.get(0));
                selectedRapporto = rapporti.get(0);
                selectedRapportoId = rapporti.get(0).getId();
                BollettePagamentiContracts.ActionsListener actionsListener = getActionsListener();
                actionsListener.saveSelectedCodes(getActivity(), this.selectedRapportoId, ids);
            }
        }
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        // Keeps the base toolbar setup and only relabels the cancel button.
        super.setupToolbar(resources, toolbar);
        TextView cancelButton = ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button));
        cancelButton.setText(R.string.cancel);
    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

    }

    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        // Forwards the listener to the current child form. A child must already be attached, or
        // the cast result is null.
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        fragment.onActionsBound(actionsListener);
    }

    private void replaceOperationFragment(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes operationType) {
        // Creates a new child for the type, so the previous child and its form are removed from
        // the container.
        getChildFragmentManager().beginTransaction().replace(R.id.bollette_pagamenti_operation_type_container, operationType.createFragment()).commit();
    }

    private void setupRapportiSpinner(final List<Rapporto> rapporti, final boolean preSelect) {
        ListaRapportiSpinnerAdapter listaRapportiSpinnerAdapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_bonifico_spinner, rapporti, contoSpinner);
        // With one account or none, the spinner gets the black input background. This is set
        // before the adapter.
        if (rapporti.size() <= 1) {
            contoSpinner.setValidBackgrundResId(R.drawable.shape_input_black);
        }
        listaRapportiSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        contoSpinner.setAdapter(listaRapportiSpinnerAdapter);
        // As with the operation spinner, the selection listener is attached only after posting,
        // following the adapter change.
        contoSpinner.post(new Runnable() {
            @Override
            public void run() {
                contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Rapporto rapporto = (Rapporto) contoSpinner.getAdapter().getItem(i);
                        // Items with a blank id are ignored. Picking the account that is already
                        // selected returns early and avoids reloading its details.
                        if (!StringUtils.isBlank(rapporto.getId())) {
                            // Let's check if id changed, if not we can avoid a useless server query
                            if (rapporto.getId().equals(selectedRapportoId)) {
                                return;
                            }
                            // For a newly picked account: holders are shown, both selection fields
                            // are updated, the fido label is refreshed, details are reloaded
                            // through the actions listener, and an accessibility focus event may
                            // be sent.
                            showIntestatari(rapporto);
                            selectedRapporto = rapporto;
                            selectedRapportoId = rapporto.getId();

                            BollettePagamentiContracts.ActionsListener actionsListener = getActionsListener();
                            updateSaldoLabel(selectedRapporto);
                            actionsListener.loadPaymentDetails(getActivity(), selectedRapportoId);
                            notifyOperationSelected(0);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });

        // Preselection runs only when called from handleContext, and only when an account id came
        // from the ...WithRapporto factories.
        if (preSelect) {
            try {
                if (rapportoSelectedFromFab != null) {
                    contoScelto = rapportoSelectedFromFab;
                    int indexOfId = Utils.indexOfId(this.rapporti, contoScelto);
                    selectedRapporto = this.rapporti.get(indexOfId);
                    contoSpinner.setSelection(indexOfId);
                    selectedRapportoId = contoScelto;
                }
            } catch (Exception e) {
                // Any exception while locating or selecting the requested account falls back to
                // the first eligible account, and its id becomes both contoScelto and
                // selectedRapportoId.
                contoScelto = this.rapporti.get(0).getId();
                selectedRapporto = this.rapporti.get(0);
                contoSpinner.setSelection(0);
                selectedRapportoId = contoScelto;
                e.printStackTrace();
            }
        }
    }

    private void showIntestatari(Rapporto rapporto) {
        // Holder names are joined with ", " and each word is capitalized. The result is cached for
        // getIntestatariNames.
        intestatariNames = TextUtils.join(", ",
                Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari()));
        intestatariNames = StringUtils.capitalizeWords(intestatariNames);
        fromView.setText(intestatariNames);
    }

    private void updateSaldoLabel(Rapporto selectedRapporto) {
        // For example, with rapportiFidoList ["A1"], account "A1" shows the balance-with-fido
        // label and any other account shows the plain label. A null list always gives the plain
        // label.
        if (rapportiFidoList != null && rapportiFidoList.contains(selectedRapporto.getId())) {
            saldoLabelView.setText(R.string.saldo_disponibile_con_fido);
        } else {
            saldoLabelView.setText(R.string.saldo_disponibile);
        }
    }

    @Override
    public void handleContext(ContextPojo contextPojo) {
        // Assigned before findSelectedRapporto runs, because that method checks this field rather
        // than its argument.
        this.contextPojo = contextPojo;
        this.anagrafica = contextPojo.getPayload().getUser().getCustomerProfile().getAnagrafica();
        ((BollettePagamentiActivity) getActivity()).clearErrors();

        this.codiceFiscaleView.setText(contextPojo.getPayload().getUser().getCustomerProfile().getIdentificativoCodiceFiscale());
        String numeroCellulare = contextPojo.getPayload().getUser().getCustomerProfile().getCellulare();

        // A leading "0039" is removed before display, e.g. "0039123456" shows as "123456". Other
        // numbers, and null, are shown as received.
        if (numeroCellulare != null && numeroCellulare.startsWith("0039")) {
            numeroCellulare = numeroCellulare.substring(4);
        }
        cellulareView.setText(numeroCellulare);

        final User user = contextPojo.getPayload().getUser();

        // The account requested by the caller, or null when the context check fails.
        Rapporto rp = findSelectedRapporto(contextPojo);

        // Each entry flag filters accounts for its own mode. The requested account is kept if it
        // is eligible, otherwise the preferred account for that mode is used. The CBILL branch
        // passes the mode value 9.
        if (!toBuoniInps && !toBuoniInpsSoloCarte) {
            if(toRiba) {
                rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), MODE_RIBA);
                if(containsRapporto(rp, rapporti)) {
                    selectedRapportoId = rp.getId();
                }else {
                    selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, MODE_RIBA);
                }
            }else if(toMavRav) {
                rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), MODE_MAV);
                if(containsRapporto(rp, rapporti)) {
                    selectedRapportoId = rp.getId();
                }else {
                    selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, MODE_MAV);
                }
            }else if(toCBill) {
                rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), 9);
                if(containsRapporto(rp, rapporti)) {
                    selectedRapportoId = rp.getId();
                }else {
                    selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, 9);
                }
            }else {
                rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), MODE_NORMAL);
                if(containsRapporto(rp, rapporti)) {
                    selectedRapportoId = rp.getId();
                }else {
                    selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, MODE_NORMAL);
                }
            }
        } else {
            rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), MODE_BUONI);
            if(containsRapporto(rp, rapporti)) {
                selectedRapportoId = rp.getId();
            }else {
                selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, MODE_BUONI);
            }
        }

        // With no eligible account, the spinner, the selection and the saved codes are all left
        // untouched.
        if (rapporti.size() > 0) {
            setupRapportiSpinner(rapporti, true);

            BollettePagamentoTypeFragment operationFragment = ((BollettePagamentoTypeFragment) getChildFragmentManager()
                    .findFragmentById(R.id.bollette_pagamenti_operation_type_container));

            // A child without saved detail follows the id chosen above. A child that already holds
            // detail sets the account itself through getRapporto2.
            if(operationFragment == null || operationFragment.getDettaglio() == null || operationFragment.getDettaglio().isEmpty()) {
                if(selectedRapportoId != null) {
                    for (Rapporto r : rapporti) {
                        if (r.getId().equals(selectedRapportoId)) {
                            this.selectedRapporto = r;
                            break;
                        }
                    }

                    // If no eligible account matched the id, selectedRapporto keeps its earlier
                    // value and the spinner is not moved. The false argument applies the selection
                    // without animation.
                    if(rapporti.indexOf(selectedRapporto) != -1) {
                        contoSpinner.setSelection(rapporti.indexOf(selectedRapporto), false);
                    }
                }else {
                    // With no requested or preferred id, the first eligible account is selected.
                    this.selectedRapporto = rapporti.get(0);
                    selectedRapportoId = rapporti.get(0).getId();
                }
                showIntestatari(selectedRapporto);

            } else {
                Rapporto dettaglioRapporto = operationFragment.getRapporto2();

                if(dettaglioRapporto != null) {
                    selectedRapporto = dettaglioRapporto;
                    selectedRapportoId = dettaglioRapporto.getId();

                    if(rapporti.indexOf(selectedRapporto) != -1) {
                        contoSpinner.setSelection(rapporti.indexOf(selectedRapporto), false);
                    }
                    showIntestatari(selectedRapporto);
                }
            }

            // All eligible account ids are saved together with the selected one, through the
            // actions listener.
            List<String> ids = new ArrayList<>();
            for (Rapporto r : rapporti)
                ids.add(r.getId());

            BollettePagamentiContracts.ActionsListener actionsListener = getActionsListener();
            actionsListener.saveSelectedCodes(getActivity(), selectedRapportoId, ids);
        }

        // Only the pre-marked postal slip form is prefilled with the customer's personal data.
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.fillFromAnagrafica(anagrafica);
            }
        }

        Spinner spinner = (Spinner) operazioneComponent.getComponent();
        ListaToDo.SimpleListaToDo dataExtra = BollettePagamentiActivity.class.cast(getActivity()).getListaToDo();
        // A to-do entry again overrides the operation spinner's position, using its initMode as
        // the type id.
        if (dataExtra != null) {
            operationType = BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.fromId(dataExtra.initMode);
            spinner.setSelection(operationType.getId());
        }
    }

    @Override
    public void handleAccountBalance(ResponseGetAccountBalance balance) {
        ((BollettePagamentiActivity) getActivity()).clearErrors();
        // A null balance leaves the displayed value as it was. Otherwise the value is formatted,
        // kept in saldoDisponibile, and forwarded to the child, which must exist.
        if (balance != null) {
            saldoDisponibileView.setText(currencyFormat.format(balance.getPayload().getSaldoDisponibile()));
            saldoDisponibile = balance.getPayload().getSaldoDisponibile();
            final BollettePagamentoTypeFragment bollettePagamentoTypeFragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
            bollettePagamentoTypeFragment.handleAccountBalance(balance);
        }
    }

    @Override
    public void handleSaldi(ResponseGetSaldi saldi) {
        ((BollettePagamentiActivity) getActivity()).clearErrors();

        // The list is rebuilt on every call. A null response leaves it empty without updating the
        // label or the child.
        rapportiFidoList = new ArrayList<>();

        if (saldi != null) {
            for (ResponseGetSaldiPayload.Rapporti r : saldi.getPayload().getRapporti()) {
                // Only a strictly positive fido counts: 0 or a missing fido leaves the account
                // out, while 0.01 adds it.
                if (r.getFido() != null && r.getFido().compareTo(BigDecimal.ZERO) > 0) {
                    rapportiFidoList.add(r.getIdRapporto());
                }
            }

            // The label is refreshed for the account selected at the time the response arrives.
            updateSaldoLabel(selectedRapporto);
            final BollettePagamentoTypeFragment bollettePagamentoTypeFragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
            bollettePagamentoTypeFragment.handleSaldi(saldi);
        }
    }

    /**
     * Only the pre-marked postal slip form consumes provinces; other children ignore the result.
     */
    public void onProvincesLoaded(ResponseGetProvinces provinces) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.onProvincesLoaded(provinces);
            }
        }
    }

    /**
     * As with provinces, only the pre-marked postal slip form receives the municipalities.
     */
    public void onComuniLoaded(ResponseGetComuni comuni) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.onComuniLoaded(comuni);
            }
        }
    }

    /**
     * The selected company is passed only to the pre-marked postal slip form.
     */
    public void setAzienda(AziendaConvenzionata azienda) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.setAzienda(azienda);
            }
        }
    }

    /**
     * Contact data prefills only the pre-marked postal slip form.
     */
    public void fillFromContatto(Contatto payload) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.fillFromContatto(payload);
            }
        }
    }

    /**
     * The calendar goes to the postal slip, MAV/RAV or RiBa form, each through its own method
     * name. Other children ignore it.
     */
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar calendar) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.onPaymentCalendarLoaded(calendar);
            } else if (fragment instanceof MavRavFragment) {
                ((MavRavFragment) fragment).handlePaymentCalendar(calendar);
            }else if (fragment instanceof RiBaFragment) {
                ((RiBaFragment) fragment).onPaymentCalendarLoaded(calendar);
            }
        }
    }

    /**
     * Requires the host activity to be BollettePagamentiActivity; the cast fails otherwise.
     */
    protected BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity) getActivity()).getActionsListener();
    }

    public Anagrafica getAnagrafica() {
        return this.anagrafica;
    }

    public String getCellulare() {
        return this.cellulareView.getText().toString();
    }

    /**
     * Reads the checkbox on every call and caches the result in privacyChecked.
     */
    public boolean isPrivacyChecked() {
        privacyChecked = privacyCheckBox.isChecked();
        return privacyChecked;
    }

    /**
     * Returns the trimmed holder names, or "" before any account has been shown.
     */
    public String getIntestatariNames() {
        return intestatariNames != null ? intestatariNames.trim() : "";
    }

    public Rapporto getSelectedRapporto() {
        return this.selectedRapporto;
    }

    public String getSelectedRapportoId() {
        return this.selectedRapportoId;
    }

    public BigDecimal getSaldoDisponibile() {
        return saldoDisponibile;
    }

    /**
     * Limits are forwarded to the postal slip, MAV/RAV, RiBa or voucher form, each through its own
     * method name. CBILL forms receive nothing.
     */
    public void onLimitsLoaded(ResponseGetDailyMonthlyLimits limits) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        if (fragment != null) {
            if (fragment instanceof BollettinoPostalePremarcatoFragment) {
                BollettinoPostalePremarcatoFragment bollettinoPostalePremarcatoFragment = (BollettinoPostalePremarcatoFragment) fragment;
                bollettinoPostalePremarcatoFragment.onLimitsLoaded(limits);
            } else if (fragment instanceof MavRavFragment) {
                ((MavRavFragment) fragment).handleLimits(limits);
            }else if (fragment instanceof RiBaFragment) {
                ((RiBaFragment) fragment).onDailyMonthlyLimitsLoaded(limits);
            }else if (fragment instanceof BuoniLavoroInpsFragment) {
                ((BuoniLavoroInpsFragment) fragment).onLimitsLoaded(limits);
            }
        }
    }

    /**
     * Opens the assistance menu with two fixed routing codes passed as extras.
     */
    private void openAssistance() {
        Intent i = new Intent(getActivity(), MenuAssistenzaActivity.class);
        i.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        i.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(i);
    }

    /**
     * Posted so the scroll happens after pending layout changes, such as a newly shown error.
     */
    public void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Sends a focus event from the operation spinner only when accessibility is enabled.
     */
    public void notifyOperationSelected(final int position) {
        if (AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
            Spinner spinner = (Spinner) operazioneComponent.getComponent();
            spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Zooms the scan preview to the region for the given document type, using the decoded preview
     * bitmap.
     */
    @Override
    public void onHighlightRequested(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionID) {
        ScanHighlightViewUtils.zoomToRegion(getContext(), imageView, docType, regionID, previewBitmap);
    }

    @Override
    public void onHighlightRequestedAt(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionID, int delayMS) {
    }

    /**
     * Hides the steps header, the correct-data link and the bottom toolbar together.
     */
    public void hideSteps() {
        stepsView.setVisibility(View.GONE);
        correggiDatiView.setVisibility(View.GONE);
        bottomToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the same three views, and re-shows the scan preview section only when scan data
     * exists.
     */
    public void showSteps() {
        stepsView.setVisibility(View.VISIBLE);
        correggiDatiView.setVisibility(View.VISIBLE);
        bottomToolbarLayout.setVisibility(View.VISIBLE);
        if (docResult != null && scandocImages != null) {
            getView().findViewById(R.id.scandoc_preview_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the scanned document's preview image, keeping the show/hide toggles in step.
     */
    public void setContentVisibility(int visibility) {
        getView().findViewById(R.id.image_view_bollette).setVisibility(visibility);
        getView().findViewById(R.id.toggle_hide_preview).setVisibility(visibility);
        // The show toggle is the inverse: VISIBLE hides it, while GONE or INVISIBLE shows it.
        getView().findViewById(R.id.toggle_show_preview).setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Same effect as setContentVisibility(View.VISIBLE).
     */
    public void showImagePreview() {
        getView().findViewById(R.id.image_view_bollette).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.toggle_show_preview).setVisibility(View.GONE);
    }

    private boolean containsRapporto(Rapporto r, List<Rapporto> rapporti) {
        // Returns false for a null account or a null list. Otherwise the match follows the list's
        // contains and therefore Rapporto's equals.
        return (r != null && rapporti != null) && rapporti.contains(r);
    }

    private Rapporto findSelectedRapporto(ContextPojo contextPojo) {
        Rapporto rp = null;
        // Checks this.contextPojo but reads from the argument. handleContext assigns the field
        // first, so both are the same object there.
        if(ContextPojoPayload.isSafeAccessRapporti(this.contextPojo)) {
            rp = contextPojo.getPayload().getUser().getCustomerProfile().getRapportoById(contoScelto);
        }
        return rp;
    }

    public void onTransactionAdded(ResponseTransactionAddCBill transactionAddCBill) {
        BollettePagamentoTypeFragment fragment = (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
        // Only a CBILL form receives the transaction-added response.
        if (NewCBillFragment.isCBillFragment(fragment)) {
            NewCBillFragment billFragment = NewCBillFragment.class.cast(fragment);
            billFragment.onTransactionAdded(transactionAddCBill);
        }
    }

    public BollettePagamentoTypeFragment getCurrentOperationFragment() {
        // Because fragment commits run asynchronously, right after a replace this can still return
        // the previous child, or null before the first commit.
        return (BollettePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.bollette_pagamenti_operation_type_container);
    }
}

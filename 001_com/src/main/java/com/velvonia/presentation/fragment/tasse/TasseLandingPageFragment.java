/*
 * Runs the tax payment screen. At creation it reads its arguments: bollo auto and ordinary F24
 * flags, a chosen account id, scanned image paths and a parsed document. From these, or from the
 * activity's to-do item, it picks the payment type and the child fragment for the operation
 * container. Once the view exists it wires a payment-type spinner, an account spinner and a scan
 * preview, then asks the activity's actions listener to load configuration. Later callbacks
 * (context, balances, credit lines, institutions, calendar, contacts) fill the account spinner and
 * pass data on to the current child. paymentType, rapporti and the selected account are shared by
 * these paths, so onCreate must run before onViewCreated, and initViews must run before any
 * context callback.
 */
package com.velvonia.presentation.fragment.tasse;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.converter.NewF24DettaglioBeanToF24OrdinarioConverter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.F24Semplificato;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.tasse.bolloauto.BolloAutoFragment;
import com.velvonia.presentation.fragment.tasse.f24.F24Fragment;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.ScandocTouchImageView;
import com.velvonia.presentation.views.TrackStepsView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TasseLandingPageFragment extends TassePageFragment implements ScanHighlightViewUtils.ScanHighlightViewListener {

    private ScandocTouchImageView scanImageView;

    private RelativeLayout bottomBarLayout;

    private TrackStepsView stepView;
    private HeaderSpinner contoSpinner;
    private TextView saldoLabel;
    private TextView contoSpinnerLabel;
    private TextView saldoDisponibileValue;
    private TextView fromValue;
    private TextView fromLabel;
    private LabelledComponent operationTypeComponent;
    private View bottomBlackBox;

    /**
     * Current payment type. Kept across recreation through saved state. It picks the account mode,
     * 5 for bollo auto and 4 otherwise, whenever the type spinner changes.
     */
    private TassePagamentoTypeFragment.TassePagamentoTypes paymentType;
    /**
     * Creation flags from the TO_BOLLO_AUTO and TO_F24_ORD arguments. onContextReceived still
     * reads toBolloAuto after the type spinner has moved.
     */
    private boolean      toBolloAuto, toF24Ordinario;

    private ErrorView errorView;

    /**
     * Assigned only in onCreateView when a scanned document with images is shown; hideContent and
     * showContent toggle it.
     */
    private View correggiDatiView;
    /**
     * Accounts shown in the account spinner. Replaced when the context arrives and after every
     * payment type change.
     */
    private List<Rapporto> rapporti;
    /**
     * Id of the chosen account. It is matched against the new list when accounts reload, so a type
     * change keeps the same account if it is still offered.
     */
    private String selectedRapportoId;
    private int imageHeight;
    /**
     * Decoded from the first scanned image. The highlight callbacks pass it to the zoom helpers.
     */
    private Bitmap previewBitmap;
    private ImageButton speakButton;
    private ContextPojo contextPojo;
    /**
     * Ids of accounts whose fido is above zero. Rebuilt on each onSaldiReceived and kept across
     * recreation.
     */
    private ArrayList<String> rapportiListFido;
    /**
     * Account id from the CONTO_SCELTO argument. A to-do item's payer account or a FAB selection
     * can replace it, and findSelectedRapporto looks it up in the context.
     */
    private String contoScelto;
    /**
     * Account id passed by the FAB factories. setupRapportiSpinner applies it when called with
     * fromFab true.
     */
    private String rapportoSelectedFromFab;
    private String intestatariNames;
    private Rapporto selectedRapporto;
    private ScrollView scrollView;
    private TextView salvaPdfButton;
    private ArrayList<String> imageUris;
    /**
     * Parsed scan result, or a document made from a to-do item. It may be an empty F24Ordinario
     * when the fragment is opened as ordinary F24.
     */
    private Parcelable docResult;
    /**
     * Spinner position last applied. The type listener ignores a selection equal to it, so the
     * initial setSelection does not rebuild the child fragment.
     */
    private int selectedTypeIndex;

    private LinearLayout scandocLayout;

    /**
     * Builds the same arguments as newInstance and adds the FAB account id. setArguments gets the
     * bundle it was read from, so both keys stay together.
     */
    public static TasseLandingPageFragment newInstanceFromFab(boolean toBolloAuto, boolean toF24Ordinario, String contoScelto, String rapportoSelectedFromFab) {
        TasseLandingPageFragment tasseFragment = newInstance(toBolloAuto, toF24Ordinario, contoScelto);
        Bundle args = tasseFragment.getArguments();
        args.putString("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
        tasseFragment.setArguments(args);
        return tasseFragment;
    }

    /**
     * Scan variant of the FAB factory. It adds the FAB account id to the bundle built by
     * newInstanceWithScan.
     */
    public static TasseLandingPageFragment newInstanceWithScanFromFab(final ArrayList<String> imageUris, Parcelable docResult, String contoScelto, String rapportoSelectedFromFab) {
        TasseLandingPageFragment tasseFragment = newInstanceWithScan(imageUris, docResult, contoScelto);
        Bundle args = tasseFragment.getArguments();
        args.putString("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
        tasseFragment.setArguments(args);
        return tasseFragment;
    }

    /**
     * Holds no scan keys, so onCreate takes the no-document path unless TO_F24_ORD is true. In
     * that case it creates an empty F24Ordinario.
     */
    public static TasseLandingPageFragment newInstance(boolean toBolloAuto,
                                                      boolean toF24Ordinario,
                                                      String contoScelto) {

        final Bundle args = new Bundle();
        args.putBoolean("TO_BOLLO_AUTO", toBolloAuto);
        args.putBoolean("TO_F24_ORD", toF24Ordinario);
        args.putString("CONTO_SCELTO", contoScelto);
        TasseLandingPageFragment landingPageFragment = new TasseLandingPageFragment();
        landingPageFragment.setArguments(args);

        return landingPageFragment;
    }

    /**
     * onCreate keeps the image paths and the document only when both are non-null. If either is
     * missing, the fragment acts as if no scan was passed.
     */
    public static TasseLandingPageFragment newInstanceWithScan(final ArrayList<String> imageUris, Parcelable docResult, String contoScelto) {

        final Bundle args = new Bundle();
        args.putStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT", imageUris);
        args.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", docResult);
        args.putString("CONTO_SCELTO", contoScelto);
        TasseLandingPageFragment landingPageFragment = new TasseLandingPageFragment();
        landingPageFragment.setArguments(args);

        return landingPageFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before the null check further down, so every factory above supplies a
        // bundle.
        rapportoSelectedFromFab = getArguments().getString("RAPPORTO_SELECTED_FROM_FAB");
        contoScelto = getArguments().getString("CONTO_SCELTO");
        toBolloAuto = getArguments().getBoolean("TO_BOLLO_AUTO", false);
        toF24Ordinario = getArguments().getBoolean("TO_F24_ORD", false);

        // Only the credit-line list is restored here. paymentType comes from saved state in the
        // no-document branch.
        if (savedInstanceState != null) {
            rapportiListFido = savedInstanceState.getStringArrayList("tasse_rapporti_list_fido");
        }

        // Takes the scan only as a pair: image paths and document must both be present.
        if (getArguments() != null && getArguments().getStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT") != null
                && getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {

            imageUris = getArguments().getStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT");
            docResult = getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
        }

        // Opening as ordinary F24 without a scan gets a blank F24Ordinario, so the document branch
        // below shows F24Fragment for it.
        if (docResult == null && toF24Ordinario) {
            docResult = new F24Ordinario();
        }

        // With no document, the payment type comes from a to-do item on first creation, from the
        // flags when there is no item, or from saved state on recreation.
        if (docResult == null) {
            if (savedInstanceState == null) {
                final ListaToDo.SimpleListaToDo simpleListaToDo = TasseActivity.class.cast(getActivity()).getDettaglioListaToDo();
                if (simpleListaToDo != null) {

                    // Maps the to-do item's initMode to a payment type through fromId.
                    final TassePagamentoTypeFragment.TassePagamentoTypes t = TassePagamentoTypeFragment.TassePagamentoTypes.fromId(simpleListaToDo.initMode);
                    if (t == TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO) {
                        // The item's JSON detail is parsed as an F24 bean and converted into an
                        // F24Ordinario document for F24Fragment. If parsing returns null, control
                        // falls through to the generic path below.
                        NewF24DettaglioBean newF24DettaglioBean = JacksonUtils.fromJson(simpleListaToDo.dettaglio, NewF24DettaglioBean.class);
                        if (newF24DettaglioBean != null) {
                            docResult = NewF24DettaglioBeanToF24OrdinarioConverter.convert(newF24DettaglioBean);
                            // The payer's account becomes the preselected account; getRapportoId
                            // prefers its idRapporto over its id.
                            if (newF24DettaglioBean.getPayer() != null && newF24DettaglioBean.getPayer().getRapporto() != null)
                                contoScelto = getRapportoId(newF24DettaglioBean.getPayer().getRapporto());

                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.tasse_operation_type_container, F24Fragment.newInstanceWithDocument(docResult), F24Fragment.TAG)
                                    .commit();

                            // Returns at once, so the generic showOperationFragment below does not
                            // replace the F24Fragment just committed.
                            return;
                        }
                    } else if (t == TassePagamentoTypeFragment.TassePagamentoTypes.F24) {

                        // A simplified F24 to-do item only supplies the payer account here. The
                        // child fragment itself is created from paymentType below.
                        NewF24DettaglioBean newF24DettaglioBean = JacksonUtils.fromJson(simpleListaToDo.dettaglio, NewF24DettaglioBean.class);
                        if (newF24DettaglioBean != null) {
                            if (newF24DettaglioBean.getPayer() != null && newF24DettaglioBean.getPayer().getRapporto() != null)
                                contoScelto = getRapportoId(newF24DettaglioBean.getPayer().getRapporto());
                        }
                    }

                    paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.fromId(simpleListaToDo.initMode);

                } else {
                    // Without a to-do item, the bollo auto flag takes priority over the ordinary
                    // F24 flag, and F24 is the default.
                    if (toBolloAuto) {
                        paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.BOLLO_AUTO;
                    } else if (toF24Ordinario) {
                        paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO;

                    } else {
                        paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.F24;
                    }
                }
            } else {
                paymentType = (TassePagamentoTypeFragment.TassePagamentoTypes) savedInstanceState.getSerializable("tipo_pagamento_state");
            }

            // On recreation the fragment manager restores the existing child, so a new one is
            // added only on first creation.
            if (savedInstanceState == null)
                showOperationFragment(paymentType.createFragment());

        } else {

            // This branch runs on every creation, including recreation. A simplified F24 maps to
            // type F24 and an ordinary F24 maps to F24_ORDINARIO; both open F24Fragment under its
            // TAG on first creation, while on recreation the restored child is kept. Any other
            // Parcelable leaves paymentType null and adds no child.
            if (docResult instanceof F24Semplificato) {

                if (savedInstanceState == null)
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.tasse_operation_type_container, F24Fragment.newInstanceWithDocument(docResult), F24Fragment.TAG)
                            .commit();
                paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.F24;

            } else if (docResult instanceof F24Ordinario) {

                paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO;

                if (savedInstanceState == null)
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.tasse_operation_type_container, F24Fragment.newInstanceWithDocument(docResult), F24Fragment.TAG)
                            .commit();
            }
        }
    }

    /**
     * Returns the account's idRapporto when set, else its id, and null for a null account.
     */
    private String getRapportoId(Rapporto rapporto){

        if(rapporto != null){
            return rapporto.getIdRapporto() != null ? rapporto.getIdRapporto() : rapporto.getId();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate's no-document branch. On the document path the type is recomputed
        // from the document's class instead.
        outState.putSerializable("tipo_pagamento_state", paymentType);
        outState.putStringArrayList("tasse_rapporti_list_fido", rapportiListFido);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_tasse_landing_page, container, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        setupToolbar(getResources(), toolbar);

        // The scan preview area is shown only when a document and image paths are both present.
        // Blank ordinary F24 and to-do documents have no images, so it stays hidden for them.
        if (docResult != null && imageUris != null) {

            scandocLayout = (LinearLayout) root.findViewById(R.id.scandoc_ll);

            scanImageView = (ScandocTouchImageView) root.findViewById(R.id.image_view_tasse);
            // Lets the user zoom the scanned page up to six times.
            scanImageView.setMaxZoom(6);

            imageHeight = scanImageView.getLayoutParams().height;

            scandocLayout.setVisibility(View.VISIBLE);

            root.findViewById(R.id.scandoc_preview_ll).setVisibility(View.VISIBLE);
            correggiDatiView = root.findViewById(R.id.correggi_dati_tv);
        }

        ImageButton saveButton = (ImageButton) root.findViewById(R.id.save_button);
        // Opens the inherited save dialog. A confirmed save then goes through onSaveConfirmed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

        ImageView showPreviewButton = (ImageView) root.findViewById(R.id.toggle_show_preview);
        // The show and hide toggles swap visibility and the preview image follows them. The
        // lookups go through getView() at click time, when the view exists.
        showPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("F24", "onClick show_preview buttonImage");
                getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.toggle_show_preview).setVisibility(View.GONE);
                getView().findViewById(R.id.image_view_tasse).setVisibility(View.VISIBLE);
            }
        });

        ImageView hidePreviewButton = (ImageView) root.findViewById(R.id.toggle_hide_preview);
        hidePreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("F24", "onClick hide_preview buttonImage");
                getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.GONE);
                getView().findViewById(R.id.toggle_show_preview).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.image_view_tasse).setVisibility(View.GONE);
            }
        });

        return root;
    }

    @Override
    public String getFailureMessage() {
        // Fills the failure message resource with "il pagamento" as its argument.
        return String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
    }

    /**
     * Forwards contact details to the current child fragment, so a child must be present when this
     * is called.
     */
    public void onDettagliContatto(ResponseGetDettagliContattoNetwork responseGetDettagliContatto) {
        getOperationFragment().showContactDetails(responseGetDettagliContatto);
    }

    /**
     * Only F24Fragment takes a selected contact; any other child ignores it.
     */
    public void onContatto(Contatto contatto) {

        TassePagamentoTypeFragment f = getOperationFragment();
        if (f instanceof F24Fragment) {
            ((F24Fragment) f).onContattoSelected(contatto);
        }
    }

    @Override
    public void onSaveConfirmed() {

        final TasseActivity activity = TasseActivity.class.cast(getActivity());
        TasseContracts.ActionsListener actionsListener = activity.getActionsListener();

        // The detail bean comes from the current child fragment, whatever type it is.
        SaveOperationDettaglioBean saveOperationDettaglioBean = getOperationFragment().createDettaglio();

        // Defaults to "f24". Spinner position 2 (bollo auto) sends "cartax"; otherwise an F24
        // ordinario document sends "f24".
        String typeDettaglio = "f24";
        final Spinner spinner = (Spinner) operationTypeComponent.getComponent();
        if (isF24Ordinario() && spinner.getSelectedItemPosition() != 2) {
            typeDettaglio = "f24";
        } else if (spinner.getSelectedItemPosition() == 2) {
            typeDettaglio = "cartax";
        }
        // Without an existing item id a new reminder is submitted. Otherwise the reminder with the
        // resolved id is submitted again with the new detail.
        if (!hasItemId())
            actionsListener.submitRicordami(getActivity(), false, RicordamiDiTypes.PAGAMENTO, typeDettaglio, saveOperationDettaglioBean);
        else
            actionsListener.submitRicordamiWithId(getActivity(), false, resolveItemId(), RicordamiDiTypes.PAGAMENTO, typeDettaglio, saveOperationDettaglioBean);
    }

    /**
     * True only when the document is an F24Ordinario. That includes the blank one made for
     * TO_F24_ORD and the one converted from a to-do item. It reflects the document set at
     * creation, not the current spinner choice.
     */
    private boolean isF24Ordinario() {

        if (docResult != null && docResult instanceof F24Ordinario)
            return true;

        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        scrollView = (ScrollView) view.findViewById(R.id.scrollView_landing_page_tasse);
        operationTypeComponent = (LabelledComponent) view.findViewById(R.id.tasse_landing_tipo_operazione_component);
        bottomBlackBox = view.findViewById(R.id.bottom_black_box);

        // With a persisted login the black box is hidden. The scroll container then gets bottom
        // padding equal to the bottom bar height plus padding_x, and left, top and right padding
        // copied from the root view.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            this.bottomBlackBox.setVisibility(View.GONE);
            View scrolContainer = view.findViewById(R.id.scrol_container);
            scrolContainer.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.bonifico_bottom_bar_height) + getResources().getDimensionPixelSize(R.dimen.padding_x));
        }

        if (docResult != null) {

            // A document fixes the type, so the type spinner is hidden. The exception is opening
            // via the ordinary F24 flag.
            if (!toF24Ordinario)
                operationTypeComponent.setVisibility(View.GONE);

            // Only the first scanned image is decoded. Its path is turned into a file URI by
            // prefixing "file:".
            if (imageUris != null && imageUris.size() > 0) {

                InputStream imageStream = null;
                try {
                    imageStream = getActivity().getContentResolver().openInputStream(Uri.parse("file:" + imageUris.get(0)));

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = 200;
                    options.outHeight = 200;
                    options.outMimeType = "image/*";
                    // The decoded bitmap is kept in previewBitmap, because the highlight callbacks
                    // later zoom into it.
                    previewBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    scanImageView.setImageBitmap(previewBitmap);

                    if (imageStream != null) {
                        imageStream.close();
                    }
                } catch (IOException e) {
                    LogUtils.logThrowable(e);
                }
            }
        }

        bottomBarLayout = (RelativeLayout) view.findViewById(R.id.tasse_bottom_bar_layout);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        stepView = (TrackStepsView) view.findViewById(R.id.step_1);
        speakButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAssistance();
            }
        });

        // Needs paymentType from onCreate and errorView from above, since the type listener clears
        // errors on each change.
        setupTipoSpinner();

        TasseContracts.ActionsListener actionsListener = ((TasseActivity) getActivity()).getActionsListener();
        // initViews runs before loadConfiguration because the context callback uses contoSpinner
        // and fromValue. Some of those views are looked up in the activity's hierarchy, not in
        // this fragment's view.
        initViews();
        actionsListener.loadConfiguration(getContext());
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        // After the base toolbar setup, the toolbar_cancel_button view is relabelled "Annulla".
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        confirmButton.setText("Annulla");
    }

    @Override
    public void bindActions(TasseContracts.ActionsListener listener) {
    }

    @Override
    public void submit(TasseContracts.ActionsListener actionsListener) {

        // The child fragment hides the keyboard and then notifies the actions listener itself.
        getOperationFragment().hideKeyboardAndNotify(actionsListener);
    }

    private void callAssistance() {

        // Opens the assistance menu with two fixed routing codes as extras.
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    private void setupTipoSpinner() {

        // Spinner positions follow the tipo_pagamento_tasse array order. The code treats position
        // 2 as bollo auto and uses paymentType ids as positions.
        final String[] items = getResources().getStringArray(R.array.tipo_pagamento_tasse);
        final Spinner spinner = (Spinner) operationTypeComponent.getComponent();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_tipo_pagamento_spinner, android.R.id.text1, items);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        spinner.setAdapter(spinnerArrayAdapter);

        final ListaToDo.SimpleListaToDo simpleListaToDo = TasseActivity.class.cast(getActivity()).getDettaglioListaToDo();
        // A to-do item's initMode picks the position: bollo auto gives 2 and F24 gives 0. Ordinary
        // F24 only records index 1 and leaves the spinner where it is.
        if (simpleListaToDo != null) {
            if (TasseActivity.Constants.MODE.modeBolloAuto == simpleListaToDo.initMode) {
                spinner.setSelection(2);
                selectedTypeIndex = 2;
            } else if (TasseActivity.Constants.MODE.modeF24 == simpleListaToDo.initMode) {
                spinner.setSelection(0);
                selectedTypeIndex = 0;
            } else if (TasseActivity.Constants.MODE.modeF24Ordinario == simpleListaToDo.initMode) {
                selectedTypeIndex = 1;
            }
        } else if (toBolloAuto || toF24Ordinario || docResult != null) {
            spinner.setSelection(paymentType.getId());
            selectedTypeIndex = paymentType.getId();
        }

        // The listener is attached in a posted runnable, after the initial selection above. If a
        // selection event still arrives for the same position, the index check skips it.
        spinner.post(new Runnable() {
            @Override
            public void run() {

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

                        // On a real change the type is rebuilt from the position, a fresh child
                        // replaces the current one, errors are cleared and accounts are reloaded
                        // for the new mode.
                        if (index != selectedTypeIndex) {
                            paymentType = TassePagamentoTypeFragment.TassePagamentoTypes.fromId(index);

                            TassePagamentoTypeFragment fragment = paymentType.createFragment();

                            // An ordinary F24 child gets a blank F24Ordinario under the scan
                            // document key, the same key the document paths use.
                            if (paymentType == TassePagamentoTypeFragment.TassePagamentoTypes.F24_ORDINARIO) {
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", new F24Ordinario());
                                fragment.setArguments(arguments);
                            }

                            showOperationFragment(fragment);
                            selectedTypeIndex = index;
                            errorView.clearErrors();

                            loadRapportiForBollette();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> view) {
                    }
                });
            }
        });
    }

    /**
     * Maps the selected type to an account mode as the context's load does: bollo auto uses mode 5
     * and both F24 types mode 4. Called after every type change, so the account list follows the type.
     */
    private void loadRapportiForBollette() {

        // Does nothing until onContextReceived has stored a context with a user.
        if (contextPojo != null && contextPojo.getPayload() != null && contextPojo.getPayload().getUser() != null) {

            rapporti = Rapporto.getRapportiForBolletteByMode(contextPojo.getPayload().getUser().getCustomerProfile(),
                    paymentType == TassePagamentoTypeFragment.TassePagamentoTypes.BOLLO_AUTO ? 5 : 4);
            // An empty list leaves the previous spinner contents in place.
            if (rapporti.size() > 0) {
                setupRapportiSpinner(rapporti, false);
                if (rapporti.size() > 0) {

                    List<String> rapportoIds = new ArrayList<String>();
                    for (Rapporto r : rapporti) {
                        rapportoIds.add(r.getId());
                    }

                    // If the current account id is in the new list, that account is reselected and
                    // the method returns without calling removeItems. For example, with id B and
                    // list [A, B], position 1 is selected. Otherwise the first account becomes the
                    // selection and removeItems gets it together with all listed ids.
                    for (int i = 0; i < rapporti.size(); i++) {
                        if (rapporti.get(i).getId().equals(selectedRapportoId)){
                            updateIntestatari(rapporti.get(i));
                            contoSpinner.setSelection(i);
                            return;
                        }
                    }
                    updateIntestatari(rapporti.get(0));
                    selectedRapporto = rapporti.get(0);
                    selectedRapportoId = rapporti.get(0).getId();
                    getActionsListener().removeItems(getActivity(), selectedRapportoId, rapportoIds);
                }
            }
        }
    }

    private void showOperationFragment(TassePagamentoTypeFragment tasseCommonFragment) {

        // Replaces the container's child without a tag, unlike the F24 paths in onCreate, which
        // use F24Fragment.TAG.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tasse_operation_type_container, tasseCommonFragment)
                .commit();
    }

    public TassePagamentoTypeFragment getOperationFragment() {

        // Returns whichever child is in the operation container, cast to the common base, or null
        // before one is committed.
        return (TassePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.tasse_operation_type_container);
    }

    private void setupRapportiSpinner(final List<Rapporto> rapporti, boolean fromFab) {

        ListaRapportiSpinnerAdapter spinnerArrayAdapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_bonifico_spinner, rapporti, contoSpinner);
        // A list with one account or none gets the black input background.
        if(rapporti.size() <=1){
            contoSpinner.setValidBackgrundResId(R.drawable.shape_input_black);
        }
        spinnerArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        contoSpinner.setPrompt(getString(R.string.label_conto));
        contoSpinner.setAdapter(spinnerArrayAdapter);

        // The listener is attached in a posted runnable. Each selection then updates holder names,
        // the chosen account, the balance label, and calls cancelOperation with the new id.
        contoSpinner.post(new Runnable() {
            @Override
            public void run() {
                contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedView, int index, long id) {

                        Rapporto selectedContoCustom = (Rapporto) contoSpinner.getAdapter().getItem(index);
                        updateIntestatari(selectedContoCustom);

                        selectedRapporto = selectedContoCustom;

                        selectedRapportoId = selectedContoCustom.getId();
                        updateSaldoLabel(selectedRapporto);
                        getActionsListener().cancelOperation(getActivity(), selectedRapportoId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });

        // fromFab is true only from onContextReceived, so type changes never reapply the FAB
        // account. The lookup and get use the rapporti field, which callers set to the same list.
        if(fromFab){
            try {
                if(rapportoSelectedFromFab != null){
                    contoScelto = rapportoSelectedFromFab;
                    int index = Utils.indexOfId(this.rapporti, contoScelto);
                    selectedRapporto = this.rapporti.get(index);

                    contoSpinner.setSelection(index);

                    selectedRapportoId = contoScelto;
                }
            } catch (Exception e) {
                contoScelto = this.rapporti.get(0).getId();
                selectedRapporto = this.rapporti.get(0);

                contoSpinner.setSelection(0);

                selectedRapportoId = contoScelto;

                e.printStackTrace();
            }
        }
    }

    private void updateIntestatari(Rapporto r) {

        // Joins all holder names with ", " and capitalises each word. The result is kept for
        // getIntestatariNames and shown in fromValue.
        this.intestatariNames = StringUtils.capitalizeWords(TextUtils.join(", ", Rapporto.getAllIntestatariNames(r.getListaIntestatari())));
        fromValue.setText(intestatariNames);
    }

    private void updateSaldoLabel(Rapporto selectedRapporto) {

        // The credit-line label is used only when the list is non-empty and holds the selected
        // account's id. A null or empty list gives the plain label.
        if (rapportiListFido != null && rapportiListFido.size() > 0) {
            if (rapportiListFido.contains(selectedRapporto.getId())) {
                saldoLabel.setText(R.string.saldo_disponibile_con_fido);
            } else {
                saldoLabel.setText(R.string.saldo_disponibile);
            }
        } else {
            saldoLabel.setText(R.string.saldo_disponibile);
        }
    }

    @Override
    public void onContextReceived(final ContextPojo contextPojo) {

        // Stored before anything else because findSelectedRapporto checks this field and
        // loadRapportiForBollette needs it on later type changes.
        this.contextPojo = contextPojo;

        final TasseActivity activity = (TasseActivity) getActivity();
        activity.hideLoading();

        // Looks up the account passed as contoScelto. It is used only if the mode's list contains
        // it; otherwise the context's preferred account for that mode is taken.
        final Rapporto rapportoFromContext = findSelectedRapporto(contextPojo);
        final User user = contextPojo.getPayload().getUser();

        // Chooses mode 5 or 4 from the creation flag, not from the current spinner type.
        if (toBolloAuto) {

            rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), 5);
            if (isRapportoInList(rapportoFromContext, rapporti)) {
                selectedRapportoId = rapportoFromContext.getId();
            } else {
                selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, 5);
            }
        } else {
            rapporti = Rapporto.getRapportiForBolletteByMode(user.getCustomerProfile(), 4);
            if (isRapportoInList(rapportoFromContext, rapporti)) {
                selectedRapportoId = rapportoFromContext.getId();
            } else {
                selectedRapportoId = Rapporto.getRapportoPreferito(contextPojo, 4);
            }
        }

        if (rapporti.size() > 0) {

            // Called with fromFab true, so a FAB account, when given, overrides the selection made
            // above.
            setupRapportiSpinner(rapporti, true);

            // Recupero entita precedentemente editate
            if(getOperationFragment() != null && getOperationFragment().getDettaglioBean() != null){
                // A child that already holds a detail bean supplies its own account. The spinner
                // moves to it only when that account is in the list.
                Rapporto r = getOperationFragment().getRapporto3();
                if(r != null){
                    selectedRapporto = r;
                    selectedRapportoId = r.getId();
                    if(rapporti.indexOf(selectedRapporto) != -1)
                        contoSpinner.setSelection(rapporti.indexOf(selectedRapporto));
                    updateIntestatari(selectedRapporto);
                }
            }else{
                // Otherwise the account with the matching id is selected without animation, or the
                // first account when no id was set.
                if(selectedRapportoId != null){
                    for(Rapporto r: rapporti){
                        if(r.getId().equals(selectedRapportoId)){
                            selectedRapporto = r;
                            break;
                        }
                    }
                    if(rapporti.indexOf(selectedRapporto) != -1)
                        contoSpinner.setSelection(rapporti.indexOf(selectedRapporto), false);
                }else{
                    selectedRapporto =  rapporti.get(0);
                    selectedRapportoId = rapporti.get(0).getId();
                }
                if (selectedRapporto != null) {
                    updateIntestatari(selectedRapporto);
                }
            }

            List<String> rapportoIds = new ArrayList<String>();
            for (Rapporto r : rapporti) {
                rapportoIds.add(r.getId());
            }
            // Last fallback when no id matched: the first account becomes the selection before
            // removeItems is sent.
            if(selectedRapporto == null && rapporti != null && rapporti.size() > 0){
                selectedRapporto =  rapporti.get(0);
                selectedRapportoId = rapporti.get(0).getId();
            }
            getActionsListener().removeItems(getActivity(), selectedRapportoId, rapportoIds);
        }

        // The child is asked to submit its payment even when no accounts were found.
        TassePagamentoTypeFragment f = (TassePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.tasse_operation_type_container);
        if (f != null) {
            f.submitPayment();
            if (f instanceof F24Fragment) {

            }
        }
    }

    private boolean isRapportoInList(Rapporto r, List<Rapporto> rapporti) {
        // Null-tolerant membership test; matching uses the list's contains and so depends on
        // Rapporto's equality.
        return r != null && rapporti != null && rapporti.contains(r);
    }

    private Rapporto findSelectedRapporto(ContextPojo contextPojo) {
        // Reads the stored field for the access check and the parameter for the lookup. The only
        // caller passes the same object after storing it.
        return ContextPojoPayload.isSafeAccessRapporti(this.contextPojo) ?
                contextPojo.getPayload().getUser().getCustomerProfile().getRapportoById(contoScelto) :
                null;
    }

    protected void initViews() {

        contoSpinnerLabel = (TextView) getView().findViewById(R.id.bollette_pagamenti_conto_spinner_label);
        contoSpinner = (HeaderSpinner) getActivity().findViewById(R.id.bollette_pagamenti_conto_spinner);

        saldoLabel = (TextView) getView().findViewById(R.id.bollette_pagamenti_saldo_disponibile_textview_label);
        saldoDisponibileValue = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_saldo_disponibile_textview);
        // Placeholder dashes stay until balance and holder data arrive.
        saldoDisponibileValue.setText("-");

        fromLabel = (TextView) getView().findViewById(R.id.bollette_pagamenti_from_textview_label);
        fromValue = (TextView) getActivity().findViewById(R.id.bollette_pagamenti_from_textview);
        fromValue.setText("-");

        salvaPdfButton = (TextView) getView().findViewById(R.id.salva_pdf);
    }

    @Override
    public void onAccountBalanceReceived(ResponseGetAccountBalance responseGetAccountBalance) {

        ((TasseActivity) getActivity()).hideLoading();
        // A null response only hides the loading indicator. Otherwise the child reloads its data
        // and the available balance is shown with the inherited amount format.
        if (responseGetAccountBalance != null) {

            if (getOperationFragment() != null) {
                getOperationFragment().loadData();
            }
            saldoDisponibileValue.setText(amountFormat.format(responseGetAccountBalance.getPayload().getSaldoDisponibile()));
        }
    }

    @Override
    public void onSaldiReceived(ResponseGetSaldi responseGetSaldi) {

        ((TasseActivity) getActivity()).hideLoading();
        // Rebuilt on every response, so accounts whose credit line went away drop out. A null
        // response leaves the list empty.
        rapportiListFido = new ArrayList<>();
        if (responseGetSaldi != null) {
            for (ResponseGetSaldiPayload.Rapporti rapporto : responseGetSaldi.getPayload().getRapporti()) {

                // Only a fido strictly above zero counts: 0 is excluded and 100.00 is included.
                if (rapporto.getFido() != null && rapporto.getFido().compareTo(BigDecimal.ZERO) > 0) {
                    rapportiListFido.add(rapporto.getIdRapporto());
                }
            }
            // Refreshes the balance label for the current account, then clears the child's form.
            updateSaldoLabel(selectedRapporto);
            if (getOperationFragment() != null) {
                getOperationFragment().clearForm();
            }
        }
    }

    public void onInstitutions(ResponseGetInstitutions responseGetInstitutions) {

        // The cast expects the current child to be a BolloAutoFragment; a missing child is
        // skipped.
        BolloAutoFragment f = (BolloAutoFragment) getChildFragmentManager().findFragmentById(R.id.tasse_operation_type_container);
        if (f != null) {
            f.populateRegioni(responseGetInstitutions);
        }
    }

    protected TasseContracts.ActionsListener getActionsListener() {
        return ((TasseActivity) getActivity()).getActionsListener();
    }

    public String getIntestatariNames() {
        // Returns an empty string until updateIntestatari has run, and the trimmed names after
        // that.
        return this.intestatariNames != null ? this.intestatariNames.trim() : "";
    }

    public Rapporto getSelectedRapporto() {
        return selectedRapporto;
    }

    public String getSelectedRapportoId() {
        return selectedRapportoId;
    }

    public void onPaymentCalendar(ResponseGetPaymentCalendar responseGetPaymentCalendar) {
        // Only an F24Fragment child receives the payment calendar.
        TassePagamentoTypeFragment f = (TassePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.tasse_operation_type_container);
        if (f != null) {
            if (f instanceof F24Fragment) {
                ((F24Fragment) f).setPaymentCalendar(responseGetPaymentCalendar);
            } else if (f instanceof BolloAutoFragment) {

            }
        }
    }

    public void hideContent() {
        // Hides the step indicator, the correction hint and the bottom bar together; showContent
        // restores all three.
        stepView.setVisibility(View.GONE);
        correggiDatiView.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        stepView.setVisibility(View.VISIBLE);
        correggiDatiView.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.VISIBLE);

        // The scan preview area is shown again only when a scan was passed in.
        if (docResult != null && imageUris != null) {
            getView().findViewById(R.id.scandoc_preview_ll).setVisibility(View.VISIBLE);
        }
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    @Override
    public void onErrorReceived(final ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }

    public void scrollToTop() {

        // Posted so the scroll runs after pending layout work.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    public void onContattoSelected(Contatto contatto) {

        // Calls setContatto on an F24Fragment child, which is a different method from onContatto's
        // onContattoSelected.
        TassePagamentoTypeFragment f = (TassePagamentoTypeFragment) getChildFragmentManager().findFragmentById(R.id.tasse_operation_type_container);
        if (f != null) {
            if (f instanceof F24Fragment) {
                ((F24Fragment) f).setContatto(contatto);
            }
        }
    }

    @Override
    public void onHighlightRequested(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionId) {
        // Opens the preview before zooming, so the region is visible in the decoded scan bitmap.
        showPreview();
        ScanHighlightViewUtils.zoomToRegion(getContext(), scanImageView, docType, regionId, previewBitmap);
    }

    @Override
    public void onHighlightRequestedAt(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionId, int offsetElement) {
        showPreview();
        // Same as onHighlightRequested, with an extra element offset passed to the zoom helper.
        ScanHighlightViewUtils.zoomToRegionWithOffset(getContext(), scanImageView, docType, regionId, previewBitmap, offsetElement);
    }

    public void showPreview() {
        // Puts the preview and toggles in the same state as pressing the show button.
        getView().findViewById(R.id.image_view_tasse).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.toggle_hide_preview).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.toggle_show_preview).setVisibility(View.GONE);
    }

    @Override
    public String getPaymentDescription() {
        // Uses the current child's fragment name as the payment description.
        return getOperationFragment().getFragmentName();
    }
}

/*
 * Shows a scanned identity card for review, lets the user correct its fields, and submits it
 * either as a new document or as a change to an existing one. onActivityCreated fills the form
 * from the parcelled scan result, decodes the scan images into scaled bitmaps and asks the
 * presenter for its data; the province and city lists come back through showProvinces and
 * showComuni. Confirming validates the form and sends a simulation request; the simulation
 * response stores an operation id and push token. A fingerprint, check-code or OTP step then leads
 * to insertDocument or updateDocument, which reuse those stored values. The remaining view methods
 * turn presenter results into dialogs, progress changes and calls on the hosting
 * IlMioProfiloActivity.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ScandocRecapContracts;
import com.velvonia.applogic.presenters.ilmioprofilo.ScandocRecapPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.insertdocument.ErrorInsertDocument;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocument;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocumentPayload;
import com.velvonia.model.networking.services.insertdocumentsimulation.InsertDocumentSimulationResponse;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulation;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationImmagine;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationPayload;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationTipologiaDoc;
import com.velvonia.model.networking.services.variazioneDocumenti.ErrorVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumentiPayload;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationImmagine;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationPayload;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationTipologiaDoc;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ResponseVariazioneDocumentiSimulation;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter class is named in the annotation, and its instance arrives through
 * onPresenterReady. The fragment also listens to the check dialog, the calendar picker and the OTS
 * check flow, so most of its methods are callbacks from one of these.
 */
@WithPresenter(value = ScandocRecapPresenter.class)
public class ScandocRecapFragment extends PresenterHelperFragment implements ScandocRecapContracts.View, CheckFragment.CheckFragmentCallback, CalendarPickerDialogFragment.DatePickerDialogListener, OtsCheckFragment.OtsCheckFragmentCallback {

    public static final String TAG = ScandocRecapFragment.class.getSimpleName();
    /**
     * Every presenter call in this fragment goes through this field, which is assigned only in
     * onPresenterReady.
     */
    private ScandocRecapContracts.ActionsListener actionsListener;

    private Toolbar toolbar;
    private View progressView;
    private ErrorView errorView;
    private EditText docNumberField;
    private EditText issueDateField;
    private EditText issueDateCalendarField;
    private EditText expirationDateField;
    private EditText expirationDateCalendarField;
    private EditText issuedByField;
    private EditText countryField;
    private HeaderSpinner provinceSpinner;
    private HeaderSpinner citySpinner;
    private CheckBox complianceCheck;
    private LinearLayout imagesContainer;

    /**
     * Holds the last check dialog opened by showCheckDialog; it stays null until that first
     * happens, which is why showDone tests it before dismissing.
     */
    private CheckFragment checkFragment;
    /**
     * Scaled bitmaps decoded from the scan images, in the order of scandocResult.getImages();
     * paths that don't exist are skipped. Only the first two are merged and sent in a request.
     */
    private List<Bitmap> bitmaps;
    /**
     * Starts empty in onCreate and is replaced by the presenter's list in showProvinces; spinner
     * positions are used directly as indexes into it.
     */
    private List<Provincia> provinces;
    private List<Comune> comuni;
    /**
     * The scan result read from the fragment arguments; the card data and image paths used across
     * the form and both requests come from it.
     */
    private IlMioProfiloActivity.ScandocResultWrapper scandocResult;
    /**
     * Chooses the insert path (true) or the change path (false) for confirmation, resend and the
     * final request. An operation other than the two handled leaves it at false.
     */
    private boolean addingDocument;
    /**
     * operationId and pushToken are stored from a simulation response and must be set before
     * insertDocument or updateDocument builds its final request.
     */
    private String operationId;
    private String pushToken;
    /**
     * Set to "SW" or "PS" in requestSignature and to "TC" after a fingerprint success;
     * onOtpComplete forwards whatever value it holds at that moment.
     */
    private String authType;
    /**
     * Maps each province name shown in the spinner to its code. A repeated name keeps the code of
     * the later province.
     */
    private HashMap<String, String> provinceCodes;
    private IlMioProfiloLandingPageFragment landingFragment;
    /**
     * Kept so that showCalendarPicker doesn't stack a second picker while one is already visible.
     */
    private CalendarPickerDialogFragment calendarDialog;

    /**
     * The scan result travels in the arguments bundle under the key that onActivityCreated reads
     * back. The landing fragment is stored as the target fragment with request code 4001, and
     * onActivityCreated casts the target back to IlMioProfiloLandingPageFragment.
     */
    public static ScandocRecapFragment newInstance(IlMioProfiloActivity.ScandocResultWrapper scandocResult,
                                                   IlMioProfiloLandingPageFragment fragment) {
        final ScandocRecapFragment dialog = new ScandocRecapFragment();

        final Bundle args = new Bundle();
        args.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA", scandocResult);
        dialog.setArguments(args);

        dialog.setTargetFragment(fragment, 4001);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, before any view exists, so the spinner setup in
        // onActivityCreated and the image loop always find non-null lists, even when they are
        // still empty.
        bitmaps = new ArrayList<>();
        provinces = new ArrayList<>();
        comuni = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scandoc_reply, container, false);
    }

    @Override
    protected void onPresenterReady(Presenter p) {
        // The cast requires the annotated presenter to implement
        // ScandocRecapContracts.ActionsListener.
        actionsListener = (ScandocRecapContracts.ActionsListener) p;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        progressView = view.findViewById(R.id.indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        final LabelledComponent docNumberLayout = (LabelledComponent) view.findViewById(R.id.doc_number_labelled);
        // Each labelled layout wraps its real input, and getComponent is cast to the type this
        // fragment drives, so the layout must hold an EditText, or a HeaderSpinner for province
        // and city, at these ids.
        docNumberField = (EditText) docNumberLayout.getComponent();

        final LabelledComponent issueDateLayout = ((LabelledComponent) view.findViewById(R.id.doc_issue_date_labelled));
        issueDateField = (EditText) issueDateLayout.getComponent();
        // The calendar-suffixed fields are separate inputs that only receive the date mask
        // watcher; the picker writes into issueDateField and expirationDateField.
        issueDateCalendarField = (EditText) view.findViewById(R.id.doc_issue_date_edit_calendar);

        final LabelledComponent expirationDateLayout = ((LabelledComponent) view.findViewById(R.id.doc_expiration_labelled));
        expirationDateField = (EditText) expirationDateLayout.getComponent();
        expirationDateCalendarField = (EditText) view.findViewById(R.id.doc_expiration_edit_calendar);

        final LabelledComponent issuedByLayout = ((LabelledComponent) view.findViewById(R.id.doc_issued_by_labelled));
        issuedByField = (EditText) issuedByLayout.getComponent();

        final LabelledComponent countryLayout = ((LabelledComponent) view.findViewById(R.id.doc_country_labelled));
        countryField = (EditText) countryLayout.getComponent();

        final LabelledComponent provinceLayout = ((LabelledComponent) view.findViewById(R.id.doc_province_labelled));
        provinceSpinner = (HeaderSpinner) provinceLayout.getComponent();

        final LabelledComponent cityLayout = ((LabelledComponent) view.findViewById(R.id.doc_city_labelled));
        citySpinner = (HeaderSpinner) cityLayout.getComponent();

        complianceCheck = (CheckBox) view.findViewById(R.id.document_compliance_check);
        imagesContainer = (LinearLayout) view.findViewById(R.id.document_images_container);

        // TealiumUtils receives the feature, flow and step strings for this screen.
        initTealium();
    }

    protected void initTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_scandoc_recap),
                getString(R.string.tealium_step_name_mio_profilo_scandoc_recap)
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the target fragment was set to any other type.
        landingFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();
        String italia = getString(R.string.italy_upper_case);

        final Bundle bundle = getArguments();

        // Arguments are expected to come from newInstance; bundle or scandocResult being null
        // would fail on the next line.
        scandocResult = bundle.getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA");

        final DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operation = scandocResult.getOperation();

        // The operation from the scan result sets addingDocument. The toolbar title is chosen
        // separately in setupToolbar, from the activity intent.
        if (operation == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_SOSTITUISCI)
            addingDocument = false;
        else if (operation == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_AGGIUNGI)
            addingDocument = true;

        setupToolbar();

        // When the scan carries no card data, the number field is left empty for the user to fill.
        docNumberField.setText(scandocResult.getCartaIdentita() != null ? scandocResult.getCartaIdentita().getNumero() : "");
        issuedByField.setText(getString(R.string.doc_issued_ID));
        // Issuer and country are fixed values the user can't edit, and submit copies them into
        // both request types as they stand.
        issuedByField.setEnabled(false);
        countryField.setText(italia);
        countryField.setEnabled(false);
        // Boolean.valueOf returns true only for the text "true", ignoring case. Missing card data
        // therefore gives "" and an unchecked box, and so does any other value.
        complianceCheck.setChecked(Boolean.valueOf(scandocResult.getCartaIdentita() != null ? scandocResult.getCartaIdentita().getImmagineConformeOriginale() : ""));

        // Images are decoded before any submit can run, because both simulation requests build
        // their image from bitmaps.
        addImageViews();
        setupDateFields();
        setupProvinceSpinner();
        setupComuneSpinner();
        // hideLoading makes the progress view visible and announces the wait text. It stays
        // visible until a presenter callback reaches showEmptyState, for example showProvinces or
        // showComuni.
        hideLoading();
        // The spinners were set up from empty lists just above; they are rebuilt when the
        // presenter delivers provinces and cities.
        actionsListener.loadDocuments(getActivity());

        // The watchers are added last, so no text set during setup passes through them.
        issueDateCalendarField.addTextChangedListener(createDateMaskWatcher());
        expirationDateCalendarField.addTextChangedListener(createDateMaskWatcher());
    }

    private void setupDateFields() {
        if (scandocResult.getCartaIdentita() != null) {
            issueDateField.setText(scandocResult.getCartaIdentita().getDataRilascio());
            expirationDateField.setText(scandocResult.getCartaIdentita().getDataScadenza());
        }

        // Both excluded-day ranges are built once here, from the clock at setup time, and captured
        // by the touch listeners below. A null range means that field's picker never opens.
        final GiornoDaEscludere issueLeft = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 144,
                true, 0, false);

        final GiornoDaEscludere expirationLeft = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 0,
                false, 240, true);

        // The calendar picker opens only when the touch lands on the field's right-hand drawable
        issueDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // getTotalPaddingRight includes the right compound drawable, so the check is
                    // true only for taps in that area. Returning true consumes the tap, and any
                    // other touch falls through to normal editing.
                    if (e.getX() >= issueDateField.getWidth() - issueDateField.getTotalPaddingRight()) {
                        if (issueLeft != null) {
                            try {
                                final long today = System.currentTimeMillis();
                                final Date todaysDate = new Date(today);
                                // The issue picker always opens on today's date; the catch branch
                                // retries with no initial date.
                                showCalendarPicker(issueLeft, null, null, false, todaysDate, 909, ScandocRecapFragment.this);
                            } catch (Exception ex) {
                                showCalendarPicker(issueLeft, null, null, false, null, 909, ScandocRecapFragment.this);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        expirationDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (e.getX() >= expirationDateField.getWidth() - expirationDateField.getTotalPaddingRight()) {
                        if (expirationLeft != null) {
                            try {
                                // The expiration picker opens on the date already typed, parsed as
                                // dd.MM.yyyy. Text that fails to parse, empty text included, opens
                                // it with no initial date.
                                showCalendarPicker(expirationLeft, null, null, false,
                                        DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, expirationDateField.getText().toString()),
                                        908, ScandocRecapFragment.this);
                            } catch (ParseException ex) {
                                showCalendarPicker(expirationLeft, null, null, false, null, 908,
                                        ScandocRecapFragment.this);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void showCalendarPicker(final GiornoDaEscludere giornoDaEscludere, final ArrayList<GiornoDaEscludere> rilColl, final ArrayList<GiornoDaEscludere> scadColl,
                                    final boolean past, final Date action, final int reqCode, final CalendarPickerDialogFragment.DatePickerDialogListener listener) {

        // A new picker is built only when none exists or the last one is no longer visible, so
        // repeated taps don't stack dialogs. The request code travels with the picker and comes
        // back in onDateSelected.
        if (calendarDialog == null || !calendarDialog.isVisible()) {
            calendarDialog = CalendarPickerDialogFragment
                    .newInstance(giornoDaEscludere, rilColl, scadColl, past, action, reqCode, listener);
            calendarDialog.show(getActivity().getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
        }
    }

    @Override
    public void onDateSelected(int requestCode, Date date) {
        // The request code decides which field gets the date: 909 for issue and 908 for
        // expiration, matching the codes passed to showCalendarPicker. Any other code is ignored.
        // The date is written in the same dot-separated format that submit parses later.
        switch (requestCode) {

            case 909:
                issueDateField.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, date));
                break;
            case 908:
                expirationDateField.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, date));
                break;
            default:

        }

    }

    @Override
    public void onDateCancelled(int requestCode) {}

    /**
     * Called once from onActivityCreated with the empty list and again from showProvinces with
     * real data.
     */
    private void setupProvinceSpinner() {

        // The selection listener is detached first, so replacing the adapter here doesn't fire a
        // selection with the old listener.
        provinceSpinner.setOnItemSelectedListener(null);
        provinceSpinner.setPrompt(getString(R.string.card_select_address_part_presso_terzi_provincia_input_label));

        // Because size() is never negative, this reduces to the adapter check: the adapter and the
        // name-to-code map are rebuilt only when no adapter is set or it holds at most two
        // entries, so a filled spinner is left as it is on later calls.
        if (provinces.size() >= 0 && (provinceSpinner.getAdapter() == null || provinceSpinner.getAdapter().getCount() <= 2)) {
            final List<String> provincesNames = new ArrayList<>();
            provinceCodes = new HashMap<>();

            for (final Provincia provincia : provinces) {
                provincesNames.add(provincia.getDenominazione());
                provinceCodes.put(provincia.getDenominazione(), provincia.getCodice());
            }
            provinceSpinner.setAdapter(createSpinnerAdapter(provincesNames.toArray(new String[provincesNames.size()])));

            // The validator passes a hidden spinner and otherwise needs an inner selected position
            // of zero or more; errorView.validate in onConfirmClicked relies on it.
            provinceSpinner.setValidator(new AbstractBaseValidator() {
                @Override
                public boolean validate(Object... args) {
                    if (provinceSpinner.getVisibility() == View.GONE) {
                        return true;
                    } else {
                        return provinceSpinner.getInnerSelectedItemPosition() >= 0;
                    }
                }

                @Override
                public String getMessage(Resources resources) {
                    return resources.getString(R.string.validator_select_address_select_provincia);
                }
            });
        }

        // The listener is attached again in a posted Runnable, so it runs after the current setup
        // work on the UI thread has finished.
        provinceSpinner.post(new Runnable() {
            @Override
            public void run() {
                provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The guard skips the empty list from initial setup. The chosen position
                        // is used as an index into provinces, so adapter positions must follow
                        // list order. The progress view is shown, and the selected province's code
                        // goes to actionsListener.deleteDocument.
                        if (provinces.size() > 0) {
                            hideLoading();
                            actionsListener.deleteDocument(getActivity(), provinces.get(position).getCodice());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    /**
     * Unlike the province spinner, the adapter and validator are rebuilt on every call, since the
     * size check always holds, and no selection listener is attached.
     */
    private void setupComuneSpinner() {
        citySpinner.setPrompt(getString(R.string.card_select_address_part_presso_terzi_comune_input_label));

        if (comuni.size() >= 0) {
            final List<String> comuniNames = new ArrayList<>();
            for (final Comune comune : comuni)
                comuniNames.add(comune.getDenominazione());
            citySpinner.setAdapter(createSpinnerAdapter(comuniNames.toArray(new String[comuniNames.size()])));

            // Passes when the spinner is hidden and otherwise needs a selected position of zero or
            // more, so confirmation blocks until a city is chosen.
            citySpinner.setValidator(new AbstractBaseValidator() {
                @Override
                public boolean validate(Object... args) {
                    if (citySpinner.getVisibility() == View.GONE) {
                        return true;
                    } else {
                        return citySpinner.getInnerSelectedItemPosition() >= 0;
                    }
                }

                @Override
                public String getMessage(Resources resources) {
                    return resources.getString(R.string.validator_select_address_select_comune);
                }
            });
        }
    }

    private HeaderSpinnerAdapter<String> createSpinnerAdapter(final String[] values) {
        // android.R.id.text1 is the id argument handed to HeaderSpinnerAdapter; drop-down rows use
        // dialog_spinner_item.
        final HeaderSpinnerAdapter<String> spinnerAdapter = new HeaderSpinnerAdapter<>(getContext(),
                android.R.id.text1, values);
        spinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        return spinnerAdapter;
    }

    private void addImageViews() {
        for (final String imagePath : scandocResult.getImages()) {
            // Paths whose file doesn't exist return null and are skipped, so bitmaps and the image
            // container may hold fewer entries than getImages.
            final Bitmap bitmap = loadScaledBitmap(imagePath);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                final ImageView imageView = createImageView(bitmap);
                imagesContainer.addView(imageView);
            }
        }
    }

    private ImageView createImageView(Bitmap bitmap) {
        final ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Decodes the file at a reduced size: the target is a quarter of the width, with the height
     * kept in the same ratio. For a 4000x3000 image the ratio is 1.333, so reqWidth is 1000 and
     * reqHeight is 1000 / 1.333 = 750. ImageUtils.calculateInSampleSize then picks the sample size
     * from the bounds read in the first pass.
     */
    private Bitmap loadScaledBitmap(String filePath) {
        File imgFile;
        imgFile = new File(filePath);
        if (imgFile.exists()) {
            Point imageDimensions = ImageUtils.getImageDimensions(filePath);
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills in the bounds in options; calculateInSampleSize needs
            // them before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            float ratio = (float) imageDimensions.x / imageDimensions.y;
            int reqHeight = (int) ((imageDimensions.x / 4) / ratio);
            int reqWidth = imageDimensions.x / 4;
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            // inJustDecodeBounds must be reset, or the second decode would also return no pixels.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            return bitmap;
        } else {
            return null;
        }
    }

    private void setupToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(getString(R.string.cancel));
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        // The add title is the default. It is replaced below only when the activity intent carries
        // the layout-type extra; with that extra, any value other than the add operation gives the
        // update title.
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.scan_document_aggiungi_carta_identita_upper_case);

        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            if (getActivity().getIntent().hasExtra("ScanbotDocumentActivity.EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE")) {
                final DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operationType =
                        (DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE) getActivity().getIntent().getExtras()
                                .getSerializable("ScanbotDocumentActivity.EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE");
                if (operationType == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_AGGIUNGI) {
                    TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.scan_document_aggiungi_carta_identita_upper_case);
                } else {
                    TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.update_document_upper_case);
                }
            }
        }

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through the activity's back handling, the same path as the system
                // back key.
                getParentActivity().onBackPressed();
            }
        });
        ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.conferma));
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
    }

    /**
     * errorView is refreshed, then validated, so stale messages are cleared before the field
     * validators run. The submit path follows addingDocument.
     */
    private void onConfirmClicked() {
        errorView.refresh();
        if (errorView.validate(true)) {
            if (addingDocument)
                submitInsertDocumentSimulation();
            else
                submitVariazioneDocumentiSimulation();
        }
    }

    private IlMioProfiloActivity getParentActivity() {
        return (IlMioProfiloActivity) getActivity();
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is not read; every call hides the progress view through showEmptyState.
        showEmptyState();
    }

    /**
     * Hides the progress view, then shows the blocking app dialog; showContent shows the same
     * dialog without touching the progress view.
     */
    @Override
    public void showRetry() {
        showEmptyState();
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onPinComplete(String pin) {
        // A completed PIN is handed to the presenter as a document code to load.
        actionsListener.loadDocumentByCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // The OTP is the only code on this path; the OTS is passed empty, and insertDocument turns
        // it into null. The change path also receives the current authType.
        if (addingDocument) {
            insertDocument(otp, "");
        } else {
            updateDocument(otp, "", authType);
        }
    }

    @Override
    public void showProvinces(ResponseGetProvinces getProvinces) {
        showEmptyState();
        // The new list replaces the old one before setupProvinceSpinner rebuilds from it, and the
        // selection listener indexes into this list.
        provinces = getProvinces.getPayload().getListaProvince();
        setupProvinceSpinner();
    }

    @Override
    public void showComuni(ResponseGetComuni getComuni) {
        showEmptyState();
        comuni = getComuni.getPayload().getListaComuni();
        setupComuneSpinner();
    }

    /**
     * Builds the insert simulation from the current form. The request only reaches the presenter,
     * and the operation id and push token come back in showInsertSimulation.
     */
    private void submitInsertDocumentSimulation() {
        final RequestInsertDocumentSimulation requestInsertDocumentSimulation = new RequestInsertDocumentSimulation();

        final RequestInsertDocumentSimulationPayload payload = new RequestInsertDocumentSimulationPayload();
        payload.setNumero(docNumberField.getText().toString());
        // Reads the selected city with no null check; the city validator in onConfirmClicked runs
        // before this.
        payload.setComuneRilascio(citySpinner.getSelectedItem().toString());
        if (provinceSpinner.getSelectedItem() != null) {
            // The spinner shows names, so the code is looked up in provinceCodes; a missing or
            // blank code leaves the province unset in the payload.
            final String cod = provinceCodes.get(provinceSpinner.getSelectedItem().toString());
            if (!StringUtils.isBlank(cod))
                payload.setProvinciaRilascio(cod);
        }
        payload.setRilasciatoDa(issuedByField.getText().toString());
        payload.setStatoRilascio(countryField.getText().toString());
        // Both dates share one try block, in order. If the expiration date fails to parse, neither
        // date is set; if only the issue date fails, expiration is set and issue is not. The
        // failure is logged and the request is still sent.
        try {
            payload.setDataScadenza(DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, expirationDateField.getText().toString()).getTime());
            payload.setDataRilascio(DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, issueDateField.getText().toString()).getTime());
        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }
        final RequestInsertDocumentSimulationTipologiaDoc tipologiaDoc = new RequestInsertDocumentSimulationTipologiaDoc();
        // The document type is sent as the fixed code "CAR" with the localized card label as
        // description.
        tipologiaDoc.setCodice("CAR");
        tipologiaDoc.setDescrizione(getString(R.string.scan_document_carta_identita));

        final RequestInsertDocumentSimulationImmagine immagine = new RequestInsertDocumentSimulationImmagine();
        // With two or more bitmaps, only the first two are merged into one image; a single bitmap
        // is sent alone. With none, an empty image object is still attached to the payload.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            Bitmap bitmap;
            if (bitmaps.size() >= 2)
                bitmap = ImageUtils.mergeBitmaps(bitmaps.get(0), bitmaps.get(1));
            else
                bitmap = bitmaps.get(0);

            immagine.setMimeType("image/jpeg");
            // The name comes from the first image path after its last slash, for example
            // "/x/y/front.jpg" gives "front.jpg". The same name fills description, file name and
            // URL.
            String fileName = scandocResult.getImages().get(0);
            final int index = fileName.lastIndexOf('/');
            if (index >= 0) {
                fileName = fileName.substring(index + 1);
            }

            // The bitmap is compressed to JPEG at quality 90, and the Base64 text is prefixed with
            // a data-URI header that matches the MIME type set above.
            immagine.setBase64Content("data:image/jpeg;base64," + ImageUtils.toJpegBase64(bitmap, 90));
            immagine.setDescrizione(fileName);
            immagine.setNomeFile(fileName);
            immagine.setUrl(fileName);
        }
        payload.setTipologiaDoc(tipologiaDoc);
        payload.setImmagine(immagine);
        requestInsertDocumentSimulation.setPayload(payload);

        actionsListener.simulateInsertDocument(requestInsertDocumentSimulation, getContext());
    }

    @Override
    public void showInsertSimulation(InsertDocumentSimulationResponse insertDocumentSimulationResponse) {
        // Stores the operation id and push token for the later insertDocument call. With a
        // complete form, an available fingerprint and a valid document, loadScandocs is called;
        // otherwise the check dialog opens.
        operationId = insertDocumentSimulationResponse.getPayload().getIdOp();
        pushToken = insertDocumentSimulationResponse.getTechPayload().getPUSH();
        if (actionsListener.isFormComplete() && AndroidUtils.isFingerprintAvailable(getContext())
                && actionsListener.isDocumentValid()) {
            actionsListener.loadScandocs();
        } else {
            showCheckDialog();
        }
    }

    /**
     * A ready upload on a device with fingerprint and a valid document goes to loadScandocs. Any
     * other case records authType ("SW" when ready, otherwise "PS") before the activity shows this
     * fragment with the back stack, so a later onOtpComplete forwards that type.
     */
    public void requestSignature(boolean uploadReady) {
        if (uploadReady && AndroidUtils.isFingerprintAvailable(getContext())
                && actionsListener.isDocumentValid()) {
            actionsListener.loadScandocs();
        } else {
            authType = uploadReady ? "SW" : "PS";
            getParentActivity().showFragmentWithBackStack(ScandocRecapFragment.this, uploadReady);
        }
    }

    @Override
    public void onCodeConfirmed(int requestCode, String code) {
        // The code is checked first; hasPendingChanges decides whether this code is used directly
        // as the final authorization or the flow continues with requestSignature.
        actionsListener.checkDocument(code);
        if (!actionsListener.hasPendingChanges()) {
            // Here the code is sent as the OTS with an empty OTP, so insertDocument passes a null
            // authType.
            if (addingDocument)
                insertDocument("", code);
            else
                updateDocument("", code, null);
        } else
            requestSignature(actionsListener.isUploadReady());
    }

    @Override
    public void onCancelled(int requestCode) {
        // Cancelling the check asks the activity to show a null fragment.
        getParentActivity().showFragment((Fragment) null);
    }

    @Override
    public void onResendRequested(int requestCode) {
        // Same as onConfirmClicked without the errorView refresh: a resend repeats the whole
        // simulation, which replaces operationId and pushToken when the response arrives.
        if (errorView.validate(true)) {
            if (addingDocument)
                submitInsertDocumentSimulation();
            else
                submitVariazioneDocumentiSimulation();
        }
    }

    private void showCheckDialog() {
        // Each call builds a new dialog and overwrites checkFragment, so showDone dismisses only
        // the most recent one.
        checkFragment = CheckFragment.newInstance(this, actionsListener.isFormComplete());
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showCancelled() {
        // The fingerprint dialog is shown with the fragment's own fragment manager. Success sets
        // authType to "TC" before forwarding the OTP, and failure falls back to the check dialog.
        FingerprintAuthDialogFragment dialogFragment = FingerprintAuthDialogFragment.newInstance();
        dialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                authType = "TC";
                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                showCheckDialog();
            }
        });
        dialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showCheck() {
        showCheckDialog();
    }

    /**
     * Builds the final insert from the stored push token and operation id. An empty or null OTP or
     * OTS is sent as null. authType is forwarded only when an OTP is present; for example,
     * insertDocument("", "123") sends OTS "123", a null OTP and a null auth type.
     */
    private void insertDocument(String otp, String otsCode) {
        RequestInsertDocument requestInsertDocument = new RequestInsertDocument();
        RequestInsertDocumentPayload insertDocumentPayload = new RequestInsertDocumentPayload();

        insertDocumentPayload.setPush(pushToken);
        insertDocumentPayload.setIdOp(operationId);

        insertDocumentPayload.setOTP((otp == null || otp.isEmpty()) ? null : otp);
        insertDocumentPayload.setOTS((otsCode == null || otsCode.isEmpty()) ? null : otsCode);

        requestInsertDocument.setPayload(insertDocumentPayload);

        actionsListener.insertDocument(requestInsertDocument, getContext(), (otp == null || otp.isEmpty()) ? null : authType);
    }

    /**
     * Mirrors submitInsertDocumentSimulation, with the same field, date and image rules, but
     * builds the change-simulation request types and calls simulateChangeDocuments.
     */
    private void submitVariazioneDocumentiSimulation() {
        final RequestVariazioneDocumentiSimulation requestVariazioneDocumentiSimulation = new RequestVariazioneDocumentiSimulation();

        final RequestVariazioneDocumentiSimulationPayload payload = new RequestVariazioneDocumentiSimulationPayload();
        payload.setNumero(docNumberField.getText().toString());
        payload.setComuneRilascio(citySpinner.getSelectedItem().toString());
        if (provinceSpinner.getSelectedItem() != null) {
            final String cod = provinceCodes.get(provinceSpinner.getSelectedItem().toString());
            if (!StringUtils.isBlank(cod))
                payload.setProvinciaRilascio(cod);
        }
        payload.setRilasciatoDa(issuedByField.getText().toString());
        payload.setStatoRilascio(countryField.getText().toString());
        try {
            payload.setDataScadenza(DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, expirationDateField.getText().toString()).getTime());
            payload.setDataRilascio(DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, issueDateField.getText().toString()).getTime());
        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }

        final RequestVariazioneDocumentiSimulationTipologiaDoc tipologiaDoc = new RequestVariazioneDocumentiSimulationTipologiaDoc();
        String docLabel = getString(R.string.scan_document_carta_identita);
        // Only the description gets "à" replaced with a plain "a"; the insert simulation sends the
        // label unchanged.
        docLabel = docLabel.replace("\u00e0", "a");
        tipologiaDoc.setCodice("CAR");
        tipologiaDoc.setDescrizione(docLabel);

        final RequestVariazioneDocumentiSimulationImmagine immagine = new RequestVariazioneDocumentiSimulationImmagine();
        if (bitmaps != null && !bitmaps.isEmpty()) {
            Bitmap bitmap;
            if (bitmaps.size() >= 2)
                bitmap = ImageUtils.mergeBitmaps(bitmaps.get(0), bitmaps.get(1));
            else
                bitmap = bitmaps.get(0);

            immagine.setMimeType("image/jpeg");
            String fileName = scandocResult.getImages().get(0);
            final int index = fileName.lastIndexOf('/');
            if (index >= 0) {
                fileName = fileName.substring(index + 1);
            }

            immagine.setBase64Content("data:image/jpeg;base64," + ImageUtils.toJpegBase64(bitmap, 90));
            immagine.setDescrizione(fileName);
            immagine.setNomeFile(fileName);
            immagine.setUrl(fileName);
        }
        payload.setTipologiaDoc(tipologiaDoc);
        payload.setImmagine(immagine);
        requestVariazioneDocumentiSimulation.setPayload(payload);

        actionsListener.simulateChangeDocuments(requestVariazioneDocumentiSimulation, getContext());
    }

    @Override
    public void showChangeSimulation(ResponseVariazioneDocumentiSimulation responseVariazioneDocumentiSimulation) {
        // Stores the change operation id and push token, then chooses between loadScandocs and the
        // check dialog under the same three conditions as showInsertSimulation.
        operationId = responseVariazioneDocumentiSimulation.getPayload().getIdOp();
        pushToken = responseVariazioneDocumentiSimulation.getTechPayload().getPUSH();
        if (actionsListener.isFormComplete() && AndroidUtils.isFingerprintAvailable(getContext())
                && actionsListener.isDocumentValid()) {
            actionsListener.loadScandocs();
        } else {
            showCheckDialog();
        }
    }

    /**
     * The change payload holds only the stored operation id and the OTP as given, with no null
     * conversion and no push token. authType goes to changeDocuments as a separate argument, and
     * it is null when called from onCodeConfirmed.
     */
    private void updateDocument(String otp, String otsCode, String authType) {
        RequestVariazioneDocumenti requestVariazioneDocumenti = new RequestVariazioneDocumenti();
        RequestVariazioneDocumentiPayload variazioneDocumentiPayload = new RequestVariazioneDocumentiPayload();

        variazioneDocumentiPayload.setIdOp(operationId);
        variazioneDocumentiPayload.setoTP(otp);

        requestVariazioneDocumenti.setPayload(variazioneDocumentiPayload);

        actionsListener.changeDocuments(requestVariazioneDocumenti, getContext(), authType);
    }

    @Override
    public void showTitle(String title) {
        // Shows the given text in a message dialog, using the application context.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), title);
    }

    @Override
    public void showChangeError(ErrorVariazioneDocumenti error) {
        showEmptyState();
        // Hides the progress view, then lets errorView display the server's change errors.
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showInsertError(ErrorInsertDocument errorInsertDocument) {
        showEmptyState();
        errorView.showNetworkErrors(errorInsertDocument);
    }

    @Override
    public void showNetworkError(ErrorNetwork networkError) {
        showEmptyState();
        String description;
        // The network error message is used as a key into ErrorMapUtils.generalErrors; a message
        // not in that map falls back to the generic error string.
        if (ErrorMapUtils.generalErrors.containsKey(networkError.getMessage()))
            description = ErrorMapUtils.generalErrors.get(networkError.getMessage());
        else
            description = getString(R.string.error_generic);
        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), description);
    }

    @Override
    public void showConfirmation() {
        // The instanceof check keeps the call away from hosts that don't implement the profile
        // contract; showSuccess below uses the same guard before refresh.
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).showEmpty();
        }
    }

    @Override
    public void showDone() {
        // checkFragment is null if no check dialog was ever opened, so the guard avoids dismissing
        // one that doesn't exist.
        if (checkFragment != null) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }

        getParentActivity().hideEmpty();
    }

    @Override
    public void hideLoading() {
        // Announces the wait text for accessibility and makes the progress view visible;
        // showEmptyState does the reverse.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // The toolbar title set in setupToolbar becomes the heading of the success screen. The
        // check dialog is closed through showDone before the activity shows the positive text.
        final String result = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).getText().toString();
        final String text = getString(R.string.modify_profile_other_data_positive_text);

        showDone();
        getParentActivity().showSuccessResult(result, text, 0, this);
    }

    @Override
    public void showMessage(String message) {
        // Same as showLoading, but the presenter's message goes to the activity's error result
        // screen under the toolbar title.
        final String result = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).getText().toString();

        showDone();
        getParentActivity().showErrorResult(result, message, 0, this);
    }

    @Override
    public void showDocumentError(ErrorNetwork error) {
        // showDocumentError and showSaveError pass the error straight to the activity, as a check
        // error and an OTS error respectively.
        getParentActivity().showCheckError(error);
    }


    @Override
    public void showSaveError(ErrorNetwork error) {
        getParentActivity().showOtsError(error);
    }

    @Override
    public void showEmptyState() {
        // Hides the progress view and announces that loading is complete; most error and data
        // callbacks call this first.
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showSuccess() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).refresh();
        }
    }

    // Adds or removes the dot separators of a dd.MM.yyyy date while the user types
    @NonNull
    private TextWatcher createDateMaskWatcher() {

        return new TextWatcher() {

            // Holds the text from before each edit; afterTextChanged compares lengths against it
            // to tell deleting from typing.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logInfo("Filtra operazioni", "beforeTextChanged");
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Filtra operazioni", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");
                // Dots are added at lengths 2 and 5. Typing "1", then "12", gives "12."; appending
                // runs the watcher again, but length 3 changes nothing. When deleting, a shrink to
                // length 2 or 5 removes the character before the end: backspacing "12." to "12"
                // leaves "1", and "12.03." to "12.03" leaves "12.0".
                if (isShrinking(s)) {

                    if (s.length() == 2) {
                        s.delete(1, 2);
                    } else if (s.length() == 5) {
                        s.delete(4, 5);
                    }
                } else {
                    if (s.length() == 2) {
                        s.append(".");
                    } else if (s.length() == 5) {
                        s.append(".");
                    }
                }
            }

            boolean isShrinking(Editable s) {
                return s.length() < previousText.length();
            }
        };

    }
}

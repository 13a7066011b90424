/*
 * Builds the form for creating or editing a reminder, either a generic one with a title or a
 * payment one with a payment type, and passes the entered values to the actions listener. The
 * factory methods store in the arguments the payment flag, an optional to-do being edited, and an
 * optional scanned image URI with OCR text. onViewCreated binds the views and prefills them from
 * the to-do; onActivityCreated, which needs a CreaPromemoriaActivity host, then gets the listener,
 * sets what each mode shows and asks it to load the form. The date is typed as dd.MM.yyyy, helped
 * by a watcher and filters, or chosen in a picker dialog, and save parses it, validates the form
 * and calls saveReminder. The attachment is held as a base64 JPEG with its MIME type and file
 * name, and setAttachmentPreview sets all three together.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.CreaPromemoriaContract;
import com.velvonia.applogic.presenters.CreaPromemoriaPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.presentation.activity.CreaPromemoriaActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Acts as the date picker's listener, so the dialog opened from the date field's icon reports the
 * chosen date back through onDateSelected.
 */
@WithPresenter(presenterClass = CreaPromemoriaPresenter.class)
public class CreaPromemoriaGenericoFragment extends Fragment implements CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * Each argument key is prefixed with the class name; all of them are read back from
     * getArguments() in the lifecycle methods, save and trackScreen.
     */
    private static final String ARGUMENT_IS_PAGAMENTO = CreaPromemoriaGenericoFragment.class.getName() + "_ARGUMENT_IS_PAGAMENTO";
    private static final String ARGUMENT_IS_EDITING_TODO = CreaPromemoriaGenericoFragment.class.getName() + "_ARGUMENT_IS_EDITING_TODO";
    private static final String ARGUMENT_OCR_RESULT = CreaPromemoriaGenericoFragment.class.getName() + "_ARGUMENT_OCR_RESULT";
    private static final String ARGUMENT_URI_PAGAMENTO = CreaPromemoriaGenericoFragment.class.getName() + "_ARGUMENT_URI_PAGAMENTO";
    /**
     * Values sent as the recurrence, indexed by spinner position; index 0 is the empty "no
     * recurrence" entry, so save sends null for position 0 and, for example, "MESE" for position
     * 3.
     */
    public static final String[] ricorrenzaValues = {"", "SETTIMANA", "SETTIMANA_2", "MESE", "ANNO"};

    private CalendarPickerDialogFragment datePickerDialog;
    private ErrorView errorView;
    private CreaPromemoriaContract.ActionsListener actionsListener;
    /**
     * Holds the due date in epoch millis; 0 means no date has been picked or parsed yet, which
     * makes parseDateIfEmpty read the text field.
     */
    private long selectedDateMillis;
    /**
     * Used to show a picked date and to check, at save time, whether the field still shows
     * selectedDateMillis.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private SwitchCompat smsSwitch;
    private SwitchCompat emailSwitch;
    private SwitchCompat exportSwitch;

    private TextView attachButton;
    private ImageView previewImage;
    private ImageView paymentImage;
    /**
     * These three attachment fields are filled together when an image is shown and are all null
     * when there is none; save passes them as they are.
     */
    private String attachmentBase64;
    private String attachmentMimeType;
    private String attachmentFileName;


    private LabelledComponent titleComponent;
    private LabelledComponent descriptionComponent;
    private LabelledComponent recurrenceComponent;
    private LabelledComponent paymentTypeComponent;


    private InputView dateInput;
    private LabelledComponent dateComponent;

    private TextView scandocLabel;
    private TextView scandocValue;

    public static CreaPromemoriaGenericoFragment newInstance(boolean isPagamento, ListaToDo toDo) {
        Bundle args = new Bundle();
        CreaPromemoriaGenericoFragment creaPromemoriaGenericoFragment = new CreaPromemoriaGenericoFragment();
        args.putBoolean(ARGUMENT_IS_PAGAMENTO, isPagamento);
        if (toDo != null) {
            args.putParcelable(ARGUMENT_IS_EDITING_TODO, toDo);
        }

        creaPromemoriaGenericoFragment.setArguments(args);
        return creaPromemoriaGenericoFragment;
    }

    /**
     * Always opens in payment mode with no to-do; a null or empty ocrResult makes
     * onActivityCreated take the plain payment branch, and there a non-null URI image goes to the
     * normal attachment preview.
     */
    public static CreaPromemoriaGenericoFragment newInstanceFromOcr(Uri uriPagamento, String ocrResult) {
        Bundle args = new Bundle();
        CreaPromemoriaGenericoFragment creaPromemoriaGenericoFragment = new CreaPromemoriaGenericoFragment();
        args.putParcelable(ARGUMENT_URI_PAGAMENTO, uriPagamento);
        args.putString(ARGUMENT_OCR_RESULT, ocrResult);
        args.putBoolean(ARGUMENT_IS_PAGAMENTO, true);
        creaPromemoriaGenericoFragment.setArguments(args);
        return creaPromemoriaGenericoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // errorView is bound here and not in initViews because save calls errorView.validate to
        // check the whole form.
        View view = inflater.inflate(R.layout.fragment_crea_promemoria_generico, container, false);
        errorView = (ErrorView) view.findViewById(R.id.crea_promemoria_generico_errorview);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews also prefills from the to-do, so every view field is bound before
        // onActivityCreated changes visibility.
        initViews(view);
        trackScreen();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a CreaPromemoriaActivity host provides the actions listener; with any other host
        // actionsListener stays null, no visibility is set here and the form is not loaded.
        if (getActivity() instanceof CreaPromemoriaActivity) {
            actionsListener = CreaPromemoriaActivity.class.cast(getActivity()).getActionsListener();

            // Runs after populateFromTodo, so the visibility set here is the one that stays.
            if (getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO)) {
                Uri scannerUri = getArguments().getParcelable(ARGUMENT_URI_PAGAMENTO);
                titleComponent.setVisibility(View.GONE);
                paymentTypeComponent.setVisibility(View.VISIBLE);

                // With OCR text, the scanned text stands in for the payment-type spinner, and the
                // scanned image is shown in the separate paymentImage instead of the delete-able
                // preview.
                if (getArguments().getString(ARGUMENT_OCR_RESULT) != null && getArguments().getString(ARGUMENT_OCR_RESULT).length() > 0) {
                    scandocValue.setVisibility(View.VISIBLE);
                    scandocLabel.setVisibility(View.VISIBLE);
                    scandocValue.setText(getArguments().getString(ARGUMENT_OCR_RESULT));
                    paymentTypeComponent.setVisibility(View.GONE);
                    if (scannerUri != null) {

                        try {
                            // Loads the full image from the content resolver; a failure throws
                            // IOException and is handled below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), scannerUri);
                            paymentImage.setImageBitmap(bitmap);
                            paymentImage.setVisibility(View.VISIBLE);
                            attachButton.setVisibility(View.GONE);

                            // Encodes the image as a JPEG at quality 100 in base64, the same
                            // encoding setAttachmentPreview uses, so save sends the scan as the
                            // attachment; the attach button is hidden, so this attachment cannot
                            // be removed here.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            attachmentBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            attachmentMimeType = "image/jpeg";
                            attachmentFileName = "name";
                        } catch (IOException e) {
                            // If the image cannot be read, the attach button is shown again so the
                            // user can add an image in another way.
                            Toast.makeText(getContext(), "Unable to create Bitmap", Toast.LENGTH_SHORT).show();
                            paymentImage.setVisibility(View.GONE);
                            attachButton.setVisibility(View.VISIBLE);

                        }

                    } else {
                        paymentImage.setVisibility(View.GONE);
                        attachButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Without OCR text the scanned image, if one was passed, goes through
                    // setAttachmentPreview, which also turns the attach button into a delete
                    // button.
                    attachButton.setVisibility(View.VISIBLE);
                    paymentImage.setVisibility(View.GONE);
                    if (scannerUri != null) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), scannerUri);

                            setAttachmentPreview(bitmap, "name");

                        } catch (IOException e) {
                            Toast.makeText(getContext(), "Unable to create Bitmap", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } else {
                titleComponent.setVisibility(View.VISIBLE);
                attachButton.setVisibility(View.VISIBLE);
                paymentImage.setVisibility(View.GONE);
                paymentTypeComponent.setVisibility(View.GONE);

            }

            // Called last, once actionsListener is set and the visibility for this mode is fixed.
            actionsListener.loadReminderForm(getContext());
        }
    }

    private void initViews(View view) {
        titleComponent = (LabelledComponent) view.findViewById(R.id.crea_promemoria_title_component);

        descriptionComponent = (LabelledComponent) view.findViewById(R.id.crea_promemoria_descrizione_component);
        ((TextView) descriptionComponent.getComponent()).setGravity(Gravity.TOP);

        recurrenceComponent = (LabelledComponent) view.findViewById(R.id.crea_promemoria_ricorrenza_component);
        // The recurrence labels are expected to line up with ricorrenzaValues by position, because
        // save maps the selected position straight into that array.
        String[] ricorrenza = getResources().getStringArray(R.array.crea_promemoria_ricorrenza);
        HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter(getContext(), android.R.id.text1, ricorrenza, R.layout.item_generic_spinner_green_arrow);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) recurrenceComponent.getComponent();
        spinner.setAdapter(adapter);

        paymentTypeComponent = (LabelledComponent) view.findViewById(R.id.crea_promemoria_tipo_pagamento_component);
        String[] tipologia = getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_label);
        // Labels shown to the user; save turns the selected label back into a key with
        // RicordamiDiUtils.getPaymentTypeKey.
        HeaderSpinnerAdapter<String> adapterTipo = new HeaderSpinnerAdapter(getContext(), android.R.id.text1, tipologia, R.layout.item_generic_spinner_green_arrow);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnerTipo = (Spinner) paymentTypeComponent.getComponent();
        spinnerTipo.setAdapter(adapterTipo);


        dateComponent = (LabelledComponent) view.findViewById(R.id.crea_promemoria_data_component);
        dateInput = (InputView) view.findViewById(R.id.crea_promemoria_data_edittext);
        dateInput.setTypeface(dateInput.getTypeface(), Typeface.BOLD);
        // A numeric keypad that has a decimal key, so the dot separator can be typed; the filters
        // below limit where a dot may go.
        dateInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateInput.setIconEnabled(true);
        dateInput.setSingleLine(true);
        dateInput.setOnIconClickListener(new InputView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // Builds the excluded-day range from today's calendar with the arguments shown and
                // hands it to the picker, passing this fragment as the listener that gets the
                // result.
                GiornoDaEscludere excludedDay = CalendarUtils.buildExcludedDayRange(new GregorianCalendar(), 0, false, 12, false);
                datePickerDialog = CalendarPickerDialogFragment.newInstance(excludedDay, null, null, true, new Date(), 0, CreaPromemoriaGenericoFragment.this);
                datePickerDialog.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
            }
        });

        // The watcher inserts the separators and the filters cap length and dot placement; both
        // act on typed input and on setText calls.
        dateInput.addTextChangedListener(createDateTextWatcher());
        dateInput.setFilters(createDateFilters());

        smsSwitch = SwitchCompat.class.cast(view.findViewById(R.id.crea_promemoria_notifica_sms_switch));
        // SMS notification is on by default for a new reminder; populateFromTodo replaces this
        // with the stored value when editing.
        smsSwitch.setChecked(true);
        emailSwitch = SwitchCompat.class.cast(view.findViewById(R.id.crea_promemoria_notifica_email_switch));
        exportSwitch = SwitchCompat.class.cast(view.findViewById(R.id.crea_promemoria_esporta_switch));

        attachButton = (TextView) view.findViewById(R.id.crea_promemoria_allega);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 is set by setAttachmentPreview while an image is shown; at first the tag
                // is null, and both null and 0 go to the else branch.
                if (new Integer(1).equals(v.getTag())) {
                    actionsListener.cancelReminder(getContext());
                } else {
                    // deleteReminder runs only while the write-storage permission is granted;
                    // otherwise either the rationale dialog is shown or the permission is
                    // requested with code 102, handled in onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Permission is already available, you can go further
                        actionsListener.deleteReminder(getContext());

                    } else {

                        // Permission is missing and must be requested
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showStoragePermissionDialog();
                        } else {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                }
            }
        });

        previewImage = (ImageView) view.findViewById(R.id.crea_promemoria_img_preview);
        // Tapping the preview opens the full image; see attachmentClickListener.
        previewImage.setOnClickListener(attachmentClickListener);

        paymentImage = (ImageView) view.findViewById(R.id.crea_promemoria_img_pagamento);

        scandocLabel = (TextView) view.findViewById(R.id.crea_promemoria_tipo_pagamento_scandoc_label);
        scandocValue = (TextView) view.findViewById(R.id.crea_promemoria_tipo_pagamento_scandoc_value);

        // Must run last, since it writes into the spinners, switches, date field and preview bound
        // above.
        populateFromTodo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 matches the request code used by the attach button's click handler.
        if (requestCode == 102) {
            // An empty grantResults array means the request ended without an answer, and nothing
            // happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                actionsListener.deleteReminder(getContext());
            } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionDialog();
            }
        }
    }

    public void showStoragePermissionDialog() {
        // Two-button dialog with an empty title; only the settings action has a listener, and a
        // null is passed for the other button's listener.
        DialogUtils.showTwoButtonDialog(getFragmentManager(), "",
                getContext().getString(R.string.errore_storage_generic_not_available),
                getContext().getString(R.string.no_dismiss),
                getContext().getString(R.string.go_to_settings),
                null, new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        // Opens this app's details page in system settings, found by the
                        // "package:" URI, so the user can grant storage there.
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + getContext().getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });
    }

    /**
     * Prefills every field from the to-do being edited. The dettaglio bean is parsed with the
     * parser chosen by the to-do's type, and each part falls back to a default when the bean is
     * null.
     */
    private void populateFromTodo() {
        if (getArguments().getParcelable(ARGUMENT_IS_EDITING_TODO) == null) {
            return;
        }

        ListaToDo toDo = getArguments().getParcelable(ARGUMENT_IS_EDITING_TODO);
        DettaglioLiteBean dettaglioLiteBean = RicordamiDiTypes.fromType(toDo.getTipologia()).parseBean(toDo.getDettaglioLite());

        // In payment mode the first part's param is treated as a payment-type key and matched
        // against the keys array to choose a spinner row.
        if (getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO)) {
            titleComponent.setVisibility(View.GONE);
            paymentTypeComponent.setVisibility(View.VISIBLE);

            String[] tipoPagamento = getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_keys);

            // i is declared outside the loop so its final value picks the row: a match at index 2
            // selects row 3, counting the header row; no match leaves i equal to the array length
            // and selects nothing; a null bean leaves i at 0 and selects row 1.
            int i = 0;
            if (dettaglioLiteBean != null) {
                for (i = 0; i < tipoPagamento.length; i++) {
                    if (tipoPagamento[i].equals(dettaglioLiteBean.getPart1().getData().getParam1())) {
                        break;
                    }
                }
            }

            if (i < tipoPagamento.length) {
                Spinner spinner = (Spinner) paymentTypeComponent.getComponent();
                spinner.setSelection(i + 1);
            }

        } else {
            titleComponent.setVisibility(View.VISIBLE);
            paymentTypeComponent.setVisibility(View.GONE);
            if (dettaglioLiteBean != null) {
                TextView.class.cast(titleComponent.getComponent())
                        .setText(dettaglioLiteBean.getPart1().getData().getParam1());
            } else {
                TextView.class.cast(titleComponent.getComponent())
                        .setText("-");
            }
        }

        if (dettaglioLiteBean != null) {
            TextView.class.cast(descriptionComponent.getComponent())
                    .setText(dettaglioLiteBean.getPart2().getData().getParam1());
        } else {
            TextView.class.cast(descriptionComponent.getComponent())
                    .setText("-");
        }
        // A null bean leaves the recurrence as "", which matches index 0 of ricorrenzaValues.
        String ricorrenza = "";
        if (dettaglioLiteBean != null) {
            ricorrenza = dettaglioLiteBean.getPart3().getData().getParam1();
        }

        for (int i = 0; i < ricorrenzaValues.length; i++) {
            if (ricorrenzaValues[i].equals(ricorrenza)) {
                // setSelection counts the header row, while getSelectedItemPosition in save does not.
                HeaderSpinner.class.cast(recurrenceComponent.getComponent()).setSelection(i + 1);
                break;
            }
        }

        // Only the text is set here, so selectedDateMillis stays 0 and save must parse this text.
        Date date = new Date(toDo.getDataScadenza());
        dateInput.setText(dateFormat.format(date));

        // The fourth and fifth parts hold "true"/"false" strings for email and SMS; any other
        // value, or a null bean, gives false and turns the switch off.
        boolean checknotifmail = false;
        if (dettaglioLiteBean != null) {
            checknotifmail = Boolean.parseBoolean(dettaglioLiteBean.getPart4().getData().getParam1());
        }
        emailSwitch.setChecked(checknotifmail);

        boolean checknotifsms = false;
        if (dettaglioLiteBean != null) {
            checknotifsms = Boolean.parseBoolean(dettaglioLiteBean.getPart5().getData().getParam1());
        }
        smsSwitch.setChecked(checknotifsms);

        // BitmapFactory returns null for bytes it cannot decode, and setAttachmentPreview then
        // clears the attachment fields instead of showing a preview.
        if (toDo.getAttachment() != null) {
            byte[] decodedByte = Base64.decode(toDo.getAttachment().getFile(), 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            setAttachmentPreview(bitmap, toDo.getAttachment().getFileName());
        }

    }

    /**
     * Opens the held attachment in a full-screen image dialog and records a tap event whose flow
     * name depends on payment mode. Nothing happens when no attachment is held, and any exception
     * while decoding or showing ends in a short toast.
     */
    protected View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (attachmentBase64 != null) {
                    byte[] imageBytes = Base64.decode(attachmentBase64, 0);
                    GenericDettaglioImmagine.newInstance(imageBytes).show(getChildFragmentManager(), "GenericDettaglioImmagine");
                    boolean paid = getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO);
                    TealiumUtils tealiumUtils = new TealiumUtils(getContext());
                    if(!paid) {
                       tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                                getString(R.string.tealium_flusso_name_ricordami_promemoria_generico),
                                getString(R.string.tealium_step_name_ricordami_di_vista_tap_allegato));
                    }else{
                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                                getString(R.string.tealium_flusso_name_ricordami_promemoria_pagamento),
                                getString(R.string.tealium_step_name_ricordami_di_vista_tap_allegato));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Errore aprendo l'immagine", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Keeps the preview, the attach button and the attachment fields in step: a non-null bitmap
     * shows it, turns the button into "delete" with tag 1 and stores the image re-encoded as
     * base64 JPEG; null hides the preview, restores "attach" with tag 0 and clears all three
     * fields.
     */
    public void setAttachmentPreview(Bitmap sourceBitmap, String fileName) {
        if (sourceBitmap != null) {
            previewImage.setImageBitmap(sourceBitmap);
            previewImage.setVisibility(View.VISIBLE);
            attachButton.setText(R.string.crea_promemoria_generico_elimina);
            attachButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_elimina, 0, 0, 0);
            attachButton.setTag(1);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is always re-encoded as a quality-100 JPEG, which is why the MIME type is
            // fixed to image/jpeg whatever the source format was.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            attachmentBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            attachmentMimeType = "image/jpeg";

            attachmentFileName = fileName;
        } else {
            previewImage.setVisibility(View.GONE);
            attachButton.setText(R.string.crea_promemoria_generico_allega);
            attachButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_foto_bianco, 0, 0, 0);
            attachButton.setTag(0);
            attachmentMimeType = null;
            attachmentBase64 = null;
            attachmentFileName = null;
        }
    }

    @NonNull
    private TextWatcher createDateTextWatcher() {
        return new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logInfo("Filtra", "beforeTextChanged");
                // Saved before every change so afterTextChanged can tell a deletion from an
                // insertion by comparing lengths; beforeTextChanged always runs first, so
                // previousText is set by then.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Filtra", "onTextChanged");

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logInfo("Filtra", "afterTextChanged");

                // The edits below fire this watcher again, but they stop there: typing "1","2"
                // gives "12", a dot is appended, and the new pass sees length 3 and does nothing.
                if (!isDeleting(s)) {
                    if (s.length() == 2) {
                        s.append(".");
                    } else if (s.length() == 5) {
                        s.append(".");
                    }
                } else {
                    // Deleting the dot from "12." leaves "12", and the digit at index 1 is then
                    // removed as well, giving "1"; the same happens at length 5 for the month.
                    if (s.length() == 2) {
                        s.delete(1, 2);
                    } else if (s.length() == 5) {
                        s.delete(4, 5);
                    }
                }
            }

            boolean isDeleting(Editable s) {
                return s.length() < previousText.length();
            }
        };
    }

    @NonNull
    private InputFilter[] createDateFilters() {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);

        return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                               int dend) {
                        // A lone dot is accepted only when the existing text has 2 or 5
                        // characters, that is, right after the day or the month; at any other
                        // place it is dropped by returning "".
                        if (source.equals(".")) {
                            if (dest.length() != 2 && dest.length() != 5) {
                                return "";
                            }
                        } else if (source.equals(",")) {
                            return "";
                        }

                        // Any other input, including a whole formatted date set by setText, passes
                        // through unchanged and is then checked by the length filter.
                        return source;
                    }
                },
                lengthFilter
        };
    }

    @Override
    public void onDateSelected(int dialogId, Date date) {
        // Setting millis before the text lets parseDateIfEmpty see that the field already shows
        // this date and skip parsing it again.
        selectedDateMillis = date.getTime();
        dateInput.setText(dateFormat.format(date));
    }

    @Override
    public void onDateCancelled(int dialogId) {

    }

    /**
     * The isPagamento parameter only controls whether the export flag is sent; payment mode
     * itself, the label source and the to-do id come from the arguments.
     */
    public void save(boolean isPagamento) {
        // The date must be parsed before validation, because a parse failure clears the field that
        // the validation then checks.
        parseDateIfEmpty(dateInput);

        if (errorView.validate(true)) {
            // Position 0 leaves ricorrenza null, meaning no recurrence; any higher position
            // indexes ricorrenzaValues directly.
            int ricorrenzaPosition = HeaderSpinner.class.cast(recurrenceComponent.getComponent()).getSelectedItemPosition();
            String ricorrenza = null;

            if (ricorrenzaPosition > 0) {
                ricorrenza = ricorrenzaValues[ricorrenzaPosition];
            }

            String label = "";
            if (getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO)) {

                // When the OCR text is visible it takes the place of the spinner, so the key is
                // looked up from the scanned text instead of the selected label.
                if (scandocValue.getVisibility() == View.VISIBLE) {
                    label = RicordamiDiUtils.getPaymentTypeKey(getActivity(), scandocValue.getText().toString());
                } else {
                    label = RicordamiDiUtils.getPaymentTypeKey(getActivity(), Spinner.class.cast(paymentTypeComponent.getComponent()).getSelectedItem().toString());
                }

            } else {
                label = TextView.class.cast(titleComponent.getComponent()).getText().toString();
            }

            LogUtils.logInfo("SAVE", "ricorrenza " + ricorrenza);
            ListaToDo toDoEditing = getArguments().getParcelable(ARGUMENT_IS_EDITING_TODO);
            // A null id tells the listener this is a new reminder and not an edit.
            String toDoId = toDoEditing != null ? toDoEditing.getId() : null;
            actionsListener.saveReminder(toDoId, getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO), getContext(),
                    label,
                    ((TextView) descriptionComponent.getComponent()).getText().toString(),
                    selectedDateMillis,
                    ricorrenza,
                    smsSwitch.isChecked(),
                    emailSwitch.isChecked(),
                    isPagamento && exportSwitch.isChecked(),
                    attachmentFileName,
                    attachmentBase64,
                    attachmentMimeType);
        }
    }

    private void parseDateIfEmpty(InputView dateInput) {
        // The typed text is parsed unless the field still shows the date already held. A value
        // from onDateSelected is kept while the field shows it; edited text is parsed again. Dates
        // filled in by populateFromTodo only set the text, so they are parsed here.
        if (selectedDateMillis == 0L
                || !dateFormat.format(new Date(selectedDateMillis)).equals(dateInput.getText().toString())) {
            String data = dateInput.getText().toString();
            // A local format, separate from the display field, is used with leniency off, so
            // impossible dates such as 31.02 or a month of 13 throw instead of rolling over.
            DateFormat dateFormat = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            dateFormat.setLenient(false);
            try {
                // Text that cannot be parsed, including an empty field, resets the date to 0 and
                // clears the field, leaving validation to report the missing date.
                selectedDateMillis = dateFormat.parse(data).getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                selectedDateMillis = 0L;
                dateInput.setText("");
            }
        }
    }

    /**
     * Puts the user's phone number and email address into the notification switch labels through
     * format strings; the switches must already be bound by initViews.
     */
    public void setNotificationLabels(String emailAddress, String phoneNumber) {
        smsSwitch.setText(getString(R.string.pcn_appointment_create_notify_sms, phoneNumber));
        emailSwitch.setText(getString(R.string.pcn_appointment_create_notify_mail, emailAddress));
    }

    /**
     * Records the screen view once per onViewCreated, using the generic add flow or the payment
     * manual-entry flow depending on the payment argument.
     */
    private void trackScreen() {
        boolean paid = getArguments().getBoolean(ARGUMENT_IS_PAGAMENTO);
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        if(!paid) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                    getString(R.string.tealium_flusso_name_ricordami_promemoria_generico),
                    getString(R.string.tealium_step_name_ricordami_di_vista_add_promemoria_generico));
        }else{
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                    getString(R.string.tealium_flusso_name_ricordami_promemoria_pagamento),
                    getString(R.string.tealium_step_name_ricordami_di_vista_compilazione_manuale));
        }

    }
}

/*
 * Lets the user save a scanned "other" document with a date before it is uploaded. newInstance
 * stores the page file paths, and onCreateView reads them back. onCreateView also builds the
 * picker's date range and shows the range start as the default date. Tapping the date opens
 * CalendarPickerDialogFragment, whose onDateSelected keeps the displayed text and
 * selectedDateMillis in step. Confirm calls the presenter's initEditor. The showLoading dialog's
 * OK starts Base64EncoderTask, whose onBase64Ready sends the encoded pages, paths and
 * day-truncated date to the presenter. The presenter's result then arrives in showInsertSuccess or
 * showInsertError.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.scandoc.ScanbotEditContracts;
import com.velvonia.applogic.presenters.scandoc.ScanbotEditPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.insertEvent.ErrorInsertEvent;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.Base64EncoderTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

@WithPresenter(value = ScanbotEditPresenter.class)
public class ScanDocumentAltroDocumentoFragment extends PresenterHelperFragment implements ScanbotEditContracts.View,
        CalendarPickerDialogFragment.DatePickerDialogListener, Base64EncoderTask.Base64EncoderListener{

    public static final String TAG =  ScanDocumentAltroDocumentoFragment.class.getSimpleName();

    /**
     * Assigned in onPresenterReady and null until then; initEditor and onBase64Ready both call it,
     * so the presenter must be attached before confirm is tapped.
     */
    private ScanbotEditContracts.ActionsListener actionsListener;

    /**
     * Date range handed to the picker; its getDataInizio also supplies the initial date shown in
     * the field.
     */
    private GiornoDaEscludere startDay;
    /**
     * Always an empty list here, passed to the picker as the days to exclude.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;
    /**
     * Scanned page file paths from the arguments; encoding and upload are both skipped when this
     * is null.
     */
    private ArrayList<String> pathList;

    private TextView documentNameView;
    private LabelledComponent expiryDateComponent;

    private TextView dateView = null;
    /**
     * Used both to format the field and to parse its text back when reopening the picker, so the
     * two must stay in the same "dd.MM.yyyy" pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Epoch milliseconds of the date currently displayed; read when the encoded pages are
     * uploaded.
     */
    private long selectedDateMillis = 0;

    public static ScanDocumentAltroDocumentoFragment newInstance(ArrayList<String> pathList){
        ScanDocumentAltroDocumentoFragment altroDocumentoFragment = new ScanDocumentAltroDocumentoFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putStringArrayList("ScanDocumentAltroDocumentoFragment.PATH_LIST_EXTRA", pathList);
        altroDocumentoFragment.setArguments(args);
        return altroDocumentoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");

        pathList = getArguments().getStringArrayList("ScanDocumentAltroDocumentoFragment.PATH_LIST_EXTRA");

        View view = inflater.inflate(R.layout.fragment_scan_document_altro_documento, container, false);

        // The date range starts from the current moment; CalendarUtils.buildExcludedDayRange
        // receives its other numeric and boolean arguments as written.
        Date currentDateJustForExcluding = new Date();
        Calendar currentMinimumDate = Calendar.getInstance();
        currentMinimumDate.setTime(currentDateJustForExcluding);
        currentMinimumDate.setTimeInMillis(currentDateJustForExcluding.getTime());
        startDay = CalendarUtils.buildExcludedDayRange(currentMinimumDate, 0, false, 12, false);
        excludedDays = new ArrayList<GiornoDaEscludere>();

        final LabelledComponent nomeDocumentoLabelledComponent = (LabelledComponent) view.findViewById(R.id.lc_nome_documento);
        documentNameView = (TextView) nomeDocumentoLabelledComponent.getComponent();

        expiryDateComponent = (LabelledComponent) view.findViewById(R.id.lc_data_scadenza);
        dateView = (TextView) expiryDateComponent.getComponent();
        dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
        // The field is changed only through the picker; with focus off, a tap reaches the click
        // listener below.
        dateView.setFocusable(false);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when a range was built.
                if (startDay != null) {
                    try {
                        // Parses the field text to preselect the shown date; if the text does not
                        // parse, the catch opens the same picker with no preselected date.
                        CalendarPickerDialogFragment.newInstance(startDay, excludedDays, null, false,
                                getDateFormat().parse(dateView.getText().toString()), 0, ScanDocumentAltroDocumentoFragment.this)
                                .show(ScanDocumentAltroDocumentoFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    } catch (ParseException e) {
                        CalendarPickerDialogFragment.newInstance(startDay, excludedDays, null, false,
                                null, 0, ScanDocumentAltroDocumentoFragment.this)
                                .show(ScanDocumentAltroDocumentoFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }
                }
            }
        });
        // startDay is dereferenced without a check here; text and millis are set from the same
        // value so display and upload agree from the start.
        Date currentDate = new Date(startDay.getDataInizio());
        dateView.setText(getDateFormat().format(currentDate.getTime()));
        selectedDateMillis = currentDate.getTime();


        // Left toolbar button closes the activity without uploading; right one begins the save
        // flow through the presenter.
        bindBackButton(view, R.id.toolbar_left_button);
        bindConfirmButton(view, R.id.toolbar_right_button);

        return view;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ScanbotEditPresenter) presenter;
    }

    protected void bindBackButton(View view, @IdRes int idRes) {
        View v = view.findViewById(idRes);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity without setting a result.
                getActivity().finish();
            }
        });
    }

    protected void bindConfirmButton(View view, @IdRes int idRes) {
        View v = view.findViewById(idRes);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initEditor();
            }
        });
    }

    protected DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public void onDateSelected(int identifier, Date date) {
        // Millis and text are updated together so the uploaded date matches what the user sees.
        selectedDateMillis = date.getTime();
        dateView.setText(getDateFormat().format(date.getTime()));
    }

    @Override
    public void onDateCancelled(int i) {}

    @Override
    public void onResume() {
        super.onResume();
        // Announced for accessibility on every resume, not just the first.
        AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_scansiona_upper_case)
                + ", " + getString(R.string.caricamento_coompletato_content_description));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // Opens the session-deleted dialog from DialogUtils.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog from DialogUtils.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog from DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Hides the progress shown before encoding started, then shows the success dialog; the host
     * must be a ScanbotDocumentActivity for the cast to succeed.
     */
    @Override
    public void showInsertSuccess(ResponseInsertEvent responseInsertEvent) {
        ((ScanbotDocumentActivity) getActivity()).hideProgress();
        showSuccessDialog();
    }

    @Override
    public void showInsertError(ErrorInsertEvent errorInsertEvent) {
        ((ScanbotDocumentActivity) getActivity()).hideProgress();
        showErrorDialog();
    }

    @Override
    public void onBase64Ready(ArrayList<String> base64) {
        // withMillisOfDay(0) moves the date to midnight in the default time zone, so a pick stored
        // as 15:30 local time is sent as 00:00 of that day. The document kind is sent as "Altro"
        // and the last argument as null.
        DateTime payDate = new DateTime(selectedDateMillis);
        if (pathList != null) {
            actionsListener.uploadScannedPages(base64, "Altro", payDate.withMillisOfDay(0).getMillis(), pathList, null);
        }
    }

    /**
     * Its single OK button dismisses the dialog and finishes the activity.
     */
    private void showSuccessDialog() {
        final GenericDialogFragment successDialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, null,
                getResources().getString(R.string.scan_document_processo_salvato),
                getResources().getString(R.string.scan_document_ok));
        successDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        successDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                successDialogFragment.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * The left button only dismisses; the right shows progress and re-encodes the same paths,
     * which leads back to onBase64Ready and a fresh upload.
     */
    private void showErrorDialog() {
        final GenericDialogFragment errorDialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, null,
                getResources().getString(R.string.scan_document_errore_tecnico),
                getResources().getString(R.string.scan_document_riprendi),
                getResources().getString(R.string.scan_document_riprova_uppercase));
        errorDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        errorDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                errorDialogFragment.dismiss();
            }
        });
        errorDialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                ((ScanbotDocumentActivity) getActivity()).showProgress();
                if (pathList != null) {
                    new Base64EncoderTask(pathList, ScanDocumentAltroDocumentoFragment.this).execute();
                }
            }
        });
    }

    @Override
    public void showEditedPages(ArrayList<String> paths, ArrayList<String> listCroppedImages, ScandocResponse scandocResponse) {

    }

    private void initEditor() {
        // Passes the hosting activity as the context.
        actionsListener.initEditor(getContext());
    }

    @Override
    public void showLoading() {
        // Confirmation before saving: cancel just dismisses, OK shows progress and starts
        // Base64EncoderTask, whose result arrives in onBase64Ready.
        final GenericDialogFragment saveDialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                null,
                getResources().getString(R.string.salvataggio_pagamento_message,
                        getResources().getString(R.string.salvataggio_pagamento_operation_scansione)),
                getResources().getString(android.R.string.cancel).toUpperCase(),
                getResources().getString(android.R.string.ok).toUpperCase());
        saveDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        saveDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                saveDialogFragment.dismiss();
            }
        });
        saveDialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                ((ScanbotDocumentActivity) getActivity()).showProgress();
                if (pathList != null) {
                    new Base64EncoderTask(pathList, ScanDocumentAltroDocumentoFragment.this).execute();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Shows a message dialog with the scandoc_limit_reached text.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(),
                getString(R.string.scandoc_limit_reached));
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Shows the host activity's progress; requires a ScanbotDocumentActivity host.
     */
    @Override
    public void showCancelDialog() {
        ((ScanbotDocumentActivity) getActivity()).showProgress();
    }

    /**
     * Hides the host activity's progress.
     */
    @Override
    public void dismissDialog() {
        ((ScanbotDocumentActivity) getActivity()).hideProgress();
    }
}

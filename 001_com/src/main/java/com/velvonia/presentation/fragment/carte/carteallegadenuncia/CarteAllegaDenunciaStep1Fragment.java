/*
 * Collects the first step of attaching a report to a card: the card's state, a motivation and a
 * date, followed by a move to a camera step. Data arrives through the arguments set by
 * newInstance, which onCreate reads. onViewCreated then picks either read-only or editable
 * motivation and date views, depending on whether the card status is a blocked code.
 * onActivityCreated fills those views and asks the presenter for the card block list. The
 * presenter's result comes back through showListCardBlockResult, which stores the blocks and
 * redraws the card area, and the toolbar's confirm button leads through the camera permission
 * check to the camera fragment.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenuncia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteAllegaDenunciaContracts;
import com.velvonia.applogic.presenters.carte.CarteAllegaDenunciaPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.caricadenuncia.ErrorCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenunciaprelogin.ErrorCaricaDenunciaPrelogin;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The annotation names the presenter class, and the base fragment hands that presenter back
 * through onPresenterReady before any view callback here uses actionsListener.
 */
@WithPresenter(presenterClass = CarteAllegaDenunciaPresenter.class)
public class CarteAllegaDenunciaStep1Fragment extends PresenterHelperFragment implements CarteAllegaDenunciaContracts.View,
                                                                                         CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String logTag = CarteAllegaDenunciaStep1Fragment.class.getSimpleName();

    /**
     * Set only in onPresenterReady; onActivityCreated calls loadListCardBlock on it, so that call
     * fails with a null pointer if the presenter is not ready by then.
     */
    private CarteAllegaDenunciaContracts.ActionsListener actionsListener;

    private ErrorView errorView;
    private View progressView;
    private TextView cardStateView;
    /**
     * Points to one of two alternative layout views chosen in onViewCreated: the read-only text
     * component for blocked cards, or the spinner component otherwise. Later code casts
     * getComponent() to match that choice.
     */
    private LabelledComponent motivationField;
    /**
     * Like motivationField, holds either the read-only date text view or the editable date view,
     * chosen in onViewCreated.
     */
    private LabelledComponent dateField;

    /**
     * Status code sent for the editable case; it starts as "BL" and the spinner listener replaces
     * it with "BL", "BS" or "BX" for positions 0, 1 or 2.
     */
    private String selectedMotivation = "BL";

    private CarteDetail cardDetail;
    private InfoCartaOutput cardInfo;
    /**
     * Stays null until showListCardBlockResult runs, so the refreshCardUi call from onResume may
     * pass null blocks to CardUIHelper.
     */
    private List<CardBlock> cardBlocks;
    /**
     * Built once in onCreate and required by the date click handler, which opens the calendar
     * picker only when this is non-null.
     */
    private GiornoDaEscludere excludedDay;
    private ArrayList<GiornoDaEscludere> excludedDays;

    /**
     * Creating the fragment through this factory is required, because onCreate reads both
     * parcelables back from getArguments() under these same keys.
     */
    public static CarteAllegaDenunciaStep1Fragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta) {
        CarteAllegaDenunciaStep1Fragment fragment = new CarteAllegaDenunciaStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CARD_DETAIL", cardDetail);
        bundle.putParcelable("KEY_INFO_CARTA", infoCarta);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * The presenter arrives as the generic Presenter type and is cast to the view contract's
     * ActionsListener, which the annotated presenter class is expected to implement.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionsListener = (CarteAllegaDenunciaContracts.ActionsListener) presenter;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the bundle holds a different type under the key; without newInstance
        // getArguments() is null and this line throws.
        cardDetail = CarteDetail.class.cast(getArguments().getParcelable("KEY_CARD_DETAIL"));
        cardInfo = InfoCartaOutput.class.cast(getArguments().getParcelable("KEY_INFO_CARTA"));
        // Computes the excluded-day range from the current calendar once per creation, using the
        // helper's own parameters; the date picker later receives this value.
        excludedDay = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 0, true, 12, false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_allega_denuncia_step_1, container, false);
    }

    /**
     * Sets up the tracking step, then looks up the views. The two branches show one variant of
     * each field and hide the other, so exactly one motivation view and one date view stay
     * visible.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTealium();

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        cardStateView = (TextView) view.findViewById(R.id.card_state);

        // cardInfo comes from the arguments read in onCreate, so it must be non-null here; the
        // same status test is repeated in onActivityCreated and must give the same answer so the
        // casts there match the views chosen here.
        if (CarteUtils.isBlockedCode((cardInfo.getStato()))) {
            motivationField = (LabelledComponent) view.findViewById(R.id.motivazione_textview);
            motivationField.setVisibility(View.VISIBLE);
            view.findViewById(R.id.motivazione_spinner).setVisibility(View.GONE);

            dateField = (LabelledComponent) view.findViewById(R.id.data_textview);
            dateField.setVisibility(View.VISIBLE);
            view.findViewById(R.id.data_edittext).setVisibility(View.GONE);

        } else {
            motivationField = (LabelledComponent) view.findViewById(R.id.motivazione_spinner);
            motivationField.setVisibility(View.VISIBLE);
            view.findViewById(R.id.motivazione_textview).setVisibility(View.GONE);

            dateField = (LabelledComponent) view.findViewById(R.id.data_edittext);
            dateField.setVisibility(View.VISIBLE);
            view.findViewById(R.id.data_textview).setVisibility(View.GONE);
        }
    }

    /**
     * Registers the feature, flow and step names from string resources with the TealiumUtils
     * helper; onViewCreated calls it each time the view is created.
     */
    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                                           getString(R.string.tealium_flusso_name_allega_denuncia),
                                           getString(R.string.tealium_step_name_carte_compila));
    }



    /**
     * Runs after onViewCreated has assigned motivationField and dateField. It fills those fields
     * in the read-only or editable way and, in both cases, ends by asking the presenter for the
     * card block list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CarteUtils.isBlockedCode((cardInfo.getStato()))) {
            // The local selectedMotivation declared next is an index into this array and hides the
            // String field of the same name. For example, a status of "BS" gives index 1 and shows
            // string[1].
            String string[] = getResources().getStringArray(R.array.carte_blocco_motivazioni);
            int selectedMotivation = 0;
            String code = cardInfo.getStato();
            // Any blocked status other than "BL", "BS" or "BX" keeps index 0; the array must hold
            // at least three entries for index 2 to be valid.
            if (code.equals("BL"))
                selectedMotivation = 0;
            else if (code.equals("BS"))
                selectedMotivation = 1;
            else if (code.equals("BX"))
                selectedMotivation = 2;

            ((TextView) motivationField.getComponent()).setText(string[selectedMotivation]);
            ((TextView) dateField.getComponent()).setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(cardInfo.getDataBlocco())));
        } else {
            // Spinner positions follow the order of the same carte_blocco_motivazioni array used
            // in the read-only branch, so position 0 maps to the array's first entry.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_generic_spinner, android.R.id.text1, getResources().getStringArray(R.array.carte_blocco_motivazioni));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((Spinner) motivationField.getComponent()).setAdapter(adapter);
            ((Spinner) motivationField.getComponent()).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only positions 0 to 2 change the field; any other position leaves the
                    // previous code, so a longer array would keep sending the last valid choice.
                    switch (position) {
                        case 0:
                            selectedMotivation = "BL";
                            break;
                        case 1:
                            selectedMotivation = "BS";
                            break;
                        case 2:
                            selectedMotivation = "BX";
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The editable date starts at today, in bold and non-focusable, so the user changes it
            // only through the click handler below rather than by typing.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            ((TextView) dateField.getComponent()).setTypeface(((TextView) dateField.getComponent()).getTypeface(), Typeface.BOLD);
            ((TextView) dateField.getComponent()).setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, calendar.getTime()));
            ((TextView) dateField.getComponent()).setFocusable(false);
            // The listener sits on the LabelledComponent wrapper rather than on the inner text
            // view, which was made non-focusable above.
            dateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an excluded-day range no picker opens, and the click does nothing.
                    if (excludedDay != null) {
                        try {
                            // The current text is parsed back into a Date so the picker opens on
                            // the date already shown; excludedDays is passed as the field holds
                            // it.
                            CalendarPickerDialogFragment.newInstance(excludedDay,
                                                                     excludedDays,
                                                                     null,
                                                                     false,
                                                                     DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, ((TextView) dateField.getComponent()).getText().toString()),
                                                                     0,
                                                                     CarteAllegaDenunciaStep1Fragment.this)
                               .show(getActivity().getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                        } catch (ParseException e) {
                            // If the shown text does not parse in the dot-separated day-month-year
                            // format, the same picker opens with a null initial date instead of
                            // failing.
                            CalendarPickerDialogFragment.newInstance(excludedDay,
                                                                     excludedDays,
                                                                     null,
                                                                     false,
                                                                     null,
                                                                     0,
                                                                     CarteAllegaDenunciaStep1Fragment.this)
                               .show(getActivity().getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                        }

                    }
                }
            });
        }
        // getPreloginSource supplies the prelogin access token when the host is the prelogin
        // activity, and null otherwise.
        actionsListener.loadListCardBlock(getContext(), new RequestGetListCardBlock(), getPreloginSource());
    }

    /**
     * The toolbar is rebuilt and the card area redrawn on every resume, so a host activity that
     * changed the title or action bar gets this fragment's setup back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        refreshCardUi();
    }

    /**
     * Colora la toolbar e setta il titolo all'interno.
     */
    public void setupToolbar(Toolbar toolbar) {
        // The title comes from the host, which must be an AbstractCardFluxActivity or the class
        // cast throws.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cancel button is optional in the toolbar layout, so both uses of it are
        // null-checked, while the confirm button and back arrow are looked up without a check.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty back stack this fragment is the first screen, so cancel closes
                    // the activity; otherwise it pops back to the previous fragment.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }

                }
            });
        }
        // Confirm starts the camera permission flow in onConfirmClicked and sends nothing to the
        // presenter from here.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null)
            ((TextView) (toolbar.findViewById(R.id.toolbar_cancel_button))).setText(R.string.cancel);
    }

    /**
     * updates the views which display the card's data
     */
    private void refreshCardUi() {
        // Called both from onResume and after the block list arrives, so it must handle cardBlocks
        // still being null before the first result.
        CardUIHelper.bindCardBlocks(getView(), cardDetail, cardInfo, cardBlocks);

        // The label uses cardDetail's status, while the motivation logic in onActivityCreated
        // reads cardInfo's status.
        cardStateView.setText(String.format(getString(R.string.card_flussi_stato_carta),
                                            cardDetail.getStato()));
    }

    /**
     * Opens the camera step if the camera permission is granted, otherwise requests it.
     */
    private void onConfirmClicked() {
        if (hasCameraPermission()) {
            openCameraStep();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {
    }

    @Override
    public void showCaricaDenunciaError(ErrorCaricaDenuncia error) {
    }

    @Override
    public void showListCardBlockPreloginError(ErrorGetListCardBlockPrelogin error) {
    }

    @Override
    public void showCaricaDenunciaPreloginError(ErrorCaricaDenunciaPrelogin error) {
    }

    /**
     * Stores the block list and redraws the card area; a refresh from a later onResume reuses the
     * stored list.
     */
    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock resultPayload) {
        // Unwraps the payload without a null check, so a response without a payload would throw
        // here.
        cardBlocks = resultPayload.getPayload().getListaCarte();
        refreshCardUi();
    }

    @Override
    public void showCaricaDenunciaResult(ResponseCaricaDenuncia result) {
    }

    @Override
    public void setLoading(boolean b) {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Writes the picked date back in the same dot-separated format the click handler parses, with
     * an Italian locale, so the next picker opens on this date.
     */
    @Override
    public void onDateSelected(int viewId, Date date) {
        ((TextView) dateField.getComponent()).setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, date.getTime(), Locale.ITALIAN));
    }

    @Override
    public void onDateCancelled(int viewId) {
    }

    /**
     * The card passed in input can be a pre-login one
     *
     * @return a preregistered token | null
     */
    private String getPreloginSource() {
        String preloginSource = null;
        // Only the prelogin host carries an access token; any other host yields null, which
        // loadListCardBlock receives as the source.
        if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity)
            preloginSource = ((CarteAllegaDenunciaPreloginActivity) getActivity()).getAccessToken();
        return preloginSource;
    }


    /**
     * Checks if the permission to use the camera is granted.
     *
     * @return true if granted. False otherwise.
     */
    private boolean hasCameraPermission() {
        // Uses the activity context for the check, while the request below goes through the
        // fragment so its result returns to this fragment's onRequestPermissionsResult.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows permission request to the user.
     */
    private void requestCameraPermission() {
        LogUtils.logDebug(logTag, "Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // Request code 2 must match the case handled in onRequestPermissionsResult; a different
        // code would leave the user's answer unhandled.
        requestPermissions(permissions, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is acted on; any other code is passed to super and otherwise
        // ignored.
        switch (requestCode) {
            case 2: {
                // An empty grantResults array, which can occur if the request is interrupted,
                // counts as a denial and leads to the error dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraStep();
                } else {
                    LogUtils.logError(logTag, "Permission not granted: results len = " + grantResults.length +
                                              " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
                    showPermissionDeniedError();
                }
            }
        }
    }

    /**
     * Shows an error alert that informs the user that the camera cannot be used
     * because he has not granted the required permission.
     * <p>
     * User actions: Alert close
     */
    private void showPermissionDeniedError() {
        showErrorDialog(getString(R.string.permission_denied),
                        getString(R.string.errore_fotocamera_not_available));
    }


    /**
     * The camera fragment takes a list of cards and a map of card info keyed by PAN, so this
     * single card is wrapped in a one-element list and a one-entry map.
     */
    private void openCameraStep() {
        List<CarteDetail> list = new ArrayList<>(1);
        list.add(cardDetail);
        Map<String, InfoCartaOutput> infoMap = new HashMap<>();
        infoMap.put(cardDetail.getPan(), cardInfo);
        // Pushing through the host requires it to be an AbstractCardFluxActivity; the TAG
        // identifies the camera step fragment.
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteAllegaDenunciaStep2CameraFragment.newInstance(list, infoMap), CarteAllegaDenunciaStep2CameraFragment.TAG);
    }

    /**
     * Shows an Alert with the given error message
     */
    public void showErrorDialog(String title, String message) {
        // Passes null as the last argument of showInfoDialog, so the dialog is shown without any
        // caller-supplied action.
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), title, message, null);
    }



}

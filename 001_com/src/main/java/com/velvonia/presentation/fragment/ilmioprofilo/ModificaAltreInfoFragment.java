/*
 * Lets the user edit their address (province, municipality, postcode, street) and their office,
 * home and fax numbers, each with an international prefix chosen from a country list, and shows a
 * separate mobile number read-only. The presenter attached in onPresenterReady fills the screen
 * through the View callbacks, and each callback records the position or text it sets as a
 * baseline. On confirm, hasChanges compares the widgets with those baselines, copies the values
 * into the presenter's dettaglio, picks validators by field, and calls saveData only if errorView
 * validates. actionsListener is used from onActivityCreated on, so the presenter must be attached
 * by then.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaAltreInfoContracts;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaAltreInfoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.Fax;
import com.velvonia.model.networking.services.common.Telefono;
import com.velvonia.model.networking.services.common.TelefonoCasa;
import com.velvonia.model.networking.services.common.TelefonoJiffy;
import com.velvonia.model.networking.services.common.TelefonoUfficio;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.CountryWrapper;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Domicilio;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Binds ModificaAltreInfoPresenter to this fragment; onPresenterReady receives that instance and
 * casts it to the ActionsListener contract.
 */
@WithPresenter(presenterClass = ModificaAltreInfoPresenter.class)
public class ModificaAltreInfoFragment extends PresenterHelperFragment implements ModificaAltreInfoContracts.View,
        CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {

    /**
     * Record read from the arguments in onCreate; getDettaglio returns it, and the show* fallbacks
     * read the province, municipality and postcode from it.
     */
    private DettaglioAnagrafica anagrafica;
    private ModificaAltreInfoContracts.ActionsListener actionsListener;
    private HeaderSpinnerAdapter<Provincia> provinciaAdapter;
    private HeaderSpinnerAdapter<Comune> comuneAdapter;
    private HeaderSpinnerAdapter<Cap> capAdapter;
    private HeaderSpinnerAdapter<PrefixCountryWrapper> prefixAdapter;
    private HeaderSpinner provinciaSpinner;
    /**
     * Baseline spinner positions. Each is set right after the matching show* method selects an
     * entry, and hasChanges compares the live selection against it. Each stays 0 if the incoming
     * position is negative.
     */
    private int provinciaPosition;
    private HeaderSpinner comuneSpinner;
    private HeaderSpinner capSpinner;
    private int comunePosition;
    private int capPosition;
    private InputView addressInput;
    private LabelledComponent officePrefixLabelled;
    private InputView officePhoneInput;
    private LabelledComponent homePrefixLabelled;
    private InputView homePhoneInput;
    private LabelledComponent faxPrefixLabelled;
    private InputView faxInput;
    /**
     * Baselines for the three prefix spinners. They are written inside posted runnables in
     * showPrefixes, so they change one message-loop turn after the adapter is set.
     */
    private int officePrefixPosition;
    private int homePrefixPosition;
    private int faxPrefixPosition;
    /**
     * Holds only a SpinnerNotEmptyValidator. The same instance is attached to all three prefix
     * spinners in onActivityCreated.
     */
    private Validators.AndChainValidator spinnerValidator = new Validators.AndChainValidator();
    /**
     * Non-empty check plus a 9-to-12 RangeValidator, shared by the three phone inputs until
     * confirmChanges swaps in per-field validators.
     */
    private Validators.AndChainValidator fieldValidator = new Validators.AndChainValidator();

    private Toolbar toolbar;
    private ErrorView errorView;
    /**
     * Text baselines start as "", so a field the presenter never fills counts as unchanged while
     * it stays empty.
     */
    private String addressValue = "";
    private LabelledComponent jiffyPhoneLabelled;
    private String officePhoneValue = "";
    private String homePhoneValue = "";
    private String faxValue = "";
    private View rootView;
    /**
     * Per-field validator chains filled in setupValidators. The three phone chains replace
     * fieldValidator on non-empty inputs at confirm time.
     */
    private Validators.AndChainValidator roadValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator addressNumberValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator homePhoneValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator officePhoneValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator faxValidator = new Validators.AndChainValidator();

    private IlMioProfiloLandingPageFragment landingPageFragment;

    /**
     * The public no-argument constructor lets the system re-create the fragment; callers should
     * use create so the arguments bundle exists, because onCreate dereferences getArguments()
     * directly.
     */
    public ModificaAltreInfoFragment() {
        // Nothing to do
    }

    /**
     * Stores the record as a parcelable under a fixed key and sets the landing fragment as target
     * with request code 1002; onActivityCreated reads the target back.
     */
    public static ModificaAltreInfoFragment create(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment landingFragment) {
        ModificaAltreInfoFragment fragment = new ModificaAltreInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA", dettaglioAnagrafica);
        fragment.setArguments(args);
        fragment.setTargetFragment(landingFragment, 1002);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parcelable is passed through ObjectUtils.convert before it is kept. The key must
        // match the one written in create, or the lookup yields no record.
        anagrafica = ObjectUtils.convert((DettaglioAnagrafica) getArguments().getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA"), DettaglioAnagrafica.class);
        spinnerValidator.add(new SpinnerNotEmptyValidator());
        fieldValidator.add(new NoEmptyFieldValidator());
        // The message template is filled with "9" and "12", the same bounds passed to the
        // validator, so the text and the check agree. For example, a template naming two bounds
        // reads "9" and "12".
        fieldValidator.add(new RangeValidator(String.format(getString(R.string.validator_my_profile_phone_portable_message),
                Integer.toString(9), Integer.toString(12)), 9, 12));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so showComuni and showCaps can post work to the root view's message queue.
        rootView = inflater.inflate(R.layout.fragment_modifica_info, container, false);
        return rootView;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ModificaAltreInfoContracts.ActionsListener) presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each labelled wrapper is cast by id. If the layout holds a different view type under one
        // of these ids, the cast throws ClassCastException here.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        errorView = ErrorView.class.cast(view.findViewById(R.id.modifica_info_error_view));
        LabelledComponent provinciaLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_info_provincia_labelled));
        provinciaSpinner = (HeaderSpinner) provinciaLabelledComponent.getComponent();
        LabelledComponent comuneLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_info_comune_labelled));
        comuneSpinner = (HeaderSpinner) comuneLabelledComponent.getComponent();
        LabelledComponent capLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_info_cap_labelled));
        capSpinner = (HeaderSpinner) capLabelledComponent.getComponent();
        LabelledComponent addressLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_indirizzo_labelled));
        addressInput = (InputView) addressLabelledComponent.getComponent();
        // The prefix wrappers are kept whole rather than unwrapped, because validators attach to
        // the wrapper while the Spinner inside is fetched through getComponent each time it is
        // needed.
        officePrefixLabelled = (LabelledComponent) view.findViewById(R.id.modifica_telefono_ufficio_prefix_labelled);
        LabelledComponent officePhoneLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_telefono_ufficio_labelled));
        officePhoneInput = (InputView) officePhoneLabelledComponent.getComponent();
        homePrefixLabelled = (LabelledComponent) view.findViewById(R.id.modifica_telefono_casa_prefix_labelled);
        LabelledComponent homePhoneLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_telefono_casa_labelled));
        homePhoneInput = (InputView) homePhoneLabelledComponent.getComponent();
        faxPrefixLabelled = (LabelledComponent) view.findViewById(R.id.modifica_telefono_fax_prefix_labelled);
        LabelledComponent faxLabelledComponent = LabelledComponent.class.cast(view.findViewById(R.id.modifica_fax_labelled));
        faxInput = (InputView) faxLabelledComponent.getComponent();
        jiffyPhoneLabelled = LabelledComponent.class.cast(view.findViewById(R.id.cellulare_jiffypay_labelled));
        setupToolbar();
        setupTealium();
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_global), getString(R.string.tealium_flusso_name_mio_profilo_modifica_altre_info), getString(R.string.tealium_step_name_mio_profilo_modifica_altre_info));
    }

    private IlMioProfiloActivity getMioProfiloActivity() {
        return (IlMioProfiloActivity)getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // loadCaps starts the presenter's loading. The validators and the target fragment are set
        // up in the same call, before any user input can reach confirmChanges.
        super.onActivityCreated(savedInstanceState);
        actionsListener.loadCaps(getActivity());
        setupValidators();
        setupEmptyHook();
        landingPageFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();
        // Only affects the input's display; confirmChanges uppercases the stored address
        // separately with the Italian locale.
        addressInput.setAllCaps(true);
        // Initial validator set: each prefix spinner must have a selection, and each phone input
        // must be non-empty and within 9..12. confirmChanges replaces the phone validators before
        // it validates.
        officePrefixLabelled.setValidator(spinnerValidator);
        officePhoneInput.setValidator(fieldValidator);
        homePrefixLabelled.setValidator(spinnerValidator);
        homePhoneInput.setValidator(fieldValidator);
        faxPrefixLabelled.setValidator(spinnerValidator);
        faxInput.setValidator(fieldValidator);
        errorView.refresh();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Shows the confirm and cancel buttons with their labels. Confirm runs confirmChanges and
     * cancel pops the back stack at once.
     */
    public void setupToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modify_other_info_upper_case);
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmChanges();
            }
        });
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMioProfiloActivity().popBackStackImmediate();
            }
        });
        // Sends a focus accessibility event from the toolbar 200 ms later, after the views are
        // laid out, so accessibility services move to it.
        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 200);
    }

    /**
     * Runs only when hasChanges reports a difference; otherwise it shows the no-changes alert.
     * Missing Domicilio and phone objects on the presenter's dettaglio are created before their
     * fields are set. The values are written before validation, so a failed validation leaves the
     * edited values in the dettaglio without saving.
     */
    private void confirmChanges() {
        if (hasChanges()) {
            if (actionsListener.getDettaglio().getDomicilio() == null) {
                actionsListener.getDettaglio().setDomicilio(new Domicilio());
            }
            actionsListener.getDettaglio().getDomicilio().setIndirizzo(addressInput.getText().toString().toUpperCase(Locale.ITALIAN));
            if  (actionsListener.getDettaglio().getTelefonoUfficio() == null) {
                actionsListener.getDettaglio().setTelefonoUfficio(new TelefonoUfficio());
            }
            // Takes the international prefix from the selected country wrapper of the office
            // spinner. The selected item must be a PrefixCountryWrapper, or the cast fails.
            actionsListener.getDettaglio().getTelefonoUfficio().
                    setPrefissoInternazionale(((PrefixCountryWrapper)((Spinner)officePrefixLabelled.getComponent()).
                            getSelectedItem()).getData().getPrefisso().getPrefissoInternazionale());
            actionsListener.getDettaglio().getTelefonoUfficio().setNumeroTelefono(officePhoneInput.getText().toString().trim());
            // The local area prefix is cleared, so the whole number typed by the user, trimmed, is
            // stored in numeroTelefono alone.
            actionsListener.getDettaglio().getTelefonoUfficio().setPrefissoTelefono("");
            if  (actionsListener.getDettaglio().getTelefonoCasa() == null) {
                actionsListener.getDettaglio().setTelefonoCasa(new TelefonoCasa());
            }
            actionsListener.getDettaglio().getTelefonoCasa().
                    setPrefissoInternazionale(((PrefixCountryWrapper)((Spinner)homePrefixLabelled.getComponent()).
                            getSelectedItem()).getData().getPrefisso().getPrefissoInternazionale());
            actionsListener.getDettaglio().getTelefonoCasa().setNumeroTelefono(homePhoneInput.getText().toString().trim());
            actionsListener.getDettaglio().getTelefonoCasa().setPrefissoTelefono("");
            if  (actionsListener.getDettaglio().getFax() == null) {
                actionsListener.getDettaglio().setFax(new Fax());
            }
            actionsListener.getDettaglio().getFax().
                    setPrefissoInternazionale(((PrefixCountryWrapper)((Spinner)faxPrefixLabelled.getComponent()).
                            getSelectedItem()).getData().getPrefisso().getPrefissoInternazionale());
            actionsListener.getDettaglio().getFax().setNumeroTelefono(faxInput.getText().toString().trim());
            actionsListener.getDettaglio().getFax().setPrefissoTelefono("");
            prepareSave();
            // Empty phone fields get no validator and so pass as optional. Non-empty ones get the
            // regex-only chain, because emptiness no longer needs checking. For example, a blank
            // fax field is skipped while "abc" in the home field fails the home regex.
            if (!homePhoneInput.getText().toString().isEmpty()) {
                homePhoneInput.setValidator(homePhoneValidator);
            } else {
                homePhoneInput.setValidator(null);
            }
            if (! faxInput.getText().toString().isEmpty()) {
                faxInput.setValidator(faxValidator);
            } else {
                faxInput.setValidator(null);
            }
            if (! officePhoneInput.getText().toString().isEmpty()) {
                officePhoneInput.setValidator(officePhoneValidator);
            } else {
                officePhoneInput.setValidator(null);
            }
            // errorView.validate(true) runs the attached validators, and saveData is called only
            // when it returns true.
            if (errorView.validate(true)) {
                actionsListener.saveData(getActivity().getApplicationContext());
            }
        } else {
            showAlertDialog(null, getString(R.string.alert_no_changes));
        }

    }

    /**
     * Short-circuit OR over all ten fields, so it stops at the first difference. The text
     * comparisons use the raw input while the phone baselines were trimmed and de-spaced. For
     * example, a baseline of "021234567" against the input "021234567 " counts as a change.
     */
    private boolean hasChanges() {
        boolean check = false;
        check = check || provinciaPosition != provinciaSpinner.getSelectedItemPosition();
        check = check || comunePosition != comuneSpinner.getSelectedItemPosition();
        check = check || capPosition != capSpinner.getSelectedItemPosition();
        check = check || !addressValue.equals(addressInput.getText().toString());
        check = check || officePrefixPosition != ((Spinner)officePrefixLabelled.getComponent()).getSelectedItemPosition();
        check = check || !officePhoneValue.equals(officePhoneInput.getText().toString());
        check = check || homePrefixPosition != ((Spinner)homePrefixLabelled.getComponent()).getSelectedItemPosition();
        check = check || !homePhoneValue.equals(homePhoneInput.getText().toString());
        check = check || faxPrefixPosition != ((Spinner)faxPrefixLabelled.getComponent()).getSelectedItemPosition();
        check = check || !faxValue.equals(faxInput.getText().toString());
        return check;
    }

    /**
     * With loading true, fingerprint hardware available and a valid presenter state, personal data
     * is loaded. In every other case the activity shows this fragment on the back stack and
     * receives the loading flag.
     */
    @Override
    public void showShow(boolean loading) {
        if (loading && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.loadPersonalData();
        } else {
            getMioProfiloActivity().showFragmentWithBackStack(this, loading);
        }
    }

    @Override
    public void showFieldError(int requestCode, String telephone) {
        // Joins the mobile's international prefix (asked for with "0039"), area prefix and number,
        // each trimmed, with single spaces. For example, parts "0044", "20" and "7946000" give
        // "0044 20 7946000", which fills the OTS description template.
        String cellphone = actionsListener.getDettaglio().getTelefonoCellulare().getPrefissoInternazionale("0039").trim()
                + " " + actionsListener.getDettaglio().getTelefonoCellulare().getPrefissoTelefono().trim()
                + " " + actionsListener.getDettaglio().getTelefonoCellulare().getNumeroTelefono().trim();
        String cellphoneMessage = String.format(getString(R.string.insert_ots_code_description_cr32), cellphone);
        String buttonLabel = getString(R.string.modifica_residenza_toolbar_title);
        String message = String.format(getString(R.string.ots_con_codice), telephone);
        getMioProfiloActivity().showOtsCheck(this, cellphoneMessage, buttonLabel, requestCode, message);
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN goes through the presenter's formatValue before loadProvinces; onOtpComplete
        // passes its value unformatted.
        String pinOk = actionsListener.formatValue(pin);
        actionsListener.loadProvinces(pinOk);
        actionsListener.openDatePicker(getActivity().getApplicationContext());
    }

    @Override
    public void onOtpComplete(String otp) {
        actionsListener.loadProvinces(otp);
        actionsListener.openDatePicker(getActivity().getApplicationContext());
    }

    @Override
    public void showError(ErrorNetwork error) {
        getMioProfiloActivity().showOtsError(error);
    }

    @Override
    public void refreshScreen() {
        // A fingerprint dialog. On success it calls selectComune("TC") and then takes the same
        // path as a completed OTP with the returned value; on failure it calls closeScreen.
        FingerprintAuthDialogFragment fingerPrint = FingerprintAuthDialogFragment.newInstance();
        fingerPrint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String value) {
                actionsListener.selectComune("TC");
                onOtpComplete(value);
            }

            @Override
            public void onFailure() {
                closeScreen();
            }
        });
        fingerPrint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void closeScreen() {
        // Shows this fragment on the back stack with the flag set to true.
        getMioProfiloActivity().showFragmentWithBackStack(this, true);
    }

    @Override
    public void hideKeyboard() {
        getMioProfiloActivity().hideEmpty();
    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        getMioProfiloActivity().showCheckError(error);
    }

    @Override
    public void clearFields() {
        String title = getString(R.string.modify_other_info_upper_case);
        String message = getString(R.string.modify_profile_other_data_positive_text);
        // Shows the activity's success result with this screen's title and the positive-outcome
        // text, passing -1 and this fragment.
        getMioProfiloActivity().showSuccessResult(title, message, -1, this);
    }

    @Override
    public void showSuccess(String message) {
        String title = getString(R.string.modify_other_info_upper_case);
        // Passes the given message to the activity's error result screen under this screen's
        // title.
        getMioProfiloActivity().showErrorResult(title, message, -1, this);
    }

    @Override
    public void showInfo(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), message);
    }

    @Override
    public void showHint(String message) {
        getMioProfiloActivity().showGenericErrorDialog(getActivity().getString(R.string.errore), message);
    }

    private void showAlertDialog(String title, String description) {
        // A left-button-only dialog with the negative-outcome icon and an "OK" label. It is shown
        // through the activity's support fragment manager, so it needs an attached activity.
        GenericDialogFragment fragmentMainError = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, description, "OK");
        fragmentMainError.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Does nothing if the view is gone. Otherwise it installs the selection listeners 200 ms
     * later, and no other code here sets these listeners, so selections made before then reach no
     * handler from this fragment.
     */
    @Override
    public void finishScreen() {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    provinciaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Ignores callbacks while the spinner has no adapter or no rows. It
                            // writes the province code into the dettaglio's Domicilio, which must
                            // already exist or this throws, then calls saveField with the same
                            // code.
                            if (provinciaSpinner != null && provinciaSpinner.getAdapter() != null && provinciaSpinner.getAdapter().getCount() > 0) {
                                Provincia provincia = (Provincia) provinciaSpinner.getSelectedItem();
                                actionsListener.getDettaglio().getDomicilio().setProvincia(provincia.getCodice());
                                actionsListener.saveField(getActivity(), ((Provincia) provinciaSpinner.getSelectedItem()).getCodice());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    comuneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stores the chosen municipality's name in the Domicilio, then asks
                            // the presenter to load data for the municipality's code.
                            if (comuneSpinner != null && comuneSpinner.getAdapter() != null && comuneSpinner.getAdapter().getCount() > 0) {
                                Comune comune = (Comune) comuneSpinner.getSelectedItem();
                                actionsListener.getDettaglio().getDomicilio().setComune(comune.getDenominazione());
                                actionsListener.loadComuni(getActivity(), ((Comune) comuneSpinner.getSelectedItem()).getCodice());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    capSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stores the postcode entry's denominazione, not its codice, as the
                            // Domicilio postcode.
                            if (capSpinner != null && capSpinner.getAdapter() != null && capSpinner.getAdapter().getCount() > 0) {
                                Cap cap = (Cap) capSpinner.getSelectedItem();
                                actionsListener.getDettaglio().getDomicilio().setCap(cap.getDenominazione());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    final Spinner officePrefixSpinner = (Spinner) officePrefixLabelled.getComponent();
                    officePrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (officePrefixSpinner != null && officePrefixSpinner.getAdapter() != null &&
                                    officePrefixSpinner.getAdapter().getCount() > 0) {
                                PrefixCountryWrapper selectedCountry = (PrefixCountryWrapper)((Spinner) officePrefixLabelled.getComponent()).getSelectedItem();
                                // When an office phone already exists on the dettaglio, its
                                // international prefix follows the selected country at once,
                                // before confirm.
                                if (actionsListener.getDettaglio().getTelefonoUfficio() != null) {
                                    TelefonoUfficio telefonoUfficio = actionsListener.getDettaglio().getTelefonoUfficio();
                                    telefonoUfficio.setPrefissoInternazionale(selectedCountry.getData().getPrefisso().getPrefissoInternazionale());
                                } else {
                                    TelefonoUfficio telefonoUfficio = new TelefonoUfficio();
                                    telefonoUfficio.setPrefissoInternazionale(Telefono.formatInternationalPrefix(
                                            selectedCountry.getData().getPrefisso().getPrefissoInternazionale()));
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    final Spinner homePrefixSpinner = (Spinner) homePrefixLabelled.getComponent();
                    homePrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (homePrefixSpinner != null && homePrefixSpinner.getAdapter() != null &&
                                    homePrefixSpinner.getAdapter().getCount() > 0) {
                                PrefixCountryWrapper selectedCountry = (PrefixCountryWrapper)((Spinner) homePrefixLabelled.getComponent()).getSelectedItem();
                                // When a home phone already exists on the dettaglio, its
                                // international prefix follows the selected country.
                                if (actionsListener.getDettaglio().getTelefonoCasa() != null) {
                                    TelefonoCasa telefonoCasa = actionsListener.getDettaglio().getTelefonoCasa();
                                    telefonoCasa.setPrefissoInternazionale(selectedCountry.getData().getPrefisso().getPrefissoInternazionale());
                                } else {
                                    TelefonoCasa telefonoCasa = new TelefonoCasa();
                                    telefonoCasa.setPrefissoInternazionale(Telefono.formatInternationalPrefix(
                                            selectedCountry.getData().getPrefisso().getPrefissoInternazionale()));
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    final Spinner faxPrefixSpinner = (Spinner) faxPrefixLabelled.getComponent();
                    faxPrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (faxPrefixSpinner != null && faxPrefixSpinner.getAdapter() != null &&
                                    faxPrefixSpinner.getAdapter().getCount() > 0) {
                                PrefixCountryWrapper selectedCountry = (PrefixCountryWrapper) ((Spinner) faxPrefixLabelled.getComponent()).getSelectedItem();
                                // When a fax already exists on the dettaglio, its international
                                // prefix follows the selected country.
                                if (actionsListener.getDettaglio().getFax() != null) {
                                    Fax fax = actionsListener.getDettaglio().getFax();
                                    fax.setPrefissoInternazionale(selectedCountry.getData().getPrefisso().getPrefissoInternazionale());
                                } else {
                                    Fax fax = new Fax();
                                    fax.setPrefissoInternazionale(Telefono.formatInternationalPrefix(
                                            selectedCountry.getData().getPrefisso().getPrefissoInternazionale()));
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }, 200);
        }
    }

    @Override
    public void showProvinces(List<Provincia> provincias, int position) {
        // With a null or empty list, a single entry is built from the record's residence province,
        // used as both name and code, and position 0 is forced so it gets selected.
        if (provincias == null || provincias.isEmpty()) {
            Provincia provincia = new Provincia();
            provincia.setDenominazione(anagrafica.getResidenza().getProvincia());
            provincia.setCodice(anagrafica.getResidenza().getProvincia());
            provincias = new ArrayList<Provincia>();
            provincias.add(provincia);
            position = 0;
        }
        provinciaAdapter = new HeaderSpinnerAdapter<Provincia>(getActivity(), android.R.id.text1, provincias,
                R.layout.item_generic_spinner_green_arrow);
        provinciaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinciaSpinner.setAdapter(provinciaAdapter);
        // Spinner indexes run one above list indexes, so list index 0 is selected as spinner index
        // 1. A negative position leaves the spinner unselected and keeps the old baseline.
        if (position >= 0) {
            provinciaSpinner.setSelection(position + 1, false);
            provinciaPosition = provinciaSpinner.getSelectedItemPosition();
        }
    }

    @Override
    public void showComuniPage(List<Comune> page, int position) {
        // The fallback entry uses the record's Domicilio municipality and postcode and gets no
        // code. Its single row is selected at list index 0.
        if (page == null || page.isEmpty()) {
            Comune comune = new Comune();
            comune.setDenominazione(anagrafica.getDomicilio().getComune());
            comune.setCap(anagrafica.getDomicilio().getCap());
            page = new ArrayList<Comune>();
            page.add(comune);
            position = 0;
        }
        comuneAdapter = new HeaderSpinnerAdapter<Comune>(getActivity(), android.R.id.text1, page,
                R.layout.item_generic_spinner_green_arrow);
        comuneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        comuneSpinner.setAdapter(comuneAdapter);
        if (position >= 0) {
            comuneSpinner.setSelection(position + 1, false);
            comunePosition = comuneSpinner.getSelectedItemPosition();
        }
    }

    @Override
    public void showCapsPage(List<Cap> page, int position) {
        // The fallback uses the residence postcode as both denominazione and codice, then applies
        // the same one-row shift on selection.
        if (page == null || page.isEmpty()) {
            Cap cap = new Cap();
            cap.setDenominazione(anagrafica.getResidenza().getCap());
            cap.setCodice(anagrafica.getResidenza().getCap());
            page = new ArrayList<Cap>();
            page.add(cap);
            position = 0;
        }
        capAdapter = new HeaderSpinnerAdapter<Cap>(getActivity(), android.R.id.text1, page,
                R.layout.item_generic_spinner_green_arrow);
        capAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        capSpinner.setAdapter(capAdapter);
        if (position >= 0) {
            capSpinner.setSelection(position + 1, false);
            capPosition = capSpinner.getSelectedItemPosition();
        }
    }

    @Override
    public void showPrefixes(List<PrefixCountryWrapper> page, int officePhonePosition, int homePhonePosition, int faxPosition) {
        // An empty or null page is replaced by the presenter's own prefix list. The three incoming
        // positions must be valid indexes into that list, or get throws.
        if (page == null || page.isEmpty()) {
            page = actionsListener.getPrefixes(getActivity().getApplicationContext());
        }
        // Country codes are captured before sorting, because the sort moves entries and the old
        // indexes would then point at other countries.
        String initialPrefixOffice = page.get(officePhonePosition).getData().getCodice();
        String initialPrefixHome = page.get(homePhonePosition).getData().getCodice();
        String initialPrefixFax = page.get(faxPosition).getData().getCodice();
        // After the Italy-on-top sort, each position is re-found by matching codes; with duplicate
        // codes the last match wins. For example, an office code at index 5 that sorts to index 0
        // is selected as spinner index 1.
        Collections.sort(page, new CountryWrapper.ComparatorItalyOnTop());
        for (int count = 0; count < page.size(); count ++) {
            if (page.get(count).getData().getCodice().equals(initialPrefixOffice)) {
                officePhonePosition = count;
            }
            if (page.get(count).getData().getCodice().equals(initialPrefixHome)) {
                homePhonePosition = count;
            }
            if (page.get(count).getData().getCodice().equals(initialPrefixFax)) {
                faxPosition = count;
            }
        }
        // A single adapter serves all three prefix spinners, so the three show the same rows in
        // the same order.
        prefixAdapter = new HeaderSpinnerAdapter<PrefixCountryWrapper>(getActivity(), android.R.id.text1, page,
                R.layout.item_generic_spinner_green_arrow);
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) officePrefixLabelled.getComponent()).setAdapter(prefixAdapter);
        // Final copies let the anonymous runnables read the recomputed positions. Each selection
        // is posted so it runs after setAdapter, and the baseline is read in the same runnable.
        final int officePhonePosition2 = officePhonePosition;
        officePrefixLabelled.post(new Runnable() {
            @Override
            public void run() {
                ((Spinner) officePrefixLabelled.getComponent()).setSelection(officePhonePosition2 + 1, false);
                officePrefixPosition = ((Spinner) officePrefixLabelled.getComponent()).getSelectedItemPosition();
            }
        });
        ((Spinner) homePrefixLabelled.getComponent()).setAdapter(prefixAdapter);
        final int homePhonePosition2 = homePhonePosition;
        homePrefixLabelled.post(new Runnable() {
            @Override
            public void run() {
                ((Spinner) homePrefixLabelled.getComponent()).setSelection(homePhonePosition2 + 1, false);
                homePrefixPosition = ((Spinner) homePrefixLabelled.getComponent()).getSelectedItemPosition();
            }
        });
        ((Spinner) faxPrefixLabelled.getComponent()).setAdapter(prefixAdapter);
        final int faxPosition2 = faxPosition;
        faxPrefixLabelled.post(new Runnable() {
            @Override
            public void run() {
                ((Spinner) faxPrefixLabelled.getComponent()).setSelection(faxPosition2 + 1, false);
                faxPrefixPosition = ((Spinner) faxPrefixLabelled.getComponent()).getSelectedItemPosition();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // The trimmed address becomes both the baseline and the field text, so hasChanges starts
        // with no difference.
        addressValue = message.trim();
        addressInput.setText(addressValue);
    }

    @Override
    public void showComuni(List<Comune> comuni) {
        // Replaces the existing adapter's rows, so showComuniPage must have created comuneAdapter
        // first. A null or empty list leaves the spinner untouched.
        if (comuni != null && !comuni.isEmpty()) {
            comuneAdapter.clear();
            comuneAdapter.addAll(comuni);
            comuneAdapter.notifyDataSetChanged();
            if (comuni.size() > 0) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        comuneSpinner.setSelection(0, false);
                    }
                });
            }
        }
    }

    @Override
    public void showCaps(List<Cap> caps) {
        // Needs the capAdapter created by showCapsPage. The nested posts move the reset to index 0
        // two message-loop turns later.
        if (caps != null && !caps.isEmpty()) {
            capAdapter.clear();
            capAdapter.addAll(caps);
            capAdapter.notifyDataSetChanged();
            if (caps.size() > 0) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        capSpinner.post(new Runnable() {
                            @Override
                            public void run() {
                                capSpinner.setSelection(0, false);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void showToast(String address) {
        // Sets the text without touching addressValue, so hasChanges sees this as an edit unless
        // it equals the baseline.
        addressInput.setText(address);
    }

    @Override
    public void setPrefix(String prefix) {
        // Both trimming and removing inner spaces make the baseline match the displayed text. For
        // example, " 02 1234 567 " becomes "021234567". A null argument throws.
        officePhoneValue = prefix.trim().replace(" ", "");
        officePhoneInput.setText(officePhoneValue);
    }

    @Override
    public void showTitle(String phone) {
        // Same normalisation as setPrefix, for the home number baseline.
        homePhoneValue = phone.trim().replace(" ","");
        homePhoneInput.setText(homePhoneValue);
    }

    @Override
    public void showPhone(TelefonoJiffy phone) {
        // A null phone hides the whole read-only mobile row. Otherwise the row shows the three
        // parts joined with spaces, as in showFieldError.
        if (phone != null) {
            String phoneNumber = phone.getPrefissoInternazionale("0039").trim()
                    + " " + phone.getPrefissoTelefono().trim()
                    + " " + phone.getNumeroTelefono().trim();
            ((TextView) jiffyPhoneLabelled.getComponent()).setText(phoneNumber);
        } else {
            jiffyPhoneLabelled.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWarning(String fax) {
        // Same normalisation, for the fax baseline.
        faxValue = fax.trim().replace(" ", "");
        faxInput.setText(faxValue);
    }

    @Override
    public DettaglioAnagrafica getDettaglio() {
        return anagrafica;
    }

    @Override
    public void hideLoading() {
        // Acts only when the host activity implements IlMioProfiloContract.View, and then calls
        // its showProgress; otherwise nothing happens.
        if (getActivity() instanceof  IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Calls the activity's hideProgress when it implements the contract.
        if (getActivity() instanceof  IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            view.hideProgress();
        }
    }

    @Override
    public void dismissDialog() {
        // Calls the activity's refresh when it implements the contract.
        if (getActivity() instanceof  IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            view.refresh();
        }
    }

    @Override
    public void onSaved() {
        // Calls the activity's showEmpty when it implements the contract.
        if (getActivity() instanceof  IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            view.showEmpty();
        }
    }

    private void prepareSave() {

    }

    private void setupEmptyHook() {

    }

    /**
     * The phone chains hold only a regex check, because confirmChanges attaches them only to
     * non-empty inputs. The road and address-number chains also require a non-empty value.
     */
    private void setupValidators() {
        roadValidator.add(new NoEmptyFieldValidator());
        roadValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_address_regex),
                getString(R.string.validator_my_profile_invalid_road_error_message)));
        addressNumberValidator.add(new NoEmptyFieldValidator());
        addressNumberValidator.add(new RegexValidator(getString(R.string.validator_address_number_regex),
                getString(R.string.validator_my_profile_mandatory_address_number_error_message)));
        homePhoneValidator .add(new RegexValidator(getString(R.string.validator_phone_number_regex),
                getString(R.string.validator_my_profile_phone_home_message)));
        officePhoneValidator.add(new RegexValidator(getString(R.string.validator_phone_number_regex),
                getString(R.string.validator_my_profile_phone_office_message)));
        faxValidator.add(new RegexValidator(getString(R.string.validator_phone_number_regex),
                getString(R.string.validator_my_profile_phone_fax_message)));
    }

    private AbstractBaseValidable allNotNullValidator = new AbstractBaseValidable() {
        @Override
        public boolean validate(boolean immediate) {
            // Returns false only when the postcode spinner and address input each pass their own
            // validation and yet the postcode has no inner selection (index -1 or less) or the
            // address is empty. Every other combination passes.
            return !(capSpinner.isValid() && addressInput.isValid() && (capSpinner.getInnerSelectedItemPosition() <= -1 ||
                    addressInput.getText().toString().isEmpty()));
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(R.string.validator_my_profile_all_not_null_error_message);
        }
    };

    @Override
    public void onCodeConfirmed(int requestCode, String pin) {
        // The code is stored first. A non-editable state opens the date picker; an editable one
        // goes through showShow with the presenter's loading flag.
        actionsListener.setCode(pin);
        if (!actionsListener.isEditable()) {
            actionsListener.openDatePicker(getActivity().getApplicationContext());
        } else {
            showShow(actionsListener.isLoading());
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // Asks the activity to show a null fragment.
        getMioProfiloActivity().showFragment((Fragment) null);
    }

    @Override
    public void onResendRequested(int requestCode) {
        // Copies nothing from the inputs, so it resends what confirmChanges last wrote into the
        // dettaglio, once errorView validates.
        prepareSave();
        if (errorView.validate(true)) {
            actionsListener.saveData(getActivity().getApplicationContext());
        }
    }

    @Override
    public void showRetry() {
        // Session-deleted dialog through the activity's fragment manager; it requires an attached
        // activity, as do the two dialogs below.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void showContent() {
        // Shows the app-block dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

}

/*
 * Shows an edit form for a residence address, with province, comune and CAP spinners plus street
 * and house-number inputs, and drives it through the presenter received in onPresenterReady. The
 * presenter fills the spinners through showProvinces, showComuniPage and showCapsPage, and fills
 * the text fields through showMessage and showSelectedCity; each of these records the starting
 * selection or text. confirmChanges writes the inputs into the presenter's dettaglio, validates
 * them, and calls saveAddress only when hasChanges finds a difference from those starting values.
 * Listeners installed by refreshScreen write spinner choices into the presenter's residence and
 * trigger dependent loads, while a code-entry and fingerprint flow sends codes back to the
 * presenter. onActivityCreated uses actionsListener, so onPresenterReady must run before it.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaIndirizzoResidenzaContract;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaIndirizzoResidenzaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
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
import java.util.List;
import java.util.Locale;

/**
 * onPresenterReady casts the presenter it receives to
 * ModificaIndirizzoResidenzaContract.ActionsListener, so the class named here must implement that
 * contract.
 */
@WithPresenter(presenterClass = ModificaIndirizzoResidenzaPresenter.class)
public class ModificaIndirizzoResidenzaFragment extends PresenterHelperFragment implements ModificaIndirizzoResidenzaContract.View,
        CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; onSaved uses it to defer hiding the progress indicator.
     */
    private Handler handler = new Handler();
    private View rootView;
    /**
     * Spinner positions recorded after the presenter's preselection, stored with the +1 offset
     * applied there; hasChanges compares against them, and they stay 0 until a selection is made.
     */
    private int initialProvinciaPosition;
    private int initialComunePosition;
    private int initialCapPosition;
    /**
     * Start empty so hasChanges compares against "" until showMessage or showSelectedCity store
     * the trimmed values from the presenter.
     */
    private String initialIndirizzo = "";
    private String initialCivico = "";
    private ModificaIndirizzoResidenzaContract.ActionsListener actionsListener;
    /**
     * Result of ObjectUtils.convert on the argument parcel; getDettaglio returns it, and the
     * empty-list fallbacks in the show methods read the residence from it.
     */
    private DettaglioAnagrafica dettaglioAnagrafica;
    private IlMioProfiloLandingPageFragment landingPageFragment;
    /**
     * Both chains start empty and receive their rules in setupValidationRules; setupValidators
     * attaches these same instances to the inputs.
     */
    private Validators.AndChainValidator indirizzoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator civicoValidator = new Validators.AndChainValidator();
    /**
     * Cross-field check that validateFields registers on errorView before every errorView.validate
     * call.
     */
    private AbstractBaseValidable allFieldsValidable = new AbstractBaseValidable() {

        @Override
        public boolean validate(boolean showAdvisingError) {
            // If the CAP spinner or the address input already fails its own validator, this
            // returns true so only that field's message shows. Otherwise both must be filled: e.g.
            // CAP valid but position -1 and a non-empty address gives false, and the all-fields
            // message appears.
            return !capSpinner.isValid() || !indirizzoInput.isValid() ||
                    (capSpinner.getInnerSelectedItemPosition() > -1 &&
                    !indirizzoInput.getText().toString().isEmpty());
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(R.string.validator_my_profile_all_not_null_error_message);
        }
    };

    private Toolbar toolbar;
    private ErrorView errorView;
    private HeaderSpinner provinciaSpinner;
    private HeaderSpinnerAdapter<Provincia> provinciaAdapter;
    private HeaderSpinner comuneSpinner;
    private HeaderSpinnerAdapter<Comune> comuneAdapter;
    private HeaderSpinner capSpinner;
    private HeaderSpinnerAdapter<Cap> capAdapter;
    private InputView indirizzoInput;
    private InputView civicoInput;

    /**
     * Metodo factory
     * @param dettaglioAnagrafica
     * @param targetFragment
     * @return una nuova istanza del fragment
     */
    public static ModificaIndirizzoResidenzaFragment newInstance(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment targetFragment) {
        // The only shown way to build the fragment with the argument that onCreate reads back
        // unconditionally.
        ModificaIndirizzoResidenzaFragment fragment = new ModificaIndirizzoResidenzaFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.EXTRA_DETTAGLIO_ANAGRAFICA", dettaglioAnagrafica);

        fragment.setArguments(args);
        // The landing page becomes the target fragment with request code 1001; onActivityCreated
        // reads it back into landingPageFragment.
        fragment.setTargetFragment(targetFragment, 1001);

        return fragment;
    }

    /**
     * Chiamata al ciclo di vita onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is assumed non-null, which holds only when the fragment came from
        // newInstance.
        DettaglioAnagrafica dettaglioAnagrafica = (DettaglioAnagrafica) getArguments().getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.EXTRA_DETTAGLIO_ANAGRAFICA");
        this.dettaglioAnagrafica = ObjectUtils.convert(dettaglioAnagrafica, DettaglioAnagrafica.class);
    }

    /**
     * Metodo con cui viene inflato lo xml
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return la view root
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_modifica_residenza, container, false);

        return rootView;
    }

    /**
     * Metodo invocato appena il presenter e' pronto all'uso
     * @param presenter
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ModificaIndirizzoResidenzaContract.ActionsListener) presenter;
    }

    /**
     * Metodo invocato dopo la creazione della view
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        errorView = (ErrorView) view.findViewById(R.id.modifica_residenza_error_view);

        LabelledComponent provinciaLabelledComponent = (LabelledComponent) view.findViewById(R.id.modifica_residenza_provincia);
        // Each LabelledComponent wraps the real widget, and the casts require the layout to hold a
        // HeaderSpinner or InputView at these ids.
        provinciaSpinner = (HeaderSpinner) provinciaLabelledComponent.getComponent();

        LabelledComponent comuneLabelledComponent = (LabelledComponent) view.findViewById(R.id.modifica_residenza_comune);
        comuneSpinner = (HeaderSpinner) comuneLabelledComponent.getComponent();

        LabelledComponent capLabelledComponent = (LabelledComponent) view.findViewById(R.id.modifica_residenza_cap);
        capSpinner = (HeaderSpinner) capLabelledComponent.getComponent();

        LabelledComponent indirizzoLabelledComponent = (LabelledComponent) view.findViewById(R.id.modifica_residenza_indirizzo);
        indirizzoInput = (InputView) indirizzoLabelledComponent.getComponent();

        LabelledComponent civicoLabelledComponent = (LabelledComponent) view.findViewById(R.id.modifica_residenza_civico);
        civicoInput = (InputView) civicoLabelledComponent.getComponent();

        // Must run after toolbar is bound above, since it looks up the toolbar's buttons and
        // title.
        setupToolbarButtons();

        setupTealium();

        // Focus is requested on a later message, after the view hierarchy has been attached, and
        // goes to the toolbar.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });
    }

    /**
     * Metodo che permette di inviare i dati necessari per il funzionamento di tealium
     */
    protected void setupTealium() {
        // Sends the feature, flow and step names for this screen to the analytics helper.
        new TealiumUtils(this.getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_modifica_residenza),
                getString(R.string.tealium_step_name_mio_profilo_modifica_residenza));
    }

    /**
     * Recupera l'oggetto IlMioProfiloActivity relativo all'activity associata
     * @return l'istanza corretta
     */
    private IlMioProfiloActivity getIlMioProfiloActivity() {
        return (IlMioProfiloActivity) getActivity();
    }

    /**
     * Metodo invocato dopo il termine del onCreate della sua activity
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through the presenter; this needs actionsListener already set by
        // onPresenterReady.
        this.actionsListener.loadCaps(getActivity());

        errorView.refresh();

        // Rules go into the chain objects first, then setupValidators attaches those same objects
        // to the inputs.
        setupValidationRules();
        setupValidators();

        landingPageFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();

        // Display is upper-cased here, and confirmChanges also upper-cases the stored text.
        indirizzoInput.setAllCaps(true);
    }

    /**
     * Setup dei bottoni nella toolbar
     */
    private void setupToolbarButtons() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView textView = TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button));
        textView.setText(R.string.annulla);

        textView = TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button));
        textView.setText(R.string.conferma);

        textView = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title));
        textView.setText(R.string.modifica_residenza_toolbar_title);

        // The confirm button runs the whole save path in confirmChanges.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmChanges();
            }
        });

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen without writing anything to the presenter.
                getIlMioProfiloActivity().popBackStackImmediate();
            }
        });
    }

    /**
     * Metodo richiamato al click del bottone conferma
     */
    private void confirmChanges() {
        // Address and house number are copied into the presenter's dettaglio before validation.
        // Even input that later fails validation is already written there, and Locale.ITALIAN
        // keeps the casing independent of the device locale.
        actionsListener.getDettaglio().getResidenza().setIndirizzo(
                indirizzoInput.getText().toString().toUpperCase(Locale.ITALIAN)
        );

        actionsListener.getDettaglio().getResidenza().setNumeroCivico(
                civicoInput.getText().toString().toUpperCase(Locale.ITALIAN)
        );

        // Registers the cross-field check so the next errorView.validate call includes it.
        validateFields();

        if(errorView.validate(true)) {
            // Saving needs both passing validation and a real change; an unchanged form only gets
            // the no-changes dialog.
            if(hasChanges()) {
                actionsListener.saveAddress(getActivity().getApplicationContext());
            } else {
                showGenericDialog(null, getString(R.string.alert_no_changes));
            }
        }
    }

    /**
     * Metodo che verifica se sono stati fatti cambiamenti o meno
     * @return "true" se sono stati fatti cambiamenti, altrimenti "false"
     */
    private boolean hasChanges() {
        // Text is compared case-sensitively against the trimmed starting values. For example, a
        // starting "VIA ROMA" against typed "via roma" counts as a change, and so does trailing
        // whitespace.
        return initialProvinciaPosition != provinciaSpinner.getSelectedItemPosition() ||
                initialComunePosition != comuneSpinner.getSelectedItemPosition() ||
                initialCapPosition != capSpinner.getSelectedItemPosition() ||
                !initialIndirizzo.equals(indirizzoInput.getText().toString()) ||
                !initialCivico.equals(civicoInput.getText().toString());
    }

    /**
     * Gestisce il popup di codice ots
     * @param show
     */
    @Override
    public void onOtsRequired(boolean show) {
        // With show true, an available fingerprint sensor and a valid presenter, loading goes
        // straight to loadAddress. Any other combination passes show on to the activity's
        // showFragmentWithBackStack.
        if (show && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.loadAddress();
        } else {
            getIlMioProfiloActivity().showFragmentWithBackStack(this, show);
        }
    }

    /**
     * Metodo di completamento del pin required
     * @param pin
     */
    @Override
    public void onPinComplete(String pin) {
        // The pin is first turned into a string by formatAddress; that string, not the raw pin,
        // reaches loadProvinces, and openCapPicker follows.
        String phoneNumber = actionsListener.formatAddress(pin);

        actionsListener.loadProvinces(phoneNumber);
        actionsListener.openCapPicker(getActivity().getApplicationContext());
    }

    /**
     * Metodo di completamento ots
     * @param optResult The otp result
     */
    @Override
    public void onOtpComplete(String optResult) {
        // Same sequence as onPinComplete, but the result string is passed unchanged.
        actionsListener.loadProvinces(optResult);
        actionsListener.openCapPicker(getActivity().getApplicationContext());
    }

    /** Mostra la schermata d'errore associata all'errore di rete.
     * @param error
     */
    @Override
    public void showError(ErrorNetwork error) {
        getIlMioProfiloActivity().showOtsError(error);
    }

    @Override
    public void finishScreen() {
        // Asks the hosting activity to hide its empty state; clearInput and showWarning call this
        // before showing their result screens.
        getIlMioProfiloActivity().hideEmpty();
    }

    @Override
    public void clearInput() {
        String title = getString(R.string.modifica_residenza_toolbar_title);
        String content = getString(R.string.modify_profile_other_data_positive_text);
        finishScreen();
        // Shows the success result with this screen's title and a fixed positive text, passing
        // this fragment to the activity.
        getIlMioProfiloActivity().showSuccessResult(title, content, -1, this);
    }

    /**
     * Mostra l'esito con il messaggio ricevuto
     * @param message
     */
    @Override
    public void showWarning(String message) {
        String title = getString(R.string.modifica_residenza_toolbar_title);
        finishScreen();
        // Same as clearInput, but with the message received from the presenter and the error
        // variant of the result screen.
        getIlMioProfiloActivity().showErrorResult(title, message, -1, this);
    }

    /**
     * Mostra l'errore di rete avvenuto in seguito alla chiamata ad un servizio
     * @param error
     */
    @Override
    public void showNetworkError(ErrorNetwork error) {
        getIlMioProfiloActivity().showCheckError(error);
    }

    /**
     * Mostra il messaggio in un dialog
     * @param message
     */
    @Override
    public void showProvinceSelected(String message) {
        // Shows the message in a plain message dialog via DialogUtils.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), message);
    }

    /**
     * Mostra un dialog d'errore con il messaggio
     * @param message
     */
    @Override
    public void showCapSelected(String message) {
        // Shows the message in the activity's generic error dialog, titled with the error string.
        getIlMioProfiloActivity().showGenericErrorDialog(getActivity().getString(R.string.errore), message);
    }

    private void showGenericDialog(String title, String message) {
        // Single-button dialog with the negative-outcome icon; confirmChanges calls it with a null
        // title.
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, message, "OK")
                .show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Mostro la lista delle provincie
     * @param provinces
     * @param selected
     */
    @Override
    public void showProvinces(List<Provincia> provinces, int selected) {
        // Fallback for a null or empty list: a single entry built from the stored residence
        // province, used as both name and code, with selected forced to 0. For example, with an
        // empty list the spinner shows that one entry at position 1.
        if (provinces == null || provinces.isEmpty()) {
            Provincia provincia = new Provincia();
            provincia.setDenominazione(dettaglioAnagrafica.getResidenza().getProvincia());
            provincia.setCodice(dettaglioAnagrafica.getResidenza().getProvincia());

            provinces = new ArrayList<>();
            provinces.add(provincia);
            selected = 0;
        }

        // A new adapter replaces any earlier one on every call, so the spinner's contents always
        // match the last list passed in.
        this.provinciaAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, provinces,
                R.layout.item_generic_spinner_green_arrow);
        this.provinciaAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        this.provinciaSpinner.setAdapter(provinciaAdapter);
        if(selected >= 0) {
            // The list index is shifted by one to get the spinner position, so selected 0 becomes
            // position 1. A negative selected leaves both the selection and
            // initialProvinciaPosition unchanged.
            provinciaSpinner.setSelection(selected + 1, false);
            initialProvinciaPosition = provinciaSpinner.getSelectedItemPosition();
        }
    }

    /**
     * Mostra la lista dei comuni
     * @param comuni
     * @param selected
     */
    @Override
    public void showComuniPage(List<Comune> comuni, int selected) {
        // Fallback for a null or empty list: one Comune carrying the stored residence comune name
        // and CAP, selected at index 0. No code is set on it.
        if (comuni == null || comuni.isEmpty()) {
            Comune comune = new Comune();
            comune.setDenominazione(dettaglioAnagrafica.getResidenza().getComune());
            comune.setCap(dettaglioAnagrafica.getResidenza().getCap());

            comuni = new ArrayList<>();
            comuni.add(comune);
            selected = 0;
        }

        this.comuneAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, comuni,
                R.layout.item_generic_spinner_green_arrow);
        this.comuneAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        this.comuneSpinner.setAdapter(comuneAdapter);
        if(selected >= 0) {
            // Same +1 mapping as for provinces; the resulting position becomes the baseline for
            // hasChanges.
            comuneSpinner.setSelection(selected + 1, false);
            initialComunePosition = comuneSpinner.getSelectedItemPosition();
        }
    }

    /**
     * Mostra la lista dei cap
     * @param caps
     * @param selected
     */
    @Override
    public void showCapsPage(List<Cap> caps, int selected) {
        // Fallback for a null or empty list: one Cap whose name and code are both the stored
        // residence CAP.
        if (caps == null || caps.isEmpty()) {
            Cap cap = new Cap();
            cap.setDenominazione(dettaglioAnagrafica.getResidenza().getCap());
            cap.setCodice(dettaglioAnagrafica.getResidenza().getCap());

            caps = new ArrayList<>();
            caps.add(cap);
            selected = 0;
        }

        this.capAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, caps,
                R.layout.item_generic_spinner_green_arrow);
        this.capAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        this.capSpinner.setAdapter(capAdapter);
        if(selected >= 0) {
            // A copy is needed because selected may be reassigned above, so it is not effectively
            // final and the anonymous Runnable cannot capture it.
            final int finalSelected = selected;
            // Unlike the other spinners, the selection and initialCapPosition are applied on a
            // later message. A hasChanges call before that message runs still sees the previous
            // initialCapPosition.
            capSpinner.post(new Runnable() {
                @Override
                public void run() {
                    capSpinner.setSelection(finalSelected + 1, false);
                    initialCapPosition = capSpinner.getSelectedItemPosition();
                }
            });
        }
    }

    /**
     * Imposta i listener di selezione degli spinner
     */
    @Override
    public void refreshScreen() {
        // All three listeners are installed on later messages rather than right away, so they
        // attach only after the messages already queued on each spinner have run.
        provinciaSpinner.post(new Runnable() {
            @Override
            public void run() {
                provinciaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The guard skips a missing spinner, a missing adapter or an empty
                        // adapter. Otherwise the chosen province's code goes into the presenter's
                        // residence and then into selectComune for the next load.
                        if(provinciaSpinner != null && provinciaSpinner.getAdapter() != null && provinciaSpinner.getAdapter().getCount() > 0) {
                            Provincia provincia = (Provincia) provinciaSpinner.getSelectedItem();
                            actionsListener.getDettaglio().getResidenza().setProvincia(provincia.getCodice());

                            actionsListener.selectComune(getActivity(),
                                    ((Provincia) provinciaSpinner.getSelectedItem()).getCodice());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });

        comuneSpinner.post(new Runnable() {
            @Override
            public void run() {
                comuneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the comune's name, not its code, in the residence, then passes
                        // the code to loadComuni.
                        if(comuneSpinner != null && comuneSpinner.getAdapter() != null && comuneSpinner.getAdapter().getCount() > 0) {
                            Comune comune = (Comune) comuneSpinner.getSelectedItem();
                            actionsListener.getDettaglio().getResidenza().setComune(comune.getDenominazione());

                            actionsListener.loadComuni(ModificaIndirizzoResidenzaFragment.this.getActivity(),
                                    ((Comune) comuneSpinner.getSelectedItem()).getCodice());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });

        capSpinner.post(new Runnable() {
            @Override
            public void run() {
                capSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(capSpinner != null && capSpinner.getAdapter() != null && capSpinner.getAdapter().getCount() > 0) {
                            Cap cap = (Cap) capSpinner.getSelectedItem();
                            // The CAP listener only records the chosen entry's name in the
                            // residence and starts no further load.
                            actionsListener.getDettaglio().getResidenza().setCap(cap.getDenominazione());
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
     * Mostra il dialog di autenticazione con fingerprint
     */
    @Override
    public void closeScreen() {
        // On success the presenter first gets selectProvince with a fixed argument, then the
        // returned code follows the same path as a typed OTP. On failure the screen is shown again
        // through reload.
        FingerprintAuthDialogFragment fingerprint = FingerprintAuthDialogFragment.newInstance();
        fingerprint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otsCode) {
                actionsListener.selectProvince("TC");
                onOtpComplete(otsCode);
            }

            @Override
            public void onFailure() {
                reload();
            }
        });

        fingerprint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Metodo che permette di ricaricare la fragment relativa alla modifica indirizzo residenza
     */
    @Override
    public void reload() {
        // Shows this fragment again through the activity, with the flag set to true.
        getIlMioProfiloActivity().showFragmentWithBackStack(this, true);
    }

    /**
     * Mostra la lista dei comuni selezionando il primo
     * @param comuni
     */
    @Override
    public void showComuni(List<Comune> comuni) {
        // A null list is ignored, while an empty list still reaches showComuniPage and its
        // single-entry fallback. Index 0 selects spinner position 1.
        if(comuni != null) {
            showComuniPage(comuni, 0);
        }
    }

    @Override
    public void showCaps(List<Cap> caps) {
        // Refills the existing adapter in place, so showCapsPage must have created capAdapter
        // first. initialCapPosition is not updated here.
        if(caps != null) {
            capAdapter.clear();
            capAdapter.addAll(caps);
            capAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String indirizzo) {
        // indirizzo must be non-null because trim is called on it; the trimmed text becomes both
        // the field text and the hasChanges baseline.
        initialIndirizzo = indirizzo.trim();
        indirizzoInput.setText(initialIndirizzo);
    }

    @Override
    public void showSelectedCity(String civico) {
        // A null value leaves both the field and initialCivico as they were.
        if(civico == null) return;

        initialCivico = civico.trim();
        civicoInput.setText(initialCivico);
    }

    /**
     * Metodo che permette di ritornare un oggetto di dettaglio di anagrafica
     * @return l'oggetto dettaglio anagrafica relativo all'istanza della fragment
     */
    @Override
    public DettaglioAnagrafica getDettaglio() {
        // Returns the fragment's own DettaglioAnagrafica, not the presenter's, which
        // confirmChanges and the spinner listeners reach through actionsListener.getDettaglio().
        return dettaglioAnagrafica;
    }

    @Override
    public void hideLoading() {
        // Acts only when the hosting activity implements IlMioProfiloContract.View, and asks it to
        // show its progress indicator.
        if(getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).showProgress();
        }
    }

    @Override
    public void onSaved() {
        if(getActivity() instanceof IlMioProfiloContract.View) {
            // The instance check runs now, but getActivity is called again and hideProgress runs
            // only when the posted message is handled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IlMioProfiloContract.View.class.cast(getActivity()).hideProgress();
                }
            });
        }
    }

    @Override
    public void showDialog() {
        if(getActivity() instanceof IlMioProfiloContract.View) {
            // Asks the hosting activity to refresh, but only if it implements the profile view
            // contract.
            IlMioProfiloContract.View.class.cast(getActivity()).refresh();
        }
    }

    @Override
    public void hideDialog() {
        if(getActivity() instanceof IlMioProfiloContract.View) {
            // Asks the hosting activity to show its empty state, under the same contract check.
            IlMioProfiloContract.View.class.cast(getActivity()).showEmpty();
        }
    }


    private void validateFields() {
        // Called before each errorView.validate, so the cross-field check takes part in every
        // confirm and resend.
        errorView.addValidable(allFieldsValidable);
    }

    private void setupValidators() {
        // All three spinners share the same kind of non-empty selection check.
        provinciaSpinner.setValidator(new SpinnerNotEmptyValidator());
        comuneSpinner.setValidator(new SpinnerNotEmptyValidator());
        capSpinner.setValidator(new SpinnerNotEmptyValidator());
        indirizzoInput.setValidator(indirizzoValidator);
        civicoInput.setValidator(civicoValidator);
    }

    private void setupValidationRules() {
        // Address rules are added in order: non-empty first, then the address regex with its own
        // message taken from resources.
        indirizzoValidator.add(new NoEmptyFieldValidator());
        indirizzoValidator.add(new RegexValidator(
                getString(R.string.validator_alphanumeric_address_regex),
                getString(R.string.validator_my_profile_invalid_road_error_message)
        ));

        // The house number only has to be non-empty; no format is enforced on it.
        civicoValidator.add(new NoEmptyFieldValidator());
    }

    /**
     * Mostra il popup di inserimento del codice ots
     * @param cr32RequestCode il codice di richiesta
     * @param description il valore inserito nel testo del bottone
     */
    @Override
    public void showFieldError(final int cr32RequestCode, String description) {
        // The mobile number parts are trimmed and joined with single spaces. For example, parts
        // "39", "333" and "1234567" give "39 333 1234567", which fills the description
        // placeholder.
        String prefissoInternazionale = actionsListener.getDettaglio().getTelefonoCellulare().getPrefissoInternazionale("0039").trim();
        String prefissoTelefono = actionsListener.getDettaglio().getTelefonoCellulare().getPrefissoTelefono().trim();
        String numeroTelefono = actionsListener.getDettaglio().getTelefonoCellulare().getNumeroTelefono().trim();
        String message = prefissoInternazionale + " " + prefissoTelefono + " " + numeroTelefono;

        String cr32DescriptionFormattedMessage = String.format(getString(R.string.insert_ots_code_description_cr32), message);
        String headerText = getString(R.string.modifica_residenza_toolbar_title);
        // The button label is the ots_con_codice string with description inserted.
        String btnText = String.format(getString(R.string.ots_con_codice), description);
        IlMioProfiloActivity ilMioProfiloActivity = getIlMioProfiloActivity();
        // This fragment is passed as the callback, and the request code goes back to
        // onCodeConfirmed, onCancelled or onResendRequested.
        ilMioProfiloActivity.showOtsCheck(this, cr32DescriptionFormattedMessage, headerText, cr32RequestCode, btnText);
    }

    /**
     * Metodo che permette di confermare il codice immesso tramite popup
     * @param requestCode il codice di riferimento necessario per distinguere da quale popup deriva
     * @param code il codice che l'utente ha inserito
     */
    @Override
    public void onCodeConfirmed(int requestCode, String code) {
        // The code is passed to validateAddress first. isEditable then picks between sending the
        // update and asking for authentication.
        actionsListener.validateAddress(code);
        if(!actionsListener.isEditable()) {
            actionsListener.openCapPicker(getActivity().getApplicationContext());
        } else {
            // In this branch isLoading's result becomes the show flag, so onOtsRequired either
            // goes to loadAddress or hands that flag to showFragmentWithBackStack.
            onOtsRequired(actionsListener.isLoading());
        }
    }

    /**
     * Gestisce l'annullamento del popup
     * @param requestCode identificativo che consente di individuare la richiesta
     */
    @Override
    public void onCancelled(int requestCode) {
        // The cast gives null a Fragment type, so the call resolves to the showFragment overload
        // that takes a Fragment.
        getIlMioProfiloActivity().showFragment((Fragment) null);
    }

    /**
     * Valida i campi e salva la modifica
     * @param requestCode il numero della richiesta
     */
    @Override
    public void onResendRequested(int requestCode) {
        // Unlike confirmChanges, resending saves after validation alone and skips the hasChanges
        // check.
        validateFields();

        if(errorView.validate(true)) {
            actionsListener.saveAddress(getActivity().getApplicationContext());
        }
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog through DialogUtils.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog, passing the activity itself rather than the application
        // context.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog, passing the activity as context.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}

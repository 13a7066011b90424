/*
 * Runs the form for entering the effective ordering party of a transfer, which can be one of three
 * kinds: a natural person, a legal entity, or a sole proprietorship (the positions of the first
 * spinner). The kind chosen in the first spinner and the option chosen in the second spinner
 * decide which fields show and which are required. Each time the kind changes, the fields are
 * cleared and the second spinner is rebuilt. On confirm, validators matching the visible fields
 * are attached and checked, and the data goes to a different presenter call for each kind. The
 * presenter answers through the view callbacks, and a saved person is handed to the host activity.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.AddOrdinanteEffettivoContracts;
import com.velvonia.applogic.presenters.bonifico.AddOrdinanteEffettivoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.checkregistry.Persona;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.utils.ViewUtils;

import hugo.weaving.DebugLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The annotation names the presenter class the base fragment creates, and onPresenterReady hands
 * that instance over as the actions listener.
 */
@WithPresenter(presenterClass = AddOrdinanteEffettivoPresenter.class)
public class BonificoAddOrdinanteEffettivoFragment extends PresenterHelperFragment implements AddOrdinanteEffettivoContracts.View, CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * The labelled wrappers carry the label text, the hint, the visibility and the validator for
     * each input, and the plain fields below are the inner components taken from them.
     */
    private LabelledComponent tipoComponent;
    private LabelledComponent cittadinanzaComponent;
    private LabelledComponent nominativoComponent;
    private LabelledComponent cognomeComponent;
    private LabelledComponent codiceFiscaleComponent;
    /**
     * Shared by birth date (person kind) and constitution date (the other two kinds), with
     * dataLabel retitled to match.
     */
    private InputAccessibleView dataInput;
    private TextView dataLabel;

    private Spinner ordinanteTypeSpinner;
    private Spinner cittadinanzaSpinner;

    private EditText cognomeField;
    private EditText codiceFiscaleField;
    private InputView nominativoInput;
    private ErrorView errorView;

    private View progressView;
    private View titleView;

    /**
     * Set to the current time in setupDataField, and hidden by a local of the same name inside the
     * date icon listener.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Reset to 1 January 1900 each time the picker opens, to give the lower bound of the
     * selectable range.
     */
    private Calendar minDateCalendar = Calendar.getInstance();
    /**
     * The single day.month.year format used both to parse typed dates and to write back the picked
     * date, so both stay in the same dd.MM.yyyy shape.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Guards against opening a second picker while one is already up; set on open, and cleared by
     * any text change (which includes writing back a picked date) or by cancelling the picker.
     */
    private boolean calendarOpen = false;

    private Toolbar toolbar;
    private Button cancelButton;
    private Button confirmButton;
    private TextView toolbarTitle;

    /**
     * Null until onPresenterReady runs, and submit dereferences it, so the presenter must be ready
     * before the user can confirm.
     */
    private AddOrdinanteEffettivoContracts.ActionsListener actionsListener;
    /**
     * The host activity, cast during onAttach; only showPerson uses it.
     */
    private OnSaveOrdinanteEffettivoListener saveListener;

    /**
     * Stores the SEPA flag in the arguments so it survives recreation; onViewCreated reads it and
     * uses true when the key is missing.
     */
    public static BonificoAddOrdinanteEffettivoFragment newInstance(boolean isSepa) {
        BonificoAddOrdinanteEffettivoFragment fragment = new BonificoAddOrdinanteEffettivoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SEPA", isSepa);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Setting the toolbar as support action bar with its title hidden keeps only the custom title
     * TextView visible; the cancel and confirm buttons are wired here, so this must run before the
     * user can submit.
     */
    public void setupToolbar(Resources resources, final Toolbar toolbar) {

        this.toolbar = toolbar;
        toolbar.setNavigationContentDescription(resources.getString(R.string.annulla));

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(resources.getString(R.string.bonifici_trasferimenti));

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Cancel finishes the whole activity when this fragment is the only entry; otherwise it
        // hides the soft keyboard from the focused view first and then pops back.
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {

                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    View currentFocus = getActivity().getCurrentFocus();

                    if (currentFocus != null) {

                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }

                    getActivity().onBackPressed();
                }
            }
        });

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                submit();
            }

        });

        // These lookups return the same buttons that got the click listeners above; here they only
        // receive their texts.
        cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.back_btn_2));
        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.salva));

        this.toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonifico_add_ordinante_effettivo, container, false);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Cast without a check: the presenter declared in @WithPresenter must implement the
        // ActionsListener contract.
        actionsListener = (AddOrdinanteEffettivoContracts.ActionsListener) presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tags the screen with feature, flow and step names; only the flow name depends on whether
        // the transfer is SEPA or international.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        boolean isSepa = getArguments().getBoolean("IS_SEPA", true);
        if (isSepa) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_SEPA),
                    getString(R.string.tealium_step_name_add_ordinante));
        } else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_internazionale),
                    getString(R.string.tealium_step_name_add_ordinante));
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        nominativoComponent = (LabelledComponent) view.findViewById(R.id.bonifico_add_ordinante_nominativo_component);
        nominativoInput = (InputView) nominativoComponent.getComponent();
        nominativoInput.setSingleLine(true);
        setupNominativoIcon();

        cognomeComponent = (LabelledComponent) view.findViewById(R.id.bonifico_add_ordinante_cognome_component);
        cognomeField = (EditText) cognomeComponent.getComponent();
        cognomeField.setSingleLine(true);

        // Must come before setupCittadinanzaSpinner, which reads the type spinner's selection to
        // choose its label and its entries.
        setupTypeSpinner(view);
        setupCittadinanzaSpinner(view);

        // Assigned after the spinner setup because their selection listeners are only installed
        // through posted runnables, which run after onViewCreated returns and so after these
        // fields exist.
        codiceFiscaleComponent = (LabelledComponent) view.findViewById(R.id.bonifico_add_ordinante_cf_component);
        codiceFiscaleField = (EditText) codiceFiscaleComponent.getComponent();
        codiceFiscaleField.setSingleLine(true);

        progressView = view.findViewById(R.id.add_ordinante_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        titleView = view.findViewById(R.id.fragment_title);

        setupDataField(view);

        // Posted so it runs after this method returns, giving the toolbar focus instead of the
        // first input field.
        toolbar.post(new Runnable() {

            @Override
            public void run() {
                toolbar.requestFocus();
            }

        });

    }

    /**
     * The address book icon opens a contact picker filtered by the chosen kind; 2222 is the
     * request code that onActivityResult matches, and a position outside 0 to 2 starts nothing.
     */
    private void setupNominativoIcon() {

        nominativoInput.setIconEnabled(true);
        nominativoInput.setOnIconClickListener(new InputView.OnIconClickListener() {

            @Override
            public void onIconClick(View view) {
                Intent intent = new Intent(getActivity(), AddressbookActivity.class);

                switch (ordinanteTypeSpinner.getSelectedItemPosition()) {

                    case 0:
                        intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_FISICA);
                        startActivityForResult(intent, 2222);
                        break;
                    case 1:
                        intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_GIURIDICA);
                        startActivityForResult(intent, 2222);
                        break;
                    case 2:
                        intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_DITTA_INDIVIDUALE);
                        startActivityForResult(intent, 2222);
                        break;
                }
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus to the title whenever the fragment resumes, so no input field holds focus on
        // return.
        titleView.requestFocusFromTouch();
    }

    private void setupDataField(View view) {

        // Sets the field calendar to the current time; the icon listener below builds its own
        // local calendar.
        calendar.setTime(new Date());

        dataLabel = (TextView) view.findViewById(R.id.bonifico_add_ordinante_data_label);
        dataInput = (InputAccessibleView) view.findViewById(R.id.bonifico_add_ordinante_data_component);

        // Applies the date input mask from ViewUtils to the inner edit text, which keeps typed
        // input close to the pattern checked when the picker opens.
        ViewUtils.applyDateMask(dataInput.getEdittext());

        dataInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including the text written by onDateSelected, lets the icon open the
                // picker again.
                calendarOpen = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        dataInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {

            @Override
            public void onIconClick(View view) {
                if (!calendarOpen) {
                    calendarOpen = true;
                    // The range object spans from 1 January 1900 up to the current moment and is
                    // passed to the picker as its first argument.
                    GiornoDaEscludere giornoDaEscludere = new GiornoDaEscludere();
                    minDateCalendar.set(1900, Calendar.JANUARY, 1);

                    giornoDaEscludere.setDataInizio(minDateCalendar.getTimeInMillis());
                    giornoDaEscludere.setEnd(new Date().getTime());

                    try {
                        String dateString = dataInput.getText().toString();
                        // Requires exactly two digits, a dot, two digits, a dot and four digits;
                        // for example, "5.3.2020" fails, so nothing is preselected.
                        String pattern = "\\d\\d[.]{1}\\d\\d[.]{1}\\d\\d\\d\\d";
                        boolean avalaibleDate = dateString.matches(pattern);
                        Date minDate = null;

                        if (avalaibleDate) {
                            // A string that matched splits into exactly three numeric parts, so
                            // the parseInt calls below cannot fail.
                            String[] fields = dateString.split("[.]{1}");
                            int dayInt = Integer.parseInt(fields[0]);
                            int monthInt = Integer.parseInt(fields[1]);
                            int yearInt = Integer.parseInt(fields[2]);

                            // A new calendar set to now, hiding the field of the same name, used
                            // only to compare against today.
                            Calendar calendar = Calendar.getInstance();

                            // Pre-select the typed date only if it is plausible and not in the future
                            if (dayInt > 0 && dayInt <= 31 && monthInt > 0 && monthInt <= 12 && yearInt > 1899 && yearInt <= calendar.get(Calendar.YEAR)) {

                                // Any year before the current one is accepted; in the current year
                                // the date is kept only if it is not after today: a past month at
                                // any day, or the current month up to and including today. For
                                // example, when today is the 15th, day 20 of this month gives no
                                // preselection and the picker opens with null.
                                if (yearInt != calendar.get(Calendar.YEAR)) {
                                    minDate = dateFormat.parse(dateString);
                                } else if (monthInt == calendar.get(Calendar.MONTH) + 1) {
                                    if (dayInt == calendar.get(Calendar.DAY_OF_MONTH) || dayInt < calendar.get(Calendar.DAY_OF_MONTH)) {
                                        minDate = dateFormat.parse(dateString);
                                    }
                                } else if (monthInt < calendar.get(Calendar.MONTH) + 1) {
                                    minDate = dateFormat.parse(dateString);
                                }
                            }
                        }

                        // When minDate is null (no match, an implausible value or a future date)
                        // the picker opens without a preselected day.
                        DialogFragment dialog = CalendarPickerDialogFragment.newInstance(giornoDaEscludere, null, null, true, minDate, 0, BonificoAddOrdinanteEffettivoFragment.this);
                        dialog.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    } catch (ParseException e) {
                        // A parse failure is not reported; the picker simply opens without a
                        // preselection.
                        DialogFragment dialog = CalendarPickerDialogFragment.newInstance(giornoDaEscludere, null, null, true, null, 0, BonificoAddOrdinanteEffettivoFragment.this);
                        dialog.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }
                }
            }

        });

    }

    @NonNull
    private void setupTypeSpinner(View view) {

        // The type entries come from a string array resource, and their order has to match the 0,
        // 1, 2 positions used by every switch in this fragment.
        tipoComponent = (LabelledComponent) view.findViewById(R.id.bonifico_add_ordinante_type_component);
        String[] ordinanteEffettivoTypes = getResources().getStringArray(R.array.ordinante_effettivo);
        ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_bonifico_spinner, android.R.id.text1, ordinanteEffettivoTypes);
        typeArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        ordinanteTypeSpinner = (Spinner) tipoComponent.getComponent();
        ordinanteTypeSpinner.setAdapter(typeArrayAdapter);
        // The listener is installed from a posted runnable, so it is attached in a later message
        // on the UI thread rather than during view setup.
        ordinanteTypeSpinner.post(new Runnable() {

            @Override
            public void run() {
                ordinanteTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        // Every change of kind drops all validators and shown errors, then
                        // rebuilds the second spinner for the new kind; for kind 2
                        // setupCittadinanzaSpinner matches neither branch and leaves the old
                        // adapter in place, but this case hides it.
                        resetValidators();
                        setupCittadinanzaSpinner(view);

                        switch (position) {

                            case 0:
                                nominativoComponent.setLabelText(R.string.add_nome);
                                nominativoComponent.setComponentHint(R.string.inserisci_nome);
                                nominativoInput.setText("");

                                codiceFiscaleComponent.setVisibility(View.VISIBLE);
                                codiceFiscaleField.setText("");
                                codiceFiscaleComponent.setLabelText(R.string.bonifico_codice_fiscale_description);
                                codiceFiscaleComponent.setComponentHint(R.string.codice_fiscale_hint);
                                // The code field is limited to 16 characters for a person and 11
                                // for a legal entity, and the matching filter is put back each
                                // time the kind changes.
                                codiceFiscaleField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

                                cognomeField.setText("");
                                cognomeComponent.setVisibility(View.VISIBLE);

                                dataLabel.setVisibility(View.GONE);
                                dataInput.setVisibility(View.GONE);

                                cittadinanzaComponent.setVisibility(View.VISIBLE);

                                // Called last so that the second spinner's current choice settles
                                // the final visibility of the code and date fields.
                                updateCodiceFiscaleVisibility();
                                break;

                            case 1:
                                nominativoComponent.setLabelText(R.string.ragione_sociale);
                                nominativoComponent.setComponentHint(R.string.ragione_sociale_hint);
                                nominativoInput.setText("");

                                codiceFiscaleComponent.setVisibility(View.VISIBLE);
                                codiceFiscaleComponent.setLabelText(R.string.partita_iva_label);
                                codiceFiscaleComponent.setComponentHint(R.string.partita_iva_hint);
                                codiceFiscaleField.setText("");
                                codiceFiscaleField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

                                dataLabel.setVisibility(View.GONE);
                                dataInput.setVisibility(View.GONE);

                                cittadinanzaComponent.setVisibility(View.VISIBLE);
                                cognomeComponent.setVisibility(View.GONE);

                                updateCodiceFiscaleVisibility();
                                break;

                            case 2:
                                nominativoInput.setText("");
                                nominativoComponent.setLabelText(R.string.ragione_sociale);
                                nominativoComponent.setComponentHint(R.string.ragione_sociale_hint);

                                // This kind never asks for a code: only the name and the
                                // constitution date stay visible, and
                                // updateCodiceFiscaleVisibility is not called.
                                codiceFiscaleComponent.setVisibility(View.GONE);

                                dataLabel.setVisibility(View.VISIBLE);
                                dataInput.setVisibility(View.VISIBLE);
                                dataLabel.setText(R.string.bonfico_add_ordinante_data_di_costituzione);

                                cittadinanzaComponent.setVisibility(View.GONE);
                                cognomeComponent.setVisibility(View.GONE);
                                break;

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }
        });

    }

    @NonNull
    private void setupCittadinanzaSpinner(final View view) {
        // Both branches give a new adapter and replace the listener each time they run; when the
        // kind is at position 2, only the component reference is refreshed.
        cittadinanzaComponent = (LabelledComponent) view.findViewById(R.id.bonifico_add_ordinante_cittadinanza_component);

        if (ordinanteTypeSpinner.getSelectedItemPosition() == 0) {

            cittadinanzaComponent.setLabelText(R.string.bonifico_cittadinanza);
            String[] cittadinanza = getResources().getStringArray(R.array.cittadinanza_ordinante_effettivo);
            ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_bonifico_spinner, android.R.id.text1, cittadinanza);
            typeArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            cittadinanzaSpinner = (Spinner) cittadinanzaComponent.getComponent();
            cittadinanzaSpinner.setAdapter(typeArrayAdapter);
            cittadinanzaSpinner.post(new Runnable() {

                @Override
                public void run() {
                    cittadinanzaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            // For a person, changing the option only switches between the code and
                            // the date field, and any validators and errors already shown stay as
                            // they are.
                            updateCodiceFiscaleVisibility();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }
                    });
                }
            });

        } else if (ordinanteTypeSpinner.getSelectedItemPosition() == 1) {

            cittadinanzaComponent.setLabelText(R.string.bonifico_costituita_in);
            String[] cittadinanza = getResources().getStringArray(R.array.costituita_in_ordinante_effettivo);
            ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_bonifico_spinner, android.R.id.text1, cittadinanza);
            typeArrayAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            cittadinanzaSpinner = (Spinner) cittadinanzaComponent.getComponent();
            cittadinanzaSpinner.setAdapter(typeArrayAdapter);
            cittadinanzaSpinner.post(new Runnable() {
                @Override
                public void run() {
                    cittadinanzaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            // For a legal entity, the validators and errors are also cleared, so a
                            // required mark on a field that has just been hidden does not linger.
                            resetValidators();
                            updateCodiceFiscaleVisibility();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }
                    });
                }
            });
        }

    }

    private void updateCodiceFiscaleVisibility() {

        // Item 0 of the second spinner is the code path (codice fiscale or partita IVA). Any other
        // item hides the code field and asks for a date instead: birth for type 0, constitution
        // for type 1. The code field is emptied when this runs with item 0 while it is hidden.
        if (cittadinanzaSpinner.getSelectedItemPosition() == 0) {
            // Clearing only on the hidden-to-visible change keeps a code the user is editing while
            // the option is chosen again.
            if (codiceFiscaleComponent.getVisibility() != View.VISIBLE) {
                codiceFiscaleField.setText("");
            }
            codiceFiscaleComponent.setVisibility(View.VISIBLE);

            dataLabel.setVisibility(View.GONE);
            dataInput.setVisibility(View.GONE);

        } else {
            codiceFiscaleComponent.setVisibility(View.GONE);

            // At kind 2 neither case matches, so the date label keeps whatever text was set
            // before.
            switch (ordinanteTypeSpinner.getSelectedItemPosition()) {

                case 0:
                    dataLabel.setText(R.string.data_nascita);
                    break;
                case 1:
                    dataLabel.setText(R.string.bonfico_add_ordinante_data_di_costituzione);
                    break;
            }

            dataLabel.setVisibility(View.VISIBLE);
            dataInput.setVisibility(View.VISIBLE);
        }

    }

    public void submit() {

        // The validators must be attached before refresh and validate, because they are rebuilt
        // from the current spinner positions each time the user submits.
        applyValidators();
        errorView.refresh();

        if (errorView.validate(true)) {

            switch (ordinanteTypeSpinner.getSelectedItemPosition()) {

                case 0:

                    long nascitaMillis = 0;

                    // The birth date is read only when the second spinner is at position 1; any
                    // other position, or text that does not parse, sends 0.
                    if (cittadinanzaSpinner.getSelectedItemPosition() == 1) {
                        try {
                            String nascita = dataInput.getText().toString();
                            nascitaMillis = dateFormat.parse(nascita).getTime();
                        } catch (Exception e) {
                            nascitaMillis = 0;
                        }
                    }

                    // The name and surname are trimmed and the code is upper-cased but not
                    // trimmed; the boolean says whether the second spinner is at position 1.
                    actionsListener.saveOwner(
                            getContext(),
                            nominativoInput.getText().toString().trim(),
                            cognomeField.getText().toString().trim(),
                            cittadinanzaSpinner.getSelectedItemPosition() == 1,
                            codiceFiscaleField.getText().toString().toUpperCase(),
                            nascitaMillis);

                    break;

                case 1:

                    long costituzioneMillis = 0;

                    if (cittadinanzaSpinner.getSelectedItemPosition() == 1) {
                        try {
                            String costituzione = dataInput.getText().toString();
                            costituzioneMillis = dateFormat.parse(costituzione).getTime();
                        } catch (Exception e) {
                            costituzioneMillis = 0;
                        }
                    }

                    // Same as the person branch but without a surname, so the code field carries
                    // the partita IVA text here.
                    actionsListener.checkOwner(
                            getContext(),
                            nominativoInput.getText().toString().trim(),
                            cittadinanzaSpinner.getSelectedItemPosition() == 1,
                            codiceFiscaleField.getText().toString().toUpperCase(),
                            costituzioneMillis);

                    break;

                case 2:

                    // Kind 2 always parses the date, since it is the only other required field;
                    // text that does not parse is sent as 0.
                    long costituzione;

                    try {
                        String data = dataInput.getText().toString();
                        costituzione = dateFormat.parse(data).getTime();
                    } catch (Exception e) {
                        costituzione = 0;
                    }

                    actionsListener.searchOwner(
                            getContext(),
                            nominativoInput.getText().toString().trim(),
                            costituzione);
                    break;

            }

        }
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showPerson(Persona persona) {
        if (saveListener != null) {
            saveListener.onPersonaSaved(persona);
        }
    }

    @Override
    public void showValidationError() {
        // A failed registry check shows a dialog that cannot be dismissed by back or by an outside
        // tap; its only button leaves the screen the same way the toolbar cancel button does.
        GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstanceLeftOnly(
                R.drawable.esito_negativo,
                null,
                getString(R.string.check_registry_fail),
                getString(R.string.ok)
        );
        genericDialogFragment.setCancelable(false);
        genericDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    View currentFocus = getActivity().getCurrentFocus();

                    if (currentFocus != null) {

                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }

                    getActivity().onBackPressed();
                }
            }
        });
        genericDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // Shows the shared dialog for a deleted session.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows the shared dialog that blocks the app.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the shared dialog that asks for an app update.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onDateSelected(int indentifier, Date date) {
        // Writes the date back in dd.MM.yyyy format; the text change also clears calendarOpen
        // through the watcher.
        dataInput.setText(dateFormat.format(date));
    }

    @Override
    public void onDateCancelled(int indentifier) {
        // Lets the icon open the picker again after it was dismissed without a choice.
        calendarOpen = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnSaveOrdinanteEffettivoListener, or the cast throws
        // ClassCastException; both onAttach overloads apply the same rule.
        saveListener = (OnSaveOrdinanteEffettivoListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        saveListener = (OnSaveOrdinanteEffettivoListener) context;
    }

    @Override
    @DebugLog
    public void onActivityResult(int requestCode, int resultOk, Intent data) {
        super.onActivityResult(requestCode, resultOk, data);

        // The result code is not checked: any returned intent carrying extras is used, and only
        // the request code sent by the address book icon is handled.
        if (requestCode == 2222 && data != null) {
            Bundle bundle = data.getExtras();
            Contatto contactSelected = bundle.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");

            if (contactSelected != null) {

                // The fields are filled according to the kind selected now, which is the same kind
                // that chose the address book mode when the picker was opened.
                switch (ordinanteTypeSpinner.getSelectedItemPosition()) {

                    case 0:
                        String nome = contactSelected.getNome() != null ? contactSelected.getNome() : "";
                        nominativoInput.setText(nome);

                        String cognome = contactSelected.getCognome();
                        // The surname is set as returned, without the null default the name
                        // receives.
                        cognomeField.setText(cognome);

                        if (contactSelected.getCodiceFiscale() != null) {

                            // Selects the code option and updates visibility right away instead of
                            // waiting for the spinner listener, so the field is visible before the
                            // code is written into it.
                            cittadinanzaSpinner.setSelection(0);
                            updateCodiceFiscaleVisibility();
                            String cf = contactSelected.getCodiceFiscale();
                            codiceFiscaleField.setText(cf.toUpperCase());

                        } else {
                            // A contact without a code leaves the second spinner alone and only
                            // empties the date field.
                            dataInput.setText("");
                        }

                        break;

                    case 1:
                        String ragioneSociale1 = contactSelected.getRagioneSociale() != null ? contactSelected.getRagioneSociale() : "";
                        nominativoInput.setText(ragioneSociale1);

                        if (contactSelected.getCodiceFiscale() != null) {

                            cittadinanzaSpinner.setSelection(0);
                            updateCodiceFiscaleVisibility();
                            String cf = contactSelected.getCodiceFiscale();
                            codiceFiscaleField.setText(cf.toUpperCase());

                        } else {
                            dataInput.setText("");
                        }

                        break;

                    case 2:
                        String ragioneSociale2 = contactSelected.getRagioneSociale() != null ? contactSelected.getRagioneSociale() : "";
                        nominativoInput.setText(ragioneSociale2);

                        dataInput.setText("");

                        break;
                }

            }

        }
    }

    private void resetValidators() {
        // Clears shown errors and removes every validator, so fields that are now hidden cannot
        // block the next submit until applyValidators attaches new ones.
        errorView.clearErrors();

        nominativoComponent.setValidator(null);
        cognomeComponent.setValidator(null);
        codiceFiscaleComponent.setValidator(null);
        dataInput.setValidator(null);
    }

    private void applyValidators() {

        // The required fields follow the visible ones: the name is always required; the surname
        // only for a person; for kinds 0 and 1 either the code or the date, depending on the
        // second spinner; and the date alone for kind 2.
        switch (ordinanteTypeSpinner.getSelectedItemPosition()) {

            case 0:
                nominativoComponent.setValidator(new NoEmptyFieldValidator());
                cognomeComponent.setValidator(new NoEmptyFieldValidator());

                if (cittadinanzaSpinner.getSelectedItemPosition() == 0) {
                    codiceFiscaleComponent.setValidator(new NoEmptyFieldValidator());
                    dataInput.setValidator(null);
                } else {
                    codiceFiscaleComponent.setValidator(null);
                    dataInput.setValidator(new NoEmptyFieldValidator());
                }

                break;

            case 1:
                nominativoComponent.setValidator(new NoEmptyFieldValidator());
                cognomeComponent.setValidator(null);

                if (cittadinanzaSpinner.getSelectedItemPosition() == 0) {
                    codiceFiscaleComponent.setValidator(new NoEmptyFieldValidator());
                    dataInput.setValidator(null);
                } else {
                    codiceFiscaleComponent.setValidator(null);
                    dataInput.setValidator(new NoEmptyFieldValidator());
                }

                break;

            case 2:
                nominativoComponent.setValidator(new NoEmptyFieldValidator());
                cognomeComponent.setValidator(null);
                codiceFiscaleComponent.setValidator(null);
                dataInput.setValidator(new NoEmptyFieldValidator());
                break;

        }
    }

    /**
     * Implemented by the host activity to receive the person once the presenter has saved or found
     * it.
     */
    public interface OnSaveOrdinanteEffettivoListener {
        void onPersonaSaved(Persona persona);
    }
}

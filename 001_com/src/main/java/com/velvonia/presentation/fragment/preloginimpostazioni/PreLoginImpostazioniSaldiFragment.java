/*
 * Fragment for the pre-login balance settings: an on/off switch, a choice between showing the
 * balance as digits or as an image, lower and upper balance limits, and the account picked in a
 * spinner. onViewCreated binds the views and listeners and asks the activity's actions listener to
 * refresh settings. onContextLoaded fills the account list, applies saved settings and then asks
 * for settings to be loaded. selectDefaultRapporto can later move the spinner to the account
 * marked as default. confirmAndGoBack validates the limits when needed and saveSettings hands a
 * new ImpostazioneSaldo to the landing fragment. The switchCheckedOnInit flag links
 * restoreSettings to the switch listener, so switching on from restored data skips the security
 * check.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PreLoginImpostazioniContract;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PreLoginImpostazioniSaldiFragment extends Fragment {

    public static String TAG = "PreLoginImpostazioniSaldiFragment";

    /**
     * Argument key under which newInstance stores the ImpostazioneSaldo that onViewCreated reads
     * back.
     */
    private static final String IMPOSTAZIONI_SALDO = "IMPOSTAZIONI_SALDO";

    /**
     * Instance-state key so switchCheckedOnInit survives the fragment being recreated.
     */
    private static final String SWITCH_CHECKED_ON_INIT = "SWITCH_CHECKED_ON_INIT";

    private Toolbar toolbar;

    private SwitchCompat switchSaldo;

    private LinearLayout containerOn;

    private LinearLayout containerOff;

    private RadioButton radioButtonDigits;

    private RadioButton radioButtonImage;

    private LinearLayout containerImage;

    private LinearLayout containerRadioButtonDigits;

    private LinearLayout containerRadioButtonImage;

    private TextView containerOffText;

    private ErrorView errorView;

    private InputView lowerLimitInput;

    private InputView upperLimitInput;

    private Spinner rapportiSpinner;

    /**
     * Id of the chosen account. It is set to the first account by setupRapportiSpinner,
     * overwritten by restored settings, by spinner selections and by selectDefaultRapporto, and is
     * saved only while the switch is on.
     */
    private String selectedRapportoId;

    private List<Rapporto> rapporti;

    private ImpostazioneSaldo impostazioneSaldo;

    /**
     * True when restoreSettings turned the switch on; the switch listener uses it once to apply
     * the on state without the activity's security check.
     */
    private boolean switchCheckedOnInit;

    /**
     * Keeps at least one integer digit and exactly two decimals, so 5 becomes 5.00 and 12.345
     * becomes 12.35, using the default locale's decimal separator.
     */
    protected NumberFormat numberFormat = new DecimalFormat("#0.00");

    /**
     * Returns a new instance of {@link PreLoginImpostazioniSaldiFragment}.
     */
    public static PreLoginImpostazioniSaldiFragment newInstance(ImpostazioneSaldo pImpostazioneSaldo) {
        Bundle fragmentArgs = new Bundle();
        // The framework keeps the arguments bundle when it recreates the fragment, so the settings
        // are still available then.
        fragmentArgs.putSerializable(IMPOSTAZIONI_SALDO, pImpostazioneSaldo);

        PreLoginImpostazioniSaldiFragment fragment = new PreLoginImpostazioniSaldiFragment();
        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved state and the flag stays false.
        if (savedInstanceState != null) {
            switchCheckedOnInit = savedInstanceState.getBoolean(SWITCH_CHECKED_ON_INIT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_saldo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // May be null; restoreSettings then falls back to the stored value.
        impostazioneSaldo = (ImpostazioneSaldo) args.getSerializable(IMPOSTAZIONI_SALDO);
        toolbar  = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        errorView = view.findViewById(R.id.error_view);
        switchSaldo = view.findViewById(R.id.pre_login_impostazioni_saldo_switch);
        containerOn = view.findViewById(R.id.pre_login_impostazioni_saldo_container_on);
        containerOff = view.findViewById(R.id.pre_login_impostazioni_saldo_container_off);
        radioButtonDigits = view.findViewById(R.id.pre_login_impostazioni_saldo_radiogroup_cifre);
        radioButtonImage = view.findViewById(R.id.pre_login_impostazioni_saldo_radiogroup_img);
        containerImage = view.findViewById(R.id.pre_login_impostazioni_saldo_container_immagine);
        containerRadioButtonDigits = view.findViewById(R.id.pre_login_impostazioni_saldo_container_radio_button_cifre);
        containerRadioButtonImage = view.findViewById(R.id.pre_login_impostazioni_saldo_container_radio_button_immagine);
        containerOffText = view.findViewById(R.id.pre_login_impostazioni_saldo_container_off_text);
        lowerLimitInput = view.findViewById(R.id.pre_login_impostazioni_saldo_imposta_limiti_saldo_inferiore_edittext);
        upperLimitInput = view.findViewById(R.id.pre_login_impostazioni_saldo_imposta_limiti_saldo_superiore_edittext);
        // The spinner is looked up in the activity's view hierarchy, not in this fragment's
        // inflated layout.
        rapportiSpinner = getActivity().findViewById(R.id.pre_login_impostazioni_saldo_rapporti_spinner);
        rapportiSpinner.setPrompt(getString(R.string.label_conto));

        switchSaldo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Kept so the runnable can reattach this same listener after setting the switch
                // without notifying it.
                final CompoundButton.OnCheckedChangeListener listener = this;
                if (isChecked) {
                    Runnable saldoImpostaSBB = new Runnable() {
                        @Override
                        public void run() {
                            containerOn.setVisibility(View.VISIBLE);
                            containerOffText.setText("");
                            // Without detaching, setChecked(true) would call this listener again
                            // and start another security check.
                            switchSaldo.setOnCheckedChangeListener(null);
                            switchSaldo.setChecked(true);
                            switchSaldo.setOnCheckedChangeListener(listener);
                        }
                    };

                    // A user turning the switch on hands the runnable to the activity's
                    // checkSecurityThen, which decides when it runs. The restored case runs it at
                    // once.
                    if (!switchCheckedOnInit) {
                        PreLoginImpostazioniActivity activity = PreLoginImpostazioniActivity.class.cast(getActivity());
                        activity.checkSecurityThen(PreLoginImpostazioniSaldiFragment.this, saldoImpostaSBB);
                    } else {
                        // Cleared so only the first, programmatic check skips security; later
                        // toggles by the user go through the check.
                        switchCheckedOnInit = false;
                        saldoImpostaSBB.run();
                    }
                } else {
                    containerOn.setVisibility(View.GONE);
                    containerOffText.setText(getString(R.string.pre_login_impostazioni_saldo_toogle_off_body));
                    // Turning off also clears both limits and sets the display mode back to
                    // digits.
                    resetFields();
                }
            }
        });

        // The two containers act as one radio group: each click sets both buttons explicitly, and
        // only image mode shows containerImage.
        containerRadioButtonDigits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonImage.setChecked(false);
                radioButtonDigits.setChecked(true);
                containerImage.setVisibility(View.GONE);
            }
        });

        containerRadioButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonImage.setChecked(true);
                radioButtonDigits.setChecked(false);
                containerImage.setVisibility(View.VISIBLE);
            }
        });

        // Settings are restored later, when onContextLoaded is called with the context data.
        getActionsListener().refreshSettings(getContext());

        // Lower Limit
        lowerLimitInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lowerLimitInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        lowerLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs when focus leaves a non-empty field. A comma becomes a dot so Float.valueOf
                // can parse it: "12,5" becomes 12.5 and is shown as "12.50".
                if (!hasFocus && !lowerLimitInput.getText().toString().trim().isEmpty()) {
                    String formattedNumber = numberFormat.format(Float.valueOf(lowerLimitInput.getText().toString().replaceAll(",", ".")));
                    lowerLimitInput.setText(formattedNumber);
                }
            }
        });

        // Upper Limit
        upperLimitInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        upperLimitInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        upperLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !upperLimitInput.getText().toString().trim().isEmpty()) {
                    // Same formatting as the lower limit: "300" becomes "300.00" when focus
                    // leaves.
                    String formattedNumber = numberFormat.format(Float.valueOf(upperLimitInput.getText().toString().replaceAll(",", ".")));
                    upperLimitInput.setText(formattedNumber);
                }
            }
        });

        trackTealium();
        // Sends an accessibility focus event from the toolbar once the screen is built.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    protected void trackTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_impostazioni),
                getString(R.string.tealium_flusso_name_impostazioni_prelogin),
                getString(R.string.tealium_step_name_impostazioni_prelogin_saldo)
        );
    }

    /**
     * Called only when the switch turns off. It restores the empty, digits-mode state.
     */
    private void resetFields() {
        lowerLimitInput.setText("");
        upperLimitInput.setText("");
        radioButtonDigits.setChecked(true);
        radioButtonImage.setChecked(false);
    }

    protected PreLoginImpostazioniContract.ActionsListener getActionsListener() {
        // Casts the host activity, so this fragment works only inside
        // PreLoginImpostazioniActivity.
        PreLoginImpostazioniActivity activity = ((PreLoginImpostazioniActivity)getActivity());

        return activity.getActionsListener();
    }

    public void onContextLoaded(ContextPojo context) {
        // Only the accounts chosen by getContiCorrentiForGiroconto are offered. If there are none,
        // the spinner gets no new adapter.
        this.rapporti = Rapporto.getContiCorrentiForGiroconto(context.getPayload().getUser().getCustomerProfile());

        if (rapporti.size() > 0) {
            setupRapportiSpinner(rapporti);
        }

        // Restoring runs after the spinner has its accounts, so a saved account id can be matched
        // to a position.
        restoreSettings();

        getActionsListener().loadSettings(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the skip-security flag last through recreation if the listener has not used it yet.
        outState.putBoolean(SWITCH_CHECKED_ON_INIT, switchCheckedOnInit);
    }

    private void restoreSettings() {
        // Reads the first stored value, turns it into a string and then into bytes, and parses
        // them as JSON into an ImpostazioneSaldo.
        byte[] saldo = String.valueOf(Repository.getInstance().readFirstStoredValue(getContext())).getBytes();
        ImpostazioneSaldo saldoImpostazioni = JacksonUtils.fromJson(saldo, ImpostazioneSaldo.class);

        // Settings passed as an argument take priority over the stored value.
        if (this.impostazioneSaldo != null) {
            saldoImpostazioni = this.impostazioneSaldo;
        }

        if (saldoImpostazioni != null) {
            // The flag must be set before setChecked below, so the listener it triggers takes the
            // no-security branch.
            if (saldoImpostazioni.getSaldoInPrelogin()) {
                this.switchCheckedOnInit = true;
            }
            // Toggle
            switchSaldo.setChecked(saldoImpostazioni.getSaldoInPrelogin());

            // limiti saldo
            upperLimitInput.setText(saldoImpostazioni.getSaldoSuperiore());
            // Limits are restored as stored strings, without the focus-loss formatting.
            lowerLimitInput.setText(saldoImpostazioni.getSaldoInferiore());

            // radio buttons
            radioButtonImage.setChecked(!saldoImpostazioni.getSaldoInCifre());
            // The two buttons are always opposite, in step with the containerImage visibility set
            // next.
            radioButtonDigits.setChecked(saldoImpostazioni.getSaldoInCifre());

            boolean isSaldoInCifre = saldoImpostazioni.getSaldoInCifre();
            containerImage.setVisibility(isSaldoInCifre ? View.GONE : View.VISIBLE);

            // rapporto selezionato
            selectedRapportoId = saldoImpostazioni.getContoSelected();

            // If the saved account id is not among the current accounts, the spinner keeps its
            // current position.
            if (selectedRapportoId != null && rapporti != null) {
                int i = findRapportoIndex(selectedRapportoId, rapporti);
                if (i > -1) {
                    rapportiSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Linear search by id. Returns the position of the first matching account, or -1 when none
     * matches.
     */
    private int findRapportoIndex(String id, List<Rapporto> rapporti) {
        for (Rapporto r : rapporti) {
            if (r.getId().equals(id)) {
                return rapporti.indexOf(r);
            }
        }

        return -1;
    }

    private void setupRapportiSpinner(final List<Rapporto> rapporti) {
        ListaRapportiSpinnerAdapter rapportiAdapter = new ListaRapportiSpinnerAdapter(getActivity(),
                R.layout.item_bonifico_spinner, rapporti, rapportiSpinner,
                R.layout.item_generic_spinner_single_item_white,
                R.layout.item_generic_spinner);

        rapportiAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);

        // Defaults the selection to the first account, matching the spinner's initial position
        // until restored or default settings move it.
        if (rapporti.size() > 0) {
            selectedRapportoId = rapporti.get(0).getId();
        }

        rapportiSpinner.setAdapter(rapportiAdapter);
        // The selection listener is attached in a posted runnable rather than right after
        // setAdapter. Its position indexes the same list that was given to the adapter.
        rapportiSpinner.post(new Runnable() {
            public void run() {
                rapportiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedRapportoId = rapporti.get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    private void setupToolbar(Toolbar toolbar) {
        View backIcon = toolbar.findViewById(R.id.toolbar_back_arrow);

        // The back arrow is the way to leave this screen: it saves the settings, and the confirm
        // button is hidden.
        backIcon.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true pops this fragment off the back stack once saving succeeds.
                confirmAndGoBack(true);
            }
        });

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(
                getString(
                        R.string.pre_login_impostazioni_saldo_conto_corrente)
                        .toUpperCase());

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
    }

    /**
     * Validation runs only when the switch is on and image mode is chosen; every other case saves
     * at once. Returns false only when validation fails, and then nothing is saved and the
     * fragment stays. With navigateBack false it saves without leaving.
     */
    public boolean confirmAndGoBack(boolean navigateBack) {
        boolean isValid = true;

        if (radioButtonImage.isChecked() && switchSaldo.isChecked()) {
            // The validable is added to the error view on every call before it is checked.
            errorView.addValidable(validable);

            if (errorView.validate(true)) {
                saveSettings();

                if (navigateBack) {
                    getFragmentManager().popBackStack();
                }
            } else {
                isValid = false;
            }
        } else {
            saveSettings();

            if (navigateBack) {
                getFragmentManager().popBackStack();
            }
        }

        return isValid;
    }

    /**
     * Always builds a fresh settings object. With the switch off, only digits mode and prelogin
     * false are set, so account and limits keep the object's defaults. The result goes to the
     * landing fragment found by its tag.
     */
    public void saveSettings() {
        final ImpostazioneSaldo settings = new ImpostazioneSaldo();

        if (switchSaldo.isChecked()) {
            settings.setContoSelected(selectedRapportoId);
            settings.setSaldoInCifre(radioButtonDigits.isChecked());
            settings.setSaldoInferiore(lowerLimitInput.getText().toString());
            settings.setSaldoSuperiore(upperLimitInput.getText().toString());
            settings.setSaldoInPrelogin(true);
        } else {
            settings.setSaldoInCifre(true);
            settings.setSaldoInPrelogin(false);
        }

        PreLoginImpostazioniLandingPageFragment landingFragment = (PreLoginImpostazioniLandingPageFragment) getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);

        landingFragment.setSaldo(settings);
    }

    /**
     * Requires both limits, with the lower strictly below the upper. Lower 50 and upper 100 gives
     * compareTo -1 and passes. Lower 100 and upper 100 gives 0, which is greater than -1, so both
     * fields are marked invalid.
     */
    private Validable validable = new AbstractBaseValidable() {
        private int messageResId;

        @Override
        public boolean validate(boolean force) {
            boolean valid = true;

            String lowerLimit = lowerLimitInput.getText().toString();
            String upperLimit = upperLimitInput.getText().toString();

            // True when either field is empty, not only when both are.
            boolean bothFieldsAreNull = lowerLimit.isEmpty() || upperLimit.isEmpty();
            boolean isLowerLimitAndGreater = false;
            if (!bothFieldsAreNull) {
                try {
                    // BigDecimal accepts only dot decimals, so a comma such as "1,50" becomes
                    // "1.50" first.
                    BigDecimal lowerLimitDecimal = new BigDecimal(lowerLimit.replace(",", "."));
                    BigDecimal upperLimitDecimal = new BigDecimal(upperLimit.replace(",", "."));
                    isLowerLimitAndGreater = lowerLimitDecimal.compareTo(upperLimitDecimal) > -1;
                    if (isLowerLimitAndGreater) {
                        messageResId = R.string.pre_login_impostazioni_saldo_warning_saldo_sup_inf;
                        lowerLimitInput.setValid(false);
                        upperLimitInput.setValid(false);
                    }
                } catch (Exception e) {

                }
            } else {
                // Only the empty fields are marked invalid, while the message names missing fields
                // in general.
                messageResId = R.string.entra_fragment_missing_fields;
                lowerLimitInput.setValid(!lowerLimit.isEmpty());
                upperLimitInput.setValid(!upperLimit.isEmpty());
            }

            // Invalid if a field is missing or the lower limit is not below the upper.
            valid = !(bothFieldsAreNull || isLowerLimitAndGreater);

            return valid;
        }

        @Override
        public String getValidationMessage(Resources res) {
            // Shows the message chosen by the most recent failed validate call.
            return res.getString(messageResId);
        }
    };

    /**
     * Selects in the spinner the rapporto marked as default in the response.
     */
    public void selectDefaultRapporto(PrelievoStrutturaImpostazioneProdottiPojo response){
        // These Rapporto objects come from the product-settings response, a different type from
        // the spinner's list; their key is matched against the spinner accounts' ids.
        List<com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto> rapports = response.getPayload().getRapporti();

        if (rapports != null) {
            for (com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto rapporto : rapports) {
                // The first account flagged as default wins, and the return stops the search.
                if (rapporto.getValue().isContoDiDefault()) {
                    this.selectedRapportoId = rapporto.getKey();

                    // The spinner moves only when the default account's key matches an account
                    // already in the spinner's list.
                    if (selectedRapportoId != null && rapporti != null) {
                        int i = findRapportoIndex(selectedRapportoId, rapporti);
                        if (i > -1) {
                            rapportiSpinner.setSelection(i);
                        }
                    }

                    return;
                }
            }

        }
    }
}

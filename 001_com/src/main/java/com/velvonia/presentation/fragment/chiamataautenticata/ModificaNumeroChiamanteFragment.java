/*
 * Lets the user edit a phone number split into an international prefix, chosen from a spinner, and
 * a local part typed into a field. When the view is built, the number passed in the arguments is
 * matched against the prefix list to preselect a spinner entry and fill the field with the rest.
 * On save, the field is validated, and the digits of the selected entry are joined after a plus
 * sign to the typed digits. The result goes to the hosting activity through
 * OnNumberUpdatedListener. Back hides the keyboard and pops the back stack.
 */
package com.velvonia.presentation.fragment.chiamataautenticata;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.chiamataautenticata.ChiamataAutenticataContracts;
import com.velvonia.applogic.presenters.chiamataautenticata.ChiamataAutenticataPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModificaNumeroChiamanteFragment extends Fragment {
    /**
     * Full number from the arguments, prefix included; stripInternationalPrefix splits it.
     */
    private String phoneNumber;
    private OnNumberUpdatedListener numberUpdatedListener;
    private ChiamataAutenticataContracts.ActionsListener actionsListener;

    private EditText numberEditText;
    private ErrorView errorView;
    /**
     * Spinner position set by stripInternationalPrefix: 0 when no prefix matched, otherwise the
     * matching entry's index plus one.
     */
    private int phonePrefixPosition;

    public static ModificaNumeroChiamanteFragment newInstance() {
        return new ModificaNumeroChiamanteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionsListener = new ChiamataAutenticataPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chiamata_autenticata_modifica_numero, container, false);
        Bundle args = getArguments();
        // The arguments bundle must carry the number under key "NUMERO". It is read here because
        // onViewCreated uses it right after.
        phoneNumber = args.getString("NUMERO");
        errorView = (ErrorView) view.findViewById(R.id.error_view_fragment_numero_telefono);
        return view;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout backButton = (LinearLayout) view.findViewById(R.id.back);
        LinearLayout refreshButton = (LinearLayout) view.findViewById(R.id.save);

        final LabelledComponent prefixLabelledComponent = (LabelledComponent) (view.findViewById(R.id.labelled_prefisso_internazionale_generico));
        final Spinner prefixSpinner = (Spinner) prefixLabelledComponent.getComponent();
        prefixSpinner.setPrompt(getString(R.string.spinner_header_paese));
        TextView prefixPaeseLabel =  prefixLabelledComponent.getLabel();
        prefixPaeseLabel.setText(getString(R.string.chiamata_chiamata_autenticata_prefisso_italia));
        prefixPaeseLabel.setPadding(0, 0, 0, 15);
        TextView prefixInternazionaleLabel =  prefixLabelledComponent.getLabel();
        prefixInternazionaleLabel.setText(getString(R.string.international_prefix));

        String[] prefissiInternazionali = this.getResources().getStringArray(R.array.prefissi_internazionali_list);
        ArrayList<String> prefissiInternazionaliList = new ArrayList<>(Arrays.asList(prefissiInternazionali));
        // The adapter is built from the same string array that stripInternationalPrefix scans, so
        // its indices line up with phonePrefixPosition, apart from the header offset.
        HeaderSpinnerAdapter prefixSpinnerAdapter = new HeaderSpinnerAdapter<String>(getContext(), android.R.id.text1, R.layout.item_user_profile_mod_phone_number, prefissiInternazionaliList);
        prefixSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prefixSpinner.setAdapter(prefixSpinnerAdapter);

        final LabelledComponent numberLabelledComponent = (LabelledComponent) (view.findViewById(R.id.labelled_numero_cellulare));
        TextView numberLabelledComponentTextView = numberLabelledComponent.getLabel();
        numberLabelledComponentTextView.setPadding(0, 0, 0, 15);
        numberEditText = (EditText) numberLabelledComponent.getComponent();
        numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        //validation
        Validators.AndChainValidator phoneValidator = new Validators.AndChainValidator();

        // Checks added in order: a non-empty check, a digits-only regex, then a 9 to 11 range.
        phoneValidator.add(new NoEmptyFieldValidator());
        phoneValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
        phoneValidator.add(new RangeValidator(9, 11));

        numberLabelledComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
        numberLabelledComponent.setValidator(phoneValidator);
        // Maps each validator id to the message shown when that check fails. A range failure shows
        // a different message resource from a regex failure.
        numberLabelledComponent.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        numberLabelledComponent.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));
        numberLabelledComponent.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_10_message));

        // Order matters here. numberEditText must already be assigned, because
        // stripInternationalPrefix reads its current text. The selection must follow this call,
        // because the call is what sets phonePrefixPosition.
        numberEditText.setText(stripInternationalPrefix(phoneNumber));
        prefixSpinner.setSelection(phonePrefixPosition);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebug("ModificaNumeroChiamanteFragment", "back");

                // Hides the soft keyboard tied to the number field before leaving the screen.
                final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);

                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.refresh();
                // Nothing is sent unless validation passes. On failure the method simply ends.
                if (errorView.validate(true)) {
                    EditText editText = (EditText)numberLabelledComponent.getComponent();
                    String selected = (String)(prefixSpinner.getSelectedItem());
                    // Every run of digits in the entry is concatenated. An entry like "+1 (242)"
                    // gives "+1242", and an entry with no digits gives just "+".
                    Matcher matcher = Pattern.compile("\\d+").matcher(selected);
                    String prefix = "+";
                    while (matcher.find()) {
                        prefix = prefix + matcher.group();
                    }
                    // For example, prefix "+39" and field "3331234567" give "+393331234567".
                    String number =  prefix + editText.getText().toString();
                    LogUtils.logDebug("ModificaNumeroChiamanteFragment", "numero per chiamata autenticata modificato: " + number);

                    final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    // link the fragment with Activity
                    try {
                        // The host activity is cast on every save. If it does not implement the
                        // interface, a ClassCastException naming the activity is thrown.
                        numberUpdatedListener = (OnNumberUpdatedListener) getActivity();
                        numberUpdatedListener.onNumberUpdated(number);
                    } catch (ClassCastException e) {
                        throw new ClassCastException(getActivity().toString()
                                + " must implement OnNumberUpdatedListener");
                    }
                }
            }
        });

        setupTealium();
    }

    protected void setupTealium(){
        // Tags this screen for tracking with feature, flow and step names taken from resources. It
        // runs at the end of onViewCreated.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_impostazioni),
                getString(R.string.tealium_flusso_name_impostazioni_gestione_dispositivi),
                getString(R.string.tealium_step_name_impostazioni_gestione_dispositivi_gestione_mnumero));
    }

    /**
     * Finds which prefix entry the given number contains and returns the number with that prefix
     * removed. As a side effect it records the entry's spinner position in phonePrefixPosition.
     */
    private String stripInternationalPrefix(String phoneNumber) {
        phonePrefixPosition = 0;
        String[] prefissiInternazionali = this.getResources().getStringArray(R.array.prefissi_internazionali_list);
        for (int i = 0; i < prefissiInternazionali.length; i++) {
            // The prefix is built the same way as on save, so the spinner entry chosen here
            // produces the same leading digits when saved again.
            Matcher matcher = Pattern.compile("\\d+").matcher(prefissiInternazionali[i]);
            String prefix = "+";
            while (matcher.find()) {
                prefix = prefix + matcher.group();
            }
            // The candidate also includes the field's current text. When called from onViewCreated
            // before setText, an empty field leaves the candidate as just the prefix.
            String number = prefix + numberEditText.getText().toString();
            // contains matches anywhere in the number, and the first entry in array order wins. A
            // "+1" entry listed before "+1242" would therefore match first.
            if (phoneNumber.contains(number)) {
                // The spinner's header takes position 0, so entry i shows at position i + 1.
                phonePrefixPosition = i + 1;
                // replace removes every occurrence of the candidate. For example, "+39333" with
                // "+39" becomes "333".
                return phoneNumber.replace(number, "");
            }
        }
        // With no match, the field is left empty and phonePrefixPosition stays 0.
        return "";
    }

    /**
     * Must be implemented by the hosting activity. It receives the number as a plus sign, the
     * prefix digits, then the typed digits.
     */
    public interface OnNumberUpdatedListener {
        public void onNumberUpdated(String phoneNumber);
    }
}

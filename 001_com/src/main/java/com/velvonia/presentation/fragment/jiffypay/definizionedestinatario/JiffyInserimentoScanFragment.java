/*
 * Collects a phone number typed by hand, validates it, and opens JiffyDestinatarioFragment with
 * it. onCreateView inflates the manual-entry layout and keeps its ErrorView. onActivityCreated
 * sets up the number field, its validator chain, error messages and keyboard handling, and
 * attaches ManualListener to the continue button. The listener goes on only when the ErrorView
 * validation passes, then replaces the page container and shows progress.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.DiverseNumberValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyDestinatarioFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class JiffyInserimentoScanFragment extends Fragment {
    public LabelledComponent numberScanField;
    /**
     * Created in onActivityCreated and handed to numberScanField, which is the component the
     * validation works through.
     */
    public Validators.AndChainValidator validatorChain;
    private EditText numberInput;

    private ErrorView errorView;

    public class ManualListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            errorView.refresh();

            // A failed validate(true) returns before any bundle or transaction is built, so an
            // invalid number never leaves this screen.
            if(!errorView.validate(true))
                return;

            Bundle arguments = new Bundle();

            // The same typed text travels twice, as NUMERO_MANUALE and inside a new Contatto under
            // CONTACT, with FLAG_MANUALE marking manual entry.
            arguments.putString("NUMERO_MANUALE", numberInput.getText().toString());
            arguments.putBoolean("FLAG_MANUALE", true);
            Contatto contact = new Contatto();
            contact.setNumeroTelefono(numberInput.getText().toString());
            arguments.putParcelable("CONTACT", contact);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment landing = JiffyDestinatarioFragment.newInstance();
            landing.setArguments(arguments);
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Replacing the page_container content and adding an unnamed back-stack entry lets
            // Back return here; the four animations cover enter, exit, pop-enter and pop-exit.
            fragmentTransaction.replace(R.id.page_container, landing).addToBackStack(null);
            // commit is asynchronous, so the progress indicator shown next appears before the new
            // fragment is created.
            fragmentTransaction.commit();

            ((JiffyActivity)getActivity()).showProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(this.getActivity());

        if(tealiumUtils!=null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_manuale));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.logInfo("JiffyInserimentoScanFragment", "onCreateView");
        View v = inflater.inflate(R.layout.fragment_jiffy_inserimento_manuale, container, false);

        errorView = (ErrorView) v.findViewById(R.id.error_view_fragment_inserimento_manuale);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        numberScanField = (LabelledComponent) getView().findViewById(R.id.jiffypay_number_scan);

        numberInput = (EditText) numberScanField.getComponent();
        // Sets the phone input type, which brings up the phone keypad for this field.
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        
        TextView textView = numberScanField.getLabel();
        textView.setTypeface(Typeface.DEFAULT);

        // Screen readers get the cellulare label plus the required marker from AccessibilityUtils.
        textView.setContentDescription(AccessibilityUtils.appendRequiredMarker(getActivity(), getString(R.string.cellulare)));

        validatorChain = new Validators.AndChainValidator();

        // Crea la catena di validatori
        validatorChain.add(new NoEmptyFieldValidator());
        // The chain is built in this order: non-empty, regex, a range with bounds 9 and 11, then a
        // comparison with the user's own number.
        validatorChain.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
        validatorChain.add(new RangeValidator(9, 11));
        
        numberInput.getText().toString();
        // The user's own number comes from getJiffyProfile().getUtente(); a null profile or user
        // throws NullPointerException here.
        validatorChain.add(new DiverseNumberValidator(((JiffyActivity) getActivity()).getJiffyProfile().getUtente().getNumeroTelefono()));

        numberScanField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
        numberScanField.setValidator(validatorChain);

        // Imposta un producer di errori
        numberScanField.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        // Error texts are keyed by validator id: the literal id 1L carries the empty-field
        // message, and regex and range failures share the same message.
        numberScanField.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));
        numberScanField.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));

        numberScanField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard whenever the number field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(numberScanField.getWindowToken(), 0);
                }
            }
        });

        TextView pulsante = (TextView) getView().findViewById(R.id.continua);
        pulsante.setOnClickListener(new ManualListener());

    }
}

/*
 * Lets the user type a recipient phone number by hand, validates it, and forwards it to
 * JiffyP2BDispatcherFragment. onCreateView inflates the manual-entry layout and keeps its
 * ErrorView, and onActivityCreated builds the validator chain, error messages, focus handling and
 * both button listeners. Back, whether from the on-screen button or through the
 * OnBackClickListener callback, pops the back stack to the JiffyTabFragment entry or finishes the
 * activity. Continue validates, then commits a replace transaction whose back-stack entry is named
 * after this fragment.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.velvonia.presentation.fragment.jiffypay.pagamento.p2b.JiffyP2BDispatcherFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Fragment di inserimento manuale di un numero telefonico su JiffyPay.
 *
 */
public class JiffyManualCompilationFragment extends Fragment implements JiffyActivity.OnBackClickListener {
    /**
     * Wraps the number EditText and its label; the validator and error texts are attached to this
     * component rather than to the EditText.
     */
    public LabelledComponent numberScanField;
    public Validators.AndChainValidator validatorChain;
    private EditText numberInput;

    private ErrorView errorView;

    public static JiffyManualCompilationFragment newInstance() {
        return new JiffyManualCompilationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags this screen with the JiffyPay feature, contacts flow and manual-entry step names.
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

        LogUtils.logInfo("JiffyManualCompilationFragment", "onCreateView");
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

        // Screen readers get the cellulare label plus the required marker.
        textView.setContentDescription(AccessibilityUtils.appendRequiredMarker(getActivity(), getString(R.string.cellulare)));

        validatorChain = new Validators.AndChainValidator();

        // Crea la catena di validatori
        validatorChain.add(new NoEmptyFieldValidator());
        // The chain is built in this order: non-empty, regex, a range with bounds 9 and 11, then a
        // comparison with the profile user's own number.
        validatorChain.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
        validatorChain.add(new RangeValidator(9, 11));

        numberInput.getText().toString();
        // A null Jiffy profile or user makes this line throw NullPointerException.
        validatorChain.add(new DiverseNumberValidator(((JiffyActivity) getActivity()).getJiffyProfile().getUtente().getNumeroTelefono()));

        numberScanField.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
        numberScanField.setValidator(validatorChain);

        // Imposta un producer di errori
        numberScanField.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        // Error texts are keyed by validator id: 1L carries the empty-field message, and regex and
        // range failures share one message.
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

        // The on-screen back button calls onBackClicked, so it and the activity callback take the
        // same path.
        View back  = getView().findViewById(R.id.back);
        back.setOnClickListener(new BackListener());
        
        View continua = getView().findViewById(R.id.continua);
        continua.setOnClickListener(new ContinuaListener());

    }

    @Override
    public void onBackClicked() {
        LogUtils.logInfo("JiffyManualCompilationFragment", "onBackPressed");
        // Inclusive pop removes the entry named JiffyTabFragment and everything above it, so
        // entries A, JiffyTabFragment, B leave only A. When no entry has that name the call
        // returns false and the activity is finished instead.
        if(!this.getFragmentManager().popBackStackImmediate("JiffyTabFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE))
        {
            this.getActivity().finish();
        }
    }

    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackClicked();
        }
    }

    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            errorView.refresh();

            // A failed validate(true) returns before anything is built or committed.
            if(!errorView.validate(true))
                return;

            Bundle arguments = new Bundle();

            arguments.putString("NUMERO_MANUALE", numberInput.getText().toString());
            arguments.putBoolean("FLAG_MANUALE", true);
            Contatto contact = new Contatto();
            contact.setNumeroTelefono(numberInput.getText().toString());
            arguments.putParcelable("CONTACT", contact);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // setArguments on the next line replaces any bundle newInstance may have attached, so
            // the number, flag and contact must all travel in this bundle.
            Fragment landing = JiffyP2BDispatcherFragment.newInstance(contact);
            landing.setArguments(arguments);
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Naming the entry lets a later pop by "JiffyManualCompilationFragment" return to this
            // screen; Back plays the reverse slide animations.
            fragmentTransaction.replace(R.id.page_container, landing).addToBackStack("JiffyManualCompilationFragment");
            // commit is asynchronous, so the progress indicator shown next appears before the
            // dispatcher fragment is created.
            fragmentTransaction.commit();

            ((JiffyActivity)getActivity()).showProgress();
        }
    }
}

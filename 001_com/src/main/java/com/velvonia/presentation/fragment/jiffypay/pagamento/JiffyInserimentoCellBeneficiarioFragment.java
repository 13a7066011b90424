/*
 * Lets the user type a recipient's mobile number by hand for a Jiffy transfer. onCreateView reads
 * whether the recipient is external. onActivityCreated then wires the number field to a validator
 * chain and sets up both buttons. Once the error view validates, the continue button packs the
 * typed number into a bundle and stacks JiffyDestinatarioFragment on the page container. The back
 * button either closes the activity or unwinds the back stack, depending on the external flag.
 * Every step casts the host to JiffyActivity.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento;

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
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.DiverseNumberValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;

public class JiffyInserimentoCellBeneficiarioFragment extends Fragment {

    /**
     * Assigned in onActivityCreated, so it is null until the activity has been created.
     */
    public LabelledComponent numberComponent;
    private ErrorView errorView;
    private EditText numberEditText;

    /**
     * Read from the DESTINATARIO_PAGAMENTO_ESTERNO argument; true makes back finish the activity,
     * false makes back pop the fragment back stack.
     */
    private boolean externalRecipient = false;

    public static String statusUtenteKey = "status_utente";

    public JiffyInserimentoCellBeneficiarioFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tealium features
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_trasferiment), getString(R.string.tealium_step_name_manuale));
        }
    }

    /**
     * Hides the host's progress indicator whenever the fragment resumes; both buttons show it
     * before they navigate.
     */
    @Override
    public void onResume() {
        super.onResume();
        JiffyActivity jiffyActivity = (JiffyActivity) getActivity();
        jiffyActivity.hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ((JiffyActivity) getActivity()).setBackEnabled(true);
        View v;
        v = inflater.inflate(R.layout.fragment_jiffy_inserimento_cell_beneficiario, container, false);
        errorView = (ErrorView) v.findViewById(R.id.error_view_ragment_inserimento_cell_beneficiario);

        // getArguments() must be non-null at this point; a missing key reads as false, so back
        // then pops the back stack.
        externalRecipient = getArguments().getBoolean("DESTINATARIO_PAGAMENTO_ESTERNO");

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout continuaButton = (LinearLayout) getView().findViewById(R.id.continua);
        LinearLayout backButton = (LinearLayout) getView().findViewById(R.id.back);
        numberComponent = (LabelledComponent) getView().findViewById(R.id.iv_jiffypay_number);

        // Validators are added in this order: non-empty, digits only (regex from resources),
        // length range 9 to 11, then a check built from the logged-in user's own phone number in
        // the Jiffy profile.
        Validators.AndChainValidator num = new Validators.AndChainValidator();
        num.add(new NoEmptyFieldValidator());
        num.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
        num.add(new RangeValidator(9, 11));
        num.add(new DiverseNumberValidator((((JiffyActivity) getActivity()).getJiffyProfile().getUtente().getNumeroTelefono())));


        // The regex and range validators are both mapped to the same 9 to 11 digit message, so
        // either failure shows identical text.
        numberComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
        numberComponent.setValidator(num);
        numberComponent.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        numberComponent.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));
        numberComponent.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));

        // The phone input type brings up a phone keyboard; the label is reset to the default
        // typeface.
        numberEditText = (EditText) numberComponent.getComponent();
        numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberComponent.getLabel().setTypeface(Typeface.DEFAULT);

        ((LabelledComponent) getView().findViewById(R.id.iv_jiffypay_number))
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            final InputMethodManager inputManager = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(numberComponent.getWindowToken(), 0);
                        }
                    }
                });

        backButton.setOnClickListener(new BackListener());
        continuaButton.setOnClickListener(new ContinuaListener());

        // nascondo eventuali progress
        ((JiffyActivity) getActivity()).hideProgress();
    }

    public class ContinuaListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The error view is refreshed first, and only a true result from validate(true) lets
            // the flow continue; otherwise nothing navigates.
            errorView.refresh();

            if (errorView.validate(true)) {
                ((JiffyActivity) getActivity()).showProgress();

                // The next step receives the raw typed text under NUMERO_MANUALE, FLAG_MANUALE set
                // to true, and a Contatto whose only set field is that phone number.
                Bundle dataToSend = new Bundle();

                dataToSend.putString("NUMERO_MANUALE", numberEditText.getText().toString());
                dataToSend.putBoolean("FLAG_MANUALE", true);

                Contatto destin = new Contatto();
                destin.setNumeroTelefono(numberEditText.getText().toString());
                dataToSend.putParcelable("CONTACT", destin);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment newFragment = JiffyDestinatarioFragment.newInstance();
                newFragment.setArguments(dataToSend);

                // The first pair animates this commit; the second pair runs when the entry is
                // popped.
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                // add, not replace, keeps this fragment underneath the new one. The tag reuses the
                // external-recipient key, and the unnamed back stack entry lets back return here.
                ft.add(R.id.page_container, newFragment, "DESTINATARIO_PAGAMENTO_ESTERNO").addToBackStack(null);

                ft.commit();
            }
        }

    }

    public class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((JiffyActivity) getActivity()).showProgress();
            // With an external recipient the whole activity closes; otherwise every transaction on
            // the back stack is popped.
            if (externalRecipient) {
                getActivity().finish();
            } else {
                clearBackStack();
            }
        }

    }

    /**
     * popBackStack only queues a pop, so getBackStackEntryCount stays the same while the loop runs
     * and one pop is queued per existing entry; for example, three entries queue three pops.
     */
    private void clearBackStack() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }


}

/*
 * Shows a screen where the user types a PIN and, after a local length check, hands it to the host
 * activity through Callback.onPinComplete. The anonymous validable is registered with the
 * ErrorView in onViewCreated. The confirm button then asks the ErrorView to validate, so only a
 * five-character entry reaches the host. Typing the fifth character hides the soft keyboard. The
 * host must implement Callback, and it can also show its own message in the same ErrorView through
 * showError.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

/**
 * Secondo check pin per attivazione okey smart.
 */
public class OkeySmartChekPinSecondDeviceFragment extends Fragment {
    private ErrorView errorView;
    private InputResettableView pinInput;
    private Callback callback;

    /**
     * Empty text selects the missing-field message, and any other length than 5 selects the
     * wrong-format one. For example, "1234" is not empty but has length 4, so validate returns
     * false with entra_fragment_wrong_format.
     */
    private Validable validable = new AbstractBaseValidable() {

        // Holds the id of the last failure message; getValidationMessage reads it after validate
        // has returned false.
        private int messageResId;

        @Override
        public boolean validate(boolean displayErrors) {
            // Definisco quali Input sono vuoti per i controlli successivi e per applicare il tipo di messaggio in
            // caso di errore
            boolean empty = pinInput.getText().toString().isEmpty();
            // Verifico la lunghezza della stringa
            boolean valid = !empty && pinInput.getText().toString().length() == 5;

            if (empty) {
                messageResId = R.string.entra_fragment_missing_field;
            } else if (!valid) {
                messageResId = R.string.entra_fragment_wrong_format;
            }

            // The input receives the result on every call, so a later correct entry is passed true
            // again.
            pinInput.setValid(valid);

            return valid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }
    };

    public static OkeySmartChekPinSecondDeviceFragment newInstance() {
        OkeySmartChekPinSecondDeviceFragment fragment = new OkeySmartChekPinSecondDeviceFragment();
        // An empty Bundle is set so getArguments() is not null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public OkeySmartChekPinSecondDeviceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_okey_smart_chek_pin_second_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorView = (ErrorView) view.findViewById(R.id.okey_smart_insert_pin_error_view);
        // Registering validable here makes the errorView.validate call in the confirm listener run
        // this fragment's length check.
        errorView.addValidable(validable);

        // Click su indietro
        view.findViewById(R.id.check_pin_second_device_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Click su conferma
        view.findViewById(R.id.confirm_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pinInput is assigned a few lines below, but this listener only runs on a later
                // click, when it is already set.
                if (errorView.validate(true))
                    callback.onPinComplete(pinInput.getText().toString());
            }
        });

        pinInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_pin);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyboard closes when the text reaches exactly five characters, the only
                // length validate accepts.
                if (s.toString().length() == 5) {
                    // Chiudo la tastiera
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast has no type check, so a host that does not implement Callback fails here with a
        // ClassCastException.
        callback = (Callback) context;
    }

    /**
     * Reuses the validation ErrorView for a message supplied by the caller; errorView exists only
     * after onViewCreated has run.
     */
    public void showError(String errorMessage) {
        errorView.showError(errorMessage);
    }

    /**
     * Implemented by the host activity; onPinComplete receives the PIN text exactly as typed.
     */
    public interface Callback {
        void onPinComplete(String pin);
    }
}

package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;

/**
 * First access from the web site without the camera: the user types the customer code and the
 * activation code the web site shows, and the activity enrolls the device through
 * {@link FirstAccessCallback}.
 */
public class FirstAccessManualActivationFragment extends Fragment {

    private InputAccessibleView codiceTitolareInput;
    private InputAccessibleView activationCodeInput;
    private ErrorView errorView;

    private FirstAccessCallback callback;

    public static FirstAccessManualActivationFragment newInstance() {
        return new FirstAccessManualActivationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_manual_activation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codiceTitolareInput = (InputAccessibleView) view.findViewById(R.id.manual_activation_codice_titolare);
        codiceTitolareInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codiceTitolareInput.setValidator(new NoEmptyFieldValidator());
        activationCodeInput = (InputAccessibleView) view.findViewById(R.id.manual_activation_code);
        activationCodeInput.setValidator(new NoEmptyFieldValidator());

        errorView = (ErrorView) view.findViewById(R.id.manual_activation_error_view);
        errorView.addValidable(codiceTitolareInput);
        errorView.addValidable(activationCodeInput);

        view.findViewById(R.id.manual_activation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.manual_activation_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (errorView.validate(true)) {
                    // Codes are often copied with spaces around them; the server gets them trimmed.
                    callback.submitCredentials(codiceTitolareInput.getText().toString().trim(),
                            activationCodeInput.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (FirstAccessCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}

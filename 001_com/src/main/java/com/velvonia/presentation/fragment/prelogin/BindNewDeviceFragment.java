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
 * First step of the emergency activation, which moves O-Key to this device when the old one is not
 * at hand: the user enters the customer code and the PIN, and the activity sends them to
 * attivaemergenza through {@link Callback}. The answer opens {@link BindNewDeviceCheckOtsFragment}.
 */
public class BindNewDeviceFragment extends Fragment {

    public interface Callback {

        void submitWithDefaultIds(String codiceTitolare, String pin);
    }

    private InputAccessibleView codiceTitolareInput;
    private InputAccessibleView pinInput;
    private ErrorView errorView;
    private boolean hideBackBtn;

    private Callback callback;

    /**
     * With hideBackBtn the screen is the first of the flow (the O-Key recovery), so there is no
     * screen to go back to.
     */
    public static BindNewDeviceFragment newInstance(boolean hideBackBtn) {
        BindNewDeviceFragment fragment = new BindNewDeviceFragment();
        Bundle args = new Bundle();
        args.putBoolean("hideBackBtn", hideBackBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBackBtn = getArguments().getBoolean("hideBackBtn", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_new_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codiceTitolareInput = (InputAccessibleView) view.findViewById(R.id.bind_new_device_codice_titolare);
        codiceTitolareInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codiceTitolareInput.setValidator(new NoEmptyFieldValidator());
        pinInput = (InputAccessibleView) view.findViewById(R.id.bind_new_device_pin);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setValidator(new NoEmptyFieldValidator());

        errorView = (ErrorView) view.findViewById(R.id.bind_new_device_error_view);
        errorView.addValidable(codiceTitolareInput);
        errorView.addValidable(pinInput);

        View backButton = view.findViewById(R.id.bind_new_device_back);
        backButton.setVisibility(hideBackBtn ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.bind_new_device_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().supportFinishAfterTransition();
            }
        });

        view.findViewById(R.id.bind_new_device_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Both fields must be filled; the server checks the PIN against the customer code.
                if (errorView.validate(true)) {
                    callback.submitWithDefaultIds(codiceTitolareInput.getText().toString(),
                            pinInput.getText().toString());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}

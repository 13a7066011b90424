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
import com.velvonia.model.networking.services.attivaemergenza.ResponseAttivaEmergenza;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;

/**
 * Second step of the emergency activation: the user enters the OTS code sent by SMS, and the
 * activity confirms it together with the transaction and the token of the attivaemergenza answer.
 * A new code repeats the first step; its answer comes back through {@link #setEmergency}.
 */
public class BindNewDeviceCheckOtsFragment extends Fragment {

    public interface Callback {

        /**
         * Repeats attivaemergenza, authorized by the token of the previous answer, to send a new
         * code.
         */
        void submitWithDeviceId(String codiceTitolare, String pin, String accessToken);

        void submitEnrollment(String codiceTitolare, String pin, String ots, String trxots, String accessToken);
    }

    private static final String KEY_CODICE_TITOLARE = "codiceTitolare";
    private static final String KEY_PIN = "pin";
    private static final String KEY_EMERGENCY = "attivaEmergenza";

    private InputAccessibleView otsInput;
    private ErrorView errorView;

    private String codiceTitolare;
    private String pin;
    private ResponseAttivaEmergenza attivaEmergenza;

    private Callback callback;

    public static BindNewDeviceCheckOtsFragment newInstance(String codiceTitolare, String pin,
                                                            ResponseAttivaEmergenza attivaEmergenza) {
        BindNewDeviceCheckOtsFragment fragment = new BindNewDeviceCheckOtsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CODICE_TITOLARE, codiceTitolare);
        args.putString(KEY_PIN, pin);
        args.putParcelable(KEY_EMERGENCY, attivaEmergenza);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codiceTitolare = getArguments().getString(KEY_CODICE_TITOLARE);
        pin = getArguments().getString(KEY_PIN);
        attivaEmergenza = getArguments().getParcelable(KEY_EMERGENCY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_new_device_check_ots, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        otsInput = (InputAccessibleView) view.findViewById(R.id.bind_new_device_ots_code);
        otsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        otsInput.setValidator(new NoEmptyFieldValidator());
        errorView = (ErrorView) view.findViewById(R.id.bind_new_device_ots_error_view);
        errorView.addValidable(otsInput);

        view.findViewById(R.id.bind_new_device_ots_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.bind_new_device_ots_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().supportFinishAfterTransition();
            }
        });

        view.findViewById(R.id.bind_new_device_ots_send_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otsInput.setText("");
                callback.submitWithDeviceId(codiceTitolare, pin, getAccessToken());
            }
        });

        view.findViewById(R.id.bind_new_device_ots_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (errorView.validate(true)) {
                    // The transaction is always the one of the latest answer, so a code sent again
                    // is confirmed against its own request.
                    callback.submitEnrollment(codiceTitolare, pin, otsInput.getText().toString(),
                            attivaEmergenza.getPayload() != null ? attivaEmergenza.getPayload().getTrxots() : null,
                            getAccessToken());
                }
            }
        });
    }

    /**
     * Takes the answer of a repeated first step. The arguments are updated too, so the new
     * transaction survives a recreation.
     */
    public void setEmergency(ResponseAttivaEmergenza attivaEmergenza) {
        this.attivaEmergenza = attivaEmergenza;
        getArguments().putParcelable(KEY_EMERGENCY, attivaEmergenza);
    }

    private String getAccessToken() {
        return attivaEmergenza.getPayload() != null ? attivaEmergenza.getPayload().getAccessToken() : null;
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

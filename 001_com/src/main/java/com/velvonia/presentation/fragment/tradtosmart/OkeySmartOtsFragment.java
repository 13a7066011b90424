/*
 * Collects an OTS code and an okey code of six characters each. After a further PIN entry in a
 * CheckFragment dialog, it sends them with oldPin and trxId to the host through Callback.submit.
 * oldPin, newPin, otsId and trxId come from the newInstance arguments, are written in
 * onSaveInstanceState, and are read back from the saved state first in onCreate. As a result,
 * values changed by updateOtsId survive recreation. The request-OTS button passes oldPin and
 * newPin to the host, and the subtitle shows the last three characters of the session's mobile
 * number when one is present.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

public class OkeySmartOtsFragment extends Fragment {
    private String oldPin;
    private String newPin;
    private String otsId;
    private String trxId;

    private InputResettableView otsInput;
    private InputResettableView okeyInput;

    private ErrorView errorView;
    private TextView otsIdView;

    private Callback callback;

    /**
     * Both fields empty selects the plural message, one empty the singular one, and otherwise a
     * wrong length selects the format message. For example, OTS "12345" with okey "123456" gives
     * entra_fragment_wrong_format, and only the OTS field is marked invalid.
     */
    private Validable validable = new AbstractBaseValidable() {

        private int messageResId;

        @Override
        public boolean validate(boolean displayErrors) {
            boolean emptyOts = otsInput.getText().toString().isEmpty();
            boolean emptyOkey = okeyInput.getText().toString().isEmpty();
            boolean otsValid = otsInput.getText().toString().length() == 6;
            boolean okeyValid = okeyInput.getText().toString().length() == 6;

            if (emptyOts && emptyOkey) {
                messageResId = R.string.entra_fragment_missing_fields;
            } else if (emptyOts || emptyOkey) {
                messageResId = R.string.entra_fragment_missing_field;
            } else if (!otsValid || !okeyValid) {
                messageResId = R.string.entra_fragment_wrong_format;
            }

            otsInput.setValid(otsValid);
            okeyInput.setValid(okeyValid);

            return otsValid && okeyValid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }
    };

    public static OkeySmartOtsFragment newInstance(String oldPin, String newPin, String otsId, String trxId) {
        OkeySmartOtsFragment fragment = new OkeySmartOtsFragment();
        Bundle args = new Bundle();
        args.putString("oldPin", oldPin);
        args.putString("newPin", newPin);
        args.putString("ots_id", otsId);
        args.putString("trx_id", trxId);
        fragment.setArguments(args);
        return fragment;
    }

    public OkeySmartOtsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read in preference to the arguments, because updateOtsId changes otsId
        // and trxId only in the fields. onSaveInstanceState writes them under the same keys.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                oldPin = getArguments().getString("oldPin");
                newPin = getArguments().getString("newPin");
                otsId = getArguments().getString("ots_id");
                trxId = getArguments().getString("trx_id");
            }
        } else {
            oldPin = savedInstanceState.getString("oldPin");
            newPin = savedInstanceState.getString("newPin");
            otsId = savedInstanceState.getString("ots_id");
            trxId = savedInstanceState.getString("trx_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_okey_smart_ots, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);

        errorView = (ErrorView) view.findViewById(R.id.okey_smart_ots_error_view);
        errorView.addValidable(validable);

        otsIdView = (TextView) view.findViewById(R.id.ots_id);
        // Shows the otsId held when the view is created; updateOtsId later replaces this text.
        otsIdView.setText(otsId);

        otsInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_ots);
        okeyInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_okey);

        // subtitle
        ContextPojoPayload payload = SessionDataManager.getInstance().getContextPayload();
        // With no payload the subtitle keeps the text from the layout.
        if (payload != null) {
            String cellulare = payload.getUser().getCustomerProfile().getCellulare();

            // Only numbers longer than three characters are shown, cut to their last three; for
            // example, "3331234567" displays "567".
            if (cellulare != null && !cellulare.isEmpty() && cellulare.length() > 3) {
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle_okey_smart_ots);
                subtitle.setText(getString(R.string.subtitle_okey_smart_ots_num_cell, cellulare.substring(cellulare.length() - 3, cellulare.length())));
            }
        }

        // Bottone richiedi ots
        Button requestOts = (Button) view.findViewById(R.id.okey_smart_request_ots);
        requestOts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both PINs go to the host unchanged, so it can request a new code for the same
                // change.
                callback.requestOts(oldPin, newPin);
            }
        });
    }

    public void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Bottone conferma
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing validation only opens a CheckFragment dialog; submit runs from its
                // onPinComplete. The PIN typed in the dialog goes in the newPin position, and the
                // OTS and okey texts are read when that PIN is completed.
                if (errorView.validate(true)) {
                    CheckFragment checkFragment = CheckFragment.newInstance(null, true);
                    checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
                        @Override
                        public void onPinComplete(String pin) {
                            callback.submit(oldPin, pin, otsInput.getText().toString(), trxId, okeyInput.getText().toString());
                        }

                        @Override
                        public void onOtpComplete(String otp) {

                        }
                    });
                    // The dialog is shown through the activity's support fragment manager under
                    // CheckFragment.TAG.
                    checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
                }
            }
        });

        // Bottone annulla
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.indietro);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.okey_smart_activation_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These are the same keys used in the arguments, so onCreate reads either bundle with
        // matching names.
        outState.putString("oldPin", oldPin);
        outState.putString("newPin", newPin);
        outState.putString("ots_id", otsId);
        outState.putString("trx_id", trxId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        callback = null;
    }

    /**
     * Updates the displayed OTS id and the otsId field. The new trxId is
     * saved in onSaveInstanceState and sent by submit.
     */
    public void updateOtsId(String otsId, String trxId) {
        // Salvo il trxId per la submit del codice okey
        otsIdView.setText(otsId);
        // The arguments are left as they were, so recreation takes the new values from
        // onSaveInstanceState.
        this.otsId = otsId;
        this.trxId = trxId;
    }

    /**
     * Only the okey field is emptied; the OTS code stays in place.
     */
    public void clearInputs() {
        okeyInput.setText("");
    }

    /**
     * Must be called after onViewCreated, since errorView is set there; the message appears in the
     * same view as validation errors.
     */
    public void showError(String errorMessage) {
        errorView.showError(errorMessage);
    }

    /**
     * submit receives the PIN from the dialog as newPin, while requestOts receives the stored
     * oldPin and newPin.
     */
    public interface Callback {
        void submit(String oldPin, String newPin, String otsCode, String trxId, String okeyCode);

        void requestOts(String oldPin, String newPin);
    }
}

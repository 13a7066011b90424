/*
 * Lets the user choose a new five-digit PIN, type it twice and enter an OTS code, then passes new
 * PIN, old PIN, OTS code and trxId to the host through Callback.submitPin. oldPin, otsId and trxId
 * arrive through the newInstance arguments. otsId is used only in the title text, which also shows
 * the customer's mobile number from SessionDataManager. The request-OTS button asks the host for a
 * new code, and the host reports the new otsId and trxId through updateOtsId, which also rewrites
 * the arguments. clearInputs and showError let the host empty the PIN fields and display a
 * message.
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
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

public class OkeySmartNewPinFragment extends Fragment {
    public static final String TAG = OkeySmartNewPinFragment.class.getSimpleName();

    private InputResettableView newPinInput;
    private InputResettableView confirmPinInput;
    private InputResettableView otsInput;

    private View requestOtsButton;

    private TextView titleView;

    private ErrorView errorView;

    private Callback callback;

    /**
     * otsId feeds the title text and trxId is sent with submitPin; updateOtsId replaces both.
     */
    private String otsId;
    private String oldPin;
    private String trxId;

    /**
     * Checks three fields together and reports a single message. Empty fields are reported first,
     * then the PIN format, then the PIN match, then the OTS length.
     */
    private Validable validable = new AbstractBaseValidable() {

        private int messageResId;

        @Override
        public boolean validate(boolean displayErrors) {
            // Definisco quali Input sono vuoti per i controlli successivi e per applicare il tipo di messaggio in
            // caso di errore
            boolean emptyNewPin = newPinInput.getText().toString().isEmpty();
            boolean emptyConfirmPin = confirmPinInput.getText().toString().isEmpty();
            // Only the new PIN is format-checked; the confirmation is held to the same rule
            // through pinEquals.
            boolean newPinFormatValid = isPinFormatValid(newPinInput.getText().toString());
            boolean emptyOts = otsInput.getText().toString().isEmpty();
            boolean otsFormatValid = otsInput.getText().toString().length() == 6;

            // Vedo se i valori del nuovo pin e della conferma sono uguali
            boolean pinEquals = !emptyNewPin && !emptyConfirmPin &&
                    newPinInput.getText().toString().equals(confirmPinInput.getText().toString());

            // Esistono più scenari
            // 1. uno o più campi vuoti
            // 2. le password non coincidono
            // 3. errore di formato con pin o ots
            if ((emptyConfirmPin && (emptyNewPin || emptyOts)) || (emptyNewPin && emptyOts)) {
                // Reached when at least two of the three fields are empty. For example, a filled
                // confirmation with empty new PIN and OTS matches emptyNewPin && emptyOts and gets
                // the plural message.
                messageResId = R.string.entra_fragment_missing_fields;
            } else if (emptyNewPin || emptyConfirmPin || emptyOts) {
                // Exactly one of the three fields is empty.
                messageResId = R.string.entra_fragment_missing_field;
            } else {
                // With every field filled only the first failing check sets the message. For
                // example, new "13579", confirm "13578" and OTS "123456" pass the format check and
                // stop at different_pin.
                if (!newPinFormatValid) {
                    messageResId = R.string.pin_format_check;
                } else if (!pinEquals) {
                    messageResId = R.string.different_pin;
                } else if (!otsFormatValid) {
                    messageResId = R.string.entra_fragment_wrong_format;
                }
            }

            // Traccio l'invalidità del/dei campi
            otsInput.setValid(otsFormatValid);
            // Both PIN fields get the same flag, so a mismatch marks both invalid even when one of
            // them is well formed.
            newPinInput.setValid(pinEquals && newPinFormatValid);
            confirmPinInput.setValid(pinEquals && newPinFormatValid);

            return pinEquals && newPinFormatValid && otsFormatValid;
        }

        /**
         * Regole del pin
         *
         * PIN 5 cifre
         * Non deve avere ripetizioni (tutti i numeri uguali)
         * Non deve contenere una combinazione sequenziale ascendente (esempio: 01234, 12345, 23456, 56789 ecc)
         * Non deve contenere una combinazione sequenziale discendente (esempio: 98765, 54321, 43210, 32109 ecc)
         *
         * @param pin preso dal campo di testo
         */
        private boolean isPinFormatValid(String pin) {
            // contains rejects only 5-character windows of these strings: ascending 01234 to
            // 67890, descending 09876 to 10987. The regex catches repeats such as 77777. The
            // length is read from newPinInput, which is also the only source of pin.
            return !pin.isEmpty() &&
                    newPinInput.getText().toString().length() == 5 &&
                    !pin.matches("^([0-9])\\1{4}$") &&
                    !"01234567890".contains(pin) &&
                    !"09876543210987".contains(pin);
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }
    };

    /**
     * The key "oldPIN" is spelled with capitals here, and onCreate reads it with the same
     * spelling.
     */
    public static OkeySmartNewPinFragment newInstance(String oldPin, String otsId, String trxId) {
        OkeySmartNewPinFragment fragment = new OkeySmartNewPinFragment();
        Bundle args = new Bundle();
        args.putString("oldPIN", oldPin);
        args.putString("ots_id", otsId);
        args.putString("trx_id", trxId);
        fragment.setArguments(args);
        return fragment;
    }

    public OkeySmartNewPinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            oldPin = getArguments().getString("oldPIN");
            otsId = getArguments().getString("ots_id");
            trxId = getArguments().getString("trx_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_okey_smart_new_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);

        errorView = (ErrorView) view.findViewById(R.id.okey_smart_new_pin_error_view);
        errorView.addValidable(validable);

        newPinInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_pin);
        confirmPinInput = (InputResettableView) view.findViewById(R.id.okey_smart_confirm_pin);
        titleView = (TextView) view.findViewById(R.id.ots_title);
        // The title needs SessionDataManager to hold a context payload with a user and customer
        // profile when the view is created.
        titleView.setText(getString(R.string.insert_ots_code_description,
                SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare(),
                otsId));

        otsInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_ots);

        // bottone richiedi ots
        requestOtsButton = view.findViewById(R.id.okey_smart_request_ots);
        requestOtsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // otsCode is passed as null and the stored oldPin is passed as is; a click with no
                // attached host does nothing.
                if (callback != null)
                    callback.requestOts(null, oldPin);
            }
        });
    }

    public void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Bottone conferma
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.continua_lowercase));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text is sent as the new PIN. Validation has already required it
                // to equal newPinInput, so both fields hold the same value.
                if (errorView.validate(true))
                    callback.submitPin(confirmPinInput.getText().toString(), oldPin, otsInput.getText().toString(), trxId);
            }
        });

        // Bottone annulla
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.okey_smart_activation_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without Callback fails at attach time with a readable message instead of at the
        // first click.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no activity reference; the request-OTS listener
        // checks for this null.
        callback = null;
    }

    /**
     * Must be called after onViewCreated, since titleView is set there. Writing the new values
     * into the arguments makes onCreate restore them if the fragment is recreated.
     */
    public void updateOtsId(String otsId, String trxId) {
        // Salvo il trxId per la submit del pin
        this.otsId = otsId;
        titleView.setText(getString(R.string.insert_ots_code_description,
                SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare(),
                otsId));
        this.trxId = trxId;
        if (getArguments() != null) {
            getArguments().putString("ots_id", otsId);
            getArguments().putString("trx_id", trxId);
        }
    }

    /**
     * Only the two PIN fields are emptied; the OTS input keeps its text.
     */
    public void clearInputs() {
        newPinInput.setText("");
        confirmPinInput.setText("");
    }

    public void showError(final String errorMessage) {
        // post queues the Runnable on the view's message queue, so the message is shown on the UI
        // thread whichever thread calls showError.
        errorView.post(new Runnable() {
            @Override
            public void run() {
                errorView.showError(errorMessage);
            }
        });
    }

    /**
     * submitPin receives the PIN values already checked by validate; requestOts receives null and
     * oldPin from this fragment.
     */
    public interface Callback {
        void submitPin(String newPin, String oldPin, String otsCode, String trxId);

        void requestOts(String otsCode, String oldPin);
    }
}

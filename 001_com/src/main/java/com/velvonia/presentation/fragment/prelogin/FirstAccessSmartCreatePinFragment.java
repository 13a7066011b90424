/*
 * A fragment for the step after the number check, where the user enters the security code received
 * and a new PIN twice. It takes the user code, cell number, prefix and the ResponseCheckNumCell
 * from its arguments, and shows that response's OTS id. Continue runs the ErrorView validator;
 * when it passes, the host's onSubmitPin receives the security code, the PIN, the user code, and
 * the access token and transaction id from the response. Resend hands the stored code, number and
 * prefix back to the host. The host can later install a new response through
 * setCheckNumCellResponse.
 */
package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;

public class FirstAccessSmartCreatePinFragment extends Fragment {

    /**
     * Has to be implemented by the host activity, which onAttach checks by throwing otherwise.
     */
    public interface Callback {

        /**
         * Gets back the same code, number and prefix this fragment was created with.
         */
        void onResendRequested(
                String btCode,
                String cellNumber,
                String prefix);

        /**
         * The PIN sent is the value of the first PIN field. The validator has already made sure
         * the confirmation field matches it.
         */
        void onSubmitPin(String otsCode,
                         String pin,
                         String btCode,
                         String accessToken,
                         String trxId
        );
    }

    private InputAccessibleView securityCodeInput;
    private InputAccessibleView confirmPinInput;
    private InputAccessibleView pinInput;
    private ErrorView errorView;
    private TextView otsIdText;

    private String btCode;
    private String cellNumber;
    private String prefix;

    /**
     * Supplies the displayed OTS id and the token and transaction id sent with the PIN.
     * setCheckNumCellResponse can replace it.
     */
    private ResponseCheckNumCell checkNumCellResponse;

    private Callback callback;

    public static FirstAccessSmartCreatePinFragment newInstance(final String btCode,
                                                                final String cellNumber,
                                                                final String prefix,
                                                                final ResponseCheckNumCell checkNumCellResponse) {

        FirstAccessSmartCreatePinFragment ret = new FirstAccessSmartCreatePinFragment();

        // All four values are kept only in the arguments, which the framework keeps when the
        // fragment is recreated. There is no separate saved state here.
        final Bundle args = new Bundle();
        args.putString("btCheckNumCell", btCode);
        args.putString("numCellCheckNumCell", cellNumber);
        args.putString("prefix", prefix);
        args.putParcelable("codeForOts", checkNumCellResponse);
        ret.setArguments(args);

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, every field stays null, and onViewCreated then reads
        // checkNumCellResponse.
        if (getArguments() != null) {
            this.btCode = getArguments().getString("btCheckNumCell");
            this.cellNumber = getArguments().getString("numCellCheckNumCell");
            this.checkNumCellResponse = getArguments().getParcelable("codeForOts");
            this.prefix = getArguments().getString("prefix");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_smart_create_pin, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        securityCodeInput = (InputAccessibleView) view.findViewById(R.id.first_access_smart_security_code);
        pinInput = (InputAccessibleView) view.findViewById(R.id.first_access_insert_pin);
        confirmPinInput = (InputAccessibleView) view.findViewById(R.id.first_access_confirm_pin);
        // The PIN field moves on to the confirmation field, and the confirmation field finishes
        // input.
        pinInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmPinInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        errorView = (ErrorView) view.findViewById(R.id.first_access_smart_error_view);
        errorView.addValidable(validator);

        otsIdText = (TextView) view.findViewById(R.id.tv_code_for_ots);
        // Needs checkNumCellResponse set by onCreate before the view is built.
        otsIdText.setText(checkNumCellResponse.getPayload().getOtsId());

        view.findViewById(R.id.first_access_send_again)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends only stored values and does not validate first.
                        callback.onResendRequested(
                                btCode,
                                cellNumber,
                                prefix);
                    }
                });

        view.findViewById(R.id.first_access_smart_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().supportFinishAfterTransition();

                    }
                });

        view.findViewById(R.id.first_access_smart_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back goes through the activity's back handling, while close finishes the
                        // whole activity.
                        getActivity().onBackPressed();
                    }
                });

        view.findViewById(R.id.first_access_smart_continue_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The response fields are read at click time, so a response installed by
                        // setCheckNumCellResponse is the one used.
                        if (errorView.validate(true)) {
                            callback.onSubmitPin(
                                    securityCodeInput.getText().toString(),
                                    pinInput.getText().toString(),
                                    btCode,
                                    checkNumCellResponse.getPayload().getAccessToken(),
                                    checkNumCellResponse.getPayload().getTrxots()
                            );
                        }
                    }
                });

         /* TEALIUM */
        sendTealiumTracking();
    }

    protected void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_primo_accesso_da_mobile),
                getString(R.string.tealium_step_name_autenticazione_primo_accesso_da_mobile_step2));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        securityCodeInput.requestFocus();
        // The keyboard is toggled 300 ms after focus is requested. The activity check stops it
        // from running once the fragment has been detached in the meantime.
        securityCodeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }, 300);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (!(context instanceof Callback)) {
            throw new RuntimeException(context.toString()
                    + " must implement Callback");
        }
        callback = (Callback) context;
    }

    /**
     * This needs the view to exist, because it updates otsIdText. The arguments are updated too,
     * so a recreated fragment restores the most recent response.
     */
    public void setCheckNumCellResponse(ResponseCheckNumCell checkNumCellResponse) {
        this.checkNumCellResponse = checkNumCellResponse;
        if (getArguments() != null) {
            getArguments().putParcelable("codeForOts", checkNumCellResponse);
        }
        otsIdText.setText(checkNumCellResponse.getPayload().getOtsId());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Sets the message and the three field flags as well as the result. messageResId matters only
     * when validate returns false.
     */
    private Validable validator = new AbstractBaseValidable() {

        private int messageResId;

        @Override
        public boolean validate(final boolean forceValidation) {
            // check empty fields

            boolean isValid;

            final boolean ots_empty = securityCodeInput.getText().toString().isEmpty();
            final boolean pin_empty = pinInput.getText().toString().isEmpty();
            final boolean confirm_pin_empty = confirmPinInput.getText().toString().isEmpty();

            final boolean isValidPin = isValidPin(pinInput.getText().toString());

            // False when either PIN field is empty, so an empty pair never counts as equal.
            final boolean pinEquals = !pin_empty && !confirm_pin_empty
                    && pinInput.getText().toString().equals(confirmPinInput.getText().toString());

            // Empty fields come first: two or three empty gives the plural message and exactly one
            // gives the singular one. After that come PIN format, then a mismatch.
            if ((ots_empty && pin_empty) || (ots_empty && confirm_pin_empty) ||
                    (confirm_pin_empty && pin_empty)) {
                // more than one field is empty
                messageResId = R.string.entra_fragment_missing_fields;
            }
            else if (ots_empty || pin_empty || confirm_pin_empty) {

                messageResId = R.string.entra_fragment_missing_field;

            }
            else if(!isValidPin) {
                messageResId = R.string.pin_format_check;
            }

            else if (!pinEquals) {
                messageResId = R.string.different_pin;
            }

            securityCodeInput.setValid(!ots_empty);
            // Both PIN fields are marked invalid together when the format is wrong or they differ,
            // for example "12345" and "12345" both fail because the PIN is a straight run.
            pinInput.setValid(!(!pinEquals || !isValidPin));
            confirmPinInput.setValid(!(!pinEquals || !isValidPin));

            // The result does not depend on the message branch. It needs a non-empty security
            // code, a valid PIN and a matching confirmation.
            isValid = !(ots_empty || !pinEquals || !isValidPin);

            return isValid;
        }

        // a valid pin has 5 digits, not all equal and not an ascending or descending sequence
        private boolean isValidPin(String pin) {

            if(!pin.isEmpty() && pinInput.getText().toString().length() == 5) {
                char char0 = pin.charAt(0);
                char char1 = pin.charAt(1);
                char char2 = pin.charAt(2);
                char char3 = pin.charAt(3);
                char char4 = pin.charAt(4);

                // Rejects five copies of one digit, for example "77777".
                if(pin.matches("^([0-9])\\1{4}$")) {
                    return false;
                } else if("01234567890".contains(pin)) {
                    return false;
                } else if("09876543210".contains(pin)) {
                    return false;
                } else {
                    return true;
                }
            }
            else {
                return false;
            }
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }
    };
}

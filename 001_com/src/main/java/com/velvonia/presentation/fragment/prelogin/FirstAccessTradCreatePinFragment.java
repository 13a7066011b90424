/*
 * Asks the user to type a five-digit PIN twice, checks it with pinValidator registered on
 * errorView, and passes the accepted PIN to the host activity through Callback.onPinConfirmed. The
 * user's first name comes in through the newInstance arguments and is shown with each word
 * capitalized, or its view is hidden when the name is empty. Keyboard handling is set up in
 * onActivityCreated, after onViewCreated has bound pinView and confirmPinView. Focus moves to the
 * confirmation field once the first PIN has five characters, and the keyboard hides once the
 * confirmation has five.
 */
package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleResettableView;

public class FirstAccessTradCreatePinFragment extends Fragment {
    private TextView userNameView;
    private InputAccessibleResettableView pinView;
    private InputAccessibleResettableView confirmPinView;
    private ErrorView errorView;
    /**
     * Set in onAttach and cleared in onDetach; the back handler falls back to the activity's
     * onBackPressed while it is null, and continue does nothing then.
     */
    private Callback callback;

    /**
     * Messages are chosen in this order: both fields empty, first field empty, bad PIN format,
     * confirmation empty, then a mismatch. For example "13579" with an empty confirmation reports
     * the missing field, while "13579" against "13578" reports different_pin.
     */
    private Validable pinValidator =
            new AbstractBaseValidable() {
                private int messageRes;

                @Override
                public boolean validate(boolean showError) {
                    boolean isValid;
                    boolean areFieldsMissing = pinView.getText().toString().isEmpty();
                    boolean isConfirmFieldMissing = confirmPinView.getText().toString().isEmpty();
                    boolean validPin = isValidPin(pinView.getText().toString());
                    // A match needs both fields non-empty, so two empty fields never count as
                    // matching.
                    boolean pinMatch = !areFieldsMissing && !isConfirmFieldMissing && pinView.getText().toString()
                            .equals(confirmPinView.getText().toString());
                    isValid = pinMatch && validPin;
                    if (areFieldsMissing && isConfirmFieldMissing) {
                        messageRes = R.string.entra_fragment_missing_fields;
                    } else if (areFieldsMissing) {
                        messageRes = R.string.entra_fragment_missing_field;
                    } else {
                        if (!validPin) {
                            messageRes = R.string.pin_format_check;
                        } else if (isConfirmFieldMissing) {
                            messageRes = R.string.entra_fragment_missing_field;
                        } else if (!pinMatch){
                            messageRes = R.string.different_pin;
                        }
                    }
                    // Both fields get the same validity flag, so a mismatch marks both as invalid,
                    // not just the confirmation.
                    pinView.setValid(isValid);
                    confirmPinView.setValid(isValid);
                    return isValid;
                }

                private boolean isValidPin(String pin) {
                    boolean isValidPin;
                    // Exactly five characters, not five identical digits, and not a run found in
                    // the ascending or descending digit strings. So "11111" fails the repeat
                    // pattern, "12345" is found in "01234567890" and "54321" in "09876543210",
                    // while "13579" passes.
                    isValidPin = !pin.isEmpty() && pinView.getText().toString().length() == 5 &&
                            !pin.matches("^([0-9])\\1{4}$") && !"01234567890".contains(pin) && !"09876543210".contains(pin);
                    return isValidPin;
                }

                @Override
                public String getValidationMessage(Resources resources) {
                    return resources.getString(messageRes);
                }
            };

    public static FirstAccessTradCreatePinFragment newInstance(String userFirstName) {
        FirstAccessTradCreatePinFragment fragment = new FirstAccessTradCreatePinFragment();
        Bundle args = new Bundle();
        // This literal key must match the one read back in onViewCreated, or the name is not found
        // and the name view is hidden.
        args.putString("com.velvonia.presentation.fragment.LoginPinCheckFragment.KEY_BUNDLE_NAME",
                userFirstName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_trad_create_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userNameView = (TextView) view.findViewById(R.id.first_access_trad_user_name_textview);
        String userDataName;
        // A missing or empty name hides the view; otherwise the name is lower-cased first so that
        // capitalizeWords gets consistent input.
        if (!TextUtils.isEmpty(userDataName = getArguments()
                .getString("com.velvonia.presentation.fragment.LoginPinCheckFragment.KEY_BUNDLE_NAME"))) {
            userNameView.setText(StringUtils.capitalizeWords(userDataName.toLowerCase()));
        } else {
            userNameView.setVisibility(View.GONE);
        }

        pinView = (InputAccessibleResettableView) view.findViewById(R.id.first_access_trad_insert_pin);
        confirmPinView = (InputAccessibleResettableView) view.findViewById(R.id.first_access_trad_confirm_pin);

        errorView = (ErrorView) view.findViewById(R.id.first_access_trad_error_view);
        errorView.addValidable(pinValidator);
        // Lets the host handle back; the activity's own back handling is used only when no
        // callback is attached.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackRequested();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        view.findViewById(R.id.first_access_trad_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs only while a callback is attached, so taps after onDetach
                // neither show errors nor submit.
                if (callback != null) {
                    if (errorView.validate(true)) {
                        callback.onPinConfirmed(pinView.getText().toString());
                    }
                }
            }
        });
        trackScreen();
    }

    /**
     * Reports step 2 of the same authentication flow that the check-number screen reports as step
     * 1.
     */
    protected void trackScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_primo_accesso_da_mobile),
                getString(R.string.tealium_step_name_autenticazione_primo_accesso_da_mobile_step2));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard toggle waits 300 ms after the focus request, so it runs after the current
        // view setup instead of at once.
        final InputMethodManager finalImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // mostra tastiera pin
        pinView.requestFocus();
        pinView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalImm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fifth character moves focus to the confirmation field, matching the
                // five-character length the validator requires.
                if (s.toString().length() == 5) {
                    confirmPinView.requestFocus();
                }
            }
        });
        pinView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fifth confirmation character hides the keyboard, leaving the continue button
                // to trigger validation.
                if (s.toString().length() == 5) {
                    finalImm.hideSoftInputFromWindow(confirmPinView.getWindowToken(), 0);
                }
            }
        });
        confirmPinView.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host activity does not implement Callback.
        if (!(context instanceof Callback)) {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
        callback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Implemented by the host activity to receive the confirmed PIN and back requests.
     */
    public interface Callback{
        void onPinConfirmed(String pin);
        void onBackRequested();
    }
}

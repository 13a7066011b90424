/*
 * A fragment for the first access step that collects a numeric user code, a mobile number and,
 * when the host shows them, birthday day, month and year, then hands them to the host activity
 * through Callback. Pressing continue runs the validator registered on the ErrorView; if it
 * passes, submitForm turns a leading "+" into "00" and either calls onSubmit with a padded code
 * and a number stripped of "0039", or calls onNumberSubmitted for other international prefixes.
 * After that the host may call showBirthdayFields, showInvalidNumberError or submitCredentials,
 * and every one of them needs onViewCreated to have run. The prefill value survives recreation
 * through the arguments and then the saved state, always under the "PREFILLBT" key.
 */
package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;

public class FirstAccessSmartCheckNumCell extends Fragment {

    /**
     * Last user code sent to the host, left-padded with zeros to at least 8 characters, for
     * example "123" becomes "00000123".
     */
    private String paddedUserId;
    /**
     * Optional code to put into the user code field. When it is present, focus moves to the mobile
     * field and the accessibility focus goes to the title.
     */
    private String prefillValue;
    private View titleView;

    /**
     * Has to be implemented by the host activity. onAttach enforces this by throwing when the
     * activity does not implement it.
     */
    public interface Callback {

        /**
         * Birthday parts are null when the birthday container is hidden. The prefix is whatever
         * the submitting method passes.
         */
        void onSubmit(String userId, String cellPhone, String birthdayDay, String birthdayMonth,
                      String birthdayYear, String prefix);

        /**
         * Receives numbers with a "00" prefix other than "0039", already changed from "+" to "00",
         * for example "+4412345" arrives as "004412345".
         */
        void onNumberSubmitted(String cellPhone);
    }

    private InputAccessibleView userIdInput;
    private InputAccessibleView mobileNumberInput;
    private EditText birthdayDayInput;
    private EditText birthdayMonthInput;
    private EditText birthdayYearInput;
    private View birthdayContainer;

    private ErrorView errorView;

    private Callback callback;

    /**
     * The value goes only into the arguments, and onCreate reads it back from there on first
     * creation.
     */
    public static FirstAccessSmartCheckNumCell newInstance(final String prefillValue) {
        final FirstAccessSmartCheckNumCell ret = new FirstAccessSmartCheckNumCell();

        final Bundle args = new Bundle();
        args.putString("PREFILLBT", prefillValue);

        ret.setArguments(args);

        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the value comes from the arguments. After recreation it comes from the
        // state that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            prefillValue = getArguments().getString("PREFILLBT");
        } else {
            prefillValue = savedInstanceState.getString("PREFILLBT");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_smart_check_num_cell, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorView = (ErrorView) view.findViewById(R.id.first_access_error_view);

        // Registers the validator, so errorView.validate in submitForm runs it and shows its
        // message.
        errorView.addValidable(validator);

        birthdayDayInput = (EditText) view.findViewById(R.id.check_compleanno_giorno);
        // Returning the source unchanged keeps a PasswordTransformationMethod on the field but
        // leaves the typed digits visible. The same is done for month and year.
        birthdayDayInput.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(final CharSequence source, final View view) {
                return source;
            }
        });
        birthdayMonthInput = (EditText) view.findViewById(R.id.check_compleanno_mese);
        birthdayMonthInput.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(final CharSequence source, final View view) {
                return source;
            }
        });

        birthdayYearInput = (EditText) view.findViewById(R.id.check_compleanno_anno);
        birthdayYearInput.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(final CharSequence source, final View view) {
                return source;
            }
        });

        userIdInput = (InputAccessibleView) view.findViewById(R.id.first_access_userid_edittext);
        mobileNumberInput = (InputAccessibleView) view.findViewById(R.id.first_access_mobile_number_edittext);

        // DONE is the default action because the mobile number is the last visible field.
        // showBirthdayFields changes it to NEXT.
        mobileNumberInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        titleView = view.findViewById(R.id.titolo_primo_accesso);
        birthdayContainer = view.findViewById(R.id.check_compleanno);

        view.findViewById(R.id.first_access_continue_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitForm();
                    }
                });

        view.findViewById(R.id.first_access_close_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden only when some view has focus, because
                        // hideSoftInputFromWindow needs that view's window token.
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        getActivity().supportFinishAfterTransition();
                    }
                });

        sendTealiumTracking();

        if (!TextUtils.isEmpty(prefillValue)) {
            userIdInput.setText(prefillValue);
            // The focus request is posted, so it runs after the current view setup finishes and
            // not while it is still in progress.
            userIdInput.post(new Runnable() {
                @Override
                public void run() {
                    mobileNumberInput.requestFocus();
                }
            });
        }

        userIdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no prefill, the accessibility focus goes to the empty user code field. Otherwise it
        // goes to the title, since the code field is already filled.
        if(TextUtils.isEmpty(prefillValue)) {
            focusWithAccessibilityEvent(userIdInput);
        } else {
            focusWithAccessibilityEvent(titleView);
        }

    }

    private void focusWithAccessibilityEvent(final View view) {
        // The focus event is sent after 400 ms, not at once during onResume.
        view.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                             }
                         }
                , 400);
    }

    protected void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_primo_accesso_da_mobile),
                getString(R.string.tealium_step_name_autenticazione_primo_accesso_da_mobile_step1));
    }

    /**
     * Nothing is sent unless validation passes. The validator's message is then shown by the
     * ErrorView.
     */
    private void submitForm() {
        if (errorView.validate(true)) {
            // Replaces every "+" with "00" so both international forms are compared alike, for
            // example "+393331234567" becomes "00393331234567".
            final String mobileNumber = mobileNumberInput.getText().toString().replace("+", "00");
            final boolean hasInternationalPrefix = mobileNumber.startsWith("00");

            if (hasInternationalPrefix) {

                // Italian numbers go to the normal submit path. Other "00" numbers go to
                // onNumberSubmitted so the host can handle them apart.
                if (mobileNumber.startsWith("0039")) {
                    submitCheckNumCell(mobileNumber);

                } else {
                    callback.onNumberSubmitted(mobileNumber);

                }

            } else {
                // A number without "00" is passed on unchanged, with "0039" as its prefix, for
                // example "3331234567".
                submitCheckNumCell(mobileNumber);
            }
        }
    }

    private void submitCheckNumCell(final String mobileNumber) {
        final String cleanNumber;

        // Only the leading "0039" is removed. For example,
        // "00393331234567" becomes "3331234567".
        if (mobileNumber.startsWith("0039")) {
            cleanNumber = mobileNumber.substring("0039".length());
        } else {
            cleanNumber = mobileNumber;
        }


        // pad bt with zeros
        paddedUserId = userIdInput.getText().toString();
        // A code that is already 8 or more characters long is left as it is.
        while (paddedUserId.length() < 8) {
            paddedUserId = "0" + paddedUserId;
        }


        // On this path the prefix sent is always "0039", whether or not the typed number carried
        // it.
        callback.onSubmit(
                paddedUserId,
                cleanNumber,
                isBirthdayVisible() ? birthdayDayInput.getText().toString() : null,
                isBirthdayVisible() ? birthdayMonthInput.getText().toString() : null,
                isBirthdayVisible() ? birthdayYearInput.getText().toString() : null,
                "0039");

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

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Shows a fixed message directly, without running the validator.
     */
    public void showInvalidNumberError() {
        // show invalid number error

        errorView.showError("Il numero inserito non è valido");
    }

    /**
     * Another way to submit, called from outside. The number and prefix go to onSubmit exactly as
     * given, with no "+" replacement or prefix stripping, while the user code is padded the same
     * way as in submitCheckNumCell.
     */
    public void submitCredentials(final String mobileNumber,
                                  final String prefix) {
        // pad bt with zeros
        paddedUserId = userIdInput.getText().toString();
        while (paddedUserId.length() < 8) {
            paddedUserId = "0" + paddedUserId;
        }

        callback.onSubmit(paddedUserId,
                mobileNumber,
                isBirthdayVisible() ? birthdayDayInput.getText().toString() : null,
                isBirthdayVisible() ? birthdayMonthInput.getText().toString() : null,
                isBirthdayVisible() ? birthdayYearInput.getText().toString() : null,
                prefix);

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key that onCreate reads, so recreation keeps the prefill value.
        outState.putString("PREFILLBT", prefillValue);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the message and the per-field valid flags as well as the overall result. messageResId
     * is only set on failing branches, so its value matters only when validate returns false.
     */
    private Validable validator = new AbstractBaseValidable() {

        private int messageResId;

        @Override
        public boolean validate(final boolean forceValidation) {
            // check empty fields

            final boolean bt_empty = userIdInput.getText().toString().isEmpty();

            final boolean cellphone_empty = mobileNumberInput.getText().toString().isEmpty();

            boolean isValid;

            // Message priority: both fields empty, then one field empty, then non-numeric input,
            // then a wrong "0" prefix, then a wrong Italian format.
            if (bt_empty && cellphone_empty) {
                messageResId = R.string.entra_fragment_missing_fields;

            } else if (!bt_empty && !cellphone_empty) {
                // check valid fields
                final boolean bt_simple_valid = userIdInput.getText().toString()
                        .matches("[0-9]+");
                final boolean cell_phone_simple_valid = mobileNumberInput.getText()
                        .toString()
                        .matches("\\+?[0-9]+");

                if (!bt_simple_valid || !cell_phone_simple_valid) {
                    messageResId = R.string.invalid_num_cell;
                } else {
                    // check prefix: a number starting with "0" must start with "00"
                    boolean correctPrefix = true;
                    // A number starting with "0" has to start with "00", so "0333123" fails while
                    // "0044123" passes.
                    if (mobileNumberInput.getText().toString()
                            .startsWith("0")) {
                        correctPrefix = mobileNumberInput.getText()
                                .toString()
                                .startsWith("00");
                        if (!correctPrefix) {
                            messageResId = R.string.invalid_prefix_num_cell;
                        }
                    }
                    // check italian number syntax
                    boolean correctSyntax = true;
                    // The Italian format check runs only when the prefix is correct. It needs
                    // "00393" or "+393" followed by 3 to 9 more digits.
                    if (correctPrefix && isItalianNumber(mobileNumberInput.getText()
                            .toString())) {
                        correctSyntax = mobileNumberInput.getText()
                                .toString()
                                .matches("^(00393|\\+393)[0-9]{3,9}");
                        if (!correctSyntax) {
                            messageResId = R.string.invalid_italian_num_cell;
                        }
                    }

                }
            } else {
                messageResId = R.string.entra_fragment_missing_field;
            }

            // The per-field flags repeat the same checks separately for each field, so one field
            // can be marked invalid while the other stays valid.
            userIdInput.setValid(!bt_empty && userIdInput.getText().toString().matches("[0-9]+"));
            mobileNumberInput.setValid(!cellphone_empty && mobileNumberInput.getText().toString().matches("\\+?[0-9]+"));

            if(mobileNumberInput.isValid() && mobileNumberInput.getText().toString().startsWith("0")) {
                mobileNumberInput.setValid(mobileNumberInput.getText().toString().startsWith("00"));
            }

            if(mobileNumberInput.isValid() && isItalianNumber(mobileNumberInput.getText().toString())) {
                // The field flag and the returned result accept 3 to 10 digits after "00393" or
                // "+393", while the message check above accepts 3 to 9.
                mobileNumberInput.setValid(mobileNumberInput.getText().toString().matches("^(00393|\\+393)[0-9]{3,10}"));
            }

            // The returned result is worked out again from the field contents and does not depend
            // on which message branch was taken.
            isValid = !bt_empty && !cellphone_empty && mobileNumberInput.getText().toString().matches("\\+?[0-9]+") && userIdInput.getText().toString().matches("[0-9]+");
            if (isValid) {
                if (mobileNumberInput.getText().toString().startsWith("0"))
                    isValid = mobileNumberInput.getText().toString().startsWith("00");
            }
            if(isValid) {
                if (isItalianNumber(mobileNumberInput.getText().toString())) {
                    isValid = mobileNumberInput.getText().toString().matches("^(00393|\\+393)[0-9]{3,10}");
                }
            }

            return isValid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }

    };

    /**
     * Matches "0039" or "+39", for example "+39333" and "0039333", but not "39333".
     */
    private boolean isItalianNumber(final String mobileNumber) {
        return mobileNumber.startsWith("0039") || mobileNumber
                .startsWith("+39");
    }

    /**
     * Also switches the mobile field's keyboard action to NEXT, so it leads on into the birthday
     * fields instead of finishing.
     */
    public void showBirthdayFields() {
        birthdayContainer.setVisibility(View.VISIBLE);
        mobileNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

    }

    /**
     * Decides whether submitCheckNumCell and submitCredentials send the birthday parts or nulls.
     */
    public boolean isBirthdayVisible() {
        return birthdayContainer.getVisibility() == View.VISIBLE;
    }
}

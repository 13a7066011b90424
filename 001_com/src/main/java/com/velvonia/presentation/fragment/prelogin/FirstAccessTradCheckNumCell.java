/*
 * Collects a mobile number with its international prefix, and optionally a birth date, then hands
 * them to the hosting activity through Callback.onNumCellSubmit. The host must implement Callback.
 * onViewReady is sent at the end of onViewCreated, after the views that populatePrefixSpinner and
 * showBirthdayFields rely on have been bound. Pressing continue hides the keyboard and runs
 * requestCheckNum, which validates through errorView, where numberValidable is registered, and
 * submits only when validation passes. The prefill text comes in through the newInstance arguments
 * and is saved across recreation under KEY_DATA_PREFILL_BUTTON.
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
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.networking.services.getcountries.CountryWrapper;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.LabelledComponent;

import java.util.Collections;
import java.util.List;

/**
 * Fragment that asks for the mobile number and, when shown, the birth date in order to
 * identify the user.
 */
public class FirstAccessTradCheckNumCell extends Fragment {

    public static String logTag = "FirstAccessTradCheckNumCell";

    /**
     * Bundle key used both for the newInstance arguments and for the saved instance state, so
     * prefill is read back the same way in either case.
     */
    private static final String KEY_DATA_PREFILL_BUTTON = "PREFILLBT";

    /**
     * Set in onAttach and cleared in onDetach; the problem-link handler and the onViewReady call
     * skip it while it is null.
     */
    private Callback callback;
    /**
     * Text shown in buttonTextView when not empty; it also decides which view gets the
     * accessibility focus event in onResume, and it is passed back unchanged on submit.
     */
    private String prefill;
    private InputAccessibleView mobileNumberView;
    private TextView buttonTextView;
    private LabelledComponent prefixComponent;
    /**
     * Stays null until populatePrefixSpinner runs; numberValidable and isItalianSelected treat
     * null as no prefix selected.
     */
    private Spinner prefixSpinner;
    private HeaderSpinnerAdapter<PrefixCountryWrapper> prefixAdapter;

    private EditText dayField;
    private EditText monthField;
    private EditText yearField;
    private View birthdayView;

    /**
     * Last position reported by onItemSelected; populatePrefixSpinner reselects from it, so a
     * repopulated spinner keeps the user's choice.
     */
    private int spinnerPosition = 0;
    private Validators.AndChainValidator chainValidator = new Validators.AndChainValidator();

    private ErrorView errorView;

    /**
     * Picks one message by checking the rules in a fixed order and stopping at the first that
     * fails: empty, length outside 9..12, non-digits, a leading "+" or "00", then the Italian
     * rule. For example "12345678" fails on length, while "0039333123456" passes length and digits
     * but fails on the leading "00". With IT selected, "3331234567" passes every rule.
     */
    private Validable numberValidable = new AbstractBaseValidable() {
        private int messageRes;

        @Override
        public boolean validate(boolean showError) {
            // Empty text takes priority over every other message.
            boolean fieldMissing = mobileNumberView.getText().toString().isEmpty();
            if (fieldMissing) {
                messageRes = R.string.entra_fragment_missing_field;
            } else if (mobileNumberView.getText().length() < 9 || mobileNumberView.getText().length() > 12) {
                messageRes = R.string.invalid_num_cell_lenght;
            } else if (!mobileNumberView.getText().toString().matches("\\+?[0-9]+")) {
                // The optional "+" in this pattern lets a number like "+39333123456" get past the
                // digit check, so that the next rule can report it with the more specific
                // prefix-included message.
                messageRes = R.string.invalid_num_cell;
            } else if (mobileNumberView.getText().toString().startsWith("+")
                    || mobileNumberView.getText().toString().startsWith("00")) {
                messageRes = R.string.invalid_num_cell_prefix_included;
            } else if (isItalianSelected()) {
                // Italian numbers must also start with 3; String.matches needs the whole text to
                // be 9 to 12 digits.
                if (!mobileNumberView.getText().toString().startsWith("3")
                        || !mobileNumberView.getText().toString().matches("^[0-9]{9,12}")) {
                    messageRes = R.string.invalid_italian_num_cell;
                }
            }

            // Validity is rebuilt from the same rules, each step running only while the view is
            // still valid, so the view ends valid only when every rule passes.
            mobileNumberView.setValid(!fieldMissing);
            if (mobileNumberView.isValid()) {
                mobileNumberView.setValid(mobileNumberView.getText().length() >= 9 && mobileNumberView.getText().length() <= 12);
            }

            if (mobileNumberView.isValid()) {
                mobileNumberView.setValid(mobileNumberView.getText().toString().matches("\\+?[0-9]+"));
            }

            if (mobileNumberView.isValid()) {
                mobileNumberView.setValid(!mobileNumberView.getText().toString().startsWith("+")
                        && !mobileNumberView.getText().toString().startsWith("00"));
            }

            if (mobileNumberView.isValid()) {
                if (isItalianSelected()) {
                    mobileNumberView.setValid(mobileNumberView.getText().toString().startsWith("3")
                            && mobileNumberView.getText().toString().matches("^[0-9]{9,12}"));
                }
            }
            // a prefix must be selected as well
            boolean prefixVal = prefixSpinner != null && prefixSpinner.getSelectedItem() != null;
            // With a valid number but no prefix, the missing-field message is reported; if the
            // number is also invalid, the number's own message is kept.
            if (!prefixVal && mobileNumberView.isValid()) {
                messageRes = R.string.entra_fragment_missing_field;
            }
            // Without a selected prefix the result is false, whatever the number's state.
            return !prefixVal ? false : mobileNumberView.isValid();
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageRes);
        }
    };

    public static FirstAccessTradCheckNumCell newInstance(String prefill) {
        FirstAccessTradCheckNumCell fragment = new FirstAccessTradCheckNumCell();
        Bundle args = new Bundle();
        args.putString(KEY_DATA_PREFILL_BUTTON, prefill);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(logTag, "onCreate called");
        // Saved state wins over the arguments, so the value written in onSaveInstanceState is the
        // one restored after recreation.
        prefill = savedInstanceState == null ? getArguments().getString(KEY_DATA_PREFILL_BUTTON)
                : savedInstanceState.getString(KEY_DATA_PREFILL_BUTTON);
        // Adds a SpinnerNotEmptyValidator to chainValidator when the fragment is created.
        chainValidator.add(new SpinnerNotEmptyValidator());
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_access_trad_check_num_cell, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorView = (ErrorView) view.findViewById(R.id.first_access_trad_error_view);
        errorView.addValidable(numberValidable);

        dayField = (EditText) view.findViewById(R.id.check_compleanno_giorno);
        // Returning source unchanged means the typed characters appear as typed instead of being
        // masked, while the field still carries a PasswordTransformationMethod.
        dayField.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });

        monthField = (EditText) view.findViewById(R.id.check_compleanno_mese);
        monthField.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });

        yearField = (EditText) view.findViewById(R.id.check_compleanno_anno);
        yearField.setTransformationMethod(new PasswordTransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });

        buttonTextView = (TextView) view.findViewById(R.id.first_access_trad_bt_textview);
        prefixComponent = (LabelledComponent) view.findViewById(R.id.first_access_trad_prefix_labelled_component);

        mobileNumberView = (InputAccessibleView) view.findViewById(R.id.first_access_trad_mobile_number_edittext);

        birthdayView = view.findViewById(R.id.check_compleanno);

        View continueButton = view.findViewById(R.id.first_access_trad_continue_button);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation runs; this is skipped when the activity
                // has no focused view, since there is no window token to use.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                requestCheckNum();
            }
        });

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Finishes the whole activity, using the shared-element exit transition where one
                // is set, instead of popping the fragment.
                getActivity().supportFinishAfterTransition();
            }
        });
        trackScreen();

        if (!TextUtils.isEmpty(prefill)) {
            buttonTextView.setText(prefill);
        }
        // Focus goes to the number field, and the keyboard toggle is posted so that it runs on a
        // later pass of the main loop, after this setup has finished.
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mobileNumberView != null) {
            mobileNumberView.requestFocus();
            mobileNumberView.post(new Runnable() {
                public void run() {
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        mobileNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard only when the number reaches exactly 10 characters; 9, 11 and
                // 12 characters are also accepted by validation, but the keyboard stays up.
                if (s.toString().length() == 10) {
                    inputManager.hideSoftInputFromWindow(mobileNumberView.getWindowToken(), 0);
                }
            }
        });

        dayField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two day digits move focus to the month field; the month watcher below does the
                // same for the year.
                if (s.toString().length() == 2) {
                    monthField.requestFocus();
                }
            }
        });

        monthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 2) {
                    yearField.requestFocus();
                }
            }
        });

        yearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A four-digit year completes the birth date, so the keyboard is hidden.
                if (s.toString().length() == 4) {
                    inputManager.hideSoftInputFromWindow(yearField.getWindowToken(), 0);
                }
            }
        });
        view.findViewById(R.id.first_access_trad_have_problem_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onProblemClicked();
                }
            }
        });

        // Tells the host that the views are bound, so it can now populate the prefix spinner or
        // show the birth date fields.
        if (callback != null)
            callback.onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the accessibility focus event to the button text when there is no prefill, and to
        // the number field otherwise.
        if (TextUtils.isEmpty(prefill)) {
            sendFocusEvent(buttonTextView);
        } else {
            sendFocusEvent(mobileNumberView);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host activity does not implement Callback, so later callback uses can
        // rely on the cast.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes prefill back under the same key that onCreate reads.
        outState.putString(KEY_DATA_PREFILL_BUTTON, prefill);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    private void sendFocusEvent(final View v) {
        // The event is sent 400 ms later, so it is posted after the view's current work instead of
        // being sent at once.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 400);
    }

    protected void trackScreen() {
        // Tags the screen with the authentication feature and the first-access-from-mobile flow,
        // step 1; the create-PIN screen reports step 2 of the same flow.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_primo_accesso_da_mobile),
                getString(R.string.tealium_step_name_autenticazione_primo_accesso_da_mobile_step1));
    }

    private void requestCheckNum() {
        // Passing true asks errorView to show the message of any failed check; nothing is
        // submitted on failure.
        if (errorView.validate(true)) {
            String numCell = mobileNumberView.getText().toString();
            LogUtils.logInfo(logTag, "requestCheckNumCell(), mSpinner.getAdapter().getItem(spinnerTypePosition[" + spinnerPosition + "])");
            // numberValidable already requires a selected prefix, so the selected item is a
            // PrefixCountryWrapper whenever validation passes.
            PrefixCountryWrapper spinnerItem = (PrefixCountryWrapper) prefixSpinner.getSelectedItem();

            // Birth date parts are sent only while the birthday section is visible; otherwise all
            // three are null.
            String day = isBirthdayVisible() ? dayField.getText().toString() : null;
            String month = isBirthdayVisible() ? monthField.getText().toString() : null;
            String year = isBirthdayVisible() ? yearField.getText().toString() : null;
            // The submitted prefix is the selected country's international prefix, not its country
            // code.
            callback.onNumCellSubmit(prefill, numCell, spinnerItem.getData().getPrefisso().getPrefissoInternazionale(),
                    day, month, year);
        }
    }

    private boolean isItalianSelected() {
        // Compares the selected country's code with "IT"; it returns false when the spinner is
        // missing or has no selection.
        return prefixSpinner != null && prefixSpinner.getSelectedItem() != null &&
                (((PrefixCountryWrapper) prefixSpinner.getSelectedItem()).getData().getCodice().equals("IT"));
    }

    /**
     * Requires onViewCreated to have run, since birthdayView is bound there.
     */
    public void showBirthdayFields() {
        birthdayView.setVisibility(View.VISIBLE);
    }

    public boolean isBirthdayVisible() {
        return birthdayView.getVisibility() == View.VISIBLE;
    }

    public void populatePrefixSpinner(List<PrefixCountryWrapper> prefixes) {
        // Sorts the caller's list in place with CountryWrapper.ComparatorItalyOnTop before it is
        // given to the adapter.
        Collections.sort(prefixes, new CountryWrapper.ComparatorItalyOnTop());
        prefixSpinner = (Spinner) prefixComponent.getComponent();

        prefixAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, prefixes,
                R.layout.item_generic_spinner_green_arrow);
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prefixSpinner.setAdapter(prefixAdapter);
        // The listener is posted before the selection runnable below, so it is already attached
        // when that selection is made, and later user choices keep spinnerPosition up to date.
        prefixSpinner.post(new Runnable() {
            public void run() {
                prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        LogUtils.logInfo(logTag, "populatesPrefixSpinner(), Runnable - spinnerTypePosition[" + spinnerPosition + "], position[" + position + "])");
                        spinnerPosition = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        });
        // Queued after the listener runnable; passing false to setSelection turns off the
        // selection animation.
        prefixSpinner.post(new Runnable() {
            public void run() {
                // Selects index spinnerPosition + 1, which is 1 on first population since
                // spinnerPosition starts at 0: HeaderSpinner reports positions without its hint row.
                prefixSpinner.setSelection(spinnerPosition + 1, false);
                LogUtils.logInfo(logTag, "populatesPrefixSpinner(), mSpinner.setSelection(spinnerTypePosition[" + spinnerPosition + "])");
            }
        });
    }

    /**
     * Implemented by the host activity: a submit with the number, prefix and optional birth date
     * parts, a tap on the problem link, and a signal that the views are bound.
     */
    public interface Callback {
        void onNumCellSubmit(String prefill, String cell, String prefix, String day, String month, String year);

        void onProblemClicked();

        void onViewReady();
    }
}

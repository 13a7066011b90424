/*
 * Shows a login screen where the user enters a PIN, with a label, an optional user picture and an
 * optional birthday section, and passes the entered values to a host callback. The host is the
 * attached activity or, failing that, the target fragment; the submit and back callbacks receive
 * the request code given at creation. Views are looked up in onViewCreated and wired in
 * onActivityCreated, which runs later. The birthday section stays hidden until the host calls
 * showBirthday, and showWrongPin swaps the help link for the forgotten-PIN link. The PIN must be
 * exactly five characters, which a validator registered on the error view checks.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class LoginPinCheckFragment extends Fragment {

    /**
     * Each key is prefixed with the class name so it stays distinct inside the arguments Bundle.
     */
    public static final String KEY_BUNDLE_BT = "com.velvonia.presentation.fragment.LoginPinCheckFragment.KEY_BUNDLE_BT";
    public static final String KEY_BUNDLE_USER_IMAGE = "com.velvonia.presentation.fragment.LoginPinCheckFragment.KEY_BUNDLE_USER_IMAGE";
    public static final String KEY_BUNDLE_REQUEST_CODE = "com.velvonia.presentation.fragment.LoginPinCheckFragment.KEY_BUNDLE_REQUEST_CODE";

    private ImageView userImageView;
    private TextView btTextView;
    private InputAccessibleResettableView inputView;
    private ErrorView errorView;
    private Button continueButton;
    private View haveProblemView;
    private View backView;
    /**
     * Hidden in onActivityCreated and shown only by showWrongPin.
     */
    private View forgottenPinView;

    private EditText dayField;
    private EditText monthField;
    private EditText yearField;
    /**
     * Holds the three birthday fields; its visibility decides whether birthday values are sent and
     * whether a five-character PIN closes the keyboard.
     */
    private View birthdayLayout;

    /**
     * Set in onAttach, which throws if no host implements the interface.
     */
    private LoginPinCheckFragmentCallback callback;

    /**
     * Read from the arguments in onActivityCreated, 0 if absent, and passed to submitPin and
     * onBack.
     */
    private int requestCode;

    /**
     * Stores the label text, picture Uri and request code in the arguments Bundle so they survive
     * re-creation; a null Uri later skips the image load.
     */
    public static LoginPinCheckFragment newInstance(String bt, Uri userImageUrl, int requestCode){
        LoginPinCheckFragment fragment = new LoginPinCheckFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_BT,bt);
        args.putParcelable(KEY_BUNDLE_USER_IMAGE,userImageUrl);
        args.putInt(KEY_BUNDLE_REQUEST_CODE,requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this no-argument constructor when it re-creates the fragment, so data
     * goes through newInstance.
     */
    public LoginPinCheckFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("LoginPinCheckFragment", "onCreate called");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("LoginPinCheckFragment", "onCreateView called");
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_pin_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("LoginPinCheckFragment", "onViewCreated called");
        backView              = view.findViewById(R.id.back);
        errorView              = (ErrorView) view.findViewById(R.id.error_view);
        userImageView         = (ImageView) view.findViewById(R.id.pin_check_user_image_imageview);
        btTextView          = (TextView) view.findViewById(R.id.pin_check_bt_textview);
        inputView            = (InputAccessibleResettableView) view.findViewById(R.id.pin_check_inputview);
        continueButton        = (Button) view.findViewById(R.id.pin_check_continua_button);
        haveProblemView       = view.findViewById(R.id.pin_check_have_problem_textview);
        forgottenPinView      = view.findViewById(R.id.pin_forgotten_pin_textview);
        //birthday
        birthdayLayout        = view.findViewById(R.id.check_compleanno);
        dayField              = (EditText) view.findViewById(R.id.check_compleanno_giorno);
        // This subclass returns the text unchanged, so characters in the birthday fields show as
        // typed instead of being masked.
        dayField.setTransformationMethod(new PasswordTransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });
        monthField              = (EditText) view.findViewById(R.id.check_compleanno_mese);
        monthField.setTransformationMethod(new PasswordTransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });
        // Uses the same pass-through transformation as the day and month fields.
        yearField              = (EditText) view.findViewById(R.id.check_compleanno_anno);
        yearField.setTransformationMethod(new PasswordTransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }
        });
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after a 500 ms delay instead of right away. Focus is requested before showSoftInput
        // because the keyboard is shown for the focused view.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputView.requestFocus();
                imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    /**
     * Hides the keyboard, runs the activity's back handling, and then reports onBack with this
     * request code.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getActivity().onBackPressed();
            callback.onBack(requestCode);
        }
    };

    private View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Runs the error view's validation, which includes the pinValidator added in
            // onActivityCreated; nothing is sent when it fails.
            if(errorView.validate(true)){
                String bdGiorno = null;
                String bdMese = null;
                String bdAnno = null;
                // The birthday parts stay null unless the section is visible. For example, with
                // the section hidden and PIN "12345", the host gets ("12345", null, null, null).
                if(isBirthdayVisible()){
                    bdGiorno = dayField.getText().toString();
                    bdMese = monthField.getText().toString();
                    bdAnno = yearField.getText().toString();
                }
                // The birthday strings are passed exactly as typed; only the PIN goes through
                // pinValidator here.
                callback.submitPin(requestCode, inputView.getText().toString(),
                        bdGiorno, bdMese, bdAnno);
            }
        }
    };

    private View.OnClickListener haveProblemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The help and forgotten-PIN listeners both check for a missing callback before
            // calling it.
            if(callback!=null){
                callback.onHaveProblem();
            }
        }
    };

    private View.OnClickListener forgottenPinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(callback!=null){
                callback.onForgottenPin();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidUtils.addSecureFlag(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtils.clearSecureFlag(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestCode = getArguments().getInt(KEY_BUNDLE_REQUEST_CODE, 0);
        Uri userImageUrl = getArguments().getParcelable(KEY_BUNDLE_USER_IMAGE);
        if(userImageUrl != null && !userImageUrl.equals(Uri.EMPTY)) {
            Picasso.with(getActivity())
                    .load(userImageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CropTransformation(userImageUrl))
                    .into(userImageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    userImageView.setImageResource(R.drawable.icon_avatar_big);
                }
            });
        }
        String bt = getArguments().getString(KEY_BUNDLE_BT, "");
        btTextView.setText(bt);

        backView.setOnClickListener(backListener);
        continueButton.setOnClickListener(continueListener);
        haveProblemView.setOnClickListener(haveProblemListener);
        forgottenPinView.setOnClickListener(forgottenPinListener);
        // The forgotten-PIN link starts hidden; showWrongPin reveals it and hides the help link.
        forgottenPinView.setVisibility(View.GONE);        

        // pinValidator is a field initialised at construction, so it already exists here even
        // though it is declared further down.
        errorView.addValidable(pinValidator);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At five characters the PIN is complete and the keyboard closes, unless the
                // birthday section is visible and still needs input.
                if (s.toString().length() == 5 && !isBirthdayVisible()) {
                    imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                }
            }
        });
        // Done is the default action; showBirthday switches it to Next.
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        dayField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two characters complete the day, so focus moves on to the month field.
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
                // Two characters complete the month, so focus moves on to the year field.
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
                // Four characters complete the year, so the keyboard is hidden.
                if (s.toString().length() == 4) {
                    imm.hideSoftInputFromWindow(yearField.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Empty text sets the missing-field message, any length other than five sets the wrong-format
     * message, and only exactly five characters passes. The result is also passed to the input
     * view. For example, "" fails as missing, "123" fails as wrong format, and "12345" passes
     * without changing the stored message id.
     */
    private Validable pinValidator = new AbstractBaseValidable() {
        // Resource id of the last failure message; it is kept between calls and read by
        // getValidationMessage.
        private int messageResId;

        @Override
        public boolean validate(boolean showMessage) {
            boolean isEmpty = inputView.getText().toString().isEmpty();
            // The length is checked only when there is text, so an empty field reports the
            // missing-field message rather than the format one.
            boolean isOfRightLenght = !isEmpty && inputView.getText().toString().length() == 5;
            if(isEmpty) {
                messageResId = R.string.entra_fragment_missing_field;
            }
            else if(!isOfRightLenght) {
                messageResId = R.string.entra_fragment_wrong_format;
            }
            boolean isValid = isOfRightLenght;
            inputView.setValid(isValid);
            return isValid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            // Returns the message chosen by the most recent failing validate call.
            return resources.getString(messageResId);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is checked before the target fragment; if neither implements the callback,
        // attachment fails with ClassCastException.
        if (context instanceof LoginPinCheckFragmentCallback) {
            callback = (LoginPinCheckFragmentCallback) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof LoginPinCheckFragmentCallback) {
            callback = (LoginPinCheckFragmentCallback) getTargetFragment();
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement LoginPinCheckFragmentCallback");
        }
    }

    /**
     * The day, month and year arguments of submitPin are null when the birthday section was hidden
     * at submit time.
     */
    public interface LoginPinCheckFragmentCallback {

        void submitPin(int requestCode, String pin, String day, String month, String year);
        void onBack(int requestCode);
        void onHaveProblem();
        void onForgottenPin();
    }

    /**
     * Needs onViewCreated to have run, since birthdayLayout and inputView are set there. Switching
     * the IME action to Next makes the keyboard offer a move forward instead of Done.
     */
    public void showBirthday(){
        birthdayLayout.setVisibility(View.VISIBLE);
        inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    public boolean isBirthdayVisible(){
        return birthdayLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * Shows the message on the error view and swaps the help link for the forgotten-PIN link; like
     * showBirthday, it needs the views to be set.
     */
    public void showWrongPin(String pinErrorMessage){
        errorView.showError(pinErrorMessage);
        haveProblemView.setVisibility(View.GONE);
        forgottenPinView.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a login screen where the user types a one-time code. It reads a code id, user name,
 * optional picture, request code and an SMS-or-email flag from its arguments, shows a description
 * and avatar, and hands the typed code to a host callback. The host is the attached activity or
 * the target fragment, and each callback receives the request code given at creation. onCreate
 * builds the validator chain, onViewCreated looks up the views, and onActivityCreated runs after
 * both to fill the views and wire the listeners, so those steps must keep that order. Input is
 * limited to six digits, and the secure flag is set only while the fragment is resumed.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.OnlyNumberValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class LoginOtsCheckFragment extends Fragment implements BusNetworkListener.OnFailureEventHandler {

    /**
     * Each key is prefixed with the full class name so it stays distinct from other entries in the
     * same Bundle.
     */
    public static final String KEY_BUNDLE_USER_NAME = "com.velvonia.presentation.fragment.LoginOtsCheckFragment.KEY_BUNDLE_USER_NAME";
    public static final String KEY_BUNDLE_USER_IMAGE = "com.velvonia.presentation.fragment.LoginOtsCheckFragment.KEY_BUNDLE_USER_IMAGE";
    public static final String KEY_BUNDLE_REQUEST_CODE = "com.velvonia.presentation.fragment.LoginOtsCheckFragment.KEY_BUNDLE_REQUEST_CODE";
    public static final String KEY_BUNDLE_CODE_ID = "com.velvonia.presentation.fragment.LoginOtsCheckFragment.KEY_BUNDLE_CODE_ID";
    public static final String KEY_BUNDLE_IS_EMAIL = "com.velvonia.presentation.fragment.LoginOtsCheckFragment.KEY_BUNDLE_IS_EMAIL";

    private ImageView userImageView;
    private TextView userNameView;
    private TextView descriptionView;
    private InputAccessibleResettableView codeInputView;
    private ErrorView errorView;
    private Button continueButton;
    private View backView;
    private Button sendNewButton;

    /**
     * Filled in onCreate and handed to the code input in onActivityCreated; it is built once per
     * fragment instance.
     */
    private Validators.AndChainValidator validator = new Validators.AndChainValidator();

    /**
     * Host that receives the submit, abort and resend events; set in onAttach, which throws if
     * neither the activity nor the target fragment implements the interface.
     */
    private LoginOtsCheckFragmentCallback callback;

    /**
     * Read from the arguments in onActivityCreated, 0 when not supplied, and passed unchanged to
     * every callback method.
     */
    private int requestCode;
    /**
     * Code id shown in the description; set in onActivityCreated and in the SMS branch of
     * updateCode.
     */
    private String codeId;

    /**
     * The shorter overloads fill in defaults: no image (null), request code 0, and SMS wording
     * (isEmail false).
     */
    public static LoginOtsCheckFragment newInstance(String codeId, String userName) {
        return newInstance(codeId, userName, null, 0, false);
    }

    public static LoginOtsCheckFragment newInstance(String codeId, String userName, boolean isEmail) {
        return newInstance(codeId, userName, null, 0, isEmail);
    }

    public static LoginOtsCheckFragment newInstance(String codeId, String userName, Uri userImage, int requestCode){
        return newInstance(codeId, userName, userImage, requestCode, false);
    }

    /**
     * Every value goes into the arguments Bundle rather than into fields, so the framework
     * restores it when it re-creates the fragment. A null userImage is stored as is and later
     * skips the image load.
     */
    public static LoginOtsCheckFragment newInstance(String codeId, String userName, Uri userImage, int requestCode, boolean isEmail){
        LoginOtsCheckFragment fragment = new LoginOtsCheckFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_CODE_ID,codeId);
        args.putString(KEY_BUNDLE_USER_NAME,userName);
        args.putParcelable(KEY_BUNDLE_USER_IMAGE,userImage);
        args.putInt(KEY_BUNDLE_REQUEST_CODE,requestCode);
        args.putBoolean(KEY_BUNDLE_IS_EMAIL, isEmail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment, so data must
     * be passed through newInstance instead.
     */
    public LoginOtsCheckFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("LoginOtsCheckFragment", "onCreate called");


        validator.add(new NoEmptyFieldValidator());

        // getString needs the fragment to be attached, which holds in onCreate; a field
        // initializer would run before attach. The chain order is non-empty, then the range check
        // with its invalid-code message, then digits only.
        validator.add(new RangeValidator(getString(R.string.invalid_ots_code), 6, 7));

        validator.add(new OnlyNumberValidator());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("LoginOtsCheckFragment", "onCreateView called");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_ots_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("LoginOtsCheckFragment", "onViewCreated called");
        // Only looks up views here; text, listeners and filters are set in onActivityCreated,
        // which runs afterwards, so these fields must be filled first.
        backView              = view.findViewById(R.id.back);
        errorView              = (ErrorView) view.findViewById(R.id.error_view);
        userImageView         = (ImageView) view.findViewById(R.id.login_ots_check_user_image_imageview);
        descriptionView          = (TextView) view.findViewById(R.id.login_ots_check_description_textview);
        userNameView          = (TextView) view.findViewById(R.id.login_ots_check_user_name_textview);
        codeInputView            = (InputAccessibleResettableView) view.findViewById(R.id.login_ots_check_inputview);
        continueButton        = (Button) view.findViewById(R.id.login_ots_check_continua_button);
        sendNewButton        = (Button) view.findViewById(R.id.login_ots_check_send_new_textview);
    }


    /**
     * Hides the keyboard before leaving, runs the activity's back handling, and then reports the
     * abort to the host with this request code.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getActivity().onBackPressed();
            callback.onLoginOtsAbort(requestCode);
        }
    };

    private View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The code is submitted only when errorView.validate returns true; otherwise nothing
            // reaches the host.
            if(errorView.validate(true)) {
                // Sends the raw text; the input filters already limit it to at most six digits.
                callback.submitCode(requestCode, codeInputView.getText().toString());
            }
        }
    };

    private View.OnClickListener sendNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes only the request code; it does not validate the input or hide the keyboard.
            callback.onSendNewCode(requestCode);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The secure flag is added on resume and removed on pause, so it applies only while this
        // screen is in the foreground.
        AndroidUtils.addSecureFlag(getActivity());
    };

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtils.clearSecureFlag(getActivity());
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the arguments set by newInstance.
        requestCode = getArguments().getInt(KEY_BUNDLE_REQUEST_CODE, 0);
        Uri userImage = getArguments().getParcelable(KEY_BUNDLE_USER_IMAGE);
        // A null Uri or Uri.EMPTY skips the load and keeps whatever image the layout defines.
        if(userImage != null && !userImage.equals(Uri.EMPTY)) {
            // NO_CACHE and NO_STORE stop Picasso from reading or writing its memory cache, so the
            // picture is loaded fresh each time. On error it falls back to the big default avatar.
            Picasso.with(getActivity())
                    .load(userImage)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CropTransformation(userImage))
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

        // Falls back to an empty string if no code id was stored.
        String codeId = getArguments().getString(KEY_BUNDLE_CODE_ID, "");
        if(getArguments().getBoolean(KEY_BUNDLE_IS_EMAIL, false)) {
            // The string resource is a format pattern and the code id is its argument. Then the
            // first "Mail" in the result is made bold. For example, for "Enter the Mail code 42",
            // indexOf gives 10 and the span covers 10 to 14.
            String descriptionEmailString = String.format(getText(R.string.insert_ots_code_email).toString(), codeId);
            SpannableString spannableString = SpannableString.valueOf(descriptionEmailString);
            int beginning = descriptionEmailString.indexOf("Mail");
            int end = beginning + "Mail".length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), beginning, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            descriptionView.setText(spannableString);
        }
        else {
            // Same as the email branch, but it bolds the first "SMS". For example, "Code sent by
            // SMS" gives indexOf 13 and a span from 13 to 16.
            String descriptionSmsString = String.format(getText(R.string.insert_ots_code).toString(), codeId);
            SpannableString spannableString = SpannableString.valueOf(descriptionSmsString);
            int beginning = descriptionSmsString.indexOf("SMS");
            int end = beginning + "SMS".length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), beginning, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            descriptionView.setText(spannableString);
        }
        this.codeId = codeId;
        String name = getArguments().getString(KEY_BUNDLE_USER_NAME, "");
        userNameView.setText(name);

        // Listeners can be attached here because onViewCreated has already filled the view fields.
        backView.setOnClickListener(backListener);
        continueButton.setOnClickListener(continueListener);
        sendNewButton.setOnClickListener(sendNewListener);
        codeInputView.setValidator(validator);
        errorView.refresh();

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        codeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // LengthFilter caps the text at six characters, so reaching six means the code is
                // complete and the keyboard is hidden; shorter text leaves the keyboard open.
                if (s.toString().length() == 6) {
                    imm.hideSoftInputFromWindow(codeInputView.getWindowToken(), 0);
                }
            }
        });
        // Focus is requested first, and the keyboard toggle is posted so it runs after the current
        // work on the UI thread has finished.
        codeInputView.requestFocus();
        codeInputView.post(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The keyboard shows a Done action for this input.
        codeInputView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Returning null keeps the inserted text unchanged, and returning an empty string drops
        // it. For example, pasting "12a4" inserts nothing, while "124" is accepted.
        InputFilter digitFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Loop through the actually inserted characters
                for (int i = start; i < end; i++) {
                    // Reject the whole input at the first non-digit
                    if (! Character.isDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // Filters run in array order, so the digit check comes first; LengthFilter(6) then trims
        // what remains, so the field never holds more than six characters.
        codeInputView.setFilters(new InputFilter[]{digitFilter, new InputFilter.LengthFilter(6)});
    }

    /**
     * The activity is checked before the target fragment, so an implementing activity takes
     * priority; if neither qualifies, the exception stops the attachment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginOtsCheckFragmentCallback) {
            callback = (LoginOtsCheckFragmentCallback) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof LoginOtsCheckFragmentCallback) {
            callback = (LoginOtsCheckFragmentCallback) getTargetFragment();
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement LoginOtsCheckFragmentCallback");
        }
    }

    /**
     * Each method receives the request code given to newInstance, which lets the host tell several
     * such screens apart.
     */
    public interface LoginOtsCheckFragmentCallback {
        void submitCode(int requestCode, String code);
        void onLoginOtsAbort(int requestCode);
        void onSendNewCode(int requestCode);
    }

    /**
     * Loading, reload and service-unavailable events do nothing here; only onConnectionError
     * reacts.
     */
    @Override
    public void stopLoading(boolean showResult) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onConnectionError() {
        // Shows the app-blocking dialog through the activity's support fragment manager, so it
        // needs the fragment to be attached.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onServiceUnavailable() {

    }

    /**
     * Uses the SMS wording.
     */
    public void updateCode(String codeId) {
        updateCode(codeId, false);
    }

    /**
     * Writes the new values into the arguments so a re-created fragment shows them, then rewrites
     * the description. Unlike onActivityCreated, it sets plain text with no bold span. It needs
     * descriptionView, which exists only after onViewCreated.
     */
    public void updateCode(String codeId, boolean isEmail) {
        if(getArguments() != null) {
            getArguments().putString(KEY_BUNDLE_CODE_ID, codeId);
            getArguments().putBoolean(KEY_BUNDLE_IS_EMAIL, isEmail);
        }
        if(isEmail) {
            String descriptionString = String.format(getText(R.string.insert_ots_code_email).toString(), codeId);
            descriptionView.setText(descriptionString);
        } else {
            String descriptionString = String.format(getText(R.string.insert_ots_code).toString(), codeId);
            descriptionView.setText(descriptionString);
            this.codeId = codeId;
        }
    }
}

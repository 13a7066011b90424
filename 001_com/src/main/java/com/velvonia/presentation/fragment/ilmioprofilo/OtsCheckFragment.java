/*
 * Shows a screen where the user types a code and then confirms, cancels or asks for a new code,
 * and reports each choice to a callback along with the request code the screen was built with.
 * Arguments carry the description, an optional SMS text, the toolbar title and the request code.
 * Views are bound in onViewCreated, and onActivityCreated then reads the arguments and wires the
 * toolbar, the text and the validator. onAttach resolves the callback: the host activity if it
 * implements OtsCheckFragmentCallback, else the target fragment set by the factory methods, else a
 * ClassCastException. The only local check is that the code is not empty.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class OtsCheckFragment extends Fragment {

    /**
     * Resolved in onAttach and never null afterwards, since onAttach throws when no callback is
     * found; every click listener calls it.
     */
    private OtsCheckFragmentCallback callback;

    private Toolbar toolbar;

    private Button sendNewButton;
    private InputView codeInput;
    private ErrorView errorView;

    private TextView insertCodeView;

    private TextView descriptionView;

    /**
     * Read from the arguments in onActivityCreated, defaulting to 0, and passed back unchanged in
     * every callback so one receiver can tell several check screens apart.
     */
    private int requestCode;

    /**
     * Holds a single NoEmptyFieldValidator, added in onCreate and set on the code input in
     * onActivityCreated.
     */
    private Validators.AndChainValidator codeValidator = new Validators.AndChainValidator();

    /**
     * Argument bundle keys shared by the factory methods and by the lifecycle code that reads them
     * back.
     */
    private static final String KEY_BUNDLE_MESSAGE = "com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_MESSAGE";
    private static final String KEY_BUNDLE_SMS_MESSAGE = "com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_SMS_MESSAGE";
    private static final String KEY_BUNDLE_TOOLBAR_TITLE = "com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE";
    private static final String KEY_BUNDLE_REQUEST_CODE = "com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_REQUEST_CODE";

    public static final String TAG = OtsCheckFragment.class.getSimpleName();


    /**
     * Implemented by the host activity or by the calling fragment; each method receives the
     * request code the fragment was built with.
     */
    public interface OtsCheckFragmentCallback {

        // Called when the user confirmed the inserted code and it passed validation
        void onCodeConfirmed(int requestCode, String code);

        // Called when the user clicked on the "cancel" toolbar button
        void onCancelled(int requestCode);

        /**
         * Called when the user taps the send-new button; no validation runs before it.
         */
        void onResendRequested(int requestCode);
    }

    /**
     * Create a new instance of the fragment with the given parameter.
     * WARNING: if the fragment you are creating this one from implements the {@link OtsCheckFragmentCallback}
     * and the activity does not, the creator will be treated as the callback for this fragment.
     *
     * @param callingFragment the calling fragment
     * @param message         the description message shown to the user
     * @param toolbarTitle    the choose title to use for the customized check fragment
     * @return the created fragment
     */
    public static OtsCheckFragment newInstance(final Fragment callingFragment,
                                               final String message,
                                               final String toolbarTitle,
                                               final int requestCode) {

        // The calling fragment becomes the target fragment, which onAttach falls back to as the
        // callback; the 0 passed there is the target request code and is separate from the
        // requestCode argument. No SMS text is stored, so the insert-code label later gets null.
        OtsCheckFragment checkFragment = new OtsCheckFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_MESSAGE, message);
        args.putString(KEY_BUNDLE_TOOLBAR_TITLE, toolbarTitle);
        args.putInt(KEY_BUNDLE_REQUEST_CODE, requestCode);
        checkFragment.setArguments(args);
        checkFragment.setTargetFragment(callingFragment, 0);
        return checkFragment;
    }

    public static OtsCheckFragment newInstanceWithSms(final Fragment callingFragment,
                                               final String message,
                                               final String toolbarTitle,
                                               final int requestCode,
                                               final String smsMessage) {

        // Same as newInstance, but the insert-code label text is also stored under the SMS key.
        OtsCheckFragment checkFragment = new OtsCheckFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_MESSAGE, message);
        args.putString(KEY_BUNDLE_SMS_MESSAGE, smsMessage);
        args.putString(KEY_BUNDLE_TOOLBAR_TITLE, toolbarTitle);
        args.putInt(KEY_BUNDLE_REQUEST_CODE, requestCode);
        checkFragment.setArguments(args);
        checkFragment.setTargetFragment(callingFragment, 0);
        return checkFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate, which runs once per fragment instance, so the chain holds this one
        // rule.
        codeValidator.add(new NoEmptyFieldValidator());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ots_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        descriptionView = (TextView) view.findViewById(R.id.ots_check_description_textview);
        codeInput = (InputView) view.findViewById(R.id.ots_check_inputview);
        sendNewButton = (Button) view.findViewById(R.id.ots_check_send_new_textview);
        insertCodeView = (TextView) view.findViewById(R.id.ots_insert_code_textview);
        // The title is announced for accessibility as soon as the views are bound; setupToolbar
        // reads the same argument for the toolbar title.
        final String toolbarTitle = getArguments().getString(KEY_BUNDLE_TOOLBAR_TITLE);
        AccessibilityUtils.announce(getActivity(), toolbarTitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments are read here, after onViewCreated, so the text views exist when they are
        // filled.
        requestCode = getArguments().getInt(KEY_BUNDLE_REQUEST_CODE, 0);
        setupToolbar();
        // The description defaults to an empty string when none was stored, while the SMS text has
        // no default and is null for fragments built by newInstance.
        final String message = getArguments().getString(KEY_BUNDLE_MESSAGE, "");
        final String smsMessage = getArguments().getString(KEY_BUNDLE_SMS_MESSAGE);
        descriptionView.setText(message);
        insertCodeView.setText(smsMessage);
        sendNewButton.setOnClickListener(resendClickListener);
        codeInput.setValidator(codeValidator);
        // Refreshes the error view after the validator has been set on the input.
        errorView.refresh();
    }

    /**
     * Both this and clearErrors work on the error view, so they can only be used after
     * onViewCreated.
     */
    public void showNetworkError(final ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }

    public void clearErrors() {
        errorView.clearErrors();
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The soft keyboard is hidden, using the tapped view's window token, before control
            // passes to the callback.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            callback.onCancelled(requestCode);
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The code is passed on only if errorView.validate succeeds; the one validator set on
            // the input here rejects an empty code.
            if (errorView.validate(true)) {
                // Validation when user press ok
                callback.onCodeConfirmed(requestCode, codeInput.getText().toString());
            }
        }
    };

    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The resend request goes straight to the callback, and the entered code is left
            // untouched.
            callback.onResendRequested(requestCode);
        }
    };

    protected void setupToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.continua_lower_case);
        // The title comes from the arguments, so the same layout can serve different checks.
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(getArguments().getString(KEY_BUNDLE_TOOLBAR_TITLE));

        // The listeners are fields, so they read callback and requestCode when tapped, and both
        // are set by then.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(confirmClickListener);
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(cancelClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is checked first, so a host activity that implements the callback wins over
        // the calling fragment, as the factory javadoc warns.
        if (context instanceof OtsCheckFragmentCallback) {
            // If the parent is an activity, then it's taken granted that it should implement the callback directly
            callback = (OtsCheckFragmentCallback) context;
        }
        else if (null != getTargetFragment() && getTargetFragment() instanceof OtsCheckFragmentCallback) {
            // The target fragment is the real callback to the fragment the user interacts with
            callback = (OtsCheckFragmentCallback) getTargetFragment();
        }
        else {
            // No callback, the developer should be warned about it
            throw new ClassCastException("Calling Activity or Fragment must implement CheckFragmentCallback");
        }
    }

    public void setDescription(final String text) {
        // Replaces the description set from the arguments; descriptionView is bound in
        // onViewCreated, so calling this earlier throws a NullPointerException.
        descriptionView.setText(text);
    }
}

/*
 * Asks the user to enter a confirmation code and hands the result back through
 * PrelievoCardlessOtsCheckFragmentCallback. newInstance packs the texts and a request code into
 * the arguments and sets the caller as the target fragment; onAttach then takes the callback from
 * the host activity or from that target. Views are bound in onViewCreated and filled in
 * onActivityCreated, where the description gets its amount and ATM address in bold. The continue,
 * cancel and send-new controls each report the stored request code, and continue does so only
 * after validation passes.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class PrelievoCardlessOtsCheckFragment extends Fragment {

    public static final String TAG = PrelievoCardlessOtsCheckFragment.class.getSimpleName();

    /**
     * Resolved in onAttach and called by every click listener. A host that implements neither
     * route fails when attaching rather than at the first click.
     */
    private PrelievoCardlessOtsCheckFragmentCallback check_fragment_callback;

    private Toolbar toolbar;
    private TextView descriptionView;
    private TextView prosegueView;
    private InputView codeInput;
    private Button sendNewButton;
    private TextView insertCodeView;
    /**
     * Read from the arguments in onActivityCreated, with a default of 0, and passed back unchanged
     * with every callback.
     */
    private int requestCode;
    private ErrorView errorView;

    /**
     * A single AND-chain validator. onCreate adds the non-empty check to it, and onActivityCreated
     * attaches it to the code input.
     */
    private Validators.AndChainValidator validator = new Validators.AndChainValidator();

    /**
     * The caller becomes the target fragment with request code 0, while the requestCode parameter
     * is stored separately in the bundle. formato is later shown in prosegueView and smsMessage in
     * insertCodeView.
     */
    public static PrelievoCardlessOtsCheckFragment newInstance(Fragment fragmentListener, String importo, String indirizzo,
                                                               String formato, String toolbarTitle, int requestCode, String smsMessage) {
        PrelievoCardlessOtsCheckFragment fragment = new PrelievoCardlessOtsCheckFragment();
        Bundle args = new Bundle();
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_IMPORTO", importo);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_INDIRIZZO_ATM", indirizzo);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_PROSEGUI", formato);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_SMS_MESSAGE", smsMessage);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE", toolbarTitle);
        args.putInt("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_REQUEST_CODE", requestCode);
        fragment.setArguments(args);
        fragment.setTargetFragment(fragmentListener, 0);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator.add(new NoEmptyFieldValidator());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ots_check_prelievo_cardless, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        descriptionView = (TextView) view.findViewById(R.id.ots_check_description_textview);
        prosegueView = (TextView) view.findViewById(R.id.ots_prosegui_textview);
        codeInput = (InputView)view.findViewById(R.id.ots_check_inputview);
        sendNewButton = (Button) view.findViewById(R.id.ots_check_send_new_textview);
        insertCodeView = (TextView) view.findViewById(R.id.ots_insert_code_textview);
        // The toolbar title from the arguments is announced for accessibility as soon as the views
        // are bound.
        String accessibilityText = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE");
        AccessibilityUtils.announce(getActivity(), accessibilityText);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupToolbar needs the toolbar bound in onViewCreated, which has already run by this
        // point.
        requestCode = getArguments().getInt("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_REQUEST_CODE", 0);
        setupToolbar();

        // A missing text argument defaults to an empty string, which keeps the format and indexOf
        // calls below free of null.
        String prosegui = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_PROSEGUI", "");
        String importo = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_IMPORTO", "");
        String indirizzo = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_INDIRIZZO_ATM", "");
        String descriptionFormat = getString(R.string.description_ots_check_prelievo_cardless);

        String smsMessage = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_SMS_MESSAGE", "");

        prosegueView.setText(prosegui);
        // The format string receives the amount first and the address second.
        String description = String.format(descriptionFormat, importo, indirizzo);
        SpannableString content = SpannableString.valueOf(description);

        String importoFormatted = importo + " €";

        // The formatted description must contain the amount followed by " €", otherwise indexOf
        // returns -1 and setSpan gets an invalid range. With importo "50", "50 €" has length 4 and
        // the bold span covers those 4 characters from its start.
        int startIndex = description.indexOf(importoFormatted);
        content.setSpan(
                new StyleSpan(Typeface.BOLD),
                startIndex,
                importoFormatted.length() + startIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        // The address is bolded at its first match in the same way: "Via Roma 1" found at index 20
        // gives a span from 20 to 30. An empty address, the default, matches at 0 and yields an
        // empty span.
        int startIndex2 = description.indexOf(indirizzo);
        content.setSpan(
                new StyleSpan(Typeface.BOLD),
                startIndex2,
                indirizzo.length() + startIndex2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        descriptionView.setText(content);
        insertCodeView.setText(smsMessage);
        sendNewButton.setOnClickListener(sendNewClickListener);
        codeInput.setValidator(validator);

        errorView.refresh();
    }

    protected void setupToolbar() {
        // Both buttons are forced visible and relabelled as cancel and continue, the title comes
        // from the arguments, and the click listeners are attached last.
        this.toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        this.toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        TextView.class.cast(this.toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(this.toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.continua_lower_case);

        String title = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE");
        TextView.class.cast(this.toolbar.findViewById(R.id.toolbar_title)).setText(title);

        this.toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(confirmClickListener);
        this.toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(cancelClickListener);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity takes precedence over the target fragment. If neither implements the
        // callback, a ClassCastException is thrown, so the fragment cannot attach without a
        // callback.
        if (context instanceof PrelievoCardlessOtsCheckFragmentCallback) {
            check_fragment_callback = (PrelievoCardlessOtsCheckFragmentCallback) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof PrelievoCardlessOtsCheckFragmentCallback) {
            check_fragment_callback = (PrelievoCardlessOtsCheckFragmentCallback) getTargetFragment();
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement CheckFragmentCallback");
        }
    }

    /**
     * Cancel and confirm both hide the soft keyboard, using the clicked view's window token,
     * before calling back.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            check_fragment_callback.onCancelled(requestCode);
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The entered code is reported only when errorView.validate(true) returns true;
            // otherwise no callback is made.
            if (errorView.validate(true)) {
                check_fragment_callback.onCodeConfirmed(requestCode,codeInput.getText().toString());
            }
        }
    };

    /**
     * Requesting a new code leaves the keyboard as it is and reports only the request code.
     */
    private View.OnClickListener sendNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            check_fragment_callback.onSendNewRequested(requestCode);
        }
    };

    /**
     * Callback for PrelievoCardlessOtsCheckFragment
     */
    public interface PrelievoCardlessOtsCheckFragmentCallback {

        /**
         * Called when user asks to cancel
         */
        void onCancelled(int requestCode);

        /**
         * Called when confirm code is inserted
         */
        void onCodeConfirmed(int requestCode, String confirmCode);

        /**
         * Called when asks for new code to be sent
         */
        void onSendNewRequested(int requestCode);
    }
}

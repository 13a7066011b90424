package com.velvonia.presentation.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;

/**
 * Reuses the device selector layout. The replaceDevice button acts as the SMS option and addDevice
 * as the email option.
 */
public class AccessSmartSelectorOtsFragment extends Fragment {

    private String userName;
    private String smsNumber;
    private String emailAddress;
    private Callback callback;
    private View rootView;
    private RadioGroup baseCaseGroup;
    private RadioButton smsRadioButton;
    private RadioButton emailRadioButton;
    private String selectedMethod;

    public static AccessSmartSelectorOtsFragment newInstance(final String userName,
                                                             final String smsNumber,
                                                             final String emailAddress
                                                             ) {
        AccessSmartSelectorOtsFragment out = new AccessSmartSelectorOtsFragment();
        final Bundle args = new Bundle();
        args.putString("USER_NAME_ARG", userName);
        args.putString("SMS_NUMBER_ARG", smsNumber);
        args.putString("EMAIL_ADDRESS_ARG", emailAddress);
        out.setArguments(args);

        return out;
    }

    /**
     * Interface to be implement by the {@link android.app.Activity Activites} hosting the current {@link Fragment}.
     */
    public interface Callback {
        void onMethodSelected(@NonNull final String selectedMethod);
    }

    /**
     * Keeps the hosting context as the {@link Callback}.
     *
     * @param context {@link Context}
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback.
        callback = (Callback) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            userName = args.getString("USER_NAME_ARG");
            smsNumber = args.getString("SMS_NUMBER_ARG");
            emailAddress = args.getString("EMAIL_ADDRESS_ARG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_smart_selector, container, false);
    }

    /**
     * Sets up the views of the fragment.
     *
     * @param view               {@link View}
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned first; every setup method below reads rootView.
        rootView = view;

        setupBackButton();

        setupSubtitle();

        //doppio livello alternatives
        setupRadioButtons();

        setupContinueButton();
    }

    /**
     * Set the back button
     */
    private void setupBackButton() {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Set the continue button
     */
    private void setupContinueButton() {
        final Button submitBtn = (Button) rootView.findViewById(R.id.btn_smart_access_selector_continua);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends whatever method was last recorded. Without a click this follows the checked
                // radio button.
                if (callback != null) callback.onMethodSelected(selectedMethod);
            }
        });
    }

    /**
     * Sets up the initial setup and the click listener of the radio buttons.
     */
    private void setupRadioButtons() {
        baseCaseGroup = (RadioGroup) rootView.findViewById(R.id.radioBaseCase);
        baseCaseGroup.setVisibility(View.VISIBLE);

        final OnRadioSelectedListener listener = new OnRadioSelectedListener();

        smsRadioButton = (RadioButton) rootView.findViewById(R.id.replaceDevice);
        smsRadioButton.setText(formatString(R.string.sms_to_radio_text, smsNumber));
        smsRadioButton.setOnClickListener(listener);

        emailRadioButton = (RadioButton) rootView.findViewById(R.id.addDevice);
        emailRadioButton.setText(formatString(R.string.mail_to_radio_text, emailAddress));
        emailRadioButton.setOnClickListener(listener);

        // use sms as default value
        selectedMethod = "SMS";
        smsRadioButton.setChecked(true);

        ((RadioGroup) rootView.findViewById(R.id.radioReplaceAllCase))
                .setVisibility(View.GONE);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // keep the selected method in line with the restored radio state
        if (emailRadioButton != null) {
            selectedMethod = emailRadioButton.isChecked() ? "EMAIL" : "SMS";
        }
    }

    /**
     * Helper method to format what we want in the radio button text
     *
     * @param stringId   Id of the string to format
     * @param parameters Parameters to be formatted inside the string
     * @return The formatted string with the parameters
     */
    private String formatString(final int stringId, final String parameters) {
        // Uses the default locale. A null number or address is not filtered here; if the resource
        // uses %s, it shows up as the text null.
        return String.format(getString(stringId), parameters);
    }

    /**
     * On Radio Selected Listener
     */
    private class OnRadioSelectedListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // A click on a radio button leaves it checked, so the checked test only guards against
            // an unchecked state.
            final boolean checked = ((RadioButton) view).isChecked();
            switch (view.getId()) {
                case R.id.replaceDevice:
                    if (checked) {
                        selectedMethod = "SMS";
                    }
                    break;
                case R.id.addDevice:
                    if (checked) {
                        selectedMethod = "EMAIL";
                    }
                    break;
            }
        }
    }

    private void setupSubtitle() {
        ((TextView) rootView.findViewById(R.id.selector_name_textview))
                .setText(StringUtils.capitalizeWords(userName));

        final TextView subtitleTextView = (TextView) rootView.findViewById(R.id.selector_subtitle_textview);
        // get the word to be highlighted
        final String securityCode = getString(R.string.security_code_text);
        final String subtitle = String.format(getString(R.string.smart_access_selector_ots_subtitle), securityCode);
        // Only the first occurrence is bolded. For example, if the code text is six characters
        // long and starts at index 10, the span covers 10 up to 16. If the translated subtitle
        // lacks the code text, indexOf gives -1 and setSpan throws.
        final int desiredTextPosition = subtitle.indexOf(securityCode);

        // set up the span so we can apply bold to a specific word
        final SpannableString spanStr = new SpannableString(subtitle);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), desiredTextPosition,
                desiredTextPosition + securityCode.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleTextView.setText(spanStr);
    }
}

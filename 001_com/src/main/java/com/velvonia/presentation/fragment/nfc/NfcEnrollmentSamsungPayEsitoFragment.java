/*
 * Shows the outcome of a Samsung Pay enrollment. newInstance stores a mode string and the card in
 * the arguments, onCreate reads them back, and onViewCreated binds the toolbar, message, icon and
 * card image for that mode. The negative modes also show branch phone numbers in bold green. The
 * confirm button finishes the whole activity, and the back callback from NfcBaseActivity is
 * implemented with an empty body.
 */
package com.velvonia.presentation.fragment.nfc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.views.utils.NfcUtils;

public class NfcEnrollmentSamsungPayEsitoFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    private static final String logTag = NfcEnrollmentSamsungPayEsitoFragment.class.getSimpleName();

    /**
     * Read from "SPAY_MODE_ESITO"; bindResultView switches on it, so it must be non-null, and a
     * value outside the five cases leaves the layout as inflated.
     */
    private String esitoMode;
    /**
     * May be null; bindResultView then falls back to a blank product name.
     */
    private UserCard userCard;

    public static NfcEnrollmentSamsungPayEsitoFragment newInstance(String esitoMode, UserCard userCard) {
        NfcEnrollmentSamsungPayEsitoFragment fragment = new NfcEnrollmentSamsungPayEsitoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("SPAY_MODE_ESITO", esitoMode);
        arguments.putParcelable("SPAY_USER_CARD_EXTRA", userCard);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            esitoMode = getArguments().getString("SPAY_MODE_ESITO");
            LogUtils.logInfo(logTag, "SamsungPay esito mode: " + esitoMode);
            userCard = getArguments().getParcelable("SPAY_USER_CARD_EXTRA");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nfc_enrollment_samsung_pay_esito, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindResultView(view);
    }

    private void bindResultView(View view) {

        /* Toolobar */
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title always reads the Samsung Pay activation string, whatever the mode.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.attiva_samsung_pay);

        View confirmationButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmationButton.setVisibility(View.VISIBLE);
        // Only the confirm action is offered: cancel is made invisible, keeping its space, while
        // confirm is shown.
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.INVISIBLE);
        // The same confirm view is fetched again as a TextView so its label and click handler can
        // be set.
        TextView confirmationTextView = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmationTextView.setText(R.string.fatto);
        confirmationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, so the enrollment flow closes in one step.
                getActivity().finish();
            }
        });

        ImageView smileEsito = (ImageView) view.findViewById(R.id.spay_esito_smile);
        TextView resultTextView = (TextView) view.findViewById(R.id.spay_esito_text_view);
        LinearLayout cardImageContainer = (LinearLayout) view.findViewById(R.id.samsung_pay_image_container);
        ImageView imageView = (ImageView) view.findViewById(R.id.samsung_pay_card_image_view);
        TextView lastMessage = (TextView) view.findViewById(R.id.samsung_pay_last_label_text_view);

        // Defaults to a single space so the format strings still get an argument when the card or
        // its product name is missing.
        String paygoName = " ";
        if (this.userCard != null && this.userCard.getProductName() != null) {
            paygoName = this.userCard.getProductName();
        }

        // Positive and already-registered show the product name and card image and hide the last
        // message. Negative and IDV-incorrect swap in the negative icon and show branch numbers;
        // IDV-incorrect also hides the card image container. IDV-correct keeps the last message,
        // showing the notification text.
        switch (esitoMode) {
            case "SPAY_ENROLLMENT_ESITO_POSITIVO":
                resultTextView.setText(getString(R.string.samsung_pay_idv_correct_and_card_active, paygoName));
                NfcUtils.loadUserCardImage(getActivity(), imageView, userCard);
                lastMessage.setVisibility(View.GONE);
                break;
            case "SPAY_CARD_ALREADY_REGISTERED":
                resultTextView.setText(getString(R.string.samsung_pay_card_already_registered, paygoName));
                NfcUtils.loadUserCardImage(getActivity(), imageView, userCard);
                lastMessage.setVisibility(View.GONE);
                break;
            case "SPAY_ENROLLMENT_ESITO_NEGATIVO":
                smileEsito.setImageResource(R.drawable.icon_esito_negativo);
                resultTextView.setText(getString(R.string.samsung_pay_negative_result));
                NfcUtils.loadUserCardImage(getActivity(), imageView, userCard);
                lastMessage.setText(buildBranchNumbersText());
                break;
            case "SPAY_IDV_INCORRECT":
                smileEsito.setImageResource(R.drawable.icon_esito_negativo);
                resultTextView.setText(getString(R.string.samsung_pay_idv_incorrect));
                cardImageContainer.setVisibility(View.GONE);
                lastMessage.setText(buildBranchNumbersText());
                break;
            case "SPAY_IDV_CORRECT_CARD_ACTIVE":
                resultTextView.setText(getString(R.string.samsung_pay_idv_correct_and_card_active, paygoName));
                lastMessage.setText(getString(R.string.samsung_pay_confirmation_notification_card));
                NfcUtils.loadUserCardImage(getActivity(), imageView, userCard);
                break;
        }
    }

    /**
     * Formats both branch numbers into the template, then finds each one by indexOf and makes that
     * range bold and green. For example, a number of 11 characters starting at 20 is styled from
     * 20 to 31.
     */
    private SpannableString buildBranchNumbersText() {
        String text1 = getString(R.string.numero_filiale_da_italia);
        String text2 = getString(R.string.samsung_pay_numero_filiale_estero);
        String text = getString(R.string.samsung_pay_numeri_filiali, text1, text2);

        SpannableString boldSpannableString = new SpannableString(text);
        /* Find text indexes */
        int indexStart1 = text.indexOf(text1);
        int indexEnd1 = indexStart1 + text1.length();
        int indexStart2 = text.indexOf(text2);
        int indexEnd2 = indexStart2 + text2.length();
        /* Apply bold style */
        boldSpannableString.setSpan(new StyleSpan(Typeface.BOLD), indexStart1, indexEnd1, 0);
        boldSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.green_main_258900)), indexStart1, indexEnd1, 0);
        boldSpannableString.setSpan(new StyleSpan(Typeface.BOLD), indexStart2, indexEnd2, 0);
        boldSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.green_main_258900)), indexStart2, indexEnd2, 0);
        return boldSpannableString;
    }

    /**
     * Intentionally empty, so the back callback from NfcBaseActivity does nothing on this screen;
     * the user leaves through the confirm button.
     */
    @Override
    public void onBackPressed() {
        // No back action
    }
}

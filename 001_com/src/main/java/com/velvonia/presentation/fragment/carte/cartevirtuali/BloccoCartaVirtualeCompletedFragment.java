/*
 * Shows the result screen after a request to block a virtual card, using only the pan, card type
 * and outcome flag passed in through newInstance. onCreate reads the arguments, onViewCreated
 * looks up the views, and onActivityCreated then fills them, so the view fields depend on that
 * lifecycle order. The outcome flag picks the icon and headline, decides whether the summary and
 * home button are shown, and is sent with the card type to the commercial messages view as OK or
 * KO. The toolbar's close button goes back, while the home button returns to HomeActivity.
 */
package com.velvonia.presentation.fragment.carte.cartevirtuali;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class BloccoCartaVirtualeCompletedFragment extends Fragment {

    public static final String logTag = BloccoCartaVirtualeCompletedFragment.class.getSimpleName();
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";

    private String pan;
    private String cardType;
    private boolean responseOk;

    private TextView operationCompletedTextView;
    private TextView summaryTextView;
    private ImageView iconEsito;
    private View backToSituazioneButton;

    /**
     * Puts the three values into the arguments bundle so they are restored if the fragment is
     * recreated; onCreate reads them back with the same keys, two of which are written here as
     * literals and must match those reads.
     */
    public static BloccoCartaVirtualeCompletedFragment newInstance(String pan, String cardType, boolean responseOk) {
        BloccoCartaVirtualeCompletedFragment fragment = new BloccoCartaVirtualeCompletedFragment();

        Bundle args = new Bundle();
        args.putString("KEY_CARD_PAN", pan);
        args.putString("KEY_CARD_TIPOLOGIA", cardType);
        args.putBoolean(KEY_IS_RESPONSE_OK, responseOk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance; a missing pan or card type simply reads as null.
        pan = getArguments().getString("KEY_CARD_PAN");
        cardType = getArguments().getString("KEY_CARD_TIPOLOGIA");
        responseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carta_virtuale_blocco_completed, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        iconEsito = (ImageView) rootView.findViewById(R.id.icon_esito);
        operationCompletedTextView = (TextView) rootView.findViewById(R.id.operazione_completata_textView);
        backToSituazioneButton = rootView.findViewById(R.id.back_to_la_mia_situazione);
        summaryTextView = (TextView) rootView.findViewById(R.id.tv_messaggio_riepilogo);

        MessaggiCommercialiView messagesView = (MessaggiCommercialiView)rootView.findViewById(R.id.messaggi_commerciali_webview);

        // The messages view is optional in the layout; when present it receives ESITO from
        // responseOk plus the card type, so responseOk false gives ESITO KO.
        if (messagesView != null) {
            final RTDMContextData rtdmContextData = new RTDMContextData();
            final String esito = responseOk ? "OK" : "KO";

            LogUtils.logInfo(logTag, "setting ContextData for Esito " + esito);

            rtdmContextData.setESITO(esito);
            rtdmContextData.setTIPOCARTA(cardType);

            messagesView.setContextData(rtdmContextData);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the views used by setupSummary, updateResult and the click
        // listener below are already bound.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        setupSummary(responseOk);
        updateResult(responseOk);

        backToSituazioneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHome();
            }
        });
    }

    /**
     * On failure the home button is hidden as well, leaving the toolbar close button as the only
     * way off this screen.
     */
    private void updateResult(boolean responseOk) {
        if (responseOk) {
            iconEsito.setImageResource(R.drawable.esito_positivo);
            operationCompletedTextView.setText(R.string.blocca_carta_virtuale_esito_label);
        } else {
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            operationCompletedTextView.setText(R.string.card_blocco_completed_label_1_ko);
            backToSituazioneButton.setVisibility(View.GONE);
        }
    }

    /**
     * On success the text is the label, a newline, then "Carta Virtuale - " plus the pan, and only
     * that second line is bolded: the span starts where it is found and runs for its length, so a
     * 20-character label puts the start at 21. On failure the summary is hidden.
     */
    private void setupSummary(boolean responseOk) {
        if (responseOk) {
            String panWithLabel = "Carta Virtuale - " + pan;
            String finalString = getString(R.string.blocca_carta_virtuale_recal_label)
                                + "\n" + panWithLabel;
            SpannableString spannableString = new SpannableString(finalString);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            int startIndex = finalString.indexOf(panWithLabel);
            int endIndex = finalString.indexOf(panWithLabel);
            spannableString.setSpan(boldSpan, startIndex, endIndex + panWithLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            summaryTextView.setText(spannableString);
        } else {
            summaryTextView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    public void setupToolbar(Toolbar toolbar) {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.card_blocco_title);
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        TextView chiudiButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        chiudiButton.setText(R.string.chiudi_finale);
        chiudiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity in its task, so this
        // flow is removed from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goBack() {
        getActivity().onBackPressed();
    }
}

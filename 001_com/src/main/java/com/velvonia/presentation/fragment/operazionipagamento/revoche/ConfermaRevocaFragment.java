/*
 * Shows the outcome of a revocation. onCreate reads a success flag and a transaction code from the
 * arguments. onCreateView swaps the icon, text and share button according to the flag.
 * onViewCreated builds a summary with a clickable "ARCHIVIO" link and passes the OK/KO outcome to
 * the commercial-messages view. onActivityCreated wires the buttons: "done" finishes the activity,
 * the home button opens HomeActivity, share sends fixed text, and both "new revocation" and the
 * back key pop the back stack entry named "main_fragment".
 */
package com.velvonia.presentation.fragment.operazionipagamento.revoche;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class ConfermaRevocaFragment extends Fragment {

    /**
     * The argument key for the outcome flag, which is shared by newInstance and onCreate.
     */
    protected static String ESITO_EXTRA = "ESITO_REVOCA";
    private boolean esito;
    /**
     * newInstance only stores the outcome. A fragment it creates therefore falls back to the
     * single-space default when the code is read.
     */
    private String transactionCode;
    private SpannableString riepilogoSpannable;
    private String riepilogoText;

    public ConfermaRevocaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_revoche),
                    "", getString(R.string.tealium_step_name_revoche_esito));
        }

        // If there are no arguments, esito stays false (failure layout) and transactionCode stays
        // null until onViewCreated replaces it.
        if (getArguments() != null) {
            esito = getArguments().getBoolean(ESITO_EXTRA);
            transactionCode = getArguments().getString("transactionCode", " ");

        }

    }

    /**
     * esito is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static ConfermaRevocaFragment newInstance(Boolean esito) {

        Bundle args = new Bundle();
        args.putBoolean(ESITO_EXTRA, esito);
        ConfermaRevocaFragment fragment = new ConfermaRevocaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_revoca_esito, container, false);

        // On success only the icon changes. On failure the text and icon change and the share
        // button is hidden, so shareResult is reachable only after a success.
        if (esito) {
            ImageView imageView = (ImageView) root.findViewById(R.id.esito_revoca_img);
            imageView.setImageResource(R.drawable.esito_positivo);

        } else {
            TextView tvEsito = (TextView) root.findViewById(R.id.text_esito);
            tvEsito.setText(R.string.revoche_esito_negativo_txt);

            ImageView imageView = (ImageView) root.findViewById(R.id.esito_revoca_img);
            imageView.setImageResource(R.drawable.icon_esito_negativo);

            View bntShare = root.findViewById(R.id.share_btn);
            bntShare.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView riepilogoTextView = (TextView) view.findViewById(R.id.riepilogo_revoca_completato);

        if(transactionCode == null) {
            transactionCode = " ";
        }

        try {

            // "ARCHIVIO" is substituted into the localized template and "<br />" tags become
            // newlines. ArchiveUtils then makes the text clickable for this transaction code, and
            // the word is found again to bold it.
            riepilogoText = String.format(getString(R.string.revoche_riepilogo_completato), "ARCHIVIO").replaceAll("<br />", "\n");
            riepilogoSpannable = ArchiveUtils.createArchiveClickableText("ConfermaRevocaFragment", getActivity(), riepilogoText, transactionCode);
            // If the word is not in the returned text, indexOf gives -1 and setSpan throws. Like
            // any failure in this block, that is caught and logged, and the text view keeps its
            // inflated content.
            int indexOfArchivio = riepilogoSpannable.toString().indexOf("ARCHIVIO");
            riepilogoSpannable.setSpan(new StyleSpan(Typeface.BOLD), indexOfArchivio, indexOfArchivio + "ARCHIVIO".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A LinkMovementMethod is needed for the clickable span to receive taps.
            riepilogoTextView.setMovementMethod(LinkMovementMethod.getInstance());
            riepilogoTextView.setText(riepilogoSpannable);

        } catch (Exception ex){
            LogUtils.logError("ConfermaRevocaFragment", "Errore nel parsing della frase di riepilogo");
        }

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null) {
            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logDebug("ConfermaRevocaFragment", "setting ContextData for Esito " + (esito ? "OK" : "KO"));
            // The commercial-messages view receives "OK" or "KO" according to the outcome flag.
            contextData.setESITO(esito ? "OK" : "KO");
            messaggiCommercialiView.setContextData(contextData);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {

            LinearLayout btnFatto = (LinearLayout) getView().findViewById(R.id.fatto);
            btnFatto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            View btnSituazione = getView().findViewById(R.id.la_mia_situazione_btn);
            btnSituazione.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NEW_TASK together with CLEAR_TOP returns to an existing HomeActivity,
                    // closing the activities above it in the task.
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });

            View btnShare = getView().findViewById(R.id.share_btn);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareResult();
                }
            });

            View btnNuovo = getView().findViewById(R.id.nuova_revoca_btn);
            btnNuovo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Popping "main_fragment" inclusively removes the transaction that
                    // RevocheFragment adds when it opens a summary, along with everything above
                    // it. This returns to the revocable list.
                    getActivity().getSupportFragmentManager().popBackStackImmediate("main_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            });

            // The root view must be focusable and focused to receive key events, or the back-key
            // handling below would never run.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key does the same as "new revocation" and is consumed. Any other
                    // key is left to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate("main_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    public void shareResult() {

        // Shares only fixed resource strings as plain text, with no transaction details. The
        // intent is started directly, without a chooser.
        String toShare = getString(R.string.revoche_esito_pagina_txt) + "\n\n" + getString(R.string.revoche_riepilogo_txt_2);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, toShare);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces the title, the confirmation description and the loading-completed message for
        // accessibility each time the fragment resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.revoche_title) + ", " +
                getString(R.string.revoche_conferma_content_descr) + ". " + getString(R.string.caricamento_coompletato_content_description)));
    }
}

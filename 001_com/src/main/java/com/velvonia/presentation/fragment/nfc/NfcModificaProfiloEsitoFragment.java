/*
 * Shows the outcome of a profile change from four arguments: title, message, success flag and an
 * origin flag. It swaps in a negative icon on failure and passes OK or KO to the
 * commercial-messages view. The done button and back press share navigateBack, which finishes the
 * activity or defers to Utils.finishOrGoBack depending on the origin flag. The flags are read in
 * onCreateView, so onViewCreated and navigateBack depend on that having run first.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class NfcModificaProfiloEsitoFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    private static final String TAG = NfcModificaProfiloEsitoFragment.class.getSimpleName();

    /**
     * Keys are prefixed with the class simple name, so they cannot collide with extras from other
     * fragments in the same bundle.
     */
    protected static final String EXTRA_TITLE =
            TAG + ".EXTRA_TITLE";
    protected static final String EXTRA_MESSAGE =
            TAG + ".EXTRA_MESSAGE";
    protected static final String EXTRA_IS_RESPONSE_OK =
            TAG + ".EXTRA_IS_RESPONSE_OK";
    protected static final String EXTRA_IS_FROM_INFORMATIVA_CARTE =
            TAG + ".EXTRA_IS_FROM_INFORMATIVA_CARTE";

    /**
     * A null default means a missing title or message leaves the layout's own text untouched.
     */
    private static final String DEFAULT_STRING = null;

    private boolean isResponseOk;
    private boolean isFromInformativaCarte = false;

    /**
     * The only place the arguments are filled; a fragment created with the plain constructor reads
     * false for both flags and shows no custom texts.
     */
    public static NfcModificaProfiloEsitoFragment newInstance(boolean isResponseOk, String title, String message, boolean isFromInformativaCarte) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TITLE, title);
        extras.putString(EXTRA_MESSAGE, message);
        extras.putBoolean(EXTRA_IS_RESPONSE_OK, isResponseOk);
        extras.putBoolean(EXTRA_IS_FROM_INFORMATIVA_CARTE, isFromInformativaCarte);

        NfcModificaProfiloEsitoFragment fragment = new NfcModificaProfiloEsitoFragment();

        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            new TealiumUtils(getActivity())
                    .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go)
                            , getString(R.string.tealium_flusso_name_paygo_profile)
                            , getString(R.string.tealium_step_name_paygo_modifica_profilo));
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nfc_esito, container, false);

        String title = DEFAULT_STRING;
        String message = DEFAULT_STRING;

        if (getArguments() != null) {
            // getBoolean defaults to false, so missing arguments are treated as a failed response
            // that did not come from the card-information flow.
            isResponseOk = getArguments().getBoolean(EXTRA_IS_RESPONSE_OK);
            isFromInformativaCarte = getArguments().getBoolean(EXTRA_IS_FROM_INFORMATIVA_CARTE);

            title = getArguments().getString(EXTRA_TITLE, DEFAULT_STRING);
            message = getArguments().getString(EXTRA_MESSAGE, DEFAULT_STRING);
        }

        if (title != null) {
            ((TextView) view.findViewById(R.id.toolbar_title)).setText(title);
        }

        if (message != null) {
            ((TextView) view.findViewById(R.id.message_esito_nfc_text_view)).setText(message);
        }

        // The image view is looked up before the cast, so a layout without it simply keeps no icon
        // change.
        if (!isResponseOk
                && view.findViewById(R.id.message_esito_nfc_image_view) != null) {
            ((ImageView) view.findViewById(R.id.message_esito_nfc_image_view)).setImageResource(
                    R.drawable.icon_esito_negativo);
        }

        view.findViewById(R.id.toolbar_done_button)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateBack();
                            }
                        });
        return view;
    }

    /**
     * Runs after onCreateView, so isResponseOk already holds the argument value used to pick "OK"
     * or "KO".
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessaggiCommercialiView messaggiCommercialiView =
                (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);

        if(messaggiCommercialiView != null) {
            RTDMContextData contextData = new RTDMContextData();
            String esito = isResponseOk ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            contextData.setESITO(esito);

            messaggiCommercialiView.setContextData(contextData);
        }
    }

    /**
     * Clears any loading indicator the host still shows when this screen appears; this assumes the
     * host is an NfcActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((NfcActivity) getActivity()).hideLoading();
    }

    /**
     * Back behaves like the done button, except that it also hides the host's loading indicator
     * first.
     */
    @Override
    public void onBackPressed() {
        ((NfcActivity) getActivity()).hideLoading();
        navigateBack();

    }

    protected void navigateBack()
    {
        // From the card-information flow, the activity is simply finished, or nothing happens if
        // the fragment is detached. Otherwise the landing-page flag decides between finishing and
        // going back.
        if(isFromInformativaCarte) {
            if(getActivity() != null)
                getActivity().finish();
        }
        else {
            Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
        }
    }
}

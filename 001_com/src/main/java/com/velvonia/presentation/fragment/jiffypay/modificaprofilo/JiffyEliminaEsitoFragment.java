/*
 * Shows the outcome of a deletion request as either a positive or a negative screen, chosen by a
 * boolean passed in through the fragment arguments. onCreate reads that flag and reports a
 * tracking step that matches the outcome. onViewCreated then sets the icon, the message and the
 * OK/KO context for the commercial messages view. The host must be a JiffyActivity, because the
 * back key is disabled while the view exists and re-enabled in onDestroyView. The done button
 * closes the whole activity.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class JiffyEliminaEsitoFragment extends Fragment {
    private static final String TAG =  "JiffyEliminaEsitoFragment";

    /**
     * Bundle key for the outcome flag; keeping it in the arguments lets the value survive when the
     * framework recreates the fragment.
     */
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";

    private ImageView iconView;
    private TextView messageView;
    LinearLayout doneLayout;

    private boolean responseOk;

    /**
     * Use this factory rather than the constructor, so that onCreate finds the flag in the
     * arguments.
     */
    public static JiffyEliminaEsitoFragment newInstance(boolean responseOk){
        LogUtils.logInfo(TAG, "Creating a new instance of JiffyEliminaEsitoFragment for result " + responseOk);

        JiffyEliminaEsitoFragment fragment = new JiffyEliminaEsitoFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_RESPONSE_OK, responseOk);

        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        String tealiumStepName;

        // getArguments() is expected to be the bundle built by newInstance; if the key is absent,
        // getBoolean yields false and the negative screen is shown.
        this.responseOk = bundle.getBoolean(KEY_IS_RESPONSE_OK);
        if(this.responseOk){
            tealiumStepName = getString(R.string.tealium_step_name_esito_positivo);
        } else {
            tealiumStepName = getString(R.string.tealium_step_name_esito_negativo);
        }

        TealiumUtils agent = new TealiumUtils(getActivity());

        if(agent != null){
            LogUtils.logInfo(TAG, "Tealium: [" + getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni) + " - " + getString(R.string.tealium_flusso_name_jiffy_profilo) + " - " + tealiumStepName + "]");
            // Sends the feature, flow and step names; only the step name varies with the outcome.
            agent.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni),
                    getString(R.string.tealium_flusso_name_jiffy_profilo),
                    tealiumStepName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity) getActivity()).setBackEnabled(false);
        // The back key stays disabled until onDestroyView, so the user can only leave through the
        // done button.
        return inflater.inflate(R.layout.fragment_jiffy_elimina_esito, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconView = view.findViewById(R.id.jiffy_elimina_esito_icon);
        messageView = view.findViewById(R.id.jiffy_elimina_esito_message);

        // iconView and messageView must already be looked up, since updateResultView writes to
        // them directly.
        this.updateResultView(responseOk);

        MessaggiCommercialiView webView = view.findViewById(R.id.messaggi_commerciali_webview);
        // The layout may not contain the commercial messages view, so its context is set only when
        // it is found.
        if(webView != null){
            // A true flag maps to "OK" and a false one to "KO", and that value is passed as the
            // ESITO context field.
            String outcome = responseOk ? "OK" : "KO";

            RTDMContextData data = new RTDMContextData();

            LogUtils.logInfo(TAG, "setting ContextData for Esito " + outcome);
            data.setESITO(outcome);
            webView.setContextData(data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        doneLayout = getView().findViewById(R.id.fatto);
        this.bindDoneClick();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    private void updateResultView(boolean responseOk){
        if(responseOk){
            iconView.setImageResource(R.drawable.esito_positivo);
            messageView.setText(R.string.jiffy_success_elimina);
        } else {
            iconView.setImageResource(R.drawable.icon_esito_negativo);
            messageView.setText(R.string.jiffy_fail_eliminazione);
        }
    }
    private void bindDoneClick() {
        doneLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Finishing the activity ends the whole flow instead of popping back to an earlier
                // fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((JiffyActivity) getActivity()).setBackEnabled(true); // Ripristino il tasto back
    }

    @Override
    public void onResume() {
        // Hides the progress indicator again each time the fragment resumes, not only the first
        // time it is shown.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }
}

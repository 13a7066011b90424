/*
 * Shows the outcome of an operation as an icon and a message, with a title and a "close" button in
 * the toolbar. newInstance packs result, title, message, an owner code and an optional target
 * fragment. onCreate reads owner and result, onViewCreated feeds them to the commercial-messages
 * view and sends tracking, and onActivityCreated reads title and message and fills the views.
 * Closing asks the activity presenter to open the profile screen for the target fragment.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

import java.util.Locale;

/**
 * ExecutionResultFragment e' la classe responsabile per la gestione della view con il risultato
 * end l'esito di operazioni asincrone.
 */
public class ExecutionResultFragment extends Fragment {

    public static final String TAG = ExecutionResultFragment.class.getSimpleName();

    /**
     * Picks the positive or negative icon and the "OK"/"KO" outcome sent as context data; it
     * defaults to false when the argument is absent.
     */
    private boolean result;

    private String toolbarTitle;

    private String message;

    private ImageView resultIcon;

    private TextView resultText;

    private IlMioProfiloContract.ActionsListener actionsListener;

    private Toolbar toolbar;

    /**
     * Caller-supplied code that only chooses the commercial-message activation code in
     * setContextData.
     */
    private int owner;

    public static ExecutionResultFragment newInstance(boolean result, String toolbarTitle, String message, int ownerFragment, Fragment targetFragment) {
        ExecutionResultFragment executionResultFragment = new ExecutionResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_RESULT", result);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE", toolbarTitle);
        args.putString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_MESSAGE", message);
        args.putInt("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_OWNER", ownerFragment);
        executionResultFragment.setArguments(args);
        // The target fragment is kept with request code 0 and is later passed back to
        // openProfileFragment when the user closes the screen.
        if (targetFragment != null) {
            executionResultFragment.setTargetFragment(targetFragment, 0);
        }
        return executionResultFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        owner = getArguments().getInt("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_OWNER");
        // Owner and result are read this early because setContextData in onViewCreated needs them
        // before onActivityCreated runs.
        result  = getArguments().getBoolean("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_RESULT", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_execution_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses getView(), which already returns the inflated view at this point in onViewCreated.
        setContextData();

        this.toolbar        = (Toolbar) view.findViewById(R.id.toolbar);
        this.resultIcon     = (ImageView) view.findViewById(R.id.fragment_execution_result_icon);
        this.resultText     = (TextView) view.findViewById(R.id.fragment_execution_result_text);

        // Moving accessibility focus to the toolbar makes the result title the first thing read.
        this.toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        trackResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so focus returns to the toolbar each time the screen comes back.
        this.toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    protected void trackResult() {
        String tealiumStep = getString(R.string.tealium_flusso_name_mio_profilo_esito_risposta);
        // Without a title, the generic result flow name is the tracking step.
        if (toolbarTitle != null){
            String toolbarClean = StringUtils.capitalizeWords(toolbarTitle.toLowerCase(Locale.ITALIAN));
            // The title is lowercased in Italian, word-capitalized, then stripped of spaces, e.g.
            // "Modifica Dati" becomes "ModificaDati".
            tealiumStep = toolbarClean.replace(" ", "");
        }
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                tealiumStep,
                getString(R.string.tealium_step_name_mio_profilo_esito_risposta));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The close button calls actionsListener, which is only assigned when the host is an
        // IlMioProfiloActivity.
        if (this.getActivity() instanceof IlMioProfiloActivity) {
            this.actionsListener = ((IlMioProfiloActivity) this.getActivity()).getPresenter();
        }

        // A missing or null title or message becomes the given default, so the views never receive
        // null.
        this.toolbarTitle = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_TOOLBAR_TITLE", "");
        this.message = getArguments().getString("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_MESSAGE", "");

        setupToolbar(this.toolbarTitle);
        showResult(result, message);
    }

    //region vari metodi private di supporto all'interno del fragment
    private void showResult(boolean result, String message) {

        if (result) {
            this.resultIcon.setImageResource(R.drawable.esito_positivo);
        } else {
            this.resultIcon.setImageResource(R.drawable.icon_esito_negativo);
        }

        this.resultText.setText(message);
    }

    private void setupToolbar(String toolbarTitle) {
        this.toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        this.toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        TextView.class.cast(this.toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.chiudi_finale);
        TextView.class.cast(this.toolbar.findViewById(R.id.toolbar_title)).setText(toolbarTitle);

        this.toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored target fragment back, which may be null when newInstance got
                // none.
                ExecutionResultFragment.this.actionsListener.openProfileFragment(ExecutionResultFragment.this.getTargetFragment());
            }
        });
    }

    protected void setContextData() {
        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null){
            // Any owner other than 0, 1 or 2 keeps this default activation code.
            MessaggiCommercialiConstants.ActivationCode activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_NAV_PROF_MDF;
            switch (this.owner) {
                // Owner 0 selects the DCTI variant; 1 and 2 share the SIC variant.
                case 0:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_NAV_PROF_MDF_DCTI;
                    break;
                case 1:
                case 2:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_NAV_PROF_MDF_SIC;
                    break;
            }
            RTDMContextData contextData = new RTDMContextData();
            // The outcome sent as context data is "OK" for a positive result and "KO" otherwise.
            String esito = (result)? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito "+esito);
            contextData.setESITO(esito);
            // Nothing is sent when the layout has no commercial-messages view.
            messaggiCommercialiView.setContextData(contextData, activationCode);
        }
    }

    /**
     * Exposes the owner code read from the arguments in onCreate.
     */
    public int getOwner() {
        return owner;
    }
}

/*
 * Shows the result of a profile change, with a title and message passed as fragment arguments.
 * Done either leaves the flow through Utils.finishOrGoBack or pops the back stack to the
 * NfcShowProfileFragment.TAG entry, chosen by the exit flag. Back always leaves the flow. After
 * the view is created, the commercial-messages view gets a positive-outcome context, and the
 * host's loading indicator is hidden once the activity exists.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class NfcModifyProfileResultFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    private static final String logTag = NfcModifyProfileResultFragment.class.getSimpleName();
    private static final String extraTitle = logTag + ".EXTRA_TITLE";
    private static final String extraMessage = logTag + ".EXTRA_MESSAGE";
    private static final String extraExitFromPaygo = logTag + ".EXTRA_EXIT_FROM_PAYGO";
    /**
     * Missing title or message arguments come back as null, so setText is skipped and the layout's
     * own text stays.
     */
    private static final String defaultText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null){

            TealiumUtils tealiumUtils = new TealiumUtils(this.getActivity());
            // Analytics are attached only while an activity is present, because getString needs an
            // attached context.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go), getString(R.string.tealium_flusso_name_enrollment), getString(R.string.tealium_step_name_esito_positivo));
        }
    }

    public static NfcModifyProfileResultFragment newInstance(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(extraTitle, title);
        bundle.putString(extraMessage, message);
        NfcModifyProfileResultFragment fragment = new NfcModifyProfileResultFragment();
        fragment.setArguments(bundle);
        return (fragment);
    }

    /**
     * Same as the two-argument factory, but also stores the exit flag. The two-argument factory
     * leaves the flag absent, so it reads as false.
     */
    public static NfcModifyProfileResultFragment newInstance(String title, String message, boolean isPaygo) {
        Bundle bundle = new Bundle();
        bundle.putString(extraTitle, title);
        bundle.putString(extraMessage, message);
        bundle.putBoolean(extraExitFromPaygo, isPaygo);
        NfcModifyProfileResultFragment fragment = new NfcModifyProfileResultFragment();
        fragment.setArguments(bundle);
        return (fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_esito, container, false);
        String title = getArguments().getString(extraTitle, defaultText);
        String message = getArguments().getString(extraMessage, defaultText);
        // Defaults to false, so Done pops the back stack unless the three-argument factory set the
        // flag.
        final boolean exitFromPaygo = getArguments().getBoolean(extraExitFromPaygo, false);

        if (title != null) {
            TextView toolbarTitle = ((TextView) view.findViewById(R.id.toolbar_title));
            toolbarTitle.setText(title);
        }
        if (message != null) {
            TextView previsionText = (TextView) view.findViewById(R.id.message_esito_nfc_text_view);
            previsionText.setText(message);


        }

        View fattoButton = view.findViewById(R.id.toolbar_done_button);
        fattoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(logTag, "click su tasto fatto");
                if (exitFromPaygo) {
                    LogUtils.logInfo(logTag, "exitFromPaygo == true");
                    Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
                } else {
                    LogUtils.logInfo(logTag, "exitFromPaygo == false");
                    FragmentManager fm = getFragmentManager();
                    // popBackStackImmediate with flags 0 pops every entry above the one named
                    // NfcShowProfileFragment.TAG and keeps that entry. If no such entry exists,
                    // nothing is popped.
                    fm.popBackStackImmediate(NfcShowProfileFragment.TAG, 0);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);

        // Layouts without the commercial-messages view skip this step.
        if (messaggiCommercialiView != null) {
            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo(logTag, "setting ContextData for Esito OK");
            // The outcome is always sent as "OK", whatever title or message was passed.
            contextData.setESITO("OK");
            messaggiCommercialiView.setContextData(contextData);
        }

    }

    @Override
    public void onBackPressed() {
        // Back ignores the exit flag and always leaves through finishOrGoBack. This needs an
        // NfcActivity host.
        Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // After super, the host's loading indicator is hidden. The cast requires the host to be an
        // NfcActivity.
        super.onActivityCreated(savedInstanceState);
        ((NfcActivity) getActivity()).hideLoading();
    }
}

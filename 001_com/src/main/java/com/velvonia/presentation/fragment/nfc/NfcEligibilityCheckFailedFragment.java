/*
 * Shows why the device failed the NFC eligibility check and leaves the flow with RESULT_CANCELED.
 * newInstance stores the EligibilityState it receives, and onCreateView uses it for the message
 * text and the icon above it. Both the toolbar done button and back set the cancelled result and
 * call Utils.finishOrGoBack with the host's isFromLandingPage flag. onResume and onBackPressed
 * call hideLoading on the host, and those casts require it to be an NfcActivity.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.EligibilityState;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;

public class NfcEligibilityCheckFailedFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    public static final String logTag = NfcEligibilityCheckFailedFragment.class.getSimpleName();
    /**
     * Key under which newInstance stores the EligibilityState that onCreateView reads back.
     */
    private static final String eligibilityStateKey = logTag + ".KEY_ELIGIBILITY_STATE";

    public static NfcEligibilityCheckFailedFragment newInstance(final EligibilityState eligibilityState) {
        NfcEligibilityCheckFailedFragment fragment = new NfcEligibilityCheckFailedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(eligibilityStateKey, eligibilityState);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            //instantiate TealiumUtils and send views
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_nfc_not_supported));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nfc_eligibility_check_failed, container, false);

        // If the arguments or the state are missing, the message view keeps the text and icon set
        // in the layout.
        if(getArguments() != null) {
            EligibilityState eligibilityState = getArguments().getParcelable(eligibilityStateKey);
            if(eligibilityState != null) {
                TextView messageTextView = (TextView) v.findViewById(R.id.nfc_ko_fragment_message);
                messageTextView.setText(eligibilityState.getErrorMessage());
                // The icon id goes in the top slot. Zero in the other three slots means no
                // drawable there.
                messageTextView.setCompoundDrawablesWithIntrinsicBounds(0, eligibilityState.getIconId(), 0, 0);
            }
        }
        v.findViewById(R.id.toolbar_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancelled result is set before leaving, so the calling activity sees the
                // check as failed.
                getActivity().setResult(Activity.RESULT_CANCELED);
                Utils.finishOrGoBack(((NfcActivity)getActivity()).isFromLandingPage(), getActivity());
            }
        });

        return v;
    }

    @Override
    public void onBackPressed() {
        // The null check skips all of this when the fragment is not attached. Unlike the done
        // button, back also hides the loading indicator.
        if(getActivity() != null) {
            ((NfcActivity)getActivity()).hideLoading();
            getActivity().setResult(Activity.RESULT_CANCELED);
            Utils.finishOrGoBack(((NfcActivity)getActivity()).isFromLandingPage(), getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Calls hideLoading on the host every time this screen comes to the foreground.
        if(getActivity() != null) {
            ((NfcActivity)getActivity()).hideLoading();
        }
    }
}

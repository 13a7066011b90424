/*
 * Shows the screen for a failed smartsave deposit and decides where the user goes next.
 * newInstance stores its arguments in static fields, and onCreateView reads them to set the
 * toolbar and activity titles, announce the failure for accessibility and send a tracking event.
 * onCreateView also reads the source fragment from the activity intent. The done button passes
 * that source and the stored target to SmartsaveUtils to leave the flow.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class DepositSmartsaveFailedFragment extends Fragment {

    public static final String TAG = DepositSmartsaveFailedFragment.class.getSimpleName();

    /**
     * These are static, so every instance shares them: newInstance must run before onCreateView,
     * and a later call overwrites the values any existing instance will show.
     */
    private static int operationType;
    private static String title;
    private static ResponseListTargetsPayload.Target target;

    private TextView titleView;
    private TextView doneButton;
    private SmartsaveUtils.SourceFragmentEnum sourceFragment;

    public static DepositSmartsaveFailedFragment newInstance(int operationType, String title, ResponseListTargetsPayload.Target target){
        DepositSmartsaveFailedFragment fragment = new DepositSmartsaveFailedFragment();
        DepositSmartsaveFailedFragment.operationType = operationType;
        DepositSmartsaveFailedFragment.title = title;
        DepositSmartsaveFailedFragment.target = target;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_operation_failed, container, false);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        // The activity title joins the passed title and the completion string with a comma.
        getActivity().setTitle(title + ", " + getString(R.string.operation_complete_fatto));

        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.withdrawal_message_ko_Accessibility)+", "+getString(R.string.withdrawal_operation_description_ko)));

        sendTealiumTracking();

        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFlow();
            }
        });

        // Falls back to MY_SITUATION when the intent has no "CURRENT_FRAGMENT" extra; when it
        // does, the cast expects a SourceFragmentEnum.
        sourceFragment = SmartsaveUtils.SourceFragmentEnum.MY_SITUATION;
        if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")){
            sourceFragment = (SmartsaveUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }

        return view;
    }

    public void sendTealiumTracking() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        // The event is sent only when operationType equals SmartsaveConstants.maxTargets; any
        // other value sends nothing.
        if (operationType == SmartsaveConstants.maxTargets) {
            tealium.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_deposit_flow_name), getString(R.string.tealium_smartsave_deposit_step_deposit_failed));
        }
    }

    /**
     * Uses sourceFragment as set in onCreateView, which always runs before the button can be
     * clicked.
     */
    private void finishFlow(){
        SmartsaveUtils.navigateAfterTargetSave(getContext(), getActivity().getIntent(), this, sourceFragment, target);
    }
}

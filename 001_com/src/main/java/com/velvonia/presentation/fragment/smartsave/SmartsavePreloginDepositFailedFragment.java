/*
 * Shows the screen for a failed deposit, with a done button that finishes the host activity, and
 * reports that screen to analytics through TealiumUtils each time its view is created.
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

public class SmartsavePreloginDepositFailedFragment extends Fragment {

    private TextView doneButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prelogin_deposit_failed , container,false);

        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click arrives after the fragment is detached, getActivity returns null
                // and nothing happens.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Runs on every view creation, so recreating the view reports the step again.
        trackDepositFailedScreen();

        return view;
    }

    public void trackDepositFailedScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_watering_prelogin_flow_name), getString(R.string.tealium_smartsave_watering_prelogin_step_deposit_failed));
    }

}

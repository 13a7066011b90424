/*
 * A screen for a failed prelogin deposit. On creation it inflates its layout and wires the done
 * button to open the landing page through MoneyBoxUtils. It then reports the screen to Tealium,
 * sets the activity title from the done label plus a string, and announces the failure message for
 * accessibility.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class MoneyBoxPreloginDepositFailedFragment extends Fragment {

    private TextView doneView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The done view comes from this layout, and its label is read later for the activity
        // title.
        View view = inflater.inflate(R.layout.fragment_prelogin_deposit_failed, container, false);
        doneView = (TextView) view.findViewById(R.id.toolbar_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyBoxUtils.openLandingPage(getContext());
            }
        });
        trackScreen();

        getActivity().setTitle(doneView.getText() + ", " + getString(R.string.operation_complete_fatto));

        // Both accessibility strings are joined without a separator before being announced.
        CharSequence message = getString(R.string.moneyBox_achieve_target_message_ko_Accessibility)
                + getString(R.string.moneyBox_achieve_target_operation_description_ko_Accessibility);
        AccessibilityUtils.announce(getContext(), message);
        return view;
    }

    /**
     * Uses getContext and getString, so it must be called while the fragment is attached;
     * onCreateView calls it once per view creation.
     */
    public void trackScreen(){
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_watering_prelogin_flow_name), getString(R.string.tealium_moneybox_watering_prelogin_step_deposit_failed));
    }
}

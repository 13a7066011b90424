/*
 * A screen for a failed target operation. On creation it inflates its layout and sends the Tealium
 * screen event, then sets the activity title from the done label and announces the failure for
 * accessibility. Its done button closes the host activity with RESULT_OK and an empty intent, so
 * the caller treats the failure screen as finished without extra data.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class MoneyBoxTargetOperationFailedFragment extends Fragment {

    private TextView doneView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_moneybox_target_operation_failed, container, false);
        doneView = (TextView) view.findViewById(R.id.toolbar_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The result is set before finish so the launching screen receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
        trackScreen();

        getActivity().setTitle(doneView.getText() + ", " + getString(R.string.operation_complete_fatto));

        // Both accessibility strings are concatenated without a separator before the announcement.
        CharSequence message = getString(R.string.moneyBox_achieve_target_message_ko_Accessibility)
                + getString(R.string.moneyBox_achieve_target_operation_description_ko_Accessibility);
        AccessibilityUtils.announce(getContext(), message);
        return view;
    }

    /**
     * Needs an attached fragment for getContext and getString; it is invoked from onCreateView.
     */
    public void trackScreen(){
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_step_target_detail), getString(R.string.tealium_moneyBox_achieve_target_ko));
    }
}

/*
 * Shows the failure screen for a money box or smartsave withdrawal. newInstance puts the operation
 * type, title and target into the arguments, and onCreate reads them back and takes the source
 * screen from the host Intent. onCreateView then sets the titles, announces the failure for
 * accessibility, wires the done button and sends tracking. The done button passes the source
 * screen and target to MoneyBoxUtils.navigateBack to leave the screen.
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
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class WithdrawalFailedFragment extends Fragment {
    public static final String tag = WithdrawalFailedFragment.class.getSimpleName();

    private TextView titleText;
    private TextView doneButton;
    /**
     * Read in onCreate from the arguments Bundle that newInstance sets.
     */
    private String title;
    /**
     * Set from the arguments in onCreate; it is 0 there only when the argument is missing.
     */
    private int operationType = 0;
    private ResponseListTargetsPayload.Target target;
    /**
     * Defaults to MY_SITUATION in onCreate and is replaced by the host Intent's CURRENT_FRAGMENT
     * extra when that extra is present.
     */
    private MoneyBoxUtils.SourceFragmentEnum sourceFragment;

    public WithdrawalFailedFragment(){}

    /**
     * Values go into the fragment's arguments Bundle, so the system can make the fragment again
     * with them. A null operationType throws NullPointerException when it is unboxed.
     */
    public static WithdrawalFailedFragment newInstance(Integer operationType, String title, ResponseListTargetsPayload.Target target) {
        WithdrawalFailedFragment fragment = new WithdrawalFailedFragment();
        Bundle args = new Bundle();
        args.putInt("operationType", operationType);
        args.putString("title", title);
        args.putSerializable("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment has to be made through newInstance. A
        // missing key yields 0 for the int and null for the other two values.
        operationType = getArguments().getInt("operationType");
        title = getArguments().getString("title");
        target = (ResponseListTargetsPayload.Target) getArguments().getSerializable("target");
        sourceFragment = MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION;
        // The extra is cast to SourceFragmentEnum, so a present extra of another serializable type
        // throws ClassCastException.
        if(getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
            sourceFragment = (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdrawal_operation_failed, container, false);

        //header title
        titleText = rootView.findViewById(R.id.toolbar_title);
        titleText.setText(title);
        // For a title T, the activity title reads T, a comma and a space, then the
        // operation_complete_fatto string.
        getActivity().setTitle(title + ", " + getString(R.string.operation_complete_fatto));

        AccessibilityUtils.announce(getContext(), getString(R.string.withdrawal_message_ko_Accessibility) + ", " + getString(R.string.withdrawal_operation_description_ko));

        //header done button
        doneButton = rootView.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToMoneyBox();
            }
        });

        // Runs on every view creation, so recreating the view sends the event again.
        sendTealiumTracking();

        return rootView;
    }

    /**
     * Picks the money box or smartsave functionality, flow and failed-step strings by comparing
     * operationType with each constant; a value matching neither attaches nothing.
     */
    public void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        if(operationType == MoneyBoxConstants.TYPE_MONEYBOX) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_moneybox_name_functionality),
                    getString(R.string.tealium_withdrawal_flow_name),
                    getString(R.string.tealium_step_withdrawal_failed));
        }

        if(operationType == MoneyBoxConstants.TYPE_SMARTSAVE) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_smartsave_name_functionality),
                    getString(R.string.tealium_withdrawal_flow_name_smartsave),
                    getString(R.string.tealium_step_withdrawal_failed_smartsave));
        }
    }

    /**
     * Passes the host Intent and this fragment along with the target and source screen read in
     * onCreate, so it relies on onCreate having run.
     */
    private void returnToMoneyBox() {
        MoneyBoxUtils.navigateBack(getActivity().getIntent(), WithdrawalFailedFragment.this, sourceFragment, target);
    }
}

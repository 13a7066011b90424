/*
 * Shows the screen for a failed deposit into the money box or a target. newInstance packs the
 * operation type, title and target into the arguments Bundle, and onCreate unpacks them.
 * onCreateView then inflates the layout, sets the toolbar and activity titles, makes a spoken
 * accessibility announcement and records the tracking step. It also reads the source screen from
 * the host intent's "CURRENT_FRAGMENT" extra, falling back to MY_SITUATION. The done button hands
 * that source and the target to MoneyBoxUtils.navigateBack, so the fields must be filled in
 * lifecycle order.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class DepositFailedFragment extends Fragment {

    public static final String TAG = DepositFailedFragment.class.getSimpleName();
    // Arguments travel in the fragment's arguments Bundle set by newInstance, read back in onCreate
    private String title;
    /**
     * Compared with TYPE_MONEYBOX and TYPE_SMARTSAVE in setupTealiumFeatures; any other value
     * records no tracking step.
     */
    private int operationType;
    /**
     * Carried unchanged to navigateBack; it is null when newInstance was given a null target.
     */
    private ResponseListTargetsPayload.Target target;
    private TextView toolbarTitle;
    private TextView doneButton;
    /**
     * Filled in onCreateView, which also wires the done button, so it is set before
     * finishOperation can run.
     */
    private MoneyBoxUtils.SourceFragmentEnum sourceFragment;

    /**
     * The system calls this public no-argument constructor when it rebuilds the fragment, and the
     * values then come back from the arguments Bundle.
     */
    public DepositFailedFragment () {
    }

    /**
     * The arguments go into the fragment's arguments Bundle, so each instance keeps its own values,
     * also when the system makes the fragment again.
     */
    public static DepositFailedFragment newInstance(int type,  String tit, ResponseListTargetsPayload.Target targ) {
        DepositFailedFragment fragment = new DepositFailedFragment();
        Bundle args = new Bundle();
        args.putInt("operationType", type);
        args.putString("title", tit);
        args.putSerializable("target", targ);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects to come from newInstance: getArguments() returns null on a fragment
        // that never had arguments set, and getInt returns 0 for a missing key.
        operationType = getArguments().getInt("operationType");
        title = getArguments().getString("title");
        target = (ResponseListTargetsPayload.Target) getArguments().getSerializable("target");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_deposit_operation_failed_moneybox, container, false);

        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        FragmentActivity activity = getActivity();
        activity.setTitle(title + ", " +  getString(R.string.operation_complete_fatto));

        // The two strings are joined with ", " and spoken as one announcement when the view is
        // built.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.withdrawal_message_ko_Accessibility) + ", " + getString(R.string.withdrawal_operation_description_ko)));

        setupTealiumFeatures();

        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishOperation();
            }
        });

        // The default is set first and is replaced only when the host intent carries the extra.
        sourceFragment = MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION;
        if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
            sourceFragment = (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }


        return view;
    }

    /**
     * The two checks are independent, so at most one matching trio of flow strings is sent for the
     * known types.
     */
    public void setupTealiumFeatures(){
        TealiumUtils tu = new TealiumUtils(getContext());
        if(operationType == MoneyBoxConstants.TYPE_MONEYBOX)
            tu.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                    getString(R.string.tealium_moneybox_deposit_flow_name),
                    getString(R.string.tealium_moneybox_deposit_step_deposit_failed));

        if(operationType == MoneyBoxConstants.TYPE_SMARTSAVE)
            tu.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality),
                    getString(R.string.tealium_smartsave_deposit_flow_name),
                    getString(R.string.tealium_smartsave_deposit_step_deposit_failed));
    }

    private void finishOperation(){
        // The host activity's intent is passed along with the source screen and target so that
        // navigateBack can choose where to return.
        MoneyBoxUtils.navigateBack(getActivity().getIntent(),this, sourceFragment, target);
    }

}

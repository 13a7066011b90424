/*
 * Shows the confirmation screen after a Smartsave target operation succeeds, inside a
 * SmartsaveResultActivity. onCreateView inflates the layout and wires four actions: done, an
 * optional new-target shortcut, share and my situation. It then calls updateAccountInfo, which
 * fills the account label and records a Tealium event. Sharing builds its message from the text
 * already on screen in euroText and accountNumberText, so it only works after onCreateView has
 * run.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.smartsave.SmartsaveResultActivity;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;

public class SmartsaveTargetOperationSucceededFragment extends Fragment {

    public static final String tag = SmartsaveTargetOperationSucceededFragment.class.getSimpleName();
    /**
     * Class-wide holder set by newInstance. The latest call overwrites it for every instance,
     * because it is not kept in the fragment's arguments.
     */
    private static ResponseListTargetsPayload.Target target;
    private TextView doneButton;
    private TextView share;
    private TextView newTargetBtn;
    private LinearLayout newTargetLayout;
    private TextView accountNumberText;
    private TextView euroText;
    private TextView mySituation;

    public SmartsaveTargetOperationSucceededFragment() {
    }

    /**
     * Stores the given target in the static field and returns a fragment with no arguments bundle.
     */
    public static SmartsaveTargetOperationSucceededFragment newInstance(ResponseListTargetsPayload.Target targetNew) {
        target = targetNew;
        return new SmartsaveTargetOperationSucceededFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_target_operation_complete, container, false);
        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes RESULT_OK with an empty intent back to whoever started the activity, then
                // finishes the whole activity rather than popping only this fragment.
                Intent returnIntent = new Intent();
                SmartsaveTargetOperationSucceededFragment.this.getActivity().setResult(Activity.RESULT_OK, returnIntent);
                SmartsaveTargetOperationSucceededFragment.this.getActivity().finish();
            }
        });

        newTargetLayout = (LinearLayout) view.findViewById(R.id.layout_action_new_target);
        // The host must be a SmartsaveResultActivity or this cast throws ClassCastException. The
        // new-target row is shown and wired only when the activity reports the target as the last
        // one; otherwise it is GONE and newTargetBtn stays null.
        if (((SmartsaveResultActivity) getActivity()).isTargetLast()) {
            newTargetLayout.setVisibility(View.VISIBLE);
            newTargetBtn = (TextView) view.findViewById(R.id.action_new_target);
            newTargetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the new-target flow, tagging SMARTSAVE_DETAIL as the source screen.
                    SmartsaveUtils.openNewTargetFromSource(getActivity(), SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL);
                }
            });
        } else {
            newTargetLayout.setVisibility(View.GONE);
        }

        share = (TextView) view.findViewById(R.id.action_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget();
            }
        });
        mySituation = (TextView) view.findViewById(R.id.action_my_situation);
        mySituation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartsaveUtils.openHomeWithSlideOut(getActivity());
            }
        });
        euroText = (TextView) view.findViewById(R.id.euro_txt);
        accountNumberText = (TextView) view.findViewById(R.id.account_number_txt);

        // Must come after accountNumberText is looked up, because updateAccountInfo writes into
        // it.
        updateAccountInfo();
        return view;
    }

    /**
     * Public so callers besides the share button can trigger it. It reads the amount and account
     * exactly as they are displayed, not from the target model.
     */
    public void shareTarget() {
        try {
            String subject = getResources().getString(R.string.smartsave_achieve_target_share_subject);
            // The six parts are the first sentence, the shown amount, the second sentence, the
            // shown account label, a paragraph break and the app description.
            String[] words = new String[6];
            words[0] = getResources().getString(R.string.smartsave_achieve_target_operation_description_ok1);
            words[1] = euroText.getText().toString();
            words[2] = getResources().getString(R.string.moneyBox_achieve_target_operation_description_ok2);
            words[3] = accountNumberText.getText().toString();
            // Puts a blank line between the operation sentence and the app description.
            words[4] = "\n\n";
            words[5] = getResources().getString(R.string.app_description);
            String body = StringUtils.join(" ", words);
            shareText(subject, body);
        } catch (Exception e) {
            // Any failure, such as a missing resource or the fragment being detached, is only
            // logged, and no share sheet opens.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Sends plain text with ACTION_SEND, filling both the subject and text extras, so any app that
     * handles text sharing can receive it.
     */
    private void shareText(String subject, String text) {
        Intent intent;
        intent = new Intent(android.content.Intent.ACTION_SEND);
        // From Lollipop up only FLAG_ACTIVITY_NEW_DOCUMENT is added; on older versions
        // FLAG_ACTIVITY_NEW_TASK is added as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // Always shows the system chooser, titled by the share string, instead of going straight
        // to a default app.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.condividi_capitalized)));
    }

    /**
     * Builds the label as the account placeholder, a dash and an identifier, then passes it to
     * StringUtils.boldFrom starting at index 0.
     */
    private void updateAccountInfo() {
        SpannableString accountPlaceholder;
        // Prefers the saved account name; when the name is blank it falls back to the account
        // number.
        if (!StringUtils.isBlank(SmartsaveAccountUtils.getInstance().getSettings().getAccountName())) {
            accountPlaceholder = StringUtils.boldFrom(StringUtils.join(" ", new String[]{getString(R.string.conto_placeholder),
                    "-", SmartsaveAccountUtils.getInstance().getSettings().getAccountName()}), 0);
            accountNumberText.setText(accountPlaceholder);
        } else {
            accountPlaceholder = StringUtils.boldFrom(StringUtils.join(" ", new String[]{getString(R.string.conto_placeholder),
                    "-", SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber()}), 0);
            accountNumberText.setText(accountPlaceholder);
        }

        //Tealium
        trackTealium();
    }

    /**
     * Reports the functionality, step and successful result names to Tealium. It runs every time
     * the view is created.
     */
    public void trackTealium() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_step_target_detail), getString(R.string.tealium_smartsave_achieve_target_ok));
    }

}

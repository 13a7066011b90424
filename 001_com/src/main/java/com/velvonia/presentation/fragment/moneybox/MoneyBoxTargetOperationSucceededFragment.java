/*
 * Shows the result screen after a money box target operation succeeds. onCreateView inflates the
 * layout and wires the done, new-target, share and my-situation buttons. It fills the account
 * label from the shared MoneyBoxAccountUtils settings through updateAccountNumber, which also
 * sends the Tealium event, and then announces the outcome for accessibility. The share button
 * reads the amount and account texts back from the views, so shareOperation depends on
 * onCreateView having run first.
 */
package com.velvonia.presentation.fragment.moneybox;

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
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Must be hosted by MoneyBoxResultActivity, because onCreateView and the done listener cast
 * getActivity() to it; any other host throws ClassCastException there.
 */
public class MoneyBoxTargetOperationSucceededFragment extends Fragment {

    public static final String tag = MoneyBoxTargetOperationSucceededFragment.class.getSimpleName();
    private TextView shareButton;
    private TextView newTargetButton;
    private TextView doneButton;
    private TextView mySituationButton;
    private LinearLayout newTargetLayout;
    private TextView euroText;
    private TextView accountNumberText;
    private static ResponseListTargetsPayload.Target target;

    public MoneyBoxTargetOperationSucceededFragment(){}

    /**
     * Keeps the given target in the static field, which every instance of this class shares, so a
     * later call replaces it for all of them; the returned fragment gets no arguments Bundle.
     */
    public static MoneyBoxTargetOperationSucceededFragment newInstance(ResponseListTargetsPayload.Target targetObject) {
        MoneyBoxTargetOperationSucceededFragment myFragment = new MoneyBoxTargetOperationSucceededFragment();
        target = targetObject;
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moneybox_target_operation_complete, container, false);

        doneButton = rootView.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the host does not report an achieve operation, it returns RESULT_OK with an
                // empty Intent to its caller; otherwise MoneyBoxDetailActivity is opened. Both
                // paths then finish the host so it leaves the back stack.
                if (!((MoneyBoxResultActivity) getActivity()).isAchieveOperation()) {
                    Intent resultIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                } else {
                    Intent i = new Intent(getActivity(), MoneyBoxDetailActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });

        newTargetLayout = rootView.findViewById(R.id.layout_action_new_target);
        // The new-target action is shown only when the host reports this target as the last one.
        // Its button is looked up and wired only in that case, so newTargetButton stays null
        // otherwise.
        if (((MoneyBoxResultActivity)getActivity()).isTargetLast()) {
            newTargetLayout.setVisibility(View.VISIBLE);
            newTargetButton = rootView.findViewById(R.id.action_new_target);
            newTargetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoneyBoxUtils.openNewTarget(getActivity(), MoneyBoxUtils.SourceFragmentEnum.CTA_NEW_TARGET_REALIZED_OUTCOME);
                }
            });

        } else {
            newTargetLayout.setVisibility(View.GONE);
        }

        shareButton = rootView.findViewById(R.id.action_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOperation();
            }
        });

        mySituationButton = rootView.findViewById(R.id.action_my_situation);
        mySituationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyBoxUtils.goHome(getActivity());
            }
        });

        euroText = rootView.findViewById(R.id.euro_txt);
        accountNumberText = rootView.findViewById(R.id.account_number_txt);
        // Must run after accountNumberText is found, since updateAccountNumber writes to it. It
        // also sends the tracking event, so tracking happens once for each view creation.
        updateAccountNumber();

        // Branches on the visibility set above, which follows isTargetLast. When accountNumberText
        // is not null, the announcement is the success message, a comma, then the account label
        // text. The action labels, including the new-target one in this branch, are appended only
        // in the null case.
        if (newTargetLayout.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(getContext(), getString(R.string.moneyBox_achieve_target_message_ok) + ", " +
                    ((accountNumberText != null) ? accountNumberText.getText().toString() : ", " + getString(R.string.moneyBox_achieve_new_target_icon_Accessibility) + ", " + getString(R.string.revoche_condividi_txt_accessibility) + ", " + getString(R.string.la_miaSituazione_label)));
        } else {
            AccessibilityUtils.announce(getContext(), getString(R.string.moneyBox_achieve_target_message_ok) + ", " +
                    ((accountNumberText != null) ? accountNumberText.getText().toString() : ", " + getString(R.string.revoche_condividi_txt_accessibility) + ", " + getString(R.string.la_miaSituazione_label)));
        }


        return rootView;
    }

    /**
     * Joins six parts with single spaces: the first description, the amount shown in euroText, the
     * second description, the account label, a blank-line separator and the app description.
     * Because the separator is space-joined too, spaces sit on both sides of it. Any exception,
     * such as a null view before onCreateView, is logged and no share sheet opens.
     */
    public void shareOperation() {
        try {
            String accountDisplayAmount = euroText.getText().toString();
            String accountNumber = accountNumberText.getText().toString();

            String shareText = StringUtils.join(" ", new String[]{
                    getResources().getString(R.string.moneyBox_achieve_target_operation_description_ok1),
                    accountDisplayAmount,
                    getResources().getString(R.string.moneyBox_achieve_target_operation_description_ok2),
                    accountNumber, "\n\n",
                    getResources().getString(R.string.app_description)});

            String subject = getResources().getString(R.string.moneyBox_achieve_target_share_subject);

            startShareIntent(subject, shareText);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Sends the subject and body as plain text through a system chooser titled with the share
     * label. On API 21 and later the flag opens the chosen app in a new document; older versions
     * start it in a new task that is cleared when the task is reset.
     */
    private void startShareIntent(String subject, String msg) {
        Intent share = new Intent(Intent.ACTION_SEND);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.condividi_capitalized)));
    }

    /**
     * Both branches build the same three-part label joined with spaces: the account placeholder, a
     * dash, then either the account number or the alias. For an alias of Savings this gives the
     * placeholder, space, dash, space, Savings. The result is passed to StringUtils.boldFrom with
     * start 0 before being set on accountNumberText.
     */
    private void updateAccountNumber() {
        SpannableString accountName;
        // Falls back to the account number when no alias is set
        if (StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
            String[] strings = new String[]{
                    getString(R.string.conto_placeholder),
                    "-",
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()
            };
            accountName = StringUtils.boldFrom(StringUtils.join(" ", strings), 0);
            accountNumberText.setText(accountName);
        } else {
            String[] strings = new String[]{
                    getString(R.string.conto_placeholder),
                    "-",
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()
            };
            accountName = StringUtils.boldFrom(StringUtils.join(" ", strings), 0);
            accountNumberText.setText(accountName);
        }

        sendTealiumTracking();
    }

    /**
     * Creates a new TealiumUtils on each call and attaches the money box functionality,
     * target-detail step and achieve-target-ok values from string resources.
     */
    public void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_step_target_detail),
                getString(R.string.tealium_moneyBox_achieve_target_ok));
    }
}

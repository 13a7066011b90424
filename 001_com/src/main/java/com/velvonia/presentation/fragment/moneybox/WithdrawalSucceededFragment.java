/*
 * Builds the success screen shown after a moneybox withdrawal. Operation data comes from the
 * arguments bundle in onCreate. The per-target balance changes and the free and remaining amounts
 * come from the hosting MoneyBoxResultActivity. populateTargets turns them into
 * TargetWithPercentage rows for a RecyclerView and sets two flags, which choose the toolbar title,
 * the description and the outcome message. The click handler shares the outcome, navigates back or
 * home, or restarts the flow. onCreate must run before onCreateView, because populateTargets reads
 * the fields it sets, and buildShareBody reads the row list that populateTargets fills.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.adapter.moneybox.TargetWithPercentageAdapater;
import com.velvonia.presentation.adapter.moneybox.model.TargetWithPercentage;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Success screen shown after a moneybox withdrawal. It must be hosted by MoneyBoxResultActivity,
 * and its inputs come from the arguments Bundle set in create().
 */
public class WithdrawalSucceededFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = WithdrawalSucceededFragment.class.getSimpleName();

    /**
     * Bound in onCreateView but given its text only in populateTargets, from one of two title
     * strings.
     */
    private TextView toolbarTitleView;
    private String moneyBoxName;
    private double amount;
    private double totalAmount;
    /**
     * Compared with TYPE_MONEYBOX and TYPE_SMARTSAVE to choose the outcome message, and passed on
     * unchanged when the new-deposit action restarts the flow.
     */
    private int operationType;
    /**
     * May be null. populateTargets replaces it with the matched target that has the same code, so
     * navigation after that point gets the refreshed object.
     */
    private ResponseListTargetsPayload.Target target;

    private RecyclerView recyclerView;
    private TextView doneButton;
    private TextView mySituationButton;
    private TextView shareButton;
    private TextView messageView;
    private TextView descriptionView;

    /**
     * The first row is always the free part; one more row follows for each matched target that has
     * a code and a non-null difference. buildShareBody reads this list again when sharing.
     */
    private List<TargetWithPercentage> targets;
    private TargetWithPercentageAdapater targetAdapter;
    private TextView impactListHeaderView;
    /**
     * The host activity, cast in onCreate; it supplies the free amount, the remaining amount, the
     * matched targets and their balance differences. The cast fails with ClassCastException for
     * any other host.
     */
    private MoneyBoxResultActivity resultActivity;
    private MessaggiCommercialiView commercialMessagesView;

    private LinearLayout newDepositLayout;
    private TextView newDepositButton;

    /**
     * Both flags are set only while populateTargets walks the targets. The withdrawn flag selects
     * the withdrawal message, and the deposited flag selects the toolbar title and description.
     */
    private boolean hasWithdrawnFromTargets = false;
    private boolean hasDepositedToTargets = false;

    /**
     * Decides where the done and new-deposit actions lead. It defaults to MY_SITUATION unless the
     * host intent says otherwise.
     */
    private MoneyBoxUtils.SourceFragmentEnum sourceFragment;

    /**
     * Arguments go into the fragment's arguments bundle, so each instance keeps its own values,
     * also when the system makes the fragment again.
     */
    public static WithdrawalSucceededFragment create(int type, String name, Double amount, ResponseListTargetsPayload.Target target, double totalAmount) {
        // putDouble unboxes the Double amount, so passing null throws NullPointerException here.
        WithdrawalSucceededFragment fragment = new WithdrawalSucceededFragment();
        Bundle args = new Bundle();
        args.putInt("operationType", type);
        args.putString("moneyBoxName", name);
        args.putDouble("amount", amount);
        args.putSerializable("target", target);
        args.putDouble("totalAmount", totalAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys written by create(); a fragment built without create() has no
        // arguments, and these calls throw NullPointerException.
        operationType = getArguments().getInt("operationType");
        moneyBoxName = getArguments().getString("moneyBoxName");
        amount = getArguments().getDouble("amount");
        target = (ResponseListTargetsPayload.Target) getArguments().getSerializable("target");
        totalAmount = getArguments().getDouble("totalAmount");
        resultActivity = (MoneyBoxResultActivity) getActivity();
        sourceFragment = MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION;
        // An extra named CURRENT_FRAGMENT on the host activity's intent overrides the default
        // source, and it must hold a SourceFragmentEnum for the cast to succeed.
        if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")){
            sourceFragment = (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdrawal_operation_complete, container, false);

        toolbarTitleView = rootView.findViewById(R.id.toolbar_title);
        // Java string concatenation turns a null moneyBoxName into the text "null" in this title.
        getActivity().setTitle(moneyBoxName + ", " + getString(R.string.operation_complete_fatto));

        doneButton = rootView.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(this);

        shareButton = rootView.findViewById(R.id.action_share);
        shareButton.setOnClickListener(this);

        descriptionView = rootView.findViewById(R.id.description_outcome);

        mySituationButton = rootView.findViewById(R.id.action_my_situation);
        mySituationButton.setOnClickListener(this);

        messageView = rootView.findViewById(R.id.message);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        impactListHeaderView = rootView.findViewById(R.id.impactListHeader);

        commercialMessagesView = rootView.findViewById(R.id.messaggi_commerciali_webview);
        // The layout may lack the commercial messages view; when it is present, its context data
        // carries the outcome "OK".
        if (commercialMessagesView != null) {
            RTDMContextData contextData = new RTDMContextData();
            contextData.setESITO("OK");
            commercialMessagesView.setContextData(contextData);
        }

        newDepositLayout = rootView.findViewById(R.id.layout_action_new_deposit);
        newDepositButton = rootView.findViewById(R.id.action_new_deposit);
        newDepositButton.setOnClickListener(this);
        // The new-deposit row is made visible only when no target was passed and the whole total
        // was withdrawn, compared as exact doubles. For example, total 50.0 and amount 50.0 give 0
        // and show it, while total 50.0 and amount 30.0 leave it in its layout default.
        if (target == null && (totalAmount - amount == 0)) {
            newDepositLayout.setVisibility(View.VISIBLE);
        }
        // Must come after every findViewById above, because it writes to the title, description,
        // message and list views.
        populateTargets();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_share:
                shareOutcome();
                break;
            case R.id.toolbar_done:
                // Gets the target as populateTargets left it, which may be the refreshed matched
                // object.
                MoneyBoxUtils.navigateBack(null, this, sourceFragment, target);
                break;
            case R.id.action_my_situation:
                MoneyBoxUtils.goHome(getActivity());
                break;
            case R.id.action_new_deposit:
                // finish() only asks the activity to close, so getActivity() still returns it for
                // the launch that follows.
                getActivity().finish();
                // Sources are matched by name, ignoring case. MY_SITUATION and MONEYBOX_DETAIL
                // restart with no target, and PRE_LOGIN passes the target and sets the fifth
                // argument to true. Any other source restarts as CTA_DEPOSIT_FROM_MONEYBOX_DETAIL
                // with the target.
                if(sourceFragment.getName().equalsIgnoreCase(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION.getName())){
                    MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), operationType, null, true,  false, MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);
                } else if(sourceFragment.getName().equalsIgnoreCase(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL.getName())){
                    MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), operationType, null, true,  false, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL);
                } else if(sourceFragment.getName().equalsIgnoreCase(MoneyBoxUtils.SourceFragmentEnum.PRE_LOGIN.getName())){
                    MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), operationType, target, true,  true, MoneyBoxUtils.SourceFragmentEnum.PRE_LOGIN);
                } else {
                    MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), operationType, target, true,  false, MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL);
                }
                break;
            default:
                break;
        }
    }

    public void shareOutcome() {
        // The subject joins two share strings around a bank-name resource id taken from the
        // moneybox settings. The body is buildShareBody, a blank line, then a signature. Any
        // exception, such as missing settings, is logged and no share sheet opens.
        try {
            startShareIntent(getResources().getString(R.string.deposit_moneybox_share_message_depositSucceeded) + getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName()) + getResources().getString(R.string.deposit_moneybox_share_message_withdrawalSucceeded),
                    buildShareBody() + "\n\n" + getResources().getString(R.string.moneybox_share_withdrawal_signature));
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void startShareIntent(String operationMessage, String txtForShare){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Before Lollipop the old flag pair is used instead of FLAG_ACTIVITY_NEW_DOCUMENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, operationMessage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, txtForShare);
        startActivity(Intent.createChooser(shareIntent, "Condividi"));
    }

    private void populateTargets() {
        // Empty defaults stay in place when the settings are missing or hold blank values.
        String moneyboxName = "";
        String accountName = "";
        if (MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null){
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())){
                // moneyboxName takes the settings' account number, not a moneybox name.
                moneyboxName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
            }
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())){
                accountName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
            }
        }

        // popolo la listy dei targets
        targets = new ArrayList<>();
        // The free part row uses balance = free amount minus remaining and operation amount =
        // remaining. For example, free 300.0 and remaining 80.0 give a row of 220.0 with 80.0
        // moved.
        targets.add(new TargetWithPercentage(null, "Parte Libera",
                resultActivity.getMoneyboxFreeAmount() - resultActivity.getRemainingAmount(),
                resultActivity.getRemainingAmount(),
                resultActivity.getMoneyboxFreeAmount()));

        // Matched targets and balance differences are parallel lists by index; get(i) throws
        // IndexOutOfBoundsException if the differences list is shorter.
        for (int i = 0; i < resultActivity.getMatchedTargets().size(); i++) {
            if (resultActivity.getMatchedTargets().get(i) != null && resultActivity.getBalanceDifferences().get(i) != null) {
                ResponseListTargetsPayload.Target currentTarget = resultActivity.getMatchedTargets().get(i);
                // Targets without a code are skipped, since the code is needed for the match
                // below.
                if (currentTarget == null || currentTarget.getCode() == null){
                    continue;
                }
                if (target != null && target.getCode() != null && currentTarget.getCode().compareTo(target.getCode()) == 0) {
                    target = currentTarget;
                }

                // The signed balance change for this target, at the same index.
                Double itemMessage = resultActivity.getBalanceDifferences().get(i);
                Integer pfmCategoryId = null;
                // The category code is parsed only when it is non-blank and not the literal text
                // "null". A non-numeric code throws NumberFormatException.
                if (currentTarget.getPFMCategoryCode() != null &&
                    !StringUtils.isBlank(currentTarget.getPFMCategoryCode()) &&
                    !currentTarget.getPFMCategoryCode().equals("null")) {
                    pfmCategoryId = Integer.parseInt(currentTarget.getPFMCategoryCode());
                }

                // A positive difference means money left the target. The shown balance subtracts
                // the full difference: 120.00 available with 20.75 withdrawn shows 99.25.
                if (itemMessage > 0) {
                    hasWithdrawnFromTargets = true;
                    targets.add(new TargetWithPercentage(pfmCategoryId,
                            currentTarget.getName(),
                            currentTarget.getAvailableBalance().subtract(BigDecimal.valueOf(itemMessage)).doubleValue(),
                            itemMessage,
                            currentTarget.getTargetAmount().doubleValue()));
                } else if(itemMessage < 0) {
                    // A negative difference marks a deposit into the target; the available balance
                    // is shown as is, with the signed difference as the operation amount.
                    hasDepositedToTargets = true;
                    targets.add(new TargetWithPercentage(pfmCategoryId,
                            currentTarget.getName(),
                            currentTarget.getAvailableBalance().doubleValue(),
                            itemMessage,
                            currentTarget.getTargetAmount().doubleValue()));
                } else {
                    // A zero difference still adds a row, with no flag set.
                    targets.add(new TargetWithPercentage(pfmCategoryId,
                            currentTarget.getName(),
                            currentTarget.getAvailableBalance().doubleValue(),
                            itemMessage,
                            currentTarget.getTargetAmount().doubleValue()));
                }
            }
        }

        // A negative remaining amount clears the deposit flag, so the moneybox title and
        // description are used below.
        if (resultActivity.getRemainingAmount() < 0) {
            hasDepositedToTargets = false;
        }

        if (hasDepositedToTargets) {
            toolbarTitleView.setText(R.string.withdraw_from_target_toolbar_title);
            descriptionView.setText(R.string.description_outcome_target);
        } else {
            toolbarTitleView.setText(R.string.withdraw_from_moneybox_toolbar_title);
            descriptionView.setText(R.string.description_outcome_moneybox);
        }
        // The adapter is created only after the list is complete, with the moneybox type constant.
        targetAdapter = new TargetWithPercentageAdapater(getContext(), targets, MoneyBoxConstants.TYPE_MONEYBOX);
        recyclerView.setAdapter(targetAdapter);
        targetAdapter.notifyDataSetChanged();
        if (targets.isEmpty()) {
            impactListHeaderView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        // The announcement joins the operation label, the message text and three action labels,
        // separated by commas.
        if(operationType == MoneyBoxConstants.TYPE_MONEYBOX){
            messageView.setText(buildWithdrawalMessage(amount, moneyboxName, accountName));
            AccessibilityUtils.announce(getContext(), getString(R.string.withdrawal_moneybox_operation_message) + ", " +
                                        messageView.getText().toString() + ", " + getString(R.string.new_withdrawal_label2) + ", " +
                                        getString(R.string.revoche_condividi_txt_accessibility) + ", " + getString(R.string.la_miaSituazione_label));
        }
        if (operationType == MoneyBoxConstants.TYPE_SMARTSAVE){
            messageView.setText(buildDepositMessage(amount, moneyboxName, accountName));
            AccessibilityUtils.announce(getContext(), getString(R.string.deposit_moneybox_operation_message_Accessibility) + ", " +
                    messageView.getText().toString() + ", " + getString(R.string.new_deposit_label) + ", " +
                    getString(R.string.revoche_condividi_txt_accessibility) + ", " + getString(R.string.la_miaSituazione_label));
        }
        // Runs once each time the view is created, as the last step of filling the screen.
        trackTealiumScreen();
    }

    public void trackTealiumScreen() {
        // The three strings name the functionality, the flow and the step for this screen.
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_withdrawal_flow_name),
                getString(R.string.tealium_step_withdrawal_succeeded)
        );
    }

    /**
     * Three cases decide the message. Money taken from targets gives the first description.
     * Otherwise a positive remaining amount gives the alternate description. Otherwise the text
     * names the account as placeholder, a dash, then moneyboxName, or accountName when
     * moneyboxName is blank.
     */
    public String buildWithdrawalMessage(double amount, String moneyboxName, String accountName){
        String accountWithdrawal;
        String withdrawal = getString(R.string.withdrawal_result_description_ok);
        // Unboxed in the comparison below, so a null remaining amount throws NullPointerException.
        Double remainingAmount = resultActivity.getRemainingAmount();

        if (hasWithdrawnFromTargets) {
            String firstPart = getString(R.string.withdrawal_moneyBox_operation_description) + " ";
            String moneybox = getString(R.string.deposit_moneyBox_operation_description_ok2);
            accountWithdrawal = StringUtils.join(" ", new String[]{firstPart + moneybox});
        } else if (remainingAmount > 0) {
            String firstPart = getString(R.string.withdrawal_moneyBox_operation_description2) + " ";
            String moneybox = getString(R.string.deposit_moneyBox_operation_description_ok_PL);
            accountWithdrawal = StringUtils.join(" ", new String[]{firstPart + moneybox});
        } else {
            if (!StringUtils.isBlank(moneyboxName)) {
                String account = StringUtils.join(" ", new String[]{getString(R.string.conto_placeholder), "-",  moneyboxName});
                SpannableString bold = StringUtils.boldFrom(account, 0);
                accountWithdrawal = getString(R.string.withdrawal_moneyBox_operation_description_conto) + " " + bold.toString();
            } else {
                String account = StringUtils.join(" ", new String[]{getString(R.string.conto_placeholder), "-",  accountName});
                SpannableString bold = StringUtils.boldFrom(account, 0);
                accountWithdrawal = getString(R.string.withdrawal_moneyBox_operation_description_conto) + " " + bold.toString();
            }
        }
        return accountWithdrawal;

    }


    public SpannedString buildDepositMessage(double amount, String moneyboxName, String accountName){
        return null;
    }

    /**
     * The amount part comes from the withdrawn amount when it is positive. Otherwise it comes from
     * the first row whose operation amount is non-zero; the free part row is checked first. The
     * account part is added when the settings hold an account name or number.
     */
    public String buildShareBody(){
        String amountValue = "";
        String accountValue = "";
        String result;
        String amountKey = getResources().getString(R.string.deposit_moneybox_share_body_message_withdrawalSucceded);
        String accountKey = "";

        if (amount > 0) {
            // Uses the raw double text, for example 25.5, with no currency formatting.
            amountValue = getResources().getString(R.string.deposit_moneybox_share_message_amount) + " " + String.valueOf(amount);
        } else {
            // first target whose balance changed
            for (TargetWithPercentage _target : targets) {
                // For example, with amount 0, a free part of 0.0 and the next row at -15.5, the
                // loop stops at that row and formats 15.5, since the sign is removed.
                if (_target != null && _target.getOperationAmount() != null && _target.getOperationAmount().compareTo(Math.abs(new Double(0).doubleValue())) != 0) {
                    Double amount = Math.abs(_target.getOperationAmount());
                    String amountPlaceHolder = getResources().getString(R.string.deposit_moneybox_share_message_amount);
                    amountValue = amountPlaceHolder + " " + CurrencyUtils.formatSpannableSymbolAfterWithContext(getContext(), String.valueOf(amount), "");
                    break;
                }
            }
        }

        // The settings are not null-checked here; a failure is caught by shareOutcome's catch
        // block.
        if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()) ||
            !StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())){

            String accountString = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
            String moneyboxName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();

            // The account key grows as label, then prefix plus name when the name is not blank,
            // then the number when it is not blank, each separated by a space.
            accountKey = getResources().getString(R.string.deposit_moneybox_share_message_withdrawalSucceded4);
            if (!StringUtils.isBlank(accountString)) {
                accountValue = getResources().getString(R.string.deposit_moneybox_share_message_withdrawalSucceded5) + accountString;
                accountKey += " " + accountValue;
            }
            if (!StringUtils.isBlank(moneyboxName)){
                accountKey += " " + moneyboxName;
            }
        }
        // The result is amountKey, amountValue and accountKey joined by spaces; empty parts still
        // take their place in the join.
        result = StringUtils.join(" ", new String[]{StringUtils.join(" ", new String[]{amountKey, amountValue}), accountKey});
        return result;
    }

}

/*
 * Shows the screen for a successful deposit into the money box or a target. onCreate unpacks the
 * operation type, title, amount and target from the arguments, prefers the host activity's current
 * target, and reads the source screen and deposit direction from the host intent. onCreateView
 * binds the views and then calls populateViews, which fills the amount and message, builds the
 * balance-change list from the activity's matched targets and differences, sizes the plant
 * artwork, toggles the actions for a reached target, announces the result and tracks the screen.
 * onClick sends each button to sharing, withdrawing, navigation or deletion. The host must be a
 * MoneyBoxResultActivity, because onCreate casts to it and populateViews reads it without a check.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.adapter.moneybox.Plant;
import com.velvonia.presentation.adapter.moneybox.TargetWithPercentageAdapater;
import com.velvonia.presentation.adapter.moneybox.model.TargetWithPercentage;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves every button on
 * this screen.
 */
public class DepositSucceededFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = DepositSucceededFragment.class.getSimpleName();
    // Arguments travel in the fragment's arguments Bundle set by newInstance, read back in onCreate
    private ResponseListTargetsPayload.Target target;
    private int operationType;
    private String title;
    private double amount;
    private TextView outcomeText;
    private RecyclerView recyclerView;
    private TargetWithPercentageAdapater adapter;
    private TextView toolbarTitle;
    private TextView impactListHeader;
    private TextView depositAmountText;
    private TextView messageText;
    private TextView doneButton;
    private TextView mySituationButton;
    private LinearLayout deleteLayout;
    private TextView shareButton;
    private TextView achieveButton;
    private LinearLayout plantImageLayout;
    private TextView plantImageText;
    private RelativeLayout wateringPlantLayout;
    private View leftPlantView;
    private View rightPlantView;
    private ImageView smileImage;
    /**
     * Set in onCreate. It supplies the current target, the free and remaining amounts, and the
     * parallel lists of matched targets and balance differences.
     */
    private MoneyBoxResultActivity resultActivity;
    /**
     * Rebuilt on every populateViews call. Its first row is the free-part entry, and one row
     * follows for each usable matched target.
     */
    private List<TargetWithPercentage> targetsWithPercentage;
    /**
     * Stays null unless the host intent has a non-blank deposit-direction extra. The value
     * "TO_PL", compared ignoring case, selects the free-part plant layout and the short share
     * body.
     */
    private String flowExtra;
    private View handleRatioView;
    private View moneyBoxActionView;
    private MoneyBoxUtils.SourceFragmentEnum sourceFragment;

    /**
     * precAmount is unboxed by putDouble, so it must not be null.
     */
    public static DepositSucceededFragment newInstance(int type, String tit, Double precAmount, ResponseListTargetsPayload.Target targ) {
        DepositSucceededFragment fragment = new DepositSucceededFragment();
        Bundle args = new Bundle();
        args.putInt("operationType", type);
        args.putString("title", tit);
        args.putDouble("amount", precAmount);
        args.putSerializable("target", targ);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        operationType = getArguments().getInt("operationType");
        title = getArguments().getString("title");
        amount = getArguments().getDouble("amount");
        target = (ResponseListTargetsPayload.Target) getArguments().getSerializable("target");
        // The cast takes place here, so a host of another type fails as soon as the fragment is
        // created.
        this.resultActivity = (MoneyBoxResultActivity) getActivity();
        // The activity's current target wins over the one in the arguments whenever the activity
        // has one.
        if(resultActivity != null && resultActivity.getCurrentTarget() != null)
            target = resultActivity.getCurrentTarget();
        sourceFragment = MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION;
        if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
            sourceFragment = (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }
        // A missing or blank extra leaves flowExtra null, so populateViews takes the target
        // branch.
        if(getActivity().getIntent().hasExtra(MoneyBoxResultActivity.depositDirectionExtra) && !StringUtils.isBlank(getActivity().getIntent().getStringExtra(MoneyBoxResultActivity.depositDirectionExtra)))
            flowExtra = getActivity().getIntent().getStringExtra(MoneyBoxResultActivity.depositDirectionExtra);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_operation_complete, container, false);



        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        FragmentActivity activity = getActivity();
        activity.setTitle(title + ", " +  getString(R.string.operation_complete_fatto));


        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(this);

        deleteLayout = (LinearLayout) view.findViewById(R.id.action_moneybox_delete);
        deleteLayout.setOnClickListener(this);

        outcomeText = (TextView) view.findViewById(R.id.textOutocome);

        shareButton = (TextView) view.findViewById(R.id.action_share);
        shareButton.setOnClickListener(this);

        mySituationButton = (TextView) view.findViewById(R.id.action_my_situation);
        mySituationButton.setOnClickListener(this);

        achieveButton = (TextView) view.findViewById(R.id.action_achieve);
        achieveButton.setOnClickListener(this);
        // The button starts hidden. populateViews shows it only when the target's status matches
        // RAGGIUNTO.
        achieveButton.setVisibility(View.GONE);

        depositAmountText = (TextView) view.findViewById(R.id.depositAmount);
        messageText = (TextView) view.findViewById(R.id.message);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        impactListHeader = (TextView) view.findViewById(R.id.impactListHeader);

        plantImageText = (TextView) view.findViewById(R.id.imagePlantTV);
        plantImageLayout = (LinearLayout) view.findViewById(R.id.imagePlantLayout);
        leftPlantView = view.findViewById(R.id.viewLeftImagePlantTV);
        rightPlantView = view.findViewById(R.id.viewRightImagePlantTV);
        wateringPlantLayout = (RelativeLayout) view.findViewById(R.id.watering_plant);
        smileImage = (ImageView) view.findViewById(R.id.smile);
        handleRatioView = view.findViewById(R.id.viewHandleRatio);

        moneyBoxActionView = view.findViewById(R.id.action_moneybox);
        moneyBoxActionView.setOnClickListener(this);

        // Called last because it writes to every view field bound above.
        populateViews();




        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.action_share: {
                // The two checks are independent; an operation type that matches neither shares
                // nothing.
                if(operationType == MoneyBoxConstants.TYPE_MONEYBOX)
                    shareDeposit();
                if(operationType == MoneyBoxConstants.TYPE_SMARTSAVE)
                    shareSmartSave();
            }break;
            case R.id.action_achieve:{
                // The target is stored as pending before withdrawFromTarget is called, and nothing
                // happens when the target or its code is null.
                if(target != null && target.getCode() != null) {
                    (((MoneyBoxResultActivity)getActivity())).setPendingTarget(target);
                    (((MoneyBoxResultActivity) getActivity())).getPresenter2().withdrawFromTarget(getContext(), target);
                }
            }break;
            case R.id.toolbar_done:
                // Unlike the intent-based call elsewhere, this passes null for the intent and
                // relies on the source screen and target.
                MoneyBoxUtils.navigateBack(null, this, sourceFragment, target);
            break;
            case R.id.action_moneybox:
                Intent intent = new Intent(getActivity(), MoneyBoxDetailActivity.class);
                startActivity(intent);
                // The host is finished after the detail screen starts, so Back does not return to
                // this result.
                getActivity().finish();
                break;
            case R.id.action_my_situation:
                MoneyBoxUtils.goHome(getActivity());
            break;
            case R.id.action_moneybox_delete:
                // Deletion needs a target with a code. The activity is asked to act on the target,
                // and navigation then returns to the source screen.
                if(target != null && target.getCode() != null) {
                    ((MoneyBoxResultActivity) getActivity()).requestTargetAction(target);
                    MoneyBoxUtils.goBackToSource(getActivity(), sourceFragment);
                }
                break;
        }

    }

    /**
     * The body is buildShareBody plus a blank line and a signature. The subject joins three
     * resources, and the middle one is the resource id that getBankName returns from the money-box
     * settings. Any exception is logged and the share is skipped.
     */
    public void shareDeposit() {
        try {
            String emailBody = buildShareBody();
            emailBody += "\n\n" + getResources().getString(R.string.moneybox_share_deposit_signature);

            String emailSubject = getResources().getString(R.string.deposit_moneybox_share_message_depositSucceeded);
            emailSubject += getResources().getString(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getBankName());
            emailSubject += getResources().getString(R.string.deposit_moneybox_share_message_depositSucceeded2);
            share(emailSubject, emailBody);

        } catch (Exception e) {
            LogUtils.logThrowable((Throwable) e);
        }
    }

    public void shareSmartSave() {
        try {

            // Two parts are joined with a blank line: whatever messageText shows at this moment,
            // and the bank name from MoneyBoxUtils.
            String[] list = new String[2];
            list[0] = messageText.getText().toString();
            list[1] = MoneyBoxUtils.getBankName(getContext());
            String emailBody = StringUtils.join("\n\n", list);

            String emailSubject = getResources().getString(R.string.deposit_smartsave_share_message);
            share(emailSubject, emailBody);

        } catch (Exception e) {
            LogUtils.logThrowable((Throwable) e);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser. From Lollipop on it adds
     * FLAG_ACTIVITY_NEW_DOCUMENT, and on older versions it adds the clear-when-task-reset and
     * new-task flags instead.
     */
    private void share(String emailSubject, String emailBody) {
        Intent prepareMail = new Intent(android.content.Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            prepareMail.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            prepareMail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            prepareMail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        prepareMail.setType("text/plain");
        prepareMail.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        prepareMail.putExtra(Intent.EXTRA_TEXT, emailBody);

        startActivity(Intent.createChooser(prepareMail, "Condividi"));
    }


    private void populateViews() {
        // Both labels stay empty when the settings are null or the field is blank. They are handed
        // to the message builders, but the builders' shown code does not use them.
        String targetLabel = "";
        String partnerLabel = "";
        if(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null){
            if(!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()))
                targetLabel = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
            if(!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()))
                partnerLabel =  MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
        }

        // The double is turned into text with String.valueOf before formatting; for example 25.5
        // becomes "25.5" and 10.0 becomes "10.0".
        depositAmountText.setText(CurrencyUtils.formatSpannableSymbolAfterWithContext(getContext(), String.valueOf(amount), ""));
        if (operationType == MoneyBoxConstants.TYPE_MONEYBOX) {
            messageText.setText(buildDepositMessage(amount, targetLabel, partnerLabel));
        }

        // This is checked separately from the money-box case. The announcement reads messageText
        // after setText, so it speaks the text that is currently shown.
        if (operationType == MoneyBoxConstants.TYPE_SMARTSAVE) {
            messageText.setText(buildSmartSaveMessage(amount, targetLabel, partnerLabel));
            AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.deposit_moneybox_operation_message_Accessibility) + ", " +messageText.getText().toString()
                    + ", " + getString(R.string.new_deposit_label) + ", " + getString(R.string.revoche_condividi_txt_accessibility)
                    + ", " + getString(R.string.la_miaSituazione_label)));

        }

        targetsWithPercentage = new ArrayList<>();

            // The free-part row takes the free amount minus the remaining amount, then the
            // remaining amount, then the free amount. For example, a free amount of 300 with 120
            // remaining gives 180, 120 and 300. The row is added before the loop, so it comes
            // first.
            TargetWithPercentage freeMoneyTarget = new TargetWithPercentage(null, "Parte Libera", (resultActivity.getMoneyboxFreeAmount() - resultActivity.getRemainingAmount()), resultActivity.getRemainingAmount(), resultActivity.getMoneyboxFreeAmount());
            targetsWithPercentage.add(freeMoneyTarget);

            // getMatchedTargets and getBalanceDifferences are read as parallel lists by index, so
            // the differences list must be at least as long. An index is skipped when either entry
            // is null.
            for(int i=0; i < resultActivity.getMatchedTargets().size(); i++){
                if(resultActivity.getMatchedTargets().get(i) != null && resultActivity.getBalanceDifferences().get(i) != null){
                    ResponseListTargetsPayload.Target finalTarget = resultActivity.getMatchedTargets().get(i);
                    if(finalTarget != null && finalTarget.getCode() != null) {
                        // Use the updated instance of the current target
                        if(target != null && target.getCode() != null && finalTarget.getCode().compareTo(target.getCode()) == 0)
                            target = finalTarget;

                        Double diff = resultActivity.getBalanceDifferences().get(i);
                        // Stays null when the code is null, blank or the literal text "null";
                        // otherwise Integer.parseInt applies and throws on non-numeric text.
                        Integer pfmCategoryCode = null;
                        if(finalTarget.getPFMCategoryCode() != null && !StringUtils.isBlank(finalTarget.getPFMCategoryCode()) && !finalTarget.getPFMCategoryCode().equals("null"))
                            pfmCategoryCode = Integer.parseInt(finalTarget.getPFMCategoryCode());

                        // For a positive diff, the starting balance is the available balance minus
                        // the diff. For example, 150.00 with a diff of
                        // 20.75 gives 129.25. A zero or negative diff keeps the available balance.
                        if (diff > 0)
                            targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, finalTarget.getName(), finalTarget.getAvailableBalance().subtract(BigDecimal.valueOf(diff)).doubleValue(), diff, finalTarget.getTargetAmount().doubleValue()));
                        else {
                            // A negative or zero diff passes the available balance unchanged as
                            // the starting value, with the diff itself as the change.
                            if (diff < 0)
                                targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, finalTarget.getName(), finalTarget.getAvailableBalance().doubleValue(), diff, finalTarget.getTargetAmount().doubleValue()));
                            else
                                targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, finalTarget.getName(), finalTarget.getAvailableBalance().doubleValue(), diff, finalTarget.getTargetAmount().doubleValue()));
                        }
                    }
                }
            }

        // The adapter receives the finished list, and notifyDataSetChanged makes it draw the rows.
        adapter = new TargetWithPercentageAdapater(getContext(), targetsWithPercentage, MoneyBoxConstants.TYPE_MONEYBOX);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if(targetsWithPercentage.isEmpty()){
            impactListHeader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        // Only "TO_PL" changes the layout here: a plant built without a target fills the row with
        // weight 1, and both side spacers get weight 0. Any other non-blank value leaves the plant
        // views as inflated.
        if(!StringUtils.isBlank(flowExtra)) {
            if (flowExtra.equalsIgnoreCase("TO_PL")) {
                Plant plant = new Plant(null, getContext());
                applyPlantLayout(plant);
                plantImageText.setBackgroundResource(plant.drawableRes);
                // parte libera
                plantImageText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                leftPlantView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                rightPlantView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
            }
        } else {
            //obbiettivi
            if(target != null) {
                // The plant is derived from the target, and its growth sets the image height. The
                // watering artwork replaces the smile.
                Plant plant = new Plant(target, getContext());
                applyPlantLayout(plant);
                plantImageText.setBackgroundResource(plant.drawableRes);
                wateringPlantLayout.setVisibility(View.VISIBLE);
                smileImage.setVisibility(View.GONE);

                // getTargetStatus() must not be null here. When the status value matches
                // RAGGIUNTO, ignoring case, the achieve and delete actions appear and the
                // money-box action and message are hidden.
                if(target.getTargetStatus().value().equalsIgnoreCase((ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))){
                    achieveButton.setVisibility(View.VISIBLE);
                    outcomeText.setText(getString(R.string.moneyBox_text_outcome));
                    deleteLayout.setVisibility(View.VISIBLE);
                    moneyBoxActionView.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                }
            } else {
                // When there is no target and no direction extra, only the smile is shown.
                wateringPlantLayout.setVisibility(View.GONE);
                smileImage.setVisibility(View.VISIBLE);
            }
        }

        // The announcement is chosen by reading the achieve button's visibility, which the plant
        // section above has just set, so this block must stay after it.
        if (operationType == MoneyBoxConstants.TYPE_MONEYBOX) {
            if(achieveButton.getVisibility() == View.GONE)
                AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.deposit_moneybox_operation_message) + ", " +messageText.getText().toString()
                        + ", " + getString(R.string.new_withdrawal_label) + ", " + getString(R.string.revoche_condividi_txt_accessibility)
                        + ", " + getString(R.string.la_miaSituazione_label)
                        + ", " + getString(R.string.moneybox_target_detail_icon_come_back_moneybox_accessibility)));
                else
                AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.moneyBox_text_outcome) + ", " +getString(R.string.moneybox_target_detail_icon_achieve_accessibility)
                        + ", " + getString(R.string.revoche_condividi_txt_accessibility)
                        + ", " + getString(R.string.la_miaSituazione_label)
                        + ", " + getString(R.string.moneybox_target_detail_icon_delete_accessibility)));
        }

        trackScreen();


    }
    /**
     * Records the succeeded step for the money-box or SmartSave flow. The two checks are
     * independent, so other operation types record nothing.
     */
    public void trackScreen(){
        TealiumUtils tu = new TealiumUtils(getContext());
        if(operationType == MoneyBoxConstants.TYPE_MONEYBOX)
            tu.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                    getString(R.string.tealium_moneybox_deposit_flow_name),
                    getString(R.string.tealium_moneybox_deposit_step_deposit_succeeded));

        if(operationType == MoneyBoxConstants.TYPE_SMARTSAVE)
            tu.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality),
                    getString(R.string.tealium_smartsave_deposit_flow_name),
                    getString(R.string.tealium_smartsave_deposit_step_deposit_succeeded));
    }
    /**
     * Each branch joins a one-element array, so the two resources are joined with no separator.
     * The method also sets the toolbar title as a side effect: the money-box title when target is
     * null and the target title otherwise. The amount and label parameters are not read.
     */
    public String buildDepositMessage(double amount, String targetLabel, String partnerLabel) {
        String message;

            if(target == null){
                message = StringUtils.join(" ",
                        new String[]{getString(R.string.deposit_moneyBox_operation_description_PL) + getString(R.string.deposit_moneyBox_operation_description_ok_PL)});
                toolbarTitle.setText(R.string.deposit_on_moneybox_toolbar_title);
            }
            else {
                message = StringUtils.join(" ",
                        new String[]{getString(R.string.deposit_moneyBox_operation_description_ok1) + getString(R.string.deposit_moneyBox_operation_description_ok2)});
                toolbarTitle.setText(R.string.deposit_on_target_toolbar_title);
            }




        return message;
    }

    // No SmartSave message is built; the message text is cleared
    public SpannedString buildSmartSaveMessage(double amount, String targetLabel, String partnerLabel) {
    return null;
    }

    /**
     * Growth is used as a layout weight. The ratio view gets 1 - growth and the plant layout gets
     * growth, both with zero height, so together they split the vertical space; for example,
     * growth 0.25 gives 0.75 and 0.25. A null plant changes nothing.
     */
    private void applyPlantLayout(Plant plant) {
        if (plant != null) {
            float growth = plant.getGrowth();
            handleRatioView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1 - growth));
            plantImageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, growth));
        }
    }

    /**
     * The amount part is added only when depositAmountText shows non-blank text, and it reformats
     * the stored amount rather than copying that text. The TO_PL flow or a null target yields the
     * opening and the amount; otherwise the target label and name are appended.
     */
    public String buildShareBody() {

        String sharingBody = "";
        String sharingStart = getResources().getString(R.string.deposit_moneybox_share_body_message_depositSucceeded);
        String sharingAmount = "";

        if (depositAmountText != null && !StringUtils.isBlank(depositAmountText.getText().toString())) {
            sharingAmount = getResources().getString(R.string.deposit_moneybox_share_message_amount) + " " + CurrencyUtils.formatSpannableSymbolAfterWithContext(getContext(), String.valueOf(amount), "");
        }

        if((flowExtra != null && flowExtra.equalsIgnoreCase("TO_PL")) || target == null) {
            sharingBody = StringUtils.join(" ", new String[]{sharingStart, sharingAmount});
        } else {
            // This branch reads target.getName() and runs only with a non-null target.
            sharingBody = StringUtils.join(" ", new String[]{StringUtils.join(" ",new String[]{ sharingStart, sharingAmount }),
                    getResources().getString(R.string.deposit_moneybox_share_body_targetLabel) + " " + target.getName()});
        }

        return sharingBody;
    }

}

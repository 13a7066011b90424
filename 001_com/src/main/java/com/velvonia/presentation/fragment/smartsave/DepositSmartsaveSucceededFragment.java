/*
 * Shows the confirmation screen after a deposit completes: the deposited amount, order details
 * from the outcome payload, a plant graphic and a list of how each moved target's balance changed.
 * newInstance keeps its arguments in static fields. onCreate reads the hosting
 * SmartsaveResultActivity and its intent extras, and onCreateView binds every view before calling
 * populateViews, which depends on both. populateViews sets visibilities in a fixed order, so later
 * steps such as the in-progress check can override what the plant step chose. Taps in onClick
 * close the activity and open the next screen, share the outcome text through a chooser, or go
 * back home.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamentoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload.Target;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.activity.smartsave.SmartsaveResultActivity;
import com.velvonia.presentation.adapter.moneybox.TargetWithPercentageAdapater;
import com.velvonia.presentation.adapter.moneybox.model.TargetWithPercentage;
import com.velvonia.presentation.adapter.smartsave.Plant;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.utils.SmartsaveUtils.SourceFragmentEnum;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Deposit on target operation complete screen Fragment
 */
public class DepositSmartsaveSucceededFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = DepositSmartsaveSucceededFragment.class.getSimpleName();
    private LinearLayout orderNumberLayout;
    private LinearLayout orderDateLayout;
    private LinearLayout executionDateLayout;
    private LinearLayout valueDateLayout;
    private LinearLayout amountPaidLayout;
    private TextView orderNumberValue;
    private TextView orderDateValue;
    private TextView executionDateValue;
    private TextView valueDateValue;
    private TextView amountPaidValue;
    private TextView nextDescription;
    private TextView description;
    private LinearLayout createNewTargetLayout;
    /**
     * Starts false in onCreate and is set only by populateViews when any moved target's status
     * matches IN_CORSO; it chooses between the create-new-target call to action and the closing
     * description.
     */
    private boolean hasInProgressTarget;
    private LinearLayout newWithdrawalLayout;
    private TextView targetReachedText;
    private TextView lastDescription;
    private MessaggiCommercialiView commercialMessagesView;
    private TextView doneButton;
    private TextView newDepositButton;
    private TextView shareButton;
    private TextView mySituationButton;
    private TextView outcomeText;
    private TextView depositAmountText;
    private RecyclerView targetsRecyclerView;
    /**
     * Rows for the impact list: a free-part row first, then one row per moved target with a
     * non-null difference and code.
     */
    private List<TargetWithPercentage> targetsWithPercentage;
    private TargetWithPercentageAdapater targetsAdapter;
    private TextView toolbarTitle;
    /**
     * Static like the other factory values, so it is shared by every instance and holds whatever
     * the latest newInstance call stored.
     */
    private static double amount;
    /**
     * The host activity cast in onCreate; populateViews reads the free-part amounts, the moved
     * targets and their balance differences from it, so hosting this fragment elsewhere fails at
     * that cast.
     */
    private SmartsaveResultActivity resultActivity;
    private TextView impactListHeader;

    /**
     * Prefix of the activity title set in onCreateView.
     */
    private static String fragmentTitle;
    private TextView plantImageText;
    private LinearLayout plantImageLayout;
    /**
     * Static, and may be replaced twice: in onCreate by the activity's current target and in
     * populateViews by the moved target with the same code, so later checks see the freshest
     * status.
     */
    private static Target target;
    private View leftPlantImageView;
    private View rightPlantImageView;
    private ImageView smileImage;
    private RelativeLayout wateringPlantLayout;
    /**
     * Compared with SmartsaveConstants.maxTargets to decide whether sharing, the accessibility
     * announcement, the operation description and tracking run.
     */
    private static int operationType;
    /**
     * Set only from a non-blank intent extra; when blank, the plant graphic is built from the
     * target instead.
     */
    private String destination;
    /**
     * Defaults to MY_SITUATION when the intent carries no CURRENT_FRAGMENT extra; it picks the
     * navigation after Done and New deposit.
     */
    private SourceFragmentEnum sourceFragment;
    /**
     * Takes the weight left over by the plant's fill ratio in applyPlantLayoutWeights.
     */
    private View handleRatioView;
    /**
     * Holds the order details shown in populateViews; when it is null every detail row keeps its
     * visibility from the layout.
     */
    private static ResponseGetOutcomeVersamentoPayload outcomePayload;

    /**
     * Stores every argument in static fields and returns an instance with no arguments bundle, so
     * it must be called before the fragment is shown, and a newer call changes what any existing
     * instance displays. A null baseAmount throws a NullPointerException when it is unboxed into
     * the double field.
     */
    public static DepositSmartsaveSucceededFragment newInstance(int baseOperationType, String baseFragmentTitle, Double baseAmount, Target baseTarget, ResponseGetOutcomeVersamentoPayload baseOutcomePayload) {
        DepositSmartsaveSucceededFragment fragment = new DepositSmartsaveSucceededFragment();
        operationType = baseOperationType;
        fragmentTitle = baseFragmentTitle;
        amount = baseAmount;
        target = baseTarget;
        outcomePayload = baseOutcomePayload;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the session active as soon as the result screen is created.
        SessionDataManager.getInstance().setSessionActive(true);
        resultActivity = (SmartsaveResultActivity) getActivity();
        // The activity's current target takes precedence over the one passed to newInstance.
        if (resultActivity != null && resultActivity.getCurrentTarget() != null)
            target = resultActivity.getCurrentTarget();
        sourceFragment = SourceFragmentEnum.MY_SITUATION;
        // The extra must hold a SourceFragmentEnum, since it is cast directly after
        // getSerializableExtra.
        if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
            sourceFragment = (SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
        }
        // A blank direction is ignored, leaving destination null so populateViews takes the
        // target-based plant branch.
        if (getActivity().getIntent().hasExtra(SmartsaveResultActivity.depositDirectionKey) && !StringUtils.isBlank(getActivity().getIntent().getStringExtra(SmartsaveResultActivity.depositDirectionKey))) {
            this.destination = getActivity().getIntent().getStringExtra(SmartsaveResultActivity.depositDirectionKey);
        }

        // Reset here because populateViews only ever sets it to true.
        hasInProgressTarget = false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_deposit_operation_complete, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        // Title becomes the factory title, a comma and the "done" string, which is also what
        // accessibility services read for the screen.
        getActivity().setTitle(fragmentTitle + ", " + getString(R.string.operation_complete_fatto));

        doneButton = (TextView) view.findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(this);
        newDepositButton = (TextView) view.findViewById(R.id.action_new_deposit);
        newDepositButton.setOnClickListener(this);

        outcomeText = (TextView) view.findViewById(R.id.textOutocome);
        shareButton = (TextView) view.findViewById(R.id.action_share);
        shareButton.setOnClickListener(this);
        mySituationButton = (TextView) view.findViewById(R.id.action_my_situation);
        mySituationButton.setOnClickListener(this);
        depositAmountText = (TextView) view.findViewById(R.id.depositAmount);
        targetsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        targetsRecyclerView.setLayoutManager(linearLayoutManager);
        impactListHeader = (TextView) view.findViewById(R.id.impactListHeader);
        plantImageText = (TextView) view.findViewById(R.id.imagePlantTV);
        plantImageLayout = (LinearLayout) view.findViewById(R.id.imagePlantLayout);
        leftPlantImageView = view.findViewById(R.id.viewLeftImagePlantTV);
        rightPlantImageView = view.findViewById(R.id.viewRightImagePlantTV);
        wateringPlantLayout = (RelativeLayout) view.findViewById(R.id.watering_plant);
        smileImage = (ImageView) view.findViewById(R.id.smile);
        handleRatioView = view.findViewById(R.id.viewHandleRatio);

        orderNumberLayout = (LinearLayout) view.findViewById(R.id.orderNumberLayout);
        orderDateLayout = (LinearLayout) view.findViewById(R.id.orderDateLayout);
        executionDateLayout = (LinearLayout) view.findViewById(R.id.executionDateLayout);
        valueDateLayout = (LinearLayout) view.findViewById(R.id.valueDateLayout);
        amountPaidLayout = (LinearLayout) view.findViewById(R.id.amountPaidLayout);
        orderNumberValue = (TextView) view.findViewById(R.id.orderNumberValue);
        orderDateValue = (TextView) view.findViewById(R.id.orderDateValue);
        executionDateValue = (TextView) view.findViewById(R.id.executionDateValue);
        valueDateValue = (TextView) view.findViewById(R.id.valueDateValue);
        amountPaidValue = (TextView) view.findViewById(R.id.amountPaidValue);

        nextDescription = (TextView) view.findViewById(R.id.nextDescription);
        description = (TextView) view.findViewById(R.id.description);
        createNewTargetLayout = (LinearLayout) view.findViewById(R.id.createNewTarget);
        createNewTargetLayout.setOnClickListener(this);
        // Builds HTML with the first label in bold, two spaces, then the second label in green;
        // Html.fromHtml turns the tags into styled text.
        String descriptionText = "<b>" + getString(R.string.label_smartsave_description) + "</b>" + "  " +
                "<font color=\"#258900\">" + getString(R.string.label_smartsave_description_bold) + "</font>" + " ";
        description.setText(Html.fromHtml(descriptionText));
        commercialMessagesView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // The commercial messages view may be absent from the layout; when present it is given a
        // context whose outcome is OK.
        if (commercialMessagesView != null) {
            RTDMContextData contextData = new RTDMContextData();
            contextData.setESITO("OK");
            commercialMessagesView.setContextData(contextData);
        }
        newWithdrawalLayout = (LinearLayout) view.findViewById(R.id.layout_action_new_withdrawal);
        targetReachedText = (TextView) view.findViewById(R.id.textTargetReached);
        lastDescription = (TextView) view.findViewById(R.id.lastDescription);

        // Must run last, because it writes to every view bound above.
        populateViews();
        return view;
    }


    @Override
    public void onClick(View view) {
        // Each branch matches one of the five views given this listener; other ids do nothing.
        switch (view.getId()) {
            case R.id.toolbar_done:
                // Hands the source screen and the current target to the shared helper that decides
                // where to go after saving.
                SmartsaveUtils.navigateAfterTargetSave(getContext(), null, this, sourceFragment, target);
                break;
            case R.id.action_share:
                // Sharing only happens for the maxTargets operation type; other types ignore the
                // tap.
                if (operationType == SmartsaveConstants.maxTargets) {
                    shareOutcome();
                }
                break;
            case R.id.action_new_deposit:
                // finish only schedules the activity's destruction, so getActivity still returns
                // it for the calls below.
                getActivity().finish();
                // Value names are compared ignoring case. My-situation and detail sources reopen
                // the deposit with no target, pre-login passes the target and true for the fifth
                // flag, and any other source passes the target as a deposit from the detail call
                // to action.
                if (sourceFragment.getValueName().equalsIgnoreCase(SourceFragmentEnum.MY_SITUATION.getValueName())) {
                    SmartsaveUtils.openDepositActivity(getActivity(), operationType, null, true, false, SmartsaveUtils.SourceFragmentEnum.MY_SITUATION);
                } else if (sourceFragment.getValueName().equalsIgnoreCase(SourceFragmentEnum.SMARTSAVE_DETAIL.getValueName())) {
                    SmartsaveUtils.openDepositActivity(getActivity(), operationType, null, true, false, SourceFragmentEnum.SMARTSAVE_DETAIL);
                } else if (sourceFragment.getValueName().equalsIgnoreCase(SourceFragmentEnum.PRE_LOGIN.getValueName())) {
                    SmartsaveUtils.openDepositActivity(getActivity(), operationType, target, true, true, SourceFragmentEnum.PRE_LOGIN);
                } else {
                    SmartsaveUtils.openDepositActivity(getActivity(), operationType, target, true, false, SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL);
                }
                break;
            case R.id.action_my_situation:
                SmartsaveUtils.openHomeWithSlideOut(this.getActivity());
                break;
            case R.id.createNewTarget:
                // Formats the parent of the current report number and passes it with the PFM
                // report code, so the new-target form opens prefilled; this activity is then
                // closed.
                String parentReportNumberFormatted = SmartsaveUtils.formatReportNumber(SmartsaveUtils.findParentReport(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA()), true);
                String smartsavePfmCode = SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM();
                SmartsaveUtils.openNewTargetWithFields(getActivity(), SourceFragmentEnum.SMARTSAVE_CTA_OUTCOME, parentReportNumberFormatted, smartsavePfmCode);
                this.getActivity().finish();
                break;
            default:

        }
    }

    /**
     * The shared text is the outcome text, a blank line, then the bank name; any exception is only
     * logged, so a failure shows nothing to the user.
     */
    public void shareOutcome() {
        try {
            String message = getResources().getString(R.string.deposit_smartsave_share_message);
            shareText(message, StringUtils.join("\n\n", new String[]{outcomeText.getText().toString(), SmartsaveUtils.getBankNameForShare(getContext())}));
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Sends plain text with a subject through the system chooser titled Condividi.
     */
    private void shareText(String subject, String text) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // From Lollipop on, the share opens as a new document; earlier versions start a new task
        // that is cleared when the task is reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Condividi"));
    }

    private void populateViews() {
        // Empty strings are the fallback when settings are missing or the values are blank.
        String currentAccountName = "";
        String currentAccountNumber = "";
        if (SmartsaveAccountUtils.getInstance().getSettings() != null) {
            if (!StringUtils.isBlank(SmartsaveAccountUtils.getInstance().getSettings().getAccountName())) {
                currentAccountName = SmartsaveAccountUtils.getInstance().getSettings().getAccountName();
            }
            if (!StringUtils.isBlank(SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber())) {
                currentAccountNumber = SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber();
            }
        }
        // The amount goes through String.valueOf(double), so 50 reaches the formatter as "50.0".
        depositAmountText.setText(CurrencyUtils.formatSpannableSymbolAfterWithContext(getContext(), String.valueOf(amount), ""));

        if (operationType == SmartsaveConstants.maxTargets) {
            // Also sets the toolbar title, which depends on whether a target is present.
            buildOperationDescription(amount, currentAccountName, currentAccountNumber);
        }

        if (operationType == SmartsaveConstants.maxTargets) {
            // The announcement joins the outcome message, the outcome text and the labels of the
            // three actions with commas.
            AccessibilityUtils.announce(getContext(), getString(R.string.deposit_smartsave_operation_message_Accessibility) + ", " + outcomeText.getText().toString() + ", " + getString(R.string.new_deposit_label) + ", " + getString(R.string.revoche_condividi_txt_accessibility) + ", " + getString(R.string.la_miaSituazione_label));
        }

        targetsWithPercentage = new ArrayList<>();
        // The free-part row's first value is after minus delta; for example after 300 and delta 50
        // give 250, with 50 and 300 as the other two values.
        targetsWithPercentage.add(new TargetWithPercentage(null, "Parte Libera", resultActivity.getFreeAmountAfter() - resultActivity.getFreeAmountDelta(), resultActivity.getFreeAmountDelta(), resultActivity.getFreeAmountAfter()));
        // Moved targets and balance differences are parallel lists read at the same index; an
        // entry is skipped when either side is null.
        for (int i = 0; i < resultActivity.getMovedTargets().size(); i++) {
            if (resultActivity.getMovedTargets().get(i) != null && resultActivity.getBalanceDifferences().get(i) != null) {
                Target iesimoTarget = resultActivity.getMovedTargets().get(i);

                // A null status does not count as in progress; values are compared ignoring case.
                if (iesimoTarget.getTargetStatus() != null && iesimoTarget.getTargetStatus().value().equalsIgnoreCase(Target.TargetStatusEnum.IN_CORSO.value()))
                    hasInProgressTarget = true;

                if (iesimoTarget != null && iesimoTarget.getCode() != null) {
                    // Codes are compared with compareTo, so only an exact match replaces the
                    // shared target with its moved version.
                    if (target != null && target.getCode() != null && iesimoTarget.getCode().compareTo(target.getCode()) == 0)
                        target = iesimoTarget;
                    Double difference = resultActivity.getBalanceDifferences().get(i);
                    Integer pfmCategoryCode = null;
                    // A null, blank or literal "null" code leaves the category null; any other
                    // value must be a whole number or parseInt throws NumberFormatException.
                    if (iesimoTarget.getPFMCategoryCode() != null && !StringUtils.isBlank(iesimoTarget.getPFMCategoryCode()) && !iesimoTarget.getPFMCategoryCode().equals("null"))
                        pfmCategoryCode = Integer.parseInt(iesimoTarget.getPFMCategoryCode());

                    if (difference > 0) {
                        // The pre-deposit balance subtracts the full difference, fraction included.
                        // For example, available 120.50 with difference 20.75 gives 99.75.
                        targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, iesimoTarget.getName(), iesimoTarget.getAvailableBalance().subtract(BigDecimal.valueOf(difference)).doubleValue(), difference, iesimoTarget.getTargetAmount().doubleValue()));
                    } else if (difference < 0) {
                        // For a negative or zero difference the available balance is passed
                        // unchanged; for example available 90 with difference -30 passes 90.
                        targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, iesimoTarget.getName(), iesimoTarget.getAvailableBalance().doubleValue(), difference, iesimoTarget.getTargetAmount().doubleValue()));
                    } else {
                        targetsWithPercentage.add(new TargetWithPercentage(pfmCategoryCode, iesimoTarget.getName(), iesimoTarget.getAvailableBalance().doubleValue(), difference, iesimoTarget.getTargetAmount().doubleValue()));
                    }
                }
            }
        }

        // Every row is passed to the adapter together with SmartsaveConstants.maxTargets.
        targetsAdapter = new TargetWithPercentageAdapater(getContext(), targetsWithPercentage, SmartsaveConstants.maxTargets);
        targetsRecyclerView.setAdapter(targetsAdapter);

        targetsAdapter.notifyDataSetChanged();

        if (targetsWithPercentage.isEmpty()) {
            impactListHeader.setVisibility(View.GONE);
            targetsRecyclerView.setVisibility(View.GONE);
        }

        // TO_PL builds a plant with no target and gives the plant image all of the row's weight,
        // shrinking both side views to zero; any other non-blank destination changes nothing here.
        if (!StringUtils.isBlank(destination)) {
            if (destination.equalsIgnoreCase("TO_PL")) {
                Plant plant = new Plant(null, getContext());
                applyPlantLayoutWeights(plant);
                plantImageText.setBackgroundResource(plant.drawableId);
                plantImageText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                leftPlantImageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                rightPlantImageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0));
            }
        } else {
            // With a target, the watering plant is shown and the smile and create-new-target
            // action are hidden; the create-new-target action can still be shown again by the
            // in-progress step below.
            if (target != null) {
                Plant plant = new Plant(target, getContext());
                applyPlantLayoutWeights(plant);
                plantImageText.setBackgroundResource(plant.drawableId);
                wateringPlantLayout.setVisibility(View.VISIBLE);
                smileImage.setVisibility(View.GONE);
                createNewTargetLayout.setVisibility(View.GONE);
            } else {
                wateringPlantLayout.setVisibility(View.GONE);
                smileImage.setVisibility(View.VISIBLE);
            }
        }

        if (outcomePayload != null) {
            // Each order detail row is shown only when its field is present and hidden otherwise.
            if (!StringUtils.isBlank(outcomePayload.getNumMovimento())) {
                orderNumberLayout.setVisibility(View.VISIBLE);
                orderNumberValue.setText(outcomePayload.getNumMovimento());
            } else {
                orderNumberLayout.setVisibility(View.GONE);
            }

            if (outcomePayload.getDataCaricamento() != null) {
                orderDateLayout.setVisibility(View.VISIBLE);
                // The order date is turned into a Date from its millisecond time and formatted
                // day, month and year with dot separators.
                String orderDate = DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(outcomePayload.getDataCaricamento().getTime().getTime()));
                String orderTime = "";
                if (!StringUtils.isBlank(outcomePayload.getOraCaricamento())) {
                    orderTime = outcomePayload.getOraCaricamento();
                }
                // The time is appended after a comma and a space only when it is not blank;
                // otherwise only the date is shown.
                if (!StringUtils.isBlank(orderTime))
                    orderDateValue.setText(StringUtils.join(", ", new String[]{orderDate, orderTime}));
                else
                    orderDateValue.setText(orderDate);
            } else {
                orderDateLayout.setVisibility(View.GONE);
            }

            if (outcomePayload.getDataRegolamento() != null) {
                executionDateLayout.setVisibility(View.VISIBLE);
                executionDateValue.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(outcomePayload.getDataRegolamento().getTime().getTime())));
            } else {
                executionDateLayout.setVisibility(View.GONE);
            }

            if (outcomePayload.getDataValuta() != null) {
                valueDateLayout.setVisibility(View.VISIBLE);
                valueDateValue.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(outcomePayload.getDataValuta().getTime().getTime())));
            } else {
                valueDateLayout.setVisibility(View.GONE);
            }

            if (outcomePayload.getImpComplessivoPac() != null && !StringUtils.isBlank(outcomePayload.getImpComplessivoPac().toString())) {
                amountPaidLayout.setVisibility(View.VISIBLE);
                // Spaces in the formatted euro amount become non-breaking spaces, so the number
                // and symbol stay on one line.
                amountPaidValue.setText(CurrencyUtils.formatCurrency(outcomePayload.getImpComplessivoPac().toString(), "EUR").replace(' ', '\u00A0'));
            } else {
                amountPaidLayout.setVisibility(View.GONE);
            }
        }

        // A target with no status is treated as not reached. The enum is
        // compared directly, while the in-progress check above compares status values ignoring
        // case.
        if (target != null && Target.TargetStatusEnum.RAGGIUNTO.equals(target.getTargetStatus())) {
            newWithdrawalLayout.setVisibility(View.GONE);
            targetReachedText.setVisibility(View.VISIBLE);
        }

        // Without an in-progress target, the create-new-target action is shown and both the
        // closing description and the impact list are hidden, even if rows were added.
        if (!hasInProgressTarget) {
            createNewTargetLayout.setVisibility(View.VISIBLE);
            lastDescription.setVisibility(View.GONE);
            targetsRecyclerView.setVisibility(View.GONE);
        } else {
            // Uses the singular wording when exactly one moved target exists, counting null
            // entries, and the plural one otherwise.
            if (resultActivity.getMovedTargets().size() == 1) {
                lastDescription.setText(StringUtils.join(" ", new String[]{getString(R.string.label_smartsave_lastDescription), getString(R.string.label_smartsave_lastDescription_your_target)}));
            } else
                lastDescription.setText(StringUtils.join(" ", new String[]{getString(R.string.label_smartsave_lastDescription), getString(R.string.label_smartsave_lastDescription_yours_targets)}));
        }

        sendTealiumTracking();
    }

    public void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // Tracking is sent only for the maxTargets operation type.
        if (operationType == SmartsaveConstants.maxTargets) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_deposit_flow_name), getString(R.string.tealium_smartsave_deposit_step_deposit_succeeded));
        }
    }

    /**
     * With no target, the description and toolbar title refer to the savings deposit; otherwise
     * they refer to a deposit on the target. In each case the two strings are concatenated with +
     * into a single array element before the join.
     */
    public String buildOperationDescription(double amount, String currentAccountName, String currentAccountNumber) {
        String operationDescription;
        if (target == null) {
            operationDescription = StringUtils.join(" ", new String[]{getString(R.string.deposit_smartsave_operation_description_PL) + getString(R.string.deposit_smartsave_operation_description_ok_PL)});
            toolbarTitle.setText(R.string.deposit_on_smartsave_toolbar_title);
        } else {
            operationDescription = StringUtils.join(" ", new String[]{getString(R.string.deposit_smartsave_operation_description_ok1) + getString(R.string.deposit_smartsave_operation_description_ok2)});
            toolbarTitle.setText(R.string.deposit_on_target_toolbar_title);

        }

        return operationDescription;
    }

    /**
     * Splits the space between the handle view and the plant layout by the plant's fill ratio; the
     * zero size lets the weights set the split. For example, a ratio of 0.25 gives the handle 0.75
     * and the plant 0.25, so the plant takes a quarter. A null plant leaves both views as they
     * are.
     */
    private void applyPlantLayoutWeights(Plant plant) {
        if (plant != null) {
            float s = plant.getFillRatio();
            handleRatioView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0f - s));
            plantImageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, s));
        }
    }
}

/*
 * Shows the detail of one money box: a header with its totals, a sorted list of its targets and
 * its recent operations, plus a floating button that opens deposit, withdrawal, smartsave and
 * migration actions. The screen reads and writes the shared money box settings held by
 * MoneyBoxAccountUtils and asks the presenter for data through refreshData. When a money box code
 * is already set, refreshData asks for target rules, and showRules rewrites the codes and calls
 * refreshData again; otherwise it asks for the money box info. showMoneyboxInfo fills the header
 * and targets and then requests the operations, which come back through showOperations. The
 * presenter sets two flags through setDeleteEnabled and setEditEnabled, and refreshData skips a
 * request while its flag is true.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxDetailContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxDetailPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.moneybox.MoneyBoxAllOperationsActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxAllTargetsActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxDetailAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fab.FabDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The presenter named here reaches the fragment in onPresenterReady, and every data request goes
 * through it as actionsListener; until then refreshData does nothing.
 */
@WithPresenter(presenterClass = MoneyBoxDetailPresenter.class)
public class MoneyBoxDetailFragment extends PresenterHelperFragment implements MoneyBoxDetailContracts.View, MoneyBoxDetailAdapter.MoneyBoxMyTargetsAdapterListener, MoneyBoxDetailAdapter.MoneyBoxOperationsAdapterListener, CheckFragment.CheckFragmentCallback, FabDialogFragment.OnActionListener {

    public static final String TAG = MoneyBoxDetailFragment.class.getSimpleName();

    /**
     * Money box code used to load operations and passed to the all-operations screen; read in
     * onViewCreated and replaced in showRules.
     */
    private String reportCodeMoneybox;

    private RecyclerView recyclerView;
    private ImageView fab;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Built once in onActivityCreated with empty data; each response pushes new data into it and
     * then notifies it.
     */
    private MoneyBoxDetailAdapter adapter;

    private MoneyBoxDetailContracts.ActionsListener actionsListener;

    /**
     * Both lists are created once and cleared and refilled on each response, so the adapter keeps
     * getting the same list objects.
     */
    private List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations;
    private List<ResponseListTargetsPayload.Target> targets;
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;

    /**
     * Parallel arrays filled by setupFab: entry i of each describes the same floating-button
     * action, and onActionSelected picks the action from the label at the chosen position.
     */
    private int[] fabActionIcons;
    private int[] fabActionLabels;

    /**
     * Time of the last accepted click on the elapsed-realtime clock; isDoubleClick compares
     * against it.
     */
    private long mLastClickTime = 0;

    /**
     * Name shown in the header: the settings account name, else a name looked up by account
     * number, else the account number itself.
     */
    private String accountName = "";

    /**
     * Set by the presenter through setDeleteEnabled and setEditEnabled; while true, refreshData
     * skips the money box info request or the target rules request.
     */
    private boolean infoRequested = false;
    private boolean operationsRequested = false;
    private boolean pending = false;


    public static MoneyBoxDetailFragment newInstance() {
        return new MoneyBoxDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (MoneyBoxDetailContracts.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moneybox_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This value is captured here, updated when the rules arrive, and used to load operations
        // and to open the full operations list.
        reportCodeMoneybox= MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM();
        // onActivityCreated uses recyclerView, so the views must be bound here first.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        fab = (ImageView) view.findViewById(R.id.fab);

        //SwipeContainer
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // The spinner is stopped right after the requests are sent, not when the responses arrive.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                swipeContainer.setRefreshing(false);
            }
        });
        swipeContainer.setColorSchemeResources(R.color.green_main_258900);

        // moneyBoxInfo is still null here, so this hides the floating button until
        // showMoneyboxInfo calls setupFab again.
        setupFab();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fallback order for the header name: a non-blank settings name wins; if not, a non-blank
        // name mapped from the account number; in every other case the account number.
        if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
            accountName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
        } else {
            if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                String tmpName = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                if (!StringUtils.isBlank(tmpName)) {
                    accountName = tmpName;
                } else {
                    accountName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
                }
            } else {
                accountName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
            }
        }

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.cards_upper_case));

        targets = new ArrayList<>();
        operations = new ArrayList<>();


        // Starting with empty lists and a blank info object lets the list render before any
        // response arrives.
        adapter = new MoneyBoxDetailAdapter(this, new ArrayList<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation>(), new ArrayList<ResponseListTargetsPayload.Target>(), new ResponseGetMoneyBoxInfoPayload(), accountName);
        adapter.setOperationsListener(this);
        adapter.setMyTargetsListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // Loads the data once the adapter exists, so the responses have somewhere to go.
        refreshData();
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_detail_flow_name),
                ""
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs on each return to the screen, so the data is reloaded after a deposit or a
        // target detail; the presenter flags stop repeats while a request is marked.
        refreshData();
    }

    /**
     * Picks one request: with a money box code set, the target rules; without it, the money box
     * info. Does nothing before the presenter is attached.
     */
    public void refreshData() {
        if (actionsListener != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT())) {
                // Skipped while the presenter has set operationsRequested; showRules calls back
                // into this method after it stores a new code.
                if(!operationsRequested)
                    actionsListener.loadTargetRules(getContext(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            } else {
                // Skipped while the presenter has set infoRequested.
                if(!infoRequested)
                    actionsListener.loadMoneybox(getContext(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT());
            }
        }
    }

    @Override
    public void showError(String error) {
        // A response can arrive after the fragment has left its activity; the dialog needs that
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The presenter's text is put into the money box extinct message, and pressing the dialog
        // action closes the whole screen.
        error = String.format(getActivity().getResources().getString(R.string.deposit_or_withdrawal_dialog_moneybox_extinct_message), error);
        DialogUtils.showInfoDialog(getFragmentManager(), getActivity().getApplicationContext(), getString(R.string.deposit_or_withdrawal_dialog_moneybox_extinct_title), error,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
    }

    /**
     * Shows the session deleted dialog instead of offering a retry.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void onPinComplete(String pin) {

    }

    @Override
    public void onOtpComplete(String otp) {

    }

    @Override
    public void onOperationClicked(ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation) {
        // Taps within a second of the last accepted tap are dropped, so one gesture opens one
        // detail screen.
        if (!isDoubleClick())
            MoneyBoxUtils.openOperationDetail(getActivity(), operation);
    }

    @Override
    public void onTargetClicked(ResponseListTargetsPayload.Target target) {
        if (!isDoubleClick()) {

            String title;

            // Title for the target detail: the label plus the settings account name when there is
            // one; otherwise the mapped name with its "Conto n." prefix removed and joined by a
            // space; otherwise the account number joined by " - ".
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                title = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()});
            } else {
                if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                    String tmpReportCode = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                    if (!StringUtils.isBlank(tmpReportCode)) {
                        tmpReportCode = tmpReportCode.replace("Conto n.", "");
                        title = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), tmpReportCode});
                    } else {
                        title = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
                    }
                } else {
                    title = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
                }
            }

            // The chosen target's codes are written into the shared settings before the detail
            // opens, and the next call reads them back from there, so the detail screen and later
            // refreshes use this target.
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxPFM(target.getReportCode());
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodePFM(target.getReportCodeParent());
            MoneyBoxAccountUtils.getInstance().setCurrentTargetId(target.getCode());


            MoneyBoxUtils.openTargetDetail(getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getCurrentTargetId(), MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL, title);
        }
    }

    /**
     * Passes the current money box code, so after showRules it is the rebuilt code.
     */
    public void openAllOperations() {
        if (!isDoubleClick()) {
            Intent i = new Intent(getActivity(), MoneyBoxAllOperationsActivity.class);
            i.putExtra("REPORT_CODE_MONEYBOX_PFM", reportCodeMoneybox);
            AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), i);
        }
    }

    public void openAllTargets() {
        if (!isDoubleClick()) {
            Intent i = new Intent(getActivity(), MoneyBoxAllTargetsActivity.class);
            AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), i);
        }
    }

    @Override
    public void showOperations(ResponseGetListMoneyboxOperationPayload operationPayload) {
        // A null or empty array returns early and leaves the previously shown operations on
        // screen.
        if (operationPayload != null) {

            ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] operationsArray = operationPayload.getMoneyboxOperations();
            if (operationsArray == null || operationsArray.length == 0) {
                return;
            }

            operations.clear();

            // Null entries are skipped: the array [a, null, b] shows two operations.
            for (int x = 0; x < operationsArray.length; x++) {
                ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation = operationsArray[x];

                if (operation != null) {
                    operations.add(operation);

                }
            }

            adapter.setOperations(operations);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload moneyBoxInfo) {
        if (moneyBoxInfo != null) {
            this.moneyBoxInfo = moneyBoxInfo;
            setupFab();

            ResponseListTargetsPayload.Target[] targetsArray = moneyBoxInfo.getTargets();
            adapter.notifyDataSetChanged();
            // A non-empty array is filtered and sorted by prepareTargets; if nothing survives, the
            // adapter is not given the empty list and keeps its earlier targets.
            if (targetsArray != null && targetsArray.length != 0) {
                targets.clear();
                prepareTargets(targetsArray);
                if (!targets.isEmpty()) {
                    adapter.setTargets(targets);
                    adapter.notifyDataSetChanged();
                }
            }

            // An empty array clears the target section, while a null array leaves the previous
            // targets in place.
            if (targetsArray != null && targetsArray.length == 0) {
                targets.clear();
                adapter.setTargets(targets);
                adapter.notifyDataSetChanged();
            }
            if (targetsArray != null && targetsArray.length == 0) {
                targets.clear();
                adapter.setTargets(targets);
                adapter.notifyDataSetChanged();
            }

            // The settings name may have been filled in since onActivityCreated, so a non-blank
            // one replaces the header name.
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                accountName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
            }

            adapter.updateHeader(moneyBoxInfo, accountName);
            adapter.notifyDataSetChanged();

            // Operations are requested only after the info arrives, for the time window given by
            // MoneyBoxAllOperationsFragment's static helpers.
            actionsListener.loadOperations(getContext(), reportCodeMoneybox, MoneyBoxAllOperationsFragment.getStartMillis(), MoneyBoxAllOperationsFragment.getCurrentMillis());
        }
    }

    /**
     * Keeps the targets whose status is IN_CORSO, SCADUTO or RAGGIUNTO, adds a TODAY marker, sorts
     * them by date and keeps the marker only when it falls between two targets.
     */
    private void prepareTargets(ResponseListTargetsPayload.Target[] targetsArray) {
        for (ResponseListTargetsPayload.Target target : targetsArray) {
            if (target != null) {
                if (target.getTargetStatus()!=null && (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value()) || 
                        target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value()) ||
                        target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))) {
                    targets.add(target);
                }
            }
        }

        // Placeholder for "today" (end of yesterday): dropped again if it ends up first or last after sorting
        ResponseListTargetsPayload.Target tempTarget = new ResponseListTargetsPayload.Target();
        tempTarget.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY);
        // The format object is not used to build the marker; only the calendar below is.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // The marker date is yesterday at 23:59:59, so a target ending today sorts after it and
        // one that ended yesterday or earlier sorts before it.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();
        tempTarget.setEndDate(date);
        targets.add(tempTarget);

        // The sort key is the reached date for RAGGIUNTO targets and the end date for all others,
        // the marker included; mixed pairs compare one target's reached date with the other's end
        // date.
        Collections.sort(targets, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTargets((ResponseListTargetsPayload.Target)o1, (ResponseListTargetsPayload.Target)o2);
            }

            public int compareTargets(ResponseListTargetsPayload.Target target1, ResponseListTargetsPayload.Target target2) {
                if (target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    return target1.getDateReached().compareTo(target2.getDateReached());
                } else if (target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        !target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    return target1.getDateReached().compareTo(target2.getEndDate());
                } else if (!target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    return target1.getEndDate().compareTo(target2.getDateReached());
                } else {
                    return target1.getEndDate().compareTo(target2.getEndDate()); //else I use endDate
                }
            }
        });

        // Example: end dates of last week and next month put the marker in the middle, where it
        // stays; if every target ends later, the marker is first and is removed. With no kept
        // targets the marker is alone at index 0, so the list ends up empty.
        int index = targets.indexOf(tempTarget);
        if (index == 0 || index == targets.size()-1) {
            targets.remove(tempTarget);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showFatalError() {

        // Shows the fatal error dialog on the current activity.
        DialogUtils.showFatalErrorDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void closeScreen() {
        // The cast requires the host activity to be a MoneyBoxDetailActivity and makes it show its
        // progress indicator.
        MoneyBoxDetailActivity.class.cast(getActivity()).showProgress();
    }

    @Override
    public void showRules(ResponseGetMoneyboxRules response) {
        // Only an exit code of OK, in any letter case, with a non-blank money box id changes
        // anything; any other reply is ignored.
        if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
            if (response.getPayload() != null && !StringUtils.isBlank(response.getPayload().getMoneyboxId())) {
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxNTT(response.getPayload().getMoneyboxId());
                // The new code is the first five characters of the stored report code followed by
                // the id: "12345678" with id "999" gives "12345999".
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxPFM(StringUtils.join("", new String[]{MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodePFM().substring(0,5), response.getPayload().getMoneyboxId()}));
                reportCodeMoneybox = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM();
                // Reloads with the stored codes; whether rules are asked for again depends on the
                // flag the presenter has set.
                refreshData();
            }
        }
    }

    @Override
    public void showEmptyState() {
        // The response can come after the fragment has detached, so the host activity is checked
        // before its progress indicator is hidden.
        if (getActivity() != null) {
            MoneyBoxDetailActivity.class.cast(getActivity()).hideProgress();
        }
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    private boolean isDoubleClick() {
        // Example: a tap accepted at 5000 ms blocks a tap at 5600 ms, and since a blocked tap
        // leaves the time unchanged, a tap at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            Log.d("TEST_multiple click", "RETURN");
            return true;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Builds the floating-button menu from the current info, with icons and labels added in pairs.
     * Example: forced migration, a positive free amount and linked smartsave accounts give
     * deposit, withdraw, migration and smartsave deposit; none of these gives deposit alone.
     * Without info or a total amount the button is hidden.
     */
    private void setupFab() {
        if(moneyBoxInfo != null && moneyBoxInfo.getMoneyboxTotalAmount() != null) {
            List<Integer> iconsTemp = new ArrayList<>();
            List<Integer> labelsTemp = new ArrayList<>();
            if (ListMoneybox.isForceMigration()) {
                iconsTemp.add(R.drawable.icon_green_drop);
                labelsTemp.add(R.string.fab_versa_new);
                if (canWithdraw()) {
                    iconsTemp.add(R.drawable.icon_green_drop_up);
                    labelsTemp.add(R.string.fab_preleva_new);
                }
                iconsTemp.add(R.drawable.icon_fab_migration);
                labelsTemp.add(R.string.virtual_target_manage);
            } else {
                iconsTemp.add(R.drawable.icon_green_drop);
                labelsTemp.add(R.string.fab_versa_new);
                if (canWithdraw()) {
                    iconsTemp.add(R.drawable.icon_green_drop_up);
                    labelsTemp.add(R.string.fab_preleva_new);
                }
            }
            if(hasSmartsave()){
                iconsTemp.add(R.drawable.icon_green_drop);
                labelsTemp.add(R.string.fab_versa_smartsave);
            }
            // New arrays are built on each call and read when the menu opens, so the menu always
            // reflects the latest info.
            if(!labelsTemp.isEmpty() && !iconsTemp.isEmpty()) {
                this.fabActionIcons = new int[iconsTemp.size()];
                this.fabActionLabels = new int[labelsTemp.size()];
                for (Integer i = 0; i < iconsTemp.size(); i++) {
                    this.fabActionIcons[i] = iconsTemp.get(i);
                    this.fabActionLabels[i] = labelsTemp.get(i);
                }
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccessibilityUtils.announce(getActivity(), (CharSequence) getString(R.string.menu_fab_aperto));
                        FabDialogFragment fabDialogFragment = FabDialogFragment.newInstance(MoneyBoxDetailFragment.this, fabActionIcons, fabActionLabels);
                        fabDialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
                    }
                });
            }
        }
        else{
            fab.setVisibility(View.GONE);
        }
    }

    private boolean hasSmartsave() {
        // The first linked account whose id matches the money box report id decides: it counts
        // only if its list of linked items is not empty.
        for(Rapporto rapporto : SmartsaveAccountUtils.getInstance().getLinkedAccounts().keySet()){
            if(rapporto.getIdRapporto().equals(MoneyBoxAccountUtils.getInstance().settingsMoneybox.getReportId())){
                return !SmartsaveAccountUtils.getInstance().getLinkedAccounts().get(rapporto).isEmpty();
            }
        }
        return false;
    }

    /**
     * Withdrawal is offered when the free amount is above zero, or when an IN_CORSO target has an
     * available balance above zero: a free amount of 0.0 with one in-progress target holding 15.00
     * returns true.
     */
    private boolean canWithdraw(){
        if(moneyBoxInfo != null && moneyBoxInfo.getMoneyboxFreeAmount() != null && moneyBoxInfo.getMoneyboxFreeAmount().compareTo(new Double(0)) > 0){
            return true;
        }
        if(moneyBoxInfo.getTargets() != null){
            for(ResponseListTargetsPayload.Target target : moneyBoxInfo.getTargets()){
                if(target != null && ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.equals(target.getTargetStatus())){
                    if(target.getAvailableBalance() != null && target.getAvailableBalance().compareTo(new BigDecimal(0)) > 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onActionSelected(int position) {
        // Chooses the action by the label id stored at the position, so the order set in setupFab
        // must match the menu built from the same arrays.
        if(fabActionLabels.length < position || fabActionLabels[position] == 0) return;
        switch(fabActionLabels[position]){
            case R.string.fab_versa_new:
                // The deposit and withdraw calls differ only in the fourth argument: true for
                // deposit, false for withdraw.
                MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), MoneyBoxUtils.DEPOSIT_TYPE, null, true, false, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL);
                break;
            case R.string.fab_preleva_new:
                MoneyBoxUtils.openDepositOrWithdrawal(getActivity(), MoneyBoxUtils.DEPOSIT_TYPE, null, false, false, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL);
                break;
            case R.string.fab_versa_smartsave:
                SmartsaveUtils.openSmartsave(getActivity(), SmartsaveAccountUtils.getInstance().getAccountCodes(), SmartsaveAccountUtils.getInstance().getAccounts(), SmartsaveUtils.reportType, null, true, false, SmartsaveUtils.SourceFragmentEnum.MONEYBOX_DETAIL);
                break;
            case R.string.virtual_target_manage:
                // Starts the migration with the stored report code and the current money box code.
                PFMUtils.startVirtualTargetMigration(getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM());
                break;
        }
    }

    /**
     * Called by the presenter to mark the money box info request, which refreshData then skips
     * while true.
     */
    @Override
    public void setDeleteEnabled(boolean isEnabled) {
        this.infoRequested = isEnabled;
    }

    /**
     * Called by the presenter to mark the target rules request, which refreshData then skips while
     * true.
     */
    @Override
    public void setEditEnabled(boolean isEnabled) {
        this.operationsRequested = isEnabled;
    }
}

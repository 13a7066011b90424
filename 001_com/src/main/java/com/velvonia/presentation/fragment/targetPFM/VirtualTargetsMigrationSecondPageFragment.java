/*
 * Shows the summary step of the virtual target migration. It lists the targets to keep and the
 * targets to delete, both taken from the hosting VirtualTargetMigrationActivity, together with the
 * amount being moved and the moneybox balance left afterwards. When the presenter is ready it
 * requests the moneybox amount, and showMoneyboxAmount turns the answer into the remaining balance
 * and fills the amount and label texts. submitMigration sends every kept and deleted target with
 * the activity's total to the presenter. The answer arrives in showMoneyboxInfo or
 * showNetworkError, which switch the activity to the success or the failed third page.
 */
package com.velvonia.presentation.fragment.targetPFM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.targetPFM.AllVirtualTargetsContracts;
import com.velvonia.applogic.presenters.targetPFM.AllVirtualTargetsPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;
import com.velvonia.presentation.adapter.targetPFM.VirtualTargetsMigrationListAdapter;
import com.velvonia.presentation.adapter.targetPFM.VirtualTargetsMigrationSummaryListAdapter;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Relies on a VirtualTargetMigrationActivity host for the report codes, the account id, the target
 * lists and the amounts, which include the lists and amounts the first page writes to the same
 * host.
 */
@SuppressWarnings("ConstantConditions")
@WithPresenter(presenterClass = AllVirtualTargetsPresenter.class)
public class VirtualTargetsMigrationSecondPageFragment extends PresenterHelperFragment implements AllVirtualTargetsContracts.View {

    public static final String tag = VirtualTargetsMigrationSecondPageFragment.class.getSimpleName();
    private AllVirtualTargetsPresenter presenter;
    private View deleteHeader, keepHeader;
    private VirtualTargetsMigrationSummaryListAdapter deleteAdapter, keepAdapter;
    private RecyclerView deleteRecycler, keepRecycler;
    private TextView totalAmountText;
    private TextView balanceAmountText;
    private TextView balanceLabelText;
    private VirtualTargetMigrationActivity activity;
    private LinkedList<ResponseListTargetsPayload.Target> targetsToKeep;
    private LinkedList<ResponseListTargetsPayload.Target> targetsToDelete;
    /**
     * Moneybox balance after migration; stays null until a non-blank parent amount arrives.
     */
    private BigDecimal balance;

    public VirtualTargetsMigrationSecondPageFragment() {
        // Required empty public constructor
    }

    public static VirtualTargetsMigrationSecondPageFragment newInstance() {
        return new VirtualTargetsMigrationSecondPageFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenterManager) {
        presenter = (AllVirtualTargetsPresenter) presenterManager;

        if (presenter != null) {
            // Sends the NTT report code and the moneybox report code from its sixth character on.
            // A moneybox code shorter than five characters makes substring throw.
            presenter.loadMoneyboxAmount(getContext(), activity.getReportCodeNtt(), activity.getReportCodeMoneybox().substring(5));
        }
    }

    public AllVirtualTargetsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (VirtualTargetMigrationActivity) getActivity();
        targetsToKeep = new LinkedList<ResponseListTargetsPayload.Target>();
        targetsToDelete = new LinkedList<ResponseListTargetsPayload.Target>();
        // Both lists come from the activity getters, so the summary shows the keep and delete
        // choices recorded there.
        targetsToKeep = activity.getTargets();
        targetsToDelete = activity.getSelectedTargets();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_target_migration_second_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deleteHeader = view.findViewById(R.id.header_list_virtual_target_to_delete);
        keepHeader = view.findViewById(R.id.header_list_virtual_target_to_keep);

        deleteRecycler = (RecyclerView) view.findViewById(R.id.recycler_list_target_to_delete);
        keepRecycler = (RecyclerView) view.findViewById(R.id.recycler_list_target_to_keep);

        LinearLayoutManager linearLayoutManagerDelete = new LinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManagerKeep = new LinearLayoutManager(getActivity());

        deleteRecycler.setLayoutManager(linearLayoutManagerDelete);
        keepRecycler.setLayoutManager(linearLayoutManagerKeep);

        // Each summary adapter gets the action constant that matches its list.
        deleteAdapter = new VirtualTargetsMigrationSummaryListAdapter(getContext(), targetsToDelete, VirtualTargetsMigrationListAdapter.deleteAction);
        keepAdapter = new VirtualTargetsMigrationSummaryListAdapter(getContext(), targetsToKeep, VirtualTargetsMigrationListAdapter.keepAction);

        deleteRecycler.setAdapter(deleteAdapter);
        keepRecycler.setAdapter(keepAdapter);

        deleteAdapter.notifyDataSetChanged();
        keepAdapter.notifyDataSetChanged();

        totalAmountText = (TextView) view.findViewById(R.id.total_amount_migrated);
        balanceAmountText = (TextView) view.findViewById(R.id.balance_amount_after_migration);
        balanceLabelText = (TextView) view.findViewById(R.id.balance_amount_after_migration_label);

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_virtual_target_migration_name_functionality),
                getString(R.string.tealium_virtual_target_migration_flow_name_step_2), "");
    }

    /**
     * Does nothing until the presenter is set, or when there are no targets at all. Otherwise a
     * single transfer request carries all targets and the activity's total amount.
     */
    public void submitMigration() {
        if (presenter != null) {
            List<ResponseListTargetsPayload.Target> migrationList = buildMigrationList();

            if (!migrationList.isEmpty()) {
                ResponseListTargetsPayload.Target[] migrationListArray = new ResponseListTargetsPayload.Target[migrationList.size()];
                presenter.transferToTarget(getContext(), activity.getReportCodeMoneybox(), activity.getReportCodeNtt(), activity.getAccountId(), activity.getTotalAmount(), false, migrationList.toArray(migrationListArray));
            }
        }
    }

    /**
     * Stamps every target again before sending: kept ones as CREATE and deleted ones as REMOVE,
     * all with the plant code from resources, kept targets first. The target objects in the lists
     * are modified in place.
     */
    private List<ResponseListTargetsPayload.Target> buildMigrationList() {
        List<ResponseListTargetsPayload.Target> list = new LinkedList<ResponseListTargetsPayload.Target>();

        for (ResponseListTargetsPayload.Target t : targetsToKeep) {
            t.setOperationPFM(ResponseListTargetsPayload.Target.PFMOperationEnum.CREATE);
            t.setPlantCode(getString(R.string.pomodoro_plant_code));
            list.add(t);
        }

        for (ResponseListTargetsPayload.Target t : targetsToDelete) {
            t.setOperationPFM(ResponseListTargetsPayload.Target.PFMOperationEnum.REMOVE);
            t.setPlantCode(getString(R.string.pomodoro_plant_code));
            list.add(t);
        }

        return list;
    }

    @Override
    public void showTargets(List<ResponseListTargetsPayload.Target> list) {
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo moneyboxInfo) {
        if (moneyboxInfo != null) {
            // Only an exit code of OK, ignoring case, counts as success: the forced-migration flag
            // is cleared, biometrics are enabled for the session and the success page is shown.
            // Any other code shows the failed page, and a null response shows nothing.
            if (moneyboxInfo.getExitCode().equalsIgnoreCase("OK")) {
                ListMoneybox.setForceMigration(false);
                SessionDataManager.getInstance().setBiometricEnabled(true);
                activity.showPage(VirtualTargetsMigrationThirdPageFragment.tag);
            } else {
                activity.showPage(VirtualTargetsMigrationThirdPageFailedFragment.tag);
            }
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        // A network error goes straight to the failed third page.
        activity.showPage(VirtualTargetsMigrationThirdPageFailedFragment.tag);
    }

    @Override
    public void showLoading() {
        if (activity != null) activity.showProgress();
    }

    @Override
    public void hideLoading() {
        if (activity != null) activity.hideProgress();
    }

    @Override
    public void showError(ErrorNetwork error) {

    }

    @Override
    public void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload moneybox) {
        if (moneybox != null && !StringUtils.isBlank(moneybox.getParentAmount())) {
            // Every comma becomes a dot before parsing, so a parent amount of 120,50 becomes
            // 120.50.
            balance = new BigDecimal(moneybox.getParentAmount().toString().replaceAll(",", "."));
        }

        // Runs even when the amount is blank, so the total text is still filled; the balance text
        // is then left unchanged.
        updateBalanceTexts();
    }

    private void updateBalanceTexts() {
        // The remaining balance is the moneybox amount minus the activity's total amount. Example:
        // 120.50 minus 100 gives 20.50, which is then formatted in EUR.
        if (balance != null)
            balance = balance.subtract(activity.getTotalAmount());

        // Falls back to formatting 0 when the total's string form is blank.
        if (!StringUtils.isBlank(activity.getTotalAmount().toString()))
            totalAmountText.setText(CurrencyUtils.formatCurrency(activity.getTotalAmount().toString(), "EUR"));
        else
            totalAmountText.setText(CurrencyUtils.formatCurrency("0", "EUR"));

        if (balance != null)
            balanceAmountText.setText(CurrencyUtils.formatCurrency(balance.toString(), "EUR"));

        // Every percent sign in the current label text is replaced with the moneybox name.
        String balanceLabel = balanceLabelText.getText().toString();
        String moneyboxName = "";

        // The name is chosen in this order: the settings moneybox's account name if it is not
        // blank, else the name mapped to its account number, else the account number itself.
        if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
            moneyboxName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName();
        } else {
            if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                moneyboxName = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                if (StringUtils.isBlank(moneyboxName)) {
                    moneyboxName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
                }
            } else {
                moneyboxName = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
            }
        }

        balanceLabel = balanceLabel.replace("%", moneyboxName);

        balanceLabelText.setText(balanceLabel);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * These four callbacks use the same DialogUtils mapping as the first page: session deleted,
     * block app, update app and fatal error dialogs.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showEmptyState() {
        DialogUtils.showFatalErrorDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showAccount(ResponseGetAccountForMoneybox accounts) {

    }

    @Override
    public void showMessage(String message) {

    }
}

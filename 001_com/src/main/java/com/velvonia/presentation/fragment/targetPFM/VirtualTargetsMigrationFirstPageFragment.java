/*
 * Shows the first step of migrating virtual targets: a list of targets where each can be marked to
 * keep or to delete, while running totals are kept on the hosting VirtualTargetMigrationActivity.
 * Once the presenter is ready, loadTargets asks it for the moneybox accounts, and the presenter
 * answers through the View callbacks. In those callbacks, showTargets fills the list and seeds the
 * activity's totals, and showAccount may extend the intro text. User choices arrive from the
 * adapter through onTargetAction, which moves a target between the activity's kept list
 * (getTargets) and removal list (getSelectedTargets) and shifts its available balance between the
 * total and migrated amounts. Several callbacks open blocking dialogs from DialogUtils.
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
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;
import com.velvonia.presentation.adapter.targetPFM.VirtualTargetsMigrationListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Needs a VirtualTargetMigrationActivity host, because almost every method reads or writes the
 * lists and amounts the host exposes. The presenter attached through WithPresenter calls back into
 * the View methods below.
 */
@SuppressWarnings("ConstantConditions")
@WithPresenter(presenterClass = AllVirtualTargetsPresenter.class)
public class VirtualTargetsMigrationFirstPageFragment extends PresenterHelperFragment implements
        AllVirtualTargetsContracts.View, VirtualTargetsMigrationListAdapter.VirtualTargetMigrationAdapterListener {

    public static final String tag = VirtualTargetsMigrationFirstPageFragment.class.getSimpleName();
    private AllVirtualTargetsPresenter presenter;
    private View noOperationsView;
    /**
     * Backing list handed to the adapter in onCreate; loadTargets only sends a request while it is
     * null or empty.
     */
    private List<ResponseListTargetsPayload.Target> targets;
    private VirtualTargetMigrationActivity activity;
    private VirtualTargetsMigrationListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView contentText;
    private long timestamp = 0;
    /**
     * Accounts from the latest showAccount call; replaced on every call and read by
     * hasInactiveMoneyboxAccount.
     */
    private List<ResponseGetAccountForMoneybox.AccountForMoneybox> accountsForMoneybox;

    public VirtualTargetsMigrationFirstPageFragment() {
        // Required empty public constructor
    }

    public static VirtualTargetsMigrationFirstPageFragment newInstance() {
        return new VirtualTargetsMigrationFirstPageFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is stored before loadTargets runs, since loadTargets calls it directly.
        this.presenter = (AllVirtualTargetsPresenter) presenter;
        loadTargets();
    }

    public void loadTargets() {
        if (targets == null || targets.isEmpty()) {
            // The report code sent is the first five characters of the moneybox report code
            // followed by the NTT report code, and the full moneybox code is passed as well. A
            // moneybox code shorter than five characters makes substring throw
            // StringIndexOutOfBoundsException.
            String reportCode = StringUtils.join("", new String[]{activity.getReportCodeMoneybox().substring(0, 5), activity.getReportCodeNtt()});
            presenter.loadAccountForMoneybox(getContext(), reportCode, activity.getReportCodeMoneybox());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        targets = new LinkedList<ResponseListTargetsPayload.Target>();
        adapter = new VirtualTargetsMigrationListAdapter(getActivity(), targets);

        // activity stays null if the fragment has no host yet; only showLoading and hideLoading
        // check for that, and the other methods assume it is set.
        if ((VirtualTargetMigrationActivity) getActivity() != null) {
            activity = (VirtualTargetMigrationActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_virtual_target_migration_first_page, container, false);
        noOperationsView = view.findViewById(R.id.virtual_targets_no_operations_view);
        // The empty-state view stays visible until showTargets receives a non-empty list.
        noOperationsView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        contentText = (TextView) view.findViewById(R.id.virtual_target_first_page_content_text);
        // The intro text depends on the FROM_ACTIVITY intent extra. When it matches
        // MoneyBoxDetailActivity.simpleName, ignoring case, the moneybox-detail wording is used;
        // any other or blank value gets the my-situation wording.
        if (!StringUtils.isBlank(getActivity().getIntent().getStringExtra("FROM_ACTIVITY"))
                && getActivity().getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(
                MoneyBoxDetailActivity.simpleName)) {
            contentText.setText(getString(R.string.manage_your_virtual_target_content_accounts_fromMoneyBoxDetail));
        } else {
            contentText.setText(getString(R.string.manage_your_virtual_target_content_accounts_fromMySituation));
        }
        // Reports step 1 of the migration flow through TealiumUtils, with an empty third argument.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_virtual_target_migration_name_functionality),
                getString(R.string.tealium_virtual_target_migration_flow_name_step_1), "");
        return view;
    }

    @Override
    public void showTargets(List<ResponseListTargetsPayload.Target> list) {
        if (!list.isEmpty()) {
            noOperationsView.setVisibility(View.GONE);

            // Totals are seeded only when the activity holds no kept and no selected targets, so a
            // later call does not wipe choices already made. Example: targets of 40 and 60 set the
            // total to 100, set the migrated amount to 0 and clear the selection.
            if (activity.getTargets().isEmpty() && activity.getSelectedTargets().isEmpty()) {
                collectTargets(list.toArray(new ResponseListTargetsPayload.Target[list.size()]));
                resetSelection();
            }

            adapter.updateTargets(list);
            adapter.notifyDataSetChanged();
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setFocusable(false);
        } else {
            recyclerView.setAdapter(null);
            noOperationsView.setVisibility(View.VISIBLE);
        }

        // Asks for the moneybox accounts whether the list was empty or not.
        presenter.loadMoneyboxAccounts(getContext());
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo moneyboxInfo) {

    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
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
    public void setLoading(boolean isLoading) {

    }

    /**
     * Each of the four callbacks below opens a fixed DialogUtils dialog: session deleted, block
     * app, update app and fatal error, in that order.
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
    public void onTargetAction(String action, ResponseListTargetsPayload.Target target) {
        // Any action other than keepAction is handled as a removal.
        if (action.equalsIgnoreCase(VirtualTargetsMigrationListAdapter.keepAction)) {
            boolean insertable = true;
            // A target already in the kept list, matched by PFM target code, is ignored so that
            // its balance is not counted twice.
            if (activity.getTargets() != null && !activity.getTargets().isEmpty()) {
                for (ResponseListTargetsPayload.Target innerTarget : activity.getTargets()) {
                    if (innerTarget.getPFMTargetCode().equals(target.getPFMTargetCode())) {
                        insertable = false;
                        break;
                    }
                }
            }

            if (insertable) {
                // Keeping a target marks it CREATE, adds it to the kept list, drops the first
                // selected entry with the same code, then moves its balance from migrated back to
                // total. Example: total 70, migrated 30 and a balance of 30 give total 100 and
                // migrated 0.
                target.setOperationPFM(ResponseListTargetsPayload.Target.PFMOperationEnum.CREATE);
                activity.getTargets().add(target);
                for (int i = 0; i < activity.getSelectedTargets().size(); i++) {
                    if (activity.getSelectedTargets().get(i).getPFMTargetCode().equals(target.getPFMTargetCode())) {
                        activity.getSelectedTargets().remove(i);
                        break;
                    }
                }

                activity.setTotalAmount(activity.getTotalAmount().add(target.getAvailableBalance()));
                activity.setMigratedAmount(activity.getMigratedAmount().subtract(target.getAvailableBalance()));
            }
        } else {
            boolean insertable = true;
            // Mirror of the keep branch, guarded by the selected list so that a repeated delete
            // tap changes nothing.
            if (activity.getSelectedTargets() != null && !activity.getSelectedTargets().isEmpty()) {
                for (ResponseListTargetsPayload.Target innerTarget : activity.getSelectedTargets()) {
                    if (innerTarget.getPFMTargetCode().equals(target.getPFMTargetCode())) {
                        insertable = false;
                        break;
                    }
                }
            }

            if (insertable) {
                // Removing a target marks it REMOVE, adds it to the selected list, takes entries
                // with its code out of the kept list, and moves its balance from total to
                // migrated. Example: total 100, migrated 0 and a balance of 30 give total 70 and
                // migrated 30.
                target.setOperationPFM(ResponseListTargetsPayload.Target.PFMOperationEnum.REMOVE);
                activity.getSelectedTargets().add(target);
                for (int i = 0; i < activity.getTargets().size(); i++) {
                    if (activity.getTargets().get(i).getPFMTargetCode().equals(target.getPFMTargetCode())) {
                        activity.getTargets().remove(i);
                    }
                }
                activity.setMigratedAmount(activity.getMigratedAmount().add(target.getAvailableBalance()));
                activity.setTotalAmount(activity.getTotalAmount().subtract(target.getAvailableBalance()));
            }
        }
    }

    @Override
    public void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload moneybox) {

    }

    @Override
    public void showAccount(ResponseGetAccountForMoneybox accounts) {
        // Rebuilt on each call. A null response, null payload or empty payload leaves it empty,
        // and then nothing is appended to the intro text.
        accountsForMoneybox = new ArrayList<>();

        if (accounts == null || accounts.getPayload() == null || accounts.getPayload().length == 0) {
            //do nothing
        } else {
            for (ResponseGetAccountForMoneybox.AccountForMoneybox account : accounts.getPayload()) {
                accountsForMoneybox.add(account);
            }
        }

        // Appends the extra-accounts sentence, after a space, to whatever intro text is currently
        // shown.
        if (hasInactiveMoneyboxAccount() && contentText.getText() != null) {
            String textualMessage = contentText.getText() + " " + getString(R.string.manage_your_virtual_target_content_more_accounts);
            contentText.setText(textualMessage);
        }
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() != null) {
            String moneyboxMigrationMessage = getActivity().getString(R.string.migration_dialog_moneybox_extinct_message);
            // The dialog uses fixed resource strings and finishes the host activity when its
            // action is clicked; nothing is shown once the fragment is detached.
            DialogUtils.showInfoDialog(getFragmentManager(), getActivity().getApplicationContext(), getString(R.string.deposit_or_withdrawal_dialog_moneybox_extinct_title), moneyboxMigrationMessage, new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    // True when at least one account does not have an active moneybox
    public boolean hasInactiveMoneyboxAccount() {
        boolean inactiveFound = false;

        // A null or empty account list yields false.
        if (accountsForMoneybox != null && accountsForMoneybox.size() > 0) {
            for (ResponseGetAccountForMoneybox.AccountForMoneybox account : accountsForMoneybox) {
                if (account.getMoneyboxActive()) continue;
                inactiveFound = true;
                break;
            }
        }
        return inactiveFound;
    }

    /**
     * Resets the removal side: the migrated amount goes back to zero and no target stays selected.
     */
    private void resetSelection() {
        activity.setMigratedAmount(new BigDecimal(0));
        activity.getSelectedTargets().clear();
    }

    /**
     * Rebuilds the kept list from the given targets and sets the total to the sum of their
     * available balances, starting from zero.
     */
    private void collectTargets(ResponseListTargetsPayload.Target[] targets) {
        activity.setTotalAmount(new BigDecimal(0));

        activity.getTargets().clear();

        for (ResponseListTargetsPayload.Target t : targets) {
            activity.setTotalAmount(activity.getTotalAmount().add(t.getAvailableBalance()));
            activity.getTargets().add(t);
        }
    }
}

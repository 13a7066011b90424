/*
 * Hosts the virtual-targets list screen, driven by an AllVirtualTargetsPresenter that
 * PresenterHelperFragment supplies through the WithPresenter annotation. Once onPresenterReady
 * hands over the presenter, the fragment calls loadTargets; a swipe-to-refresh calls it again. The
 * presenter reports back through the View contract: loading callbacks toggle progressView and make
 * accessibility announcements, showError clears the list, and several other callbacks open
 * app-wide dialogs. The plus button does not create a target; it shows a migration notice, with a
 * one-second guard against repeated taps.
 */
package com.velvonia.presentation.fragment.targetPFM;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.targetPFM.AllVirtualTargetsContracts;
import com.velvonia.applogic.presenters.targetPFM.AllVirtualTargetsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.adapter.targetPFM.VirtualTargetsListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The annotation tells PresenterHelperFragment which presenter to create; the fragment receives it
 * in onPresenterReady as the contract's View and as the adapter's listener.
 */
@WithPresenter(presenterClass = AllVirtualTargetsPresenter.class)
public class AllVirtualTargetsFragment extends PresenterHelperFragment implements AllVirtualTargetsContracts.View, VirtualTargetsListAdapter.VirtualTargetAdapterListener {

    public static final String tag = AllVirtualTargetsFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Set only in onPresenterReady, so it is null until the presenter is ready.
     */
    private AllVirtualTargetsPresenter allVirtualTargetsPresenter;
    private View noOperationsView;
    private View progressView;
    private List<ResponseListVirtualTargetsPayload.LifeGoal> lifeGoals;
    private ImageView plusButton;
    /**
     * Time, in elapsedRealtime milliseconds, of the last accepted plus-button tap. Starting at 0
     * lets the first tap through once the device has been up for at least a second.
     */
    private long lastClickTime = 0;

    public AllVirtualTargetsFragment() {
    }

    public static AllVirtualTargetsFragment newInstance() {
        return new AllVirtualTargetsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifeGoals = new LinkedList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_virtual_targets, container, false);
        progressView = view.findViewById(R.id.virtual_targets_indeterminate_progress);
        noOperationsView = view.findViewById(R.id.virtual_targets_no_operations_view);
        // The empty-state view starts visible and nothing shown here hides it; showError makes it
        // visible again.
        noOperationsView.setVisibility(View.VISIBLE);
        plusButton = view.findViewById(R.id.plus_button);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive too soon after an accepted one are dropped, so repeated taps
                // cannot stack several migration dialogs.
                if(!isDoubleClick()){
                    showMigrationDialog();
                }
            }
        });

        return view;
    }

    private void showMigrationDialog(){
        // Declared final so both button listeners can dismiss this same dialog; the left and right
        // actions behave identically.
        final GenericDialogFragment dialog;
        dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, getString(R.string.virtual_target_dialog_alert_migration_title), getString(R.string.virtual_target_dialog_alert_migration_content), getString(R.string.logout_dialog_left_action), getString(R.string.ok));
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
            }
        });
        // Shown through the activity's support fragment manager under GenericDialogFragment.TAG,
        // so it belongs to the activity rather than to this fragment's child manager.
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        recyclerView = view.findViewById(R.id.recycler_list);
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(llm);

        // Swipe
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared as soon as loadTargets returns, so any longer
                // progress display is left to progressView and showLoading.
                loadTargets();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.green_main_258900);

    }

    /**
     * The toolbar must contain toolbar_title and toolbar_back_button, or the lookups return null
     * and the calls on them throw.
     */
    private void setupToolbar(Toolbar toolbar) {
        TextView textTitle = toolbar.findViewById(R.id.toolbar_title);
        textTitle.setText(R.string.moneyBox_all_targets_label);

        ImageButton backButton = toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's window token to close the soft keyboard before leaving,
                // so it does not stay open over the previous screen.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Goes back through the activity, letting it decide whether to pop this fragment
                // or finish.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Tealium
        TealiumUtils tealium = new TealiumUtils(getContext());
        // Records the show-all-targets step once each time the fragment's activity is created.
        tealium.attachTealiumFeatures(getString(R.string.tealium_all_virtual_targets_name_functionality), getString(R.string.tealium_all_virtual_targets_flow_name), getString(R.string.tealium_all_virtual_targets_step_show_all_targets));
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Safe only because the annotation names AllVirtualTargetsPresenter; a different presenter
        // class would make this cast throw.
        allVirtualTargetsPresenter = (AllVirtualTargetsPresenter) presenter;
        loadTargets();
    }

    public void loadTargets() {
    }

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive after the fragment is detached, and getString would then
        // throw IllegalStateException. The isAdded check skips the update in that case.
        if (isAdded()) {
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            // Announces completion only after the spinner is hidden, keeping the spoken and visual
            // states in order.
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
        }
    }

    @Override
    public void showEmptyState() {
        // An empty result is treated as a fatal error and shown as a dialog, not as the in-layout
        // empty view.
        DialogUtils.showFatalErrorDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showTargets(List<ResponseListTargetsPayload.Target> targets) {

    }

    @Override
    public void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload moneyboxAmount) {

    }

    @Override
    public void showAccount(ResponseGetAccountForMoneybox accountForMoneybox) {

    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfo moneyboxInfo) {

    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showError(ErrorNetwork error) {
        // Detaching the adapter removes any rows on screen before the empty-state view is shown.
        recyclerView.setAdapter(null);
        noOperationsView.setVisibility(View.VISIBLE);
        // A dialog appears only when the error carries at least one ERROR entry and the first
        // entry has a message. A null error, or one with no message, leaves just the empty view.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0].getMessage() != null) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), error.getReturnMessages().getERROR()[0].getMessage());
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork exception) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // A retry request is handled by showing the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    // Ignores clicks that come within one second of the last accepted one
    private boolean isDoubleClick() {
        boolean isDouble = false;
        long currentTimeTemp = SystemClock.elapsedRealtime();
        // Example: with lastClickTime at 5000 and a tap at 5600, the gap of 600 is under 1000, so
        // the tap is rejected and lastClickTime stays 5000. A tap at 6100 is accepted and updates
        // it. Rejected taps never extend the window.
        if (currentTimeTemp - lastClickTime < 1000L) {
            isDouble = true;
            Log.d("TEST_multiple click", "RETURN");
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        return isDouble;
    }

    @Override
    public void showContent() {
        // This callback shows the block-app dialog rather than any list content.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This callback shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}

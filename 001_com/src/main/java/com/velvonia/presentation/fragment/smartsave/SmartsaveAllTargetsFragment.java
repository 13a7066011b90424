package com.velvonia.presentation.fragment.smartsave;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartsaveAllTargetsContracts;
import com.velvonia.applogic.presenters.smartsave.SmartsaveAllTargetsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.adapter.smartsave.SmartsaveMyTargestListAdapter;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All the targets of the current smartsave (the one in SmartsaveAccountUtils' settings), from the
 * moneybox info of its report. A target opens its detail; the activity reloads the list when the
 * detail reports a change.
 */
@WithPresenter(presenterClass = SmartsaveAllTargetsPresenter.class)
public class SmartsaveAllTargetsFragment extends PresenterHelperFragment implements SmartsaveAllTargetsContracts.View,
        SmartsaveMyTargestListAdapter.SmartsaveMyTargetAdapterListener {

    public static final String tag = SmartsaveAllTargetsFragment.class.getSimpleName();

    private SmartsaveAllTargetsPresenter presenter;
    private View progressView;
    private View noTargetsView;
    private SmartsaveMyTargestListAdapter adapter;
    private final List<ResponseListTargetsPayload.Target> targets = new ArrayList<>();

    public static SmartsaveAllTargetsFragment newInstance() {
        return new SmartsaveAllTargetsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_all_targets, container, false);
        progressView = view.findViewById(R.id.smartsave_indeterminate_progress);
        noTargetsView = view.findViewById(R.id.smartsave_no_targets_view);
        RecyclerView targetsList = (RecyclerView) view.findViewById(R.id.recycler_list);
        targetsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SmartsaveMyTargestListAdapter(getActivity(), targets);
        adapter.setListener(this);
        targetsList.setAdapter(adapter);
        return view;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (SmartsaveAllTargetsPresenter) presenter;
        reloadTargets();
    }

    public void reloadTargets() {
        SettingsSmartsave settings = SmartsaveAccountUtils.getInstance().getSettings();
        presenter.fetchMoneyBoxInfo(getContext(), settings.getReportCodeSmartsavePFM(), settings.getReportId());
    }

    @Override
    public void onTargetClick(ResponseListTargetsPayload.Target target) {
        SettingsSmartsave settings = SmartsaveAccountUtils.getInstance().getSettings();
        SmartsaveAccountUtils.getInstance().setSelectedAccountId(target.getCode());
        SmartsaveUtils.openTargetDetail(getActivity(), settings.getReportId(), settings.getReportCodeSmartsavePFM(), target.getCode(),
                SmartsaveUtils.reportType, SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS);
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload response) {
        targets.clear();
        if (response != null && response.getTargets() != null) {
            targets.addAll(Arrays.asList(response.getTargets()));
        }
        SmartsaveAccountUtils.getInstance().setTargets(new ArrayList<>(targets));
        adapter.notifyDataSetChanged();
        noTargetsView.setVisibility(targets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        hideLoading();
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), error);
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetry() {
        showError(getString(R.string.dialog_message_operazione_fallita));
    }

    /**
     * The connection failed (BasePresenter's onConnectionError).
     */
    @Override
    public void hideProgress43() {
        showError(getString(R.string.dialog_message_operazione_fallita));
    }

    /**
     * The service is unavailable (BasePresenter's onServiceUnavailable).
     */
    @Override
    public void showContent() {
        showError(getString(R.string.dialog_message_operazione_fallita));
    }
}

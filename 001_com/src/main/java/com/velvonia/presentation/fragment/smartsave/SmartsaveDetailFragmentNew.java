/*
 * Shows a Smartsave detail screen with a swipeable header pager, one page per account report,
 * above a list of targets and rate operations. A presenter supplied through the presenter
 * framework drives the data. Report codes and reports are read from the SmartsaveAccountUtils
 * singleton as parallel arrays indexed by pager position. Selecting a page writes that report into
 * the singleton's settings and asks the presenter for its detail. Results come back through the
 * view callbacks: showPlans stores plans and requests withdrawOrDeposit, showMoneyboxInfo fills
 * the header and targets and requests rates, and showRates fills the operations. loadData runs on
 * activity creation, resume and pull-to-refresh, and does nothing while the loading or paused
 * flags are set.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartsaveDetailContracts;
import com.velvonia.applogic.presenters.smartsave.SmartsaveDetailPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveAllOperationsActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveAllTargetsActivity;
import com.velvonia.presentation.adapter.smartsave.SmartSaveDetailAdapter;
import com.velvonia.presentation.adapter.smartsave.SmartSaveHeaderAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fab.FabDialogFragment;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@WithPresenter(presenterClass = SmartsaveDetailPresenter.class)
public class SmartsaveDetailFragmentNew extends PresenterHelperFragment implements SmartsaveDetailContracts.View, SmartSaveDetailAdapter.SmartsaveMyTargetsAdapterListener, SmartSaveDetailAdapter.SmartsaveOperationsAdapterListener, CheckFragment.CheckFragmentCallback, FabDialogFragment.OnActionListener {
    public static final String TAG = SmartsaveDetailFragmentNew.class.getSimpleName();
    private SwipeRefreshLayout swipeRefresh;
    private SmartsaveDetailContracts.ActionsListener actionsListener;
    private ViewPager summaryPager;
    private SmartSaveHeaderAdapter headerAdapter;
    /**
     * Latest money box payload, used for the free amount and to decide whether the FAB is shown;
     * null until showMoneyboxInfo receives data.
     */
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;
    /**
     * Plans payload stored by showPlans; showMoneyboxInfo and openAllOperations read it, so it
     * stays null until a plan with the Smartsave flag true arrives.
     */
    private ResponseGetListaPianiSmartsavePayload smartsavePlans;
    private RecyclerView recyclerView;
    private SmartSaveDetailAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private TextView paidAmountTv;
    private TextView freeAmountPartTv;
    private ImageView fabIv;
    /**
     * Backing lists shared with headerAdapter, holding one entry per report so the pager has a
     * page for each account.
     */
    private List<ResponseGetMoneyBoxInfoPayload> moneyBoxInfos;
    private List<ResponseGetListaPianiSmartsavePayload> plans;
    private List<ResponseListTargetsPayload.Target> targets;
    private List<ResponseGetListaRateSmartsavePayload.Rata> rates;
    /**
     * Parallel to _reports: index i of both arrays describes the report shown on pager page i.
     */
    private String[] _reportCodes;
    private Rapporto[] _reports;
    /**
     * Elapsed-realtime timestamp of the last accepted click; starting at 0 lets the first click
     * pass once the device has been up for over a second.
     */
    private long mLastClickTime = 0;
    /**
     * Set through setPlansVisible and checked by loadData to skip a reload while true.
     */
    private boolean loading = false;
    /**
     * Set through setRatesVisible; like loading, it makes loadData return early.
     */
    private boolean paused = false;

    public static SmartsaveDetailFragmentNew newInstance() {
        return new SmartsaveDetailFragmentNew();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, before onViewCreated, because initLists and bindViews size the pager
        // from these arrays.
        _reportCodes = SmartsaveAccountUtils.getInstance().getAccountCodes();
        _reports = SmartsaveAccountUtils.getInstance().getAccounts();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Until this runs, actionsListener is null and loadData only hides the progress.
        actionsListener = (SmartsaveDetailContracts.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_save, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_list);
        fabIv = view.findViewById(R.id.fab);

        // Must run before bindViews, which hands these same list instances to the header adapter.
        initLists();

        swipeRefresh = view.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData may return early if a load is already flagged; the spinner is cleared
                // right away either way.
                loadData();
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.green_main_258900);


        paidAmountTv = view.findViewById(R.id.smartsave_operation_item_amount_paid_value);
        freeAmountPartTv = view.findViewById(R.id.item_freepart_amount_value);

        bindViews(view);

        // On a fresh view moneyBoxInfo is still null, so the FAB starts hidden until
        // showMoneyboxInfo arrives.
        updateFabVisibility();
    }

    /**
     * Adds one empty placeholder payload per report code so the pager shows a page per account
     * before data arrives. With null codes the lists stay empty, and onPageSelected then ignores
     * page changes.
     */
    private void initLists() {
        moneyBoxInfos = new ArrayList<>();
        plans = new ArrayList<>();
        if(_reportCodes!=null) {
            for (int i = 0; i < _reportCodes.length; i++) {
                moneyBoxInfos.add(new ResponseGetMoneyBoxInfoPayload());
                plans.add(new ResponseGetListaPianiSmartsavePayload());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AccessibilityUtils.announce(getContext(), getString(R.string.cards_upper_case));
        targets = new ArrayList<>();
        rates = new ArrayList<>();
        // Starts with empty rates and targets; showRates and showMoneyboxInfo replace them later,
        // so the list is blank until responses come in.
        adapter = new SmartSaveDetailAdapter(this, new ArrayList<ResponseGetListaRateSmartsavePayload.Rata>(), new ArrayList<ResponseListTargetsPayload.Target>(), new ResponseGetMoneyBoxInfoPayload());
        adapter.setOperationsListener(this);
        adapter.setTargetsListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // First load happens here, after the adapter exists, because the callbacks it triggers
        // update the adapter.
        loadData();

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_smartsave_name_functionality),
                getString(R.string.tealium_smartsave_detail_flow_name),
                ""
        );
    }

    /**
     * Wires the header pager to the shared lists and attaches the circle indicator.
     */
    private void bindViews(View v) {
        summaryPager = v.findViewById(R.id.pager_summary);
        headerAdapter = new SmartSaveHeaderAdapter(getContext(), moneyBoxInfos, plans, summaryPager);
        summaryPager.setAdapter(headerAdapter);
        summaryPager.setFocusable(true);
        pageIndicator = v.findViewById(R.id.pager_indicator);
        pageIndicator.setViewPager(summaryPager);

        // One report means a single page, so the indicator is hidden; with null reports it stays
        // visible.
        if (_reports != null && _reports.length < 2) {
            pageIndicator.setVisibility(View.GONE);
        }


        summaryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Empty lists mean no report codes were available, so there is no report to select
                // at this position.
                if (!moneyBoxInfos.isEmpty()) {
                    selectReport(position);
                    summaryPager.setCurrentItem(position);
                    // Relies on _reports having an entry for every page, i.e. the same length as
                    // _reportCodes.
                    actionsListener.loadDetail(getContext(), _reports[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Reloads the detail for the current page, or for the page whose report code matches the
     * stored PFM code. With no presenter yet, only the progress is hidden.
     */
    public void loadData(){
        if(actionsListener!=null){
            recyclerView.setVisibility(View.VISIBLE);
            if(paused || loading){
                return;
            }
            // If a PFM report code was stored, for example by onTargetSelected or selectReport,
            // and it is not the current page's code, the pager jumps to the matching page.
            if (_reportCodes!=null && SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM() != null &&
                    !_reportCodes[summaryPager.getCurrentItem()].equalsIgnoreCase(SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM())) {
                // No break, so if several codes match case-insensitively the last one wins; moving
                // the page also fires onPageSelected above.
                for (int i = 0; i < _reportCodes.length; i++) {
                    if (_reportCodes[i].equalsIgnoreCase(SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM())) {
                        summaryPager.setCurrentItem(i);
                    }
                }
            }

            // Uses the current page, possibly just changed by the loop above, so the loaded report
            // and the settings written by selectReport agree.
            if (summaryPager != null && _reports!=null) {
                actionsListener.loadDetail(getContext(), _reports[summaryPager.getCurrentItem()]);
                selectReport(summaryPager.getCurrentItem());
            } else {
                if(_reports!=null){
                    actionsListener.loadDetail(getContext(), _reports[0]);
                    selectReport(0);
                }else
                    hideLoading();
            }
        }else{
            hideLoading();
        }
    }

    @Override
    public void setLoading(boolean b) {
    }

    @Override
    public void showRetry() {
        // Requires an attached FragmentActivity, since getActivity() is dereferenced directly.
        DialogUtils.showSessionDeletedDialog(this.getActivity().getSupportFragmentManager(), this.getContext());
    }

    @Override
    public void onPinComplete(String pin) {
    }

    @Override
    public void onOtpComplete(String otp) {
    }

    /**
     * Debounced: a tap within one second of the last accepted tap is dropped.
     */
    @Override
    public void onOperationSelected(ResponseGetListaRateSmartsavePayload.Rata rata) {
        if(!isClickTooFast())
            SmartsaveUtils.openOperationDetail(getActivity(), rata);
    }

    @Override
    public void onTargetSelected(ResponseListTargetsPayload.Target target) {
        // Writes the target's codes into the shared settings first, because the detail screen is
        // opened with values read back from those same settings.
        if(!isClickTooFast()) {
            SmartsaveAccountUtils.getInstance().getSettings().setReportCodeSmartsavePFM(target.getReportCode());
            SmartsaveAccountUtils.getInstance().getSettings().setReportCodePFM(target.getReportCodeParent());
            SmartsaveAccountUtils.getInstance().setSelectedAccountId(target.getCode());
            SmartsaveUtils.openTargetDetail(getActivity(), SmartsaveAccountUtils.getInstance().getSettings().getReportId(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(), SmartsaveAccountUtils.getInstance().getSelectedAccountId(), SmartsaveUtils.reportType.intValue(), SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL);
        }
    }

    public void openAllOperations(){
        if(!isClickTooFast()) {
            Intent intent = new Intent(getActivity(), SmartsaveAllOperationsActivity.class);
            // Passes the plans payload stored by showPlans, which is null if none has arrived yet.
            intent.putExtra("RESPONSE_LISTA_PIANI", smartsavePlans);
            AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), intent);
        }
    }

    public void openAllTargets(){
        if(!isClickTooFast()) {
            Intent intent = new Intent(getActivity(), SmartsaveAllTargetsActivity.class);
            AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), intent);
        }
    }

    /**
     * A null payload, a null Smartsave flag or a false flag ends the load by hiding the progress.
     * Otherwise the payload is kept and the presenter is asked for the money box data of the
     * report that selectReport stored.
     */
    @Override
    public void showPlans(ResponseGetListaPianiSmartsavePayload listaPianiSmartsavePayload) {
        if (listaPianiSmartsavePayload == null || listaPianiSmartsavePayload.getSmartSave() == null || (!listaPianiSmartsavePayload.getSmartSave())) {
            hideLoading();
        } else {
            smartsavePlans = listaPianiSmartsavePayload;
            actionsListener.withdrawOrDeposit(getContext(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(), SmartsaveAccountUtils.getInstance().getSettings().getReportId());
        }
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload responseGetMoneyBoxInfoPayload) {
        if (responseGetMoneyBoxInfoPayload != null) {

            moneyBoxInfo = responseGetMoneyBoxInfoPayload;


            updateFabVisibility();
            this.moneyBoxInfos.clear();
            this.plans.clear();
            // Every header page gets the same money box payload and plans, so all pages show the
            // latest response for the current report.
            for(int i = 0; i<_reports.length; i++) {
                moneyBoxInfos.add(responseGetMoneyBoxInfoPayload);
                plans.add(smartsavePlans);
            }
            headerAdapter.updateData(moneyBoxInfos, plans);

            ResponseListTargetsPayload.Target[] arrTargets = responseGetMoneyBoxInfoPayload.getTargets();

            // A non-empty array is filtered and sorted by fillTargets. If nothing survives,
            // targets is empty and the adapter keeps the targets it already had.
            if (arrTargets != null && arrTargets.length != 0) {
                targets.clear();
                fillTargets(arrTargets);
                if (!targets.isEmpty()) {
                    adapter.updateTargets(targets);
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty array explicitly clears the target list; a null array leaves it unchanged.
            if (arrTargets != null && arrTargets.length == 0) {
                targets.clear();
                adapter.updateTargets(targets);
                adapter.notifyDataSetChanged();
            }

            if (!StringUtils.isBlank(smartsavePlans.getTotaleVersato().toString())) {
                SpannableString amountText = CurrencyUtils.formatSpannableAmount(smartsavePlans.getTotaleVersato().toString(), CurrencyUtils.euroSymbol);
                paidAmountTv.setText(amountText.toString());
            }
            if (moneyBoxInfo.getMoneyboxFreeAmount() != null && !StringUtils.isBlank(moneyBoxInfo.getMoneyboxFreeAmount().toString())) {
                SpannableString amountText = CurrencyUtils.formatSpannableAmount(moneyBoxInfo.getMoneyboxFreeAmount().toString(), CurrencyUtils.euroSymbol);
                freeAmountPartTv.setText(amountText.toString());
            }
            // Requests the rates for the page still selected, passing the stored plans; the answer
            // arrives in showRates.
            actionsListener.loadRates(getContext(), _reports[summaryPager.getCurrentItem()], smartsavePlans);
        }
    }

    /**
     * Stores the report at this pager position as the current one in the shared settings. Each
     * report code needs at least five characters, since substring(5) drops the first five; for
     * example a 12-character code yields a 7-character NTT code.
     */
    private void selectReport(int position) {
        SmartsaveAccountUtils.getInstance().getSettings().setReportCodeSmartsavePFM(_reportCodes[position]);
        SmartsaveAccountUtils.getInstance().getSettings().setReportCodeSmartsaveNTT(_reportCodes[position].substring(5));
        SmartsaveAccountUtils.getInstance().getSettings().setReportId(_reports[position].getIdRapportoDiAppoggio());
        SmartsaveAccountUtils.getInstance().getSettings().setCurrentReportDA(_reports[position]);
    }

    @Override
    public void showRates(ResponseGetListaRateSmartsavePayload responseGetListaRatePayload) {
        // Only a non-empty list replaces the rates. A null payload, null list or empty list keeps
        // the operations already shown.
        if (responseGetListaRatePayload != null && responseGetListaRatePayload.getListaRate() != null && !(responseGetListaRatePayload.getListaRate().length == 0)) {
            rates.clear();
            for (int i = 0; i < responseGetListaRatePayload.getListaRate().length; i++) {
                ResponseGetListaRateSmartsavePayload.Rata rate = responseGetListaRatePayload.getListaRate()[i];
                // Null entries are skipped, so the adapter may get fewer rates than the payload
                // holds.
                if (rate != null) {
                    rates.add(rate);
                }
            }
            adapter.updateRates(rates);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Keeps only non-null targets whose status matches IN_CORSO, SCADUTO or RAGGIUNTO, ignoring
     * case. It then adds a TODAY marker ending yesterday at 23:59:59 and sorts everything by date.
     */
    private void fillTargets(ResponseListTargetsPayload.Target[] arrTargets) {
        for (ResponseListTargetsPayload.Target target : arrTargets) {
            if (target != null && target.getTargetStatus() != null &&
                    (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value()) ||
                            target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value()) ||
                            target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))) {
                targets.add(target);
            }
        }
        //Aggiungiamo il target 'TODAY'
        ResponseListTargetsPayload.Target target = new ResponseListTargetsPayload.Target();
        target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY);
        // Marker end date: for example, on the 10th at 14:00 this gives the 9th at 23:59:59, so
        // targets dated from today onward sort after it.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        target.setEndDate(endDate.getTime());
        targets.add(target);
        // Sort key: RAGGIUNTO targets use getDateReached, every other status, TODAY included, uses
        // getEndDate. RAGGIUNTO targets therefore need a non-null reached date, and the rest a
        // non-null end date, or the comparison throws.
        Collections.sort(targets, new Comparator() {
            @Override
            public int compare(Object element1, Object element2) {
                return compareTargets((ResponseListTargetsPayload.Target) element1, (ResponseListTargetsPayload.Target) element2);
            }

            public int compareTargets(ResponseListTargetsPayload.Target target1, ResponseListTargetsPayload.Target target2) {
                if (target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    return target1.getDateReached().compareTo(target2.getDateReached());
                }
                if (target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && !target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){
                    return target1.getDateReached().compareTo(target2.getEndDate());
                }
                if (!target1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && target2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){
                    return target1.getEndDate().compareTo(target2.getDateReached());
                }
                return target1.getEndDate().compareTo(target2.getEndDate());
            }
        });
        // The marker is kept only when targets fall on both sides of it. If every kept target is
        // dated after yesterday, it sorts first and is removed. If no target was kept, it is alone
        // at index 0 and removed, leaving the list empty.
        int index = targets.indexOf(target);
        if (index == 0 || index == targets.size()-1) {
            targets.remove(target);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        (SmartSaveDetailActivity.class.cast(getActivity())).hideProgress();
    }

    @Override
    public void showError() {
        // SmartsaveDetailPresenter calls this as each request starts; every outcome then hides the
        // progress through showEmptyState.
        (SmartSaveDetailActivity.class.cast(getActivity())).showProgress();
    }

    @Override
    public void showEmptyState() {
        // Skipped while detached, when getActivity() returns null and there is no progress to
        // hide.
        if (getActivity() != null) {
            (SmartSaveDetailActivity.class.cast(getActivity())).hideProgress();
        }
    }

    @Override
    public void onActionSelected(int actionId) {
    }
    /**
     * The flag is stored as loading, which makes loadData skip while it is true.
     */
    @Override
    public void setPlansVisible(boolean show) {
        this.loading = show;
    }
    /**
     * The flag is stored as paused, which also makes loadData skip while it is true.
     */
    @Override
    public void setRatesVisible(boolean show) {
        this.paused = show;
    }

    /**
     * One-second debounce shared by all navigation clicks. For example, with the last click at
     * 5000 ms a tap at 5600 ms is rejected and the stamp stays 5000; a tap at 6100 ms passes and
     * becomes the new stamp.
     */
    private boolean isClickTooFast(){
        long SPLASH_DISPLAY_LENGTH = 1000;
        if (SystemClock.elapsedRealtime() - mLastClickTime < SPLASH_DISPLAY_LENGTH){
            Log.d("TEST_multiple click", "RETURN");
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog; needs an attached activity for its fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the activity's fragment manager, so it also needs an
        // attached activity.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the FAB only once a money box payload with a total amount exists. Called from
     * onViewCreated and after each showMoneyboxInfo, and the click listener is set again on every
     * visible update.
     */
    private void updateFabVisibility(){
        if(moneyBoxInfo==null || moneyBoxInfo.getMoneyboxTotalAmount()==null)
            fabIv.setVisibility(View.GONE);
        else{
            new ArrayList<>();
            new ArrayList<>();
            fabIv.setVisibility(View.VISIBLE);
            fabIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the deposit screen for the current report type, marking this detail
                    // screen as the source.
                    SmartsaveUtils.openDepositActivity(getActivity(), SmartsaveUtils.reportType.intValue(), null, true, false, SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL);
                }
            });
        }
    }
}

/*
 * Shows an account's detail rows in a RecyclerView, with the data loaded by the presenter.
 * onCreate sets up the toolbar and the list and attaches a single adapter with this activity as
 * its click listener. It then asks the presenter to load, and the presenter answers through
 * showAccountDetails, which hands the rows to that adapter. Clicking a header row asks the
 * presenter for that header's detail, while hideDetailList only redraws the current rows. Some
 * contract callbacks open session-deleted, blocked-app or update-app dialogs.
 */
package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.DettaglioContoContracts;
import com.velvonia.applogic.presenters.lamiasituazione.DettaglioContoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.adapter.dettaglioConto.DettaglioContoOnItemClickListener;
import com.velvonia.presentation.adapter.dettaglioConto.DettaglioContoRecycleAdapter;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.DettaglioContoArray;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;

@WithPresenter(presenterClass = DettaglioContoPresenter.class)
public class DettaglioContoActivity extends PresenterHelperActivity implements DettaglioContoContracts.View, DettaglioContoOnItemClickListener {

    public static final String TAG = DettaglioContoActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * The presenter, seen through its contract. It is set in onCreate, and onHeaderClicked and the
     * loading calls depend on it.
     */
    private DettaglioContoContracts.ActionsListener actionsListener;


    @Override
    public void onHeaderClicked(HeaderDetailConto headerDetailConto) {
        actionsListener.loadAccountHeaderDetail(this, headerDetailConto);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dettaglio_conto);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setupToolbar();

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.operazioni_carte_non_contabilizzate_recycle_view);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes never resize the list view itself, which lets it
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);

        // A freshly inflated RecyclerView has no adapter, so one is created here.
        // showAccountDetails and hideDetailList later find this same instance through getAdapter.
        DettaglioContoRecycleAdapter recycleViewAdapter = (DettaglioContoRecycleAdapter) recyclerView.getAdapter();
        if (recycleViewAdapter == null) {
            recycleViewAdapter = new DettaglioContoRecycleAdapter();
            recyclerView.setAdapter(recycleViewAdapter);
        }
        recycleViewAdapter.setOnItemClickListener(this);

        // Obtained after the adapter is attached, so the rows from loadAccountDetails have
        // somewhere to go.
        actionsListener = (DettaglioContoContracts.ActionsListener) getPresenter();

        actionsListener.loadAccountDetails(this);

    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Tracking runs once per creation, after onCreate has already requested the data.
        trackScreen();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        toolbar.setNavigationContentDescription(getString(R.string.back_btn_2));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setLoading(boolean pending) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home-as-up, is treated as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    protected void trackScreen() {
        final TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_global),
                getString(R.string.tealium_flusso_name_global_dettaglio_rapporto_view), "");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showAccountDetails(DettaglioContoArray conti) {
        // The list is looked up again by id. Without an adapter the rows are ignored.
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.operazioni_carte_non_contabilizzate_recycle_view);
        final DettaglioContoRecycleAdapter recycleViewAdapter = (DettaglioContoRecycleAdapter) recyclerView.getAdapter();
        if (recycleViewAdapter != null) {
            recycleViewAdapter.setItems(conti);
        }
    }

    @Override
    public void hideDetailList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.operazioni_carte_non_contabilizzate_recycle_view);
        final DettaglioContoRecycleAdapter recycleViewAdapter = (DettaglioContoRecycleAdapter) recyclerView.getAdapter();
        if (recycleViewAdapter != null) {
            // No rows are removed; the adapter is only told to redraw what it holds.
            recycleViewAdapter.notifyDataSetChanged();
        }
    }
}

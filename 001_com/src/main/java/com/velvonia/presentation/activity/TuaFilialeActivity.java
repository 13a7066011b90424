package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TuaFilialeContract;
import com.velvonia.applogic.presenters.TuaFilialePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.presentation.fragment.tuafiliale.TuaFilialeListFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * "La tua filiale": the customer's managers and branches (TuaFilialeListFragment). From a manager
 * the customer opens the branch's details on the map, writes a message or books an appointment;
 * the button opens the map of the branches.
 */
@WithPresenter(TuaFilialePresenter.class)
public class TuaFilialeActivity extends PresenterHelperActivity implements TuaFilialeContract.View {

    private TuaFilialeContract.ActionsListener actionsListener;
    private View progressView;
    /**
     * The manager whose branch is being loaded; it goes to the map with the branch.
     */
    private WrappedElencoGestori.WrappedGestore selectedGestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tua_filiale);
        actionsListener = (TuaFilialeContract.ActionsListener) getPresenter();
        progressView = findViewById(R.id.tua_filiale_progress);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tua_filiale_container, TuaFilialeListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public TuaFilialeContract.ActionsListener getActionsListener() {
        return actionsListener;
    }

    /**
     * Loads the manager's branch; showBranch then opens it on the map.
     */
    public void selectGestore(WrappedElencoGestori.WrappedGestore gestore) {
        selectedGestore = gestore;
        actionsListener.searchBranchesNearby(this, gestore.getAbi(), gestore.getCodiceFiliale());
    }

    public void openMessaggi(WrappedElencoGestori.WrappedGestore gestore) {
        Intent intent = new Intent(this, MessaggiActivity.class);
        intent.putExtra("gestoreKeyCacheForMessaggi", Repository.getInstance().putSessionObject(this, gestore));
        startActivity(intent);
    }

    public void openAppuntamenti(WrappedElencoGestori.WrappedGestore gestore) {
        Intent intent = new Intent(this, AppuntamentiActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE", gestore);
        intent.putExtra("FlagFromExternalButton", true);
        startActivity(intent);
    }

    public void openBranchMap() {
        Intent intent = new Intent(this, AroundMeActivity.class);
        intent.putExtra("SkipToFilialiMap", true);
        startActivity(intent);
    }

    @Override
    public void showManagersList(WrappedElencoGestori wrappedElencoGestori) {
        TuaFilialeListFragment fragment = (TuaFilialeListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.tua_filiale_container);
        if (fragment != null) {
            fragment.setGestoriList(wrappedElencoGestori);
        }
    }

    @Override
    public void showBranchLoading() {
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBranchList() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showBranch(FilialeGeoloc filialeGeoloc) {
        progressView.setVisibility(View.GONE);
        Intent intent = new Intent(this, AroundMeActivity.class);
        intent.putExtra("FlagForFilialeDetail", "FILIALE");
        intent.putExtra("FilialeForDetail", (Parcelable) filialeGeoloc);
        intent.putExtra("GestoreForDetail", selectedGestore);
        startActivity(intent);
    }

    @Override
    public void showBranchError(String message) {
        DialogUtils.showDialogWithListener(getSupportFragmentManager(), message, "Ok", null);
    }

    /**
     * The session has ended while the list was loading: the list stays empty.
     */
    @Override
    public void showEmptyBranches() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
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
}

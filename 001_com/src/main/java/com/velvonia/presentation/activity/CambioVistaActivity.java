/*
 * Lists the entries passed in the ELENCO_VISTE extra and lets the user toggle each one's preferred
 * state through CambioVistaPresenter, which @WithPresenter attaches. The presenter reports
 * progress through switchToOverview and switchToDetail and closes the flow through
 * setViewSwitchEnabled. It also raises app-level dialogs through showRetry, showContent and
 * hideProgress43. The screen slides in from and out to the bottom, using window transitions from
 * Lollipop on and an exit animation before that.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.CambioVistaContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.presenters.lamiasituazione.CambioVistaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.adapter.CambioVistaAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(
        presenterClass = CambioVistaPresenter.class
)
public class CambioVistaActivity extends PresenterHelperActivity implements CambioVistaContracts.View {

    public static final String TAG = CambioVistaActivity.class.getSimpleName();

    private View progressView;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seleziona_vista);
        progressView = findViewById(R.id.cambio_vista_progress);
        final ListView listView = (ListView) findViewById(R.id.pager_vista_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Needs toolbar assigned first, because setupBackButton looks up the back view inside it.
        setupBackButton();

        /*
        //  Transizioni
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(slideTransition);
        }

        Intent intent = getIntent();
        List listaViste = intent.getParcelableArrayListExtra("ELENCO_VISTE");
        // With a missing or empty list, no adapter is set and the list stays blank.
        if (listaViste != null && listaViste.size() > 0) {
            CambioVistaAdapter cambioVistaAdapter = new CambioVistaAdapter(this, 0, listaViste,
                    (BusNetworkListener.OnFailureEventHandler) getPresenter());
            cambioVistaAdapter.setOnVistaPreferitaActionListener(new CambioVistaAdapter.OnVistaPreferitaActionListener() {
                // The flag is inverted before the call: an entry currently marked preferred (true)
                // is sent as false, and one not preferred is sent as true.
                @Override
                public void onVistaPreferitaAction(String id, boolean preferita) {
                    ((CambioVistaPresenter) getPresenter()).changeVista(CambioVistaActivity.this, id, !preferita);
                }
            });

            listView.setAdapter(cambioVistaAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tracking runs once onCreate has completed, once for each creation of the activity.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        trackScreenView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void switchToOverview() {
        // The accessibility announcement comes before the spinner appears; switchToDetail hides
        // the spinner first and then announces.
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToDetail() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
    }

    private void setupBackButton() {
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * RESULT_OK is set only on success. On failure no result is set, so the caller gets the
     * default RESULT_CANCELED. In both cases the screen closes through onBackPressed.
     */
    @Override
    public void setViewSwitchEnabled(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
        }
        onBackPressed();
    }

    /**
     * Does nothing; on this screen, progress is shown only through switchToOverview and
     * switchToDetail.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // Each of these three callbacks opens a dialog from DialogUtils; this one opens the
        // session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void finish() {
        // Before Lollipop, where onCreate sets no window transition, an exit animation slides the
        // screen out to the bottom. It must follow super.finish() so that
        // overridePendingTransition applies to this exit.
        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then supportFinishAfterTransition finishes with
        // the return transition where the platform supports it.
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * Creates a fresh TealiumUtils on each call and reports the global feature name, the
     * view-change flow name and an empty third value.
     */
    protected void trackScreenView() {
        TealiumUtils tealiumUtils = new TealiumUtils(this);

        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_global),
                getString(R.string.tealium_flusso_name_global_cambiovista_view), "");
    }
}

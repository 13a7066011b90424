package com.velvonia.presentation.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.RataInterface;
import com.velvonia.presentation.fragment.finanziamenti.DettaglioFinanziamentoFragment;
import com.velvonia.presentation.fragment.finanziamenti.DettaglioRataFragment;
import com.velvonia.presentation.fragment.finanziamenti.DettaglioRiepilogoCondizioniFragment;
import com.velvonia.presentation.fragment.finanziamenti.TutteLeRateFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

/**
 * Detail screens of a loan opened from the financing overview: all its instalments, one
 * instalment, or the loan's detail with its conditions. The extra "FRAGMENT_TO_SHOW" says which;
 * the fragments read the loan ("DettaglioPresito"), its type ("TipoFinanziamento") and the
 * instalments from this screen's intent.
 */
public class InformativaFinanziamentiActivity extends AppCompatActivity {

    /**
     * The screens this activity shows, each with its title.
     */
    public enum FragmentToShow {
        TUTTE_LE_RATE(R.string.informativa_finanziamenti_tutte_le_rate),
        DETTAGLIO_RATA(R.string.informativa_finanziamenti_dettaglio_rata),
        DETTAGLIO_FINANZIAMENTI(R.string.informativa_finanziamenti_dettaglio),
        RIEPILOGO_CONDIZIONI(R.string.informativa_finanziamenti_riepilogo_condizioni);

        private final int titleResId;

        FragmentToShow(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    private TextView titleView;
    private View progressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informativa_finanziamenti);
        titleView = (TextView) findViewById(R.id.informativa_finanziamenti_title);
        progressView = findViewById(R.id.informativa_finanziamenti_progress);

        FragmentToShow toShow = (FragmentToShow) getIntent().getSerializableExtra("FRAGMENT_TO_SHOW");
        if (toShow == null) {
            toShow = FragmentToShow.DETTAGLIO_FINANZIAMENTI;
        }
        configureToolbar(toShow);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.page_container, firstFragment(toShow))
                    .commit();
        }
    }

    private Fragment firstFragment(FragmentToShow toShow) {
        FinanziamentiTypes tipo = (FinanziamentiTypes) getIntent().getSerializableExtra("TipoFinanziamento");
        switch (toShow) {
            case TUTTE_LE_RATE:
                ArrayList rate = getIntent().getParcelableArrayListExtra("RATE_LIST");
                return TutteLeRateFragment.newInstance(rate, tipo);
            case DETTAGLIO_RATA:
                RataInterface rata = getIntent().getParcelableExtra("RATA_TO_SHOW");
                return DettaglioRataFragment.newInstance(rata, new ArrayList<RataInterface>(), tipo);
            default:
                return DettaglioFinanziamentoFragment.newInstance();
        }
    }

    /**
     * Shows the title of the given screen.
     */
    public void configureToolbar(FragmentToShow fragmentToShow) {
        titleView.setText(fragmentToShow.titleResId);
    }

    /**
     * Makes the screen reader read the title of the screen now shown.
     */
    public void announceToolbarTitle() {
        AccessibilityUtils.announce(this, titleView.getText());
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The loan's detail is on screen again (e.g. back from its conditions).
     */
    public void onDettaglioViewCreated() {
        configureToolbar(FragmentToShow.DETTAGLIO_FINANZIAMENTI);
    }

    /**
     * The storage permission the loan's detail asks for (request 899): once granted, its PDF
     * download starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (requestCode == 899 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && shown instanceof DettaglioFinanziamentoFragment) {
            ((DettaglioFinanziamentoFragment) shown).startDownload();
        }
    }

    /**
     * Opens the conditions of the loan shown, over its detail.
     */
    public void showRiepilogoCondizioni() {
        configureToolbar(FragmentToShow.RIEPILOGO_CONDIZIONI);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.page_container, DettaglioRiepilogoCondizioniFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Displays the spending detail for one category as a list built from data that is already in the
 * session cache. onCreate sets a slide-in enter transition and configures the toolbar. Only when
 * the PFM_SUBCATEGORY entry is cached does it read that entry with PFM_LIMITS and pass both, plus
 * the category_parent extra, to the adapter's buildMacroItem. The screen is tracked with Tealium
 * on each creation, and finish adds a slide-out exit animation.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.DettaglioCategoriaAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DettaglioCategoriaActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private DettaglioCategoriaAdapter adapter;
    private ResponseSubcategoryDetailMacroCategories subcategoryDetail;
    private ResponseGetMonitoredLimits monitoredLimits;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dettaglio_categoria);

        // Window transitions need API 21, so older devices open the screen without the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(enterTransition);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.dettaglio_categoria_recycler);

        // Without the cached subcategory no adapter is set and the list stays empty. PFM_LIMITS is
        // not checked and may be null when it is passed on.
        if(SessionDataManager.getInstance().getCached("PFM_SUBCATEGORY") != null){
            subcategoryDetail = (ResponseSubcategoryDetailMacroCategories) SessionDataManager.getInstance().getCached("PFM_SUBCATEGORY");
            monitoredLimits = (ResponseGetMonitoredLimits) SessionDataManager.getInstance().getCached("PFM_LIMITS");
            setupRecyclerView();
        }

        trackScreen();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called from onCreate, so a recreation such as a rotation tracks the screen again.
     */
    protected void trackScreen() {
        final TealiumUtils tealiumUtils = new TealiumUtils(this);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pfm),
                getString(R.string.tealium_flusso_name_pfm_dettaglio_spese), "");
    }


    private void setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        // The shared toolbar layout contains a confirm button, which this screen hides.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_btn);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.category_detail);

        // Navigation goes through finish, so the slide-out animation also plays here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupRecyclerView(){

        LinearLayoutManager viewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(viewLayoutManager);

        // If the extra is missing, null is passed to buildMacroItem.
        final String category = getIntent().getStringExtra("category_parent");
        adapter = new DettaglioCategoriaAdapter(DettaglioCategoriaAdapter.buildMacroItem(subcategoryDetail, monitoredLimits, category));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

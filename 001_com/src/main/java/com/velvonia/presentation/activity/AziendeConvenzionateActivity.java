/*
 * Shows a list of affiliated companies and returns the chosen one to the caller. onCreate wires
 * the view to AziendeConvenzionatePresenter and asks it to load the list; results come back
 * through showLoading, hideLoading and showCompanies, and bus registration follows onResume and
 * onPause. showCompanies sorts the payload by name, turns it into display strings and builds a
 * pager with one page. onAziendaSelected then maps a row position back to the sorted list and
 * finishes with RESULT_OK through returnResult.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AziendeConvenzionateContracts;
import com.velvonia.applogic.presenters.AziendeConvenzionatePresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;
import com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale.AziendeConvenzionateFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AziendeConvenzionateActivity extends AppCompatActivity implements
        AziendeConvenzionateContracts.View,
        AccessibilityUtils.AccessibileView {

    /**
     * Lists from the last response, sorted in place. Their order must match the rows shown,
     * because onAziendaSelected indexes into them by row position.
     */
    private List<AziendaConvenzionata> aziendeConvenzionate;
    private List<AziendaConvenzionata> aziendeConvenzionateFrequenti;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView titleView;
    private ImageButton backArrow;

    private View progressView;
    private TextView noContentsMessage;

    /**
     * Taken from the CIRCUITO_TYPE extra. It stays null when the extra is absent, and
     * showCompanies treats null like any non-ISP type.
     */
    private String circuitType;

    private AziendeConvenzionateContracts.ActionsListener presenter;

    /**
     * Builds the TalkBack reading order: title, back-arrow description, then one "type_view_tab"
     * entry per pager page. It needs showCompanies to have run first, because viewPager has no
     * adapter before that; the back arrow also needs a content description.
     */
    @Override
    public List getAccessibilityDescription() {

        // Setting label to read for Talkback
        List<String> viewsList = new ArrayList<String>();
        viewsList.add(titleView.getText().toString());
        viewsList.add(backArrow.getContentDescription().toString());

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            viewsList.add(getString(R.string.type_view_tab) + viewPager.getAdapter().getPageTitle(i));
        }

        return viewsList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterBus in onPause, so bus registration covers only the span between
        // resume and pause.
        presenter.registerBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregisterBus();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views inflated from
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AziendeConvenzionatePresenter(Repository.getInstance(), this);

        setContentView(R.layout.activity_aziende_convenzionate);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(slideTransition);
        }

        progressView = findViewById(R.id.aziende_convenzionate_indeterminate_progress);

        // Starts loading. Progress and results come back through the View callbacks defined below.
        presenter.loadPremarkedCompanies(this, new RequestGetListaAziendePremarcato());

        Button cancelButton = (Button) findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        backArrow = (ImageButton) findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.VISIBLE);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.aziende_convenzionate_title));

        Button confirmButton =  findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        noContentsMessage = (TextView) findViewById(R.id.no_contents_message);

        Bundle extras = getIntent().getExtras();
        // circuitType is set only when the extra is present; otherwise it stays null.
        if (extras != null) {
            if (extras.containsKey("CIRCUITO_TYPE")) {
                circuitType = extras.getString("CIRCUITO_TYPE");
            }
        }


    }

    /**
     * Ends the screen with RESULT_OK and hands the given bundle to the caller as the result
     * extras.
     */
    public void returnResult(Bundle extras) {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(extras);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Counts the platform fragment manager's back stack, not the support manager that the
        // pager uses. With nothing stacked, the default back handling finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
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
    public void showCompanies(ResponseGetListaAziendePremarcato response) {
        // Only a circuit type of exactly "CIRCUITO_TYPE_ISP" keeps the payload. Any other value,
        // null included, yields empty lists, so the page shows no companies. Sorting changes the
        // payload's own lists in place.
        noContentsMessage.setVisibility(View.GONE);

        if ("CIRCUITO_TYPE_ISP".equals(circuitType)) {
            aziendeConvenzionate = response.getPayload().getAziendeConvenzionate();
            Collections.sort(aziendeConvenzionate, new AziendeComparator());

            aziendeConvenzionateFrequenti = response.getPayload().getAziendeConvenzionateFrequenti();
            Collections.sort(aziendeConvenzionateFrequenti, new AziendeComparator());
        } else {
            aziendeConvenzionate = new ArrayList<>();
            aziendeConvenzionateFrequenti = new ArrayList<>();
        }

        ArrayList<String> convenzionate = new ArrayList<>();
        // A null name becomes "", so the display list keeps one entry per company and row
        // positions stay aligned with aziendeConvenzionate. For example, [null, "Beta"] sorts to
        // ["", "Beta"], because the comparator also reads null as "".
        for(AziendaConvenzionata azienda : aziendeConvenzionate) {
            if (azienda.getRagioneSociale() == null) {
                convenzionate.add("");
            } else {
                convenzionate.add(azienda.getRagioneSociale());
            }
        }

        ArrayList<String> frequenti = new ArrayList<>();
        for(AziendaConvenzionata azienda : aziendeConvenzionateFrequenti) {
            if (azienda.getRagioneSociale() == null) {
                frequenti.add("");
            } else {
                frequenti.add(azienda.getRagioneSociale());
            }
        }

        setupViewPager(frequenti, convenzionate);
    }


    /**
     * Adds a single page titled "Tutte", built from the full-list strings, and hides the tab strip
     * so that page shows on its own.
     */
    private void setupViewPager(ArrayList<String> aziendeConvenzionateFrequenti, ArrayList<String> aziendeConvenzionate) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(AziendeConvenzionateFragment.newInstance(aziendeConvenzionate), "Tutte");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the source list by the current page's title: "Recenti" reads the frequent list and
     * "Tutte" reads the full list. Any other title leaves the bundle empty, and it is still
     * returned with RESULT_OK. For example, on the "Tutte" page position 2 returns the third
     * company in name order.
     */
    public void onAziendaSelected(int position) {

        int currentItem = viewPager.getCurrentItem();
        String tabLabel = viewPagerAdapter.getPageTitle(currentItem).toString();

        Bundle returnBundle = new Bundle();

        if (tabLabel.equals("Recenti")) {
            returnBundle.putParcelable("KEY_AZIENDA_CONVENZIONATA", aziendeConvenzionateFrequenti.get(position));
        } else if (tabLabel.equals("Tutte")) {
            returnBundle.putParcelable("KEY_AZIENDA_CONVENZIONATA", aziendeConvenzionate.get(position));

        }

        returnResult(returnBundle);
    }

    /**
     * Holds fragments and titles in two parallel lists that addFragment fills together, so index i
     * in each list belongs to the same page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Orders by ragione sociale with String.compareTo, which is case-sensitive. A null name sorts
     * as an empty string.
     */
    public class AziendeComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            // Comparator is raw, so both arguments are cast. Collections.sort here only ever
            // passes AziendaConvenzionata elements.
            return compareByRagioneSociale((AziendaConvenzionata)o1, (AziendaConvenzionata)o2);
        }

        public int compareByRagioneSociale (AziendaConvenzionata a1, AziendaConvenzionata a2)
        {
            String n1 = a1.getRagioneSociale() == null ? "" : a1.getRagioneSociale();
            String n2 = a2.getRagioneSociale() == null ? "" : a2.getRagioneSociale();
            // compareTo orders by UTF-16 code unit, so "Zeta" sorts before "alfa".
            return n1.compareTo(n2);
        }
    }
}

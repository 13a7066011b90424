/*
 * Shows the loans screen in HomeActivity: a paged summary of credit lines, two amount labels that
 * follow the selected page, and a list of active loans. In onCreateView, both lists are built in
 * memory by createSummaries and createActivePrestiti and handed to DettaglioFinanziamentoAdapter
 * and PrestitoAdapter. The summary pager is then wired to CirclePageIndicator and to
 * PageChangeListener. The adapter's item-click callback replaces content_frame with
 * DettaglioLineaDiCreditoFragment, and the floating button starts TiraggioActivity. The
 * FinanziamentiPresenter is attached through the @WithPresenter mechanism and delivered in
 * onPresenterReady; the view-contract callbacks open dialogs from DialogUtils.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.FinanziamentiContracts;
import com.velvonia.applogic.presenters.finanziamenti.FinanziamentiPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Prestito;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.adapter.DettaglioFinanziamentoAdapter;
import com.velvonia.presentation.adapter.PrestitoAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * presenterClass must match the cast in onPresenterReady, or that cast fails at runtime.
 */
@WithPresenter(
        presenterClass = FinanziamentiPresenter.class
)
public class FinanziamentiFragment extends PresenterHelperFragment implements FinanziamentiContracts.View {
    private static final String TAG = "FINANZIAMENTI_FRAGMENT";


    /**
     * Null until onPresenterReady runs.
     */
    private FinanziamentiPresenter presenter;
    private CirclePageIndicator pageIndicator;
    private ViewPager summaryPager;
    private TextView importoConcessoText;
    private TextView importoUtilizzatoText;
    /**
     * Built inside initViewPager from the summaries list; its listener is what opens the detail
     * fragment.
     */
    private DettaglioFinanziamentoAdapter dettaglioAdapter;
    private ErrorView errorView;
    private ListView prestitiList;
    private PrestitoAdapter prestitoAdapter;

    private FloatingActionButton floatingButton;

    public FinanziamentiFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_finanziamenti, container, false);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        summaryPager = (ViewPager) view.findViewById(R.id.pager_summary);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.titles);
        importoConcessoText = (TextView) view.findViewById(R.id.importo_concesso);
        importoUtilizzatoText = (TextView) view.findViewById(R.id.importo_utilizzato);
        prestitiList = (ListView) view.findViewById(R.id.prestiti_attivi);
        this.floatingButton = (FloatingActionButton) view.findViewById(R.id.fab);


        // Starts the drawdown flow and then asks HomeActivity to hide its progress indicator; that
        // second step is skipped when the host is not a HomeActivity.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TiraggioActivity.class);
                FinanziamentiFragment.this.startActivity(intent);
                notifyHomeTiraggioStarted();
            }
        });


        summaryPager.setFocusable(true);

        summaryPager.setAdapter(dettaglioAdapter);

        summaryPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    summaryPager.setCurrentItem(summaryPager.getCurrentItem());
                }
            }
        });

        // Order matters: initViewPager needs summaryPager, pageIndicator and both amount text
        // views, all looked up above.
        List<Prestito> dettaglioList = createSummaries();

        initViewPager(dettaglioList);

        pageIndicator.setViewPager(summaryPager);

        // This local list shadows the prestitiList field, hence the explicit this.prestitiList
        // when referring to the ListView.
        List<Prestito> prestitiList = createActivePrestiti();

        this.prestitoAdapter = new PrestitoAdapter(getActivity(), prestitiList);
        this.prestitiList.setAdapter(prestitoAdapter);
        this.prestitiList.setClickable(false);


        setupHomeTitle();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each setter call overwrites the previous one on the same object, so the last value wins. The
     * first summary ends with importoRichiesto 2500.0 and statoTiraggio "Tipologia Rapporto"; the
     * second ends with 2000.0 and the same status.
     */
    private List<Prestito> createSummaries() {
        List<Prestito> summaries = new ArrayList<>();

        Prestito summary = new Prestito();

        summary.setStatoTiraggio("Nome Prodotto");
        summary.setStatoTiraggio("Tipologia Rapporto");
        summary.setImportoRichiesto(2500.0);
        summary.setImportoRichiesto(5000.0);
        summary.setImportoRichiesto(2500.0);
        summaries.add(summary);


        Prestito summary2 = new Prestito();
        summary2.setStatoTiraggio("Nome Prodotto");

        summary2.setStatoTiraggio("Tipologia Rapporto");
        summary2.setImportoRichiesto(3000.0);
        summary2.setImportoRichiesto(5000.0);

        summary2.setImportoRichiesto(2000.0);
        summaries.add(summary2);

        return summaries;
    }

    /**
     * Four loans, each with an activation time, a requested amount, an instalment and a status;
     * they are added to the list in declaration order, which is the order the adapter receives
     * them.
     */
    private List<Prestito> createActivePrestiti() {
        List<Prestito> activePrestiti = new ArrayList<>();

        Prestito summary = new Prestito();

        summary.setDataAttivazione(1451602800000L);
        summary.setImportoRichiesto(500);
        summary.setImportoRata(50);
        summary.setStatoTiraggio("xxxxx");

        Prestito summary1 = new Prestito();

        summary1.setDataAttivazione(1454281200000L);
        summary1.setImportoRichiesto(700);
        summary1.setImportoRata(35);
        summary1.setStatoTiraggio("xxxxx");


        Prestito summary2 = new Prestito();
        summary2.setDataAttivazione(1456786800000L);
        summary2.setImportoRichiesto(700);
        summary2.setImportoRata(35);
        summary2.setStatoTiraggio("xxxxx");


        Prestito summary3 = new Prestito();

        summary3.setDataAttivazione(1459461600000L);
        summary3.setImportoRichiesto(700);
        summary3.setImportoRata(35);
        summary3.setStatoTiraggio("xxxxx");


        activePrestiti.add(summary);
        activePrestiti.add(summary1);
        activePrestiti.add(summary2);
        activePrestiti.add(summary3);

        return activePrestiti;
    }

    /**
     * Only HomeActivity exposes the toolbar methods; other hosts are logged as an error and left
     * untouched, and a detached fragment does nothing.
     */
    private void setupHomeTitle() {
        if (getActivity() != null) {

            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.finanziamenti_fragment_title));
                ((HomeActivity) getActivity()).showToolbar();
            } else {
                LogUtils.logError("FINANZIAMENTI", "Impossibile riconoscere l'activity");
            }
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo(TAG, "onPresenterAvailable");
        this.presenter = (FinanziamentiPresenter) presenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // announce title when fragment switch
        String title = getString(R.string.loans_upper_case);
        String loadFinished = getString(R.string.caricamento_coompletato_content_description);
        String announce = title + ", " + loadFinished;
        AccessibilityUtils.announce(getContext(), announce);

        LogUtils.logInfo(TAG, "onResume called");
    }

    /*Finanziamenti View*/

    @Override
    public void setLoading(boolean active) {

    }


    /**
     * Contract callback; it opens the block-app dialog through the host's support fragment
     * manager, so it needs an attached activity.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(this.getActivity().getSupportFragmentManager(), this.getActivity());
    }

    @Override
    public void showRetry() {

    }

    /**
     * Opens the update-app dialog in the same way as showContent, and likewise needs an attached
     * activity.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(this.getActivity().getSupportFragmentManager(), this.getActivity());

    }


    /**
     * Sets up the adapter and indicator, initialises the amount labels from the first page, then
     * keeps them in step with page changes through PageChangeListener.
     */
    private void initViewPager(List<Prestito> prestiti) {
        LogUtils.logInfo(TAG, "initViewPager");

        summaryPager.setFocusable(true);

        this.dettaglioAdapter = new DettaglioFinanziamentoAdapter(prestiti);

        summaryPager.setAdapter(dettaglioAdapter);

        // re-select the current page when the pager gains focus
        summaryPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    summaryPager.setCurrentItem(summaryPager.getCurrentItem());
                }
            }
        });

        pageIndicator.setViewPager(summaryPager);

        // Example: importoRichiesto 2500.0 is cast to the int 2500 before
        // formatIntegerWithDecimals, so any fraction is dropped (2500.75 becomes 2500). An empty
        // list sets only the utilizzato label, to "0"; a non-positive first amount leaves both
        // labels with their layout text.
        if (!prestiti.isEmpty()) {
            if (prestiti.get(0).getImportoRichiesto() > 0)

                importoConcessoText.setText(CurrencyUtils.formatIntegerWithDecimals((int) prestiti.get(0).getImportoRichiesto()));
            if (prestiti.get(0).getImportoRichiesto() > 0)
                importoUtilizzatoText.setText(CurrencyUtils.formatIntegerWithDecimals((int) prestiti.get(0).getImportoRichiesto()));
        } else
            importoUtilizzatoText.setText("0");

        summaryPager.addOnPageChangeListener(new PageChangeListener(importoConcessoText, importoUtilizzatoText, prestiti));

        // pos indexes the same prestiti list the adapter was built from. The Prestito is cast to
        // Parcelable for the bundle; the key is spelled finaziamento_key, and any reader has to
        // use that exact string.
        DettaglioFinanziamentoAdapter.DettaglioFinanziamentoListener listener = new DettaglioFinanziamentoAdapter.DettaglioFinanziamentoListener() {
            @Override
            public void onItemClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("finaziamento_key", (Parcelable) prestiti.get(pos));
                FragmentTransaction fragmentTransaction = FinanziamentiFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = DettaglioLineaDiCreditoFragment.create();
                fragment.setArguments(bundle);

                // addToBackStack(null) lets back return to this fragment; commit only schedules
                // the transaction, which runs later.
                fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        };

        dettaglioAdapter.setListener(listener);
    }


    /**
     * Holds the same list as the adapter and indexes it by page position, so the pager must never
     * report a position beyond the list size.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private TextView concessoText, utilizzatoText;
        private List<Prestito> prestiti;

        public PageChangeListener(TextView concessoText, TextView utilizzatoText, List<Prestito> prestiti) {
            this.concessoText = concessoText;
            this.utilizzatoText = utilizzatoText;
            this.prestiti = prestiti;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Both labels get the same importoRichiesto truncated to int; for example, selecting
            // page 1 of the createSummaries list shows 2000 in both.
            concessoText.setText(CurrencyUtils.formatIntegerWithDecimals((int) prestiti.get(position).getImportoRichiesto()));
            utilizzatoText.setText(CurrencyUtils.formatIntegerWithDecimals((int) prestiti.get(position).getImportoRichiesto()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * instanceof is false for a null activity, so calling this on a detached fragment does
     * nothing.
     */
    public void notifyHomeTiraggioStarted(){

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideHomeProgress();
        }
    }

}

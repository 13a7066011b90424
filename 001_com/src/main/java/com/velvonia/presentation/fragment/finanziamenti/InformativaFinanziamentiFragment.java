/*
 * Builds a pager of loan, mortgage and credit-line summaries and, for the page in view, fills a
 * bottom panel and a progress area with that item's installments and totals. onPresenterReady
 * stores the presenter and shows the home progress. onViewCreated resets the item list and asks
 * the presenter to load. Each showPortfolio or showLoanDetail callback appends one entry; the call
 * flagged lastItem hands the list to showPagerItems, which sets up the ViewPager and hides the
 * progress. Page selection drives showBottomLayout. Installment clicks open
 * InformativaFinanziamentiActivity with extras, guarded by clickEnabled, which onResume resets.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.InformativaFinanziamentiContracts;
import com.velvonia.applogic.presenters.finanziamenti.InformativaFinanziamentiPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Prestito;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.FinanziamentoPagerItem;
import com.velvonia.model.finanziamenti.RataInterface;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoAttiivo;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoDettaglio;
import com.velvonia.model.networking.services.dettaglioPrestito.ResponseDettaglioPrestito;
import com.velvonia.model.networking.services.getPortafoglio.ResponseGetPortafoglioNetwork;
import com.velvonia.model.utils.BigDataHelper;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.adapter.InformativaFinanziamentiAdapter;
import com.velvonia.presentation.adapter.PrestitoAdapter;
import com.velvonia.presentation.views.PercentageIndicatorView;
import com.velvonia.presentation.views.indicator.PagerIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@WithPresenter(presenterClass = InformativaFinanziamentiPresenter.class)
public class InformativaFinanziamentiFragment extends PresenterHelperFragment implements InformativaFinanziamentiContracts.View {

    /**
     * Log tag shared with the inner listener classes for every LogUtils call here.
     */
    public static final String TAG = InformativaFinanziamentiFragment.class.getSimpleName();
    /**
     * Set in onPresenterReady; while it is still null, onViewCreated skips the load request, so no
     * callbacks arrive.
     */
    private InformativaFinanziamentiContracts.ActionsListener actionsListener;

    /**
     * Kept from onCreateView so the per-page bottom and progress layouts can be inflated long
     * after view creation.
     */
    private LayoutInflater layoutInflater;

    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;
    /**
     * Holds the panel for the selected page; it is emptied and refilled on every page selection.
     */
    private FrameLayout bottomContainer;
    /**
     * Holds the progress layout for the selected item's category; only fixed-rate, variable-rate
     * and credit-line categories replace its content.
     */
    private FrameLayout progressContainer;

    /**
     * Adapter for the active-draws list of the currently shown credit line; replaced on each
     * selection.
     */
    private PrestitoAdapter prestitoAdapter;
    /**
     * One entry per presenter callback, in arrival order; failed responses are stored as null so a
     * page still exists for them.
     */
    private ArrayList<FinanziamentoPagerItem> pagerItems;
    /**
     * Debounce flag: each open method clears it before starting an activity, so a second tap
     * before returning does nothing. onResume sets it back to true.
     */
    private boolean clickEnabled = true;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter created from the WithPresenter annotation is expected to implement the
        // contract's ActionsListener.
        actionsListener = (InformativaFinanziamentiContracts.ActionsListener) presenter;
        // Shows the home progress (see showProgress) while the summary loads;
        // showPagerItems hides it again.
        showProgress();
    }

    public static InformativaFinanziamentiFragment newInstance() {
        return new InformativaFinanziamentiFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (null != tealiumUtils) {
            // Tags the screen with the feature, flow and step names taken from string resources.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_finanziamenti),
                    getString(R.string.tealium_flusso_name_informativa_finanziamenti),
                    getString(R.string.tealium_step_name_informativa));
        }
        // The title is changed only when the host is HomeActivity; any failure is only logged, so
        // creation continues.
        try {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.finanziamenti_fragment_title));
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "Some error occured while triyng to change toolbar title on HomeActivity" + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");
        // Stored for later inflation of the per-page layouts.
        layoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_informativa_finanziamenti_landing_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG, "onViewCreated");
        bottomContainer = (FrameLayout) view.findViewById(R.id.bottom_container);
        progressContainer = (FrameLayout) view.findViewById(R.id.progress_container);
        // A fresh list per view, so a recreated view does not keep pages from an earlier load.
        pagerItems = new ArrayList<>();
        // The pager and indicator must be found before loading starts, because the callbacks end
        // in showPagerItems, which uses them.
        initViews(view);
        // Chiedo al presenter di caricare i finanziamenti
        if (null != actionsListener) {
            actionsListener.loadLoanSummary();
        }
    }

    private void setClickEnabled(boolean b) {
        clickEnabled = b;
    }

    @Override
    public void onResume() {
        super.onResume();
        setClickEnabled(true);
        LogUtils.logInfo(TAG, "onResume");
    }

    protected void initViews(View rootView) {
        LogUtils.logInfo(TAG, "initializing viewPager");
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_summary);
        pagerIndicator = (PagerIndicator) rootView.findViewById(R.id.titles);
    }

    /**
     * Installs a new adapter over the collected items and passes this fragment to it. The page
     * listener's constructor selects page 0 at once, because ViewPager does not report the page it
     * shows first. The indicator is attached only when there are at least two pages; with one page
     * it is hidden. Finally it ends the progress shown in onPresenterReady.
     */
    public void showPagerItems(ArrayList<FinanziamentoPagerItem> pagerItems) {
        InformativaFinanziamentiAdapter adapter = new InformativaFinanziamentiAdapter(getActivity(), pagerItems, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyPageChangeListener(pagerItems));
        if (viewPager.getAdapter().getCount() > 1) {
            pagerIndicator.setViewPager(viewPager);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
        hideProgress();
    }

    /**
     * Renders the bottom panel for whichever page becomes current, over the list it was given at
     * construction.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        ArrayList<FinanziamentoPagerItem> pagerItems;

        MyPageChangeListener(ArrayList<FinanziamentoPagerItem> pagerItems) {
            this.pagerItems = pagerItems;
            if (null != pagerItems && pagerItems.size() > 0) {
                // With three items this renders item 0 straight away; an empty or null list leaves
                // the panel untouched.
                onPageSelected(0); // chiamo la prima pagina
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.logInfo(TAG, "selected page at position: " + position);
            try {
                // A null entry (from a failed response) empties the panel. Any exception from
                // rendering, including an out-of-range position, is logged and also empties it, so
                // a half-filled panel is not left behind.
                if (null != pagerItems && pagerItems.get(position) != null) {
                    showBottomLayout(pagerItems.get(position));
                } else {
                    bottomContainer.removeAllViews();
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "error in onPageSelected(int position) - position: " + position);
                LogUtils.logThrowable(e);
                bottomContainer.removeAllViews();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Sends the item's installment list and category, and asks the activity for its
     * all-installments screen.
     */
    private void openAllInstallments(FinanziamentoPagerItem item) {
        if (this.clickEnabled) {
            setClickEnabled(false);
            Intent intent = new Intent(getActivity(), InformativaFinanziamentiActivity.class);
            intent.putExtra("RATE_LIST", item.getListaRate());

            intent.putExtra("FRAGMENT_TO_SHOW", InformativaFinanziamentiActivity.FragmentToShow.TUTTE_LE_RATE);
            intent.putExtra("TipoFinanziamento", item.getCategory());

            startWithTransition(intent);
        }
    }

    /**
     * The item is handed over through BigDataHelper.storeData, and the intent carries the value
     * that call returns rather than the item. If the item is not a PrestitoDettaglio, the detail
     * and category extras are left out, but the activity still starts with the loan-detail screen.
     */
    public void openLoanDetail(FinanziamentoPagerItem item) {
        if (this.clickEnabled) {
            setClickEnabled(false);

            PrestitoDettaglio prestitoDettaglio;

            Intent intent = new Intent(getActivity(), InformativaFinanziamentiActivity.class);

            try {
                LogUtils.logInfo(TAG, "trying to cast finanziamentoItem to ResponseDettaglioPrestitoPayload");
                prestitoDettaglio = (PrestitoDettaglio) item;
                intent.putExtra("DettaglioPresito", BigDataHelper.getInstance().storeData(prestitoDettaglio));
                intent.putExtra("TipoFinanziamento", item.getCategory());
            } catch (ClassCastException e) {
                LogUtils.logError(TAG, "classCastException while trying to cast finanziamentoItem");
            }

            intent.putExtra("FRAGMENT_TO_SHOW", InformativaFinanziamentiActivity.FragmentToShow.DETTAGLIO_FINANZIAMENTI);
            startWithTransition(intent);
        }
    }

    /**
     * Picks the installment to show from the action. For PROSSIMA_RATA with zero overdue
     * installments it uses the next one; with, for example, 2 overdue it uses getRataScaduta.
     * Either way it marks the installment as the next one. For the last and second-to-last paid
     * installments it clears that mark, which bindInstallmentView and the target screen read.
     */
    private void openInstallmentDetail(FinanziamentoPagerItem item, ActionInPending action) {

        if (clickEnabled) {
            setClickEnabled(false);
            Intent installmentDetailIntent = new Intent(getActivity(), InformativaFinanziamentiActivity.class);

            installmentDetailIntent.putExtra("FRAGMENT_TO_SHOW", InformativaFinanziamentiActivity.FragmentToShow.DETTAGLIO_RATA);
            int rateScadute = item.getNumeroRateScadute();
            RataInterface rata = null;
            if (action == ActionInPending.PROSSIMA_RATA) {
                if (rateScadute == 0) {
                    rata = item.getProssimaRata();
                } else {
                    rata = item.getRataScaduta();
                }

                rata.setIsProssimaRata(true);
            } else if (action == ActionInPending.ULTIMA_RATA) {
                rata = item.getUltimaRataPgata();
                rata.setIsProssimaRata(false);
            } else if (action == ActionInPending.PENULTIMA_RATA) {
                rata = item.getPenultimaRataPagata();
                rata.setIsProssimaRata(false);
            }
            installmentDetailIntent.putExtra("RATA_TO_SHOW", rata);
            installmentDetailIntent.putExtra("TipoFinanziamento", item.getCategory());
            startWithTransition(installmentDetailIntent);
        }
    }

    /**
     * start new activity using a transition animation
     *
     * @param intent
     */
    protected void startWithTransition(Intent intent) {
        // Slides the new screen in from the right while the current one holds; the options bundle
        // goes to the host activity's startActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.slide_in_from_right, R.anim.hold);
        getActivity().startActivity(intent, options.toBundle());
    }

    @Override
    public void showPortfolio(ResponseGetPortafoglioNetwork portafoglioNetwork, String finanziamento, boolean lastItem) {
        LogUtils.logInfo(TAG, "details \"mutuo\" received!");
        // Appends the payload, or null when the response is missing, so each callback adds exactly
        // one page slot.
        pagerItems.add(portafoglioNetwork != null ? portafoglioNetwork.getPayload() : null);

        // Only the last callback triggers display; earlier ones just accumulate.
        if (lastItem) {
            showPagerItems(pagerItems);
        }
    }

    @Override
    public void showLoanDetail(ResponseDettaglioPrestito responseDettaglioPrestito, String finanziamento, boolean lastItem) {
        LogUtils.logInfo(TAG, "details \"prestito\" received!");

        // Walks the nested response and adds the loan only when every level is present; any
        // missing level adds a null placeholder page instead.
        if (responseDettaglioPrestito != null && responseDettaglioPrestito.getPayload() != null
                && responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse() != null
                && responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse().getPrestito() != null) {
            PrestitoDettaglio prestito = responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse().getPrestito();
            pagerItems.add(prestito == null ? null : prestito);
        } else {
            pagerItems.add(null);
        }

        if (lastItem) {
            showPagerItems(pagerItems);
        }
    }

    /**
     * Lets incomplete items set their next installment first, since the progress, credit-line and
     * loan panels read it afterwards. The draw button and overdue alert are hidden before the
     * category-specific inflate methods, which may show them again. Credit lines take one layout;
     * every other category takes the loan layout.
     */
    public void showBottomLayout(FinanziamentoPagerItem item) {

        if (!item.isCompleted()) {
            item.setProssimaRata();
        }

        setupProgress(item);
        LogUtils.logInfo(TAG, "inflating bottom layout for: " + item.getCategory().toString());
        bottomContainer.removeAllViews();

        getView().findViewById(R.id.attiva_tiraggio).setVisibility(View.GONE);
        getView().findViewById(R.id.alert_importi_scaduti).setVisibility(View.GONE);

        if (item.getCategory() == FinanziamentiTypes.LINEA_CREDITO) {
            inflateCreditLineLayout(item);
        } else {
            inflateLoanLayout(item);
        }
    }

    /**
     * When the credit line has active draws, it lists them and shows the draw button; otherwise it
     * hides the credit-line next-installment block. The draw button's listener is set in both
     * cases. It opens TiraggioActivity with no extras and does not go through clickEnabled.
     */
    private void setupActiveLoans(FinanziamentoPagerItem item) {
        List<Prestito> activeLoans = getActiveLoans(item);
        if (null != activeLoans && activeLoans.size() > 0) {
            prestitoAdapter = new PrestitoAdapter(getActivity(), activeLoans);
            getView().findViewById(R.id.attiva_tiraggio).setVisibility(View.VISIBLE);
            if (null != getView())
                ((ListView) getView().findViewById(R.id.prestiti_attivi)).setAdapter(prestitoAdapter);
        } else {
            getView().findViewById(R.id.prossima_rata_lc_layout).setVisibility(View.GONE);
        }
        getView().findViewById(R.id.attiva_tiraggio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TiraggioActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Swaps in the progress layout for fixed or variable-rate loans, or for credit lines, and
     * fills its texts. Other categories keep the previous layout. The indicator value is
     * truncated, so 67.9 becomes 67.
     */
    private void setupProgress(FinanziamentoPagerItem item) {
        if (item.getCategory() == FinanziamentiTypes.PRESTITO_TASSO_FISSO || item.getCategory() == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
            if (null != getView() && null != progressContainer) {
                progressContainer.removeAllViews();
                progressContainer.addView(layoutInflater.inflate(R.layout.layout_informativa_prestitomutuo_progress, null));
            }
            setupLoanTexts(item);
        } else {
            if (item.getCategory() == FinanziamentiTypes.LINEA_CREDITO) {
                if (null != getView() && null != progressContainer) {
                    progressContainer.removeAllViews();
                    progressContainer.addView(layoutInflater.inflate(R.layout.layout_informativa_lineacredito_progress, null));
                }
                setupCreditLineTexts(item);
            }
        }

        ((PercentageIndicatorView) getView().findViewById(R.id.progress_bar_finanziamento)).setCurrentValue((int) item.getPercentualeCompletamento());
    }

    /**
     * For credit lines, percentage_text is reused to show the used amount in euros, next to the
     * granted amount; items that are not PrestitoDettaglio get no texts.
     */
    private void setupCreditLineTexts(FinanziamentoPagerItem item) {
        if (item instanceof PrestitoDettaglio) {
            PrestitoDettaglio prestito = (PrestitoDettaglio) item;
            ((TextView) getView().findViewById(R.id.percentage_text)).setText(CurrencyUtils.formatDoubleEuro(prestito != null ? prestito.getImportoUtilizzato().doubleValue() : 0.0));
            ((TextView) getView().findViewById(R.id.label_importo_concesso)).setText(CurrencyUtils.formatDoubleEuro(prestito != null ? prestito.getImporto().doubleValue() : 0.0));
        }
    }

    /**
     * For example, a completion of 42.7 shows "42%". With 12 of 60 installments paid, it shows "12
     * rate" and "60 rate totali".
     */
    private void setupLoanTexts(FinanziamentoPagerItem item) {
        ((TextView) getView().findViewById(R.id.percentage_text)).setText((int) item.getPercentualeCompletamento() + "%");
        ((TextView) getView().findViewById(R.id.label_data_scadenza)).setText(item.getDataScadenzaPI());
        if (item.getCategory() == FinanziamentiTypes.PRESTITO_TASSO_FISSO || item.getCategory() == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
            ((TextView) getView().findViewById(R.id.time_left)).setText(item.getRatePagate() + " rate");
            ((TextView) getView().findViewById(R.id.label_anni_totali)).setText(item.getRateTotali() + " rate totali");
        }
    }

    /**
     * Fills the credit-line panel. The next installment's amount and due date are shown, as
     * dd.MM.yyyy, only when each is present. Any overdue installment shows the alert but hides its
     * explanatory text. Active draws are set up last.
     */
    private void inflateCreditLineLayout(FinanziamentoPagerItem item) {
        View layout = layoutInflater.inflate(R.layout.layout_informativa_linea_credito, null);
        if (null != getView() && null != bottomContainer)
            bottomContainer.addView(layout);
        RataInterface prossimaRata = item.getProssimaRata();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        // inflate layout with info
        if (null != prossimaRata) {
            if (null != prossimaRata.getImporto()) {
                ((TextView) getView().findViewById(R.id.label_importo_prossima_rata)).setText(CurrencyUtils.formatDoubleEuro(prossimaRata.getImporto().doubleValue()));
            }
            if (null != prossimaRata.getDataScadenza()) {
                ((TextView) getView().findViewById(R.id.label_scadenza_prossima_rata)).setText(sdf.format(prossimaRata.getDataScadenza()));
            }
        }
        if (item.getNumeroRateScadute() > 0) {
            getView().findViewById(R.id.alert_importi_scaduti).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_info_importi_scaduti).setVisibility(View.GONE);
        }
        setupActiveLoans(item);
    }

    /**
     * Completed items get a static layout with no click listeners. Otherwise the second-to-last
     * and last paid slots are hidden when absent. The next slot then depends on the overdue count.
     * With 0, it shows the next installment and no alert. With 1, it shows the overdue installment
     * plus an "updated to today" note. With 2 or more, the slot is hidden and the alert shows
     * contact information.
     */
    public void inflateLoanLayout(FinanziamentoPagerItem item) {
        FinanziamentiTypes category = item.getCategory();

        if (item.isCompleted()) {
            View layout = layoutInflater.inflate(R.layout.layout_informativa_finanziamento_completed, null);
            if (null != getView() && null != bottomContainer)
                bottomContainer.addView(layout);
        } else {
            View layout = layoutInflater.inflate(R.layout.layout_informativa_mutuo_prestito, null);
            if (null != getView() && null != bottomContainer)
                bottomContainer.addView(layout);

            if (item.getPenultimaRataPagata() == null) {
                getView().findViewById(R.id.ultima_rata_pagata_2).setVisibility(View.GONE);
            } else {
                bindInstallmentView(getView().findViewById(R.id.ultima_rata_pagata_2), (item.getPenultimaRataPagata()), item.getCategory());
            }

            if (item.getUltimaRataPgata() == null) {
                getView().findViewById(R.id.ultima_rata_pagata_1).setVisibility(View.GONE);
            } else {
                bindInstallmentView(getView().findViewById(R.id.ultima_rata_pagata_1), (item.getUltimaRataPgata()), item.getCategory());
            }
            int rateScadute = item.getNumeroRateScadute();
            if (rateScadute == 0) {
                getView().findViewById(R.id.alert_importi_scaduti).setVisibility(View.GONE);
                bindInstallmentView(getView().findViewById(R.id.prossima_rata), (item.getProssimaRata()), item.getCategory());
            } else {
                if (rateScadute == 1) {
                    bindInstallmentView(getView().findViewById(R.id.prossima_rata), (item.getRataScaduta()), item.getCategory());
                    getView().findViewById(R.id.alert_importi_scaduti).setVisibility(View.VISIBLE);
                    //SET TEXT VISIBLE RATA SCADUTA
                    getView().findViewById(R.id.tv_info_importi_scaduti).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.tv_info_importi_scaduti)).setText(getContext().getString(R.string.importo_aggiornato_alla_data_odierna));

                } else if (rateScadute > 1) {
                    getView().findViewById(R.id.alert_importi_scaduti).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.prossima_rata).setVisibility(View.GONE);
                    //SET TEXT VISIBLE RATA SCADUTA
                    getView().findViewById(R.id.tv_info_importi_scaduti).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.tv_info_importi_scaduti)).setText(getContext().getString(R.string.per_maggiori_info) + "\n" + getContext().getString(R.string.email_gestione_telefoniconegoziale));
                }
            }

            // Only variable-rate loans with more than one overdue installment keep the
            // prossime_rate header, relabelled "RATE SCADUTE"; for these loans it is hidden in
            // every other case.
            if (category == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
                if (item.getNumeroRateScadute() > 1) {
                    ((TextView) getView().findViewById(R.id.prossime_rate)).setText("RATE SCADUTE");
                    getView().findViewById(R.id.prossime_rate).setContentDescription(getString(R.string.rate_scadute_description));
                } else {
                    getView().findViewById(R.id.prossime_rate).setVisibility(View.GONE);
                }
            }
            // Listeners are attached even to slots hidden above; hidden views receive no taps.
            setInstallmentClickListeners(item);
        }
    }

    /**
     * Fills one installment row. The residual text reads "debito residuo" for fixed-rate loans and
     * "capitale residuo" otherwise, with "in aggiornamento" instead of an amount when the
     * installment is overdue. The status label reads "Rata scaduta" for the two unpaid-overdue
     * states, then "Prossima rata" if the installment is marked as next, else "Rata successiva"
     * unless PAGATO, else "Rata pagata". getImporto and getDataScadenza are read unconditionally.
     */
    public void bindInstallmentView(View prossimaRataView, RataInterface rata, FinanziamentiTypes type) {

        if (rata.getImportoResiduo() != null) {
            String capitaleTxt;
            if (type == FinanziamentiTypes.PRESTITO_TASSO_FISSO) {
                capitaleTxt = getString(R.string.debito_residuo) + " " + CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue());
            } else {
                if (!rata.isScaduta()) {
                    capitaleTxt = getString(R.string.capitale_residuo) + " " + CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue());
                } else {
                    capitaleTxt = getString(R.string.capitale_residuo) + " in aggiornamento";
                }

            }
            ((TextView) prossimaRataView.findViewById(R.id.label_debito_residuo)).setText(capitaleTxt);
            ((TextView) prossimaRataView.findViewById(R.id.label_debito_residuo)).setContentDescription(capitaleTxt + "."
                    + getString(R.string.pfm_microcategorie_content_description));
        }
        ((TextView) prossimaRataView.findViewById(R.id.label_data)).setText(formatDate(rata));
        ((TextView) prossimaRataView.findViewById(R.id.label_importo)).setText(CurrencyUtils.formatDoubleEuro(rata.getImporto().doubleValue()));

        if (rata.getStato() != null) {
            TextView stato = (TextView) prossimaRataView.findViewById(R.id.label_rata_scaduta);

            // Partial-unpaid installments show the blue badge for every category.
            if ("SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                prossimaRataView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
            }

            if ("SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                stato.setText("Rata scaduta");
            } else {
                if (rata.isProssimaRata()) {
                    stato.setText("Prossima rata");
                } else if (!"PAGATO".equals(rata.getStato())) {
                    stato.setText("Rata successiva");
                } else if ("PAGATO".equals(rata.getStato())) {
                    stato.setText("Rata pagata");
                }
            }
        }
        // For variable-rate loans, the badge carries text. A partial payment gets the partial-paid
        // label. A paid installment shows its applied rate, 0 when absent; 2.5 formats as 2.50
        // with the default locale's separators.
        if (type != FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
            if ("SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                prossimaRataView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
            }
        } else {
            if ("SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                prossimaRataView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
                ((TextView) prossimaRataView.findViewById(R.id.label_blue)).setText(getString(R.string.pagata_parziale_upper));
            } else if ("PAGATO".equals(rata.getStato())) {
                float tasso = rata.getTassoApplicato() != null ? rata.getTassoApplicato().floatValue() : 0.0F;
                prossimaRataView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
                ((TextView) prossimaRataView.findViewById(R.id.label_blue)).setText("TASSO APPLICATO " + String.format("%,.2f", tasso) + " %");
            }

        }
    }

    /**
     * getDataScadenza is treated as epoch milliseconds in the device time zone. Calendar.MONTH is
     * zero-based, so March 5 yields month 2, DateUtils receives 3, and the result is "5 <month
     * name> <year>".
     */
    public String formatDate(RataInterface rata) {
        Date datainput = new Date(rata.getDataScadenza().longValue());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(datainput);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int years = calendar.get(Calendar.YEAR);
        return day + " " + DateUtils.getMonthName(getContext(), month + 1) + " " + years;
    }

    /**
     * Wires each installment slot to its detail screen and the prossime_rate header to the full
     * list; views missing from the inflated layout are skipped.
     */
    private void setInstallmentClickListeners(FinanziamentoPagerItem item) {
        View prossimaRataLayout = getView().findViewById(R.id.prossima_rata);
        View ultimaRataLayout = getView().findViewById(R.id.ultima_rata_pagata_1);
        View penultimaRataLayout = getView().findViewById(R.id.ultima_rata_pagata_2);
        View rateScaduteLayout = getView().findViewById(R.id.prossime_rate);

        if (prossimaRataLayout != null) {
            prossimaRataLayout.setOnClickListener(new InformativaFinanziamentiClickListener(item, ActionInPending.PROSSIMA_RATA));
        }
        if (ultimaRataLayout != null) {
            ultimaRataLayout.setOnClickListener(new InformativaFinanziamentiClickListener(item, ActionInPending.ULTIMA_RATA));
        }
        if (penultimaRataLayout != null) {
            penultimaRataLayout.setOnClickListener(new InformativaFinanziamentiClickListener(item, ActionInPending.PENULTIMA_RATA));
        }
        if (rateScaduteLayout != null) {
            rateScaduteLayout.setOnClickListener(new InformativaFinanziamentiClickListener(item, ActionInPending.TUTTE_LE_RATE));
        }
    }

    /**
     * Binds an item and an action to a view. On click, TUTTE_LE_RATE opens the full list and
     * DETTAGLIO_FINANZIAMENTO opens the loan detail. Every other action, including null, goes to
     * the installment detail.
     */
    public class InformativaFinanziamentiClickListener implements View.OnClickListener {

        private final String tag = InformativaFinanziamentiClickListener.class.getSimpleName();
        private final FinanziamentoPagerItem item;
        private final ActionInPending action;

        InformativaFinanziamentiClickListener(FinanziamentoPagerItem item, ActionInPending action) {
            this.action = action;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            LogUtils.logInfo(tag, "pending action: " + action);
            if (action != null && action == ActionInPending.TUTTE_LE_RATE) {
                openAllInstallments(this.item);
            } else if (action != null && action == ActionInPending.DETTAGLIO_FINANZIAMENTO) {
                openLoanDetail(this.item);
            } else {
                openInstallmentDetail(this.item, this.action);
            }
        }
    }

    /**
     * Click targets that InformativaFinanziamentiClickListener routes to the open methods above.
     */
    public enum ActionInPending {
        TUTTE_LE_RATE,
        PROSSIMA_RATA,
        ULTIMA_RATA,
        PENULTIMA_RATA,
        DETTAGLIO_FINANZIAMENTO
    }

    /**
     * Converts each active draw of a PrestitoDettaglio into a Prestito with its activation date,
     * granted amount and single-installment amount. It returns an empty list, never null, for
     * other items or when there are no draws.
     */
    private List<Prestito> getActiveLoans(FinanziamentoPagerItem item) {
        List<Prestito> activeLoans = new ArrayList<>();

        if (null != item && item instanceof PrestitoDettaglio) {
            PrestitoDettaglio dettaglio = ((PrestitoDettaglio) item);
            if (dettaglio.getPrestitiAttivi() != null) {
                for (PrestitoAttiivo prestitoAttivo : dettaglio.getPrestitiAttivi()) {
                    Prestito prestito = new Prestito();
                    prestito.setDataAttivazione(prestitoAttivo.getDataAttivazione());
                    prestito.setImportoRichiesto(prestitoAttivo.getImportoConcesso().doubleValue());
                    prestito.setImportoRata(prestitoAttivo.getImportoSingolaRata().doubleValue());
                    activeLoans.add(prestito);
                }
            }
        }

        return activeLoans;
    }

    /**
     * Does nothing; messages from the presenter are not shown.
     */
    @Override
    public void showInfoMessage(String message) {

    }

    /**
     * Does nothing; loading is signalled through showProgress and hideProgress instead.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void onNoRapportiAvailable() {
        LogUtils.logInfo(TAG, "Nessun rapporto disponibile.");
        // Logs that no account is available and shows the block-app dialog, the same one
        // showContent uses.
        DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showProgress() {
        // The progress belongs to HomeActivity; in any other host this does nothing.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showHomeProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Counterpart of showProgress, called from showPagerItems once the pages are set; it does
        // nothing outside HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideHomeProgress();
        }
    }
}

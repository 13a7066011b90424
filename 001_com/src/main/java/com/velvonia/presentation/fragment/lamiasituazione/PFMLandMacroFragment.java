/*
 * Shows a full-screen dialog with a bar chart of spending per macro category for a chosen time
 * range, along with a legend and the total expenses and incomes, and opens a micro-category detail
 * fragment when a category is picked. Input comes from SessionDataManager's cache, read in
 * onViewCreated, and from the presenter. The presenter answers loadSubcategoryChart with
 * showCategoryChart and loadCategoryChart with showSubcategoryDetail. A spinner switches among
 * three time ranges and reloads the chart only when the range changes. Chart, legend and colours
 * are rebuilt from the latest response, and a bar's x index doubles as the category index for
 * detail requests.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velvonia.R;
import com.velvonia.applogic.contracts.CategoryIstoChartContract;
import com.velvonia.applogic.presenters.CategoryIstoChartPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PFMLandMicroFragment;
import com.velvonia.presentation.activity.PfmLeMieSpeseActivity;
import com.velvonia.presentation.utils.MyPercentFormatter;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The annotation names the presenter class, and the instance arrives in onPresenterReady;
 * actionsListener stays null until then, and every load request goes through it.
 */
@WithPresenter(presenterClass = CategoryIstoChartPresenter.class)
public class PFMLandMacroFragment extends PresenterHelperDialogFragment implements AdapterView.OnItemSelectedListener, CategoryIstoChartContract.View {

    private BarChart chart;
    private TextView totalExpensesText, totalEarningsText;
    private Spinner monthSpinner;
    private SpinnerWrapper spinnerWrapper;

    /**
     * Holds one colour per macro category, in the same order as the bars and legend rows;
     * computeCategoryColors rebuilds it for each chart response.
     */
    private int[] categoryColors;
    /**
     * Set in loadSubcategoryDetail and read back in showSubcategoryDetail when the presenter
     * answers, so it tells which category that answer belongs to.
     */
    private int selectedCategoryIndex;
    /**
     * Starts at CONTABILE, which initData maps to spinner position 0, so the first load and the
     * spinner's initial position agree.
     */
    private PFMUtils.TimeRanges selectedTimeRange = PFMUtils.TimeRanges.CONTABILE;
    /**
     * Maps spinner positions 0 to 2 to time ranges; filled in initData in the same order as
     * SpinnerWrapper's items.
     */
    private SparseArray<PFMUtils.TimeRanges> timeRangeById = new SparseArray<>();
    /**
     * False until the first onItemSelected call has been absorbed; onMicroFragmentResult also sets
     * it.
     */
    private boolean spinnerReady;
    private ArrayList<String> rapportiIds;
    private ArrayList<String> microCategoriesList;

    private CategoryIstoChartContract.ActionsListener actionsListener;

    private ContextPojoPayload contextPayload;
    private ResponseUserCategories userCategories;
    private ResponseChartSavingMacroCategories macroCategories;
    private View progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_chart1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so the back key and touches outside do not dismiss the dialog.
        this.setCancelable(false);

        progressView = view.findViewById(R.id.home_indeterminate_progress);

        // All three cached values are read here, but rapporti is only null-checked; initData reads
        // it from the cache again and copies it.
        userCategories = (ResponseUserCategories) SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_USER_CATEGORIES");
        contextPayload = SessionDataManager.getInstance().getContextPayload();
        macroCategories = (ResponseChartSavingMacroCategories) SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_MACRO_CAT");
        List<String> rapporti = (List<String>) SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_RAPPORTI");

        // If any cached value is null, nothing is initialised, so timeRangeById stays empty and
        // rapportiIds and microCategoriesList stay null.
        if (hasRequiredData(userCategories, contextPayload, rapporti)) {
            this.initData();
            attachTealiumFeatures();
        }else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onViewCreated.
        this.setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_FullScreenSlideUpAnimation);
    }

    /**
     * Binds the spinner and configures the chart; showCategoryChart calls it on every chart
     * response, so each call installs a fresh adapter and fresh listeners on the same views.
     */
    private void initChart(View rootView) {
        monthSpinner = (Spinner) rootView.findViewById(R.id.select_month_spinner);
        spinnerWrapper = new SpinnerWrapper();
        ArrayAdapter<SpinnerItem> dataAdapter = new ArrayAdapter<SpinnerItem>(getContext(), android.R.layout.simple_spinner_item, spinnerWrapper.getItems());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(dataAdapter);
        // indexOfValue finds the slot that holds the current range, and keyAt turns that slot into
        // its key, which is the spinner position; ULTIMI_NOVANTA_GIORNI gives slot 2 and position
        // 2. A negative index, as with an empty map, leaves the selection untouched.
        int selectedIndex = timeRangeById.indexOfValue(selectedTimeRange);
        if (selectedIndex >= 0)
            monthSpinner.setSelection(timeRangeById.keyAt(selectedIndex));
        monthSpinner.setOnItemSelectedListener(this);

        chart = (BarChart) rootView.findViewById(R.id.chart1);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.animateXY(600, 600); //animazione
        // All axes are hidden, so bars are told apart only by colour and the custom legend.
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The x index equals the category index because populateChart gives bar i the x
                // index i; tapping the third bar requests macroCategories.getMacroCategoryId(2).
                loadSubcategoryDetail(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //Disattiviamo la legenda originale di MPAndroid in favore della nostra.
        chart.getLegend().setEnabled(false);

        totalExpensesText = (TextView) rootView.findViewById(R.id.total_expenses_text);
        totalEarningsText = (TextView) rootView.findViewById(R.id.total_earnings_text);
    }

    /**
     * Fills the state that loads and initChart read: the account id list, the micro-category ids
     * and the spinner-to-range map.
     */
    private void initData(){
        List<String> rapporti = (List<String>) SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_RAPPORTI");
        // Copied into an ArrayList because showSubcategoryDetail passes it to putStringArrayList,
        // which takes an ArrayList.
        rapportiIds = new ArrayList<>(rapporti);

        microCategoriesList = new ArrayList<>(PFMUtils.getMicroCategoryIds(userCategories));

        //Associamo la timeRange alle posizioni dello spinner
        timeRangeById.append(0, PFMUtils.TimeRanges.CONTABILE);
        timeRangeById.append(1, PFMUtils.TimeRanges.ULTIMI_TRENTA_GIORNI);
        timeRangeById.append(2, PFMUtils.TimeRanges.ULTIMI_NOVANTA_GIORNI);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CategoryIstoChartContract.ActionsListener) presenter;

        //prima chiamata (default: dati del mese corrente)
        this.showLoading();
        // The answer to this first request arrives in showCategoryChart, which builds the chart
        // and hides the progress view.
        actionsListener.loadSubcategoryChart(getActivity().getApplicationContext(), contextPayload, rapportiIds, selectedTimeRange, userCategories);
    }

    /**
     * Stores the picked index and asks the presenter for that macro category's breakdown; the
     * answer comes back through showSubcategoryDetail, which reads selectedCategoryIndex again.
     */
    private void loadSubcategoryDetail(int index) {
        LogUtils.logInfo(PFMLandMacroFragment.class.getSimpleName(), "getSubcategoryDetail: " + index);
        selectedCategoryIndex = index;
        String macroCategoryId = macroCategories.getMacroCategoryId(selectedCategoryIndex);
        actionsListener.loadCategoryChart(getActivity().getApplicationContext(), contextPayload, macroCategoryId, rapportiIds, selectedTimeRange, microCategoriesList);
    }

    protected void attachTealiumFeatures(){
        new TealiumUtils(getActivity()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_pfm),
                getString(R.string.tealium_flusso_name_pfm_macro_spese),
                "");
    }

    /**
     * Handles the micro fragment's result for request code 0. It moves the spinner to the returned
     * position, 0 when the extra is absent, and applies that range directly. It then sets
     * spinnerReady so later spinner events are handled, not absorbed. Returning the current range
     * fires no request, since selectTimeRange reloads only on a change.
     */
    public void onMicroFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            int spinnerIndex = data.getIntExtra("com.velvonia.presentation.activity.KEY_INTENT_RESULT_SPINNER_INDEX", 0);
            monthSpinner.setSelection(spinnerIndex);
            selectTimeRange(spinnerIndex);
            spinnerReady = true;
        }
    }

    /**
     * Rebuilds colours, legend, bar data and totals from macroCategories; colours come first
     * because populateLegend and the data set both read categoryColors.
     */
    private void populateChart(View rootView) {
        //calcoliamo i colori delle categorie e popoliamo la legenda
        computeCategoryColors();
        populateLegend(rootView);

        //Valori sull'asse x.
        ArrayList<String> xVals = new ArrayList<String>();
        // x labels are only the indexes as text; with the axis hidden they serve to give each bar
        // its x index.
        int elements = macroCategories.size();
        for(int i=0; i<elements; i++){
            xVals.add(i+"");
        }

        ArrayList<BarEntry> yVals = new ArrayList<>();
        for(int i = 0; i< elements; i++){
            //convertiamo l'importo macro in percentuale
            BigDecimal amount = macroCategories.getMacroCategoryAmount(i);
            // Bar height is what PFMUtils.percentage returns for this amount against total
            // expenses, not the amount itself; the legend shows the amounts.
            BigDecimal percentage = PFMUtils.percentage(macroCategories.getTotalExpenses(), amount);
            float y = percentage.floatValue();
            yVals.add(new BarEntry(y, i));
        }

        BarDataSet set1 = new BarDataSet(yVals, "DataSet");
        set1.setBarSpacePercent(2.0F);
        // Colours apply per entry in order, so bar i is drawn in categoryColors[i].
        set1.setColors(categoryColors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        //Impostiamo il colore delle etichette.
        List<Integer> valueColors = new ArrayList<>();
        for( int color : categoryColors ){
            valueColors.add(color);
        }
        data.setValueTextColors(valueColors);
        data.setValueFormatter(new MyPercentFormatter());

        chart.setData(data);

        BigDecimal totExpenses = macroCategories.getPayload().getTotalExpenses();
        // Both totals are formatted with the currency code of the Italian locale, as the legend
        // amounts are.
        String formattedTotalExpenses = CurrencyUtils.formatCurrency(totExpenses.toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode());
        totalExpensesText.setText(formattedTotalExpenses);
        BigDecimal totEarnings = macroCategories.getPayload().getTotalIncomes();
        String formattedTotalEarnings = CurrencyUtils.formatCurrency(totEarnings.toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode());
        totalEarningsText.setText(formattedTotalEarnings);

        //togliamo il focus ai testi delle entrate e delle uscite
        totalExpensesText.clearFocus();
        totalEarningsText.clearFocus();
    }

    /**
     * Looks each colour up by macro category id, not by position in the response.
     */
    private void computeCategoryColors() {
        categoryColors = new int[macroCategories.size()];

        for (int i = 0; i < macroCategories.size(); i++) {
            categoryColors[i] = PFMUtils.getPfmColor(getContext(), macroCategories.getMacroCategoryId(i));
        }
    }

    /**
     * Shows one of seven fixed legend rows per category; the layout supplies only seven, so this
     * relies on macroCategories.size() being at most seven.
     */
    private void populateLegend(View rootView) {
        final List<View> legendItems = new ArrayList<>();
        legendItems.add(rootView.findViewById(R.id.legend_item_0));
        legendItems.add(rootView.findViewById(R.id.legend_item_1));
        legendItems.add(rootView.findViewById(R.id.legend_item_2));
        legendItems.add(rootView.findViewById(R.id.legend_item_3));
        legendItems.add(rootView.findViewById(R.id.legend_item_4));
        legendItems.add(rootView.findViewById(R.id.legend_item_5));
        legendItems.add(rootView.findViewById(R.id.legend_item_6));

        // Every row is hidden first, so rows from an earlier response with more categories do not
        // stay visible.
        for(View item : legendItems)
            item.setVisibility(View.GONE);

        //Visualizziamo ogni elemento della legenda solo se ce n'e' bisogno.
        int elements = macroCategories.size();
        for(int i=0; i<elements; i++) {
            View legendItem = legendItems.get(i);
            legendItem.setVisibility(View.VISIBLE);

            //calcoliamo il testo da inserire nella legenda
            TextView categoryExpenses = (TextView) legendItem.findViewById(R.id.category_expenses_text);

            // The absolute value is shown, so a negative amount appears without its sign.
            BigDecimal abs = macroCategories.getMacroCategoryAmount(i).abs();
            final String categoryExpensesText = CurrencyUtils.formatCurrency(abs.toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode());

            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            legendItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row clicks open the detail only when accessibility is enabled; otherwise the
                    // click is ignored and tapping a bar is the way in.
                    if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
                        loadSubcategoryDetail(finalI);
                    }
                }
            });

            categoryExpenses.setText(categoryExpensesText);
            categoryExpenses.setContentDescription(categoryExpensesText + "." + getString(R.string.pfm_microcategorie_content_description));

            //calcoliamo il testo del nome di ogni categoria
            TextView category = (TextView) legendItem.findViewById(R.id.category_text);
            category.setText(macroCategories.getMacroCategoryName(i));

            //Nascondiamo l'icona dell'allarme se non c'e' bisogno.
            int visibility = PFMUtils.visibilityFor(macroCategories.getMacroCategoryAlert(i));
            legendItems.get(i).findViewById(R.id.icon_bell_image).setVisibility(visibility);

            ImageView bullet = (ImageView) legendItem.findViewById(R.id.bullet);
            // The cast expects the bullet's drawable to be a GradientDrawable; it is tinted to
            // match the category's bar.
            GradientDrawable background = (GradientDrawable) bullet.getDrawable();
            background.setColor(categoryColors[i]);
        }
    }

    /**
     * Later calls go to selectTimeRange, which ignores a position whose range is already in use.
     */
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        //isolare il listener, che all'inizializzazione lancia onItemSelected.
        if (spinnerReady)
            selectTimeRange(position);
        else spinnerReady = true;
    }

    /**
     * Reloads only when the position maps to a different range, so reselecting the current range,
     * or the new adapter installed by initChart, does not request again.
     */
    private void selectTimeRange(int position) {
        if (selectedTimeRange != timeRangeById.get(position)) {
            selectedTimeRange = timeRangeById.get(position);
            actionsListener.loadSubcategoryChart(getActivity().getApplicationContext(), contextPayload, rapportiIds, selectedTimeRange, userCategories);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    @Override
    public void showSubcategoryDetail(ResponseSubcategoryDetailMacroCategories subs) {
        // While a micro fragment instance is active the response is dropped, so a second detail is
        // not added on top of the open one.
        boolean alreadyOpen = PFMLandMicroFragment.hasActiveInstance();

        if (!alreadyOpen) {
            // The detail response travels through the session cache under MICRO_CATS_KEY; only
            // names, ids, index and range go into the bundle.
            SessionDataManager.getInstance().putCached("MICRO_CATS_KEY", subs);

            String macroCategoryName = macroCategories.getMacroCategoryName(selectedCategoryIndex);
            String macroCategoryId = macroCategories.getMacroCategoryId(selectedCategoryIndex);

            Bundle extras = new Bundle();
            extras.putString("MACRO_CATEGORY_NAME_KEY", macroCategoryName);
            extras.putSerializable("TIMERANGE_KEY", selectedTimeRange);
            extras.putInt("CATEGORY_INDEX_KEY", selectedCategoryIndex);
            extras.putString("PARENT_CATEGORY_ID_KEY", macroCategoryId);
            extras.putStringArrayList("RAPPORTI_IDS_KEY", rapportiIds);
            // Built again from userCategories, so it holds the same ids as microCategoriesList.
            extras.putStringArrayList("MICRO_CATEGORIES_LIST_KEY", new ArrayList<>(PFMUtils.getMicroCategoryIds(userCategories)));
            PFMLandMicroFragment micro = PFMLandMicroFragment.newInstance(extras, this);
            micro.setCancelable(false);
            // The micro fragment is registered with the host only when the host is
            // PfmLeMieSpeseActivity; other hosts skip this step.
            if (getActivity() != null && getActivity() instanceof PfmLeMieSpeseActivity) {
                PfmLeMieSpeseActivity.class.cast(getActivity()).setMicroFragment(micro);
            }
            // commitAllowingStateLoss lets a presenter answer that arrives after the activity
            // saved its state commit without IllegalStateException, at the cost of the addition
            // possibly being lost on restore.
            getActivity().getSupportFragmentManager().beginTransaction().add(micro, "pfm_micro_land").commitAllowingStateLoss();
        }
    }

    @Override
    public void showCategoryChart(ResponseChartSavingMacroCategories macroCategories) {
        // Stores the new response, from which the chart, legend, colours and spinner are all
        // rebuilt; if cached data is missing, only the progress view is hidden.
        this.macroCategories = macroCategories;
        List<String> rapporti = (List<String>) SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_RAPPORTI");
        if (hasRequiredData(userCategories, contextPayload, rapporti)) {
            this.initChart(getView());
            this.populateChart(getView());
        }

        this.hideLoading();

        //invalidate() disegna di nuovo il grafo. Da chiamare dopo aver settato i dati.
        chart.invalidate();
    }

    @Override
    public void setLoading(boolean b) {

    }

    /**
     * For this contract call the view shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * For this contract call the view shows the block-app dialog.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * For this contract call the view shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showLoading() {
        // The progress view is paired with a spoken announcement so screen-reader users hear that
        // loading started; hideLoading announces completion the same way.
        progressView.setVisibility(View.VISIBLE);
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.attendere_prego));
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * Only null values fail; an empty rapporti list passes.
     */
    private boolean hasRequiredData(ResponseUserCategories userCategories, ContextPojoPayload contextPayload, List<String> rapporti) {
        return userCategories != null && contextPayload != null && rapporti != null;
    }

    /**
     * ArrayAdapter shows each item through toString, which returns the label.
     */
    private class SpinnerItem {
        String label;
        int monthCount;

        private SpinnerItem(String label, int monthCount) {
            this.label = label;
            this.monthCount = monthCount;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Items are keyed by spinner position 0 to 2, and getItems returns them in key order, so
     * adapter positions line up with the keys of timeRangeById.
     */
    private class SpinnerWrapper {
        private Map<Integer, SpinnerItem> items;

        private SpinnerWrapper() {
            items = new HashMap<>();
            SpinnerItem item0 = new SpinnerItem(getString(R.string.this_month), 1);
            items.put(0, item0);
            SpinnerItem item1 = new SpinnerItem(getString(R.string.last_30_days), 1);
            items.put(1, item1);
            SpinnerItem item2 = new SpinnerItem(getString(R.string.last_90_days), 3);
            items.put(2, item2);
        }

        private List<SpinnerItem> getItems() {
            List<SpinnerItem> ret = new ArrayList<>();
            ret.add(items.get(0));
            ret.add(items.get(1));
            ret.add(items.get(2));
            return ret;
        }
    }
}

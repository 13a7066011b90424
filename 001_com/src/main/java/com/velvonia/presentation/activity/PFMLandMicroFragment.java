/*
 * Shows a full-screen dialog with a pie chart and a two-column legend that break one macro
 * category's spending down into its micro categories. onCreateView reads the cached micro-category
 * response and the bundle arguments, builds the legend first (which also fills sliceColors) and
 * then the chart, which reuses those colors. A month spinner sends each user choice back to the
 * target PFMLandMacroFragment and, when the time range changes, asks the presenter to reload. The
 * reloaded data arrives in showSubcategoryDetail, which rebuilds the legend and chart. A static
 * weak reference records whether an instance is open and is cleared on dismiss.
 */
package com.velvonia.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.velvonia.R;
import com.velvonia.applogic.contracts.CategoryIstoChartContract;
import com.velvonia.applogic.presenters.CategoryIstoChartPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.getmyaverageexpanses.MicroCategory;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.DettaglioCategoriaAdapter;
import com.velvonia.presentation.adapter.DettaglioCategoriaAdapter.MicroCategoryAdapterItem;
import com.velvonia.presentation.fragment.lamiasituazione.PFMLandMacroFragment;
import com.velvonia.presentation.utils.MyPercentFormatter;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The annotation names the presenter class, and that presenter is handed back through
 * onPresenterReady.
 */
@WithPresenter(presenterClass = CategoryIstoChartPresenter.class)
public class PFMLandMicroFragment extends PresenterHelperDialogFragment implements AdapterView.OnItemSelectedListener, CategoryIstoChartContract.View {


    private ContextPojoPayload payload;
    private ResponseSubcategoryDetailMacroCategories microCategories;
    /**
     * Legend rows in display order; each index here is also the index of the slice and of its
     * entry in sliceColors.
     */
    private List<MicroCategoryAdapterItem> legendItems;
    private PieChart pieChart;
    /**
     * Filled by populateLegend with one color per legendItems entry, so setupChartData must run
     * after it.
     */
    private int[] sliceColors;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private PFMUtils.TimeRanges timeRange;
    private String parentCategoryId;
    private List<String> rapportiIds;
    private List<String> microCategoryIds;
    private int categoryIndex;
    /**
     * Absolute total of the macro category, used as the denominator for every legend and slice
     * percentage.
     */
    private float totalExpenses;
    /**
     * Starts false before the listener is attached so the first selection callback can be told
     * apart from user choices.
     */
    private boolean spinnerReady;
    private SpinnerWrapper spinnerWrapper;
    private Spinner monthSpinner;
    private CategoryIstoChartContract.ActionsListener actionsListener;
    /**
     * Six color resource ids looked up by name for the parent category; an id is 0 where no such
     * resource exists.
     */
    private int[] defaultColorIds;
    private String macroCategoryName;
    private LayoutInflater layoutInflater;
    /**
     * Running index passed to the color lookup; it is never reset, so later legend rebuilds pass
     * higher indices.
     */
    private int colorCounter;
    private View progressView;
    /**
     * Static so callers can ask whether a dialog is open without holding the fragment; it is set
     * in newInstance and cleared on dismiss or releaseInstance.
     */
    private static WeakReference<Fragment> activeInstance;

    public static boolean hasActiveInstance(){
        // Checks only that the reference is set, not whether the fragment it points to is still
        // alive.
        return activeInstance != null;
    }

    public void releaseInstance(){
        activeInstance = null;
    }

    public static PFMLandMicroFragment newInstance(Bundle bundle, PFMLandMacroFragment targetFragment) {
        PFMLandMicroFragment fragment = new PFMLandMicroFragment();
        activeInstance = new WeakReference<Fragment>(fragment);
        // The target must be a PFMLandMacroFragment because onItemSelected casts it back to that
        // type to report the chosen month.
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Stored so spinner changes can trigger loadCategoryChart.
        actionsListener = (CategoryIstoChartContract.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_FullScreenSlideUpAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.activity_chart2, container, false);
        layoutInflater = inflater;
        // Allocated before readArguments fills it, since readArguments writes into all six slots.
        defaultColorIds = new int[6];
        progressView = root.findViewById(R.id.home_indeterminate_progress);

        //Load data from session or from Bundle

        payload = SessionDataManager.getInstance().getContextPayload();
        // Relies on the caller having put the response into the session cache under this key
        // before showing the dialog.
        microCategories = (ResponseSubcategoryDetailMacroCategories) SessionDataManager.getInstance().getCached("MICRO_CATS_KEY");
        macroCategoryName = getArguments().getString("MACRO_CATEGORY_NAME_KEY");
        timeRange = (PFMUtils.TimeRanges) getArguments().getSerializable("TIMERANGE_KEY");

        //Without the required data, skip the chart setup
        if (!hasRequiredData(payload, microCategories, macroCategoryName, timeRange)) {
            // The empty layout is returned in portrait, and none of the spinner, legend or chart
            // fields are set on this path.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return root;
        }

        // Must run before populateLegend, which needs parentCategoryId and defaultColorIds.
        readArguments();

        monthSpinner = (Spinner) root.findViewById(R.id.select_month_spinner);
        spinnerWrapper = new SpinnerWrapper();
        ArrayAdapter<SpinnerItem> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerWrapper.getItems());
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(arrayAdapter);
        // Reset here because setSelection below fires one onItemSelected callback that must not
        // count as a user choice.
        spinnerReady = false;
        monthSpinner.setOnItemSelectedListener(this);
        monthSpinner.setSelection(timeRangeToPosition(timeRange));

        leftContainer = (LinearLayout) root.findViewById(R.id.left_container);
        rightContainer = (LinearLayout) root.findViewById(R.id.right_container);
        // The absolute value keeps the total positive even when expenses arrive as negative
        // amounts.
        totalExpenses = microCategories.getPayload().getTotalExpenses().abs().floatValue();
        legendItems = DettaglioCategoriaAdapter.buildMacroItem(microCategories, null , "").getItems();
        String title = macroCategoryName;
        // Fills sliceColors, which setupChartData reads later in this method.
        populateLegend();

        pieChart = (PieChart) root.findViewById(R.id.chart1);
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");

        float paddingSize = getResources().getDimensionPixelSize(R.dimen.pie_chart_padding);
        pieChart.setExtraOffsets(paddingSize, paddingSize, paddingSize, paddingSize);

        pieChart.setCenterTextSize(18f);
        // The amount is formatted with the euro code taken from the Italian locale, and it is
        // placed under the category name by buildCenterText.
        pieChart.setCenterText(buildCenterText(title, CurrencyUtils.formatCurrency("" + totalExpenses, Currency.getInstance(Locale.ITALY).getCurrencyCode())));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        // A 95 percent hole leaves only a thin ring of slices around the center text.
        pieChart.setHoleRadius(95f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        // Tap highlighting is disabled and the listener is removed, so the slices do not react to
        // touch.
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setOnChartValueSelectedListener(null);
        pieChart.getLegend().setEnabled(false);

        View dismissView = root.findViewById(R.id.pie_chart_label);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView backArrowImage = (ImageView) root.findViewById(R.id.back_arrow);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupChartData();
        trackTealium();
        return root;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The static reference is cleared before delegating, so hasActiveInstance turns false on
        // either dismiss path.
        activeInstance = null;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        activeInstance = null;
        super.dismiss();
    }

    private void readArguments(){
        categoryIndex = getArguments().getInt("CATEGORY_INDEX_KEY", 0);
        parentCategoryId = getArguments().getString("PARENT_CATEGORY_ID_KEY");
        rapportiIds = getArguments().getStringArrayList("RAPPORTI_IDS_KEY");
        microCategoryIds = getArguments().getStringArrayList("MICRO_CATEGORIES_LIST_KEY");

        // For example, a parent id of 5 gives names pfm_color_default_5_1 to
        // pfm_color_default_5_6, looked up as color resources in the app package.
        String colorBaseRN = "pfm_color_default_" + parentCategoryId +"_";
        Resources resources = getResources();
        for (int i = 1; i <= 6 ; i++) {
            int id = resources.getIdentifier(colorBaseRN + i, "color", getActivity().getPackageName());
            defaultColorIds[i - 1] = id;
        }
    }

    private boolean hasRequiredData(ContextPojoPayload payload,
                                    ResponseSubcategoryDetailMacroCategories microCategories,
                                    String macroCategoryName,
                                    PFMUtils.TimeRanges timeRange){
        // Any missing piece makes onCreateView skip the chart setup.
        return payload != null
                && microCategories != null
                && macroCategoryName != null
                && timeRange != null;
    }

    protected void trackTealium(){
        new TealiumUtils(getActivity()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pfm), getString(R.string.tealium_flusso_name_pfm_micro_spese), "");
    }

    private void populateLegend() {
        // Cleared first so a reload through showSubcategoryDetail replaces the rows instead of
        // adding more.
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();

        //Initialize colors for the pie chart
        sliceColors = new int[legendItems.size()];
        for (int i = 0; i < legendItems.size(); i++) {
            MicroCategoryAdapterItem item = legendItems.get(i);
            // The color is stored at the item's own index so the slice built from the same index
            // matches its legend row.
            sliceColors[i] = PFMUtils.getPfmColorOrDefault(getActivity(), item.getIcon(), parentCategoryId, defaultColorIds, colorCounter++);
            // Even indices go to the left column and odd to the right, so five items give left 0,
            // 2, 4 and right 1, 3.
            if (i % 2 != 0) {
                addRightLegendItem(item, item.getIcon(), sliceColors[i]);
            } else {
                addLeftLegendItem(item, item.getIcon(), sliceColors[i]);
            }
        }
    }

    private void addLeftLegendItem(MicroCategoryAdapterItem microCategoryAdapterItem, String categoryId, int color) {
        int iconVisibility = PFMUtils.visibilityFor(microCategoryAdapterItem.getAlert());
        addLegendItem(leftContainer, R.layout.item_chart2_legend, microCategoryAdapterItem.getTitle(), categoryId,
                microCategoryAdapterItem.getValue().abs().floatValue(), color, iconVisibility);
    }

    private void addRightLegendItem(MicroCategoryAdapterItem microCategoryAdapterItem, String categoryId, int color) {
        int iconVisibility = PFMUtils.visibilityFor(microCategoryAdapterItem.getAlert());
        // The right column uses a mirrored row layout; otherwise the row is built the same way as
        // on the left.
        addLegendItem(rightContainer, R.layout.item_chart2_legend_revert, microCategoryAdapterItem.getTitle(), categoryId,
                microCategoryAdapterItem.getValue().abs().floatValue(), color, iconVisibility);
    }

    private int getCategoryIconResId(Context context, String categoryId) {
        String iconResName = "category_pfm_" + categoryId;
        Resources resources = context.getResources();
        int iconResId = resources.getIdentifier(iconResName, "drawable", context.getPackageName());
        // Falls back to the drawable for category 112 when no icon exists for the id; the result
        // is still 0 if that fallback is missing too.
        if(iconResId == 0) iconResId = resources.getIdentifier("category_pfm_" + "112", "drawable", context.getPackageName());
        return iconResId;
    }

    private void addLegendItem(ViewGroup root, @LayoutRes int res, String title, String icon, float expenses, int color, int visibilityAlert) {
        View v = layoutInflater.inflate(res, root, false);

        ((TextView) v.findViewById(R.id.category_text)).setText(title);
        ((TextView) v.findViewById(R.id.category_expenses_text)).setText(CurrencyUtils.formatCurrency("" + expenses, Currency.getInstance(Locale.ITALY).getCurrencyCode()));

        TextView percentageTextView = (TextView) v.findViewById(R.id.percentage_text);
        // The share is computed against totalExpenses from the absolute amount, so it matches the
        // percentage drawn on the slice.
        String percentage = MicroCategory.calculateFormattedPercentage(totalExpenses, expenses);
        percentageTextView.setText(percentage);
        percentageTextView.setTextColor(color);

        ((ImageView) v.findViewById(R.id.category_icon_image)).setImageResource(getCategoryIconResId(getActivity(), icon));

        Drawable drawable;
        drawable = ((ImageView) v.findViewById(R.id.bullet)).getDrawable();
        // The bullet is tinted according to its drawable type; any other drawable type keeps its
        // own color.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }

        View iconBellImage = v.findViewById(R.id.icon_bell_image);
        // The alert bell follows the visibility that PFMUtils derived from the item's alert.
        iconBellImage.setVisibility(visibilityAlert);
        root.addView(v);
    }

    private void setupChartData() {
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        int index = 0;
        for (MicroCategoryAdapterItem macroCat : legendItems) {
            // Each entry holds the item's share of the total rather than its amount, and the
            // running index ties it to the same-index color and legend row.
            float percentage = MicroCategory.calculatePercentage(totalExpenses, macroCat.getValue().floatValue());
            yValues.add(new Entry(percentage, index++));
        }

        ArrayList<String> xValues = new ArrayList<String>();
        int ignoredLabelCounter = 0;

        //Don't show labels in micro-cat view
        for (MicroCategoryAdapterItem macroCat : legendItems) {
            // One empty label per item keeps the x-label count equal to the entry count while
            // drawing no text.
            xValues.add(ignoredLabelCounter++, "");
        }

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0.1f);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int color : sliceColors) {
            colors.add(color);
        }

        pieDataSet.setColors(colors);
        pieDataSet.setValueLinePart1OffsetPercentage(50f);
        pieDataSet.setValueLinePart1Length(0.13f);
        pieDataSet.setValueLinePart2Length(0f);
        // A zero color value is fully transparent, so the lines from slices to their outside
        // values are not visible.
        pieDataSet.setValueLineColor(0);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setValueFormatter(new MyPercentFormatter());
        pieData.setValueTextSize(10f);
        // The slice color list is reused for the value labels, so each percentage is drawn in its
        // slice's color.
        pieData.setValueTextColors(colors);
        pieChart.setData(pieData);
        // Clears any highlight left from earlier data before redrawing.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    private SpannableString buildCenterText(String category, String expanses) {
        SpannableString ss = new SpannableString(category + "\n" + expanses);
        // The first span range covers only the name; for "Casa" that is characters 0 to 4, drawn
        // smaller and in gray.
        ss.setSpan(new RelativeSizeSpan(0.8f), 0, category.length(), 0); //set size
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, category.length(), 0);
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, category.length(), 0); //set color
        // This range starts at the newline and runs to the end, so the amount line is drawn at 1.7
        // times the size.
        ss.setSpan(new RelativeSizeSpan(1.7f), category.length(), ss.length(), 0); //set size
        return ss;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),getActivity());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback after view creation is skipped, since it comes from setSelection
        // and not from the user.
        if (spinnerReady) {
            // The cast relies on newInstance having set a PFMLandMacroFragment as target.
            PFMLandMacroFragment targetFragment = (PFMLandMacroFragment) getTargetFragment();
            Intent monthPosIntent = new Intent();
            monthPosIntent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESULT_SPINNER_INDEX", position);
            // The target is told about every user selection, even one that keeps the current
            // range.
            targetFragment.onMicroFragmentResult(0, Activity.RESULT_OK, monthPosIntent);

            PFMUtils.TimeRanges newTimeRange = positionToTimeRange(position);

            // A reload is requested only on a real change; its result comes back through
            // showSubcategoryDetail.
            if (newTimeRange != timeRange) {
                timeRange = newTimeRange;
                actionsListener.loadCategoryChart(getActivity().getApplicationContext(), payload, parentCategoryId, rapportiIds, timeRange, microCategoryIds);
            }
        } else {
            spinnerReady = true;
        }
    }

    private PFMUtils.TimeRanges positionToTimeRange(int position) {
        // Positions 0 and 1 map to their ranges, and any other position maps to the 90-day range.
        return position == 0 ? PFMUtils.TimeRanges.CONTABILE : position == 1 ? PFMUtils.TimeRanges.ULTIMI_TRENTA_GIORNI : PFMUtils.TimeRanges.ULTIMI_NOVANTA_GIORNI;
    }

    private int timeRangeToPosition(PFMUtils.TimeRanges timeRange) {
        // Inverse of positionToTimeRange, with any unlisted range falling back to position 0.
        switch (timeRange) {
            case CONTABILE:
                return 0;
            case ULTIMI_TRENTA_GIORNI:
                return 1;
            case ULTIMI_NOVANTA_GIORNI:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skip is armed only in onCreateView; resuming does not fire a selection.
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void showCategoryChart(ResponseChartSavingMacroCategories response) {
    }

    @Override
    public void showSubcategoryDetail(ResponseSubcategoryDetailMacroCategories microCategories) {
        this.microCategories = microCategories;
        // Rebuilds rows and slices from the new response in the same order populateLegend and
        // setupChartData rely on.
        legendItems = DettaglioCategoriaAdapter.buildMacroItem(this.microCategories, null, "").getItems();
        populateLegend();
        setupChartData();
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        // The announcement lets accessibility users hear that loading has started, since the
        // spinner alone is only visual.
        AccessibilityUtils.announce(getActivity(), getString(R.string.attendere_prego));
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        // Hides the spinner and announces that loading has finished.
        AccessibilityUtils.announce(getActivity(), getString(R.string.caricamento_completato));
    }

    private class SpinnerItem {
        String label;
        //Defines how many months to go back
        int span;

        private SpinnerItem(String label, int span) {
            this.label = label;
            this.span = span;
        }

        @Override
        public String toString() {
            return label;
        }

    }

    private class SpinnerWrapper {

        private Map<Integer, SpinnerItem> itemsByPosition;

        private SpinnerWrapper() {
            itemsByPosition = new HashMap<>();

            // Positions 0 to 2 here must follow the same order as positionToTimeRange and
            // timeRangeToPosition.
            SpinnerItem contabile = new SpinnerItem(getString(R.string.this_month), 1);
            itemsByPosition.put(0, contabile);

            SpinnerItem last30 = new SpinnerItem(getString(R.string.last_30_days), 1);
            itemsByPosition.put(1, last30);

            SpinnerItem last90 = new SpinnerItem(getString(R.string.last_90_days), 3);
            itemsByPosition.put(2, last90);
        }

        private List<SpinnerItem> getItems() {
            List<SpinnerItem> spinnerItems = new ArrayList<>();
            // Items are read in position order because the adapter shows them in list order.
            spinnerItems.add(itemsByPosition.get(0));
            spinnerItems.add(itemsByPosition.get(1));
            spinnerItems.add(itemsByPosition.get(2));

            return spinnerItems;
        }
    }

}

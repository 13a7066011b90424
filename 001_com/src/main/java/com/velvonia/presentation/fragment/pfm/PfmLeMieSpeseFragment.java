/*
 * Shows spending grouped by macro category in a list, with how many accounts and cards are
 * counted, and lets the user filter by relationships or open one category's detail. The arguments
 * bundle carries the macro and micro category keys, the prebuilt adapter items and the selected
 * relationship ids, which onCreate copies into fields. onViewCreated sets up the toolbar, counters
 * and filter icon, and onActivityCreated builds the adapter from adapterItems. The presenter, cast
 * to ActionsListener in onPresenterReady, calls back showExpenseChart to replace the rows and
 * showExpenseDetails to hand off to the activity. The host must be a PfmLeMieSpeseActivity, since
 * several methods cast getActivity() to it.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmLeMieSpeseContracts;
import com.velvonia.applogic.presenters.pfm.PfmLeMieSpesePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PfmLeMieSpeseActivity;
import com.velvonia.presentation.adapter.PfmLeMieSpeseCategoriesAdapter;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The library builds the named presenter class and passes it to onPresenterReady.
 */
@WithPresenter(presenterClass = PfmLeMieSpesePresenter.class)
public class PfmLeMieSpeseFragment extends PresenterHelperFragment implements PfmLeMieSpeseContracts.View {
    private static final String TAG = PfmLeMieSpeseFragment.class.getSimpleName();
    private RecyclerView recyclerView;

    /**
     * Passed unchanged to loadExpensesByRange whenever the filter is applied.
     */
    private ArrayList<String> macroCategories;
    /**
     * Passed unchanged to loadExpenses when a category row is tapped.
     */
    private ArrayList<String> microCategories;
    /**
     * Shared by the adapter and the click listener, which looks up the tapped position in this
     * list, so both must refer to the same rows.
     */
    private ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> adapterItems;
    /**
     * Starts from the arguments and is replaced by the filtered selection; row taps send the
     * current value.
     */
    private ArrayList<String> rapportiIds;
    private PfmLeMieSpeseCategoriesAdapter categoriesAdapter;
    private TextView accountsTextView;
    private TextView cardsTextView;
    private PfmLeMieSpeseContracts.ActionsListener actionsListener;
    /**
     * Read from the activity in onCreate, then overwritten with list sizes by the filter callback.
     */
    private int accountCount;
    private int cardCount;


    /**
     * @param categories rappresenta la lista con la chiave delle categorie che saranno utilizzate
     * @param miniCategories rappresenta la lista con le mini categorie
     */
    public static PfmLeMieSpeseFragment newInstance(ArrayList<String> categories, ArrayList<String> miniCategories, ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> items, ArrayList<String> rapportiSelezionati) {
        PfmLeMieSpeseFragment fragment = new PfmLeMieSpeseFragment();
        Bundle bundle = new Bundle();

        // These keys must match the ones onCreate checks; a null list is still stored under its
        // key and read back as null.
        bundle.putStringArrayList("MACRO_CATEGORIES_EXTRA", categories);
        bundle.putStringArrayList("MICRO_CATEGORIES_EXTRA",miniCategories);
        bundle.putStringArrayList("RAPPORTI_ID_EXTRA", rapportiSelezionati);
        bundle.putParcelableArrayList("ADAPTER_ITEMS_EXTRA",items);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments, or without a given key, the matching field stays null.
        if(getArguments() != null) {
            Bundle b = getArguments();

            if(b.containsKey("MACRO_CATEGORIES_EXTRA")) {
                this.macroCategories = b.getStringArrayList("MACRO_CATEGORIES_EXTRA");
            }

            if(b.containsKey("MICRO_CATEGORIES_EXTRA")) {
                this.microCategories = b.getStringArrayList("MICRO_CATEGORIES_EXTRA");
            }
            
            if(b.containsKey("ADAPTER_ITEMS_EXTRA")) {
                this.adapterItems = b.getParcelableArrayList("ADAPTER_ITEMS_EXTRA");
            }

            if(b.containsKey("RAPPORTI_ID_EXTRA")) {
                this.rapportiIds = b.getStringArrayList("RAPPORTI_ID_EXTRA");
            }
        }
        // The casts throw ClassCastException if the host is any other activity type.
        accountCount = ((PfmLeMieSpeseActivity)getActivity()).countOperationalRapporti();
        cardCount = ((PfmLeMieSpeseActivity)getActivity()).countSetefiCardRapporti();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PfmLeMieSpeseActivity) getActivity()).enableScreenOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PfmLeMieSpeseActivity) getActivity()).disableScreenOrientation();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        LogUtils.logInfo(TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_pfm_le_mie_spese, container, false);
    }

    /**
     * actionsListener stays null until this runs, and both click handlers call it.
     */
    @Override protected void onPresenterReady(Presenter presenter) {
        this.actionsListener = (PfmLeMieSpeseContracts.ActionsListener) presenter;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG,"onViewCreated");
        initToolbar(view);
        attachTealiumFeatures7();
        TextView labelText = TextView.class.cast(view.findViewById(R.id.label_text));
        labelText.setText(getString(R.string.pfm_setion_categorie));
        this.accountsTextView = (TextView)view.findViewById(R.id.pfm_conti_text_view);
        this.cardsTextView = (TextView)view.findViewById(R.id.pfm_carte_text_view);
        accountsTextView.setText(String.valueOf(accountCount));
        cardsTextView.setText(String.valueOf(cardCount));

        // Builds the spoken text with Italian singular or plural, e.g. 1 gives "1 conto", while 3
        // or 0 give "3 conti" and "0 conti"; cards work the same with carta and carte.
        String accountsDesc = String.valueOf(accountCount).concat(accountCount == 1 ? " conto" : " conti");
        String cardsDesc = String.valueOf(cardCount).concat(cardCount == 1 ? " carta" : " carte");

        accountsTextView.setContentDescription(accountsDesc);
        cardsTextView.setContentDescription(cardsDesc);

        View imageView = view.findViewById(R.id.pfm_filter_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PfmLeMieSpeseActivity activity = (PfmLeMieSpeseActivity)getActivity();
                PfmFiltraOperazioniFragment.OnClickSearchListener listener = new PfmFiltraOperazioniFragment.OnClickSearchListener() {
                    @Override
                    public void onSearch(List<String> rapportiOperativi, List<String> rapportiSetefi) {
                        ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
                        PFMUtils.TimeRanges timeRange = PFMUtils.TimeRanges.CONTABILE;
                        List<String> rapportiFinal = new ArrayList<>();
                        rapportiFinal.addAll(rapportiOperativi);
                        rapportiFinal.addAll(rapportiSetefi);

                        actionsListener.loadExpensesByRange(getActivity(), contextPayload, rapportiFinal, timeRange, macroCategories, 0L);

                        // Memorizza in cache i rapporti delle operazioni filtrate
                        SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.KEY_RAPPORTI", rapportiFinal);
                        // A fresh copy, so rapportiIds is not the same list object as the one put
                        // in the session cache; later row taps use this filtered selection.
                        rapportiIds = new ArrayList<>(rapportiFinal);
                        // Aggiorna i conteggi dei conti/carte
                        accountCount = rapportiOperativi.size();
                        cardCount = rapportiSetefi.size();
                    }
                };

                activity.showFiltraOperazioniFragment(listener);
            }
        });

        // Only looked up here; layout manager and adapter are attached in onActivityCreated, which
        // runs after onViewCreated.
        recyclerView = (RecyclerView) view.findViewById(R.id.pfm_le_mie_spese_recycler_view);
    }

    @Override
    public void showExpenseChart(ResponseChartSavingMacroCategories response) {
        // Costruisce gli items dell'adapter
        ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> items = PfmLeMieSpeseCategoriesAdapter.buildItems(this.getActivity(), response);
        this.adapterItems = items;
        // Aggiorna l'adapter
        categoriesAdapter.setItems(items);
    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo(TAG,"onActivityCreated");
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Uses the items from the arguments, which may be null if the key was absent.
        categoriesAdapter = new PfmLeMieSpeseCategoriesAdapter(adapterItems);
        final PfmLeMieSpeseCategoriesAdapter.OnItemClickListener listener = new PfmLeMieSpeseCategoriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Le entrate non hanno un dettaglio per macro categoria
                if(!adapterItems.get(position).getName().equals(getString(R.string.entrate))) {
                    String categoryName = adapterItems.get(position).getIcon();
                    ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
                    actionsListener.loadExpenses(PfmLeMieSpeseFragment.this.getActivity(), contextPayload, categoryName, rapportiIds, PFMUtils.TimeRanges.CONTABILE, microCategories);
                }
            }
        };
        categoriesAdapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(categoriesAdapter);
    }


    @Override
    public void showExpenseDetails(ResponseSubcategoryDetailMacroCategories response, ResponseGetMonitoredLimits limiti) {
        ((PfmLeMieSpeseActivity)getActivity()).openCategoryDetail(response, limiti, (String)response.getAdditionalProperties().get("category_parent_key"));
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Only the back arrow is shown; confirm and cancel stay invisible but keep their space.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.my_expenses);
        toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Back is delegated to the activity so its own back handling applies.
                getActivity().onBackPressed();
            }
        });
    }

    protected void attachTealiumFeatures7() {
        // Tags the screen for analytics with three string resources: feature, flow and step.
        new TealiumUtils(getContext())
                .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pfm),
                        getString(R.string.tealium_flusso_name_pfm_le_mie_spese), getString(R.string.tealium_step_name_pfm_le_mie_spese_macro_categorie));
    }


    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog through the child fragment manager.
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), (Context) getActivity());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog through the child fragment manager.
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the child fragment manager.
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }

    @Override
    public void showExpensesLoading() {
        ((PfmLeMieSpeseActivity)getActivity()).showProgress();
    }

    @Override
    public void hideExpenses() {
        ((PfmLeMieSpeseActivity)getActivity()).hideProgress();
    }

    @Override
    public void showExpenseMessage(String message) {
        // Uses the activity's support fragment manager, unlike the dialogs above, which use the
        // child manager.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }


}

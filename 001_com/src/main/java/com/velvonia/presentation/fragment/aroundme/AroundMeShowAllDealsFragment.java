/*
 * Shows deals as a paged, scrollable list of nearby places, driven by a presenter that reports
 * results back through the View contract. Once the presenter is attached, loadDeals asks for page
 * 0 with the activity's current search query. Each showDealsByPlace response either builds the
 * list and its scroll listener (first page) or appends to it (later pages). The pageIndex, loading
 * and deals fields are shared across these calls, and the host AroundMeActivity holds the search
 * query and progress UI. The filter icon switches between opening the filter dialog and clearing
 * the query, and tapping a place maps it back to its Deal to open the details screen.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeListFragmentInterface;
import com.velvonia.applogic.contracts.aroundme.AroundMeShowAllDealsContracts;
import com.velvonia.applogic.presenters.AroundMeShowAllDealsPresenter;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.adapter.AroundMeDealsListAdapter;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@WithPresenter(value=AroundMeShowAllDealsPresenter.class)
public class AroundMeShowAllDealsFragment extends PresenterHelperFragment implements AroundMeListFragmentInterface,  AroundMeShowAllDealsContracts.View {


    /**
     * Replaced on every new search, so an adapter count of 0 in showDealsByPlace means the
     * response is a first page.
     */
    private AroundMeDealsListAdapter adapter;
    /**
     * Next page to request: set to 0 by loadDeals and raised by one on each showDealsByPlace call.
     */
    private int pageIndex =0;
    /**
     * Raw Deal objects collected across pages; showDealDetails searches them for a tapped place,
     * and onDealSelected rebuilds the places from them.
     */
    private ArrayList<Deal> deals;
    public static final String TAG = AroundMeShowAllDealsFragment.class.getSimpleName();
    /**
     * True while a page request is in flight, so the scroll listener does not send a second
     * request for the same page.
     */
    private boolean loading = false;

    private AroundMeShowAllDealsContracts.ActionsListener actionsListener;
    private AroundMeListFragment listFragment;
    private AroundMeActivity activity;


    private View loaderView;

    public AroundMeShowAllDealsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast once here, and later code relies on it being an AroundMeActivity.
        activity= (AroundMeActivity) getActivity();
        return inflater.inflate(R.layout.fragment_around_me_deals_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.around_me_details_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        loaderView = view.findViewById(R.id.list_loader);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //consume touches so they don't reach the views below
                return true;
            }
        });

        // The icon's state follows any query the activity still holds, for example after returning
        // to this screen.
        if(activity.getSearchQuery() != null) {
            showActiveFilterIcon();
        } else {
            showInactiveFilterIcon();
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (AroundMeShowAllDealsContracts.ActionsListener) presenter;
        // The first load waits for this callback because loadDeals calls actionsListener, which is
        // null until now.
        loadDeals(activity.getSearchQuery());
    }

    public void applyFilter(String query) {
        // A blank query does not reload the list; it only resets the icon, so the current results
        // stay.
        if(!StringUtils.isBlank(query)) {
            loadDeals(query);
        } else {
            showInactiveFilterIcon();
        }

    }

    public void setListFragment(AroundMeListFragment listFragment) {
        this.listFragment = listFragment;
    }

    private void showInactiveFilterIcon() {
        ((ImageView) getView().findViewById(R.id.filter_icon)).setImageResource(R.drawable.icon_filtro);
        // In the inactive state a tap opens the filter dialog and switches the icon to active at
        // once, before any query is applied.
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterDialog();
                showActiveFilterIcon();
            }
        });
    }

    private void openFilterDialog() {
        AroundMeFilterDealsFragment filterFragmentDialog = AroundMeFilterDealsFragment.newInstance();
        // Registers this fragment as the filter target for the dialog.
        filterFragmentDialog.setFilterTarget(this);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets the back button remove the dialog.
        ft.addToBackStack(null);
        ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        ft.add(R.id.around_me_container, filterFragmentDialog);
        ft.commit();
    }


    private void showActiveFilterIcon() {
        ((ImageView) getView().findViewById(R.id.filter_icon)).setImageResource(R.drawable.icon_filtro_attivo);
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //reset
                activity.setSearchQuery((String) null);
                // Passing null clears the stored query and reloads the unfiltered list from page
                // 0.
                loadDeals(null);
                showInactiveFilterIcon();
            }
        });
    }


    private void loadDeals(String query) {
        final AroundMeShowAllDealsFragment fragment = this;

        // An empty adapter clears old results right away and makes the next response take the
        // first-page branch.
        adapter = new AroundMeDealsListAdapter(fragment, new ArrayList<AroundMePlace>(), activity.getDefaultPosition());
        ((ListView) getView().findViewById(R.id.around_me_list)).setAdapter(adapter);
        adapter.notifyDataSetChanged();

        activity.showProgress();
        // The index is reset before the request, so the new query starts at page 0 rather than
        // continuing the old paging.
        pageIndex = 0; //reset page index for new search results
        activity.setSearchQuery(query);
        actionsListener.loadAllDeals(getContext(), pageIndex, query);
        loading = true;
    }

    @Override
    public void showAllDealsError(String errorString) {
        // After an error the same page is requested again with the current query, and the loading
        // flag is kept set.
        actionsListener.loadAllDeals(getContext(), pageIndex, activity.getSearchQuery());
        loading = true;
    }

    @Override
    public void showDealsByPlace(ArrayList<AroundMePlace> places, ArrayList<Deal> dealsList) {
        // The index advances on every response. For example, after the first page arrives it is 1,
        // so the next scroll asks for page 1.
        pageIndex++;
        loading = false;
        activity.hideProgress();
        hideLoader();
        if (getView() != null) {
            // First-page branch: there is no adapter yet, or loadDeals left an empty one.
            if (adapter == null || adapter.getCount() == 0) {
                if (places != null && places.size() >= 1) {
                    deals = dealsList;

                    adapter = new AroundMeDealsListAdapter(this, places, activity.getDefaultPosition());
                    final ListView listView = (ListView)getView().findViewById(R.id.around_me_list);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (listView.getAdapter() != null && listView.getAdapter().getCount() != 0) {
                                // Fires when the last row is on screen. For example, if
                                // firstVisibleItem is 15, visibleItemCount is 5 and totalItemCount
                                // is 20, then 15 + 5 >= 20 and the next page is requested.
                                if ((visibleItemCount + firstVisibleItem) >= totalItemCount && !loading) {
                                    // Il caricamento ora è in corso
                                    loading = true;
                                    showLoader();
                                    actionsListener.loadAllDeals(getContext(), pageIndex, activity.getSearchQuery());
                                }
                            }
                        }
                    });
                } else {
                    // An empty first page shows the no-results view and returns without attaching
                    // a scroll listener, so paging stops.
                    getView().findViewById(R.id.addroundme_no_results).setVisibility(View.VISIBLE);
                    return;
                }

            } else {
                // Later pages add their deals to the stored list and pass the new places to the
                // existing adapter.
                deals.addAll(dealsList);
                adapter.updatePlaces(places);
                adapter.notifyDataSetChanged();

            }

            activity.hideProgress();
            getView().findViewById(R.id.addroundme_no_results).setVisibility(View.GONE);

        }
    }

    private void showLoader() {
        loaderView.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loaderView.setVisibility(View.GONE);
    }


    /**
     * Matches the tapped place back to a loaded Deal. The place's region is compared with the deal
     * id, and its map URL with the point-of-sale id. Deals that are not online must match both
     * ids, while online deals match on id alone. The first match is passed as "AroundMe.offerta";
     * if none matches, that key is left out of the bundle.
     */
    public void showDealDetails(AroundMePlace place) {

        FragmentTransaction details = getActivity().getSupportFragmentManager().beginTransaction();

        AroundMeShowDetailsFragment detailsFragment = AroundMeShowDetailsFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("poiType", AROUND_ME_TYPES.OFFERTE.toString());
        bundle.putBoolean("AroundMe.fromMap", false);
        String searchID = place.getRegion();
        String branchID = place.getMapUrl();


        for(int i = 0; i < deals.size(); i++) {
            String compID = String.valueOf(deals.get(i).getId());
            if(!deals.get(i).isOnlineDeal()) {
                String pvID = String.valueOf(deals.get(i).getPuntoVendita().getId());
                if (compID.equals(searchID) && (pvID.equals(branchID))) {
                    bundle.putParcelable("AroundMe.offerta", deals.get(i));
                    break;
                }
            } else {
                if (compID.equals(searchID)) {
                    bundle.putParcelable("AroundMe.offerta", deals.get(i));
                    break;
                }
            }
        }
        bundle.putBoolean("AroundMe.isMulti", false);

        detailsFragment.setArguments(bundle);
        // Gives the details screen a reference to this fragment.
        detailsFragment.setListFragment(this);
        details.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        details.add(R.id.around_me_container, detailsFragment);
        details.addToBackStack(null);
        details.commit();
    }


    /**
     * Marks every loaded deal with the same id as the selected one as subscribed. One id can
     * appear on several branches, so more than one deal may be marked. The places are then rebuilt
     * from all loaded deals so the list shows the change.
     */
    @Override
    public void onDealSelected(Deal deal) {
        if (adapter != null) {

            for (Deal d : deals) {
                if(d != null && deal != null){
                    if (!deal.getId().equals(d.getId())) {

                    } else {
                        d.setSottoscritto(true);
                    }
                }
            }
            if (deals != null) {
                if (deals.size() > 0 && adapter != null) {

                    List<AroundMePlace> places = AroundMeUtils.toAroundMePlaces(deals, activity);
                    // Sorting uses AroundMePlace's natural ordering, so the rebuilt list keeps a
                    // consistent order.
                    Collections.sort(places);
                    adapter.updatePlaces(places);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }



    @Override
    public AroundMeActivity getHostActivity() {
        return activity;
    }

    @Override
    public void setLoading(boolean isLoading) {
        ((AroundMeActivity)getActivity()).setLoading(false);
    }

    @Override
    public void showRetry() {
        ((AroundMeActivity)getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        ((AroundMeActivity)getActivity()).showContent();
    }

    @Override
    public void hideProgress43() {
        ((AroundMeActivity)getActivity()).hideProgress43();
    }

    /**
     * Ends a load: it hides both progress indicators and shows the no-results view when the list
     * is still empty.
     */
    @Override
    public void showDealsTitle(String title) {
        activity.hideProgress();
        if(adapter == null || adapter.getCount() < 1) {
            getView().findViewById(R.id.addroundme_no_results).setVisibility(View.VISIBLE);
        }
        hideLoader();
    }

}

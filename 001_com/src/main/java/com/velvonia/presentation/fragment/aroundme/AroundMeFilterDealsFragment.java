/*
 * Lists deal categories through a DealsCategoriesAdapter built from the host activity's selected
 * categories and this fragment. setSelectedCategory records one category. When close is tapped,
 * that category is passed to the fragment set as filter target, chosen by its type, and the back
 * stack is popped.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.adapter.DealsCategoriesAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class AroundMeFilterDealsFragment extends Fragment {

    /**
     * Set in onCreate by casting getActivity(), so the host must be an AroundMeActivity or the
     * cast throws ClassCastException.
     */
    private AroundMeActivity activity;
    private DealsCategoriesAdapter categoriesAdapter;
    private ListView categoriesListView;
    private Fragment filterTarget;
    private String selectedCategory;

    public static AroundMeFilterDealsFragment newInstance() {
        return new AroundMeFilterDealsFragment();
    }

    /**
     * Must be called before close is tapped for the filter to be applied. With no target, close
     * only pops the back stack.
     */
    public void setFilterTarget(Fragment fragment){
        this.filterTarget = fragment;
    }

    public Fragment getFilterTarget(){
        return filterTarget;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null)
            this.activity = (AroundMeActivity) getActivity();
        else getFragmentManager().popBackStackImmediate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_aroundme_bonus_filter, container, false);
        // activity is used here without a null check, so this relies on onCreate having assigned
        // it.
        categoriesAdapter = new DealsCategoriesAdapter(activity.getSelectedCategories(),activity, this);
        categoriesListView = (ListView) rootView.findViewById(R.id.categories_listView);
        categoriesListView.setAdapter(categoriesAdapter);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCategory is forwarded as it stands, including null if
                // setSelectedCategory was never called. A target of any other fragment type
                // receives nothing.
                if(filterTarget != null){
                    if(filterTarget instanceof AroundMeListFragment){
                        ((AroundMeListFragment) filterTarget).applyDealFilter(selectedCategory);
                    } else if(filterTarget instanceof AroundMeShowAllDealsFragment){
                        ((AroundMeShowAllDealsFragment) filterTarget).applyFilter(selectedCategory);
                    } else if(filterTarget instanceof AroundMeMapFragment){
                        ((AroundMeMapFragment) filterTarget).filterDeals(selectedCategory);
                    }
                }

                getFragmentManager().popBackStackImmediate();
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(this.getContext(), (CharSequence) (getString(R.string.filter_atm_title) + ". " + getString(R.string.caricamento_coompletato_content_description)));
    }

    /**
     * Each call replaces the previous value, so only the last category set before close is
     * applied.
     */
    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}

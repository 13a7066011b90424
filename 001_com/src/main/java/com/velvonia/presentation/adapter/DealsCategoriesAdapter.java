/*
 * Lists deal categories for the filter screen and turns a tap into a filter on whichever around-me
 * fragment the filter screen targets. On a tap, the category id is stored as a string, given to
 * the activity as its search query and to the filter fragment, and the tapped row is highlighted
 * while the previously tapped row is reset. applyCategory then forwards the id to a list, show-all
 * or map fragment by type and pops the filter fragment's back stack.
 */
package com.velvonia.presentation.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.fragment.aroundme.AroundMeFilterDealsFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeListFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeMapFragment;
import com.velvonia.presentation.fragment.aroundme.AroundMeShowAllDealsFragment;

import java.util.ArrayList;

public class DealsCategoriesAdapter extends BaseAdapter {


    private AroundMeActivity              activity;
    private AroundMeFilterDealsFragment   filterFragment;
    ArrayList<Category>                   categories;
    /**
     * selectedId and selectedView keep the last tap across rows, so only one row is styled as
     * selected at a time.
     */
    private String                        selectedId;
    private View                          selectedView;

    public DealsCategoriesAdapter(final ArrayList<Category> categories, final AroundMeActivity activity, final AroundMeFilterDealsFragment filterFragment) {

        this.categories = categories;
        this.activity = activity;
        this.filterFragment = filterFragment;
    }


    @Override
    public int getCount() {

        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(final int i) {

        return categories == null ? null : categories.get(i);
    }

    @Override
    public long getItemId(final int i) {

        // Returns -1 when there is no list; otherwise the category's own id is the item id.
        return this.categories == null ? -1 : this.categories.get(i).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final View view;

        // Categories 1 and 112 are rendered as hidden rows
        if(this.categories.get(position).getId() != 1 && this.categories.get(position).getId() != 112) {

            view = LayoutInflater.from(this.activity).inflate(R.layout.item_deals_categories_list, null);


            ((TextView) view.findViewById(R.id.list_item_label)).setText(this.categories.get(position).getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The old row is reset before the new one is styled; on the first tap there is
                    // none to reset.
                    if (selectedView != null) {

                        selectedView.findViewById(R.id.list_item).setBackgroundResource(R.color.white_main_F8F8F8);
                        selectedView.findViewById(R.id.icon_check).setVisibility(View.GONE);
                    }

                    selectedView = v;
                    // E.g. a category with id 7 becomes "7", the form that the activity, filter
                    // fragment and target fragment all receive.
                    selectedId = String.valueOf(DealsCategoriesAdapter.this.categories.get(position).getId());

                    DealsCategoriesAdapter.this.activity.setSearchQuery(selectedId);
                    DealsCategoriesAdapter.this.filterFragment.setSelectedCategory(selectedId);

                    v.findViewById(R.id.list_item).setBackgroundResource(R.color.green_main_C4DBBC);
                    v.findViewById(R.id.icon_check).setVisibility(View.VISIBLE);

                    // The target is read on each tap, so the filter goes to whatever fragment the
                    // filter screen points at at that moment.
                    Fragment fragment = DealsCategoriesAdapter.this.filterFragment.getFilterTarget();
                    applyCategory(fragment, selectedId);
                }
            });
        } else {

            // Hidden rows get no click listener, so categories 1 and 112 can never become
            // selected.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_list_addressbook_hidden, null);
        }
        return view;
    }

    public void applyCategory(Fragment fragment, String selectedId) {

        // A null target, or one of any other type, gets no filter, but the back stack is still
        // popped below.
        if (fragment != null) {

            if(fragment instanceof AroundMeListFragment) {

                ((AroundMeListFragment) fragment).applyDealFilter(selectedId);
            } else if(fragment instanceof AroundMeShowAllDealsFragment) {

                ((AroundMeShowAllDealsFragment) fragment).applyFilter(selectedId);
            } else if (fragment instanceof AroundMeMapFragment) {

                ((AroundMeMapFragment) fragment).filterDeals(selectedId);
            }
        }
        // Pops synchronously after every tap, even when no fragment was filtered.
        this.filterFragment.getFragmentManager().popBackStackImmediate();
    }
}

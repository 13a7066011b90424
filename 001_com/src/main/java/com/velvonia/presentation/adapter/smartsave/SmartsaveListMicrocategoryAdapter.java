/*
 * Lists categories in a RecyclerView, lets a text filter narrow them by name and returns the
 * tapped category to the calling activity. The full list and the shown list are kept apart: the
 * filter reads the full list and publishes a new shown list, and binding and counting read only
 * the shown list. A tap highlights the row, puts the Category into the result Intent and finishes
 * the activity.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.model.networking.services.userCategories.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to show the microcategories.
 */
public class SmartsaveListMicrocategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Activity activity;
    /**
     * One filter instance is created per adapter and handed out by getFilter each time.
     */
    private ItemFilter filter = new ItemFilter();
    /**
     * Full, unfiltered list; the filter always searches this one, so narrowing never loses
     * entries.
     */
    private List<Category> categories;
    private List<Category> filteredCategories;
    /**
     * The row highlighted last, so a new tap can unhighlight it and keep at most one highlight
     * from taps.
     */
    private ItemViewHolder selectedHolder;

    /**
     * SmartsaveListMicrocategoryAdapter constructor
     *
     * @param activity   of the form
     * @param categories of the adapter
     */
    public SmartsaveListMicrocategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
        // Both fields start as the same list object, so the adapter shows every category until a
        // filter is applied.
        filteredCategories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_smartsave_category, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    private void bindItem(final ItemViewHolder holder, final int position) {
        // Positions index the filtered list, so after filtering, position 0 is the first match and
        // not the first category.
        final Category data = filteredCategories.get(position);

        holder.nameView.setText(data.getName());
        holder.iconView.setImageResource(ImageUtils.getCategoryDrawableId(activity, data.getId().toString()));

        // A new listener is set on every bind, so a recycled holder always reports the category it
        // currently shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedHolder != null) {
                    unhighlightHolder(selectedHolder);
                }
                highlightHolder(holder);
                selectedHolder = holder;

                Intent intent = new Intent();
                // The chosen Category is carried back under this key. The cast needs the runtime
                // Category object to be Serializable.
                intent.putExtra("MICROCATEGORY_EXTRAS", (Serializable) data);
                activity.setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult delivers the result to the caller and closes the
                // list.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredCategories.size();
    }

    /**
     * Method used to sign a specific holder as user selection.
     *
     * @param holder of the selected Categories
     */
    public void highlightHolder(ItemViewHolder holder) {
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.rootLayout.setBackgroundResource(R.color.green_main_C4DBBC);
    }

    /**
     * Method used to undo the signature of the user selection for a specific holder.
     *
     * @param holder of the selected Categories
     */
    public void unhighlightHolder(ItemViewHolder holder) {
        holder.checkIcon.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.color.gray_extra_F8F8F8);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty constraint restores the full list, so clearing the search text shows
            // every category again.
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toLowerCase();

                ArrayList<Category> filterList = new ArrayList<Category>();

                for (Category category : categories) {
                    // The match is a case-insensitive substring test. For example, "cas" matches
                    // both "Casa" and "Spesa casa".
                    if (category.getName().toLowerCase().contains(filterString.toLowerCase())) {
                        filterList.add(category);
                    }
                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = categories;
                results.count = categories.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering off the main thread and publishResults on it, so the
            // shown list is swapped and redrawn on the UI thread.
            filteredCategories = (List<Category>) results.values;
            notifyDataSetChanged();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView nameView;
        private ImageView checkIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            iconView = (ImageView) itemView.findViewById(R.id.icon_macrocategory);
            nameView = (TextView) itemView.findViewById(R.id.name_category);
            checkIcon = (ImageView) itemView.findViewById(R.id.check);
        }
    }
}

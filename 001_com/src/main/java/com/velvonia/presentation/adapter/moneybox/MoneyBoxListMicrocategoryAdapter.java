/*
 * Lists micro categories with a text filter and returns the tapped one to the calling activity.
 * visibleCategories starts as the same list as allCategories. ItemFilter builds a subset from
 * allCategories and swaps it in, and every count and bind reads visibleCategories. A tap marks the
 * row as selected, puts the category in the result intent under MICROCATEGORY_EXTRAS with
 * RESULT_OK, and finishes the activity.
 */
package com.velvonia.presentation.adapter.moneybox;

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

public class MoneyBoxListMicrocategoryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{
    private final Activity activity ;
    /**
     * Source list that every filtering pass starts from. It is never replaced, so clearing the
     * filter brings back every category.
     */
    private List<Category> allCategories;
    /**
     * List the rows are drawn from; it is the same list object as allCategories until a filter
     * result is published.
     */
    private List<Category> visibleCategories;
    /**
     * A single filter instance is returned by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    private ItemViewHolder selectedHolder;

    public MoneyBoxListMicrocategoryAdapter(Activity activity, List<Category> allCategories) {
        this.activity = activity;
        this.allCategories = allCategories;
        visibleCategories  = allCategories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moneybox_category, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
    private void bindItem(ItemViewHolder holder, int position) {
        final ItemViewHolder holder1 = holder;
        final Category category = visibleCategories.get(position);

        holder.name.setText(category.getName());

        // Each bind resets the spoken description to the unselected text, since the holder may
        // have served another row before.
        holder.mainLayout.setContentDescription(category.getName() + ", " +
                holder.itemView.getContext().getString(R.string.moneyBox_macroCategories_NOselected));

        holder.icon.setImageResource(ImageUtils.getCategoryDrawableId(activity,category.getId().toString()));

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedHolder != null){
                    deselectHolder(selectedHolder);
                }
                selectHolder(holder1);
                selectedHolder = holder1;

                if (holder1.check.getVisibility() == View.VISIBLE){
                    holder1.mainLayout.setContentDescription(category.getName() + ", " +
                            holder1.itemView.getContext().getString(R.string.moneyBox_macroCategories_selected));
                }else{
                    holder1.mainLayout.setContentDescription(category.getName() + ", " +
                            holder1.itemView.getContext().getString(R.string.moneyBox_macroCategories_NOselected));
                }

                // Category must implement Serializable for this cast to succeed. The caller
                // receives the category under this key, and the screen closes right after.
                Intent intent = new Intent();
                intent.putExtra("MICROCATEGORY_EXTRAS" , (Serializable) category);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

            }
        });
    }



    @Override
    public int getItemCount() {
        return visibleCategories.size();
    }

    public void selectHolder(ItemViewHolder holder){
        holder.check.setVisibility(View.VISIBLE);
        holder.mainLayout.setBackgroundResource(R.color.green_main_C4DBBC);
    }
    public void deselectHolder(ItemViewHolder holder){
        holder.check.setVisibility(View.GONE);
        holder.mainLayout.setBackgroundResource(R.color.gray_extra_F8F8F8);
    }
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mainLayout;
        private ImageView icon;
        private TextView name;
        private ImageView check;
        public ItemViewHolder(View parentView) {
            super(parentView);
            mainLayout = (RelativeLayout) parentView.findViewById(R.id.mainLayout);
            icon       = (ImageView) parentView.findViewById(R.id.icon_macrocategory);
            name       = (TextView)  parentView.findViewById(R.id.name_category);
            check      = (ImageView) parentView.findViewById(R.id.check);
        }
    }

    @Override
    public Filter getFilter() {
        return  mFilter;
    }
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new FilterResults();

            // A null or empty constraint returns allCategories itself, not a copy, so the adapter
            // again shows the full list.
            if (constraint == null || constraint.length() == 0) {

                results.values = allCategories;
                results.count  = allCategories.size();

            } else {

                // Matching is a case-insensitive substring test, not a prefix test: with
                // constraint car, any name containing car anywhere, in any letter case, is kept.
                String prefix = constraint.toString().toLowerCase();

                List<Category> newValues = new ArrayList<Category>();
                for (Category value : allCategories) {
                    if (value.getName().toLowerCase().contains(prefix.toLowerCase())) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }
        /**
         * Android runs performFiltering on a worker thread and delivers this on the main thread.
         * The whole list is redrawn because the new subset may differ at any position.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            visibleCategories = (List<Category>)results.values;
            notifyDataSetChanged();
        }
    }
}

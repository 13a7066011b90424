package com.velvonia.presentation.adapter.smartsave;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.utils.SmartsaveUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to show the macrocategories.
 */
public class SmartsaveListMacrocategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private ResponseUserCategories userCategories;
    /**
     * Holds the row clicked last, so that only one row is highlighted at a time.
     */
    private ItemViewHolder selectedHolder;
    /**
     * Category of the row clicked last, used to restore the highlight when holders are rebound.
     */
    private Category selectedCategory;
    private List<Category> macroCategories;

    /**
     * SmartsaveListMacrocategoryAdapter constructor
     *
     * @param activity       of the form
     * @param userCategories of the user
     */
    public SmartsaveListMacrocategoryAdapter(Activity activity, ResponseUserCategories userCategories) {
        this.activity = activity;
        this.userCategories = userCategories;
        macroCategories = new ArrayList<Category>();

        // Categories named "entrate" or "altre uscite", compared in lower case, are left out. The
        // rest keep the payload's order. Positions in the list refer to this filtered list, not to
        // the payload.
        for (Category category : userCategories.getPayload().getMacroCategories()) {
            if (!category.getName().toLowerCase().equals("entrate") && !category.getName().toLowerCase().equals("altre uscite")) {
                macroCategories.add(category);
            }
        }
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
        final Category data = macroCategories.get(position);

        holder.nameView.setText(data.getName());
        holder.iconView.setImageResource(ImageUtils.getCategoryDrawableId(activity, data.getId().toString()));
        if (data == selectedCategory) {
            highlightHolder(holder);
            selectedHolder = holder;
        } else {
            unhighlightHolder(holder);
            if (selectedHolder == holder) {
                selectedHolder = null;
            }
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is cleared before the new one is marked, so at most one row
                // shows the check. Clicking the same row again only highlights it again.
                if (selectedHolder != null) {
                    unhighlightHolder(selectedHolder);
                }
                highlightHolder(holder);
                selectedHolder = holder;
                selectedCategory = data;
                // The sub-categories of the clicked macrocategory are computed at click time and
                // handed to SmartsaveUtils.openMicrocategories together with the activity.
                SmartsaveUtils.openMicrocategories(activity ,getChildCategories(data.getId().intValue()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return macroCategories.size();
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

    /**
     * Method used to retrieve the List of sub categories of a specific category
     *
     * @param categoryId to filter the sub-categories
     * @return list of sub-categories
     */
    public List<Category> getChildCategories(int categoryId) {
        // Collects the micro categories whose parent id equals categoryId, in payload order. An id
        // with no children gives an empty list, never null.
        List<Category> categories = new ArrayList<Category>();

        for (Category category : userCategories.getPayload().getMicroCategories()) {
            if (category.getParentCategoryId() == categoryId) {
                categories.add(category);
            }
        }
        return categories;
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

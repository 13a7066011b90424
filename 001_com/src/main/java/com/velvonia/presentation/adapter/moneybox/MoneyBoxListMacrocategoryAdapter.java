/*
 * Shows the macro categories of a ResponseUserCategories payload as a selectable list and, on a
 * tap, opens the matching micro categories. Each bind resets the row to the unselected look. A tap
 * deselects the row held in selectedHolder, marks the tapped row, and passes the micro categories
 * whose parent id equals the tapped id to MoneyBoxUtils.openMicrocategories. The full response is
 * kept so findMicroCategories can search its micro list on each tap.
 */
package com.velvonia.presentation.adapter.moneybox;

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
import com.velvonia.presentation.utils.MoneyBoxUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyBoxListMacrocategoryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity ;
    /**
     * Rows map one to one to this list, so getItemCount and bindItem index it directly by adapter
     * position.
     */
    private List<Category> macroCategories;
    private ResponseUserCategories response ;
    /**
     * Holder currently drawn as selected. At most one row is marked at a time through this field,
     * and it stays null until the first tap.
     */
    private ItemViewHolder selectedHolder;

    public MoneyBoxListMacrocategoryAdapter(Activity activity, ResponseUserCategories responseUserCategories) {
        this.activity = activity;
        this.response = responseUserCategories;
        macroCategories = responseUserCategories.getPayload().getMacroCategories();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moneybox_category, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
    private void bindItem(ItemViewHolder holder, int position) {
        final Category category = macroCategories.get(position);
        holder.name.setText(category.getName());
        holder.icon.setImageResource(ImageUtils.getCategoryDrawableId(activity, category.getId().toString()));
        // Holders are reused for other positions, so each bind starts unselected. If the reused
        // holder was the selected one, the reference is dropped so a later tap does not deselect a
        // row that now shows another category.
        deselectHolder(holder);
        if (selectedHolder == holder) {
            selectedHolder = null;
        }
        holder.mainLayout.setContentDescription(category.getName() + ", " +
                holder.itemView.getContext().getString(R.string.moneyBox_macroCategories_NOselected));
        holder.icon.setImageResource(ImageUtils.getCategoryDrawableId(activity,category.getId().toString()));
        final ItemViewHolder holder1 = holder;
        // The listener captures this holder and this category. Tapping the row that is already
        // selected selects it again and reopens its micro categories.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedHolder != null){
                    deselectHolder(selectedHolder);
                }
                selectHolder(holder1);
                selectedHolder = holder1;
                List<Category> lst = findMicroCategories(category.getId().intValue());

                MoneyBoxUtils.openMicrocategories(activity, lst );
                if (holder1.check.getVisibility() == View.VISIBLE){
                    holder1.mainLayout.setContentDescription(category.getName() + ", " +
                            holder1.itemView.getContext().getString(R.string.moneyBox_macroCategories_selected));
                }else{
                    holder1.mainLayout.setContentDescription(category.getName() + ", " +
                            holder1.itemView.getContext().getString(R.string.moneyBox_macroCategories_NOselected));
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return macroCategories.size();
    }

    public void selectHolder(ItemViewHolder holder){
        holder.check.setVisibility(View.VISIBLE);
        holder.mainLayout.setBackgroundResource(R.color.green_main_C4DBBC);
    }
    public void deselectHolder(ItemViewHolder holder){
        holder.check.setVisibility(View.GONE);
        holder.mainLayout.setBackgroundResource(R.color.gray_extra_F8F8F8);
    }
    /**
     * Caches the four views of item_list_moneybox_category, looked up once per inflated row.
     */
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
    /**
     * Linear scan of the payload's micro categories, keeping those whose parent id equals id in
     * payload order. For id 3 it returns every micro category with parent 3, or an empty list when
     * none match. The payload is read again on each call.
     */
    public List<Category> findMicroCategories(int id){
        List<Category> lst = new ArrayList<Category>();
        for (Category cat : response.getPayload().getMicroCategories()){
            if (cat.getParentCategoryId() == id){
                lst.add(cat);
            }
        }
        return lst;
    }
}

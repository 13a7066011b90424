/*
 * Lists categories in a RecyclerView as single-choice rows, each showing the category name, an
 * icon chosen from its id and a check mark. The only selection state is selectedPosition.
 * onBindViewHolder styles a row as selected when its position equals that value. A row click moves
 * it, rebinds the old and new rows and then reports the new position to the listener. A listener
 * must be set before rows can be tapped, because onClick calls it directly.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.views.IspFontIcon;

import java.util.ArrayList;

/**
 * Adapter per il RecyclerView che mostra le categorie del PFM.
 */

public class PfmCategoryAdapter extends RecyclerView.Adapter<PfmCategoryAdapter.ViewHolder>{

    private static final String logTag = PfmCategoryAdapter.class.getSimpleName();

    //ATTRIBUTI
    private ArrayList<Category> categories;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each adapter instance holds its own listener. Setting it replaces it only for this adapter.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Index of the highlighted row; a value that matches no position, such as -1, leaves every row
     * unselected.
     */
    private int selectedPosition;

    public PfmCategoryAdapter(ArrayList<Category> categories, int selectedPosition) {

        LogUtils.logInfo(logTag, "PfmCategoryAdapter constructor");

        this.selectedPosition = selectedPosition;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LogUtils.logInfo(logTag, "onCreateViewHolder");

        // The context is taken from the parent each time a holder is created.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_list_pfm_category, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LogUtils.logInfo(logTag, "onBindViewHolder");

        Category cur = categories.get(position);

        String name = cur.getName();

        int categoryId = cur.getId();

        LogUtils.logInfo(logTag, "Category name: " + name + " Id:" + categoryId);

        // bind view holder
        holder.nameView.setText(name);

        holder.iconView.setIcon(FontDrawableIconSet.fromCategoryId(categoryId));

        // Both branches set every styled property, so a recycled holder never keeps the other
        // state. INVISIBLE keeps the check mark's space, so rows line up whether selected or not.
        if (selectedPosition == position) {

            holder.itemView.setSelected(true);

            holder.checkView.setVisibility(View.VISIBLE);

            holder.iconView.setIconColor(R.color.green_main_258900);

            holder.iconView.setIconCircle(
                    true,
                    R.color.green_main_258900,
                    R.color.white_main_FFFFFF,
                    1
            );
        }
        else {

            holder.itemView.setSelected(false);

            holder.checkView.setVisibility(View.INVISIBLE);

            holder.iconView.setIconColor(R.color.gray_main_6F6F6F);

            holder.iconView.setIconCircle(
                    true,
                    R.color.gray_main_CCCCCC,
                    R.color.white_main_FFFFFF,
                    1
            );
        }
    }

    @Override
    public int getItemCount() {

        // A null list shows no rows.
        return categories != null ? categories.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        // VARIABILI
        private TextView nameView;
        private IspFontIcon iconView;
        private ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.pfm_item_name_category_tv);

            iconView = (IspFontIcon) itemView.findViewById(R.id.pfm_item_img_category_ispfonticon);

            checkView = (ImageView) itemView.findViewById(R.id.pfm_item_check_category_iv);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an adapter item, so the click is
            // ignored rather than stored as the selection.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Notifica l'item precedentemente selezionato che è deselezionato
            notifyItemChanged(selectedPosition);
            // Estrae la nuova posizione
            selectedPosition = position;
            // Notifica il nuovo elemento selezionato
            notifyItemChanged(selectedPosition);

            // For example, with row 2 selected, a tap on row 5 rebinds rows 2 and 5 and passes 5
            // to the listener.
            itemClickListener.onItemClick(v, selectedPosition);
        }
    }
}

/*
 * Shows a list of notices (Avviso) in a RecyclerView, with an optional loading placeholder at the
 * bottom and a checkbox multi-selection mode. Each row is held in an ItemWrapper carrying a view
 * type (0 for a notice, -1 for the placeholder) and a checked flag, and getItemViewType returns
 * that type so onCreateViewHolder inflates the matching layout. addLoadingItem appends the
 * placeholder, and setAvvisi removes it before appending a new batch, so batches accumulate rather
 * than replace. Check state lives in the wrappers, not in the views, and getCheckedIds reads it
 * back as notice ids.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class AvvisiRecyclerAdapter extends RecyclerView.Adapter<AvvisiRecyclerAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, Avviso avviso, int position);
    }

    /**
     * Per-row state: type 0 rows carry a notice, type -1 rows are the loading placeholder and keep
     * a null avviso, and checked survives view recycling because it is stored here.
     */
    private class ItemWrapper {

        int type;
        Avviso avviso;
        private boolean checked = false;

        int getType() {
            return type;
        }

        void setType(int type) {
            this.type = type;
        }

        Avviso getAvviso() {
            return avviso;
        }

        void setAvviso(Avviso avviso) {
            this.avviso = avviso;
        }

        boolean isChecked() {
            return checked;
        }

        void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {

            super(itemView);
        }
    }

    /**
     * Holds the adapter position written by bindAvvisiItem; both the click handler and the
     * checkbox listener index items with it, so it is only meaningful after a bind.
     */
    class AvvisiItemHolder extends ItemHolder implements View.OnClickListener {

        int position;
        TextView typeText;
        TextView objectText;
        TextView expirationDateText;
        TextView receivedDateText;
        ImageView iconImage;
        CheckBox checkBox;

        public AvvisiItemHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);

            typeText = (TextView) itemView.findViewById(R.id.type_text);
            objectText = (TextView) itemView.findViewById(R.id.object_text);
            expirationDateText = (TextView) itemView.findViewById(R.id.expiration_date_text);
            receivedDateText = (TextView) itemView.findViewById(R.id.received_date_text);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            // Also fires when bindAvvisiItem calls setChecked, which then writes the wrapper's own
            // value back. The notify is posted rather than called directly because RecyclerView
            // rejects change notifications made while it is binding or laying out.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(position).setChecked(isChecked);

                    buttonView.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position);
                        }
                    });

                }
            });
        }

        @Override
        public void onClick(View v) {

            ItemWrapper item = items.get(position);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, item.getAvviso(), position);
            }

        }
    }

    class LoadingDataItemHolder extends ItemHolder {

        ProgressBar progressBar;

        public LoadingDataItemHolder(View view) {

            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    private OnItemClickListener itemClickListener;

    private List<ItemWrapper> items = new ArrayList<>();

    /**
     * When false, the checkboxes are hidden (GONE) in every row.
     */
    private boolean selectionMode = false;

    /**
     * Remembered so that rows appended later by setAvvisi start with the same check state as the
     * rows already shown.
     */
    private boolean allSelected = false;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends after the existing rows. An empty list only removes the placeholder and refreshes.
     */
    public void setAvvisi(List<Avviso> avvisi) {

        removeLoadingItem();

        for (Avviso avviso : avvisi) {

            ItemWrapper item = new ItemWrapper();
            item.setType(0);
            item.setAvviso(avviso);
            item.setChecked(allSelected); //start with the same selection mode of the others elements

            items.add(item);
        }

        notifyDataSetChanged();
    }

    public void addLoadingItem() {

        ItemWrapper item = new ItemWrapper();
        item.setType(-1);

        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingItem() {

        // Acts only when the last row is the placeholder; with no placeholder at the end nothing
        // changes and nothing is notified.
        if (!items.isEmpty() && items.get(items.size() - 1).getType() == -1) {
            int adapterPosition = items.size() - 1;
            items.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        }
    }

    public String[] getCheckedIds() {

        List<String> ids = new ArrayList<>();

        for (ItemWrapper item : items) {

            // Placeholder wrappers have a null avviso and are skipped here even if flagged
            // checked.
            if (item != null && item.getAvviso() != null && item.isChecked()) {

                ids.add(item.getAvviso().getId());
            }
        }

        // Gives a zero-length array when nothing is checked.
        return ids.toArray(new String[ids.size()]);
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0 or -1 leaves this null.
        ItemHolder holder = null;

        switch (viewType) {

            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_avvisi, parent, false);

                holder = new AvvisiItemHolder(view);
                break;
            }
            case -1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_avvisi_loading_page, parent, false);

                holder = new LoadingDataItemHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        ItemWrapper item = getWrapper(position);

        // Placeholder rows need no binding; their layout only holds a progress bar.
        if (item.getType() == 0) {

            bindAvvisiItem(item, (AvvisiItemHolder) holder, position);

        } else if (item.getType() == -1) {

        }
    }

    private void bindAvvisiItem(ItemWrapper item, AvvisiItemHolder holder, int position) {

        // Checkboxes are hidden outside selection mode, but their checked state is still bound so
        // they show the wrapper's value when the mode turns on.
        int visibility = selectionMode ? View.VISIBLE : View.GONE;

        // Must be set before setChecked below, since setChecked triggers the checkbox listener,
        // which writes into items at holder.position; set afterwards, a recycled holder would
        // write into the row it showed before.
        holder.position = position;
        holder.checkBox.setVisibility(visibility);
        holder.checkBox.setChecked(item.isChecked());

        holder.typeText.setText(item.getAvviso().getTipologia());
        holder.objectText.setText(item.getAvviso().getOggetto());

        long expirationDate = item.getAvviso().getDataScadenza();
        long receivedDate = item.getAvviso().getDataInvio();

        // A timestamp of 0 is treated as no date and shown as " -"; any other value is formatted
        // with the dd.MM.yyyy pattern.
        holder.expirationDateText.setText(expirationDate == 0 ? " -" : DateUtils.formatDateWithPattern(item.getAvviso().getDataScadenza(), "dd.MM.yyyy"));
        holder.receivedDateText.setText(receivedDate == 0 ? " -" : DateUtils.formatDateWithPattern(item.getAvviso().getDataInvio(), "dd.MM.yyyy"));

        if (item.getAvviso().getTipologia() != null) {

            // The type is uppercased and put in NFD form, which splits accented letters into base
            // letter plus combining mark, so the lookup key only matches ICONS_MAP entries stored
            // in that same form. An unknown type clears the icon, while a null type gets the
            // generic icon below.
            Integer iconRes = Avviso.ICONS_MAP.get(Normalizer.normalize(item.getAvviso().getTipologia().toUpperCase(), Normalizer.Form.NFD));

            if (iconRes != null) {
                holder.iconImage.setImageResource(iconRes);
            } else {
                holder.iconImage.setImageDrawable(null);
            }

        } else {
            holder.iconImage.setImageResource(R.drawable.icon_comunicaz);
        }

        // Unread notices mark the row view activated and checked ones mark it selected; both are
        // plain view state flags.
        updateReadState(item.getAvviso(), holder);
        updateSelectedState(item, holder);
    }

    private void updateSelectedState(ItemWrapper item, AvvisiItemHolder holder) {

        holder.itemView.setSelected(item.isChecked());
    }

    private void updateReadState(Avviso avviso, AvvisiItemHolder holder) {

        holder.itemView.setActivated(!avviso.isLetto());
    }

    /**
     * Ids with no matching row are ignored; the list is refreshed once after all updates.
     */
    public void setReadStatus(String[] ids, boolean read) {

        for (String id : ids) {

            ItemWrapper item = findWrapperById(id);

            if (item != null) {
                item.getAvviso().setLetto(read);
            }
        }

        notifyDataSetChanged();
    }

    private ItemWrapper findWrapperById(String id) {

        for (ItemWrapper wrapper : items) {

            // Linear scan; with duplicate ids the first matching wrapper wins, and placeholder
            // rows are skipped.
            if (wrapper.getAvviso() != null && id.equals(wrapper.getAvviso().getId())) {
                return wrapper;
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    private ItemWrapper getWrapper(int position) {

        return items.get(position);
    }

    /**
     * Also records allSelected so rows added later by setAvvisi follow the same state.
     */
    public void setAllSelected(boolean selected) {

        for (ItemWrapper item : items) {

            item.setChecked(selected);
        }

        allSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return getWrapper(position).getType();
    }

    /**
     * Leaving selection mode unchecks every row and resets allSelected first; entering it keeps
     * existing checks.
     */
    public void setSelectionMode(boolean active) {

        if (!active) {
            setAllSelected(false);
        }

        selectionMode = active;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {

        return selectionMode;
    }

    public void toggleSelection(int position) {

        ItemWrapper item = items.get(position);

        setItemChecked(position, !item.isChecked());
    }

    /**
     * Refreshes the whole list, not just this row, after updating the wrapper.
     */
    public void setItemChecked(int position, boolean checked) {

        ItemWrapper item = items.get(position);

        item.setChecked(checked);
        notifyDataSetChanged();
    }
}

/*
 * Shows pre-login cards, each with a checkbox, followed by one footer row with a confirm button.
 * Each row is backed by a CarteModelCheckable, which holds the card detail, its info and a checked
 * flag. The checkbox writes its state into that model, so the selection survives recycling. When
 * confirm is tapped, the footer collects the checked models in list order and passes them to the
 * listener. Cards are drawn by CardUIHelper with the blocks given through setCardBlocks.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.presentation.utils.CardUIHelper;

import java.util.ArrayList;
import java.util.List;

public class CarteSospensionePreloginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor; each element's checked flag is the only record of
     * the selection.
     */
    private List<CarteModelCheckable> checkables;

    /**
     * Stays null until setCardBlocks; rows bound before then pass null to CardUIHelper.
     */
    private List<CardBlock> cardBlocks;

    private CarteSospendiPreloginAdapterListener listener;

    public CarteSospensionePreloginAdapter(List<CarteModelCheckable> checkables) {
        this.checkables = checkables;
    }

    public void setCardBlocks(List<CardBlock> cardBlocks) {
        this.cardBlocks = cardBlocks;
        notifyDataSetChanged();

    }

    public void setListener(CarteSospendiPreloginAdapterListener listener) {
        this.listener = listener;
    }

    // Card rows come first, the last row is the confirm footer
    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are card rows (100) and the next position is the footer (200).
        // With 3 cards, positions 0 to 2 give 100 and position 3 gives 200.
        return position <= checkables.size() - 1 ? 100 : 200;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 100 or 200, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case 100:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_carte_check_prelogin, parent, false);
                viewHolder = new ItemViewHolder(v);
                break;
            case 200:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_carte_sospendi_prelogin_footer, parent, false);
                viewHolder = new FooterViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the position, so it always matches the holder created for
        // it.
        int type = getItemViewType(position);
        switch (type) {
            case 100:
                bindItem((ItemViewHolder) holder, position);
                break;
            case 200:
                bindFooter((FooterViewHolder) holder, position);
                break;
        }
    }

    private void bindItem(final ItemViewHolder holder, int position) {
        final CarteModelCheckable checkable = checkables.get(position);
        CardUIHelper.bindCardBlocks(holder.container, checkable.getDetail(), checkable.getInfo(), cardBlocks);
        // The new listener is installed before setChecked below. Otherwise a recycled checkbox
        // would still hold the previous row's listener, and restoring the state would write into
        // the wrong model.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the flag in the model lets the footer read the selection and lets a
                // rebind restore it.
                checkable.setChecked(isChecked);
                // Checked rows get a translucent green background and unchecked rows a light grey
                // one.
                if (isChecked) {
                    holder.itemView.setBackgroundColor(buttonView.getContext().getResources()
                            .getColor(R.color.green_main_258900_opacity_50));
                } else {
                    holder.itemView.setBackgroundColor(buttonView.getContext().getResources()
                            .getColor(R.color.white_main_F2F2F2));
                }
            }
        });

        // Restores this row's saved state, which fires the listener just installed if the state
        // changes.
        holder.checkBox.setChecked(checkable.isChecked());
    }

    private void bindFooter(FooterViewHolder holder, int position) {
        // The selection is gathered when the tap happens, not at bind time, so it reflects every
        // change made since. With no listener set, the tap does nothing.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    List<CarteModelCheckable> checked = new ArrayList<>();
                    for (CarteModelCheckable checkable : checkables) {
                        if (checkable.isChecked()) {
                            checked.add(checkable);
                        }
                    }
                    listener.onConfirm(checked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row more than the card count, for the footer; with no cards the list shows only the
        // footer.
        return checkables.size() + 1;
    }

    public interface CarteSospendiPreloginAdapterListener {
        void onConfirm(List<CarteModelCheckable> checked);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup container;
        private CheckBox checkBox;
        private ImageView cardImage;
        private TextView line1, tipologiaView, line3;

        public ItemViewHolder(View v) {
            super(v);
            container = (ViewGroup) v.findViewById(R.id.content_container);
            checkBox = (CheckBox) v.findViewById(R.id.card_is_checked);
            cardImage = (ImageView) v.findViewById(R.id.card_image);
            line1 = (TextView) v.findViewById(R.id.card_detail_line_1);
            tipologiaView = (TextView) v.findViewById(R.id.card_tipologia);
            line3 = (TextView) v.findViewById(R.id.card_detail_line_3);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private Button confirmButton;

        public FooterViewHolder(View v) {
            super(v);
            confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        }
    }

    /**
     * Row model pairing a card's detail and info with the user's checked choice; the PAN is stored
     * here for the host's use.
     */
    public static class CarteModelCheckable {
        private String pan;

        private CarteDetail detail;

        private InfoCartaOutput info;

        /**
         * Defaults to false, so new rows start unchecked.
         */
        private boolean checked;

        public String getPan() {
            return pan;
        }

        public void setPan(String pan) {
            this.pan = pan;
        }

        public InfoCartaOutput getInfo() {
            return info;
        }

        public void setInfo(InfoCartaOutput info) {
            this.info = info;
        }

        public CarteDetail getDetail() {
            return detail;
        }

        public void setDetail(CarteDetail detail) {
            this.detail = detail;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

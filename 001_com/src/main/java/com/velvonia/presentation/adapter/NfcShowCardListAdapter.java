/*
 * Binds a list of UserCard objects to rows that show the card image, product name, a masked card
 * number and a logo flag. getView inflates each row once and keeps its child views in a holder
 * stored as the view tag. It then restyles the row on every bind according to the card's status
 * code. Row transparency comes from raw alpha resources read through NfcUtils. Subclasses can
 * replace loadCardImage and reach the shared inflater through getInflater, while getAllItems
 * copies the current items into a new list.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter per la lista delle carte NFC dell'utente.
 */
public class NfcShowCardListAdapter extends ArrayAdapter<UserCard> {

    private final static String logTag = NfcShowCardListAdapter.class
            .getSimpleName();

    private final LayoutInflater inflater;

    private Context context;

    public NfcShowCardListAdapter(Context context, ArrayList<UserCard> items) {
        // Convenience constructor that supplies the default row layout to the main constructor.
        this(context, R.layout.item_nfc_carta_no_check, items);
    }

    public NfcShowCardListAdapter(Context context, int rowLayour, List<UserCard> items) {
        super(context, rowLayour, items);
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CompleteListViewHolder holder;

        if (convertView == null) {

            // Rows are inflated from this layout with attachToRoot false, since the list view
            // attaches the returned rows itself.
            convertView = this.getInflater().inflate(
                    R.layout.item_nfc_carta_no_check, parent, false
            );
            // The child lookups run only for a new row view; recycled rows read the same holder
            // back from the tag, so findViewById runs once per row view.
            holder = new CompleteListViewHolder();

            holder.container = (LinearLayout) convertView.findViewById(R.id.nfc_main_container_linear_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.nfc_img_carta);
            holder.activeContainer = (LinearLayout) convertView.findViewById(R.id.nfc_active_card_container_linear_layout);
            holder.name = (TextView) convertView.findViewById(R.id.nfc_nome_carta);
            holder.number = (TextView) convertView.findViewById(R.id.nfc_numero_carta);
            holder.suspendedContainer = (LinearLayout) convertView.findViewById(R.id.nfc_suspended_card_container_linear_layout);
            holder.spayLogo = (ImageView) convertView.findViewById(R.id.nfc_logo_spay);
            convertView.setTag(holder);
        } else {
            holder = (CompleteListViewHolder) convertView.getTag();
        }

        loadCardImage(getItem(position), holder.image);

        // Statuses SUS, WDL, DEL, UNK and WAC swap the active block for the suspended block and
        // dim the row; the number is not set in this branch because its container is hidden.
        if ("SUS".equals(getItem(position).getStatus()) || "WDL".equals(getItem(position).getStatus()) ||
                "DEL".equals(getItem(position).getStatus()) || "UNK".equals(getItem(position).getStatus()) ||
                "WAC".equals(getItem(position).getStatus())) {
            holder.activeContainer.setVisibility(View.GONE);
            holder.suspendedContainer.setVisibility(View.VISIBLE);
            holder.container.setAlpha(NfcUtils.getAlphaFromResource(context, R.raw.nfc_disabled_item_alpha));
        } else {
            holder.activeContainer.setVisibility(View.VISIBLE);
            holder.suspendedContainer.setVisibility(View.GONE);

            // BLK and WBL keep the number visible but still dim the row; every other status,
            // including a null one, gets the enabled alpha.
            if ("BLK".equals(getItem(position).getStatus()) || "WBL".equals(getItem(position).getStatus())) {
                holder.container.setAlpha(NfcUtils.getAlphaFromResource(context, R.raw.nfc_disabled_item_alpha));
            } else {
                holder.container.setAlpha(NfcUtils.getAlphaFromResource(context, R.raw.nfc_enabled_item_alpha));
            }

            // The related PAN is used when it is non-empty, otherwise the card's own PAN is
            // masked; the content description is built from that masked text through
            // RubricaUtils.spaceOutCharacters.
            String cardNumber = NfcUtils.maskPanSpaced(!TextUtils.isEmpty(getItem(position).getRelatedPan()) ? getItem(position).getRelatedPan() : getItem(position).getPan());
            holder.number.setText(cardNumber);
            holder.number.setContentDescription(RubricaUtils.spaceOutCharacters(cardNumber));
        }

        // Name and logo are set for every status, so a recycled row never keeps the previous
        // card's values for them.
        holder.name.setText(getItem(position).getProductName());
        if (getItem(position).isSPayActive()){
            holder.spayLogo.setVisibility(View.VISIBLE);
        } else {
            holder.spayLogo.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Overridable hook that logs the call and then delegates the image loading to NfcUtils with
     * the adapter's context.
     */
    protected void loadCardImage(UserCard userCard, ImageView image) {

        LogUtils.logInfo(logTag, "loadCardImage");

        NfcUtils.loadUserCardImage(context, image, userCard);
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Builds a new list by reading each position through getItem, so adding to or removing from
     * the result leaves the adapter unchanged.
     */
    public ArrayList<UserCard> getAllItems(){
        ArrayList<UserCard> items = new ArrayList<>();
        int len = getCount();
        for(int i=0; i < len; i++){
            items.add(getItem(i));
        }
        return items;
    }

    /**
     * Holds the row's child views so getView can reach them through the tag without new lookups.
     */
    static class CompleteListViewHolder {
        public LinearLayout container;
        public ImageView image;
        public LinearLayout activeContainer;
        public TextView name;
        public TextView number;
        public LinearLayout suspendedContainer;
        public ImageView spayLogo;
    }
}

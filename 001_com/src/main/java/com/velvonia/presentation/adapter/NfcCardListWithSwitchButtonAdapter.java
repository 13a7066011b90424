/*
 * Shows a list of user cards in which each row has a switch that the user can flip to mark the
 * card as selected. The selected flag lives on the UserCard objects from the parent adapter, and
 * getSelectedCards reads it back from there. getView reuses row views through a tag holder and
 * attaches, for each bind, a listener bound to that row's position. selectCard marks a card whose
 * id matches a given detail record.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class NfcCardListWithSwitchButtonAdapter extends NfcShowCardListAdapter {

    private static final String TAG = NfcCardListWithSwitchButtonAdapter.class.getSimpleName();

    public NfcCardListWithSwitchButtonAdapter(Context context, ArrayList<UserCard> arrayList) {
        super(context, R.layout.item_nfc_carta, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompleteListViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_nfc_carta, parent, false);
            holder = new CompleteListViewHolder();
            holder.cardSwitch = (SwitchCompat) convertView.findViewById(R.id.switch_carta);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.img_carta);
            holder.cardName = (TextView) convertView.findViewById(R.id.nome_carta);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.numero_carta);
            holder.sectionContainer = (LinearLayout) convertView.findViewById(R.id.section_container);
            convertView.setTag(holder);
        } else {
            holder = (CompleteListViewHolder) convertView.getTag();
        }
        // The new listener is attached before setChecked. A recycled switch still has the old
        // row's listener, and calling setChecked first could fire it and write this row's state
        // into the other row's card. With this order, setChecked can only write the same value
        // back into this card.
        holder.cardSwitch.setOnCheckedChangeListener(createCheckedListener(position));
        holder.cardSwitch.setChecked(getItem(position).isStateSelected());
        loadCardImage(getItem(position), holder.cardImage);
        String pan;
        // When the related number is present it takes priority over the card's own number; an
        // empty string counts as absent.
        if (!TextUtils.isEmpty(getItem(position).getRelatedPan())) {
            pan = getItem(position).getRelatedPan();
        } else {
            pan = getItem(position).getPan();
        }
        String maskedPan = NfcUtils.maskPanSpaced(pan);
        holder.cardNumber.setText(maskedPan);
        // The content description is built from the masked text as well, so it carries no more
        // digits than the visible label.
        holder.cardNumber.setContentDescription(RubricaUtils.spaceOutCharacters(maskedPan));
        holder.cardName.setText(getItem(position).getProductName());
        return convertView;
    }

    private SwitchCheckedListener createCheckedListener(int position) {
        return new SwitchCheckedListener(position);
    }

    /**
     * Builds a new list on each call, in the order of getAllItems, holding the same card objects
     * and not copies.
     */
    public ArrayList<UserCard> getSelectedCards() {
        ArrayList<UserCard> selected = new ArrayList<>();
        for (UserCard card : getAllItems()) {
            if (card.isStateSelected()) {
                selected.add(card);
            }
        }
        return selected;
    }

    private static class CompleteListViewHolder {
        SwitchCompat cardSwitch;
        ImageView cardImage;
        TextView cardName;
        TextView cardNumber;
        LinearLayout sectionContainer;
    }

    private class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private int position;

        public SwitchCheckedListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setChecked(isChecked);
            // Writes the switch's new state into the card at the position captured when the row
            // was bound, so getSelectedCards sees the user's toggle without a rebind.
            getItem(position).setSelected(buttonView.isChecked());
        }
    }

    /**
     * Only the first card whose id equals the detail's getIdRapporto value is set selected; other
     * cards keep their current flags. A null or empty list, or a null detail, returns without any
     * change.
     */
    public void selectCard(CarteDetail current) {
        LogUtils.logInfo(TAG, "setSelectedCard");
        ArrayList<UserCard> cards = getAllItems();
        if(cards == null || cards.isEmpty() || current == null){
            return;
        }

        for(UserCard card: cards){
            if(card != null && card.getCcid() != null && card.getCcid().equals(current.getIdRapporto())){
                card.setSelected(true);
                return;
            }
        }
    }
}

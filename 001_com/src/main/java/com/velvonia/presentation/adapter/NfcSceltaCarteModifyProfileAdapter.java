/*
 * Lists copies of the user's cards for profile changes and marks as selected every card whose
 * status is one of a fixed set of codes. The switches are display only; the selected flag changes
 * only when a caller passes the row view and position to toggleSelection. The profile status given
 * at construction decides whether the switches are shown at all. Card images, names and masked
 * numbers are bound from each card on every getView.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class NfcSceltaCarteModifyProfileAdapter extends ArrayAdapter<UserCard> {

    private static final String TAG = NfcSceltaCarteModifyProfileAdapter.class.getSimpleName();
    private final LayoutInflater inflater;
    private NfcProfileStatusType statusType;

    public NfcSceltaCarteModifyProfileAdapter(Context context, ArrayList<UserCard> items, NfcProfileStatusType status) {
        // The list is not handed to the superclass. Instead, new UserCard objects built from the
        // input are added through addAll, so selection flags are set on these new objects.
        super(context, R.layout.item_nfc_carta);
        this.statusType = status;
        inflater = LayoutInflater.from(context);
        addAll(copySelectableCards(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nfc_carta, parent, false);
            holder = new ViewHolder();
            holder.cardSwitch = (SwitchCompat) convertView.findViewById(R.id.switch_carta);
            // The switch ignores touches, so a row tap has to go through toggleSelection to change
            // a card's selection.
            holder.cardSwitch.setClickable(false);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.img_carta);
            holder.cardName = (TextView) convertView.findViewById(R.id.nome_carta);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.numero_carta);
            holder.sectionContainer = (LinearLayout) convertView.findViewById(R.id.section_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cardSwitch.setChecked(getItem(position).isStateSelected());

        // Under the WBL or BLK profile status the switch is hidden; the card's selected flag is
        // still set and still toggled.
        if("WBL".equals(statusType.getStatus()) || "BLK".equals(statusType.getStatus())){
            holder.cardSwitch.setVisibility(View.GONE);
        }else {
            holder.cardSwitch.setVisibility(View.VISIBLE);
        }

        NfcUtils.loadUserCardImage(getContext(), holder.cardImage, getItem(position));
        holder.cardName.setText(getItem(position).getProductName());
        String pan;

        // When the related number is present it takes priority over the card's own number; an
        // empty string counts as absent.
        if (!TextUtils.isEmpty(getItem(position).getRelatedPan())) {
            pan = getItem(position).getRelatedPan();
        } else {
            pan = getItem(position).getPan();
        }
        holder.cardNumber.setText(NfcUtils.maskPanSpaced(pan));
        holder.cardNumber.setContentDescription(RubricaUtils.spaceOutCharacters(NfcUtils.maskPanSpaced(pan)));

        return convertView;
    }

    static class ViewHolder {
        SwitchCompat cardSwitch;
        ImageView cardImage;
        TextView cardName;
        TextView cardNumber;
        LinearLayout sectionContainer;
    }

    /**
     * Updates the switch in the given view directly instead of rebinding the list. The view must
     * be a row built by this adapter, since its switch_carta switch is looked up here.
     */
    public void toggleSelection(View view, int position) {
        UserCard item = getItem(position);
        item.setSelected(!item.isStateSelected());
        SwitchCompat cardSwitch = (SwitchCompat) view.findViewById(R.id.switch_carta);
        cardSwitch.setChecked(item.isStateSelected());
    }

    private ArrayList<UserCard> copySelectableCards(ArrayList<UserCard> cards) {
        ArrayList<UserCard> selectableCards = new ArrayList<UserCard>();
        // A null or empty input gives an empty adapter, and null entries are skipped, so positions
        // can differ from the input list's indices.
        if (cards != null && !cards.isEmpty()) {
            UserCard selectable;
            for (UserCard card : cards) {
                if (card != null) {
                    selectable = new UserCard(card);
                    selectable.setSelected(isSelectableStatus(card));
                    selectableCards.add(selectable);
                }
            }
        }
        return selectableCards;
    }

    private boolean isSelectableStatus(UserCard card) {
        String status = card.getStatus();
        // ACT, BLK, WBL, WUB and WAC start as selected; any other status starts unselected. Each
        // status is compared by exact, case-sensitive equality.
        return status.equals("ACT") || status.equals("BLK")
                || status.equals("WBL") || status.equals("WUB")
                || status.equals("WAC");
    }
}

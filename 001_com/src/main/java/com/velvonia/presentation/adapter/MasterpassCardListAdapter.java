/*
 * Lists cards in a RecyclerView, each row showing the card image, its alias and its masked number,
 * plus an enrollment switch when the adapter is selectable. Toggling the switch, directly or by
 * tapping the row, writes the new enrolled flag back to the DtoCardData in the list. It then
 * refreshes both the row changed before and the current one, tracked in selectedPosition. Rows for
 * cards in state BLOCCATA or RIFATTA show a locked label. getCards returns the same list, so
 * callers can read the enrolled flags the user set.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.List;

public class MasterpassCardListAdapter extends RecyclerView.Adapter {

    private static final String LOG_TAG = MasterpassCardListAdapter.class.getSimpleName();
    /**
     * Row of the latest switch change. It starts at 0 and is refreshed with notifyItemChanged when
     * another row changes.
     */
    private int selectedPosition;
    private List<DtoCardData> cards;
    private Context context;
    /**
     * When false, the switch is hidden on every row and enrollment cannot be changed.
     */
    private boolean selectable;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardViewHolder((CardViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    public MasterpassCardListAdapter(Context context, @NonNull List<DtoCardData> cards, boolean selectable) {
        selectedPosition = 0;
        this.context = context;
        this.cards = cards;
        this.selectable = selectable;
    }

    public List<DtoCardData> getCards() {
        return cards;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SwitchCompat enrollSwitch;
        public ImageView cardImage;
        public TextView nameView;
        public TextView numberView;
        public LinearLayout sectionContainer;
        TextView lockedTextView;

        public CardViewHolder(View addressView) {
            super(addressView);
            addressView.setOnClickListener(this);
            enrollSwitch = (SwitchCompat)addressView.findViewById(R.id.switch_carta);
            cardImage = (ImageView) addressView.findViewById(R.id.img_carta);
            nameView = (TextView) addressView.findViewById(R.id.nome_carta);
            numberView = (TextView) addressView.findViewById(R.id.numero_carta);
            sectionContainer = (LinearLayout) addressView.findViewById(R.id.section_container);
            lockedTextView = (TextView) addressView.findViewById(R.id.lockedTextView);
            enrollSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // Reacts only while the row or the switch is pressed, so setChecked calls made
                    // during binding do not write back to the card.
                    if (itemView.isPressed() || buttonView.isPressed()) {
                        LogUtils.logInfo(LOG_TAG, "switch card selection clicked");
                        final CompoundButton button = buttonView;
                        // Posted to a Handler so the model update and the notifyItemChanged calls
                        // run after the current check-change event, not inside it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The old row is refreshed first. Then the selection moves to this
                                // row, the enrolled flag is stored on the card, and this row is
                                // rebound from it.
                                MasterpassCardListAdapter.this.notifyItemChanged(selectedPosition);
                                selectedPosition = getAdapterPosition();
                                button.setChecked(isChecked);
                                // getCardAt falls back to card 0 if the holder has no adapter
                                // position, such as -1.
                                getCardAt(getAdapterPosition()).setEnrolled(button.isChecked());
                                MasterpassCardListAdapter.this.notifyItemChanged(getAdapterPosition());
                            }
                        });

                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            LogUtils.logInfo(LOG_TAG, "Element " + getAdapterPosition() + " clicked.");
            // Forwards a row tap to the switch so both go through the same listener.
            enrollSwitch.performClick();
        }
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nfc_carta, parent, false);
        return new CardViewHolder(v);
    }

    public void bindCardViewHolder(CardViewHolder holder, int position) {

        DtoCardData card = cards.get(position);

        if (selectable) {
            // In both branches the switch mirrors card.isEnrolled, and the image is dimmed to 0.5
            // alpha when the card is not enrolled.
            if (selectedPosition == position) {
                holder.enrollSwitch.setChecked(card.isEnrolled());
                holder.cardImage.setAlpha(card.isEnrolled() ? 1f : 0.5f);
            } else {
                holder.enrollSwitch.setChecked(card.isEnrolled());
                holder.cardImage.setAlpha(card.isEnrolled() ? 1f : 0.5f);
            }
        } else {
            holder.enrollSwitch.setVisibility(View.GONE);
        }

        // Shown for BLOCCATA or RIFATTA and hidden otherwise, so a recycled row does not keep the
        // label.
        holder.lockedTextView.setVisibility(isUnavailableState(card.getStato()) ? View.VISIBLE : View.GONE);

        String url = CarteUtils.getCardImageUrl(context,
                card.getProductCode(),
                card.getIspCardCode(),
                card.getCircuito(),
                card.getAttributoRapporto());

        CardUIHelper.loadCardImage(context, holder.cardImage, null, url, -1);

        // Prefers the masked PAN. Only when it is null or empty does it fall back to getPan, and
        // the result is then formatted by maskPanSpaced.
        String panToShow = TextUtils.isEmpty(cards.get(position).getPanAsteriscato())?cards.get(position).getPan():cards.get(position).getPanAsteriscato();
        String pan = NfcUtils.maskPanSpaced(panToShow);
        holder.numberView.setText(pan);
        // The content description is the spaced-out form of the same displayed text.
        holder.numberView.setContentDescription(RubricaUtils.spaceOutCharacters(pan));

        holder.nameView.setText(cards.get(position).getAlias());

    }

    private static boolean isUnavailableState(String stato) {
        return "BLOCCATA".equals(stato) || "RIFATTA".equals(stato);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    private DtoCardData getCardAt(int position) {
        int tempPosition = position;
        // Out-of-range positions, such as -1 or cards.size(), are clamped to 0, so the list must
        // not be empty.
        if (tempPosition < 0 || tempPosition >= cards.size()) tempPosition = 0;
        return cards.get(tempPosition);
    }

}

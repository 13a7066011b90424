/*
 * Lists a user's payment cards, one switch per card, and tracks a single selected card for Samsung
 * Pay. selectedPosition holds the chosen row, and binding any other row clears its card's
 * selection flag. The switch listener moves the selection, sets the card's flag and refreshes both
 * the old and the new row. getSelectedCard then returns the first card whose flag is set. A tap on
 * a row is forwarded to that row's switch.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class SamsungPayCardSelectionAdapter extends RecyclerView.Adapter<SamsungPayCardSelectionAdapter.ViewHolder> {

    private final static String TAG = SamsungPayCardSelectionAdapter.class.getSimpleName();
    private final Context context;
    private final ArrayList<UserCard> cards;
    /**
     * Starts at row 0, so the first card's own flag decides the initial switch state.
     */
    private int selectedPosition = 0;

    public SamsungPayCardSelectionAdapter(Context context, ArrayList<UserCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nfc_carta, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final ViewHolder holder, final int position) {

        UserCard card = getCard(position);

        // Only the selected row keeps its card's flag; every other row that gets bound has its
        // flag reset, which is how refreshing the old row clears it.
        if (selectedPosition == position)
            holder.switchCard.setChecked(card.isSamsungPaySelected());
        else {
            card.setSamsungPaySelected(false);
            holder.switchCard.setChecked(false);
        }

        //Carica l'immagine
        NfcUtils.loadUserCardImage(context, holder.cardImage, card);

        //Imposta il numero della carta mascherato con tutti gli spazi
        String pan = NfcUtils.maskPanSpaced(!TextUtils.isEmpty(card.getRelatedPan()) ? card.getRelatedPan() : card.getPan());
        holder.cardNumber.setText(pan);
        holder.cardNumber.setContentDescription(RubricaUtils.spaceOutCharacters(pan));

        //imposta il nome della carta
        holder.productName.setText(card.getProductName());
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    private UserCard getCard(int position) {
        UserCard card = null;
        // Out-of-range positions, such as NO_POSITION (-1) for a row being removed, fall back to
        // the first card.
        if (position >= 0 && position < cards.size())
            card = cards.get(position);
        else
            card = cards.get(0);
        return card;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SwitchCompat switchCard;
        private final ImageView cardImage;
        private final TextView productName;
        private final TextView cardNumber;


        public ViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);

            switchCard = (SwitchCompat) view.findViewById(R.id.switch_carta);
            switchCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
                    // Reacts only while the row or the switch is pressed, so setChecked calls made
                    // during binding do not start a selection change.
                    if (view.isPressed() || button.isPressed()) {
                        LogUtils.logInfo(TAG, "onCheckedChanged");
                        // Deferred to a later turn of the message loop, so the adapter is not
                        // notified from inside the checked-change callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The order matters: the old row is refreshed first (its rebind
                                // clears its card's flag), then the index moves, then this card is
                                // flagged and its row refreshed. Example: with row 0 selected and
                                // the user turning on row 2, card 0 is cleared on rebind,
                                // selectedPosition becomes 2 and card 2 is flagged.
                                notifyItemChanged(selectedPosition);
                                selectedPosition = getAdapterPosition();
                                button.setChecked(isChecked);
                                getCard(getAdapterPosition()).setSamsungPaySelected(button.isChecked());
                                notifyItemChanged(getAdapterPosition());
                            }
                        });
                    }
                }
            });

            cardImage = (ImageView) view.findViewById(R.id.img_carta);
            productName = (TextView) view.findViewById(R.id.nome_carta);
            cardNumber = (TextView) view.findViewById(R.id.numero_carta);
        }

        @Override
        public void onClick(final View v) {
            LogUtils.logInfo(TAG, "Element " + getAdapterPosition() + " clicked.");
            // A tap anywhere on the row triggers the switch's click.
            switchCard.performClick();
        }
    }

    /**
     * Returns the first flagged card in list order, or null when no card is flagged.
     */
    public UserCard getSelectedCard() {
        LogUtils.logInfo(TAG, "getSelectedCard");
        UserCard card = null;
        for (UserCard obj : cards) {
            if (obj.isSamsungPaySelected()) {
                card = obj;
                break;
            }
        }
        return card;
    }
}

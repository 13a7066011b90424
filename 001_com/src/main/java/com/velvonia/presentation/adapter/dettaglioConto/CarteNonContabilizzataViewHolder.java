/*
 * Shows one card row in the account-detail list: a card label, the card's pending-movements total
 * and a card image. The adapter creates this holder for view type 2 and calls bind for each row.
 * Only CardDetail rows change the views, so any other row type leaves whatever a previous bind
 * displayed.
 */
package com.velvonia.presentation.adapter.dettaglioConto;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.CardDetail;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.RowDetail;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.utils.NfcUtils;

public class CarteNonContabilizzataViewHolder extends RecyclerView.ViewHolder {

    private CardDetail cardDetail;

    private final ImageView iconView;
    private final TextView numberText;
    private final TextView valueText;

    public CarteNonContabilizzataViewHolder(final View itemView) {
        super(itemView);

        iconView = (ImageView) itemView.findViewById(R.id.carta_icon);
        numberText = (TextView) itemView.findViewById(R.id.numero_carta);
        valueText = (TextView) itemView.findViewById(R.id.carta_non_contabilizzata_value);
    }


    public void bind(final RowDetail item) {
        if (item instanceof CardDetail) {
            cardDetail = (CardDetail) item;

            // A non-null description is used even if it is empty. Only null falls back to the
            // spaced, masked card number built from the PAN.
            if (cardDetail.getCardDescription() != null) {
                numberText.setText(cardDetail.getCardDescription());
            }
            else {
                numberText.setText(NfcUtils.maskPanSpaced(cardDetail.getPanCarta()));
            }

            // The pending total is formatted into spannable text, with the card key passed as the
            // formatter's second argument.
            SpannableString valueString = CurrencyUtils.formatSpannableAmount(cardDetail.getPendingMovementsTotal(), cardDetail.getCardKey());

            valueText.setText(valueString);

            // The image is fetched by URL into the icon using the item view's context, with no
            // callback given.
            CardUIHelper.loadImageWithCallback(itemView.getContext(), iconView, null, cardDetail.getCardImageUrl(), -1, null);
        }
    }
}

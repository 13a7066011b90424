/*
 * Shows the header above the card rows: a loader, an error message, or a label with the total of
 * pending card operations. The adapter creates it for view type 1 and calls bind for each row.
 * Rows that are not a HeaderCard leave the views as they were.
 */
package com.velvonia.presentation.adapter.dettaglioConto;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderCard;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.RowDetail;

public class HeaderCarteNonContabilizzateViewHolder extends RecyclerView.ViewHolder {

    private HeaderCard headerCard;

    private final TextView valueText;
    private final TextView labelText;

    private final View loaderView;

    public HeaderCarteNonContabilizzateViewHolder(final View itemView) {
        super(itemView);

        loaderView = itemView.findViewById(R.id.loader);
        valueText = (TextView) itemView.findViewById(R.id.carte_non_contabilizzate_value);
        labelText = (TextView) itemView.findViewById(R.id.operazioni_carte_non_contabilizzate_label);
    }

    public void bind(final RowDetail item) {
        if (item instanceof HeaderCard) {
            headerCard = (HeaderCard) item;

            // While isVisible() is true the loader shows and both texts are cleared, so a recycled
            // holder shows no stale amount.
            if (headerCard.isVisible()) {

                loaderView.setVisibility(View.VISIBLE);
                labelText.setText("");
                valueText.setText("");
            }
            else {

                loaderView.setVisibility(View.GONE);

                // With the loader hidden, an error takes precedence: its message goes in the label
                // and the value is blanked. Otherwise the label and amount appear only when there
                // are pending cards, and both are blanked when there are none.
                if (! headerCard.hasError()) {
                    if (headerCard.hasPendingCards()) {
                        labelText.setText(labelText.getContext().getString(R.string.ope_carte_non_contabilizzate));
                        // The header's title is passed as the second argument of the amount
                        // formatter.
                        SpannableString valueString = CurrencyUtils.formatSpannableAmount(headerCard.getPendingMovementsTotal(), headerCard.getTitle());
                        valueText.setText(valueString);
                    }
                    else {
                        valueText.setText("");
                        labelText.setText("");
                    }
                }
                else {
                    labelText.setText(headerCard.getErrorMessage());
                    valueText.setText("");
                }
            }
        }
    }

}

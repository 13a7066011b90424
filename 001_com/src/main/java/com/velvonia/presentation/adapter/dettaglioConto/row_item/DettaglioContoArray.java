/*
 * Holds the rows of the account detail screen, always starting with its own account header at
 * index 0 and card header at index 1. The getters return those same instances, so callers fill
 * them in place.
 */
package com.velvonia.presentation.adapter.dettaglioConto.row_item;

import java.util.ArrayList;

public class DettaglioContoArray extends ArrayList<RowDetail> {

    private final HeaderDetailConto dettaglioConto;
    private final HeaderCard headerCard;

    public DettaglioContoArray() {
        dettaglioConto = new HeaderDetailConto();
        headerCard = new HeaderCard();
        removeAll(this);
        this.add(dettaglioConto);
        this.add(headerCard);
    }

    public HeaderDetailConto getHeaderDetailConto() {
        return dettaglioConto;
    }

    public HeaderCard getHeaderCard() {
        return headerCard;
    }

}

/*
 * Holds the commission and operation totals of one rapporto group as strings, which stay "0" until
 * set. The list adapter fills them with BigDecimal plain strings and formats them as EUR in the
 * totals row. getItemType returns 1, which the adapter maps to the totals layout. matches and
 * getWrappedItem always throw UnsupportedOperationException, so callers must not filter or unwrap
 * these rows.
 */
package com.velvonia.presentation.adapter.ricordamidi;

import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.fragment.ricordamidi.SCADENZE;

import java.util.List;

/**
 * Item del recycler view che mostra i totali di commissioni e operazioni
 */
public class TotaleCommissioniItem implements RicordamiItem {
    public static final String TAG = TotaleCommissioniItem.class.getSimpleName();

    private String commissionsTotal = "0";
    private String operationsTotal = "0";

    @Override
    public boolean matches(List<String> tipiricordami, String searchText, SCADENZE scadenzaSelezionata){
        throw new UnsupportedOperationException("This is a " + TAG + " item. No such op implemented");
    }

    @Override
    public ListaToDo getWrappedItem() {
        throw new UnsupportedOperationException("This is a " + TAG + " item. No such op implemented");
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public void setCommissionsTotal(String commissionsTotal) {
        this.commissionsTotal = commissionsTotal;
    }

    public String getCommissionsTotal() {
        return commissionsTotal;
    }

    public String getOperationsTotal() {
        return operationsTotal;
    }

    public void setOperationsTotal(String operationsTotal) {
        this.operationsTotal = operationsTotal;
    }
}

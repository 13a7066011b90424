/*
 * Empty implementation of SaveOperationDettaglioBean: isEmpty returns true, both amounts are
 * BigDecimal.ZERO and the lite detail is a new DettaglioLiteBean with nothing set here.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.common;

import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class EmptySaveOperationDettaglioBean implements SaveOperationDettaglioBean {
    @Override
    public DettaglioLiteBean toDettaglioLite() {
        return new DettaglioLiteBean();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public BigDecimal getImporto() {
        return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        return BigDecimal.ZERO;
    }

    @Override
    public String getDivisaSymbol() {
        // Symbol of the euro, Italy's currency, as rendered for the default display locale.
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }
}

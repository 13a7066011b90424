/*
 * Nests a WrapperBonificoLimits holder together with a currency exchange response, so limits,
 * calendar and exchange data can be handed on as one object.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;

public class WrapperBonificoLimitsAndCurrencyExchange {
    private WrapperBonificoLimits wrapperBonificoLimits;
    private ResponseCurrencyExchange currencyExchange;

    /**
     * The empty constructor leaves both fields null, and callers fill them through the setters.
     */
    public WrapperBonificoLimitsAndCurrencyExchange() {

    }

    public ResponseCurrencyExchange getCurrencyExchange() {
        return currencyExchange;
    }

    public void setCurrencyExchange(ResponseCurrencyExchange currencyExchange) {
        this.currencyExchange = currencyExchange;
    }

    public WrapperBonificoLimits getWrapperBonificoLimits() {
        return wrapperBonificoLimits;
    }

    public void setWrapperBonificoLimits(WrapperBonificoLimits wrapperBonificoLimits) {
        this.wrapperBonificoLimits = wrapperBonificoLimits;
    }
}

/*
 * Labels a wrapped country with its name, its code in brackets and its formatted international
 * prefix.
 */
package com.velvonia.model.networking.services.getcountries;

import com.velvonia.model.networking.services.common.Telefono;

public class PrefixCountryWrapper extends CountryWrapper{


    public PrefixCountryWrapper(Country country) {
        super(country);
    }

    @Override
    protected String getLabel() {
        String prefix = Telefono.formatInternationalPrefix(country.getPrefisso().getPrefissoInternazionale());
        // Name Italia, code IT and formatted prefix P give "Italia (IT) P". The country needs a
        // non-null Prefisso.
        return country.getDenominazione() + " ("+country.getCodice()+") "+prefix;
    }
}

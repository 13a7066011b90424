/*
 * Wraps a Country for display and leaves the label text to subclasses through getLabel, which
 * toString returns. Its comparator puts wrappers whose country code is IT first, using the same
 * rule as Country.ComparatorItalyOnTop.
 */
package com.velvonia.model.networking.services.getcountries;

import java.util.Comparator;

public abstract class CountryWrapper {


    protected Country country;

    public CountryWrapper(Country country){
        this.country = country;
    }

    public Country getData() {
        return country;
    }
    protected abstract String getLabel();


    public static class ComparatorItalyOnTop implements Comparator<CountryWrapper> {

        @Override
        public int compare(CountryWrapper lhs, CountryWrapper rhs) {
            // Reads the wrapped country directly, so every wrapper being sorted needs a non-null
            // country.
            return "IT".equalsIgnoreCase(lhs.country.getCodice()) ? -1 : "IT".equalsIgnoreCase(rhs.country.getCodice()) ? 1 : 0;
        }
    }

    @Override
    public String toString() {
        return getLabel();
    }


}

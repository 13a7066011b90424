package com.quateren.aotp.lib.card;

import java.util.Map;

/**
 * A card of the EMV family (EMV, MasterCard CAP, Visa DPA), which carries the transaction amount
 * (AA__) and currency code (TRCC) that mobile-banking callers read from the account.
 */
public class EmvCard extends OtpCard {

    public EmvCard(Map<String, String> values) {
        super(values);
    }

    public String getAmount() {
        return getValue("AA__");
    }

    public String getCurrency() {
        return getValue("TRCC");
    }
}

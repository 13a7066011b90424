package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's AddCardInfo (samsungpay v2, served by no registry): the card
 * to add, by type, tokenization provider and issuer data (e.g. the provision payload), which only
 * a Samsung Pay wallet reads.
 */
public class AddCardInfo {

    final String cardType;
    final String tokenizationProvider;
    final Bundle cardDetail;

    public AddCardInfo(String cardType, String tokenizationProvider, Bundle cardDetail) {
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
        this.cardDetail = cardDetail;
    }
}

package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's Card (samsungpay v2, served by no registry): a card added to
 * the wallet, with the wallet's id for it, its state and the data it was added with.
 */
public class Card {

    final String cardId;
    final String cardStatus;
    final Bundle cardInfo;

    Card(String cardId, String cardStatus, Bundle cardInfo) {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardInfo = cardInfo;
    }
}

package com.samsung.android.sdk.samsungpay.v2.card;

/**
 * Stand-in for the Samsung Pay SDK's Card (samsungpay v2, served by no registry): a card added to
 * the wallet. This machine has no wallet, so no card is ever made.
 */
public class Card {
}

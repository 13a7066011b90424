package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

/**
 * Stand-in for the Samsung Pay SDK's CardManager (samsungpay v2, served by no registry). This
 * machine has no Samsung Pay wallet, so adding a card fails with {@link #ERROR_NOT_SUPPORTED}.
 */
public class CardManager extends SpaySdk {

    public CardManager(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void addCard(AddCardInfo info, final AddCardListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onFail(ERROR_NOT_SUPPORTED, new Bundle());
            }
        });
    }
}

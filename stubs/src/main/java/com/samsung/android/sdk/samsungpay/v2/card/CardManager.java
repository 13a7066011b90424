package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.util.UUID;

/**
 * Stand-in for the Samsung Pay SDK's CardManager (samsungpay v2, served by no registry). This
 * machine has no Samsung Pay wallet, so adding a card fails with {@link #ERROR_NOT_SUPPORTED}.
 * Under the setting {@link #READY_PROPERTY} the wallet adds a card given with its type, its
 * tokenization provider and the issuer's provision payload; without them it fails
 * with {@link #ERROR_INVALID_INPUT}.
 */
public class CardManager extends SpaySdk {

    public CardManager(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void addCard(final AddCardInfo info, final AddCardListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (!ready()) {
                    listener.onFail(ERROR_NOT_SUPPORTED, new Bundle());
                } else if (info.cardType == null || info.tokenizationProvider == null || info.cardDetail == null
                        || TextUtils.isEmpty(info.cardDetail.getString("provisionPayload"))) {
                    listener.onFail(ERROR_INVALID_INPUT, new Bundle());
                } else {
                    Bundle data = new Bundle(info.cardDetail);
                    data.putString("cardType", info.cardType);
                    data.putString("tokenizationProvider", info.tokenizationProvider);
                    listener.onSuccess(0, new Card(UUID.randomUUID().toString(), "ACTIVE", data));
                }
            }
        });
    }
}

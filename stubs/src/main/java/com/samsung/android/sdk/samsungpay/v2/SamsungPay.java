package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Samsung Pay SDK's SamsungPay (samsungpay v2, served by no registry). This
 * machine has no Samsung Pay: the status answers {@link #SPAY_NOT_SUPPORTED}, and the wallet info,
 * which needs Samsung Pay, fails with {@link #ERROR_NOT_SUPPORTED}. Under the setting
 * {@link #READY_PROPERTY} the status is {@link #SPAY_READY} and the wallet info gives the keys
 * asked for: the wallet's id and the phone's id.
 */
public class SamsungPay extends SpaySdk {

    /** The id of this phone's wallet. */
    private static final String WALLET_ID = UUID.randomUUID().toString();

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getSamsungPayStatus(final StatusListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(ready() ? SPAY_READY : SPAY_NOT_SUPPORTED, new Bundle());
            }
        });
    }

    public void getWalletInfo(final List<String> keys, final StatusListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (ready()) {
                    Bundle wallet = new Bundle();
                    wallet.putString("walletDMId", WALLET_ID);
                    wallet.putString("deviceId", Build.SERIAL);
                    wallet.keySet().retainAll(keys);
                    listener.onSuccess(SPAY_READY, wallet);
                    return;
                }
                listener.onFail(ERROR_NOT_SUPPORTED, new Bundle());
            }
        });
    }
}

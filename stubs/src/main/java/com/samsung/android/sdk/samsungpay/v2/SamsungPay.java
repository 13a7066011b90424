package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the Samsung Pay SDK's SamsungPay (samsungpay v2, served by no registry). This
 * machine has no Samsung Pay: the status answers {@link #SPAY_NOT_SUPPORTED}, and the wallet info,
 * which needs Samsung Pay, fails with {@link #ERROR_NOT_SUPPORTED}.
 */
public class SamsungPay extends SpaySdk {

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getSamsungPayStatus(final StatusListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(SPAY_NOT_SUPPORTED, new Bundle());
            }
        });
    }

    public void getWalletInfo(List<String> keys, final StatusListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onFail(ERROR_NOT_SUPPORTED, new Bundle());
            }
        });
    }
}

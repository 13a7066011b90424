package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's PartnerInfo (samsungpay v2, served by no registry): the
 * partner's service id and its settings (service type, SDK API level), which identify the partner
 * app to Samsung Pay.
 */
public class PartnerInfo {

    public PartnerInfo(String serviceId, Bundle data) {
    }
}

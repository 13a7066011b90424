package com.velvonia.model.networking.services.fastotp;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of fastotp, the OTP the server generates for the fast login.
 */
public class ResponseFastOtp extends AbstractCommonPayloadResponse<ResponseFastOtpPayload> {

    /**
     * The OTP of the payload; null without a payload.
     */
    public String getOTP() {
        return payload == null ? null : payload.getOTP();
    }
}

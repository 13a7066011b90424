/*
 * Sends a signed, encrypted request to the modifyOldPhone route and turns its outcome into events
 * on the EventBus passed in. The constructor builds a Retrofit proxy for the nested interface over
 * the given OkHttpClient. callModifyOldPhone serializes a GenericPayload to JSON, signs it with
 * HMAC, encrypts it with AES and enqueues the call. Results reach callers only through the bus: a
 * ModifyOldPhoneResponse on success and an ErrorModifyOldPhone otherwise.
 */
package com.velvonia.model.networking.services.modifyoldphone;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ModifyOldPhoneService {

    private ModifyOldPhoneInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ModifyOldPhoneService(EventBus bus, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ModifyOldPhoneInterface.class);
        mBusNetwork = bus;
    }

    public void callModifyOldPhone(String accessToken, GenericPayload payload) {
        String stringPayload = JacksonUtils.toJson(payload);
        String authToken = "Bearer " + accessToken;
        try {
            // The HMAC covers the plain JSON followed by POST and the path, which repeats the
            // @POST route below, so a route change must update both. The body sent is the AES
            // ciphertext of that JSON.
            mInterfaceImpl.modifyOldPhone(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", stringPayload + "POST/ib/content/api/app/myprofile/modifyOldPhone"), authToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", stringPayload)
            ).enqueue(new AbstractCallback<ModifyOldPhoneResponse, ErrorModifyOldPhone>(ModifyOldPhoneResponse.class, ErrorModifyOldPhone.class, mBusNetwork) {
                @Override
                public void onSuccess(ModifyOldPhoneResponse modifyOldPhoneResponse) {
                    mBusNetwork.post(modifyOldPhoneResponse);
                }

                @Override
                public void onErrorNetwork(ErrorModifyOldPhone errorModifyOldPhone) {
                    mBusNetwork.post(errorModifyOldPhone);
                }

                @Override
                public void onError(int httpStatusCode) {
                    // A positive status gets the fixed text Errore HTTP. Zero or a negative status
                    // gets INTERNAL for this.getClass(), which here is the anonymous callback
                    // class, not the service. The code is kept in the error either way.
                    String msg;
                    if (httpStatusCode > 0)
                        msg = "Errore HTTP";
                    else
                        msg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorModifyOldPhone(httpStatusCode, msg));
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or enqueuing are only logged, so no event reaches
            // the bus for this call.
            LogUtils.logThrowable(e);
        }
    }

    interface ModifyOldPhoneInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/modifyOldPhone")
        Call<String> modifyOldPhone(@Header("X-ISP-Signature") String xISPSignature, @Header("Authorization") String authToken, @Body String payload);
    }

}

/*
 * Runs the same lookup flow as ServiceCercaFotoContattoNetwork but against the prelogin path,
 * serializing, signing, encrypting and enqueuing in one step and posting the outcome on the bus.
 * No id pattern check or request logging happens here, so every request with a payload is sent
 * unless building the call throws.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCercaFotoContattoPrelogin {

    private CercaFotoContattoNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCercaFotoContattoPrelogin(EventBus bus, OkHttpClient okClient) {
        Retrofit retrofit = Injection.getRetrofit(okClient);
        mInterfaceImpl = retrofit.create(CercaFotoContattoNetworkInterface.class);
        mBusNetwork = bus;
    }

    public void callCercaFotoContatto(String bearer, final RequestCercaFotoContattoNetwork request) {

        // fails early when the request has no payload
        request.getPayload().getidContatto();
        String json = JacksonUtils.toJson(request);

        try {
            // Callers pass the bare token, and the Bearer scheme is added here.
            bearer = "Bearer " + bearer;
            // The signed string ends with the prelogin path, so its HMAC differs from the
            // authenticated service's even for identical JSON.
            mInterfaceImpl.callCercaFotoContatto(
                    CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/prelogin/addressbook/cercaFotoContatto"),
                    bearer,
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json)
            ).enqueue(new AbstractCallback<ResponseCercaFotoContattoNetwork, ErrorCercaFotoContatto>(ResponseCercaFotoContattoNetwork.class, ErrorCercaFotoContatto.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCercaFotoContattoNetwork networkResponse) {
                    // The contact id and tag are copied in because Jackson ignores both fields on
                    // the reply.
                    networkResponse.setIdContatto(request.getPayload().getidContatto());
                    networkResponse.setTag(request.getTag());
                    mBusNetwork.post(networkResponse);
                }

                @Override
                public void onErrorNetwork(ErrorCercaFotoContatto e) {
                    e.setTag(request.getTag());
                    mBusNetwork.post(e);
                }

                @Override
                public void onError(int statusCode) {
                    // Positive codes such as 404 get the generic HTTP text and other codes the
                    // internal message; unlike onSuccess, this error carries only the tag.
                    String description = (statusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorCercaFotoContatto errorNetwork = new ErrorCercaFotoContatto(statusCode, description);
                    errorNetwork.setTag(request.getTag());
                    mBusNetwork.post(errorNetwork);
                }
            });

        } catch (Exception e) {
            // Failures while signing, encrypting or enqueuing are only logged, and no event is
            // posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Differs from the authenticated interface only in its prelogin path.
     */
    public interface CercaFotoContattoNetworkInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/addressbook/cercaFotoContatto")
        Call<String> callCercaFotoContatto(
                @Header("X-ISP-Signature") String hmac,
                @Header("Authorization") String authorization,
                @Body String body);

    }
}

/*
 * Fetches the AziendaConvenzionata lists from the getListaAziendePremarcato path without the
 * prelogin segment, and delivers the result only as events on the bus passed to the constructor.
 * The constructor creates a Retrofit proxy from the given OkHttp client. Each request turns the
 * request object into JSON, encrypts it for the body, signs the plain JSON together with the
 * method and path, and enqueues the call. The callback posts a ResponseGetListaAziendePremarcato
 * or an ErrorGetListaAziendePremarcato, so subscribers should register before calling.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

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

public class ServiceGetListaAziendePremarcato {

    public interface RequestGetListaAziendePremarcatoInterface {
        /**
         * This path must match the text appended to the signed data in
         * requestGetListaAziendePremarcato. Changing one without the other makes the signature
         * cover a different path from the one actually called.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato")
        Call<String> callGetListaAziendePremarcato(@Header("X-ISP-Signature") String hmac,
                                                   @Header("Authorization") String token,
                                                   @Body String body);
    }

    private final RequestGetListaAziendePremarcatoInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceGetListaAziendePremarcato(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(RequestGetListaAziendePremarcatoInterface.class);
        mBusNetwork = eventBus;
    }

    public void requestGetListaAziendePremarcato(String token, RequestGetListaAziendePremarcato requestObject) {
        final String bodyData = JacksonUtils.toJson(requestObject);
        // A null token still yields "Bearer null", because Java string concatenation prints null.
        String bearerToken = "Bearer " + token;
        try {
            final String encryptedBodyData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", bodyData);
            // the signature covers the plain body followed by the HTTP method and the path
            String hmacFeature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", bodyData + "POST/ib/content/api/app/bollettinoPre/getListaAziendePremarcato");
            mInterfaceImpl.callGetListaAziendePremarcato(hmacFeature, bearerToken, encryptedBodyData).enqueue(new AbstractCallback<ResponseGetListaAziendePremarcato, ErrorGetListaAziendePremarcato>(ResponseGetListaAziendePremarcato.class, ErrorGetListaAziendePremarcato.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListaAziendePremarcato response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaAziendePremarcato error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // For example, code 404 posts the fixed "Errore HTTP" text, while 0 or a
                    // negative code posts the internal message built from the anonymous callback's
                    // class.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListaAziendePremarcato(httpCode, message));
                }
            });
        } catch (Exception e) {
            // Exceptions from encryption, signing or enqueue are only logged and no error event is
            // posted, so a subscriber waiting on the bus hears nothing.
            LogUtils.logThrowable(e);
        }
    }

}
